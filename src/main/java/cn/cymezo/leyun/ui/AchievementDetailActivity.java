/*
 * Shows one achievement's details plus two lists of users tied to it: a fans tab (1) and an
 * attention tab (2). onCreate reads the achievement id and share id from the intent extras, looks
 * the achievement up in CacheHoder, fills the header views and starts a myThread for tab 1. A tab
 * click starts a thread for its tab only when that tab's list has no rows. Each worker calls
 * AchievementService off the main thread and reports back only through handler messages, so all
 * view changes happen on the main thread. The tab-keyed maps use the same numbers 1 and 2 as
 * currentTab and the arg1 of message 22.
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
import cn.cymezo.leyun.adapter.AchievementFriendListAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.AchievementEntity;
import cn.cymezo.leyun.entity.UserAchievementEntity;
import cn.cymezo.leyun.entity.UserAchievementsEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AchievementService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 功能描述：成就好友列表界面
 */
public class AchievementDetailActivity extends LewanIndexBaseActivity{
	/** 获取到的成就好友详细信息 **/
	private UserAchievementsEntity achFriend;
	/**
	 * Attention-tab counterpart of achFriend. getData sets it to null while its fetch runs, then
	 * to the service result; it stays null if the fetch throws.
	 */
	private UserAchievementsEntity achattention;
	/** 成就详细列表 */
	private ListView listView;
	/**
	 * Attention-tab list. It and listView fill the same area, and the tab handlers show one while
	 * hiding the other.
	 */
	private ListView att_listview;
	/** 成就名字 **/
	private TextView achieveName;
	/** 分享到新浪 **/
	private TextView shareToSinaBlog;
	/** 成就内容 **/
	private TextView achieveContent;
	/** 成就图片 **/
	private ImageView achieveImage;
	/** 成就是否获得 **/
	private TextView achieveIsGain;
	/** 成就获得时间 **/
	private TextView achTime;

	/** 页脚 */
	public LinearLayout footerView;
	/**
	 * Footer of att_listview; notData(2) swaps its end view for the no-data view.
	 */
	public LinearLayout footerView1;
	/**
	 * Footer lookup by tab number (1 to footerView, 2 to footerView1), so notData can take
	 * currentTab or msg.arg1 directly.
	 */
	private HashMap<Integer, LinearLayout> linearLays;
	/**上一个界面传来的成就ID**/
	private String para_ach_id;
	/**
	 * ShareId extra, passed on unchanged as ach_ShareId when sharing; it stays null if the intent
	 * had no extras.
	 */
	private String para_share_id;
	/**当前成就**/
	private AchievementEntity curEntity;
	/** 适配器 */
	private AchievementFriendListAdapter achiFriendAdapter;
	private AchievementFriendListAdapter achiFriendAdapterattention;
	/**
	 * Adapter lookup by tab number; message 0 uses it to refresh whichever tab is current.
	 */
	private HashMap<Integer, AchievementFriendListAdapter> adapters;
	/** tab选项 */
	private TextView fansTab;
	private TextView attTab;
	/** tab下面分割线 **/
	private ImageView tab_bottom_parting_line1;
	/**
	 * The line under the unselected tab is shown and the one under the selected tab is hidden:
	 * choosing fans hides line1, choosing attention hides line2.
	 */
	private ImageView tab_bottom_parting_line2;
	
