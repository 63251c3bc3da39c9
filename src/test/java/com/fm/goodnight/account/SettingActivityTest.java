/*
 * Robolectric tests of SettingActivity, which is reached by clicking the settings button on the
 * profile tab and building the activity from the intent that click started. The tests cover the
 * feedback log, the share sheet's targets and cancel, and the notification sound checkbox, which
 * must persist across rebuilt screens and set a silent period. They also cover logout, which
 * clears the session and updates the tab's nickname, and exit, which asks first and then stops
 * playback and finishes both screens. Each test starts from a reset server.
 */
package com.fm.goodnight.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.SettingActivity;
import com.tencent.mm.sdk.openapi.WXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The settings screen, opened from the profile tab: feedback, sharing the app, the notification
 * sound, logout and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * JUnit creates a new instance for each test, so this is read again per test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		TestServer.start();
	}

	/**
	 * Each call consumes the next started intent from main's shadow, so two calls on the same main
	 * build two separate settings screens.
	 */
	private static SettingActivity settings(MainActivity main) {
		main.findViewById(R.id.setting_button).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SettingActivity.class, open).setup().get();
	}

	@Test
	public void feedbackGoesToUmengAndTheAppIsSharedThroughTheChosenService() {
		SettingActivity settings = settings(SignInTest.profileTab());
		settings.findViewById(R.id.layout_feedback).performClick();
		List<ShadowLog.LogItem> feedback = ShadowLog.getLogsForTag("FeedbackAgent");
		// Only the latest log entry for the tag is checked, so entries from earlier steps don't
		// affect the result.
		assertTrue(feedback.get(feedback.size() - 1).msg.startsWith("feedback screen requested"));

		// lastShare is static, so it is cleared first; otherwise a share left by an earlier test
		// could satisfy the assertions.
		WXAPI.lastShare = null;
		settings.findViewById(R.id.layout_share).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.share_to_queue).performClick();
		assertEquals("moments", WXAPI.lastShare.getString("target"));
		assertEquals("晚安", WXAPI.lastShare.getString("title"));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertFalse(sheet.isShowing());
	}

	@Test
	public void theShareSheetCopiesTheTextOrHandsItOnAndCloses() {
		SettingActivity settings = settings(SignInTest.profileTab());
		settings.findViewById(R.id.layout_share).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Each click opens a new dialog, so the sheet is fetched again with getLatestDialog before
		// every step.
		sheet.findViewById(R.id.cancelBtn).performClick();
		assertFalse(sheet.isShowing());

		settings.findViewById(R.id.layout_share).performClick();
		sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.share_to_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the shared title, a space, then the same description that the "more"
		// option sends below.
		assertEquals("晚安 治愈系心理问答社区", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertFalse(sheet.isShowing());

		settings.findViewById(R.id.layout_share).performClick();
		sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.share_to_more).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("治愈系心理问答社区", send.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(sheet.isShowing());
	}

	@Test
	public void theSoundSwitchIsKeptAndSilencesPushesAllDayWhenOff() {
		MainActivity main = SignInTest.profileTab();
		CheckBox sound = (CheckBox) settings(main).findViewById(R.id.notify_sound_switch);
		assertTrue(sound.isChecked());
		sound.performClick();
		assertArrayEquals(new int[] {0, 0, 23, 59}, JPushInterface.silenceTime);
		// A second settings screen built from the same main shows the box unchecked, so the choice
		// is stored rather than held in the first view.
		sound = (CheckBox) settings(main).findViewById(R.id.notify_sound_switch);
		assertFalse(sound.isChecked());
		sound.performClick();
		assertArrayEquals(new int[] {0, 0, 0, 0}, JPushInterface.silenceTime);
	}

	@Test
	public void logoutSignsOutAndTheProfileTabShowsIt() {
		UserInfo user = new UserInfo();
		user.assembly(SignInTest.seedUser());
		// The user is saved before the main screen is built, so the profile tab starts signed in.
		UserSession.getInstance(app).saveUser(user);
		MainActivity main = SignInTest.profileTab();
		SettingActivity settings = settings(main);
		settings.findViewById(R.id.layout_logout).performClick();
		assertFalse(UserSession.getInstance(app).isLoggedIn());
		assertTrue(settings.isFinishing());
		// The main screen built before logout now shows the signed-out nickname, so logout reaches
		// a screen that stays alive.
		assertEquals("请登录", SignInTest.nickname(main));
	}

	@Test
	public void exitAsksThenStopsPlaybackAndClosesEveryScreen() {
		MainActivity main = SignInTest.profileTab();
		SettingActivity settings = settings(main);
		settings.findViewById(R.id.layout_exit).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal and any posted work run before the dialog and activity state
		// are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(settings.isFinishing());

		settings.findViewById(R.id.layout_exit).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent service;
		// Other services may start before the stop request, so they are skipped; if it never
		// comes, service becomes null and the loop fails with a NullPointerException.
		do {
			service = shadowOf(app).getNextStartedService();
		} while (!"fm.goodnight.service.player.STOP_PLAYBACK".equals(service.getAction()));
		assertTrue(settings.isFinishing());
		// Confirming exit finishes the main screen as well as the settings screen.
		assertTrue(main.isFinishing());
	}
}
