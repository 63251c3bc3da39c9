/*
 * Shows a paged album list with a player bar, and turns player and download broadcasts into UI
 * changes. onCreate registers the receiver for download actions, builds the views and then calls
 * onRefresh. onRefresh and onLoadMore share the offset and the loading flag, and the request
 * callback is told which kind of load it serves. Tapping an album opens its detail screen, opens
 * the video screen, or plays its single track online. The back key sends the user to the home
 * screen instead of finishing the activity.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.util.NetworkUtils;
import com.fm.goodnight.util.ErrorCodeUtil;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.common.Toaster;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.request.TagByDateRequest;
import com.fm.goodnight.common.Constants;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.ui.adapter.AlbumAdapter;
import com.fm.goodnight.widget.xlistview.XListView;
import com.fm.goodnight.widget.xlistview.XListViewListener;
import com.umeng.fb.FeedbackAgent;

import java.util.List;

/**
 * 专辑列表
 */
public class AlbumActivity extends AbstractPlayerActivity implements 
	AdapterView.OnItemClickListener ,XListViewListener{
	
	/**
	 * Playback bar whose progress is written in thousandths of the track duration, and whose
	 * secondary progress shows buffering on the same scale.
	 */
	private ProgressBar progressBar;
	private TextView nameText;
	private TextView durationText;
	private ImageButton playButton;
	private ImageButton nextButton;
	private ImageButton menuButton;
	private ImageButton bbsButton;
	private ImageButton loopButton;
	
	
	private ImageButton settingsButton;
	private ImageButton cacheButton;
	private ImageButton goodnightButton;
	/**
	 * The list has a header row, so an adapter index is always its list position minus one.
	 */
	XListView listView;
	
	private FeedbackAgent feedbackAgent;
	
	protected PlayerStatusReceiver receiver;
	
	AlbumAdapter adapter;
	List<Album> albums;
	private Album selectedAlbum;
	
	/**
	 * Paging offset sent with each request; onRefresh resets it to 0.
	 */
	long offset = 0;
	/**
	 * While this is true, onRefresh and onLoadMore do nothing, so only one list request starts at
	 * a time.
	 */
	boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_album);
		
		// The receiver is registered here and unregistered in onDestroy, so the two calls must
		// stay paired.
		receiver = new PlayerStatusReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.fm.goodnight.service.download.START");
		iFilter.addAction("com.fm.goodnight.service.download.LOADING");
		iFilter.addAction("com.fm.goodnight.service.download.END");
		iFilter.addAction("com.fm.goodnight.service.download.ERROR");
		iFilter.addAction("com.fm.goodnight.service.download.WAIT");
		iFilter.addAction("com.fm.goodnight.service.download.START");
		registerReceiver(receiver, iFilter);
		
		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.sync();
		
		// initViews must run before onRefresh, which uses listView.
		initViews();
		onRefresh();
	}
	
	Handler handler = new AlbumHandler(this);
	
	/**
	 * The load type is passed to the callback so that it can tell a refresh from a load-more; both
	 * use the current offset.
	 */
	private void loadData(final Constants.LoadDataType dataType){
		new TagByDateRequest().requestByDateTag(offset, "", new AlbumLoadCallback(this, dataType));
	}
	
	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.play_bar_seek_bar);
		nameText = (TextView) findViewById(R.id.play_bar_time_text);
		durationText = (TextView) findViewById(R.id.play_bar_play_time_text);
		playButton = (ImageButton) findViewById(R.id.play_bar_play_image_button);
		
		nextButton = (ImageButton) findViewById(R.id.play_bar_next_image_button);
		menuButton = (ImageButton) findViewById(R.id.play_bar_menu);
		bbsButton = (ImageButton) findViewById(R.id.jy);
		loopButton = (ImageButton) findViewById(R.id.play_bar_loop_image_button);
		goodnightButton = (ImageButton) findViewById(R.id.title_right_image_button_goodnight);
		
		
		playButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		bbsButton.setOnClickListener(this);
		loopButton.setOnClickListener(this);
		goodnightButton.setOnClickListener(this);
		
		settingsButton = (ImageButton) findViewById(R.id.play_bar_setting);
		cacheButton = (ImageButton) findViewById(R.id.title_right_image_button_cache);
		bbsButton = (ImageButton) findViewById(R.id.jy);
		
		settingsButton.setOnClickListener(this);
		cacheButton.setOnClickListener(this);
		bbsButton.setOnClickListener(this);
		
		listView = (XListView) findViewById(R.id.albums_list_view);
		listView.setXListViewListener(this);
		// Pull-to-load starts enabled, and onRefresh enables it again each time.
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		
		adapter = new AlbumAdapter(AlbumActivity.this);
		listView.setAdapter(adapter);
	}
	
	

	@Override
	public void onLoadMore() {
		// The flag is set before the request starts, so a second scroll to the bottom during a
		// load is ignored.
		if(!loading){
			loading = true;
			loadData(Constants.LoadDataType.LOAD);
		}
	}

	@Override
	public void onRefresh() {
		if(!loading){
			loading = true;
			// A refresh restarts paging from the first page and re-enables loading more.
			offset = 0;
			listView.setPullLoadEnable(true);
			loadData(Constants.LoadDataType.REFRESH);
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
		case R.id.title_right_image_button_goodnight:
			openActivity(AlbumGoodnightActivity.class);
			break;
		case R.id.play_bar_setting:
			openActivity(SettingActivity.class);
			break;
		case R.id.play_bar_menu:
			showPlayerDialog();
			break;
		case R.id.play_bar_play_image_button://播放
			// When nothing is queued, play starts the adapter's whole resource list online;
			// otherwise it resumes the current playlist.
			if(playing){
				playButton.setImageResource(R.drawable.play);
				pausePlayback();
			}else{
				playButton.setImageResource(R.drawable.pause);
				
				if(MyApplication.getInstance().getPlayList() == null || 
						MyApplication.getInstance().getPlayList().size() == 0){
					playEntry(adapter.getResourceList(), "on_line", null);
				}else{
					resumePlaying();
				}
			}
			// The flag is flipped after either branch, so it matches the icon just set.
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
			sendLoopMode(loopMode);
			break;
		case R.id.title_right_image_button_cache://下载缓存
			openActivity(AlbumCacheActivity.class);
			cacheButton.setImageResource(R.drawable.foreground_item);
			break;
		case R.id.cancle:
			dismissDialog();
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: position 0 is the header, giving index -1, and the tap is ignored; position 1
		// gives album 0.
		int index = position - 1;
		
		if (index >= adapter.getCount() || index < 0) {
			return;
		}
		
		selectedAlbum = adapter.getAlbum(index);
		// An album without tracks has nothing to open or play.
		if(selectedAlbum.getMusics() == null || selectedAlbum.getMusics().isEmpty()){
			return;
		}
		// More than one track opens the detail screen; otherwise the one track is used directly.
		if(selectedAlbum.getMusics() != null 
				&& selectedAlbum.getMusics().size() > 1){
			Bundle bundle = new Bundle();
			bundle.putSerializable("album", selectedAlbum);
			openActivity(AlbumDetailActivity.class, bundle);	
		}else{
			// A single audio track is played at its index in the adapter's full resource list,
			// found by indexOf.
			ResourceInfo re = selectedAlbum.getMusics().get(0);
			
			// A URL ending in .mp4 is treated as a video, and the whole album is passed to the
			// video screen.
			if(re.getUrl().endsWith(".mp4")){
				//视频
				Bundle bundle = new Bundle();
				bundle.putSerializable("album", selectedAlbum);
				openActivity(VideoDetailActivity.class, bundle);
			}else{
				//歌曲
				playSingle("on_line", adapter.getResourceList().indexOf(re), adapter.getResourceList(), selectedAlbum);
			}
		}
	}
	
	/**
	 * Updates only the visible row of the album with this id. A null progress marks the download
	 * as done by showing 已下载 and hiding the push button.
	 */
	private void updateDownloadProgress(String aid,Integer progress){
		if(adapter == null || listView == null){
			return;
		}
		
		Integer index = adapter.indexOfAlbum(aid);
		
		if(index == null){
			return;
		}
		
		// Rows off screen are skipped; they show the new state when the adapter next draws them.
		int firstVisiblePosition = listView.getFirstVisiblePosition();
		int lastVisiblePosition = listView.getLastVisiblePosition();
		
		// The row of album index sits at list position index+1, behind the header.
		if(index + 1 >= firstVisiblePosition && index < lastVisiblePosition){
			// 列表有头部，子View位置需要加1
			View view = listView.getChildAt(index-firstVisiblePosition+1);
			TextView downloadPercent = (TextView) ViewFinder.findView(view, R.id.download_percent);
			ImageButton downloadPush = (ImageButton) ViewFinder.findView(view, R.id.download_push);
			
			downloadPercent.setText(progress == null ? "已下载" : progress+"%");
			downloadPush.setVisibility(progress == null ? View.INVISIBLE : View.VISIBLE);
		}
	}
	
	@Override
	public void handlePlayerIntent(Intent intent) {
		// The loop mode in the broadcast replaces the local value; 2 means single-track loop, and
		// any other value shows the normal loop icon.
		if("fm.goodnight.service.player.CHANGE".equals(intent.getAction())){
			boolean isPlaying = intent.getBooleanExtra("fm.goodnight.service.player.IS_PLAYING", false);
			loopMode = intent.getIntExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", 0);
			boolean isLoop = loopMode == 2;
			String playModel = intent.getStringExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL");
			
			ResourceInfo res = (ResourceInfo) intent.getSerializableExtra("fm.goodnight.service.player.EXTRA_RES");
			
			// Only online playback marks the adapter row and stores resourceInfo, so tracks played
			// from the offline cache are not highlighted here.
			if(res != null && adapter != null && "on_line".equals(playModel)){
				adapter.setPlayingResource(res);
				resourceInfo = res;
			}
		
			// The track name is cleared when the broadcast carries no resource.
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
			
			// The check on duration avoids division by zero, and the long arithmetic keeps 1000 ×
			// position from overflowing. Example: position 30000 of duration 120000 gives 250.
			if(duration > 0){
				long pos = 1000L * progress / duration;
				progressBar.setProgress((int)pos);
			}
			
			// The buffer percent is scaled by 10 to match thousandths, so 45 becomes 450.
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
		}else if("com.fm.goodnight.service.download.LOADING".equals(intent.getAction())){
			// Progress defaults to 0 when the extra is missing; the row is found through the task
			// resource's album id.
			int progress =intent.getIntExtra("com.fm.goodnight.service.download.EXTRA_PROGRESS", 0);
			DownloadTask downloadTask = 
					(DownloadTask) intent.getSerializableExtra("com.fm.goodnight.service.download.EXTRA_TASK");
			updateDownloadProgress(downloadTask.getResourceInfo().getAlbumId(), progress);
		}else if("com.fm.goodnight.service.download.END".equals(intent.getAction())){
			// A finished download redraws every row and resets the cache button icon, which a tap
			// on the cache button had changed.
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			cacheButton.setImageResource(R.drawable.ic_add);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the home screen and returns false, so the activity stays alive behind it.
		boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// 返回键回到桌面而不是退出
        	Intent intent = new Intent(Intent.ACTION_MAIN);  
	        intent.addCategory(Intent.CATEGORY_HOME);  
	        startActivity(intent);
	        ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event); // 系统处理.
        }
        return ret;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Warns on each resume when a network is up but it is not Wi-Fi.
		if(NetworkUtils.isNetworkAvailable(this)
				&& !NetworkUtils.isWifiConnected(this)
				){
			Toaster.showToast("没有wifi，即将使用流量播放");
		}
	}

	
	
}
