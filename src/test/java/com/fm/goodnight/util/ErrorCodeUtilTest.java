/*
 * Pins ErrorCodeUtil's converters by fixed input and expected output: missing or unreadable server
 * values become empty, zero or false, response codes read as ints, and durations, counts and times
 * become display text.
 */
package com.fm.goodnight.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ErrorCodeUtilTest {

	@Test
	public void serverValuesOfAnyFormBecomeValuesAndMissingOnesNeutral() {
		assertEquals("", ErrorCodeUtil.asString(null));
		assertEquals(0L, ErrorCodeUtil.asLong(null));
		assertEquals(1700000000123L, ErrorCodeUtil.parseLong("1700000000123"));
		assertEquals(12L, ErrorCodeUtil.asLong(12.0));
		assertEquals(0L, ErrorCodeUtil.asLong("abc"));
		assertTrue(ErrorCodeUtil.asBoolean("true"));
		assertTrue(ErrorCodeUtil.parseBoolean(1));
		assertFalse(ErrorCodeUtil.asBoolean(null));
	}

	@Test
	public void responseCodesReadAsNumbersAndUnreadableOnesAreUnknown() {
		assertEquals(100, ErrorCodeUtil.parseCode(100));
		assertEquals(106, ErrorCodeUtil.parseCode("106"));
		// Null and non-numeric codes both give 101, the code StubServices answers when a call
		// throws.
		assertEquals(101, ErrorCodeUtil.parseCode(null));
		assertEquals(101, ErrorCodeUtil.getErrorCode("oops"));
	}

	@Test
	public void durationsAndCountsAreFormatted() {
		assertEquals("01:05", ErrorCodeUtil.formatDuration(65000));
		assertEquals("9999", ErrorCodeUtil.format(9999));
		assertEquals("1.2万", ErrorCodeUtil.format(12000));
		assertEquals("刚刚", ErrorCodeUtil.formatTime(System.currentTimeMillis()));
		// Reads the clock: the extra second keeps this case clear of the three-hour boundary.
		assertEquals("3小时前", ErrorCodeUtil.formatTime(System.currentTimeMillis() - 3 * 3600000L - 1000));
	}
}
