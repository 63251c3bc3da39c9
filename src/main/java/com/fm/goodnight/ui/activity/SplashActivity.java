/*
 * Splash screen that loads cached data and checks the stored session. After a fixed delay it moves
 * on to either the first-run walkthrough or the main screen. The choice depends on the
 * "isShowStart" preference, which StartActivity sets to true when it opens, so the walkthrough is
 * shown until it has been opened once.
 */
package com.fm.goodnight.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fm.goodnight.R;
import com.fm.goodnight.account.AccountCallback;
import com.fm.goodnight.account.UserSession;
import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.util.SharedPrefs;
import com.fm.goodnight.util.UnionCache;

import java.util.Timer;

public class SplashActivity extends Activity {

    private void initServices() {
        UnionCache.load(getApplicationContext());
        // No callback is passed, so nothing here waits for the session check's outcome.
        UserSession.getInstance(MyApplication.getContext()).checkSession((AccountCallback) null);
    }

    /**
     * 跳转到
     */
    final void redirectToNext() {
        // A missing preference counts as false, so a fresh install goes to StartActivity.
        if (!SharedPrefs.getBoolean("isShowStart", false)) {
            navigateTo(StartActivity.class);
        } else {
            navigateTo(MainActivity.class);
        }
        finish();
        // Applied right after finish, so the switch fades instead of using the default animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 跳转界面
     *
     * @param cls Class
     */
    public void navigateTo(Class<?> cls) {
        navigateTo(cls, null);
    }

    /**
     * 跳转界面
     *
     * @param cls    Class
     * @param bundle Bundle
     */
    public void navigateTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initServices();
        // java.util.Timer runs SplashTimerTask once, after 3000 ms, on the timer's own thread
        // rather than the main thread.
        new Timer().schedule(new SplashTimerTask(this), 3000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
