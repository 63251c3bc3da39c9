/*
 * Robolectric test of sign-in. From the profile tab, the avatar opens LoginActivity. The first
 * login button, with no profile set, leaves the user signed out; the second, with seedUser set on
 * the Tencent class, signs in, finishes the screen and updates the tab's nickname. The splash then
 * goes to MainActivity, and a new profile tab still shows the user. profileTab, nickname and
 * seedUser are shared with the settings tests.
 */
package com.fm.goodnight.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fm.goodnight.R;
import com.fm.goodnight.TestServer;
import com.fm.goodnight.ui.activity.LoginActivity;
import com.fm.goodnight.ui.activity.MainActivity;
import com.fm.goodnight.ui.activity.SplashActivity;
import com.fm.goodnight.util.SharedPrefs;
import com.tencent.mm.sdk.openapi.WXAPI;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Sign-in: the profile tab asks a signed-out user to sign in; QQ or WeChat answer through their
 * stand-ins; the session outlives the start.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void startServer() {
		TestServer.start();
	}

	@After
	public void forgetProfiles() {
		// Both profiles are static, so they are cleared after each test; otherwise a later test
		// would sign in with this one's user.
		Tencent.setUser(null);
		WXAPI.setUser(null);
	}

	/** The seed's user u1 as the sign-in services answer. */
	static Map<String, Object> seedUser() {
		Map<String, Object> profile = new HashMap<String, Object>();
		profile.put("id", "u1");
		profile.put("nickname", "小月");
		profile.put("createAt", 1420074000L);
		return profile;
	}

	static MainActivity profileTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioButton) main.findViewById(R.id.profile_tab)).performClick();
		// Idling lets the tab's posted work run before the caller reads its views.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static String nickname(MainActivity main) {
		return ((TextView) main.findViewById(R.id.text_view_mine_page_nickname)).getText().toString();
	}

	@Test
	public void aSignInFromTheProfileTabShowsTheUserAndOutlivesTheStart() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		MainActivity main = profileTab();
		main.findViewById(R.id.image_view_mine_page_avatar).performClick();
		Intent toLogin = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

		// WeChat answers with a cancel: nobody is signed in and the screen stays
		login.findViewById(R.id.button_login_wx).performClick();
		assertFalse(UserSession.getInstance(app).isLoggedIn());
		assertFalse(login.isFinishing());

		Tencent.setUser(seedUser());
		login.findViewById(R.id.button_login_qq).performClick();
		assertTrue(login.isFinishing());
		assertEquals("小月", nickname(main));

		// The flag is set before the splash is built; the test then waits because the splash
		// starts its next screen only after work on the main looper.
		SharedPrefs.putBoolean("isShowStart", true);
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				// peek leaves the intent queued, so getNextStartedActivity below can still read
				// it.
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// A newly built main screen reads the saved session, so sign-in survives a restart.
		assertEquals("小月", nickname(profileTab()));
	}
}
