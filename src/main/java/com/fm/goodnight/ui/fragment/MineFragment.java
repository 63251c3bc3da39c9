/*
 * Builds the profile header and a three-page pager of dynamics, posts and cached albums, whose
 * pages are made only once a user id is known. Login state is read from UserSession in
 * onCreateView and onResume, and the login and logout callbacks registered with MyApplication
 * update the header and replace or clear the pages. Taps open the edit-profile, settings or
 * message screens; the edit and message screens open only after MainActivity.checkLogin passes.
 */
package com.fm.goodnight.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.account.AccountCallback;
import com.fm.goodnight.account.UserLoginCallback;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.ui.UserLogoutCallback;
import com.fm.goodnight.ui.activity.EditUserInfoActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.MineMessageActivity;
import com.fm.goodnight.ui.activity.SettingActivity;
import com.fm.goodnight.ui.adapter.DefaultTripleTabPagerAdapter;
import com.fm.goodnight.util.DataUtil;
import com.fm.goodnight.util.DateUtils;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.CircleImageView;
import com.fm.goodnight.widget.slidetablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile tab: user details on top and, once logged in, three paged lists below. It follows login
 * through UserLoginCallback and the logged-out reset through UserLogoutCallback.
 */
public class MineFragment extends LazyFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, UserLoginCallback, UserLogoutCallback {

	private ImageButton							settingButton;
	private CircleImageView						avatarView;
	private TextView							nicknameView;
	private TextView							rankView;
	private TextView							goodAnswerView;
	private TextView							valueView;
	private TextView							joinDateView;
	private ImageView							levelIcon;
	private RelativeLayout						profileLayout;

	private LinearLayout						tabLayoutContainer;
	private ViewPager							viewPager;
	private List<LazyFragment>					fragments;
	/**
	 * The logged-in user's id, or an empty string after logout; the first two pages get it when
	 * they are created.
	 */
	private String								userId;
	private DefaultTripleTabPagerAdapter		pagerAdapter;
	private long								lastClickTime								= 0;
	private MainActivity						mainActivity;
	private ImageLoader						imageLoader;
	private boolean								loggedIn									= false;

	int	currentPage									= -1;

	private void initViews(View view) {
		avatarView = (CircleImageView) view.findViewById(R.id.image_view_mine_page_avatar);
		avatarView.setOnClickListener(this);
		nicknameView = (TextView) view.findViewById(R.id.text_view_mine_page_nickname);
		rankView = (TextView) view.findViewById(R.id.text_view_mine_page_rank);
		goodAnswerView = (TextView) view.findViewById(R.id.text_view_mine_page_reply_times);
		joinDateView = (TextView) view.findViewById(R.id.text_view_mine_page_join_time);
		valueView = (TextView) view.findViewById(R.id.vip_value);
		profileLayout = (RelativeLayout) view.findViewById(R.id.mine_page_profile_layout);
		profileLayout.setVisibility(View.VISIBLE);
		profileLayout.setOnClickListener(this);
		levelIcon = (ImageView) view.findViewById(R.id.image_view_mine_level);
		settingButton = (ImageButton) view.findViewById(R.id.setting_button);
		settingButton.setOnClickListener(this);
		settingButton.setVisibility(View.VISIBLE);

		// Uses the child fragment manager because the pages live inside this fragment; the pages
		// themselves are added later by setupFragments.
		pagerAdapter = new DefaultTripleTabPagerAdapter(mainActivity, getChildFragmentManager());

		tabLayoutContainer = (LinearLayout) view.findViewById(R.id.ll_container);
		viewPager = (ViewPager) view.findViewById(R.id.view_pager);
		viewPager.setAdapter(pagerAdapter);
		SlidingTabLayout m_indicatorLayout = (SlidingTabLayout) view.findViewById(R.id.tabs);

		m_indicatorLayout.setDistributeEvenly(true);
		m_indicatorLayout.setCustomTabView(R.layout.view_tab_layout_mine, R.id.text_tab);
		m_indicatorLayout.setCustomTabColorizer(new MineTabColorizer(this));
		m_indicatorLayout.setViewPager(viewPager);
		m_indicatorLayout.setOnPageChangeListener(this);
	}

	private void setupFragments() {
		fragments = new ArrayList<LazyFragment>();
		// Page order is dynamics, posts, then cached albums; the first two are built for the
		// current userId.
		fragments.add(DynamicListFragment.newInstance(mainActivity, userId, true));
		fragments.add(PostListFragment.newInstance(mainActivity, userId, true));
		fragments.add(AlbumCacheFragment.newInstance(mainActivity));
		// Each call builds three new fragments and replaces the pages, so a later login rebuilds
		// them.
		pagerAdapter.setPages(fragments);
	}

