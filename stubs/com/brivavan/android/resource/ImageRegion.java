/* Stand-in for the maker's engine (com.brivavan.android.resource.ImageRegion): keeps the image-region tables. */
package com.brivavan.android.resource;

public class ImageRegion {
	public static String[] paths;
	public static int[] widths, heights;

	public static void set(String[] p, int[] w, int[] h) {
		paths = p;
		widths = w;
		heights = h;
	}
}
