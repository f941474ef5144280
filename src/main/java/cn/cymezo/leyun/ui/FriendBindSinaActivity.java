/*
 * Lets the current user bind or unbind a Sina Weibo account. findView() reads the cached user's
 * sinamicroblogging flag to choose which panel to show. setListener() wires the buttons: bind
 * checks the inputs, opens a spinner and runs BandTread; unbind opens the same spinner and calls
 * UserService.unbindingUser on its own thread. Worker threads touch no views and only post Message
 * codes to handler. The mydialog field is shared with handler, so progress() has to run before a
 * code 0 or 110 message arrives.
 */
package cn.cymezo.leyun.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.UserService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class FriendBindSinaActivity extends LewanIndexBaseActivity {
	
	private EditText sinaName;
	private EditText sinaPwd;
	
	private Button bandSubmit;
	private Button unBandSubmit;
	private Button quickReg;
	private String name;
	private String password;
	private LinearLayout band_bg;
	private LinearLayout unband_bg;
	
	/**
	 * The Handler is created with the activity on the main thread, so these view and toast calls
	 * run there. Code 0 means bound, 1 means an empty field, 2 means unbound, and 110 means a
	 * failure whose text is in msg.obj. Only codes 0 and 110 cancel the dialog; codes 0, 2 and 12
	 * also close the screen.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mydialog.cancel();
				AppUtils.showMsg(FriendBindSinaActivity.this, "绑定成功");
				finish();
				break;
				
			case 1:
				AppUtils.showMsg(FriendBindSinaActivity.this, "用户名、密码不能为空");
				break;
				
			case 2:	
				AppUtils.showMsg(FriendBindSinaActivity.this, "解除绑定成功");
				finish();
				break;

			case 12:
				AppUtils.showMsg(FriendBindSinaActivity.this, "错误提示："+msg.obj);
				finish();								
				break;
			case 110:		
				mydialog.cancel();
				AppUtils.showMsg(FriendBindSinaActivity.this, "错误提示："+msg.obj);
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setCommonContentView();
		addChildView(R.layout.lewan_friend_bandsina);
		commonBase.setListTitleValue("绑定新浪微博");
		commonBase.setFooterDefaultImage(2);
		findView();
		initData();
		setListener();
	}
	
	private void findView(){
		sinaName = (EditText) this.findViewById(R.id.lewan_friend_band_name);
		sinaPwd = (EditText) this.findViewById(R.id.lewan_friend_band_password);
		bandSubmit = (Button) this.findViewById(R.id.lewan_friend_band_submit);
		unBandSubmit = (Button) this.findViewById(R.id.lewan_friend_unband_submit);
		quickReg = (Button) this.findViewById(R.id.lewan_friend_band_quickreg);
		band_bg = (LinearLayout) this.findViewById(R.id.lewan_friend_bandsina_band_bg);
		unband_bg = (LinearLayout) this.findViewById(R.id.lewan_friend_bandsina_unband_bg);
		// A value of "1" marks an already bound account, so only the unbind panel is shown. A null
		// cached user falls through to the bind panel.
		if(CacheHoder.myUserEntity != null && CacheHoder.myUserEntity.getSinamicroblogging().equals("1")){
			unband_bg.setVisibility(View.VISIBLE);
			band_bg.setVisibility(View.GONE);
			AppUtils.showMsg(this, "您已经绑定了新浪微博");
		}else{
			unband_bg.setVisibility(View.GONE);
			band_bg.setVisibility(View.VISIBLE);
		}
	}
	
	private void initData(){
		
	}
	private void setListener(){
		bandSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check();			
			}
		});
		
		quickReg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(FriendBindSinaActivity.this, UserRegisterSinaActivity.class));
			}
		});
		
		unBandSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				progress();
				// 解除绑定微博
				new Thread(new Runnable(){
					public void run() {
						try {
							UserService.getInstance().unbindingUser(FriendBindSinaActivity.this, 2 + "");
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						} catch (HttpTimeOutException e) {
							Message msg = new Message();
							msg.what = 110;
							msg.obj = "服务器连接超时";
							handler.sendMessage(msg);
						} catch (XmlPullParserException e) {
							Message msg = new Message();
							msg.what = 110;
							msg.obj = "数据解析出现错误";
							handler.sendMessage(msg);
						} catch (IOException e) {
							Message msg = new Message();
							msg.what = 110;
							msg.obj = "服务器连接超时";
							handler.sendMessage(msg);
						} catch (LeyunException e) {
							Message msg = new Message();
							msg.what = 110;
							msg.obj = e.getMessage();
							handler.sendMessage(msg);
						} catch (LeyunHttpAPIException e) {
							Message msg = new Message();
							msg.what = 110;
							msg.obj = e.getMessage();
							handler.sendMessage(msg);
						} 
						
					}					
				}).start();
			}
		});
	}
	
	private void check(){
		// BandTread reads these fields. They are written on the UI thread before the thread
		// starts.
		name = sinaName.getText().toString();
		password = sinaPwd.getText().toString();
		if(isNotNull(name,password)){
			progress();
			new Thread(new BandTread()).start();	
		}else{
			// This path opened no dialog, so code 1 only shows a toast.
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 绑定操作的线程
	 */
	class  BandTread implements Runnable{
		@Override
		public void run() {
			// The success message does not come from this call. It is sent only if the cached flag
			// reads "1" afterwards. A failure posts code 110 and then still reaches that check.
			try {
				UserService.getInstance().bindingUser(FriendBindSinaActivity.this,2+"", name,password);
			} catch (HttpTimeOutException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = "服务器连接超时";
				handler.sendMessage(msg);
			} catch (XmlPullParserException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = "数据解析出现错误";
				handler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 110;
				msg.obj = "服务器连接超时";
				handler.sendMessage(msg);
			} catch (LeyunException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
			} catch (LeyunHttpAPIException e) {
				Message msg = new Message();
				msg.what = 110;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
			}  
			if(CacheHoder.myUserEntity.getSinamicroblogging().equals("1") ){
				Message message = new Message();
				message.what=0;
				handler.sendMessage(message);
			}
		}				
	}

	private ProgressDialog mydialog;
	/**
	 * Returns false when either value is null or empty. Whitespace is not trimmed, so a name of "
	 * " passes.
	 */
	private boolean isNotNull(String name, String pwd){
		boolean is = true;
		if(name==null||"".equals(name)){
			is = false;
		}else if(pwd==null||"".equals(pwd)){
			is = false;
		}
		
		return is;
	} 
	
	/**
	 * Each call creates a new dialog and overwrites mydialog. handler then cancels only the latest
	 * one.
	 */
	private void progress(){
		mydialog = new ProgressDialog(this);
		mydialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mydialog.setTitle("绑定提示");
		mydialog.setMessage("正在验证中。。。");
		mydialog.setIndeterminate(false);
		mydialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the shared exit flag is set, this screen closes as soon as it returns to the front.
		if (AndroidCache.EXIT)
			finish();
	}

}
