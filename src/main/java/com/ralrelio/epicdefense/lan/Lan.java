/*
 * Holds the active language's text as public static fields that the game reads directly. Each
 * field starts with a built-in default, and a language class's init overwrites it by reference.
 * Until that init runs, several arrays are empty and skipTut and tut are null, so code that
 * indexes them needs init first.
 */
package com.ralrelio.epicdefense.lan;

public class Lan {
	/**
	 * Language codes stored in TYPE.
	 */
	public static final int EN = 0;
	public static final int CN = 1;
	/**
	 * These defaults differ from EN's text for autoContinue, getMorePoint, shop, iap and iapPrice,
	 * so those strings change wording once EN.init runs.
	 */
	public static String autoContinue = "Game auto continued from the last crash.";
	/**
	 * Empty until init, like achieveInfos0, shopInfos0, mapNames, shopItemName and
	 * towerDescription: before then each length reads 0, and any index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] aboutInfos = {};
	public static String[] diffStr = { "easy", " medium", "hard" };
	public static String[] modeStr = { "normal", " endless" };
	public static char[] chr4 = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '/', ' ' };
	public static int chr4Width = 15;
	public static int chr4Height = 18;
	public static char[] chr5 = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ' };
	public static int chr5Width = 10;
	public static int chr5Height = 12;
	public static char[] chr6 = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', ' ' };
	public static String[] achieveInfos0 ={};
	public static String[] shopInfos0 = {};
	public static String getMorePoint = "Need more points! You will get 10 points by every 10k scores you get in game.";
	public static String version = "V ";
	public static String[] mapNames = {};
	public static String[] shopItemName = {};
	public static String[] towerDescription={};
	public static String[] menuStr = { "restart", "save game", "sound ", "back to game", "main menu", "upgrade units" };
	public static String[] sndStr = { "on", "off" };
	public static String help = "help";
	public static String achievement = "achievements";
	public static String hiscore = "hi-scores";
	public static String[] mainMenuStrs = { "continue", "", "", "start", "upgrade" };
	public static String[] modeMenu = { "rates", "hi-score", "modes", "difficulty" };
	public static String total = "total:";
	public static String shop = "Shop";
	public static String Stun = "Stun";
	public static String spell = "Spell";
	public static String power = "Power";
	public static String freq = "Freq";
	public static String rangeStr = "Range";
	public static String max = "Max";
	public static String lifeStr = "Life";
	public static String startLifeAdd = "Start life +";
	public static String autoPick = "Auto pick";
	public static String autopickget = "Auto pick(Already got)";
	public static String got = "Got";
	public static String stone = "Stone";
	public static String StartTone = "Start tone";
	public static String coin = "coin";
	public static String level = "level";
	public static String unlock = "unlock";
	public static String saveTip = "Need SD Card to store record.";
	public static String savesucess = "Saved successfully!";
	public static String gameFinish = "You have finished all the levels.";
	public static String tounlock = "to unlock";
	public static String finish = "Finish";
	public static String iap = "Buy Gold";
	public static String[] iapSum = { "3000 Coins", " 10000 Coins", "20000 Coins","45000 Coins","72000 Coins","100000 Coins" };
	/**
	 * Same six packs as iapSum, paired by index, but without the discount text that EN supplies.
	 */
	public static String[] iapPrice = { "$0.99", "$2.99", "$4.99", "$9.99", "$14.99", "$19.99" };
	public static String credits = "credits";
	/**
	 * No default: null until init assigns them.
	 */
	public static String skipTut;
	public static String[] tut;
	public static String[] infofor9100 = new String[] { "Comfirm",
			"The app may crashes if you enable sound in some phones like GT-I9100.","I Know" };
	/**
	 * Unset, this is 0, which already equals EN before any init runs.
	 */
	public static int TYPE;

}
