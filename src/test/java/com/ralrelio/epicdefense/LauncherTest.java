/*
 * Drives the launcher activity under Robolectric through its main paths: the welcome dialog,
 * frame-by-frame game loading, billing, scores and achievements, the platform bridge calls, screen
 * capture and exit. setUp prepares the shared state in a fixed order. It turns natives off,
 * prepares the SDK host and its server before the activity is built, then adds Wi-Fi and the
 * device id, and drains the main looper so work the activity posted during setup has run. No GL
 * thread runs, so startGame plays it by hand: one create(), then render() frames until the game
 * has a cover. Most tests call it before reading game state, and read the server field afterwards
 * to check what billing and score calls sent.
 */
package com.ralrelio.epicdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.SdkHost;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.ui.FriendMyModifyInfoActivity;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.brivavan.payment.Consts;
import com.brivavan.payment.ResponseHandler;
import com.mobclick.android.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

/** The launcher as the start runs it: the game on its engine stand-in, the SDK, the platform bridge. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/**
	 * Rebuilt for every test by setUp; tests call its bridge methods and read its handler and
	 * views directly.
	 */
	private CopyOfEpicDefenseActivity activity;
	/**
	 * Taken from SdkHost after setUp; tests credit accounts through it and read back balances,
	 * best scores and achievements.
	 */
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		// Set before SdkHost and the activity are touched, so the libGDX code reached while
		// building the activity skips loading native libraries.
		GdxNativesLoader.disableNativesLoading = true;
		// The same device id is given to the TelephonyManager below, so the SDK host and the
		// activity report one device.
		SdkHost.setUp("860000000000002");
		server = SdkHost.server;
		// setup() takes the activity through create, start, resume and visible, but nothing calls
		// the game listener's create() or render(), which is why tests go through startGame.
		activity = Robolectric.buildActivity(CopyOfEpicDefenseActivity.class).setup().get();
		SdkHost.setWifi(activity, true);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000002");
		// Runs the tasks the activity posted while being set up; the first test expects the
		// welcome dialog to be showing only after this.
		ShadowLooper.idleMainLooper();
	}

	/** Plays the GL thread: create() and frames until the game's loading is over. */
	private EpicDefenseMain startGame() {
		// The listener instance left in the static field by the activity's setup; every test
		// shares it through the static.
		EpicDefenseMain main = EpicDefenseMain.instance;
		main.create();
		// At most 200 frames: the loop stops as soon as the game has a cover, and the cap keeps a
		// load that never finishes from hanging the test, in which case the caller sees cover
		// still null.
		for (int i = 0; i < 200 && main.game.cover == null; i++) {
			main.render();
		}
		return main;
	}

	@Test
	public void startShowsTheWelcomeDialogWhoseButtonsOpenTheGameOrTheSdk() {
		// Login has already happened during setUp, before any test code runs, so the welcome text
		// can carry the username.
		assertTrue(LewanGame.userIsLogin());
		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		// flewan_Message must hold exactly the SDK's welcome speech, and that speech must name the
		// logged-in user.
		String text = ((TextView) welcome.findViewById(R.id.flewan_Message)).getText().toString();
		assertEquals(LewanGame.getSpeechOfwelcomeWelcome(), text);
		assertTrue(text.contains(LewanGame.getLoginUserInfo().get("username")));
		View gameView = activity.findViewById(R.id.gameView);
		// The game view stays invisible while the welcome dialog is up; the first button must both
		// show it and dismiss the dialog.
		assertEquals(View.INVISIBLE, gameView.getVisibility());
		((Button) welcome.findViewById(R.id.flewan_button11)).performClick();
		assertEquals(View.VISIBLE, gameView.getVisibility());
		assertTrue(!welcome.isShowing());

		// A handler message with what 15, followed by draining the looper, must make the activity
		// show the dialog whose second button is clicked next.
		activity.handler.sendEmptyMessage(15);
		ShadowLooper.idleMainLooper();
		((Button) ShadowDialog.getLatestDialog().findViewById(R.id.flewan_button22)).performClick();
		// The auto-login made a phone user, whom the SDK sends to the profile screen first.
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Robolectric only records the started Intent, so the target screen is checked by its
		// component class name.
		assertEquals(FriendMyModifyInfoActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void gameLoadsFrameByFrameThenShowsTheCoverAndTakesKeysAndTouches() {
		EpicDefenseMain main = EpicDefenseMain.instance;
		main.create();
		main.render();
		// The first frame after create() must show loading, and a second frame must raise
		// loadingProgress, so progress advances per frame rather than in one step.
		assertTrue(main.game.showLoading);
		int before = main.game.loadingProgress;
		main.render();
		assertTrue(main.game.loadingProgress > before);
		// startGame calls create() again on the same instance, then renders until the cover
		// exists.
		startGame();
		assertTrue(main.game.currSubSys instanceof EpicDefenseCover);
		// Key 's' must raise the pinch-zoom target by exactly 0.1.
		float zoom = main.targetPinchZoom;
		main.keyTyped('s');
		assertEquals(zoom + 0.1f, main.targetPinchZoom, 0.001f);
		// Thirty presses of 'w' must leave the target at minPinchZoom, so lowering stops at that
		// floor rather than passing below it.
		for (int i = 0; i < 30; i++) {
			main.keyTyped('w');
		}
		assertEquals(main.minPinchZoom, main.targetPinchZoom, 0.001f);
		// A touch at (10, 10) on the cover is not consumed, so touchDown returns false.
		assertTrue(!main.touchDown(10, 10, 0, 0));
	}

	@Test
	public void buyingWithoutFundsFailsAndWithFundsAddsGoldAndSavesIt() {
		EpicDefenseMain main = startGame();
		// Buys package 1 with an account holding no money: the billing dialog must open with its
		// price prompt, and confirming leaves gold at 0.
		activity.buy(1);
		ShadowLooper.idleMainLooper();
		Dialog billing = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) billing.findViewById(R.id.flewan_Message)).getText().toString().startsWith("支付2个宝币"));
		((Button) billing.findViewById(R.id.flewan_button11)).performClick();
		assertEquals(0, main.game.cover.gold);

		// Credits 10 to the logged-in uid, then buys package 1 again; gold becomes 2100 and the
		// balance falls from 10 to 8, so package 1 costs 2.
		server.credit(LewanGame.getLoginUserInfo().get("uid"), 10);
		activity.buy(1);
		ShadowLooper.idleMainLooper();
		((Button) ShadowDialog.getLatestDialog().findViewById(R.id.flewan_button11)).performClick();
		assertEquals(2100, main.game.cover.gold);
		// A fresh EpicDefenseCover reads the saved state, so 2100 here shows the purchase was
		// written to storage, not only held in memory.
		assertEquals(2100, new EpicDefenseCover(main.game).gold);
		assertEquals(8.0, server.account(LewanGame.getLoginUserInfo().get("uid")).money, 0.001);

		// Package 6 must unlock the levels: a freshly loaded cover reports openLevel equal to
		// Statics.OPEN_LV.
		activity.buy(6);
		ShadowLooper.idleMainLooper();
		((Button) ShadowDialog.getLatestDialog().findViewById(R.id.flewan_button11)).performClick();
		assertEquals(Statics.OPEN_LV, new EpicDefenseCover(main.game).openLevel);
	}

	@Test
	public void inAppPurchaseAnswerAddsPointsAndReportsIt() {
		EpicDefenseMain main = startGame();
		// Calls the in-app billing response path directly, as on a completed purchase of this
		// product id; gold rises from 0 by 20000.
		ResponseHandler.purchaseResponse(activity, Consts.PurchaseState.PURCHASED, "buy_20000_points");
		assertEquals(20000, main.game.cover.gold);
		// The last analytics event recorded must carry success as its second field.
		String[] last = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
		assertEquals("success", last[1]);
	}

	@Test
	public void scoresGoToTheCoverAndTheServer() throws Exception {
		EpicDefenseMain main = startGame();
		// Sets level 3, difficulty 1 and wave 4 before submitting; the top score entry must then
		// hold round 5, one more than the wave, and level 3.
		main.game.mm.level = 3;
		main.game.mm.diff = 1;
		main.game.mm.handler.wave = 4;
		activity.submitScore(1200, 0);
		EpicDefenseCover.ScoreEntry top = main.game.cover.scores.get(0);
		assertEquals(1200, top.score);
		assertEquals(5, top.round);
		assertEquals(3, top.level);
		// These two calls go to the server: the best score "1500" under the key "164" and the
		// achievement key "434" for this uid.
		activity.updataScore(1500);
		activity.unLockThe9Achi(0);
		String uid = LewanGame.getLoginUserInfo().get("uid");
		assertEquals("1500", server.bestScore("164", uid));
		assertTrue(server.account(uid).achievements.containsKey("434"));
	}

	@Test
	public void platformBridgeShowsToastsAndSendsEvents() {
		activity.showToast("hello", 0);
		// The toast is shown through the main looper, hence the idle before reading it.
		ShadowLooper.idleMainLooper();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		activity.notifyEvents("level", "3");
		activity.notifyEvents("start");
		// A two-argument event records its value as the second field; a one-argument event records
		// its name as the first.
		assertEquals("3", MobclickAgent.events.get(MobclickAgent.events.size() - 2)[1]);
		assertEquals("start", MobclickAgent.events.get(MobclickAgent.events.size() - 1)[0]);
		activity.shareGame();
		// shareGame must start some activity; what kind of activity is not checked here.
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void bridgeDialogsAndDetails() throws Exception {
		activity.showConfirmDialog("标题", "内容", "好");
		activity.showEnterShopDialog("去商店");
		ShadowLooper.idleMainLooper();
		// The latest alert after both calls must be the shop dialog carrying its message; the
		// confirm dialog is not checked.
		assertEquals("去商店", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		activity.showDetails("market://details?id=x");
		// With activity checking off, showDetails starts a view intent carrying the URI as its
		// data.
		assertEquals("market://details?id=x", shadowOf(activity).getNextStartedActivity().getDataString());
		// checkActivities(true) makes Robolectric reject intents no installed activity can handle,
		// so the same call must now fall back to its toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		activity.showDetails("market://details?id=x");
		ShadowLooper.idleMainLooper();
		assertEquals("Need Android Market.", ShadowToast.getTextOfLatestToast());
	}

	/** Under native graphics, as the start runs: the dialog reads the capture back from its file. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void screenCaptureShowsItsShareDialog() throws Exception {
		java.io.File sdcard = new java.io.File("/sdcard");
		// /sdcard is made only when missing, and the finally block removes it only when this test
		// made it.
		boolean madeSdcard = !sdcard.exists() && sdcard.mkdir();
		java.io.File capture = new java.io.File(sdcard, "lewan-capture-test.png");
		// The host's GL: this JVM has no GL driver, so the frame read back is blank.
		com.badlogic.gdx.graphics.GLCommon gl = com.badlogic.gdx.Gdx.gl;
		// Replaces Gdx.gl with a proxy whose methods all answer null, so the capture code runs
		// without a GL driver; finally puts the previous value back for the other tests.
		com.badlogic.gdx.Gdx.gl = (com.badlogic.gdx.graphics.GLCommon) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { com.badlogic.gdx.graphics.GLCommon.class }, (proxy, method, args) -> null);
		try {
			// Only the file name is passed, yet the dialog must show the full /sdcard path, so the
			// activity places the capture under /sdcard.
			activity.makeScreenShot(capture.getName());
			ShadowLooper.idleMainLooper();
			assertTrue(capture.length() > 0);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(capture.getPath(), ((TextView) dialog.findViewById(com.ralrelio.epicdefensecn.R.id.textView1)).getText().toString());
			// Turned off so the share chooser is recorded even though no app here handles
			// ACTION_SEND.
			shadowOf(activity.getApplication()).checkActivities(false);
			dialog.findViewById(com.ralrelio.epicdefensecn.R.id.imageButton1).performClick();
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			// The chooser must wrap an ACTION_SEND of image/png whose stream is the capture file's
			// URI.
			assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
			assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
			assertEquals(android.net.Uri.fromFile(capture), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
			dialog.findViewById(com.ralrelio.epicdefensecn.R.id.imageButton2).performClick();
			// The second button must dismiss the dialog.
			assertTrue(!dialog.isShowing());
		} finally {
			// Restored before the file cleanup, so a failed delete cannot leave the proxy in
			// place.
			com.badlogic.gdx.Gdx.gl = gl;
			capture.delete();
			if (madeSdcard) {
				sdcard.delete();
			}
		}
	}

	@Test
	public void listsAndAchievementsOpenTheirScreensAndExitEndsTheProcess() throws Exception {
		// The host is initialized on this activity first; StartTheList must start
		// LeaderboardActivity at once, while StartTheAchi's start appears only after the looper is
		// drained.
		SdkHost.initialize(activity);
		activity.StartTheList();
		assertEquals(cn.cymezo.leyun.ui.LeaderboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.StartTheAchi();
		ShadowLooper.idleMainLooper();
		assertEquals(cn.cymezo.leyun.ui.AchievementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.exitGame();
		// Robolectric records the kill of this process id instead of ending the JVM.
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
