/*
 * Each push-notice kind has its own method carrying its ids and the message text. Reply and at
 * notices share one signature.
 */
package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

/**
 * 推送通知响应接口
 */
public interface PushNoticeCallback extends BaseView{
	public void onInviteNotice(String tid, String fromId, String msg);
	/**
	 * The reply and at notices carry isSubReply alongside the thread id, reply id and message.
	 */
	public void onReplyNotice(String tid, String rid, boolean isSubReply,
								 String msg);
	/**
	 * Album notices carry an album id and a resource id instead of thread and reply ids.
	 */
	public void onAlbumNotice(String albumId, String resId, String msg);
	public void onAtNotice(String tid, String rid, boolean isSubReply,
									   String msg);
}
