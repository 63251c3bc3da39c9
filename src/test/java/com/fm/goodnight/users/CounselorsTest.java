/*
 * Tests the counselor and ranking lists, a user's card and the own profile against the test
 * server, and holds the helpers that ProfileTest imports. The served data comes from the file
 * named by the stub.data property. serveWithCopies rewrites that data into a temporary file with
 * extra records and restarts the server, and seedAgain, run after every test, puts the property
 * back. The list helpers wait for an exact row count, lay the list out and then click rows or the
 * load-more footer. offline stops the server and starts it again on its port so that requests fail
 * in between.
 */
package com.fm.goodnight.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.CacheDispatcher;
import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.request.RequestHelper;
import com.fm.goodnight.stub.StubServer;
import com.fm.goodnight.ui.activity.BBSMainActivity;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.TopActivity;
import com.fm.goodnight.ui.activity.UserDetailActivity;
import com.fm.goodnight.ui.activity.UserInfoDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The counselor lists, a user's card with its dynamics and posts, and the own profile page.
 */
@RunWith(RobolectricTestRunner.class)
public class CounselorsTest {

	/**
	 * Read once when the class loads, before any test has changed the property, so seedAgain can
	 * restore it. A null value means the property was never set.
	 */
	private static final String SEED = System.getProperty("stub.data");

	@Before
	public void startServer() {
		TestServer.start();
	}

	@After
	public void seedDataAgain() {
		seedAgain();
	}

	/** The next start serves the seed data again, after serveWithCopies. */
	static void seedAgain() {
		if (SEED == null) {
			// Clearing the property, rather than setting it, keeps the fallback in
			// serveWithCopies: data.json under stub.dir.
			System.clearProperty("stub.data");
		} else {
			System.setProperty("stub.data", SEED);
		}
	}

	/** Serves the seed data with copies added of each listed key's records whose field has the value. */
	static void serveWithCopies(int copies, String... keyFieldValue) throws Exception {
		// Reads the file currently served: stub.data if it is set, otherwise data.json under
		// stub.dir, which defaults to stubs/server. The arguments come in triples of array key,
		// field name and value.
		File seed = new File(System.getProperty("stub.data", System.getProperty("stub.dir", "stubs/server") + "/data.json"));
		JSONObject data = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
		for (int k = 0; k < keyFieldValue.length; k += 3) {
			// The loop runs over a copy of the array because the clones are appended to the array
			// itself. Iterating the array while it grows would break the loop.
			for (Object o : new ArrayList<Object>(data.getJSONArray(keyFieldValue[k]))) {
				JSONObject record = (JSONObject) o;
				// The match test is part of the loop condition, so a record whose field differs
				// gets no copies and a matching record gets exactly copies. Each copy's id gets
				// the suffix c1, c2 and so on, and its createAt is one lower per copy, so ids stay
				// unique and times stay distinct. With 10 copies, the 2 seed volunteers become 22
				// and u2's 5 dynamics become 55.
				for (int i = 1; i <= copies && keyFieldValue[k + 2].equals(record.getString(keyFieldValue[k + 1])); i++) {
					JSONObject copy = (JSONObject) record.clone();
					copy.put("id", record.getString("id") + "c" + i);
					copy.put("createAt", record.getLongValue("createAt") - i);
					data.getJSONArray(keyFieldValue[k]).add(copy);
				}
			}
		}
		// The changed data goes to a temporary file that is deleted when the JVM exits. The server
		// is started again only after the property points at that file.
		File file = File.createTempFile("data", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("stub.data", file.getPath());
		TestServer.start();
	}

	/** Takes the server away, or brings it back. */
	static void offline(boolean off) {
		// start is called either way, on the stub.port property or 18765, so false brings a
		// stopped server back. With true, the returned server is stopped.
		StubServer server = StubServer.start(Integer.getInteger("stub.port", 18765));
		if (off) {
			server.stop();
		}
	}

	/** The list's load-more footer. */
	static TextView more(ListView list) {
		// The footer is the adapter's last position. Its first child is the TextView that is
		// clicked to load more, and its text and visibility show the load state.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
	}

	/** A load of more fails while the server is away; the next one brings the page that failed. */
	static void moreAfterAFailure(View root, int id, int rows, int then) throws Exception {
		// Waits for rows first, so the first page is in and the footer exists. The failed click
		// must end with the footer text back to 查看更多 before the server returns. The next click
		// must then reach then rows, which shows that the failed page was asked for again rather
		// than skipped: 20 dynamics become 40.
		final TextView more = more(rows(root, id, rows));
		offline(true);
		more.performClick();
		TestServer.await(() -> "查看更多".equals(more.getText().toString()));
		offline(false);
		more.performClick();
		rows(root, id, then);
	}

	private static int volleyQueues() {
		// Volley runs one CacheDispatcher thread per started request queue, so counting the live
		// ones counts the started queues.
		int queues = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			queues += thread instanceof CacheDispatcher && thread.isAlive() ? 1 : 0;
		}
		return queues;
	}

