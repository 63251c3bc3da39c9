package com.fm.goodnight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fm.goodnight.stub.StubServer;

import java.util.concurrent.Callable;

/**
 * Starts the server stand-in that the proxy setting sends the app's requests to, and waits for
 * answers that arrive on the main looper.
 */
public final class TestServer {

	/** Starts the server, or sets a running one back to its seed data. */
	public static void start() {
		StubServer.start(Integer.getInteger("stub.port", 18765)).reset();
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
