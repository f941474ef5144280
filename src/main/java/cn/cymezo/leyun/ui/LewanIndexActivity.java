/*
 * Builds the home screen: a header showing login state, an advertisement carousel with arrows and
 * a page indicator, a scrolling notice, menu lists handled by LewanCommonUserBase, and a pull-down
 * sliding panel with recent notices, a paged review list and a comment box. onCreate binds the
 * views in findView, asks the menu helper to load lists for indexType, and starts worker threads
 * for the client update notice and the ad list, plus a 5-second carousel timer. Each worker thread
 * reports back only through the single handler, whose message codes pick the UI change to make on
 * the main thread. SlidingRequestThread fills the shared reviewList field, which the handler then
 * shows or appends.
 */
package cn.cymezo.leyun.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.IndexGalleryAdapter;
import cn.cymezo.leyun.adapter.SlidingLatestChangeAdapter;
import cn.cymezo.leyun.adapter.SlidingReviewAdapter;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.AdvertisementEntity;
import cn.cymezo.leyun.entity.AdvertisementListEntity;
import cn.cymezo.leyun.entity.ClientUpdateInfoEntity;
import cn.cymezo.leyun.entity.ReviewListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AdvertisementService;
import cn.cymezo.leyun.service.AppService;
import cn.cymezo.leyun.service.ClubService;
import cn.cymezo.leyun.service.RecommendedService;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.IndexMiddleLayout;
import cn.cymezo.leyun.utils.PageIndicatorView;
import cn.cymezo.leyun.utils.SlidingPanel;
import cn.cymezo.leyun.utils.SlidingPanel.OnPanelListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 首页处理器
 *
 */
public class LewanIndexActivity extends Activity{
	public LewanCommonUserBase cUserBase;//菜单处理
	
	public IndexMiddleLayout indexGridView;//功能图片布局
	public ListView friendListView;//好友列表
	public ListView recommendListView;//推荐列表
	public SlidingPanel slidingPanel;
	public TextViewMarquee tvm;
	public ListView slidingLatestChange;
	public ListView slidingFreshList;
	public LinearLayout slidingExchangeLayout;
	/**
	 * 页面类型
	 * 1：首页，2：好友首页
	 */
	public int indexType = 1;
	public LinearLayout footer_layout;//通用页脚
	public RelativeLayout indexLayout;
	public LinearLayout shareLayout;//分享内容区域
	private EditText reviewContent;//评论文本框
	private TextView shareTextView;//评论入口
	private Button share_cancel;//取消
	private Button share_ok;//确定
	
	public Gallery gallery;
	public IndexGalleryAdapter galleryAdapter;
	public PageIndicatorView pageIndicatorView;
	public ImageView viewLeft;
	public ImageView viewRight;
	public FrameLayout middleContentLayout;
	
	public ImageView slidingLoadingAnima;//滑动面板小加载动画
	
	public Button lewanSlidingDrawerButton;
	
	public LinearLayout footerView;//公共脚	
	/**
	 * Written by SlidingRequestThread and read by handler cases 4 and 5; case 5 sets it to null
	 * after merging a page.
	 */
	private ReviewListEntity reviewList;
	private SlidingReviewAdapter slidingReviewAdapter;
	/**
	 * Last review page shown in the sliding list; set back to 1 when the panel opens and raised by
	 * handler case 5 only when a page brings items.
	 */
	public int CURRENT_PAGE = 1;
	/**
	 * Page size passed to getReivewList, so each request asks for 15 reviews.
	 */
	private final int NUM = 15;
	/**
	 * Footer of slidingFreshList, added in findView before its adapter is set.
	 */
	public LinearLayout footerView1;//滑动面板Listview页脚布局
	private SlidingLatestChangeAdapter latestChangeAdapter;
	
	private TextView lewan_sliding_load_text;//滑动面板加载文本
	private Button loginBtn;
	private TextView freshListNoData;
	/**
	 * Set by the panel listener; onKeyDown reads it to decide whether Back closes the panel.
	 */
	private boolean slidingIsOpened = false;
	/**
	 * Created in galleryTime and cancelled in onDestroy.
	 */
	private Timer autoGallery;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and the header lookups in
		// isShowLoginInfo need the content view, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.lewan_leyunindex);
		isShowLoginInfo();//显示登录信息
		// With no extras indexType keeps its default of 1; if the bundle lacks "IndexType", getInt
		// returns 0, which loadDataForView ignores.
		Bundle b = getIntent().getExtras();
		if (b!=null) {
			indexType = b.getInt("IndexType");
		}
		
