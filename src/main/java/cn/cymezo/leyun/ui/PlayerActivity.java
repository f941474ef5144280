/*
 * Shows three paged player lists (all, fans and attention) in stacked ListViews, with one made
 * visible per tab. The list view, adapter, footer and count of loaded pages for each tab are kept
 * in Hashtables keyed 1 to 3. A myThread loads one page for a fixed tab through ClubService and
 * posts a what=10 message carrying the tab, the page number it started from and the result. The
 * Handler, on the main thread, appends that result to the tab's adapter and advances the page
 * count. Load errors post what=5, which shows a toast and closes the screen. Item clicks go
 * through the Handler as what=8 and open a friend detail screen.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.PlayerAdapter;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.PlayerEntity;
import cn.cymezo.leyun.entity.PlayerListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.ClubService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 谁在玩
 * 
 * 
 */
public class PlayerActivity extends LewanIndexBaseActivity {

	/**
	 * Pages already appended per tab; a loader requests page + 1, and the handler advances the
	 * count only after it applies a non-empty page.
	 */
	public Hashtable<Integer, Integer> pages;
	public Hashtable<Integer, LinearLayout> footerViews;
	private Hashtable<Integer, ListView> listViews;
	private Hashtable<Integer, PlayerAdapter> adapters;
	public int CUR_PAGE_1 = 1;
	public int CUR_PAGE_2 = 1;
	public int CUR_PAGE_3 = 1;
	/**
	 * Page size sent with every ClubService request.
	 */
	private static final int NUM = 15;

	private ListView listView1, listView2, listView3;
	public LinearLayout footerView1 = null, footerView2, footerView3;
	private TextView allButView, fansButView, attentionButView;
	private PlayerAdapter playerListAdapter1, playerListAdapter2,
			playerListAdapter3;
	private PlayerListEntity playerList1 = null, playerList2 = null,
			playerList3 = null, playerList4 = null;
	/**
	 * Last raw result a loader stored for each tab; the fans and attention tabs read it to decide
	 * whether to start a load when they are selected.
	 */
	private Hashtable<Integer, PlayerListEntity> entitys = null;

	private ImageView part_line_1, part_line_2, tab_bottom_parting_line1,
			tab_bottom_parting_line2, tab_bottom_parting_line3;
	/**
	 * Current tab: 1 is all, 2 is fans, 3 is attention. Loader threads are given their tab when
	 * they are created and do not read this.
	 */
	private int currentButValue = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSpecialContentView(R.layout.lewan_player);
		commonBase.setListTitleValue("谁在玩");
		commonBase.setFooterDefaultImage(1);
		findView();
		setListener();

