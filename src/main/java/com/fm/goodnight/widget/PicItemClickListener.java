/*
 * Item click handler for the message input layout. Positions at or past CacheConfig.maxCount show
 * a limit toast, and a click on the last adapter position asks the operation listener to open the
 * gallery.
 */
package com.fm.goodnight.widget;

import android.view.View;
import android.widget.AdapterView;

import com.fm.goodnight.common.CacheConfig;
import com.fm.goodnight.common.Toaster;

class PicItemClickListener implements AdapterView.OnItemClickListener
{
	PicItemClickListener(MessageInputLayout messageInputLayout)
	{
		messageLayout = messageInputLayout;
	}
	final MessageInputLayout messageLayout;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (position >= CacheConfig.maxCount)
		{
			Toaster.showToast("最多上传10张图片");
		}
		else
		{
			if (position == messageLayout.imageAdapter.getCount() - 1)
			{
				if (messageLayout.operationListener != null)
				{
					messageLayout.operationListener.onGalleryOpen();
				}
			}
		}
	}

}
