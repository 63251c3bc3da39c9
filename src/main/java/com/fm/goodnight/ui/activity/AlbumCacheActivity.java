/*
 * Shows albums cached for offline play, read from the local AlbumCache table with the newest
 * UpdateAt first, below the same player bar. onCreate sets the layout, builds the views and loads
 * the albums once. Tapping an album opens its cached resources, opens the video screen, or plays
 * its single track offline. Player broadcasts update the play button, loop icon, name, progress
 * and duration. Only offline playback marks a row as playing.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.common.Toaster;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.dao.AlbumCacheDao;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.AlbumCache;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.ui.adapter.AlbumAdapter;
import com.fm.goodnight.widget.xlistview.XListView;

import java.util.List;

/**
 * 下载缓存
 */
public class AlbumCacheActivity extends AbstractPlayerActivity implements 
		AdapterView.OnItemClickListener {
	
	private ProgressBar progressBar;
	private TextView nameText;
	private TextView durationText;
	private ImageButton playButton;
	private ImageButton nextButton;
	private ImageButton menuButton;
	private ImageButton bbsButton;
	private ImageButton loopButton;
	private ImageButton backButton;
	
	/**
	 * The list has a header row, so adapter indexes are list positions minus one.
	 */
	private XListView listView;
	private AlbumAdapter adapter;
	
	/**
	 * Rows come from the AlbumCache table, sorted by UpdateAt in descending order.
	 */
	private List<AlbumCache> albums;
	
	
	private void initViews() {
		RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
		contentLayout.setBackgroundResource(R.drawable.bg_publish);
		backButton = (ImageButton) findViewById(R.id.title_right_image_button_back);
		backButton.setOnClickListener(this);
		
		progressBar = (ProgressBar) findViewById(R.id.play_bar_seek_bar);
		nameText = (TextView) findViewById(R.id.play_bar_time_text);
		durationText = (TextView) findViewById(R.id.play_bar_play_time_text);
		playButton = (ImageButton) findViewById(R.id.play_bar_play_image_button);
		
		nextButton = (ImageButton) findViewById(R.id.play_bar_next_image_button);
		menuButton = (ImageButton) findViewById(R.id.play_bar_menu);
		bbsButton = (ImageButton) findViewById(R.id.jy);
		loopButton = (ImageButton) findViewById(R.id.play_bar_loop_image_button);
		
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		bbsButton.setOnClickListener(this);
		loopButton.setOnClickListener(this);
		
		bbsButton = (ImageButton) findViewById(R.id.jy);
		bbsButton.setOnClickListener(this);
		
		listView = (XListView) findViewById(R.id.albums_list_view);
		
		listView.setOnItemClickListener(this);
		
		adapter = new AlbumAdapter(this);
		listView.setAdapter(adapter);
	}
	
	private void loadAlbums(){ 
		// The table is read on the calling thread. Only onCreate calls this, so albums cached
		// while the screen is open appear only after it is reopened.
		albums = GreenDao.build(AlbumCache.class, this)
				.desc(AlbumCacheDao.Properties.UpdateAt).find();

		adapter.setAlbums(albums);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		setContentView(R.layout.activity_detail_album_cache);
		initViews();
		loadAlbums();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: position 0 is the header, giving -1, which is ignored.
		int index = position - 1;
		
		if (index >= adapter.getCount() || index < 0) {
			return;
		}
		
		Album selectedAlbum = adapter.getAlbum(index);
		
		
		// Several tracks, or none left, open the cached-resource screen; a single track is used
		// directly.
		if(selectedAlbum.getMusics() == null 
				|| selectedAlbum.getMusics().size() != 1){
			Bundle bundle = new Bundle();
			bundle.putSerializable("album", selectedAlbum);
			openActivity(ResourceCacheActivity.class, bundle);	
		}else{
			// Exactly one track is present at this point.
			ResourceInfo re = selectedAlbum.getMusics().get(0);
			
			// A URL ending in .mp4 opens the video screen with the album.
			if(re.getUrl().endsWith(".mp4")){
				//视频
				Bundle bundle = new Bundle();
				bundle.putSerializable("album", selectedAlbum);
				openActivity(VideoDetailActivity.class, bundle);
			}else{
				//歌曲
				// Each call of a cached album's getMusics reads new objects, so the track is found by id.
				List<ResourceInfo> resources = adapter.getResourceList();
				// The track must be in the list: the loop has no bound and stops only at a
				// matching id. Example: with ids a, b, c and a track with id b, pos ends at 1.
				int pos = 0;
				while (!resources.get(pos).getId().equals(re.getId())) {
					pos++;
				}
				playSingle("off_line", pos, resources, selectedAlbum);
			}
		}
	}
	
	
	@Override
	public void handlePlayerIntent(Intent intent) {
		// Mirrors the online list screen, but reacts to off_line playback.
		if("fm.goodnight.service.player.CHANGE".equals(intent.getAction())){
			boolean isPlaying = intent.getBooleanExtra("fm.goodnight.service.player.IS_PLAYING", false);
			loopMode = intent.getIntExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", 0);
			boolean isLoop = loopMode == 2;
			String playModel = intent.getStringExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL");
			ResourceInfo res = (ResourceInfo) intent.getSerializableExtra("fm.goodnight.service.player.EXTRA_RES");
			
			// Only offline playback marks the adapter row and stores resourceInfo.
			if(res != null && adapter != null && "off_line".equals(playModel)){
				adapter.setPlayingResource(res);
				resourceInfo = res;
			}
			
			
			nameText.setText(res == null ? "":res.getName());
			if(!isPlaying){
				playButton.setImageResource(R.drawable.play);
				setPlaying(false);
			}else{
				playButton.setImageResource(R.drawable.pause);
				setPlaying(true);
			}
			if(!isLoop){
				loopButton.setImageResource(R.drawable.loop);
			}else{
				loopButton.setImageResource(R.drawable.singleloop);
			}
		}else if("fm.goodnight.service.player.UPDATE".equals(intent.getAction())){
			int duration = intent.getIntExtra("fm.goodnight.service.player.DURATION", 0);
			int percent = intent.getIntExtra("fm.goodnight.service.player.BUFFER_PERCENT",0);
			int progress = intent.getIntExtra("fm.goodnight.service.player.POSITION", 0);
			
			if(duration > 0){
				// Position in thousandths of duration, guarded against zero. Example: 60000 of
				// 240000 gives 250.
				long pos = 1000L * progress / duration;
				progressBar.setProgress((int)pos);
			}
			
			// The buffer percent is scaled to thousandths, so 80 becomes 800.
			progressBar.setSecondaryProgress(percent * 10);
		}else if("fm.goodnight.service.player.CLOSE".equals(intent.getAction())){
			playButton.setImageResource(R.drawable.play);
			setPlaying(false);
		}else if("fm.goodnight.service.player.BUFFERING".equals(intent.getAction())){
			//缓冲中不处理
		}else if("fm.goodnight.service.player.PREPARED".equals(intent.getAction())){
			int duration = intent.getIntExtra("fm.goodnight.service.player.DURATION", 0);
			durationText.setText(ErrorCodeUtil.formatDuration(duration));
		}else if("fm.goodnight.service.player.ERROR".equals(intent.getAction())){
			Toaster.showToast("播放出错！");
			playButton.setImageResource(R.drawable.play);
			setPlaying(false);
		}else if("fm.goodnight.service.player.ERROR_LOAD_DATA".equals(intent.getAction())){
			playButton.setImageResource(R.drawable.play);
			setPlaying(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_image_button_back: 
			finish();
			break;
		case R.id.jy:
			openActivity(BBSMainActivity.class);
			break;
		case R.id.play_bar_setting:
			openActivity(SettingActivity.class);
			break;
		case R.id.play_bar_menu:
			showPlayerDialog();
			break;
		case R.id.title_right_image_button_cache:
			openActivity(AlbumCacheActivity.class);
			break;
		case R.id.play_bar_play_image_button://播放
			if(playing){
				playButton.setImageResource(R.drawable.play);
				pausePlayback();
			}else{
				playButton.setImageResource(R.drawable.pause);
				// With an empty playlist, play starts the cached resource list in off_line mode;
				// otherwise it resumes.
				if(MyApplication.getInstance().getPlayList() == null ||
						MyApplication.getInstance().getPlayList().size() == 0){
					playEntry(adapter.getResourceList(), "off_line", null);
				}else{
					resumePlaying();
				}
				
			}
			// The flag is flipped after either branch to match the icon just set.
			playing=!playing;
			break;
		case R.id.play_bar_next_image_button://下一首
			playNext();
			break;
		case R.id.play_bar_pre_image_button://上一首
			playPrevious();
			break;
		case R.id.play_bar_loop_image_button://循环
			// The icon is chosen from the old loop mode, before it switches between 0 and 2.
			loopButton.setImageResource(loopMode == 2 ? 
					R.drawable.loop : R.drawable.singleloop);
			loopMode = loopMode == 2 ? 0 : 2;
			// The new mode is sent to the player, which reports it back in its CHANGE broadcast.
			sendLoopMode(loopMode);
			break;
		case R.id.cancle:
			dismissDialog();
			break;
		}
		
	}

}
