/*
 * Tests the club screen, its review form, a recommended game's detail and the players list against
 * the platform server. Before each test, alice and bob are registered and the SDK is initialised;
 * bob logs in first and then alice, who stays logged in. The club screen loads several lists
 * behind tabs, and each tab's list is awaited with SdkHost.list. Paging is checked through the
 * screen's footer views: a footer row offers more only when a full page was loaded. Reviews
 * written by the form are read back from server.reviews and then from a newly built club screen.
 */
package cn.cymezo.leyun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.SdkHost;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.utils.StarsList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

/** The game club, its reviews, a recommended game's detail and the players list. */
@RunWith(RobolectricTestRunner.class)
public class ClubScreensTest {

	private Activity game;
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		game = SdkHost.setUp("860000000000011");
		server = SdkHost.server;
		server.register("alice", "secret1");
		server.register("bob", "secret1");
		SdkHost.initialize(game);
		// Bob logs in before alice, so both have logged in here; the players test later finds
		// alice at row 0 and bob at row 1.
		LewanGame.userLogin(game, "bob", "secret1");
		LewanGame.userLogin(game, "alice", "secret1");
	}

	@Test
	public void clubShowsItsInfoDynamicsAndStrategies() throws Exception {
		ClubActivity club = Robolectric.buildActivity(ClubActivity.class).setup().get();
		// The club's name is awaited because the star rating shown beside it, 3 here, is set by
		// the same load.
		SdkHost.idleUntil(() -> "史诗防御".equals(((TextView) club.findViewById(R.id.lewan_club_myname)).getText().toString()));
		assertEquals(3, ((StarsList) club.findViewById(R.id.lewan_club_stars)).getStar_selected());
		club.findViewById(R.id.lewan_club_tab_dynamic).performClick();
		ListView dynamics = SdkHost.list(club, R.id.lewan_club_list2, 2);
		assertEquals("新版本上线：新增三张地图",
				((TextView) dynamics.getAdapter().getView(0, null, dynamics).findViewById(R.id.lewan_reivew_name)).getText());
		club.findViewById(R.id.lewan_club_tab_players).performClick();
		ListView strategies = SdkHost.list(club, R.id.lewan_club_list3, 2);
		// Asking for the last row of a page makes the footer decide whether to offer more. With
		// only two entries, it gets no click listener.
		strategies.getAdapter().getView(1, null, strategies); // the last of one page: no 更多…
		assertFalse(club.footerView3.getChildAt(0).hasOnClickListeners());
		strategies.performItemClick(null, 0, 0);
		// A strategy row opens through a view intent rather than an SDK screen.
		assertEquals(Intent.ACTION_VIEW, shadowOf(club).getNextStartedActivity().getAction());
	}

	@Test
	public void aFourStarReviewComesFirstAndMovesTheAverage() throws Exception {
		ClubActivity club = Robolectric.buildActivity(ClubActivity.class).setup().get();
		SdkHost.idleUntil(() -> "史诗防御".equals(((TextView) club.findViewById(R.id.lewan_club_myname)).getText().toString()));
		club.findViewById(R.id.lewan_club_honor).performClick();
		ClubReviewActivity review = SdkHost.next(club, ClubReviewActivity.class);
		((EditText) review.findViewById(R.id.lewan_club_setreview)).setText("很好玩");
		review.findViewById(R.id.lewan_club_send).performClick();
		// With no stars chosen, sending is refused first, even though text was entered.
		assertEquals("请评星级！", ShadowToast.getTextOfLatestToast());
		StarsList stars = (StarsList) review.findViewById(R.id.lewan_club_stars);
		long t = SystemClock.uptimeMillis();
		// A touch at 70% of the widget's width is expected to select 4 stars, the value the server
		// records below.
		stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() * 7 / 10f, 1, 0));
		((EditText) review.findViewById(R.id.lewan_club_setreview)).setText("");
		review.findViewById(R.id.lewan_club_send).performClick();
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		((EditText) review.findViewById(R.id.lewan_club_setreview)).setText("很好玩");
		review.findViewById(R.id.lewan_club_send).performClick();
		// The newest review sits at index 0 of server.reviews, and its fourth field is the star
		// count.
		assertEquals("4", server.reviews.get(0)[3]);

		ClubActivity again = Robolectric.buildActivity(ClubActivity.class).setup().get();
		ListView reviews = SdkHost.list(again, R.id.lewan_club_list1, 1);
		assertEquals("很好玩", ((TextView) reviews.getAdapter().getView(0, null, reviews).findViewById(R.id.lewan_review_content)).getText());
		// A newly built club screen shows this review first and an average of 4 instead of the
		// earlier 3.
		assertEquals(4, ((StarsList) again.findViewById(R.id.lewan_club_stars)).getStar_selected());
	}

	@Test
	public void reviewsPageInOnMore() throws Exception {
		// Each review is inserted at the front, so 评论16 ends first and 评论0 last, at index 16.
		for (int i = 0; i < 17; i++) {
			server.reviews.add(0, new String[] { server.accountByName("bob").uid, "bob", "评论" + i, "3", "2012-03-01 10:00:00", "2" });
		}
		ClubActivity club = Robolectric.buildActivity(ClubActivity.class).setup().get();
		// The first load is expected to be a page of 15 plus the footer row, leaving two reviews
		// for the second page.
		ListView reviews = SdkHost.list(club, R.id.lewan_club_list1, 15 + 1);
		// Building row 14, the last of the page, is what makes the footer take its click for more.
		reviews.getAdapter().getView(14, null, reviews); // scrolled to the last row: the footer offers more
		club.footerView1.getChildAt(0).performClick();
		// After the second page the count is 17 reviews plus the footer.
		SdkHost.list(club, R.id.lewan_club_list1, 17 + 1);
		// Index 16 is 评论0, the first one added and, after the front insertions, the last.
		assertEquals("评论0", ((TextView) reviews.getAdapter().getView(16, null, reviews).findViewById(R.id.lewan_review_content)).getText());
	}

	@Test
	public void recommendedGameDetailShowsItAndItsDownload() throws Exception {
		// The game id is passed as an int extra; the server's recommended game 5 supplies the name
		// and 4 stars asserted below.
		Intent open = new Intent(game, RecommendedDetailActivity.class).putExtra("recommended_gameId", 5);
		RecommendedDetailActivity detail = Robolectric.buildActivity(RecommendedDetailActivity.class, open).setup().get();
		assertEquals("推荐游戏5", ((TextView) detail.findViewById(R.id.lewan_friend_mygame_gamename)).getText().toString());
		assertEquals(4, ((StarsList) detail.findViewById(R.id.lewan_gamedetail_stars)).getStar_selected());
		detail.findViewById(R.id.lewan_friend_mygame_detail_down_button).performClick();
		// The download button starts an intent whose data is the game's download URL.
		assertEquals("http://games.example/rec5.apk", shadowOf(detail).getNextStartedActivity().getDataString());
	}

	@Test
	public void playersListsWhoPlaysAndOpensTheirDetail() throws Exception {
		PlayerActivity players = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		ListView all = SdkHost.list(players, R.id.lewan_player_list1, 2);
		assertEquals("alice", ((TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.lewan_reivew_name)).getText());
		// Row 1 is bob, so the detail intent carries his uid as friendID.
		all.performItemClick(null, 1, 0);
		SdkHost.idleUntil(() -> shadowOf(players).peekNextStartedActivity() != null);
		Intent detail = shadowOf(players).getNextStartedActivity();
		assertEquals(Friend_showDetailFriendInfo_Activity.class.getName(), detail.getComponent().getClassName());
		assertEquals(server.accountByName("bob").uid, detail.getStringExtra("friendID"));
	}
}
