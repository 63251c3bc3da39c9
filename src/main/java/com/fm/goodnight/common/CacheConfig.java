/*
 * Static, mutable settings for media caching, with getFileSizeMb checking a file against the size
 * cap for the current network.
 */
package com.fm.goodnight.common;

import java.io.File;

/**
 *
 * media-async缓存设置
 *
 */
public class CacheConfig {

	/**
	 * APP的标识，用于区分文件，缓存目录等。
	 */
	public static String appTag = "learnNcode";
	
	/**
	 * 文件最大缓存个数。
	 */
	public static int maxCount = 10;

	/**
	 * 文件至少缓存个数。
	 */
	public static int minCount = 0;

	/**
	 * 文件缓存，在2G/3G/4G移动网络下，只缓存*MB的文件
	 * 
	 * @see #maxSizeMbWifi
	 */
	public static int maxSizeMbCellular = 20;

	/**
	 * 文件缓存，在Wifi状态下，只缓存*MB的文件
	 * 
	 * @see #maxSizeMbCellular
	 */
	public static int maxSizeMbWifi = 20;

	/**
	 * 缓存开关，默认开启。
	 */
	public static boolean enableCache = true;
	
	
		/**
	 * Media Async log开关，默认开启。
	 */
	public static boolean enableLog = true;

	/**
	 * 同步开关，默认开启。
	 */
	public static boolean enableSync = true;

	/**
	 * Gives the size in whole MB, rounded down, and returns it only when it exceeds the cap. For
	 * example, on Wifi (cap 20) 25 MB gives 25, while 20.9 MB becomes 20 and so returns 0.
	 */
	public static long getFileSizeMb(File file, boolean isWifi) {
		long fileSizeMb = (file.length() / 1024) / 1024;
		long maxSize = isWifi ? maxSizeMbWifi : maxSizeMbCellular;
		if (fileSizeMb <= maxSize) {
			fileSizeMb = 0;
		}
		return fileSizeMb;
	}
}
