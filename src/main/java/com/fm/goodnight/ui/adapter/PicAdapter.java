/*
 * Adapts a list of Pic items to grid cells, each showing the URL from getSdUrl in a
 * NetworkImageView loaded through the shared Volley ImageLoader. Cells are recycled through
 * convertView, and every bind sets the URL and both fallback drawables again.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.Pic;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends BaseAdapter {
  private List<Pic> pics;
  private LayoutInflater inflater;
  private Context context;
  private ImageLoader imageLoader;
  private int thumbSize;

  public PicAdapter(Context context, List<Pic> pics) {
    this.context = context;
    this.inflater = LayoutInflater.from(this.context);
    this.imageLoader = ImageLoaderHolder.getImageLoader();
    this.thumbSize = DeviceUtil.getScreenWidth(context);
    // Null becomes an empty list; a given list is kept as is, not copied.
    this.pics = (pics == null) ? new ArrayList(0) : pics;
  }

  public Pic getPic(int position)
  {
    return this.pics.get(position);
  }

  public int getCount()
  {
    return this.pics.size();
  }

  public Object getItem(int position)
  {
    return getPic(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    if (convertView == null)
      view = this.inflater.inflate(R.layout.comment_photo_item, null);
    else
      view = convertView;
    NetworkImageView imageView = (NetworkImageView)ViewFinder.findView(view, R.id.content_thumb);
    Pic pic = getPic(position);
    imageView.setImageUrl(pic.getSdUrl(), this.imageLoader);
    // The same load-failed drawable serves as the placeholder while loading and as the image on
    // error.
    imageView.setDefaultImageResId(R.drawable.photo_loadfailed);
    imageView.setErrorImageResId(R.drawable.photo_loadfailed);
    return view;
  }
}
