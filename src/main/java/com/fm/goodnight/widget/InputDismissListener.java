/*
 * Single-method callback through which an input can be told to dismiss.
 */
package com.fm.goodnight.widget;

public interface InputDismissListener
{
	public void dismiss();
}
