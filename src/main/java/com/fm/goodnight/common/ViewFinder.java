/*
 * Caches child views per parent in a SparseArray kept as the parent's tag and keyed by view id.
 */
package com.fm.goodnight.common;

import android.util.SparseArray;
import android.view.View;

/**
 * 将 findViewById 查到的子 View 缓存在父 View 的 tag 中，以后直接从缓存中取用。
 *
 */
public class ViewFinder {

    public static <T extends View> T findView(View parentView, int viewId) {
        // The parent's tag must be empty or already hold this cache, or the cast fails.
        SparseArray viewCache = (SparseArray) parentView.getTag();
        if (viewCache == null) {
            viewCache = new SparseArray();
            parentView.setTag(viewCache);
        }
        View childView = (View) viewCache.get(viewId);
        // A missing id is stored as null, so it is looked up again on the next call.
        if (childView == null) {
            childView = parentView.findViewById(viewId);
            viewCache.put(viewId, childView);
        }
        return (T) childView;
    }
}
