/*
 * Static date helpers built on SimpleDateFormat with Locale.CHINA. A new formatter is made on each
 * call, so none is shared between threads.
 */
package com.fm.goodnight.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text and back, and a span of time as the days it covers.
 */
public class DateUtils {
	private static final String DAY_PATTERN = "yyyy-MM-dd";

	/** Today as yyyy-MM-dd. */
	public static String getCurrentDate() {
		return new SimpleDateFormat(DAY_PATTERN, Locale.CHINA).format(new Date());
	}

	public static String now() {
		return getCurrentDate();
	}

	/** The time of a date written in the pattern, or 0 when it can't be read. */
	public static long toMillis(String date, String pattern) {
		// Only ParseException is caught; an invalid pattern makes the constructor throw
		// IllegalArgumentException to the caller.
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0L;
		}
	}

	/** A span of milliseconds as whole days, at least one ("第1天"). */
	public static String formatDuration(Long millis) {
		// Example: 36 hours gives 1 + 1 = 2 days by integer division; a null millis throws
		// NullPointerException on unboxing.
		long days = millis / 86400000L + 1;
		return days < 1 ? "1天" : days + "天";
	}

	public static String formatRelative(long millis) {
		return formatDuration(millis);
	}
}
