/*
 * Describes one audio resource by its identity, name, artist, URL, level, tags, album, pin flag
 * and timestamps, plus local playback state (playing now, ever played, downloaded, last play
 * time). assembly fills only the catalogue fields from a map, so the playback fields keep whatever
 * the constructors or setters gave them. ResourceInfoCache extends it with a file path, and the
 * full constructor copies all fourteen values in parameter order.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.Map;

/**
 * 说明：铃声信息
 */
public class ResourceInfo extends BasicDomain{

	private String id;
	private String name;
	private String artist;
	private String url;
	private Integer level;
	private Boolean isPlay;   //是否是正在播放的
	private Boolean isPlayed; //是否曾经播放过
	private Boolean isDownloaded;
	private Long playTime; //铃声最后一次播放的时间
	private String tags;
	private String albumId;
	
	/**
	 * Read from the isTop key by assembly; as a Boolean it stays null until something sets it.
	 */
	private Boolean isTop; 
	
	private Long updateAt; //最后更新时间
	private Long createAt; //创建时间
	
	public ResourceInfo() {
	}
	
	public ResourceInfo(String id) {
		this.id = id;
	}
	
	/**
	 * Takes every field in declaration order. The boxed parameters may be null, and
	 * getIsDownloaded later treats a null isDownloaded as false.
	 */
	public ResourceInfo(String id, String name, String artist, String url, Integer level, Boolean isPlay, Boolean isPlayed, Boolean isDownloaded, Long playTime,
			String tags, String albumId, Boolean isTop, Long updateAt, Long createAt) {
		this.id = id;
		this.name = name;
		this.artist = artist;
		this.url = url;
		this.level = level;
		this.isPlay = isPlay;
		this.isPlayed = isPlayed;
		this.isDownloaded = isDownloaded;
		this.playTime = playTime;
		this.tags = tags;
		this.albumId = albumId;
		this.isTop = isTop;
		this.updateAt = updateAt;
		this.createAt = createAt;
	}

	/**
	 * When the map is non-null this overwrites ten fields; isPlay, isPlayed, isDownloaded and
	 * playTime are not touched, so local playback state survives reassembly. tags comes from the
	 * key "tag", not "tags", so a map built for this method must use that key.
	 */
	@Override
	public void assembly(Map data) {
		if (data != null) {
			id = ErrorCodeUtil.parseString(data.get("id"));
			name = ErrorCodeUtil.parseString(data.get("name"));
			url = ErrorCodeUtil.parseString(data.get("url"));
			level = ErrorCodeUtil.parseInt(data.get("level"));
			tags = ErrorCodeUtil.parseString(data.get("tag"));
			artist = ErrorCodeUtil.parseString(data.get("artist"));
			albumId = ErrorCodeUtil.parseString(data.get("albumId"));
			isTop = ErrorCodeUtil.parseBoolean(data.get("isTop"));
			updateAt = ErrorCodeUtil.parseLong(data.get("updateAt"));
			createAt = ErrorCodeUtil.parseLong(data.get("createAt"));
		}
	}
	
	public String getAlbumId() {
		return albumId;
	}


	public String getArtist() {
		return artist;
	}


	public Long getCreateAt() {
		return createAt;
	}


	public String getId() {
		return id;
	}
	
	/**
	 * Folds null into false, so this getter always returns a non-null Boolean, while the other
	 * Boolean getters return the raw field, which may be null.
	 */
	public Boolean getIsDownloaded() {
		return (isDownloaded != null && isDownloaded == true);
	}
	
	public Boolean getIsPlay() {
		return isPlay;
	}
	
	public Boolean getIsPlayed() {
		return isPlayed;
	}
	
	public Boolean getIsTop() {
		return isTop;
	}
	
	public Integer getLevel() {
		return level;
	}
	
	public String getName() {
		return name;
	}
	
	public Long getPlayTime() {
		return playTime;
	}
	
	public String getTags() {
		return tags;
	}
	
	public Long getUpdateAt() {
		return updateAt;
	}
	public String getUrl() {
		return url;
	}
	
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public void setCreateAt(Long createAt) {
		this.createAt = createAt;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsDownloaded(Boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}
	
	public void setIsPlay(Boolean isPlay) {
		this.isPlay = isPlay;
	}
	
	public void setIsPlayed(Boolean isPlayed) {
		this.isPlayed = isPlayed;
	}
	
	public void setIsTop(Boolean isTop) {
		this.isTop = isTop;
	}
	
	public void setLevel(Integer level) {
		this.level = level;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setPlayTime(Long playTime) {
		this.playTime = playTime;
	}
	
	public void setTags(String tags) {
		this.tags = tags;
	}
	
	public void setUpdateAt(Long updateAt) {
		this.updateAt = updateAt;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

}
