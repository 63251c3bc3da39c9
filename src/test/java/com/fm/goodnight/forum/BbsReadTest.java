/*
 * Drives BBSMainActivity against TestServer and checks its thread list from the first load to the
 * next page. The test waits for the list to fill, then reads one row's view. It clicks rows to see
 * whether they start DetailActivity or only show a toast, and finally taps the footer's load-more
 * text and waits for it to hide.
 */
package com.fm.goodnight.forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.ui.activity.BBSMainActivity;
import com.fm.goodnight.ui.activity.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The forum's thread list: the server's threads, newest first, each row opening its thread. */
@RunWith(RobolectricTestRunner.class)
public class BbsReadTest {

	@Before
	public void startServer() {
		TestServer.start();
	}

	@Test
	public void theThreadListComesFromTheServerAndARowOpensItsThread() throws Exception {
		BBSMainActivity bbs = Robolectric.buildActivity(BBSMainActivity.class).setup().get();
		final ListView list = (ListView) bbs.findViewById(R.id.xListView);
		// Positions 1 to 8 hold threads between one row before them and the load-more row at
		// position 9, so more than two items means the server's page has arrived.
		TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals(1 + 8 + 1, list.getAdapter().getCount());
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name);
		assertEquals("阿青", name.getText().toString());

		// Position 1 is the newest thread, so its tid is the one expected in the intent; the row
		// at position 3 answers with the toast instead.
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(bbs).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("t8", detail.getStringExtra("tid"));
		list.performItemClick(null, 3, 0);
		assertEquals("该内容为私密，仅供咨询师查看", ShadowToast.getTextOfLatestToast());

		final TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(9, null, list)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		TestServer.await(() -> more.getVisibility() == View.GONE);
		// The count stays at ten after the next page is requested, so that request added no rows.
		assertEquals(10, list.getAdapter().getCount());
	}
}
