/*
 * Global constants and flags: level total, opened-level count, two toggles and record names.
 */
package com.ralrelio.epicdefense;

public class Statics {
	public static final int LV_SUM = 21;
	public static final int OPEN_LV = 21;

	public static boolean autoPick = false;
	public static boolean showTile = false;

	public static String levelRecName = "epic_rec", levelRecNameTemp = "epic_rec_temp";
}
