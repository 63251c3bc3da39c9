/*
 * Each share method builds a Bundle from the ShareContent with a target name, then passes it to
 * that platform's SDK with this object as listener. onComplete and onCancel only show a toast, so
 * callers learn nothing about the outcome.
 */
package com.fm.goodnight.share;

import android.app.Activity;
import android.os.Bundle;

import com.fm.goodnight.common.Toaster;
import com.sina.weibo.sdk.WeiboShare;
import com.tencent.mm.sdk.openapi.WXAPI;
import com.tencent.tauth.Tencent;

/**
 * Shares one ShareContent to QQ or QZone, WeChat (a friend or Moments) or Weibo; the result shows
 * as a toast.
 */
public class ShareHelper implements Tencent.Listener, WXAPI.Listener, WeiboShare.Listener {
	private final Activity activity;
	private final ShareContent content;

	public ShareHelper(Activity activity, ShareContent content) {
		this.activity = activity;
		this.content = content;
	}

	/**
	 * The flag only picks the target string, "qzone" or "qq". The same Tencent call and bundle
	 * fields are used either way.
	 */
	public void shareToQQ(boolean qzone) {
		Tencent.share(activity, params(qzone ? "qzone" : "qq"), this);
	}

	public void shareToWechat(boolean moments) {
		WXAPI.share(activity, params(moments ? "moments" : "wechat"), this);
	}

	public void shareToWeibo() {
		WeiboShare.share(activity, params("weibo"), this);
	}

	/**
	 * The fields are read when each share starts, so changes made to the ShareContent after
	 * construction are still sent. Null fields go in as null values.
	 */
	private Bundle params(String target) {
		Bundle params = new Bundle();
		params.putString("target", target);
		params.putString("id", content.getId());
		params.putString("title", content.getTitle());
		params.putString("summary", content.getContent());
		params.putString("imageUrl", content.getImageUrl());
		params.putString("targetUrl", content.getUrl());
		return params;
	}

	@Override
	public void onComplete(Object response) {
		Toaster.showToast("分享成功");
	}

	@Override
	public void onCancel() {
		Toaster.showToast("分享已取消");
	}
}
