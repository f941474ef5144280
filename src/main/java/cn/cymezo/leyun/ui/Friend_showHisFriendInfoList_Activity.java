/*
 * Shows another user's profile header and two paged lists, the fans tab (1) and the attention tab
 * (2), fetched from FriendService on background threads and applied on the UI thread through a
 * Handler keyed by message codes. onCreate turns the intent extras into curUserInfo, builds the
 * views and starts this Runnable, whose run loads the first page of the current tab and posts 11
 * and then 9. Choosing the attention tab starts another such thread while that list is still
 * empty, and loadMore fetches the next page on AppUtils.SCHEDULER and posts 101 to append it. The
 * pages table holds how many pages each tab has loaded; each request asks for that count plus one.
 */
package cn.cymezo.leyun.ui;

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
import cn.cymezo.leyun.adapter.Friend_showHisFriendInfoList_Adapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.FriendSimplyInfoEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.FriendService;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

public class Friend_showHisFriendInfoList_Activity extends LewanIndexBaseActivity implements Runnable {
	
	private static final String SIGNTAG = "Friend_showHisFriendInfoList_Activity:";
	
	/**
	 * Sent as the page size on every list request, first page and later pages alike.
	 */
	private static final int PAGESIZE = 15;
	
	private String friendId;
	
	private TextView fansBut;
	
	private TextView attBut;
	
	private ImageView tab_bottom_parting_line1;//粉丝底部分隔线
	
	private ImageView tab_bottom_parting_line2;//关注底部分隔线
	
	/**
	 * First page of the fans tab, requested with type argument 2; read by message 11 and by item
	 * clicks (case 0).
	 */
	private FriendSimplyInfoListEntity friendList;
	
	/**
	 * First page of the attention tab, requested with type argument 1.
	 */
	private FriendSimplyInfoListEntity friendAttentionList;
	
	/**
	 * Next fans page written by the loadMore worker and held until case 101 appends it and sets it
	 * back to null.
	 */
	private FriendSimplyInfoListEntity moreList;
	
	private FriendSimplyInfoListEntity friendAttentionMoreList;
	
	private ListView friendListView;
	
	private ListView friendAttentionListView;
	
	private Friend_showHisFriendInfoList_Adapter friendAdapter;
	
	private Friend_showHisFriendInfoList_Adapter friendAttentionAdapter;
	
	/**
	 * Built from the intent extras in getPara; stays null when there are no extras, and then
	 * initUserInfo fills no header.
	 */
	private FriendSimplyInfoEntity curUserInfo;
	
	public LinearLayout footerView1;
	
	public LinearLayout footerView2;
	
	/**
	 * Footer rows keyed by tab number, 1 for fans and 2 for attention, like listViews below.
	 */
	public Hashtable<Integer,LinearLayout> footerViews;
	
	private Hashtable<Integer,ListView> listViews;
	
	/**
	 * Set while a loadMore request is outstanding; case 101 clears it whether or not a page was
	 * appended.
	 */
	private boolean isloadingMore = false;
	
	private TextView gamecounts;
	
	private TextView achievecounts;
	
	private TextView fanscounts;
	
	private Drawable head_img; //用户头像
	
	private TextView no_data_view;//列表无数据时显示
	
