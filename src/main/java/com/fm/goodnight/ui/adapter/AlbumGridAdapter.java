/*
 * Shows online albums two per row and keeps only the built rows, not a flat list. setAlbums
 * replaces the rows, addAlbums appends a page, and getView binds each row's two cells from them. A
 * tap opens the album detail screen. A long press toggles that album as the "on_line" auto-play
 * album through the activity, then refreshes so the default marker moves. Each cell also shows its
 * play count, and a mark when DownloadChecker reports the album downloaded.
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
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.ui.activity.AlbumDetailActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.util.DownloadChecker;
import com.fm.goodnight.widget.SquareLayout;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter implements OnClickListener, OnLongClickListener
{
	private MainActivity activity;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * The only album state. With no flat list kept, addAlbums has to mend a short last row itself
	 * before appending.
	 */
	private List<Album[]> rows = null;
	/**
	 * When set, the cell whose album id equals its album id shows the selected mark; while null,
	 * every mark is hidden.
	 */
	private ResourceInfo resourceInfo = null;

	/**
	 * Constructor
	 * @param activity
	 */
	public AlbumGridAdapter(MainActivity activity) 
	{
		this(activity, null);
	}

	/**
	 * Constructor
	 * @param activity
	 * @param albums
	 */
	public AlbumGridAdapter(MainActivity activity, List<Album> albums) 
	{
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		imageLoader = ImageLoaderHolder.getImageLoader();
		
		albums = (albums == null) ? new ArrayList<Album>() : albums;
		// buildRows returns an ArrayList, so the later remove and addAll in addAlbums work on it.
		this.rows = AlbumGridAdapter.buildRows(albums, 2);
	}
	
	public void setAlbums(List<Album> albums)
	{
		albums = (albums == null) ? new ArrayList<Album>() : albums;
		this.rows = AlbumGridAdapter.buildRows(albums, 2);
		
		notifyDataSetChanged();
	}
	
	public Album[] getRow(int position)
	{
		return this.rows.get(position);
	}
	
	public void addAlbums(List<Album> albums)
	{
		// The list passed in must accept add and clear. A null is ignored with no refresh; an
		// empty list leaves the rows as they were but still refreshes.
		if (albums == null) return;
		
		// A short last row goes back in front of the batch, and the rows built from it are
		// appended: 3 albums then 2 more give rows of 2, 2 and 1. The passed list is emptied.
		if (!this.rows.isEmpty() && this.rows.get(this.rows.size() - 1).length < 2) {
			albums.add(0, this.rows.remove(this.rows.size() - 1)[0]);
		}
		this.rows.addAll(AlbumGridAdapter.buildRows(albums, 2));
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
		
		if (convertView == null)
		{
			LinearLayout view = (LinearLayout)inflater.inflate(R.layout.item_album_grid, null);
			AlbumViewHolder[] holders = new AlbumViewHolder[2];
			for (int i = 0; i < 2; i++)
			{
				holders[i] = new AlbumViewHolder();
				holders[i].cell = (SquareLayout)view.getChildAt(i);
				holders[i].cover = (NetworkImageView)(holders[i].cell).findViewById(R.id.cover);
				holders[i].selectedMark = (ImageView)(holders[i].cell).findViewById(R.id.selected_mark);
				holders[i].title = (TextView)(holders[i].cell).findViewById(R.id.title);
				holders[i].badge = (TextView)(holders[i].cell).findViewById(R.id.badge);
				// Only this holder has the downloaded mark; its lookup happens once per row view.
				holders[i].favoriteMark = (ImageView)(holders[i].cell).findViewById(R.id.favorite_mark);
			}
			view.setTag(holders);
			
			convertView = view;
		}
		
		AlbumViewHolder[] holders = (AlbumViewHolder[])convertView.getTag();
		Album[] cells = this.getRow(position);
		int validColCount = cells.length;
		for (int i = 0; i < 2; i++)
		{
			if (i >= validColCount)
			{
				holders[i].cell.setVisibility(View.INVISIBLE);
			}
			else
			{
				holders[i].cell.setVisibility(View.VISIBLE);
				
				holders[i].cell.setTag(R.id.data_source, cells[i]);
				holders[i].cell.setOnClickListener(this);
				holders[i].cell.setOnLongClickListener(this);
				
				holders[i].title.setText(activity.isAutoPlay(cells[i].getId(), "on_line")?cells[i].getName()+"(默认)":cells[i].getName());
				// For example, a play count of 12 shows as "播放：12次".
				holders[i].badge.setText("播放："+cells[i].getPlayCount()+"次");
				
				holders[i].cover.setImageUrl(cells[i].getCover(), imageLoader);
				holders[i].cover.setDefaultImageResId(R.drawable.ic_default_pic);
				holders[i].cover.setErrorImageResId(R.drawable.ic_default_pic);
				
				// Asked again on every bind, so the mark follows downloads made after the first
				// display.
				holders[i].favoriteMark.setVisibility(DownloadChecker.isDownloaded(cells[i].getId()) ? View.VISIBLE : View.GONE);
				holders[i].selectedMark.setVisibility((resourceInfo != null && cells[i].getId().equals(resourceInfo.getAlbumId())) ? View.VISIBLE : View.GONE);
			}
		}
		
		return convertView;
	}

	@Override
	public void onClick(View v) 
	{
		// The album stored on the cell during its last bind.
		Album album = (Album)v.getTag(R.id.data_source);
		
		Bundle params = new Bundle();
		params.putSerializable("album", album);
		
		activity.openActivity(AlbumDetailActivity.class, params);
	}
	
	/**
	 * 设置长期自动播放
	 */
	@Override
	public boolean onLongClick(View v) {
		Album album = (Album) v.getTag(R.id.data_source);
		// A long press on the current auto-play album cancels auto-play; on any other album it sets
		// that album as auto-play.
		if (activity.isAutoPlay(album.getId(), "on_line")) {
			activity.cancelAutoPlay();
		}else{
			activity.setAutoPlay(album, "on_line");
		}
		
		// Refreshes every visible row, since the album that lost the marker may sit in a different
		// row from the one pressed.
		notifyDataSetChanged();
		return true;
	}
	
	// Splits the list into rows of colCount items and empties the given list afterwards.
	public static ArrayList<Album[]> buildRows(List<Album> albums, int colCount)
	{
		ArrayList<Album[]> result = new ArrayList<Album[]>();
		
		if (albums == null) return result;
		if (albums.size() <= 0) return result;
		if (colCount <= 1) return result;
		
		int count = albums.size();
		int rowCount = (count / colCount) + ((count % colCount == 0) ? 0 : 1);
		
		for (int i = 0; i < rowCount; i++)
		{
			// Only the last row can be shorter: 3 albums, 2 columns gives lengths 2, 1.
			Album[] row = new Album[((rowCount - 1) == i) ? (((count % colCount) == 0) ? colCount : (count % colCount)) : colCount];
			
			for (int j = 0; j < colCount; j++)
			{
				if (i * colCount + j < count)
				{
					row[j] = albums.get(i * colCount + j);
				}
			}
			
			result.add(row);
		}
		
		albums.clear();
		
		return result;
	}
}
