/*
 * Lists help unions under a fixed header, with an empty view whose button asks MainActivity to
 * switch its home tab to index 1. It registers for both union callbacks with the application when
 * its view is created and removes them in onDestroy. Join events go to MyApplication.post as a
 * HelpUnionAddTask rather than changing the adapter directly. Tapping a row opens
 * ThreadPostActivity with that union.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.HelpUnion;
import com.fm.goodnight.ui.UnionsLoadedCallback;
import com.fm.goodnight.ui.UnionJoinCallback;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.ThreadPostActivity;
import com.fm.goodnight.ui.adapter.HelpAdapter;
import com.fm.goodnight.util.UnionCache;
import com.fm.goodnight.widget.xlistview.XPullUpLoadListView;

import java.util.List;

/**
 * Help union list: shows the cached unions at creation and adds each union that UnionJoinCallback
 * reports. When the unions are loaded it reloads the list from the cache.
 */
public class HelpUnionFragment extends LazyFragment implements View.OnClickListener, AdapterView.OnItemClickListener, UnionJoinCallback, UnionsLoadedCallback {

    private XPullUpLoadListView  listView;
    private Button actionButton;
    private View     emptyView;
    HelpAdapter adapter;
    private MainActivity	mainActivity;


    private View createHeaderView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_help_union_header_view, null);
    }

    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.layout_default_list_view_white, container, false);
        emptyView = rootView.findViewById(R.id.empty_view);
        actionButton = (Button) rootView.findViewById(R.id.empty_view_action_button);
        actionButton.setOnClickListener(this);
        View headerView = createHeaderView(inflater);
        listView = (XPullUpLoadListView) rootView.findViewById(R.id.list_view);
        adapter = new HelpAdapter(mainActivity);
        // The header is not selectable and takes list position 0, so adapter items start at
        // position 1 in click callbacks.
        listView.addHeaderView(headerView, null, false);
        listView.setAdapter(adapter);
        // The empty view shows while the adapter has no items, as when the cache below is null or
        // empty.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setPullLoadEnable(false);
        List<HelpUnion> unions = UnionCache.getUnions(mainActivity.getApplicationContext());
        // Only a non-empty cache fills the adapter; null or empty leaves it as created.
        if (unions != null && !unions.isEmpty()) {
        	adapter.setHelps(unions);
        }
        return rootView;
    }

    public static HelpUnionFragment newInstance(MainActivity mainActivity) {
        HelpUnionFragment f = new HelpUnionFragment();
        f.mainActivity = mainActivity;
        return f;
    }

    /**
     * Sets the activity again for a fragment the system recreates.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

	@Override
	public void onUnionJoinFailed() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registration comes before createContentView builds the adapter, which is why the
		// callbacks check the adapter for null.
		MyApplication.getInstance().register(UnionsLoadedCallback.class, this);
		MyApplication.getInstance().register(UnionJoinCallback.class, this);
		return createContentView(inflater,container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().unregister(UnionsLoadedCallback.class, this);
		MyApplication.getInstance().unregister(UnionJoinCallback.class, this);
	}

	@Override
	public void onUnionJoined(HelpUnion union) {
		MyApplication.getInstance().post(new HelpUnionAddTask(this,union));
	}

	@Override
	public void onUnionsLoaded() {
		List<HelpUnion> unions = UnionCache.getUnions(mainActivity.getApplicationContext());
		// Needs a non-empty cache and a built adapter; otherwise the list keeps what it shows.
		if (unions != null && !unions.isEmpty() && adapter != null) {
			adapter.setHelps(unions);
		}
	}

	@Override
	public void refreshData() {
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// the list has a header view in front of the adapter items
		position -= 1;
		// With the header removed, a header tap gives 0 and then -1 and is rejected below; a tap
		// on the first row gives 1 and then 0; any position at or past the item count is rejected
		// here.
		if (position >= this.adapter.getCount()) return;
		if (position < 0) return;

		HelpUnion helpUnion = this.adapter.getHelp(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("helpUnion", helpUnion);
		mainActivity.openActivity(ThreadPostActivity.class, bundle);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Only the empty view's action button is handled; other ids fall through.
			case R.id.empty_view_action_button:
				if (mainActivity != null) {
					mainActivity.setHomeTabIndex(1);
				}
				break;
		}
	}
}
