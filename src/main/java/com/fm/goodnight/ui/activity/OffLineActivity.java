/*
 * Lists cached audio for offline playback and plays it through FMPlayerService. loadCaches builds
 * the list with one fixed entry first, followed by the database rows from each of two tag queries,
 * and hands it to CacheListAdapter. Tapping a row stores that same list object as the app-wide
 * play list and sends SINGLE_PLAY with off_line mode and the tapped position. The back button
 * sends STOP_PLAYBACK before finishing.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;
import com.fm.goodnight.data.domain.ResourceInfoCache;
import com.fm.goodnight.service.FMPlayerService;
import com.fm.goodnight.ui.adapter.CacheListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OffLineActivity extends AppActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    private ImageButton backButton;
    private ListView listView;

    private CacheListAdapter cacheAdapter;
    /**
     * The same list object is passed to the adapter and, on a tap, to MyApplication.
     */
    private List caches;

    private void initViews(){
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        cacheAdapter = new CacheListAdapter(this);
        listView.setAdapter(cacheAdapter);
        listView.setOnItemClickListener(this);
    }

    private void loadCaches(){
        caches = new ArrayList();
        ResourceInfoCache cache = new ResourceInfoCache();

        // Added before the queries, so it sits at position 0.
        cache.setId("0");
        cache.setName("我是晚安");
        caches.add(cache);

        caches.addAll(GreenDao.build(ResourceInfoCache.class , this)
                .like(ResourceInfoCacheDao.Properties.Tags, "[故事]").find());
        // The second query's rows follow the first's; a row matched by both queries would appear
        // twice.
        caches.addAll(GreenDao.build(ResourceInfoCache.class , this)
                .like(ResourceInfoCacheDao.Properties.Tags, "[催眠]").find());
        cacheAdapter.setCaches(caches);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backButton:
                startService(new Intent(this, FMPlayerService.class).setAction("fm.goodnight.service.player.STOP_PLAYBACK"));
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.off_line_activity);
        initViews();
        loadCaches();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResourceInfoCache cache = cacheAdapter.getCache(position);
        // A null cache leaves the current playback untouched.
        if (cache == null){
          return;
        }
        // The service plays the list from MyApplication, starting at POSITION.
        MyApplication.getInstance().setPlayList(caches);
        Intent intent = new Intent(this, FMPlayerService.class);
        intent.setAction("fm.goodnight.service.player.SINGLE_PLAY");
        intent.putExtra("fm.goodnight.service.player.EXTRA_PLAYMODEL", "off_line");
        // Sent unshifted because this plain ListView has no header row, unlike the XListView
        // screens.
        intent.putExtra("fm.goodnight.service.player.POSITION", position);
        startService(intent);
    }
}
