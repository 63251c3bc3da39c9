package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

/**
 * 分享响应接口
 */
public interface ShareCallback extends BaseView{
	public void onShared(String shareType, String shareId, String msg);
	/**
	 * The flag variants carry an extra boolean alongside the same share type, id and message.
	 */
	public void onSharedWithFlag(String shareType, String shareId, boolean flag,
								 String msg);
	public void onShareFailed(String shareType, String shareId, String msg);
	public void onShareFailedWithFlag(String shareType, String shareId, boolean flag,
									   String msg);
}
