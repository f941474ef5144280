/*
 * Default implementation of the handler. Most methods do nothing, and a few only print a line to
 * standard output. exitGame closes the app through libGDX, and tap points live in a local counter
 * that starts at 500.
 */
package com.ralrelio.epicdefense;

import com.badlogic.gdx.Gdx;

public class IEpicDefenseHandlerAdapter implements IEpicDefenseHandler {

	/**
	 * The counter has no floor: spending 600 from 500 leaves -100.
	 */
	public int tapPoints = 500;

	public void showDetails(String url) {
	}

	public void laterInit() {
	}

	public void showPromoteDialog() {
	}

	public int getTapPoints() {
		return tapPoints;
	}

	public void spendTapPoints(int points) {
		tapPoints -= points;
	}

	public void addTapPoints(int points) {
		tapPoints += points;
	}

	public void enterTapJoyOffers() {
		System.out.println("IEpicDefenseHandlerAdapter.enterTapJoyOffers()");
	}

	public void shareGame() {
		System.out.println("IEpicDefenseHandlerAdapter.shareGame()");
	}

	public void notifyEvents(String... params) {
	}

	public void achievement(int n) {
	}

	public void exitGame() {
		// Ends the libGDX application.
		Gdx.app.exit();
	}

	public String getVersionName() {
		// Fixed version string.
		return "1.0.0";
	}

	public void checkinSDK(int type) {
	}

	public void showRewardView() {
	}

	public void achievement(int n, float percent, int mode) {
	}

	public void makeScreenShot(String filename) {
	}

	public void checkVendor() {
	}

	public void init() {
	}

	public boolean isInited() {
		// Always reports not initialized.
		return false;
	}

	public void openFeint() {
	}

	public void buy(int type) {
	}

	public void setEnableAdRequest(boolean enable) {
	}

	public void showEnterShopDialog(String showInfo) {
	}

	public void showLeaderBoards() {
	}

	public void showToast(String msg, int lengthType) {
	}

	public void showVendor() {
	}

	public void submitScore(int score, int type) {
	}

	public int getChannel() {
		// 0 equals CHANNEL_GOOGLE.
		return 0;
	}

	public String getModel() {
		// Returns an empty model name.
		return "";
	}

	public void showConfirmDialog(String... infos) {
	}

	public void unLockThe9Achi(int ID) {
		System.out.println("unLock AchieveID===" + ID);
	}

	public void StartThe9UI(int ID) {
		System.out.println("Open the 9's UI===" + ID);
	}

	public void StartTheList() {
		System.out.println("start the list");
	}

	public void StartTheAchi() {

	}

	public void updataScore(int Score) {
	}

	public void StartLewan() {
	}
}
