package com.fm.goodnight.widget;

import android.view.View;

// Camera
class MessageCameraClickListener implements View.OnClickListener
{

	MessageCameraClickListener(MessageInputLayout messageInputLayout)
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
			messageLayout.operationListener.onCameraOpen();
		}
	}
}
