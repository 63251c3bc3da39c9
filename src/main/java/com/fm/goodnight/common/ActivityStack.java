/*
 * Static record of open activities, so that finishAll can close every one at once.
 */
package com.fm.goodnight.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, so that exit can finish them all.
 */
public class ActivityStack {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		// Adding the same activity twice keeps one entry.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finishAll() {
		// Iterates a copy, so the loop is unaffected if removeActivity runs while an activity
		// finishes.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
