/*
 * Checks the push receiver that the manifest registers by broadcasting JPush intents with a JSON
 * extra and reading which activity the application was asked to start. The extra's type, and for
 * replies the isSubReply flag, choose the screen. Its id and rid come back as the tid and rid
 * extras. For a notification received while MainActivity is shown, a signed-in user is saved
 * first, and the notice appears as a popup window whose content view has to be tapped to start the
 * screen.
 */
package com.fm.goodnight.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.QueryReplyActivity;
import com.fm.goodnight.ui.activity.SubReplyActivity;
import com.fm.goodnight.util.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/**
 * Pushes reach the receiver the manifest registers: a tapped notification opens what it tells of;
 * one that arrives while a screen is shown pops up a notice there.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		TestServer.start();
	}

	private Intent push(String action, String extra) {
		Intent push = new Intent(action);
		push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		push.putExtra(JPushInterface.EXTRA_ALERT, "林医生回复了你");
		// The alert text is the same on every push; only the extra JSON differs between the cases.
		app.sendBroadcast(push);
		// Idling the main looper delivers the broadcast to the receiver before its started
		// activity is read; the result is null if nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private static void assertOpens(Class<?> screen, String tid, String rid, Intent opened) {
		assertEquals(screen.getName(), opened.getComponent().getClassName());
		assertEquals(tid, opened.getStringExtra("tid"));
		assertEquals(rid, opened.getStringExtra("rid"));
	}

	@Test
	public void aTappedNotificationOpensTheSubReplyReplyOrThreadItTellsOf() {
		// A reply with isSubReply true opens the sub-reply screen, while a reply without it opens
		// QueryReplyActivity in the next test.
		assertOpens(SubReplyActivity.class, "t1", "p1",
				push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"reply\",\"id\":\"t1\",\"rid\":\"p1\",\"isSubReply\":true}"));
		assertOpens(QueryReplyActivity.class, "t1", "p3", push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"at\",\"id\":\"t1\",\"rid\":\"p3\"}"));
		// An invite carries the thread id only, so rid is expected to be null.
		assertOpens(DetailActivity.class, "t4", null, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"invite\",\"id\":\"t4\",\"fId\":\"u1\"}"));
	}

	private Intent tapNotice() {
		PopupWindow notice = shadowOf(app).getLatestPopupWindow();
		// The notice is the latest popup window, and the click goes to its in_popwindow view.
		notice.getContentView().findViewById(R.id.in_popwindow).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void aNotificationWhileTheAppIsShownPopsUpANoticeThatOpensIt() {
		UserInfo user = new UserInfo();
		user.setId("u1");
		// A saved user u1 is needed for the new-message flag below to be set under that id.
		UserSession.getInstance(app).saveUser(user);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Activities started while MainActivity was set up are cleared, so tapNotice reads only
		// the one the notice starts.
		shadowOf(app).clearNextStartedActivities();

		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"reply\",\"id\":\"t1\",\"rid\":\"p1\"}");
		// Receiving the push also marks that u1 has something new.
		assertTrue(DataUtil.hasNew("u1"));
		assertOpens(QueryReplyActivity.class, "t1", "p1", tapNotice());
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"invite\",\"id\":\"t4\",\"fId\":\"u1\"}");
		assertOpens(DetailActivity.class, "t4", null, tapNotice());
	}
}
