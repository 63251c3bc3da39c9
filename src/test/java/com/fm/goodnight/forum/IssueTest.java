/*
 * Covers posting a question in a group, from ThreadPostActivity through IssueActivity and the
 * album screens BucketImageActivity and MediaChooserActivity, plus the short-text check and
 * IssueSuccessActivity. Images is registered in setUp under the authority media, so the screens'
 * MediaStore queries read the rows that picture inserts, each pointing at a real file on external
 * storage. Result intents between separately built activities are passed back by hand with
 * receiveResult. signIn and await also serve InviteTest and PreviewTest.
 */
package com.fm.goodnight.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.CacheConfig;
import com.fm.goodnight.data.domain.HelpUnion;
import com.fm.goodnight.data.domain.ThreadPost;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.ui.activity.BucketImageActivity;
import com.fm.goodnight.ui.activity.IssueActivity;
import com.fm.goodnight.ui.activity.IssueSuccessActivity;
import com.fm.goodnight.ui.activity.MediaChooserActivity;
import com.fm.goodnight.ui.activity.ThreadPostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** A new post in a group: text, pictures from the device's albums, the public or private choice. */
@RunWith(RobolectricTestRunner.class)
public class IssueTest {
	/** The device's picture store (MediaStore.Images) that BucketImageActivity and MediaChooserActivity query. */
	public static class Images extends ContentProvider {
		/**
		 * In-memory database made in onCreate; it lives as long as this provider instance.
		 */
		private SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table images(_id integer primary key, _data text, bucket_id integer, bucket_display_name text, datetaken integer)");
			return true;
		}

