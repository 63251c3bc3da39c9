/*
 * Drives the self-test screens under Robolectric against the local test server. The intro screen
 * either sends the user to login or starts the question screen with the same type extra. The
 * question pager is walked one page at a time by clicking the first option, and the last page
 * shows the score and the text that the save and QQ share then carry. A session is written through
 * UserSession before any screen that needs it is built. The last test reads each test's question
 * data from the application and checks every reachable raw total against getResultText.
 */
package com.fm.goodnight.selftest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.ui.activity.AlbumDetailActivity;
import com.fm.goodnight.ui.activity.LoginActivity;
import com.fm.goodnight.ui.activity.TestActivity;
import com.fm.goodnight.ui.activity.TestDetailActivity;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The psychological self-test: the intro, the question pages, the result saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class SelfTestTest {

	@Before
	public void startServer() {
		// Each test starts with the server running. lastShare is cleared so that a bundle left by
		// an earlier test cannot satisfy the share checks.
		TestServer.start();
		Tencent.lastShare = null;
	}

	/**
	 * Saves a minimal user with an id and an avatar into the session. It must run before the click
	 * or setup that checks for a signed-in user.
	 */
	private static void signIn() {
		UserInfo user = new UserInfo();
		user.setId("u1");
		user.setAvatar("http://img.radio.example/files/avatar.png");
		UserSession.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
	}

	/**
	 * Builds the question screen for one test type and runs it through setup, so the pager is laid
	 * out before page() looks at it.
	 */
	private static TestDetailActivity test(String type) {
		return Robolectric.buildActivity(TestDetailActivity.class, new Intent().putExtra("type", type)).setup().get();
	}

	/** The shown page of the question pager. */
	private static View page(TestDetailActivity detail) {
		// Pending main-looper work runs first, so a page change posted by the last option click
		// has taken effect. The shown page is the child whose left edge equals the pager's
		// horizontal scroll.
		shadowOf(detail.getMainLooper()).idle();
		ViewGroup pager = (ViewGroup) detail.findViewById(R.id.vp_view);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return page;
			}
		}
		throw new AssertionError("no page shown");
	}

	@Test
	public void theIntroShowsTheTestAndStartsItForASignedInUserOnly() {
		TestActivity intro = Robolectric.buildActivity(TestActivity.class,
				new Intent().putExtra("type", "SDS")).setup().get();
		assertEquals("抑郁自评量表", ((TextView) intro.findViewById(R.id.top_title_tv)).getText().toString());
		assertEquals("共20题，约需5分钟", ((TextView) intro.findViewById(R.id.top_desc2_tv)).getText().toString());

		// Without a saved session, the start button opens login instead of the test.
		intro.findViewById(R.id.tv_opera).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

		signIn();
		intro.findViewById(R.id.tv_opera).performClick();
		Intent started = shadowOf(intro).getNextStartedActivity();
		assertEquals(TestDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("SDS", started.getStringExtra("type"));

		intro.findViewById(R.id.top_back_iv).performClick();
		assertTrue(intro.isFinishing());
		// An intro started with no type extra finishes itself during setup.
		assertTrue(Robolectric.buildActivity(TestActivity.class).setup().get().isFinishing());
	}

	@Test
	public void theAnswersGiveTheScoredResultWhichIsSavedAndShared() throws Exception {
		signIn();
		final TestDetailActivity detail = test("SDS");
		assertEquals("抑郁自评量表", ((TextView) detail.findViewById(R.id.top_title_tv)).getText().toString());
		// Each page must carry the question numbered i with four options. Clicking the first
		// option answers it and moves the pager on, so after twenty clicks the shown page is the
		// result.
		for (int i = 1; i <= 20; i++) {
			View page = page(detail);
			assertTrue(((TextView) page.findViewById(R.id.tv_question)).getText().toString().startsWith(i + "."));
			ViewGroup options = (ViewGroup) page.findViewById(R.id.ll_options_container);
			assertEquals(4, options.getChildCount());
			options.getChildAt(0).performClick();
		}
		// 50 times 1.25 is 62.5, yet the page must show 62.
		View result = page(detail);
		// 20 answers worth 50 in all, times the factor 1.25
		assertEquals("62分", ((TextView) result.findViewById(R.id.tv_score)).getText().toString());
		String text = "可能有轻度抑郁情绪，注意调节作息与心情。";
		assertEquals(text, ((TextView) result.findViewById(R.id.tv_summary)).getText().toString());

		// The wait ends once a dialog is showing, which is the share sheet used below. By then the
		// save button is hidden.
		result.findViewById(R.id.tv_save).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		assertEquals(View.INVISIBLE, result.findViewById(R.id.tv_save).getVisibility());
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The QQ choice closes the sheet and leaves its share bundle in Tencent.lastShare, whose
		// title, summary and target URL are all checked.
		sheet.findViewById(R.id.to_qq).performClick();
		assertFalse(sheet.isShowing());
		Bundle share = Tencent.lastShare;
		assertEquals("我在晚安完成了抑郁心理测试", share.getString("title"));
		assertEquals(text, share.getString("summary"));
		assertEquals("http://api.example/share/test/s1001", share.getString("targetUrl"));

		// The back button on the result page closes the whole question screen.
		result.findViewById(R.id.tv_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theAnswersGivenBeforeARotationStillCount() {
		signIn();
		ActivityController<TestDetailActivity> detail = Robolectric.buildActivity(TestDetailActivity.class,
				new Intent().putExtra("type", "SDS")).setup();
		for (int i = 1; i <= 20; i++) {
			// The screen is recreated after three answers. The fourth question and the final score
			// therefore show that the earlier answers survived the restart.
			if (i == 4) {
				detail.recreate();
			}
			View page = page(detail.get());
			assertTrue(((TextView) page.findViewById(R.id.tv_question)).getText().toString().startsWith(i + "."));
			((ViewGroup) page.findViewById(R.id.ll_options_container)).getChildAt(0).performClick();
		}
		// the same 50 in all as without the rotation
		assertEquals("62分", ((TextView) page(detail.get()).findViewById(R.id.tv_score)).getText().toString());
	}

	@Test
	public void theIconOpensTheAlbumBeingPlayed() {
		TestDetailActivity detail = test("SP");
		Album album = new Album();
		album.setId("a1");
		MyApplication.getInstance().setCurrentAlbum(album);
		// The broadcast says the player is playing, and idling delivers it before the icon is
		// clicked. The click must open the album set as current on the application, passed as a
		// serializable extra.
		detail.sendBroadcast(new Intent("fm.goodnight.service.player.CHANGE")
				.putExtra("fm.goodnight.service.player.IS_PLAYING", true)
				.putExtra("fm.goodnight.service.player.EXTRA_RES", new ResourceInfo("r1")));
		shadowOf(detail.getMainLooper()).idle();
		detail.findViewById(R.id.iv_anim).performClick();
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(AlbumDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("a1", ((Album) open.getSerializableExtra("album")).getId());
	}

	@Test
	public void everyScoreOfEachTestHasAResult() {
		for (String type : new String[]{"SDS", "SAS", "SP"}) {
			TestDetailActivity detail = test(type);
			// Picks the question data that the application holds for the type just opened.
			JSONObject data = "SDS".equals(type) ? MyApplication.getInstance().getSdsTest()
					: "SAS".equals(type) ? MyApplication.getInstance().getSasTest() : MyApplication.getInstance().getSpTest();
			// min sums each question's lowest option value and max sums each question's highest,
			// so together they bound every total a run of answers can give. For example, twenty
			// questions valued 1 to 4 would give a min of 20 and a max of 80.
			int min = 0, max = 0;
			for (Object q : data.getJSONArray("questions")) {
				int low = Integer.MAX_VALUE, high = Integer.MIN_VALUE;
				for (Object o : ((JSONObject) q).getJSONArray("options")) {
					low = Math.min(low, ((JSONObject) o).getIntValue("value"));
					high = Math.max(high, ((JSONObject) o).getIntValue("value"));
				}
				min += low;
				max += high;
			}
			// The fresh screen gets min at once. The loop then checks a result text for the
			// current total and adds 1 before the next check, so each total from min to max is
			// checked once: 61 checks in the 20-to-80 case.
			detail.addScore(min);
			for (int raw = min; raw <= max; raw++, detail.addScore(1)) {
				assertNotNull(type + " " + raw, detail.getResultText());
			}
		}
	}
}
