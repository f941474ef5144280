/*
 * Parallel arrays of image paths, widths and heights, matched by index; all three are empty here.
 */
package com.ralrelio.epicdefense;

/**
 * The image-region tables of the image package (paths and sizes), handed to ImageRegion.set.
 */
public class Region {
	public static final String[] paths = {};
	public static final int[] widths = {};
	public static final int[] heights = {};
}
