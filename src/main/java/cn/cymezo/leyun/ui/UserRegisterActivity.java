/*
 * Runs manual account registration: a click on the register button validates the form in
 * getRegisterContent, shows a spinner and runs RegisterTread off the UI thread. RegisterTread
 * posts code 1 on success or 110 with error text. On code 1 the handler saves the credentials to
 * preferences and the SD card, then starts LoginTread, which logs in with the same fields and
 * posts 111, 0 or 110. userStr, pwdStr and phoStr are shared state: the click fills them and both
 * worker threads read them, so they must be set before either thread starts. mydialog is created
 * on each click and cancelled by the handler on codes 0, 110 and 111.
 */
package cn.cymezo.leyun.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AccountService;
import cn.cymezo.leyun.service.UserService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParserException;

public class UserRegisterActivity extends LewanIndexBaseActivity {
	
	/** 进度条 */
	private ProgressDialog mydialog;
	// 用户注册必备几个组件
	private EditText username;
	private EditText password;
	private EditText re_password;
	private EditText phone_number;
	private Button register_button;

	/**
	 * Set by RegisterTread from registLeyun; only whether it is null is checked.
	 */
	private String resultStr;
	private String userStr;
	private String pwdStr;
	private String rePwdStr;
	private String phoStr;

	/**
	 * Passed to userLogin and to the SD card copy; WriteRegisterInfo writes the literals 2 and 1
	 * to preferences, which match these defaults.
	 */
	private int loginType = 2;
	private int userType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**设置Layout*/
		setCommonContentView();
		commonBase.setListTitleValue("手动注册");
		/**添加子布局*/
		addChildView(R.layout.lewan_user_register);
		
