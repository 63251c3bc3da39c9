/*
 * Tests MyApplication's per-type listener registry and its message helper. Registering the same
 * listener twice keeps one entry, lists keep registration order, and unregistering removes only
 * the given listener. sendMessage posts a Message to the handler with the code as what and the
 * object as obj.
 */
package com.fm.goodnight.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fm.goodnight.ui.UnionsLoadedCallback;
import com.fm.goodnight.ui.UnionJoinCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void listenersAreKeptByTypeOnceAndUntilUnregistered() {
		MyApplication app = MyApplication.getInstance();
		UnionsLoadedCallback first = new UnionsLoadedCallback() {
			public void onUnionsLoaded() {
			}
		};
		UnionsLoadedCallback second = new UnionsLoadedCallback() {
			public void onUnionsLoaded() {
			}
		};
		app.register(UnionsLoadedCallback.class, first);
		// The repeated registration is ignored, which is why the count below is 2 rather than 3.
		app.register(UnionsLoadedCallback.class, first);
		app.register(UnionsLoadedCallback.class, second);
		assertEquals(2, app.getListeners(UnionsLoadedCallback.class).size());
		// A type with nothing registered yields an empty list, not null.
		assertTrue(app.getListeners(UnionJoinCallback.class).isEmpty());
		app.unregister(UnionsLoadedCallback.class, first);
		assertEquals(second, app.getListeners(UnionsLoadedCallback.class).get(0));
		assertEquals(1, app.getListeners(UnionsLoadedCallback.class).size());
	}

	@Test
	public void sendMessageHandsTheObjectToTheHandlerUnderItsCode() {
		final List<Message> received = new ArrayList<Message>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A copy is kept because the Message passed in is recycled once handleMessage
				// returns.
				received.add(Message.obtain(msg));
			}
		};
		MyApplication.getInstance().sendMessage(handler, "page", 4);
		// Nothing arrives until the looper is idled, so sendMessage posts the message rather than
		// handling it inline.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, received.size());
		assertEquals(4, received.get(0).what);
		assertEquals("page", received.get(0).obj);
	}
}
