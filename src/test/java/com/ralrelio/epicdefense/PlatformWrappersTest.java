/*
 * Exercises wrappers over outside SDKs on a plain Robolectric Activity: TxSdk's SMS billing
 * dialog, AppOffer's points wall over AppConnect, FOpenFeint's page routing, and PromoteItem's
 * stream and parcel forms. Billing outcomes are read from the log through billed(), not from a
 * callback. Each test builds its own wrapper; only the activity is shared, and it is rebuilt for
 * every test by setUp.
 */
package com.ralrelio.epicdefense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Parcel;
import android.widget.TextView;

import com.brivavan.adsdk.AppOffer;
import com.openfeint.api.ui.Dashboard;
import com.platform.openfeint.FOpenFeint;
import com.sdk.tx.TxSdk;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import org.brivavan.promo.PromoteItem;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** The wrappers over outside SDKs (SMS billing, offer wall, OpenFeint) and the promote item. */
@RunWith(RobolectricTestRunner.class)
public class PlatformWrappersTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Returns true when some line under the billing log tag is exactly the mark plus the error
	 * suffix, meaning this point was sent and answered with failure; false means it was never sent
	 * or did not fail.
	 */
	private static boolean billed(String mark) {
		boolean failed = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("计费log")) {
			// |= keeps scanning every item, and any single match makes the result true.
			failed |= item.msg.equals(mark + "发生错误");
		}
		return failed;
	}

	@Test
	public void txBillingDialogSendsTheBillingPointOnlyOnOk() {
		TxSdk tx = new TxSdk();
		tx.Init(activity);
		tx.billing(1, "计费点1第一次发送", "Pay 2 yuan?", "By SMS");
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("Pay 2 yuan?", ((TextView) d.findViewById(com.galnovel.sdk.R.id.textView2)).getText().toString());
		assertEquals("By SMS", ((TextView) d.findViewById(com.galnovel.sdk.R.id.textView3)).getText().toString());
		// PreSmsTip for point 1 must give non-empty text.
		assertTrue(tx.PreSmsTip(1).length() > 0);
		// button2 cancels: the dialog must close and no billing line for this mark may be logged.
		d.findViewById(com.galnovel.sdk.R.id.button2).performClick();
		assertFalse(d.isShowing());
		assertFalse(billed("计费点1第一次发送"));

		// 确定 sends it; the stand-in's unpaid answer reaches the BackListener.
		tx.billing(2, "计费点2第二次发送", null, null);
		d = ShadowDialog.getLatestDialog();
		d.findViewById(com.galnovel.sdk.R.id.button1).performClick();
		assertFalse(d.isShowing());
		assertTrue(billed("计费点2第二次发送"));
	}

	@Test
	public void aFailedPointsUpdateShowsItsToast() throws Exception {
		AppOffer offer = new AppOffer();
		offer.init(activity);
		// With a balance of 0, spending 5 fails; the wrapper's failure toast appears only after
		// the looper runs.
		AppConnect.getInstance(activity).setPoints(0);
		offer.SpendPoints(5);
		ShadowLooper.idleMainLooper();
		assertEquals("接收返回积分失败，正在重新获取中...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offerWallSpendsTheWholeBalanceItIsGiven() {
		AppOffer offer = new AppOffer();
		offer.init(activity);
		AppConnect.getInstance(activity).setPoints(30);
		// getPoints on the wrapper reads the 30 and spends all of it, so the later balance query
		// reports 0.
		offer.getPoints();
		// -1 marks that the notifier never ran; a leftover -1 would fail the assert.
		final int[] seen = { -1 };
		AppConnect.getInstance(activity).getPoints(new UpdatePointsNotifier() {
			public void getUpdatePoints(String currencyName, int pointTotal) {
				seen[0] = pointTotal;
			}

			public void getUpdatePointsFailed(String error) {
			}
		});
		assertEquals(0, seen[0]);
		offer.dispose();
	}

	@Test
	public void openFeintOpensTheDashboardPageAskedFor() {
		FOpenFeint of = new FOpenFeint(activity, "Epic", "key", "secret", "id");
		// Page 1 opens achievements and 2 leaderboards; 0, and any other value such as 7, opens
		// the main dashboard.
		of.StartUI(1);
		assertEquals("achievements", Dashboard.lastOpened);
		of.StartUI(2);
		assertEquals("leaderboards", Dashboard.lastOpened);
		of.StartUI(0);
		assertEquals("dashboard", Dashboard.lastOpened);
		of.StartUI(7);
		assertEquals("dashboard", Dashboard.lastOpened);
	}

	@Test
	public void promoteItemSurvivesStreamAndParcel() throws Exception {
		// A positional constructor; the stream copy is checked on price, gameID and versionNo, the
		// parcel copy on name and uploadTime.
		PromoteItem item = new PromoteItem("Game", "d0", "d1", "http://x", "i", "t", "1.99", 5, 99L, 2, 7, 3, 4);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		item.write(new DataOutputStream(bytes));
		PromoteItem back = new PromoteItem();
		// read must take the fields in the order write wrote them; a mismatch shows as a wrong
		// price, gameID or versionNo.
		back.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals("1.99", back.price);
		assertEquals(7, back.gameID);
		assertEquals(4, back.versionNo);

		Parcel p = Parcel.obtain();
		item.writeToParcel(p, 0);
		// Rewinds the parcel to the start; without this, createFromParcel would begin reading at
		// the end of the written data.
		p.setDataPosition(0);
		PromoteItem parcelled = PromoteItem.CREATOR.createFromParcel(p);
		assertEquals("Game", parcelled.name);
		assertEquals(99L, parcelled.uploadTime);
	}
}
