/*
 * Click listener that hands every click to hidePanel on the message input layout it was built
 * with.
 */
package com.fm.goodnight.widget;

import android.view.View;

// Hide panel
class MessageHidePanelClickListener implements View.OnClickListener
{

	MessageHidePanelClickListener(MessageInputLayout messageInputLayout)
	{
		messageLayout = messageInputLayout;
	}
	final MessageInputLayout messageLayout;
	@Override
	public void onClick(View v)
	{
		messageLayout.hidePanel();
	}
}
