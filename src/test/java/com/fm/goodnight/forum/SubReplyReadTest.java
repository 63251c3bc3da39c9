/*
 * Uses DetailReadTest's helpers to drive SubReplyActivity for one reply of thread t1, and
 * QueryReplyActivity as a notification opens it. open passes tid and rid, row reads from
 * lv_post_list, where position 0 is the reply, and popupView reads the more_btn menu. Signed in as
 * u3 the menu reports the reply; as u1, the thread's creator, it offers v_provider until the reply
 * is the good answer.
 */
package com.fm.goodnight.forum;

import static com.fm.goodnight.forum.DetailReadTest.awaitToast;
import static com.fm.goodnight.forum.DetailReadTest.open;
import static com.fm.goodnight.forum.DetailReadTest.popupView;
import static com.fm.goodnight.forum.DetailReadTest.row;
import static com.fm.goodnight.forum.DetailReadTest.rows;
import static com.fm.goodnight.forum.DetailReadTest.signIn;
import static com.fm.goodnight.forum.DetailReadTest.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.QueryReplyActivity;
import com.fm.goodnight.ui.activity.SubReplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One reply on its own: SubReplyActivity with its sub-replies, and QueryReplyActivity as a notification opens it. */
@RunWith(RobolectricTestRunner.class)
public class SubReplyReadTest {

	@Before
	public void startServer() {
		TestServer.start();
	}

	@Test
	public void aReplyShowsWithItsSubRepliesIsReportedAndOpensItsThread() throws Exception {
		signIn("u3", "周老师");
		SubReplyActivity a = open(SubReplyActivity.class, "t1", "p1");
		View reply = row(a, R.id.lv_post_list, 0);
		assertEquals("林医生", ((TextView) reply.findViewById(R.id.nickname_txt)).getText().toString());
		ListView subs = (ListView) reply.findViewById(R.id.sub_reply_list);
		// Reply p1 has one sub-reply, the same one DetailReadTest reads inside the thread.
		assertEquals(1, subs.getAdapter().getCount());

		reply.findViewById(R.id.more_btn).performClick();
		popupView().findViewById(R.id.v_report).performClick();
		awaitToast("举报成功");

		// menu_query_theme opens DetailActivity for the reply's thread, t1.
		a.findViewById(R.id.menu_query_theme).performClick();
		Intent thread = started(a);
		assertEquals(DetailActivity.class.getName(), thread.getComponent().getClassName());
		assertEquals("t1", thread.getStringExtra("tid"));
	}

	@Test
	public void afterTheCreatorAcceptsTheReplyItsMenuOffersNoAccept() throws Exception {
		signIn("u1", "小月");
		SubReplyActivity a = open(SubReplyActivity.class, "t1", "p2");
		View more = row(a, R.id.lv_post_list, 0).findViewById(R.id.more_btn);
		more.performClick();
		// v_provider is the accept entry and shows for u1 while p2 is not yet the good answer.
		View accept = popupView().findViewById(R.id.v_provider);
		assertEquals(View.VISIBLE, accept.getVisibility());
		accept.performClick();
		more.performClick();
		// pulled down until the reply comes back as the good answer
		TestServer.await(() -> {
			a.onRefresh();
			return ((ThreadPostReply) rows(a, R.id.lv_post_list, 0).getItem(0)).isGoodAnswer();
		});
		row(a, R.id.lv_post_list, 0).findViewById(R.id.more_btn).performClick();
		assertEquals(View.GONE, popupView().findViewById(R.id.v_provider).getVisibility());
	}

	@Test
	public void aNotificationOpensTheReplyWithinItsThread() throws Exception {
		// The opened-notification broadcast has type at and goes to the application, with no
		// activity running; after the looper idles, the application must have started
		// QueryReplyActivity.
		Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.fm.goodnight")
				.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"at\",\"id\":\"t1\",\"rid\":\"p3\"}");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(QueryReplyActivity.class.getName(), intent.getComponent().getClassName());

		QueryReplyActivity a = Robolectric.buildActivity(QueryReplyActivity.class, intent).setup().get();
		BaseAdapter rows = rows(a, R.id.xListView, 1);
		// The query screen holds only the post and the notified reply p3, two items in all.
		assertEquals(2, rows.getCount());
		assertEquals("t1", ((ThreadPost) rows.getItem(0)).getId());
		assertEquals("p3", ((ThreadPostReply) rows.getItem(1)).getId());
	}
}
