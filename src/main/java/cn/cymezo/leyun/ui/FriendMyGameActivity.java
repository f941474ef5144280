/*
 * Lists games for the current user (showType "0") or for a friend (showType "1"), fetched page by
 * page from AppService.loadUserAppList on AppUtils.SCHEDULER. The first page arrives through
 * handler message 6, which builds the adapter. loadMoreData fetches the next page and appends it
 * through message 2. Tapping a row posts message 0, which opens FriendMyGameDetailActivity with
 * that item's appid. pageCount holds the last page requested and is rolled back when a fetch
 * fails.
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
import cn.cymezo.leyun.adapter.FriendMyGameAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.AppEntity;
import cn.cymezo.leyun.entity.AppListEntity;
import cn.cymezo.leyun.entity.UserEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AppService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class FriendMyGameActivity extends LewanIndexBaseActivity {
	private FriendMyGameAdapter achieveAdapter;
	private ListView listView;
	/**
	 * Holds AppUtils.endView as a non-selectable list footer.
	 */
	public LinearLayout footerView;
	private String fuid;
	private AppListEntity appListEntity;
	private AppListEntity appListEntityMore;
	/**
	 * Filled from the extras for a friend, or replaced by the cached own entity for showType "0".
	 */
	private UserEntity curUser = new UserEntity();
	// 当前页码
	private int pageCount = 1;
	// 每页显示条数
	private int contentNum = 15;
	/**
	 * Defaults to "0"; overwritten whenever extras are present.
	 */
	private String showType = "0";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSpecialContentView(R.layout.lewan_friend_mygame);
		// 取参数
		getParameter();

		this.commonBase.setFooterDefaultImage(2);
		// The title depends on showType, so it is set only after getParameter.
		this.commonBase.setListTitleValue(showType.equals("0") ? "我的游戏列表"
				: "他的游戏列表");

		// 找元件
		findView();
		footerView = new LinearLayout(this);
		footerView.addView(AppUtils.endView(this), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// The footer is added here, before message 6 sets the adapter, because older platform
		// versions reject footers added after setAdapter.
		listView.addFooterView(footerView, null, false);
		// 数据取得
		AppUtils.SCHEDULER.execute(new Runnable() {
			@Override
			public void run() {
				getData();
			}
		});
		// 绑定监听
		setListener();
	}

	private void getParameter() {
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			fuid = b.getString("friendID");
			showType = b.getString("showType");

			if (showType.equals("1")) {
				curUser.setUid(fuid);
				curUser.setCredit(b.getString("credit"));
				curUser.setAvatar(b.getString("avatar"));
				curUser.setName(b.getString("name"));
				curUser.setUsertype(b.getString("usertype"));
			}
		}

		// For one's own list, the cached user object replaces the instance created in the field
		// initializer.
		if (showType.equals("0")) {
			curUser = CacheHoder.myUserEntity;
		}
	}

	private void findView() {
		listView = (ListView) findViewById(R.id.lewan_friend_mygame_list);
	}

	private void getData() {
		// If an exception is caught, this empty entity remains, but message 6 is sent only when
		// there is no error.
		appListEntity = new AppListEntity();
		String error = null;
		try {
			// The first page is requested as page 1 with contentNum items; one's own list uses the
			// cached uid instead of fuid.
			appListEntity = AppService.getInstance().loadUserAppList(this,
					this.showType.equals("0") ? CacheHoder.myUserEntity
							.getUid() : fuid, Integer.toString(1),
					Integer.toString(contentNum));
		} catch (IllegalAccessException e) {
			error = e.getMessage();
		} catch (InstantiationException e) {
			error = e.getMessage();
		} catch (ClassNotFoundException e) {
			error = e.getMessage();
		} catch (HttpTimeOutException e) {
			error = e.getMessage();
		} catch (XmlPullParserException e) {
			error = e.getMessage();
		} catch (IOException e) {
			error = e.getMessage();
		} catch (LeyunException e) {
			error = e.getMessage();
		} catch (LeyunHttpAPIException e) {
			error = e.getMessage();
		}

		// On error only a toast is shown and no adapter is set, so the list shows just the footer.
		if (error != null) {
			final String message = error;
			handler.post(new Runnable() {
				@Override
				public void run() {
					AppUtils.showMsg(FriendMyGameActivity.this, message);
				}
			});
		} else {
			Message msg = new Message();
			msg.what = 6;
			handler.sendMessage(msg);
		}
	}

	private void setListener() {
		// 实现监听方法
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击跳转
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The footer sits after the rows, so a row's position matches its adapter index;
				// the appid is parsed to an int and carried in arg2.
				AppEntity entity = achieveAdapter.getItem(position);
				Message msg = new Message();
				msg.what = 0;
				msg.arg2 = Integer.parseInt(entity.getAppid());
				handler.sendMessage(msg);
			}
		});
	}

	public View.OnClickListener loadMoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			loadMoreData();
		}
	};

	// 处理
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Intent in = new Intent();

			switch (msg.what) {
			// 列表触发事件
			case 0:
				Bundle b = new Bundle();
				b.putInt("friend_game_id", msg.arg2);
				in.setClass(getBaseContext(), FriendMyGameDetailActivity.class);
				in.putExtras(b);
				startActivity(in);
				break;
			case 1:
				loadMoreData();
				break;
			case 2:
				// Message 2 follows both successful and failed fetches, so the spinner always
				// stops; rows are appended to the adapter's own list before notifyDataSetChanged
				// redraws it.
				if (appListEntityMore != null
						&& appListEntityMore.getAppList().size() >= 0) {
					achieveAdapter.friendMyGameList.addAll(appListEntityMore
							.getAppList());
				}

				achieveAdapter.notifyDataSetChanged();
				// 停止转动
				stopRotate();
				break;
			// Each of these cases shows a message and closes the screen.
			case 3:
				AppUtils.showMsg(FriendMyGameActivity.this, "网络连接超时");
				FriendMyGameActivity.this.finish();
				break;
			case 4:
				AppUtils.showMsg(FriendMyGameActivity.this, "数据解析失败");
				FriendMyGameActivity.this.finish();
				break;
			case 5:
				AppUtils.showMsg(FriendMyGameActivity.this, "错误提示：" + msg.obj);
				FriendMyGameActivity.this.finish();
				break;
			case 6:
				// The adapter is built on the main thread from the first page.
				achieveAdapter = new FriendMyGameAdapter(
						FriendMyGameActivity.this, appListEntity);
				listView.setAdapter(achieveAdapter);
				break;
			}
		}

	};

	// 加载更多数据
	private void loadMoreData() {
		this.startRotate();
		AppUtils.SCHEDULER.execute(new Runnable() {
			@Override
			public void run() {
				appListEntityMore = new AppListEntity();
				boolean loaded = false;
				try {
					// The page number is incremented before the request, so with pageCount at 1
					// this asks for page "2".
					appListEntityMore = AppService.getInstance()
							.loadUserAppList(
									FriendMyGameActivity.this,
									showType.equals("0") ? CacheHoder.myUserEntity
											.getUid() : fuid,
									Integer.toString(++pageCount),
									Integer.toString(contentNum));
					loaded = true;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (HttpTimeOutException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (LeyunException e) {
					e.printStackTrace();
				} catch (LeyunHttpAPIException e) {
					e.printStackTrace();
				}

				if (!loaded) {
					// Rolling back lets the next attempt retry the same page; a failure on page 2
					// returns pageCount to 1, and the next attempt asks for 2 again.
					pageCount--;
					handler.post(new Runnable() {
						@Override
						public void run() {
							AppUtils.showMsg(FriendMyGameActivity.this, "数据加载失败");
						}
					});
				}

				// Sent whether or not the fetch succeeded, so the handler can stop the spinner.
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Between fetches this is the last page loaded; during a fetch it already holds the page being
	 * requested.
	 */
	public int getPageCount() {
		return pageCount;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same exit check as the other screens: a set flag closes this one on resume.
		if (AndroidCache.EXIT) {
			this.finish();
		}

	}
}
