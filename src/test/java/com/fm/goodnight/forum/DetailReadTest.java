/*
 * Drives DetailActivity against TestServer's thread t1 and a few other threads, and supplies the
 * helpers that SubReplyReadTest imports. open builds an activity from tid and rid extras. rows
 * waits until a list's wrapped adapter holds enough items, and row renders one of them. popupView,
 * started and awaitToast read what a tap produced. signIn is called before open in the tests that
 * act as a particular user.
 */
package com.fm.goodnight.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.stub.StubServer;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.PreviewActivity;
import com.fm.goodnight.ui.activity.QueryReplyActivity;
import com.fm.goodnight.ui.activity.SubReplyActivity;
import com.fm.goodnight.ui.activity.UserInfoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** A thread and its replies in DetailActivity, from the server stand-in's seed (thread t1: 23 replies). */
@RunWith(RobolectricTestRunner.class)
public class DetailReadTest {

	@Before
	public void startServer() {
		TestServer.start();
	}

	/**
	 * Saves a user with only an id and a nickname as the session user; the tests use u1 to act as
	 * the thread's creator and other ids to act as anyone else.
	 */
	static void signIn(String id, String nickname) {
		UserInfo user = new UserInfo();
		user.setId(id);
		user.setNickname(nickname);
		UserSession.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
	}

	/**
	 * rid may be null, as in the thread screens, and is then put as a null string extra.
	 */
	static <T extends Activity> T open(Class<T> type, String tid, String rid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("tid", tid).putExtra("rid", rid);
		T a = Robolectric.buildActivity(type, intent).setup().get();
		// Under Robolectric getCurrentFocus() is only what the test sets: the focused input, as on a device.
		shadowOf(a).setCurrentFocus(a.findViewById(R.id.message_input_et));
		return a;
	}

