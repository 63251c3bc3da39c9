/*
 * Same loading-dialog handling as BaseActivity, for a screen that is a plain FragmentActivity. It
 * joins ActivityStack in onCreate and leaves it in finish rather than onDestroy.
 */
package com.fm.goodnight.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.ActivityStack;
import com.fm.goodnight.common.AnalyticsHelper;
import com.fm.goodnight.util.DialogUtils;

/**
 * A loading-dialog activity outside BaseActivity. It tracks ActivityStack and analytics but gets
 * no push notices.
 */
public class LoadingActivity extends FragmentActivity {

    /**
     * Package-private so LoadingDialogRunnable can show it; created on the first showLoading.
     */
    Dialog loadingDialog;

    public void showLoading(String text) {
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createLoadingDialog(this);
		}
        TextView textView=(TextView)loadingDialog.findViewById(R.id.tv_loading);
        if(textView!=null){
            textView.setText(text);
        }
		runOnUiThread(new LoadingDialogRunnable(this));
	}

	public void dismissLoading() {
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

	@Override
	public void finish() {
        // Removal from ActivityStack happens only here, in finish, not in onDestroy.
        ActivityStack.removeActivity(this);
		super.finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // A loading dialog that is still showing is closed when the activity is destroyed.
        dismissLoading();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.onResume(this);
	}
	
}
