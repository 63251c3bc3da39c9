/*
 * Shows one album passed in the launching intent under "album": its director, cover and track list
 * with download state, plus a player bar driven by player broadcasts. onCreate reads the album and
 * finishes when it is missing. It then registers the download receiver, builds the views and asks
 * AlbumListRequest for the album's listing. Player broadcasts reach handlePlayerIntent, which
 * resets and fills the seek bar, play and loop buttons. Download broadcasts reach
 * onDownloadBroadcast, which repaints only the visible row whose resource changed. onDestroy
 * unregisters the receiver and stops the request queue.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.Director;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.request.AlbumListRequest;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.service.FMPlayerService;
import com.fm.goodnight.ui.adapter.DownloadListAdapter;
import com.fm.goodnight.util.DownloadChecker;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.util.NetworkUtils;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.xlistview.XListView;

import java.util.List;

/**
 * 专辑详情界面
 */
public class AlbumDetailActivity extends AbstractPlayerActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Its first row is a header, so adapter index i sits at list position i + 1; onItemClick and
	 * updateDownloadProgress both depend on this offset.
	 */
	XListView listView;
	DownloadListAdapter adapter;

	private Album album;

	Handler handler = new AlbumDetailHandler(this);
	
	private ImageButton backButton;

	private TextView titleView;

	private TextView directorNameView;

	private TextView weiboNameView;

	private ImageButton weiboButton;

	private ImageView coverImage;

	private String weiboUrl;

	private ImageButton settingsButton;

	/**
	 * Copied from the application on each CHANGE broadcast that carries a resource; while it or
	 * resourceInfo is null, the prev button treats nothing as playing and falls back to this
	 * album's own tracks.
	 */
	private String playListId;

	/**
	 * The prev-button case reads this and uses its first item when nothing is playing.
	 */
	List<ResourceInfo> resources;

	private RequestQueue requestQueue;

	private ImageLoader imageLoader;
	
	/** 下载相关广播接收类 */
	protected AlbumDetailReceiver receiver;

	/**
	 * onDownloadBroadcast acts on LOADING and END only; the other actions listed here bring no
	 * change to the list.
	 */
	private void registerDownloadReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fm.goodnight.service.download.START");
		intentFilter.addAction("com.fm.goodnight.service.download.LOADING");
		intentFilter.addAction("com.fm.goodnight.service.download.END");
		intentFilter.addAction("com.fm.goodnight.service.download.ERROR");
		intentFilter.addAction("com.fm.goodnight.service.download.WAIT");
		intentFilter.addAction("com.fm.goodnight.service.download.START");
		AlbumDetailActivity.this.registerReceiver(receiver, intentFilter);
	}

	/**
	 * All header texts, the title included, are set only when a director is present, so an album
	 * without one keeps the layout's texts; weiboUrl is refreshed here as well as in onCreate.
	 */
	void showAlbum(Album album) {
		Director director = album.getDirector();
		if (director != null) {
			// Kept on the shown album, which plays with it, for the player menu's 主播.
			this.album.setDirector(director);
			weiboUrl = director.getWeiboUrl();
			directorNameView.setText(director.getName());
			weiboNameView.setText(director.getWeiboName());
			weiboButton.setVisibility(StringUtils.isEmpty(weiboUrl) ? View.GONE
					: View.VISIBLE);
			titleView.setText(album.getName());
		}

	}

	/**
	 * Only online playback moves the highlighted row; another model or a null resource leaves the
	 * current selection as it is.
	 */
	private void updateCurrentResource(ResourceInfo res, String model) {
		if (res != null && adapter != null) {
			if ("on_line".equals(model)) {
				adapter.setSelectedResource(res);
			}
		}
	}

	/**
	 * Repaints a single row in place rather than refreshing the whole adapter; a null progress
	 * means the download has finished. getPosition gives null for an id not in this album, and
	 * rows outside the visible range are left alone.
	 */
	private void updateDownloadProgress(String id, Integer progress) {
		if (adapter == null ||  listView == null) {
			return;
		}
		Integer position;
		position = adapter.getPosition(id);
		if (position == null) {
			return;
		}
		// 获取当前可见区域第一个条目的索引
		int firstVisibleItemPosition = this.listView.getFirstVisiblePosition();
		// 获取当前可见区域最后一个条目的索引
		int lastVisibleItemPosition = this.listView.getLastVisiblePosition();
		// The row of adapter index position sits at list position position+1, behind the header.
		if (position + 1 < firstVisibleItemPosition
				|| (position >= lastVisibleItemPosition)) {
			return;
		}
		// getChildAt counts from the first visible row, so with the header offset: first visible 3
		// and adapter index 5 (list position 6) gives child 5 − 3 + 1 = 3.
		int itemIndex = position - firstVisibleItemPosition + 1;
		View itemView = this.listView.getChildAt(itemIndex);
		TextView resourceSize = (TextView) ViewFinder.findView(itemView,
				R.id.res_size);
		ImageButton addButton = (ImageButton) ViewFinder.findView(itemView,
				R.id.btn_add_download);
		// For example progress 42 shows "42%", while a finished download shows 已下载 and hides the
		// add button.
		resourceSize.setText(progress == null ? "已下载" : progress + "%");
		addButton.setVisibility(progress == null ? View.INVISIBLE
				: View.VISIBLE);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		directorNameView = (TextView) findViewById(R.id.director_name);
		weiboNameView = (TextView) findViewById(R.id.weibo_name);
		weiboButton = (ImageButton) findViewById(R.id.btn_weibo);
		weiboButton.setOnClickListener(this);
		showAlbum(album);
		// 播放相关
		progressBar = (SeekBar) findViewById(R.id.seek);
		progressBar.setOnSeekBarChangeListener(this);
		// Seeking stays off until the PREPARED broadcast makes the bar clickable.
		progressBar.setClickable(false);
		elapsedView = (TextView) findViewById(R.id.current_title);
		totalView = (TextView) findViewById(R.id.duration);
		backButton = (ImageButton) findViewById(R.id.btn_back);

		playButton = (ImageButton) findViewById(R.id.btn_play);
		nextButton = (ImageButton) findViewById(R.id.btn_list);
		previousButton = (ImageButton) findViewById(R.id.btn_prev);
		settingsButton = (ImageButton) findViewById(R.id.btn_settings);
		loopButton = (ImageButton) findViewById(R.id.btn_loop_mode);

		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		loopButton.setOnClickListener(this);

		coverImage = (ImageView) findViewById(R.id.cover);
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(coverImage,
				0, 0);
		// An album listed without a cover keeps the empty cover view; the loader takes no null address.
		if (!StringUtils.isEmpty(album.getCover())) {
			imageLoader.get(album.getCover(), listener);
		}
		
		// 列表
		adapter = new DownloadListAdapter(this, album);
		this.listView = (XListView) findViewById(R.id.list);
		// Both pull gestures are turned off, so the list shows only what the adapter holds.
		this.listView.setPullLoadEnable(false);
		this.listView.setPullRefreshEnable(false);
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(this);
	}

	private void loadDirector() {
		// The answer goes to AlbumInfoCallback, which holds this activity.
		new AlbumListRequest().requestAlbumList(album.getId(),
				new AlbumInfoCallback(this));
	}

	@Override
	public void handlePlayerIntent(Intent intent) {
		// CHANGE means a new track: the bar is cleared first, and the resource, album and
		// play-list id are taken from the application only when the broadcast carries a resource.
		if ("fm.goodnight.service.player.CHANGE".equals(intent.getAction())) {
			nextButton.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(0);
			boolean isPlaying = intent.getBooleanExtra(
					"fm.goodnight.service.player.IS_PLAYING", false);
			loopMode = intent.getIntExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", 0);
			String playModel = intent.getStringExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL");

			ResourceInfo res = (ResourceInfo) intent
					.getSerializableExtra("fm.goodnight.service.player.EXTRA_RES");
			if (res != null) {
				resourceInfo = res;
				super.album = MyApplication.getInstance().getCurrentAlbum();
				playListId = MyApplication.getInstance().getPlayListId();
			}
			updateCurrentResource(res, playModel);
			elapsedView.setText(res == null ? "" : res.getName());

			// change btn
			if (!isPlaying) {
				playButton.setImageResource(R.drawable.play);
				this.setPlaying(false);
			} else {
				playButton.setImageResource(R.drawable.pause);
				this.setPlaying(true);
			}
			// loopMode indexes iconIds directly, so the service's extra has to stay within that
			// array's range.
			loopButton.setImageResource(FMPlayerService.iconIds[loopMode]);

		} else if ("fm.goodnight.service.player.UPDATE".equals(intent.getAction())) {
			// While the user drags the bar, position updates are dropped so they don't pull the
			// thumb back.
			if (seeking) {
				return;
			}
			int duration = intent.getIntExtra("fm.goodnight.service.player.DURATION", 0);
			int bufferPercent = intent
					.getIntExtra("fm.goodnight.service.player.BUFFER_PERCENT", 0);
			int currentPosition = intent
					.getIntExtra("fm.goodnight.service.player.POSITION", 0);
			// The duration test avoids dividing by zero before the service knows the length.
			if (duration > 0) {
				// Progress is in thousandths: position 30000 of duration 120000 gives 30000 × 1000
				// / 120000 = 250. The 1000L makes the product a long, since in int it would
				// overflow once the position passes 2,147,483.
				long pos = currentPosition * 1000L / duration;
				progressBar.setProgress((int) pos);
			}
			// The buffer percent goes onto the same thousandths scale, so 40 becomes 400.
			progressBar.setSecondaryProgress(bufferPercent * 10);
		} else if ("fm.goodnight.service.player.CLOSE".equals(intent.getAction())) {
			playButton.setImageResource(R.drawable.play);
			this.setPlaying(false);
		} else if ("fm.goodnight.service.player.BUFFERING".equals(intent.getAction())) {
			// 缓冲时不做处理
		} else if ("fm.goodnight.service.player.PREPARED".equals(intent.getAction())) {
			// From here on the bar is seekable and the total length is shown.
			this.duration = intent.getIntExtra("fm.goodnight.service.player.DURATION", 0);
			this.totalView.setText(ErrorCodeUtil.formatDuration(this.duration));
			progressBar.setClickable(true);
		} else if ("fm.goodnight.service.player.ERROR".equals(intent.getAction())) {
			Toaster.showToast("播放出错！");
			playButton.setImageResource(R.drawable.play);
			this.setPlaying(false);
		} else if ("fm.goodnight.service.player.ERROR_LOAD_DATA".equals(intent.getAction())) {
			playButton.setImageResource(R.drawable.play);
			this.setPlaying(false);
		}
	}

	public void onDownloadBroadcast(Intent intent) {
		if ("com.fm.goodnight.service.download.LOADING".equals(intent.getAction())) {
			// A missing progress extra reads as 0.
			int progress = intent.getIntExtra("com.fm.goodnight.service.download.EXTRA_PROGRESS", 0);
			DownloadTask task = (DownloadTask) intent
					.getSerializableExtra("com.fm.goodnight.service.download.EXTRA_TASK");
			updateDownloadProgress(task.getResourceInfo().getId(), progress);
		} else if ("com.fm.goodnight.service.download.END".equals(intent.getAction())) {
			DownloadTask task = (DownloadTask) intent
					.getSerializableExtra("com.fm.goodnight.service.download.EXTRA_TASK");
			updateDownloadProgress(task.getResourceInfo().getId(), null);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play: {
			// playing flips after either branch, so each tap alternates between pause and play.
			if (playing) {
				playButton.setImageResource(R.drawable.play);
				pausePlayback();
			} else {
				playButton.setImageResource(R.drawable.pause);
				// With no play list in the application yet, playback starts from this album's
				// tracks in online mode; otherwise the paused list is resumed.
				if (MyApplication.getInstance().getPlayList() == null
						|| MyApplication.getInstance().getPlayList().size() == 0) {
					playEntry(adapter.getResources(), "on_line",
							album);
				} else {
					resumePlaying();
				}
			}
			playing = !playing;
			break;
		}
		case R.id.btn_list: {
			// The button with id btn_list steps to the next track.
			playNext();
			break;
		}
		case R.id.btn_prev: {
			if (playListId == null || resourceInfo == null) {
				// Before its tracks arrive, or without any, the album has no track for the menu.
				if (resources == null || resources.isEmpty()) {
					break;
				}
				prepareShare(resources.get(0), album);
			} else {
				// While something is playing, the menu is built for the playing track and the
				// application's current album, which may differ from the album on this screen.
				prepareShare(resourceInfo, MyApplication.getInstance().getCurrentAlbum());
			}
			showPlayerDialog();
			break;
		}
		case R.id.btn_settings: {
			openActivity(FMSettingActivity.class);
			break;
		}
		case R.id.btn_back: {
			finish();
			break;
		}
		case R.id.btn_weibo: {
			if (!StringUtils.isEmpty(weiboUrl)) {
				Intent weiboIntent = new Intent();
				weiboIntent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(weiboUrl);
				weiboIntent.setData(content_url);
				startActivity(weiboIntent);
			}
			break;
		}
		case R.id.btn_loop_mode: {
			// Clicks are switched off while the new mode is sent; the runnable posted 500 ms later
			// is what can turn them back on.
			loopButton.setClickable(false);
			// Cycles and wraps: with three icons, mode 2 gives 3 ≥ 3 and so back to 0. The toasts
			// name 0 as list loop, 1 as list shuffle and 2 as single-track loop.
			loopMode = (loopMode + 1) >= FMPlayerService.iconIds.length ? 0
					: loopMode + 1;
			loopButton.setImageResource(FMPlayerService.iconIds[loopMode]);
			sendLoopMode(loopMode);
			switch (loopMode) {
			case 0:
				Toaster.showToast("切换到列表循环模式");
				break;
			case 1:
				Toaster.showToast("切换到列表随机模式");
				break;
			case 2:
				Toaster.showToast("切换到单曲循环模式");
				break;
			}
			loopButton.postDelayed(new AlbumDetailEnableClickRunnable(this), 500);
			break;
		}
		default:
			super.onClick(v);
			break;
		}// switch end

	}// end

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_album_detail);
		album = (Album) this.getIntent().getSerializableExtra("album");
		// Without an album nothing can be shown, so the screen closes before any receiver or queue
		// is created, and onDestroy's null checks cover that path.
		if (album == null) {
			this.finish();
			return;
		}
		Director director = album.getDirector();
		if (director != null) {
			weiboUrl = director.getWeiboUrl();
		}
		receiver = new AlbumDetailReceiver(this);
		registerDownloadReceiver();
		// A queue of its own, stopped again in onDestroy.
		this.requestQueue = Volley.newRequestQueue(this);
		imageLoader = ImageLoaderHolder.getImageLoader();
		initViews();
		loadDirector();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in registerDownloadReceiver.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// Its dispatcher threads run until stopped.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header takes list position 0, so position is shifted to an adapter index; the check
		// then drops the header (−1) and any row past the adapter's count, such as a footer.
		position--;
		if (position >= adapter.getCount() || position < 0) {
			return;
		}
		List<ResourceInfo> resources = adapter.getResources();
		String albumId = album.getId();
		String resId = resources.get(position).getId();
		// The track is marked as played for this album before playback starts at that index of the
		// adapter's list.
		DownloadChecker.markPlayed(albumId, resId);
		playSingle("on_line", position, resources, album);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The warning appears only when connected, but not through wifi.
		if (NetworkUtils.isNetworkAvailable(this) && !NetworkUtils.isWifiConnected(this)) {
			Toaster.showLongToast("没有wifi，即将使用流量播放");
		}
		runOnUiThread(new NotifyDataSetChangedRunnable(this));
	}

}
