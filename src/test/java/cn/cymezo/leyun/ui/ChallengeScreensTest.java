/*
 * Tests the challenge screens with three registered accounts. The ChallengeExecutor does not start
 * a game; it records each challenge id the SDK asks to begin. loginAs re-initialises the SDK
 * before each login, so one test can post scores as bob and carol and then act as alice, who
 * follows them on the server. Screens are reached through LewanGame's open calls and SdkHost.next.
 * Outcomes are read from the begun list and from the server's dares, credit and letters.
 */
package cn.cymezo.leyun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymezo.leyun.CommonData;
import cn.cymezo.leyun.R;
import cn.cymezo.leyun.SdkHost;
import cn.cymezo.leyun.api.ChallengeExecutor;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.cache.SystemCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import platformserver.PlatformServer;

/** Challenges: the rule list, the setup against friends with backups, the history and the share. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeScreensTest {

	private Activity game;
	private PlatformServer server;
	/**
	 * Holds each drid passed to beginChallenge. It is an instance field, so every test starts with
	 * an empty list.
	 */
	private final List<String> begun = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		game = SdkHost.setUp("860000000000008");
		server = SdkHost.server;
		for (String name : new String[] { "alice", "bob", "carol" }) {
			server.register(name, "secret1");
		}
		LewanGame.setChallengeExecutor(new ChallengeExecutor() {
			public void beginChallenge(Context context, String drid) {
				begun.add(drid);
			}
		});
	}

	/**
	 * Initialising again before every login is what lets one test switch between users.
	 */
	private void loginAs(String name) throws Exception {
		SdkHost.initialize(game);
		LewanGame.userLogin(game, name, "secret1");
	}

	@Test
	public void rulesAreListedWhenLoggedInAndTheLoginMessageOtherwise() throws Exception {
		SdkHost.initialize(game);
		// The login flag is cleared after initialize, so openChallenge takes the logged-out path
		// and only shows a toast.
		SystemCache.userIsLogin = false;
		LewanGame.openChallenge();
		assertEquals(CommonData.Login_challenge, ShadowToast.getTextOfLatestToast());

		loginAs("alice");
		LewanGame.openChallenge();
		ChallengeModeListActivity rules = SdkHost.next(game, ChallengeModeListActivity.class);
		final ListView list = (ListView) rules.findViewById(R.id.lewan_challenge_list);
		SdkHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals("高分挑战", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.lewan_leaderboardName)).getText());
		list.performItemClick(null, 0, 0);
		SdkHost.idleUntil(() -> shadowOf(rules).peekNextStartedActivity() != null);
		// The first rule's challengeID is "1", the same rule id the next test posts its scores
		// under.
		assertEquals("1", shadowOf(rules).getNextStartedActivity().getStringExtra("challengeID"));
	}

	@Test
	public void challengeTwoFriendsThenTheHistoryCountsTheResults() throws Exception {
		loginAs("bob");
		// Bob scores 100 and carol scores 900 under rule 1. Alice's later 500 therefore beats one
		// and loses to the other.
		LewanGame.updateUserChallengeScore(game, "1", "100", "100分");
		loginAs("carol");
		LewanGame.updateUserChallengeScore(game, "1", "900", "900分");
		loginAs("alice");
		server.accountByName("alice").follows.add(server.accountByName("bob").uid);
		server.accountByName("alice").follows.add(server.accountByName("carol").uid);
		LewanGame.openChallenge();
		ChallengeModeListActivity rules = SdkHost.next(game, ChallengeModeListActivity.class);
		final ListView ruleList = (ListView) rules.findViewById(R.id.lewan_challenge_list);
		SdkHost.idleUntil(() -> ruleList.getAdapter() != null && ruleList.getAdapter().getCount() > 0);
		ruleList.performItemClick(null, 0, 0);
		SdkHost.idleUntil(() -> shadowOf(rules).peekNextStartedActivity() != null);
		ChallengeSetupActivity setup = SdkHost.next(rules, ChallengeSetupActivity.class);

		setup.findViewById(R.id.lewan_challenge_setup_tab2).performClick();
		final ListView friends = (ListView) setup.findViewById(R.id.lewan_challenge_setup_list2);
		// The count is 2 + 1: bob and carol plus the footer row, so both friend rows exist before
		// their checkboxes are clicked.
		SdkHost.idleUntil(() -> friends.getAdapter() != null && friends.getAdapter().getCount() >= 2 + 1);
		for (int i = 0; i < 2; i++) {
			friends.getAdapter().getView(i, null, friends).findViewById(R.id.lewan_challenge_setup_selected).performClick();
		}
		((EditText) setup.findViewById(R.id.lewan_challenge_setup_wager)).setText("10");
		setup.findViewById(R.id.lewan_challenge_setup_startChal).performClick();
		// Starting the challenge calls the executor once with the rule's id, "1".
		SdkHost.idleUntil(() -> begun.size() == 1);
		assertEquals("1", begun.get(0));

		LewanGame.submitChallengeScore(setup, 500);
		// The server holds one dare per chosen friend, so two. Alice's credit is then expected to
		// be 100.
		SdkHost.idleUntil(() -> server.accountByName("alice").dares.size() == 2);
		assertEquals(100, server.accountByName("alice").credit);

		ChallengeHistoryActivity history = Robolectric.buildActivity(ChallengeHistoryActivity.class).setup().get();
		final ListView rows = (ListView) history.findViewById(R.id.lewan_challenge_history_list);
		SdkHost.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
		// The win and loss labels end with a space, so 500 against 100 and 900 shows as "1 " in
		// each.
		assertEquals("1 ", ((TextView) history.findViewById(R.id.lewan_challenge_user_win)).getText().toString());
		assertEquals("1 ", ((TextView) history.findViewById(R.id.lewan_challenge_user_lose)).getText().toString());
	}

	@Test
	public void aChallengeResultIsShared() throws Exception {
		loginAs("alice");
		LewanGame.openChallengeShare();
		ChallengeShareActivity share = SdkHost.next(game, ChallengeShareActivity.class);
		((EditText) share.findViewById(R.id.lewan_share_challenge_content)).setText(" ");
		share.findViewById(R.id.lewan_share_challenge_btn).performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) share.findViewById(R.id.lewan_share_challenge_content)).setText("我赢了");
		share.findViewById(R.id.lewan_share_challenge_btn).performClick();
		SdkHost.idleUntil(() -> "站内发布成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The fourth field of the first letter carries the shared text.
		assertTrue(server.letters.get(0)[3].contains("我赢了"));
	}
}
