/*
 * Shows the current user's achievements in a list, with the user's avatar and a completion bar.
 * onCreate builds the layout, starts a loading spinner, wires the views and then starts a worker
 * thread on this Runnable. On that thread, run calls getData, which loads and sorts the
 * achievements, builds the adapter, fetches the avatar and posts numbered messages to handler.
 * Handler works on the main thread: 5 shows an error and closes the screen, 12 attaches the
 * adapter, 110 shows the empty view, 1 draws the avatar and progress, and 11 stops the spinner.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.AchievementAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.AchievementEntity;
import cn.cymezo.leyun.entity.AppAchievementsEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AchievementService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Leyun Activity 成就
 */
public class AchievementActivity extends LewanIndexBaseActivity implements
		Runnable {
	
	/**
	 * Created on the worker thread in getData but attached to listView only when message 12 is
	 * handled; item clicks read their entries from it.
	 */
	private AchievementAdapter achieveAdapter;
	private ListView listView;
	/**
	 * Starts as a new empty entity, so a caught exception leaves a non-null value for the size
	 * check that picks message 12 or 110.
	 */
	private AppAchievementsEntity appAchiList;

	/**
	 * Fetched on the worker thread and applied on the main thread in drawImage, which skips it
	 * when null.
	 */
	private Drawable appImg;
	private LinearLayout lewan_myInfo_bg_layout;

	/**
	 * <p>
	 * Description: 进入跳转其他页面的方法
	 * </p>
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			turnToOtherActivity(position);
		}

	};

	/**
	 * <p>
	 * Description: 开始能方法
	 * </p>
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_achievement);
		startRotate();
		commonBase.setListTitleValue(getResources().getString(
				R.string.lewan_head_title_achievement));
		commonBase.setFooterDefaultImage(1);
		findView();
		// findView runs before the thread starts, so listView and its listener exist before any
		// message can touch them.
		new Thread(this).start();
	}

	/**
	 * <p>
	 * Description: 实例化控件
	 * </p>
	 */
	private void findView() {
		listView = (ListView) findViewById(R.id.lewan_achievement_listview);		
		listView.setOnItemClickListener(itemClickListener);		
		//个人资料处理(针信息)
		lewan_myInfo_bg_layout = (LinearLayout)findViewById(R.id.lewan_myInfo_bg_layout);
		lewan_myInfo_bg_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转页面
				Intent in = new Intent();
				Bundle b = new Bundle();
				// Reads the current user from CacheHoder.myUserEntity, which must already be set
				// when the header is tapped.
				b.putString("fuid", CacheHoder.myUserEntity.getUid());
				b.putString("userType", CacheHoder.myUserEntity.getUsertype());
				in.putExtras(b);
				in.setClass(AchievementActivity.this,FriendMyFriendDetailActivity.class);
				startActivity(in);
			}
		});
	}

	/**
	 * <p>
	 * Description: app service接口，获取数据
	 * </p>
	 */
	private void getData() {
		appAchiList = new AppAchievementsEntity();
		// Some exceptions only print a stack trace. The others post message 5, and execution still
		// continues to the checks below, so messages 110 or 12, and 1, are sent after it.
		try {

			appAchiList = AchievementService.getInstance().loadUserAchievements(
					this);

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch(HttpTimeOutException e){
			Message msg = new Message();
			msg.what = 5;
			msg.obj = getResources().getString(R.string.lewan_network_exception);
			handler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = "数据解析失败";
			handler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (LeyunException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
		} catch (LeyunHttpAPIException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
		}

		if (appAchiList != null && appAchiList.achievementlist != null
				&& appAchiList.achievementlist.size() > 0) {

			// 已解锁的成就排在前面
			Collections.sort(appAchiList.getAchievementlist(),
					new Comparator<Object>() {
						@Override
						public int compare(Object object1, Object object2) {
							AchievementEntity a1 = (AchievementEntity) object1;
							AchievementEntity a2 = (AchievementEntity) object2;
							// Unlocked entries sort before locked ones and ties return 0.
							// Collections.sort is stable, so each group keeps its loaded order,
							// e.g. locked A, unlocked B, locked C, unlocked D becomes B, D, A, C.
							if (a1.isUnLocked() && a2.isUnLocked()) {
								return 0;
							} else if (a1.isUnLocked() && !a2.isUnLocked()) {
								return -1;
							} else if (!a1.isUnLocked() && a2.isUnLocked()) {
								return 1;
							} else {
								return 0;
							}
						}
					});
			achieveAdapter = new AchievementAdapter(this, appAchiList);
			// 通知handler执行末值操作
			Message msg = new Message();
			msg.what = 12;
			handler.sendMessage(msg);
		} else {
			// 通知handler执行末值操作
			Message msg = new Message();
			msg.what = 110;
			handler.sendMessage(msg);
		}
		// Runs on every path through getData, so message 1 is always sent, even after an error
		// message.
		appImg = AppUtils.loadImageFromUrl(CacheHoder.myUserEntity.getAvatar());
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);

	}
	private void drawImage() {
		if (appImg != null) {
			findViewById(R.id.lewan_myImageId).setBackgroundDrawable(appImg);
		}
		
		// allSize is the total count and i the unlocked count, both taken from the list cached in
		// CacheHoder, not from appAchiList.
		int allSize = 0;
		int i = 0;
		if (CacheHoder.AppAchievementsEntity != null) {
			allSize = CacheHoder.AppAchievementsEntity.achievementlist.size();
			for(Iterator<Object> iterator=CacheHoder.AppAchievementsEntity.achievementlist.iterator();iterator.hasNext();){
				AchievementEntity achi = (AchievementEntity) iterator.next();
				if (achi.isUnLocked()) {
					++i;
				}
			}
		}
		double d = 0;
		// Guards the division, so a missing or empty cached list gives 0 percent.
		if(allSize!=0){
			d = ((double)i) /(double)allSize;
		}
		// Truncates to a whole percentage: 2 unlocked of 3 gives 0.666…, which becomes 66.
		int re = (int) (d * 100);
		// 已完成成就多少
		((TextView) findViewById(R.id.lewan_achieve_name)).setText(CacheHoder.myUserEntity
				.getName());
		((TextView) findViewById(R.id.lewan_achievement_jindu_notice))
				.setText(i == 0 ? "需要通过玩游戏解锁成就"
						: "已完成成就:" + i
								+ "/" + allSize);
		ProgressBar process = (ProgressBar)findViewById(R.id.lewan_achievement_jindu_processbar);
		process.setProgress(re);
	}

	/**
	 * <p>
	 * Description: 进入详细页面跳转的方法
	 * </p>
	 */

	public void turnToOtherActivity(int position) {
		// The list position indexes the adapter directly, so the sorted order decides which
		// achievement opens.
		AchievementEntity en = achieveAdapter.getItem(position);
		Intent in = new Intent();
		Bundle b = new Bundle();
		// Passes the achievement id and share id under the keys "ach_id" and "ShareId".
		b.putString("ach_id", en.getAcid());
		b.putString("ShareId", en.getShareid());
		in.setClass(getBaseContext(), AchievementDetailActivity.class);
		in.putExtras(b);
		startActivity(in);
	}

	/**
	 * <p>
	 * Description: handler的处理方法，将内容显示在activity页面上
	 * </p>
	 */

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Messages run in the order they were sent, all from run or getData on the worker
			// thread.
			switch (msg.what) {

			case 5:
				AppUtils.showMsg(AchievementActivity.this, "提示："+ msg.obj);;
				AchievementActivity.this.finish();
				break;
				
				// 初始化list数据
			case 12:
				listView.setAdapter(achieveAdapter);
				break;
				// 刷新数据
			case 2:
				achieveAdapter.notifyDataSetChanged();
				break;
				// 关闭滚动界面
			case 11:
				stopRotate();
				break;
				// 没数据的处理
			case 110:
				notData();
				break;
			case 1:
				drawImage();
			}
		}

	};

	/**
	 * <p>
	 * Description: listView数据为空的处理方法
	 * </p>
	 */
	private void notData() {
		// The empty view is shown only while the list has no items.
		listView.setEmptyView(findViewById(R.id.lewan_search_no_data_textview));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * <p>
	 * Description: 恢复时若已退出则关闭页面
	 * </p>
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Checked on each resume, so a set AndroidCache.EXIT flag closes this screen when it
		// returns to the foreground.
		if (AndroidCache.EXIT) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * <p>
	 * Description: 后台线程获取数据
	 * </p>
	 */
	@Override
	public void run() {
		// getData runs synchronously, so message 11 is queued after all of getData's messages and
		// the spinner stops last.
		getData();
		Message msg = new Message();
		msg.what = 11;
		handler.sendMessage(msg);
		
	}

}
