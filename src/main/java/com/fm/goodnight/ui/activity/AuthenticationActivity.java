/*
 * Lets the signed-in user send pictures as an application for counsellor or volunteer. Both
 * picture buttons open BucketImageActivity for request 1000; the paths it returns in the "list"
 * extra become files that uploadImages sends with the user's id, nickname and a fixed voucher
 * type. The uploading flag keeps the picker from opening again during an upload. The session user
 * is read in onCreate, and the screen finishes when none is signed in.
 */
package com.fm.goodnight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.CacheConfig;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.UserInfoUploadRequest;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.SharedPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请心理咨询师和志愿者界面
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton backButton;
	private ImageButton pickButton;
	private RelativeLayout rootLayout;
	RelativeLayout inputPanel;

	private UserInfo user;

	ImageView imageView;

	LinearLayout listLayout;

	/**
	 * Set in uploadImages and checked before each picker launch.
	 */
	boolean uploading = false;

	/**
	 * Sets uploading so the picture button cannot open the picker again during this upload.
	 */
	private void uploadImages(List<File> files) {
		uploading = true;
		showLoading("正在传送");
		String userId = user.getId();
		String nickname = user.getNickname();
		String voucherType = "申请心理咨询师和志愿者";
		new UserInfoUploadRequest().uploadUserInfo(userId, nickname,
				voucherType, files, new AuthenticationUploadCallback(this));
	}

	private ImageButton pickImageButton;

	private boolean keyboardShown = false;

	private void initViews() {
		rootLayout = (RelativeLayout) this.findViewById(R.id.root_panel);
		backButton = (ImageButton) this.findViewById(R.id.btn_back);
		pickButton = (ImageButton) this.findViewById(R.id.btn_pick_pictures);
		backButton.setOnClickListener(this);
		pickButton.setOnClickListener(this);
		imageView = (ImageView) this.findViewById(R.id.image_pick_result);

		inputPanel = (RelativeLayout) this.findViewById(R.id.input_panel);
		pickImageButton = (ImageButton) this.findViewById(R.id.btn_send_image);
		listLayout = (LinearLayout) findViewById(R.id.list_image);
		pickImageButton.setOnClickListener(this);
		// The input panel takes the stored keyboard height when a value above zero was saved, else
		// 298 dp converted for this screen.
		int height = SharedPrefs.getInt("keyboard_height") > 0 ? SharedPrefs
				.getInt("keyboard_height") : DeviceUtil.dpToPx(298.0F);
		inputPanel.getLayoutParams().height = height;
	}

	/**
	 * The flag is cleared at once, but the views are hidden 50 ms later through a runnable posted
	 * on the root layout.
	 */
	public void hideInputPanel() {
		keyboardShown = false;
		rootLayout.postDelayed(new HideViewsRunnable(this), 50);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 2000 is accepted and ignored.
		case 2000:
			break;
		case 1000:
			// Only an OK result is read; each path in the "list" extra becomes one File, in the
			// same order.
			if (resultCode == Activity.RESULT_OK) {
				List<String> paths = data.getStringArrayListExtra("list");
				List<File> files = new ArrayList<File>();
				for (String path : paths) {
					files.add(new File(path));
				}
				uploadImages(files);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_back: {
			finish();
			break;
		}
		case R.id.btn_pick_pictures:
		case R.id.btn_send_image:
			// While an upload runs the picker is not reopened, so a second set of files cannot
			// start.
			if (!uploading) {
				intent = new Intent(this, BucketImageActivity.class);
				startActivityForResult(intent, 1000);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_authentication);
		user = UserSession.getInstance(this).getUser();
		if (user == null) {
			finish();
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared static minCount to 0 as this screen closes.
		CacheConfig.minCount = 0;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the panel flag is set only hides the panel, skipping super's handling of the
		// key so the screen stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && keyboardShown) {
			hideInputPanel();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
