/*
 * Shows a login screen whose outcome the caller receives as a result code: 1 after a successful
 * login and 0 after any failure or error. initTab builds one tab button per entry in versionType,
 * which starts as type 1 only, and adds them to the layout. setListener then wires the tabs, the
 * submit button and the links. LoginTread runs UserService.userLogin off the UI thread and posts
 * codes 0, 1 or 110 to handler, which cancels the dialog, shows a message and sets the result.
 * versionType and listBtn share indexes, and userType decides both the login call and the
 * find-password target.
 */
package cn.cymezo.leyun.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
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
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class UserLoginForResultActivity extends LewanIndexBaseActivity {
	private Button submitBtn;
	private TextView quikReg,findPwd;
	private LinearLayout quikReg_findPwd;
	private EditText username,password;
	private String nameStr,pwStr;
	private  ProgressDialog mydialog;
	private int loginType = 2;
	private int userType = 1;
	private List<Button> listBtn;//版本标签按钮
	private int [] versionType={};//所有版本类型
	
	@Override
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		// The layout must be set before initTab, which looks up the lewan_userlogin_tab container,
		// and initTab must run before setListener, which reads listBtn.
		setContentView(R.layout.lewan_userlogin);
		initTab();
		findView();
		setListener();
	}
	
	/**
	 * Each button's width is an equal share of the display width: with the initial single type it
	 * is the full width, and with two types each would get half. The button whose type equals
	 * userType starts with the focus background.
	 */
	private void initTab() {
		listBtn = new ArrayList<Button>();
		//初始时候只有乐玩账号
		versionType = new int[1];
		versionType[0] = 1;
		for (int vType : versionType) {
			Button b = new Button(this);
			if (vType == 1) {
				b.setText("登录乐玩账号");
			} else if(vType == 2) {
				b.setText("新浪微博账号");
			}
			b.setTextSize(16);
			b.setTextColor(Color.parseColor("#FFFFFF"));
			// Integer division, so a 1081-pixel display split between two tabs gives each 540
			// pixels.
			b.setWidth(getWindowManager().getDefaultDisplay().getWidth()/versionType.length);
			if (userType==vType) {
				b.setBackgroundResource(R.drawable.lewan_common_tab_bg_focus);
			}else{
				b.setBackgroundResource(R.drawable.lewan_common_tab_bg_unfocus);
			}
			listBtn.add(b);
		}
		LinearLayout ll = (LinearLayout) findViewById(R.id.lewan_userlogin_tab);
		if(listBtn != null && listBtn.size()>0){
			for(Button b : listBtn){
				ll.addView(b);
			}
		}
	}
	
	
	private void findView(){
		submitBtn=(Button)findViewById(R.id.lewan_user_login_submit);
		quikReg=(TextView)findViewById(R.id.lewan_userlogin_quikreg_layout);
		findPwd=(TextView)findViewById(R.id.lewan_userlogin_findmima_layout);
		quikReg_findPwd = (LinearLayout) findViewById(R.id.lewan_regist_getback_user);
		username=(EditText)findViewById(R.id.lewan_user_login_username);
		password=(EditText)findViewById(R.id.lewan_user_login_password);
	}
	
	private void setListener(){
		//标签的点击事件
		if (listBtn != null && listBtn.size() > 1) {
			for (int i = 0; i < listBtn.size(); i++) {
				Button b = listBtn.get(i);
				final int temp = i;
				b.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (versionType[temp]) {
							case 1://乐玩账号
								//点击乐玩账号的时候需要切换被选中的标签的背景色
								changSelectedBtnBG(temp);
								userType = (Integer)1;
								quikReg_findPwd.setVisibility(LinearLayout.VISIBLE); //注册 找回密码选项显示
								break;
							case 2://新浪微博
								changSelectedBtnBG(temp);
								userType = (Integer)2;
								quikReg_findPwd.setVisibility(LinearLayout.INVISIBLE); //注册 找回密码选项隐藏
								break;
						default:
							break;
						}
					}
				});
			}
		}
		//登陆点击事件
		submitBtn.setOnClickListener(new OnClickListener() {
				@Override
					public void onClick(View v) {
						 check();
				}
		});
		
		quikReg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Message message =new Message();message.what=2;
	    		handler.sendMessage(message);
				//广告联盟统计
	    		AppService.submitStatistics(UserLoginForResultActivity.this, 1);
			}
		});
		findPwd.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Message message =new Message();
				message.what=3;
	    		handler.sendMessage(message);
			}
		});
	}
	
	/**
	 * Highlights only the button at index; for index 1 of two buttons, button 0 gets the unfocus
	 * drawable and button 1 the focus drawable.
	 */
	private void changSelectedBtnBG(int index) {
		for (int i=0; i < listBtn.size(); i++) {
			if (i == index) {
				listBtn.get(i).setBackgroundResource(R.drawable.lewan_common_tab_bg_focus);
			} else {
				listBtn.get(i).setBackgroundResource(R.drawable.lewan_common_tab_bg_unfocus);
			}
		}
	}
	
	private void check() {
		nameStr=username.getText().toString().trim();
		pwStr=password.getText().toString().trim();
		if(isNotNull(nameStr,pwStr)){
			progress();
			new Thread(new LoginTread()).start();
		}else{
			// A single message covers a missing name, a missing password or both.
			AppUtils.showMsg(this, "用户名、密码不能为空！");
		}
	}
	private void progress(){
		mydialog = new ProgressDialog(this);
	    mydialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    mydialog.setTitle("登录提示");
	    mydialog.setMessage("登录中。。。");
	    mydialog.setIndeterminate(false);
	    mydialog.show();
	}
	
	private boolean isNotNull(String name,String password){
		if (name == null || "".equals(name))
			return false;
		if (password==null || "".equals(password))
			return false;
		return true;
	}

	/**
	 * Timeout, parse, LeyunException and LeyunHttpAPIException failures post code 110 with a
	 * message. IO, access and instantiation failures post an empty code 0, which shows the generic
	 * failure text.
	 */
	class LoginTread implements Runnable {
		@Override
		public void run() {
			try {
				UserService.getInstance().userLogin(UserLoginForResultActivity.this, nameStr, pwStr, loginType, userType, false);
			} catch (HttpTimeOutException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = "服务器连接超时";
				handler.sendMessage(msg);
				return ;
			} catch (XmlPullParserException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = "数据解析出现错误";
				handler.sendMessage(msg);
				return ;
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
				return ;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
				return ;
			} catch (InstantiationException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
				return ;
			} catch (LeyunException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
				return ;
			} catch (LeyunHttpAPIException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
				return ;
			}
			if (SystemCache.userIsLogin) {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
				// Order checking runs here on the worker thread, after the success message has
				// been queued.
				AccountService.getInstance().checkOrder(UserLoginForResultActivity.this);
			} else {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Codes 0 and 110 set result 0 but do not call finish here; code 1 sets result 1 and then
	 * finishes.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
        	switch(msg.what){
        		case 0:
        				mydialog.cancel();
        				AppUtils.showMsg(UserLoginForResultActivity.this, "登录失败！");
        				//登录失败时设置为（RESULT_CANCELED）
        				setResultAndFinish(false);
						break;
        		case 1:
        				mydialog.cancel();
        				AppUtils.showMsg(UserLoginForResultActivity.this, "登录成功！");
        				setResultAndFinish(true);
        				finish();
        				break;
        		case 110:
           				mydialog.cancel();
        			   AppUtils.showMsg(UserLoginForResultActivity.this, msg.obj+"");
        			   setResultAndFinish(false);
        			   break;
        		case 2:
        			quickReg();
        			break;
        		case 3:
        			findPwd();
        			break;
        	}
        }
	};
	
	/**
	 * Only sets the result code: 0 equals Activity.RESULT_CANCELED, but 1 is
	 * Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so callers must compare against 1.
	 */
	private void setResultAndFinish(boolean status) {
		if (status) {
			setResult(1);
		} else {
			setResult(0);
		}
	}

	
	private void quickReg(){
		if(userType==1){
			Intent in=new Intent();
			in.setClass(getBaseContext(), UserRegisterExplainActivity.class);
			startActivity(in);
		}else if(userType==2){
			Intent in=new Intent();
			in.setClass(getBaseContext(), UserRegisterExplainActivity.class);
			startActivity(in);
		}
	}
	
	
	/**
	 * Type 1 opens UserForgotPasswordActivity and type 2 opens UserForgotPasswordTActivity; other
	 * values start nothing.
	 */
	private void findPwd(){
		switch (userType) {
			case 1:
				Intent in=new Intent();
				in.setClass(getBaseContext(), UserForgotPasswordActivity.class);
				startActivity(in);
				break;
			case 2:
				Intent in2 = new Intent(UserLoginForResultActivity.this, UserForgotPasswordTActivity.class);
				startActivity(in2);
				break;
			default:
				break;
		}
	}		
	
	/**
	 * Writes the same "SDKLOGININFO" keys as the other login screen, with a synchronous commit,
	 * then submits the leaderboard score.
	 */
	class WriteLoginInfoTread implements Runnable {
		@Override
		public void run() {
			SharedPreferences settings=getSharedPreferences("SDKLOGININFO",MODE_PRIVATE);
			SharedPreferences.Editor  editor= settings.edit();
			editor.putString("username", nameStr);
			editor.putString("password", pwStr);
			editor.putString("usertype", String.valueOf(userType));
			editor.putString("logintype", String.valueOf(loginType));
			editor.commit();			
			AndroidLeyunGameService.submitLeaderBoardScore(UserLoginForResultActivity.this);
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the exit flag is set, resuming this screen finishes it at once without setting a
		// result here.
		if(AndroidCache.EXIT){ //判断是否要关程序
			  finish();
		  }
	}

	@Override
	protected void onStart() {
		super.onStart();	
	}
	
}
