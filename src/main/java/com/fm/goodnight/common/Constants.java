/*
 * Holder of shared constants, here the list-load mode enum.
 */
package com.fm.goodnight.common;

public class Constants {

	/** Whether a list load replaces the list (REFRESH) or appends the next page (LOAD). */
	public enum LoadDataType {
		REFRESH, LOAD
	}
}
