/*
 * Lists albums under a fixed tag in a pull-to-refresh XListView and carries a small player bar
 * whose buttons call the playback helpers inherited from AbstractPlayerActivity. onRefresh and
 * onLoadMore both check the loading flag, then call loadData, which sends a TagByDateRequest with
 * the current offset and an AlbumLoadCallback tagged with the load type. onCreate builds the
 * PlayerStatusReceiver before registerDownloadReceiver registers it for download broadcasts, and
 * onDestroy unregisters it. handlePlayerIntent turns player and download intents into UI changes:
 * icons, track name, progress bars, and per-row download percentages through updateProgress.
 * Tapping an album plays a single-track album at once or opens AlbumDetailActivity for longer
 * ones.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.request.TagByDateRequest;
import com.fm.goodnight.common.Constants.LoadDataType;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.ui.adapter.AlbumAdapter;
import com.fm.goodnight.widget.xlistview.XListView;
import com.fm.goodnight.widget.xlistview.XListViewListener;

import java.io.Serializable;
import java.util.List;

public class AlbumGoodnightActivity extends AbstractPlayerActivity implements AdapterView.OnItemClickListener, XListViewListener{

	XListView albumList;
	AlbumAdapter albumAdapter;
	List<Album> albums;
	
	private ProgressBar progressBar;
	private TextView nameView;//歌曲名
	private TextView durationView;
	private ImageButton playButton;
	private ImageButton prevButton;
	private ImageButton menuButton;
	private ImageButton loopButton;
	private ImageButton bbsButton;
	private ImageButton backButton;
	protected PlayerStatusReceiver receiver;
	
	private Album selectedAlbum;
	
	/**
	 * Paging cursor handed to TagByDateRequest; onRefresh resets it to 0 and onLoadMore reuses the
	 * current value.
	 */
	long offset = 0;
	/**
	 * While true, onRefresh and onLoadMore return without sending a request, so neither can start
	 * a second page request on top of one that set the flag.
	 */
	boolean loading = false;
	
	/**
	 * Fetches one page starting at offset; the type lets AlbumLoadCallback tell a refresh from a
	 * load-more.
	 */
	private void loadData(LoadDataType type){
		new TagByDateRequest().requestByDateTag(offset , "小医生" , new AlbumLoadCallback(this, type));
	}
	
	Handler handler = new AlbumHandler(this);
	
	// 更新列表中某个专辑的下载进度
	private void updateProgress(String albumId, Integer progress){
		// Both are assigned in initViews, so a progress update that arrives before then is
		// dropped.
		if (null == albumAdapter || null == albumList){
			return;
		}
		// indexOfAlbum returns null for an album id not in the list, and then there is nothing to
		// update.
		Integer position = albumAdapter.indexOfAlbum(albumId);
		if(position == null){
			return;
		}
		//获取要更新的item的View  
        int visiblePosition =  albumList.getFirstVisiblePosition();
        int lastPosition = albumList.getLastVisiblePosition();
        // Album position sits at list position position+1, behind the header: only rows in
        // [first visible, last visible] are patched; rows off screen are left alone.
        if(position + 1 < visiblePosition || position >= lastPosition){
        	return;
        }
        // Example: with first visible 3 and last visible 8, album position 4 is list row 5. It
        // passes the range check and is child 4 - 3 + 1 = 2.
        View view = albumList.getChildAt(position-visiblePosition+1);
        TextView progressView = (TextView) ViewFinder.findView(view, R.id.download_percent);
        ImageButton downloadButton = (ImageButton) ViewFinder.findView(view, R.id.download_push);
        // A null progress marks a finished download, so the row shows a fixed finished label and
        // hides its download button. Any number shows as a percentage, e.g. 42 becomes "42%", with
        // the button visible.
        progressView.setText(progress == null ? "已下载" : progress + "%");
        downloadButton.setVisibility(progress == null ? View.INVISIBLE : View.VISIBLE);
	}

	private void registerDownloadReceiver(){
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fm.goodnight.service.download.START");
        intentFilter.addAction("com.fm.goodnight.service.download.LOADING");
        intentFilter.addAction("com.fm.goodnight.service.download.END");
        intentFilter.addAction("com.fm.goodnight.service.download.ERROR");
        intentFilter.addAction("com.fm.goodnight.service.download.WAIT");
        intentFilter.addAction("com.fm.goodnight.service.download.START");
        registerReceiver(receiver, intentFilter);
	}
	
	private void initViews(){
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		nameView = (TextView) findViewById(R.id.musicNameView);
		
		durationView = (TextView) findViewById(R.id.durationView);
    	playButton = (ImageButton) findViewById(R.id.playButton);
    	prevButton = (ImageButton) findViewById(R.id.prevButton);
    	menuButton = (ImageButton) findViewById(R.id.menuButton);
    	bbsButton = (ImageButton) findViewById(R.id.bbsButton);
    	loopButton = (ImageButton) findViewById(R.id.loopButton);
    	playButton.setOnClickListener(this);
    	prevButton.setOnClickListener(this);
    	menuButton.setOnClickListener(this);
    	bbsButton.setOnClickListener(this);
    	loopButton.setOnClickListener(this);
    	
    	bbsButton = (ImageButton) findViewById(R.id.bbsButton);
        bbsButton.setOnClickListener(this);
        
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        
        albumList = (XListView) findViewById(R.id.xListView);
        albumList.setOnItemClickListener(this);
        albumList.setPullLoadEnable(true);
        albumList.setXListViewListener(this);
        albumList.setOnItemClickListener(this);
        albumAdapter = new AlbumAdapter(this);
        albumList.setAdapter(albumAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView; Android throws if it is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.album_goodnight_activity);
		// The receiver must exist before registerDownloadReceiver passes it to registerReceiver,
		// and this same instance is unregistered in onDestroy.
		receiver = new PlayerStatusReceiver(this);
		registerDownloadReceiver();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 of the XListView is its header, so list position 1 maps to album 0.
		selectedAlbum = albumAdapter.getAlbum(position -1);//注意需要减一
		// An album without tracks has nothing to play.
		if (null == selectedAlbum.getMusics() || selectedAlbum.getMusics().isEmpty()){
			return;
		}
		// With exactly one track, playSingle gets the adapter's full resource list and that
		// track's index in it. An album with, say, three tracks is instead sent to
		// AlbumDetailActivity as the Serializable "album" extra.
		if (null == selectedAlbum.getMusics() || selectedAlbum.getMusics().size() <= 1){
			playSingle("on_line", albumAdapter.getResourceList().indexOf(selectedAlbum.getMusics().get(0)), albumAdapter.getResourceList(), selectedAlbum);
		}else{
			Bundle bundle = new Bundle();
			bundle.putSerializable("album", selectedAlbum);
			openActivity(AlbumDetailActivity.class,bundle);
		}
	}

	// 处理业务逻辑.
	@Override
	public void handlePlayerIntent(Intent intent) {
		// On a state change, the play/pause icon and playing flag follow IS_PLAYING. Loop mode 2
		// shows the single-loop icon and any other value shows the plain loop icon. The playing
		// resource is marked in the adapter only for online playback.
		if("fm.goodnight.service.player.CHANGE".equals(intent.getAction())){
			boolean isPlaying = intent.getBooleanExtra("fm.goodnight.service.player.IS_PLAYING", false);
			loopMode = intent.getIntExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", 0);
			boolean isLoop = loopMode == 2;
			String playType = intent.getStringExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL");
			
			Serializable serializable = intent.getSerializableExtra("fm.goodnight.service.player.EXTRA_RES");
			// A missing resource extra leaves the track name empty rather than failing.
			ResourceInfo res = (serializable == null) ? null : (ResourceInfo) serializable;
			
			if(null != res && null != albumAdapter && "on_line".equals(playType)){
				albumAdapter.setPlayingResource(res);
			}
			nameView.setText(res == null ? "" : res.getName());
			
			if (!isPlaying) {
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
			int bufferProgress = intent.getIntExtra("fm.goodnight.service.player.BUFFER_PERCENT", 0);
			int currentPlayPos = intent.getIntExtra("fm.goodnight.service.player.POSITION", 0);
			// A zero duration is skipped so the division below cannot divide by zero; the bar then
			// keeps its last value.
			if (duration > 0) {
				// Progress is in thousandths of the track and is computed in long so that position
				// times 1000 cannot overflow int. For example, position 90000 of duration 360000
				// gives 90000 * 1000 / 360000 = 250.
				long pos = currentPlayPos * 1000L / duration;
				progressBar.setProgress((int) pos );
			}
			// The buffer percentage (0 to 100) is multiplied by ten to share that thousandths
			// scale, so 40 becomes 400.
			progressBar.setSecondaryProgress(bufferProgress * 10);
		}else if("fm.goodnight.service.player.CLOSE".equals(intent.getAction())){
			playButton.setImageResource(R.drawable.play);
			setPlaying(false);
		}else if("fm.goodnight.service.player.BUFFERING".equals(intent.getAction())){
			//buffering
		}else if ("fm.goodnight.service.player.PREPARED".equals(intent.getAction())){
			int duration = intent.getIntExtra("fm.goodnight.service.player.DURATION", 0);
			durationView.setText(ErrorCodeUtil.formatDuration(duration));
			//prepared
		}else if ("fm.goodnight.service.player.ERROR".equals(intent.getAction())){
			Toaster.showToast("播放出错！");
			playButton.setImageResource(R.drawable.play);
			setPlaying(false);
			//error prepare
		}else if ("fm.goodnight.service.player.ERROR_LOAD_DATA".equals(intent.getAction())){
			//error get play info
			playButton.setImageResource(R.drawable.play);
			setPlaying(false);
		}else if("com.fm.goodnight.service.download.LOADING".equals(intent.getAction())){
			int progress = intent.getIntExtra("com.fm.goodnight.service.download.EXTRA_PROGRESS", 0);
			DownloadTask task = (DownloadTask) intent.getSerializableExtra("com.fm.goodnight.service.download.EXTRA_TASK");
			// The row to patch is found through the downloaded resource's album id.
			updateProgress(task.getResourceInfo().getAlbumId(), progress);
		}
		else if("com.fm.goodnight.service.download.END".equals(intent.getAction())){
			if(null != albumAdapter){
				// A finished download redraws every row from adapter data instead of patching one
				// row in place.
				albumAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Warns only when a network is up but it is not Wi-Fi; with no network at all, nothing is
		// shown.
		if (NetworkUtils.isNetworkAvailable(this)&& !NetworkUtils.isWifiConnected(this)) {
			Toaster.showLongToast("没有wifi，即将使用流量播放");
		}
	}

	// 按键事件.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		// 通用的FMPlayerService 的播放按钮.
		case R.id.playButton: {
			// playing comes from the base class. The icon is switched before the call, and the
			// flag is flipped after the branch at the end of this case.
			if (playing) {
				playButton.setImageResource(R.drawable.play);
				pausePlayback();
			} else {
				playButton.setImageResource(R.drawable.pause);
				// With no shared play list yet, playback starts fresh from the adapter's resources
				// in online mode; otherwise the existing list is resumed.
				if (MyApplication.getInstance().getPlayList() == null || MyApplication.getInstance().getPlayList().size()==0) {
					playEntry(albumAdapter.getResourceList(), "on_line", null);
				} else {
					resumePlaying();
				}
			}
			playing = !playing;
			break;
		}
		case R.id.nextButton:
			playNext();
			break;
		case R.id.prevButton:
			playPrevious();
			break;
		case R.id.menuButton:
			showPlayerDialog();
			break;
		case R.id.bbsButton:
			openActivity(BBSMainActivity.class);
			break;
		case R.id.loopButton:
			// The icon is chosen from the old loop mode (0 or 2), so it shows the mode being switched
			// to.
			loopButton.setImageResource((loopMode == 2 ? R.drawable.loop
					: R.drawable.singleloop));
			// Flips between 0 and 2 only (e.g. 2 becomes 0) and sends the new value to the player.
			loopMode = loopMode == 2 ? 0 : 2;
			sendLoopMode(loopMode);
			break;
			
		case R.id.exitItem:
			dismissDialog();
			break;
		case R.id.settingButton:
			openActivity(SettingActivity.class);
			break;
		case R.id.albumCacheButton:
			openActivity(AlbumCacheActivity.class);
			break;
		}
	}

	@Override
	public void onRefresh() {
		if(loading){
			return;
		}
		loading = true;
		// A refresh restarts paging from offset 0 and turns load-more back on.
		offset = 0;
		albumList.setPullLoadEnable(true);
		loadData(LoadDataType.REFRESH);
	}

	@Override
	public void onLoadMore() {
		if(loading){
			return;
		}
		loading = true;
		loadData(LoadDataType.LOAD);
	}
	
}
