/*
 * Tests the mention picker. From a DetailActivity for topic t1, the attach button starts
 * ATActivity, whose list loads 6 users and narrows to one after a name search. That user's invite
 * button finishes the picker with a result that DetailActivity turns into "@name " in the reply
 * box. The second test edits the server's in-memory atLogs through reflection, adding a private
 * copy of a mention with createAt 1000 lower. It then checks that a row reused from the public
 * mention for the private one shows the default drawable, not the public row's picture.
 */
package com.fm.goodnight.forum;

import static com.fm.goodnight.forum.IssueTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.ui.activity.ATActivity;
import com.fm.goodnight.stub.StubServer;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.MineMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** An @-mention: ATActivity suggests users, searches them by name and hands the pick back as "name". */
@RunWith(RobolectricTestRunner.class)
public class AtTest {
	@Before
	public void setUp() {
		TestServer.start();
		// Every test here runs with a user signed in.
		IssueTest.signIn();
	}

	@Test
	public void aUserFoundByNameIsMentionedInTheReply() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("tid", "t1");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
		detail.findViewById(R.id.message_attach_btn).performClick();
		Intent toAt = shadowOf(detail).getNextStartedActivity();
		ATActivity at = Robolectric.buildActivity(ATActivity.class, toAt).setup().get();
		final ListView users = (ListView) at.findViewById(R.id.find_list);
		// The list fills only after the server answers, so the count is awaited rather than
		// checked once.
		await(() -> users.getCount() == 6);

		((EditText) at.findViewById(R.id.find_input)).setText("医生");
		// Both counts are awaited: one adapter item and one laid-out child are needed before
		// getChildAt(0) can be used.
		await(() -> users.getCount() == 1 && users.getChildCount() == 1);
		users.getChildAt(0).findViewById(R.id.btnInvite).performClick();
		assertTrue(at.isFinishing());
		// The picker's result is delivered to the detail screen by hand through its shadow.
		shadowOf(detail).receiveResult(toAt, Activity.RESULT_OK, shadowOf(at).getResultIntent());
		assertEquals("@林医生 ", ((EditText) detail.findViewById(R.id.message_input_et)).getText().toString());
	}

	@Test
	public void aMentionRowReusedForAnAnonymousOneKeepsTheAnonymousPicture() throws Exception {
		// Reflection reaches the server's services and then its db object to reach the mention log
		// list.
		JSONArray logs = ((JSONObject) DetailReadTest.field(DetailReadTest.field(StubServer.start(Integer.getInteger("stub.port", 18765)),
				"services"), "db")).getJSONArray("atLogs");
		// The loop walks a copy from toArray because logs.add inside it would change the list
		// being walked.
		for (Object log : logs.toArray())
			if ("at".equals(((JSONObject) log).getString("type")) && "u1".equals(((JSONObject) log).getString("toUid"))) {
				// The clone keeps every other field of the original; the test later treats
				// position 1 as this private copy.
				JSONObject hidden = ((JSONObject) log).clone();
				hidden.put("queryType", "PRIVATE");
				hidden.put("createAt", hidden.getLongValue("createAt") - 1000);
				logs.add(hidden);
				// a picture no other page of the box asks for
				((JSONObject) log).put("avatar", "http://img.radio.example/files/cover.png");
			}
		Intent box = new Intent(RuntimeEnvironment.getApplication(), MineMessageActivity.class).putExtra("uid", "u1");
		final ViewPager pager = (ViewPager) Robolectric.buildActivity(MineMessageActivity.class, box).setup().get().findViewById(R.id.viewpager);
		pager.setCurrentItem(1, false);
		final View[] page = new View[1];
		// The fragment's view exists only after the fragment is created, so the wait repeats; the
		// one-element array lets the lambda store the view, because lambdas can only capture
		// effectively final variables.
		TestServer.await(() -> (page[0] = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView()) != null);
		final ListView list = (ListView) page[0].findViewById(R.id.list_view);
		final ListAdapter rows = list.getAdapter();
		// the public row's picture is in, but not yet handed to the row that asked for it
		TestServer.await(() -> list.getChildCount() > 1 && shadowOf(((ImageView) rows.getView(0, null, list)
				.findViewById(R.id.avatar_img)).getDrawable()).getCreatedFromResId() == -1);
		View recycled = list.getChildAt(0);
		// Binding position 1 into the view that held row 0 reproduces a recycled row.
		rows.getView(1, recycled, list);
		// 200 ms of looper time lets any image delivery still pending for the old row run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The reused view must show the default resource drawable, so no pending picture for the
		// public row landed on it.
		assertEquals(R.drawable.bg_noticon_1, shadowOf(((ImageView) recycled.findViewById(R.id.avatar_img)).getDrawable()).getCreatedFromResId());
	}
}
