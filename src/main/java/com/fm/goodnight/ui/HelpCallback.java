package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;
import com.fm.goodnight.data.domain.HelpUnion;

/**
 * View callback with a refresh hook and delivery of the loaded HelpUnion.
 */
public interface HelpCallback extends BaseView {
	public void onRefresh2();
	public void onHelpLoaded(HelpUnion helpUnion);
}
