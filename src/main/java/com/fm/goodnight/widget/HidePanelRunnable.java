/*
 * Hides the toolbar and panel of a MessageInputLayout together, then sets its picture button's
 * icon from how many items the layout's image adapter holds.
 */
package com.fm.goodnight.widget;

import android.view.View;

import com.fm.goodnight.R;

class HidePanelRunnable implements Runnable
{
	HidePanelRunnable(MessageInputLayout messageInputLayout)
	{
		messageLayout = messageInputLayout;
	}
	final MessageInputLayout messageLayout;

	@Override
	public void run()
	{
		messageLayout.toolbarLayout.setVisibility(View.GONE);
		messageLayout.panelLayout.setVisibility(View.GONE);
		// More than one adapter item shows ic_papers; otherwise ic_paper.
		messageLayout.pictureButton
				.setImageResource(messageLayout.imageAdapter.getCount() > 1 ? R.drawable.ic_papers : R.drawable.ic_paper);
	}
}
