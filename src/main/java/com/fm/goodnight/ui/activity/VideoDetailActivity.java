/*
 * Plays the first resource of an album passed in the intent as video, with play and pause,
 * download controls and a share dialog. onCreate reads the album, registers a download broadcast
 * receiver and builds the views. Once the surface exists, initPlayer creates the MediaPlayer,
 * starts a progress thread and prepares asynchronously from a cached local file when one exists,
 * otherwise from the resource URL. onPrepared marks the player prepared, requests album details
 * and starts playback. The flags prepared, playing, pausedWhilePlaying, started and completed are
 * shared by the click handler, lifecycle methods and player callbacks, and most player calls
 * synchronize on the activity.
 */
package com.fm.goodnight.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.AnalyticsHelper;
import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.ResourceInfoCache;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.request.AlbumDetailRequest;
import com.fm.goodnight.service.FMDownloadService;
import com.fm.goodnight.share.ShareContent;
import com.fm.goodnight.share.ShareHelper;
import com.fm.goodnight.util.DeviceUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A single instance serves as the listener for every player event, surface event and click on this
 * screen, so all of them read and write the same flags.
 */
public class VideoDetailActivity extends BaseActivity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback,
		View.OnClickListener {
	private static final String TAG = "VideoDetailActivity";

	/**
	 * Set true in onCreate and false in onDestroy.
	 */
	boolean active;

	private TextView titleText;
	private ImageButton playButton;
	private SurfaceHolder surfaceHolder;
	private TextView preparingText;
	private MediaPlayer mediaPlayer;
	private Album album;
	/**
	 * True from onPrepared until a stop, an error or a pause without a resource; start, seek, stop
	 * and pause only touch the player while it is true.
	 */
	private boolean prepared = false;
	/**
	 * Set when pausePlayback pauses the player and cleared when startPlayer starts it; onResume
	 * and the play button use it to resume instead of preparing again.
	 */
	private boolean pausedWhilePlaying = false;
	/**
	 * Follows the play button's state; initPlayer sets it true before preparation has finished.
	 */
	private boolean playing = false;
	/**
	 * Set once start has been called; onDestroy uses it to choose how to release the player.
	 */
	private boolean started = false;
	/**
	 * Last buffering percent the player reported; stopPlayer resets it to 0 and sendProgress
	 * passes it on.
	 */
	private int bufferPercent = 0;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Receives the progress messages that sendProgress builds.
	 */
	private Handler handler = new VideoProgressHandler(this);
	private ImageButton moreButton;
	private ImageButton downloadButton;
	private ImageButton cancelDownloadButton;
	private ImageButton backButton;
	private Thread progressThread;
	/**
	 * Set by onCompletion and cleared by onError.
	 */
	private boolean completed = false;
	private TextView downloadStatus;
	protected VideoBroadcastReceiver downloadReceiver;
	private ResourceInfo resource;
	private DownloadTask downloadTask;
	private SurfaceView surfaceView;
	int screenWidth;
	ProgressBar progressBar;
	protected ShareHelper shareHelper;
	private ShareContent shareInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mediaplayer_2);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

		// Keeps the screen on while the video plays. It is acquired in onResume and released in
		// onPause. ON_AFTER_RELEASE lets the screen stay lit a little longer after release.
		wakeLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE),
				TAG);

		active = true;
		album = (Album) getIntent().getSerializableExtra("album");
		// Finishing early skips the receiver, download task and views, so onDestroy guards
		// downloadReceiver with a null check. The wake lock has already been created at this
		// point.
		if (album == null) {
			finish();
			return;
		}
		if (album.getMusics() == null || album.getMusics().size() == 0) {
			finish();
			return;
		}
		// Only the first resource of the album is played, downloaded and shared.
		this.resource = album.getMusics().get(0);
		this.downloadTask = new DownloadTask(this.resource, album);
		downloadReceiver = new VideoBroadcastReceiver(this);
		registerDownloadReceiver();
		this.screenWidth = DeviceUtil.getScreenWidth(this);
		initViews();
		initShareContent();
	}

	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		playButton = (ImageButton) findViewById(R.id.play_btn);
		playButton.setOnClickListener(this);
		preparingText = (TextView) findViewById(R.id.preparing_text);
		moreButton = (ImageButton) findViewById(R.id.more_btn);
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(resource.getName());

		downloadButton = (ImageButton) findViewById(R.id.download_btn);
		cancelDownloadButton = (ImageButton) findViewById(R.id.cancel_download_btn);
		downloadStatus = (TextView) findViewById(R.id.download_status);
		downloadButton.setOnClickListener(this);
		cancelDownloadButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		// Three states: already downloaded shows a fixed status, queued shows waiting with a
		// cancel button, otherwise only the download button shows.
		if (isDownloaded(this.resource)) {
			downloadButton.setVisibility(View.GONE);
			downloadStatus.setVisibility(View.VISIBLE);
			downloadStatus.setText("已下载");
			cancelDownloadButton.setVisibility(View.GONE);
		} else {
			if (MyApplication.getInstance().isInDownloadQueue(resource)) {
				downloadButton.setVisibility(View.GONE);
				downloadStatus.setVisibility(View.VISIBLE);
				downloadStatus.setText("等待下载");
				cancelDownloadButton.setVisibility(View.VISIBLE);
			} else {
				downloadStatus.setText("");
				downloadStatus.setVisibility(View.GONE);
				downloadButton.setVisibility(View.VISIBLE);
				cancelDownloadButton.setVisibility(View.GONE);
			}
		}

		surfaceView = (SurfaceView) findViewById(R.id.video_surface);
		surfaceHolder = surfaceView.getHolder();
		// The player is created only when this holder reports a surface, in surfaceCreated.
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * A resource counts as downloaded if its own flag says so, or if at least one cache row has
	 * its id.
	 */
	private boolean isDownloaded(ResourceInfo resourceInfo) {
		if (resourceInfo.getIsDownloaded()) {
			return true;
		}
		long count = GreenDao.build(ResourceInfoCache.class, this)
				.eq(ResourceInfoCacheDao.Properties.Id, resourceInfo.getId())
				.count();
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On the first resume mediaPlayer is still null, because the surface has not been created
		// yet.
		if (pausedWhilePlaying && (mediaPlayer != null)) {
			resumePlayback();
		}
		if (wakeLock != null) {
			if (!wakeLock.isHeld()) {
				wakeLock.acquire();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logDebug(TAG, "Service exitin   onDestroy");
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
		stopPlayer();
		active = false;
		synchronized (this) {
			// Locks on the activity, like the synchronized player methods, so no other player call
			// runs during the release.
			if (mediaPlayer != null) {
				// A player that was started is released. Otherwise its listeners are detached
				// first, so no callback reaches this activity afterwards, and it is released too.
				if (started) {
					mediaPlayer.release();
				} else {
					mediaPlayer.setOnBufferingUpdateListener(null);
					mediaPlayer.setOnCompletionListener(null);
					mediaPlayer.setOnErrorListener(null);
					mediaPlayer.setOnInfoListener(null);
					mediaPlayer.setOnPreparedListener(null);
					mediaPlayer.setOnSeekCompleteListener(null);
					mediaPlayer.release();
				}
				mediaPlayer = null;
			}
		}
		if (wakeLock != null) {
			try {
				// onPause has released the lock already (or onResume never acquired it, if onCreate
				// finished early), and releasing an unheld wake lock throws. The catch absorbs that.
				wakeLock.release();
			} catch (Exception e) {
				Logger.logException(TAG, "RuntimeException:", e);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// playing is left true, so the button state still matches once onResume resumes through
		// pausedWhilePlaying.
		if (playing && (mediaPlayer != null)) {
			pausePlayback(false);
		}
		// onResume takes it again.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	private synchronized void pausePlayback(boolean closed) {
		Logger.logError(TAG, "pause");
		if (prepared) {
			// Without a resource the player is stopped instead of paused
			if (this.resource == null) {
				prepared = false;
				mediaPlayer.stop();
			} else {
				mediaPlayer.pause();
				pausedWhilePlaying = true;
			}
		}
	}

	/**
	 * A prepared player is simply started again; otherwise the resource is prepared again and
	 * plays from the start.
	 */
	private void resumePlayback() {
		if (this.resource != null) {
			if (prepared) {
				startPlayer();
			} else {
				startPlayback();
			}
		}
	}

	/**
	 * Errors from preparing are printed and not rethrown, so the player stays unprepared and
	 * playback does not begin. The return value is false on every path.
	 */
	private boolean startPlayback() {
		if (this.resource != null) {
			try {
				preparePlayback(resource.getUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private void preparePlayback(String resourceUrl) throws IOException {
		String mediaUrl = null;
		
		Logger.logError(TAG, "playNew");
		
		synchronized (this) {

			mediaUrl = resourceUrl;
			Logger.logError(TAG, "listening to " + mediaUrl);

			// A cached file path is used in place of the URL, so a downloaded video plays offline.
			File cached = findCachedFile(mediaUrl);
			String filePath = mediaUrl;
			if (cached != null) {
				filePath = cached.getAbsolutePath();
			} else {
				Logger.logError(TAG, "在线播放");
			}

			Logger.logError(TAG, "reset: " + filePath);
			// reset brings the player back to its idle state from any state, which setDataSource
			// requires, so playing again after a stop or an error works.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			Logger.logError(TAG, "Preparing: " + filePath);
			// prepareAsync returns at once; playback begins later, in onPrepared.
			mediaPlayer.prepareAsync();
			Logger.logError(TAG, "Waiting for prepare");
		}
	}

	private File findCachedFile(String mediaUrl) {
		return queryCachedFile(mediaUrl);
	}

	/**
	 * Looks up the cache row by URL; a row whose file no longer exists on disk gives null, and the
	 * video is then streamed.
	 */
	private File queryCachedFile(String mediaUrl) {
		ResourceInfoCache info = GreenDao
				.build(ResourceInfoCache.class, this)
				.eq(ResourceInfoCacheDao.Properties.Url, mediaUrl).findOne();
		if (info == null) {
			return null;
		}

		File file = new File(info.getPath());
		if (file.exists()) {
			return file;
		} else {
			return null;
		}
	}

	private synchronized void stopPlayer() {
		Logger.logError(TAG, "stop");
		bufferPercent = 0;
		// After stop the player must be prepared again before it can start, so prepared is cleared
		// with it.
		if (prepared) {
			prepared = false;
			playing = false;
			playButton.setImageResource(R.drawable.btn_playing);
			mediaPlayer.stop();
		}
	}

	/**
	 * completed makes the next play-button press seek a prepared player to 0 instead of preparing
	 * again.
	 */
	public void onCompletion(MediaPlayer mp) {
		playing = false;
		completed = true;
		playButton.setImageResource(R.drawable.btn_play);
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		this.bufferPercent = percent;
	}

	/**
	 * A completed seek triggers onSeekComplete, which starts playback; this is how a finished
	 * video replays.
	 */
	private synchronized void seekTo(int seekTo) {
		if (prepared) {
			mediaPlayer.seekTo(seekTo);
		}
	}

	public void onPrepared(MediaPlayer mp) {
		Logger.logError(TAG, "Prepared");
		synchronized (this) {
			// A null player here means onDestroy has released it, so nothing is marked prepared.
			if (mediaPlayer != null) {
				// Each preparation issues one album request, including a preparation that follows
				// an error or a stop.
				this.requestPlayCount();
				prepared = true;
				preparingText.setVisibility(View.GONE);
			}
		}
		// Runs outside the lock; startPlayer checks prepared again, so nothing starts after a
		// release.
		startPlayer();
	}

	/**
	 * The response goes to a VideoPlayCountCallback tied to this activity.
	 */
	private void requestPlayCount() {
		if (resource != null) {
			// The album this screen plays the resource of.
			Album album = this.album;
			if (album != null) {
				new AlbumDetailRequest().requestAlbum(album.getId(),
						new VideoPlayCountCallback(this));
			}
		}
	}

	private synchronized void startPlayer() {
		if (prepared && resource != null) {
			Logger.logError(TAG, "play " + resource.getId());
			mediaPlayer.start();
			Logger.logInfo(TAG, "mMediaPlayer.getDuration() ===" + mediaPlayer.getDuration());
			pausedWhilePlaying = false;
			started = true;
		} else {
			Logger.logInfo(TAG, "play - not prepared");
		}
	}

	public void onSeekComplete(MediaPlayer mp) {
		Logger.logError(TAG, "Seek complete");
		// Every completed seek starts playback, whatever triggered it.
		startPlayer();
	}

	/**
	 * Returning false lets MediaPlayer also call onCompletion, which sets completed again;
	 * prepared stays false, so the next press prepares anew. The button returns to the play icon,
	 * but playing is set false only here and not toggled.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra) {
		showPlayerError(what, extra);
		prepared = false;
		playing = false;
		completed = false;
		playButton.setImageResource(R.drawable.btn_play);
		return false;
	}

	private void showPlayerError(int what, int extra) {
		Map<String, String> map = new HashMap<String, String>();
		// what and extra are joined with a comma; for example, what 1 and extra -110 give
		// "1,-110".
		map.put("errorCode", what + "," + extra);
		AnalyticsHelper
				.onEvent(this, "event_video_player_error", map, 1);
	}

	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		// A surface made again when the screen comes back shows the player that is already there.
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(surfaceholder);
			return;
		}
		initPlayer();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {

	}

	void handleDownloadIntent(Intent intent) {
		// Only progress and end broadcasts change the view; the other registered actions are
		// received but ignored here. A progress extra of 42 shows "42%", and a missing extra shows
		// "0%".
		if ("com.fm.goodnight.service.download.LOADING".equals(intent.getAction())) {
			int progress = intent.getIntExtra(
					"com.fm.goodnight.service.download.EXTRA_PROGRESS", 0);
			downloadStatus.setText(progress + "%");
		} else if ("com.fm.goodnight.service.download.END"
				.equals(intent.getAction())) {
			downloadButton.setVisibility(View.GONE);
			cancelDownloadButton.setVisibility(View.GONE);
			downloadStatus.setText("已下载");
		}
	}

	/**
	 * The receiver registered here is unregistered in onDestroy.
	 */
	private void registerDownloadReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.fm.goodnight.service.download.START");
		filter.addAction("com.fm.goodnight.service.download.LOADING");
		filter.addAction("com.fm.goodnight.service.download.END");
		filter.addAction("com.fm.goodnight.service.download.ERROR");
		filter.addAction("com.fm.goodnight.service.download.WAIT");
		filter.addAction("com.fm.goodnight.service.download.START");
		registerReceiver(downloadReceiver, filter);
	}

	private void initPlayer() {
		// The progress thread starts before the player exists; sendProgress checks for a null or
		// unprepared player, so early ticks post nothing.
		progressThread = new VideoProgressThread(this);
		progressThread.start();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setDisplay(surfaceHolder);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnVideoSizeChangedListener(this);
		// playing is set true before preparation finishes, so the button shows the pause icon
		// while the video loads.
		playing = true;
		playButton.setImageResource(R.drawable.btn_playing);
		startPlayback();
	}

	final void sendProgress() {
		// The bundle carries duration and position in milliseconds, as MediaPlayer reports them,
		// plus the last buffer percent.
		if (mediaPlayer != null && prepared) {
			int duration = mediaPlayer.getDuration();
			int seekToPosition = mediaPlayer.getCurrentPosition();
			Message message = handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("duration", duration);
			bundle.putInt("seekToPosition", seekToPosition);
			bundle.putInt("percent", bufferPercent);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.play_btn: {
			if (playing) {
				playButton.setImageResource(R.drawable.btn_play);
				pausePlayback(false);
			} else {
				playButton.setImageResource(R.drawable.btn_playing);
				// After a pause, including one from onPause, playback resumes rather than
				// restarting.
				if (pausedWhilePlaying) {
					resumePlayback();
				} else {
					// A player that an error left unprepared is prepared again instead.
					if (completed && prepared) {
						seekTo(0);
					} else {
						startPlayback();
					}
				}
			}
			// The flag is toggled after either branch, so it always ends up matching the icon just
			// set.
			playing = !playing;
			break;
		}
		case R.id.download_btn: {
			// The download service takes the task; the waiting status stays until progress
			// broadcasts replace it.
			startDownload(downloadTask);
			downloadStatus.setText("等待下载");
			downloadButton.setVisibility(View.INVISIBLE);
			downloadStatus.setVisibility(View.VISIBLE);
			
			cancelDownloadButton
					.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.cancel_download_btn: {
			// Sends the same task to the download service with a pause action and returns the
			// controls to their initial state.
			pauseDownload(downloadTask);
			downloadButton.setVisibility(View.VISIBLE);
			downloadStatus.setVisibility(View.INVISIBLE);
			cancelDownloadButton
					.setVisibility(View.INVISIBLE);
			break;
		}
		case R.id.btn_back: {
			finish();
			break;
		}
		case R.id.more_btn: {
			showMoreMenu();
			break;
		}
		// Share actions do nothing while shareHelper is null, but the dialog is dismissed either
		// way. ShareHelper has no Facebook, Google+ or Tumblr target: those only close the dialog.
		case R.id.share2_facebook:
		case R.id.share2_google_plus:
		case R.id.share2_tumblr: {
			dismissDialog();
			break;
		}
		case R.id.share2_weibo: {
			if (shareHelper != null) {
				shareHelper.shareToWeibo();
			}
			dismissDialog();
			break;
		}
		case R.id.share2_wechat: {
			if (shareHelper != null) {
				shareHelper.shareToWechat(false);
			}
			dismissDialog();
			break;
		}
		case R.id.btn_cancel: {
			dismissDialog();
			break;
		}
		default: {
			break;
		}
		}
	}

	protected void initShareContent() {
		// shareHelper is created only when both album and resource exist; otherwise the share
		// buttons only close the dialog.
		if (album != null) {
			if (resource != null) {
				shareInfo = new ShareContent();
				shareInfo.setTitle(resource.getName());
				shareInfo.setImageUrl(album.getDetailImg());
				shareInfo.setId(resource.getId());
				shareHelper = new ShareHelper(this, this.shareInfo);
			}
		}
	}

	private void startDownload(DownloadTask task) {
		Intent intent = new Intent(this, FMDownloadService.class);
		intent.setAction("com.fm.goodnight.service.download.START");
		intent.putExtra("com.fm.goodnight.service.download.EXTRA_TASK", task);
		startService(intent);
	}

	private void pauseDownload(DownloadTask task) {
		Intent intent = new Intent(this, FMDownloadService.class);
		intent.setAction("com.fm.goodnight.service.download.DOWNLOAD_PAUSE");
		intent.putExtra("com.fm.goodnight.service.download.EXTRA_TASK", task);
		startService(intent);
	}

	protected void showMoreMenu() {
		// Each button in the dialog routes back to onClick on this activity, which handles the
		// share and cancel ids.
		View contentView = getLayoutInflater().inflate(
				R.layout.alert_dialog_share2, null);
		contentView.findViewById(R.id.share2_weibo).setOnClickListener(this);
		contentView.findViewById(R.id.share2_wechat).setOnClickListener(this);
		contentView.findViewById(R.id.share2_facebook).setOnClickListener(this);
		contentView.findViewById(R.id.share2_google_plus).setOnClickListener(
				this);
		contentView.findViewById(R.id.share2_tumblr).setOnClickListener(this);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
		showViewDialog(contentView, R.style.album_detail_dialog);
	}

}
