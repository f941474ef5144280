/* Stand-in for the analytics SDK (com.mobclick.android.MobclickAgent): sends nothing, keeps the events it is given. */
package com.mobclick.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	/** Each event as {id} or {id, label}, in order. */
	public static final List<String[]> events = new ArrayList<String[]>();
	public static boolean resumed;

	public static void onPause(Context context) {
		resumed = false;
	}

	public static void onResume(Context context) {
		resumed = true;
	}

	public static void onEvent(Context context, String id) {
		events.add(new String[] { id });
	}

	public static void onEvent(Context context, String id, String label) {
		events.add(new String[] { id, label });
	}
}
