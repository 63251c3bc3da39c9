/*
 * A ResourceInfo that also carries a local file path; its constructors fill the inherited fields
 * through the parent's setters.
 */
package com.fm.goodnight.data.domain;

public class ResourceInfoCache extends ResourceInfo{
	
	private String path; //文件路径
	
	public ResourceInfoCache(){
		
	}

	public ResourceInfoCache(String id) {
		this.setId(id);
	}
	
	/**
	 * The parameter order differs from ResourceInfo's full constructor: path sits right after url,
	 * and there is no isDownloaded parameter, so that field stays null and getIsDownloaded reports
	 * false.
	 */
	public ResourceInfoCache(String id, String name, String artist, String url, String path, Integer level, Boolean isPlay, Boolean isPlayed, Long playTime, String tags,
			String albumId, Boolean isTop, Long updateAt, Long createAt) {
		this.setId(id);
		this.setName(name);
		this.setArtist(artist);
		this.setUrl(url);
		this.path = path;
		this.setLevel(level);
		this.setIsPlay(isPlay);
		this.setIsPlayed(isPlayed);
		this.setPlayTime(playTime);
		this.setTags(tags);
		this.setAlbumId(albumId);
		this.setIsTop(isTop);
		this.setUpdateAt(updateAt);
		this.setCreateAt(createAt);
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
