/*
 * Shows another user's profile: onCreate reads the intent extras, binds the views and listeners,
 * then starts a worker thread (run) that fetches a FriendDetailEntity through FriendService. The
 * fetch result comes back to the UI thread only through the handler, as message 3 (fill header and
 * menu) or 4 (show error and close). Menu row taps, add-friend results (10 or 110) and the avatar
 * download (200) also go through that handler by message code. curUserInfo and userImg are written
 * off the UI thread and read by the handler and the click listeners, while user_type picks the
 * add-friend call and is passed to every screen opened from here.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.FriendIndexAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.FriendDetailEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.FriendService;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 查看他人信息 activity
 */
public class Friend_showDetailFriendInfo_Activity extends LewanIndexBaseActivity
		implements Runnable {
	/**
	 * Built by initData with one map per row under the keys ItemImage, ItemText and ItemNotice,
	 * which FriendIndexAdapter reads.
	 */
	private ArrayList<HashMap<String, Object>> meumList = new ArrayList<HashMap<String, Object>>();
	/**
	 * Parallel to item_name and item_notices by index; each row's index is its list position,
	 * which the click listener sends as the handler message code 0 to 2.
	 */
	private static final int item_images[] = {
			R.drawable.lewan_friend_index_logo_friends,
			R.drawable.lewan_friend_index_logo_news,
			R.drawable.lewan_friend_index_logo_games };
	private static final String item_name[] = new String[] { "他人的好友", "他的动态",
			"他的游戏", };
	/**
	 * Static, so the notices written by initData are shared by every instance of this activity in
	 * the process.
	 */
	private static final String item_notices[] = new String[] { "", "", "" };

	

	private ImageView curUserImg;
	private TextView curUserName;
	private TextView gamecounts;
	private TextView achievecounts;
	private TextView fanscounts;
	private ListView listView;	// 列表
	private Button addFriendBtn;// 添加为好友
	private Button showFriendDetailBtn;// 查看好友详细信息
	private Button showFriendSendMsg;// 发送消息
	private LinearLayout BtnGroupLayout;// 按钮组 布局控件
	private TextView appLeaderAchieve;
	/**
	 * Taken from the "friendID" extra and trimmed; initUserData fetches the details for this id.
	 */
	private String fuid;	// 好友的账号id
	
	private String osType;
	private String recentPlay;
	private String userType;
	/**
	 * Starts as "1" and is replaced only by a usable userType extra, whereas userType stays null
	 * in that case; the fetch falls back to "1" on null, and addFriend treats null like "1".
	 */
	private String user_type = "1";
	private Drawable userImg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_friend_showdetailfriendinfo);
		this.commonBase.setListTitleValue("查看他人");
		this.commonBase.setFooterDefaultImage(2);
		this.getPara();
		this.findView();
		this.setListener();

		// The network fetch must stay off the UI thread; views are filled only after the handler
		// receives message 3.
		new Thread(this).start();
	}

	private void getPara() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// When extras exist, "friendID" must be present, since trim on a null string throws.
			fuid = b.getString("friendID").trim();
			osType = b.getString("osType");
			recentPlay = b.getString("recentlyplay");
			// An empty value or the literal text "null" counts as absent, so user_type keeps "1".
			if (b.getString("userType") != null
					&& !"".equals(b.getString("userType"))
					&& !"null".equals(b.getString("userType"))) {
				userType = b.getString("userType");
				user_type = userType;
			}
		}
	}

	private void findView() {
		curUserImg = (ImageView) this
				.findViewById(R.id.lewan_friend_common_headimg);
		curUserName = (TextView) this
				.findViewById(R.id.lewan_friend_common_name);
		gamecounts = (TextView) this
				.findViewById(R.id.lewan_friend_common_gamecount);
		achievecounts = (TextView) this
				.findViewById(R.id.lewan_friend_common_achcount);
		fanscounts = (TextView) this
				.findViewById(R.id.lewan_friend_common_fanscount);
		listView = (ListView) this.findViewById(R.id.lewan_friend_details_list);
		addFriendBtn = (Button) this
				.findViewById(R.id.lewan_friend_showdetailfriendinfo_button1);
		showFriendDetailBtn = (Button) this
				.findViewById(R.id.lewan_friend_showdetailfriendinfo_but1);
		showFriendSendMsg = (Button) this
				.findViewById(R.id.lewan_friend_showdetailfriendinfo_btn_sendmsg);
		appLeaderAchieve = (TextView) this
				.findViewById(R.id.lewan_friend_common_leaderboard_achieve);
		BtnGroupLayout = (LinearLayout) this
				.findViewById(R.id.lewan_myUserInfo_content_btnGroup);
	}

	private void initData() {

		// With fansnum "12", friendnum null and fansfriendnum "3", the notice reads 粉丝:12, 关注:0,
		// 互粉:3 separated by four spaces; null counts show as 0.
		String friendDetail = "粉丝:"
				+ (curUserInfo.getFansnum() == null ? 0 : curUserInfo
						.getFansnum())
				+ "    "
				+ "关注:"
				+ (curUserInfo.getFriendnum() == null ? 0 : curUserInfo
						.getFriendnum())
				+ "    "
				+ "互粉:"
				+ (curUserInfo.getFansfriendnum() == null ? 0 : curUserInfo
						.getFansfriendnum());
		item_notices[0] = friendDetail;

		item_notices[1] = "";
		item_notices[2] = curUserInfo.getLastgamename() == null ? ""
				: curUserInfo.getLastgamename();

		// Three rows in fixed order; the order must match handler cases 0 (friends), 1 (news) and
		// 2 (games).
		for (int i = 0; i < item_images.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", item_images[i]);
			map.put("ItemText", item_name[i]);
			map.put("ItemNotice", item_notices[i]);
			
			meumList.add(map);
		}
		FriendIndexAdapter adapter = new FriendIndexAdapter(this, meumList);

		listView.setAdapter(adapter);
	}

	private void setListener() {
		// 列表
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position becomes msg.what, so the handler switch does the navigation for
				// rows 0 to 2.
				Message msg = new Message();
				msg.what = position;
				handler.sendMessage(msg);
			}
		});
		
		
		addFriendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// addFriend makes a blocking service call, so it runs on its own thread and
				// reports back with message 10 or 110.
				new Thread(new Runnable() {
					@Override
					public void run() {
						addFriend(Friend_showDetailFriendInfo_Activity.this);
					}
				}).start();
			}
		});
		showFriendDetailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				Bundle b = new Bundle();
				// Depends on curUserInfo set by the fetch; the button group is made visible only
				// in initFriendInfo, after the data has loaded.
				b.putString("fuid", curUserInfo.getUid());
				b.putString("userType", user_type);
				in.putExtras(b);
				in.setClass(Friend_showDetailFriendInfo_Activity.this,
						FriendMyFriendDetailActivity.class);
				startActivity(in);
			}
		});
		// 给好友发消息
		showFriendSendMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				Intent in = new Intent();
				b.putString("uid", curUserInfo.getUid());
				b.putString("uname", curUserInfo.getName());
				b.putString("showRelative", "yes");
				in.setClass(getBaseContext(),
						FriendMyMessageWriteActivity.class);
				in.putExtras(b);
				startActivity(in);
			}
		});

	}

	/**
	 * 添加好友
	 * 
	 */
	private void addFriend(Context context) {
		try {
			// null or "1" uses addFriend and "2" uses addSinaFriend; any other value calls neither
			// and still falls through to the success message 10.
			if (user_type == null || user_type.equals("1")) {
				FriendService.getInstance().addFriend(context,
						curUserInfo.getUid());
			} else if (user_type.equals("2")) {
				FriendService.getInstance().addSinaFriend(context,
						curUserInfo.getUid());
			}

		} catch (HttpTimeOutException e) {
			// Every reported failure posts code 110 with a text in msg.obj; the handler adds it to
			// the failure toast.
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
			msg.obj = "网络连接错误";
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

		// Reached only when no exception was caught; code 10 switches the button to the followed
		// state.
		Message msg = new Message();
		msg.what = 10;
		handler.sendMessage(msg);
	}

	/**
	 * Null until initUserData returns; set on the worker thread and read on the UI thread only
	 * after message 3.
	 */
	private FriendDetailEntity curUserInfo;

	private void initFriendInfo() {

		StringBuffer sb = new StringBuffer();
		// With gamename "X", ranking null and acnum "5" the text is "X " then " 当前排名: 0 位 " then "
		// 解锁成就  5 个".
		sb.append(curUserInfo.getGamename() + " ");
		sb.append(" 当前排名: "
				+ (curUserInfo.getRanking() == null ? 0 : curUserInfo
						.getRanking()) + " 位 ");
		sb.append(" 解锁成就  "
				+ (curUserInfo.getAcnum() == null ? 0 : curUserInfo.getAcnum())
				+ " 个");

		appLeaderAchieve.setText(sb.toString());

		// Only the exact value "1" marks an existing follow; the button then looks and behaves as
		// it does after case 10.
		if (curUserInfo.getIsfriend() != null
				&& curUserInfo.getIsfriend().equals("1")) {
			addFriendBtn.setVisibility(View.VISIBLE);
			addFriendBtn.setText("已关注");
			addFriendBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.lewan_common_button21_foucs));
			addFriendBtn.setClickable(false);
		}

		curUserName.setText(curUserInfo.getName());

		// userImg is normally still null on the first fill, so the placeholder icon shows until
		// the download posts message 200.
		if (userImg != null) {
			curUserImg.setBackgroundDrawable(userImg);
		} else {
			curUserImg.setBackgroundResource(R.drawable.lewan_list_ico);
		}

		gamecounts
				.setText("游戏:"
						+ (curUserInfo.getGamenum() == null ? 0 : curUserInfo
								.getGamenum()));
		achievecounts
				.setText("成就:"
						+ (curUserInfo.getAcnum() == null ? 0 : curUserInfo
								.getAcnum()));
		fanscounts
				.setText("粉丝:"
						+ (curUserInfo.getFansnum() == null ? 0 : curUserInfo
								.getFansnum()));
		BtnGroupLayout.setVisibility(View.VISIBLE);

		// The callback keeps only a non-null drawable in userImg and posts 200, so the view is
		// changed on the UI thread; a failed load leaves the placeholder.
		AndroidCache.imageLoader.loadDrawable(curUserInfo.getImage_url(),
				new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null) {
							userImg = imageDrawable;
							Message msg = new Message();
							msg.what = 200;
							handler.sendMessage(msg);
						}
					}
				});

		curUserImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				Bundle b = new Bundle();
				b.putString("fuid", curUserInfo.getUid());
				b.putString("userType", user_type);
				in.putExtras(b);
				in.setClass(Friend_showDetailFriendInfo_Activity.this,
						FriendMyFriendDetailActivity.class);
				startActivity(in);

			}
		});

	}

	/**
	 * Runs on the thread that created the activity; codes 0 to 2 come from menu taps, 3 and 4 from
	 * the fetch, 10 and 110 from addFriend, and 200 from the image loader.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent in = new Intent();
			switch (msg.what) {

			// The key "usertype" here is lowercase, unlike the "userType" key used by the detail
			// and message buttons.
			case 0:
				Bundle b = new Bundle();
				b.putString("friendID", curUserInfo.getUid());
				b.putString("credit", curUserInfo.getCredit());
				b.putString("image_url", curUserInfo.getImage_url());
				b.putString("name", curUserInfo.getName());
				b.putString("gamenum", curUserInfo.getGamenum());
				b.putString("acnum", curUserInfo.getAcnum());
				b.putString("fansnum", curUserInfo.getFansnum());
				b.putString("osType", osType);
				b.putString("recentlyplay", recentPlay);
				b.putString("usertype", user_type);

				in.setClass(getBaseContext(),
						Friend_showHisFriendInfoList_Activity.class);
				in.putExtras(b);
				startActivity(in);
				break;
			// 他的动态
			case 1:
				Bundle b1 = new Bundle();
				b1.putString("friendID", curUserInfo.getUid());
				b1.putString("credit", curUserInfo.getCredit());
				b1.putString("image_url", curUserInfo.getImage_url());
				b1.putString("name", curUserInfo.getName());
				b1.putString("osType", osType);
				b1.putString("usertype", user_type);
				b1.putString("recentlyplay", recentPlay);
				b1.putString("showType", "1");

				in.setClass(getBaseContext(),
						FriendMyFreshNewsActivity.class);
				in.putExtras(b1);
				startActivity(in);
				break;
			case 2://他人的游戏
				Bundle b4 = new Bundle();
				b4.putString("friendID", curUserInfo.getUid());
				b4.putString("credit", curUserInfo.getCredit());
				b4.putString("image_url", curUserInfo.getImage_url());
				b4.putString("name", curUserInfo.getName());
				b4.putString("osType", osType);
				b4.putString("usertype",user_type);
				b4.putString("showType", "1");

				in.setClass(getBaseContext(),
						FriendMyGameActivity.class);
				in.putExtras(b4);
				startActivity(in);
				break;

			// Reached even when the service returned null without throwing; curUserInfo is then
			// null and only a toast is shown.
			case 3: // 显示用户详细信息
				stopRotate();
				if (curUserInfo != null) {
					initFriendInfo();
					initData();
				} else {
					AppUtils.showMsg(Friend_showDetailFriendInfo_Activity.this,
							"该好友还不是乐玩用户，不能发送消息");
				}
				break;
			// A failed fetch closes the screen after showing the error from msg.obj.
			case 4:
				AppUtils.showMsg(Friend_showDetailFriendInfo_Activity.this,
						"错误提示：" + msg.obj);
				finish();
				stopRotate();
				break;
			case 10:// 添加为好友成功

				addFriendBtn.setText("已关注");
				addFriendBtn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.lewan_common_button21_foucs));
				addFriendBtn.setClickable(false);

				AppUtils.showMsg(
						Friend_showDetailFriendInfo_Activity.this,
						"添加好友成功");
				break;

			case 110:// 添加为好友失败
				AppUtils.showMsg(Friend_showDetailFriendInfo_Activity.this,
						"添加好友失败。\n" + msg.obj);
				break;
			// 设置用户头像
			case 200:
				// Uses the drawable stored by the image callback just before this message was
				// posted.
				curUserImg.setBackgroundDrawable(userImg);
				break;

			default:
				break;

			}
		}
	};

	/** 从服务器获取好友详细信息 */
	private void initUserData(Context context) {
		// Remains null on success; the finally block turns it into message 3 when null and message
		// 4 with the text otherwise.
		String error = null;

		try {
			curUserInfo = FriendService.getInstance().getFriendDetail(context,
					fuid, userType == null ? "1" : userType);

		} catch (HttpTimeOutException e) {
			error = e.getMessage();
		} catch (XmlPullParserException e) {
			error = e.getMessage();
		} catch (IOException e) {
			error = e.getMessage();
		} catch (LeyunHttpAPIException e) {
			error = e.getMessage();
		} catch (LeyunException e) {
			error = e.getMessage();
		} finally {
			Message msg = new Message();
			if (error == null) {
				msg.what = 3;
				handler.sendMessage(msg);
			} else {
				msg.what = 4;
				msg.obj = error;
				handler.sendMessage(msg);
			}
		}

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// A global exit flag set elsewhere closes this screen whenever it comes back to the front.
		if (AndroidCache.EXIT) {
			finish();
		}
	}

	@Override
	public void run() {

		// The spinner started here is stopped by handler cases 3 and 4, one of which initUserData
		// always posts.
		startRotate();
		initUserData(this);
	}

}
