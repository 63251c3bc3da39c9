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

	// DownloadDelivery.postResponse reports a finished download through onComplete.
	@Override
	public void onComplete(int what) {
		// The loading dialog closes after a failed download as well as a successful one.
		activity.dismissLoading();
		Toaster.showLongToast("下载成功，图片保存在：" + path);
	}

	@Override
	public void onError(int what, int errorCode, String message) {
		activity.dismissLoading();
		Toaster.showToast("下载失败，请稍后再试");
	}

	/**
	 * Progress updates are ignored.
	 */
	@Override
	public void onProgress(int what, long current, long total,
			int progress) {
	}
}
