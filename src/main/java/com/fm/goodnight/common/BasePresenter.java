package com.fm.goodnight.common;

/**
 * Marker of the presenter-side contracts.
 */
public interface BasePresenter {
}
