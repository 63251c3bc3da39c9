/*
 * Callback that receives the parent, clicked view, adapter position and item of a picture entry.
 */
package com.fm.goodnight.widget;

import android.view.View;
import android.view.ViewGroup;

public interface OnPicItemClickListener
{
	void onPicItemClick(ViewGroup parent, View view, int position, Object obj);
}
