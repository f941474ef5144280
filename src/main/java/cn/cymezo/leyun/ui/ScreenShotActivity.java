/*
 * Lists the stored game screenshots in a grid. Each onResume starts the spinner and a worker
 * thread that reads all entries from ScreenShotDBHelper into list, then posts messages to handler,
 * which does the view work on the main thread. Message 1 attaches a newly made adapter, 4
 * refreshes the existing adapter and the count in the title, 2 sets the empty view, and 3 stops
 * the spinner. The worker posts its data message before 3 to the same handler, so the spinner
 * stops after the grid is updated.
 */
package cn.cymezo.leyun.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.ScreenShotAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.ScreenshotEntity;
import cn.cymezo.leyun.service.ScreenShotDBHelper;

import java.util.List;

/***
 * 游戏图库
 */
public class ScreenShotActivity extends LewanIndexBaseActivity {

	/*
	 * 主显示区域 lewan_screen_shot.xml
	 */

	// GRIDVIEW列表
	private GridView screenShotGridView;
	
	
	
	// 用于标题显示
	private TextView lewan_screenshot_apptitle_textview;
	
	// 截图数据
	private List<ScreenshotEntity> list;
	
	// 数据查询对象
	private ScreenShotDBHelper dbhelper;
	// 界面显示类
	private ScreenShotAdapter adapter;
	
	
	/**
	 * Nothing is loaded here; loading on every resume means changes made while another screen was
	 * on top show up when this one returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setCommonContentView();
		addChildView(R.layout.lewan_screen_shot);
		commonBase.setFooterDefaultImage(2);
		commonBase.setListTitleValue("\u6e38\u620f\u56fe\u5e93");
		findView();
		setListener();
	}
	
	private void setListener()
	{
	
	}
	
	private void findView()
	{
		lewan_screenshot_apptitle_textview=(TextView)findViewById(R.id.lewan_screenshot_apptitle_textview);
		
		screenShotGridView=(GridView)findViewById(R.id.lewan_screenshot_gridview);
	}
	
	/**
	 * 界面显示 
	 */
	public Handler handler=new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//显示数据
			case 1:
				// The title combines the cached app name with the number of entries in list.
				lewan_screenshot_apptitle_textview.setText(CacheHoder.appEntity.appname+"\n\u6e38\u620f\u622a\u56fe (\u5171 "+list.size()+" \u5f20)");
				screenShotGridView.setAdapter(adapter);
				
				break;
			//数据为空
			case 2:
				notData();
				break;
			//转换状态
			case 3:
				stopRotate();
				break;
			//重绘屏幕
			case 4:
				lewan_screenshot_apptitle_textview.setText(CacheHoder.appEntity.appname+"\n\u6e38\u620f\u622a\u56fe (\u5171 "+list.size()+" \u5f20)");
				adapter.setScreenShotList(list);
				adapter.notifyDataSetChanged();
				break;
			}
		}
		
		
	};
	/**
	 * 加载数据
	 */
	private void getData()
	{
		// A fresh helper and a fresh list on every load; the old list is replaced wholesale rather
		// than merged.
		dbhelper=new ScreenShotDBHelper();
		list= dbhelper.getScreenshotEntityList();
		
		// With an existing adapter, message 4 goes first so the old items clear and the title
		// shows a count of 0; message 2 then sets the empty view.
		if (list.size() == 0)
		{
			if(adapter!=null)
			{
				Message refresh=new Message();
				refresh.what=4;
				handler.sendMessage(refresh);
			}
			Message msg=new Message();
			msg.what=2;
			handler.sendMessage(msg);
		}
		else
		{
			
			// The first non-empty load creates the adapter and posts 1 to attach it; later loads
			// post 4 so the existing adapter receives the new list.
			if(adapter==null)
			{
				adapter = new ScreenShotAdapter(this, list);
				Message msg=new Message();
				msg.what=1;
				handler.sendMessage(msg);
			}
			else
			{
				Message msg=new Message();
				msg.what=4;
				handler.sendMessage(msg);
			}
			
		}
	  
	}
	/**
	 * 没有数据显示
	 */
	private void notData()
	{
		// The GridView shows this view only while its adapter has no items.
		screenShotGridView.setEmptyView(findViewById(R.id.lewan_search_no_data_textview));
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(AndroidCache.EXIT){
			this.finish();
		}
		// Started before the worker so the spinner covers the whole load; the worker's final
		// message 3 stops it.
		startRotate();
		new Thread(new Runnable()
		{
			@Override
			public void run() {
				getData();
				
				Message msg =new Message();
	        	msg.what=3;
	        	handler.sendMessage(msg);
			}
		}).start();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	
}
