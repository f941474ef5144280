/*
 * Robolectric tests drive the account screens: balance and records, card and SMS recharge, saved
 * screenshots with Weibo sharing, and the image-picking file browser. They run against the
 * PlatformServer that SdkHost exposes. Every test starts from setUp, which leaves one registered
 * account logged in. Tests then click views and wait on conditions with SdkHost.idleUntil before
 * checking the server's stored state, the latest toast or the activity that was started. The text
 * and row helpers read a TextView's content and find a file browser row by its label.
 */
package cn.cymezo.leyun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.SdkHost;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.entity.FileItem;
import cn.cymezo.leyun.service.AndroidLeyunGameService;
import cn.cymezo.leyun.service.ScreenShotDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import platformserver.PlatformServer;

/** Balance and records, recharge, screenshots and the file browser. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	private Activity game;
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		// The activity SdkHost.setUp returns is the game activity that every SDK call and
		// broadcast in this class goes through.
		game = SdkHost.setUp("860000000000012");
		server = SdkHost.server;
		// The account is registered first so that the credentials exist when userLogin sends them;
		// initialize comes before userLogin here as in every test of these files.
		server.register("alice", "secret1");
		SdkHost.initialize(game);
		LewanGame.userLogin(game, "alice", "secret1");
	}

	/**
	 * Throws if the id is absent or is not a TextView, so a wrong id fails the test at the lookup
	 * rather than at the assertion.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void balanceShowsWhatIsLeftWithTheRechargeAndConsumeRecords() throws Exception {
		server.credit(server.accountByName("alice").uid, 10);
		assertTrue(LewanGame.consume(game, 4.0));
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		// The balance view is filled after setup returns, so it is polled through idleUntil rather
		// than asserted at once.
		SdkHost.idleUntil(() -> text(account, R.id.lewan_recharge_balance).startsWith("6"));
		final ListView charges = (ListView) account.findViewById(R.id.lewan_recharge_list_recharge);
		// A count of 1 + 1 means the one credit record plus one extra adapter row; row 0 is the
		// record, whose money text must contain the 10 credited above.
		SdkHost.idleUntil(() -> charges.getAdapter() != null && charges.getAdapter().getCount() == 1 + 1);
		assertTrue(((TextView) charges.getAdapter().getView(0, null, charges).findViewById(R.id.lewan_recharge_list_row_money))
				.getText().toString().contains("10"));
		// Switching to the consume tab fills a separate list, which must hold the single 4.0
		// consume in row 0.
		account.findViewById(R.id.lewan_recharge_tab_consume).performClick();
		final ListView consumes = (ListView) account.findViewById(R.id.lewan_recharge_list_consume);
		SdkHost.idleUntil(() -> consumes.getAdapter() != null && consumes.getAdapter().getCount() == 1 + 1);
		assertTrue(((TextView) consumes.getAdapter().getView(0, null, consumes).findViewById(R.id.lewan_recharge_list_row_money))
				.getText().toString().contains("4"));
		// The start button opens the web recharge page, and the started intent is turned into a
		// live activity by SdkHost.next.
		account.findViewById(R.id.lewan_recharge_startbtn).performClick();
		SdkHost.idleUntil(() -> shadowOf(account).peekNextStartedActivity() != null);
		RechargeWebViewActivity web = SdkHost.next(account, RechargeWebViewActivity.class);
		assertNotNull(web.findViewById(R.id.web_view));
	}

	@Test
	public void cardRechargeIsCheckedAndSentAsAnOrderAndSmsRechargeSendsItsText() throws Exception {
		// The SMS top-up numbers come with the balance screen, as a player reaches the recharge.
		Robolectric.buildActivity(AccountActivity.class).setup();
		// Recharge reads the SMS numbers from this static cache field, so the test waits for the
		// balance screen to fill it before building RechargeActivity.
		SdkHost.idleUntil(() -> cn.cymezo.leyun.cache.CacheHoder.SMSChargeInfo != null);
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// Checks run in this order: an empty card number is refused first, and an empty password
		// second, each with its own toast and no order sent.
		recharge.findViewById(R.id.lewan_hangphone_recharge_submit_button).performClick();
		SdkHost.idleUntil(() -> "提示：请输入卡号".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) recharge.findViewById(R.id.lewan_recharge_cid)).setText("1234567890");
		recharge.findViewById(R.id.lewan_hangphone_recharge_submit_button).performClick();
		SdkHost.idleUntil(() -> "提示：请输入密码".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) recharge.findViewById(R.id.lewan_recharge_password)).setText("999");
		recharge.findViewById(R.id.lewan_hangphone_recharge_submit_button).performClick();
		// Once both fields are filled, one charge is stored on the server, with field 3 of its
		// record equal to "0". The money stays at 0.0, so submitting the card order does not
		// credit the account.
		SdkHost.idleUntil(() -> server.accountByName("alice").charges.size() == 1);
		assertEquals("0", server.accountByName("alice").charges.get(0)[3]);
		assertEquals(0.0, server.accountByName("alice").money, 0);

		recharge.findViewById(R.id.lewan_rechare_tab_mobile_msg).performClick();
		recharge.findViewById(R.id.lewan_mobilemsg_recharge_submit_button).performClick();
		assertEquals("10660001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("LW10", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// The phone's radio reports each text as sent; the screen then asks for the confirming text.
		game.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
		// The ordered broadcast carrying RESULT_OK stands for a sent first text. The confirmation
		// dialog that follows must be showing before its positive button is clicked.
		SdkHost.idleUntil(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
				&& org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Confirming sends the second text to a different number. Idling the main looper runs the
		// send before the destination is checked.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("10660002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		game.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION_2"), null, null, null, Activity.RESULT_OK, null, null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A further SMS submit right after the pair is refused with the minimum-interval toast
		// instead of sending again.
		recharge.findViewById(R.id.lewan_mobilemsg_recharge_submit_button).performClick();
		assertEquals("短代充值间隔不能低于 30 分钟", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedScreenshotsAreListedShownDeletedAndSharedToWeibo() throws Exception {
		// Before any screenshot is saved, the screen shows its no-data view.
		ScreenShotActivity none = Robolectric.buildActivity(ScreenShotActivity.class).setup().get();
		SdkHost.idleUntil(() -> none.findViewById(R.id.lewan_search_no_data_textview).getVisibility() == View.VISIBLE);
		String uid = server.accountByName("alice").uid;
		Bitmap shot = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
		AndroidLeyunGameService.saveScreenshot(new BitmapDrawable(game.getResources(), shot));
		SdkHost.idleUntil(() -> new ScreenShotDBHelper().getScreenshotEntityList().size() == 1);
		// Five milliseconds pass between the saves, so the two captures are not made at the same
		// clock time; the table is then expected to hold 2 entries.
		Thread.sleep(5);
		AndroidLeyunGameService.saveScreenshot(new BitmapDrawable(game.getResources(), shot));
		SdkHost.idleUntil(() -> new ScreenShotDBHelper().getScreenshotEntityList().size() == 2);

		// A new screenshot activity is built so that it lists both saved rows; the earlier empty
		// one keeps its empty state.
		ScreenShotActivity shots = Robolectric.buildActivity(ScreenShotActivity.class).setup().get();
		GridView grid = (GridView) shots.findViewById(R.id.lewan_screenshot_gridview);
		SdkHost.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// Clicking the image in grid row 0 opens the detail screen, and its share option opens the
		// share form.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.lewan_screenshot_item_image).performClick();
		ScreenShotDetailActivity detail = SdkHost.next(shots, ScreenShotDetailActivity.class);
		detail.findViewById(R.id.lewan_screenshot_detail_option_share).performClick();
		ScreenShotShareActivity share = SdkHost.next(detail, ScreenShotShareActivity.class);
		((EditText) share.findViewById(R.id.lewan_screenshot_share_edittext)).setText("看我的城堡");
		share.findViewById(R.id.lewan_screenshot_share_sharebutton).performClick();
		SdkHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("提示"));
		assertTrue(server.pictures.isEmpty());
		// Marking the server account as bound lets the same button upload; field 1 of the stored
		// picture is the typed caption.
		server.account(uid).sina = "1";
		share.findViewById(R.id.lewan_screenshot_share_sharebutton).performClick();
		SdkHost.idleUntil(() -> server.pictures.size() == 1);
		assertEquals("看我的城堡", server.pictures.get(0)[1]);

		// The game's own call with a fresh capture.
		cn.cymezo.leyun.cache.CacheHoder.myUserEntity.setSinamicroblogging("1");
		// The game API call is also checked against the client's cached user, marked bound just
		// above. Its upload becomes the second stored picture, at index 1.
		assertTrue(LewanGame.submitScreenshotToWeibo(new BitmapDrawable(game.getResources(), shot), "又一张"));
		assertEquals("又一张", server.pictures.get(1)[1]);

		// Delete needs the confirm step. Of the two saved screenshots, one remains.
		detail.findViewById(R.id.lewan_screenshot_detail_option_delete).performClick();
		detail.findViewById(R.id.lewan_screenshot_detail_option_delete_confirm).performClick();
		assertEquals(1, new ScreenShotDBHelper().getScreenshotEntityList().size());
	}

	@Test
	public void fileBrowserOffersFoldersAndImagesAndReturnsThePickedOne() throws Exception {
		File sdcard = new File("/sdcard");
		// True only when /sdcard was missing and this test created it, so the finally block
		// removes only a directory it made.
		boolean madeSdcard = !sdcard.exists() && sdcard.mkdir();
		File folder = new File(sdcard, "lewan-browser-test");
		folder.mkdirs();
		try {
			// A real 8x8 PNG is written so that the browser has a decodable image to return.
			FileOutputStream png = new FileOutputStream(new File(folder, "a.png"));
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
			png.close();
			new FileOutputStream(new File(folder, "notes.txt")).close();

			// The isReturnBmp extra asks the browser to return the chosen picture as a bitmap
			// extra rather than only navigating.
			Intent pick = new Intent(game, FileBrowserActivity.class).putExtra("isReturnBmp", true);
			FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, pick).setup().get();
			ListView list = browser.getListView();
			// Rows are labelled "/" plus the entry name, and clicking the folder row replaces the
			// list with the folder's contents.
			int folderRow = row(list, "/" + folder.getName());
			list.performItemClick(null, folderRow, list.getAdapter().getItemId(folderRow));
			assertEquals(-1, row(list, "/notes.txt"));
			int image = row(list, "/a.png");
			// Picking the image opens a dialog. Its positive button, after the looper idles,
			// finishes the browser with the bitmap in the "returnBmp" result extra.
			list.performItemClick(null, image, list.getAdapter().getItemId(image));
			org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(browser.isFinishing());
			assertNotNull(shadowOf(browser).getResultIntent().getParcelableExtra("returnBmp"));
		} finally {
			// Files go first because File.delete does not remove a directory that still holds
			// entries.
			for (File f : folder.listFiles()) {
				f.delete();
			}
			folder.delete();
			if (madeSdcard) {
				sdcard.delete();
			}
		}
	}

	/**
	 * Linear scan by label text that returns the first matching position, or -1 when no row
	 * matches; every adapter item is cast to FileItem.
	 */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((FileItem) list.getAdapter().getItem(i)).getText())) {
				return i;
			}
		}
		return -1;
	}
}
