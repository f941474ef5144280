/*
 * Lets the user add a message and submit one stored screenshot through ScreenShotService. The
 * screenshot is looked up by the picName extra and its image is shown beside the text box.
 * Pressing share starts the spinner, locks the text box and both buttons, and submits on a worker
 * thread. The worker reports back through handler, which shows a toast and closes the screen both
 * on success (what 1, preceded by 3 to stop the spinner) and on any caught failure (what 5
 * carrying the message text).
 */
package cn.cymezo.leyun.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.ScreenshotEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.ScreenShotDBHelper;
import cn.cymezo.leyun.service.ScreenShotService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ScreenShotShareActivity extends LewanIndexBaseActivity {

	private ScreenshotEntity screenshotEntity;
	
	private EditText lewan_screenshot_share_edittext;
	
	private Button lewan_screenshot_share_sharebutton;
	private Button lewan_screenshot_share_cancelbutton;
	
	private ImageView lewan_screenshot_share_image;
	
	private ScreenShotDBHelper dbhelper; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setCommonContentView();
		addChildView(R.layout.lewan_screen_shot_share);
		commonBase.setFooterDefaultImage(2);
		commonBase.setListTitleValue("\u5206\u4eab\u56fe\u7247");
		
		String picName= this.getIntent().getStringExtra("picName");
		
		dbhelper = new ScreenShotDBHelper();
		screenshotEntity = dbhelper.getScreenshotEntity(picName);
		
		findView();
		setListener();
	}
	
	private void findView()
	{
		lewan_screenshot_share_edittext=(EditText)findViewById(R.id.lewan_screenshot_share_edittext);
		
		lewan_screenshot_share_sharebutton=(Button)findViewById(R.id.lewan_screenshot_share_sharebutton);
		
		lewan_screenshot_share_cancelbutton=(Button)findViewById(R.id.lewan_screenshot_share_cancelbutton);
		
		lewan_screenshot_share_image=(ImageView)findViewById(R.id.lewan_screenshot_share_image);
		
		// Requires screenshotEntity, which onCreate loads before calling findView.
		lewan_screenshot_share_image.setImageDrawable(screenshotEntity.getImg());
	}
	
	private void setListener()
	{
		//分享
		lewan_screenshot_share_sharebutton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The controls are locked before the thread starts, so further taps cannot start a
				// second submission while one is running.
				startRotate();
				lewan_screenshot_share_edittext.setEnabled(false);
				lewan_screenshot_share_sharebutton.setClickable(false);
				lewan_screenshot_share_cancelbutton.setClickable(false);
				
				new Thread(new Runnable(){
					@Override
					public void run() {
						// The text is trimmed, so input made only of spaces becomes an empty
						// message.
						String message=lewan_screenshot_share_edittext.getText().toString().trim();
						sharePic(message);
					}
				}).start();
			}
		});
		
		lewan_screenshot_share_cancelbutton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	/**
	 * Runs on the worker thread. Each catch turns its exception into display text: a timeout uses
	 * a string resource, I/O and parse errors use fixed texts, and the app's own exceptions keep
	 * their message. Each failure returns at once, so the success messages are never posted after
	 * a failure.
	 */
	private void sharePic(String message)
	{
		try
		{
			ScreenShotService.getInstance().submitScreenshot(screenshotEntity.getPicname(), message);
		} 
		catch (HttpTimeOutException e)
		{
			Message msg=new Message();
			msg.what=5;
			msg.obj=getResources().getString(R.string.lewan_network_exception);
			handler.sendMessage(msg);
			return;
		} 
		catch (IOException e)
		{
			Message msg=new Message();
			msg.what=5;
			msg.obj="\u6587\u4ef6\u8bfb\u5199\u5931\u8d25";
			handler.sendMessage(msg);
			return;
		}
		catch (XmlPullParserException e)
		{
			Message msg=new Message();
			msg.what=5;
			msg.obj="\u6570\u636e\u89e3\u6790\u5931\u8d25";
			handler.sendMessage(msg);
			return;
		}
		catch (LeyunException e)
		{
			Message msg=new Message();
			msg.what=5;
			msg.obj=e.getMessage();
			handler.sendMessage(msg);
			return;
		}
		catch(LeyunHttpAPIException e)
		{
			Message msg=new Message();
			msg.what=5;
			msg.obj=e.getMessage();
			handler.sendMessage(msg);
			return;
		}
		
		// Posted in this order, so the spinner stops before the success toast appears and the
		// screen closes.
		Message msg=new Message();
		msg.what=3;
		handler.sendMessage(msg);
		
		Message msg1=new Message();
		msg1.what=1;
		handler.sendMessage(msg1);
		
	}
	
	/**
	 * 界面显示 
	 */
	public Handler handler=new Handler()
	{
		// Created during field initialisation, so it runs on the activity's main thread; case 5
		// prefixes msg.obj with a fixed label before showing it.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//分享完成
			case 1:
				AppUtils.showMsg(ScreenShotShareActivity.this, "\u5206\u4eab\u6210\u529f!");
				finish();
				break;
			case 3:
				stopRotate();
				break;
			case 5:
				AppUtils.showMsg(ScreenShotShareActivity.this, "\u63d0\u793a\uff1a"+msg.obj);
				finish();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// While the shared EXIT flag is set, this screen closes as soon as it resumes.
		if(AndroidCache.EXIT){
			this.finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
