/*
 * Tests the help-group screens against the local test server under Robolectric. setUp restarts the
 * server, sets isShowStart, signs in seed user u1 with 100 hearts and clears UnionCache's static
 * fields, so each test loads groups as a new process would. The list helpers count data rows
 * without header and footer views, and shift data indices by one for the single header. They wait
 * with TestServer.await until a list has loaded. Some tests reach into StubServer's db object by
 * reflection, to seed a value or to read what was sent.
 */
package com.fm.goodnight.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.data.domain.HelpUnion;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.stub.StubServer;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.GroupCreateActivity;
import com.fm.goodnight.ui.activity.GroupCreateSuccessActivity;
import com.fm.goodnight.ui.activity.GroupInfoActivity;
import com.fm.goodnight.ui.activity.IssueActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.SplashActivity;
import com.fm.goodnight.ui.activity.ThreadPostActivity;
import com.fm.goodnight.util.SharedPrefs;
import com.fm.goodnight.util.UnionCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The help groups: the home tab's two pages, a group's posts (join, new post), creating a group.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpGroupsTest {

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		SharedPrefs.putBoolean("isShowStart", true);
		// 100 hearts is below the 1000 that group creation requires, which the creation test
		// depends on before it raises the count.
		signIn(100);
		restartUnionCache();
	}

	/** Signs in the seed user u1 (who joined g1) with the given love hearts. */
	private static void signIn(long hearts) {
		// Builds the user through assembly from a JSON map (id, nickname, value), the same path
		// server data takes, then saves it as the session user.
		UserInfo user = new UserInfo();
		JSONObject map = new JSONObject();
		map.put("id", "u1");
		map.put("nickname", "小月");
		map.put("value", hearts);
		user.assembly(map);
		UserSession.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
	}

	/** UnionCache's memory as a new process has it. */
	private static void restartUnionCache() throws Exception {
		// UnionCache keeps its state in static fields, which would otherwise carry groups loaded
		// in an earlier test or an earlier start into the next one.
		for (String name : new String[]{"unions", "loaded", "loading"}) {
			Field f = UnionCache.class.getDeclaredField(name);
			f.setAccessible(true);
			// "unions" gets an empty map; "loaded" and "loading" get false, boxed for Field.set.
			f.set(null, name.equals("unions") ? new HashMap<String, HelpUnion>() : false);
		}
	}

	/** The list once it holds at least the given number of rows besides header and footer. */
	private static ListView rows(final View root, final int listId, final int count) throws Exception {
		// Polls until the list exists, has an adapter and holds at least count data rows. The view
		// is looked up again on every poll and on return, because fragments may create it after
		// the first lookup.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) root.findViewById(listId);
				return list != null && list.getAdapter() != null && data(list) >= count;
			}
		});
		return (ListView) root.findViewById(listId);
	}

	private static int data(ListView list) {
		// The adapter count includes header and footer views; for example, 3 adapter items with
		// one header and one footer leave 1 data row.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String unionName(ListView list, int row) {
		// Adds one to skip the list's single header, so row 0 is the first group.
		return ((HelpUnion) list.getItemAtPosition(row + 1)).getName();
	}

	private static Intent clickRow(Activity host, ListView list, int row) {
		// Clicks adapter position row+1 (the header offset), then takes the intent the click
		// started off the queue; null if the click started nothing.
		list.performItemClick(null, row + 1, row + 1);
		return shadowOf(host).getNextStartedActivity();
	}

	private static ViewPager homePages() {
		// setup runs create, start and resume; idling the looper then runs posted work, so the
		// pager's pages are attached before the caller looks into them.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main.getMainLooper()).idle();
		return (ViewPager) main.findViewById(R.id.view_pager);
	}

	private static ThreadPostActivity openGroup(Intent intent) {
		return Robolectric.buildActivity(ThreadPostActivity.class, intent).setup().get();
	}

	@Test
	public void theHomeTabListsTheJoinedGroupsThenTheHelpTopicsAndEachRowOpensItsScreen() throws Exception {
		ViewPager pages = homePages();
		// The pager's context is the hosting MainActivity, whose shadow records the activities the
		// rows start.
		MainActivity main = (MainActivity) pages.getContext();
		assertEquals("我的小组", pages.getAdapter().getPageTitle(0).toString());
		assertEquals("帮助", pages.getAdapter().getPageTitle(1).toString());

		ListView joined = rows(pages, R.id.list_view, 1);
		assertEquals(1, data(joined));
		assertEquals("失眠互助小组", unionName(joined, 0));
		Intent group = clickRow(main, joined, 0);
		assertEquals(ThreadPostActivity.class.getName(), group.getComponent().getClassName());
		assertEquals("g1", ((HelpUnion) group.getSerializableExtra("helpUnion")).getId());

		// Passing false switches pages without animation, so the topics page is current at once.
		pages.setCurrentItem(1, false);
		ListView topics = rows(pages, R.id.lv_fragment, 3);
		assertEquals(3, data(topics));
		// Data row 2 of the topics is g3, and the click passes that group as the "helpUnion"
		// extra.
		assertEquals("g3", ((HelpUnion) clickRow(main, topics, 2).getSerializableExtra("helpUnion")).getId());
		pages.findViewById(R.id.tv_group_list).performClick();
		assertEquals(GroupInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aGroupShowsItsPostsNewestFirstIsJoinedAndTakesANewPost() throws Exception {
		ViewPager pages = homePages();
		rows(pages, R.id.list_view, 1);
		pages.setCurrentItem(1, false);
		ListView topics = rows(pages, R.id.lv_fragment, 3);
		// Data row 1 of the topics opens group g2, which the IssueActivity check at the end
		// confirms.
		final ThreadPostActivity group = openGroup(clickRow((Activity) pages.getContext(), topics, 1));
		assertEquals("焦虑树洞", ((TextView) group.findViewById(R.id.top_title_tv)).getText().toString());

		ListView posts = rows(group.getWindow().getDecorView(), R.id.lv_post_list, 2);
		assertEquals(2, data(posts));
		// a pull-down while the next page loads is turned away, and its spinner stops
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) group.findViewById(R.id.srl_refreshlayout);
		// Starts loading the next page, so the refresh below arrives while that load is still
		// running.
		group.onLoadMore();
		swipe.setRefreshing(true);
		group.onRefresh();
		assertFalse(swipe.isRefreshing());
		// Position 1 is the first data row, and it holds the newest post, t7.
		assertEquals("t7", ((ThreadPost) posts.getItemAtPosition(1)).getId());
		// Child 1 is the first data row's view; its update time is shown as a year-month-day date.
		assertEquals("2015-02-16", ((TextView) posts.getChildAt(1).findViewById(R.id.update_time)).getText().toString());
		Intent detail = clickRow(group, posts, 0);
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("t7", detail.getStringExtra("tid"));

		final View join = group.findViewById(R.id.btn_attention);
		assertEquals(View.VISIBLE, join.getVisibility());
		// Joining is asynchronous; the button becomes GONE once the join has been handled.
		join.performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return join.getVisibility() == View.GONE;
			}
		});
		// The joined page now has 2 rows, and the newly joined group is listed first.
		assertEquals("焦虑树洞", unionName(rows(pages, R.id.list_view, 2), 0));

		group.findViewById(R.id.btn_issue).performClick();
		Intent issue = shadowOf(group).getNextStartedActivity();
		assertEquals(IssueActivity.class.getName(), issue.getComponent().getClassName());
		assertEquals("g2", ((HelpUnion) issue.getSerializableExtra("helpUnion")).getId());
	}

	@Test
	public void aPostRowReusedForTheNextPostShowsOnlyThatPostsAuthor() throws Exception {
		// Takes StubServer's "services" object and its "db" JSON by reflection, on the port from
		// the stub.port property (default 18765), and gives post t5 an avatar URL.
		JSONObject db = (JSONObject) field(field(StubServer.start(Integer.getInteger("stub.port", 18765)), "services"), "db");
		for (Object t : db.getJSONArray("threads"))
			if ("t5".equals(((JSONObject) t).getString("id")))
				((JSONObject) t).put("avatar", "http://img.radio.example/files/cover.png");
		// A HelpUnion holding only the id g1 is enough to open that group's post list.
		HelpUnion g1 = new HelpUnion();
		JSONObject map = new JSONObject();
		map.put("id", "g1");
		g1.assembly(map);
		final ListView posts = rows(openGroup(new Intent().putExtra("helpUnion", g1)).getWindow().getDecorView(), R.id.lv_post_list, 5);
		// Unwraps the header adapter, so getView positions are post indices with no header offset.
		final BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter();
		// both pictures are in, but not yet handed to the rows that asked for them
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return posts.getChildCount() > 2 && avatar(adapter.getView(0, null, posts)) != null && avatar(adapter.getView(1, null, posts)) != null;
			}
		});
		// Child 1 is the first post's row; rebinding it to post 1 mimics a scrolled list reusing
		// the view.
		View recycled = posts.getChildAt(1);
		adapter.getView(1, recycled, posts);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// After idling, the reused row must show post 1's picture, the same bitmap a new view for
		// post 1 gets, and not a late picture meant for the post it showed before.
		assertSame(avatar(adapter.getView(1, null, posts)), avatar(recycled));
	}

	/** The picture a post row's avatar shows once loaded, else null. */
	private static Bitmap avatar(View row) {
		Drawable shown = ((ImageView) row.findViewById(R.id.avatar)).getDrawable();
		// A drawable not created from a resource (-1) is taken to be the loaded bitmap; a resource
		// drawable counts as not yet loaded and gives null.
		return shadowOf(shown).getCreatedFromResId() == -1 ? ((BitmapDrawable) shown).getBitmap() : null;
	}

	@Test
	public void theJoinedGroupsAreKeptBetweenStarts() throws Exception {
		HelpUnion union = new HelpUnion();
		JSONObject map = new JSONObject();
		map.put("id", "g3");
		map.put("name", "早睡打卡");
		union.assembly(map);
		// Joining g3 here is kept only on the device side, since the server is restarted before
		// the groups are read back.
		final View join = openGroup(new Intent().putExtra("helpUnion", union)).findViewById(R.id.btn_attention);
		join.performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return join.getVisibility() == View.GONE;
			}
		});

		// a new start, against a server that forgot the join: g3 can only come from the store
		TestServer.start();
		restartUnionCache();
		// Starting the splash screen stands for a new launch, after UnionCache has been cleared.
		Robolectric.buildActivity(SplashActivity.class).setup();
		ListView joined = rows(homePages(), R.id.list_view, 2);
		Set<String> names = new HashSet<String>();
		// Names are compared as a set, so the order of the two joined groups does not matter.
		for (int row = 0; row < data(joined); row++)
			names.add(unionName(joined, row));
		assertEquals(new HashSet<String>(Arrays.asList("失眠互助小组", "早睡打卡")), names);
	}

	@Test
	public void creatingAGroupNeedsAThousandHeartsAndSendsTheText() throws Exception {
		GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class).setup().get();
		info.findViewById(R.id.submit).performClick();
		// With 100 hearts the submit click starts nothing and only shows the requirement toast.
		assertNull(shadowOf(info).getNextStartedActivity());
		assertEquals("拥有1000颗爱心才能创建互助会", ShadowToast.getTextOfLatestToast());

		// Saving a user with 1000 hearts is seen by the same screen on its next click; the screen
		// then finishes and starts GroupCreateActivity.
		signIn(1000);
		info.findViewById(R.id.submit).performClick();
		assertTrue(info.isFinishing());
		final GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		TextView content = (TextView) create.findViewById(R.id.content);
		// Padded input is trimmed before the length check: " 好 " leaves one character and is
		// rejected.
		content.setText(" 好 ");
		create.findViewById(R.id.submit).performClick();
		assertEquals("太简短了，需要超过2个字", ShadowToast.getTextOfLatestToast());
		content.setText("  一起早睡的小组  ");
		create.findViewById(R.id.submit).performClick();
		// Submission is asynchronous; peekNextStartedActivity leaves the intent queued, so
		// getNextStartedActivity below can still read it.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(create).peekNextStartedActivity() != null;
			}
		});
		assertEquals(GroupCreateSuccessActivity.class.getName(),
				shadowOf(create).getNextStartedActivity().getComponent().getClassName());
		assertTrue(create.isFinishing());
		// The server's "applications" array holds one entry from u1, with the text stored without
		// its surrounding spaces.
		JSONArray sent = ((JSONObject) field(field(StubServer.start(Integer.getInteger("stub.port", 18765)), "services"), "db"))
				.getJSONArray("applications");
		assertEquals(1, sent.size());
		assertEquals("u1", sent.getJSONObject(0).getString("uid"));
		assertEquals("一起早睡的小组", sent.getJSONObject(0).getString("content"));
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only on the object's own runtime class, not on its superclasses.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void aUserWithoutGroupsLetsTheNextUserLoadTheirs() throws Exception {
		// User u3 has no groups; the wait below ends once UnionCache has marked its load finished
		// for that user.
		UserInfo none = new UserInfo();
		none.setId("u3");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).saveUser(none);
		Robolectric.buildActivity(SplashActivity.class).setup();
		final Field loaded = UnionCache.class.getDeclaredField("loaded");
		loaded.setAccessible(true);
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return loaded.getBoolean(null);
			}
		});

		// Switching to u1 must still load u1's groups; a finished empty load for u3 must not stop
		// this one.
		signIn(100);
		assertEquals("失眠互助小组", unionName(rows(homePages(), R.id.list_view, 1), 0));
	}

	@Test
	public void theTopicsAndAGroupsPostsPageOnWithoutRepeatsUntilTheLastPage() throws Exception {
		String seeded = System.getProperty("stub.data");
		// Uses the seed file named by stub.data if set, otherwise data.json under stub.dir
		// (default stubs/server).
		File seed = seeded != null ? new File(seeded) : new File(System.getProperty("stub.dir", "stubs/server"), "data.json");
		JSONObject data = JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
		JSONArray unions = data.getJSONArray("unions"), threads = data.getJSONArray("threads");
		// Adds 22 copies of the first group and first post with new ids. Each copy's updateAt is i
		// seconds earlier, so the copies sort after the seeded posts in a newest-first list.
		for (int i = 1; i <= 22; i++) {
			JSONObject union = unions.getJSONObject(0).clone(), post = threads.getJSONObject(0).clone();
			union.put("id", "gx" + i);
			post.put("id", "tx" + i);
			post.put("updateAt", post.getLongValue("updateAt") - i * 1000L);
			unions.add(union);
			threads.add(post);
		}
		File more = File.createTempFile("groups", ".json");
		more.deleteOnExit();
		Files.write(more.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
		// The enlarged seed is pointed to only while TestServer starts; finally puts back the
		// previous stub.data value, so later tests use the normal seed.
		System.setProperty("stub.data", more.getPath());
		try {
			TestServer.start();
		} finally {
			if (seeded == null)
				System.clearProperty("stub.data");
			else
				System.setProperty("stub.data", seeded);
		}

		ViewPager pages = homePages();
		pages.setCurrentItem(1, false);
		ListView topics = rows(pages, R.id.lv_fragment, 20);
		// 25 topics is the 3 seeded groups plus the 22 copies.
		pageThrough(topics, 25);
		Intent g1 = new Intent().putExtra("helpUnion", (HelpUnion) topics.getItemAtPosition(1));
		pageThrough(rows(openGroup(g1).getWindow().getDecorView(), R.id.lv_post_list, 20), 27);
	}

	/** Asks for the next page with the list's footer until the server has no more. */
	private static void pageThrough(final ListView list, int all) throws Exception {
		// The first page holds exactly 20 rows. The footer's first child is the load-more control;
		// one click loads the rest, and a second click with nothing left hides it.
		assertEquals(20, data(list));
		final View footer = ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		rows(list, list.getId(), all);
		footer.performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return footer.getVisibility() == View.GONE;
			}
		});
		Set<String> ids = new HashSet<String>();
		// Rows 1 to data count are adapter positions past the header. Collecting ids into a set
		// catches any row loaded twice: the set size must equal the row count.
		for (int row = 1; row <= data(list); row++) {
			Object item = list.getItemAtPosition(row);
			ids.add(item instanceof HelpUnion ? ((HelpUnion) item).getId() : ((ThreadPost) item).getId());
		}
		assertEquals(all, data(list));
		assertEquals(all, ids.size());
	}
}
