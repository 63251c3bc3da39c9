package com.fm.goodnight.forum;

import static com.fm.goodnight.forum.IssueTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.ui.activity.ATActivity;
import com.fm.goodnight.ui.activity.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An @-mention: ATActivity suggests users, searches them by name and hands the pick back as "name". */
@RunWith(RobolectricTestRunner.class)
public class AtTest {
	@Before
	public void setUp() {
		TestServer.start();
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
		await(() -> users.getCount() == 6);

		((EditText) at.findViewById(R.id.find_input)).setText("医生");
		await(() -> users.getCount() == 1 && users.getChildCount() == 1);
		users.getChildAt(0).findViewById(R.id.btnInvite).performClick();
		assertTrue(at.isFinishing());
		shadowOf(detail).receiveResult(toAt, Activity.RESULT_OK, shadowOf(at).getResultIntent());
		assertEquals("@林医生 ", ((EditText) detail.findViewById(R.id.message_input_et)).getText().toString());
	}
}
