/*
 * Collects a nickname, gender, a password typed twice, a phone number and a signature, and sends
 * them through UserService.userImeitoNormal. The save button first calls checkInfo(), which
 * validates the inputs and copies the trimmed values into the str_ fields. A worker thread then
 * sends those fields and posts code 1 (success) or 2 (failure) to handler. On success, handler
 * saves the credentials to preferences and the SD card, updates the cached user's name and status,
 * and closes the screen. initData() reads CacheHoder.myUserEntity, so that entity must be set
 * before this screen opens.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.UserService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class FriendConfirmPasswordActivity extends LewanIndexBaseActivity
{

	/**
	 * Defaults to "1", the same value set by tapping sex_women; tapping sex_man sets "2".
	 */
	private String			str_sex				= "1";
	private String			str_name;
	private String			str_password1;
	private String			str_password2;
	private String			str_final_password;
	private String			str_phone;
	private String			str_sign;
	private Button			btn_save;
	private EditText		name;
	private EditText		password1;
	private EditText		password2;
	private EditText		phone;
	private EditText		sign;
	private TextView		sex_man;
	private TextView		sex_women;
	/**
	 * Runs on the main thread. The Intent is built for every message but only code 0 uses it.
	 */
	public Handler			handler				= new Handler()
												{
													public void handleMessage(
															Message msg)
													{
														Intent in = new Intent();

														switch (msg.what)
														{
														case 0:

															in
																	.setClass(
																			FriendConfirmPasswordActivity.this
																					.getBaseContext(),
																			Friend_showDetailFriendInfo_Activity.class);
															startActivity(in);
															break;
														case 1:
															// Reads str_name and str_final_password, which
															// checkInfo() filled in before the request started.
															WriteRegisterInfo();
															AppUtils
																	.showMsg(
																			FriendConfirmPasswordActivity.this,
																			msg.obj
																					+ "");
															// The cached user entity is updated here, so other
															// screens see the new name and a status of "0"
															// without reloading.
															CacheHoder.myUserEntity
																	.setName(str_name);
															CacheHoder.myUserEntity
																	.setStatus(0
																			+ "");
															finish();
															break;
														case 2:
															// Undoes the disable from the click handler so the
															// user can retry. On success the screen closes
															// instead.
															btn_save
																	.setClickable(true);
															AppUtils
																	.showMsg(
																			FriendConfirmPasswordActivity.this,
																			msg.obj
																					+ "");
															break;
														default:
															break;
														}
													};
												};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setCommonContentView();
		addChildView(R.layout.lewan_password_confirm);
		commonBase.setListTitleValue("设置");
		commonBase.setFooterDefaultImage(2);

		// 关联元素
		findView();
		// 设置监听
		setListener();
		// 初始化值
		initData();

	}

	public void findView()
	{
		name = (EditText) this
				.findViewById(R.id.lewan_password_confirm_nickname);
		sex_man = (TextView) this
				.findViewById(R.id.lewan_password_confirm_sex_man);
		sex_women = (TextView) this
				.findViewById(R.id.lewan_password_confirm_sex_women);
		phone = (EditText) this.findViewById(R.id.lewan_password_confirm_phone);
		sign = (EditText) this.findViewById(R.id.lewan_password_confirm_sign);
		password1 = (EditText) this
				.findViewById(R.id.lewan_password_confirm_password1);
		password2 = (EditText) this
				.findViewById(R.id.lewan_password_confirm_password2);
		btn_save = (Button) this.findViewById(R.id.lewan_password_confirm_save);
	}

	public void setListener()
	{

		// 提交信息
		btn_save.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String result = checkInfo();
				if (result == null)
				{
					// Blocks repeat taps while the request is in flight.
					btn_save.setClickable(false);
					new Thread(new Runnable()
					{
						public void run()
						{
							// "success" stays only if no exception is caught. An exception with a
							// null message gives the text "原因：null", and code 2 is still sent
							// because null does not equal "success".
							String error = "success";
							try
							{
								UserService.getInstance().userImeitoNormal(
										FriendConfirmPasswordActivity.this,
										str_name, str_sex, str_sign,
										str_final_password, str_phone);

							}
							catch (LeyunException e)
							{
								error = e.getMessage();
							}
							catch (LeyunHttpAPIException e)
							{
								error = e.getMessage();
							}
							catch (HttpTimeOutException e)
							{
								error = "网络连接超时";
							}
							catch (XmlPullParserException e)
							{
								error = "数据解析错误";
							}
							catch (IOException e)
							{
								error = e.getMessage();
							}
							catch (IllegalAccessException e)
							{
								error = e.getMessage();
							}
							catch (InstantiationException e)
							{
								error = e.getMessage();
							}
							// obtainMessage() takes a pooled Message already aimed at handler.
							Message msg = handler.obtainMessage();
							if ("success".equals(error))
							{
								msg.what = 1;
								msg.obj = "确认密码成功！";
							}
							else
							{
								msg.what = 2;
								msg.obj = "确认密码成功失败！\n" + "原因：" + error;
							}

							handler.sendMessage(msg);
						}
					}).start();
				}
				else
				{
					AppUtils
							.showMsg(FriendConfirmPasswordActivity.this, result);
				}

			}
		});

		// 男女切换
		sex_women.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				str_sex = "1";
				sex_man.setBackgroundResource(0);
				sex_women
						.setBackgroundResource(R.drawable.lewan_friend_gender_right_focus);
			}
		});
		sex_man.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				str_sex = "2";
				sex_man
						.setBackgroundResource(R.drawable.lewan_friend_gender_left_focus);
				sex_women.setBackgroundResource(0);
			}
		});

	}

	public String checkInfo()
	{
		// Returns null when every check passes; otherwise it returns the first failing check's
		// message. The order is nickname, password, confirmation, then phone. Later fields are
		// read only if the earlier checks pass.
		String result = null;

		str_name = name.getText().toString().trim();

		// toString() never yields null, so the length test decides. For example, "   " trims to ""
		// and gives "请输入昵称".
		if (str_name == null || str_name.length() <= 0)
		{
			result = "请输入昵称";
		}
		else
		{
			str_password1 = password1.getText().toString().trim();
			if (str_password1 == null || str_password1.length() <= 0)
			{
				result = "请输入密码";
			}
			else
			{
				str_password2 = password2.getText().toString().trim();
				// An empty confirmation and a mismatch both give the same message.
				if (str_password2 == null || str_password2.length() <= 0
						|| !str_password2.equals(str_password1))
				{
					result = "两次密码不一致";
				}
				else
				{
					str_final_password = str_password2;
					str_phone = phone.getText().toString().trim();
					// Only the length is checked, and only as a lower bound. "12345678901" passes,
					// and so does a 12-character or non-digit string.
					if (str_phone == null || str_phone.length() < 11)
					{
						result = "请确认手机号为11位";
					}
					else
					{
						// The signature is optional and may be empty.
						str_sign = sign.getText().toString().trim();
					}
				}
			}
		}

		return result;
	}

	public void initData()
	{
		name.setText(CacheHoder.myUserEntity.getName());
	}

	public void WriteRegisterInfo()
	{
		// commit() writes synchronously, so these values are stored before finish() runs in
		// handler. The usertype is "1" and the logintype is "2".
		SharedPreferences settings = getSharedPreferences("SDKLOGININFO", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("username", str_name);
		editor.putString("password", str_final_password);
		editor.putString("usertype", String.valueOf(1));
		editor.putString("logintype", String
				.valueOf(2));

		// 提交
		editor.commit();

		// Writes the same credentials to the SD card. Note the argument order: login type "2"
		// comes before user type "1", the reverse of the preference writes above.
		AppUtils.saveLoginUserInfoToSDCard(str_name, str_final_password,
				String.valueOf(2),// 乐玩登录
				String.valueOf(1));// 普通用户
	}

}
