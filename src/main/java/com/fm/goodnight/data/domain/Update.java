/*
 * Carries app update metadata read from a map: a numeric version code, a version name, a download
 * URL, a change log and a minimum supported version number. The getters and setters only read and
 * write those five fields.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.Map;

public class Update extends BasicDomain {
	
	public static final String UTF8 = "UTF-8";

	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String updateLog;
	private int minSupport;

	public Update() {
	}

	/**
	 * Needs a non-null map, since no null check comes before the reads. versionCode and minSupport
	 * are primitive ints, so they are 0 until assembly or a setter changes them.
	 */
	@Override
	public void assembly(Map data) {
		versionCode = ErrorCodeUtil.parseInt(data.get("versionCode"));
		versionName = ErrorCodeUtil.parseString(data.get("versionName"));
		downloadUrl = ErrorCodeUtil.parseString(data.get("downloadUrl"));
		updateLog = ErrorCodeUtil.parseString(data.get("updateLog"));
		minSupport = ErrorCodeUtil.parseInt(data.get("minSupport"));
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public int getMinSupport() {
		return minSupport;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setMinSupport(int minSupport) {
		this.minSupport = minSupport;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}



}
