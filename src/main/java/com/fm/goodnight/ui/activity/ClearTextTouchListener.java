/*
 * Clears ATActivity's search box when a touch is released near the right edge of the touched view.
 */
package com.fm.goodnight.ui.activity;

import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.fm.goodnight.util.DeviceUtil;

class ClearTextTouchListener implements View.OnTouchListener {
    ClearTextTouchListener(final ATActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 消费掉触摸事件
        boolean handled = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 点击位置距EditText(view)右边边框的距离
                int x = (int) event.getX();
                // The zone is the rightmost 52dp: with a width of 600px and dpToPx(52f) giving
                // 156, x must exceed 444.
                if (x > view.getWidth() - DeviceUtil.dpToPx(52f)) {
                    if (!TextUtils.isEmpty(activity.searchInput.getText())) {
                        // 先清换输入内容
                        activity.searchInput.setText("");

                        // 保存当前的输入状态，禁用输入
                        int sType = activity.searchInput.getInputType();
                        // While TYPE_NULL is set, the up event is fed to searchInput; the saved
                        // type is then put back.
                        activity.searchInput.setInputType(InputType.TYPE_NULL);
                        activity.searchInput.onTouchEvent(event);
                        // 恢复输入状态
                        activity.searchInput.setInputType(sType);
                        handled = true;
                    }
                }
                break;
            default:
                break;
        }
        // Returns false whenever nothing was cleared, so the view handles the touch as usual.
        return handled;
    }

    final ATActivity activity;
}
