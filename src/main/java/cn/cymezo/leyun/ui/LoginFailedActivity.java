/*
 * Shows the screen for a failed login, with register, login and browse buttons that each open
 * another screen. onCreate builds the common frame and then looks up the buttons before attaching
 * listeners. A single listener class, picked by an integer code, routes each click to its screen.
 * onResume closes the activity when the shared exit flag is set and registers it as the current
 * game context.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.service.AppService;
import cn.cymezo.leyun.utils.AppUtils;

/**
 * 登录失败时的界面
 */

public class LoginFailedActivity extends LewanIndexBaseActivity {

	// 注册、登录、随便看看
	private Button now_register_button, login_button, look_button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The common frame is set up first, then this screen's layout is added into it, and then
		// commonBase builds the head and footer.
		setCommonContentView();
		addChildView(R.layout.lewan_userlogin_failed);
		commonBase.initHead();
		commonBase.initFooter();
		commonBase.setListTitleValue("乐玩SDK");
		commonBase.setFooterDefaultImage(2);
		commonBase.setBackButtonValue(false);
		// initLoginFailed must run before clickLoginFailed, because clickLoginFailed calls
		// setOnClickListener on the button fields that initLoginFailed fills; in the other order
		// these calls throw NullPointerException.
		initLoginFailed();
		clickLoginFailed();
	}

	private void initLoginFailed() {
		// A second LewanCommonBase for this activity builds the head again; it is separate from
		// the inherited commonBase and is not kept.
		LewanCommonBase lbBase = new LewanCommonBase(LoginFailedActivity.this);
		lbBase.initHead();
		now_register_button = (Button) findViewById(R.id.lewan_button_register);
		login_button = (Button) findViewById(R.id.lewan_button_login);
		look_button = (Button) findViewById(R.id.lewan_button_look);
	}

	private void clickLoginFailed() {

		// Codes 1, 2 and 3 pick the register-explanation, login and index screens in
		// ClickListener.onClick.
		now_register_button.setOnClickListener(new ClickListener(1));
		login_button.setOnClickListener(new ClickListener(2));
		look_button.setOnClickListener(new ClickListener(3));


	}

	/**
	 * 按钮事件监听器，用于联接各界面
	 * 
	 */

	private class ClickListener implements View.OnClickListener {
		/**
		 * 1=注册，2=登录，3=首页，4=成就，5=挑战记录，6=排行榜
		 * 
		 */
		int state = 0;

		/**
		 * The code chooses the branch in onClick; a value outside 1 to 6 matches no case, so the
		 * click does nothing.
		 */
		public ClickListener(int state) {
			this.state = state;
		}

		public void onClick(View v) {
			Intent intent;
			switch (state) {
			case 1:
				intent = new Intent(LoginFailedActivity.this,
						UserRegisterExplainActivity.class);
				startActivity(intent);
				// Only the register branch submits a statistic, with code 1, after the screen has
				// been started.
				AppService.submitStatistics(LoginFailedActivity.this, 1);
				break;
			case 2:
				intent = new Intent(LoginFailedActivity.this,
						UserLoginActivity.class);
				startActivity(intent);
				break;
			case 3:
				intent = new Intent(LoginFailedActivity.this,
						LewanIndexActivity.class);
				startActivity(intent);
				break;

			case 4:
				// Cases 4 and 5 open their screen only when SystemCache.userIsLogin is true and
				// otherwise show a message; case 6 opens the leaderboard without that check.
				if (SystemCache.userIsLogin) {
					Intent in = new Intent();
					in.setClass(LoginFailedActivity.this,
							AchievementActivity.class);
					startActivity(in);
				} else {
					AppUtils.showMsg(LoginFailedActivity.this, "请登录后再访问");
				}
				break;
			case 5:
				if (SystemCache.userIsLogin) {
					Intent in = new Intent();
					in.setClass(LoginFailedActivity.this,
							ChallengeHistoryActivity.class);
					startActivity(in);
				} else {
					AppUtils.showMsg(LoginFailedActivity.this, "请登录后再访问");
				}
				break;
			case 6:

				Intent in = new Intent();
				in.setClass(LoginFailedActivity.this,
						LeaderboardActivity.class);
				startActivity(in);

				break;

			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// finish() does not return early, so the context below is still set on a resume that
		// closes the activity.
		if (AndroidCache.EXIT) {
			finish();
		}
		try {
			// The game context is reset on each resume so that it points at the activity now in
			// front; a LeyunException here is only printed.
			LewanGame.setContext(this);
		} catch (LeyunException e) {
			e.printStackTrace();
		}
	}
}
