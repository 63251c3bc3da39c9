/*
 * Shows one user's profile, given by the uid intent extra, and a paged list of that user's
 * dynamics. onCreate closes the activity at once when uid is empty; otherwise it builds the views
 * and requests the profile, and bindUserInfo writes a fetched profile into the header views. The
 * list grows page by page through onLoadMore, with pull-to-refresh turned off, and tapping a row
 * opens DetailActivity for that dynamic's thread. The page and loading fields are shared by
 * onLoadMore, onRefresh and loadDynamics.
 */
package com.fm.goodnight.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.data.domain.Dynamic;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.FetchByIdRequest;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.request.LegacyPagedRequest;
import com.fm.goodnight.ui.adapter.DynamicAdapter;
import com.fm.goodnight.util.DateUtils;
import com.fm.goodnight.util.DeviceUtil;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.CircleImageView;
import com.fm.goodnight.widget.xlistview.XListView;
import com.fm.goodnight.widget.xlistview.XListViewListener;

import java.util.List;

/**
 * 个人详情页
 * 
 */
public class UserDetailActivity extends ToolbarActivity implements
		OnClickListener, OnItemClickListener, XListViewListener {

	private CircleImageView avatarView;
	private TextView nicknameView;
	private TextView rankView;
	private TextView goodAnswerView;
	private TextView valueView;
	private TextView dateView;
    private TextView titleView;
	private String uid;
	XListView listView;
	DynamicAdapter adapter;
	List<Dynamic> dynamics;
	private ImageButton backButton;

	void bindUserInfo(UserInfo userInfo) {
		nicknameView.setText((userInfo.getNickname()));
		// Account age is the current date converted to milliseconds with the yyyy-MM-dd pattern,
		// minus createAt in seconds times 1000; createAt 86400 takes 86,400,000 ms off. The L
		// suffix keeps the product in long arithmetic.
		String time = DateUtils.formatDuration(Long.valueOf(DateUtils.toMillis(DateUtils.getCurrentDate(), "yyyy-MM-dd")  
				- userInfo.getCreateAt() * 1000L));
		dateView.setText(time);
		// A non-empty rank is wrapped in full-width parentheses; an empty one clears the view.
		String rank = !StringUtils.isEmpty(userInfo.getRank()) ? "（" + userInfo.getRank() + "）" : "";
		rankView.setText(rank);
		String value = "" + userInfo.getValue();
		valueView.setText(value);
		goodAnswerView.setText(userInfo.getGoodAnswerNum() + "人");
		
		// The same default avatar shows while the image loads and if loading fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatarView, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
		imageLoader.get(userInfo.getAvatar(), listener); 
	}

	private void initViews() {
		avatarView = (CircleImageView) findViewById(R.id.avatar_img);
		nicknameView = (TextView) findViewById(R.id.nickname_txt);
		rankView = (TextView) findViewById(R.id.user_rank);
		titleView = (TextView) findViewById(R.id.user_status);
		
		// The title gets half of the screen width left after 100dp; on a 1080px screen at 3x
		// density, (1080 - 300) / 2 = 390px.
		titleView.getLayoutParams().width = (DeviceUtil.getScreenWidth(this) - DeviceUtil.dpToPx(100.0F))/2;
		goodAnswerView = (TextView) findViewById(R.id.answer_txt);
		dateView = (TextView) findViewById(R.id.date_txt);
		valueView = (TextView) findViewById(R.id.value_txt);

		backButton = (ImageButton) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		adapter = new DynamicAdapter(this);
		listView = (XListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	private ImageLoader imageLoader;
	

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
		setContentView(R.layout.activity_user_detail);

		uid = getIntent().getStringExtra("uid");
		if (StringUtils.isEmpty(uid)) {
			finish();
			return;
		}

		imageLoader = ImageLoaderHolder.getImageLoader();
		initViews();
		loadUserInfo();
	}

	private void loadUserInfo() {
		FetchByIdRequest request = new FetchByIdRequest();
		request.fetchById(uid, new UserDetailInfoCallback(this));

	}
	
	/**
	 * page starts at 1, so the first onLoadMore asks for page 2; while loading is true, onLoadMore
	 * and onRefresh return without sending a request.
	 */
	int page = 1;
	boolean loading = false;
	@Override
	public void onLoadMore() {
		if (loading) {
			return;
		}
		loading = true;
		page++;
		loadDynamics(LoadDataType.LOAD);
	}

	@Override
	public void onRefresh() {
		if (loading) {
			return;
		}
		loading = true;
		page = 1;
		loadDynamics(LoadDataType.REFRESH);
	}

	void loadDynamics(LoadDataType dataType) {
		LegacyPagedRequest request = new LegacyPagedRequest();
		request.requestDynamics(uid, page, new UserDetailDynamicCallback(
				this, dataType));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of the adapter's indices, so row 1 maps to dynamic 0.
		Dynamic dynamic = adapter.getDynamic(position - 1);
		Bundle bundle = new Bundle();
		bundle.putSerializable("tid", dynamic.getThreadPostId());
		openActivity(DetailActivity.class, bundle);
	}
	
	Handler handler = new UserDetailHandler(this);
	
}