		// The spinner starts before the first load of the all tab; the handler stops it when the
		// what=10 message arrives.
		startRotate();
		new myThread(1).start();

	}

	private void findView() {
		listView1 = (ListView) findViewById(R.id.lewan_player_list1);
		listView2 = (ListView) findViewById(R.id.lewan_player_list2);
		listView3 = (ListView) findViewById(R.id.lewan_player_list3);
		footerView1 = new LinearLayout(this);
		footerView1.addView(AppUtils.endView(PlayerActivity.this),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		// The footer is added as not selectable and sits at the position equal to the adapter's
		// count; the item listener uses that to ignore footer clicks.
		listView1.addFooterView(footerView1, null, false);

		footerView2 = new LinearLayout(this);
		footerView2.addView(AppUtils.endView(PlayerActivity.this),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		listView2.addFooterView(footerView2, null, false);

		footerView3 = new LinearLayout(this);
		footerView3.addView(AppUtils.endView(PlayerActivity.this),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		listView3.addFooterView(footerView3, null, false);

		allButView = (TextView) findViewById(R.id.lewan_players_tab_all);
		fansButView = (TextView) findViewById(R.id.lewan_players_tab_fans);
		attentionButView = (TextView) findViewById(R.id.lewan_players_tab_attentions);
		part_line_1 = (ImageView) findViewById(R.id.lewan_tab_parting_line1);
		part_line_2 = (ImageView) findViewById(R.id.lewan_tab_parting_line2);
		tab_bottom_parting_line1 = (ImageView) findViewById(R.id.lewan_tab_bottom_line1);
		tab_bottom_parting_line2 = (ImageView) findViewById(R.id.lewan_tab_bottom_line2);
		tab_bottom_parting_line3 = (ImageView) findViewById(R.id.lewan_tab_bottom_line3);

		playerList1 = new PlayerListEntity();
		playerList2 = new PlayerListEntity();
		playerList3 = new PlayerListEntity();
		playerList4 = new PlayerListEntity();
		entitys = new Hashtable<Integer, PlayerListEntity>();
		// All three tabs first map to the same empty entity, which stands for nothing loaded until
		// a loader stores a result for that tab.
		entitys.put(1, playerList4);
		entitys.put(2, playerList4);
		entitys.put(3, playerList4);
		// Each adapter gets its own entity and tab number; the handler later either extends or
		// replaces the adapter's iistEntity.
		playerListAdapter1 = new PlayerAdapter(PlayerActivity.this,
				playerList1, 1);
		playerListAdapter2 = new PlayerAdapter(PlayerActivity.this,
				playerList2, 2);
		playerListAdapter3 = new PlayerAdapter(PlayerActivity.this,
				playerList3, 3);
		adapters = new Hashtable<Integer, PlayerAdapter>();
		adapters.put(1, playerListAdapter1);
		adapters.put(2, playerListAdapter2);
		adapters.put(3, playerListAdapter3);
		listViews = new Hashtable<Integer, ListView>();
		listViews.put(1, listView1);
		listViews.put(2, listView2);
		listViews.put(3, listView3);

		pages = new Hashtable<Integer, Integer>();
		// Counts start at 0, so the first request for each tab asks for page 1.
		pages.put(1, 0);
		pages.put(2, 0);
		pages.put(3, 0);

		footerViews = new Hashtable<Integer, LinearLayout>();
		footerViews.put(1, footerView1);
		footerViews.put(2, footerView2);
		footerViews.put(3, footerView3);

		// Adapters are set only after the footers are added, because on older Android versions
		// addFooterView must come before setAdapter.
		listViews.get(1).setAdapter(adapters.get(1));
		listViews.get(2).setAdapter(adapters.get(2));
		listViews.get(3).setAdapter(adapters.get(3));

	}

	private void setListener() {
		listView1.setOnItemClickListener(userItemListener);
		listView2.setOnItemClickListener(userItemListener);
		listView3.setOnItemClickListener(userItemListener);

		// Selecting the all tab never starts a load; its first page is requested in onCreate.
		allButView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listView1.setVisibility(View.VISIBLE);
				listView2.setVisibility(View.INVISIBLE);
				listView3.setVisibility(View.INVISIBLE);
				allButView
						.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				fansButView.setBackgroundResource(0);
				attentionButView.setBackgroundResource(0);
				allButView.setTextColor(getResources().getColor(
						R.color.tab_white));
				fansButView.setTextColor(getResources().getColor(
						R.color.tab_default));
				attentionButView.setTextColor(getResources().getColor(
						R.color.tab_default));
				part_line_1.setVisibility(View.INVISIBLE);
				part_line_2.setVisibility(View.VISIBLE);
				tab_bottom_parting_line1.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line2.setVisibility(View.VISIBLE);
				tab_bottom_parting_line3.setVisibility(View.VISIBLE);
				currentButValue = 1;
			}
		});

		fansButView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				listView1.setVisibility(View.INVISIBLE);
				listView2.setVisibility(View.VISIBLE);
				listView3.setVisibility(View.INVISIBLE);
				allButView.setBackgroundResource(0);
				fansButView
						.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				attentionButView.setBackgroundResource(0);
				allButView.setTextColor(getResources().getColor(
						R.color.tab_default));
				fansButView.setTextColor(getResources().getColor(
						R.color.tab_white));
				attentionButView.setTextColor(getResources().getColor(
						R.color.tab_default));
				part_line_1.setVisibility(View.INVISIBLE);
				part_line_2.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line1.setVisibility(View.VISIBLE);
				tab_bottom_parting_line2.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line3.setVisibility(View.VISIBLE);
				currentButValue = 2;
				// A load starts only when the tab's stored result has no players. If the last page
				// returned was empty, each switch to this tab starts another load of the same
				// page.
				if ((entitys.get(currentButValue).getPlayerList() == null || entitys
						.get(currentButValue).getPlayerList().size() <= 0)) {
					startRotate();
					new myThread(2).start();
				}

			}
		});

		attentionButView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				listView1.setVisibility(View.INVISIBLE);
				listView2.setVisibility(View.INVISIBLE);
				listView3.setVisibility(View.VISIBLE);
				allButView.setBackgroundResource(0);
				fansButView.setBackgroundResource(0);
				attentionButView
						.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				allButView.setTextColor(getResources().getColor(
						R.color.tab_default));
				fansButView.setTextColor(getResources().getColor(
						R.color.tab_default));
				attentionButView.setTextColor(getResources().getColor(
						R.color.tab_white));
				part_line_1.setVisibility(View.VISIBLE);
				part_line_2.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line1.setVisibility(View.VISIBLE);
				tab_bottom_parting_line2.setVisibility(View.VISIBLE);
				tab_bottom_parting_line3.setVisibility(View.INVISIBLE);
				currentButValue = 3;

				if ((entitys.get(currentButValue).getPlayerList() == null || entitys
						.get(currentButValue).getPlayerList().size() <= 0)) {
					startRotate();
					new myThread(3).start();
				}

			}
		});

	}

	private AdapterView.OnItemClickListener userItemListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Logged-out users get the what=7 toast; logged-in users' clicks on the footer
			// position are ignored.
			if (SystemCache.userIsLogin) {
				// 点击的是列表尾部时不做处理
				if (currentButValue == 1
						&& playerListAdapter1.getCount() == arg2) {
				} else if (currentButValue == 2
						&& playerListAdapter2.getCount() == arg2) {
				} else if (currentButValue == 3
						&& playerListAdapter3.getCount() == arg2) {
				} else {
					// Only the position is sent; the handler reads the player from the current
					// tab's adapter on the main thread.
					Message msg = new Message();
					msg.what = 8;
					msg.arg2 = arg2;
					handler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 7;
				handler.sendMessage(msg);
			}
		}
	};

	/**
	 * Loads one page for the tab given at construction, no matter which tab is shown while it
	 * runs.
	 */
	public class myThread extends Thread {

		private int currenttype = 1;

		/**
		 * 说明：1=>全部 2=>粉丝 3=>关注
		 * 
		 */
		public myThread(int type) {
			currenttype = type;
		}

		public void run() {

			// The fans tab needs a login; the all and attention tabs load without one.
			if (SystemCache.userIsLogin || currenttype != 2) {
				PlayerListEntity result = null;
				// The page count is read before the request and sent back as arg2. For example,
				// two loads both read 2 and request page 3; the first applied result moves the
				// count to 3, so the second result, with arg2 2, is dropped.
				int page = pages.get(currenttype);
				try {
					// The request follows the tab given to this loader, so a tab switch during a
					// load does not move the page to another tab.
					if (currenttype == 1) {
						result = ClubService.getInstance()
								.getUserList(PlayerActivity.this,
										page + 1, NUM);
					} else if (currenttype == 2) {
						// The last argument picks the list: 2 for fans, 1 for attention.
						result = ClubService.getInstance()
								.getFriendList(PlayerActivity.this,
										page + 1, NUM, 2);

					} else if (currenttype == 3) {

						result = ClubService.getInstance()
								.getFriendList(PlayerActivity.this,
										page + 1, NUM, 1);

					}
					entitys.put(currenttype, result);
				} catch (HttpTimeOutException e1) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = "网络连接超时";
					handler.sendMessage(msg);
				} catch (XmlPullParserException e1) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = "数据解析失败";
					handler.sendMessage(msg);
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (LeyunException le) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = le.getMessage();

					handler.sendMessage(msg);
				} catch (LeyunHttpAPIException e) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = e.getMessage();

					handler.sendMessage(msg);
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (InstantiationException e1) {
					e1.printStackTrace();
				}

				// Sent after every attempt, with a null result when the load failed, so the
				// handler always stops the spinner.
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = currenttype;
				msg.arg2 = page;
				msg.obj = result;
				handler.sendMessage(msg);

			} else {
				Message message = handler.obtainMessage();
				message.what = 11;
				message.obj = "请登录";
				handler.sendMessage(message);
				// This completion message has no result, so the handler changes no data and only
				// stops the spinner.
				Message done = handler.obtainMessage();
				done.what = 10;
				done.arg1 = currenttype;
				handler.sendMessage(done);
			}
		}
	}

	/**
	 * Created when the activity is built, so it handles messages on the main thread, where adapter
	 * changes are allowed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				startRotate();
				break;
			case 1:
				Toast.makeText(PlayerActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case 5: // 异常处理

				Toast.makeText(PlayerActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();
				// Any load error closes the whole screen, not only the affected tab.
				finish();

				break;
			case 7: // 未登录时提示

				Toast.makeText(PlayerActivity.this, "访问该功能请先登录",
						Toast.LENGTH_SHORT).show();

				break;
			case 8: // 选中某个好友

				// msg.arg2 is the clicked list position and indexes the current tab adapter's
				// player list.
				PlayerEntity player = null;
				if (currentButValue == 1) {
					player = (PlayerEntity) adapters.get(currentButValue).iistEntity
							.getPlayerList().get(msg.arg2);
				} else if (currentButValue == 2) {
					player = (PlayerEntity) adapters.get(currentButValue).iistEntity
							.getPlayerList().get(msg.arg2);
				} else if (currentButValue == 3) {
					player = (PlayerEntity) adapters.get(currentButValue).iistEntity
							.getPlayerList().get(msg.arg2);
				}
				if (currentButValue == 1 || currentButValue == 2
						|| currentButValue == 3) {
					// Players without a user id open no detail screen.
					if (player.getUserid() == null)
						return;
					Intent in = new Intent();
					Bundle b = new Bundle();

					b.putString("friendID", player.getUserid());// 好友ID
					b.putString("name", player.getUsername());// 好友名称
					b.putString("image_url", player.getAvatar());// 头像URL
					b.putString("osType", player.getOs_type());// 系统类型
					// The user type sent to the detail screen is always "1" from this list.
					b.putString("usertype", "1");
					in.setClass(getBaseContext(),
							Friend_showDetailFriendInfo_Activity.class);
					in.putExtras(b);
					startActivity(in);
				}
				break;
			case 10: // 加载完成，追加当前标签的数据

				// A page with no players changes nothing and leaves the page counter as it is. The
				// next load asks for the same page again.
				// A response that is no longer for the tab's next page is ignored.
				int tab = msg.arg1;
				PlayerListEntity loaded = (PlayerListEntity) msg.obj;
				// A result is applied only if it is non-null, holds players, and arg2 still equals
				// the tab's page count. A result from a failed load, or one that another load has
				// already overtaken, falls through to stopping the spinner.
				if (loaded != null && pages.get(tab) == msg.arg2
						&& loaded.getPlayerList() != null
						&& loaded.getPlayerList().size() > 0) {
					// If the adapter already shows players, the new page is appended and the total
					// count is taken from the new page; otherwise the loaded entity and its list
					// replace the adapter's own.
					if (adapters.get(tab).iistEntity
							.getPlayerList() != null
							&& adapters.get(tab).iistEntity
									.getPlayerList().size() > 0) {
						adapters.get(tab).iistEntity
								.getPlayerList()
								.addAll(loaded
										.getPlayerList());
						String counts = loaded.getCount();
						adapters.get(tab).iistEntity
								.setCount(counts);
					} else {
						adapters.get(tab).iistEntity = loaded;
						adapters.get(tab).playerList = loaded.getPlayerList();
					}

					// The count advances only for an applied page; for example, after the second
					// page it goes from 1 to 2, so the next request asks for page 3.
					int tempPage = pages.get(tab);
					tempPage++;
					pages.put(tab, tempPage);
					adapters.get(tab).notifyDataSetChanged();
				}
				// The spinner stops after every completion message, whether or not its data was
				// applied.
				stopRotate();
				break;
			case 11: // 提示信息

				Toast.makeText(PlayerActivity.this, (String) msg.obj,
						Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}
		}
	};

	// 更多
	public View.OnClickListener loadMoreListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			loadMore();
		}

	};

	/**
	 * Loads the next page of whichever tab is current when this is called.
	 */
	public void loadMore() {
		startRotate();
		new myThread(currentButValue).start();
	}

}
