/*
 * Tests the friend screens for three registered accounts: search, following, fans, a person's
 * detail, invites, fresh news and the games list. The SDK is initialised once per test, and
 * loginAs only logs in, so one test can switch users without re-initialising. Follow links are
 * arranged directly on the server's accounts and checked there after clicks. Lists are awaited
 * with SdkHost.list and their rows are built through the adapters.
 */
package cn.cymezo.leyun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import cn.cymezo.leyun.cache.CacheHoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

/** Friends and fans: search, follow, unfollow, a person's detail, invites, news and games. */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {

	private Activity game;
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		game = SdkHost.setUp("860000000000009");
		server = SdkHost.server;
		for (String name : new String[] { "alice", "bob", "carol" }) {
			server.register(name, "secret1");
		}
		SdkHost.initialize(game);
	}

	/**
	 * Unlike ChallengeScreensTest.loginAs, this does not initialise again; it relies on the single
	 * initialize in setUp.
	 */
	private void loginAs(String name) throws Exception {
		LewanGame.userLogin(game, name, "secret1");
	}

	/**
	 * Reads a TextView inside a built row or view tree as a String.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String uid(String name) {
		return server.accountByName(name).uid;
	}

	@Test
	public void followSomeoneFoundBySearchThenUnfollowAndRemoveAFan() throws Exception {
		loginAs("carol");
		// Carol follows alice and bob, so each of them has exactly one fan, carol.
		server.accountByName("carol").follows.add(uid("alice"));
		server.accountByName("carol").follows.add(uid("bob"));
		loginAs("alice");
		FriendMyFindActivity find = Robolectric.buildActivity(FriendMyFindActivity.class).setup().get();
		((EditText) find.findViewById(R.id.lewan_friend_find_keyword)).setText("bo");
		find.findViewById(R.id.lewan_friend_find_submit).performClick();
		ListView found = SdkHost.list(find, R.id.lewan_friend_find_list, 2);
		assertEquals("bob", text(found.getAdapter().getView(0, null, found), R.id.lewan_friend_myinvite_listrow_username));
		found.performItemClick(null, 0, 0);
		SdkHost.idleUntil(() -> shadowOf(find).peekNextStartedActivity() != null);
		Friend_showDetailFriendInfo_Activity bob = SdkHost.next(find, Friend_showDetailFriendInfo_Activity.class);
		// The person shows once the screen's worker has loaded them: a fan but no mutual one.
		ListView details = (ListView) bob.findViewById(R.id.lewan_friend_details_list);
		SdkHost.idleUntil(() -> details.getAdapter() != null);
		// Bob has one fan, carol; he follows no one and has no mutual follower, hence the counts
		// 1, 0 and 0.
		assertEquals("粉丝:1    关注:0    互粉:0", ((java.util.Map<?, ?>) details.getAdapter().getItem(0)).get("ItemNotice"));
		assertTrue(((TextView) bob.findViewById(R.id.lewan_friend_common_leaderboard_achieve)).getText().toString().startsWith("史诗防御 "));
		// The follow button adds bob to alice's follows on the server, confirmed by a toast.
		bob.findViewById(R.id.lewan_friend_showdetailfriendinfo_button1).performClick();
		SdkHost.idleUntil(() -> "添加好友成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.accountByName("alice").follows.contains(uid("bob")));

		FriendMyAttentionActivity mine = Robolectric.buildActivity(FriendMyAttentionActivity.class).setup().get();
		ListView fans = SdkHost.list(mine, R.id.lewan_friend_myfans_list, 2);
		assertEquals("carol", text(fans.getAdapter().getView(0, null, fans), R.id.lewan_friend_myattention_listrow_username));
		// Removing carol as a fan deletes carol's follow of alice on the server, not one of
		// alice's own links.
		fans.getAdapter().getView(0, null, fans).findViewById(R.id.lewan_friend_del_ship).performClick();
		SdkHost.idleUntil(() -> !server.accountByName("carol").follows.contains(uid("alice")));
		// As a user waits: the fans tab has reloaded, now with no one, before another tab is chosen.
		SdkHost.idleUntil(() -> mine.findViewById(R.id.lewan_friend_listview_nodata).getVisibility() == View.VISIBLE);
		mine.findViewById(R.id.lewan_myfriend_attention_but).performClick();
		ListView follows = SdkHost.list(mine, R.id.lewan_friend_myattention_list, 2);
		assertEquals("bob", text(follows.getAdapter().getView(0, null, follows), R.id.lewan_friend_myattention_listrow_username));
		// After following bob, the cached user reports one friend.
		assertEquals("1", CacheHoder.myUserEntity.getFriendnum());
		View row = follows.getAdapter().getView(0, null, follows);
		// Walks from the delete button up to the row, requiring every view on the way to be
		// visible, so the button really shows rather than only having its own flag set.
		for (View shown = row.findViewById(R.id.lewan_friend_del_attention); shown != row; shown = (View) shown.getParent()) {
			assertEquals(View.VISIBLE, shown.getVisibility());
		}
		row.findViewById(R.id.lewan_friend_del_attention).performClick();
		// Unfollowing bob empties alice's follows on the server.
		SdkHost.idleUntil(() -> server.accountByName("alice").follows.isEmpty());
	}

	@Test
	public void searchChecksItsKeywordAndShowsTheNoDataRow() throws Exception {
		loginAs("alice");
		FriendMyFindActivity find = Robolectric.buildActivity(FriendMyFindActivity.class).setup().get();
		find.findViewById(R.id.lewan_friend_find_submit).performClick();
		SdkHost.idleUntil(() -> "搜索内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) find.findViewById(R.id.lewan_friend_find_keyword)).setText("nobody");
		find.findViewById(R.id.lewan_friend_find_submit).performClick();
		SdkHost.idleUntil(() -> find.findViewById(R.id.lewan_search_no_data_textview) != null);
	}

	@Test
	public void aPersonsDetailShowsTheirFollowsAndFans() throws Exception {
		// Bob and carol follow each other, so carol appears in both of bob's lists.
		server.accountByName("bob").follows.add(uid("carol"));
		server.accountByName("carol").follows.add(uid("bob"));
		loginAs("alice");
		// The screen reads the person's uid and name from the friendID and name extras.
		Intent open = new Intent(game, Friend_showHisFriendInfoList_Activity.class).putExtra("friendID", uid("bob")).putExtra("name", "bob");
		Friend_showHisFriendInfoList_Activity his = Robolectric.buildActivity(Friend_showHisFriendInfoList_Activity.class, open).setup().get();
		ListView fans = SdkHost.list(his, R.id.lewan_friend_showFriendInfo_list, 2);
		assertEquals("carol", text(fans.getAdapter().getView(0, null, fans), R.id.lewan_friend_myattention_listrow_username));
		his.findViewById(R.id.lewan_myfriend_hisattention_but).performClick();
		ListView follows = SdkHost.list(his, R.id.lewan_friend_showFriendInfo_list_attention, 2);
		assertEquals("carol", text(follows.getAdapter().getView(0, null, follows), R.id.lewan_friend_myattention_listrow_username));
	}

	@Test
	public void inviteChecksTheLengthAndSends() throws Exception {
		loginAs("alice");
		FriendMyInviteActivity invite = Robolectric.buildActivity(FriendMyInviteActivity.class).setup().get();
		// A hundred copies of one CJK character are expected to break the 140 limit named in the
		// toast, so the check does not count them one to one.
		StringBuilder tooLong = new StringBuilder();
		for (int i = 0; i < 100; i++) {
			tooLong.append('长');
		}
		((EditText) invite.findViewById(R.id.lewan_friend_invite_content)).setText(tooLong);
		invite.findViewById(R.id.lewan_friend_invite_submitbtn).performClick();
		SdkHost.idleUntil(() -> "内容不能超过140个字符！".equals(ShadowToast.getTextOfLatestToast()));
		// The refused invite sends nothing to the server.
		assertTrue(server.letters.isEmpty());
		((EditText) invite.findViewById(R.id.lewan_friend_invite_content)).setText("一起来玩史诗防御");
		invite.findViewById(R.id.lewan_friend_invite_submitbtn).performClick();
		SdkHost.idleUntil(() -> "邀请成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("一起来玩史诗防御", server.letters.get(0)[3]);
	}

	@Test
	public void freshNewsListsWhatFriendsDidNewestFirst() throws Exception {
		loginAs("bob");
		// Bob unlocks achievement 434 and then posts 700 on leaderboard 164. Newest first, the
		// score is row 0 and the achievement row 1.
		LewanGame.unlockAchievement(game, "434");
		LewanGame.submitScores(game, 700, "164", "score");
		loginAs("alice");
		server.accountByName("alice").follows.add(uid("bob"));
		FriendMyFreshNewsActivity news = Robolectric.buildActivity(FriendMyFreshNewsActivity.class).setup().get();
		ListView rows = SdkHost.list(news, R.id.lewan_friend_mygame_list, 2);
		assertTrue(text(rows.getAdapter().getView(0, null, rows), R.id.lewan_friend_freshnew_listrow_infosub).contains("700"));
		assertTrue(text(rows.getAdapter().getView(1, null, rows), R.id.lewan_friend_freshnew_listrow_infosub).contains("434"));
		assertFalse(news.footerView.getChildAt(0).hasOnClickListeners()); // one page: no 更多…
	}

	@Test
	public void myGamesAndAGamesDetail() throws Exception {
		loginAs("alice");
		FriendMyGameActivity games = Robolectric.buildActivity(FriendMyGameActivity.class).setup().get();
		ListView rows = SdkHost.list(games, R.id.lewan_friend_mygame_list, 1);
		assertEquals("史诗防御", text(rows.getAdapter().getView(0, null, rows), R.id.lewan_friend_mygame_lsitrow_gamename));
		rows.performItemClick(null, 0, 0);
		SdkHost.idleUntil(() -> shadowOf(games).peekNextStartedActivity() != null);
		FriendMyGameDetailActivity detail = SdkHost.next(games, FriendMyGameDetailActivity.class);
		// The content is read through the decor view and trimmed, so surrounding whitespace in the
		// shown text does not matter.
		assertEquals("塔防游戏：建造炮塔，守住城堡。", text(detail.getWindow().getDecorView(), R.id.lewan_friend_mygame_detail_content).trim());
		android.widget.Gallery pictures = (android.widget.Gallery) detail.findViewById(R.id.lewan_game_detail_gallery);
		assertFalse(pictures.getAdapter().isEmpty());
		// Clicking the first picture opens a dialog, which appears only after the looper is idled.
		pictures.performItemClick(pictures.getAdapter().getView(0, null, pictures), 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
