/*
 * Keeps one shared static list of open activities. Screens add and remove themselves, and finish()
 * closes every one that is not already finishing.
 */
package com.dalvozo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，finish()关闭全部
 */
public class ActivityCollector {
	public static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public static void finish() {
		// Loops over a copy, so removeActivity calls made while activities finish cannot change
		// the list being iterated.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
