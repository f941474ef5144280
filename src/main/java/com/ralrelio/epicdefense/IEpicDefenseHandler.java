/*
 * Declares the platform services the game calls: events, achievements, leaderboards, ads,
 * purchases, dialogs, toasts, sharing, tap points and device or channel queries. Its int fields
 * are the codes passed with some calls. EpicDefenseMain calls init and then checkVendor on it when
 * it is constructed.
 */
package com.ralrelio.epicdefense;

public interface IEpicDefenseHandler {

	/**
	 * Both arrays are empty.
	 */
	public static final String[] leadings = new String[] {};
	public static final String[] achievement = new String[] {};

	/**
	 * Fields in an interface are implicitly public static final, so these act as constants.
	 */
	public int TOAST_LONG = 0;
	public int TOAST_SHORT = 1;

	public int MODE_ADD = 0;
	public int MODE_SET = 1;

	public int CHANNEL_GOOGLE = 0;
	public int CHANNEL_AMAZON = 1;

	public void notifyEvents(String... params);

	public void init();

	public void openFeint();

	public void showLeaderBoards();

	public void achievement(int n);

	/**
	 * MODE_ADD and MODE_SET are the mode codes declared here.
	 */
	public void achievement(int n, float percent, int mode);

	public void setEnableAdRequest(boolean enable);

	public void buy(int type);

	public void showEnterShopDialog(String showInfo);

	public void exitGame();

	public void showConfirmDialog(String... infos);

	public void checkVendor();

	public void showVendor();

	public void showToast(String msg, int lengthType);

	public void shareGame();

	public void showDetails(String url);

	public void showRewardView();

	public void laterInit();

	public void checkinSDK(int type);

	public void submitScore(int score, int type);

	public void makeScreenShot(String filename);

	public String getVersionName();

	public void showPromoteDialog();

	public int getTapPoints();

	public void spendTapPoints(int points);

	public void addTapPoints(int points);

	public void enterTapJoyOffers();

	public String getModel();

	public int getChannel();

	public boolean isInited();

	public void unLockThe9Achi(int ID);

	public void StartThe9UI(int ID);

	public void StartTheList();

	public void StartTheAchi();
	
	public void updataScore(int Score);
	
	public void StartLewan();

}
