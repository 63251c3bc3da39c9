/*
 * Extends BaseView. The task passed in has finished downloading and has a local file.
 */
package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;
import com.fm.goodnight.data.dto.DownloadTask;

/**
 * View callback that receives each download task once it has finished and has a local file.
 */
public interface DownloadFinishedCallback extends BaseView {
	public void onDownloadFinished(DownloadTask task);
}
