/*
 * Converts headset-hook and media-key events into player commands for FMPlayerService, sent with
 * startService. Press times are kept in static fields so they survive from one broadcast to the
 * next. On the hook button, a release at least 1000 ms after the press means previous, a release
 * within 500 ms of the last release means next, and any other release toggles pause or resume
 * based on MyApplication.isPlaying(). Headset-plug broadcasts only show toasts.
 */
package com.fm.goodnight.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fm.goodnight.common.MyApplication;
import com.fm.goodnight.service.FMPlayerService;

public class MediaButtonReceiver extends BroadcastReceiver {

    /**
     * Both timestamps use SystemClock.uptimeMillis().
     */
    private static long lastDownTime = 0L;
    private static long lastUpTime = 0L;
    private static int pressCount = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        pressCount++;
        // Any broadcast other than a media button returns here. For a headset plug, a "state"
        // extra of 1 means plugged in.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            if (intent.getAction()
                    .equals(Intent.ACTION_HEADSET_PLUG)) {
                Toast.makeText(context, "earphones activity",
                        Toast.LENGTH_SHORT).show();
                if (intent.getExtras()
                        .getInt("state") == 1) {
                    Toast.makeText(context, "earphones plugged",
                            Toast.LENGTH_LONG).show();

                } else {

                    Toast.makeText(context, "earphones un-plugged",
                            Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
        MyApplication application = MyApplication.getInstance();
        KeyEvent ev = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        Intent i = null;
        if (KeyEvent.KEYCODE_HEADSETHOOK == ev.getKeyCode()) {
            long eventTime = SystemClock.uptimeMillis();
            switch (ev.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    // Repeated DOWN events while the button is held leave lastDownTime alone, so
                    // the release is measured from the first press.
                    if (ev.getRepeatCount() > 0) {
                        //继续按住耳麦action up后，执行长按事件 后退
                        i = null;
                    } else {
                        lastDownTime = eventTime;
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    // Example: DOWN at 10000 and UP at 11200 gives 1200 ≥ 1000, so this is a long
                    // press. With DOWN at 20000, UP at 20100 and the previous UP at 19800, the gap
                    // is 300 ≤ 500, so this is a double press.
                    if (eventTime - lastDownTime >= 1000) {
                        //长按事件
                        i = new Intent("fm.goodnight.service.player.PLAYPREVIOUS");
                        i.setClass(context, FMPlayerService.class);
                        // Setting this to 0 makes lastUpTime 0, so the next short press cannot be
                        // paired with a long press to form a double press.
                        eventTime = 0;
                    } else if (eventTime - lastUpTime <= 500) {
                        //双击事件 切换下一首；
                        i = new Intent("fm.goodnight.service.player.PLAYNEXT");
                        i.setClass(context, FMPlayerService.class);

                    } else {
                        if (application.isPlaying()) {
                            //单击单曲
                            i = new Intent("fm.goodnight.service.player.PAUSE");
                            i.setClass(context, FMPlayerService.class);
                        }else {
                            i = new Intent("fm.goodnight.service.player.RESUME_PLAYING");
                            i.setClass(context, FMPlayerService.class);
                        }
                    }
                    // Every hook release updates lastUpTime, whichever action it chose.
                    lastUpTime = eventTime;
                    break;
            }

        } else if (KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE == ev.getKeyCode()) {
            long eventTime = SystemClock.uptimeMillis();
            switch (ev.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if (ev.getRepeatCount() > 0) {
                        i = null;
                    } else {
                        lastDownTime = eventTime;
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    // The play/pause key toggles on release no matter how long it was held; DOWN
                    // only records the time.
                    if (application.isPlaying()) {
                        //单击单曲
                        i = new Intent("fm.goodnight.service.player.PAUSE");
                        i.setClass(context, FMPlayerService.class);
                    }else {
                        i = new Intent("fm.goodnight.service.player.RESUME_PLAYING");
                        i.setClass(context, FMPlayerService.class);
                    }
                    break;
            }

        } else if (KeyEvent.KEYCODE_MEDIA_NEXT == ev.getKeyCode()) {
            long eventTime = SystemClock.uptimeMillis();
            switch (ev.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if (ev.getRepeatCount() > 0) {
                        i = null;
                    } else {
                        lastDownTime = eventTime;
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    // The next and previous keys act only on release.
                    i = new Intent("fm.goodnight.service.player.PLAYNEXT");
                    i.setClass(context, FMPlayerService.class);
                    break;
            }

        } else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == ev.getKeyCode()) {
            long eventTime = SystemClock.uptimeMillis();
            switch (ev.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    if (ev.getRepeatCount() > 0) {
                        i = null;
                    } else {
                        lastDownTime = eventTime;
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    i = new Intent("fm.goodnight.service.player.PLAYPREVIOUS");
                    i.setClass(context, FMPlayerService.class);
                    break;
            }

        }

        // i stays null for DOWN events and for keys not handled above, so no service is started
        // for them.
        if (i != null) {
            context.startService(i);
        }

    }
}
