/* Stand-in for the maker's engine (com.brivavan.android.resource.MusicPlayer): plays nothing, keeps the tracks. */
package com.brivavan.android.resource;

public class MusicPlayer {
	public static String[] tracks;
	public static boolean[] loops;

	public static void init(String[] t, boolean[] l) {
		tracks = t;
		loops = l;
	}
}
