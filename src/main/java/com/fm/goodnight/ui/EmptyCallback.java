/*
 * Marks a view type that adds nothing to BaseView's methods.
 */
package com.fm.goodnight.ui;

import com.fm.goodnight.common.BaseView;

public interface EmptyCallback extends BaseView {
}
