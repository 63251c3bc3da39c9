/*
 * Lets the user pick images from the device's shared image store, either all of them or one named
 * album, and returns the chosen file paths to the caller. onCreate wires the title buttons, then
 * calls loadAllImages or loadBucketImages depending on the "name" extra. Both query the media
 * store and pass the cursor to showCursorImages, which fills the grid. The confirm button adds the
 * number of chosen paths to the shared CacheConfig.minCount counter and returns the paths under
 * "list" with RESULT_OK; the back button closes with no result data.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fm.goodnight.R;
import com.fm.goodnight.common.CacheConfig;
import com.fm.goodnight.data.domain.MediaModel;
import com.fm.goodnight.ui.adapter.MediaChooserAdapter;
import com.fm.goodnight.util.StringUtils;

import java.util.ArrayList;

public class MediaChooserActivity extends BaseActivity implements View.OnClickListener {
    private MediaChooserAdapter adapter;
    private GridView gridView;
    /**
     * One MediaModel per image row, in the cursor's newest-first order; it is replaced wholesale
     * on each load that finds rows.
     */
    private ArrayList<MediaModel> mediaList;
    /**
     * Last media-store cursor; showCursorImages closes it after reading.
     */
    private Cursor cursor;

    private ImageButton backButton;
    Button confirmButton;
    /**
     * Paths returned to the caller on confirm; this list object itself is put in the result
     * Intent.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();
    int pickCount = 0;

    private void loadAllImages() {
        try {
            // Only the file path is read back below; _ID is requested but not read.
            String fields[] = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID};
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Sorted by DATE_TAKEN descending, so the newest photos come first. Any exception from
            // the query or the read is printed and swallowed, and the grid keeps whatever it
            // showed before.
            cursor = getContentResolver().query(images, fields, null, null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            showCursorImages(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds mediaList from the cursor with every item unselected. An empty result shows a toast
     * and keeps the current grid adapter. The item click listener is set in both cases, and the
     * cursor is closed once read.
     */
    private void showCursorImages(Cursor cursor) {
        if (cursor.getCount() > 0) {
            mediaList = new ArrayList<MediaModel>();
            MediaModel mediaModel = null;
            String imgPath;
            // Rows are read by absolute position, and the DATA column index is looked up again for
            // each row.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                int colindex = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                imgPath = cursor.getString(colindex).toString();
                mediaModel = new MediaModel(imgPath, false);
                mediaList.add(mediaModel);
            }
            adapter = new MediaChooserAdapter(MediaChooserActivity.this, 0, mediaList, false);
            gridView.setAdapter(adapter);
        } else {
            Toast.makeText(this, getString(R.string.album_no_media), Toast.LENGTH_SHORT).show();
        }
        gridView.setOnItemClickListener(new MediaItemClickListener(this));
        cursor.close();
    }

    /**
     * Same query as loadAllImages, limited to images whose album name equals bucketName. The name is
     * bound as a selection argument rather than spliced into the SQL.
     */
    private void loadBucketImages(String bucketName) {
        try {
            String fields[] = {
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID};
            String where = "bucket_display_name = ?";
            String[] whereArgs = {bucketName};
            Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            cursor = getContentResolver().query(images, fields, where, whereArgs,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            showCursorImages(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_back:
                finish();
                break;
            case R.id.title_btn_right:
                // minCount is a running total across openings: with minCount 2 and 3 paths chosen
                // it becomes 5, and the next picker shows 确定(5/max) on its button.
                CacheConfig.minCount += selectedPaths.size();
                Intent data = new Intent();
                data.putStringArrayListExtra("list", selectedPaths);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_chooser);

        Intent intent = getIntent();
        String bucketName = intent.getStringExtra("name");
        gridView = (GridView) findViewById(R.id.image_folder_grid);
        backButton = (ImageButton) findViewById(R.id.title_btn_back);
        confirmButton = (Button) findViewById(R.id.title_btn_right);
        confirmButton.setVisibility(View.VISIBLE);
        // Label shows the running total against CacheConfig.maxCount, e.g. 确定(2/9) when 2 are
        // already counted and the cap is 9.
        confirmButton.setText("确定(" + CacheConfig.minCount + "/" + CacheConfig.maxCount + ")");
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // A null or empty "name" extra means all images; any other value restricts the grid to
        // that album.
        if (StringUtils.isEmpty(bucketName)) {
            loadAllImages();
        } else {
            loadBucketImages(bucketName);
        }
    }
}
