/*
 * Presenter contract that adds a single refresh operation.
 */
package com.fm.goodnight.common;

public interface Refreshable extends BasePresenter {

	void refresh();
}
