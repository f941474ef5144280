/*
 * Robolectric tests run the user screens of the SDK: login and logout, registration by form and by
 * SMS, password recovery, Weibo binding, a phone user's password confirmation and the profile
 * editor. They run against the PlatformServer from SdkHost. setUp only creates the game activity,
 * so each test chooses whether to initialize or log in. loginAs registers its name on every call,
 * unlike the existence-checking helper in the leaderboard tests. type fills an EditText, and toast
 * waits until the latest toast equals the expected text exactly.
 */
package cn.cymezo.leyun.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.SdkHost;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import platformserver.PlatformServer;

/** Log in, register, password, Weibo binding and the profile, against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

	private Activity game;
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		game = SdkHost.setUp("860000000000006");
		server = SdkHost.server;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * An exact match is required, so a different or later toast keeps the wait going.
	 */
	private static void toast(String expected) throws Exception {
		SdkHost.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void loginAs(String name) throws Exception {
		server.register(name, "secret1");
		SdkHost.initialize(game);
		LewanGame.userLogin(game, name, "secret1");
	}

	@Test
	public void logInOpensTheHomeAndIsSavedForTheNextAutoLogin() throws Exception {
		server.register("alice", "secret1");
		SdkHost.initialize(game);
		// An empty username is refused on the client. A wrong password brings back the message
		// stored in Constant.errorMsg under "2003".
		LewanGame.openLoginView();
		UserLoginActivity login = SdkHost.next(game, UserLoginActivity.class);
		login.findViewById(R.id.lewan_user_login_submit).performClick();
		toast("用户名不能为空！");
		type(login, R.id.lewan_user_login_username, "alice");
		type(login, R.id.lewan_user_login_password, "wrong");
		login.findViewById(R.id.lewan_user_login_submit).performClick();
		toast(Constant.errorMsg.get("2003"));

		type(login, R.id.lewan_user_login_password, "secret1");
		login.findViewById(R.id.lewan_user_login_submit).performClick();
		// Success logs the SDK in and starts the home from the login screen.
		toast("登录成功！");
		assertTrue(LewanGame.userIsLogin());
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(LewanIndexActivity.class.getName(), home.getComponent().getClassName());
		// Saved by the screen's own thread.
		SdkHost.idleUntil(() -> "alice".equals(login.getSharedPreferences("SDKLOGININFO", Context.MODE_PRIVATE).getString("username", null)));

		// Logging out ends the session on the server too.
		cn.cymezo.leyun.service.UserService.getInstance().logOut(login);
		assertFalse(LewanGame.userIsLogin());
		assertEquals("0", server.accountByName("alice").sessionkey);
	}

	@Test
	public void registerChecksItsRulesThenCreatesTheAccount() throws Exception {
		SdkHost.initialize(game);
		UserRegisterExplainActivity explain = Robolectric.buildActivity(UserRegisterExplainActivity.class).setup().get();
		explain.findViewById(R.id.lewan_user_register_explain_btn1).performClick();
		UserRegisterActivity register = SdkHost.next(explain, UserRegisterActivity.class);
		type(register, R.id.lewan_username, "bob");
		// A three-letter name fails the 4 to 16 character rule. A five-letter one passes, and the
		// form moves on to the password match check.
		register.findViewById(R.id.lewan_register_button).performClick();
		toast("请输入4--16位用户名");
		type(register, R.id.lewan_username, "bobby");
		type(register, R.id.lewan_phonenumber, "13800000000");
		type(register, R.id.lewan_password, "pass1");
		type(register, R.id.lewan_re_password, "pass2");
		register.findViewById(R.id.lewan_register_button).performClick();
		toast("两次输入密码不相同！");
		// The name is registered on the server first, so the form's name check passes locally and
		// the server refuses it with errorMsg "2012".
		server.register("taken", "x");
		type(register, R.id.lewan_username, "taken");
		type(register, R.id.lewan_re_password, "pass1");
		register.findViewById(R.id.lewan_register_button).performClick();
		toast(Constant.errorMsg.get("2012"));

		// With a free name and matching passwords the account is created, with the typed password
		// and phone number stored.
		type(register, R.id.lewan_username, "bobby");
		register.findViewById(R.id.lewan_register_button).performClick();
		toast("注册成功！");
		assertEquals("pass1", server.accountByName("bobby").password);
		assertEquals("13800000000", server.accountByName("bobby").mobile);
	}

	@Test
	public void registerBySmsSendsToTheGamesNumber() throws Exception {
		SdkHost.initialize(game);
		// The destination is set through the game API, and the SIM is marked ready before the
		// screen sends.
		LewanGame.setRegisterSinaTwitterNumber("10690000");
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		// Reached from the Weibo bind screen's 注册新浪微博 button.
		FriendBindSinaActivity bind = Robolectric.buildActivity(FriendBindSinaActivity.class).setup().get();
		bind.findViewById(R.id.lewan_friend_band_quickreg).performClick();
		UserRegisterSinaActivity sms = SdkHost.next(bind, UserRegisterSinaActivity.class);
		// One text to that number is sent, and the screen shows its sent-success layout.
		sms.findViewById(R.id.lewan_register_sina_button).performClick();
		assertEquals("10690000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("lewan", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(View.VISIBLE, sms.findViewById(R.id.lewan_sent_success_layout).getVisibility());
	}

	@Test
	public void forgotPasswordOffersSmsAndTheResetPage() {
		UserForgotPasswordActivity forgot = Robolectric.buildActivity(UserForgotPasswordActivity.class).setup().get();
		forgot.findViewById(R.id.lewan_forgotpassword_send).performClick();
		UserForgotPasswordTActivity bySms = SdkHost.next(forgot, UserForgotPasswordTActivity.class);
		bySms.findViewById(R.id.lewan_forgotpassword_send_t).performClick();
		// The SMS route opens a view intent, and the reset button opens the page at
		// Constant.SINA_FINDPWD_URL.
		assertEquals(Intent.ACTION_VIEW, shadowOf(bySms).getNextStartedActivity().getAction());
		forgot.findViewById(R.id.lewan_reset_password).performClick();
		assertEquals(Constant.SINA_FINDPWD_URL, shadowOf(forgot).getNextStartedActivity().getDataString());
	}

	@Test
	public void bindThenUnbindWeibo() throws Exception {
		loginAs("carol");
		FriendBindSinaActivity bind = Robolectric.buildActivity(FriendBindSinaActivity.class).setup().get();
		// Empty credentials are refused by toast. Valid ones set the server account's sina field
		// to "1".
		bind.findViewById(R.id.lewan_friend_band_submit).performClick();
		toast("用户名、密码不能为空");
		type(bind, R.id.lewan_friend_band_name, "carol@weibo");
		type(bind, R.id.lewan_friend_band_password, "pw");
		bind.findViewById(R.id.lewan_friend_band_submit).performClick();
		toast("绑定成功");
		assertEquals("1", server.accountByName("carol").sina);

		// A new bind screen opened while bound shows the unbind layout, and unbinding sets the
		// field back to "0".
		FriendBindSinaActivity unbind = Robolectric.buildActivity(FriendBindSinaActivity.class).setup().get();
		assertEquals(View.VISIBLE, unbind.findViewById(R.id.lewan_friend_bandsina_unband_bg).getVisibility());
		unbind.findViewById(R.id.lewan_friend_unband_submit).performClick();
		toast("解除绑定成功");
		assertEquals("0", server.accountByName("carol").sina);
	}

	@Test
	public void phoneUserConfirmsAPasswordAndBecomesANormalAccount() throws Exception {
		SdkHost.initialize(game);
		// No login is made here, yet initialize alone yields a user whose uid is read. openLewan
		// then starts the profile editor rather than the home.
		String uid = LewanGame.getLoginUserInfo().get("uid");
		LewanGame.openLewan(game);
		SdkHost.next(game, FriendMyModifyInfoActivity.class);
		FriendConfirmPasswordActivity confirm = Robolectric.buildActivity(FriendConfirmPasswordActivity.class).setup().get();
		type(confirm, R.id.lewan_password_confirm_nickname, "dave");
		type(confirm, R.id.lewan_password_confirm_password1, "pw1234");
		// Mismatched passwords are refused before anything is sent to the server.
		type(confirm, R.id.lewan_password_confirm_password2, "pw9999");
		confirm.findViewById(R.id.lewan_password_confirm_save).performClick();
		toast("两次密码不一致");
		type(confirm, R.id.lewan_password_confirm_password2, "pw1234");
		type(confirm, R.id.lewan_password_confirm_phone, "13800000001");
		confirm.findViewById(R.id.lewan_password_confirm_save).performClick();
		// The screen marks the user normal when the server's answer comes back.
		SdkHost.idleUntil(() -> "0".equals(CacheHoder.myUserEntity.getStatus()));
		// The new nickname and password are stored on the server for the same uid.
		assertEquals("dave", server.account(uid).name);
		assertEquals("pw1234", server.account(uid).password);
	}

	@Test
	public void profileChangesAreKeptByTheServerAndShownOnTheHome() throws Exception {
		loginAs("erin");
		// The editor starts with the logged-in name. Saving a new name and signature stores them
		// on the server under the new name and then opens the home showing that name.
		FriendMyModifyInfoActivity edit = Robolectric.buildActivity(FriendMyModifyInfoActivity.class).setup().get();
		assertEquals("erin", ((TextView) edit.findViewById(R.id.lewan_friend_mymodifyinfo_name)).getText().toString());
		type(edit, R.id.lewan_friend_mymodifyinfo_name, "erin2");
		type(edit, R.id.lewan_friend_mymodifyinfo_sign, "hello");
		edit.findViewById(R.id.lewan_friend_mymodifyinfo_save).performClick();
		toast("个人资料修改成功！");
		assertEquals("hello", server.accountByName("erin2").signature);
		LewanIndexActivity home = SdkHost.next(edit, LewanIndexActivity.class);
		assertEquals("erin2", ((TextView) home.findViewById(R.id.lewan_friend_common_name)).getText());
	}

	@Test
	@org.robolectric.annotation.Config(shadows = cn.cymezo.leyun.SandboxPackageManager.class)
	public void settingsEmbedTheProfileEditor() throws Exception {
		// The host's part for an embedded activity, as a phone's ActivityThread has it: a system context.
		loginAs("erin");
		// The ActivityThread's private system context field is set to the game's base context
		// before the settings screen is built.
		org.robolectric.util.ReflectionHelpers.setField(org.robolectric.RuntimeEnvironment.getActivityThread(), "mSystemContext", game.getBaseContext());
		FriendMySetupActivity setup = Robolectric.buildActivity(FriendMySetupActivity.class).setup().get();
		android.view.ViewGroup info = (android.view.ViewGroup) setup.findViewById(R.id.lewan_user_info_layout);
		// The embedded decor view is a root namespace of its own: look up from it.
		assertEquals("erin", ((TextView) info.getChildAt(0).findViewById(R.id.lewan_friend_mymodifyinfo_name)).getText().toString());
	}
}
