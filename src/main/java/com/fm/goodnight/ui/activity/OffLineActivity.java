package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.PlayerUtil;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;
import com.fm.goodnight.data.domain.ResourceInfoCache;
import com.fm.goodnight.service.FMPlayerService;
import com.fm.goodnight.ui.adapter.CacheAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline list: a built-in entry followed by cached resources, each played through
 * FMPlayerService.
 */
public class OffLineActivity extends AppActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener{
    private ImageButton backButton;
    private ListView listView;

    private CacheAdapter cacheAdapter;

    private void initViews(){
        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        cacheAdapter = new CacheAdapter(this);
        listView.setAdapter(cacheAdapter);
        listView.setOnItemClickListener(this);
    }

    private void loadCaches(){
        // The built-in entry with id "0" comes first, then caches tagged "[故事]", then "[催眠]", in
        // that order.
        List caches = new ArrayList();
        ResourceInfoCache cache = new ResourceInfoCache();

        cache.setId("0");
        cache.setName("我是晚安");
        caches.add(cache);

        caches.addAll(GreenDao.build(ResourceInfoCache.class , this)
                .like(ResourceInfoCacheDao.Properties.Tags, "[故事]").find());
        caches.addAll(GreenDao.build(ResourceInfoCache.class , this)
                .like(ResourceInfoCacheDao.Properties.Tags, "[催眠]").find());
        cacheAdapter.setData(caches);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backButton:
                // Playback is stopped before the screen closes.
                PlayerUtil.stop(this);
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
        // A null cache does nothing.
        if (cache == null){
          return;
        }
        Intent intent = new Intent(this, FMPlayerService.class);
        intent.setAction("fm.goodnight.service.SINGLE_PLAY");
        intent.putExtra("currentPlayable", cache);
        // playMainFile is true only for the built-in entry with id "0".
        intent.putExtra("playMainFile", "0".equals(cache.getId()));
        startService(intent);
    }
}
