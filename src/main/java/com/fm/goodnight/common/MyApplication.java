/*
 * Process-wide hub, set up in onCreate: the static instance and context, the database session, a
 * main-looper handler, and a receiver that keeps the playing flag in step with player broadcasts.
 * A registry maps each listener interface to a copy-on-write list, and callers always get a
 * snapshot of it. The play list, current album, sleep timer and download tasks are plain fields
 * shared across the app. Points live in the stored UserInfo rather than here.
 */
package com.fm.goodnight.common;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fm.goodnight.R;
import com.fm.goodnight.data.dao.DaoSession;
import com.fm.goodnight.data.dao.GreenDao;
import com.fm.goodnight.data.domain.Album;
import com.fm.goodnight.data.domain.ResourceInfo;
import com.fm.goodnight.data.domain.UserInfo;
import com.fm.goodnight.data.dto.DownloadTask;
import com.fm.goodnight.util.SharedPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application: its context, one registry of listeners by interface, the main-thread handler,
 * the play list with its album, the sleep timer, the download queue state and the folders.
 */
public class MyApplication extends Application {
	public static MyApplication instance;
	public static Context appContext;
	private static DaoSession daoSession;

	/**
	 * Keyed by interface class; map access is guarded by the synchronized methods, and each list
	 * is copy-on-write as well.
	 */
	private final Map<Class, List<Object>> listeners = new HashMap<Class, List<Object>>();
	/**
	 * Copy-on-write, so a loop such as isInDownloadQueue sees a fixed snapshot even if tasks are
	 * added or removed meanwhile.
	 */
	private final List<DownloadTask> downloadTasks = new CopyOnWriteArrayList<DownloadTask>();
	private Handler handler;
	private List<ResourceInfo> playList = new ArrayList<ResourceInfo>();
	private Album currentAlbum;
	private long closeTime;
	private boolean playing;

	@Override
	public void onCreate() {
		super.onCreate();
		// Static fields are set first, so later code can reach the app through getInstance and
		// getContext.
		instance = this;
		appContext = getApplicationContext();
		handler = new Handler(Looper.getMainLooper());
		// The session stays open for the whole process; GreenDao.build reads it back through
		// getDaoSession.
		daoSession = GreenDao.openSession(this);
		// The sleep time chosen in FMSettingActivity holds across starts.
		closeTime = SharedPrefs.getLong("closeTime_mValue");
		// Registered as not exported, so only this app's broadcasts change the flag; it is never
		// unregistered.
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A missing extra reads as not playing.
				playing = intent.getBooleanExtra("fm.goodnight.service.player.IS_PLAYING", false);
			}
		}, new IntentFilter("fm.goodnight.service.player.CHANGE"), Context.RECEIVER_NOT_EXPORTED);
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return appContext;
	}

	public static DaoSession getDaoSession() {
		return daoSession;
	}

	/** The external storage root, or the app's own files folder when none is mounted. */
	public static String getStoragePath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return appContext.getFilesDir().getAbsolutePath();
	}

	public File getDownloadDir() {
		// Resolves to the storage root plus com.fm.goodnight/download. mkdirs returns false when
		// the folder already exists, so its result is not checked.
		File dir = new File(getStoragePath(), "com.fm.goodnight" + File.separator + "download");
		dir.mkdirs();
		return dir;
	}

	/** The queued downloads can no longer be written: forget them. */
	public void onStorageUnavailable() {
		downloadTasks.clear();
	}

	public List<DownloadTask> getDownloadTasks() {
		return downloadTasks;
	}

	public boolean isInDownloadQueue(ResourceInfo resource) {
		for (DownloadTask task : downloadTasks) {
			// A task belongs to a resource when the task id equals the resource id.
			if (task.getTaskId().equals(resource.getId())) {
				return true;
			}
		}
		return false;
	}

	public synchronized void register(Class type, Object listener) {
		List<Object> list = listeners.get(type);
		if (list == null) {
			list = new CopyOnWriteArrayList<Object>();
			listeners.put(type, list);
		}
		// A listener registered twice under one type is kept once.
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public synchronized void unregister(Class type, Object listener) {
		List<Object> list = listeners.get(type);
		if (list != null) {
			list.remove(listener);
		}
	}

	/** A snapshot of the listeners registered under a type, in registration order. */
	public synchronized <T> List<T> getListeners(Class<T> type) {
		List<Object> list = listeners.get(type);
		// A new list is built on each call, so callers can iterate while listeners register or
		// unregister from inside a callback. An unknown type gives an empty list, never null. The
		// unchecked cast relies on listeners being registered under the type they are looked up
		// by.
		return list == null ? new ArrayList<T>() : new ArrayList<T>((List<T>) list);
	}

	/** Hands obj to a handler as message what, on the handler's thread. */
	public void sendMessage(Handler target, Object obj, int what) {
		// The message runs on the looper thread of the target handler, not necessarily the main
		// thread.
		target.sendMessage(target.obtainMessage(what, obj));
	}

	public void post(Runnable task) {
		// Runs the task on the main thread, whichever thread calls this.
		handler.post(task);
	}

	public void postDelayed(Runnable task, long delayMillis) {
		handler.postDelayed(task, delayMillis);
	}

	public List<ResourceInfo> getPlayList() {
		return playList;
	}

	public void setPlayList(List<ResourceInfo> list) {
		// Null is stored as an empty list, so getPlayList never returns null. The list passed in
		// is kept as is, so later changes to it show here.
		playList = list == null ? new ArrayList<ResourceInfo>() : list;
	}

	public Album getCurrentAlbum() {
		return currentAlbum;
	}

	public void setCurrentAlbum(Album album) {
		currentAlbum = album;
	}

	public String getPlayListId() {
		return currentAlbum == null ? null : currentAlbum.getId();
	}

	/** The signed-in user's love hearts; 0 when nobody is signed in. */
	public long getPoints() {
		UserInfo user = UserInfo.getUserInfo();
		return user == null ? 0L : user.getValue();
	}

	public void setPoints(long points) {
		UserInfo user = UserInfo.getUserInfo();
		if (user != null) {
			user.setValue(points);
			// Written back at once, so later UserInfo.getUserInfo calls see the new value; with
			// nobody signed in, nothing changes.
			UserInfo.saveUserInfo(user);
		}
	}

	public JSONObject getSdsTest() {
		return readJson(R.raw.test_sds);
	}

	public JSONObject getSasTest() {
		return readJson(R.raw.test_sas);
	}

	public JSONObject getSpTest() {
		return readJson(R.raw.test_sp);
	}

	/** A self-test's data file: its name, questions with their options, and results by score. */
	private JSONObject readJson(int rawId) {
		try {
			InputStream in = getResources().openRawResource(rawId);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			// Copies the raw resource through a 4 KB buffer into memory, then decodes the whole
			// text as UTF-8 before parsing.
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				data.write(buffer, 0, count);
			}
			in.close();
			return JSON.parseObject(data.toString("UTF-8"));
		} catch (IOException e) {
			// An unreadable bundled resource is raised as an unchecked error instead of being
			// returned as null.
			throw new IllegalStateException(e);
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	/** The sleep timer in seconds; 0 when it is off. */
	public long getCloseTime() {
		return closeTime;
	}

	public void setCloseTime(long closeTime) {
		// Only the field changes here; nothing in this method writes the value to SharedPrefs.
		this.closeTime = closeTime;
	}
}
