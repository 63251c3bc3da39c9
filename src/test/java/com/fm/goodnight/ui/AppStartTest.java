/*
 * Walks the app's start under Robolectric. The splash screen starts either the intro pager or the
 * main screen, depending on the isShowStart preference. The main screen's four tabs are then
 * checked once their lists hold rows from the test server. Starts are read from the shadow queues
 * of the application or of the activity, and every wait on the server goes through
 * TestServer.await.
 */
package com.fm.goodnight.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.SplashActivity;
import com.fm.goodnight.ui.activity.StartActivity;
import com.fm.goodnight.util.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The start: the splash screen, the intro on the first run, then the four tabs filled from the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Before
	public void startServer() {
		TestServer.start();
	}

	/**
	 * The splash screen's start is read from the application, not from an activity. peek leaves
	 * the intent queued while the wait polls, and get then takes it off the queue.
	 */
	private static Intent nextStarted() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(app).getNextStartedActivity();
	}

	/** The list inside a shown tab or page once the server's rows are in it. */
	static ListView filledList(final View root, final int listId) throws Exception {
		// The row count minus header and footer views must be above zero, so a list holding only a
		// footer or a header does not count as filled.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) root.findViewById(listId);
				return list != null && list.getAdapter() != null
						&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
		return (ListView) root.findViewById(listId);
	}

	private static View shownTab(MainActivity main) {
		// Runs pending main-looper work first, so a tab switch has finished. The shown tab is then
		// the first child of the tab container that is visible.
		shadowOf(main.getMainLooper()).idle();
		ViewGroup container = (ViewGroup) main.findViewById(R.id.realtabcontent);
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
				return container.getChildAt(i);
			}
		}
		throw new AssertionError("no tab shown");
	}

	@Test
	public void theFirstRunShowsTheIntroThenTheFourTabsFromTheServer() throws Exception {
		// With no isShowStart preference set, the splash screen starts the intro.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent intro = nextStarted();
		assertEquals(StartActivity.class.getName(), intro.getComponent().getClassName());

		StartActivity start = Robolectric.buildActivity(StartActivity.class, intro).setup().get();
		ViewPager pages = (ViewPager) start.findViewById(R.id.viewpager);
		assertEquals(5, pages.getAdapter().getCount());
		// The button that opens the main screen is clicked on the last of the five pages, after
		// idling so that the page change has settled.
		pages.setCurrentItem(4);
		shadowOf(start.getMainLooper()).idle();
		start.findViewById(R.id.back_button).performClick();
		Intent mainIntent = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		View home = shownTab(main);
		assertNotNull(home.findViewById(R.id.play_button));
		ViewPager homePages = (ViewPager) home.findViewById(R.id.view_pager);
		assertEquals(2, homePages.getAdapter().getCount());
		// The list that is filled from the server sits on the second home page, so the pager moves
		// there without animation first.
		homePages.setCurrentItem(1, false);
		assertTrue(filledList(home, R.id.lv_fragment).getCount() > 0);

		((RadioButton) main.findViewById(R.id.topic_tab)).performClick();
		ListView albums = filledList(shownTab(main), R.id.lv_fragment);
		assertTrue(albums.getAdapter().getCount() > 0);

		((RadioButton) main.findViewById(R.id.share_tab)).performClick();
		ListView counselors = filledList(shownTab(main), R.id.list);
		assertTrue(counselors.getAdapter().getCount() > 0);

		((RadioButton) main.findViewById(R.id.profile_tab)).performClick();
		assertNotNull(shownTab(main).findViewById(R.id.text_view_mine_page_nickname));
	}

	@Test
	public void laterRunsGoStraightToTheMainScreen() throws Exception {
		// Once isShowStart is set, the splash screen skips the intro.
		SharedPrefs.putBoolean("isShowStart", true);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
