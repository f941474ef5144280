/*
 * Shows three paged friend lists (fans, followed users and mutual follows), each with its own
 * ListView, adapter, footer and page counter, all kept in HashMaps keyed by the tab codes 2, 1 and
 * 3. Network loads run on background threads: run() and initData() fetch the first page,
 * loadMore() fetches the next one, and delFriendAttion/addFriendAttion do their service call on
 * the calling thread. Each reports back through a Message code to the main-thread handler, which
 * updates the adapters and the spinner. The shared field currentBut chooses which tab is loaded,
 * and a tab reloads on click only when its adapter list is null or empty.
 */
package cn.cymezo.leyun.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.FriendMyAttentionAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.FriendSimplyInfoEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.FriendService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
* @Description: 我的好友
*/
public class FriendMyAttentionActivity extends LewanIndexBaseActivity implements Runnable{
	/**
	 * Last page loaded for each tab code. It is set to 1 on reset, and raised by loadMore results
	 * that bring items.
	 */
	public HashMap<Integer, Integer> pages;
	public HashMap<Integer, FriendMyAttentionAdapter> adapters;
	public HashMap<Integer, ListView> listviews;
	/**
	 * Footer view for each tab code, built once in findView and added to the matching ListView.
	 */
	public HashMap<Integer, LinearLayout> footViews;
	public LinearLayout footerView;
	private ListView fanslistView,attListView,fanseachListView;//粉丝列表，关注列表，互粉列表
	private TextView no_data_view,fansButView,attButView,fanseachButView;//fansBut:粉丝按钮,attBut：关注按钮，fanseachBut:互粉按钮
	private ImageView part_line_1,part_line_2;
	private ImageView tab_bottom_parting_line1,tab_bottom_parting_line2,tab_bottom_parting_line3;
	private FriendMyAttentionAdapter friendAttentionAdapter;//粉丝
	private FriendMyAttentionAdapter attentionAdapter;//我关注的
	private FriendMyAttentionAdapter fanseachionAdapter;//互粉
	private FriendSimplyInfoListEntity moreList;
	private Drawable userImg;
	/**
	 * Tab codes used as HashMap keys and also passed to getLeqiFriendList as the list type, so
	 * each code must match the type the service expects.
	 */
	private final int FANSBUT = 2,ATTBUT = 1,FANSEACHBUT = 3;
	public int currentBut = 1;
	private static final String SIGNTAG = "FriendMyAttentionActivity:";
	/**
	 * Set while a loadMore thread is running so that a second request is ignored; it is cleared
	 * only by handler message 100.
	 */
	private boolean isloadingMore = false;
	/**
	 * The same three values as ATTBUT, FANSBUT and FANSEACHBUT, so that findView makes one footer
	 * for each tab.
	 */
	private int[] foots = {1,2,3};
	public int CURRENT_PAGE = 1;
	/**
	 * Page size for loadMore; initData passes the literal 15 instead.
	 */
	private static final int PAGESIZE = 15;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSpecialContentView(R.layout.lewan_friend_myattention);
		// The spinner started here is stopped by message 12, which run() sends after initData, or
		// by message 5 on an error.
		this.startRotate();
		this.commonBase.setListTitleValue("我的粉丝");
		this.commonBase.setFooterDefaultImage(2);
		this.commonBase.setShowFriendAchieve(0, "搜索好友");
		this.findView();
		this.setListener();
		// The screen opens on the fans tab. Its highlight is set directly below because the tab's
		// click listener is not run at startup.
		this.currentBut = FANSBUT;
		
