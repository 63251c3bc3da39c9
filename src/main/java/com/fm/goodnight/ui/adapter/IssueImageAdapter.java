/*
 * Shows local image files from a list of paths, one per row, each at a fixed width with its height
 * taken from the file's own proportions. getView measures the file's bounds with BitmapFactory and
 * sizes the ImageView to match. Picasso then decodes the file and resizes it into that view.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.util.DeviceUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片列表，按屏幕宽度等比缩放显示
 */
public class IssueImageAdapter extends BaseAdapter {

	private Context context;

	private List<String> paths;

	private LayoutInflater inflater;

	public IssueImageAdapter(Context context, List<String> paths) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The caller's list is kept, not copied, and null gives an empty adapter.
		this.paths = paths == null ? new ArrayList<String>() : paths;
	}

	private int calculateHeight(int width, String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Reads only the image bounds, so no pixel data is decoded.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		// Keeps the aspect ratio: a 2000x1000 file at width 1000 gives height 500.
		return (int) (width * (float) opt.outHeight / opt.outWidth);
	}

	public String getPath(int position) {
		return this.paths.get(position);
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// A recycled row keeps its ImageView, but both its height and its image are replaced
			// below.
			convertView = inflater.inflate(R.layout.item_help_comment, null);
		}
		ImageView imageView = (ImageView) ViewFinder.findView(convertView, R.id.imageView);

		// Screen width less 32dp; every row uses this same width.
		int width = DeviceUtil.getScreenWidth(context) - DeviceUtil.dpToPx(32.0F);
		String path = getPath(position);
		// Each bind reopens the file to read its size. For example, if 32dp is 64 px on a 1080 px
		// screen, width is 1016, and a 3000x2000 file gets height 1016 * 2000 / 3000 = 677 after
		// truncation.
		int height = calculateHeight(width, path);

		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// The height is set before loading so the row reserves the image's space.
		params.height = height;

		// skipMemoryCache keeps these full-width bitmaps out of Picasso's memory cache.
		Picasso.with(context).load(new File(path)).resize(width, height).skipMemoryCache().into(imageView);

		return convertView;
	}

}
