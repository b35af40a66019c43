package com.app.model;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open activities, so that all can be finished at once (not android.app.ActivityManager). */
public class ActivityManager {

	private static final ActivityManager instance = new ActivityManager();
	private final List<Activity> activities = new ArrayList<>();

	public static ActivityManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.removeIf(Activity::isFinishing);
		activities.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
