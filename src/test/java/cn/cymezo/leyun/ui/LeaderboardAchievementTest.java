/*
 * Robolectric tests reach the leaderboard and achievement screens through LewanGame calls, as a
 * game would. setUp only prepares the game activity and server. Each test logs in through loginAs,
 * which registers a name only when the server lacks it, so a test can switch between accounts.
 * Scores and unlocks are made either through the API as the logged-in player or directly on the
 * server, then rows are read back with rowText from adapter views built with no recycled view.
 */
package cn.cymezo.leyun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymezo.leyun.CommonData;
import cn.cymezo.leyun.R;
import cn.cymezo.leyun.SdkHost;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.AchievementEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

/** Leaderboards and achievements, opened through LewanGame as a game does. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardAchievementTest {

	private Activity game;
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		game = SdkHost.setUp("860000000000007");
		server = SdkHost.server;
	}

	/**
	 * The existence check makes repeated logins under the same name reuse the account, and
	 * SdkHost.initialize runs before every login.
	 */
	private void loginAs(String name) throws Exception {
		if (server.accountByName(name) == null) {
			server.register(name, "secret1");
		}
		SdkHost.initialize(game);
		LewanGame.userLogin(game, name, "secret1");
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Worked scores: the first account submits 500 and the second 300 to board "164". A third
	 * account is put on the server directly with 900 and a final argument of "3", never through
	 * the API.
	 */
	@Test
	public void boardsListAndOneBoardRanksPlayersWithMyOwnRank() throws Exception {
		loginAs("bob");
		LewanGame.submitScores(game, 500, "164", "score");
		loginAs("alice");
		LewanGame.submitScores(game, 300, "164", "score");
		server.putScore("164", server.register("ivan", "x").uid, "900", "3");

		LewanGame.loadLeaderBoards();
		LeaderboardActivity boards = SdkHost.next(game, LeaderboardActivity.class);
		final ListView list = (ListView) boards.findViewById(R.id.lewan_leaderBoard_all);
		// 2 + 1 is two boards plus one more adapter row. The first board is clicked and must start
		// the board screen with leaderboardID "164".
		SdkHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 + 1);
		assertEquals("总分榜", rowText(list, 0, R.id.lewan_leaderboardName));
		list.performItemClick(null, 0, 0);
		Intent board = shadowOf(boards).getNextStartedActivity();
		assertEquals("164", board.getStringExtra("leaderboardID"));

		// With false, the list starts with 500 and then 300, and the logged-in player's rank is 2,
		// so the directly seeded 900 is not ranked in this view.
		LewanGame.loadLeaderBoard("164", false);
		LeaderboardSubActivity android = SdkHost.next(game, LeaderboardSubActivity.class);
		final ListView rows = (ListView) android.findViewById(R.id.lewan_leaderBoardListId);
		SdkHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
		assertEquals("bob", rowText(rows, 0, R.id.lewan_leaderboard_user_name));
		assertEquals("alice", rowText(rows, 1, R.id.lewan_leaderboard_user_name));
		assertEquals("2", ((TextView) android.findViewById(R.id.lewan_myRankNum)).getText().toString());

		// With true, the 900 entry leads and the logged-in 300 drops to rank 3 (900, 500, 300).
		LewanGame.loadLeaderBoard("164", true);
		LeaderboardSubActivity all = SdkHost.next(game, LeaderboardSubActivity.class);
		final ListView allRows = (ListView) all.findViewById(R.id.lewan_leaderBoardListId);
		SdkHost.idleUntil(() -> allRows.getAdapter() != null && allRows.getAdapter().getCount() >= 3);
		assertEquals("ivan", rowText(allRows, 0, R.id.lewan_leaderboard_user_name));
		assertEquals("3", ((TextView) all.findViewById(R.id.lewan_myRankNum)).getText().toString());
	}

	@Test
	public void moreRowsOfABoardPageIn() throws Exception {
		loginAs("alice");
		// Seventeen extra players get scores 1000 down to 984, so p0 is highest and p16, at 984,
		// sorts last.
		for (int i = 0; i < 17; i++) {
			server.putScore("164", server.register("p" + i, "x").uid, String.valueOf(1000 - i), "2");
		}
		LewanGame.loadLeaderBoard("164", true);
		LeaderboardSubActivity board = SdkHost.next(game, LeaderboardSubActivity.class);
		final ListView rows = (ListView) board.findViewById(R.id.lewan_leaderBoardListId);
		// The first page shows 15 players plus one footer row, so 15 + 1.
		SdkHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 15 + 1);
		rows.getAdapter().getView(14, null, rows); // scrolled to the last row: the footer offers more
		// The footer's first child loads the next page. That brings in the remaining two players,
		// 17 + 1 rows in all, with p16 at position 16.
		board.footerView.getChildAt(0).performClick();
		SdkHost.idleUntil(() -> rows.getAdapter().getCount() == 17 + 1);
		assertEquals("p16", rowText(rows, 16, R.id.lewan_leaderboard_user_name));
	}

	@Test
	public void achievementsListUnlockedFirstAndTheDetailShowsWhoElseHasIt() throws Exception {
		// Both accounts unlock "435", and the mutual follows give the second account one friend in
		// each of the detail's two lists.
		loginAs("bob");
		LewanGame.unlockAchievement(game, "435");
		loginAs("alice");
		server.accountByName("alice").follows.add(server.accountByName("bob").uid);
		server.accountByName("bob").follows.add(server.accountByName("alice").uid);
		LewanGame.unlockAchievement(game, "435");
		LewanGame.loadAchievement();
		AchievementActivity list = SdkHost.next(game, AchievementActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.lewan_achievement_listview);
		SdkHost.idleUntil(() -> rows.getAdapter() != null);
		ListAdapter adapter = rows.getAdapter();
		// 21 achievements, one of them hidden while locked.
		assertEquals(20, adapter.getCount());
		// The unlocked "435" sorts to row 0, where the lock sign is hidden; row 1 is a locked
		// entry showing the sign.
		AchievementEntity first = (AchievementEntity) adapter.getItem(0);
		assertEquals("435", first.getAcid());
		View row = adapter.getView(0, null, rows);
		assertEquals(View.GONE, row.findViewById(R.id.lewan_achievement_islocked_sign).getVisibility());
		assertEquals(View.VISIBLE, adapter.getView(1, null, rows).findViewById(R.id.lewan_achievement_islocked_sign).getVisibility());

		rows.performItemClick(row, 0, 0);
		// The attention tab is chosen while the fans are still loading: each list gets its own rows.
		org.robolectric.android.controller.ActivityController<AchievementDetailActivity> opening = org.robolectric.Robolectric
				.buildActivity(AchievementDetailActivity.class, shadowOf(list).getNextStartedActivity()).create();
		// The tab is clicked after create but before start, so the loads that finish later must
		// still land in their own lists.
		opening.get().findViewById(R.id.lewan_achievement_tab_attention).performClick();
		AchievementDetailActivity detail = opening.start().resume().visible().get();
		final ListView friends = (ListView) detail.findViewById(R.id.lewan_achievement_attention_listview);
		final ListView fans = (ListView) detail.findViewById(R.id.lewan_achievement_friend_listview);
		// Each list is 1 + 1: the single other holder of "435" plus one extra row.
		SdkHost.idleUntil(() -> friends.getAdapter().getCount() == 1 + 1 && fans.getAdapter().getCount() == 1 + 1);
		assertEquals("bob", rowText(friends, 0, R.id.lewan_common_listrow_title));
		assertEquals("bob", rowText(fans, 0, R.id.lewan_common_listrow_title));

		// Sharing opens a prefilled share form. Sending it adds exactly one letter on the server
		// and shows the success toast.
		detail.findViewById(R.id.lewan_share_to_blog).performClick();
		SdkHost.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		LewanLeqiShareNewActivity share = SdkHost.next(detail, LewanLeqiShareNewActivity.class);
		assertTrue(((EditText) share.findViewById(R.id.lewan_share_content_new)).getText().toString().contains("小有成就"));
		share.findViewById(R.id.lewan_share_to_leqi_send).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.letters.size());

		// The Weibo share a game opens: refused while Weibo is not bound, then sent on a second try.
		AchievementShareToSinaActivity toWeibo = org.robolectric.Robolectric.buildActivity(AchievementShareToSinaActivity.class,
				new Intent(game, AchievementShareToSinaActivity.class).putExtra("ach_id", "435")).setup().get();
		((TextView) toWeibo.findViewById(R.id.lewan_achieve_sharecontent)).setText("我也解锁了");
		// While the client's cached user is not Weibo-bound, the button only shows a prompt. After
		// the flag is set, a second click succeeds and finishes the activity.
		toWeibo.findViewById(R.id.lewan_achieve_shareToSina_button).performClick();
		SdkHost.idleUntil(() -> "提示：绑定新浪微薄后才能分享".equals(ShadowToast.getTextOfLatestToast()));
		cn.cymezo.leyun.cache.CacheHoder.myUserEntity.setSinamicroblogging("1");
		toWeibo.findViewById(R.id.lewan_achieve_shareToSina_button).performClick();
		SdkHost.idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(toWeibo.isFinishing());

		// A detail opened for an achievement the game does not list refuses to share it.
		AchievementDetailActivity unknown = org.robolectric.Robolectric.buildActivity(AchievementDetailActivity.class,
				new Intent(game, AchievementDetailActivity.class).putExtra("ach_id", "999")).setup().get();
		// "999" is not in the listed achievements, so sharing is refused by toast and nothing else
		// opens.
		unknown.findViewById(R.id.lewan_share_to_blog).performClick();
		assertEquals("该成就尚未解锁，不能分享！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGameWithoutAchievementsShowsAnEmptyList() throws Exception {
		// The server's private Properties field is read by reflection so that the achievement list
		// can be emptied for this test only.
		java.util.Properties data = org.robolectric.util.ReflectionHelpers.getField(server, "data");
		String listed = data.getProperty("achievements");
		data.setProperty("achievements", "");
		try {
			loginAs("alice");
			LewanGame.loadAchievement();
			AchievementActivity list = SdkHost.next(game, AchievementActivity.class);
			SdkHost.idleUntil(() -> list.findViewById(R.id.lewan_search_no_data_textview).getVisibility() == View.VISIBLE);
		} finally {
			// Restored in finally so that the listing is back even when the wait above fails.
			data.setProperty("achievements", listed);
		}
	}

	@Test
	public void achievementsNeedALoginAndLeaderboardsANetwork() throws Exception {
		server.register("alice", "secret1");
		SdkHost.initialize(game);
		SystemCache.userIsLogin = false;
		LewanGame.loadAchievement();
		assertEquals(CommonData.Login, ShadowToast.getTextOfLatestToast());
		SystemCache.NetworkisAvailable = 0;
		LewanGame.loadLeaderBoards();
		assertEquals(game.getString(R.string.lewan_network_exception), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}
}
