/*
 * Drives the forum reply flows end to end under Robolectric. Each test signs in and opens a screen
 * through the DetailReadTest helpers, then fills the input and sends with tool_emoji_btn. It waits
 * for the success toast, then opens the screen again to read what the server stored and how it is
 * shown. Pictures and mentions come back from activities the screen starts; `answer` completes
 * those, so it must run after the click that starts them.
 */
package com.fm.goodnight.forum;

import static com.fm.goodnight.forum.DetailReadTest.awaitToast;
import static com.fm.goodnight.forum.DetailReadTest.open;
import static com.fm.goodnight.forum.DetailReadTest.popupView;
import static com.fm.goodnight.forum.DetailReadTest.row;
import static com.fm.goodnight.forum.DetailReadTest.rows;
import static com.fm.goodnight.forum.DetailReadTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.data.domain.ThreadPostReply;
import com.fm.goodnight.data.domain.TopicSubReply;
import com.fm.goodnight.ui.activity.ATActivity;
import com.fm.goodnight.ui.activity.BucketImageActivity;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.SubReplyActivity;
import com.fm.goodnight.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Replies written in DetailActivity and SubReplyActivity, stored by the server stand-in and shown on reload. */
@RunWith(RobolectricTestRunner.class)
public class ThreadReplyTest {

	@Before
	public void startServer() {
		// Restarting before every test gives each test a fresh server, so a reply stored by one
		// test does not change another test's row counts, such as thread t2 going from 1 row to 2.
		TestServer.start();
	}

