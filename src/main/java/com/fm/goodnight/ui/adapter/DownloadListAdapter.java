/*
 * Lists an album's resources, each row with a name and a download control. In getView each row
 * gets one of three states. It shows "已下载" when the resource's flag is set or a cache record with
 * its id exists. It shows "等待下载" with a pause button when the application's download queue holds
 * it. Otherwise it shows a download button. The start and pause listeners send intents to the
 * download service through startDownload and pauseDownload and switch the row's widgets at once,
 * without waiting for the service. positionById records where each resource id was last drawn, so
 * getPosition can find a row by id.
 */
package com.fm.goodnight.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.common.ViewFinder;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.dao.ResourceInfoCacheDao;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.ResourceInfoCache;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.service.FMDownloadService;
import com.fm.goodnight.ui.activity.BaseActivity;
import com.fm.goodnight.util.DownloadChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadListAdapter extends BaseAdapter {
	private Album album;
	
	/**
	 * Package-private so the row listeners can call checkLogin on it and use it to start the
	 * service.
	 */
	BaseActivity activity;
	// 数据项的集合
	private List<ResourceInfo> resources;

	private LayoutInflater inflater;

	/**
	 * Resource id to the position it was last drawn at. Entries are added only when a row is
	 * bound, so an id never drawn returns null from getPosition. setData does not clear it.
	 */
	private Map<String, Integer> positionById;

	/**
	 * Resource whose name is drawn white; null leaves every row gray.
	 */
	private ResourceInfo selectedResource = null;

	public DownloadListAdapter(BaseActivity activity, Album album) {
		this(activity, album, null);
	}

	public DownloadListAdapter(final BaseActivity activity, Album album,
			List<ResourceInfo> resources) {
		super();
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.resources = (resources == null ? new ArrayList<ResourceInfo>()
				: resources);
		
		// Starts empty and is filled only as rows are bound in getView.
		positionById = new HashMap<String, Integer>();
		
		this.album = album;
	}

	void startDownload(DownloadTask task) {
		Intent intent = new Intent(activity,
				FMDownloadService.class);
		// Start and pause use the same service and the same extra key for the task and differ only
		// in the action string.
		intent.setAction("com.fm.goodnight.service.download.START");
		intent.putExtra("com.fm.goodnight.service.download.EXTRA_TASK",task);
		activity.startService(intent);
	}
	
	void pauseDownload(DownloadTask task){
		Intent intent = new Intent(activity,
				FMDownloadService.class);
		intent.setAction("com.fm.goodnight.service.download.DOWNLOAD_PAUSE");
		intent.putExtra("com.fm.goodnight.service.download.EXTRA_TASK",task);
		activity.startService(intent);
	}
	
	private boolean isResourceDownloaded(ResourceInfo resource){
		// The stored flag decides first; only when it is false does a database count of cache
		// records with this id run. That count runs once per row bind.
		boolean isDownloaded = resource.getIsDownloaded();
		
		if(isDownloaded){
			return true;
		}
		
		return GreenDao.build(ResourceInfoCache.class,activity)
				.eq(ResourceInfoCacheDao.Properties.Id,resource.getId()).count()>0;
	}
	
	
	public ResourceInfo getResource(int position) {
		return this.resources.get(position);
	}

	public Integer getPosition(String resourceId) {
		return positionById.get(resourceId);
	}

	public List<ResourceInfo> getResources() {
		return this.resources;
	}

	public void setSelectedResource(ResourceInfo resource) {
		this.selectedResource = resource;
		this.notifyDataSetChanged();

	}

	public void setData(List<ResourceInfo> resources) {
		this.resources = (resources == null ? new ArrayList<ResourceInfo>()
				: resources);
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return this.resources.size();
	}

	public Object getItem(int position) {
		return getResource(position);
	}

	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.extra_song_list_download_item, null);
		}
		final TextView txt_name = (TextView) ViewFinder.findView(convertView,
				R.id._extra_song_list_download_item_name);
		final ImageButton btn_downloadPlay = (ImageButton) ViewFinder
				.findView(convertView,
						R.id._extra_song_list_download_item_btn_download);
		final ImageButton btn_download_pause=(ImageButton) ViewFinder
				.findView(convertView,
						R.id._extra_song_list_download_item_btn_download_pause);
		final TextView txt_downloading=(TextView) ViewFinder
				.findView(convertView, R.id._extra_song_list_download_item_downloading_wait);
		final ImageView img_downloaded = (ImageView) ViewFinder.findView(
				convertView, R.id._extra_song_list_check_download);

		ResourceInfo resource = getResource(position);
		if (resource != null) {
			txt_name.setText(resource.getName());

			if (selectedResource != null
					&& resource.getId().equals(selectedResource.getId())) {
				
				txt_name.setTextColor(activity.getResources().getColor(
						R.color.fm_common_white));
			} else {
				txt_name.setTextColor(activity.getResources().getColor(
						R.color.fm_common_gray));
			}
			
			// The check icon is decided by DownloadChecker from album id and resource id, apart
			// from the three-way button state below.
			img_downloaded.setVisibility(DownloadChecker.isDownloaded(resource.getAlbumId(),resource.getId())?View.VISIBLE:View.GONE);
			// A new task is built on every bind and captured by both listeners, so a click always
			// acts on this row's resource and the adapter's album.
			final DownloadTask task = new DownloadTask(resource,album);
			
			// Downloaded is tested before queued, so a resource that is both is shown as
			// downloaded with no pause button.
			if(isResourceDownloaded(resource)){
				btn_downloadPlay.setVisibility(View.INVISIBLE);
				
				txt_downloading.setVisibility(View.VISIBLE);
				txt_downloading.setText("已下载");
				
				btn_download_pause.setVisibility(View.INVISIBLE);
			}else if(MyApplication.getInstance().isInDownloadQueue(resource)){
				
				btn_downloadPlay.setVisibility(View.INVISIBLE);
				
				txt_downloading.setVisibility(View.VISIBLE);
				txt_downloading.setText("等待下载");
				
				btn_download_pause.setVisibility(View.VISIBLE);
			}else{
				// The status text is cleared as well as hidden, so a recycled row keeps no old
				// status text.
				txt_downloading.setText("");
				
				txt_downloading.setVisibility(View.INVISIBLE);
				btn_downloadPlay.setVisibility(View.VISIBLE);
				
				btn_download_pause.setVisibility(View.INVISIBLE);
			}
			
			// New listeners are made on every bind because convertView may be reused for another
			// resource; each one holds this row's widgets.
			btn_downloadPlay.setOnClickListener(new DownloadStartListener(this,task,txt_downloading,btn_downloadPlay,btn_download_pause));
			
			btn_download_pause.setOnClickListener(new DownloadPauseListener(this,task,btn_downloadPlay,txt_downloading,btn_download_pause));

			// Overwrites any earlier entry for this id, so the map holds the position of the most
			// recent draw.
			positionById.put(resource.getId(), position);
		}

		return convertView;
	}

}
