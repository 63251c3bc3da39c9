/*
 * Hides AuthenticationActivity's list layout and input panel with GONE, so neither keeps its space
 * in the layout.
 */
package com.fm.goodnight.ui.activity;

import android.view.View;

class HideViewsRunnable implements Runnable {

    @Override
    public void run() {
        activity.listLayout.setVisibility(View.GONE);
        activity.inputPanel.setVisibility(View.GONE);
    }

    HideViewsRunnable(AuthenticationActivity authenticationActivity) {
        activity = authenticationActivity;
    }

    final AuthenticationActivity activity;
}
