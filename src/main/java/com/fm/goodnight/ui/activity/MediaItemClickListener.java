/*
 * Toggles a media item's selection in the chooser grid and keeps MediaChooserActivity's selected
 * paths, pick count and confirm label in step. The limits are checked only when an unselected item
 * is picked, so deselecting always goes through.
 */
package com.fm.goodnight.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.CacheConfig;
import com.fm.goodnight.common.Toaster;
import com.fm.goodnight.data.domain.MediaModel;
import com.fm.goodnight.ui.adapter.MediaChooserAdapter;

import java.io.File;

class MediaItemClickListener implements AdapterView.OnItemClickListener{
	private final MediaChooserActivity activity;

	MediaItemClickListener(MediaChooserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MediaChooserAdapter adapter = (MediaChooserAdapter) parent.getAdapter();
		MediaModel media = adapter.getMedia(position);
		if (!media.status) {
			long size = CacheConfig.getFileSizeMb(new File(media.url.toString()), false);
			// A nonzero size from getFileSizeMb stops the pick and shows the size-limit toast.
			if (size != 0L) {
				Toaster.showToast(activity.getResources().getString(R.string.chooser_file_limit) + "  " +
						CacheConfig.maxSizeMbCellular + " " + activity.getResources().getString(R.string.chooser_mb));
				return;
			} else if (CacheConfig.maxCount == CacheConfig.minCount + activity.pickCount) {
				Toaster.showToast(activity.getString(R.string.chooser_count_limit) + "  " +
						CacheConfig.maxCount + " " + activity.getString(R.string.chooser_count_limit_post));
				return;
			}
		}
		// Status is flipped before notifyDataSetChanged so the grid redraws the item in its new
		// state.
		media.status = !media.status;
		adapter.notifyDataSetChanged();
		if (media.status) {
			activity.selectedPaths.add(media.url.toString());
			activity.pickCount++;
		} else {
			activity.selectedPaths.remove(media.url.toString().trim());
			activity.pickCount--;
		}
		// The label shows the total including minCount; minCount 2, pickCount 1 and maxCount 9
		// give 确定(3/9).
		activity.confirmButton.setText("确定("+(CacheConfig.minCount+activity.pickCount)+"/" +
				CacheConfig.maxCount+")");
	}
}
