/*
 * Base for the app's screens. It keeps one bottom or top dialog at a time in a shared field that
 * dismissDialog closes, plus a loading dialog built on first use. It also offers helpers for
 * starting activities, checking the login and identifying the current user. Push notices received
 * while resumed mark news for a logged-in user and show a popup anchored at the content root,
 * whose click listener opens the matching screen. stopPlayback stops the player service and
 * finishes every activity ActivityStack tracks.
 */
package com.fm.goodnight.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.ActivityStack;
import com.fm.goodnight.common.AnalyticsHelper;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.service.FMPlayerService;
import com.fm.goodnight.ui.PushNoticeCallback;
import com.fm.goodnight.util.DataUtil;
import com.fm.goodnight.util.DialogUtils;
import com.fm.goodnight.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base activity. It tracks itself in ActivityStack, receives push notices only while resumed,
 * and shows loading and bottom or top dialogs.
 */
public class BaseActivity extends FragmentActivity implements PushNoticeCallback{
	
	/**
	 * Package-private so ShowDialogRunnable can show it; built once on the first showLoading and
	 * reused after that.
	 */
	Dialog loadingDialog;
	/**
	 * The most recent bottom or top dialog; each show method replaces it, and dismissDialog closes
	 * only that one.
	 */
	private Dialog dialog;

