/*
 * Declares one method, refreshData, for asking an object to reload its data.
 */
package com.fm.goodnight.ui.fragment;

public interface Refreshable {
	public void refreshData();
}
