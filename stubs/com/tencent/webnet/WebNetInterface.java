/*
 * Stand-in for the SMS billing and web community SDK (com.tencent.webnet): a billing service that
 * cannot be had here. It sends no SMS and opens no page; every billing answer reports a failure
 * (1041) to the registered WebNetEvent, unless a test's own call to setPaid(true) makes it pay (1040).
 */
package com.tencent.webnet;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class WebNetInterface {

	/** What PreSMSBillingPoint returns: the prompt text for a billing point. */
	public static class BillingPoint {
		public String m_contents;
	}

	public static final int SEND_OK = 1040;
	public static final int SEND_FAILED = 1041;

	private static WebNetEvent event;
	private static Activity current;
	private static boolean paid;
	/** Pages asked for by StartWeb and scores and achievements reported, kept for whoever looks. */
	public static final List<Integer> pagesOpened = new ArrayList<Integer>();
	public static final List<int[]> scores = new ArrayList<int[]>();
	public static final List<Integer> achievements = new ArrayList<Integer>();

	public static void Init(Activity activity, WebNetEvent listener) {
		current = activity;
		event = listener;
	}

	public static void SetCurActivity(Activity activity) {
		current = activity;
	}

	public static void StartWeb(Activity activity, int page) {
		pagesOpened.add(page);
	}

	public static void UpdateScore(int scoreId, int score) {
		scores.add(new int[] { scoreId, score });
	}

	public static void UpdateAchievement(int achievementId) {
		achievements.add(achievementId);
	}

	public static BillingPoint PreSMSBillingPoint(int id) {
		BillingPoint point = new BillingPoint();
		point.m_contents = "Billing point " + id + ": an SMS will be sent to pay for it.";
		return point;
	}

	public static void SMSBillingPoint(int id, String mark) {
		if (event != null) {
			event.SendSMSCB(paid ? SEND_OK : SEND_FAILED, mark);
		}
	}

	/** Only a test's own call may make billing pay. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void Destroy() {
		event = null;
		current = null;
	}
}
