/*
 * Static logging facade with the default tag "fm". The debug, warning, error and info methods do
 * nothing, so only logException writes to the Android log, and only when tag, message and
 * throwable are all non-null.
 */
package com.fm.goodnight.common;

import android.util.Log;

public final class Logger {

	private static final String normalTag = "fm";

	public static void logDebug(String tag, String message) {
		// No op
	}

	public static void logWarning(String message) {
		logWarning(normalTag, message);
	}

	public static void logWarning(String tag, String message) {
		// No op
	}


	public static void logError(String message) {
		logError(normalTag, message);
	}

	public static void logError(String tag, String message) {
		// No op
	}
	public static void logInfo(String message) {
		logInfo(normalTag, message);
	}

	public static void logInfo(String tag, String message) {
		// No op
	}

	/**
	 * Builds text such as "failed,code:404" and passes it to logInfo, which does nothing.
	 */
	public static void logErrorCode(String tag, String message, int errCode) {
		logInfo(tag, message + ",code:" + errCode);
	}

	public static void logException(String tag, String message, Throwable tr) {
		if (tag != null && message != null && tr != null) {
			Log.e(tag, message, tr);
		}

	}

}
