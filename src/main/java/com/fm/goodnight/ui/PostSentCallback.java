/*
 * Extends BaseView. onPostSent tells the view that a post was sent.
 */
package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

public interface PostSentCallback extends BaseView {
	/**
	 * View callback fired after a new post was sent; takes no arguments and returns nothing.
	 */
	public void onPostSent();
}
