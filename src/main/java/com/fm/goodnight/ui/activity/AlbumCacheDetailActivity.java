/*
 * Shows the locally cached tracks of one album, passed in as the "album" extra, and also acts as a
 * player control bar. Cached entries are read from the database through GreenDao into a
 * CacheListAdapter. Player state arrives as broadcast intents in handlePlayerIntent, which updates
 * the buttons, the progress bar and the highlighted row. The activity registers as a
 * DownloadFinishedCallback from onCreate to onDestroy, so downloads that finish while it is open
 * are appended to the list.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;
import com.fm.goodnight.data.domain.AlbumCache;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.ResourceInfoCache;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.service.FMPlayerService;
import com.fm.goodnight.ui.DownloadFinishedCallback;
import com.fm.goodnight.ui.adapter.CacheListAdapter;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.widget.xlistview.XListView;

import java.util.List;

/**
 * 专辑缓存详情页
 */
public class AlbumCacheDetailActivity extends AbstractPlayerActivity implements
		AdapterView.OnItemClickListener, DownloadFinishedCallback {
	private XListView listView;
	private AlbumCache cachedAlbum;
	private CacheListAdapter cacheAdapter;
	/**
	 * The same list is used for display, for starting playback and for the share fallback. It is
	 * set once in loadCaches.
	 */
	private List<ResourceInfoCache> caches;
	private ImageButton backButton;
	private TextView titleView;
	
	@Override
	protected void onPlayStarted() {
	}
	
	@Override
	protected void onPlayStopped() {
	}
	
	private void setupViews() {
		this.titleView = (TextView) this.findViewById(R.id.find_title);
		this.titleView.setText(cachedAlbum.getName());

		progressBar = (SeekBar) findViewById(R.id.song_progress);
		progressBar.setOnSeekBarChangeListener(this);
		progressBar.setClickable(false);

		elapsedView = (TextView) findViewById(R.id.player_elapsed);
		totalView = (TextView) findViewById(R.id.song_duration);

		backButton = (ImageButton) findViewById(R.id.find_back_btn);
		playButton = (ImageButton) findViewById(R.id.song_play);
		nextButton = (ImageButton) findViewById(R.id.song_next);
		previousButton = (ImageButton) findViewById(R.id.song_pre);
		loopButton = (ImageButton) findViewById(R.id.song_menu_btn);
		playlistButton = (ImageButton) findViewById(R.id.song_loop);

		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		loopButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		playlistButton.setOnClickListener(this);

		cacheAdapter = new CacheListAdapter(this);
		listView = (XListView) this.findViewById(R.id.find_list);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setAdapter(cacheAdapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * A row is highlighted only for offline playback ("off_line"), because only then does the
	 * playing resource come from this cached list.
	 */
	private void updateOfflineState(ResourceInfo resource, String playModel){
		if(resource != null){
			if(cacheAdapter != null){
				if("off_line".equals(playModel)){
					cacheAdapter.setSelectedResource(resource);
				}
			}
		}
	}

	/**
	 * Returns this album's caches sorted by IsTop descending, then Level descending, then CreateAt
	 * ascending. For example, a pinned entry comes before any unpinned one, and two entries with
	 * equal flags keep their creation order.
	 */
	private void loadCaches() {
		caches = GreenDao.build(ResourceInfoCache.class, this).eq(ResourceInfoCacheDao.Properties.AlbumId,cachedAlbum.getId())
				.desc(ResourceInfoCacheDao.Properties.IsTop,ResourceInfoCacheDao.Properties.Level).asc(ResourceInfoCacheDao.Properties.CreateAt)
				.find();
		cacheAdapter.setCaches(caches);
	}
	
	@Override
	public void handlePlayerIntent(Intent intent) {
		// A track change resets both progress values to zero and reloads the playing state, loop
		// mode and play model from the extras.
		if ("fm.goodnight.service.player.CHANGE".equals(intent.getAction())) {
			nextButton.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(0);

			boolean playing = intent.getBooleanExtra("fm.goodnight.service.player.IS_PLAYING",
					false);
			loopMode = intent.getIntExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", 0);
			String playModel = intent.getStringExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL");
			
			ResourceInfo res = (ResourceInfo) intent.getSerializableExtra("fm.goodnight.service.player.EXTRA_RES");
			// A null resource keeps the previous resourceInfo and album, but the name text below
			// is still cleared.
			if(res != null){
				this.resourceInfo = res;
				album = MyApplication.getInstance().getCurrentAlbum();
			}
			updateOfflineState(res, playModel);

			elapsedView.setText(res == null ? "" : res.getName());


			if (playing) {
				playButton.setImageResource(R.drawable.stop);
				setPlaying(true);
			} else {
				playButton.setImageResource(R.drawable.play);
				setPlaying(false);
			}
			// loopMode indexes iconIds directly, so the service must send a value inside that
			// array's range.
			playlistButton
					.setImageResource(FMPlayerService.iconIds[loopMode]);
		} else if ("fm.goodnight.service.player.UPDATE".equals(intent.getAction())) {
			// While the user is dragging the seek bar, updates are skipped so the thumb is not
			// pulled back under their finger.
			if (!seeking) {
				int total = intent.getIntExtra("fm.goodnight.service.player.DURATION", 0);
				int percent = intent.getIntExtra(
						"fm.goodnight.service.player.BUFFER_PERCENT", 0);
				int position = intent.getIntExtra("fm.goodnight.service.player.POSITION", 0);
				if (total > 0) {
					// Progress is counted in thousandths of the track. Position 30000 of total
					// 120000 gives 30000*1000/120000 = 250. The 1000L literal keeps the product in
					// long, because an int would overflow once the position passes about 2147483.
					// A zero total is skipped to avoid dividing by zero.
					long progress = position * 1000L / total;
					progressBar.setProgress((int) progress);
				}
				// The buffer percentage is scaled to the same thousandths, so 45 becomes 450.
				progressBar.setSecondaryProgress(percent * 10);
			}
		} else if ("fm.goodnight.service.player.CLOSE".equals(intent.getAction())) {
			playButton.setImageResource(R.drawable.play);
			setPlaying(false);
		} else if ("fm.goodnight.service.player.BUFFERING".equals(intent.getAction())) {
			// Buffering broadcasts are ignored here.
		} else if ("fm.goodnight.service.player.PREPARED".equals(intent.getAction())) {
			duration = intent.getIntExtra("fm.goodnight.service.player.DURATION", 0);
			totalView.setText(ErrorCodeUtil.formatDuration(duration));
			// Seeking is enabled only once a track is prepared. setupViews starts the bar as not
			// clickable.
			progressBar.setClickable(true);
		} else if ("fm.goodnight.service.player.ERROR".equals(intent.getAction())) {
			Toaster.showToast("播放出错！");
			playButton.setImageResource(R.drawable.play);
			setPlaying(false);
		} else if("fm.goodnight.service.player.ERROR_LOAD_DATA".equals(intent.getAction())){
			playButton.setImageResource(R.drawable.play);
			setPlaying(false);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.find_back_btn:
			this.finish();
			break;
		case R.id.song_play:
			if (this.playing) {
				playButton.setImageResource(R.drawable.play);
				this.pausePlayback();
			} else {
				playButton.setImageResource(R.drawable.stop);
				// With no playlist loaded in the application, play starts offline playback of this
				// album's caches. Otherwise the existing playlist resumes.
				if(MyApplication.getInstance().getPlayList() == null || MyApplication.getInstance().getPlayList().size() == 0){
					playEntry(this.caches,"off_line", this.cachedAlbum);
				}else{
					resumePlaying();
				}
			}
			// The flag is flipped after either branch, so it matches the icon set just above.
			this.playing = !this.playing;
			break;
		case R.id.song_pre:
			// The previous button opens the share dialog for the playing track, falling back to
			// this album's first cache when nothing has played; with neither it opens nothing.
			if(album != null && resourceInfo != null){
				prepareShare(resourceInfo, album);
			}else if(!this.caches.isEmpty()){
				prepareShare(this.caches.get(0), this.cachedAlbum);
			}else{
				break;
			}
			this.showPlayerDialog();
			break;
		case R.id.song_next:
			playNext();
			break;
		case R.id.song_menu_btn:
			this.openActivity(FMSettingActivity.class);
			break;
		case R.id.song_loop:
			// The button is disabled for 1000 ms after a press, so rapid taps cannot step the mode
			// more than once in that time.
			playlistButton.setClickable(false);
			loopMode++;
			// The mode cycles through the icon indices and wraps to 0 after the last one. With
			// three icons it goes 0, 1, 2, 0.
			if (loopMode >= FMPlayerService.iconIds.length) {
				loopMode = 0;
			}
			playlistButton.setImageResource(FMPlayerService.iconIds[loopMode]);
			this.sendLoopMode(loopMode);

			// Each of the three modes shows a toast naming the new mode.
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
			playlistButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					playlistButton.setClickable(true);
				}
			}, 1000);
			break;
		default:
			super.onClick(view);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().register(DownloadFinishedCallback.class, this);
		this.setContentView(R.layout.find_detail_layout);
		this.cachedAlbum = (AlbumCache) this.getIntent()
				.getSerializableExtra("album");
		// Without an album the activity closes before any view is set up. This lets the rest of
		// the class treat cachedAlbum as non-null.
		if (this.cachedAlbum == null) {
			this.finish();
			return;
		}
		this.setupViews();
		this.loadCaches();
	}
	
	@Override
	protected void onDestroy (){
		super.onDestroy();
		MyApplication.getInstance().unregister(DownloadFinishedCallback.class,this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is shifted down by one before it indexes caches, so row 1 plays
		// caches[0].
		playSingle("off_line",position - 1, this.caches, this.cachedAlbum);
	}
	
	@Override
	public void onDownloadFinished(DownloadTask task){
		if(cacheAdapter != null){
			// The finished download is reloaded from the database by resource id and added to the
			// list when it belongs to this album.
			ResourceInfoCache cache = GreenDao.build(ResourceInfoCache.class, this)
					.eq(ResourceInfoCacheDao.Properties.Id,task.getResourceInfo().getId()).findOne();
			if(cache != null && cachedAlbum.getId().equals(cache.getAlbumId())){
				cacheAdapter.addCache(cache);
			}
		}
		
	}

}
