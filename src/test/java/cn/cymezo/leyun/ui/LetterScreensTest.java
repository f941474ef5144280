/*
 * Exercises the SDK's letter screens between the two accounts registered in setUp, switching the
 * logged-in user with loginAs and building each screen directly with Robolectric. Letters are
 * written on FriendMyMessageWriteActivity and read back from the inbox and outbox lists of
 * FriendMyMessageActivity. They are opened in FriendMessageNewViewActivity, whose reply button
 * leads back to a write screen. Results are checked on the server's letters list, whose entries
 * are String arrays indexed by column: column 1 is compared with the recipient's uid, column 3
 * with the text, and column 7 gains the uid of a user who deleted the letter.
 */
package cn.cymezo.leyun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.SdkHost;
import cn.cymezo.leyun.api.LewanGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

/** Letters between two users on the platform stand-in: write, read, reply, delete. */
@RunWith(RobolectricTestRunner.class)
public class LetterScreensTest {

	private Activity game;
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		game = SdkHost.setUp("860000000000010");
		server = SdkHost.server;
		server.register("alice", "secret1");
		server.register("bob", "secret1");
	}

	private void loginAs(String name) throws Exception {
		SdkHost.initialize(game);
		LewanGame.userLogin(game, name, "secret1");
	}

	/**
	 * Opens a write screen addressed only through the uid and uname extras and sends the text from
	 * it; a new screen is built for every letter.
	 */
	private void write(String toName, String text) throws Exception {
		Intent to = new Intent(game, FriendMyMessageWriteActivity.class).putExtra("uid", server.accountByName(toName).uid)
				.putExtra("uname", toName);
		send(Robolectric.buildActivity(FriendMyMessageWriteActivity.class, to).setup().get(), text);
	}

	/** Types the letter on a write screen and sends it: a new letter on the server, or the screen's toast. */
	private void send(FriendMyMessageWriteActivity write, String text) throws Exception {
		// The toast is reset and the letter count recorded first, so that either outcome, a new
		// letter or a refusal toast, ends the wait, and neither an older toast nor an older letter
		// can be mistaken for this one.
		ShadowToast.reset();
		final int before = server.letters.size();
		((EditText) write.findViewById(R.id.lewan_letter_write_lettercontent_edittext)).setText(text);
		write.findViewById(R.id.lewan_letter_write_send_button).performClick();
		SdkHost.idleUntil(() -> server.letters.size() > before || ShadowToast.getLatestToast() != null);
	}

	private static ListView box(FriendMyMessageActivity screen, int list) throws Exception {
		final ListView view = (ListView) screen.findViewById(list);
		SdkHost.idleUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() > 1); // a letter besides the footer
		return view;
	}

	/** Sends from a write screen reached from a letter's 回复, whose label must show. */
	private void reply(FriendMyMessageWriteActivity write, String text) throws Exception {
		// The 回复: label must read correctly, and every view from it up to the root must be
		// VISIBLE, because a label inside a hidden parent would not show even with its own
		// visibility set to VISIBLE.
		View label = write.findViewById(R.id.lewan_back_send_message_textview);
		assertEquals("回复:", ((TextView) label).getText().toString());
		for (View shown = label; shown != shown.getRootView(); shown = (View) shown.getParent()) {
			assertEquals(View.VISIBLE, shown.getVisibility());
		}
		send(write, text);
	}

	/**
	 * Reads a row's letter text from a freshly built adapter view; the cast assumes every row has
	 * a TextView with this id.
	 */
	private static String content(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.lewan_friend_mymessage_content)).getText().toString();
	}

	@Test
	public void aLetterReachesTheOtherUserWhoReadsAndReplies() throws Exception {
		// alice writes one letter to bob, then opens her second box, the outbox, where that letter
		// is row 0.
		loginAs("alice");
		write("bob", "你好，鲍勃");
		assertEquals(1, server.letters.size());
		ActivityController<FriendMyMessageActivity> boxes = Robolectric.buildActivity(FriendMyMessageActivity.class).setup();
		FriendMyMessageActivity alicesBoxes = boxes.get();
		alicesBoxes.findViewById(R.id.lewan_friend_message_box_2).performClick();
		ListView sent = box(alicesBoxes, R.id.lewan_list_send);
		assertEquals("你好，鲍勃", content(sent, 0));
		// A reply from the outbox; back there, the new letter is the first row and opens.
		sent.performItemClick(null, 0, 0);
		FriendMessageNewViewActivity mine = SdkHost.next(alicesBoxes, FriendMessageNewViewActivity.class);
		mine.findViewById(R.id.lewan_letter_view_callback).performClick();
		reply(SdkHost.next(mine, FriendMyMessageWriteActivity.class), "还在吗");
		// Pausing and resuming the boxes screen makes the outbox reload; two sent letters plus the
		// footer bring the count to 3, and the newest letter, 还在吗, is row 0.
		boxes.pause().resume();
		sent.measure(0, 0); // a layout pass (an avatar arriving) while the outbox reloads
		SdkHost.idleUntil(() -> sent.getAdapter().getCount() == 3);
		sent.performItemClick(null, 0, 0);
		mine = SdkHost.next(alicesBoxes, FriendMessageNewViewActivity.class);
		assertEquals("还在吗", ((TextView) mine.findViewById(R.id.lewan_letter_view_msg)).getText().toString());

		// In bob's inbox, row 1 is alice's first letter, still unread, so its icon uses the unread
		// drawable; opening it must show its text and change column 6 of that letter on the
		// server.
		loginAs("bob");
		FriendMyMessageActivity bobsBoxes = Robolectric.buildActivity(FriendMyMessageActivity.class).setup().get();
		ListView inbox = box(bobsBoxes, R.id.lewan_list_receive);
		View unread = inbox.getAdapter().getView(1, null, inbox).findViewById(R.id.lewan_achievement_friend_img);
		assertEquals(R.drawable.lewan_friend_mymessage_nomal_unread, shadowOf(unread.getBackground()).getCreatedFromResId());
		inbox.performItemClick(null, 1, 0);
		FriendMessageNewViewActivity letter = SdkHost.next(bobsBoxes, FriendMessageNewViewActivity.class);
		assertEquals("你好，鲍勃", ((TextView) letter.findViewById(R.id.lewan_letter_view_msg)).getText().toString());
		assertTrue(!"0000-00-00 00:00:00".equals(server.letters.get(0)[6]));

		// bob's reply is the third letter on the server, at index 2, and it is addressed to alice.
		letter.findViewById(R.id.lewan_letter_view_callback).performClick();
		reply(SdkHost.next(letter, FriendMyMessageWriteActivity.class), "收到");
		assertEquals(server.accountByName("alice").uid, server.letters.get(2)[1]);
	}

	@Test
	public void deleteOneThenAllAndTheLetterChecks() throws Exception {
		loginAs("alice");
		// Two letters reach the server; the empty third one is refused with a toast before
		// anything is sent, so the count stays at 2.
		write("bob", "一");
		write("bob", "二");
		write("bob", "");
		assertEquals("发信内容不能为空!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.letters.size());

		loginAs("bob");
		FriendMyMessageActivity boxes = Robolectric.buildActivity(FriendMyMessageActivity.class).setup().get();
		// Row 0 of bob's inbox is the newest letter, 二, which is index 1 on the server; confirming
		// the delete dialog adds bob's uid to column 7 of that letter and finishes the view.
		box(boxes, R.id.lewan_list_receive).performItemClick(null, 0, 0);
		FriendMessageNewViewActivity letter = SdkHost.next(boxes, FriendMessageNewViewActivity.class);
		letter.findViewById(R.id.lewan_letter_view_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		SdkHost.idleUntil(letter::isFinishing);
		assertTrue(server.letters.get(1)[7].contains(server.accountByName("bob").uid));

		// A fresh screen reloads the inbox with only 一 left, and delete-all must then mark letter
		// 0 as well.
		boxes = Robolectric.buildActivity(FriendMyMessageActivity.class).setup().get();
		box(boxes, R.id.lewan_list_receive);
		boxes.findViewById(R.id.lewan_friend_message_box_receive_deleteall).performClick();
		// The delete-all button opens a small menu whose one entry asks to confirm.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		SdkHost.idleUntil(() -> server.letters.get(0)[7].contains(server.accountByName("bob").uid));

		// The main looper is idled on both sides of a half-second sleep so that the third screen's
		// inbox load has settled before the click; with every letter deleted, delete-all answers
		// with the nothing-to-delete toast.
		boxes = Robolectric.buildActivity(FriendMyMessageActivity.class).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		boxes.findViewById(R.id.lewan_friend_message_box_receive_deleteall).performClick();
		assertEquals("没有需要删除的信件", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theGameIsSharedByLetterToChosenFriends() throws Exception {
		loginAs("alice");
		// alice follows bob, so the friend list on the panel opened by lewan_share_leplay_layout
		// has exactly one row, bob's; checking his box and submitting sends him one letter
		// carrying the invitation text.
		server.accountByName("alice").follows.add(server.accountByName("bob").uid);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		share.findViewById(R.id.lewan_share_leplay_layout).performClick();
		final ListView friends = (ListView) share.findViewById(R.id.lewan_share_friendList);
		SdkHost.idleUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() == 1);
		((android.widget.CheckBox) friends.getAdapter().getView(0, null, friends).findViewById(R.id.lewan_share_sharetolewan_checkbox))
				.setChecked(true);
		share.findViewById(R.id.lewan_share_toLewan_submit_button).performClick();
		SdkHost.idleUntil(() -> server.letters.size() == 1);
		assertEquals(server.accountByName("bob").uid, server.letters.get(0)[1]);
		assertTrue(server.letters.get(0)[3].contains("快来一起玩吧"));
	}
}
