/*
 * On click, reads the edit text's current text and the image adapter's media list and passes both
 * to the operation listener. Nothing happens when no listener is set.
 */
package com.fm.goodnight.widget;

import android.view.View;

import java.io.File;
import java.util.List;

// Send message
class MessageSendClickListener implements View.OnClickListener
{

	MessageSendClickListener(MessageInputLayout messageInputLayout)
	{
		messageLayout = messageInputLayout;
	}
	final MessageInputLayout messageLayout;
	
	@Override
	public void onClick(View v)
	{
		if (messageLayout.operationListener != null)
		{
			String text = messageLayout.messageEditText.getText().toString();
			List<File> images = messageLayout.imageAdapter.getMediaList();
			messageLayout.operationListener.sendMessage(text, images);
		}
	}
}