	private void showUserInfo(UserInfo userInfo) {
		nicknameView.setText(userInfo.getNickname());

		// createAt is taken as seconds: 86400 becomes 86,400,000 ms, subtracted from the millis
		// DateUtils.toMillis returns for now with the yyyy-MM-dd pattern, and formatRelative
		// receives the difference.
		String joinDate = DateUtils.formatRelative(DateUtils.toMillis(DateUtils.now(), "yyyy-MM-dd") - (Long.valueOf(userInfo.getCreateAt()) * 1000));
		joinDateView.setText(joinDate);
		String rank = "";
		if (!StringUtils.isEmpty(userInfo.getRank())) {
			// A non-empty rank such as "X" shows as "（X）" in full-width parentheses; an empty rank
			// shows nothing.
			rank = String.format("（%s）", userInfo.getRank());
		}
		rankView.setText(rank);
		// Appending "" turns the value into text, so a value of 0 shows as "0".
		String value = userInfo.getValue() + "";
		valueView.setText(value);

		goodAnswerView.setText(userInfo.getGoodAnswerNum() + "人");
		int res = R.drawable.icon_default_user_avatar;
		// The default avatar shows both while the image loads and if it fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatarView, res, res);
		imageLoader.get(userInfo.getAvatar(), listener);
	}

	@Override
	public void onUserLogin(UserInfo userInfo) {
		// The id must be set before setupFragments so the new pages get this user's id.
		this.userId = userInfo.getId();
		showUserInfo(userInfo);
		setupFragments();
	}

	@Override
	public void onUserLogout() {
		this.userId = "";
		avatarView.setImageResource(R.drawable.icon_default_user_avatar);
		nicknameView.setText("请登录");
		rankView.setText("");
		valueView.setText("0");
		goodAnswerView.setText("0");
		valueView.setText("0");
		joinDateView.setText("0");
		if (pagerAdapter != null) {
			// Where login hands the adapter a new list, logout hands it null.
			pagerAdapter.setPages(null);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mainActivity = (MainActivity) activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.image_view_mine_page_avatar:
			// The avatar opens the editor only when checkLogin passes; the settings button below
			// has no such check.
			if (mainActivity.checkLogin()) {
				mainActivity.openActivity(EditUserInfoActivity.class);
			}
			break;
		case R.id.setting_button:
			mainActivity.openActivity(SettingActivity.class);
			break;
		case R.id.mine_page_profile_layout:
			if (mainActivity.checkLogin()) {
				Bundle bundle = new Bundle();
				UserSession userSession = UserSession.getInstance(mainActivity);
				// The uid comes from the current session user, not from the userId field.
				bundle.putString("uid", userSession.getUser().getId());
				mainActivity.openActivity(MineMessageActivity.class, bundle);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both callbacks stay registered until onDestroy, not only while the view exists.
		MyApplication.getInstance().register(UserLoginCallback.class, this);
		MyApplication.getInstance().register(UserLogoutCallback.class, this);
		View view = inflater.inflate(R.layout.fragment_mine, null);
		// The loader must be set before showUserInfo runs below, since it loads the avatar.
		imageLoader = ImageLoaderHolder.getImageLoader();
		initViews(view);
		// The logged-in path does what onUserLogin does; logged out, only the login prompt is set.
		if (UserSession.getInstance(mainActivity).isLoggedIn()) {
			UserInfo userInfo = UserSession.getInstance(mainActivity).getUser();
			this.userId = userInfo.getId();
			showUserInfo(userInfo);
			setupFragments();
		} else {
			nicknameView.setText("请登录");
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().unregister(UserLoginCallback.class, this);
		MyApplication.getInstance().unregister(UserLogoutCallback.class, this);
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

	@Override
	public void onResume() {
		super.onResume();
		// Clears the session's AccountCallback on every resume; the cast decides which
		// setAccountCallback parameter type the null is passed as.
		UserSession.getInstance(MyApplication.getInstance()).setAccountCallback((AccountCallback)null);	
		// Each resume refreshes the header from the session user; the level icon is set only here.
		if (UserSession.getInstance(mainActivity).isLoggedIn()) {
			// 刷新头像
			UserInfo user = UserSession.getInstance(mainActivity).getUser();
			showUserInfo(user);
			// 刷新VIP图标
			int resVip = DataUtil.isVip(user.getId()) ? R.drawable.icon_vip_yellow : R.drawable.icon_common_user;
			levelIcon.setImageResource(resVip);
		}
	}

	@Override
	public void refreshData() {
	}
}
