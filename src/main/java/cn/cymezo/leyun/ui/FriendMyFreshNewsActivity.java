/*
 * Shows a paged list of fresh news, either for the signed-in user or for a friend whose details
 * arrive in the launching intent. onCreate reads the extras, adds a footer to the ListView, binds
 * an adapter to an empty list, shows the spinner and starts a RequestThread for page 1. The thread
 * calls FriendService and stores the result in freshNewsList, or in freshNewsMoreList for later
 * pages, and its finally block posts a Message to handler. On the main thread, the handler then
 * replaces or appends the adapter data, advances CURRENT_PAGE and stops the spinner. loadMore and
 * handler share isloadingMore, so a second next-page request can't start while one is pending.
 */
package cn.cymezo.leyun.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.FriendMyFreshNewsAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.FriendFreshNewsListEntity;
import cn.cymezo.leyun.entity.UserEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.FriendService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 我的新鲜事页面
 *
 */
public class FriendMyFreshNewsActivity extends LewanIndexBaseActivity {
	
	/** 每页的数据**/
	private static int NUM = 15;
	/** 新鲜事列表 **/
	private ListView listView;
	/** 新鲜事列表 **/
	private FriendFreshNewsListEntity freshNewsList;
	/** 新鲜事适配器 **/
	private FriendMyFreshNewsAdapter freshNewsAdapter;
	/** 查看更多 的底层View */
	public LinearLayout footerView;
	/** 是否正在加载数据 */
	private boolean isloadingMore = false;
	/** 当前页码 */
	public int CURRENT_PAGE = 1;
	/** 下一页新鲜事列表 **/
	private FriendFreshNewsListEntity freshNewsMoreList;
	
	/** 显示的用户 */
	private UserEntity curUser = new UserEntity();
	/** 好友的UID **/
	private String friendId = null; 
	/** 显示的类型： 1 表示从好友列表过来的  0 为乐游页面直接过来的**/
	private String showType = "0";
	/**
	 * Order matters here: findView must set listView before the footer and adapter are attached,
	 * and getParameter must set showType and friendId before the request thread reads them.
	 */
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setSpecialContentView(R.layout.lewan_friend_myfreshnews);
		// 初始化底部按钮
		commonBase.setFooterDefaultImage(2);
		// 初始化TitleValue
		commonBase.setListTitleValue("新鲜事");
		
		findView();
		getParameter();
		
		//底部加载更多
		footerView = new LinearLayout(this);
		footerView.addView(AppUtils.endView(this),new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		// The footer goes in before setAdapter, because older platform versions reject
		// addFooterView once an adapter is set. Passing false makes the footer row unselectable.
		listView.addFooterView(footerView,null, false);
		
		// 新鲜事列表
		freshNewsList = new FriendFreshNewsListEntity();
		// The adapter starts on an empty list so the screen can render at once. On a successful
		// first page, the handler swaps adapter.data for the fetched list.
		freshNewsAdapter = new FriendMyFreshNewsAdapter(this,freshNewsList);
		listView.setAdapter(freshNewsAdapter);
		//显示进度条
		startRotate();
		// 获取新鲜事列表第一页
		new RequestThread(1).start();
	}
	
	/**
	 * 查找View
	 */
	private void findView(){
		//新鲜事列表
		listView = (ListView)findViewById(R.id.lewan_friend_mygame_list);
	}
	
	/**
	 * 获取参数，判断用户进来看的是自个新鲜事还是好友新鲜事
	 */
	private void getParameter(){
		// When the intent has no extras, showType keeps its default "0" and the page shows the
		// signed-in user's own news.
		Bundle b = getIntent().getExtras();
		if (b != null){
			//好友的UID
			friendId = b.getString("friendID");
			//显示类型： 1 表示从好友列表过来的  0 为乐游页面直接过来的
			showType = b.getString("showType");
			// For a friend, curUser is filled from the extras, with friendId as its uid.
			if(showType.equals("1")){
				curUser.setUid(friendId);
				curUser.setCredit(b.getString("credit"));
				curUser.setAvatar(b.getString("avatar"));
				curUser.setName(b.getString("name"));
				curUser.setUsertype(b.getString("usertype"));
			}
		}
		if(showType.equals("0")){
			// This assigns the cached user object itself, so curUser and CacheHoder.myUserEntity
			// are then the same instance.
			curUser = CacheHoder.myUserEntity;
		}
	}
	
