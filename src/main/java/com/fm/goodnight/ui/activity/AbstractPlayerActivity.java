/*
 * Gives player screens a shared remote control for FMPlayerService. Each command method wraps one
 * action string in an Intent and starts the service. A PlayerStatusReceiver registered in onCreate
 * relays the service's broadcasts back to handlePlayerIntent on the UI thread. Playback state
 * comes in through setPlaying, which stores the flag and calls the empty onPlayStarted or
 * onPlayStopped hooks that subclasses override. Playlist and album are handed over through the
 * MyApplication singleton before a play command, and are read back from it when a CHANGE broadcast
 * names a new track. The player menu and share sheet act on the track and album recorded by
 * prepareShare.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Logger;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.AlbumCache;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.service.FMDownloadService;
import com.fm.goodnight.service.FMPlayerService;
import com.fm.goodnight.share.ShareContent;
import com.fm.goodnight.share.ShareHelper;
import com.fm.goodnight.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractPlayerActivity extends BaseActivity implements
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	protected SeekBar progressBar;
    protected TextView elapsedView;
    protected TextView totalView;
    protected ShareHelper shareHelper;
    protected ImageButton playButton;
    protected ImageButton loopButton;
    protected ImageButton playlistButton;
    protected ImageButton previousButton;
    protected ImageButton nextButton;
    
    /**
     * Replaced by prepareShare whenever both track and album are known; onCreate seeds it with an
     * empty ShareContent.
     */
    private ShareContent shareInfo;
    /**
     * menuResource and menuAlbum hold whatever prepareShare last got, null included. The menu's
     * download and artist items use these, not resourceInfo and album.
     */
    private ResourceInfo menuResource;
    private Album menuAlbum;
    /**
     * Mirrors the last state set through setPlaying; change it only through that method so the
     * hooks run.
     */
    protected boolean playing = false;
    /**
     * Last loop mode reported by a CHANGE broadcast; 0 when the extra is missing.
     */
    protected int loopMode=0;
    /**
     * Track length the seek bar maps onto; while it stays 0, onStopTrackingTouch sends no seek.
     */
    protected long duration=0;
    private boolean paused;
    /**
     * True from the moment a drag starts on the seek bar until the finger lifts.
     */
    protected boolean seeking=false;

    /**
     * album and resourceInfo follow the player: handlePlayerIntent replaces both together, and
     * only when a CHANGE carries a track.
     */
    protected Album album;
    protected ResourceInfo resourceInfo;
    protected PlayerStatusReceiver statusReceiver;

    /**
     * Sends the loop mode to the service as the LOOP action. The screen's loopMode is updated only
     * when a later CHANGE broadcast reports it.
     */
    protected void sendLoopMode(int loop) {
        Intent service = new Intent(this, FMPlayerService.class);
        service.setAction("fm.goodnight.service.player.LOOP");
        service.putExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", loop);
        startService(service);
    }

    /**
     * When called from PlayerStatusRunnable this runs on the UI thread. Only CHANGE, CLOSE and
     * ERROR alter state. UPDATE, BUFFERING and PREPARED are recognised but left alone, and any
     * other action matches no branch.
     */
    public void handlePlayerIntent(Intent intent) {
        if ("fm.goodnight.service.player.CHANGE".equals(intent.getAction())) {
            boolean isPlaying = intent.getBooleanExtra("fm.goodnight.service.player.IS_PLAYING", false);
            loopMode = intent.getIntExtra("fm.goodnight.service.player.EXTRA_LOOP_MODEL", 0);
            intent.getStringExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL");

            Serializable res = intent.getSerializableExtra("fm.goodnight.service.player.EXTRA_RES");

            // A null extra keeps the current track and album. A value that is not a ResourceInfo
            // would throw ClassCastException at this cast.
            ResourceInfo resourceInfo = res == null ? null : (ResourceInfo) res;
            if (resourceInfo != null) {
                this.resourceInfo = resourceInfo;
                // The album is read from MyApplication, where playSingle and playEntry put it,
                // rather than from the broadcast.
                album = MyApplication.getInstance().getCurrentAlbum();
            }
            // setPlaying runs on every CHANGE, so the start or stop hook fires again even when the
            // state has not changed.
            if (!isPlaying) {
                this.setPlaying(false);
            } else {
                this.setPlaying(true);
            }
        } else if ("fm.goodnight.service.player.UPDATE".equals(intent.getAction())) {
            // 进度更新在此不做处理
        } else if ("fm.goodnight.service.player.CLOSE".equals(intent.getAction())) {
            // 播放器已关闭
            this.setPlaying(false);
        } else if ("fm.goodnight.service.player.BUFFERING".equals(intent.getAction())) {
            // 播放器正在缓冲
        } else if ("fm.goodnight.service.player.PREPARED".equals(intent.getAction())) {
            // 播放已准备好
        } else if ("fm.goodnight.service.player.ERROR".equals(intent.getAction())) {
            // 播放出错
            this.setPlaying(false);
        }
    }

    /**
     * Called with the track the menu is about to act on. When either argument is null it still
     * records both, then drops shareHelper so every share target in onClick does nothing.
     */
    protected void prepareShare(ResourceInfo resourceInfo, Album album) {
        menuResource = resourceInfo;
        menuAlbum = album;
        if (album == null || resourceInfo == null) {
            this.shareHelper = null;
            return;
        }
        shareInfo = new ShareContent();
        shareInfo.setTitle(resourceInfo.getName());
        // Uses the cover when it is non-empty, otherwise the album's detail image; e.g. an empty
        // cover with detail image "d.jpg" gives "d.jpg".
        String imgUrl = !StringUtils.isEmpty(album.getCover()) ? album.getCover() : album.getDetailImg();
        shareInfo.setImageUrl(imgUrl);
        shareInfo.setId(resourceInfo.getId());
        shareInfo.setUrl("http://media.example/share/music/" + resourceInfo.getId());
        this.shareHelper = new ShareHelper(this, shareInfo);
    }

    /**
     * Stores the list and album on MyApplication before starting the service, then asks it to play
     * the entry at pos; from travels as the play-model extra.
     */
    public void playSingle(String from, int pos, List<? extends ResourceInfo> entries, Album album) {
        MyApplication.getInstance().setPlayList((List) entries);
        MyApplication.getInstance().setCurrentAlbum(album);
        Intent service = new Intent(this, FMPlayerService.class);
        service.setAction("fm.goodnight.service.player.SINGLE_PLAY");
        service.putExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL", from);
        service.putExtra("fm.goodnight.service.player.POSITION", pos);
        startService(service);
    }

    /**
     * Same hand-over as playSingle, but sends PLAY_ENTRY with no position.
     */
    public void playEntry(List<? extends ResourceInfo> entries, String from, Album album) {
        MyApplication.getInstance().setPlayList((List) entries);
        MyApplication.getInstance().setCurrentAlbum(album);
        Intent service = new Intent(this, FMPlayerService.class);
        service.setAction("fm.goodnight.service.player.PLAY_ENTRY");
        service.putExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL", from);
        startService(service);
    }

    /**
     * Stores the flag before calling the hook, so an overriding hook already sees the new value in
     * playing.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            this.onPlayStarted();
        } else {
            this.onPlayStopped();
        }
    }

    /**
     * The position goes in an extra keyed by the same string as the action.
     */
    public void seekTo (int position) {
        Intent service = new Intent(this, FMPlayerService.class);
        service.setAction("fm.goodnight.service.player.SEEK_TO");
        service.putExtra("fm.goodnight.service.player.SEEK_TO", position);
        startService(service);
    }

    protected void playNext () {
        Intent service = new Intent(this, FMPlayerService.class);
        service.setAction("fm.goodnight.service.player.PLAYNEXT");
        startService(service);
    }

    protected void playPrevious() {
        Intent service = new Intent(this, FMPlayerService.class);
        service.setAction("fm.goodnight.service.player.PLAYPREVIOUS");
        startService(service);
    }

    public void resumePlaying() {
        Intent service = new Intent(this, FMPlayerService.class);
        service.setAction("fm.goodnight.service.player.RESUME_PLAYING");
        startService(service);
    }

    protected void pausePlayback() {
        Intent service = new Intent(this, FMPlayerService.class);
        service.setAction("fm.goodnight.service.player.PAUSE");
        startService(service);
    }

    /**
     * Empty here; subclasses override these hooks to react to state changes.
     */
    protected void onPlayStarted() {}

    protected void onPlayStopped() {}

    /**
     * Builds the player menu with this activity as each item's listener. It shows the menu as an
     * animated bottom dialog through showViewDialog, which stores it as BaseActivity's current
     * dialog.
     */
    protected void showPlayerDialog() {
        View view = this.getLayoutInflater().inflate(R.layout.dialog_player, null);
        view.findViewById(R.id.dialog_player_detail).setOnClickListener(this);
        view.findViewById(R.id.dialog_player_comments).setOnClickListener(this);
        view.findViewById(R.id.dialog_player_share).setOnClickListener(this);
        view.findViewById(R.id.dialog_player_download).setOnClickListener(this);
        view.findViewById(R.id.dialog_player_artist_info).setOnClickListener(this);
        view.findViewById(R.id.dialog_player_cancel).setOnClickListener(this);
        this.showViewDialog(view, R.style.DialogDownload);
    }

    /**
     * The player menu's items and the share sheet's targets, for every screen that opens the menu
     * through showPlayerDialog. They act on the track and album that prepareShare last got.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_player_detail:
                dismissDialog();
                openAlbumDetail();
                break;
            case R.id.dialog_player_share:
                // The menu is dismissed first because showViewDialog replaces BaseActivity's
                // single dialog reference; after that, the sheet is what dismissDialog closes.
                dismissDialog();
                View sheet = getLayoutInflater().inflate(R.layout.dialog_player_share, null);
                // All five share targets route back into this same onClick.
                for (int id : new int[]{R.id.lv_share_wechat_moments, R.id.lv_share_wechat_friend,
                        R.id.lv_share_qq_zone, R.id.lv_share_qq, R.id.lv_share_sina}) {
                    sheet.findViewById(id).setOnClickListener(this);
                }
                showViewDialog(sheet, R.style.DialogDownload);
                break;
            case R.id.dialog_player_download:
                dismissDialog();
                // As a row's download button: signed in first; FMDownloadService checks the storage.
                if (checkLogin()) {
                    // The task carries menuResource and menuAlbum exactly as prepareShare recorded
                    // them.
                    Intent intent = new Intent(this, FMDownloadService.class);
                    intent.setAction("com.fm.goodnight.service.download.START");
                    intent.putExtra("com.fm.goodnight.service.download.EXTRA_TASK",
                            new DownloadTask(menuResource, menuAlbum));
                    startService(intent);
                }
                break;
            case R.id.dialog_player_artist_info:
                dismissDialog();
                // A cached album keeps no director.
                if (menuAlbum != null && menuAlbum.getDirector() != null) {
                    Bundle data = new Bundle();
                    data.putSerializable("director", menuAlbum.getDirector());
                    openActivity(DirectorActivity.class, data);
                }
                break;
            case R.id.dialog_player_cancel:
                dismissDialog();
                break;
            // Each share target calls shareHelper only when prepareShare built one, and closes the
            // sheet either way.
            case R.id.lv_share_wechat_moments:
                if(shareHelper != null){
                    shareHelper.shareToWechat(true);
                }
                dismissDialog();
                break;
            case R.id.lv_share_wechat_friend:
                if(shareHelper != null){
                    shareHelper.shareToWechat(false);
                }
                dismissDialog();
                break;
            case R.id.lv_share_qq_zone:
                if(shareHelper != null){
                    shareHelper.shareToQQ(true);
                }
                dismissDialog();
                break;
            case R.id.lv_share_qq:
                if(shareHelper != null){
                    shareHelper.shareToQQ(false);
                }
                dismissDialog();
                break;
            case R.id.lv_share_sina:
                if(shareHelper != null){
                    shareHelper.shareToWeibo();
                }
                dismissDialog();
                break;
        }
    }

    /**
     * Uses the album from the player's last CHANGE, not menuAlbum, and does nothing while it is
     * null. An AlbumCache opens the cache detail screen; any other album opens the online one.
     */
    public void openAlbumDetail() {
        if (this.album == null) {
            return;
        }
        Bundle conData = new Bundle();
        conData.putSerializable("album", this.album);
        if (this.album instanceof AlbumCache) {
            this.openActivity(AlbumCacheDetailActivity.class, conData);
        } else {
            this.openActivity(AlbumDetailActivity.class, conData);
        }
    }
    /**
     * Of these actions, handlePlayerIntent acts only on CHANGE, CLOSE and ERROR; ERROR_LOAD_DATA
     * is delivered but matches none of its branches.
     */
    private void registerStatusReceiver () {
        IntentFilter statusFilter = new IntentFilter();
        statusFilter.addAction("fm.goodnight.service.player.CLOSE");
        statusFilter.addAction("fm.goodnight.service.player.ERROR");
        statusFilter.addAction("fm.goodnight.service.player.UPDATE");
        statusFilter.addAction("fm.goodnight.service.player.CHANGE");
        statusFilter.addAction("fm.goodnight.service.player.BUFFERING");
        statusFilter.addAction("fm.goodnight.service.player.PREPARED");
        statusFilter.addAction("fm.goodnight.service.player.ERROR_LOAD_DATA");
        // Registered for the activity's whole life, from onCreate to onDestroy, so broadcasts
        // still arrive while it is paused or stopped.
        this.registerReceiver(this.statusReceiver, statusFilter);

    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate, before any content is set.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before content is added, so subclasses should call
        // setContentView only after this onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The receiver must exist before registerStatusReceiver passes it to registerReceiver.
        statusReceiver = new PlayerStatusReceiver(this);
        this.registerStatusReceiver();
        shareInfo = new ShareContent();
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate, before BaseActivity's onDestroy removes this
		// activity from ActivityStack.
		this.unregisterReceiver(this.statusReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Calls the stop hook on every pause without changing playing. Nothing here calls
		// onPlayStarted again until a CHANGE broadcast reports playing.
		this.onPlayStopped();
		paused=true;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		paused=false;
        // Each resume sends the STATUS action to FMPlayerService; any state broadcast that follows
        // reaches handlePlayerIntent through the receiver.
        Intent intent = new Intent(this, FMPlayerService.class);
        intent.setAction("fm.goodnight.service.player.STATUS");
        this.startService(intent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only logs, at error level; seeking happens in onStopTrackingTouch when the drag ends.
		Logger.logError("AbstractPlayerActivity","OnSeekBarChangeListener当前进度：" + progress
                + "%,fromUser=" + fromUser);

	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seeking=true;
		Logger.logError("AbstractPlayerActivity","OnSeekBarChangeListener,开始拖动");

		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Logger.logError("AbstractPlayerActivity","OnSeekBarChangeListener,拖动停止");
		seeking=false;
		// Progress is read as thousandths of duration: progress 250 with duration 180000 seeks to
		// 250*180000/1000 = 45000. The product is computed as a long before the int cast.
		int percent = seekBar.getProgress();
		if(duration>0){
			seekTo((int)(percent*duration/1000));
		}
	}


}
