package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;
import com.fm.goodnight.data.dto.DownloadTask;

/**
 * View callback that receives one download task per call.
 */
public interface DownloadCallback extends BaseView {
	public void onDownloadTask(DownloadTask task);
}