	/** 单击监听器 - 查看更多 */
	public android.view.View.OnClickListener loadMoreListener = new android.view.View.OnClickListener() {
		public void onClick(View view) {
			loadMore();
		}
	};
	
	/**
	 * 更多
	 */
	public void loadMore(){
		// Clicks made while a next-page request is pending are ignored. The flag is cleared only
		// by the handler, on success or on failure.
		if(!isloadingMore){
			startRotate();
			// 正在加载数据
			isloadingMore = true;
			// The thread asks for CURRENT_PAGE + 1 but doesn't change CURRENT_PAGE. The handler
			// advances it only after a non-empty page has been appended.
			new RequestThread(2).start();
		}
	}
	
	/**
	 * 网络请求线程
	 */
	class RequestThread extends Thread{
		/** 请求类型 1：获取新鲜事列表第一页  2：获取下一页 */
		private int type;
		/**
		 * type 1 loads the first page into freshNewsList, and type 2 loads the next page into
		 * freshNewsMoreList.
		 */
		public RequestThread(int type){
			this.type = type;
		}
		@Override
		public void run() {
			// TIMEOUT is also errCode's starting value, so success and timeout share code 0. They
			// are told apart only by errMsg, which is null on success.
			final int TIMEOUT = 0;
			final int LEYUNHTTPAPI_ERROR = 1;
			final int LEYUN_ERROR = 2;
			final int IOEXCEPTION_ERROR = 3;
			final int INSTANTIATION_ERROR = 4;
			final int ILLEGALACCESSEXCEPTION_ERROR = 5;
			final int XMLERROR = 6;
			// 错误信息代码
			int errCode = TIMEOUT;
			// 错误信息，为null表示请求成功
			String errMsg = null;
			try {
				// The result is written to activity fields from this worker thread. The handler
				// reads them after receiving this thread's message.
				switch (type) {
				case 1:
					//判断显示类型，分为从好友列表过来的和直接乐游点击过来的
					if(showType.equals("0")){
						// With showType "0", the signed-in user's UID is sent; otherwise the
						// friend's UID from the intent is sent.
						freshNewsList = FriendService.getInstance().getFriendFreshNewsList(FriendMyFreshNewsActivity.this, CacheHoder.myUserEntity.getUid(),CURRENT_PAGE, NUM);
					}else{
						freshNewsList = FriendService.getInstance().getFriendFreshNewsList(FriendMyFreshNewsActivity.this, friendId,CURRENT_PAGE, NUM);
					}
					
					break;
				case 2:
					//判断显示类型，分为从好友列表过来的和直接乐游点击过来的
					if(showType.equals("0")){
						// For example, with CURRENT_PAGE 1 this requests page 2 with NUM = 15
						// items.
						freshNewsMoreList = FriendService.getInstance().getFriendFreshNewsList(FriendMyFreshNewsActivity.this, CacheHoder.myUserEntity.getUid(),CURRENT_PAGE+1, NUM);
					}else{
						freshNewsMoreList = FriendService.getInstance().getFriendFreshNewsList(FriendMyFreshNewsActivity.this, friendId,CURRENT_PAGE+1, NUM);
					}
					break;
				}
				
			} catch (final HttpTimeOutException e) {
				errCode = TIMEOUT;
				// Timeout and parse failures get fixed text. The other caught exceptions pass on
				// their own message, which may itself be null.
				errMsg = "网络连接超时";
			} catch (final XmlPullParserException e) {
				errCode = XMLERROR;
				errMsg = "数据解析失败";
			} catch (final IOException e) {
				errCode = IOEXCEPTION_ERROR;
				errMsg = e.getMessage();
			} catch (final LeyunException e) {
				errCode = LEYUN_ERROR;
				errMsg = e.getMessage();
			} catch (final LeyunHttpAPIException e) {
				errCode = LEYUNHTTPAPI_ERROR;
				errMsg = e.getMessage();
			} catch (final IllegalAccessException e) {
				errCode = ILLEGALACCESSEXCEPTION_ERROR;
				errMsg = e.getMessage();
			} catch (final InstantiationException e) {
				errCode = INSTANTIATION_ERROR;
				errMsg = e.getMessage();
			} finally {
				// 发送Handler
				switch (errCode) {
				// Every errCode branch builds the same message, so the error kind doesn't change
				// what the handler sees. For type 1, success sends what 20 and an error sends 21;
				// for type 2, success sends 20 and an error sends 22.
				case TIMEOUT:
					// 网络超时或请求成功
					Message msg1 = new Message();
					switch (type) {
					case 1:
						if (errMsg == null) {
							msg1.what = 20;
							// obj carries the request type as a string, for example "1", because
							// the handler reads it back with Integer.parseInt.
							msg1.obj = type + "";
							handler.sendMessage(msg1);
						} else {
							msg1.what = 21;
							msg1.obj = errMsg;
							handler.sendMessage(msg1);
						}
						break;
					case 2:
						if (errMsg == null) {
							msg1.what = 20;
							msg1.obj = type + "";
							handler.sendMessage(msg1);
						} else {
							msg1.what = 22;
							msg1.obj = errMsg;
							handler.sendMessage(msg1);
						}
						break;
					default:
						break;
					}

					break;
				// This branch follows the same type-to-what mapping as the timeout case above.
				case LEYUNHTTPAPI_ERROR:
					// API错误
					Message msg2 = new Message();
					switch (type) {
					case 1:
						if (errMsg == null) {
							msg2.what = 20;
							msg2.obj = type + "";
							handler.sendMessage(msg2);
						} else {
							msg2.what = 21;
							msg2.obj = errMsg;
							handler.sendMessage(msg2);
						}
						break;
					case 2:
						if (errMsg == null) {
							msg2.what = 20;
							msg2.obj = type + "";
							handler.sendMessage(msg2);
						} else {
							msg2.what = 22;
							msg2.obj = errMsg;
							handler.sendMessage(msg2);
						}
						break;
					default:
						break;
					}

					break;
				case LEYUN_ERROR:
					Message msg3 = new Message();
					switch (type) {
					case 1:
						if (errMsg == null) {
							msg3.what = 20;
							msg3.obj = type + "";
							handler.sendMessage(msg3);
						} else {
							msg3.what = 21;
							msg3.obj = errMsg;
							handler.sendMessage(msg3);
						}
						break;
					case 2:
						if (errMsg == null) {
							msg3.what = 20;
							msg3.obj = type + "";
							handler.sendMessage(msg3);
						} else {
							msg3.what = 22;
							msg3.obj = errMsg;
							handler.sendMessage(msg3);
						}
						break;
					default:
						break;
					}
					break;
				case IOEXCEPTION_ERROR:
					// IO错误
					Message msg4 = new Message();
					switch (type) {
					case 1:
						if (errMsg == null) {
							msg4.what = 20;
							msg4.obj = type + "";
							handler.sendMessage(msg4);
						} else {
							msg4.what = 21;
							msg4.obj = errMsg;
							handler.sendMessage(msg4);
						}
						break;
					case 2:
						if (errMsg == null) {
							msg4.what = 20;
							msg4.obj = type + "";
							handler.sendMessage(msg4);
						} else {
							msg4.what = 22;
							msg4.obj = errMsg;
							handler.sendMessage(msg4);
						}
						break;
					default:
						break;
					}
					break;
				case ILLEGALACCESSEXCEPTION_ERROR:
					// 访问错误
					Message msg5 = new Message();
					switch (type) {
					case 1:
						if (errMsg == null) {
							msg5.what = 20;
							msg5.obj = type + "";
							handler.sendMessage(msg5);
						} else {
							msg5.what = 21;
							msg5.obj = errMsg;
							handler.sendMessage(msg5);
						}
						break;
					case 2:
						if (errMsg == null) {
							msg5.what = 20;
							msg5.obj = type + "";
							handler.sendMessage(msg5);
						} else {
							msg5.what = 22;
							msg5.obj = errMsg;
							handler.sendMessage(msg5);
						}
						break;
					default:
						break;
					}
					break;
				case INSTANTIATION_ERROR:
					// 实例化错误
					Message msg6 = new Message();
					switch (type) {
					case 1:
						if (errMsg == null) {
							msg6.what = 20;
							msg6.obj = type + "";
							handler.sendMessage(msg6);
						} else {
							msg6.what = 21;
							msg6.obj = errMsg;
							handler.sendMessage(msg6);
						}
						break;
					case 2:
						if (errMsg == null) {
							msg6.what = 20;
							msg6.obj = type + "";
							handler.sendMessage(msg6);
						} else {
							msg6.what = 22;
							msg6.obj = errMsg;
							handler.sendMessage(msg6);
						}
						break;
					default:
						break;
					}
					break;
				case XMLERROR:
					// 数据解析错误
					Message msg0 = new Message();
					switch (type) {
					case 1:
						if (errMsg == null) {
							msg0.what = 20;
							msg0.obj = type + "";
							handler.sendMessage(msg0);
						} else {
							msg0.what = 21;
							msg0.obj = errMsg;
							handler.sendMessage(msg0);
						}
						break;
					case 2:
						if (errMsg == null) {
							msg0.what = 20;
							msg0.obj = type + "";
							handler.sendMessage(msg0);
						} else {
							msg0.what = 22;
							msg0.obj = errMsg;
							handler.sendMessage(msg0);
						}
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/** 消息处理 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				//更新列表
				freshNewsAdapter.notifyDataSetChanged();
				break;
			case 20:
				// The "1" or "2" that RequestThread put in obj picks between replacing the list
				// and appending to it.
				switch (Integer.parseInt((String) msg.obj)) {
				case 1:
					// An empty or null first page leaves the adapter on its initial empty list.
					// The notify still runs, so the list redraws.
					if(freshNewsList != null && freshNewsList.getFriendFreshNewsVector().size() > 0){
						freshNewsAdapter.data = freshNewsList;
					}
					freshNewsAdapter.notifyDataSetChanged();
					//关闭进度条
					stopRotate();
					break; 
				case 2:
					if(freshNewsMoreList != null && freshNewsMoreList.getFriendFreshNewsVector().size() > 0){
						// The new items are appended to the adapter's own vector. For example, 15
						// shown items plus a full page of 15 gives 30, and CURRENT_PAGE goes from
						// 1 to 2. On an empty page CURRENT_PAGE stays put, so the next loadMore
						// asks for the same page again.
						freshNewsAdapter.data.getFriendFreshNewsVector().addAll(freshNewsMoreList.getFriendFreshNewsVector());
						freshNewsAdapter.notifyDataSetChanged();
						CURRENT_PAGE = CURRENT_PAGE + 1;
					}
					// These resets run whether or not data arrived, so the user can always request
					// again.
					isloadingMore = false;
					stopRotate();
					// The field is cleared so a later message can't append these items a second
					// time.
					freshNewsMoreList = null;
					break;
				default:
					break;
				}
				break;
			case 21:
				// A first-page failure shows the error and stops the spinner, but leaves the list
				// empty. isloadingMore is not touched, because the first-page request never sets
				// it.
				AppUtils.showMsg(FriendMyFreshNewsActivity.this, "错误提示：" + msg.obj);
				//关闭进度条
				stopRotate();
				break;
			case 3:
				// 网络连接超时
				AppUtils.showMsg(FriendMyFreshNewsActivity.this,"网络连接超时");
				finish();
				break;
			case 4:
				// 数据解析失败
				AppUtils.showMsg(FriendMyFreshNewsActivity.this, "数据解析失败");
				finish();
				break;
			case 5:
				//加载失败
				AppUtils.showMsg(FriendMyFreshNewsActivity.this,"错误提示："+msg.obj);
				finish();
				break;
			case 100:
				//更新列表
				freshNewsAdapter.notifyDataSetChanged();
				break;
			case 22:
				//下一页加载失败
				AppUtils.showMsg(FriendMyFreshNewsActivity.this, "获取下一页数据失败。\n错误提示：" + msg.obj);
				// The flag is cleared so a footer click can retry the same page, since
				// CURRENT_PAGE wasn't advanced.
				isloadingMore = false;
				stopRotate();
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This is checked on every resume, so the activity closes itself when AndroidCache.EXIT is
		// set.
		if(AndroidCache.EXIT){
			finish();
		}
	}
}
