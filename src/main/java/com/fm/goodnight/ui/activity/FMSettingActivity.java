/*
 * Settings for the radio player: a sleep timer stepped through a fixed list of times, plus two
 * switches saved in shared preferences. The minus and plus buttons move index within the list, and
 * each move saves the choice, sets the close time on the application and tells every registered
 * TimeCallback. onCreate restores the saved index before building the views.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.ui.TimeCallback;
import com.fm.goodnight.util.SharedPrefs;

public class FMSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView timeText;

    /**
     * Labels shown for each timer step; entry i matches timeValues[i], so the two arrays must stay
     * the same length and order.
     */
    private static final String[] timeLabels = {"不定时", "5分钟", "10分钟", "15分钟", "20分钟", "25分钟",
            "30分钟", "40分钟", "50分钟", "60分钟", "90分钟"};

    /**
     * Timer lengths in seconds, e.g. 300 is 5 × 60 for "5分钟"; 0 goes with "不定时".
     */
    public static Long[] timeValues = {0L, 300L, 600L, 900L, 1200L, 1500L, 1800L,
            2400L, 3000L, 3600L, 5400L};

    // 记录当前时间的位置
    private int index = 0;

    private ImageButton backButton;

    private ImageButton decreaseButton;

    private ImageButton increaseButton;

    private CheckBox degressionCheck;
    private CheckBox autoPlayCheck;

    private void initViews() {
        timeText = (TextView) findViewById(R.id.tv_show_time);
        timeText.setText(timeLabels[index]);
        decreaseButton = (ImageButton) findViewById(R.id.btn_decrease);
        decreaseButton.setOnClickListener(this);
        increaseButton = (ImageButton) findViewById(R.id.btn_add);
        increaseButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.title_tv)).setText("电台设置");
        degressionCheck = (CheckBox) findViewById(R.id.cb_degression);
        degressionCheck.setChecked(SharedPrefs.getBoolean("degression", false));
        degressionCheck.setOnCheckedChangeListener(new DegressionSwitchListener(this));
        autoPlayCheck = (CheckBox) findViewById(R.id.cb_degression_play);
        autoPlayCheck.setChecked(SharedPrefs.getBoolean("is_auto_play", false));
        autoPlayCheck.setOnCheckedChangeListener(new AutoPlaySwitchListener(this));
    }

    /**
     * Stops at the first entry, so the index never goes below 0.
     */
    private void decreaseIndex() {
        if (index > 0) {
            index -= 1;
            applyCloseTime();
        }
    }

    /**
     * Stops at the last entry (index 10, 90 minutes), so the index never runs past the arrays.
     */
    private void increaseIndex() {
        if (index < (timeLabels.length - 1)) {
            index += 1;
            applyCloseTime();
        }
    }

    /**
     * Saves both the index, used to restore the label, and the value in seconds, then applies the
     * value at once.
     */
    private void applyCloseTime() {
        timeText.setText(timeLabels[index]);
        SharedPrefs.putInt("closeTime_mIndex", index);
        SharedPrefs.putLong("closeTime_mValue", timeValues[index].longValue());
        MyApplication.getInstance().setCloseTime(timeValues[index].longValue());
        // The player restarts its countdown from the new time.
        for (TimeCallback callback : MyApplication.getInstance().getListeners(TimeCallback.class)) {
            callback.onTimeChanged(timeValues[index].longValue());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.btn_decrease:
                decreaseIndex();
                break;

            case R.id.btn_add:
                increaseIndex();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_fm);
        int eIndex = SharedPrefs.getInt("closeTime_mIndex");
        // A stored -1 is read as no saved choice and falls back to entry 0, "不定时".
        index = eIndex != -1 ? eIndex : 0;
        initViews();
    }
}