	/** The screen's list adapter once it holds more than the given number of rows. */
	static BaseAdapter rows(Activity a, int listId, final int more) throws Exception {
		final ListView list = (ListView) a.findViewById(listId);
		// Footer rows are left out of the count, so for more = 20 this waits for 21 items: the
		// post plus 20 replies. The cast below holds because the list has footer views, which
		// makes getAdapter a HeaderViewListAdapter.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() > more);
		// The wrapped adapter's positions start at the post, so position 0 is the ThreadPost and
		// replies begin at 1.
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static View row(Activity a, int listId, int position) throws Exception {
		// Waits for more than position items, so the asked-for position exists; the null
		// convertView asks the adapter for a new view, so clicks go to that view rather than to
		// one the list shows.
		return rows(a, listId, position).getView(position, null, (ViewGroup) a.findViewById(listId));
	}

	static Intent started(Activity a) {
		// getNextStartedActivity consumes the intent, so each call returns the next one started,
		// and null when there is none, as the private-thread test checks.
		return shadowOf(a).getNextStartedActivity();
	}

	static View popupView() {
		// Asserting isShowing makes a tap that opened no popup fail here, instead of reading the
		// content of an older window.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	static void awaitToast(final String text) throws Exception {
		TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Skips item 0, the post, and joins the reply ids with spaces; for example "p20 p21 p22 p23"
	 * at the end after the second page, with trim dropping the last space.
	 */
	private static String replyIds(BaseAdapter adapter) {
		StringBuilder ids = new StringBuilder();
		for (int i = 1; i < adapter.getCount(); i++) {
			ids.append(((ThreadPostReply) adapter.getItem(i)).getId()).append(' ');
		}
		return ids.toString().trim();
	}

	@Test
	public void repliesComePagedByDateInEitherOrderAllOrOnlyTheCreators() throws Exception {
		DetailActivity a = open(DetailActivity.class, "t1", null);
		BaseAdapter adapter = rows(a, R.id.xListView, 20);
		assertEquals("t1", ((ThreadPost) adapter.getItem(0)).getId());
		assertEquals(21, adapter.getCount());
		assertEquals("p1", ((ThreadPostReply) adapter.getItem(1)).getId());
		ListView list = (ListView) a.findViewById(R.id.xListView);
		((ViewGroup) list.getAdapter().getView(21, null, list)).getChildAt(0).performClick();
		// a pull-down while the next page loads is turned away, and its spinner stops
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) a.findViewById(R.id.sw_refresh);
		swipe.setRefreshing(true);
		a.onRefresh();
		// More than 23 items means the second page has arrived: p21 to p23 are appended after p20,
		// for 23 replies plus the post.
		rows(a, R.id.xListView, 23);
		assertTrue(replyIds(adapter).endsWith("p20 p21 p22 p23"));
		assertFalse(swipe.isRefreshing());

		// The manage entry turns the order to newest first; only_owner then keeps the creator's
		// replies in that same order, p18 p12 p6.
		a.findViewById(R.id.sort_tv).performClick();
		popupView().findViewById(R.id.manage).performClick();
		// rows is re-read inside the condition on each poll, with 0 so that any loaded reply
		// satisfies its wait.
		TestServer.await(() -> replyIds(rows(a, R.id.xListView, 0)).startsWith("p23 p22 p21"));
		a.findViewById(R.id.sort_tv).performClick();
		popupView().findViewById(R.id.only_owner).performClick();
		TestServer.await(() -> replyIds(rows(a, R.id.xListView, 0)).equals("p18 p12 p6"));
	}

	@Test
	public void rowsShowSubRepliesMentionsAndPicturesAndOpenTheirScreens() throws Exception {
		DetailActivity a = open(DetailActivity.class, "t1", null);
		// Reply p1 at position 1 carries one sub-reply; its row joins the replier, the replied-to
		// nickname and the text into the one line asserted.
		ListView subReplies = (ListView) row(a, R.id.xListView, 1).findViewById(R.id.reply_items);
		View sub = subReplies.getAdapter().getView(0, null, subReplies);
		assertEquals("小月 回复 林医生：谢谢医生，我试试。",
				((TextView) sub.findViewById(R.id._thread_post_reply_item_txt_reply_content)).getText().toString());
		// A sub-reply click opens SubReplyActivity for the reply it belongs to (tid t1, rid p1),
		// not for the sub-reply.
		subReplies.performItemClick(sub, 0, 0);
		Intent intent = started(a);
		assertEquals(SubReplyActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("t1", intent.getStringExtra("tid"));
		assertEquals("p1", intent.getStringExtra("rid"));

		row(a, R.id.xListView, 1).findViewById(R.id.author_avatar).performClick();
		assertEquals("u2", started(a).getStringExtra("uid"));

		// pics nests one group per row of pictures; the first child of the first group is picture
		// 0, so PreviewActivity gets index 0.
		ViewGroup pics = (ViewGroup) row(a, R.id.xListView, 2).findViewById(R.id.pics);
		((ViewGroup) pics.getChildAt(0)).getChildAt(0).performClick();
		intent = started(a);
		assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("index", -1));

		TextView content = (TextView) row(a, R.id.xListView, 3).findViewById(R.id.content);
		// Only the mention in reply 3 is clickable; its span covers the @ and the nickname, and a
		// click opens the profile of u2, the same user the avatar above leads to.
		ClickableSpan[] mentions = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		assertEquals(1, mentions.length);
		assertEquals("@林医生", content.getText().subSequence(((Spanned) content.getText()).getSpanStart(mentions[0]),
				((Spanned) content.getText()).getSpanEnd(mentions[0])).toString());
		mentions[0].onClick(content);
		intent = started(a);
		assertEquals(UserInfoDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("u2", intent.getStringExtra("uid"));
	}

	@Test
	public void theCreatorAcceptsAnAnswerAndReportsTheThread() throws Exception {
		signIn("u1", "小月");
		DetailActivity a = open(DetailActivity.class, "t1", null);
		// The reply at position 2 is not yet the good answer, so its menu shows report_reply,
		// which this test uses to accept it.
		row(a, R.id.xListView, 2).findViewById(R.id.btn_reply).performClick();
		View menu = popupView();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.report_reply).getVisibility());
		menu.findViewById(R.id.report_reply).performClick();
		TestServer.await(() -> ((ThreadPostReply) rows(a, R.id.xListView, 2).getItem(2)).isGoodAnswer());
		// the menu of a reply that is already the good answer offers no accept
		row(a, R.id.xListView, 1).findViewById(R.id.btn_reply).performClick();
		assertEquals(View.GONE, popupView().findViewById(R.id.report_reply).getVisibility());
		// A freshly opened screen shows the good_answer mark on the same row, so the acceptance
		// came back from the server and was not only set in the first adapter.
		View reloaded = row(open(DetailActivity.class, "t1", null), R.id.xListView, 2);
		assertEquals(View.VISIBLE, reloaded.findViewById(R.id.good_answer).getVisibility());

		a.findViewById(R.id.sort_tv).performClick();
		popupView().findViewById(R.id.report_thread).performClick();
		awaitToast("举报成功");
	}

