/*
 * Main screen: four tab fragments switched by a FragmentTabController over a RadioGroup, a menu
 * for cached albums, and optional auto-play at start. The auto-play setting lives in SharedPrefs
 * as JSON under "auto_play" with a "is_auto_play" flag: setAutoPlay writes it, cancelAutoPlay
 * clears it, and loadAutoPlayConfig, isAutoPlay and autoPlay read it. Playback is started by
 * handing a play list and album to MyApplication and starting FMPlayerService with a PLAY_ENTRY
 * intent. showAlbumMenu stores the chosen album and adapter in fields that the menu clicks in
 * onClick then use, so it must run first. onResume and onAlbumNotice switch tab icons to orange
 * variants to flag new content.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fm.goodnight.R;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.AnalyticsHelper;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.AlbumCache;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.ResourceInfoCache;
import com.fm.goodnight.request.AlbumListRequest;
import com.fm.goodnight.service.FMPlayerService;
import com.fm.goodnight.ui.adapter.AlbumCacheGridAdapter;
import com.fm.goodnight.ui.adapter.FragmentTabController;
import com.fm.goodnight.ui.fragment.AlbumListFragment;
import com.fm.goodnight.ui.fragment.ChannelTabFragment;
import com.fm.goodnight.ui.fragment.MineFragment;
import com.fm.goodnight.ui.fragment.CounselorListFragment;
import com.fm.goodnight.util.DataUtil;
import com.fm.goodnight.util.DownloadChecker;
import com.fm.goodnight.util.FileUtils;
import com.fm.goodnight.util.NetworkUtils;
import com.fm.goodnight.util.SharedPrefs;
import com.fm.goodnight.util.StringUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class MainActivity extends AbstractPlayerActivity implements
        View.OnClickListener {
    private MineFragment profileFragment;
    int tabIndex;
    /**
     * Set by showAlbumMenu and used by the delete and auto-play menu items.
     */
    private AlbumCache albumCache;
    /**
     * Adapter that showed the menu's album; it is updated after a delete or an auto-play change.
     */
    private AlbumCacheGridAdapter albumAdapter;
    private RadioGroup tabGroup;
    private RadioButton homeTab;
    private RadioButton mineTab;
    private FrameLayout fragmentContainer;
    private List<Fragment> fragments;
    private FragmentTabController tabAdapter;
    private FeedbackAgent feedbackAgent;
    private ChannelTabFragment homeFragment;
    private CounselorListFragment discoverFragment;
    private AlbumListFragment albumListFragment;

    private void deleteAlbum(AlbumCache album) {
        // Resources are looked up by album id before the album row is deleted, because the list is
        // needed to remove their files.
        List<ResourceInfoCache> resourceList = GreenDao.build(
                ResourceInfoCache.class, this)
                .eq(ResourceInfoCacheDao.Properties.AlbumId, album.getId()).find();
        GreenDao.build(AlbumCache.class, this).deleteByKey(album.getId());
        if (albumAdapter != null) {
            albumAdapter.removeAlbum(album);
        }
        // the cached resources are removed off the main thread
        Thread thread = new Thread(
                new DeleteCachesRunnable(this, resourceList));
        thread.start();
    }

    /**
     * Deletes the file at the resource path first and then its database row by id.
     */
    void deleteResourceCache(ResourceInfoCache resource) {
        FileUtils.deleteFile(resource.getPath());
        GreenDao.build(ResourceInfoCache.class, this)
                .deleteByKey(resource.getId());
    }

    void startPlayback(List<? extends ResourceInfo> mediaList,
            String playmodel, Album album) {
        // Playback starts only when the shared play list is null or empty; an existing play list
        // is left alone and nothing is started.
        if (MyApplication.getInstance().getPlayList() != null
                && MyApplication.getInstance().getPlayList().size() > 0) {
        } else {
            // The raw List cast lets a list of any ResourceInfo subtype become the application's
            // play list.
            MyApplication.getInstance().setPlayList((List) mediaList);
            MyApplication.getInstance().setCurrentAlbum(album);
            Intent intent = new Intent(this, FMPlayerService.class);
            intent.setAction("fm.goodnight.service.player.PLAY_ENTRY");
            // The play model, e.g. "off_line" or "on_line", is passed to the service as an extra.
            intent.putExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL",
                    playmodel);
            startService(intent);
        }
    }

    private void initFragments() {
        homeFragment = new ChannelTabFragment();
        discoverFragment = CounselorListFragment.newInstance(this, false);
        albumListFragment = new AlbumListFragment();
        profileFragment = new MineFragment();
        // Insertion order sets the tab order: home, AlbumListFragment, CounselorListFragment, profile.
        fragments = new ArrayList<Fragment>();
        fragments.add(homeFragment);
        fragments.add(albumListFragment);
        fragments.add(discoverFragment);
        fragments.add(profileFragment);
        fragmentContainer = (FrameLayout) findViewById(R.id.realtabcontent);
        tabGroup = (RadioGroup) findViewById(R.id.tabs_rg);
        homeTab = (RadioButton) findViewById(R.id.home_tab);
        mineTab = (RadioButton) findViewById(R.id.profile_tab);
        // The controller switches fragments inside R.id.realtabcontent as tabGroup changes; the
        // listener is set before init.
        tabAdapter = new FragmentTabController(this, fragments,
                R.id.realtabcontent, tabGroup);
        tabAdapter.setOnTabChangedListener(new MainRadioGroupListener(this));
        tabAdapter.init();
    }

    /**
     * Runs only when every check passes: the flag is on, Wi-Fi is connected, no play list exists
     * and a saved config is present. "off_line" loads the album through MainAlbumLoadTask,
     * "on_line" requests it through AlbumListRequest, and any other model does nothing.
     */
    final void autoPlay() {
        boolean isAutoPlay = SharedPrefs.getBoolean(
                "is_auto_play", false);
        if (isAutoPlay) {
            if (NetworkUtils.isWifiConnected(this)) {
                if (MyApplication.getInstance().getPlayList() != null
                        && MyApplication.getInstance().getPlayList().size() != 0) {
                } else {
                    JSONObject autoPlayConfig = loadAutoPlayConfig();
                    if (autoPlayConfig != null) {
                        Album album = autoPlayConfig.getObject("auto_play_album",
                                Album.class);
                        String playModel = autoPlayConfig
                                .getString("auto_play_model");
                        if ("off_line".equals(playModel)) {
                            MainAlbumLoadTask task = new MainAlbumLoadTask(this,
                                    album, playModel);
                            task.execute();
                        } else if ("on_line".equals(playModel)) {
                            AlbumListRequest request = new AlbumListRequest();
                            request.requestAlbumList(album.getId(), new MainAlbumCallback(this,
                                    playModel));
                        }
                    }
                }
            }
        }
    }

    public void cancelAutoPlay() {
        // Both the JSON and the flag are reset, so loadAutoPlayConfig returns null afterwards.
        SharedPrefs.remove("auto_play");
        SharedPrefs.putBoolean("is_auto_play", false);
        Toaster.showToast("已取消默认播放");
    }

    public void setAutoPlay(Album album, String playModel) {
        // Serialized as one JSON object, e.g.
        // {"auto_play_album":{...},"auto_play_model":"off_line"}, which loadAutoPlayConfig parses
        // back.
        Map<String, Object> configMap = new HashMap<String, Object>();
        configMap.put("auto_play_album", album);
        configMap.put("auto_play_model", playModel);
        SharedPrefs.putString("auto_play",
                JSON.toJSONString(configMap));
        SharedPrefs.putBoolean("is_auto_play", true);
        Toaster.showToast("已将" + album.getName() + "设置为默认播放");
    }

    public void showAlbumMenu(AlbumCache album,
            AlbumCacheGridAdapter adapter) {
        albumCache = album;
        albumAdapter = adapter;
        LayoutInflater inflater = getLayoutInflater();
        View menuView = inflater.inflate(R.layout.menu_album, null);
        menuView.findViewById(R.id.icon_delete).setOnClickListener(this);
        menuView.findViewById(R.id.icon_auto_play).setOnClickListener(this);
        menuView.findViewById(R.id.icon_cancel).setOnClickListener(this);
        showTopViewDialog(menuView, R.style.dialog_menu, false);
    }

    public JSONObject loadAutoPlayConfig() {
        String config = SharedPrefs.getString("auto_play");
        // A missing or empty value yields null, which every caller treats as no auto-play setting.
        return StringUtils.isEmpty(config) ? null : JSON.parseObject(config);
    }

    @Override
    public void onAlbumNotice(String albumId, String resId, String msg) {
        super.onAlbumNotice(albumId, resId, msg);
        // The orange home icon flags a notice; onResume recomputes it from
        // DownloadChecker.hasNew().
        if (homeTab != null) {
            homeTab.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.tab_home_orange, 0, 0);
        }
        if (albumListFragment != null) {
            albumListFragment.refreshAdapter();
        }
    }

    public boolean isAutoPlay(String albumId, String playModel) {
        boolean isAutoPlay = false;
        JSONObject config = loadAutoPlayConfig();
        if (config != null) {
            Album album = config
                    .getObject("auto_play_album", Album.class);
            String model = config.getString("auto_play_model");
            // Both the album id and the model must match, e.g. a stored ("a1", "off_line") against
            // a query of ("a1", "on_line") gives false.
            isAutoPlay = album != null && album.getId().equals(albumId)
                    && playModel.equals(model);
        }
        return isAutoPlay;
    }

    public void setHomeTabIndex(int index) {
        if (homeFragment != null) {
            homeFragment.setCurrentPage(index);
        }
    }

    @Override
    public void onPlayStarted() {
        // Both fragments are created in onCreate through initFragments.
        homeFragment.startPlayAnimation();
        albumListFragment.startLoadingAnimation();
    }

    @Override
    public void onPlayStopped() {
        homeFragment.stopPlayAnimation();
        albumListFragment.stopLoadingAnimation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_delete:
                deleteAlbum(albumCache);
                dismissDialog();
                break;
            case R.id.icon_auto_play:
                // The album menu always saves the "off_line" model.
                setAutoPlay(albumCache, "off_line");
                if (albumAdapter != null) {
                    albumAdapter.notifyDataSetChanged();
                }
                dismissDialog();
                break;
            case R.id.icon_cancel:
                dismissDialog();
                break;
            // The dialog is dismissed whether or not the login check passes.
            case R.id.btn_issue:
                if (checkLogin()) {
                    openActivity(IssueActivity.class);
                }
                dismissDialog();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        feedbackAgent = new FeedbackAgent(this);
        // Feedback sync and the update check start on each creation, before the tabs are built.
        feedbackAgent.sync();
        AnalyticsHelper.setDebugMode(false);
        UmengUpdateAgent.update(getApplicationContext());
        initFragments();
        Timer timer = new Timer();
        // AutoPlayTask runs once, one second after creation, on the Timer's own thread rather
        // than the UI thread.
        timer.schedule(new AutoPlayTask(this), 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back keeps the app running in the background
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the back key, so the default finish never runs.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (homeTab != null) {
            int resId = DownloadChecker.hasNew() ? R.drawable.tab_home_orange
                    : R.drawable.tab_home;
            homeTab.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        }
        if (mineTab != null) {
            // The profile icon is updated only for a logged-in user; otherwise it keeps its
            // current drawable.
            if (UserSession.getInstance(this.getApplicationContext()).isLoggedIn()) {
                int resId = DataUtil.hasNew(UserSession.getInstance(
                        this.getApplicationContext()).getUser().getId()) ? R.drawable.tab_profile_orange
                        : R.drawable.tab_profile;
                mineTab.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
            }
        }
    }
}
