/*
 * Stand-in for the OpenFeint social-gaming SDK (com.openfeint.api): a sign-in and social service
 * that cannot be had here. It opens no service; it keeps what it is given so that it can be looked at.
 */
package com.openfeint.api;

import android.app.Activity;

public class OpenFeint {
	public static Activity activity;
	public static OpenFeintSettings settings;
	public static OpenFeintDelegate delegate;
	public static boolean paused;

	public static void initialize(Activity act, OpenFeintSettings s, OpenFeintDelegate d) {
		activity = act;
		settings = s;
		delegate = d;
	}

	public static void onPause() {
		paused = true;
	}

	public static void onResume() {
		paused = false;
	}
}
