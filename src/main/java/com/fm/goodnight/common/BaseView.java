package com.fm.goodnight.common;

/**
 * Marker of the listeners kept in MyApplication's registry.
 */
public interface BaseView {
}
