/*
 * Supplies an AdapterView with one row per BucketEntry, each showing the bucket's name and an icon
 * loaded in the background. The list passed in is kept by reference and also handed to
 * ArrayAdapter, so the count and the rows follow whatever that list holds. Each bind starts its
 * own ImageLoadTask on MediaAsync.EXECUTOR, with a size derived from the screen width.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.ImageLoadTask;
import com.fm.goodnight.common.MediaAsync;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.BucketEntry;
import com.fm.goodnight.util.DeviceUtil;

import java.util.ArrayList;

public class BucketAdapter extends ArrayAdapter {
    private ArrayList<BucketEntry> buckets;
    private Context context;
    private boolean checkable;
    LayoutInflater inflater;
    private int imageSize;

    public BucketAdapter(Context context, int textViewResourceId,
                         ArrayList<BucketEntry> buckets, boolean checkable) {
        super(context, textViewResourceId, buckets);

        this.buckets = buckets;
        this.context = context;
        this.checkable = checkable;

        inflater = LayoutInflater.from(this.context);
        // The full screen width is stored here, and getView passes half of it as the icon size.
        // For example, a width of 1080 gives 540.
        imageSize = DeviceUtil.getScreenWidth(context);
    }

    public BucketEntry getBucket(int position) {
        return buckets.get(position);
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return getBucket(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an entry when the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (null == view) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent yet. The AdapterView adds the row itself.
            view = inflater.inflate(R.layout.item_bucket,
                    viewGroup, false);
        }
        ImageView icon = (ImageView) ViewFinder.findView(view, R.id.icon);
        TextView bucketNameTxt = (TextView) ViewFinder.findView(view, R.id.bucket_name_txt);
        bucketNameTxt.setText(buckets.get(position).bucketName);
        // A new task is created on every bind, including for recycled rows, so the icon is
        // requested again each time a row scrolls into view.
        new ImageLoadTask(context, icon, imageSize / 2).execute(MediaAsync.EXECUTOR, new String[]{buckets.get(position).bucketUrl});
        return view;
    }

}
