/*
 * Full-screen image viewer that pages through a list of pictures and can save one to storage.
 * onCreate reads the pictures, start index and type from the Intent. initViews then builds one
 * PreviewFragment per picture that has an HD url and opens the pager at the start index. Fragments
 * call back into loadImage to fill their views through the shared Volley ImageLoader, and into
 * downloadImage to save a picture through the DownloadManager created in onCreate. onPageSelected
 * keeps a current/total page counter in step.
 */
package com.fm.goodnight.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Pic;
import com.fm.goodnight.download.DefaultRetryPolicy;
import com.fm.goodnight.download.DownloadManager;
import com.fm.goodnight.download.DownloadRequest;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.ui.adapter.StatePagerAdapter;
import com.fm.goodnight.ui.fragment.PreviewFragment;
import com.fm.goodnight.util.FileUtils;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.photoview.MyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends LoadingActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Zero-based position of the shown page; the counter displays index + 1.
     */
    private int index;
    private String type;
    private List<Pic> pics;
    /**
     * Rebuilt by each createFragments call; the counter's total reads its size.
     */
    private List<PreviewFragment> fragments;
    private StatePagerAdapter pagerAdapter;
    private MyViewPager viewPager;
    private ImageButton backButton;
    private TextView pageIndicator;
    private DownloadManager downloadQueue;
    private ImageLoader imageLoader;

    private void initViews() {
        pageIndicator = (TextView) findViewById(R.id.page_indicator);
        backButton = (ImageButton) findViewById(R.id.title_btn_back);
        backButton.setOnClickListener(this);

        createFragments();
        // The total counts only pictures with an HD url, e.g. 5 pics of which 1 has none gives 1/4
        // at index 0.
        pageIndicator.setText((index + 1) + "/" + fragments.size());
        // This is a second createFragments call, so the adapter gets a fresh list and the
        // fragments field now points at that same list.
        pagerAdapter = new StatePagerAdapter(getSupportFragmentManager(), createFragments());

        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(index);
    }

    private List<PreviewFragment> createFragments() {
        fragments = new ArrayList<PreviewFragment>();
        // Pictures whose HD url is empty get no page.
        for (Pic pic : pics) {
            if (StringUtils.isEmpty(pic.getHdUrl())) {
                continue;
            }
            fragments.add(PreviewFragment.newInstance(pic, this));
        }
        return fragments;
    }

    public void loadImage(ImageView imgView, String url) {
        // Volley's stock listener with 0 for both the default and error images, so no placeholder
        // resource is set while loading or on failure.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imgView, 0, 0);
        imageLoader.get(url, listener);
    }

    public void downloadImage(String url) {
        // An empty url throws before the loading indicator is shown.
        if (StringUtils.isEmpty(url)) {
            throw new NullPointerException("download url is null");
        }

        // Target is a file named by the url's file name, in a "com.fm.goodnight" folder under the
        // app storage path.
        showLoading("正在保存");
        String fileName = FileUtils.getFileName(url);
        MyApplication.getContext();
        String folder = MyApplication.getStoragePath();
        File file = new File(folder, "com.fm.goodnight");
        File newFile = new File(file, fileName);
        // The folder is created only when the target file is absent; an existing file leaves the
        // folder as it is.
        if (!FileUtils.fileExists(newFile)) {
            file.mkdirs();
        }
        String destinationFile = newFile.getAbsolutePath();
        Uri uri = Uri.parse(url);
        Uri destinationUri = Uri.parse(destinationFile);

        // Set the Retry Policy for Download Request.
        int maxRetry = 3;
        float backoff = 2f;
        int defaultTimeoutMs = 5000;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(defaultTimeoutMs, maxRetry, backoff);

        // Create the download request.
        DownloadRequest downloadRequest = new DownloadRequest(uri)
                .setRetryPolicy(retryPolicy)
                .setRedirectUri(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setListener(new PreviewDownloadListener(this, destinationFile));

        // Add the download request to the queue.
        downloadQueue.enqueue(downloadRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        downloadQueue = new DownloadManager();
        List picList = this.getIntent().getParcelableArrayListExtra("pics");
        type = this.getIntent().getStringExtra("type");
        // The "pics" extra is a parcelable list whose first element is itself the list of Pic. A
        // missing extra gives an empty list and so no pages.
        pics = picList == null ? new ArrayList<Pic>() : (List<Pic>) picList.get(0);
        // Defaults to the first page when no index is passed.
        index = this.getIntent().getIntExtra("index", 0);
        imageLoader = ImageLoaderHolder.getImageLoader();
        initViews();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        index = position;
        // Same counter format as initViews: moving to position 2 of 6 pages shows 3/6.
        pageIndicator.setText(index + 1 + "/" + fragments.size());
    }
}
