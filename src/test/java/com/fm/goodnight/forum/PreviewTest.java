/*
 * Opens thread t1, taps the first picture of the first row that has pictures, and builds
 * PreviewActivity from the intent that tap started. The page indicator reads 1/1 for the single
 * picture. After the image loads, hd_button saves the large version, which must appear under
 * MyApplication's storage path with the same size as pic1.png.
 */
package com.fm.goodnight.forum;

import static com.fm.goodnight.forum.IssueTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.ui.activity.DetailActivity;
import com.fm.goodnight.ui.activity.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** A thread's picture full screen, and its large version saved into the storage folder. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
	@Before
	public void setUp() {
		TestServer.start();
	}

	@Test
	public void aTappedPictureShowsFullScreenAndIsSavedAsAFile() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("tid", "t1");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
		final ListView rows = (ListView) detail.findViewById(R.id.xListView);
		// rows.findViewById finds the first laid-out pics group, so this waits until a row with
		// pictures is on screen.
		await(() -> rows.findViewById(R.id.pics) != null);
		ViewGroup pics = (ViewGroup) rows.findViewById(R.id.pics);
		((ViewGroup) pics.getChildAt(0)).getChildAt(0).performClick();
		final PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("1/1", ((TextView) preview.findViewById(R.id.page_indicator)).getText().toString());
		// IssueTest.await moves the main clock on, so the image load's posted work runs.
		await(() -> ((ImageView) preview.findViewById(R.id.iv_photo)).getDrawable() != null);

		preview.findViewById(R.id.hd_button).performClick();
		final File saved = new File(MyApplication.getStoragePath(), "com.fm.goodnight/pic1.png");
		await(() -> saved.isFile());
		// Comparing lengths shows the whole file was written, not just created.
		assertEquals(Files.size(new File("stubs/server/files/pic1.png").toPath()), saved.length());
	}
}
