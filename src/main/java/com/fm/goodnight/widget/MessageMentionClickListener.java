/*
 * Forwards a click to the owning MessageInputLayout's operationListener by calling onMentionOpen.
 */
package com.fm.goodnight.widget;

import android.view.View;

// @ mention
class MessageMentionClickListener implements View.OnClickListener
{

	MessageMentionClickListener(MessageInputLayout messageInputLayout)
	{
		messageLayout = messageInputLayout;
	}
	final MessageInputLayout messageLayout;
	
	@Override
	public void onClick(View v)
	{
		// Without a listener, the tap does nothing.
		if (messageLayout.operationListener != null)
		{
			// operationListener is read on each click, so a listener set after construction still
			// gets the call.
			messageLayout.operationListener.onMentionOpen();
		}
	}
}
