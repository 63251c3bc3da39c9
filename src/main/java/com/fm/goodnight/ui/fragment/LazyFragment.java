/*
 * Base fragment that loads its data on demand at most once and reports a page start and end to
 * AnalyticsHelper on resume and pause.
 */
package com.fm.goodnight.ui.fragment;

import android.support.v4.app.Fragment;

import com.fm.goodnight.common.AnalyticsHelper;

public abstract class LazyFragment extends Fragment implements Refreshable {
    private boolean loaded = false;

    public void ensureLoaded() {
        if (!loaded) {
            // The flag is set before refreshData runs, so later calls skip the load even if the
            // first one failed.
            loaded = true;

            refreshData();
        }
    }

    @Override
    public void onPause() {
    	super.onPause();
    	AnalyticsHelper.onPageEnd("MainScreen");
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	AnalyticsHelper.onPageStart("MainScreen");

    }

}
