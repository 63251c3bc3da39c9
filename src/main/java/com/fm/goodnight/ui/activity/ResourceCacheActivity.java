/*
 * Shows one cached album: it reads an AlbumCache from the launching intent, loads that album's
 * cached resources from the database into a list, and drives offline playback through the
 * inherited player methods. onCreate runs initViews before loadCaches because loadCaches hands its
 * rows to the adapter created in initViews. Player broadcasts reach handlePlayerIntent, which
 * updates the title, play and loop icons, the progress bars and the duration. Item and button
 * clicks go back to the player through playSingle, playEntry, resumePlaying, playNext and
 * sendLoopMode. The loopMode, playing and resourceInfo fields are inherited and shared with the
 * parent class.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.common.Toaster;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;
import com.fm.goodnight.data.domain.AlbumCache;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.ResourceInfoCache;
import com.fm.goodnight.ui.adapter.CacheListAdapter;
import com.fm.goodnight.widget.xlistview.XListView;

import java.util.List;

public class ResourceCacheActivity extends AbstractPlayerActivity implements
		OnItemClickListener {

	private TextView tvName, tvDuration;
	private ProgressBar progressBar;

	private ImageView coverImage;
	private ImageButton backButton, playButton, controlButton, nextButton,
			bbsButton, loopButton;

	private CacheListAdapter adapter;
	private XListView listView;

	private ImageLoader imageLoader;

	/**
	 * data
	 */
	private AlbumCache album;
	/**
	 * Rows for this album in the same order the adapter shows them, so list clicks and playEntry
	 * index into the matching entries.
	 */
	private List<ResourceInfoCache> resourceCaches;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local);
		album = (AlbumCache) getIntent().getSerializableExtra("album");
		// Finishing and returning before setup is needed because initViews and loadCaches both
		// dereference album.
		if (album == null) {
			finish();
			return;
		}
		imageLoader = ImageLoaderHolder.getImageLoader();

		initViews();
		loadCaches();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar_play);
		tvName = (TextView) findViewById(R.id.textView_album_name);
		tvDuration = (TextView) findViewById(R.id.textView_album_time);

		backButton = (ImageButton) findViewById(R.id.imageButton_back);
		playButton = (ImageButton) findViewById(R.id.button_play);
		nextButton = (ImageButton) findViewById(R.id.button_next);
		controlButton = (ImageButton) findViewById(R.id.imageButton_menu);
		bbsButton = (ImageButton) findViewById(R.id.button_bbs);
		loopButton = (ImageButton) findViewById(R.id.button_loop);

		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		controlButton.setOnClickListener(this);
		bbsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		loopButton.setOnClickListener(this);

		coverImage = (ImageView) findViewById(R.id.play_album_image);
		// Passing 0 for both the default and the error image means the cover keeps whatever it
		// already shows until a bitmap arrives.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				coverImage, 0, 0);
		imageLoader.get(album.getDetailImg(), listener);

		adapter = new CacheListAdapter(this);
		listView = (XListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * load from db
	 */
	private void loadCaches() {
		// Keeps only rows whose AlbumId matches, then sorts pinned (IsTop) rows first, then higher
		// Level, and breaks ties by oldest CreateAt first.
		resourceCaches = GreenDao.build(ResourceInfoCache.class,
				ResourceCacheActivity.this)
				.eq(ResourceInfoCacheDao.Properties.AlbumId, album.getId())
				.desc(ResourceInfoCacheDao.Properties.IsTop,
						ResourceInfoCacheDao.Properties.Level)
				.asc(ResourceInfoCacheDao.Properties.CreateAt).find();
		adapter.setCaches(resourceCaches);
	}

	@Override
	public void handlePlayerIntent(Intent intent) {
		if ("fm.goodnight.service.player.CHANGE".equals(intent.getAction())) {
			nextButton.setVisibility(View.VISIBLE);
			boolean isPlaying = intent.getBooleanExtra(
					"fm.goodnight.service.player.IS_PLAYING", false);
			loopMode = intent.getIntExtra(
					"fm.goodnight.service.player.EXTRA_LOOP_MODEL", 0);
			// Only mode 2 counts as looping; any other value gets the no-loop icon.
			boolean isLoop = loopMode == 2;
			String playModel = intent
					.getStringExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL");
			ResourceInfo resource = (ResourceInfo) intent
					.getSerializableExtra("fm.goodnight.service.player.EXTRA_RES");

			// An item is highlighted only when the player reports the "off_line" play model, so a
			// resource playing from another source is not marked in this list.
			if (resource != null && adapter != null
					&& "off_line".equals(playModel)) {
				adapter.setSelectedResource(resource);
				resourceInfo = resource;
			}

			tvName.setText(resource == null ? "" : resource.getName());

			if (!isPlaying) {
				playButton.setImageResource(R.drawable.local_play);
				setPlaying(false);
			} else {
				playButton.setImageResource(R.drawable.local_pause);
				setPlaying(true);
			}

			if (isLoop) {
				loopButton.setImageResource(R.drawable.local_loop);
			} else {
				loopButton.setImageResource(R.drawable.local_noloop);
			}
		} else if ("fm.goodnight.service.player.UPDATE".equals(intent.getAction())) {
			int duration = intent.getIntExtra("fm.goodnight.service.player.DURATION",
					0);
			int bufferPercent = intent.getIntExtra(
					"fm.goodnight.service.player.BUFFER_PERCENT", 0);
			int position = intent.getIntExtra("fm.goodnight.service.player.POSITION",
					0);

			if (duration > 0) {
				// Progress uses a per-mille scale: position 30000 with duration 120000 gives
				// 30000*1000/120000 = 250. The 1000L keeps the product in long so large positions
				// do not overflow int, and the duration > 0 guard avoids division by zero.
				long percent = position * 1000L / duration;
				progressBar.setProgress((int) percent);
			}

			// Buffer percent is scaled to the same per-mille range: 45 becomes 450.
			progressBar.setSecondaryProgress(bufferPercent * 10);
		} else if ("fm.goodnight.service.player.CLOSE".equals(intent.getAction())) {
			playButton.setImageResource(R.drawable.local_play);
			setPlaying(false);
		} else if ("fm.goodnight.service.player.BUFFERING".equals(intent.getAction())) {
			// nothing to do while buffering
		} else if ("fm.goodnight.service.player.PREPARED".equals(intent.getAction())) {
			int duration = intent.getIntExtra("fm.goodnight.service.player.DURATION",
					0);
			// Only the PREPARED broadcast sets the duration label; UPDATE broadcasts change only
			// the bars.
			tvDuration.setText(ErrorCodeUtil.formatDuration(duration));
		} else if ("fm.goodnight.service.player.ERROR".equals(intent.getAction())) {
			Toaster.showToast("播放出错！");
			playButton.setImageResource(R.drawable.local_play);
			setPlaying(false);
		} else if ("fm.goodnight.service.player.ERROR_LOAD_DATA".equals(intent
				.getAction())) {
			// A data-load failure resets the play state like ERROR does, but shows no toast.
			playButton.setImageResource(R.drawable.local_play);
			setPlaying(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is shifted down by one, so position 1 plays index 0 of resourceCaches.
		playSingle("off_line", position - 1, resourceCaches, album);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_back:
			finish();
			break;
		case R.id.button_loop:
			// 列表循环
			loopButton.setImageResource(loopMode == 2 ? R.drawable.local_noloop
					: R.drawable.local_loop);
			loopMode = loopMode == 2 ? 0 : 2;
			sendLoopMode(loopMode);
			break;
		case R.id.button_prev:
			playPrevious();
			break;
		case R.id.button_next:
			playNext();
			break;
		case R.id.button_play:
			// 播放或暂停
			if (playing) {
				playButton.setImageResource(R.drawable.local_play);
				pausePlayback();
			} else {
				playButton.setImageResource(R.drawable.local_pause);
				// 如果播放列表为空，则重新给列表赋值
				if (MyApplication.getInstance().getPlayList() == null
						|| MyApplication.getInstance().getPlayList().size() == 0)
					playEntry(resourceCaches, "off_line", album);
				else
					resumePlaying();
			}
			playing = !playing;
			break;
		case R.id.imageButton_menu:
			openActivity(OffLineActivity.class);
			break;
		case R.id.button_bbs:
			openActivity(BBSMainActivity.class);
			break;
		case R.id.imageButton_setting:
			openActivity(SettingActivity.class);
			break;
		default:

			break;
		}
	}
}
