package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

/**
 * View callback fired when data is ready; nothing is passed with it.
 */
public interface DataReadyCallback extends BaseView {
	public void onDataReady();
}
