/*
 * Stand-in for the offer-wall and ads SDK (com.waps.AppConnect): an ad service that cannot be had
 * here. It shows no ads or offers. Points start at 0; only a test's own call to setPoints awards
 * any. Spending more than the balance reports a failure.
 */
package com.waps;

import android.app.Activity;

public class AppConnect {

	public static final String CURRENCY = "points";

	private static AppConnect instance;
	private int points;
	private int adBackColor;
	private int adForeColor;

	public static synchronized AppConnect getInstance(Activity activity) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	/** Only a test's own call sets the balance. */
	public void setPoints(int value) {
		points = value;
	}

	/**
	 * Answers before returning, on the caller's thread; the waps SDK fetches the balance from its
	 * server and calls back on another thread.
	 */
	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, points);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > points) {
			notifier.getUpdatePointsFailed("not enough points");
			return;
		}
		points -= amount;
		notifier.getUpdatePoints(CURRENCY, points);
	}

	public void awardPoints(int amount, UpdatePointsNotifier notifier) {
		// The offer wall awards nothing by itself: the balance is reported unchanged.
		notifier.getUpdatePoints(CURRENCY, points);
	}

	public void showOffers(Activity activity) {
	}

	public void setPushIcon(int resId) {
	}

	public void setPushAudio(boolean open) {
	}

	public void getPushAd() {
	}

	public void setAdBackColor(int color) {
		adBackColor = color;
	}

	public void setAdForeColor(int color) {
		adForeColor = color;
	}

	@Override
	public void finalize() {
		synchronized (AppConnect.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
