/*
 * Runs the signed-in user's home screen inside LewanIndexActivity. It fills the profile header
 * from CacheHoder.myUserEntity, wires the footer tabs and the three stat counters, and loads the
 * content for each tab. Network work runs on plain threads and reports back through the shared
 * handler using message codes: 200 for home data, 202/500 for the first recommended page,
 * 101/102/105 for later pages, and 0/1/3 to finish the activity. The loading overlay is controlled
 * by isRotateFlag, which startRotate sets and stopRotate clears. Tab clicks and handler cases
 * check that flag so they don't start or stop the overlay twice.
 */
package cn.cymezo.leyun.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.FriendIndexAdapter;
import cn.cymezo.leyun.adapter.RecommendedGameListAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.RecommendedGameEntity;
import cn.cymezo.leyun.entity.RecommendedGameListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AppService;
import cn.cymezo.leyun.service.RecommendedService;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The tab buttons used here (jump_index, friendButton, recomButton, squareButton) are not declared
 * in this class, so they come from LewanCommonBase.
 */
public class LewanCommonUserBase extends LewanCommonBase{

	private TextView fans_counts;
	private TextView game_counts;
	private TextView achivement_counts;
	public ImageView head_img;
	/**
	 * Both the first page and every later page are requested with this page size.
	 */
	private static final int RECOMMENDED_NUM = 15;  //每页获取推荐游戏列表的数量
    /**
     * Starts at 1 because getCommenData requests page 1 directly. getMoreRecommendedGame
     * pre-increments it, so its first request is page 2. It advances even when that request fails.
     */
    public int RECOMMENDED_PAGE = 1 ;     //推荐游戏列表的请求页
    private RecommendedGameListAdapter adapter;
    /**
     * Stays null until the first recommended load succeeds. getCommenData only fetches while it is
     * null, so it also serves as the cache for the recommended tab. It is written on a worker
     * thread and read in handler case 202.
     */
    private RecommendedGameListEntity gameList;
    private LewanIndexActivity activity;
    /**
     * Prevents overlapping page loads. It is set in getMoreRecommendedGame and cleared only by
     * handler case 101.
     */
    private boolean isloadingMore = false;
    /**
     * True while the waiting overlay is shown. It is also the loop condition of the animation
     * runnable in startRotate, so clearing it ends that loop.
     */
    public boolean isRotateFlag;
    public LinearLayout loadWaitView;
    

    public LewanCommonUserBase(Activity activity) {
    	super(activity,"");
    	// The cast requires a LewanIndexActivity; any other Activity throws ClassCastException
    	// here.
    	this.activity = (LewanIndexActivity) activity;
    	loadWaitView = (LinearLayout)activity.findViewById(R.id.lewan_common_waiting);
	}
    
