/*
 * load only increments loadCount, so the count tells how many times load has run.
 */
package com.ralrelio.epicdefense.def;

/**
 * The game's Level definitions. load() runs once, from EpicDefenseGame's static block.
 */
public class Level {
	public static int loadCount;

	public static void load() {
		loadCount++;
	}
}
