/*
 * Shows the user's Sina Weibo fans and followed users in two tabbed lists and posts an invite text
 * to them. onCreate builds the views, then a RequestThread fetches a page for the current tab on a
 * worker thread and posts message 2, which the handler merges into that tab's adapter on the UI
 * thread. Tab clicks swap the visible list and fetch only when that tab's list is still empty, and
 * loadMore fetches the next page. The invite button sends the edited text through LetterService on
 * its own thread and reports back through the same handler codes. curTab, CURRENT_PAGE,
 * isloadingMore and the entitys table are shared between the UI thread and these worker threads.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.FriendMyInviteAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.FriendSimplyInfoEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.FriendService;
import cn.cymezo.leyun.service.LetterService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 邀请新浪好友
 */
public class FriendMyInviteActivity extends LewanIndexBaseActivity {
	/**
	 * Passed to the detail screen under the "signtag" key on each item click.
	 */
	private static final String SIGNTAG = "FriendMyAttentionActivity:";
	private static String DEFAULT_CONTENT = " 快来加入#乐玩游戏#吧，关注你我他，游戏粉丝越变越多，让你游戏玩的更有趣！games.example";
	
	// 布局控件
	private EditText  invit_content; // 邀请内容
	private Button inviteBtn; // 邀请按钮
	
	private ListView listView_fans;     // 底部“粉丝”列表
	private FriendMyInviteAdapter adapter_fans;
	/**
	 * Made empty in findView and handed to adapter_fans, so pages merged by message 2 land in this
	 * same object.
	 */
	private FriendSimplyInfoListEntity fansList;
	
	private ListView listView_attente; // 底部“关注”列表
	private FriendMyInviteAdapter adapter_attente;
	private FriendSimplyInfoListEntity attenteList;
	
	/**
	 * Keyed by tab index, 0 for fans and 1 for attention. It first holds the adapters' own lists,
	 * then each RequestThread replaces its tab's entry with the page it fetched.
	 */
	private Hashtable<Integer,FriendSimplyInfoListEntity>  entitys;
	private Hashtable<Integer,FriendMyInviteAdapter>       adapters;
	
	private TextView tab1; // 顶部tab“粉丝”按钮
	private TextView tab2; // 顶部tab“关注”按钮
	private ImageView tab_bottom_parting_line1; // 底部第一个tab分割线
	private ImageView tab_bottom_parting_line2; // 底部第二个tab分割线
	
	/**
	 * Read by RequestThread when it starts and by the item click listener, which both lists share.
	 */
	public int curTab = 0; // 当前tab序号
	
	public int PAGESIZE = 15; // 分页加载单页信息量
	/**
	 * One counter per tab, indexed like curTab. It counts merged pages and rises only when message
	 * 2 merges a non-empty page.
	 */
	public int[] CURRENT_PAGE = new int[]{0,0}; // 分页加载当前加载页
	private boolean isloadingMore = false;// 是否正在加载更多
	
	public LinearLayout footerView; // 列表底部的无数据提示
	
	public Hashtable<String,String> selected; // 选择要邀请的好友集合（用户名）
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setSpecialContentView(R.layout.lewan_friend_myinvite);
		commonBase.setListTitleValue("邀请新浪微博好友");
		commonBase.setFooterDefaultImage(2);
		findView();
		