	/**各标签已加载的页数**/
	public Hashtable<Integer,Integer> pages;
	/**当前选中标签值**/
	public int currentBut = 1;
	/**当前分页值**/
	public int CURRENT_PAGE = 1;
	/**总页数**/
	public int TOTAL_PAGE = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getPara must run before initUserInfo, which reads curUserInfo, and findView before
		// setListener, which attaches to the views it finds. The rotation started here is stopped
		// by message 9, which run posts after initData.
		this.setCommonContentView();
		this.addChildView(R.layout.lewan_friend_showhisfriendinfolist);
		commonBase.setFooterDefaultImage(2);
		commonBase.setListTitleValue("查看他人粉丝");
		getPara();
		findView();
		setListener();
		initUserInfo();
		this.startRotate();
		new Thread(this).start();
	}
	
	private void getPara(){
		// Without extras friendId stays null and is passed as null to every FriendService request.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			this.friendId = b.getString("friendID");
			curUserInfo = new FriendSimplyInfoEntity();
			curUserInfo.setFuid(this.friendId);
			curUserInfo.setName(b.getString("name"));
			curUserInfo.setGamenum(b.getString("gamenum"));
			curUserInfo.setAcnum(b.getString("acnum"));
			curUserInfo.setFansnum(b.getString("fansnum"));
			curUserInfo.setImage_url(b.getString("image_url"));
			curUserInfo.setCredit(b.getString("credit"));
			curUserInfo.setOs_type(b.getString("osType"));
			curUserInfo.setUsertype(b.getString("usertype"));
			curUserInfo.setRecentlyplay(b.getString("recentlyplay"));
		}
	}
	
	/**
	 * 获取控件
	 */
	private void findView(){
		friendListView = (ListView)this.findViewById(R.id.lewan_friend_showFriendInfo_list);
		friendAttentionListView = (ListView)this.findViewById(R.id.lewan_friend_showFriendInfo_list_attention);
		fansBut = (TextView)this.findViewById(R.id.lewan_myfriend_hisfans_but);//粉丝
		attBut = (TextView)this.findViewById(R.id.lewan_myfriend_hisattention_but);//关注
		gamecounts = (TextView)this.findViewById(R.id.lewan_friend_common_gamecount);
		achievecounts = (TextView)this.findViewById(R.id.lewan_friend_common_achcount);
		fanscounts = (TextView)this.findViewById(R.id.lewan_friend_common_fanscount);
		tab_bottom_parting_line1 = (ImageView)this.findViewById(R.id.lewan_tab_bottom_line1);
		tab_bottom_parting_line2 = (ImageView)this.findViewById(R.id.lewan_tab_bottom_line2);
		no_data_view = (TextView)this.findViewById(R.id.lewan_friend_listview_nodata);
		// Both tabs start at 0 loaded pages, so the first request for either asks for page 0+1 =
		// 1.
		pages = new Hashtable<Integer, Integer>();
		pages.put(1,0);
		pages.put(2,0);
		footerView1 = new LinearLayout(this);
		footerView1.addView(
				AppUtils.endView(this),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		// The footer is added as a non-selectable row after the data rows. No header is added, so
		// a clicked position equals the index of the data row.
		friendListView.addFooterView(footerView1, null, false);
		footerView2 = new LinearLayout(this);
		footerView2.addView(
				AppUtils.endView(this),
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		friendAttentionListView.addFooterView(footerView2, null, false);
		listViews = new Hashtable<Integer, ListView>();
		listViews.put(1, friendListView);
		listViews.put(2, friendAttentionListView);
		footerViews = new Hashtable<Integer, LinearLayout>();
		footerViews.put(1, footerView1);
		footerViews.put(2, footerView2);
	}
	
	
	private void initData(){
		// The tab is read once so the result goes to the list that was current when the request
		// began, even if the user switches tabs meanwhile; it travels in msg.arg1.
		int tab = currentBut;
		try {
			if(tab==1){
				friendList = FriendService.getInstance().getLeqiFriendList(this,Friend_showHisFriendInfoList_Activity.PAGESIZE,pages.get(tab)+1,friendId,2);
			}else if(tab==2){
				friendAttentionList = FriendService.getInstance().getLeqiFriendList(this,Friend_showHisFriendInfoList_Activity.PAGESIZE,pages.get(tab)+1,friendId,1);
			}
			
		} catch (IllegalAccessException e) {
			// The two reflection exceptions return without a message, so no adapter is set, but
			// run still posts 9 to stop the rotation.
			e.printStackTrace();
			return;
		} catch (InstantiationException e) {
			e.printStackTrace();
			return;
		} catch (HttpTimeOutException e) {
			// Every failure that posts code 5 puts its text in msg.obj, which the handler shows
			// and then stops the rotation.
			Message msg = new Message();
			msg.what = 5;
			msg.obj = getResources().getString(R.string.lewan_network_exception);
			this.handler.sendMessage(msg);
			return;
		} catch (XmlPullParserException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = "数据解析失败";
			this.handler.sendMessage(msg);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 5;
			msg.obj = getResources().getString(R.string.lewan_network_exception);
			this.handler.sendMessage(msg);
			return;
		} catch (LeyunException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = e.getMessage();
			this.handler.sendMessage(msg);
			return;
		} catch (LeyunHttpAPIException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = e.getMessage();
			this.handler.sendMessage(msg);
			return;
		}
		// Reached only when the request returned without throwing; code 11 with arg1 set to the
		// tab fills that tab's list.
		Message msg = new Message();
		msg.what = 11;
		msg.arg1 = tab;
		this.handler.sendMessage(msg);
	}
	
	
	/**
	 * 设置所有控件的监听
	 */
	private void setListener(){
		//粉丝列表项点击监听
		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Message msg = new Message();
				msg.what = 0;
				// The clicked position goes in arg2. Both lists send the same code, and case 0
				// picks the list by currentBut, which matches the visible list.
				msg.arg2 = arg2;
				Friend_showHisFriendInfoList_Activity.this.handler.sendMessage(msg);
			}
		});
		
		//关注列表项点击监听
		friendAttentionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Message msg = new Message();
				msg.what = 0;
				msg.arg2 = arg2;
				Friend_showHisFriendInfoList_Activity.this.handler.sendMessage(msg);
			}
		});
		
		//粉丝
		fansBut.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fans tab fetches nothing here; its first page comes from the thread started
				// in onCreate.
				currentBut = 1;
				
				attBut.setBackgroundResource(0);
				fansBut.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				attBut.setTextColor(getResources().getColor(R.color.tab_default));
				fansBut.setTextColor(getResources().getColor(R.color.tab_white));
				tab_bottom_parting_line1.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line2.setVisibility(View.VISIBLE);
				friendListView.setVisibility(View.VISIBLE);
				friendAttentionListView.setVisibility(View.INVISIBLE);
				no_data_view.setVisibility(View.GONE);
			}
		});
		
		//关注
		attBut.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentBut = 2;
				attBut.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				fansBut.setBackgroundResource(0);
				attBut.setTextColor(getResources().getColor(R.color.tab_white));
				fansBut.setTextColor(getResources().getColor(R.color.tab_default));
				tab_bottom_parting_line1.setVisibility(View.VISIBLE);
				tab_bottom_parting_line2.setVisibility(View.INVISIBLE);
				friendListView.setVisibility(View.INVISIBLE);
				friendAttentionListView.setVisibility(View.VISIBLE);
				no_data_view.setVisibility(View.GONE);
				// Loads only while the attention tab has no rows, so selecting it again after data
				// has arrived does not refetch. For example, on the first tap pages.get(2) is 0,
				// so initData asks for page 1.
				if(friendAttentionList == null||friendAttentionList.getFriendSimplyInfoVector() == null||friendAttentionList.getFriendSimplyInfoVector().size() <= 0){
					startRotate();
					new Thread(Friend_showHisFriendInfoList_Activity.this).start();
				}
			}
		});
		
	
	}
	
	/**
	 * 初始化显示用户资料
	 */
	private void initUserInfo(){
		ImageView head_img_V = (ImageView)this.findViewById(R.id.lewan_friend_common_headimg);
		TextView name = (TextView)this.findViewById(R.id.lewan_friend_common_name);
		if(this.curUserInfo != null){
			name.setText(curUserInfo.getName());
			head_img_V.setBackgroundResource(R.drawable.lewan_list_ico);
			// A missing count is shown as 0, for example "游戏:0".
			this.gamecounts.setText("游戏:" + ((this.curUserInfo.getGamenum() == null)?0:this.curUserInfo.getGamenum()));
			this.achievecounts.setText("成就:" + ((this.curUserInfo.getAcnum() == null)?0:this.curUserInfo.getAcnum()));
			this.fanscounts.setText("粉丝:" + ((this.curUserInfo.getFansnum() == null)?0:this.curUserInfo.getFansnum()));
			// The callback keeps the drawable in head_img and posts 200, so the image view is
			// updated in handleMessage. A null drawable leaves the default list icon in place.
			AndroidCache.imageLoader.loadDrawable(curUserInfo.getImage_url(), new ImageCallback(){

				@Override
				public void imageLoaded(Drawable imageDrawable,String imageUrl) {
					if(imageDrawable != null){
						Friend_showHisFriendInfoList_Activity.this.head_img = imageDrawable;
						Message msg = new Message();
						msg.what = 200;
						Friend_showHisFriendInfoList_Activity.this.handler.sendMessage(msg);
					}
				}

			});
			
			head_img_V.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					Bundle b = new Bundle();
					// Opens the detail screen for the viewed user with only fuid and userType.
					b.putString("fuid", Friend_showHisFriendInfoList_Activity.this.curUserInfo.getFuid());
					b.putString("userType", Friend_showHisFriendInfoList_Activity.this.curUserInfo.getUsertype());
					in.putExtras(b);
					in.setClass(Friend_showHisFriendInfoList_Activity.this, FriendMyFriendDetailActivity.class);
					Friend_showHisFriendInfoList_Activity.this.startActivity(in);
				}
			});
		}
		
	}
	/**
	 * 多线程的handler
	 */
	public Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Intent in = new Intent();
			FriendSimplyInfoEntity en = null;
			switch(msg.what){
			case 101:
				switch(msg.arg1){
				case 1:
					// Appends the fetched page to the fans adapter and counts it. For example,
					// with pages.get(1) at 1 the worker asked for page 2, and after the append the
					// count becomes 2. An empty or missing page changes nothing.
					if(moreList != null&&moreList.getFriendSimplyInfoVector().size()>0){
						friendAdapter.data.setCount(moreList.getCount());
						friendAdapter.friendInfoList.addAll(moreList.getFriendSimplyInfoVector());
						friendAdapter.notifyDataSetChanged();
						int tempPage = pages.get(msg.arg1);
						pages.put(msg.arg1, tempPage+1);
						moreList = null;
					}
					break;
				case 2:
					if(friendAttentionMoreList != null&&friendAttentionMoreList.getFriendSimplyInfoVector().size()>0){
						friendAttentionAdapter.data.setCount(friendAttentionMoreList.getCount());
						friendAttentionAdapter.friendInfoList.addAll(friendAttentionMoreList.getFriendSimplyInfoVector());
						friendAttentionAdapter.notifyDataSetChanged();
						int tempPage = pages.get(msg.arg1);
						pages.put(msg.arg1, tempPage+1);
						friendAttentionMoreList = null;
					}
					break;
				}
				// Cleared on success and on failure alike, since the worker posts 101 even after
				// an exception; otherwise no later loadMore could start.
				isloadingMore = false;
				Friend_showHisFriendInfoList_Activity.this.stopRotate();
				break;
			case 0:
				switch(currentBut){
				case 1:
					// arg2 is used as an index into the vector of the first page of the current
					// tab.
					en =  (FriendSimplyInfoEntity)friendList.getFriendSimplyInfoVector().get(msg.arg2);
					break;
				case 2:
					en =  (FriendSimplyInfoEntity)friendAttentionList.getFriendSimplyInfoVector().get(msg.arg2);
					break;		
				}
				// An entry without fuid opens nothing.
				if(en.getFuid() != null){
					Bundle b = new Bundle();
					b.putString("friendID", en.getFuid());
					b.putString("credit", en.getCredit());
					b.putString("image_url", en.getImage_url());
					b.putString("name", en.getName());
					b.putString("recentlyplay", en.getRecentlyplay());
					b.putString("osType", en.getOs_type());
					b.putString("usertype", en.getUsertype());
					// Tells the detail activity which screen opened it.
					b.putString("signtag",Friend_showHisFriendInfoList_Activity.SIGNTAG);//添加signtag作为 跳转来源区分。Tag+类名
					in.setClass(Friend_showHisFriendInfoList_Activity.this.getBaseContext(), Friend_showDetailFriendInfo_Activity.class);
					in.putExtras(b);
					Friend_showHisFriendInfoList_Activity.this.startActivity(in);
					break;
				}
				break;
			case 200:
				ImageView head_img_V = (ImageView)findViewById(R.id.lewan_friend_common_headimg);
				head_img_V.setBackgroundDrawable(head_img);
				break;
			case 100:
				// Refreshes the fans adapter only.
				friendAdapter.notifyDataSetChanged();
				break;
			case 9://停止加载动画
				Friend_showHisFriendInfoList_Activity.this.stopRotate();
				break;
			case 5:
				Friend_showHisFriendInfoList_Activity.this.stopRotate();
				// msg.obj is turned into a string, so a null exception message is shown as "null".
				AppUtils.showMsg(Friend_showHisFriendInfoList_Activity.this,""+msg.obj);
				break;
			case 10://无数据时显示
				Friend_showHisFriendInfoList_Activity.this.notData();
				break;
			case 1://多线程加载更多数据
				// Runs loadMore on the UI thread; its guard still applies.
				Friend_showHisFriendInfoList_Activity.this.loadMore();
				break;
			case 11://初始化数据完毕后更新显示数据
				// Uses the tab recorded in arg1 when the request started to decide which list the
				// result belongs to.
				switch(msg.arg1){
				case 1:
					// A non-empty first page gets a new adapter and counts as one loaded page; an
					// empty or missing page shows the no-data view.
					if(friendList != null&&friendList.getFriendSimplyInfoVector()!=null&&friendList.getFriendSimplyInfoVector().size()>0){
						friendAdapter = new Friend_showHisFriendInfoList_Adapter(Friend_showHisFriendInfoList_Activity.this,friendList);
						friendListView.setAdapter(friendAdapter);
						int tempPage = pages.get(msg.arg1);
						pages.put(msg.arg1, tempPage+1);
					}else{
						// notData picks the list by currentBut, not by arg1, so a tab switch
						// during the request marks the visible list.
						Friend_showHisFriendInfoList_Activity.this.notData();
					}
					break;
				case 2:
					if(friendAttentionList != null&&friendAttentionList.getFriendSimplyInfoVector()!=null&&friendAttentionList.getFriendSimplyInfoVector().size()>0){
						friendAttentionAdapter = new Friend_showHisFriendInfoList_Adapter(Friend_showHisFriendInfoList_Activity.this,friendAttentionList);
						friendAttentionListView.setAdapter(friendAttentionAdapter);
						int tempPage = pages.get(msg.arg1);
						pages.put(msg.arg1, tempPage+1);
					}else{
						Friend_showHisFriendInfoList_Activity.this.notData();
					}
					break;
				}
				
				break;
			}
		}
		
	};
	
	/**
	 * 更多监听
	 */
	public View.OnClickListener loadMoreListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Shares loadMore's guard, so repeated taps during a request start no second fetch.
			Friend_showHisFriendInfoList_Activity.this.loadMore();
		}
	};
	
	/**
	 * 加载更多方法。
	 */
	public void loadMore(){
		// The flag is shared by both tabs, so only one next-page request runs at a time across
		// them.
		if(!this.isloadingMore){
			this.startRotate();
			isloadingMore = true;
			// Captured before the worker starts so the fetched page and the 101 message refer to
			// the same tab.
			final int tab = currentBut;
			AppUtils.SCHEDULER.execute(new Runnable(){

				@Override
				public void run() {
					try {
						if(tab==1){
							// Asks for the page after those loaded; pages.get is read here on the
							// worker thread while only the handler writes it.
							moreList = FriendService.getInstance().getLeqiFriendList(Friend_showHisFriendInfoList_Activity.this,Friend_showHisFriendInfoList_Activity.PAGESIZE,pages.get(tab)+1,friendId,2);
						}else if(tab==2){
							friendAttentionMoreList = FriendService.getInstance().getLeqiFriendList(Friend_showHisFriendInfoList_Activity.this,Friend_showHisFriendInfoList_Activity.PAGESIZE,pages.get(tab)+1,friendId,1);
						}
					} catch (IllegalAccessException e) {
						// Reflection failures and IOException post no message; the code still
						// falls through to 101, which resets the flag and stops the rotation.
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (HttpTimeOutException e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = "网络连接超时";
						Friend_showHisFriendInfoList_Activity.this.handler.sendMessage(msg);
					} catch (XmlPullParserException e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = "数据解析失败";
						Friend_showHisFriendInfoList_Activity.this.handler.sendMessage(msg);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (LeyunException e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = e.getMessage();
						Friend_showHisFriendInfoList_Activity.this.handler.sendMessage(msg);
					} catch (LeyunHttpAPIException e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = e.getMessage();
						Friend_showHisFriendInfoList_Activity.this.handler.sendMessage(msg);
					}
					// Always posted, whether the request succeeded or failed, with the tab in
					// arg1.
					Message msg = new Message();
					msg.what = 101;
					msg.arg1 = tab;
					Friend_showHisFriendInfoList_Activity.this.handler.sendMessage(msg);
				}
				
			});
				
		}
	}
	
	/**
	 * 无数据显示处理方法
	 */
	private void notData(){
		switch(currentBut){
		case 1:
			no_data_view.setVisibility(View.VISIBLE);
			// With the no-data view set as the empty view, the list shows it while its adapter has
			// no rows; both lists share the same view.
			friendListView.setEmptyView(no_data_view);
			break;
		case 2:
			no_data_view.setVisibility(View.VISIBLE);
			friendAttentionListView.setEmptyView(no_data_view);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so this screen finishes as soon as it comes back to the
		// foreground once the flag is set.
		if(AndroidCache.EXIT){
			this.finish();
		}
	}

	@Override
	public void run() {
		// Runs on the thread started in onCreate or by the attention tab. Message 9 follows
		// whatever initData did, so after a failure both 5 and 9 stop the rotation.
		this.initData();
		Message msg = new Message();
		msg.what = 9;
		this.handler.sendMessage(msg);
	}

}
