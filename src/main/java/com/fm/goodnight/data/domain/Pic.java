/*
 * Describes one image by three URL variants (hd, sd, small) and its width and height, filled from
 * a map by assembly. ThreadPost and ThreadPostReply build one Pic for each entry of their pics
 * list.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.Map;

public class Pic extends BasicDomain {

	private String hdUrl;
	private String sdUrl;
	private String smallUrl;
	private int width;
	private int height;
	
	
	
	/**
	 * Unlike several assembly methods here, this one has no null guard, so a null map throws
	 * NullPointerException. width and height go through the int parser and stay primitive ints.
	 */
	@Override
	public void assembly(Map data) {
		hdUrl = ErrorCodeUtil.parseString(data.get("hdUrl"));
		sdUrl = ErrorCodeUtil.parseString(data.get("sdUrl"));
		smallUrl =  ErrorCodeUtil.parseString(data.get("smallUrl"));
		width = ErrorCodeUtil.parseInt(data.get("width"));
		height = ErrorCodeUtil.parseInt(data.get("height"));
	}

	

	public String getHdUrl() {
		return hdUrl;
	}

	public int getHeight() {
		return height;
	}

	public String getSdUrl() {
		return sdUrl;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setHdUrl(String hdUrl) {
		this.hdUrl = hdUrl;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setSdUrl(String sdUrl) {
		this.sdUrl = sdUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
}