	/**
	 * 初始化页面主方法
	 */
	@Override
	public void init() {
		
		// The order matters: initUserInfo assigns the counter views, and setListener dereferences
		// them. Reversing the two calls would throw NullPointerException.
		this.initUserInfo();
		this.setListener();
		
	}
	/**
	 * 设置底部按钮及统计信息的点击监听
	 */
	private void setListener()
	{
		// The home and friend tabs load without the overlay, so they stop any spinner left over
		// from the recommended tab.
		jump_index.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isRotateFlag)
				{
					stopRotate();
				}
				setShowListView(1);
				setFooterDefaultImage(1);
				getIndexData();
			}
		});
		//我的朋友点击
		friendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isRotateFlag)
				{
					stopRotate();
				}
				setShowListView(2);
				setFooterDefaultImage(2);
				getFriendIndexData();
				
			}
		});
		
		//社区推荐
		recomButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the recommended tab starts the overlay. The check avoids a second animation
				// loop, and handler case 202 or 500 stops it once loading ends.
				if(!isRotateFlag)
				{
					startRotate();
				}
				setShowListView(3);
				setFooterDefaultImage(3);
				getCommenData();
			}
		});
		
		squareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isRotateFlag)
				{
					stopRotate();
				}
				// Opens the square page in an external viewer via ACTION_VIEW, built from the
				// current uid. myUserEntity must be non-null when this is clicked.
				String url="http://game.playhub.example/default/default/sdkjumphandler/target/1/uid/"+CacheHoder.myUserEntity.getUid();
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(it);
			}
		});
		//通过乐玩账号登录查看粉丝
		fans_counts.setOnTouchListener(new View.OnTouchListener() {
			
			// ACTION_DOWN highlights the counter, and ACTION_UP restores the colour and opens the
			// type-3 login page. Returning true consumes every event, so any other gesture (such
			// as ACTION_CANCEL) leaves the highlight colour in place.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					int e = event.getAction();
					if(e == MotionEvent.ACTION_DOWN)
					{
						fans_counts.setTextColor(activity.getResources().getColor(R.color.title_focus));
					}
					else if(e == MotionEvent.ACTION_UP)
					{
						fans_counts.setTextColor(activity.getResources().getColor(R.color.title_unfocus));
				    	// The stored password is passed through MD5Encrypt.toMD5 and lowercased
				    	// before being appended. trim only applies to the prefix-plus-uid part of
				    	// the string.
				    	String passwordMd5 = MD5Encrypt.toMD5(CacheHoder.myUserEntity.getPassword());
				    	String url = ("http://game.playhub.example/member/account/sdklogin/type/3/uid/"+CacheHoder.myUserEntity.getUid()).trim()+"/password/"+passwordMd5.toLowerCase();
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(it);
					}
				return true;
			}
		});
		//登录乐玩账号查看成就
		achivement_counts.setOnTouchListener(new View.OnTouchListener() {
			
			// Same touch pattern as the fans counter, but it opens the type-2 page.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					int e = event.getAction();
					if(e == MotionEvent.ACTION_DOWN)
					{
						achivement_counts.setTextColor(activity.getResources().getColor(R.color.title_focus));
					}
					else if(e == MotionEvent.ACTION_UP)
					{
						achivement_counts.setTextColor(activity.getResources().getColor(R.color.title_unfocus));
				    	String passwordMd5 = MD5Encrypt.toMD5(CacheHoder.myUserEntity.getPassword());
				    	String url = ("http://game.playhub.example/member/account/sdklogin/type/2/uid/"+CacheHoder.myUserEntity.getUid()).trim()+"/password/"+passwordMd5.toLowerCase();
						Uri uri = Uri.parse(url);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(it);
					}
				return true;
			}
		});
		//我玩的游戏的点击事件
		game_counts.setOnTouchListener(new View.OnTouchListener() {
					
					// Same touch pattern again, with type 1.
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int e = event.getAction();
						if(e == MotionEvent.ACTION_DOWN)
						{
							game_counts.setTextColor(activity.getResources().getColor(R.color.title_focus));
						}
						else if(e == MotionEvent.ACTION_UP)
						{
							game_counts.setTextColor(activity.getResources().getColor(R.color.title_unfocus));
					    	String passwordMd5 = MD5Encrypt.toMD5(CacheHoder.myUserEntity.getPassword());
					    	String url = ("http://game.playhub.example/member/account/sdklogin/type/1/uid/"+CacheHoder.myUserEntity.getUid()).trim()+"/password/"+passwordMd5.toLowerCase();
							Uri uri = Uri.parse(url);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(it);
						}
						return true;
					}
				});
	}
	/**
	 * 装载我的用户信息
	 */
	private void initUserInfo()
	{
		head_img = (ImageView)activity.findViewById(R.id.lewan_friend_common_headimg);
		TextView name = (TextView)activity.findViewById(R.id.lewan_friend_common_name);
		TextView honor = (TextView)activity.findViewById(R.id.lewan_friend_common_honor);
		game_counts = (TextView)activity.findViewById(R.id.lewan_game_counts);
		achivement_counts = (TextView)activity.findViewById(R.id.lewan_achievement_counts);
		fans_counts = (TextView)activity.findViewById(R.id.lewan_fans_counts);
		// Only the fans counter gets an initial unfocused colour here; the other two keep their
		// layout colour until first touched.
		fans_counts.setTextColor(activity.getResources().getColor(R.color.title_unfocus));
		// The user counts as logged in only when both the entity and its name are present.
		if(CacheHoder.myUserEntity != null && CacheHoder.myUserEntity.getName() != null)
		{
			name.setText(CacheHoder.myUserEntity.getName());
			// A null count is shown as 0; for example, getGamenum() returning null yields a count
			// of 0 in the label.
			game_counts.setText("游戏:"+(CacheHoder.myUserEntity.getGamenum()==null?0:CacheHoder.myUserEntity.getGamenum()));
			achivement_counts.setText("成就:"+(CacheHoder.myUserEntity.getAcnum()==null?0:CacheHoder.myUserEntity.getAcnum()));
			fans_counts.setText("粉丝:"+(CacheHoder.myUserEntity.getFansnum() == null ?0:CacheHoder.myUserEntity.getFansnum()));
			// The avatar loads asynchronously. A null drawable falls back to the lewan_list_ico
			// resource.
			AndroidCache.imageLoader.loadIndexHeadDrawable(CacheHoder.myUserEntity.getAvatar(), new ImageCallback() {
				
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					if(imageDrawable != null)
					{
						head_img.setBackgroundDrawable(imageDrawable);
					}
					else
					{
						head_img.setBackgroundResource(R.drawable.lewan_list_ico);
					}
				}
			});
			// Tapping the avatar opens FriendMyFriendDetailActivity, passing the user's own uid as
			// fuid along with the user type.
			head_img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					Bundle b = new Bundle();
					b.putString("fuid", CacheHoder.myUserEntity.getUid());
					b.putString("userType", CacheHoder.myUserEntity.getUsertype());
					in.putExtras(b);
					in.setClass(activity, FriendMyFriendDetailActivity.class);
					activity.startActivity(in);
					
				}
			});
			honor.setText("乐豆："+CacheHoder.myUserEntity.getCredit());
		}
		else
		{
			// When logged out, no avatar, head click listener or counts are set, so those views
			// keep their layout defaults.
			name.setText("您还没有登录");
			honor.setText("乐豆：0 ");
		}

	}
	
	public void getFriendIndexData()
	{
		System.out.println("get getFriendIndexData（）");
		// Dereferences CacheHoder.myUserEntity without a null check, so this tab assumes a
		// logged-in user. Each null count becomes 0.
		String friendDetail = "粉丝:"+(CacheHoder.myUserEntity.getFansnum() == null ? 0:CacheHoder.myUserEntity.getFansnum())+"   关注:"+(CacheHoder.myUserEntity.getFriendnum()==null ? 0:CacheHoder.myUserEntity.getFriendnum()) +"   互粉:"+(CacheHoder.myUserEntity.getFansfriendnum()==null ? 0:CacheHoder.myUserEntity.getFansfriendnum());
		String gameCounts = "我收藏了 " + (CacheHoder.myUserEntity.getGamenum()==null ? 0:CacheHoder.myUserEntity.getGamenum()) + " 款游戏";
		
		// The first two entries are the dynamic summary strings and the rest are fixed labels.
		// FriendIndex turns this array into meumList.
		String[] item_notice = {friendDetail,gameCounts,"好友的最新动态","站内信、系统通知","切换帐号","充值宝币，购买道具","个人设置、系统设置","乐玩SDK帮助","绑定新浪微博","附近的玩家","挑战历史","用户资料"};
		final FriendIndex fi = new FriendIndex(activity);
		fi.setFriendDetail(friendDetail);
		fi.setGameCounts(gameCounts);
		fi.setItem_notice(item_notice);
		fi.initData();
		
		// Each visit to the tab builds a fresh FriendIndex and adapter, replacing the previous
		// ones.
		FriendIndexAdapter adapter = new FriendIndexAdapter(activity,fi.meumList);
		activity.friendListView.setAdapter(adapter);
		activity.friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Message msg = new Message();
				msg.what = position;
				// The clicked row position is forwarded unchanged as msg.what, so row i is handled
				// by fi.friendHandler as message i. No header views are added to this list here,
				// so positions match rows.
				fi.friendHandler.sendMessage(msg);
			}
		});
	
	}
	
	public void getIndexData()
	{
		
		   // The refresh runs off the UI thread. The result is shown only through message 200.
		   new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// The home-page entity is refreshed only when the drawer is not flickering, a
					// uid exists and FlickerUsed is set. Failures are only printed.
					if(!SystemCache.slidingFlicker && CacheHoder.myUserEntity.getUid() != null)
					{
						if(SystemCache.FlickerUsed)
						{
							try {
								AppService.getInstance().getHomePageMessageEntity(SystemCache.APPID, CacheHoder.myUserEntity.getUid(), "1",activity);
							} catch (Exception e) {
								e.printStackTrace();
							}						
						}
					}

					// Message 200 is posted on every path, so the grid is rebuilt from stored
					// preferences even when the refresh was skipped or failed.
					Message msg = handler.obtainMessage();
					msg.what = 200;
					handler.sendMessage(msg);
				}
			}).start();
	}
	
	public void getCommenData()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String error = null;
				// Once the list is cached, the request is skipped and 202 is posted straight away,
				// re-rendering the cached list.
				if(gameList == null)
				{
					try {
						gameList = RecommendedService.getInstance().loadRecommendedGameList(activity, RECOMMENDED_NUM, 1);
					}
					catch(HttpTimeOutException e)
					{
						// A timeout gets a fixed message; every other exception reports its own
						// getMessage text.
						error = "连接超时，请检查网络";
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
					} catch (LeyunHttpAPIException e) {
						error = e.getMessage();
					} catch (Exception e) {
						error = e.getMessage();
					}
				}
				if(error != null)
				{
					Message msg = handler.obtainMessage();
					msg.what = 500;
					msg.obj = error;
					handler.sendMessage(msg);
				}
				else
				{
					Message msg = handler.obtainMessage();
					msg.what = 202;
					handler.sendMessage(msg);
				}
				
			}
		}).start();
	}
	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * this object. Every view update from the worker threads goes through it.
	 */
	public Handler handler = new Handler()
	{
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 200://获取homePage页面数据
				{
					// Reads the values stored under HOMEPAGEENTITY. Each of RANKING,
					// ACHIEVEMENTCOUNT and NEWTHING that is empty, missing or "0" is replaced by a
					// prompt; for example, RANKING "12" becomes a rank-12 line, while "0" gives
					// the play-to-get-ranked prompt.
					SharedPreferences share = activity.getSharedPreferences("HOMEPAGEENTITY", Activity.MODE_PRIVATE);
					String leaderboard = "";
					String AchievementUnlocked = "";
					String newthings = "";
					String leaderboardChanged = "";
					if(share.getString("RANKING", "") != null && share.getString("RANKING", "").length()>0 && !share.getString("RANKING", "").equals("0"))
						leaderboard="当前排名 "+share.getString("RANKING", "")+" 位";
					else
						leaderboard = "快去玩游戏获得排名";
					if(share.getString("ACHIEVEMENTCOUNT", "") != null && share.getString("ACHIEVEMENTCOUNT", "").length()>0 && !share.getString("ACHIEVEMENTCOUNT", "").equals("0"))
						AchievementUnlocked = "已解锁  "+share.getString("ACHIEVEMENTCOUNT", "")+" 个成就";
					else
						AchievementUnlocked = "需要通过玩游戏解锁成就";
					if(share.getString("NEWTHING", "") != null && share.getString("NEWTHING", "").length()>0 && !share.getString("NEWTHING", "").equals("0"))
						newthings = share.getString("NEWTHING", "");
					else
						newthings = "目前没有新鲜事";
					leaderboardChanged = (share.getString("LASTLEADERBOARDCOMPARE", ""));
						
					String []news = {leaderboard,AchievementUnlocked,"挑战他人,赢取乐豆","寻找志同道合的战友",newthings,"最新攻略,玩家评论,厂商动态"};
					// An empty change value, or the no-change marker, is blanked so the grid shows
					// no change indicator.
					if(leaderboardChanged == null || leaderboardChanged.length() <= 0 || leaderboardChanged.equals("不变"))
						leaderboardChanged = "";
					LewanIndex li = new LewanIndex();
					li.setNews(news);
					li.setLeaderboardChanged(leaderboardChanged);
					activity.indexGridView.init(activity, leaderboard, leaderboardChanged, AchievementUnlocked, newthings);
					// When slidingFlicker is set, the drawer button gets the focused icon and
					// starts flickering.
					if(SystemCache.slidingFlicker)
					{
						activity.lewanSlidingDrawerButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.lewan_index_sliding_open_icon_focus));
						AppUtils.setFlickerAnimation(activity.lewanSlidingDrawerButton);
					}
				}
				break;
				case 202:
				{
					if(isRotateFlag)
					{
						stopRotate();
					}
					// The four-image header is built only when the head list has exactly four
					// entries and the list has no adapter yet, i.e. on first display. Repeat
					// visits keep the header added earlier; on older Android versions
					// addHeaderView must also come before setAdapter.
					if(gameList.getRecommendedGameListHead().size() == 4)
					{
						if(activity.recommendListView.getAdapter() == null)//第一次加载recommendListView。添加headView
						{
							LayoutInflater inflater = activity.getLayoutInflater();
							View headview = inflater.inflate(R.layout.lewan_recommended_row_head, null);
							View.OnClickListener listener = new RecommendedGameListHeadOnClickListener();
							ImageView iv1 = (ImageView) headview.findViewById(R.id.lewan_recommended_listrow_head_img1);
							setRecommendedGameListHeadImageView(listener, iv1, 0);
							ImageView iv2 = (ImageView) headview.findViewById(R.id.lewan_recommended_listrow_head_img2);
							setRecommendedGameListHeadImageView(listener, iv2, 1);
							ImageView iv3 = (ImageView) headview.findViewById(R.id.lewan_recommended_listrow_head_img3);
							setRecommendedGameListHeadImageView(listener, iv3, 2);
							ImageView iv4 = (ImageView) headview.findViewById(R.id.lewan_recommended_listrow_head_img4);
							setRecommendedGameListHeadImageView(listener, iv4, 3);
							
							activity.recommendListView.addHeaderView(headview);
						}
					}
					// The count check keeps repeated visits from adding the shared footer more
					// than once.
					if(activity.recommendListView.getFooterViewsCount() == 0)
						activity.recommendListView.addFooterView(activity.footerView);
					adapter = new RecommendedGameListAdapter(activity,gameList);
					activity.recommendListView.setAdapter(adapter);
					activity.recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							// Positions include header rows. With the four-image header, position
							// 1 maps to index 0, while the header (index -1) and the footer (index
							// equal to the count) fall outside the range and are ignored.
							int index = position - activity.recommendListView.getHeaderViewsCount();
							if(index >= 0 && index < adapter.getCount())
							{
								int gameid = (int) adapter.getItemId(index);
								// Items whose id is not positive don't open a detail page.
								if(gameid > 0)
								{
									Intent in = new Intent();
									Bundle b = new Bundle();
									b.putInt("recommended_gameId", gameid);
									in.setClass(activity, RecommendedDetailActivity.class);
									in.putExtras(b);
									activity.startActivity(in);
								}
							}
						}
				      });
				}
				break;
				case 500:
				{
					if(isRotateFlag)
					{
						stopRotate();
					}
					Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
				// Case 101 always arrives before 102 or 105 for the same request, so the loading
				// flag and overlay are cleared before the result is applied.
				case 101:  // 加载结束，隐藏加载进度条
					isloadingMore = false;
					stopRotate();
					break;
				case 102: // 追加新加载的推荐游戏
					
					// Replaces the total count with the new page's count and appends its items to
					// the adapter's data, then redraws the list.
					adapter.data.setCount(((RecommendedGameListEntity)msg.obj).getCount());
					adapter.data.getRecommendedGameList().addAll(((RecommendedGameListEntity)msg.obj).getRecommendedGameList());
					adapter.notifyDataSetChanged();
					
					break;
					
				case 105:  // 提示错误信息
					Toast.makeText(activity, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				
				case 0:
					// Cases 0 and 3 set AndroidCache.EXIT before finishing; case 1 only finishes.
					AndroidCache.EXIT = true;
					activity.finish();
					
					break;
				case 1:
					activity.finish();
					
					break;
				case 3:
					
					AndroidCache.EXIT = true;
					activity.finish();
					
					break;	
					
				default:
				break;
			}
		}
	};
	
	/**
	 * 加载下一页推荐游戏
	 */
	public void getMoreRecommendedGame()
	{

		// A request is ignored while a previous page is still loading. The flag is set here on the
		// calling thread, before the worker starts.
		if(!isloadingMore)
		{
			startRotate();
			isloadingMore = true;
			
			new Thread(new Runnable() {
	
				@Override
				public void run() {
					
					String error = null;
					RecommendedGameListEntity entity = null;
					
					try {
						
						// The page number is advanced before the call, so a retry after failure
						// asks for the next page rather than the same one.
						entity = RecommendedService.getInstance().loadRecommendedGameList(activity, RECOMMENDED_NUM, ++RECOMMENDED_PAGE);
						
					}
					catch(HttpTimeOutException e)
					{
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
					} catch (LeyunHttpAPIException e) {
						error = e.getMessage();
					} catch (ClassNotFoundException e) {
						error = e.getMessage();
					}
					
					// The completion message is sent first and the result second; case 101 relies
					// on that order to reset state before 102 or 105 runs.
					Message msg = new Message();
					msg.what = 101;
					handler.sendMessage(msg);
					
					if(error != null)
					{
						Message msg1 = new Message();
						msg1.what = 105;
						msg1.obj = error;
						handler.sendMessage(msg1);
					}
					else
					{
						Message msg1 = new Message();
						msg1.what = 102;
						msg1.obj = entity;
						handler.sendMessage(msg1);
					}
					
				}
			}).start();

		}
	}
	
	/**
	 * 游戏推荐Head监听函数
	 *
	 */
	private class RecommendedGameListHeadOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The tag is the entity set in setRecommendedGameListHeadImageView. Integer.valueOf
			// throws NumberFormatException if gameid is not numeric.
			RecommendedGameEntity entity = (RecommendedGameEntity) v.getTag();
			
			Intent in = new Intent();
			Bundle b = new Bundle();
			b.putInt("recommended_gameId", Integer.valueOf(entity.getGameid()));
			in.setClass(activity, RecommendedDetailActivity.class);
			in.putExtras(b);
			activity.startActivity(in);
		
		}
		
	}
	
	/**
	 * 切换底部listview的显示状态
	 * @param flag
	 */
	public void setShowListView(int flag)
	{
		//首页
		if(flag == 1)
		{
			// Flag 1 shows the home layout and the sliding panel. Flags 2 and 3 show their list
			// and remove the panel with GONE. Any other value changes nothing.
			activity.indexLayout.setVisibility(View.VISIBLE);
			activity.friendListView.setVisibility(View.INVISIBLE);
			activity.recommendListView.setVisibility(View.INVISIBLE);
			activity.slidingPanel.setVisibility(View.VISIBLE);
		}
		//我的
		else if(flag ==2)
		{
			activity.indexLayout.setVisibility(View.INVISIBLE);
			activity.friendListView.setVisibility(View.VISIBLE);
			activity.recommendListView.setVisibility(View.INVISIBLE);
			activity.slidingPanel.setVisibility(View.GONE);
		}
		//推荐
		else if(flag == 3)
		{
			activity.indexLayout.setVisibility(View.INVISIBLE);
			activity.friendListView.setVisibility(View.INVISIBLE);
			activity.recommendListView.setVisibility(View.VISIBLE);
			activity.slidingPanel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 游戏推荐Head显示数据函数
	 * @param listener
	 * @param iv
	 * @param entity_index
	 */
	private void setRecommendedGameListHeadImageView(View.OnClickListener listener,ImageView iv,int entity_index)
	{
		// entity_index runs 0 to 3; the caller has already checked that the head list holds
		// exactly four entries.
		RecommendedGameEntity entity = (RecommendedGameEntity) gameList.getRecommendedGameListHead().get(entity_index);
		iv.setTag(entity);
		updateImage(iv,entity.getSdk_pic());
		iv.setOnClickListener(listener);
	}
	
	/**
	 * 加载并设置图片
	 * @param iv
	 * @param url
	 */
	private void updateImage(final ImageView iv,String url)
	{
		// The image loads asynchronously. A null result leaves the ImageView's current drawable in
		// place.
		AndroidCache.imageLoader.loadDrawable(url, new ImageCallback() {
			@Override
			public void imageLoaded(Drawable imageDrawable,
					String imageUrl) {

				if(imageDrawable != null)
					iv.setImageDrawable(imageDrawable);
 
			}
		});
	}
	/**
	 * 进度条开始
	 */
	public void startRotate()
	{
		// The flag is set before the runnable is queued so that its loop sees true.
		isRotateFlag = true;
		loadWaitView.setVisibility(View.VISIBLE);
		final ImageView iv = (ImageView)activity.findViewById(R.id.lewan_common_waiting_imageview);
		final Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.lewan_common_loading_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		rotate.setInterpolator(lir);
		
		// The runnable on AppUtils.SCHEDULER keeps calling startAnimation until stopRotate clears
		// isRotateFlag. Because it is a do-while, it calls startAnimation at least once even if
		// the flag was already cleared.
		AppUtils.SCHEDULER.execute(new Runnable() {
			
			@Override
			public void run() {
				do
				{
					iv.startAnimation(rotate);
				}while(isRotateFlag);
				
				
			}
		});
	}
	
	
	
	/**
	 * 进度条停止
	 */
	public void stopRotate()
	{
		// Hides the overlay and clears the flag; the cleared flag ends the animation loop in
		// startRotate.
		loadWaitView.setVisibility(View.GONE);
		isRotateFlag = false;
	}
}
