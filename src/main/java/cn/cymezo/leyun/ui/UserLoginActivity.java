/*
 * Drives the account login screen: check() validates and trims the typed name and password on the
 * UI thread, then LoginTread runs UserService.userLogin on a worker thread and reports back
 * through handler using message codes 0 (failed), 1 (succeeded) and 110 (error text in obj). The
 * handler also takes codes 2 and 3 from the register and find-password links, so all navigation
 * happens on the main thread. userType, chosen by the two account tabs, feeds the login call and
 * the register and find-password routing. nameStr, pwStr and userType are fields that the worker
 * threads read when they run.
 */
package cn.cymezo.leyun.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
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
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class UserLoginActivity extends LewanIndexBaseActivity {
	private Button submitBtn;
	private TextView quikReg,findPwd;
	private LinearLayout quikReg_findPwd;
	private EditText username,password;
	private String nameStr,pwStr;
	private  ProgressDialog mydialog;
	/**
	 * Fixed at 2; passed to userLogin and saved as the "logintype" preference after a successful
	 * login.
	 */
	private int loginType = 2;
	/**
	 * 1 or 2, set by the tab clicks; changSelectedBtnBG, the login call, quickReg, findPwd and the
	 * saved "usertype" all read it.
	 */
	private int userType = 1;
	//为标签创立的变量
	private TextView leqiAcc,sinaAcc;
	private ImageView tab_bottom_parting_line1,tab_bottom_parting_line2;
	private List<Button> listBtn;
	/**
	 * Indexed in step with listBtn, so versionType[i] gives the account type of tab button i in
	 * setListener.
	 */
	private int [] versionType={};
	@Override
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_userlogin);
		commonBase.initHead();
		commonBase.setListTitleValue("登录");
		commonBase.setFooterDefaultImage(2);//设置底部选项背景色
		findView();
		setListener();
	}
	
	
	private void findView(){
		submitBtn=(Button)findViewById(R.id.lewan_user_login_submit);
		quikReg=(TextView)findViewById(R.id.lewan_userlogin_quikreg_layout);
		findPwd=(TextView)findViewById(R.id.lewan_userlogin_findmima_layout);
		quikReg_findPwd = (LinearLayout) findViewById(R.id.lewan_regist_getback_user);
		username=(EditText)findViewById(R.id.lewan_user_login_username);
		password=(EditText)findViewById(R.id.lewan_user_login_password);
		leqiAcc = (TextView)findViewById(R.id.lewan_friend_login_leqi_account);
		sinaAcc = (TextView)findViewById(R.id.lewan_friend_login_sina_account);
		tab_bottom_parting_line1 = (ImageView)findViewById(R.id.lewan_tab_bottom_line1);
		tab_bottom_parting_line2 = (ImageView)findViewById(R.id.lewan_tab_bottom_line2);
	}
	
	private void setListener(){
		//乐玩账号登陆点击事件
		leqiAcc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// userType is updated before changSelectedBtnBG because that method picks the
				// highlighted tab from userType.
				userType = (Integer)1;
				changSelectedBtnBG();
				quikReg_findPwd.setVisibility(LinearLayout.VISIBLE);
				// The two divider images swap visibility so only the line beside the unselected
				// tab shows.
				tab_bottom_parting_line1.setVisibility(ImageView.INVISIBLE);
				tab_bottom_parting_line2.setVisibility(ImageView.VISIBLE);
			}
		});
		//新浪微博登陆点击事件
		sinaAcc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userType = (Integer) 2;
				changSelectedBtnBG();
				quikReg_findPwd.setVisibility(LinearLayout.INVISIBLE);
				tab_bottom_parting_line1.setVisibility(ImageView.VISIBLE);
				tab_bottom_parting_line2.setVisibility(ImageView.INVISIBLE);
			}
		});
		// Tab-button listeners are attached only when listBtn exists and holds at least two
		// buttons.
		if (listBtn != null && listBtn.size() > 1) {
			for (int i = 0; i < listBtn.size(); i++) {
				Button b = listBtn.get(i);
				// The loop index is copied to a final local so each anonymous listener keeps its
				// own button position.
				final int temp = i;
				b.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (versionType[temp]) {
							case 1://乐玩账号
								changSelectedBtnBG();//改变标签背景颜色
								userType = (Integer)1;
								quikReg_findPwd.setVisibility(LinearLayout.VISIBLE); //注册 找回密码选项显示
								break;
							case 2://新浪微博
								changSelectedBtnBG();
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
		//跳到用户注册页面
		quikReg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Posting code 2 lets the handler run quickReg on the main thread; the statistics
				// call follows immediately, without waiting for that message.
				Message message =new Message();message.what=2;
	    		handler.sendMessage(message);
				//广告联盟统计
	    		AppService.submitStatistics(UserLoginActivity.this, 1);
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
	 * With userType 1 the leqiAcc tab gets the focus drawable and white text and sinaAcc loses its
	 * background (resource 0 clears it); any other value does the reverse.
	 */
	private void changSelectedBtnBG() {
		if (userType==1) {
			leqiAcc.setBackgroundResource(R.drawable.lewan_common_tab_focus);
			sinaAcc.setBackgroundResource(0);
			leqiAcc.setTextColor(getResources().getColor(R.color.tab_white));
			sinaAcc.setTextColor(getResources().getColor(R.color.tab_default));
		} else {
				sinaAcc.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				leqiAcc.setBackgroundResource(0);
				sinaAcc.setTextColor(getResources().getColor(R.color.tab_white));
				leqiAcc.setTextColor(getResources().getColor(R.color.tab_default));
			}
	}
	
	/**
	 * Both fields are trimmed first, so a name of only spaces becomes "" and shows the
	 * empty-username message; the name is checked before the password, so only one message
	 * appears.
	 */
	private void check() {
		nameStr=username.getText().toString().trim();
		pwStr=password.getText().toString().trim();
		if(isNotNull(nameStr,pwStr)){
			// The dialog is created before the thread starts so mydialog is set by the time the
			// handler cancels it.
			progress();
			new Thread(new LoginTread()).start();
		}else{
			if ("".equals(nameStr)) {
				AppUtils.showMsg(this, "用户名不能为空！");
			} else if("".equals(pwStr)) {
				AppUtils.showMsg(this, "密码不能为空！");
			}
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
	
	/**
	 * Returns false if either value is null or empty; callers pass trimmed text, so
	 * whitespace-only input also fails.
	 */
	private boolean isNotNull(String name,String password){
		if (name == null || "".equals(name))
			return false;
		if (password==null || "".equals(password))
			return false;
		return true;
	}

	/**
	 * Each caught exception becomes a code-110 message with its own text, and the return stops the
	 * success check from also posting 0 or 1. LeyunException passes its own message through. When
	 * the call returns normally, SystemCache.userIsLogin decides between code 1 and code 0.
	 */
	class LoginTread implements Runnable {
		@Override
		public void run() {
			try {
				UserService.getInstance().userLogin(UserLoginActivity.this, nameStr, pwStr, loginType, userType, false);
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
				Message msg = new Message();
				msg.what = 110;
				msg.obj = "网络连接出现错误";
				handler.sendMessage(msg);
				return ;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 110;
				msg.obj = "登录出现错误";
				handler.sendMessage(msg);
				return ;
			} catch (InstantiationException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 110;
				msg.obj = "登录出现错误";
				handler.sendMessage(msg);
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
				msg.obj = "用户名或密码错误";
				handler.sendMessage(msg);
				return ;
			}
			if (SystemCache.userIsLogin) {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		}
	}
	
	/**
	 * Built as a field, so the Handler binds to the thread creating the activity, the main thread,
	 * and handleMessage can touch views. Codes 0, 1 and 110 all cancel the dialog that progress()
	 * opened.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
        	switch(msg.what){
        		case 0:
        				mydialog.cancel();
        				AppUtils.showMsg(UserLoginActivity.this, "登录失败！");
						break;
        		case 1:
        				mydialog.cancel();
        				AppUtils.showMsg(UserLoginActivity.this, "登录成功！");
        				//判断开始界面的滑动标记是否消失
        				SystemCache.slidingFlicker = false;
        				SystemCache.FlickerUsed = true;
        				// Credentials and follow-up work run on a separate thread so the UI switch
        				// below is not held up; that thread reads the fields after finish() has
        				// been called.
        				new Thread(new WriteLoginInfoTread()).start();
        				//如果用户是手机用户且没有完善个人中心信息则直接进入完善个人中心界面
        				if (CacheHoder.myUserEntity.getName().startsWith("手机用户")) {
        					startActivity(new Intent().setClass(
        							getBaseContext(), FriendMyModifyInfoActivity.class));
        					finish();
        				} else {
        					Intent in=new Intent();
    						Bundle b = new Bundle();
    						// IndexType 1 is passed as an extra for LewanIndexActivity to read.
    						b.putInt("IndexType", 1);
    						in.putExtras(b);
    						in.setClass(getBaseContext(), LewanIndexActivity.class);
    						startActivity(in);
    						finish();
        				}
						break;
        		
        		case 110:
           				mydialog.cancel();
        			   AppUtils.showMsg(UserLoginActivity.this, msg.obj+"");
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
	 * Both account types open the same registration screen; any other userType does nothing.
	 */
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
	 * Both cases open UserForgotPasswordActivity; only userType values 1 and 2 start anything.
	 */
	private void findPwd(){
		switch (userType) {
			case 1:
				Intent in=new Intent();
				in.setClass(getBaseContext(), UserForgotPasswordActivity.class);
				startActivity(in);
				break;
			case 2:
				Intent in2 = new Intent(UserLoginActivity.this, UserForgotPasswordActivity.class);
				startActivity(in2);
				break;
			default:
				break;
		}
	}		
	
	/**
	 * Saves name, password and both types as strings in the private "SDKLOGININFO" preferences,
	 * using commit() for a synchronous write on this worker thread. It then copies the same values
	 * to external storage, checks orders and submits the leaderboard score, one after another.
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
			//将用户信息保存到SDCARD中
			AppUtils.saveLoginUserInfoToSDCard(nameStr, pwStr, String.valueOf(loginType), String.valueOf(userType));
			
			//检查订单
			AccountService.getInstance().checkOrder(UserLoginActivity.this);
			
			AndroidLeyunGameService.submitLeaderBoardScore(UserLoginActivity.this);
			
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AndroidCache.EXIT is checked on every resume, so coming back to this screen after an
		// exit request closes it at once.
		if(AndroidCache.EXIT){ //判断是否要关程序
			  finish();
		  }
	}

	@Override
	protected void onStart() {
		super.onStart();	
	}
	
	
}
