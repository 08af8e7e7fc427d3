/*
 * Lazily created singleton that owns one YPActivityLifecycleCallbacks object, attaches it to the
 * Application and hands tracking names to it through prepareFrom.
 */
package com.tencent.movieticket;

import android.app.Application;

import com.tencent.movieticket.url.YPActivityLifecycleCallbacks;

public class ActivityLifecycleManager {

	static class ActivityLifecycleManagerProxy {

		/**
		 * Built the first time getInstance touches this holder class, because the JVM initializes
		 * a nested class only on first use.
		 */
		private static ActivityLifecycleManager instance = new ActivityLifecycleManager();
	}

	public static ActivityLifecycleManager getInstance() {
		return ActivityLifecycleManagerProxy.instance;
	}

	private YPActivityLifecycleCallbacks mActivityLifecycleCallbacks;

	private ActivityLifecycleManager() {
		mActivityLifecycleCallbacks = new YPActivityLifecycleCallbacks();
	}

	public void register(Application application) {
		application.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
	}

	/**
	 * @param activityName
	 */
	public void setTrackingName(String activityName) {
		mActivityLifecycleCallbacks.prepareFrom(activityName);
	}

}
