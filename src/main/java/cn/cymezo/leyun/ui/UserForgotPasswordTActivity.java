/*
 * Password recovery screen whose single button opens the system SMS composer with an empty body.
 * It also has a public handler that turns message codes into toasts, closing the screen after a
 * success code.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.utils.AppUtils;

/**
 * 找回密码Activity
 */
public class UserForgotPasswordTActivity extends LewanIndexBaseActivity {

	private Button reSetPasswordSend;// 找回密码按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_user_forgot_password_t);
		commonBase.setListTitleValue("找回密码");
		// init must precede setListener, which attaches the click listener to the button init
		// finds.
		init();
		setListener();
	}

	/**
	 * 初始化
	 */
	private void init() {
		reSetPasswordSend = (Button) findViewById(R.id.lewan_forgotpassword_send_t);
	}

	/**
	 * 事件监听
	 */
	private void setListener() {
		reSetPasswordSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				send();
			}
		});
	}

	/**
	 * 打开短信编辑界面
	 */
	private void send() {
		Intent it = new Intent(Intent.ACTION_VIEW);
		// The composer opens with no prefilled text.
		it.putExtra("sms_body", "");
		it.setType("vnd.android-dir/mms-sms");
		startActivity(it);
	}

	/**
	 * Code 0 shows a failure toast, 1 a success toast and then finishes, 110 shows msg.obj; other
	 * codes are ignored.
	 */
	public Handler reSerPasswordHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AppUtils.showMsg(UserForgotPasswordTActivity.this, "发送失败！");
				break;
			case 1:
				AppUtils.showMsg(UserForgotPasswordTActivity.this, "发送成功！");
				finish();
				break;
			case 110:
				AppUtils.showMsg(UserForgotPasswordTActivity.this, msg.obj
						+ "");
				break;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// A set AndroidCache.EXIT flag closes this screen when it is resumed.
		if (AndroidCache.EXIT) {
			finish();
		}
	}
}
