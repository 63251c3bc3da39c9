/*
 * Every Volley request goes through one queue, and ImageLoaderHolder builds on that same queue
 * too.
 */
package com.fm.goodnight.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.fm.goodnight.common.MyApplication;

/**
 * The app's one Volley queue; requests are tagged so that a screen can cancel its own.
 */
public class RequestHelper {
	private static RequestQueue queue;

	public static synchronized RequestQueue getQueue() {
		// Created on first use with the application context, so the queue is not tied to any
		// single activity.
		if (queue == null) {
			queue = Volley.newRequestQueue(MyApplication.getContext());
		}
		return queue;
	}

	public static void add(Request request, Object tag) {
		request.setTag(tag);
		getQueue().add(request);
	}

	public static void cancel(Object tag) {
		// A null tag is ignored instead of being passed on to cancelAll.
		if (tag != null) {
			getQueue().cancelAll(tag);
		}
	}
}