	private HashMap<Integer, ListView> listViews;
	private HashMap<Integer, UserAchievementsEntity> achEntitys;
	/** 记录当前选中的TAB项 **/
	public int currentTab = 1;
	/**成就图片**/
	private Drawable achImg;
	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSpecialContentView(R.layout.lewan_achievement_details);
		// getParas must run before the cache lookup because para_ach_id is the lookup key; without
		// extras it stays null.
		getParas();
		if(CacheHoder.AppAchievementsEntity != null)
			curEntity = CacheHoder.AppAchievementsEntity.getAchievementEntity(para_ach_id);
		commonBase.setFooterDefaultImage(1);
		// findView creates the entities, adapters and footers that the listeners and handler cases
		// use, so it must run before setListener and before any thread starts.
		findView();
		setListener();
		// curEntity is null when the cache is empty or has no entry for the id; the header then
		// keeps its layout defaults.
		if(curEntity != null){
			commonBase.setListTitleValue(curEntity. getName());
			setAchievDetailInfo();
		}
		// Fans is the default tab (currentTab 1), so only its list is fetched here; the attention
		// list waits for its first tab click.
		if((achFriend == null || achFriend.getUserAchievementlist().size() == 0 || curEntity == null)){//第一次进入成就界面 加载数据
			new myThread(1).start();
		}
	}
	/**取得传递的参数**/
	private void getParas() {
		Bundle b = this.getIntent().getExtras();
		if(b != null){
			para_ach_id = b.getString("ach_id");
			para_share_id = b.getString("ShareId");
		}
	}
	/**
	 * 查找视图，并绘制
	 */
	private void findView() {
		listView = (ListView) findViewById(R.id.lewan_achievement_friend_listview);
		att_listview = (ListView) findViewById(R.id.lewan_achievement_attention_listview);
		fansTab = (TextView) findViewById(R.id.lewan_achievement_tab_fans);
		attTab = (TextView) findViewById(R.id.lewan_achievement_tab_attention);
		/**成就名字**/
		achieveName = (TextView) findViewById(R.id.lewan_achievement_name);
		/**分享**/
		shareToSinaBlog = (TextView) findViewById(R.id.lewan_share_to_blog);
		/**成就内容**/
		achieveContent = (TextView) findViewById(R.id.lewan_achievement_content);
		achieveImage = (ImageView) findViewById(R.id.lewan_achievement_images);
		achieveIsGain = (TextView) findViewById(R.id.lewan_achievement_detail_isGain);
		achTime = (TextView) findViewById(R.id.lewan_achievement_hastime);
		/**tab横线**/
		tab_bottom_parting_line1 = (ImageView) findViewById(R.id.lewan_tab_bottom_line1);
		tab_bottom_parting_line2 = (ImageView) findViewById(R.id.lewan_tab_bottom_line2);

		listViews = new HashMap<Integer, ListView>();
		// Keys 1 and 2 follow the tab numbering used by currentTab and myThread.
		listViews.put(new Integer(1), listView);
		listViews.put(new Integer(2), att_listview);

		achFriend = new UserAchievementsEntity();
		achattention = new UserAchievementsEntity();
		
		achEntitys = new HashMap<Integer, UserAchievementsEntity>();
		achEntitys.put(new Integer(1), achFriend);
		achEntitys.put(new Integer(2), achattention);
		
		footerView = new LinearLayout(this);
		// Each list gets its own footer wrapper, so notData can replace the end view inside it
		// without detaching the footer from the list.
		footerView.addView(AppUtils.endView(this),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		listView.addFooterView(footerView,null,false);
		
		footerView1 = new LinearLayout(this);
		footerView1.addView(AppUtils.endView(this),new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		att_listview.addFooterView(footerView1,null,false);

		linearLays = new HashMap<Integer, LinearLayout>();
		linearLays.put(new Integer(1), footerView);
		linearLays.put(new Integer(2), footerView1);
		
		
		// The adapters receive the entities made above; later fetched rows reach them only when
		// case 22 appends to their data list.
		achiFriendAdapter = new AchievementFriendListAdapter(this ,achFriend);
		achiFriendAdapterattention = new AchievementFriendListAdapter(this ,achattention);
		adapters = new HashMap<Integer, AchievementFriendListAdapter>();
		adapters.put(new Integer(1), achiFriendAdapter);
		adapters.put(new Integer(2), achiFriendAdapterattention);
		
		listView.setAdapter(achiFriendAdapter);
		att_listview.setAdapter(achiFriendAdapterattention);

		shareToSinaBlog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 //提示：未解锁成就则不能分享
				if (curEntity == null || !curEntity.isUnLocked()){
					AppUtils.showMsg(AchievementDetailActivity.this, "该成就尚未解锁，不能分享！");
				}
				else{
					Message msg = new Message();
					msg.what = 11;
					handler.sendMessage(msg);//发送Message对象
				}
			}
		});
	}
	/**
	 * 设置基本信息
	 */
	private void setAchievDetailInfo() {
		/**成就名字**/
		achieveName.setText(curEntity.getName()+" ");
		/**是否获得**/
		if(curEntity.isUnLocked())
			achieveIsGain.setText("已获得");
		else
			achieveIsGain.setText("未获得  ");
		/**获得时间**/
		achTime.setText((curEntity.isUnLocked()?curEntity.getTime().substring(0, 10):"时间不明"));
		/**成就内容**/
		achieveContent.setText(curEntity.getDescription()==null?"成就描述: ":"成就描述 : "+curEntity.getDescription()+" ");
		/**成就图片**/
		String picUrl=null;
		// Unlocked achievements show the colour icon and locked ones the grey icon. For example, a
		// locked entry with an icograys path gets that path appended to the image host, while a
		// null or empty path falls back to the bundled row icon.
		if(curEntity.isUnLocked()){
			picUrl=curEntity.getIco();
		}else{
			picUrl=curEntity.getIcograys();
		}
		if(picUrl==null||picUrl.equals("")){
			achImg = null;
		}else{
			// A null result from loadImageFromUrl also leads to the default icon below.
			achImg = AppUtils.loadImageFromUrl("http://images.example" + picUrl);
		}
		if (achImg != null) {
			achieveImage.setImageDrawable(achImg);
		} else {
			achieveImage.setImageResource(R.drawable.lewan_achievement_row_ico);
		}
	}
	/**
	 * 自定义线程
	 */
	public class myThread extends Thread {
		/**
		 * Tab number passed straight to getData: 1 fetches fans and 2 fetches attention. Any other
		 * value fetches nothing but still posts 20, 22 and 21.
		 */
		int dataType ;
		public myThread(int dataType) {
			this.dataType=dataType;
		}

		@Override
		public void run() {
			// getData fetches the fans or attention list by dataType, the tab that started this
			// thread. It posts 20 first and 22 last, and 21 here then stops the spinner.
			getData(dataType);
			Message msg=new Message();
			msg.what=21;
			handler.sendMessage(msg);
		}
	}
	/**
	 * Created as a field initializer on the main thread, so it binds to the main looper and
	 * handles worker messages in send order. For one fetch that order is 20, then any 5, then 22,
	 * then 21.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://刷新当前列表
				// Refreshes the tab that is current when the message is handled.
				adapters.get(currentTab).notifyDataSetChanged();
				break;
			case 10:// 无数据 
				listView.setEmptyView(findViewById(R.layout.lewan_notdata));
				break;
			case 3://跳转某个好友信息
				// arg2 is the clicked list position. It is used as an index into the fetched fans
				// list, not into the adapter's own data list.
				UserAchievementEntity en = achFriend.getUserAchievementlist().get(msg.arg2);
				Intent in = new Intent();
				Bundle b = new Bundle();
				b.putString("friendID", en.getFriend_id());
				b.putString("name", en.getName());
				b.putString("image_url", en.getImage_url());
				b.putString("osType", en.getOs_type());
				in.setClass(getBaseContext(),Friend_showDetailFriendInfo_Activity.class);
				in.putExtras(b);
				startActivity(in);
				break;
			case 6://跳转某个好友信息
				// Same as case 3, but for the attention list.
				UserAchievementEntity ac = achattention.getUserAchievementlist().get(msg.arg2);
				Intent intent = new Intent();
				Bundle b1 = new Bundle();
				b1.putString("friendID", ac.getFriend_id());
				b1.putString("name", ac.getName());
				b1.putString("image_url", ac.getImage_url());
				b1.putString("osType", ac.getOs_type());
				intent.setClass(getBaseContext(),Friend_showDetailFriendInfo_Activity.class);
				intent.putExtras(b1);
				startActivity(intent);
				break;
			case 11:// 点击分享
				Intent i = new Intent();
				Bundle b11 = new Bundle();
				// curEntity is non-null here because only the share button sends 11, and it checks
				// curEntity first.
				b11.putString("ach_id", curEntity.getAcid());
				b11.putString("gameshare", "NO");
				b11.putString("ach_name", curEntity.getName());
				b11.putString("ach_images", curEntity.getIco());
				b11.putString("ach_ShareId", para_share_id);
				b11.putString("ach_isGain", " ");
				b11.putString("TYPEID", "2");
				i.setClass(getBaseContext(),LewanLeqiShareNewActivity.class);
				i.putExtras(b11);
				startActivity(i);
				break;
			case 12:// 重绘成就图片
				// Sets the view's background, not the image drawable set in setAchievDetailInfo.
				achieveImage.setBackgroundDrawable(achImg);
				break;
			case 4:// 未登录提示
				AppUtils.showMsg(AchievementDetailActivity.this, "提示：访问该功能请先登录");
				break;
			case 5:
				AppUtils.showMsg(AchievementDetailActivity.this, "提示：" + msg.obj);
				// Every error that getData turns into message 5 closes the screen after the toast.
				finish();
				break;
			case 20:
				startRotate();
				break;
			case 21:
				stopRotate();
				break;
			case 22:
				// arg1 is the tab whose fetch ended, which may no longer be the current tab.
				if(msg.arg1 == 1){
					if (achFriend != null && achFriend.getUserAchievementlist().size() > 0){
						// Rows are appended to what the adapter already holds rather than
						// replacing it.
						achiFriendAdapter.data.addAll(achFriend.getUserAchievementlist());
						achiFriendAdapter.notifyDataSetChanged();
					}else{
						// Also reached when the fetch threw and left achFriend null. For example,
						// a timeout posts 5 and then 22 with arg1 1, and this branch shows the
						// no-data footer.
						notData(1);
					}
				}else if(msg.arg1 == 2){
					if(achattention != null && achattention.getUserAchievementlist().size() > 0){
						achiFriendAdapterattention.data.addAll(achattention.getUserAchievementlist());
						achiFriendAdapterattention.notifyDataSetChanged();
					}else{
						notData(2);
					}
				}
				break;
			case 110:
				// Message 110 marks the current tab as empty, not the tab of a particular fetch.
				notData(currentTab);
				break;
			}

		}
	};

	/**
	 * 初始化事件
	 */
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (SystemCache.userIsLogin) {
					// The position equal to the adapter's count is the footer row that follows the
					// adapter's items, so it is ignored.
					if (arg2 != achiFriendAdapter.getCount()) {
						Message msg = new Message();
						msg.what = 3;
						msg.arg2 = arg2;
						handler.sendMessage(msg);
					}
				} else {
					// When not logged in, only the login hint is shown, whatever row was tapped.
					Message msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}
		});
		att_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (SystemCache.userIsLogin) {
					// Same footer check as the fans list, against the attention adapter.
					if (arg2 != achiFriendAdapterattention.getCount()) {
						Message msg = new Message();
						msg.what = 6;
						msg.arg2 = arg2;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}
		});
		// 绑定粉丝tab事件
		fansTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// currentTab is set before any fetch, so messages 0 and 110 act on the tab now
				// shown.
				currentTab = 1;
				fansTab.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				attTab.setBackgroundResource(0);
				fansTab.setTextColor(getResources().getColor(R.color.tab_white));
				attTab.setTextColor(getResources().getColor(R.color.tab_default));
				tab_bottom_parting_line1.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line2.setVisibility(View.VISIBLE);
				listView.setVisibility(View.VISIBLE);
				att_listview.setVisibility(View.INVISIBLE);

				// Fetches only when this tab has no rows yet; a tab that already has results is
				// simply shown again.
				if (achFriend == null || achFriend.getUserAchievementlist().size() <= 0) {
					new myThread(1).start();
				}
			}
		});
		// 绑定关注tab事件
		attTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentTab = 2;
				fansTab.setBackgroundResource(0);
				attTab.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				fansTab.setTextColor(getResources().getColor(R.color.tab_default));
				attTab.setTextColor(getResources().getColor(R.color.tab_white));
				tab_bottom_parting_line1.setVisibility(View.VISIBLE);
				tab_bottom_parting_line2.setVisibility(View.INVISIBLE);
				listView.setVisibility(View.INVISIBLE);
				att_listview.setVisibility(View.VISIBLE);
				if (achattention == null || achattention.getUserAchievementlist().size() <= 0) {
					new myThread(2).start();
				}
			
			}
		});
	}
	/**
	 * 获取数据
	 */
	private void getData(int dataType) {
		/* 取得成就好友列表 */
		try {
			// Runs on a myThread, so it posts message 20 to start the spinner rather than touching
			// views itself.
			Message messsage = new Message();
			messsage.what = 20;
			handler.sendMessage(messsage);
			if (dataType == 1) {
				// The field is cleared first, so if the service throws it stays null and case 22
				// takes the no-data branch.
				achFriend = null;
				achFriend = AchievementService.getInstance().getFansInfoOfAchievement(this, para_ach_id);
			} else if (dataType == 2) {
				achattention = null;
				achattention = AchievementService.getInstance().getFriendsInfoOfAchievement(this, para_ach_id);
			}
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (HttpTimeOutException e) {
			// Timeouts, parse failures and the app's own exceptions become message 5, which shows
			// the text and finishes the activity. IllegalAccessException, InstantiationException
			// and IOException post nothing extra.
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
		// Posted after success and after each caught failure. It carries the tab in arg1 so the
		// handler knows which list the result belongs to.
		Message msg = new Message();
		msg.what = 22;
		msg.arg1 = dataType;
		handler.sendMessage(msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	// 当重新启动Activity的时候,检测是否关闭当前Activity
	@Override
	protected void onResume() {
		super.onResume();
		// AndroidCache.EXIT is checked on each resume; while it is set, returning to this screen
		// closes it.
		if (AndroidCache.EXIT) {
			this.finish();
		}
	}
	/**填满页尾**/
	private void notData(int tab){
		// Replaces the given tab's end view with the no-data view; the footer itself stays
		// attached to the list.
		linearLays.get(tab).removeAllViews();
		linearLays.get(tab).addView(AppUtils.notData(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
}
