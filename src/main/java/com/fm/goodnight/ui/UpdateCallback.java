package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

public interface UpdateCallback extends BaseView {
	/**
	 * View callback for the update check; takes no arguments and returns nothing.
	 */
	public void onCheckUpdate();
}
