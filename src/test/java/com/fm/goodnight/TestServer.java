/*
 * Test helper that starts the local HTTP server on the port from the stub.port property (18765 if
 * unset) and resets its data. It also nulls the static fields of the request and image-loader
 * holders so each test builds fresh ones. await polls a condition while draining the main looper,
 * so that responses posted there can run between checks.
 */
package com.fm.goodnight;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.request.RequestHelper;
import com.fm.goodnight.stub.StubServer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

/**
 * Starts the server stand-in that the proxy setting sends the app's requests to, and waits for
 * answers that arrive on the main looper.
 */
public final class TestServer {

	/**
	 * Starts the server, or sets a running one back to its seed data. The app's Volley queue and
	 * image loader are forgotten too: each test is a new process, and a request left in flight by
	 * an earlier test's looper would never be answered.
	 */
	public static void start() {
		StubServer.start(Integer.getInteger("stub.port", 18765)).reset();
		try {
			// Every static field of both holders is set to null, not just the queue, so anything
			// they cache is rebuilt on next use.
			for (Class<?> holder : new Class<?>[] {RequestHelper.class, ImageLoaderHolder.class}) {
				for (Field field : holder.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						field.set(null, null);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// The deadline is checked only after a failed check, so a condition that already holds
		// returns at once without idling the looper.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// idle runs every main-looper task that is due now; the 20 ms sleep gives background
			// threads time to post responses before the next check.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
