/*
 * Backs a list of albums. setAlbums replaces the list and addAlbums appends to it, both notifying
 * the view, while getResourceList flattens every album's tracks into one list. setPlayingResource
 * stores the current track and redraws, so getView can compare its album id with each row's. Rows
 * are built from item_album, and covers load through the shared Volley ImageLoader.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.fm.goodnight.R;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.util.DownloadChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per album (online or cached), with the download state of the album and the row of the
 * album being played highlighted.
 */
public class AlbumAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private List<Album> albums = new ArrayList<Album>();
	private ResourceInfo playingResource;

	public AlbumAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoaderHolder.getImageLoader();
	}

	public void setAlbums(List<? extends Album> albums) {
		// The caller's albums are copied into a new list, so later changes to their list do not
		// reach the adapter. Null gives an empty adapter.
		this.albums = new ArrayList<Album>();
		addAlbums(albums);
	}

	public void addAlbums(List<? extends Album> albums) {
		if (albums != null) {
			this.albums.addAll(albums);
		}
		// The adapter is notified even when albums is null, so a null append still redraws.
		notifyDataSetChanged();
	}

	public Album getAlbum(int position) {
		return albums.get(position);
	}

	/**
	 * Position of the album with this id, or null when it is not in the list.
	 */
	public Integer indexOfAlbum(String albumId) {
		for (int i = 0; i < albums.size(); i++) {
			// The first match wins when ids repeat. The boxed Integer lets a caller tell absent
			// (null) apart from index 0.
			if (albums.get(i).getId().equals(albumId)) {
				return i;
			}
		}
		return null;
	}

	/**
	 * The tracks of all albums in list order, used as the play queue.
	 */
	public List<ResourceInfo> getResourceList() {
		List<ResourceInfo> resources = new ArrayList<ResourceInfo>();
		for (Album album : albums) {
			// Albums with no tracks are skipped. For album A with 2 tracks and album B with 3, the
			// result holds A's two tracks, then B's three.
			if (album.getMusics() != null) {
				resources.addAll(album.getMusics());
			}
		}
		return resources;
	}

	public void setPlayingResource(ResourceInfo resource) {
		this.playingResource = resource;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		return getAlbum(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are, so every field below is set on each bind to
			// overwrite the previous album.
			convertView = inflater.inflate(R.layout.item_album, null);
		}
		NetworkImageView cover = (NetworkImageView) ViewFinder.findView(convertView, R.id.cover);
		TextView title = (TextView) ViewFinder.findView(convertView, R.id.title);
		TextView percent = (TextView) ViewFinder.findView(convertView, R.id.download_percent);
		ImageButton push = (ImageButton) ViewFinder.findView(convertView, R.id.download_push);

		Album album = getAlbum(position);
		title.setText(album.getName());
		// A row is highlighted when its album id equals the playing track's album id, so every
		// track of one album lights the same row. A null playingResource highlights no row.
		boolean playing = playingResource != null && album.getId().equals(playingResource.getAlbumId());
		title.setTextColor(context.getResources().getColor(playing ? R.color.fm_common_white : R.color.fm_common_gray));
		cover.setDefaultImageResId(R.drawable.ic_default_pic);
		cover.setErrorImageResId(R.drawable.ic_default_pic);
		cover.setImageUrl(album.getCover(), imageLoader);
		// Progress while downloading is set on the visible row by the activity.
		percent.setText(DownloadChecker.isDownloaded(album.getId()) ? "已下载" : "");
		// The download button is hidden on every bind.
		push.setVisibility(View.INVISIBLE);
		return convertView;
	}
}
