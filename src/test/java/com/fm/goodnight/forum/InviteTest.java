/*
 * Follows an invitation from DetailActivity through InviteActivity to the server and back. setUp
 * signs in u1. The test opens thread t4, taps its invite button and passes the started intent to
 * found, which builds InviteActivity and narrows its user list to one match. After the invitation,
 * a direct UserPostsRequest reads the invitee's invitations to confirm the server stored it.
 */
package com.fm.goodnight.forum;

import static com.fm.goodnight.forum.IssueTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.request.JsonResponseListener;
import com.fm.goodnight.request.UserPostsRequest;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.InviteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Inviting a user to answer a thread: the server stores the invitation and the list keeps its state. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {
	@Before
	public void setUp() {
		TestServer.start();
		IssueTest.signIn();
	}

	/** The invite list of the thread, searched for the counselor 林医生. */
	private static ListView found(Intent toInvite) throws Exception {
		InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, toInvite).setup().get();
		final ListView users = (ListView) invite.findViewById(R.id.list_item);
		// Waits for all six users first, so the search runs on the full list, then for one item
		// and one laid-out child, since callers read getChildAt(0).
		await(() -> users.getCount() == 6);
		((EditText) invite.findViewById(R.id.search_text)).setText("医生");
		await(() -> users.getCount() == 1 && users.getChildCount() == 1);
		return users;
	}

	@Test
	public void anInvitedUserGetsTheInvitationAndCannotBeInvitedAgain() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("tid", "t4");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
		final ListView rows = (ListView) detail.findViewById(R.id.xListView);
		await(() -> rows.findViewById(R.id.btn_invite) != null);
		// findViewById on the list returns the first btn_invite among the laid-out rows.
		rows.findViewById(R.id.btn_invite).performClick();
		Intent toInvite = shadowOf(detail).getNextStartedActivity();

		final ListView users = found(toInvite);
		assertTrue(users.getChildAt(0).findViewById(R.id.invite_btn).isEnabled());
		users.getChildAt(0).findViewById(R.id.invite_btn).performClick();
		await(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
		final List[] invites = new List[1];
		// Requests page 1 of u2's invitations. assembly stores the list in the one-element array
		// so the lambda can read it; fail does nothing, so a failing request leaves invites[0]
		// null and the wait continues.
		new UserPostsRequest().requestInvites("u2", 1, new JsonResponseListener<List<Map>>() {
			protected void assembly(List<Map> l) { invites[0] = l; }
			protected void fail(int code, String message) { }
		});
		await(() -> invites[0] != null);
		// Item 0 is the invitation just sent, from u1 for t4; the size of 3 also counts the two
		// other invitations the server holds for u2.
		Map newest = (Map) invites[0].get(0);
		assertEquals("t4", newest.get("tid"));
		assertEquals("u1", newest.get("fromUid"));
		assertEquals("小月", newest.get("fromName"));
		assertEquals(3, invites[0].size());
		assertFalse(users.getChildAt(0).findViewById(R.id.invite_btn).isEnabled());

		// A second InviteActivity for the same thread also shows the button disabled, so that
		// state comes from the server and not from the first screen.
		assertFalse(found(toInvite).getChildAt(0).findViewById(R.id.invite_btn).isEnabled());
	}
}
