/*
 * Keeps a persisted set of album/track keys, each stored as "albumId/resId" under one preference
 * key: checkDownload adds a key, markPlayed removes it, and the queries read it. Every call loads
 * a fresh copy and writes the whole set back.
 */
package com.fm.goodnight.util;

import java.util.HashSet;
import java.util.Set;

/**
 * The tracks that a push announced as new in an album, until they are played.
 */
public class DownloadChecker {
	private static final String KEY = "newResources";

	/**
	 * Copied into a new HashSet so that adding or removing never edits the set the preferences
	 * returned.
	 */
	private static Set<String> load() {
		return new HashSet<String>(SharedPrefs.getPrefs().getStringSet(KEY, new HashSet<String>()));
	}

	private static void save(Set<String> entries) {
		SharedPrefs.getPrefs().edit().putStringSet(KEY, entries).commit();
	}

	public static void checkDownload(String albumId, String resId) {
		Set<String> entries = load();
		entries.add(albumId + "/" + resId);
		save(entries);
	}

	public static boolean hasNew() {
		return !load().isEmpty();
	}

	/** Whether the album has a new track. */
	public static boolean isDownloaded(String albumId) {
		for (String entry : load()) {
			if (entry.startsWith(albumId + "/")) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDownloaded(String albumId, String resId) {
		return load().contains(albumId + "/" + resId);
	}

	public static void markPlayed(String albumId, String resId) {
		Set<String> entries = load();
		if (entries.remove(albumId + "/" + resId)) {
			save(entries);
		}
	}
}