		// Must run after addChildView, because findViewById looks up ids that live in the child
		// layout.
		initRegisterFailed();
	}

	/**
	 * 初始化注册布局组件
	 */
	private void initRegisterFailed() {
		commonBase.init();
		commonBase.setFooterDefaultImage(2);
		username = (EditText) findViewById(R.id.lewan_username);
		password = (EditText) findViewById(R.id.lewan_password);
		re_password = (EditText) findViewById(R.id.lewan_re_password);
		phone_number = (EditText) findViewById(R.id.lewan_phonenumber);
		register_button = (Button) findViewById(R.id.lewan_register_button);
		clickRegisterFailed();
	}

	/**
	 * 进度条
	 */
	public void progress(String title, String msg) {// 定义一个进度
		// A new dialog is built on every call, and the handler cancels whichever one mydialog
		// currently holds.
		mydialog = new ProgressDialog(this);
		mydialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mydialog.setTitle(title); // 设置标题
		mydialog.setMessage(msg);// 设置提示内容
		mydialog.setIndeterminate(false);// 设置进度条是否为不明确
		mydialog.show();// 显示进度条
	}

	/**
	 * 点击注册按钮，校验输入后开始注册
	 */
	private void clickRegisterFailed() {
		register_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The thread starts only when validation passed; otherwise getRegisterContent has
				// already shown its own message.
				if (getRegisterContent()) {
					UserRegisterActivity.this.progress("注册提示", "注册中。。。");
					new Thread(new RegisterTread()).start();
				}
			}
		});
	}

	/**
	 * 开始登录线程
	 */
	private void startLoginThread() {
		// Called from handler case 1, after the credentials are saved and SystemCache.userIsLogin
		// is reset.
		new Thread(new LoginTread()).start();
	}

	/**
	 * 用户注册成功，把注册信息写入固定文件
	 */
	public void WriteRegisterInfo() {
		// Same preferences file and keys that the SMS registration screen writes, with every value
		// stored as a string.
		SharedPreferences settings = getSharedPreferences("SDKLOGININFO", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("username", userStr);
		editor.putString("password", pwdStr);
		editor.putString("usertype", String.valueOf(1));
		editor.putString("logintype", String.valueOf(2));
		editor.commit();
		// Copies the same credentials to the SD card, using the loginType and userType fields
		// rather than the literals above.
		AppUtils.saveLoginUserInfoToSDCard(userStr, pwdStr,
				String.valueOf(loginType), String.valueOf(userType));
	}

	/**
	 * 用户注册，获取用户输入的信息
	 * */
	private boolean getRegisterContent() {
		boolean bDetect = false;
		userStr = username.getText().toString().trim();
		// Stays 0 if GB2312 is unsupported, so the 4–16 check below then rejects the name.
		int userNumber = 0;
		try {
			// The length is counted in GB2312 bytes, so a Chinese character counts as two: "张三" is
			// 4 bytes and passes, while "张" is 2 bytes and fails.
			userNumber = userStr.getBytes("GB2312").length;// GB2312编码下的字节数
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// These five characters are checked first, so a name containing them is rejected before
		// the other fields are even read.
		if (userStr.contains("<") || userStr.contains(">")
				|| userStr.contains("&") || userStr.contains("'")
				|| userStr.contains("\"")) {
			AppUtils.showMsg(UserRegisterActivity.this, "用户名不能包含特殊字符！");
			return bDetect;
		} else {

			pwdStr = String.valueOf(password.getText()).trim();
			rePwdStr = String.valueOf(re_password.getText()).trim();
			phoStr = String.valueOf(phone_number.getText()).trim();
			// Checks run in order, and only the first failure is shown; bDetect becomes true only
			// when every check passes.
			if ("".equals(userStr)) {
				AppUtils.showMsg(UserRegisterActivity.this, "用户名不能为空！");
			} else if (userNumber < 4 || userNumber > 16) {
				AppUtils.showMsg(UserRegisterActivity.this, "请输入4--16位用户名");
			} else if ("".equals(phoStr)) {
				AppUtils.showMsg(UserRegisterActivity.this, "手机号码不能为空！");
			} else if (!(phoStr.length() == 11) && !phoStr.equals("")) {
				AppUtils.showMsg(UserRegisterActivity.this, "请输入11位手机号");
			} else if (pwdStr.equals("")) {
				AppUtils.showMsg(UserRegisterActivity.this, "密码不能为空！");
			} else if ("".equals(rePwdStr)) {
				AppUtils.showMsg(UserRegisterActivity.this, "请确认您的密码！");
			} else if (!pwdStr.equals(rePwdStr)){
				AppUtils.showMsg(UserRegisterActivity.this, "两次输入密码不相同！");
			} else if (password.length() < 4 || password.length() > 20) {
				AppUtils.showMsg(UserRegisterActivity.this, "请输入4--20位密码");
			} else {
				bDetect = true;
			}
		}
		return bDetect;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the static EXIT flag is set, this screen closes itself each time it comes back to
		// the foreground.
		if(AndroidCache.EXIT){
			finish();
		}
	}

	/*************************************************************************************************************************
	 * 注册成功,完成登录工作
	 */
	class LoginTread implements Runnable {
		@Override
		public void run() {
			try {
				// Runs on the worker thread. The result is read afterwards from
				// SystemCache.userIsLogin, which handler case 1 clears before starting this
				// thread.
				UserService.getInstance().userLogin(UserRegisterActivity.this,
						userStr, pwdStr, loginType, userType, false);
			} catch (HttpTimeOutException e) {
				// Every exception maps to code 110 with a message text, and the return skips the
				// login-state check below.
				Message msg = new Message();
				msg.what = 110;
				msg.obj = "服务器连接超时";
				registerHandler.sendMessage(msg);
				return;
			} catch (XmlPullParserException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = "数据解析出现错误";
				registerHandler.sendMessage(msg);
				return;
			} catch (IOException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = e.getMessage();
				registerHandler.sendMessage(msg);
				return;
			} catch (IllegalAccessException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = e.getMessage();
				registerHandler.sendMessage(msg);
				return;
			} catch (InstantiationException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = e.getMessage();
				registerHandler.sendMessage(msg);
				return;
			} catch (LeyunException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = e.getMessage();
				registerHandler.sendMessage(msg);
				return;
			} catch (LeyunHttpAPIException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = e.getMessage();
				registerHandler.sendMessage(msg);
				return;
			}
			// Code 111 is posted before checkOrder runs, so the UI update does not wait for the
			// order check.
			if (SystemCache.userIsLogin) {
				Message message = new Message();
				message.what = 111;
				registerHandler.sendMessage(message);
				//检查订单
				AccountService.getInstance().checkOrder(UserRegisterActivity.this);
			} else {
				Message message = new Message();
				message.what = 0;
				registerHandler.sendMessage(message);
			}
		}
	}

	/*************************************************************************************************************************
	 * 注册线程，提交注册信息
	 */
	class RegisterTread implements Runnable {
		/**
		 * Keeps the value "success" unless a catch block replaces it with error text; that text
		 * then becomes the message shown on failure.
		 */
		String success = "success";

		@Override
		public void run() {
			try {
				resultStr = UserService.getInstance().registLeyun(
						UserRegisterActivity.this, userStr, pwdStr, phoStr);
			} catch (HttpTimeOutException e) {
				success = "服务器连接超时";
			} catch (XmlPullParserException e) {
				success = "数据解析出现错误";
			} catch (IOException e) {
				success = e.getMessage();
			} catch (LeyunException e) {
				success = e.getMessage();
			} catch (LeyunHttpAPIException e) {
				success = e.getMessage();
			}
			// A null result counts as a failure even when no exception was thrown.
			if (!("success".equals(success)) || resultStr == null) {
				Message message = new Message();
				message.what = 110;
				message.obj = success;
				registerHandler.sendMessage(message);
			} else {
				SystemCache.userIsRegister = true;
				Message message = new Message();
				message.what = 1;
				registerHandler.sendMessage(message);
			}
		}
	}

	class WriteRegisterInfoTread implements Runnable {
		@Override
		public void run() {
		}
	}

	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs there. Code 1
	 * means registration succeeded, 111 means login succeeded, 0 means login failed, and 110
	 * carries an error string.
	 */
	public Handler registerHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mydialog.cancel();
				AppUtils.showMsg(UserRegisterActivity.this, "注册失败！");
				break;
			case 1:
				/**
				 * 用户注册成功
				 */
				WriteRegisterInfo();
				// Cleared before the login thread starts, so LoginTread only ever sees the outcome
				// of its own attempt.
				SystemCache.userIsLogin = false;
				startLoginThread();
				break;
			// The dialog shown at the click stays open through case 1 and is cancelled only here
			// or in cases 0 and 110.
			case 111:
				AppUtils.showMsg(UserRegisterActivity.this, "注册成功！");
				/**
				 * 判断用户是否登录成功
				 */
				if (SystemCache.userIsLogin) {
					// LoginTread posts 111 only when userIsLogin is true, and the flag is checked
					// again here before opening the index screen.
					startActivity(new Intent().setClass(
							UserRegisterActivity.this, LewanIndexActivity.class));
				}
				mydialog.cancel();
				break;
			case 110:
				mydialog.cancel();
				AppUtils.showMsg(UserRegisterActivity.this, (String) msg.obj);
				break;
			}
		}
	};

}
