package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

/**
 * View callback for a cancel action; takes no arguments.
 */
public interface CancelCallback extends BaseView {
	public void onCancel();
}
