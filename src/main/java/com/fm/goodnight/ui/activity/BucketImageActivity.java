/*
 * Lists the device's photo folders, newest pictures first, for choosing images. loadBuckets reads
 * each image's bucket id, name and path from the media store, keeps one entry per distinct
 * BucketEntry and shows them in a grid. A picker result for request 100 is passed back unchanged
 * to the caller, such as AuthenticationActivity reading its "list" extra.
 */
package com.fm.goodnight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;

import com.fm.goodnight.R;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.BucketEntry;
import com.fm.goodnight.ui.adapter.BucketAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片时打开的相册目录界面
 */
public class BucketImageActivity extends BaseActivity implements View.OnClickListener {
    // An array specifying which columns to return.
    private static final String[] PROJECTION = new String[] {
    		MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATA
    };
    /**
     * These indexes follow PROJECTION's order; reordering the array means changing them too.
     */
    private final int bucketIdColumn = 0;
    private final int bucketNameColumn = 1;
    private final int dataColumn = 2;
    
    private GridView gridView;
    private ImageButton backButton;
    
	private BucketAdapter adapter;
    
	private Cursor cursor;
	
    
    private void loadBuckets() {
    	cursor = getContentResolver().query(
    			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, //Android的公开SD卡下面存放图像数据的位置
            	PROJECTION, 
            	null, 
            	null, 
            	"datetaken DESC"); 
    	ArrayList<BucketEntry> itemList = new ArrayList<BucketEntry>();
    	try {
	    	while(cursor.moveToNext()) {
	    		BucketEntry b = new BucketEntry(
	    				cursor.getInt(bucketIdColumn), 
	    				cursor.getString(bucketNameColumn), 
	    				cursor.getString(dataColumn));
	    		// contains compares with BucketEntry's equals, so an entry equal to one already
	    		// kept is dropped; rows come newest first, so the kept one is the newest.
	    		if (!itemList.contains(b)) {
	    			itemList.add(b);
	    		}
			}
	    	// The test uses the cursor's row count, not the list size: no images shows the
	    	// no-media toast and leaves the grid without an adapter.
	    	if (cursor.getCount() > 0) {
	    		adapter = new BucketAdapter(BucketImageActivity.this, 0, itemList, false);
	        	gridView.setAdapter(adapter);
			} else {
				Toaster.showToast(getString(R.string.no_media));
			}
	        gridView.setOnItemClickListener(new BucketImageClickListener(this));
    	} finally {
    		// The cursor is closed on every path, including an exception inside the loop.
    		cursor.close();
    	}
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 200:
			break;
		case 100:
			if (resultCode == Activity.RESULT_OK) {
				// The picked data is passed through unchanged and the screen closes, so the caller
				// gets it as the answer to its own request.
				setResult(Activity.RESULT_OK, data);
				finish();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bucket);
        this.gridView = (GridView) findViewById(R.id.grid);
        backButton = (ImageButton) this.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // Initialize the adapter
        loadBuckets();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
