/*
 * Makes a MessageInputLayout's toolbar and panel visible; unlike HidePanelRunnable, it leaves the
 * picture button's icon unchanged.
 */
package com.fm.goodnight.widget;

import android.view.View;

class ShowPanelRunnable implements Runnable
{
	ShowPanelRunnable(MessageInputLayout messageInputLayout)
	{
		messageLayout = messageInputLayout;
	}
	final MessageInputLayout messageLayout;

	@Override
	public void run()
	{
		// Toolbar and panel are shown together. As a Runnable, this can be posted to run later.
		messageLayout.toolbarLayout.setVisibility(View.VISIBLE);
		messageLayout.panelLayout.setVisibility(View.VISIBLE);
	}

}
