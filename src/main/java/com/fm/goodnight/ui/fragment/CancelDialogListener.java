/*
 * Dialog button handler that only closes the dialog; PostListFragment uses it as the cancel choice
 * of its delete prompt.
 */
package com.fm.goodnight.ui.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final PostListFragment owner;

    CancelDialogListener(PostListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
