/*
 * Shows cached albums two per row. The flat album list is kept alongside rows, which buildRows
 * rebuilds after every add, replace or remove; getCount, getItem and getView all read those rows.
 * Each row view keeps the holders for its two cells in its tag. Each visible cell carries its
 * album in a keyed tag, so a tap opens the cache detail screen for it and a long press hands it,
 * with this adapter, to the activity's album menu. A title gets a default marker when the activity
 * reports the album as auto-play for "off_line".
 */
package com.fm.goodnight.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fm.goodnight.R;
import com.fm.goodnight.data.domain.AlbumCache;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.ui.activity.AlbumCacheDetailActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.util.StringUtils;
import com.fm.goodnight.widget.SquareLayout;

import java.util.ArrayList;
import java.util.List;

public class AlbumCacheGridAdapter extends BaseAdapter implements OnClickListener, OnLongClickListener
{
	private MainActivity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * The list passed in is kept, not copied. Each method here that changes it rebuilds rows right
	 * after, so a change made from outside leaves rows stale until the next rebuild.
	 */
	private List<AlbumCache> albumCaches;
	/**
	 * Pairs of albums, where the last pair may hold one; getCount is its size, so there is one row
	 * view per pair.
	 */
	private List<AlbumCache[]> rows = null;
	/**
	 * When set, the cell whose album id equals its album id shows the selected mark; while null,
	 * every mark is hidden.
	 */
	private ResourceInfo resourceInfo = null;

	/**
	 * Constructor
	 * @param activity
	 */
	public AlbumCacheGridAdapter(MainActivity activity) 
	{
		this(activity, null);
	}

	/**
	 * Constructor
	 * @param activity
	 * @param albumCaches
	 */
	public AlbumCacheGridAdapter(MainActivity activity, List<AlbumCache> albumCaches) 
	{
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		imageLoader = ImageLoaderHolder.getImageLoader();
		
		// A null becomes an empty list so addAlbum and removeAlbum always have a list to change.
		this.albumCaches = (albumCaches == null) ? new ArrayList<AlbumCache>() : albumCaches;
		
		// Two columns, matching the two cells each row view gets in getView.
		this.rows = AlbumCacheGridAdapter.buildRows(this.albumCaches, 2);
	}
	
	/**
	 * Matches by id with equals, not by identity, so a different object with the same id counts as
	 * present; stored albums need a non-null id.
	 */
	private boolean containsAlbum(AlbumCache album)
	{
		for (AlbumCache ac : this.albumCaches)
		{
			if (ac.getId().equals(album.getId())) return true;
		}
		
		return false;
	}
	
	public void addAlbum(AlbumCache album)
	{
		if (album == null) return;
		// A duplicate by id is dropped with no rebuild and no refresh.
		if (this.containsAlbum(album)) return;
		
		this.albumCaches.add(album);
		
		// Full rebuild: 3 albums plus one more gives two full rows instead of 2 and 1.
		this.rows = AlbumCacheGridAdapter.buildRows(this.albumCaches, 2);
		notifyDataSetChanged();
	}
	
	public void setAlbumCaches(List<AlbumCache> albumCaches)
	{
		if (albumCaches == null){
			albumCaches = new ArrayList<AlbumCache>();
		}
		this.albumCaches = albumCaches;
		
		this.rows = AlbumCacheGridAdapter.buildRows(this.albumCaches, 2);
		
		notifyDataSetChanged();
	}
	
	public AlbumCache[] getRow(int position)
	{
		return this.rows.get(position);
	}
	
