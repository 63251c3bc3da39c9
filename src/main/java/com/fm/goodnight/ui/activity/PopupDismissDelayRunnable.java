/*
 * Runnable that clears the pressed view in the SubReplyActivity adapter, reached through the
 * listener; it does nothing while the adapter is null.
 */
package com.fm.goodnight.ui.activity;

class PopupDismissDelayRunnable implements Runnable{
	final SubReplyPopupDismissListener listener;
	
	PopupDismissDelayRunnable(SubReplyPopupDismissListener listener){
		this.listener=listener;
	}
	
	@Override
	public void run() {
		if(listener.activity.adapter!=null){
			listener.activity.adapter.clearPressedView();
		}
	}

}