	/** Answers the screen's last started activity, which must be of the given type, with a result. */
	private static void answer(Activity a, Class<?> type, Intent data) {
		// getNextStartedActivity takes the oldest recorded start off the queue, so each call
		// answers exactly one start; if nothing was started it returns null and getComponent
		// throws.
		Intent request = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), request.getComponent().getClassName());
		// Delivers RESULT_OK with the given extras to the activity's onActivityResult, as if the
		// started screen had finished with that result.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
	}

	private static void mention(Activity a, String name) {
		a.findViewById(R.id.message_attach_btn).performClick();
		answer(a, ATActivity.class, new Intent().putExtra("name", name));
	}

	private static EditText input(Activity a) {
		return (EditText) a.findViewById(R.id.message_input_et);
	}

	/**
	 * The newest reply is the adapter's last item; with an empty adapter this would ask for item
	 * -1.
	 */
	private static ThreadPostReply last(BaseAdapter rows) {
		return (ThreadPostReply) rows.getItem(rows.getCount() - 1);
	}

	@Test
	public void aReplyWithTextPicturesAndAMentionIsStoredAndShowsOnReload() throws Exception {
		signIn("u2", "林医生");
		// The picture is copied into the app's files directory so the path handed back as the
		// picker result names a real file.
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "night.png");
		Files.copy(Paths.get("stubs/server/files/pic1.png"), picture.toPath());
		DetailActivity a = open(DetailActivity.class, "t2", null);
		// Waits until the thread has loaded its first row, so the clicks below do not race the
		// load.
		rows(a, R.id.xListView, 1);

		// On this screen message_send_btn starts the picture picker, BucketImageActivity, rather
		// than sending; the picked paths go back under the "list" extra.
		a.findViewById(R.id.message_send_btn).performClick();
		answer(a, BucketImageActivity.class, new Intent().putStringArrayListExtra("list",
				new ArrayList<>(Arrays.asList(picture.getPath()))));
		// Idling the main looper for 100 ms runs the posted UI work that shows the picture panel.
		shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(View.VISIBLE, a.findViewById(R.id.pannelContainer).getVisibility());
		// One picked picture gives two children in image_list, so the list holds at least one cell
		// besides the pictures.
		assertEquals(2, ((AdapterView<?>) a.findViewById(R.id.image_list)).getChildCount());

		input(a).setText("早点睡 ");
		input(a).setSelection(input(a).length());
		mention(a, "周老师");
		assertEquals("早点睡 @周老师 ", input(a).getText().toString());
		input(a).append("或写信 me@night.example");
		// tool_emoji_btn sends the reply; the toast below is the only sign the send succeeded.
		a.findViewById(R.id.tool_emoji_btn).performClick();
		awaitToast("回复成功  爱心+1");

		DetailActivity again = open(DetailActivity.class, "t2", null);
		ThreadPostReply reply = last(rows(again, R.id.xListView, 2));
		// The stored text matches what was typed, while the rendered rows below add one trailing
		// space.
		assertEquals("早点睡 @周老师 或写信 me@night.example", reply.getContent());
		assertEquals("林医生", reply.getProviderName());
		// The mention is stored with its user id (u3), not only as text inside the content.
		assertEquals("u3", reply.getAtUid("周老师"));
		assertEquals(1, reply.getPics().size());
		// shown word for word, in the thread and on the reply's own screen
		assertEquals("早点睡 @周老师 或写信 me@night.example ", ((TextView) row(again, R.id.xListView,
				rows(again, R.id.xListView, 2).getCount() - 1).findViewById(R.id.content)).getText().toString());
		assertEquals("早点睡 @周老师 或写信 me@night.example ", ((TextView) row(open(SubReplyActivity.class, "t2", reply.getId()),
				R.id.lv_post_list, 0).findViewById(R.id.content_txt)).getText().toString());
	}

	@Test
	public void theCreatorOfAPrivateThreadRepliesAnonymously() throws Exception {
		signIn("u6", "晚安君");
		DetailActivity a = open(DetailActivity.class, "t6", null);
		rows(a, R.id.xListView, 1);
		input(a).setText("谢谢大家");
		// The creator u6 posts on private thread t6; the reply is stored under the anonymous name
		// asserted below, not under the nickname used at sign-in.
		a.findViewById(R.id.tool_emoji_btn).performClick();
		awaitToast("回复成功");

		ThreadPostReply reply = last(rows(open(DetailActivity.class, "t6", null), R.id.xListView, 2));
		assertEquals("谢谢大家", reply.getContent());
		assertEquals("匿名的小船", reply.getProviderName());
	}

	@Test
	public void aReplyToAReplyInTheThreadShowsUnderIt() throws Exception {
		signIn("u1", "小月");
		DetailActivity a = open(DetailActivity.class, "t1", null);
		// Row 2's reply button opens a popup, and its reply entry aims the input at that reply;
		// the hint names the person being answered.
		row(a, R.id.xListView, 2).findViewById(R.id.btn_reply).performClick();
		popupView().findViewById(R.id.reply).performClick();
		assertEquals("回复 周老师：", input(a).getHint().toString());
		input(a).setText("好的");
		a.findViewById(R.id.tool_emoji_btn).performClick();
		awaitToast("回复成功");

		// Sub-replies render in the nested reply_items list of the same row, prefixed with sender
		// and target.
		ListView subs = (ListView) row(open(DetailActivity.class, "t1", null), R.id.xListView, 2).findViewById(R.id.reply_items);
		assertEquals("小月 回复 周老师：好的", ((TextView) subs.getAdapter().getView(0, null, subs)
				.findViewById(R.id._thread_post_reply_item_txt_reply_content)).getText().toString());
	}

	@Test
	public void aReplyToAReplyWithAMentionInItsOwnScreenShowsUnderIt() throws Exception {
		signIn("u1", "小月");
		SubReplyActivity a = open(SubReplyActivity.class, "t1", "p2");
		// On the reply's own screen the menu comes from more_btn, and the popup's entry is v_reply
		// rather than reply.
		row(a, R.id.lv_post_list, 0).findViewById(R.id.more_btn).performClick();
		popupView().findViewById(R.id.v_reply).performClick();
		assertEquals("回复 周老师：", input(a).getHint().toString());
		// With an empty input the mention opens the text, so the content starts with "@name ".
		mention(a, "林医生");
		input(a).append("me@night.example");
		a.findViewById(R.id.tool_emoji_btn).performClick();
		awaitToast("回复成功");

		ListView subs = (ListView) row(open(SubReplyActivity.class, "t1", "p2"), R.id.lv_post_list, 0).findViewById(R.id.sub_reply_list);
		assertEquals(View.VISIBLE, subs.getVisibility());
		assertEquals("小月 回复 周老师：@林医生 me@night.example ", ((TextView) subs.getAdapter().getView(0, null, subs)
				.findViewById(R.id._thread_post_reply_item_txt_reply_content)).getText().toString());

		// Another user answers that sub-reply: the answer goes from that user to its sender.
		signIn("u2", "林医生");
		SubReplyActivity b = open(SubReplyActivity.class, "t1", "p2");
		((ListView) row(b, R.id.lv_post_list, 0).findViewById(R.id.sub_reply_list)).performItemClick(null, 0, 0);
		assertEquals("回复 小月：", input(b).getHint().toString());
		input(b).setText("收到");
		// past the five seconds between two answers
		SharedPrefs.putLong("replyTime", 0L);
		// Clears the earlier success toast, so the wait below cannot be satisfied by the first
		// send.
		ShadowToast.reset();
		b.findViewById(R.id.tool_emoji_btn).performClick();
		awaitToast("回复成功");
		subs = (ListView) row(open(SubReplyActivity.class, "t1", "p2"), R.id.lv_post_list, 0).findViewById(R.id.sub_reply_list);
		// Index 0 is the first sub-reply; the new answer follows at index 1.
		TopicSubReply answer = (TopicSubReply) subs.getAdapter().getItem(1);
		assertEquals("u2 林医生 u1 小月", answer.getFromUid() + " " + answer.getFromName() + " " + answer.getToUid() + " " + answer.getToName());
	}
}
