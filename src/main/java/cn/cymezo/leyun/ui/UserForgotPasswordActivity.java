/*
 * Password recovery screen: once the shared layout, footer and title are set, one button opens the
 * SMS recovery activity and the other opens an external reset web page through ACTION_VIEW.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.Constant;

/**
 * 找回密码: by SMS (the SMS screen) or, for a Weibo account, on Weibo's reset page.
 */
public class UserForgotPasswordActivity extends LewanIndexBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_forgot_password);
		commonBase.setFooterDefaultImage(2);
		commonBase.setListTitleValue("找回密码");
		// The buttons are looked up after addChildView, since findViewById only finds them once
		// that layout has been added.
		findViewById(R.id.lewan_forgotpassword_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(UserForgotPasswordActivity.this, UserForgotPasswordTActivity.class));
			}
		});
		findViewById(R.id.lewan_reset_password).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_VIEW with a web URI leaves the page to whichever browser the system
				// picks, and this activity stays beneath it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.SINA_FINDPWD_URL)));
			}
		});
	}
}
