/* Stand-in for the maker's engine (com.brivavan.android.resource.SoundPlayer): plays nothing, keeps the sounds and limits. */
package com.brivavan.android.resource;

public class SoundPlayer {
	public static String[] sounds = new String[0];
	public static int[] minDivide = new int[0];
	public static int maxSndSum;

	public static void init(String[] s) {
		sounds = s;
		minDivide = new int[s.length];
	}

	public static void setMaxSndSum(int n) {
		maxSndSum = n;
	}
}
