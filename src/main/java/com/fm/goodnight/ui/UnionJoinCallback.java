/*
 * Extends BaseView. A successful join passes the HelpUnion that was joined, and a failed one
 * passes nothing.
 */
package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;
import com.fm.goodnight.data.domain.HelpUnion;

/**
 * View callback for joining a help union: a failed join, or the union that was joined.
 */
public interface UnionJoinCallback extends BaseView {
	public void onUnionJoinFailed();
	public void onUnionJoined(HelpUnion helpUnion);
}
