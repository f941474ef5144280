/*
 * Searches for friends by keyword from one of two sources, lists the results and pages in more on
 * request. Submitting copies the chosen source into searchOldType, resets paging state and runs
 * findData on a worker thread. The worker stores its result in a field and posts a numeric code to
 * handler, which updates the views on the main thread. loadMore takes the same path for the next
 * page and appends rows to the adapter's list. When nothing is found, notData replaces the list
 * container's contents with a placeholder, and the submit handler puts the ListView back before
 * the next search.
 */
package cn.cymezo.leyun.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.FriendMyFindAdapter;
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

import org.xmlpull.v1.XmlPullParserException;

/**
 * 朋友-发现朋友
 * 
 */
public class FriendMyFindActivity extends LewanIndexBaseActivity {

	/**
	 * searchCurType follows the source picked with the two image buttons (1 or 2). searchOldType
	 * is the source of the current search and is copied only on submit, so later toggles do not
	 * change the source used for paging.
	 */
	private int searchCurType = 1;
	private int searchOldType = 1;
	private EditText keyword;
	private TextView findBtn;
	private FriendMyFindAdapter friendFindAdapter;
	private FriendSimplyInfoListEntity friendInfoList;
	private ListView listView;
	private LinearLayout inviteBtn;
	private ImageView searchLewan;
	private ImageView searchSina;
	private LinearLayout search_list_view;
	private String keywords;
	InputMethodManager imm;
	private boolean isClickBtn = false;
	/**
	 * PAGESIZE is the page size sent with every request. CURRENT_PAGE is the last page shown, so
	 * loadMore asks for CURRENT_PAGE + 1.
	 */
	public int PAGESIZE = 15;
	public int CURRENT_PAGE = 1;
	/**
	 * Holds the page fetched by the loadMore worker until message 13 merges it into the adapter's
	 * list and clears it.
	 */
	private FriendSimplyInfoListEntity moreList;
	private boolean isloadingMore = false;
	public boolean isNoMoreData = false;
	public LinearLayout footerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSpecialContentView(R.layout.lewan_friend_myfind);
		commonBase.setListTitleValue("搜索好友");
		commonBase.setFooterDefaultImage(2);
		findView();
		// The footer wraps the AppUtils.notData view. It is added as non-selectable and before any
		// adapter is set, which older ListView versions require for footers.
		footerView = new LinearLayout(this);
		footerView.addView(AppUtils.notData(this),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		listView.addFooterView(footerView,null,false);
		setListener();
		// Used by the submit handler to hide the soft keyboard before searching.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * 初始化findView
	 */
	private void findView() {
		keyword = (EditText) findViewById(R.id.lewan_friend_find_keyword);
		findBtn = (TextView) findViewById(R.id.lewan_friend_find_submit);
		inviteBtn = (LinearLayout) findViewById(R.id.lewan_friend_invitebtn);
		searchLewan = (ImageView) findViewById(R.id.lewan_friend_find_lewan);
		searchSina = (ImageView) findViewById(R.id.lewan_friend_find_sina);
		search_list_view = (LinearLayout) findViewById(R.id.lewan_search_layout_listview); //listview的容器
		listView = (ListView) findViewById(R.id.lewan_friend_find_list);
		notData(); //默认为没有数据时的界面
	}

	/**
	 * 获取朋友搜索
	 * 
	 */
	private void findData() {
		try {
			// Always requests page 1; later pages come only from loadMore. Source 1 calls
			// searchFriend and any other value calls searchSinaFriend.
			friendInfoList = null;
			if (searchOldType == 1) {
				friendInfoList = FriendService.getInstance().searchFriend(this, PAGESIZE, 1, keywords);
			} else {
				friendInfoList = FriendService.getInstance().searchSinaFriend(this, PAGESIZE, 1, keywords);
			}
		} catch (HttpTimeOutException e) {
			// Every reported failure posts code 110 with a text. The handler shows that text as a
			// toast and stops the spinner.
			Message msg = new Message();
			msg.what = 110;
			msg.obj = "服务器连接超时";
			handler.sendMessage(msg);
			return;
		} catch (XmlPullParserException e) {
			Message msg = new Message();
			msg.what = 110;
			msg.obj = "数据解析出现错误";
			handler.sendMessage(msg);
			return;
		} catch (IOException e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 110;
			msg.obj = "网络连接失败";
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
			msg.what = 110;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
			return;
		} catch (LeyunHttpAPIException e) {
			Message msg = new Message();
			msg.what = 110;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
			return;
		}

		// A non-empty result posts 52, which builds a new adapter around friendInfoList. A null or
		// empty vector posts 10, which shows the "no such user" placeholder.
		if (friendInfoList != null && friendInfoList.getFriendSimplyInfoVector() != null
				&& friendInfoList.getFriendSimplyInfoVector().size() > 0) {
			Message msg = new Message();
			msg.what = 52;
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 10;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		searchLewan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the highlight and searchCurType change here; the search itself runs on
				// submit.
				searchLewan.setBackgroundResource(R.drawable.lewan_common_selected_focus);
				searchSina.setBackgroundResource(R.drawable.lewan_common_selected_unfocus);
				searchCurType = 1;
			}
		});
		searchSina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchLewan.setBackgroundResource(R.drawable.lewan_common_selected_unfocus);
				searchSina.setBackgroundResource(R.drawable.lewan_common_selected_focus);
				searchCurType = 2;
			}
		});
		inviteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The invite screen opens only when the cached user's Sina flag equals "1";
				// otherwise a toast asks the user to bind first.
				if ("1".equals(CacheHoder.myUserEntity.getSinamicroblogging())) {
					startActivity(new Intent().setClass(FriendMyFindActivity.this, FriendMyInviteActivity.class));
				} else {
					AppUtils.showMsg(FriendMyFindActivity.this, "邀请前请先绑定新浪微博！");
				}
			}
		});
		findBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 清空listview容器里的所有view
				search_list_view.removeAllViews();
				// 清空listview里的所有数据
				listView.setAdapter(null);
				// 然后重新把listview重新添加到listview容器里
				search_list_view.addView(listView);

				imm.hideSoftInputFromWindow(keyword.getWindowToken(), 0);
				keywords = keyword.getText().toString().trim();
				// The keyword is trimmed first, so an all-space entry counts as empty. It posts
				// code 2 and returns before the spinner starts.
				if (!isNotNull(keywords)) {
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
					return;
				} else {
					startRotate();
					// Resetting paging here makes a new search start at page 1, so a leftover
					// load-more flag cannot block paging of the new results.
					CURRENT_PAGE = 1;
					isNoMoreData = false;
					isloadingMore = false;
					searchOldType = searchCurType;
					// The network call runs off the main thread; its outcome returns only through
					// handler messages.
					new Thread(new Runnable() {
						@Override
						public void run() {
							findData();
						}
					}).start();
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position equal to the adapter count is the footer row after the items. For
				// example, with 15 results, positions 0–14 are friends and 15 is the footer.
				if (position != friendFindAdapter.getCount()) {
				FriendSimplyInfoEntity fs = friendFindAdapter.getItem(position);
				Intent in = new Intent();
				Bundle b = new Bundle();
				// Copies the friend's fields into extras for the detail screen under these keys.
				b.putString("friendID", fs.getFuid());
				b.putString("credit", fs.getCredit());
				b.putString("image_url", fs.getImage_url());
				b.putString("name", fs.getName());
				b.putString("recentlyplay", fs.getRecentlyplay());
				b.putString("osType", fs.getOs_type());
				b.putString("usertype", fs.getUsertype());
				in.setClass(getBaseContext(), Friend_showDetailFriendInfo_Activity.class);
				in.putExtras(b);
				startActivity(in);
				}
			}
		});
	}
	
	   /**
	    * Created as a field initializer on the main thread, so the no-argument Handler delivers to
	    * the main looper. Both worker threads report here by code: 52 results, 2 empty keyword,
	    * 110 search failure, 10 no results, 13 next page, 5 next-page failure.
	    */
	   public Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            switch (msg.what) {

	            case 52:
					friendFindAdapter = new FriendMyFindAdapter(FriendMyFindActivity.this, friendInfoList);
					listView.setAdapter(friendFindAdapter);
					stopRotate();
					break;
				case 2:
					AppUtils.showMsg(FriendMyFindActivity.this, "搜索内容不能为空");
					break;
				case 100:
					friendFindAdapter.notifyDataSetChanged();  
					break;
				case 110:
					AppUtils.showMsg(FriendMyFindActivity.this, msg.obj + "");
					stopRotate();
					break;
				case 10:
					// Switches the placeholder to the "no matching user" text instead of the
					// default. No shown code sets it back.
					isClickBtn =  true;
					notData();
					stopRotate();
					break;
				case 11:
					listView.setAdapter(friendFindAdapter);
					notData();
					stopRotate();
					break;
				case 13:
					// Only a non-empty page is appended and counted. For example, from
					// CURRENT_PAGE 1, a 15-row page 2 grows the list to 30 rows and sets
					// CURRENT_PAGE to 2; an empty page changes neither.
					if (moreList != null && moreList.getFriendSimplyInfoVector().size()>0) {
						friendFindAdapter.friendInfoList.addAll(moreList.getFriendSimplyInfoVector());
						friendFindAdapter.notifyDataSetChanged();
						CURRENT_PAGE++;
						moreList = null;
					}
					// Cleared whether or not rows arrived, so the next load-more request can run.
					isloadingMore = false;
					stopRotate();
					break;
				case 5:
					// CURRENT_PAGE was not advanced, so retrying requests the same page again.
					isloadingMore = false;
					stopRotate();
					AppUtils.showMsg(FriendMyFindActivity.this, "获取下一页数据失败。\n" + msg.obj);
					break;
				default:
	                break;
	            }
	        };
	    };	    
	    
	    /**
	     * 加载更多
	     */
	    public View.OnClickListener loadMoreListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		};		

	/**
	 * 分页事件
	 * 
	 */
	public void loadMore() {
		// Allows one page request at a time; the flag is cleared when message 13 or 5 is
		// handled.
		if (isloadingMore != true) {
			startRotate();
			isloadingMore = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Uses searchOldType and keywords saved at submit, so paging stays on the
						// original source and text even after the user edits the box or toggles
						// the source.
						if (searchOldType == 1){
							moreList = FriendService.getInstance().searchFriend(FriendMyFindActivity.this, PAGESIZE, CURRENT_PAGE + 1, keywords);
						}else{
							moreList = FriendService.getInstance().searchSinaFriend(FriendMyFindActivity.this, PAGESIZE, CURRENT_PAGE+1, keywords);
						}
						
					} catch (IllegalAccessException e) {
						e.printStackTrace();
						return;
					} catch (InstantiationException e) {
						e.printStackTrace();
						return;
					} catch (HttpTimeOutException e) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = "网络连接超时";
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
						msg.obj = "网络连接失败";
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
					// Posted only when no exception was thrown. The handler still checks moreList
					// for null and emptiness.
					Message msg = new Message();
					msg.what = 13;
					handler.sendMessage(msg);
				}
			}).start();
		}
	}	
	
	/**
	 * True only for a non-null, non-empty string.
	 */
	private boolean isNotNull(String s) {
		return s != null && !"".equals(s);
	}

	/**
	 * Removes everything in the container, the ListView included, and adds the inflated
	 * placeholder. The text depends on isClickBtn, so the default text shows until a search has
	 * come back empty.
	 */
	private void notData() {
		LayoutInflater inflater = getLayoutInflater();
		View infalterview = inflater.inflate(R.layout.lewan_notdata, null);
		TextView view =  (TextView) infalterview.findViewById(R.id.lewan_search_no_data_textview);
		if (isClickBtn) {
			view.setText("对不起，没有您要搜索的用户，请重新搜索！");
		} else {
			view.setText("暂无~");
		}
		search_list_view.removeAllViews();
		search_list_view.addView(infalterview);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AndroidCache.EXIT is checked on every resume, and when it is set this screen closes
		// itself.
		if (AndroidCache.EXIT) {
			finish();
		}
	}
	
}
