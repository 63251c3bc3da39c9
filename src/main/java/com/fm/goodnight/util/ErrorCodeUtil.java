/*
 * Null-tolerant converters for loosely typed JSON values, plus display formatters. The parse*, to*
 * and get* methods all delegate to asString, asLong, parseCode or asBoolean, so a change to one of
 * those changes every alias.
 */
package com.fm.goodnight.util;

import com.fm.goodnight.request.JsonResponseListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads values out of the server's JSON maps (missing keys give "", 0 or false, never null) and
 * formats the numbers and times the screens show.
 */
public class ErrorCodeUtil {

	public static String asString(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	public static String parseString(Object value) {
		return asString(value);
	}

	public static String toStringValue(Object value) {
		return asString(value);
	}

	public static long asLong(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		// Non-numbers are read through their text, so "12.7" gives 12, " 3 " gives 3, and null or
		// "abc" give 0.
		try {
			return (long) Double.parseDouble(asString(value).trim());
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	public static long parseLong(Object value) {
		return asLong(value);
	}

	public static int parseInt(Object value) {
		// The long is narrowed by a cast, which keeps only its low 32 bits.
		return (int) asLong(value);
	}

	public static int toInt(Object value) {
		return parseInt(value);
	}

	/** The server's codes come as numbers or strings; anything unreadable is 101 (unknown). */
	public static int parseCode(Object value) {
		try {
			// A Number is also read through its text: 3.0 becomes "3.0", then 3.
			return (int) Double.parseDouble(asString(value).trim());
		} catch (NumberFormatException e) {
			return JsonResponseListener.UNKNOWN;
		}
	}

	public static int getErrorCode(Object value) {
		return parseCode(value);
	}

	public static int parseErrorCode(Object value) {
		return parseCode(value);
	}

	public static boolean asBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue() != 0;
		}
		// Only "true" in any case, or "1", counts as true, so "yes" and "" are false; any non-zero
		// Number, such as 2, is true.
		return "true".equalsIgnoreCase(asString(value).trim()) || "1".equals(asString(value).trim());
	}

	public static boolean parseBoolean(Object value) {
		return asBoolean(value);
	}

	/** Counts above ten thousand are shown in units of ten thousand ("1.2万"). */
	public static String format(long count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		// The value is rounded to one decimal by %.1f: 12345 gives "1.2万", and 99999 gives
		// "10.0万".
		return String.format(Locale.CHINA, "%.1f万", count / 10000f);
	}

	public static String formatDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** How long ago a time was: just now, minutes, hours, days, else the date. */
	public static String formatTime(long millis) {
		long diff = System.currentTimeMillis() - millis;
		// A time in the future gives a negative diff, so it also lands here.
		if (diff < 60000L) {
			return "刚刚";
		} else if (diff < 3600000L) {
			return diff / 60000L + "分钟前";
		} else if (diff < 86400000L) {
			return diff / 3600000L + "小时前";
		} else if (diff < 30 * 86400000L) {
			return diff / 86400000L + "天前";
		}
		return formatDate(millis, "yyyy-MM-dd");
	}

	/** A play time in milliseconds as mm:ss. */
	public static String formatDuration(long millis) {
		// Minutes are not capped at 59: 125000 ms gives "02:05", and 3725000 ms gives "62:05".
		long seconds = millis / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** The plain text of an edit box, its spans and markup left out. */
	public static String toPlainText(CharSequence text) {
		return text == null ? "" : text.toString();
	}

	public static String sanitize(CharSequence text) {
		return toPlainText(text);
	}
}
