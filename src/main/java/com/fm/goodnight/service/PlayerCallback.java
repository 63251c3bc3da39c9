/*
 * Declares a presenter callback that is told when playback state changes.
 */
package com.fm.goodnight.service;

import com.fm.goodnight.common.BasePresenter;

public interface PlayerCallback extends BasePresenter {
	void onPlayStateChanged();
}