	/**
	 * List.remove matches by equals, unlike containsAlbum's id match. An album not found leaves
	 * the list unchanged, but rows are still rebuilt and the view refreshed.
	 */
	public void removeAlbum(AlbumCache album) {
		this.albumCaches.remove(album);
		
		this.rows = AlbumCacheGridAdapter.buildRows(this.albumCaches, 2);
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() 
	{
		return this.rows.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.getRow(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		// Inflates only when there is no recycled view, so the holders are built once per row
		// view.
		if (convertView == null)
		{
			LinearLayout view = (LinearLayout)inflater.inflate(R.layout.item_album_grid, null);
			AlbumCacheViewHolder[] holders = new AlbumCacheViewHolder[2];
			for (int i = 0; i < 2; i++)
			{
				holders[i] = new AlbumCacheViewHolder();
				// Takes the layout's first two children as the two cells, in column order.
				holders[i].cell = (SquareLayout)view.getChildAt(i);
				holders[i].cover = (NetworkImageView)(holders[i].cell).findViewById(R.id.cover);
				holders[i].selectedMark = (ImageView)(holders[i].cell).findViewById(R.id.selected_mark);
				holders[i].title = (TextView)(holders[i].cell).findViewById(R.id.title);
				holders[i].badge = (TextView)(holders[i].cell).findViewById(R.id.badge);
			}
			view.setTag(holders);
			
			convertView = view;
		}
		
		AlbumCacheViewHolder[] holders = (AlbumCacheViewHolder[])convertView.getTag();
		AlbumCache[] cells = this.getRow(position);
		// 1 for a short last row, otherwise 2.
		int validColCount = cells.length;
		for (int i = 0; i < 2; i++)
		{
			if (i >= validColCount)
			{
				// INVISIBLE rather than GONE keeps the empty cell's space, so the lone album stays
				// in its own column.
				holders[i].cell.setVisibility(View.INVISIBLE);
			}
			else
			{
				holders[i].cell.setVisibility(View.VISIBLE);
				
				// Reset on every bind because cells are recycled; onClick and onLongClick read the
				// album back under this key.
				holders[i].cell.setTag(R.id.data_source, cells[i]);
				holders[i].cell.setOnClickListener(this);
				holders[i].cell.setOnLongClickListener(this);
				
				holders[i].title.setText(activity.isAutoPlay(cells[i].getId(), "off_line")?cells[i].getName()+"(默认)":cells[i].getName());
				// The badge is hidden for every cached album.
				holders[i].badge.setVisibility(View.INVISIBLE);
				
				// fall back to the detail image when no cover is set
				String cover = StringUtils.isEmpty(cells[i].getCover()) ? cells[i].getDetailImg() :cells[i].getCover();
				holders[i].cover.setImageUrl(cover, imageLoader);
				holders[i].cover.setDefaultImageResId(R.drawable.ic_default_pic);
				holders[i].cover.setErrorImageResId(R.drawable.ic_default_pic);
				holders[i].selectedMark.setVisibility((resourceInfo != null && cells[i].getId().equals(resourceInfo.getAlbumId())) ? View.VISIBLE : View.GONE);
			}
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) 
	{
		// The album stored on the cell during its last bind.
		AlbumCache album = (AlbumCache)v.getTag(R.id.data_source);
		
		Bundle params = new Bundle();
		params.putSerializable("album", album);
		
		activity.openActivity(AlbumCacheDetailActivity.class, params);
	}

	@Override
	public boolean onLongClick(View v) {
		
		AlbumCache album = (AlbumCache)v.getTag(R.id.data_source);
		activity.showAlbumMenu(album,this);
		// Returning true consumes the long press, so no click is fired after it.
		return true;
	}

	
	
	// Splits the list into rows of colCount items; the last row may be shorter.
	public static ArrayList<AlbumCache[]> buildRows(List<AlbumCache> albums, int colCount)
	{
		ArrayList<AlbumCache[]> result = new ArrayList<AlbumCache[]>();
		
		if (albums == null) return result;
		if (albums.size() <= 0) return result;
		// A colCount below 2 yields no rows at all.
		if (colCount <= 1) return result;
		
		int count = albums.size();
		// Rounds up: 5 albums in 2 columns gives 2 + 1 = 3 rows.
		int rowCount = (count / colCount) + ((count % colCount == 0) ? 0 : 1);
		
		for (int i = 0; i < rowCount; i++)
		{
			// Only the last row can be shorter: 5 albums, 2 columns gives lengths 2, 2, 1, while 4
			// albums gives 2, 2.
			AlbumCache[] row = new AlbumCache[((rowCount - 1) == i) ? (((count % colCount) == 0) ? colCount : (count % colCount)) : colCount];
			
			for (int j = 0; j < colCount; j++)
			{
				// Only fails in a short last row, where it keeps j inside the smaller array.
				if (i * colCount + j < count)
				{
					row[j] = albums.get(i * colCount + j);
				}
			}
			
			result.add(row);
		}
		
		return result;
	}
	
	
}
