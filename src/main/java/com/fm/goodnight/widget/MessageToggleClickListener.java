package com.fm.goodnight.widget;

import android.view.View;

/**
 * Toggles the picture panel, or opens the gallery when no picture is chosen yet.
 */
class MessageToggleClickListener implements View.OnClickListener
{

	MessageToggleClickListener(MessageInputLayout messageInputLayout)
	{
		messageLayout = messageInputLayout;
	}
	final MessageInputLayout messageLayout;

	@Override
	public void onClick(View v)
	{
		// The toolbar's visibility serves as the panel's open state.
		if (messageLayout.toolbarLayout.getVisibility() == View.VISIBLE)
		{
			messageLayout.hidePanel();
		}
		else
		{
			// With no pictures, the empty panel is never shown; the gallery is requested instead,
			// or nothing happens if there is no listener.
			if (messageLayout.imageAdapter.getCount() == 0)
			{
				if (messageLayout.operationListener != null)
				{
					messageLayout.operationListener.onGalleryOpen();
				}
			}
			else
			{
				messageLayout.showPanel();
			}
		}
	}
}