	/**
	 * Always a bottom dialog with the DialogAnim animation.
	 */
	protected void showViewDialog(View view, int style) {
		this.showBottomViewDialog(view, style, true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removed after super.onDestroy, balancing the add in onCreate; any push popup is
		// dismissed too.
		ActivityStack.removeActivity(this);
        Toaster.dismissPopup();
    }

	protected void showBottomViewDialog(View view, int style, boolean animate) {
		// A new dialog on each call. An earlier one that is still showing stays open but can no
		// longer be reached through dismissDialog.
		dialog = new Dialog(this, style);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		if (animate) {
			window.setWindowAnimations(R.style.DialogAnim);
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		// Bottom placement uses the display height as the y offset, where showTopViewDialog uses
		// 0; the two methods differ only in this value.
		lp.y = getWindowManager().getDefaultDisplay().getHeight();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	protected void showTopViewDialog(View view, int style, boolean animate) {
		dialog = new Dialog(this, style);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		if (animate) {
			window.setWindowAnimations(R.style.DialogAnim);
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void showLoading(String text) {
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createLoadingDialog(this);
		}
        // The text view is looked up each call; if the dialog has no tv_loading, the text is
        // skipped.
        TextView textView=(TextView)loadingDialog.findViewById(R.id.tv_loading);
        if(textView!=null){
            textView.setText(text);
        }
		// Showing is posted through runOnUiThread, which runs at once when already on the UI
		// thread.
		runOnUiThread(new ShowDialogRunnable(this));
	}

	/**
	 * Does nothing if showLoading never ran or the dialog is already hidden.
	 */
	public void dismissLoading() {
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}

    private View getContentRoot(){
        // Returns the first child of the content frame, the root of the layout passed to
        // setContentView; notice popups anchor to it.
        return ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
    }


	protected void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 打开Activity不需要跳转参数
	 * 
	 * @param activity
	 */
	@SuppressWarnings("rawtypes")
	public void openActivity(Class activity) {
		this.openActivity(activity, null);
	}

	/**
	 * 打开Activity,带跳转参数
	 * 
	 * @param activity
	 * @param data
	 */
	@SuppressWarnings("rawtypes")
    public void openActivity(Class activity, Bundle data) {
		Intent intent = new Intent();
		intent.setClass(this, activity);
		// Null data starts the activity with no extras.
		if (data != null)
			intent.putExtras(data);
		startActivity(intent);
	}

    /**
     * The event id is albumId, and its single attribute maps albumName to "count" with value 1;
     * e.g. album "a1" named "Night" logs event a1 with {Night=count}.
     */
    protected void reportEvent(String albumId, String albumName) {
        Map<String,String> map=new HashMap<String,String>();
        map.put(albumName, "count");
        AnalyticsHelper.onEvent(this, albumId, map, 1);
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Sends STOP_PLAYBACK first, then finishes every activity ActivityStack tracks, this one
        // included.
        Intent serviceData = new Intent(this, FMPlayerService.class);
        serviceData.setAction("fm.goodnight.service.player.STOP_PLAYBACK");
        this.startService(serviceData);
        
        ActivityStack.finishAll();
    }

	/**
	 * 将当前Activity加入栈中记录
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every BaseActivity joins ActivityStack here and leaves it in onDestroy.
		ActivityStack.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsHelper.onResume(this);
        // Paired with the unregister in onPause, so only the resumed activity gets push
        // notices.
        MyApplication.getInstance().register(PushNoticeCallback.class, this);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsHelper.onPause(this);
        MyApplication.getInstance().unregister(PushNoticeCallback.class, this);
	}

	public void hideKeyboard() {
		// peekDecorView returns null before the window's decor exists, and then nothing is hidden.
		View v = this.getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}


	/**
	 * Reached only while resumed, since the registration lasts from onResume to onPause.
	 */
	@Override
	public void onReplyNotice(String tid, String rid, boolean isSub, String msg) {
        // The news mark is set only when logged in. The popup shows either way.
        if(UserSession.getInstance(getApplicationContext()).isLoggedIn()){
            UserInfo user = UserSession.getInstance(getApplicationContext()).getUser();
            DataUtil.markHasNew(user.getId());
        }
		// ReplyNoticeClickListener takes rid before tid.
		Toaster.showPopup(this, this.getContentRoot(), new ReplyNoticeClickListener(BaseActivity.this,rid,tid,isSub), 10, msg);
	}
	@Override
	public void onInviteNotice(String tid, String fromId,String msg) {
        if(UserSession.getInstance(getApplicationContext()).isLoggedIn()){
            UserInfo user = UserSession.getInstance(getApplicationContext()).getUser();
            DataUtil.markHasNew(user.getId());
        }
		// The invite popup opens DetailActivity for tid through DetailClickListener.
		Toaster.showPopup(this, this.getContentRoot(), new DetailClickListener(BaseActivity.this,tid), 10, msg);
	}

	/**
	 * 检查是否登录并是当前用户
	 * 
	 * @param id
	 * @return
	 */
	public boolean isCurrentUser(String id) {
		// Returns false for an empty id, a missing user or a user with an empty id, and true only
		// on an exact match, e.g. id "42" with user id "42".
		UserSession userSession = UserSession.getInstance(this);
		UserInfo user = userSession.getUser();
		if (!StringUtils.isEmpty(id)) {
			if (user != null && !StringUtils.isEmpty(user.getId())) {
				if (id.equals(user.getId())) {
					return true;
				}
			}
		}else return false;

		return false;
	}


	/**
	 * 检查是否已经登录
	 * 
	 * @return
	 */
	public boolean checkLogin() {
		// When not logged in, it opens LoginActivity as a side effect and returns false, so
		// callers skip their action.
		boolean flag = true;
		UserSession userSession = UserSession.getInstance(this);
		if (!userSession.isLoggedIn()) {
			openActivity(LoginActivity.class);
			flag = false;
		}
		return flag;

	}

	/**
	 * Album notices are ignored unless a subclass overrides this.
	 */
	@Override
	public void onAlbumNotice(String albumId, String resId, String msg) {

	}

    @Override
    public void onAtNotice(String tid, String rid, boolean isSub, String msg) {
        if(UserSession.getInstance(getApplicationContext()).isLoggedIn()){
            UserInfo user = UserSession.getInstance(getApplicationContext()).getUser();
            DataUtil.markHasNew(user.getId());
        }
        // AtNoticeClickListener takes tid first.
        Toaster.showPopup(this, this.getContentRoot(), new AtNoticeClickListener(BaseActivity.this,tid,rid,isSub), 10, msg);
    }
}
