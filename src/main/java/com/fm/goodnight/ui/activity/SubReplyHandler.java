/*
 * Main-thread handler that applies SubReplyActivity load results to the list, keyed by
 * message.what: -1 and 0 carry an error code for a failed refresh or load-more, 3 carries
 * sub-replies to append and 4 the main replies to show. SubReplyLoadCallback posts -1, 0 and 4.
 */
package com.fm.goodnight.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.data.domain.TopicSubReply;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.List;

class SubReplyHandler extends Handler{
	private int code;
	final SubReplyActivity activity;
	
	SubReplyHandler(SubReplyActivity activity){
		this.activity=activity;
	}
	
	
	@Override
	public void handleMessage(Message message) {
		// Every message, even one whose what matches no case, ends the refreshing state.
		activity.refreshing=false;
		switch(message.what){
		case -1://刷新数据错误
			code=ErrorCodeUtil.getErrorCode(message.obj);
			activity.refreshLayout.setRefreshing(false);
			activity.listHelper.setRefreshing(false);
			// A failed refresh stops both indicators and turns pull-to-load off before the hint is
			// chosen.
			activity.listView.setPullLoadEnable(false);
			if(code==JsonResponseListener.INVALID){  //内容已被删除
				activity.listHelper.showMessage("该内容已被删除");
			}else{
				activity.listHelper.showErrorHint();
			}
			break;
		case 0://加载更多错误
			code=ErrorCodeUtil.getErrorCode(message.obj);
			activity.listView.stopLoading();
			if(code==JsonResponseListener.NO_DATA){  //没有更多的数据
				activity.listView.setPullLoadEnable(false);
			}else{
				Toaster.showToast(activity.getString(R.string.loading_error));
			}
			break;
		case 3://加载子回复
			List<TopicSubReply> subReplies=(List<TopicSubReply>)message.obj;
			// Sub-replies are added to the adapter one at a time; an empty list only stops the
			// loading indicator.
			for (TopicSubReply r : subReplies) activity.adapter.addSubReply(r);
			activity.listView.stopLoading();
			break;
		case 4://加载主回复
			List<ThreadPostReply> replies=(List<ThreadPostReply>)message.obj;
			// showReplies also needs the post, so activity.post must be set first;
			// SubReplyLoadCallback sets it before posting this message.
			activity.showReplies(activity.post, replies);
			activity.refreshLayout.setRefreshing(false);
			activity.listHelper.setRefreshing(false);
			activity.listHelper.hideAndRemove();
			break;
		}
	}
	
	
}
