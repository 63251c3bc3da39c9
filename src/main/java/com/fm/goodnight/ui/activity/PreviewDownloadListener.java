package com.fm.goodnight.ui.activity;

import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.download.DownloadCallback;

class PreviewDownloadListener implements DownloadCallback{
	private final PreviewActivity activity;
	private final String path;

	PreviewDownloadListener(PreviewActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onSuccess(int what) {
		// The screen is refreshed after a failed download as well as a successful one.
		activity.onRefresh2();
		Toaster.showLongToast("下载成功，图片保存在：" + path);
	}

	@Override
	public void onError(int what, int errorCode, String message) {
		activity.onRefresh2();
		Toaster.showToast("下载失败，请稍后再试");
	}

	/**
	 * Progress updates are ignored.
	 */
	@Override
	public void onProgress(int what, long byteCount, long speed,
			int progress) {
	}
}
