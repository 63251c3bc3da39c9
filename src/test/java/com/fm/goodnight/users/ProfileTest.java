/*
 * Tests the profile tab, the nickname edit, the counselor application and the message box against
 * the test server, reusing the list, page, click and server helpers of CounselorsTest. Each test
 * signs in a seed user, builds a screen and waits for its lists to reach an exact row count. It
 * then checks the screen each click starts, in the order of the clicks. The last test rewrites the
 * served data with serveWithCopies, and seedAgain restores it after every test.
 */
package com.fm.goodnight.users;

import static com.fm.goodnight.users.CounselorsTest.click;
import static com.fm.goodnight.users.CounselorsTest.more;
import static com.fm.goodnight.users.CounselorsTest.moreAfterAFailure;
import static com.fm.goodnight.users.CounselorsTest.offline;
import static com.fm.goodnight.users.CounselorsTest.page;
import static com.fm.goodnight.users.CounselorsTest.rows;
import static com.fm.goodnight.users.CounselorsTest.seedAgain;
import static com.fm.goodnight.users.CounselorsTest.serveWithCopies;
import static com.fm.goodnight.users.CounselorsTest.signIn;
import static com.fm.goodnight.users.CounselorsTest.started;
import static com.fm.goodnight.users.CounselorsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.ui.activity.AuthenticationActivity;
import com.fm.goodnight.ui.activity.BucketImageActivity;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.EditUserInfoActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.MineMessageActivity;
import com.fm.goodnight.ui.activity.QueryReplyActivity;
import com.fm.goodnight.ui.activity.SettingActivity;
import com.fm.goodnight.ui.activity.SubReplyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The profile tab with its links, the nickname, the counselor application and the message box.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void startServer() {
		TestServer.start();
	}

	@After
	public void seedDataAgain() {
		seedAgain();
	}

	/**
	 * Returns the first visible child of the tab container. Unlike the AppStartTest version it
	 * runs no looper work, so callers idle first.
	 */
	static View shownTab(MainActivity main) {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.realtabcontent);
		for (int i = 0;; i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				return tabs.getChildAt(i);
			}
		}
	}

	/**
	 * Waits until the latest toast has exactly this text, so an earlier toast with other text does
	 * not end the wait.
	 */
	static void awaitToast(final String text) throws Exception {
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void theProfileTabShowsTheCardItsPagesAndLinks() throws Exception {
		signIn("u2", "林医生", "COUNSELOR");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.profile_tab)).performClick();
		// Idling lets the tab switch finish before the shown tab is looked up.
		shadowOf(main.getMainLooper()).idle();
		View tab = shownTab(main);
		assertEquals("林医生", text(tab, R.id.text_view_mine_page_nickname));
		assertTrue(text(tab, R.id.text_view_mine_page_join_time).matches("[0-9]{4,}天"));
		ImageView level = (ImageView) tab.findViewById(R.id.image_view_mine_level);
		// A counselor's level icon must come from the yellow VIP drawable, which is checked by the
		// resource the drawable was created from.
		assertEquals(R.drawable.icon_vip_yellow, shadowOf(level.getDrawable()).getCreatedFromResId());
		ViewPager pager = (ViewPager) tab.findViewById(R.id.view_pager);
		// The profile pager has three pages, and the first lists u2's five dynamics, as on the
		// card.
		assertEquals(3, pager.getAdapter().getCount());
		rows(page(pager, 0), R.id.list, 5);

		// The settings button, the avatar and the profile layout each start their own screen, and
		// the last one passes the signed-in uid.
		tab.findViewById(R.id.setting_button).performClick();
		started(main, SettingActivity.class);
		tab.findViewById(R.id.image_view_mine_page_avatar).performClick();
		started(main, EditUserInfoActivity.class);
		tab.findViewById(R.id.mine_page_profile_layout).performClick();
		assertEquals("u2", started(main, MineMessageActivity.class).getStringExtra("uid"));
	}

	@Test
	public void theNicknameIsChangedOnTheServerAndInTheSession() throws Exception {
		signIn("u1", "小月", "USER");
		final EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
		EditText name = (EditText) edit.findViewById(R.id.et_new_name);
		assertEquals("小月", name.getText().toString());
		// The seed user u2's nickname is refused as taken: the toast shows and the screen stays
		// open.
		name.setText("林医生");
		edit.findViewById(R.id.save_name_btn).performClick();
		awaitToast("昵称已被占用");
		assertFalse(edit.isFinishing());

		// An unused name closes the screen once the server accepts it, and the session then holds
		// the new name.
		name.setText("小月亮");
		edit.findViewById(R.id.save_name_btn).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		});
		assertEquals("小月亮", UserSession.getInstance(edit).getUser().getNickname());
	}

	@Test
	public void theCounselorApplicationUploadsThePickedPictures() throws Exception {
		signIn("u1", "小月", "USER");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.share_tab)).performClick();
		ListView counselors = rows(main.findViewById(R.id.realtabcontent), R.id.list, 3);
		// Row 0 of the counselor list is the header row, which holds the apply button.
		counselors.getChildAt(0).findViewById(R.id.one_auth_btn).performClick();
		Intent intent = started(main, AuthenticationActivity.class);
		AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
		auth.findViewById(R.id.btn_send_image).performClick();
		// The picker is started for a result, so its intent is taken from the result queue.
		Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
		assertEquals(BucketImageActivity.class.getName(), pick.getComponent().getClassName());

		// The picked picture is a real three-byte file in the cache dir, so the upload has a file
		// to read. Its path goes back under the list extra with the picker's own intent, which
		// matches the result to the request.
		File picture = new File(auth.getCacheDir(), "card.png");
		FileOutputStream out = new FileOutputStream(picture);
		out.write(new byte[] {1, 2, 3});
		out.close();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(picture.getPath());
		shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list", picked));
		awaitToast("发送成功");
	}

	@Test
	public void theMessageBoxListsRepliesMentionsAndInvitations() throws Exception {
		signIn("u2", "林医生", "COUNSELOR");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineMessageActivity.class).putExtra("uid", "u2");
		MineMessageActivity box = Robolectric.buildActivity(MineMessageActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) box.findViewById(R.id.viewpager);
		// Each page of the box has its own list id. The one reply row opens the sub-reply screen
		// with its topic id and reply id.
		ListView replies = rows(page(pager, 0), R.id.listview_neighbourhood, 1);
		click(replies, 0);
		Intent subReply = started(box, SubReplyActivity.class);
		assertEquals("t1", subReply.getStringExtra("tid"));
		assertEquals("p1", subReply.getStringExtra("rid"));

		// Pages are switched without smooth scrolling, and each page's fragment view is awaited
		// before its list.
		pager.setCurrentItem(1, false);
		ListView mentions = rows(page(pager, 1), R.id.list_view, 1);
		click(mentions, 0);
		assertEquals("p3", started(box, QueryReplyActivity.class).getStringExtra("rid"));

		pager.setCurrentItem(2, false);
		ListView invites = rows(page(pager, 2), R.id.lv_fragment, 2);
		click(invites, 0);
		assertEquals("t4", started(box, DetailActivity.class).getStringExtra("tid"));
	}

	@Test
	public void theMessageBoxComesBackAfterARotation() throws Exception {
		signIn("u2", "林医生", "COUNSELOR");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineMessageActivity.class).putExtra("uid", "u2");
		ActivityController<MineMessageActivity> box = Robolectric.buildActivity(MineMessageActivity.class, intent).setup();
		// The box is recreated only after its first page has loaded, and the new instance must
		// load all three pages again.
		rows(page((ViewPager) box.get().findViewById(R.id.viewpager), 0), R.id.listview_neighbourhood, 1);
		box.recreate();
		ViewPager pager = (ViewPager) box.get().findViewById(R.id.viewpager);
		click(rows(page(pager, 0), R.id.listview_neighbourhood, 1), 0);
		assertEquals("p1", started(box.get(), SubReplyActivity.class).getStringExtra("rid"));
		pager.setCurrentItem(1, false);
		click(rows(page(pager, 1), R.id.list_view, 1), 0);
		assertEquals("p3", started(box.get(), QueryReplyActivity.class).getStringExtra("rid"));
		pager.setCurrentItem(2, false);
		click(rows(page(pager, 2), R.id.lv_fragment, 2), 0);
		assertEquals("t4", started(box.get(), DetailActivity.class).getStringExtra("tid"));
	}

	@Test
	public void theMessageBoxLoadsOnAfterAFailedRefreshOrLoad() throws Exception {
		signIn("u2", "林医生", "COUNSELOR");
		// 21 replies, 21 mentions and 42 invitations
		serveWithCopies(20, "atLogs", "toUid", "u2", "invites", "toUid", "u2");
		// With 20 copies of each matching record, u2's two atLogs records become 42, split into 21
		// replies and 21 mentions, and the two invitations become 42.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineMessageActivity.class).putExtra("uid", "u2");
		MineMessageActivity box = Robolectric.buildActivity(MineMessageActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) box.findViewById(R.id.viewpager);
		int[] lists = {R.id.listview_neighbourhood, R.id.list_view, R.id.lv_fragment};
		// Rows after the second load: 20 plus the 1 left of 21 for replies and for mentions, and
		// 20 plus 20 of 42 for invitations.
		int[] twoPages = {21, 21, 40};
		for (int i = 0; i < lists.length; i++) {
			pager.setCurrentItem(i, false);
			View page = page(pager, i);
			final TextView footer = more(rows(page, lists[i], 20));
			// Each page's fragment is also its refresh listener, so onRefresh is called on it
			// directly.
			SwipeRefreshLayout.OnRefreshListener tab = (SwipeRefreshLayout.OnRefreshListener) pager.getAdapter().instantiateItem(pager, i);
			// a refresh that fails takes the footer away, a good one brings it back
			offline(true);
			tab.onRefresh();
			TestServer.await(() -> footer.getVisibility() == View.GONE);
			offline(false);
			tab.onRefresh();
			TestServer.await(() -> footer.getVisibility() == View.VISIBLE);
			// After the good refresh the first page is in again, so a failed load of more,
			// followed by a good one, must bring the next page.
			moreAfterAFailure(page, lists[i], 20, twoPages[i]);
		}
	}
}
