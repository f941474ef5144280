/*
 * Registration choice screen: open wires each of its two buttons to start a different registration
 * activity.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.cymezo.leyun.R;

/**
 * 注册说明: explains the two ways to register, by name and password or by SMS.
 */
public class UserRegisterExplainActivity extends LewanIndexBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_user_register_explain);
		commonBase.setFooterDefaultImage(2);
		commonBase.setListTitleValue("注册");
		open(R.id.lewan_user_register_explain_btn1, UserRegisterActivity.class);
		open(R.id.lewan_user_register_explain_btn2, UserRegisterSinaActivity.class);
	}

	/**
	 * Binds a click on the view with buttonId to starting the given activity class; screen is
	 * final so the anonymous listener can capture it, and the view must exist in the added layout.
	 */
	private void open(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(UserRegisterExplainActivity.this, screen));
			}
		});
	}
}
