/*
 * Shows the user's friends page by page and lets them delete one after confirming. Worker threads
 * fetch the first page (run and initData), later pages (loadMore) and deletions (delFriend). They
 * report back through integer-coded messages to handler, which changes the list, footer and
 * spinner on the main thread. isloadingMore and isDelFriend stop a second request of the same kind
 * from starting while one runs. friendInfoMoreList is written by the page thread and then read and
 * cleared by the handler.
 */
package cn.cymezo.leyun.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.FriendMyDelFriendAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.FriendSimplyInfoEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.FriendService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity is its own Runnable, whose run loads the first page once, started from onCreate.
 */
public class FriendMyDelFriendActivity extends LewanIndexBaseActivity implements
		Runnable {

	/** 分页,每页显示15条 **/
	private static final int PAGESIZE = 15;

	/**
	 * 查找好友列表
	 * */
	private FriendSimplyInfoListEntity friendInfoList;

	/** 分页,记录当前页码，初始化为第一页 **/
	public int CURRENT_PAGE = 1;

	/**
	 * Footer added once to the list; its content is swapped by clearing it and adding a single
	 * view such as layoutEnd or layoutNotData.
	 */
	public LinearLayout footView;

	public LinearLayout layoutEnd;
	public LinearLayout layoutLoading;
	public LinearLayout layoutNotData;// 无数据提示
	/* 好友更多信息列表 **/
	private FriendSimplyInfoListEntity friendInfoMoreList;

	/** 采用ListView作为活动列表 **/
	public ListView listView;

	/**
	 * Built off the main thread in initData only when the first page has friends; the handler
	 * appends to and removes from its friendInfoList.
	 */
	private FriendMyDelFriendAdapter adapter;

	/** 正在加载数据 **/
	private boolean isloadingMore = false;

	/** 正在删除好友 **/
	private boolean isDelFriend = false;

	/***** 对话框 ********/
	private Dialog dialog;

	ProgressDialog mydialog;

	/**
	 * 程序中建立一个消息处理，用于处理工作线程发送的消息
	 * 
	 * */
	public Handler handler = new Handler() {
		// Runs on the main thread: 20 attaches the adapter, 1 loads more, 2 opens the find screen,
		// 3 shows a row's id, 5 shows an error, 12 stops the spinner, 100 merges a page, 7 reports
		// a failed delete, 8 removes a deleted row.
		public void handleMessage(Message msg) {
			Intent in = new Intent();
			switch (msg.what) {
			case 20:
				/*********** 初始化列表数据 ************************/
				listView.setAdapter(adapter);
				/*********** 初始化列表数据 ************************/
				break;
			case 1:

				loadMore();
				break;
			case 2:
				in.setClass(getBaseContext(), FriendMyFindActivity.class);
				startActivity(in);
				break;

			case 3:
				// Reads from the first-page list, so arg2 indexes that page's entries.
				FriendSimplyInfoEntity entity = (FriendSimplyInfoEntity) friendInfoList
						.getFriendSimplyInfoVector().get(msg.arg2);
				AppUtils.showMsg(FriendMyDelFriendActivity.this, "给id为"
						+ entity.getFuid() + "发信息");
				break;
			case 5:
				stopRotate();
				AppUtils.showMsg(FriendMyDelFriendActivity.this,
						(String) msg.obj);
				break;

			case 12:
				stopRotate();
				break;
			case 100:

				if (friendInfoMoreList != null
						&& friendInfoMoreList.getFriendSimplyInfoVector().size() > 0) {

					adapter.friendInfoList.addAll(friendInfoMoreList
							.getFriendSimplyInfoVector());
					// Counts pages merged so far; e.g. after page 2 merges, CURRENT_PAGE is 2, and
					// if getCount() is "2" the footer switches to the end view.
					CURRENT_PAGE += 1;
					adapter.notifyDataSetChanged();
					// Integer.valueOf throws NumberFormatException if getCount() is not a decimal
					// number.
					if (CURRENT_PAGE == Integer.valueOf(friendInfoMoreList
							.getCount())) {
						footView.removeAllViews();
						footView.addView(layoutEnd, new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
					}
				}
				else {
					// Reached with an empty page or with null after a failed fetch; both show the
					// end view.
					footView.removeAllViews();
					footView.addView(layoutEnd, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
				}
				// Clearing the flag lets the next loadMore start, and nulling the page keeps a
				// later message 100 from merging it again.
				isloadingMore = false;
				friendInfoMoreList = null;
				stopRotate();
				break;
			case 7:
				AppUtils.showMsg(FriendMyDelFriendActivity.this, (String) msg.obj);
				isDelFriend = false;
				stopRotate();
				break;

			case 8:
				// arg1 is an int, so this removes by index, the position passed to delFriend.
				adapter.friendInfoList.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				isDelFriend = false;
				stopRotate();
				AppUtils.showMsg(FriendMyDelFriendActivity.this, "删除成功");
				break;
			}
		};
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setSpecialContentView(R.layout.lewan_friend_mydelfriend);
		layoutEnd = (LinearLayout) AppUtils.endView(this);
		layoutLoading = (LinearLayout) AppUtils.loadMore(this, loadMoreListener);
		layoutNotData = (LinearLayout) AppUtils.notData(this);
		footView = new LinearLayout(this);
		footView.setGravity(Gravity.CENTER);
		// Stopped by message 12, which run posts after initData whatever the outcome.
		startRotate();
		commonBase.setListTitleValue("删除朋友");
		commonBase.setFooterDefaultImage(2);
		findView();
		setListener();

		// 开辟工作线程初始化数据
		Thread thread = new Thread(this);
		thread.start();
	}

	/** 初始化界面按钮及布局 **/
	private void findView() {

		/** 加载列表数据 ***/
		listView = (ListView) findViewById(R.id.lewan_friend_find_list);
		// The end view is shown until the first page decides between the list and the no-data
		// view.
		footView.addView(layoutEnd, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// Added before setAdapter runs through message 20; the false keeps the footer from being
		// selectable.
		listView.addFooterView(footView, null, false);

	}

	/** 初始化数据 **/
	private void initData() {
		try {
			friendInfoList = FriendService.getInstance().getUserFriendList(
					this, PAGESIZE,1,1);
		} catch (IllegalAccessException e) {
			// These two failures only print and return; run still stops the spinner.
			e.printStackTrace();
			return;
		} catch (InstantiationException e) {
			e.printStackTrace();
			return;
		} catch (HttpTimeOutException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = getResources().getString(R.string.lewan_network_exception);
			handler.sendMessage(msg);
			return;
		} catch (XmlPullParserException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = "数据解析失败";
			handler.sendMessage(msg);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 5;
			msg.obj = getResources().getString(R.string.lewan_network_exception);
			handler.sendMessage(msg);
			return;
		} catch (LeyunException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
			return;
		} catch (LeyunHttpAPIException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
			return;
		}
		Message msg = new Message();
		// The count is compared as a string, so only an exact "0" counts as empty.
		if (friendInfoList != null && !"0".equals(friendInfoList.getCount())){
			// The adapter is built here but attached through message 20 so the ListView is touched
			// on the main thread.
			adapter = new FriendMyDelFriendAdapter(this, friendInfoList);
			msg.what = 20;
			handler.sendMessage(msg);
		} else {
			footView.removeAllViews();
			footView.addView(layoutNotData, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
		}

	}

	/** 设置按扭监听 **/
	private void setListener() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
		// A global exit flag closes this screen whenever it comes back to the front.
		if (AndroidCache.EXIT) {
			finish();
		}
	}

	public void run() {
		initData();
		Message msg = new Message();
		msg.what = 12;
		handler.sendMessage(msg);
	}

	/*** 删除好友 **/
	public void delFriend(final String id, final int position,final String usertype) {
		// A second delete is refused until message 7 or 8 clears the flag.
		if (isDelFriend)
			AppUtils.showMsg(this, "上一个删除操作正在进行，请稍后~~");
		else {
			isDelFriend = true;
			startRotate();
			Thread thread = new Thread(new Runnable() {

				// Stays null on success; any caught exception puts its message here, choosing
				// message 7 over 8.
				String error;

				@Override
				public void run() {
					try {
						FriendService.getInstance().delFriend(
								FriendMyDelFriendActivity.this, id,"1");
					} catch (HttpTimeOutException e) {
						error = e.getMessage();
					} catch (XmlPullParserException e) {
						error = e.getMessage();
					} catch (IOException e) {
						error = e.getMessage();
					} catch (IllegalAccessException e) {
						error = e.getMessage();
					} catch (InstantiationException e) {
						error = e.getMessage();
					} catch (LeyunException e) {
						error = e.getMessage();
					}catch (LeyunHttpAPIException e) {
						error = e.getMessage();
					}
					Message msg = new Message();
					if (error != null) {
						msg.what = 7;
						msg.obj = error;
						handler.sendMessage(msg);
					} else {
						msg.what = 8;
						// The position travels back so the handler removes the same row that was
						// confirmed.
						msg.arg1 = position;
						handler.sendMessage(msg);
					}
				}
			});
			thread.start();
		}
	}

	/** 加载 **/
	public void loadMore() {
		// The empty branch makes repeat calls do nothing while a page is in flight.
		if (isloadingMore) {
		} else {
			startRotate();
			isloadingMore = true;
			Thread thread = new Thread(new Runnable() {

				public void run() {

					try {
						// Asks for the page after CURRENT_PAGE; the counter itself only advances
						// in the handler once a non-empty page arrives.
						friendInfoMoreList = FriendService.getInstance()
						.getUserFriendList(FriendMyDelFriendActivity.this,
								PAGESIZE, CURRENT_PAGE + 1,1);
					} catch (IllegalAccessException e) {
						// IllegalAccess, Instantiation and IO failures only print here, leaving
						// friendInfoMoreList null.
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (HttpTimeOutException e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = "网络连接超时";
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
					}catch (LeyunHttpAPIException e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = e.getMessage();
						handler.sendMessage(msg);
					}
					// Posted after every attempt, even after an error message 5, so the flag is
					// always reset and the spinner stopped.
					Message msg = new Message();
					msg.what = 100;
					handler.sendMessage(msg);
					
				}

			});
			thread.start();
		}
	}

	/** 加载 **/
	public View.OnClickListener loadMoreListener = new View.OnClickListener() {
		public void onClick(View v) {
			loadMore();
		}
	};

	/**
	 * name must hold at least one ';': the part before it is shown and the part after is passed as
	 * the user type, e.g. "Tom;2" shows Tom and passes "2".
	 */
	public void popDialog(final String id,final int position, final String name){
		dialog = new AlertDialog.Builder(FriendMyDelFriendActivity.this)
		.setTitle("提示")
		.setMessage("确认删除好友    "+name.split(";")[0]+"？")
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				delFriend(id,position,name.split(";")[1]);
			}})
			.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Cancel only closes the dialog; no delete is started.
					dialog.cancel();
				}
			})
			.create();
			dialog.show();
		}
	
}