	@Test
	public void aPrivateThreadsPostKeepsItsAuthorHiddenAndItsPicturesOpenInARecycledRow() throws Exception {
		// Reads the server's services and db fields by reflection and gives thread t6 one picture
		// before the screen loads it; the port comes from the stub.port system property, or 18765
		// if it is unset.
		JSONObject db = (JSONObject) field(field(StubServer.start(Integer.getInteger("stub.port", 18765)), "services"), "db");
		for (Object t : db.getJSONArray("threads"))
			if ("t6".equals(((JSONObject) t).getString("id")))
				((JSONObject) t).put("pics", JSON.parseArray("[{\"hdUrl\":\"http://img.radio.example/files/pic1.png\",\"sdUrl\":\"http://img.radio.example/files/pic1.png\"}]"));
		DetailActivity a = open(DetailActivity.class, "t6", null);
		BaseAdapter rows = rows(a, R.id.xListView, 1);
		ViewGroup list = (ViewGroup) a.findViewById(R.id.xListView);
		// Waits until the list has laid out more than one child, so child 1, the reply's row,
		// exists to be reused.
		TestServer.await(() -> list.getChildCount() > 1);
		// the reply's row, its writer's picture not shown yet, is reused for the post
		View recycled = list.getChildAt(1);
		// Binds the post into the reply's view: the reused row must show the private avatar and
		// the post's pictures instead of keeping the reply's state.
		rows.getView(0, recycled, list);
		ImageView avatar = (ImageView) recycled.findViewById(R.id.ivImageView);
		ImageView other = (ImageView) rows.getView(1, null, list).findViewById(R.id.ivImageView);
		// Once a new reply row's avatar holds a drawable not made from a resource
		// (getCreatedFromResId is -1), the reused row must still show avatar_private.
		IssueTest.await(() -> shadowOf(other.getDrawable()).getCreatedFromResId() == -1);
		assertEquals(R.drawable.avatar_private, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		avatar.performClick();
		// Tapping the hidden author's avatar starts no activity.
		assertNull(started(a));
		ViewGroup pics = (ViewGroup) recycled.findViewById(R.id.gridView);
		((ViewGroup) pics.getChildAt(0)).getChildAt(0).performClick();
		Intent preview = started(a);
		assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
		List shown = preview.getParcelableArrayListExtra("pics");
		// Each element of the pics extra is itself a list; the first one holds the single picture
		// added to t6.
		assertEquals(1, ((List) shown.get(0)).size());
	}

	/**
	 * getDeclaredField sees only fields declared on the owner's own class, not inherited ones, and
	 * throws NoSuchFieldException when there is none.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void aDeletedThreadSaysSo() throws Exception {
		// For tid t404 the screen must fill its empty-list hint with the deleted-content text.
		final DetailActivity a = open(DetailActivity.class, "t404", null);
		TestServer.await(() -> "该内容已被删除".equals(((TextView) a.findViewById(R.id.list_view_empty_hint)).getText().toString()));
	}

	@Test
	public void aPushedReplyShowsThePopupThatOpensIt() throws Exception {
		DetailActivity a = open(DetailActivity.class, "t1", null);
		// The broadcast carries the push category of the app's package, a JSON extra with type
		// reply, thread id and reply id, and the alert text that the popup must show.
		Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory("com.fm.goodnight")
				.putExtra("cn.jpush.android.EXTRA", "{\"type\":\"reply\",\"id\":\"t1\",\"rid\":\"p2\"}")
				.putExtra("cn.jpush.android.ALERT", "有人回复了你");
		a.sendBroadcast(push);
		// Runs the main looper, so the receiver's work posted there is done before the popup is
		// read.
		shadowOf(a.getMainLooper()).idle();
		View popup = popupView();
		assertEquals("有人回复了你", ((TextView) popup.findViewById(R.id.update_popwindow_toast_msg)).getText().toString());
		popup.findViewById(R.id.in_popwindow).performClick();
		Intent intent = started(a);
		assertEquals(QueryReplyActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("t1", intent.getStringExtra("tid"));
		assertEquals("p2", intent.getStringExtra("rid"));
	}
}
