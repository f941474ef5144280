/*
 * Robolectric tests cover LewanIndexActivity, the SDK home opened by LewanGame.openLewan, along
 * with the help and login-failed screens. setUp logs one account in, and openHome turns the intent
 * that openLewan starts into a live activity through SdkHost.next. Tests read the home's public
 * view fields (gallery, grid, recommend and friend lists, sliding drawer parts, footerView). Some
 * change server data through its private Properties field, restoring it afterwards. Static flags
 * in SystemCache and AndroidCache are set directly to switch login and network state.
 */
package cn.cymezo.leyun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.SdkHost;
import cn.cymezo.leyun.adapter.IndexGalleryAdapter;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.SystemCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The SDK's frame and home: opened from a game activity through LewanGame.openLewan. */
@RunWith(RobolectricTestRunner.class)
public class LewanIndexTest {

	private Activity game;

	@Before
	public void setUp() throws Exception {
		game = SdkHost.setUp("860000000000005");
		SdkHost.server.register("alice", "secret1");
		SdkHost.initialize(game);
		LewanGame.userLogin(game, "alice", "secret1");
	}

	/**
	 * openLewan must have started LewanIndexActivity from the game, or SdkHost.next has no intent
	 * of that class to build.
	 */
	private LewanIndexActivity openHome() throws Exception {
		LewanGame.openLewan(game);
		return SdkHost.next(game, LewanIndexActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheUserTheAdvertsAndTheRecommendedGames() throws Exception {
		final LewanIndexActivity home = openHome();
		assertEquals("alice", text(home, R.id.lewan_friend_common_name));
		assertEquals("乐豆：100", text(home, R.id.lewan_friend_common_honor));
		assertEquals("游戏:1", text(home, R.id.lewan_game_counts));
		assertEquals("乐玩社区欢迎您！！！", text(home, R.id.TextViewNotice));
		// The gallery is filled after setup, so the wait is for three advert entries. Then the
		// first advert view gets its background and the grid gains its first recent-message row.
		SdkHost.idleUntil(() -> ((IndexGalleryAdapter) home.gallery.getAdapter()).chargeEntityList.size() == 3);
		View advert = home.gallery.getAdapter().getView(0, null, home.gallery);
		SdkHost.idleUntil(() -> advert.getBackground() != null); // the advert's picture from the server
		SdkHost.idleUntil(() -> home.indexGridView.findViewById(R.id.lewan_index_recent_msg_1) != null);

		home.findViewById(R.id.lewan_footer_commend_layout).performClick();
		final ListView list = home.recommendListView;
		SdkHost.idleUntil(() -> list.getAdapter() != null);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Four head games, then the rest of the first page of 15, then the "more" footer.
		assertEquals(1 + 11 + 1, list.getAdapter().getCount());
		// Position 1 is the first row after the head, and the head holds games 1 to 4, so this row
		// shows game 5. The days text is compared with its trailing spaces.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("推荐游戏5", ((TextView) row.findViewById(R.id.lewan_recommended_listrow_gamename)).getText());
		assertEquals("好玩的游戏5", ((TextView) row.findViewById(R.id.lewan_recommended_listrow_info)).getText());
		assertEquals("2012-03-01   ", ((TextView) row.findViewById(R.id.lewan_recommended_listrow_days)).getText());
		list.getAdapter().getView(11, null, list); // scrolled to the last row: the footer offers more
		home.footerView.getChildAt(0).performClick();
		// With 20 recommended games, the second page brings the rows after the head to 16 (20 -
		// 4), plus head and footer.
		SdkHost.idleUntil(() -> list.getAdapter().getCount() == 1 + 16 + 1);

		// Clicking position 1 opens the detail for game 5, passed as the int extra
		// "recommended_gameId".
		list.performItemClick(row, 1, 0);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(RecommendedDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(5, detail.getIntExtra("recommended_gameId", 0));
	}

	/** Fewer than four games give no head row, so the list's rows start at position 0. */
	@Test
	public void withoutAHeadRowARecommendedRowOpensItsOwnGame() throws Exception {
		java.util.Properties data = org.robolectric.util.ReflectionHelpers.getField(SdkHost.server, "data");
		// The count is set to 3 for this test and put back to 20 in finally, the value the first
		// test's paging arithmetic relies on.
		data.setProperty("recommended.count", "3");
		try {
			LewanIndexActivity home = openHome();
			home.findViewById(R.id.lewan_footer_commend_layout).performClick();
			ListView list = home.recommendListView;
			SdkHost.idleUntil(() -> list.getAdapter() != null);
			assertEquals(0, list.getHeaderViewsCount());
			// With no header view, position 1 is the second game, so the id passed is 2.
			list.performItemClick(null, 1, 0);
			assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("recommended_gameId", 0));
		} finally {
			data.setProperty("recommended.count", "20");
		}
	}

	@Test
	public void footerTabsSwitchAndCloseLeavesEveryScreen() throws Exception {
		LewanIndexActivity home = openHome();
		// The friend tab hides the home layout as INVISIBLE, not GONE, and the index tab shows it
		// again.
		home.findViewById(R.id.lewan_footer_friend_layout).performClick();
		assertEquals(View.VISIBLE, home.friendListView.getVisibility());
		assertEquals(View.INVISIBLE, home.indexLayout.getVisibility());
		home.findViewById(R.id.lewan_footer_index_layout).performClick();
		assertEquals(View.VISIBLE, home.indexLayout.getVisibility());

		LewanHelpActivity help = Robolectric.buildActivity(LewanHelpActivity.class).setup().get();
		// Back from help opens the home again and finishes help.
		help.findViewById(R.id.lewan_lb_head_back).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		SdkHost.next(help, LewanIndexActivity.class);
		assertTrue(help.isFinishing());

		help = Robolectric.buildActivity(LewanHelpActivity.class).setup().get();
		// The close button sets the static AndroidCache.EXIT flag as well as finishing the help
		// screen.
		help.findViewById(R.id.lewan_leaderboard_close).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(AndroidCache.EXIT);
		assertTrue(help.isFinishing());
		// Another help screen is built while the flag is set, then the home's own close button
		// finishes the home.
		Robolectric.buildActivity(LewanHelpActivity.class).setup();
		home.findViewById(R.id.lewan_leaderboard_close).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	/**
	 * Both the down and the up event are sent, as a real key press delivers them.
	 */
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void homeReviewIsSentOnlyWhenLoggedInAndBackClosesTheDrawerFirst() throws Exception {
		LewanIndexActivity home = openHome();
		// While logged in, the text typed in the home's write box is sent and stored as field 2 of
		// the server's first entry in reviews.
		home.findViewById(R.id.lewan_index_share_review).performClick();
		((EditText) home.findViewById(R.id.lewan_index_write_edittext)).setText("好玩");
		home.findViewById(R.id.lewan_index_send_button).performClick();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("好玩", SdkHost.server.reviews.get(0)[2]);
		// After the login flag is cleared, sending only shows the login toast, and the server
		// still has a single entry.
		SystemCache.userIsLogin = false;
		home.findViewById(R.id.lewan_index_share_review).performClick();
		home.findViewById(R.id.lewan_index_send_button).performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(1, SdkHost.server.reviews.size());

		View drawer = home.findViewById(R.id.lewan_index_sliding_exchange_content);
		home.findViewById(R.id.lewan_slidingDrawerButton).performClick();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		// The first back only hides the open drawer; the second one finishes the home.
		back(home);
		assertEquals(View.GONE, drawer.getVisibility());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}

	private static long timerThreads() {
		// Counts live threads whose names start with "Timer-", the default naming of
		// java.util.Timer threads.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	/** The drawer: the latest changes once each, then the players' reviews. */
	@Test
	public void drawerListsNewChangesAndReviewsAndEndsItsLoadingAndTimers() throws Exception {
		LewanGame.openLewan(game);
		// The controller is kept so that the test can later pause, stop and destroy the home and
		// watch its timer thread end.
		org.robolectric.android.controller.ActivityController<LewanIndexActivity> screen = Robolectric
				.buildActivity(LewanIndexActivity.class, shadowOf(game).getNextStartedActivity()).setup();
		LewanIndexActivity home = screen.get();
		String alice = SdkHost.server.accountByName("alice").uid;
		// The row added here is the only entry the drawer lists, so the list holds that entry plus
		// its end footer.
		SdkHost.server.reviews.add(new String[] { alice, "alice", "好玩", "5", "2012-03-01 10:00:00", "1" });
		View button = home.findViewById(R.id.lewan_slidingDrawerButton);
		button.performClick();
		SdkHost.idleUntil(() -> home.slidingFreshList.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.slidingLatestChange.getVisibility());
		assertEquals(1 + 1, home.slidingFreshList.getAdapter().getCount()); // the review and the end footer
		// The loading frames stop with the loading image, within one 2.4 s round.
		Thread.sleep(2700);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		home.slidingLoadingAnima.setBackground(null);
		Thread.sleep(700);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(home.slidingLoadingAnima.getBackground());

		// The drawer is closed and reopened with one unread letter on the server. It then shows
		// its latest-change list, whose first item reports one unread message.
		button.performClick();
		SdkHost.server.letters.add(new String[] { "9", alice, "0", "你好", "1", "2012-03-01 10:00:00", "0000-00-00 00:00:00", "," });
		button.performClick();
		assertEquals(View.VISIBLE, home.slidingLatestChange.getVisibility());
		assertEquals("您有 1 条未读消息", home.slidingLatestChange.getAdapter().getItem(0));

		button.performClick();
		// Reopening with the network flag at 0 shows the timeout toast, hides the loading image
		// and still shows the list.
		SystemCache.NetworkisAvailable = 0;
		button.performClick();
		SdkHost.idleUntil(() -> "网络连接超时".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, home.slidingLoadingAnima.getVisibility());
		assertEquals(View.VISIBLE, home.slidingFreshList.getVisibility());

		long timers = timerThreads();
		// Destroying the home must end at least one Timer thread, so the count drops below the one
		// taken before.
		screen.pause().stop().destroy();
		SdkHost.idleUntil(() -> timerThreads() < timers); // the adverts' auto-scroll timer
	}

	@Test
	public void mineMenuListsItsEntriesAndOpensThem() throws Exception {
		LewanIndexActivity home = openHome();
		home.findViewById(R.id.lewan_footer_friend_layout).performClick();
		ListView menu = home.friendListView;
		// Nine menu entries, and clicking the entry at each index must start the class at the same
		// index of screens.
		assertEquals(9, menu.getAdapter().getCount());
		View first = menu.getAdapter().getView(0, null, menu);
		assertEquals("好友", ((TextView) first.findViewById(R.id.lewan_friend_index_item_name)).getText());
		Class<?>[] screens = { FriendMyAttentionActivity.class, FriendMyGameActivity.class, FriendMyFreshNewsActivity.class,
				FriendMyMessageActivity.class, UserLoginActivity.class, AccountActivity.class, FriendMyModifyInfoActivity.class,
				LewanHelpActivity.class, FriendBindSinaActivity.class };
		for (int i = 0; i < screens.length; i++) {
			menu.performItemClick(null, i, 0);
			// The looper is idled after each click so that a start posted to it is recorded before
			// the intent is read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertNotNull("entry " + i, started);
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void helpListsQuestionsWithTheirAnswers() {
		LewanHelpActivity help = Robolectric.buildActivity(LewanHelpActivity.class).setup().get();
		assertEquals("乐玩帮助", text(help, R.id.lewan_head_title));
		ListView list = (ListView) help.findViewById(R.id.lewan_help_list);
		String[] answers = help.getResources().getStringArray(R.array.lewan_help_answer_22);
		// The list has one row more than there are answers. Row 1 pairs element 1 of the question
		// array with element 1 of the answer array.
		assertEquals(answers.length + 1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(help.getResources().getStringArray(R.array.lewan_help_question_11)[1],
				((TextView) row.findViewById(R.id.lewan_help_question)).getText());
		assertEquals(answers[1], ((TextView) row.findViewById(R.id.lewan_help_answer)).getText());
	}

	@Test
	public void loginFailureOffersToLogInAgain() {
		LoginFailedActivity failed = Robolectric.buildActivity(LoginFailedActivity.class).setup().get();
		// One button goes to the login screen and the other to the home, each checked by the
		// started class name.
		failed.findViewById(R.id.lewan_button_login).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
		failed.findViewById(R.id.lewan_button_look).performClick();
		assertEquals(LewanIndexActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void homeWithoutNetworkShowsTheNetworkMessage() throws Exception {
		// Both wifi and the SystemCache flag are turned off. Opening the recommended tab then ends
		// in the connection timeout toast.
		SdkHost.setWifi(game, false);
		SystemCache.NetworkisAvailable = 0;
		LewanIndexActivity home = openHome();
		home.findViewById(R.id.lewan_footer_commend_layout).performClick();
		SdkHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("连接超时，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
