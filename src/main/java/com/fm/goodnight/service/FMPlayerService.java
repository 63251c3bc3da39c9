/*
 * A foreground service that plays a queue of ResourceInfo items with one MediaPlayer and reports
 * its state through broadcasts. onStartCommand queues each intent and its start id for a worker
 * HandlerThread, and handleIntent dispatches on the action. Starting an item runs
 * pollNextResource, which consumes a working playlist copied from MyApplication, then
 * startPlayingUrl, which prefers a cached file and calls prepareAsync. onPrepared then sets
 * prepared, and startPlayback starts the player only with audio focus. The prepared, pause and
 * started flags are shared by player callbacks, the worker thread and the tick methods, and
 * several methods that touch the player are synchronized on the service. A sleep timer in
 * onPlaybackTick fades the volume and stops the service once the close time passes.
 */
package com.fm.goodnight.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import com.fm.goodnight.R;
import com.fm.goodnight.request.AlbumDetailRequest;
import com.fm.goodnight.request.DetailByIdRequest;
import com.fm.goodnight.common.AnalyticsHelper;
import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.ResourceInfoCache;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.TimeCallback;
import com.fm.goodnight.util.AudioManagerProxy;
import com.fm.goodnight.util.SharedPrefs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

/**
 * 当前正在播放的音频
 * 当前可用的播放列表 "now playing"
 * 播放的模式（顺序播放、随机播放、单曲循环）
 * 播放的控制（播放，下一首，上一首，暂停，跳转）
 * 播放的状态（播放状态，暂停状态，正在缓冲状态，当前播放位置）
 */
