/*
 * Extends BaseView. The view learns the union list is ready.
 */
package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

/**
 * View callback fired when UnionCache has taken in the union list from the server.
 */
public interface UnionsLoadedCallback extends BaseView {
	public void onUnionsLoaded();
}