		// Each list gets its own footer, since a view can have only one parent. The false flag
		// makes the footer unselectable, so clicks on it do not reach onitemClick.
		footerView = new LinearLayout(this);
		footerView.addView(AppUtils.notData(this), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		listView_fans.addFooterView(footerView, null, false);
		LinearLayout footerView2 = new LinearLayout(this);
		footerView2.addView(AppUtils.notData(this), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		listView_attente.addFooterView(footerView2, null, false);
		setListener();
		// The spinner starts before the first fetch and stays up until message 2 or 110 arrives.
		startRotate();
    	new RequestThread().start();
	}
	
	private void findView(){
		invit_content = (EditText)findViewById(R.id.lewan_friend_invite_content);
		inviteBtn = (Button)findViewById(R.id.lewan_friend_invite_submitbtn);
		tab1 = (TextView)findViewById(R.id.lewan_friend_invite_fans_tab1);
		// A null or empty follower count is shown as 0 rather than as "null" or blank.
		if(CacheHoder.myUserEntity.getFollowerscount()!=null&&!"".equals(CacheHoder.myUserEntity.getFollowerscount())){
			tab1.setText("粉丝("+CacheHoder.myUserEntity.getFollowerscount()+")");
		}else{
			tab1.setText("粉丝(0)");
		}
		tab2 = (TextView)findViewById(R.id.lewan_friend_invite_attente_tab2);
		if(CacheHoder.myUserEntity.getFriendscount()!=null&&!"".equals(CacheHoder.myUserEntity.getFriendscount())){
			tab2.setText("关注("+CacheHoder.myUserEntity.getFriendscount()+")");
		}else{
			tab2.setText("关注(0)");
		}
		listView_attente = (ListView) findViewById(R.id.lewan_friend_invite_list_attente);
		listView_fans = (ListView) findViewById(R.id.lewan_friend_invite_list_fans);
		tab_bottom_parting_line1 = (ImageView) findViewById(R.id.lewan_tab_bottom_line1);
		tab_bottom_parting_line2 = (ImageView) findViewById(R.id.lewan_tab_bottom_line2);
		invit_content.setText(DEFAULT_CONTENT);
		// Both lists start empty, not null, so the tab click checks and the merge in message 2 can
		// call size and addAll on them at once.
		fansList = new FriendSimplyInfoListEntity();
		fansList.setFriendSimplyInfoVector(new ArrayList<Object>());
		attenteList = new FriendSimplyInfoListEntity();
		attenteList.setFriendSimplyInfoVector(new ArrayList<Object>());
		entitys = new Hashtable<Integer, FriendSimplyInfoListEntity>();
		entitys.put(0, fansList);
		entitys.put(1, attenteList);
		adapter_fans = new FriendMyInviteAdapter(this,fansList);
		adapter_attente = new FriendMyInviteAdapter(this,attenteList);
		adapters = new Hashtable<Integer,FriendMyInviteAdapter>();
		adapters.put(0, adapter_fans);
		adapters.put(1, adapter_attente);
		// Each ListView takes its adapter from the table, so code that indexes adapters by curTab
		// works on the same object that the visible list shows.
		listView_fans.setAdapter(adapters.get(0));
		listView_attente.setAdapter(adapters.get(1));
		selected = new Hashtable<String, String>();
	}
	
	private void setListener(){
		listView_fans.setOnItemClickListener(onitemClick);
		listView_attente.setOnItemClickListener(onitemClick);
		tab1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				curTab = 0;
				changeTabBG();
				tab_bottom_parting_line1.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line2.setVisibility(View.VISIBLE);
				// A fetch starts only when this tab has no items, so switching back to a loaded
				// tab keeps its items and page counter.
				if(adapters.get(curTab).data.getFriendSimplyInfoVector()==null||
						adapters.get(curTab).data.getFriendSimplyInfoVector().size()<=0){
					startRotate();
					new RequestThread().start();
				}
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				curTab = 1;
				changeTabBG();
				tab_bottom_parting_line1.setVisibility(View.VISIBLE);
				tab_bottom_parting_line2.setVisibility(View.INVISIBLE);
				if(adapters.get(curTab).data.getFriendSimplyInfoVector()==null||
						adapters.get(curTab).data.getFriendSimplyInfoVector().size()<=0){
					startRotate();
					new RequestThread().start();
				}
			}
		});
		inviteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				final String content = invit_content.getText().toString();
				// The limit halves the byte count of the default encoding. For example, text of
				// 282 bytes gives 141 and is refused with message 100, while 280 bytes gives 140
				// and is sent.
				if(content!=null&&content.getBytes().length/2>140){
					Message msg = new Message();
					msg.what=100;
					msg.obj="内容不能超过140个字符！";
					handler.sendMessage(msg);
					return;
				}
				// The spinner stays up until the send thread posts message 110, or message 1,
				// which closes the screen.
				startRotate();
				new Thread() {
					public void run() {
				try {
					// This runs on a worker thread, and the spinner is stopped only by
					// message 110, or the screen closes on message 1.
					LetterService.getInstance().sendLetter(FriendMyInviteActivity.this," ", "3", content);
					
				} catch (HttpTimeOutException e) {
					Message msg = new Message();
					msg.what=110;
					msg.obj="服务器连接超时";
					handler.sendMessage(msg);
					return;
					
				} catch (XmlPullParserException e) {
					Message msg = new Message();
					msg.what=110;
					msg.obj="数据解析出现错误";
					handler.sendMessage(msg);
					return;
					
				} catch (IOException e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what=110;
					msg.obj="网络连接错误";
					handler.sendMessage(msg);
					return;
					
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					return;
					
				} catch (InstantiationException e) {
					e.printStackTrace();
					return;
					
				} catch (LeyunException e) {
					Message msg = new Message();
					msg.what=110;
					msg.obj=e.getMessage();
					handler.sendMessage(msg);
					return;
					
				} catch (LeyunHttpAPIException e) {
					Message msg = new Message();
					msg.what=110;
					msg.obj=e.getMessage();
					handler.sendMessage(msg);
					return;
					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return;
					
				}
				Message msg = new Message();
				msg.what=1;
				handler.sendMessage(msg);
					}
				}.start();
			}
		});
	}
	
	/**
	 * Rebuilds the whole text from every name now in selected, each prefixed with @, then adds the
	 * default text. The names follow the Hashtable's iteration order, not the order they were
	 * chosen.
	 */
	public void showSelectInviteFriend(String id , String name){
		Collection<String> set = selected.values();
		StringBuffer sb = new StringBuffer();
		for (String string : set) {
			sb.append("@"+string);
		}
		invit_content.setText(sb.toString()+DEFAULT_CONTENT);
	}
	
	// 用户触发获取更多条目操作
	public View.OnClickListener loadMoreListener = new View.OnClickListener() {
		public void onClick(View v) {
			loadMore();
		}
	};
	
	/**
	 * Only one list is visible at a time; the other is made INVISIBLE, not GONE, so it keeps its
	 * place in the layout.
	 */
	private void changeTabBG(){
		switch (curTab) {
		case 0:
			tab1.setBackgroundResource(R.drawable.lewan_common_tab_focus);
			tab2.setBackgroundResource(0);
			tab1.setTextColor(Color.WHITE);
			tab2.setTextColor(Color.parseColor("#C9C9C9"));
			
			listView_fans.setVisibility(ListView.VISIBLE);
			listView_attente.setVisibility(ListView.INVISIBLE);
			break;
		case 1:
			tab1.setBackgroundResource(0);
			tab1.setTextColor(Color.parseColor("#C9C9C9"));
			tab2.setBackgroundResource(R.drawable.lewan_common_tab_focus);
			tab2.setTextColor(Color.WHITE);
			listView_fans.setVisibility(ListView.INVISIBLE);
			listView_attente.setVisibility(ListView.VISIBLE);
			break;
		}
	}
	
	
	public AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item comes from the current tab's adapter, which matches the list that was
			// clicked because only that list is visible.
			FriendSimplyInfoEntity f = adapters.get(curTab).getItem(position);
			Intent in = new Intent();
			Bundle b = new Bundle();
			b.putString("friendID", f.getFuid());
			b.putString("credit", f.getCredit());
			b.putString("image_url", f.getImage_url());
			b.putString("name", f.getName());
			b.putString("recentlyplay", f.getRecentlyplay());
			b.putString("usertype", f.getUsertype());
			b.putString("osType", f.getOs_type());
			b.putString("signtag", SIGNTAG);
			in.setClass(FriendMyInviteActivity.this.getBaseContext(), Friend_showDetailFriendInfo_Activity.class);
			in.putExtras(b);
			FriendMyInviteActivity.this.startActivity(in);
		}
	};
	
	
	/**
	 * The flag stops a second load-more request while one is pending. Handling message 2 or 110
	 * clears it.
	 */
	public void loadMore() {
		// The flag is set here on the UI thread and cleared only in the handler, so there is at
		// most one load-more request in flight.
		if (isloadingMore == false){
			isloadingMore = true;
			startRotate();
			new RequestThread().start();
		}
	}
	
	
	/**
	 * 1 means the invite was sent and closes the screen. 2 merges a fetched page. 100 only shows a
	 * toast. 110 shows a toast, stops the spinner and clears the load-more flag.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(FriendMyInviteActivity.this, "邀请成功！", Toast.LENGTH_LONG)
				.show();
				FriendMyInviteActivity.this.finish();
				break;
			case 2:
				int tab = msg.arg1;
				// An empty or missing page is not merged and does not move CURRENT_PAGE, so the
				// next load asks for the same page again. For example, after two merged pages the
				// counter is 2; if page 3 comes back empty, it stays 2.
				if( entitys.get(tab)!=null && entitys.get(tab).getFriendSimplyInfoVector().size()>0 ){
					adapters.get(tab).data.getFriendSimplyInfoVector().addAll(entitys.get(tab).getFriendSimplyInfoVector());
					// The total count comes from the page just fetched and replaces the adapter's
					// earlier value.
					adapters.get(tab).data.setCount(entitys.get(tab).getCount());
					// The counter rises only after the items are appended, so RequestThread's next
					// page number is always one past the last merged page.
					CURRENT_PAGE[tab]++;
					adapters.get(tab).notifyDataSetChanged();
				}
				stopRotate();
				if (isloadingMore){
					isloadingMore = false;
				}
				break;
			case 100:
				// The literal 1 is the value of Toast.LENGTH_LONG.
				Toast.makeText(FriendMyInviteActivity.this, (String)msg.obj, 1).show();
				break;
			case 110:
				Toast.makeText(FriendMyInviteActivity.this, (String)msg.obj, 1).show();
				stopRotate();
				isloadingMore = false;
				break;
			}
		}
	};
	
	/**
	 * Fetches one page of Sina friends for the tab that is current when run starts. It reports
	 * failures as message 110 with text, and success as message 2 with the tab in arg1.
	 */
	class RequestThread extends Thread {
		public void run() {
			// The tab is captured once at the start, so a tab switch during the request cannot
			// change where the page is stored or merged.
			final int tab = curTab;
			try {
				// The page is stored under the tab that is current when this starts, and
				// message 2 merges that same tab, passed in arg1. The page number is
				// CURRENT_PAGE + 1, so the first request asks for page 1, and with two pages
				// loaded it asks for page 3 with 15 per page. The last argument is the tab index
				// plus one.
				entitys.put(tab, FriendService.getInstance().getSinaFriendList(FriendMyInviteActivity.this, PAGESIZE, CURRENT_PAGE[tab]+1, CacheHoder.myUserEntity.getUid(), tab+1));
			} catch (HttpTimeOutException e) {
				Message msg = new Message();
				msg.what=110;
				msg.obj="服务器连接超时";
				handler.sendMessage(msg);
				return;
				
			} catch (XmlPullParserException e) {
				Message msg = new Message();
				msg.what=110;
				msg.obj="数据解析出现错误";
				handler.sendMessage(msg);
				return;
				
			} catch (IOException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what=110;
				msg.obj="网络连接错误";
				handler.sendMessage(msg);
				return;
				
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				return;
				
			} catch (InstantiationException e) {
				e.printStackTrace();
				return;
				
			} catch (LeyunException e) {
				Message msg = new Message();
				msg.what=110;
				msg.obj=e.getMessage();
				handler.sendMessage(msg);
				return;
				
			} catch (LeyunHttpAPIException e) {
				Message msg = new Message();
				msg.what=110;
				msg.obj=e.getMessage();
				handler.sendMessage(msg);
				return;
				
			}
			Message msg = new Message();
			msg.what = 2;
			// arg1 lets the handler merge into the tab that made the request, not whatever tab is
			// current when the message is handled.
			msg.arg1 = tab;
			handler.sendMessage(msg);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A set AndroidCache.EXIT flag closes this screen whenever it comes back to the
		// foreground.
		if (AndroidCache.EXIT) {
			this.finish();
		}
	}
}
