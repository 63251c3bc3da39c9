/*
 * Pairs a media URL with a playing flag; both fields are public and mutable.
 */
package com.fm.goodnight.data.domain;

public class MediaModel {
	
	public String url = null;
	public boolean status = false;//false表示未播放，true表示正在播放
	
	public MediaModel(){
		
	}
	
	public MediaModel(String url,boolean status){
		this.url = url;
		this.status = status;
	}
}
