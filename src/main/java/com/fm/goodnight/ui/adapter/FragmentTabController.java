/*
 * Switches between a fixed list of fragments in one container as the RadioGroup's checked button
 * changes. onCheckedChanged maps four tab ids to indexes 0 to 3. showFragment then adds the
 * fragment on first use, shows it and hides every other one. currentIndex records the visible
 * fragment and starts at 0. init shows fragment 0 and reports it. An optional
 * OnTabSelectedListener is told of each switch.
 */
package com.fm.goodnight.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.fm.goodnight.R;

import java.util.List;

public class FragmentTabController implements RadioGroup.OnCheckedChangeListener {
    private List<Fragment> fragments;
    private RadioGroup tabGroup;
    private FragmentActivity activity;
    private int containerId;
    private int currentIndex;
    private OnTabSelectedListener listener;


    public FragmentTabController(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup tabGroup) {
        this.fragments = fragments;
        this.tabGroup = tabGroup;
        this.activity = activity;
        this.containerId = containerId;
        // Registering here means every later check change on the group is routed to
        // onCheckedChanged.
        tabGroup.setOnCheckedChangeListener(this);
    }

    private void showFragment(int index) {
        Fragment fragment = fragments.get(index);
        FragmentTransaction txn = newTransaction(index);
        // The fragment at the old currentIndex gets onPause called directly before the switch. On
        // the first call that is fragment 0, the same one about to be added.
        getCurrentFragment().onPause();
        if (fragment.isAdded()) {
            // An already added fragment has onResume called directly, because adding it again
            // through the transaction is skipped.
            fragment.onResume();
        } else {
            txn.add(containerId, fragment);
        }
        showOnly(index);
        txn.commit();
    }

    /**
     * Each fragment gets its own transaction, committed separately, and then currentIndex moves to
     * index.
     */
    private void showOnly(int index) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction txn = newTransaction(index);
            if (index == i) {
                txn.show(fragment);
            } else {
                txn.hide(fragment);
            }
            txn.commit();
        }
        currentIndex = index;
    }

    /**
     * The index argument is not used; each call returns a fresh transaction from the support
     * fragment manager.
     */
    private FragmentTransaction newTransaction(int index) {
        return activity.getSupportFragmentManager().beginTransaction();
    }

    public void init() {
        showFragment(0);
        if (listener != null) {
            // Reports the first child's id with index 0, as if that tab had been checked.
            listener.onTabSelected(tabGroup, tabGroup.getChildAt(0).getId(), 0);
        }
    }

    public void setOnTabChangedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentIndex);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index;
        switch (checkedId) {
            case R.id.home_tab:
                index = 0;
                break;
            case R.id.topic_tab:
                index = 1;
                break;
            case R.id.share_tab:
                index = 2;
                break;
            case R.id.profile_tab:
                index = 3;
                break;
            // A checked id outside the four tabs returns without switching or notifying.
            // Otherwise, for example, profile_tab gives index 3.
            default:
                return;
        }
        if (index != -1) {
            showFragment(index);
            if (listener != null) {
                listener.onTabSelected(group, checkedId, index);
            }
        }
    }

}
