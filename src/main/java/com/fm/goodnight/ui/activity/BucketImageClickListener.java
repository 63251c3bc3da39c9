/*
 * Opens MediaChooserActivity for the bucket tapped in the bucket list, passing the bucket's name
 * and two true flags, and waits for its result under request code 100.
 */
package com.fm.goodnight.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fm.goodnight.data.domain.BucketEntry;

class BucketImageClickListener implements AdapterView.OnItemClickListener {

	final BucketImageActivity	activity;
	
	BucketImageClickListener(BucketImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The adapter must hold BucketEntry items; any other item type makes this cast throw
		// ClassCastException.
		BucketEntry entry = (BucketEntry) adapter.getItemAtPosition(position);
        Intent intent = new Intent(activity,MediaChooserActivity.class);
		intent.putExtra("name",entry.bucketName);
		intent.putExtra("image",true);
		intent.putExtra("isFromBucket",true);
		activity.startActivityForResult(intent,100);
	}
}
