/*
 * Searches users by name and lists them so they can be invited to one topic. onCreate reads the
 * topic id, hands it to InviteHelper, builds the views and requests the invitee list through
 * NoBodyListRequest. searchUsers keeps a single SearchRequest in searchTask and cancels it before
 * each new search, on empty text and in onDestroy. Search and load results come back through
 * callback objects that hold this activity. onDestroy undoes the setup: it unregisters the
 * callback and clears InviteHelper's invited state.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.NoBodyListRequest;
import com.fm.goodnight.request.SearchRequest;
import com.fm.goodnight.ui.InviteResultCallback;
import com.fm.goodnight.ui.adapter.InviteUserAdapter;
import com.fm.goodnight.util.InviteHelper;
import com.fm.goodnight.util.StringUtils;

/**
 * Screen for searching users and inviting them to the topic given by the "tid" extra. It is
 * registered as an InviteResultCallback for its whole lifetime, so invite results redraw the list.
 */
public class InviteActivity extends ToolbarActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, InviteResultCallback {
	private ImageButton backButton;
	EditText searchEdit;
	private ListView resultList;
	InviteUserAdapter resultAdapter;

	private ImageButton clearButton;

	/**
	 * Read from the "tid" extra; when it is empty, onCreate finishes before any view or request is
	 * set up.
	 */
	private String topicId;
	/**
	 * Only the most recent search is kept, so only that one can still be cancelled.
	 */
	private SearchRequest searchTask;

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.button_back);
		clearButton = (ImageButton) findViewById(R.id.button_clear);
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_text);
		searchEdit.addTextChangedListener(searchTextWatcher);
		resultList = (ListView) findViewById(R.id.list_item);
		resultAdapter = new InviteUserAdapter(this);

		resultList.setAdapter(resultAdapter);
		resultList.setOnItemClickListener(this);
	}

	@Override
	public void onInviteSent() {
		// The activity is registered before initViews runs and stays registered even when a
		// missing topic id finishes it early, so the adapter may still be null here.
		if (resultAdapter != null) {
			resultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Public so the helper listener objects, which hold this activity, can start searches; each
	 * call replaces searchTask.
	 */
	public void searchUsers(String searchText) {
		// cancel the previous search before starting a new one or clearing the results
		if (searchTask != null) {
			searchTask.cancelRequests();
		}
		// Empty input clears the list locally rather than sending a query, e.g. deleting the last
		// character empties the results.
		if (StringUtils.isEmpty(searchText)) {
			if (resultAdapter != null) {
				resultAdapter.setUsers(null);
			}
		} else {
			searchTask = new SearchRequest();
			// A fresh InviteSearchCallback is bound to this activity for each search.
			searchTask.searchByName(searchText, new InviteSearchCallback(this));
		}
	}

	@Override
	public void onInviteFailed() {
		if (resultAdapter != null) {
			resultAdapter.notifyDataSetChanged();
		}
	}

	public void loadInvitees() {
		// Results of this request go to InviteLoadCallback, which holds this activity.
		new NoBodyListRequest().requestList(new InviteLoadCallback(this));
	}

	private TextWatcher searchTextWatcher = new InviteSearchTextWatcher(this);
	private TextView.OnEditorActionListener editorActionListener = new InviteEditorActionListener(
			this);

	private View.OnTouchListener touchListener = new InviteClearTouchListener(
			this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_clear:
			searchEdit.setText("");
			if (resultAdapter != null) {
				resultAdapter.setUsers(null);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration comes before the topic check so that onDestroy's unregister always has a
		// matching register, even when finish() is called below.
		MyApplication.getInstance().register(InviteResultCallback.class, this);

		setContentView(R.layout.activity_search);

		topicId = getIntent().getStringExtra("tid");

		if (StringUtils.isEmpty(topicId)) {
			finish();
			return;
		}

		// The topic id is stored in InviteHelper, outside this activity; onDestroy clears only its
		// invited state.
		InviteHelper.setTopicId(topicId);
		initViews();
		loadInvitees();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().unregister(InviteResultCallback.class, this);
		InviteHelper.clearInvited();

		if (searchTask != null) {
			searchTask.cancelRequests();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getUser may return null for a position; only a non-null user opens the detail screen,
		// passing its id as "uid".
		UserInfo user = resultAdapter.getUser(position);

		if (user != null) {
			Bundle bundle = new Bundle();
			bundle.putString("uid", user.getId());
			openActivity(UserInfoDetailActivity.class, bundle);
		}
	}
}