	/** Signs in as a seed user. */
	static void signIn(String id, String nickname, String role) {
		// Builds the user from fastjson's lenient syntax with single-quoted values, so no argument
		// may contain a single quote. The avatar and join time are the same for every user signed
		// in here.
		UserInfo user = JSON.parseObject("{id:'" + id + "',nickname:'" + nickname + "',role:'" + role
				+ "',avatar:'http://img.radio.example/files/avatar.png',createAt:1420077600}", UserInfo.class);
		UserSession.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
	}

	/** The list once it holds the given number of rows besides its header and footer. */
	static ListView rows(final View root, final int id, final int count) throws Exception {
		// Waits for exactly count rows besides header and footer views, so a list that has already
		// loaded more rows does not match either.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) root.findViewById(id);
				return list != null && list.getAdapter() != null
						&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
			}
		});
		ListView list = (ListView) root.findViewById(id);
		// The shadow lays out the rows so that getChildAt and click find them.
		shadowOf(list).populateItems();
		return list;
	}

	static Intent started(Activity from, Class<?> to) {
		// Takes the next start off the activity's queue, so the checks for several clicks must
		// come in the order of the clicks.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static void click(ListView list, int position) {
		// Passes the laid-out child at the same index as the position, which holds while the list
		// shows from its first row, together with the adapter's id for that position.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	/** The page's view, once the pages that come with the server's answer have replaced the empty ones. */
	static View page(final ViewPager pager, final int position) throws Exception {
		// The view is held in an array because the lambda can only capture effectively final
		// locals. Each retry asks the adapter again for the fragment at the position and stops
		// once that fragment has a view.
		final View[] view = new View[1];
		TestServer.await(() -> (view[0] = ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView()) != null);
		return view[0];
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void theCounselorTabPagesItsUsersAndARowOpensTheirCard() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.share_tab)).performClick();
		View tab = main.findViewById(R.id.realtabcontent);
		// the header row, then the volunteers by rank
		ListView list = rows(tab, R.id.list, 3);
		assertEquals("阿青", text(list.getChildAt(1), R.id.nickname_txt));
		assertEquals("1", text(list.getChildAt(1), R.id.date_txt));
		// Clicking a row starts the user card with that row's uid.
		click(list, 1);
		assertEquals("u4", started(main, UserInfoDetailActivity.class).getStringExtra("uid"));

		// more: page 2 is past the end (106), so the footer goes
		final TextView more = (TextView) ((ViewGroup) list.getChildAt(list.getCount() - 1)).getChildAt(0);
		// The footer is the list's last child. Its click asks for page 2, which is past the end,
		// so the footer is hidden and the count stays 4: the header row, two volunteers and the
		// footer.
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return more.getVisibility() == View.GONE;
			}
		});
		assertEquals(4, list.getCount());
	}

	@Test
	public void theRankingScreenShowsVolunteersThenCounselors() throws Exception {
		BBSMainActivity bbs = Robolectric.buildActivity(BBSMainActivity.class).setup().get();
		// The ranking screen is built from the intent that the BBS screen's top button started.
		bbs.findViewById(R.id.topButton).performClick();
		TopActivity top = Robolectric.buildActivity(TopActivity.class, started(bbs, TopActivity.class)).setup().get();
		ViewPager pager = (ViewPager) top.findViewById(R.id.pager);
		assertEquals("志愿者", pager.getAdapter().getPageTitle(0));
		assertEquals("阿青", text(rows(page(pager, 0), R.id.refresh_neighbour, 2).getChildAt(1), R.id.name));
		// The indicator's first child holds the tab titles, and its second child is the
		// counselors' tab.
		TextView counselorsTab = (TextView) ((ViewGroup) ((ViewGroup) top.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(1);
		assertEquals("咨询师", counselorsTab.getText().toString());
		// a swipe to the second page (a tab click scrolls smoothly, which Robolectric doesn't animate)
		pager.setCurrentItem(1, false);
		ListView counselors = rows(page(pager, 1), R.id.refresh_neighbour, 2);
		assertEquals("林医生", text(counselors.getChildAt(1), R.id.name));
		click(counselors, 1);
		assertEquals("u2", started(top, UserInfoDetailActivity.class).getStringExtra("uid"));
	}

	@Test
	public void aUsersCardShowsTheirDynamicsAndPosts() throws Exception {
		// Makes the app's shared queue exist before counting, so a queue the card made for itself
		// would raise the count.
		RequestHelper.getQueue();
		int queues = volleyQueues();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class).putExtra("uid", "u2");
		UserInfoDetailActivity card = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) card.findViewById(R.id.pager);
		ListView dynamics = rows(page(pager, 0), R.id.list, 5);
		// the rows came, so the loading placeholder is gone; the card runs on the app's one queue
		assertNull(page(pager, 0).findViewById(R.id.list_view_empty_hint));
		assertEquals(queues, volleyQueues());
		assertEquals("林医生", text(card.getWindow().getDecorView(), R.id.nickname_txt));
		assertTrue(text(card.getWindow().getDecorView(), R.id.date_txt).matches("[0-9]{4,}天"));
		assertEquals("紧张是正常的，试试渐进式放松。", text(dynamics.getChildAt(0), R.id.title_txt).substring(3));
		click(dynamics, 0);
		assertEquals("t4", started(card, DetailActivity.class).getStringExtra("tid"));
		// u2's posts page counts as loaded once its empty hint shows the list-empty string, since
		// the served data gives u2 no posts.
		final View posts = page(pager, 1);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return text(posts, R.id.list_view_empty_hint).equals(posts.getContext().getString(R.string.hint_list_empty));
			}
		});
	}

	@Test
	public void theAuthorDeletesTheirPostWithALongPress() throws Exception {
		signIn("u1", "小月", "USER");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class).putExtra("uid", "u1");
		UserInfoDetailActivity card = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) card.findViewById(R.id.pager);
		pager.setCurrentItem(1, false);
		ListView posts = rows(page(pager, 1), R.id.list, 3);
		assertEquals("总担心没发生的事", text(posts.getChildAt(0), R.id.postTitle));
		// The long press must be consumed, returning true, and it opens a confirm dialog. The
		// dialog's positive button deletes the post, after which the list drops to 2 rows.
		assertTrue(posts.getOnItemLongClickListener().onItemLongClick(posts, posts.getChildAt(0), 0, 0));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		rows(page(pager, 1), R.id.list, 2);
		// the server deleted it too
		card = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
		assertEquals("考试前睡不着", text(rows(page((ViewPager) card.findViewById(R.id.pager), 1), R.id.list, 2).getChildAt(0), R.id.postTitle));
	}

	@Test
	public void theOwnProfilePageShowsTheUsersDynamics() throws Exception {
		signIn("u2", "林医生", "COUNSELOR");
		BBSMainActivity bbs = Robolectric.buildActivity(BBSMainActivity.class).setup().get();
		bbs.findViewById(R.id.avatarView).performClick();
		Intent intent = started(bbs, UserDetailActivity.class);
		UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
		// The profile page's list is looked up from the decor view and holds the same five
		// dynamics as the card.
		ListView dynamics = rows(profile.getWindow().getDecorView(), R.id.listview, 5);
		assertEquals("林医生", text(profile.getWindow().getDecorView(), R.id.nickname_txt));
		// Position 1 gives the same t4 that position 0 gives on the card, so this list has one row
		// ahead of the dynamics.
		click(dynamics, 1);
		assertEquals("t4", started(profile, DetailActivity.class).getStringExtra("tid"));
	}

	@Test
	public void aPageThatFailedToLoadIsAskedForAgain() throws Exception {
		// Ten copies turn the seed volunteers into 22 and u2's dynamics into 55, which gives both
		// lists a second page.
		serveWithCopies(10, "users", "role", "VOLUNTEER", "dynamics", "uid", "u2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.share_tab)).performClick();
		// the header row, 20 of the 22 volunteers, then the other 2
		moreAfterAFailure(main.findViewById(R.id.realtabcontent), R.id.list, 21, 23);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("uid", "u2");
		UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, intent).setup().get();
		// 20 of the 55 dynamics, then the next 20
		moreAfterAFailure(profile.getWindow().getDecorView(), R.id.listview, 20, 40);
	}

	@Test
	public void theListsAndAUsersCardComeBackAfterARotation() throws Exception {
		// a card opened while the server is away keeps its empty pages; it is turned, and again once loaded
		offline(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class).putExtra("uid", "u2");
		ActivityController<UserInfoDetailActivity> card = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup();
		// Idling lets the failed loads finish while the server is away. The server then comes
		// back, and the recreated card must load its dynamics by itself.
		shadowOf(card.get().getMainLooper()).idle();
		offline(false);
		card.recreate();
		rows(page((ViewPager) card.get().findViewById(R.id.pager), 0), R.id.list, 5);
		// A second recreate, after the rows are in, must bring them back and keep them clickable.
		card.recreate();
		click(rows(page((ViewPager) card.get().findViewById(R.id.pager), 0), R.id.list, 5), 0);
		assertEquals("t4", started(card.get(), DetailActivity.class).getStringExtra("tid"));

		// the ranking's second page still lists counselors
		ActivityController<TopActivity> top = Robolectric.buildActivity(TopActivity.class).setup();
		// The recreate comes after the first page has loaded, and the second page is then opened
		// on the new instance.
		rows(page((ViewPager) top.get().findViewById(R.id.pager), 0), R.id.refresh_neighbour, 2);
		top.recreate();
		ViewPager pager = (ViewPager) top.get().findViewById(R.id.pager);
		pager.setCurrentItem(1, false);
		ListView counselors = rows(page(pager, 1), R.id.refresh_neighbour, 2);
		assertEquals("林医生", text(counselors.getChildAt(1), R.id.name));
		click(counselors, 1);
		assertEquals("u2", started(top.get(), UserInfoDetailActivity.class).getStringExtra("uid"));

		// the counselor tab
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioButton) main.get().findViewById(R.id.share_tab)).performClick();
		rows(main.get().findViewById(R.id.realtabcontent), R.id.list, 3);
		// After the recreate, the share tab is clicked again before its list is awaited.
		main.recreate();
		((RadioButton) main.get().findViewById(R.id.share_tab)).performClick();
		click(rows(main.get().findViewById(R.id.realtabcontent), R.id.list, 3), 1);
		assertEquals("u4", started(main.get(), UserInfoDetailActivity.class).getStringExtra("uid"));
	}
}
