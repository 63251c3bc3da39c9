/*
 * Backs a grid of picked images whose list, once addMedia has run, ends with a placeholder item
 * drawn as an add button. addMedia inserts each model just before that placeholder, getMediaList
 * turns every item but the last into a File, and getView draws the last position as the add button
 * and the others as thumbnails with a remove button.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.ImageLoadTask;
import com.fm.goodnight.common.MediaAsync;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.MediaModel;
import com.fm.goodnight.util.DeviceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表，最后一项为添加按钮
 */
public class MediaAdapter extends BaseAdapter {

	private Context context;

	private List<MediaModel> models;

	private LayoutInflater inflater;

	/**
	 * Read once in the constructor; getView passes half of it to ImageLoadTask as the thumbnail
	 * size.
	 */
	private int screenWidth;
	private int screenHeight;

	public MediaAdapter(Context context) {
		this(context, null);
	}

	public MediaAdapter(Context context, List<MediaModel> models) {
		this.models = models == null ? new ArrayList<MediaModel>() : models;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		screenWidth = DeviceUtil.getScreenWidth(context);
		screenHeight = DeviceUtil.getScreenHeight(context);
	}

	/**
	 * Clearing the old list first also empties any list the caller passed in. The trailing
	 * placeholder goes too, and the next addMedia adds it back.
	 */
	public void clearModels() {
		models.clear();
		this.models = new ArrayList<MediaModel>();
		notifyDataSetChanged();
	}

	public void removeModel(int position) {
		// Positions at or past the size are ignored, yet the view is still refreshed.
		if (models.size() > position) {
			models.remove(position);
		}
		notifyDataSetChanged();
	}

	public void addMedia(MediaModel model) {
		if (models.size() == 0) {
			// On an empty list the placeholder is added first, even when model is null, so it
			// stays last.
			models.add(new MediaModel());
		}
		if (model != null) {
			// With [a, P], adding b inserts at index 1 and gives [a, b, P].
			models.add(models.size() - 1, model);
			notifyDataSetChanged();
		}
	}

	public MediaModel getModel(int position) {
		return this.models.get(position);
	}

	public List<File> getMediaList() {
		List<File> files = new ArrayList<File>();
		// Stopping one short of the size leaves out the placeholder: [a, b, P] yields files for a
		// and b, and an empty list yields none.
		for (int i = 0; i < models.size() - 1; i++) {
			files.add(new File(models.get(i).url));
		}
		return files;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_media, null);
		}
		ImageView imageView = (ImageView) ViewFinder.findView(convertView, R.id.imageView);
		ImageButton ibCancel = (ImageButton) ViewFinder.findView(convertView, R.id.btnCancel);

		// INVISIBLE hides the remove button on the add item while keeping its space in the row.
		if (position == models.size() - 1) {
			imageView.setImageResource(R.drawable.add_edit_image);
			ibCancel.setVisibility(View.INVISIBLE);
		} else {
			MediaModel model = getModel(position);
			if (model != null) {
				new ImageLoadTask(context, imageView, screenWidth / 2).executeOnExecutor(MediaAsync.THREAD_POOL_EXECUTOR, new String[]{model.url});
				ibCancel.setVisibility(View.VISIBLE);
				// The listener captures this position, so the button removes the item this row was
				// drawn for.
				ibCancel.setOnClickListener(new MediaRemoveClickListener(this, position));
			}
		}

		return convertView;
	}

}
