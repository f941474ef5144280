/*
 * Offers three paths: registration by SMS, a direct login form, and a button that opens the manual
 * UserRegisterActivity. onCreate reads the SIM state once into simStateDisplay and then wires the
 * buttons. The SMS button needs a ready SIM; it sends "lewan" to
 * CacheHoder.registerSinaTwitterNumber, stores the device's own number as credentials on one
 * thread, and on another waits 30 seconds and calls autoLogin. If autoLogin fails, handler_sina
 * switches to the failure panel. The login button calls userLogin directly inside the click
 * handler and shows any exception message.
 */
package cn.cymezo.leyun.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AccountService;
import cn.cymezo.leyun.service.AndroidLeyunGameService;
import cn.cymezo.leyun.service.AppService;
import cn.cymezo.leyun.service.UserService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 短信注册新浪微博窗口
 * 
 */
public class UserRegisterSinaActivity extends LewanIndexBaseActivity {

	/** 短信发送画面 */
	private FrameLayout sent_framelayout;
	/** 发送成功画面 */
	private FrameLayout sent_sucess_framelayout;
	/** 自动登录失败画面 */
	private FrameLayout sent_failed_framelayout;
	/** 短信发送按钮 */
	private Button sent_sina_button;
	/** 邮箱注册按钮 */
	private Button sent_mail_sina_button;
	/** 提示信息 */
	private LinearLayout tips_textview;

	/** 用户名输入框 */
	private EditText sina_login_username_edittext;
	/** 密码输入框 */
	private EditText sina_login_password_edittext;
	/** 登录按钮 */
	private Button sent_login_sina_button;

	/**
	 * Set in isSimExist during onCreate; getSimState depends on it, so isSimExist must run first.
	 */
	private TelephonyManager mTelephonyManager;
	// 显示SIM状态
	private String simStateDisplay = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置Layout
		setCommonContentView();
		// 添加子布局
		addChildView(R.layout.lewan_user_register_sina);

