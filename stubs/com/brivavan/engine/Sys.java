/* Stand-in for the maker's engine (com.brivavan.engine.Sys): the asset roots. */
package com.brivavan.engine;

public class Sys {
	public static String rootSuffix = "";
	public static String spriteRoot = "sprite/";
	public static String soundRoot = "sound/";
}
