/*
 * Shows one user's profile, given by the uid intent extra, above a two-tab pager of that user's
 * dynamics and posts. onCreate closes the activity when uid is empty; otherwise it finds the
 * header views, sets up the pager and its sliding tabs, then requests the profile, which
 * bindUserInfo writes into the header. The pager adapter is created without a page list, and
 * loadFragments supplies the two pages afterwards. The back button closes the activity.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.FetchByIdRequest;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.ui.adapter.DefaultDualTabPagerAdapter;
import com.fm.goodnight.ui.fragment.DynamicListFragment;
import com.fm.goodnight.ui.fragment.LazyFragment;
import com.fm.goodnight.ui.fragment.PostListFragment;
import com.fm.goodnight.util.DateUtils;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.CircleImageView;
import com.fm.goodnight.widget.slidetablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人详情页
 * 
 */
public class UserInfoDetailActivity extends ToolbarActivity implements
		OnPageChangeListener, OnClickListener {

	private CircleImageView avatarView;
	private TextView nicknameView;
	private TextView rankView;
	private TextView goodAnswerView;
	private TextView valueView;
	private TextView dateView;
	private String uid;

	private ImageButton backButton;
	private ViewPager viewPager;
	private List<LazyFragment> fragments;
	private DefaultDualTabPagerAdapter pagerAdapter;

	private void initViews() {
		avatarView = (CircleImageView) findViewById(R.id.avatar_img);
		nicknameView = (TextView) findViewById(R.id.nickname_txt);
		rankView = (TextView) findViewById(R.id.user_rank);
		goodAnswerView = (TextView) findViewById(R.id.answer_txt);
		dateView = (TextView) findViewById(R.id.date_txt);
		valueView = (TextView) findViewById(R.id.value_txt);

		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
	}

	void bindUserInfo(UserInfo userInfo) {
		nicknameView.setText((userInfo.getNickname()));
		// Account age is today converted to milliseconds via the yyyy-MM-dd pattern, minus
		// createAt seconds times 1000; the L suffix keeps the product long, so createAt
		// 2,000,000,000 gives 2,000,000,000,000 ms without int overflow.
		String time = DateUtils.formatDuration(Long.valueOf(DateUtils.toMillis(DateUtils.getCurrentDate(), "yyyy-MM-dd")  
				- userInfo.getCreateAt() * 1000L));
		dateView.setText(time);
		// Only a non-empty rank is shown, wrapped in full-width parentheses.
		String rank = !StringUtils.isEmpty(userInfo.getRank()) ? "（" + userInfo.getRank() + "）" : "";
		rankView.setText(rank);
		String value = "" + userInfo.getValue();
		valueView.setText(value);
		goodAnswerView.setText(userInfo.getGoodAnswerNum() + "人");

		// The default avatar serves as both the placeholder and the error image.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatarView, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
		imageLoader.get(userInfo.getAvatar(), listener); 
	}

	private void initViewPager() {
		pagerAdapter = new DefaultDualTabPagerAdapter(this,
				getSupportFragmentManager());

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
		// Tabs share the width equally, each built from custom_tab with its label in tab_text and
		// colored by UserInfoTabColorProvider.
		tabs.setDistributeEvenly(true);
		tabs.setCustomTabView(R.layout.custom_tab, R.id.tab_text);
		tabs.setCustomTabColorizer(new UserInfoTabColorProvider(this));
		tabs.setViewPager(viewPager);
		// Page changes are received through the tab layout, which holds the pager; the callbacks
		// in this class do nothing.
		tabs.setOnPageChangeListener(this);
	}

	/**
	 * Needs pagerAdapter from initViewPager, so it must run after onCreate has passed that step;
	 * both pages are bound to the current uid.
	 */
	final void loadFragments() {
		fragments = new ArrayList<LazyFragment>();
		fragments.add(DynamicListFragment.newInstance(this, uid, false));
		fragments.add(PostListFragment.newInstance(this, uid, false));
		pagerAdapter.setPages(fragments);
	}

	private ImageLoader imageLoader;
	private long lastUpdateTime = 0;
	private boolean isLoaded = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_detail);

		uid = getIntent().getStringExtra("uid");
		if (StringUtils.isEmpty(uid)) {
			finish();
			return;
		}

		// The image loader is set before any profile request, since bindUserInfo uses it for the
		// avatar.
		imageLoader = ImageLoaderHolder.getImageLoader();
		initViews();
		initViewPager();
		loadUserInfo();
	}

	private void loadUserInfo() {
		FetchByIdRequest request = new FetchByIdRequest();
		request.fetchById(uid, new UserInfoDetailCallback(this));

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {

	}


	Handler handler = new UserInfoDetailHandler(this);

}
