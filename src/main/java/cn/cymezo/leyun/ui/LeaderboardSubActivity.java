/*
 * Shows the entries of one leaderboard, with a row for the current user's own rank. init reads the
 * leaderboard id, name and multi-platform flag from the intent. onCreate then sets up the views
 * and runs run() on a worker thread, which loads page 1 and posts message codes to handler. Case
 * 12 attaches the adapter and fills the own-rank row through setUserInfo, and case 13 appends a
 * page fetched by loadMore. Case 5 shows an error and closes the screen, and case 3 opens a
 * player's detail screen when a logged-in user taps an entry.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.LeaderboardSubAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.LeaderBoardSubItemEntity;
import cn.cymezo.leyun.entity.LeaderboardSublistEntity;
import cn.cymezo.leyun.entity.UserLeaderboardInfoEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.LeaderboardService;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 具体排行项
 */
public class LeaderboardSubActivity extends LewanIndexBaseActivity implements Runnable{

	/**
	 * Lets only one next-page fetch run at a time; handler case 13 clears it.
	 */
	private boolean isloadingMore = false;
	/**
	 * Last page shown; loadMore requests CUR_PAGES + 1, and case 13 increments it only when a
	 * non-empty page arrives.
	 */
	public int CUR_PAGES = 1;
	private static final int NUM = 15;
	private ListView listView;
	private ImageView myImages_osType;//系统类型
	private ImageView myImageId;
	private TextView myRankNum;
	private TextView myName;
	private TextView myScore;
	/**
	 * When this is null or empty, loadData skips the fetch and shows an empty list.
	 */
	public String leaderBoardId;
	private String leaderBoardName;
	/**
	 * Page-1 result; case 3 looks up tapped entries here, and setUserInfo reads the user's own
	 * rank from it.
	 */
	private LeaderboardSublistEntity lbSubList;
	private LeaderboardSublistEntity moreList; 
	private LeaderboardSubAdapter singleAdapter;
	/**
	 * Starts true, but init overwrites it with Bundle.getBoolean, which gives false when extras
	 * exist but lack the key.
	 */
	private boolean showMultiPlatform = true;
	//获取更多加载
	public LinearLayout footerView;
	public android.view.View.OnClickListener loadMoreListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			loadMore();
		}
	};
	
	/**
	 * 数据处理
	 */
	public Handler handler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				singleAdapter.notifyDataSetChanged();
				break;
			case 1:
				loadMore();
				break;
			// Hides the own-rank views but keeps the row.
			case 2:
				notData(true);
				break;
			case 3:
				// arg2 is the tapped list position, used as an index into the page-1 list; an
				// entry with no uid opens nothing.
				LeaderBoardSubItemEntity subitem = (LeaderBoardSubItemEntity) lbSubList.LeaderboardSublist.get(msg.arg2);
				if(subitem.getUid() != null){
					Intent in = new Intent();
					Bundle b = new Bundle();
					b.putString("friendID", subitem.getUid());
					b.putString("name", subitem.getName());
					b.putString("image_url", subitem.getAvatar());
					b.putString("osType", subitem.getOs_type());
					b.putString("usertype", "1");
					in.setClass(getBaseContext(), Friend_showDetailFriendInfo_Activity.class);
					in.putExtras(b);
					startActivity(in);
				}				
				break;
			case 5:
				stopRotate();
				AppUtils.showMsg(LeaderboardSubActivity.this, "提示："+msg.obj);
				finish();
				break;
			// loadMore sends this even after it caught an exception; then moreList is still null,
			// nothing is appended, and the loading flag is cleared anyway.
			case 13:
				if(moreList != null && moreList.LeaderboardSublist.size() > 0 ){
					singleAdapter.lbSubList.addAll(moreList.LeaderboardSublist);
					singleAdapter.notifyDataSetChanged();
					CUR_PAGES ++;
				}
				stopRotate();
				isloadingMore = false;
				moreList = null;
				break;
			case 11:
				stopRotate();
				break;
			// setUserInfo has to wait for this message, since lbSubList is set by loadData on the
			// worker thread.
			case 12:
				listView.setAdapter(singleAdapter);
				setUserInfo();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加入布局文件
		setSpecialContentView(R.layout.lewan_leaderboardsublist);
		startRotate();
				
		//读取参数
		init();
		//设置底部
		commonBase.setFooterDefaultImage(1);
		//查找控件
		findView(); 
		//设置点击事件
		setListener();

		// Uses a fixed title when no name was passed in.
		if(leaderBoardName != null && leaderBoardName != null){
			commonBase.setListTitleValue(leaderBoardName);
		}else{
			commonBase.setListTitleValue("排行榜");
		}
		//底部填充
		footerView = new LinearLayout(this);
		footerView.addView(AppUtils.endView(this),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		// Passing false keeps the footer row from being selected.
		listView.addFooterView(footerView, null, false);
		//数据加载
		new Thread(this).start();
		
	}
	
	
	/**
	 * 查找控件
	 */
	private void findView() {
		listView = (ListView)findViewById(R.id.lewan_leaderBoardListId);
		myImages_osType = ((ImageView)findViewById(R.id.lewan_myostype));
		myImageId = ((ImageView)findViewById(R.id.lewan_myImageId));
		myRankNum = ((TextView)findViewById(R.id.lewan_myRankNum));
		myName = ((TextView)findViewById(R.id.lewan_myName));
		myScore = ((TextView)findViewById(R.id.lewan_myScore));
	}

	/**
	 * 数据加载初始化
	 */
	private void init(){
		// Extras can be null when the screen is started without them; the fields then keep their
		// defaults.
		Bundle b = getIntent().getExtras();
		if(b != null){
			leaderBoardId = b.getString("leaderboardID");
			leaderBoardName = b.getString("leaderboardName");
			showMultiPlatform = b.getBoolean("showMultiPlatform");
		}
	}
	
	/**
	 * 数据加载
	 */
	private void loadData(){
		// This empty entity is kept when there is no id or the fetch throws, so the adapter never
		// receives null.
		lbSubList = new LeaderboardSublistEntity();
		//加载数据
		if(leaderBoardId != null && !"".equals(leaderBoardId)){
			try {
				
				lbSubList = LeaderboardService.getInstance().loadLeaderboardSublist(
						this, leaderBoardId, NUM, 1, showMultiPlatform);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (HttpTimeOutException e) {
				// Timeouts, parse errors and service errors send message 5, which closes the
				// screen; reflection and I/O errors are only printed.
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
				msg.obj =e.getMessage();
				handler.sendMessage(msg);
			}
		}
		
		singleAdapter = new LeaderboardSubAdapter(this,lbSubList);

		Message msg = new Message();
		msg.what = 12;
		handler.sendMessage(msg);
	}

	/**
	 * 设置监听
	 */
	private void setListener(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Skips the footer row at position getCount(); users who are not logged in get a
				// toast instead.
				if(arg2 != singleAdapter.getCount()){ 
					if(SystemCache.userIsLogin){
						// The tap is handed to case 3, which looks up the tapped entry.
						Message msg = new Message();
						msg.what = 3;
						msg.arg2 = arg2;
						handler.sendMessage(msg);
					}else{
						Toast.makeText(LeaderboardSubActivity.this, "请登录", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	
	/**
	 * 当前用户排行信息
	 */
	private void setUserInfo(){
		// Fills the own-rank row only when the service returned user info with a name; otherwise
		// notData(false) replaces the row with a notice.
		if(lbSubList != null && lbSubList.getUserLeaderboardInfo() != null && lbSubList.getUserLeaderboardInfo().getMyname() != null){
			UserLeaderboardInfoEntity userInfo = lbSubList.getUserLeaderboardInfo(); 
			// The avatar comes from the cached logged-in user, not from userInfo; the callback
			// falls back to a default icon when no image loads.
			AndroidCache.imageLoader.loadDrawable(CacheHoder.myUserEntity.getAvatar(), new ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if(imageDrawable != null){
						myImageId.setBackgroundDrawable(imageDrawable);
					}else{
						myImageId.setBackgroundDrawable(getResources().getDrawable(R.drawable.lewan_list_ico));
					}
				}
			});
			// OS codes "1" to "4" choose an icon, and null counts as "0" (unknown); any other
			// value leaves the background as it was.
			if(userInfo.getMyos_type() ==null || "0".equals(userInfo.getMyos_type())){
				myImages_osType.setBackgroundDrawable(getResources().getDrawable(R.drawable.lewan_os_unknown));
			}else if("1".equals(userInfo.getMyos_type())){
				myImages_osType.setBackgroundDrawable(getResources().getDrawable(R.drawable.lewan_os_java));
			}else if("2".equals(userInfo.getMyos_type())){
				myImages_osType.setBackgroundDrawable(getResources().getDrawable(R.drawable.lewan_os_android));
			}else if("3".equals(userInfo.getMyos_type())){
				myImages_osType.setBackgroundDrawable(getResources().getDrawable(R.drawable.lewan_os_iphone));
			}else if("4".equals(userInfo.getMyos_type())){
				myImages_osType.setBackgroundDrawable(getResources().getDrawable(R.drawable.lewan_os_symbian));
			}
			// The string concatenation turns the ranking into text whatever its type.
			myRankNum.setText(""+userInfo.getMyranking()+"");
			myName.setText(userInfo.getMyname());
			myScore.setText(userInfo.getMyscore(leaderBoardId));
			myImageId.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the user's own detail screen only when the cached user has a non-empty
					// uid.
					if(CacheHoder.myUserEntity != null && CacheHoder.myUserEntity.getUid() != null && !CacheHoder.myUserEntity.getUid().equals("")){
						Intent in = new Intent();
						Bundle b = new Bundle();
						b.putString("fuid", CacheHoder.myUserEntity.getUid());
						b.putString("userType", CacheHoder.myUserEntity.getUsertype());
						in.putExtras(b);
						in.setClass(LeaderboardSubActivity.this, FriendMyFriendDetailActivity.class);
						startActivity(in);
					}else{
						Toast.makeText(LeaderboardSubActivity.this, "请登录", Toast.LENGTH_LONG).show();
					}
				}
			});
		}else{
			notData(false);
		}
	}
	
	/**
	 * 获取更多
	 */
	public void loadMore(){
		if(!isloadingMore){
			startRotate();
			isloadingMore = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Requests page CUR_PAGES + 1; on success the result waits in moreList
						// until case 13 merges it.
						moreList = LeaderboardService.getInstance().loadLeaderboardSublist(
								LeaderboardSubActivity.this, leaderBoardId, NUM, CUR_PAGES+1, showMultiPlatform);
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (HttpTimeOutException e) {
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
					// Sent on success and after every caught exception; if message 5 was also
					// sent, it arrives first and the screen closes.
					Message msg = new Message();
					msg.what = 13;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * 设置无数据
	 */
	private void notData(boolean flag){
		// True hides the own-rank views but keeps the layout; false clears the whole row and puts
		// in centred white "no rank" text.
		if(flag){
			myImageId.setVisibility(View.INVISIBLE);
			myRankNum.setVisibility(View.INVISIBLE);
			myName.setText(getResources().getString(R.string.lewan_lb_list_notMyRank));
			myScore.setVisibility(View.INVISIBLE);
		}else{
			LinearLayout ll = (LinearLayout)findViewById(R.id.lewan_myUserInfo_content);
			ll.removeAllViews();
			TextView tv = new TextView(this);
			tv.setText(R.string.lewan_lb_list_notMyRank);
			tv.setTextColor(Color.WHITE);
			ll.addView(tv);
			ll.setGravity(Gravity.CENTER);
		}
	}
	
	/**
	 * 后台运行数据
	 */
	@Override
	public void run() {
		loadData();
		// Queued after loadData's message 12, so the spinner stops only after the list and the
		// user row are filled.
		Message msg = new Message();
		msg.what = 11;
		handler.sendMessage(msg);
	}
	
	
	/**
	 * 恢复
	 */
	protected void onResume() {
		super.onResume();
		// Closes the screen on return while the shared AndroidCache.EXIT flag is set.
		if (AndroidCache.EXIT) {
			finish();
		}
	}
}