public class FMPlayerService extends Service implements OnBufferingUpdateListener,
		OnCompletionListener, OnErrorListener, OnInfoListener, OnPreparedListener,
		OnSeekCompleteListener,TimeCallback{
	static final String TAG = FMPlayerService.class.getName();
	/**
	 * Created in onCreate with this service as every listener; released and set to null in
	 * onDestroy.
	 */
	private MediaPlayer	  mediaPlayer;
	/**
	 * Last percent from onBufferingUpdate, sent in each UPDATE broadcast; stopPlayback sets it
	 * back to 0.
	 */
	private int 		  bufferPercent;
	private  int 		    defaultMode = 1;
	/**
	 * Working queue: pollNextResource removes each item it plays, so it shrinks as tracks play and
	 * getPlaylist refills it from MyApplication.
	 */
	private List<ResourceInfo> playlist 		= new ArrayList<ResourceInfo>();
	
	
	private List<ResourceInfo> playlistBackup  = new ArrayList<ResourceInfo>();
	/**
	 * Item now loaded in the player; when a new one is taken from the playlist, this one goes onto
	 * previousStack.
	 */
	private ResourceInfo currentResource;
	/**
	 * History for PLAYPREVIOUS, popped by pollNextResource; stepping back does not push the item
	 * being left.
	 */
	private Stack<ResourceInfo> previousStack  = new Stack<ResourceInfo>();
	/**
	 * True from onPrepared until stopPlayback, onError or a pause with no current item clears it;
	 * the player calls guarded by it run only on a loaded player.
	 */
	private boolean 		    prepared 		   =  false;
	/**
	 * Set once startPlayback has started the player; onDestroy clears the listeners before release
	 * only while it is still false.
	 */
	private boolean 	  		started 		   =  false;
	private  int 		 		index   		   =  0;
	/** 当前播放在列表中的位置. */
	private  int 				playlistIndex      =  0;
	/** alive.           */
	boolean 			alive;

	private boolean 			destroyed =  false;
	/** playmode */
	private String playMode;
	/** workerLooper. */
	private Looper 		  workerLooper;
	/** workerHandler. */
	private PlayerHandler   workerHandler;
	/** startId. */
	int 					startId;
	/**
	 * Written by PhoneCallListener: set when a ringing or active call pauses playback, cleared
	 * when the line goes idle and playback restarts three seconds back.
	 */
	boolean 					interruptedByCall =  false;
	/** lastAction. */
	private String 				lastAction;
	/** savedVolume. */
	private int 				savedVolume;
	/** telephonyManager. */
	private TelephonyManager 	telephonyManager;
	private Thread 		  progressThread;
	/** statusIntent. */
	private Intent 				statusIntent;
	/**
	 * Ticks counted while playing, compared against MyApplication's close time; onTimeChanged sets
	 * it to -1 so the next playing tick brings it to 0.
	 */
	private long 				elapsedTicks;
	/**
	 * Set when pausePlayback pauses a current item and cleared by startPlayback; while set,
	 * PLAY_ENTRY resumes instead of starting the queue over.
	 */
	private boolean			 	pause =  false;
	/** loop mode                   0 顺序播放,1 随机播放,2 单曲循环. */
	private int 				loopMode;
	/** 从MyApplication导入时播放列表的大小. */
	private int 				playlistSize = 0;
	/** phoneListener. */
	private PhoneStateListener  phoneListener;

	private AudioManagerProxy audioFocusManager;

	/**
	 * Context for the service intents behind the notification buttons.
	 */
	private Context baseContext;

	public static final int iconIds[] = {
			R.drawable.play3,
			R.drawable.play2,
			R.drawable.play
			};
	
	@Override
	public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
		Logger.logDebug(TAG, "onInfo(" + what + ", " + extra + ")");
		// False tells MediaPlayer the info event was not handled; it is only logged.
		return false;
	}

	@Override
	public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
		Logger.logError(TAG, "onBufferingUpdate =" + percent);
		if (prepared) {
		}
		// Only the latest percent is kept; broadcastProgress sends it out.
		bufferPercent = percent;

	}
	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public void onCompletion(final MediaPlayer mp) {
		Logger.logDebug(TAG, "onComplete()");
		synchronized(this) {
			// When unprepared, for instance after onError has reset the player, completion is only
			// logged and nothing advances.
			if (!prepared) {
				Logger.logDebug(TAG,
							"MediaPlayer refused to play current item. Bailing on prepare.");
			} else {
				// Loop mode 2 replays the same item through startPlayingUrl, so it is prepared
				// again and BUFFERING and CHANGE go out again; modes 0 and 1 move on in
				// onTrackFinished.
				if(2==loopMode && currentResource!=null)
				{
					//单曲循环
					try {
						startPlayingUrl(currentResource.getUrl());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{
					//其他播放模式
					onTrackFinished();
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		alive    = true;
		destroyed = false;
		elapsedTicks =0;
		baseContext = getBaseContext();
		// Lets onTimeChanged restart the sleep timer; onDestroy unregisters it.
		MyApplication.getInstance().register(TimeCallback.class,this);
		
		// A bare notification with id 1 puts the service in the foreground until
		// updateNotification replaces it under the same id.
		final Notification notification = new Notification();
		notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		startForeground(1, notification);

		// pump UI updates out
		progressThread = new ProgressThread(this);
		progressThread.start();

		// media player
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);

		// audio management
		audioFocusManager = new AudioManagerProxy(getApplicationContext());
		// Starts at the maximum volume; onPlaybackTick overwrites it with the current volume at
		// the half-way tick.
		savedVolume = audioFocusManager.getMaxVolume();

		// cellular telephony
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new PhoneCallListener(this);
		// PhoneCallListener pauses playback on a ringing or active call and resumes it when the
		// line goes idle.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		// Worker thread handler.
		final HandlerThread workerThread = 
			new HandlerThread("PlaybackService:WorkerThread");
		workerThread.start();
		workerLooper = workerThread.getLooper();
		workerHandler = new PlayerHandler(this, workerLooper);
	}

	private File getCachedFile(String url) {
		return lookupCacheFile(url);
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logDebug(TAG,"Service exitin   onDestroy");
		MyApplication.getInstance().unregister(TimeCallback.class,this);
		// Releases audio focus and stops a prepared player before it is released below.
		stopPlayback();
		alive = false;
		synchronized(this) {
			// Holding the monitor keeps the synchronized player methods from running while the
			// player is released and nulled; onPrepared checks for null under the same lock.
			if (mediaPlayer != null) {
				if (started) {
				  mediaPlayer.release();
				} else {
					mediaPlayer.setOnBufferingUpdateListener(null);
					mediaPlayer.setOnCompletionListener(null);
					mediaPlayer.setOnErrorListener(null);
					mediaPlayer.setOnInfoListener(null);
					mediaPlayer.setOnPreparedListener(null);
					mediaPlayer.setOnSeekCompleteListener(null);
					// A player that never started holds its native resources all the same.
					mediaPlayer.release();
				}
				mediaPlayer = null;
			}
		}
		// Quitting the looper drops intents still waiting for the worker thread.
		workerLooper.quit();
		stopForeground(true);
		// broadcast closed
		sendBroadcast(new Intent("fm.goodnight.service.player.CLOSE"));
		// Stops call-state callbacks so PhoneCallListener no longer drives a destroyed service.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.logDebug(TAG, "onError(" + what + ", " + extra + ")");
		// The analytics event gets the code pair as text: what 101 and extra 2 become "101,2".
		reportError(what, extra);
		synchronized(this) {
			if (!prepared) {
				Logger.logDebug(TAG,
						"MediaPlayer refused to play current item. Bailing on prepare.");
			}
		}
		// reset returns the player to idle so the next startPlayingUrl can set a new data source;
		// prepared is cleared first so guarded calls leave the player alone.
		prepared = false;
		mediaPlayer.reset();
		Intent errorIntent = new Intent("fm.goodnight.service.player.ERROR");
		// The extra is the ordinal of Playback, which is 1.
		errorIntent.putExtra("fm.goodnight.service.player.ERROR",PLAYBACK_SERVICE_ERROR.Playback.ordinal());
		sendBroadcast(errorIntent);
		// Returning true marks the error handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	private void reportError(int what, int extra) {
		StringBuilder b = new StringBuilder();
		b.append(what).append(",").append(extra);
		Map<String,String> eventMap = new HashMap<String, String>();
		eventMap.put("errorCode", b.toString());
		AnalyticsHelper.onEvent(this, "event_audio_player_error", eventMap,1);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.logError(TAG, "Prepared");
		synchronized(this) {
			if (mediaPlayer != null) {
				// Sends a request only for a current item whose id is not "0" and only when there
				// is a current album.
				requestPlayCount();
				prepared = true;
				statusIntent = new Intent("fm.goodnight.service.player.PREPARED");
				statusIntent.putExtra("isPrepared", prepared);
				//这里记录歌曲的总时长
				statusIntent.putExtra("fm.goodnight.service.player.DURATION",
						mp.getDuration());
				sendBroadcast(statusIntent);
			}
		}
		// Called outside the lock; startPlayback takes it again and starts only with audio focus,
		// so a refusal leaves the item prepared but not playing.
		beginPlayback();
	}
	
	/**
	 * Use when resuming a paused Media player.
	 */
	private void resumePlayback() {
		// Three cases. With no current item nothing happens. A prepared item is started again and
		// CHANGE goes out. An unprepared one, for example after a stop or an error, is not
		// reloaded: the next item is polled from the queue instead.
		if(null==currentResource){
			
		}else 
			if(prepared){
			startPlayback();
			statusIntent = new Intent("fm.goodnight.service.player.CHANGE");
			statusIntent.putExtra("fm.goodnight.service.player.IS_PLAYING", true);
			statusIntent.putExtra("fm.goodnight.service.player.EXTRA_RES", currentResource);
			statusIntent.putExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", loopMode);
			statusIntent.putExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL", playMode);
			sendBroadcast(statusIntent);
		}else{
			playSelected();
		}
	}
	
	/**
	 * Prepares the given url, using the cached file when there is one.
	 * 
	 * @throws IOException
	 */
	private void startPlayingUrl(String url) throws IOException {
		Logger.logError(TAG,"playNew");
		// Sent first, so screens can show buffering until PREPARED arrives.
		sendBroadcast(new Intent("fm.goodnight.service.player.BUFFERING"));
		synchronized(this) {
			// A prepared player is stopped and prepared cleared before reset, so guarded calls
			// leave the player alone until onPrepared.
			stopPlayback();
			Logger.logError(TAG,"listening to " + url);
			// A cached copy whose file still exists is played from its absolute path; with none,
			// the URL is streamed as given.
			File cachedFile = getCachedFile(url);
			
			if(null == cachedFile){
				Logger.logError(TAG,"在线播放");
				playOnline();
			}else{
				url = cachedFile.getAbsolutePath();
			}
			Logger.logError(TAG,"reset: " + url);
			// reset puts the player back to idle, the state in which setDataSource may be called.
			mediaPlayer.reset();
			try {
				// file path or remote URI
				mediaPlayer.setDataSource(url);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				// The second code tells the two data source failures apart in the analytics event.
				// With no source there is nothing to prepare: it ends as a playback error does.
				onError(mediaPlayer, 101, 1);
				return;
			} catch (IOException e2) {
				e2.printStackTrace();
				onError(mediaPlayer, 101, 2);
				return;
			}
			// stream
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			Logger.logError(TAG,"Preparing: " + url);
			// Returns at once; the rest of the start happens in onPrepared once loading is done.
			mediaPlayer.prepareAsync();
			Logger.logError(TAG,"Waiting for prepare");
			// CHANGE goes out as soon as preparation begins, so listeners learn of the new item
			// before PREPARED.
			statusIntent = new Intent("fm.goodnight.service.player.CHANGE");
			statusIntent.putExtra("fm.goodnight.service.player.IS_PLAYING", true);
			statusIntent.putExtra("fm.goodnight.service.player.EXTRA_RES", currentResource);
			statusIntent.putExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", loopMode);
			statusIntent.putExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL", playMode);
			sendBroadcast(statusIntent);
		}
	}
	
	private List<ResourceInfo> getPlaylist(){
		// Reloads when the working list is missing, empty or the index has passed its end: with
		// two items left and playlistIndex 2, the list is rebuilt from MyApplication. playlistSize
		// keeps the loaded size while removals shrink the list.
		if(playlist==null || playlist.size()==0 || playlist.size()<=playlistIndex){
			// A new list, so removing items leaves MyApplication's list as it is.
			playlist = new ArrayList<ResourceInfo>();
			playlist.addAll(loadAppPlaylist());
			playlistSize = playlist.size();
			Logger.logError(TAG,"当前播放列表结束从MyAppliction重新导入");
		}
		Logger.logError("playlist.size="+playlist.size()+"MyApplication.getAudios().size="+MyApplication.getInstance().getPlayList().size());
		return playlist;
	}
	private List<ResourceInfo> loadAppPlaylist(){
		return MyApplication.getInstance().getPlayList();
	}
	
	
	
	private void playOnline(){
		
	}
	
	private boolean playSelected(){
		// pollNextResource decides where the item comes from: previousStack after PLAYPREVIOUS,
		// otherwise the working list at playlistIndex. A null result changes nothing.
		ResourceInfo audio = pollNextResource();
		if (audio != null) {
			try {
				currentResource = audio;
				startPlayingUrl(this.currentResource.getUrl());
			} catch (Exception e) { 
				e.printStackTrace();
			}
		}
		return false;
	}
	
	private void skipToNext(){
		// 获得当前播放的index，然后去获取下一个播放audio
		if(this.getPlaylist().size()>0){
			// Random mode (1) picks any index of the current list.
			if(loopMode==1){
				Random r = new Random();
				playlistIndex = r.nextInt(this.getPlaylist().size());
				Logger.logError("随机播放下一首，index："+playlistIndex);
			}else{
				// In order mode the index usually stays put: pollNextResource removes the item it
				// plays, so the same index names the next one. With [A,B,C] and index 0, A is
				// removed and [B,C] remains; index 0 then gives B. It wraps to 0 once it reaches
				// playlistSize - 1, i.e. 2 when three items were loaded.
				if(playlistIndex>=(playlistSize-1)){
					playlistIndex= 0 ;
				}
				Logger.logError("播放下一首，index："+playlistIndex);
			}
			playSelected();
		}
		
	}
	
	private void fetchResourceDetail(){
		// Skipped with no current item or one whose id is "0".
		if(null==currentResource || currentResource.getId().equals("0")){
			//错误
		}else{
			new DetailByIdRequest().requestById(currentResource.getId(),new RequestDislikeHandler(FMPlayerService.this));
		}
	}

	private void requestPlayCount(){
		if(null==currentResource || currentResource.getId().equals("0")){
			//错误
		}else{
			Album album = MyApplication.getInstance().getCurrentAlbum();
			if(null==album){
				//专辑不存在
			}else{
				new AlbumDetailRequest().requestAlbum(album.getId(),new RequestPlayCountHandler(FMPlayerService.this));
			}
			
		}
	}
	
	private void skipToPrevious(){
		if(this.getPlaylist().size()>0){
			// handleIntent has set lastAction to PLAYPREVIOUS, so pollNextResource pops
			// previousStack instead of taking from the playlist.
			playSelected();
		}
		
	}
	
	private void onTrackFinished(){
		// getPlaylist reloads an empty list first, so the service stops itself only when
		// MyApplication's list is empty too.
		if(this.getPlaylist().size()>0){
			
			// Same index rules as skipToNext.
			if(loopMode==1){
				Random r = new Random();
				playlistIndex = r.nextInt(this.getPlaylist().size());
			}else{
				if(playlistIndex>=(playlistSize-1)){
					playlistIndex= 0 ;
				}
			}
			playSelected();
		}
		else{
			Logger.logDebug(TAG,"finishEntryAndPlayNext  stopSelf();getPlaylist().size()=="+this.getPlaylist().size());
			stopSelf();
		}
	}
	
	
	/**
	* 当前播放进度
	* @return
	* 
	*/
	final synchronized int getCurrentPosition() {
		// Reads a position only from a prepared player; otherwise 0.
		return prepared ?  mediaPlayer.getCurrentPosition() : 0;
	}

	final synchronized boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	/**
	 * startPlayback.
	 * 
	 */
	final synchronized void startPlayback() {
		
		// Needs a prepared player and a current item; without audio focus the player is left
		// unstarted.
		if (prepared && null!=this.currentResource) {
			Logger.logError(TAG,"play " + this.currentResource.getId());
			// 获取audioFocus
			if(!audioFocusManager.requestAudioFocus()){
				Logger.logError(TAG,"Unable to get audio focus, so stop");
			}else{
				mediaPlayer.start();
				Logger.logInfo(TAG, "mMediaPlayer.getDuration() ===" + mediaPlayer.getDuration());

				pause = false;
				started = true;
				// Refreshes the notification so its play and pause buttons match the new state.
				updateNotification();
			}
		} else {
			Logger.logInfo(TAG,"play - not prepared");
		}
	}

	final void onPlaybackTick() {
		// Only ticks while playing count toward the close time, so the sleep timer stands still
		// during a pause.
		if (isPlaying()) {
			elapsedTicks ++ ;
		}
		// remember the volume at half time
		if (elapsedTicks == (MyApplication.getInstance().getCloseTime()/2)) {
			savedVolume = audioFocusManager.getVolume();
		}
		// fade out in the second half
		if(elapsedTicks>(MyApplication.getInstance().getCloseTime()/2)
				&&SharedPrefs.getBoolean("degression", false))
		{
			// With the degression preference on, every 180th tick past half time lowers the volume
			// by one, never below 2: at volume 3 it goes to 2, and at 2 it stays.
			if(elapsedTicks%180==0){
				int volumn = audioFocusManager.getVolume()-1;
				if(volumn>=2)
					audioFocusManager.setVolume(volumn,0);
			}
		}
		// Stops once the count passes the close time, e.g. at tick 3601 of 3600.
		if ((MyApplication.getInstance().getCloseTime() - elapsedTicks)< 0) {
			stopPlayback();
			stopSelf();
		}
		
	}
	
	/**
	 * pausePlayback.
	 */
	synchronized void pausePlayback(boolean kFocus) {
		Logger.logError(TAG,"pause");
		// A prepared player with no current item is stopped instead of paused, so resuming it goes
		// through playSelected.
		if (prepared) {
			if(null==currentResource){
				prepared = false;
				mediaPlayer.stop();
			}else{
				mediaPlayer.pause();
				pause = true;
			}
			updateNotification();
		}
		// kFocus true, from PAUSE with KEEP_AUDIO_FOCUS, keeps audio focus; PhoneCallListener
		// passes false, so a call gives it up.
		if(!kFocus){
			//放弃AM管理--电话
			audioFocusManager.releaseAudioFocus();
		}
		// CHANGE with IS_PLAYING false goes out whether or not anything was paused.
		statusIntent = new Intent("fm.goodnight.service.player.CHANGE");
		statusIntent.putExtra("fm.goodnight.service.player.IS_PLAYING", false);
		statusIntent.putExtra("fm.goodnight.service.player.EXTRA_RES", currentResource);
		statusIntent.putExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", loopMode);
		statusIntent.putExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL", playMode);
		sendBroadcast(statusIntent);
	}

	/**
	 * stopPlayback.
	 */
	private synchronized void stopPlayback() {
		Logger.logError(TAG,"stop");
		bufferPercent = 0;
		// Focus is released even when nothing was prepared.
		audioFocusManager.releaseAudioFocus();
		if (prepared) {
			prepared = false;
			mediaPlayer.stop();
		}
	}

	private void beginPlayback() {
		Logger.logError(TAG,"startPlaying");
		startPlayback();
	}

	/**
	 * broadcastProgress.
	 */
	final void broadcastProgress() {
		// Nothing is sent until the player is prepared, because duration and position are read
		// from it.
		if(null!=mediaPlayer && prepared ){
			int duration = mediaPlayer.getDuration();
			int position = mediaPlayer.getCurrentPosition();
			
			Intent intent = new Intent("fm.goodnight.service.player.UPDATE");
			
			intent.putExtra("fm.goodnight.service.player.DURATION", duration);
			
			intent.putExtra("fm.goodnight.service.player.BUFFER_PERCENT",bufferPercent);
			
			intent.putExtra("fm.goodnight.service.player.POSITION", position);
			// 设置闹钟倒计时时间
			intent.putExtra("fm.goodnight.service.player.EXTRA_CLOSE_TIME", (MyApplication.getInstance().getCloseTime()-elapsedTicks));
			sendBroadcast(intent);
		}
	}

	private void updateNotification() {
		RemoteViews contentView = new RemoteViews( getPackageName(), R.layout.play_notification_bar);
		contentView.setTextViewText(R.id.notificationContent, "");
		
		// Shows pause while playing and play otherwise.
		if (mediaPlayer.isPlaying()) {
			contentView.setViewVisibility(R.id.playControl, View.GONE);
			contentView.setViewVisibility(R.id.pauseControl, View.VISIBLE);
		} else {
			contentView.setViewVisibility(R.id.pauseControl, View.GONE);
			contentView.setViewVisibility(R.id.playControl, View.VISIBLE);
		}
		Intent pauseIntent  = new Intent(baseContext, FMPlayerService.class);
		pauseIntent.setAction("fm.goodnight.service.player.PAUSE");
		Intent resumeIntent  = new Intent(baseContext, FMPlayerService.class);
		resumeIntent.setAction("fm.goodnight.service.player.RESUME_PLAYING");
		Intent nextIntent = new Intent(baseContext, FMPlayerService.class);
		nextIntent.setAction("fm.goodnight.service.player.PLAYNEXT");
		Intent previousIntent = new Intent(baseContext, FMPlayerService.class);
		previousIntent.setAction("fm.goodnight.service.player.PLAYPREVIOUS");
		Intent stopIntent = new Intent(baseContext, FMPlayerService.class);
		stopIntent.setAction("fm.goodnight.service.player.STOP_PLAYBACK");
		// Play, pause and stop share request code 0 yet stay separate PendingIntents, because
		// their actions differ.
		contentView.setOnClickPendingIntent(
				R.id.playControl,
				PendingIntent.getService(this, 0, resumeIntent, PendingIntent.FLAG_IMMUTABLE));
		contentView.setOnClickPendingIntent(
				R.id.pauseControl,
				PendingIntent.getService(this, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE));
		contentView.setOnClickPendingIntent(
				R.id.nextControl,
				PendingIntent.getService(this, 1, nextIntent, PendingIntent.FLAG_IMMUTABLE));
		contentView.setOnClickPendingIntent(
				R.id.stopControl,
				PendingIntent.getService(this, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE));
		
		Notification notification = new Notification();
		notification.icon = R.drawable.icon; 
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.contentView = contentView;
		
		Intent resultIntent = new Intent(this, MainActivity.class);
		resultIntent.putExtra("isFromNotification", true);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
				resultIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = resultPendingIntent;
		
		//使用标识符标识Notification
        int id = 1;
		// Same id as the bare notification from onCreate, so it replaces it.
		startForeground(id, notification);
	}
	
	public  ResourceInfo pollNextResource(){
		ResourceInfo resource = null;
		// A step back pops history; with none it shows a toast and returns null. The action is
		// then reset to PLAY_ENTRY so the next poll takes from the playlist again.
		if("fm.goodnight.service.player.PLAYPREVIOUS".equals(lastAction)){
			
			if(previousStack.size()>0){
				resource = previousStack.pop();
			}else{
				Toaster.showToast("前面没有啦！");
			}
			lastAction = "fm.goodnight.service.player.PLAY_ENTRY";
		}else{
			
			if(null!= this.getPlaylist() && this.getPlaylist().size()>0){
				// The item is consumed. getPlaylist may reload the list first, so the index
				// refers to the list after any reload.
				resource = this.getPlaylist().remove(playlistIndex);
				// The item being left is what PLAYPREVIOUS returns to.
				if(null!=currentResource){
					previousStack.push(currentResource);
				}
			}
		}
		
		return resource;
	}

	@Override
	public void onTimeChanged(long time) {
		// Set to -1 so the next playing tick in onPlaybackTick brings the count to 0, restarting
		// the sleep timer.
		elapsedTicks = -1;
	}
	
	/**
	 * Handle a player action intent.
	 * 
	 * @param intent
	 * 				Intent.
	 */
	protected void handleIntent( Intent intent ) {
		Logger.logError(TAG,"onHandleIntent thread id:" + Thread.currentThread().getId());
		
		// A null intent can arrive when the system restarts a START_STICKY service; it is only
		// logged.
		if ((intent != null) && (intent.getAction() != null)) {
			String action = intent.getAction();
			// Recorded before dispatch; pollNextResource reads it to tell a step back from any
			// other request.
			lastAction = action;
			Logger.logError(TAG,"Playback service action received: " + action);
			if (action.equals("fm.goodnight.service.player.PLAY_ENTRY")) {
				// A paused item resumes; otherwise playback starts over from index 0 of the
				// working list.
				if (pause) {
					resumePlayback();
				} else {
					//点击开始播放
					playMode = intent.getStringExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL");
					
					if(this.getPlaylist().size()>0){
						playlistIndex = 0;
						playSelected();
					}
				}
			} else if (action.equals("fm.goodnight.service.player.RESUME_PLAYING")) {
				
				resumePlayback();
			} else if (action.equals("fm.goodnight.service.player.PAUSE")) {
				if (isPlaying()) {
					// Defaults to false, which releases audio focus.
					boolean kFocus = intent.getBooleanExtra("fm.goodnight.service.player.KEEP_AUDIO_FOCUS", false);
					pausePlayback(kFocus);
				}
			} else if (action.equals("fm.goodnight.service.player.SEEK_TO")) {
				int position = intent
						.getIntExtra("fm.goodnight.service.player.SEEK_TO", 0);
				seekTo(position);
			} else if (action.equals("fm.goodnight.service.player.PLAYNEXT")) {
				// Asks about the item being skipped, before skipToNext replaces currentResource.
				fetchResourceDetail();
				
				skipToNext();
			} else if (action.equals("fm.goodnight.service.player.PLAYPREVIOUS")) {
				skipToPrevious();
			} else if (action.equals("fm.goodnight.service.player.STOP_PLAYBACK")) {
				// stopSelfResult stops only if startId is the most recent start id; an older one
				// leaves the service running.
				stopSelfResult(startId);
			} else if (action.equals("fm.goodnight.service.player.STATUS")) {
				statusIntent = new Intent("fm.goodnight.service.player.CHANGE");
				statusIntent.putExtra("fm.goodnight.service.player.IS_PLAYING", isPlaying());
				statusIntent.putExtra("fm.goodnight.service.player.EXTRA_RES", currentResource);
				statusIntent.putExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", loopMode);
				statusIntent.putExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL", playMode);
				sendBroadcast(statusIntent);
			} else if (action.equals("fm.goodnight.service.player.CLEAR_PLAYER")) {
				// Stops only when nothing is playing.
				if (!isPlaying()) {
					stopSelfResult(startId);
				}
			} else if (action.equals("fm.goodnight.service.player.SINGLE_PLAY")) {
				try {
					playMode = intent.getStringExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL");
					playlistIndex = intent.getIntExtra("fm.goodnight.service.player.POSITION",0);
					// Null forces getPlaylist to reload from MyApplication. POSITION must be
					// within that list or remove throws.
					playlist = null;
					// The item being left is what PLAYPREVIOUS returns to, as in pollNextResource.
					if(null!=currentResource){
						previousStack.push(currentResource);
					}
					currentResource = this.getPlaylist().remove(playlistIndex);
					startPlayingUrl(currentResource.getUrl());
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (action.equals("fm.goodnight.service.player.LOOP")) {
				// 0 in order, 1 random, 2 repeat one; 0 when the extra is missing.
				loopMode = intent.getIntExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", 0);
			}
		} else {
			Logger.logError(TAG,"Null intent received");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// never used
		Logger.logDebug(TAG,"onBind called, but binding no longer supported.");
		// With null returned nothing can bind, so the service is driven only by start intents.
		return null;
	}
	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	public void onSeekComplete(final MediaPlayer mp) {
		Logger.logError(TAG,"Seek complete");
		// Every completed seek starts playback, so seeking while paused also resumes.
		beginPlayback();
	}

	

	
	

	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		Logger.logError(TAG,"onStartCommand thread id:" + Thread.currentThread().getId());
		// The intent and start id are queued for the worker thread rather than handled on the main
		// thread.
		Message msg = workerHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		
		workerHandler.sendMessage(msg);
		
		
		// START_STICKY asks the system to restart the service after it is killed, possibly with a
		// null intent.
		return START_STICKY;
	}

	
	/**
	 * 跳转到指定位置，未准备好时忽略.
	 * @param seek
	 * 				Seek.
	 */
	synchronized void seekTo(final int seek) {
		if (prepared) {
			mediaPlayer.seekTo(seek);
		}
	}

	

	private File lookupCacheFile(String url) {
		// Looks up the cache record for this exact URL; no record or a missing file both give
		// null, and startPlayingUrl then streams.
		ResourceInfoCache cached = (ResourceInfoCache)GreenDao.build(ResourceInfoCache.class,this)
				.eq(ResourceInfoCacheDao.Properties.Url, url)
				.findOne();
		File file = null;
		if (cached != null) {
			file = new File(cached.getPath());
			if (!file.exists()) {
				file = null;
			}
		}
		return file;
	}

	/** 播放服务出错的类型. */
	public enum PLAYBACK_SERVICE_ERROR {

		Connection,

		Playback,

		InvalidPlayable
	}

}