		/**
		 * The Uri is ignored, so every Uri under the authority reads the one images table;
		 * group-by and having are always null, while projection, selection, arguments and sort
		 * order pass through.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("images", p, s, a, null, null, o); }
		/**
		 * Returns the given Uri with the new row id appended; delete and update change nothing and
		 * return 0.
		 */
		public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, db.insert("images", null, v)); }
		public String getType(Uri u) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Fills the user through assembly from a map and saves u1 as the session user, whom
	 * InviteTest's server checks expect as the sender.
	 */
	static void signIn() {
		Map m = new HashMap();
		m.put("id", "u1");
		m.put("nickname", "小月");
		UserInfo u = new UserInfo();
		u.assembly(m);
		UserSession.getInstance(RuntimeEnvironment.getApplication()).saveUser(u);
	}

	/** Runs the main looper, its clock going on, until the condition holds. */
	static void await(final Callable<Boolean> c) throws Exception {
		// Each poll moves the main looper's clock on by 100 ms and runs the tasks now due, so
		// delayed posts also run; after five polls, 500 ms of delays have passed.
		TestServer.await(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return c.call(); });
	}

	@Before
	public void setUp() {
		TestServer.start();
		signIn();
		CacheConfig.minCount = 0;
		// Registers Images under "media", the authority of
		// MediaStore.Images.Media.EXTERNAL_CONTENT_URI, so both the inserts in picture and the
		// screens' queries reach it.
		Robolectric.setupContentProvider(Images.class, "media");
	}

	/** A picture file on the storage in the "Camera" album; the later taken, the earlier listed. */
	private static String picture(String name, long taken, long size) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		// Every picture is a copy of pic1.png; a positive size then sets the file's length,
		// growing it with zero bytes, while size 0 keeps the copy as it is.
		Files.copy(new File("stubs/server/files/pic1.png").toPath(), f.toPath());
		if (size > 0) {
			new RandomAccessFile(f, "rw").setLength(size);
		}
		ContentValues v = new ContentValues();
		v.put("_data", f.getPath());
		// All pictures share bucket 7, named Camera, which is the name chooser opens.
		v.put("bucket_id", 7);
		v.put("bucket_display_name", "Camera");
		v.put("datetaken", taken);
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		return f.getPath();
	}

	private static MediaChooserActivity chooser() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MediaChooserActivity.class).putExtra("name", "Camera");
		return Robolectric.buildActivity(MediaChooserActivity.class, i).setup().get();
	}

	/**
	 * Clicks a grid cell with a null view, using the position as the item id as well.
	 */
	private static void tap(Activity chooser, int position) {
		((AdapterView) chooser.findViewById(R.id.image_folder_grid)).performItemClick(null, position, position);
	}

	@Test
	public void aPrivatePostWithTextAndAPictureShowsInTheGroup() throws Exception {
		picture("night.png", 2, 0);
		Map g = new HashMap();
		g.put("id", "g1");
		HelpUnion union = new HelpUnion();
		union.assembly(g);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ThreadPostActivity.class).putExtra("helpUnion", union);
		ThreadPostActivity group = Robolectric.buildActivity(ThreadPostActivity.class, i).setup().get();
		// btn_issue starts IssueActivity; the test builds that screen from the started intent, so
		// it gets the group's extras.
		group.findViewById(R.id.btn_issue).performClick();
		IssueActivity issue = Robolectric.buildActivity(IssueActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();

		issue.findViewById(R.id.button_image_add).performClick();
		Intent toBuckets = shadowOf(issue).getNextStartedActivity();
		BucketImageActivity buckets = Robolectric.buildActivity(BucketImageActivity.class, toBuckets).setup().get();
		((AdapterView) buckets.findViewById(R.id.grid)).performItemClick(null, 0, 0);
		Intent toChooser = shadowOf(buckets).getNextStartedActivity();
		MediaChooserActivity chooser = Robolectric.buildActivity(MediaChooserActivity.class, toChooser).setup().get();
		tap(chooser, 0);
		chooser.findViewById(R.id.title_btn_right).performClick();
		// The chooser's result goes to buckets, which then finishes; buckets' result goes on to
		// issue, which fills its picture list.
		shadowOf(buckets).receiveResult(toChooser, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
		assertTrue(buckets.isFinishing());
		shadowOf(issue).receiveResult(toBuckets, Activity.RESULT_OK, shadowOf(buckets).getResultIntent());
		assertEquals(2, ((AdapterView) issue.findViewById(R.id.listview)).getAdapter().getCount());

		((EditText) issue.findViewById(R.id.content)).setText("晚上总是睡不着，怎么办才好");
		((CheckBox) issue.findViewById(R.id.check_anonymous)).setChecked(true);
		// After the submit, the wait requires both that issue finishes and that position 1 of the
		// group's list is the new post.
		issue.findViewById(R.id.button_submit).performClick();
		final ListView posts = (ListView) group.findViewById(R.id.lv_post_list);
		await(() -> issue.isFinishing() && posts.getAdapter().getCount() > 1
				&& ((ThreadPost) posts.getAdapter().getItem(1)).getContent().startsWith("晚上"));
		ThreadPost post = (ThreadPost) posts.getAdapter().getItem(1);
		assertTrue(post.isPrivate());
		assertEquals(1, post.getPics().size());
	}

	@Test
	public void theChooserRefusesBigPicturesAndCountsEarlierPicksTowardsTen() throws Exception {
		// 21L << 20 is 22020096 bytes, 21 MB, over the limit the toast names. Taken at 20, the big
		// picture is the latest and sits at position 0, and the eleven small ones, taken 0 to 10,
		// fill positions 1 to 11.
		picture("big.png", 20, 21L << 20);
		for (int k = 0; k < 11; k++) {
			picture(k + ".png", k, 0);
		}
		MediaChooserActivity first = chooser();
		tap(first, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("20 MB"));
		// With the big picture refused, taps 1 to 9 give a result list of nine paths.
		for (int k = 1; k <= 9; k++) {
			tap(first, k);
		}
		first.findViewById(R.id.title_btn_right).performClick();
		assertEquals(9, shadowOf(first).getResultIntent().getStringArrayListExtra("list").size());

		// The new chooser's intent carries only the album name, yet it shows 9 of 10, so earlier
		// picks are kept outside the intent. Tap 10 reaches the cap and tap 11 is refused, leaving
		// position 11 unchecked.
		MediaChooserActivity second = chooser();
		TextView confirm = (TextView) second.findViewById(R.id.title_btn_right);
		assertEquals("确定(9/10)", confirm.getText().toString());
		tap(second, 10);
		tap(second, 11);
		assertEquals("确定(10/10)", confirm.getText().toString());
		AdapterView grid = (AdapterView) second.findViewById(R.id.image_folder_grid);
		assertFalse(((CheckedTextView) grid.getAdapter().getView(11, null, grid).findViewById(R.id.multi_selector_checkbox)).isChecked());
	}

	@Test
	public void aTooShortPostIsNotSent() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), IssueActivity.class).putExtra("helpUnion", new HelpUnion());
		IssueActivity issue = Robolectric.buildActivity(IssueActivity.class, i).setup().get();
		((EditText) issue.findViewById(R.id.content)).setText(" 晚安晚安 ");
		// Untrimmed the text has six characters, enough to pass a more-than-five check, so the
		// rejection shows that the spaces are not counted: four characters remain.
		issue.findViewById(R.id.button_submit).performClick();
		assertEquals("太简短了，需要超过5个字", ShadowToast.getTextOfLatestToast());
		assertFalse(issue.isFinishing());
	}

	@Test
	public void theSuccessScreenShowsTheQuestionWithItsPictures() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), IssueSuccessActivity.class).putExtra("content", "晚上总是睡不着")
				.putStringArrayListExtra("imgs", new ArrayList<String>(Arrays.asList(picture("night.png", 1, 0))));
		IssueSuccessActivity done = Robolectric.buildActivity(IssueSuccessActivity.class, i).setup().get();
		assertEquals("晚上总是睡不着", ((TextView) done.findViewById(R.id.issue_content)).getText().toString());
		assertEquals(3, ((ListView) done.findViewById(R.id.list_item)).getCount());
		// my_issues finishes the success screen.
		done.findViewById(R.id.my_issues).performClick();
		assertTrue(done.isFinishing());
	}
}
