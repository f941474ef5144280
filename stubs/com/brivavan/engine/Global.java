/* Stand-in for the maker's engine (com.brivavan.engine.Global): screen settings, fonts and asset roots; loads nothing. */
package com.brivavan.engine;

import com.brivavan.j2me.lcdui.Font;

public class Global {
	public static boolean needItalicFont, needBoldFont;
	public static int scrWidth = 800, scrHeight = 480, halfScrW = 400, halfScrH = 240;
	public static int hudWidth = 800, hudHeight = 480, devWidth, devHeight, frameDuration = 50;
	public static Font fontFree = new Font(), fontBoldFree = new Font();
	public static boolean binLoaded;

	public static void setRootSuffix(String suffix) {
		Sys.rootSuffix = suffix;
		Sys.spriteRoot = suffix + "sprite/";
		Sys.soundRoot = suffix + "sound/";
	}

	public static void loadBin() {
		binLoaded = true;
	}

	public static void setScreenResolution(int w, int h) {
		scrWidth = w;
		scrHeight = h;
		halfScrW = w / 2;
		halfScrH = h / 2;
	}

	public static void setHUDResolution(int w, int h) {
		hudWidth = w;
		hudHeight = h;
	}

	public static void setFrameDuration(int ms) {
		frameDuration = ms;
	}

	public static void setDevSize(int w, int h) {
		devWidth = w;
		devHeight = h;
	}
}
