/*
 * Runs a search screen for picking users: it builds a list backed by a UserPickerAdapter, requests
 * a first user list when created, and sends typed names to a SearchRequest whose results come back
 * through ATLoadCallback. The activity registers itself with MyApplication as the
 * InviteResultCallback while it is alive, so invite outcomes trigger a redraw of the list. Tapping
 * a user opens that user's detail page.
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
import com.fm.goodnight.ui.adapter.UserPickerAdapter;
import com.fm.goodnight.util.InviteHelper;
import com.fm.goodnight.util.StringUtils;

public class ATActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, InviteResultCallback {
	// Package-private: used by the listener classes in this package.
	EditText searchInput;
	private ImageButton backButton;
	private ListView resultList;
	/**
	 * Package-private so callbacks in this package can fill it; it is null until initViews runs.
	 */
	UserPickerAdapter searchAdapter;
	private ImageButton clearButton;
	/**
	 * Only the most recent search request is kept, so it can be cancelled when a newer search
	 * starts or the screen is destroyed.
	 */
	private SearchRequest searchRequest;

	private TextView.OnEditorActionListener editorListener = new EditorActionListener(this);

	private TextWatcher textWatcher = new EditTextWatcher(this);

	private View.OnTouchListener touchListener = new ClearTextTouchListener(this);

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.find_back_btn);
		clearButton = (ImageButton) findViewById(R.id.find_input_clear);
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);

		searchInput = (EditText) findViewById(R.id.find_input);
		searchInput.addTextChangedListener(textWatcher);
		resultList = (ListView) findViewById(R.id.find_list);

		searchAdapter = new UserPickerAdapter(this);
		resultList.setAdapter(searchAdapter);
		resultList.setOnItemClickListener(this);
	}

	/**
	 * Both invite outcomes only redraw the rows, because the adapter reads the current invite
	 * state when it binds each row.
	 */
	@Override
	public void onInviteSent() {
		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * An empty query clears the list instead of asking the server. Otherwise any earlier request
	 * is cancelled before a new one is made, so a single search request is held at a time.
	 */
	public void search(String searchContent) {
		if (StringUtils.isEmpty(searchContent)) {
			if (searchAdapter != null) {
				searchAdapter.setUsers(null);
			}
		} else {
			if (searchRequest != null) {
				searchRequest.cancelRequests();
			}
			searchRequest = new SearchRequest();
			searchRequest.searchByName(searchContent,new ATLoadCallback(this));
		}
	}

	@Override
	public void onInviteFailed() {
		if (searchAdapter != null) {
			searchAdapter.notifyDataSetChanged();
		}
	}

	public void loadSearchHistory() {
		NoBodyListRequest request = new NoBodyListRequest();
		request.requestList (new UserListCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.find_back_btn:
			this.finish();
			break;
		case R.id.find_input_clear:
			searchInput.setText("");
			if (searchAdapter != null) {
				searchAdapter.setUsers(null);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration happens first, and onDestroy undoes it, so MyApplication does not keep this
		// activity after it is gone.
		MyApplication.getInstance().register(InviteResultCallback.class,this);
		this.setContentView(R.layout.find_index_layout);
		this.initViews();
		// Runs after initViews, so searchAdapter already exists when the history request is
		// issued.
		this.loadSearchHistory();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().unregister(InviteResultCallback.class,this);
		// Invite state is cleared when the screen closes, so the next time this screen opens it
		// starts with no users marked as invited.
		InviteHelper.clearInvited();
		if(searchRequest!= null){
			searchRequest.cancelRequests();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		UserInfo user;
		// The tapped row's user is passed to the detail screen under the key "uid".
		user = searchAdapter.getUser(index);
		if (user != null) {
			Bundle args = new Bundle();
			args.putString("uid", user.getId());
			this.openActivity(UserInfoDetailActivity.class, args);
		}
	}

}
