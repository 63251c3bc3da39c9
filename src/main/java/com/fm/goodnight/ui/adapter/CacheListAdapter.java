/*
 * Backs a ListView of cached resources, drawing each row's name and a delete button. The row whose
 * id matches the selected resource gets white text, and every other row gets gray. Each delete
 * button carries its cache object as a tag, and the adapter itself is the click listener for all
 * rows. A delete click starts removing the file on a background thread, deletes the database
 * record by id, drops the item from the list and refreshes the view. The list passed in is kept as
 * given rather than copied, so the caller and the adapter share it.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.ResourceInfoCache;

import java.util.ArrayList;
import java.util.List;

public class CacheListAdapter extends BaseAdapter implements View.OnClickListener {
	
	private Context context;

	private LayoutInflater inflater;

	private List<ResourceInfoCache> caches;

	/**
	 * Resource whose row is highlighted; null highlights no row.
	 */
	private ResourceInfo selectedResource = null;
	
	public CacheListAdapter(Context context){
		this(context, null);
	}
	
	public CacheListAdapter(Context context, List<ResourceInfoCache> caches){
		super();
		
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount and getCache never see null.
		this.caches = (caches == null ? new ArrayList<ResourceInfoCache>()
				: caches);
	}
	
	private void deleteCache(ResourceInfoCache cache){
		// The file is removed on its own thread, while the database delete and list removal run on
		// the calling thread. The row can therefore disappear before the file is gone.
		new Thread(new CacheFileDeleter(this,cache)).start();
		
		GreenDao.build(ResourceInfoCache.class,context).deleteByKey(cache.getId());
		
		caches.remove(cache);
		
		notifyDataSetChanged();
	}

	public ResourceInfoCache getCache(int position) {
		return this.caches.get(position);
	}

	public void setSelectedResource(ResourceInfo resource) {
		this.selectedResource = resource;
		this.notifyDataSetChanged();

	}
	
	public void addCache(ResourceInfoCache cache) {
		this.caches.add(cache);
		this.notifyDataSetChanged();
	}

	public void setCaches(List<ResourceInfoCache> caches) {
		this.caches = (caches == null ? new ArrayList<ResourceInfoCache>()
				: caches);
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return this.caches.size();
	}

	public Object getItem(int position) {
		return getCache(position);
	}

	public long getItemId(int position) {
		// Positions double as ids, so the ids of later rows shift after a delete.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.extra_song_list_cache_item, null);
		}
		final TextView nameTextView = (TextView) ViewFinder.findView(convertView,
				R.id._extra_song_list_download_item_name);
		
		
		final ImageButton btn_delete=(ImageButton) ViewFinder.findView(convertView, R.id._extra_song_list_cach_item_btn_delete);

		ResourceInfoCache cache = getCache(position);
		if (cache != null) {
			nameTextView.setText(cache.getName());

			if (selectedResource != null
					&& cache.getId().equals(selectedResource.getId())) {
				nameTextView.setTextColor(context.getResources().getColor(
						R.color.fm_common_white));
			} else {
				nameTextView.setTextColor(context.getResources().getColor(
						R.color.fm_common_gray));
			}
			
			btn_delete.setOnClickListener(this);
			// The tag key lets onClick find which row's cache the pressed button belongs to, even
			// after the view has been recycled for another row.
			btn_delete.setTag(R.id._ic_play_cache_delete,cache);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		ResourceInfoCache cache= (ResourceInfoCache) v.getTag(R.id._ic_play_cache_delete);
		if(cache!=null){
			// Only a view with the delete button's id triggers deletion; any other tagged view is
			// ignored.
			switch(v.getId()){
				case R.id._extra_song_list_cach_item_btn_delete:
					deleteCache(cache);
					break;
			}
		}
	}

}