		// Runs before the buttons are wired, so mTelephonyManager is set before any click can
		// reach getSimState.
		isSimExist();// 判断SIM是否存在
		initRegisterFailed();		
	}

	/**
	 * 初始化注册布局组件
	 */
	private void initRegisterFailed() {
		commonBase.init();
		// 设置Activity的标题
		commonBase.setListTitleValue("注册");
		commonBase.setFooterDefaultImage(2);
		sent_framelayout = (FrameLayout) findViewById(R.id.lewan_sent_layout);
		sent_sucess_framelayout = (FrameLayout) findViewById(R.id.lewan_sent_success_layout);
		sent_failed_framelayout = (FrameLayout) findViewById(R.id.lewan_sent_failed_layout);
		sent_sina_button = (Button) findViewById(R.id.lewan_register_sina_button);
		sent_mail_sina_button = (Button) findViewById(R.id.lewan_register_mail_sina_button);
		tips_textview = (LinearLayout) findViewById(R.id.lewan_user_reg_tips);

		sina_login_username_edittext = (EditText) findViewById(R.id.lewan_login_username_edittext);
		sina_login_password_edittext = (EditText) findViewById(R.id.lewan_login_password_edittext);
		sent_login_sina_button = (Button) findViewById(R.id.lewan_user_login_sina_button);

		clickRegisterFailed();
	}

	/**
	 * 设置按钮点击处理：发送短信、登录、邮箱注册
	 */
	private void clickRegisterFailed() {
		sent_sina_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 5 is TelephonyManager.SIM_STATE_READY. The state is read fresh on every click,
				// but the message text comes from onCreate.
				if (5 != getSimState()) {
					AppUtils.showMsg(UserRegisterSinaActivity.this, simStateDisplay);
				} else {
					// 设置Activity的标题
					commonBase.setListTitleValue("短信注册");
					AppService
							.submitStatistics(UserRegisterSinaActivity.this, 2);
					String phonenumber = CacheHoder.registerSinaTwitterNumber;
					// A null number means none is configured, so nothing is sent and the panels
					// stay as they are.
					if (phonenumber == null) {
						Toast.makeText(UserRegisterSinaActivity.this,
								"此游戏未设置手机注册新浪微博 ", Toast.LENGTH_SHORT)
								.show();
					} else if (AppUtils.sentMessage(
							UserRegisterSinaActivity.this, phonenumber, "lewan")) {
						// Writes the credentials on its own thread, in parallel with the 30-second
						// wait below.
						new Thread(new WriteRegisterInfoTread()).start();
						sent_framelayout.setVisibility(View.INVISIBLE);
						sent_sucess_framelayout.setVisibility(View.VISIBLE);
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// An interruption is only logged, so autoLogin still runs even
									// if the sleep ends early.
									Thread.sleep(30000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								AndroidLeyunGameService.autoLogin(UserRegisterSinaActivity.this, null);
								// On success the index screen is started from this worker thread;
								// on failure an empty message is posted, and handler_sina ignores
								// its content.
								if(SystemCache.userIsLogin){
									startActivity(new Intent().setClass(UserRegisterSinaActivity.this, LewanIndexActivity.class));
								}else{
									handler_sina.sendMessage(new Message());
								}
							}
						}).start();
					}
				}
			}
		});

		sent_login_sina_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String nameStr = sina_login_username_edittext.getText()
						.toString().trim();
				String pwStr = sina_login_password_edittext.getText()
						.toString().trim();
				// Both values are trimmed first, so input made only of whitespace counts as empty.
				if (isNotNull(nameStr, pwStr)) {
					try {
						// The literals 2 and 1 are the same login and user types that
						// UserRegisterActivity uses.
						UserService.getInstance().userLogin(UserRegisterSinaActivity.this, nameStr, pwStr, 2, 1, false);
						//检查订单
						AccountService.getInstance().checkOrder(UserRegisterSinaActivity.this);
					} catch (HttpTimeOutException e) {
						AppUtils.showMsg(UserRegisterSinaActivity.this, e.getMessage());
					} catch (XmlPullParserException e) {
						AppUtils.showMsg(UserRegisterSinaActivity.this, e.getMessage());
					} catch (IOException e) {
						AppUtils.showMsg(UserRegisterSinaActivity.this, e.getMessage());
					} catch (IllegalAccessException e) {
						AppUtils.showMsg(UserRegisterSinaActivity.this, e.getMessage());
					} catch (InstantiationException e) {
						AppUtils.showMsg(UserRegisterSinaActivity.this, e.getMessage());
					} catch (LeyunException e) {
						AppUtils.showMsg(UserRegisterSinaActivity.this, e.getMessage());
					} catch (LeyunHttpAPIException e) {
						AppUtils.showMsg(UserRegisterSinaActivity.this, e.getMessage());
					}
				}else{
					AppUtils.showMsg(UserRegisterSinaActivity.this, "用户名或密码不能为空");
				}
			}
		});

		sent_mail_sina_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(UserRegisterSinaActivity.this, UserRegisterActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(AndroidCache.EXIT){
			finish();
		}
		// Runs even when EXIT has just triggered finish, so LewanGame's context is reset on every
		// resume.
		LewanGame.setContext(this);
	}

	/**
	 * True only when both strings are non-null and non-empty.
	 */
	private boolean isNotNull(String name, String password) {
		if (name != null && !"".equals(name) && password != null
				&& !"".equals(password)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 获取sim卡状态
	 */
	private int getSimState(){
		return mTelephonyManager.getSimState();
	}
	
	/**
	 * 判断sim卡是否存
	 */
	private void isSimExist(){
		// 第一步：取得TelephonyManager对象
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 第二步：取得SIM卡状态
		// SIM_STATE_ABSENT无卡状态、SIM_STATE_UNKNOWN未知状态、SIM_STATE_READY 良好状态
		switch (mTelephonyManager.getSimState()) {
		// Fills the text that the SMS button shows when the SIM is not ready.
		case TelephonyManager.SIM_STATE_ABSENT:
			simStateDisplay = "手机没有SIM卡，无法发送短信";
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			simStateDisplay = "短信无法发送，请检查手机状态";
			break;
		case TelephonyManager.SIM_STATE_READY:
			simStateDisplay = "良好";
			break;
		}
	}
	
	/**
	 * 获取手机号
	 */
	private String getSelfPhoneNumber(){
		// getLine1Number can return null when the number is unavailable, which the writer thread
		// handles.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String tel = tm.getLine1Number();
		return tel;
	}
	
	/**
	 * 短信注册,将手机号写入到文件
	 */
	class WriteRegisterInfoTread implements Runnable{
		public void run() {
			String phoneNumber = getSelfPhoneNumber();
			SharedPreferences settings = getSharedPreferences("SDKLOGININFO", MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// With at least 11 characters, the number becomes the username and its last six
			// characters the password: "12345678901" gives "678901".
			if(phoneNumber!=null && phoneNumber.length()>=11){
				editor.putString("username", phoneNumber);
				editor.putString("password", phoneNumber.substring(phoneNumber.length()-6));
				editor.putString("usertype", String.valueOf(2));
				editor.putString("logintype", String.valueOf(2));
				editor.commit();
			}else{
				editor.putString("username", "");
				editor.putString("password", "");
				editor.putString("usertype", String.valueOf(2));
				editor.putString("logintype", String.valueOf(2));
				editor.commit();
			}
			// Reads back from preferences after commit, so the SD card copy matches whichever
			// branch ran.
			AppUtils.saveLoginUserInfoToSDCard(settings.getString("username", ""), 
					settings.getString("password", ""), settings.getString("logintype", ""), settings.getString("usertype", ""));
		}
	}

	//新浪微博短信注册后自动登录失败，调用handler函数
	Handler handler_sina = new Handler(){
		// Runs on the UI thread. It hides the tips and shows the failure panel, while the sent
		// panel stays hidden from the click.
		@Override
		public void handleMessage(android.os.Message msg) {
			tips_textview.setVisibility(View.INVISIBLE);
			sent_failed_framelayout.setVisibility(View.VISIBLE);
		}
	};
}
