/*
 * Shows a post that has just been published: the "content" extra in a list header, the "imgs" URL
 * list as rows of IssueImageAdapter, and a footer link. onCreate reads both extras and creates the
 * inflater before initViews, which uses it to build the header and footer. Both the back button
 * and the footer link close the screen.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.ui.adapter.IssueImageAdapter;
import com.fm.goodnight.util.StringUtils;

import java.util.List;

public class IssueSuccessActivity extends ToolbarActivity implements
		View.OnClickListener {
	private TextView titleView;
	private ImageButton backButton;
	private TextView contentView;
	private TextView myIssuesView;

	private String content;
	private List<String> imageUrls;
	private ListView listView;
	private IssueImageAdapter adapter;
	private LinearLayout headerView;
	private LinearLayout footerView;
	private LayoutInflater inflater;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("我的问题");
		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		// Header and footer are inflated without a parent and added to the ListView before
		// setAdapter is called.
		headerView = (LinearLayout) inflater.inflate(R.layout.top_bottom_view,
				null);
		footerView = (LinearLayout) inflater.inflate(
				R.layout.top_bottom_view_bottom, null);
		// The post text is shown in the header view, not in a list row.
		contentView = (TextView) headerView.findViewById(R.id.issue_content);
		contentView.setText(content);
		myIssuesView = (TextView) footerView.findViewById(R.id.my_issues);
		myIssuesView.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list_item);
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		// imageUrls comes straight from the "imgs" extra and may be null when the extra is absent.
		adapter = new IssueImageAdapter(this, imageUrls);
		listView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		// The footer link closes this screen, the same as back.
		case R.id.my_issues:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issue_success);

		Intent intent = getIntent();

		content = intent.getStringExtra("content");
		imageUrls = intent.getStringArrayListExtra("imgs");

		if (StringUtils.isEmpty(content)) {
			finish();
		}

		// Must be set before initViews, which inflates the header and footer with it.
		inflater = LayoutInflater.from(this);
		initViews();
	}
}
