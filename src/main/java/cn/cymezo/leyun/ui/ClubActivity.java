/*
 * Shows one club's header (name, icon, score, review count, stars) and three tabs: reviews,
 * dynamics and player strategies, each backed by its own ListView. Network calls to ClubService
 * run on background threads, which store results in fields and then post integer codes to the
 * activity's Handler. The Handler applies those results on the main thread. The first page of a
 * tab is fetched only while that tab's list field is null, and the review and strategy tabs then
 * append pages of NUM entries through the load-more path. Review texts are cut to 15 characters in
 * the list, while the full text is kept in AndroidCache.reviewApps by row position so a tap can
 * expand it again. Any service error except an IOException shows a toast and closes the activity.
 */
package cn.cymezo.leyun.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.CommonData;
import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.ClubDynamicAdapter;
import cn.cymezo.leyun.adapter.ClubGameStrategyAdapter;
import cn.cymezo.leyun.adapter.ClubReviewAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.ClubEntity;
import cn.cymezo.leyun.entity.DynamicListEntity;
import cn.cymezo.leyun.entity.GameRaiderEntity;
import cn.cymezo.leyun.entity.GameRaidersListEntity;
import cn.cymezo.leyun.entity.ReviewEntity;
import cn.cymezo.leyun.entity.ReviewListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.ClubService;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;
import cn.cymezo.leyun.utils.StarsList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ClubActivity extends LewanIndexBaseActivity {

	/**
	 * no_data_view is shared by the dynamics and strategy tabs: it is made their empty view when
	 * their first page comes back empty, and each tab click hides it again.
	 */
	private TextView nameText, scores, reviews, playersButView, reviewButView,dynamicButView,no_data_view;
	/**
	 * Selected tab: 1 = reviews, 2 = dynamics, 3 = player strategies. The item-click and load-more
	 * listeners branch on it, so it must be set before those lists are used.
	 */
	private int currentButValue = 1;
	private StarsList starList;
	private ListView listView1, listView2,listView3;
	private ImageView clubIcon;
	private Button sendScore;
	/**
	 * These flags stop a second review or strategy page request from starting while one is still
	 * running; each is cleared only by Handler case 2 or 6.
	 */
	private boolean isloadingMore = false;
	private boolean isLoadingPlayer = false;
	private ImageView part_line_1, part_line_2,tab_bottom_parting_line1,tab_bottom_parting_line2,tab_bottom_parting_line3;
	/**
	 * reviewList accumulates every loaded review page and backs the adapter; newReviewList holds
	 * one fetched page until Handler case 2 merges it into reviewList.
	 */
	private ReviewListEntity reviewList, newReviewList;
	/**
	 * Receives the full texts of the first review page in Handler case 11; nothing in this class
	 * reads it back.
	 */
	private ArrayList<String> reviewsList = new ArrayList<String>();
	private DynamicListEntity dynamicList;
	/**
	 * Same split as the review lists: accumulated strategy list and one pending page merged by
	 * Handler case 6.
	 */
	private GameRaidersListEntity gameRadierList, newGameRadierList;
	private ClubEntity clubInfo;
	private ClubReviewAdapter reviewListAdapter;
	private ClubDynamicAdapter dynamicListAdapter;
	private ClubGameStrategyAdapter gameRaiderListAdapter;
	/**
	 * Page size passed to every paged request; it is also the key offset used to cache full review
	 * texts.
	 */
	private static final int NUM = 15;
	/**
	 * Number of review pages loaded so far; the next page request asks for CUR_PAGES + 1, and the
	 * value grows only when a page actually arrives.
	 */
	public int CUR_PAGES = 1;
	/**
	 * Page counter for the strategy tab, advanced only in Handler case 6 when a page arrives.
	 */
	public int CUR_PAGE_PLAYER = 1;
	public LinearLayout footerView1,footerView2,footerView3;
	/**
	 * Builds the header and the three lists, then starts two background loads: the club header and
	 * the first review page. Tab 1 is the one shown at start.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSpecialContentView(R.layout.lewan_club);
		commonBase.setListTitleValue(CommonData.Club_Title);//标题
		commonBase.setFooterDefaultImage(1);//底部导航
		findView();
		// Each list gets its own footer wrapper, because one view cannot be the footer of two
		// lists. The footers are added before any adapter is set, which ListView requires before
		// API 19. They are added as non-selectable.
		footerView1 = new LinearLayout(this);
		footerView1.addView(AppUtils.endView(this), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT ));
		listView1.addFooterView(footerView1, null, false);
		
		footerView2 = new LinearLayout(this);
		footerView2.addView(AppUtils.endView(this), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT ));
		listView2.addFooterView(footerView2, null, false);
		
		 footerView3 = new LinearLayout(this);
		 footerView3.addView(AppUtils.endView(this), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
		 listView3.addFooterView(footerView3, null, false);
		init(this);
		setListener();
		
		
		// Loads the reviews tab, which is tab 1 and matches the initial currentButValue.
		new myThread(this, 1).start();// 启动默认加载

	}

	private void findView() {
		nameText = (TextView) findViewById(R.id.lewan_club_myname);
		scores = (TextView) findViewById(R.id.lewan_club_score);
		reviews = (TextView) findViewById(R.id.lewan_club_reviewnums);
		listView1 = (ListView) findViewById(R.id.lewan_club_list1);
		listView2 = (ListView) findViewById(R.id.lewan_club_list2);
		listView3 = (ListView) findViewById(R.id.lewan_club_list3);
		starList = (StarsList) findViewById(R.id.lewan_club_stars);
		starList.setBig(false);
		clubIcon = (ImageView) findViewById(R.id.lewan_club_img);
		reviewButView = (TextView) findViewById(R.id.lewan_club_tab_playreview);
		dynamicButView = (TextView) findViewById(R.id.lewan_club_tab_dynamic);
		playersButView = (TextView) findViewById(R.id.lewan_club_tab_players);
		part_line_1 = (ImageView) findViewById(R.id.lewan_tab_parting_line1);
		part_line_2 = (ImageView) findViewById(R.id.lewan_tab_parting_line2);
		
		tab_bottom_parting_line1 = (ImageView) findViewById(R.id.lewan_tab_bottom_line1);
		tab_bottom_parting_line2 = (ImageView) findViewById(R.id.lewan_tab_bottom_line2);
		tab_bottom_parting_line3 = (ImageView) findViewById(R.id.lewan_tab_bottom_line3);
		
		no_data_view = (TextView) findViewById(R.id.lewan_club_listview_nodata);
	}

	/**
	 * clubInfo gets an empty entity first, so it is not null before the background fetch replaces
	 * it.
	 */
	private void init(final Context context) {
		clubInfo = new ClubEntity();
		new Thread() {
			public void run() {
				getInfo(context);
			}
		}.start();
	}

	/**
	 * Runs off the main thread. On success it posts 10 so the header views are filled on the main
	 * thread. Each caught error except IOException posts 5, which closes the activity.
	 */
	private void getInfo(Context context) {
		Message msg = new Message();
		try {
			clubInfo = ClubService.getInstance().getClueInfo(context);

			// When the service returns null, no message is posted and clubInfo stays null, so the
			// header stays unfilled.
			if (clubInfo != null) {
				msg.what = 10;
				handler.sendMessage(msg);
			}

		} catch (HttpTimeOutException e) {
			msg.what = 5;
			msg.obj = "网络连接超时";
			handler.sendMessage(msg);
		} catch (XmlPullParserException e) {
			msg.what = 5;
			msg.obj = "数据解析失败";
			handler.sendMessage(msg);
		} catch (IOException e) {
			// An IOException posts nothing, so the header stays unfilled and the activity stays
			// open.
			e.printStackTrace();
		} catch (LeyunException e) {
			msg.what = 5;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
		} catch (LeyunHttpAPIException e) {

			msg.what = 5;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
		}

	}

	/**
	 * The same item listener serves the review and strategy lists and tells them apart by
	 * currentButValue. The dynamics list has no item listener.
	 */
	private void setListener() {
			sendScore = (Button) findViewById(R.id.lewan_club_honor);
		sendScore.setOnClickListener(reviewAndScoring);
		listView1.setOnItemClickListener(userItemListener);
		listView3.setOnItemClickListener(userItemListener);
		// 评价
		reviewButView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only one list is visible at a time. The divider lines next to the selected tab
				// are hidden and the others shown.
				listView1.setVisibility(View.VISIBLE);
				listView2.setVisibility(View.GONE);
				listView3.setVisibility(View.GONE);
				no_data_view.setVisibility(View.GONE);
				reviewButView.setBackgroundResource(R.drawable.lewan_common_tab_focus);// 设置选中背景
				dynamicButView.setBackgroundResource(0);// 设置为默认
				playersButView.setBackgroundResource(0);// 设置为默认
				reviewButView.setTextColor(getResources().getColor(R.color.tab_white));//文字设置为选中颜色
				dynamicButView.setTextColor(getResources().getColor(R.color.tab_default));//文字设置为默认颜色
				playersButView.setTextColor(getResources().getColor(R.color.tab_default));//文字设置为默认颜色
				part_line_1.setVisibility(View.INVISIBLE);
				part_line_2.setVisibility(View.VISIBLE);
				tab_bottom_parting_line1.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line2.setVisibility(View.VISIBLE);
				tab_bottom_parting_line3.setVisibility(View.VISIBLE);
				currentButValue = 1;
				// A fetch starts only while the list is still null. Case 11 never resets
				// reviewList, so a review list that came back empty is not fetched again.
				if (reviewList == null) {
					new myThread(ClubActivity.this, 1).start();
				}
			}
		});
		// 动态
		dynamicButView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listView1.setVisibility(View.GONE);
				listView2.setVisibility(View.VISIBLE);
				listView3.setVisibility(View.GONE);
				no_data_view.setVisibility(View.GONE);
				reviewButView.setBackgroundResource(0);//  设置为默认
				dynamicButView.setBackgroundResource(R.drawable.lewan_common_tab_focus);	// 设置选中背景	  
				playersButView.setBackgroundResource(0);//  设置为默认
				reviewButView.setTextColor(getResources().getColor(R.color.tab_default));
				dynamicButView.setTextColor(getResources().getColor(R.color.tab_white));
				playersButView.setTextColor(getResources().getColor(R.color.tab_default));
				part_line_1.setVisibility(View.INVISIBLE);
				part_line_2.setVisibility(View.INVISIBLE);
				
				tab_bottom_parting_line1.setVisibility(View.VISIBLE);
				tab_bottom_parting_line2.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line3.setVisibility(View.VISIBLE);
				  
				currentButValue = 2;
				
				// Case 12 sets dynamicList back to null when the result is empty, so clicking this
				// tab again repeats the request.
				if (dynamicList == null) {
					new myThread(ClubActivity.this, 2).start();
				}
			}
		});
		// 玩家攻略
		playersButView.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				listView1.setVisibility(View.GONE);
				listView2.setVisibility(View.GONE);
				listView3.setVisibility(View.VISIBLE);
				no_data_view.setVisibility(View.GONE);
				reviewButView.setBackgroundResource(0);
				dynamicButView.setBackgroundResource(0);
				playersButView.setBackgroundResource(R.drawable.lewan_common_tab_focus);	// 设置选中背景	   
				reviewButView.setTextColor(getResources().getColor(R.color.tab_default));
				dynamicButView.setTextColor(getResources().getColor(R.color.tab_default));
				playersButView.setTextColor(getResources().getColor(R.color.tab_white));
				part_line_1.setVisibility(View.VISIBLE);
				part_line_2.setVisibility(View.INVISIBLE);
				
				tab_bottom_parting_line1.setVisibility(View.VISIBLE);
				tab_bottom_parting_line2.setVisibility(View.VISIBLE);
				tab_bottom_parting_line3.setVisibility(View.INVISIBLE);
				currentButValue = 3;
				
				// Case 13 also resets an empty strategy result to null, so a later click fetches
				// again.
				if (gameRadierList == null) {
					new myThread(ClubActivity.this, 3).start();
				}
			}
		});
	}

	/**
	 * 点击评价and去评价
	 */
	View.OnClickListener reviewAndScoring = new View.OnClickListener() {
		// Copies the header values shown by case 10 into extras for ClubReviewActivity. The button
		// is made visible only in case 10, after clubInfo has been fetched.
		public void onClick(View v) {
			if(SystemCache.userIsLogin){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("appName", clubInfo.getApp_name());
				bundle.putString("scores", (String) scores.getText());
				bundle.putString("reviews", (String) reviews.getText());
				bundle.putString("ico", clubInfo.getPic());
				bundle.putString("mystar", clubInfo.getMystar());
				intent.setClass(getBaseContext(), ClubReviewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				
			}else{
					Toast.makeText(ClubActivity.this,CommonData.Club_Toast_Msg,Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 我玩的评价操作及 评价详情
	 */
	private AdapterView.OnItemClickListener userItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
			// Logged-out users get message 7 (a toast) instead of any action.
			if(SystemCache.userIsLogin){
				if (currentButValue == 1) {
					// The footer row comes after the adapter's rows, so its position equals
					// getCount(). That position is skipped, which keeps p inside the review list
					// in case 8.
					if(position != reviewListAdapter.getCount()){
						
						Message msg = new Message();
						msg.what = 8;
						msg.arg1 = position;
						handler.sendMessage(msg);
					}
				} else if (currentButValue == 3) {
					if(position != gameRaiderListAdapter.getCount()){
						GameRaiderEntity gameRadierEntity = (GameRaiderEntity) gameRadierList.getGameRaidersList().get(position);
						//点击我的游戏攻略按钮tid为null,不能执行点击操作
						if(gameRadierEntity.getTid() != null){
							// Opens the topic in a browser. The URL is built from the logged-in
							// user's uid, the entry's tid and the app id.
							Uri uri = Uri.parse("http://game.sample-portal.example/default/default/jump/uid/"+CacheHoder.myUserEntity.getUid()+"/topicid/"+gameRadierEntity.getTid()+"/appid/"+SystemCache.APPID);
							Intent i = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(i);
						}
					}
				}
			}else{
				// Sent through the Handler and not shown here directly; both routes reach the main
				// thread because this listener already runs there.
				Message msg = new Message();
				msg.what = 7;
				handler.sendMessage(msg);
			}
			
		}
	};

	/**
	 * 加载更多事件
	 */
	public android.view.View.OnClickListener loadMoreListener = new android.view.View.OnClickListener() {

		// Pages only the review tab (1) and the strategy tab (3). The dynamics tab is loaded once
		// without paging.
		@Override
		public void onClick(View v) {
			if (currentButValue == 1) {
				loadMoreReview(ClubActivity.this);
			} else if (currentButValue == 3) {
				loadMorePlayer(ClubActivity.this);
			}

		}
	};

	/**
	 * Requests page CUR_PAGES + 1 on a worker thread and always posts 2 when it ends, even after
	 * an error. Case 2 then clears isloadingMore and stops the spinner.
	 */
	public void loadMoreReview(Context context) {
		if (!isloadingMore) {
			isloadingMore = true;
			startRotate();
			final Context context2 = context;

			new Thread() {
				public void run() {
					try {
						// Cleared first so a failed request leaves it null; case 2 then appends
						// nothing and does not advance CUR_PAGES.
						newReviewList = null;

						newReviewList = ClubService.getInstance()
								.getReivewList(context2, CUR_PAGES+1, NUM);

					} catch (HttpTimeOutException e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = CommonData.NETOUTTIME;
						handler.sendMessage(msg);
					} catch (XmlPullParserException e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = CommonData.DATAFAILURE;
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
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					}
					// Posted after every outcome; when an error also posted 5, the activity is
					// already finishing.
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}.start();
		}
	}

	/**
	 * Mirrors loadMoreReview for the strategy list: requests page CUR_PAGE_PLAYER + 1 and always
	 * posts 6 when done.
	 */
	public void loadMorePlayer(Context context) {

		if (!isLoadingPlayer) {
			startRotate();
			isLoadingPlayer = true;
			final Context context2 = context;
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// The field is not cleared before the request; case 6 sets it to null
						// after merging it, so a failed request leaves it null.
						newGameRadierList = ClubService.getInstance()
								.getGameRaidersList(context2, CUR_PAGE_PLAYER+ 1,NUM);
					} catch (HttpTimeOutException e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = CommonData.NETOUTTIME;
						handler.sendMessage(msg);
					} catch (XmlPullParserException e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = CommonData.DATAFAILURE;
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
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					}

					Message msg = new Message();
					msg.what = 6;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
	/**
	 * Created on the main thread with the activity, so every case runs there. The worker threads
	 * only set fields and post codes, and this Handler changes the views and adapters.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// 刷新评价列表
					reviewListAdapter.notifyDataSetChanged();
					break;
				case 2: // 评论下一页
					if (newReviewList != null) {
						List<Object> objl = newReviewList.getReviewList();
						// Full texts of a new page are keyed from CUR_PAGES * NUM. With CUR_PAGES
						// = 1 and NUM = 15, page 2's entries get keys 15 to 29, which are their
						// list positions when page 1 held 15 rows.
						int i = CUR_PAGES * NUM;
						for (Object object : objl) {
							ReviewEntity model = (ReviewEntity) object;
							//缓存完整版本
							AndroidCache.reviewApps.put(i, model.getReview());
							i++;
							//截取
							if (model.getReview().length() > 15) {
								// Only the list copy is cut: a 20-character review shows its first
								// 15 characters plus "...", and the full text stays in reviewApps
								// for case 8.
								model.setReview(new StringBuilder(String.valueOf(model.getReview().substring(0, 15))).append("...").toString());
							}

						}
						// CUR_PAGES advances only here, after a page has really been merged.
						reviewList.getReviewList().addAll(newReviewList.getReviewList());
						newReviewList = null;
						CUR_PAGES += 1;
					}
					reviewListAdapter.notifyDataSetChanged();
					isloadingMore = false;
					stopRotate();
					break;
				case 3: // 玩家攻略
					gameRaiderListAdapter.notifyDataSetChanged();
					break;
				// Any error message closes the whole activity after the toast, whichever tab or
				// load caused it.
				case 5:
					Toast.makeText(ClubActivity.this, (String) msg.obj, 0).show();
					stopRotate();
					finish();
					break;
				case 6: // 玩家攻略下一页
					if (newGameRadierList != null) {
						gameRadierList.getGameRaidersList().addAll(newGameRadierList.getGameRaidersList());
						newGameRadierList = null;
						CUR_PAGE_PLAYER += 1;
					}
					gameRaiderListAdapter.notifyDataSetChanged();
					isLoadingPlayer = false;
					stopRotate();
					
					break;
				case 7:
					Toast.makeText(ClubActivity.this, CommonData.Club_Msg3, Toast.LENGTH_SHORT).show();
					break;
				case 8: { // 评价全文文显示
					// p is the tapped row position, which is also the key under which cases 11 and
					// 2 cached that review's full text.
					int p = msg.arg1;
					String reviews = AndroidCache.reviewApps.get(p);
					ReviewListEntity entity = reviewListAdapter.reviewListEntity;
					ReviewEntity review = (ReviewEntity) entity.getReviewList().get(p);
					// Reviews shorter than 15 characters were never cut, so tapping them does
					// nothing. At exactly 15 characters only the expand flag flips, because the
					// text was never cut.
					if(reviews.length() >= 15){
						// Toggles: an expanded review is cut back to 15 characters plus "...", and
						// a collapsed one gets its full cached text.
						if(review.isExpand()){
							if(reviews.length() > 15){
								review.setReview(new StringBuilder(String.valueOf(reviews.substring(0, 15))).append("...").toString());
							}
							review.setExpand(false);
						}else{
							review.setReview(reviews);
							review.setExpand(true);
						}
						reviewListAdapter.notifyDataSetChanged();
					}
					break;
				}
				case 9: // 初始化加载时，显示状态条
					startRotate();
					break;
				case 10: // 显示我的俱乐部信息
					// The review count gets a trailing space and the score gets a "分" suffix.
					// These texts are later sent by reviewAndScoring.
					nameText.setText(clubInfo.getApp_name());
					loadImage(clubInfo.getPic());
					reviews.setText(clubInfo.getNum()+" ");
					scores.setText(clubInfo.getStar()+"分");
					// getStar() must hold an integer string here; Integer.parseInt throws on
					// anything else, such as a decimal score.
					starList.setStar_selected(Integer.parseInt(clubInfo.getStar()));
					starList.refreshDrawableState();
					sendScore.setVisibility(View.VISIBLE);
					break;
				case 11: // 第一次加载评价数据
					// The full-text cache is cleared only when a non-empty first page arrives, and
					// keys restart at 0 to match row positions.
					if(reviewList != null){
						if(reviewList.getReviewList().size() > 0){
							AndroidCache.reviewApps.clear();
							List<Object> objl = reviewList.getReviewList();
							int i=0;
							for(Object object : objl){
								ReviewEntity model = (ReviewEntity)object;
								reviewsList.add(model.getReview());
								//缓存完整信息
								AndroidCache.reviewApps.put(i, model.getReview());
								if(model.getReview().length() > 15){
									model.setReview(new StringBuilder(String.valueOf(model.getReview().substring(0,15))).append("...").toString());
								}
								i++;
							}
							// The adapter is created only for a non-empty first page. Until then
							// reviewListAdapter is null, and the review item and load-more
							// handlers call it.
							reviewListAdapter = new ClubReviewAdapter(ClubActivity.this, reviewList);
							listView1.setAdapter(reviewListAdapter);
						}
					}	
					stopRotate();
					break;
				case 12: // 第一次加载动态数据
					stopRotate();
					// With an empty or missing result the list is reset to null, so the tab can
					// fetch again, and no_data_view becomes the list's empty view.
					if(dynamicList != null && dynamicList.getDynamicList().size() >0){
						dynamicListAdapter = new ClubDynamicAdapter(ClubActivity.this, dynamicList);
						listView2.setAdapter(dynamicListAdapter);
					}else{
						dynamicList = null;
						no_data_view.setVisibility(View.VISIBLE);
						no_data_view.setText(CommonData.Club_Msg1);
						listView2.setEmptyView(no_data_view);
					}
					break;
				case 13: // 第一次加载玩家攻略数据
					stopRotate();
					// Same handling as case 12 for the strategy tab. gameRaiderListAdapter exists
					// only after a non-empty first page.
					if(gameRadierList!= null &&gameRadierList.getGameRaidersList().size() >0){
						gameRaiderListAdapter = new ClubGameStrategyAdapter(ClubActivity.this, gameRadierList);
						listView3.setAdapter(gameRaiderListAdapter);
					}else{
						gameRadierList = null;					
						no_data_view.setVisibility(View.VISIBLE);
						no_data_view.setText(CommonData.Club_Msg2);
						listView3.setEmptyView(no_data_view);					
					}
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Loads the first page of tab 1, 2 or 3 only when that list is still null. It posts 9 before
	 * the request and 11, 12 or 13 after it. On an error other than an IOException the finish
	 * message is replaced by message 5.
	 */
	public class myThread extends Thread {
		private Context mContext = null;
		private int currentValue;

		public myThread(Context context, int i) {
			mContext = context;
			currentValue = i;
		}

		@Override
		public void run() {
			Message finishMsg;
			try {
				finishMsg = new Message();
				Message startMsg = new Message();
				if (currentValue == 1) {
					if (reviewList == null) {
						startMsg.what = 9;
						handler.sendMessage(startMsg);
						reviewList = ClubService.getInstance().getReivewList(mContext, CUR_PAGES, NUM);
						finishMsg.what = 11;
						handler.sendMessage(finishMsg);
					}
				} else if (currentValue == 2) {
					if (dynamicList == null) {
						startMsg.what = 9;
						handler.sendMessage(startMsg);
						dynamicList = ClubService.getInstance().getDynamicList(mContext);
						finishMsg.what = 12;
						handler.sendMessage(finishMsg);
					}
				} else if (currentValue == 3) {
					if (gameRadierList == null) {
						startMsg.what = 9;
						handler.sendMessage(startMsg);
						gameRadierList = ClubService.getInstance().getGameRaidersList(mContext,CUR_PAGE_PLAYER, NUM);
						finishMsg.what = 13;
						handler.sendMessage(finishMsg);
					}
				}
			} catch (HttpTimeOutException e) {
				finishMsg = handler.obtainMessage();
				finishMsg.what = 5;
				finishMsg.obj = CommonData.NETOUTTIME;
				handler.sendMessage(finishMsg);
			} catch (XmlPullParserException e) {
				finishMsg = handler.obtainMessage();
				finishMsg.what = 5;
				finishMsg.obj = CommonData.DATAFAILURE;
				handler.sendMessage(finishMsg);
			} catch (IOException e) {
				// The reflection exceptions are only printed. An IOException posts the tab's
				// finish message, so the spinner stops and an empty tab can be fetched again.
				e.printStackTrace();
				finishMsg = handler.obtainMessage();
				finishMsg.what = 10 + currentValue;
				handler.sendMessage(finishMsg);
			} catch (LeyunException e) {
				finishMsg = handler.obtainMessage();
				finishMsg.what = 5;
				finishMsg.obj = e.getMessage();
				handler.sendMessage(finishMsg);
			} catch (LeyunHttpAPIException e) {
				finishMsg = handler.obtainMessage();
				finishMsg.what = 5;
				finishMsg.obj = e.getMessage();
				handler.sendMessage(finishMsg);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When the shared exit flag is set, this screen closes as soon as it comes back to the
		// front.
		if (AndroidCache.EXIT) {
			finish();
		}
	}

	/**
	 * 加载图片
	 */
	private void loadImage(String ico) {
		// ico is treated as a path appended to the fixed host. The callback puts the loaded
		// drawable into the header icon.
		final String imageUrl = "http://sdk.sample-portal.example" + ico;
		AndroidCache.imageLoader.loadDrawable(imageUrl, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				clubIcon.setImageDrawable(imageDrawable);
			}
		});
	}
	 

}