		fansButView.setBackgroundResource(R.drawable.lewan_common_tab_focus);
		new Thread(this).start();
		
		
	}

	/**
	 * 方法名称:  findView 
	 * 方法描述:  获取View元素 
	 * 所在类名:  FriendMyAttentionActivity
	 */
	private void findView(){
		fanslistView = (ListView)findViewById(R.id.lewan_friend_myfans_list);
		attListView = (ListView)findViewById(R.id.lewan_friend_myattention_list);
		fanseachListView = (ListView)findViewById(R.id.lewan_friend_attenteach_list);
		fansButView = (TextView)findViewById(R.id.lewan_myfriend_fans_but);
		attButView = (TextView)findViewById(R.id.lewan_myfriend_attention_but);
		fanseachButView = (TextView)findViewById(R.id.lewan_myfriend_fanseach_but);
		no_data_view = (TextView)findViewById(R.id.lewan_friend_listview_nodata);
		part_line_1 = (ImageView)findViewById(R.id.lewan_tab_parting_line1);
		part_line_2 = (ImageView)findViewById(R.id.lewan_tab_parting_line2);
		tab_bottom_parting_line1 = (ImageView)findViewById(R.id.lewan_tab_bottom_line1);
		tab_bottom_parting_line2 = (ImageView)findViewById(R.id.lewan_tab_bottom_line2);
		tab_bottom_parting_line3 = (ImageView)findViewById(R.id.lewan_tab_bottom_line3);
		// Every tab starts at page 1, so the first loadMore asks for page 2.
		pages = new HashMap<Integer, Integer>();
		pages.put(FANSBUT, 1);
		pages.put(ATTBUT, 1);
		pages.put(FANSEACHBUT, 1);
		listviews = new HashMap<Integer, ListView>();
		listviews.put(FANSBUT, fanslistView);
		listviews.put(ATTBUT, attListView);
		listviews.put(FANSEACHBUT, fanseachListView);
		//初始化尾部
		footViews = new HashMap<Integer, LinearLayout>();
		// i takes the values 1, 2, 3, so listviews.get(i) finds each ListView put in just above.
		for (int i :foots) {
			this.footerView = new LinearLayout(this);
			this.footerView.addView(AppUtils.endView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			// The footer is added before any adapter is set (handler case 20 sets it later), which
			// older ListView versions require. Passing false makes the footer not selectable, so
			// item clicks do not reach it.
			listviews.get(i).addFooterView(footerView, null, false);
			footViews.put(i, footerView);
		}
		adapters = new HashMap<Integer, FriendMyAttentionAdapter>();
		// Each adapter starts with an empty list entity, so the tab-click checks see no data and
		// start a load.
		friendAttentionAdapter = new FriendMyAttentionAdapter(this, new FriendSimplyInfoListEntity());
		adapters.put(FANSBUT, friendAttentionAdapter);
		attentionAdapter = new FriendMyAttentionAdapter(this, new FriendSimplyInfoListEntity());
		adapters.put(ATTBUT, attentionAdapter);
		fanseachionAdapter = new FriendMyAttentionAdapter(this, new FriendSimplyInfoListEntity());
		adapters.put(FANSEACHBUT, fanseachionAdapter);
	}
	
	/**
	 * 加载当前标签的第一页数据
	 */
	private void initData(){
		// The tab is captured once and sent back as arg1, so the result goes to the tab that asked
		// even if currentBut changes during the request.
		int tab = currentBut;
		FriendSimplyInfoListEntity list = null;
		try {
			switch (tab) {
			case ATTBUT:
				// Always page 1 with 15 items, for the current user's uid; the tab code doubles as
				// the list type.
				list = FriendService.getInstance().getLeqiFriendList(this, 15, 1, CacheHoder.myUserEntity.getUid(), ATTBUT);
				break;
			case FANSBUT:
				list = FriendService.getInstance().getLeqiFriendList(this, 15, 1, CacheHoder.myUserEntity.getUid(), FANSBUT);
				break;
			case FANSEACHBUT:
				list = FriendService.getInstance().getLeqiFriendList(this, 15, 1, CacheHoder.myUserEntity.getUid(), FANSEACHBUT);
				break;
			default:
				break;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return;
		} catch (InstantiationException e) {
			e.printStackTrace();
			return;
		} catch (HttpTimeOutException e) {
			// Message 5 makes the handler stop the spinner and show obj as a toast.
			Message msg = new Message();
			msg.what = 5;
			msg.obj = this.getResources().getString(R.string.lewan_network_exception);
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
			msg.obj = this.getResources().getString(R.string.lewan_network_exception);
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
		// A null list, which also happens for an unknown tab, or a count of "0" sends 10 so the
		// empty view is shown; otherwise 20 carries the list and its tab.
		if (null != list && !"0".equals(list.getCount())) {// 有数据
			msg.what = 20;
			msg.arg1 = tab;
			msg.obj = list;
			handler.sendMessage(msg);
		} else {
			msg.what = 10;
			handler.sendMessage(msg);
		}
	}
	

	
	private void setListener(){
		// The search-friends button opens FriendMyFindActivity through handler message 2.
		commonBase.showAchivForFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		});
		//粉丝按钮监听
		fansButView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				commonBase.setListTitleValue("我的粉丝");
				attButView.setBackgroundResource(0);
				fanseachButView.setBackgroundResource(0);
				fansButView.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				attButView.setTextColor(getResources().getColor(R.color.tab_default));
				fanseachButView.setTextColor(getResources().getColor(R.color.tab_default));
				fansButView.setTextColor(getResources().getColor(R.color.tab_white));
				part_line_1.setVisibility(View.INVISIBLE);
				part_line_2.setVisibility(View.VISIBLE);
				tab_bottom_parting_line1.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line2.setVisibility(View.VISIBLE);
				tab_bottom_parting_line3.setVisibility(View.VISIBLE);
				currentBut = FANSBUT;
				no_data_view.setVisibility(View.GONE);
				fanslistView.setVisibility(View.VISIBLE);
				fanseachListView.setVisibility(View.INVISIBLE);
				attListView.setVisibility(View.INVISIBLE);
				// A tab loads only while its adapter list is null or empty. Handler cases 11 and
				// 21 null the lists so that the next click fetches fresh data.
				if (adapters.get(currentBut).data.getFriendSimplyInfoVector() == null || adapters.get(currentBut).data.getFriendSimplyInfoVector().size() <= 0) {
					FriendMyAttentionActivity.this.startRotate();
					new Thread(FriendMyAttentionActivity.this).start();
				}
			}
		});
		//关注按钮监听
		attButView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				commonBase.setListTitleValue("我的关注");
				attButView.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				fanseachButView.setBackgroundResource(0);
				fansButView.setBackgroundResource(0);
				attButView.setTextColor(getResources().getColor(R.color.tab_white));
				fanseachButView.setTextColor(getResources().getColor(R.color.tab_default));
				fansButView.setTextColor(getResources().getColor(R.color.tab_default));
				part_line_1.setVisibility(View.INVISIBLE);
				part_line_2.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line1.setVisibility(View.VISIBLE);
				tab_bottom_parting_line2.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line3.setVisibility(View.VISIBLE);
				currentBut = ATTBUT;
				no_data_view.setVisibility(View.GONE);
				fanslistView.setVisibility(View.INVISIBLE);
				fanseachListView.setVisibility(View.INVISIBLE);
				attListView.setVisibility(View.VISIBLE);
				if (adapters.get(currentBut).data.getFriendSimplyInfoVector() == null || adapters.get(currentBut).data.getFriendSimplyInfoVector().size() <= 0) {
					FriendMyAttentionActivity.this.startRotate();
					new Thread(FriendMyAttentionActivity.this).start();
				}
			}
		});
		//互粉按钮监听
		fanseachButView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				commonBase.setListTitleValue("我的互粉");
				attButView.setBackgroundResource(0);
				fanseachButView.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				fansButView.setBackgroundResource(0);
				attButView.setTextColor(getResources().getColor(R.color.tab_default));
				fanseachButView.setTextColor(getResources().getColor(R.color.tab_white));
				fansButView.setTextColor(getResources().getColor(R.color.tab_default));
				part_line_1.setVisibility(View.VISIBLE);
				part_line_2.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line1.setVisibility(View.VISIBLE);
				tab_bottom_parting_line2.setVisibility(View.VISIBLE);
				tab_bottom_parting_line3.setVisibility(View.INVISIBLE);
				currentBut = FANSEACHBUT;
				no_data_view.setVisibility(View.GONE);
				fanslistView.setVisibility(View.INVISIBLE);
				fanseachListView.setVisibility(View.VISIBLE);
				attListView.setVisibility(View.INVISIBLE);
				if (adapters.get(currentBut).data.getFriendSimplyInfoVector() == null || adapters.get(currentBut).data.getFriendSimplyInfoVector().size() <= 0) {
					FriendMyAttentionActivity.this.startRotate();
					new Thread(FriendMyAttentionActivity.this).start();
				}
			}
		});
		// All three lists share one item handler, which reads from the adapter of currentBut. Only
		// the visible list can be clicked, so that adapter is always the right one.
		fanslistView.setOnItemClickListener(onitemClick);
		fanseachListView.setOnItemClickListener(onitemClick);
		attListView.setOnItemClickListener(onitemClick);
	}
	public AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The position is used directly as the adapter index because the lists have no header
			// views.
			FriendSimplyInfoEntity f = adapters.get(currentBut).getItem(position);
			Intent in = new Intent();
			Bundle b = new Bundle();
			b.putString("friendID",f.getFuid());
			b.putString("credit", f.getCredit());
			b.putString("image_url", f.getImage_url());
			b.putString("name", f.getName());
			b.putString("recentlyplay", f.getRecentlyplay());
			b.putString("usertype", f.getUsertype());
			b.putString("osType", f.getOs_type());
			// Tells the detail screen that this screen started it.
			b.putString("signtag", SIGNTAG);
			in.setClass(getBaseContext(),Friend_showDetailFriendInfo_Activity.class);
			in.putExtras(b);
			startActivity(in);
		}
	};
	/**
	 * Runs on the main thread and receives the results that the background threads post. Each
	 * msg.what picks one of the UI updates below.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent in = new Intent();
			switch (msg.what) {
			// Message 2 comes from the search-friends button.
			case 2:
				in.setClass(getBaseContext(), FriendMyFindActivity.class);
				startActivity(in);
				break;
			case 20:
				no_data_view.setVisibility(View.GONE);
				FriendMyAttentionAdapter loaded = adapters.get(msg.arg1);
				// Appends only into an empty adapter, so a second first-page result for the same
				// tab does not double the rows.
				if (loaded.data.getFriendSimplyInfoVector() == null || loaded.data.getFriendSimplyInfoVector().size() <= 0)
					loaded.addList((FriendSimplyInfoListEntity) msg.obj);
				// Setting the adapter here, not in findView, means an empty tab shows no rows
				// until its first page arrives.
				listviews.get(msg.arg1).setAdapter(loaded);
				loaded.notifyDataSetChanged();
				break;
			case 200:
				((ImageView)findViewById(R.id.lewan_friend_common_headimg)).setBackgroundDrawable(userImg);
				break;
			case 5://访问网络异常
				stopRotate();
				AppUtils.showMsg(FriendMyAttentionActivity.this, (String) msg.obj);
				break;
			case 11:
				// The result string is either "success" or the error text set by delFriendAttion.
				String result = (String) msg.obj;
				if ("success".equals(result)) {
					if(currentBut == FANSBUT)
						AppUtils.showMsg(FriendMyAttentionActivity.this, "移除粉丝成功!");
					else if(currentBut == ATTBUT || currentBut == FANSEACHBUT)
						AppUtils.showMsg(FriendMyAttentionActivity.this, "取消关注成功!");
					// After a removal all three lists may have changed. Each adapter is detached,
					// its list is nulled and its page is reset to 1, then the current tab reloads;
					// the other tabs reload when clicked.
					listviews.get(FANSBUT).setAdapter(null);
					adapters.get(FANSBUT).data.setFriendSimplyInfoVector(null);
					pages.put(FANSBUT, 1);
					
					listviews.get(ATTBUT).setAdapter(null);
					adapters.get(ATTBUT).data.setFriendSimplyInfoVector(null);
					pages.put(ATTBUT, 1);
					
					listviews.get(FANSEACHBUT).setAdapter(null);
					adapters.get(FANSEACHBUT).data.setFriendSimplyInfoVector(null);
					pages.put(FANSEACHBUT, 1);
					
					FriendMyAttentionActivity.this.startRotate();
					no_data_view.setVisibility(View.GONE);
					new Thread(FriendMyAttentionActivity.this).start();
				} else {
					AppUtils.showMsg(FriendMyAttentionActivity.this, result);
				}
				break;
			case 12:
				stopRotate();
				break;
			case 10:
				notData();
				break;
			// The page counter changes only when the page brought items; isloadingMore is always
			// cleared, so after an empty or failed page loadMore asks for the same page again.
			case 100://上拉加载后的消息
				if(moreList != null && moreList.getFriendSimplyInfoVector().size() >0){
					adapters.get(currentBut).friendInfoList.addAll(moreList.getFriendSimplyInfoVector());
					adapters.get(currentBut).notifyDataSetChanged();
					int page = pages.get(currentBut) + 1;
					pages.put(currentBut, page);
					moreList = null;
				}
				isloadingMore = false;
				stopRotate();
				break;
			// Message 21 comes from addFriendAttion, with arg1 holding the list position of the
			// user who was followed.
			case 21:
				String resultadd = (String)msg.obj;
				int position = msg.arg1;
				if("success".equals(resultadd)){
					// Marks the row as followed in place, so the current tab updates without a
					// reload.
					adapters.get(currentBut).getItem(position).setIsfriend("1");
					AppUtils.showMsg(FriendMyAttentionActivity.this, "添加关注成功!");
					// The followed and mutual lists are cleared so that they refetch when their
					// tab is clicked next, while the fans list keeps its data.
					listviews.get(ATTBUT).setAdapter(null);
					adapters.get(ATTBUT).data.setFriendSimplyInfoVector(null);
					pages.put(ATTBUT, 1);
					
					listviews.get(FANSEACHBUT).setAdapter(null);
					adapters.get(FANSEACHBUT).data.setFriendSimplyInfoVector(null);
					pages.put(FANSEACHBUT, 1);
					adapters.get(currentBut).notifyDataSetChanged();
				} else {
					AppUtils.showMsg(FriendMyAttentionActivity.this, resultadd);
				}
				no_data_view.setVisibility(View.GONE);
				break;
				
			default:
				break;
			}
			
		}
	};
	
	/**
	 * A click listener that runs loadMore for the current tab.
	 */
	public View.OnClickListener loadMoreListener = new View.OnClickListener(){
		public void onClick(View v) {
			loadMore();
		}
	};
	
	public void loadMore(){
		// With a page counter of 2, for example, this requests page 3. Message 100 raises the
		// counter to 3 only if that page returned items.
		if(!this.isloadingMore){
			this.startRotate();
			this.isloadingMore = true;
			new Thread(new Runnable() {
				public void run() {
					try {
						switch (currentBut) {
						case ATTBUT:
							// The tab and page are read on the background thread when the request
							// is made. The result is kept in moreList for handler case 100.
							moreList = FriendService.getInstance().getLeqiFriendList(FriendMyAttentionActivity.this, PAGESIZE, pages.get(currentBut) + 1, CacheHoder.myUserEntity.getUid(), ATTBUT);
							break;
						case FANSBUT:
							moreList = FriendService.getInstance().getLeqiFriendList(FriendMyAttentionActivity.this, PAGESIZE, pages.get(currentBut) + 1, CacheHoder.myUserEntity.getUid(), FANSBUT);
							break;
						case FANSEACHBUT:
							moreList = FriendService.getInstance().getLeqiFriendList(FriendMyAttentionActivity.this, PAGESIZE, pages.get(currentBut) + 1, CacheHoder.myUserEntity.getUid(), FANSEACHBUT);
							break;
						default:
							break;
						}
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (HttpTimeOutException e) {//连接超时
						Message msg = new Message();
						msg.what = 5;
						msg.obj = "网络连接超时";
						handler.sendMessage(msg);
					} catch (XmlPullParserException e) {//解析错误
						Message msg = new Message();
						msg.what = 5;
						msg.obj = "数据解析失败";
						handler.sendMessage(msg);
					} catch (IOException e) {//网络异常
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
					// Sent after every attempt, even after a failure, so isloadingMore is always
					// cleared and the spinner stopped.
					Message msg = new Message();
					msg.what = 100;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 方法名称:  onResume 
	 * 方法描述:  退出标志已设置时关闭界面 
	 * 所在类名:  FriendMyAttentionActivity
	 */
		protected void onResume() {
	  super.onResume();
	  if(AndroidCache.EXIT == true){
		  this.finish();
	  }
	}
	
	/**
	 * Shows the no-data text and makes it the empty view of the current tab's list only.
	 */
	private void notData(){
		no_data_view.setVisibility(View.VISIBLE);
		listviews.get(currentBut).setEmptyView(no_data_view); 
	}


	/**
	 * 方法名称:  delFriendAttion 
	 * 方法描述:  取消关注或者移除粉丝
	 * 所在类名:  FriendMyAttentionActivity
	 */
	public void delFriendAttion(Context context,String uid,String delType){
		// Stays "success" unless a caught exception replaces it with an error text; handler case
		// 11 checks for exactly that string.
		String result = "success";
		Message message = new Message();
			try {
				FriendService.getInstance().delFriend(context, uid, delType);
			} catch (LeyunException e) {
				e.printStackTrace();
				result = e.getMessage();
			} catch (LeyunHttpAPIException e) {
				e.printStackTrace();
				result = e.getMessage();
			} catch (HttpTimeOutException e) {
				e.printStackTrace();
				result = "连接超时";
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				result = "数据解析错误";
			} catch (IOException e) {
				e.printStackTrace();
				result = e.getMessage();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				result = e.getMessage();
			} catch (InstantiationException e) {
				e.printStackTrace();
				result = e.getMessage();
			}
			// The result is sent back as message 11, so the lists are reset only when the call did
			// not throw.
			message.obj = result;
			message.what = 11;
			handler.sendMessage(message);
	}
	/**
	 * 方法名称:  addFriendAttion 
	 * 方法描述:  添加关注
	 * 所在类名:  FriendMyAttentionActivity
	 */
	public void addFriendAttion(Context context,String uid,int position){
		String result = "success";
		Message message = new Message();
		try {
			// A null or "1" usertype uses addFriend and "2" uses addSinaFriend. With any other
			// value neither is called, and the result still stays "success".
			if (CacheHoder.myUserEntity.getUsertype() == null||CacheHoder.myUserEntity.getUsertype().equals("1")) {
				FriendService.getInstance().addFriend(context, uid);
			} else if (CacheHoder.myUserEntity.getUsertype().equals("2")) {
				FriendService.getInstance().addSinaFriend(context, uid);
			} 
		} catch (LeyunException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch (LeyunHttpAPIException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch (HttpTimeOutException e) {
			e.printStackTrace();
			result = "连接超时";
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			result = "数据解析错误";
		} catch (IOException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			result = e.getMessage();
		} catch (InstantiationException e) {
			e.printStackTrace();
			result = e.getMessage();
		}
		// arg1 carries the row position so that handler case 21 can mark that item as followed.
		message.obj = result;
		message.what = 21;
		message.arg1 = position;
		handler.sendMessage(message);
	}

	/**
	 * Entry point for the threads started in onCreate, the tab clicks and case 11. It loads page 1
	 * of the current tab.
	 */
	public void run() {
		initData();
		Message msg = new Message();
		// Message 12 stops the spinner however initData ended, including the reflection failures
		// that send no message.
		msg.what = 12;
		handler.sendMessage(msg);
	}

}
