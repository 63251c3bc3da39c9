/*
 * Base callback whose onTabSelected does nothing, so callers override only what they need.
 */
package com.fm.goodnight.ui.adapter;

import android.widget.RadioGroup;

public class OnTabSelectedListener {
    public void onTabSelected(RadioGroup group, int checkedId, int index) {

    }

}
