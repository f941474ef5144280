/*
 * Robolectric tests drive the SDK's static LewanGame API as a game would, against a PlatformServer
 * the tests control. SdkHost.setUp builds the activity and exposes the server; tests register
 * accounts on it, call SdkHost.initialize, then log in, submit data or spend, and check what the
 * server stored. Some results are sent in the background, so those tests poll the server with a
 * ten-second limit. Server reachability and wifi state are switched to exercise the offline paths.
 */
package cn.cymezo.leyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.communication.ConnectionChangeReceiver;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AndroidDBHelper;
import cn.cymezo.leyun.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import cn.cymezo.leyun.entity.UserChallengeBackupInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platformserver.PlatformServer;

/** The SDK's public API as a game calls it, against the platform server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LewanGameTest {

	/**
	 * Both are rebuilt for every test by setUp.
	 */
	private Activity activity;
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		// server is the instance SdkHost built together with this activity.
		activity = SdkHost.setUp("860000000000001");
		server = SdkHost.server;
	}

	/**
	 * Registers the account first so the login can succeed, and initializes before logging in,
	 * since calls before initialize are refused.
	 */
	private void loginAs(String name, String password) throws Exception {
		server.register(name, password);
		SdkHost.initialize(activity);
		LewanGame.userLogin(activity, name, password);
	}

	@Test
	public void initializeLogsInAPhoneUserByImeiAndTheSameOneLater() throws Exception {
		// initialize returns a JSON string; status 1 means it succeeded, while the offline test
		// expects 0.
		JSONObject first = new JSONObject(SdkHost.initialize(activity));
		assertEquals(1, first.getInt("status"));
		assertTrue(LewanGame.userIsLogin());
		String uid = LewanGame.getLoginUserInfo().get("uid");
		// With no saved login, initialize creates an account whose name starts with
		// CommonData.User_Phone and logs it in; the welcome text names that account.
		assertTrue(server.account(uid).name.startsWith(CommonData.User_Phone));
		assertTrue(LewanGame.getSpeechOfwelcomeWelcome().contains(server.account(uid).name));
		assertEquals(1, new JSONObject(LewanGame.getInitedResult()).getInt("status"));

		// A second initialize must log in the same account instead of creating another.
		SdkHost.initialize(activity);
		assertEquals(uid, LewanGame.getLoginUserInfo().get("uid"));
	}

	@Test
	public void initializeUsesTheSavedLoginThenTheSdCardLogin() throws Exception {
		server.register("alice", "secret1");
		// Seeds the saved-login preferences that initialize reads before anything else.
		activity.getSharedPreferences("SDKLOGININFO", Context.MODE_PRIVATE).edit().putString("username", "alice")
				.putString("password", "secret1").putString("usertype", "2").putString("logintype", "0").commit();
		SdkHost.initialize(activity);
		assertEquals("alice", LewanGame.getLoginUserInfo().get("username"));

		// Clearing the preferences makes initialize fall back to the login saved on the SD card.
		activity.getSharedPreferences("SDKLOGININFO", Context.MODE_PRIVATE).edit().clear().commit();
		server.register("bob", "secret2");
		AppUtils.saveLoginUserInfoToSDCard("bob", "secret2", "0", "2");
		SdkHost.initialize(activity);
		assertEquals("bob", LewanGame.getLoginUserInfo().get("username"));
	}

	@Test
	public void loginWithWrongPasswordGivesTheServersError() throws Exception {
		server.register("carol", "right");
		SdkHost.initialize(activity);
		try {
			// A wrong password surfaces as LeyunHttpAPIException carrying the server's error text.
			LewanGame.userLogin(activity, "carol", "wrong");
			fail();
		} catch (LeyunHttpAPIException e) {
			assertEquals(CommonData.Login_Name_Pass_Error, e.getMessage());
		}
		// The failed attempt does not block a later correct login.
		LewanGame.userLogin(activity, "carol", "right");
		assertEquals("carol", LewanGame.getLoginUserInfo().get("username"));
		LewanGame.destory();
		assertFalse(LewanGame.userIsLogin());
	}

	@Test
	public void scoresReachTheBoardAndATimedOutOneIsSentAfterTheNextLogin() throws Exception {
		loginAs("dave", "pw");
		String uid = LewanGame.getLoginUserInfo().get("uid");
		// The score reaches the board the server keys as 164 for this user.
		LewanGame.submitScores(activity, 500, "164", "500");
		assertEquals("500", server.bestScore("164", uid));

		// While the server is unreachable the 900 cannot be sent, so the best stays 500 and the
		// score is kept in the local database as unsent.
		server.setUnreachable(true);
		LewanGame.submitScores(activity, 900, "164", "900");
		server.setUnreachable(false);
		assertEquals("500", server.bestScore("164", uid));
		assertEquals(1, new AndroidDBHelper().getUnSendLBScore().size());

		activity.getSharedPreferences("SDKLOGININFO", Context.MODE_PRIVATE).edit().putString("username", "dave")
				.putString("password", "pw").putString("usertype", "2").putString("logintype", "0").commit();
		// Initializing with a saved login sends the queued score in the background, so the test
		// polls for up to ten seconds before asserting.
		SdkHost.initialize(activity);
		long end = System.currentTimeMillis() + 10000;
		while (!"900".equals(server.bestScore("164", uid)) && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals("900", server.bestScore("164", uid));
	}

	@Test
	public void unlockedAchievementsAreReported() throws Exception {
		loginAs("erin", "pw");
		// Achievement 434 starts locked; after unlocking, the server records it and both local
		// queries report it.
		assertFalse(LewanGame.isUserUnlockAchievement(activity, "434"));
		LewanGame.unlockAchievement(activity, "434");
		assertTrue(server.account(LewanGame.getLoginUserInfo().get("uid")).achievements.containsKey("434"));
		assertTrue(LewanGame.isUserUnlockAchievement(activity, "434"));
		assertEquals(Arrays.asList("434"), Arrays.asList(LewanGame.getUserUnlockAchievements(activity)));
		// A hidden one, left out while locked, shows once it is unlocked in the same run.
		LewanGame.unlockAchievement(activity, "436");
		assertTrue(Arrays.asList(LewanGame.getUserUnlockAchievements(activity)).contains("436"));
	}

	@Test
	public void consumeIsRefusedWithoutFundsAndTakenFromACreditedBalance() throws Exception {
		loginAs("frank", "pw");
		String uid = LewanGame.getLoginUserInfo().get("uid");
		// Result codes seen here: 0 success, 1 network failure, 2 not logged in, 3 insufficient
		// funds; with no money consume(double) returns false and consume(int) 3.
		assertFalse(LewanGame.consume(activity, 4.0));
		assertEquals(3, LewanGame.consume(activity, 4));
		server.credit(uid, 10);
		// After a credit of 10, spending 4.0 and then 2 leaves 10-4-2=4.0.
		assertTrue(LewanGame.consume(activity, 4.0));
		assertEquals(0, LewanGame.consume(activity, 2));
		assertEquals(4.0, server.account(uid).money, 0.001);
		// consumePea takes from credit, not money: 30 taken leaves 70.
		assertEquals("success", LewanGame.consumePea(activity, 30));
		assertEquals(70, server.account(uid).credit);
		server.setUnreachable(true);
		// With the server unreachable consume returns 1 and the balance stays at 4.0.
		assertEquals(1, LewanGame.consume(activity, 2));
		server.setUnreachable(false);
		assertEquals(4.0, server.account(uid).money, 0.001);
	}

	@Test
	public void consumeReportsTheNetworkAndTheLoginFirst() throws Exception {
		SdkHost.initialize(activity);
		LewanGame.destory();
		SdkHost.setWifi(activity, false);
		// The receiver is called directly with the connectivity broadcast, which updates
		// SystemCache.NetworkisAvailable.
		new ConnectionChangeReceiver().onReceive(activity, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		assertEquals(0, SystemCache.NetworkisAvailable);
		// Initializing offline reports status 0 and leaves no user logged in.
		String result = SdkHost.initialize(activity);
		assertEquals(0, new JSONObject(result).getInt("status"));
		// Without network consume answers 1 even though no one is logged in; back online it
		// answers 2, so the network is checked before the login.
		assertEquals(1, LewanGame.consume(activity, 4));
		SdkHost.setWifi(activity, true);
		new ConnectionChangeReceiver().onReceive(activity, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		assertEquals(1, SystemCache.NetworkisAvailable);
		assertEquals(2, LewanGame.consume(activity, 4));
	}

	@Test
	public void callsBeforeInitializeAreRefused() {
		// No initialize call runs in this test, so both API methods throw LeyunException with the
		// same message.
		try {
			LewanGame.submitScores(activity, 1, "164", "");
			fail();
		} catch (LeyunException e) {
			assertEquals("You should call initialize() first", e.getMessage());
		}
		try {
			LewanGame.consume(activity, 1.0);
			fail();
		} catch (LeyunException e) {
			assertEquals("You should call initialize() first", e.getMessage());
		}
	}

	@Test
	public void challengeBackupKeepsTheBetterScoreAndResultsMoveCredit() throws Exception {
		loginAs("gina", "pw");
		PlatformServer.Account gina = server.account(LewanGame.getLoginUserInfo().get("uid"));
		cn.cymezo.leyun.service.ChallengeService.getInstance().getChallengeRuleList(activity);
		// Backups for rule 1 keep the higher score: 300 is stored, 200 is ignored, then 400
		// replaces it.
		LewanGame.updateUserChallengeScore(activity, "1", "300", "300");
		LewanGame.updateUserChallengeScore(activity, "1", "200", "200");
		assertEquals("300", gina.backups.get("1")[0]);
		LewanGame.updateUserChallengeScore(activity, "1", "400", "400");
		assertEquals("400", gina.backups.get("1")[0]);

		// As the challenge setup screen leaves it: two opponents with backups, a bet of 10.
		List<Object> opponents = new ArrayList<Object>();
		for (String[] o : new String[][] { { "ann", "250" }, { "ben", "900" } }) {
			UserChallengeBackupInfoEntity e = new UserChallengeBackupInfoEntity();
			e.setFuid(server.register(o[0], "pw").uid);
			e.setScore(o[1]);
			opponents.add(e);
		}
		// challengeData is filled directly with the entries submitChallengeScore reads: the
		// opponents, the bet and the rule.
		CacheHoder.challengeData.put("user_score", opponents);
		CacheHoder.challengeData.put("credit", "10");
		CacheHoder.challengeData.put("drid", "1");
		// Score 500 against backups of 250 and 900: the dare against ann is recorded with result 1
		// and against ben with 3, and credit ends at 100 after the win and the loss.
		LewanGame.submitChallengeScore(activity, 500);
		long end = System.currentTimeMillis() + 10000;
		// Dares are reported in the background, so the test waits for both, up to ten seconds.
		while (gina.dares.size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertEquals("1", gina.dares.get(0)[4]);
		assertEquals("3", gina.dares.get(1)[4]);
		assertEquals(100, gina.credit);
	}

	@Test
	public void spCodeSmsIsSentOnlyOnChinaMobile() throws Exception {
		SdkHost.initialize(activity);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Only with operator 46000 does the SMS go out; with 46001 nothing is sent.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		LewanGame.sendSPCode2ChinaMobile("10086", "code");
		assertNull(sms.getLastSentTextMessageParams());
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
		LewanGame.sendSPCode2ChinaMobile("10086", "code");
		assertEquals("10086", sms.getLastSentTextMessageParams().getDestinationAddress());
	}
}
