package com.fm.goodnight.ui.activity;

import android.view.View;

import com.fm.goodnight.data.domain.ThreadPostReply;

class ProviderClickListener implements View.OnClickListener{
	final SubReplyActivity activity;
	final ThreadPostReply reply;
	
	ProviderClickListener(SubReplyActivity activity, ThreadPostReply reply){
		this.activity=activity;
		this.reply=reply;
	}
	
	@Override
	public void onClick(View view) {
		// acceptAnswer takes the provider first and the reply id second.
		activity.acceptAnswer(reply.getProvider(), reply.getId());
	}
}