		// findView must run first, because loadDataForView hands off to cUserBase and the later
		// steps use tvm and galleryAdapter.
		findView();
		cUserBase = new LewanCommonUserBase(this);
		cUserBase.init();
		cUserBase.setFooterDefaultImage(indexType);
		cUserBase.setShowListView(indexType);
		loadDataForView();//页面加载数据
		tvm.setText(AppUtils.getMarqueeContent());
		tvm.init(getWindowManager());
		
		// The update check runs only while SystemCache.hasShowUpdateInfo is false, so a dialog
		// already shown in this process is not shown again.
		if (!SystemCache.hasShowUpdateInfo) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						ClientUpdateInfoEntity entity = RecommendedService.getInstance().getClientUpdateInfoEntity(LewanIndexActivity.this);
						// Only status "1" leads to a dialog; the flag is set before posting, while
						// any other status or an exception leaves it false so the next onCreate
						// checks again.
						if (entity.getStatus()!=null&&"1".equals(entity.getStatus())) {
							SystemCache.hasShowUpdateInfo=true;
							Message msg = new Message();
							msg.what=0;
							msg.obj=entity;
							handler.sendMessage(msg);
						}					
					} catch (LeyunException e) {e.printStackTrace();} 
					  catch (XmlPullParserException e) {e.printStackTrace();} 
					  catch (IOException e) {e.printStackTrace();} 
					  catch (LeyunHttpAPIException e) {e.printStackTrace();} 
					  catch (HttpTimeOutException e) {e.printStackTrace();}
				}
			}).start();
		}
		
		// Ads are added to the adapter list on this worker thread, and message 1 then refreshes
		// the gallery and indicator on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AdvertisementListEntity entity = AdvertisementService.getInstance().getAdvertisementList(LewanIndexActivity.this,"1","3",3);
					galleryAdapter.chargeEntityList.addAll(entity.chargeEntityList);
					Message msg = new Message();
					msg.what=1;
					handler.sendMessage(msg);
				} catch (LeyunException e) {e.printStackTrace();} 
				  catch (LeyunHttpAPIException e) {e.printStackTrace();} 
				  catch (IllegalAccessException e) {e.printStackTrace();} 
				  catch (InstantiationException e) {e.printStackTrace();} 
				  catch (ClassNotFoundException e) {e.printStackTrace();} 
				  catch (HttpTimeOutException e) {e.printStackTrace();} 
				  catch (XmlPullParserException e) {e.printStackTrace();} 
				  catch (IOException e) {e.printStackTrace();}
			}
		}).start();
		
		// Started after findView, because the timer task reads gallery.
		galleryTime();//轮播插件
	}
	/**
	 * Shows either the online or the offline header block; it runs again in onResume, so a login
	 * made in UserLoginActivity shows on return.
	 */
	private void isShowLoginInfo(){
		if (SystemCache.userIsLogin) {
			findViewById(R.id.lewan_common_head_online).setVisibility(View.VISIBLE);
			findViewById(R.id.lewan_common_head_offline).setVisibility(View.GONE);
		}else{
			findViewById(R.id.lewan_common_head_online).setVisibility(View.GONE);
			findViewById(R.id.lewan_common_head_offline).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 控件绑定
	 */
	private void findView(){
		indexGridView = (IndexMiddleLayout)findViewById(R.id.lewan_TestSDK_gridview);
		friendListView = (ListView)findViewById(R.id.lewan_friend_index_gridview);
		recommendListView = (ListView)findViewById(R.id.lewan_recommoned_listview);
		tvm = (TextViewMarquee)findViewById(R.id.TextViewNotice);
		slidingLatestChange = (ListView)findViewById(R.id.lewan_index_sliding_list1);
		slidingFreshList = (ListView)findViewById(R.id.lewan_index_sliding_list2);
		indexLayout = (RelativeLayout)findViewById(R.id.lewan_frontpg_index);
		slidingExchangeLayout = (LinearLayout)findViewById(R.id.lewan_index_sliding_exchange_content);
		footer_layout = (LinearLayout)findViewById(R.id.lewan_index_footer_layout);
		shareLayout = (LinearLayout)findViewById(R.id.lewan_index_share_layout);
		middleContentLayout = (FrameLayout)findViewById(R.id.lewan_index_middle_content_frame);
		slidingLoadingAnima = (ImageView)findViewById(R.id.lewan_sliding_load_animation);
		lewanSlidingDrawerButton = (Button)findViewById(R.id.lewan_slidingDrawerButton);
		reviewContent = (EditText)findViewById(R.id.lewan_index_write_edittext);
		shareTextView = (TextView)findViewById(R.id.lewan_index_share_review);
		freshListNoData = (TextView)findViewById(R.id.lewan_index_fresh_nodata);
		lewan_sliding_load_text = (TextView)findViewById(R.id.lewan_sliding_load_text);
		share_cancel = (Button)findViewById(R.id.lewan_index_cancel_button);
		// Opening the comment box hides the footer bar and middle content, so the share layout
		// takes their place.
		shareTextView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				shareLayout.setVisibility(View.VISIBLE);
				footer_layout.setVisibility(View.GONE);
				middleContentLayout.setVisibility(View.GONE);
			}
			
		});
		// Cancel hides the comment box and brings back the middle content; footer_layout is made
		// visible again only on the success path in slidingPenshui.
		share_cancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				shareLayout.setVisibility(View.GONE);
				middleContentLayout.setVisibility(View.VISIBLE);
			}
			
		});
		share_ok = (Button)findViewById(R.id.lewan_index_send_button);
		share_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Commenting needs a logged-in user; otherwise the user sees a message and nothing
				// is sent.
				if (!SystemCache.userIsLogin) {
					AppUtils.showMsg(LewanIndexActivity.this, "请登录");
					return;
				}
				slidingPenshui();
			}
		});
		gallery = (Gallery)findViewById(R.id.lewan_index_gallery);		
		galleryAdapter = new IndexGalleryAdapter(this);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positionInAdapter, long id) {
				// The adapter position is mapped back into the ad list by modulo, e.g. position
				// 1000 with 3 ads opens ad 1000 % 3 = 1; a click does nothing when the list is
				// empty.
				int size = ((IndexGalleryAdapter)gallery.getAdapter()).chargeEntityList.size();
				if (size==0) {
				}else{
					AdvertisementEntity entity = (AdvertisementEntity)gallery.getAdapter().getItem(positionInAdapter%size);
					// Only ads with a non-empty URL open a viewer through ACTION_VIEW.
					if (entity!=null&&entity.getUrl()!=null&&entity.getUrl().length()>0) {
						Uri uri = Uri.parse(entity.getUrl());
						Intent it = new Intent(Intent.ACTION_VIEW,uri);
						startActivity(it);
					}
				}
			}
		});
		pageIndicatorView = (PageIndicatorView)findViewById(R.id.lewan_index_advert_indicatorview);
		pageIndicatorView.setTotalPage(1);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int positionInAdapter, long id) {
				// The indicator follows the same modulo mapping, and stays on page 0 while no ads
				// are loaded.
				if (((IndexGalleryAdapter)gallery.getAdapter()).chargeEntityList.size()==0) {
					pageIndicatorView.setCurrentPage(0);
				}else{
					pageIndicatorView.setCurrentPage(positionInAdapter%((IndexGalleryAdapter)gallery.getAdapter()).chargeEntityList.size());				
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		viewLeft = (ImageView)findViewById(R.id.lewan_advert_leftsel);
		viewLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left arrow wraps from position 0 to the last adapter position; the right
				// arrow below wraps from the last position to 0.
				int position = gallery.getSelectedItemPosition();      
				int counts = gallery.getAdapter().getCount();  
				if (position == 0) {
					gallery.setSelection(counts - 1);
				} else{
					gallery.setSelection(position - 1);
				}		
			}
		});
		viewRight = (ImageView)findViewById(R.id.lewan_advert_rightsel);
		viewRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = gallery.getSelectedItemPosition();      
				int counts = gallery.getAdapter().getCount();        
				 if (position == counts - 1) {    
					 gallery.setSelection(0);
				}
				 else{  
					 gallery.setSelection(position + 1);   
				 }     				
			}
		});
		
		footerView = new LinearLayout(this);
    	footerView.addView(AppUtils.endView(this),new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    	
    	loginBtn = (Button)findViewById(R.id.lewan_index_head_loginbtn);
    	loginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(LewanIndexActivity.this, UserLoginActivity.class);
				startActivity(in);
			}
		});
    	
    	footerView1 = new LinearLayout(this);
    	footerView1.addView(AppUtils.endView(this),new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    	slidingFreshList.addFooterView(footerView1,null,false);
    	
    	// An empty entity gives the adapter a data object before the first page arrives; handler
    	// case 4 later replaces it.
    	reviewList = new ReviewListEntity();
		slidingReviewAdapter = new SlidingReviewAdapter(LewanIndexActivity.this,reviewList);
		slidingFreshList.setAdapter(slidingReviewAdapter);
		slidingPanel = (SlidingPanel)findViewById(R.id.lewan_index_slidingDrawer);
		slidingPanel.setOnPanelListener(slidingPanelListener);
	}
	
	/**
	 * 图片轮播插件
	 */
	private void galleryTime(){
		// Every 5000 ms, starting 5000 ms after the call, the task advances its own position
		// counter and posts message 2 so the handler moves the gallery on the main thread.
		autoGallery = new Timer();
		autoGallery.schedule(new TimerTask() {
			int gallerypisition = 0;
			@Override
			public void run() {
				// Nothing is posted while the gallery has one item or fewer; otherwise the counter
				// rises while it is below getCount and goes back to 0 once it reaches that count.
				if (gallery.getCount() > 1) {
					if (gallerypisition < gallery.getCount()) {					
						gallerypisition++;
					} else {
						gallerypisition = 0;
					}
					Message msg = new Message();
					Bundle date = new Bundle();
					date.putInt("pos", gallerypisition);
					msg.setData(date);
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}, 5000, 5000);
	}
	
	/**
	 * 页面加载数据
	 */
	private void loadDataForView(){
		// Types 1, 2 and 3 each call a different loader on cUserBase; any other value loads
		// nothing.
		switch (indexType) {
		case 1:
			cUserBase.getIndexData();
			break;
		case 2:
			cUserBase.getFriendIndexData();
			break;
		case 3:
			cUserBase.getCommenData();
			break;
		}
	}
	
	/**
	 * Created when the activity is constructed, so it runs on the main thread; each worker thread
	 * and the timer touch views only through it.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ClientUpdateInfoEntity entityUpdate = (ClientUpdateInfoEntity)msg.obj;
				showClientUpdateInfo(entityUpdate);
				break;
			case 1:
				galleryAdapter.notifyDataSetChanged();
				pageIndicatorView.setTotalPage(galleryAdapter.chargeEntityList.size());
				// Jumping to position 1000 starts the carousel far from both ends; with 3 ads the
				// indicator then shows 1000 % 3 = 1.
				gallery.setSelection(1000);//setSelection(int position);该方法会将数据源中position下标的数据到gallery中
				break;
			case 2:
				int gallarypostion = msg.getData().getInt("pos");
				gallery.setSelection(gallarypostion);
				break;
			// First page of reviews: the fetched entity replaces the adapter data, and the
			// empty-state text is shown instead of the list when that page has no reviews.
			case 4://滑屏列表接口调用成功数据
				slidingLoadingAnima.setVisibility(View.GONE);
				lewan_sliding_load_text.setVisibility(View.GONE);
				slidingFreshList.setVisibility(View.VISIBLE);
				slidingReviewAdapter.data = reviewList;
				slidingReviewAdapter.notifyDataSetChanged();
				if (slidingReviewAdapter.data.getReviewList()==null||slidingReviewAdapter.data.getReviewList().size()<=0) {
					freshListNoData.setVisibility(View.VISIBLE);
					slidingFreshList.setVisibility(View.GONE);
				}else{
					freshListNoData.setVisibility(View.GONE);
					slidingFreshList.setVisibility(View.VISIBLE);
				}
				break;
				
			// Later page: items are appended to the adapter's data, and CURRENT_PAGE grows only
			// when items came back, e.g. a request for page 2 that returns 15 reviews sets it to
			// 2.
			case 5://滑屏列表接口调用成功数据
				slidingLoadingAnima.setVisibility(View.GONE);
				lewan_sliding_load_text.setVisibility(View.GONE);
				slidingFreshList.setVisibility(View.VISIBLE);
				if (reviewList!=null&&reviewList.getReviewList().size()>0) {
					slidingReviewAdapter.data.getReviewList().addAll(reviewList.getReviewList());
					slidingReviewAdapter.notifyDataSetChanged();
					CURRENT_PAGE = CURRENT_PAGE+1;
				}
				reviewList = null;				
				break;
			// Fetch failed: the loading views are hidden and the error text from
			// SlidingRequestThread is shown.
			case 6:
				slidingLoadingAnima.setVisibility(View.GONE);
				lewan_sliding_load_text.setVisibility(View.GONE);
				slidingFreshList.setVisibility(View.VISIBLE);
				String error = (String)msg.obj;
				AppUtils.showMsg(LewanIndexActivity.this, error);
				break;
			// Codes 30 down to 23 are the eight frames posted by playAnimation; each sets a
			// different loading image.
			case 30:
				slidingLoadingAnima.setBackgroundResource(R.drawable.loading_1);
				break;
			case 29:
				slidingLoadingAnima.setBackgroundResource(R.drawable.loading_2);
				break;
			case 28:
				slidingLoadingAnima.setBackgroundResource(R.drawable.loading_3);
				break;
			case 27:
				slidingLoadingAnima.setBackgroundResource(R.drawable.loading_4);
				break;
			case 26:
				slidingLoadingAnima.setBackgroundResource(R.drawable.loading_5);
				break;
			case 25:
				slidingLoadingAnima.setBackgroundResource(R.drawable.loading_6);
				break;
			case 24:
				slidingLoadingAnima.setBackgroundResource(R.drawable.loading_7);
				break;
			case 23:
				slidingLoadingAnima.setBackgroundResource(R.drawable.loading_8);
				break;
			}
		}
	};
	
	/**
	 * Opening the panel loads the notice list and the first review page; closing it restores the
	 * footer bar.
	 */
	public SlidingPanel.OnPanelListener slidingPanelListener = new OnPanelListener() {
		
		@Override
		public void onPanelOpened(SlidingPanel panel) {
			slidingIsOpened = true;
			// loadDropDownListContent is skipped on the first opening, because FlickerUsed is set
			// true only at the end of this method, and once more when slidingFlicker is set;
			// slidingFlicker is then cleared.
			if (SystemCache.FlickerUsed&&!SystemCache.slidingFlicker) {//如果是刷新回来的，就不再调刷新参数了
				loadDropDownListContent();
			}
			SystemCache.slidingFlicker=false;
			// Open, the panel fills its parent; onPanelClosed sets it back to wrap its content.
			slidingPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			slidingLoadingAnima.setVisibility(View.VISIBLE);
			lewan_sliding_load_text.setVisibility(View.VISIBLE);
			playAnimation();//播放小加载动画
			slidingFreshList.setVisibility(View.GONE);
			// When all five notice fields are null, the notice list is hidden.
			if (CacheHoder.homepageEntity.getLastleaderboardcompare()==null
				&&CacheHoder.homepageEntity.getLoginaward()==null
				&&CacheHoder.homepageEntity.getNewachievementname()==null
				&&CacheHoder.homepageEntity.getNewmessage()==null
				&&CacheHoder.homepageEntity.getNewfiend()==null) {
				slidingLatestChange.setVisibility(View.GONE);
			}else{
				ArrayList<String> contents = new ArrayList<String>();
				// Each notice field is compared to a default value and reset to it once shown, so
				// a notice appears in only one opening of the panel.
				if (CacheHoder.homepageEntity.getLoginaward()!=null&&!CacheHoder.homepageEntity.getLoginaward().equals("0")) {
					contents.add("登录获得  "+CacheHoder.homepageEntity.getLoginaward()+" 乐豆");
					CacheHoder.homepageEntity.setLoginaward("0");
				}
				if (CacheHoder.homepageEntity.getLastleaderboardcompare()!=null&&!CacheHoder.homepageEntity.getLastleaderboardcompare().equals("不变")) {
					contents.add(CacheHoder.homepageEntity.getLastleaderboardcompare());
					CacheHoder.homepageEntity.setLastleaderboardcompare("不变");
				}
				if (CacheHoder.homepageEntity.getNewachievementname()!=null&&!CacheHoder.homepageEntity.getNewachievementname().equals("没有")) {
					contents.add("恭喜您,刚刚获得了  "+CacheHoder.homepageEntity.getNewachievementname()+" 成就");
					CacheHoder.homepageEntity.setNewachievementname("没有");
				}
				if (CacheHoder.homepageEntity.getNewmessage()!=null&&!CacheHoder.homepageEntity.getNewmessage().equals("0")) {
					contents.add("您有 "+CacheHoder.homepageEntity.getNewmessage()+" 条未读消息");
					CacheHoder.homepageEntity.setNewmessage("0");
				}
				if (CacheHoder.homepageEntity.getNewfiend()!=null&&!CacheHoder.homepageEntity.getNewfiend().equals("0")) {
					contents.add("刚刚有 "+CacheHoder.homepageEntity.getNewfiend());
					CacheHoder.homepageEntity.setNewfiend("0");
				}
				// Notices whose fields all hold their default values leave contents empty, which
				// also hides the list.
				if (contents.size()>0) {
					latestChangeAdapter = new SlidingLatestChangeAdapter(LewanIndexActivity.this, contents);
					slidingLatestChange.setAdapter(latestChangeAdapter);
					slidingLatestChange.setVisibility(View.VISIBLE);
				}else{
					slidingLatestChange.setVisibility(View.GONE);
				}
			}
			// Page 1 is requested with isFirst true, so the handler replaces the list rather than
			// appending to it.
			footer_layout.setVisibility(View.GONE);//关闭底部工具栏
			CURRENT_PAGE = 1;
			new SlidingRequestThread(CURRENT_PAGE,true).start();
			SystemCache.FlickerUsed=true;
		}
		
		@Override
		public void onPanelClosed(SlidingPanel panel) {
			slidingPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			footer_layout.setVisibility(View.VISIBLE);
			slidingIsOpened=false;
		}
	};
	/**
	 * Loads one review page off the main thread and reports through the handler: 4 for a first
	 * page, 5 for a later page, 6 with the error text.
	 */
	class SlidingRequestThread extends Thread{
		public boolean isFirst = true;
		public int request_page;
		public SlidingRequestThread(int page,boolean isFirst){
			request_page = page;
			this.isFirst = isFirst;
		}

		@Override
		public void run() {	
			String error = null;
			try {
				// The result goes into the shared reviewList field; on an exception reviewList
				// keeps its previous value and error is set instead.
				reviewList = ClubService.getInstance().getReivewList(LewanIndexActivity.this,request_page, NUM);
			}catch (LeyunException e1) {error = e1.getMessage();}
			 catch (LeyunHttpAPIException e2) {error = e2.getMessage();}
			 catch (HttpTimeOutException e) {error = "网络连接超时";}
			 catch(XmlPullParserException e4){error = "数据解析错误";}			
			  catch (IOException e5) {error = e5.getMessage();}
			  catch (IllegalAccessException e6) {error = e6.getMessage();}
			  catch (InstantiationException e7) {error = e7.getMessage();}
			Message msg = new Message();
			if(error==null){
				if(isFirst){
					msg.what = 4;
					handler.sendMessage(msg);
				}else{
					msg.what = 5;
					handler.sendMessage(msg);
				}
			}else{
				msg.what = 6;
				msg.obj = error;
				handler.sendMessage(msg);
			}
		}		
	};
	/**
	 * 更新下拉面板第一列表数据
	 */
	public void loadDropDownListContent(){
		
		// Runs only when a user id is cached; any exception is printed and dropped, and this
		// method keeps no result.
		if (CacheHoder.myUserEntity.getUid()!=null) {
			try {
				AppService.getInstance().getHomePageMessageEntity(SystemCache.APPID, CacheHoder.myUserEntity.getUid(), "1",LewanIndexActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the panel is open, Back closes it and consumes the event; otherwise the default
		// Back handling runs.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if (slidingIsOpened) {
				slidingPanel.closedSliding();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 显示客户端更新信息
	 * @param obj
	 */
	private void showClientUpdateInfo(final ClientUpdateInfoEntity obj){
		// The dialog shows the recommendation text, update details and update time; "查看" opens the
		// entity's download link with ACTION_VIEW.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setMessage(obj.getRecominfo()+"\n更新信息："+obj.getUpdate_info());
    	builder.setTitle("乐玩客户端更新\n"+obj.getUpdate_time());
    	builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
    			Uri uri = Uri.parse(obj.getDown());
				Intent it = new Intent(Intent.ACTION_VIEW,uri);
				startActivity(it);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
    			dialog.dismiss();
			}
		});
    	AlertDialog alert = builder.create();
    	alert.show();
	}
	/**
	 * Checks the comment box text and sends it as a review; the call to addReivew runs on the
	 * calling thread, and the click handler on the send button calls this method.
	 */
	public void slidingPenshui(){
		String reviewString = reviewContent.getText().toString().trim();
		// Text containing <, >, &, ' or " is refused before any request is made.
		if(reviewString.contains("<")||reviewString.contains(">")||
				reviewString.contains("&")||reviewString.contains("'")||
				reviewString.contains("\"")){
			AppUtils.showMsg(LewanIndexActivity.this, "用户名不能包含特殊字符！");
			return ;
		}
		// Empty or whitespace-only text only shows a toast; the text sent is the untrimmed field
		// content.
		if(reviewContent.getText().toString().trim().length()==0){
			Toast.makeText(this, "请输入评论内容！", Toast.LENGTH_SHORT).show();
		}else{
			String error = null;
			try {
				ClubService.getInstance().addReivew(this,0,reviewContent.getText().toString());
			} catch (LeyunException e) {
				error=e.getMessage();
			} catch (HttpTimeOutException e) {
				error=e.getMessage();
			} catch (XmlPullParserException e) {
				error=e.getMessage();
			} catch (IOException e) {
				error=e.getMessage();
			} catch (LeyunHttpAPIException e) {
				error=e.getMessage();
			}
			// On success the comment box closes and the footer and middle content come back; on
			// failure the box stays open.
			if (error==null) {
				AppUtils.showMsg(this, "评论成功");
				shareLayout.setVisibility(View.GONE);
				footer_layout.setVisibility(View.VISIBLE);
				middleContentLayout.setVisibility(View.VISIBLE);
			}else{
				AppUtils.showMsg(this, "评论失败");
			}
		}
	}
	
	/**
	 * Each call starts a thread that posts frames for as long as the loading image is visible; the
	 * handler hides it in cases 4, 5 and 6, and the loop checks this only after a full cycle of
	 * eight frames.
	 */
	private void playAnimation(){
	    new Thread() {	       
	        @Override
	        public void run() {
	            while(slidingLoadingAnima.getVisibility()==View.VISIBLE) {
	                // Sends the eight frame codes 30 to 23, 300 ms apart, so one cycle takes 8 ×
	                // 300 = 2.4 s, then starts over while the loading image is still shown.
	                for (int i = 30; i > 22; i--) {//实时执行的是30-23
	    				Message msg = new Message();
	    				msg.what=i;//根据i的大小得到不同的背景图片资源
	    				handler.sendMessage(msg);
	                    try {
	                        Thread.sleep(300);//播放间隔300毫秒
	                    } catch (InterruptedException e) { e.printStackTrace(); }
	                }
	            }
	        }
	    }.start();
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("LewanIndexActivity onResume()  方法执行了   **********");
		// The shared background is built once and reused by later resumes.
		if (AndroidCache.background==null) {
			AppUtils.setBackgroundCache(getApplicationContext(), false);
		}
		getWindow().setBackgroundDrawable(AndroidCache.background);
		// When the EXIT flag is set, the activity closes itself on resume.
		if (AndroidCache.EXIT) {
			finish();
		}
		try {
			LewanGame.setContext(this);
		} catch (LeyunException e) {
			e.printStackTrace();
		}
		isShowLoginInfo();
		// Logged-in users get the menu helper set up again and the friend list reloaded on every
		// resume.
		if (SystemCache.userIsLogin) {
			cUserBase.init();
			cUserBase.getFriendIndexData();
		}
	}
	@Override
	protected void onDestroy() {
		// Cancelling the timer stops the carousel task from posting to the handler after the
		// activity is gone.
		cUserBase=null;
		SystemCache.slidingFlicker = false;
		autoGallery.cancel();
		super.onDestroy();
	}
	/**
	 * Requests the page after CURRENT_PAGE with isFirst false; CURRENT_PAGE itself changes only in
	 * handler case 5 once the page arrives with items.
	 */
	public OnClickListener loadMoreListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			slidingLoadingAnima.setVisibility(View.VISIBLE);
			lewan_sliding_load_text.setVisibility(View.VISIBLE);
			playAnimation();//播放小加载动画
			slidingFreshList.setVisibility(View.GONE);
			new SlidingRequestThread(CURRENT_PAGE+1, false).start();
		}
	};
}
