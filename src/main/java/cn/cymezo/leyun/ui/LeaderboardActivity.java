/*
 * Shows the list of leaderboard categories and opens the chosen one. onCreate builds the layout
 * and a footer, then starts run() on a worker thread. That thread fetches page 1 through
 * LeaderboardService, builds the adapter and posts message codes to handler, which does all view
 * work on the UI thread. loadMore fetches the next page on another thread; handler case 2 appends
 * it to the adapter. Tapping an entry starts LeaderboardSubActivity with that entry's id and name.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.LeaderboardAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.LeaderBoardCategoryEntity;
import cn.cymezo.leyun.entity.LeaderBoardEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.LeaderboardService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 排行榜
 */
public class LeaderboardActivity extends LewanIndexBaseActivity implements
		Runnable {

	/**
	 * Lets only one next-page fetch run at a time: loadMore sets it and handler case 2 clears it.
	 */
	private boolean isloadingMore = false;

	/**
	 * Last page shown; loadData always asks for page 1, and loadMore asks for CUR_PAGES + 1.
	 * Example: after page 1, loadMore requests page 2, and if entries come back CUR_PAGES becomes
	 * 2, so the next request is page 3.
	 */
	public int CUR_PAGES = 1;

	/**
	 * Page size passed to every loadLeaderBoards call.
	 */
	private static final int NUM = 15;

	private ListView listView;

	private LeaderboardAdapter lbAdapter;

	private LeaderBoardCategoryEntity lbCate;

	/**
	 * Written by loadMore's worker thread and read by handler case 2 once message 2 arrives, then
	 * reset to null.
	 */
	private LeaderBoardCategoryEntity moreList;

	public LinearLayout footerView;

	/**
	 * 获取更多
	 */
	public android.view.View.OnClickListener onLoadMoreClickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			loadMore();
		}

	};

	/**
	 * 数据处理
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A null or empty page leaves CUR_PAGES unchanged, so the same page is asked for again
			// next time; the spinner and the loading flag are reset in every case.
			case 2:// 获取更多数据
				if (moreList != null && moreList.leaderBoardList.size() > 0) {
					lbAdapter.lbList.addAll(moreList.leaderBoardList);
					lbAdapter.notifyDataSetChanged();
					CUR_PAGES++;
				}
				stopRotate();
				isloadingMore = false;
				moreList = null;
				break;
			// Service errors end here: the text in msg.obj is shown and the screen closes.
			case 5:// 弹出对话框
				stopRotate();
				AppUtils.showMsg(LeaderboardActivity.this, "提示：" + msg.obj);
				finish();
				break;
			case 11:// 停止旋转
				stopRotate();
				break;
			// Sent by loadData after the adapter is built, so the adapter is attached on the UI
			// thread.
			case 12:
				// 对listView进行布暑
				listView.setAdapter(lbAdapter);
				break;
			case 111:
				lbAdapter.notifyDataSetChanged();
				break;
			case 1:
				try {
					loadMore();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 创建
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_leaderboardall);
		startRotate();

		commonBase.setListTitleValue(getResources().getString(
				R.string.lewan_head_title_select_leaderboard));
		commonBase.setFooterDefaultImage(1);

		findView();

		footerView = new LinearLayout(this);
		footerView.addView(AppUtils.endView(this), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// Passing false keeps the footer row from being selected.
		listView.addFooterView(footerView, null, false);

		// 数据加载
		new Thread(this).start();

	}

	/**
	 * 查找控件
	 */
	private void findView() {
		listView = (ListView) findViewById(R.id.lewan_leaderBoard_all);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Position getCount() is the footer, which comes after the adapter's items, so it
				// opens nothing.
				if (position != lbAdapter.getCount()) {
					LeaderBoardEntity lb = lbAdapter.getItem(position);
					Intent in = new Intent();
					Bundle b = new Bundle();
					b.putString("leaderboardID", lb.getLbid());
					b.putString("leaderboardName", lb.getName());
					in.setClass(getBaseContext(),
							LeaderboardSubActivity.class);
					in.putExtras(b);
					startActivity(in);
				}

			}
		});
	}

	/**
	 * 数据加载
	 */
	private void loadData() {
		// If the call below throws, this empty entity stays, and the adapter still gets a non-null
		// value.
		lbCate = new LeaderBoardCategoryEntity();
		try {
			lbCate = LeaderboardService.getInstance().loadLeaderBoards(this,
					NUM, 1);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (HttpTimeOutException e) {
			// Timeouts, parse errors and service errors send message 5, which closes the screen;
			// reflection and I/O errors are only printed, and the empty list is shown.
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
		lbAdapter = new LeaderboardAdapter(this, lbCate);
		Message msg = new Message();
		msg.what = 12;
		handler.sendMessage(msg);
	}

	/**
	 * 获取下一页数据
	 */
	public void loadMore() {
		if (!isloadingMore) {
			startRotate();
			isloadingMore = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						moreList = LeaderboardService.getInstance()
								.loadLeaderBoards(LeaderboardActivity.this,
										NUM, CUR_PAGES + 1);
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = "获取下一页数据失败！";
						handler.sendMessage(msg);
						return;
					}
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}).start();
		}

	}

	/**
	 * 退出
	 */
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 恢复
	 */
	protected void onResume() {
		super.onResume();
		// Closes the screen as soon as it comes back to the front while the shared
		// AndroidCache.EXIT flag is set.
		if (AndroidCache.EXIT) {
			finish();
		}
	}

	/**
	 * 数据异步加载
	 */
	@Override
	public void run() {
		loadData();
		// Queued after loadData's message 12, so the spinner stops only after the adapter is
		// attached.
		Message msg = new Message();
		msg.what = 11;
		handler.sendMessage(msg);
	}

}
