/*
 * Lets the logged-in user share a recommendation of the current app by SMS, by private letter to
 * chosen friends (optionally mirrored to Sina Weibo), or by Weibo alone. A first page offers the
 * channels; clicking one either launches the SMS composer or fills an edit box with a template and
 * swaps to that channel's page through changLayout, which records curLayout. Submissions and the
 * friend-list download run on worker threads and report back through handler messages, which show
 * toasts, bind the list adapter or return to the first page. The chosen recipients live in
 * friendIds, kept by changSelected and by handler messages 3 and 4.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.ShareAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.entity.ShareContentEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AppService;
import cn.cymezo.leyun.service.FriendService;
import cn.cymezo.leyun.service.LetterService;
import cn.cymezo.leyun.service.ShareContentService;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 分享Activity
 */
public class ShareActivity extends LewanIndexBaseActivity {

	// 分享消息常量
	private static final int SHARE_MSG = 0;// 提示消息
	/**
	 * The handler shows msg.obj as a toast and then switches back to the first page (layout 3).
	 */
	private static final int SHARE_LEPLAY = 1;// 分享成功消息
	private static final int SHARE_SINA = 2;// 微博分享
	private static final int SHARE_FIRST = 3;// 分享第一页

	private Button share_lewan_button;// 乐玩分享提交按钮
	private Button share_sina_button;// 微博分享提交按钮

	private EditText share_lewan_text;// 乐玩分享编辑框
	private EditText share_sina_text;// 微博分享编辑框

	// 不同布局的视图
	private View share_page_msg;// 短信分享视图
	private View share_page_leplay;// 乐玩分享视图
	private View share_page_sina;// 微博分享视图
	/**
	 * The only page visible at start; backEvent uses its INVISIBLE state to decide whether Back
	 * returns here or finishes the activity.
	 */
	private View share_page_first;// 分享方式选择视图

	// 分享列表
	private View share_view_msg;
	/**
	 * Clickable entries on the first page that pick a channel; their listeners are set in
	 * setListener.
	 */
	private View share_view_leplay;
	private View share_view_sina;
	/**
	 * Shows the friends to share with; its adapter is bound only after myThread has loaded a
	 * non-empty list.
	 */
	private ListView listView;
	/**
	 * When checked, a successful letter share is also posted to Weibo, and the text is then
	 * limited to 140 characters.
	 */
	private CheckBox isSynToSina;

	/**
	 * Drawn as the head image when the handler receives what 200.
	 */
	private Drawable userImg;

	/**
	 * Obtained in onCreate, which finishes before any click listener can run, so it is set when
	 * the Weibo submit button hides the keyboard.
	 */
	InputMethodManager imm;

	/**
	 * Last page passed to changLayout (0 SMS, 1 letter, 2 Weibo, 3 first); shareToSina picks its
	 * success text from it.
	 */
	private int curLayout;// 当前布局

	/**
	 * Gets one entry per token of SystemCache.versionType, appended by temp in token order.
	 */
	private List<ShareContentEntity> shareListEntity = new ArrayList<ShareContentEntity>();

	/**
	 * Result of the friend download; a count of "0" leaves the list without an adapter.
	 */
	private FriendSimplyInfoListEntity friendInfoList;

	/**
	 * Built on the friend-loading thread and attached to listView on the UI thread when the
	 * handler receives what 100.
	 */
	private ShareAdapter shareAdapter;

	/**
	 * Static, so shared by all instances; temp overwrites it for each recognised type, and the
	 * last recognised token wins.
	 */
	private static ShareContentService SAHARECONTENTSERVICE = null;// 操作接口

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_share);

		commonBase.setListTitleValue("分享");
		commonBase.setFooterDefaultImage(1);

		// The title-bar back button and the hardware Back key both go through backEvent.
		commonBase.back_page.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backEvent();
			}
		});
		// findView must run first, because initUserInfo, setListener and myThread all use the
		// views it looks up.
		findView();
		initUserInfo();
		setListener();
		// myThread is a per-instance field and onCreate runs once per instance, so it is started
		// only once; its result arrives as handler message 100.
		myThread.start();// 加载可分享的好友列表
		
		 imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// 根据当前版本获取对应的分享内容
		temp();
	}

	/**
	 * Splits SystemCache.versionType on semicolons, e.g. "1;2" gives tokens 1 and 2; type 1
	 * instantiates ShareContentServImpl_lewan and type 2 ShareContentServImpl_sina by reflection,
	 * and after each token the current service's share content entity is added to shareListEntity.
	 */
	public void temp() {
		String[] typeStr = SystemCache.versionType.split(";");
		for (String type : typeStr) {
			try {
				switch (Integer.parseInt(type.trim())) {
				case 1:
					SAHARECONTENTSERVICE = (ShareContentService) Class
							.forName("cn.cymezo.leyun.service.impl.ShareContentServImpl_lewan")
							.newInstance();
					break;
				case 2:
					SAHARECONTENTSERVICE = (ShareContentService) Class
							.forName("cn.cymezo.leyun.service.impl.ShareContentServImpl_sina")
							.newInstance();
					break;
				default:
					break;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// Runs after the catch blocks, so a token that fails to parse or load still adds the
			// entity of whichever service an earlier token set.
			shareListEntity.add(SAHARECONTENTSERVICE.getShareContentEntity());
		}

	}

	/**
	 * 查找视图
	 */
	private void findView() {
		share_page_first = findViewById(R.id.lewan_share_first_page); // 分享方式选择界面
		share_page_msg = findViewById(R.id.lewan_share_msg_page);
		share_page_leplay = findViewById(R.id.lewan_share_leplay_page);
		share_page_sina = findViewById(R.id.lewan_share_sina_page);

		share_view_msg = findViewById(R.id.lewan_share_msg_layout);
		share_view_leplay = findViewById(R.id.lewan_share_leplay_layout);

		share_view_sina = findViewById(R.id.lewan_share_sina_layout);

		share_lewan_text = (EditText) findViewById(R.id.lewan_share_toLewan_text);
		share_sina_text = (EditText) findViewById(R.id.lewan_share_toSina_text);

		share_lewan_button = (Button) findViewById(R.id.lewan_share_toLewan_submit_button);
		share_sina_button = (Button) findViewById(R.id.lewan_share_tosina_submit_button);

		listView = (ListView) findViewById(R.id.lewan_share_friendList);

		isSynToSina = (CheckBox) findViewById(R.id.lewan_share_isSynToSina);

		// 根据绑定和登录情况显示，隐藏微博同步
		if (CacheHoder.myUserEntity.getSinamicroblogging() != null
				&& !CacheHoder.myUserEntity.getSinamicroblogging().equals("1") || !SystemCache.userIsLogin) {
			// Hidden when the user is not logged in, or when a binding flag exists and is not "1";
			// the && terms group before the ||, so a null flag for a logged-in user leaves the box
			// visible.
			isSynToSina.setVisibility(View.GONE);
		}

		// The channel choice page is what the user sees first.
		share_page_first.setVisibility(View.VISIBLE); // 默认显示，分享方式选择界面
		share_view_leplay.setVisibility(View.VISIBLE);// 乐玩分享视图

		share_view_sina.setVisibility(View.VISIBLE);// 微博视图

		// Unlike temp, a token that is not an integer throws NumberFormatException here with no
		// catch; type 2 makes the Weibo entry visible.
		String[] typeStr = SystemCache.versionType.split(";");
		for (String type : typeStr) {
			switch (Integer.parseInt(type.trim())) {
			case 2:
				share_view_sina.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 给用户赋值
	 */
	private void initUserInfo() {
		// Final so the image callback and click listener below can refer to it.
		final ImageView head_img = (ImageView) findViewById(R.id.lewan_friend_common_headimg);
		TextView name = (TextView) findViewById(R.id.lewan_friend_common_name);
		// With no cached user, the name and head image keep their layout defaults.
		if (CacheHoder.myUserEntity != null) {
			// A null name is shown as "游客".
			name.setText(CacheHoder.myUserEntity.getName() == null ? "游客"
					: CacheHoder.myUserEntity.getName());
			// Placeholder icon stays until the avatar finishes loading.
			head_img
					.setBackgroundResource(R.drawable.lewan_list_ico);
			AndroidCache.imageLoader.loadDrawable(
					CacheHoder.myUserEntity.getAvatar(), new ImageCallback() {
						@Override
						public void imageLoaded(Drawable imageDrawable,
								String imageUrl) {
							// A null drawable from the loader keeps the placeholder.
							if (imageDrawable != null) {
								head_img.setBackgroundDrawable(imageDrawable);
							}
						}
					});
			// 查看个人详情
			head_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes uid and user type joined by a comma, e.g. uid 42 with type 1 gives
					// "42,1".
					AppUtils.showFriendInfo(ShareActivity.this,
							CacheHoder.myUserEntity.getUid() + ","
									+ CacheHoder.myUserEntity.getUsertype());
				}
			});

		}

	}

	/**
	 * 事件监听
	 */
	private void setListener() {
		// SMS channel: records statistic 4, then opens the system SMS composer prefilled with the
		// head string, the app name (empty if null) and the footer string.
		share_view_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppService.submitStatistics(ShareActivity.this, 4);
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.putExtra("sms_body", getResources().getString(
						R.string.lewan_share_content_head)
						+ (CacheHoder.appEntity.appname == null ? ""
								: CacheHoder.appEntity.appname)
						+ getResources().getString(
								R.string.lewan_share_content_footer));
				it.setType("vnd.android-dir/mms-sms");
				startActivity(it);
			}
		});
		share_view_leplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same template as the SMS body, placed in the letter edit box before switching to
				// page 1.
				share_lewan_text.setText(getResources().getString(
						R.string.lewan_share_content_head)
						+ (CacheHoder.appEntity.appname == null ? ""
								: CacheHoder.appEntity.appname)
						+ getResources().getString(
								R.string.lewan_share_content_footer));
				changLayout(1);
			}
		});
		share_view_sina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = getResources().getString(
						R.string.lewan_share_content_recommend_url);
				// Weibo template is the same text with the recommendation URL appended; then page
				// 2 is shown.
				share_sina_text.setText(getResources().getString(
						R.string.lewan_share_content_head)
						+ (CacheHoder.appEntity.appname == null ? ""
								: CacheHoder.appEntity.appname)
						+ getResources().getString(
								R.string.lewan_share_content_footer) + url);
				changLayout(2);
			}
		});
		share_lewan_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending is done off the UI thread; results come back as handler messages.
				new Thread() {
					@Override
					public void run() {
						submitShareLewan();
					}
				}.start();
			}
		});
		share_sina_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏输入法
		        imm.hideSoftInputFromWindow(share_sina_text.getWindowToken(), 0);

				new Thread() {
					@Override
					public void run() {
						submitShareSina();
					}
				}.start();
			}
		});

	}

	/**
	 * Checks in order: login, non-empty trimmed text, a valid target, and the 140-character limit
	 * when Weibo sync is checked; only then sends the letter and, on success, optionally posts to
	 * Weibo.
	 */
	private void submitShareLewan() {
		if (!SystemCache.userIsLogin) {
			Message msg = new Message();
			msg.what = SHARE_MSG;
			msg.obj = "请登录";
			handler.sendMessage(msg);
		} else {
			String lewanText = share_lewan_text.getText().toString().trim();
			// trim never returns null, so the empty-string check is what rejects blank input such
			// as "   ".
			if (lewanText != null && !lewanText.equals("")) {
					// Reduces to: at least one friend selected, or no friend but Weibo bound ("1")
					// and the sync box checked; e.g. zero friends, bound, unchecked falls to the
					// prompt to choose friends or sync.
					if ((friendIds.size() > 0 || "1".equals(CacheHoder.myUserEntity
							.getSinamicroblogging()))
							&& (friendIds.size() > 0
									|| !"1".equals(CacheHoder.myUserEntity
											.getSinamicroblogging()) || isSynToSina
									.isChecked())) {
						// The limit applies only when syncing; e.g. 150 characters with the box
						// unchecked are sent.
						if (!isSynToSina.isChecked()||lewanText.length()<=140) {
							// 得到需要分享的用户ID
						String friendIds_str = ",";
						for (int i = 0; i < friendIds.size(); i++) {
							friendIds_str += friendIds.get(i) + ",";
						}
						try {
							// Letter type "1"; each failure returns before the success message and
							// Weibo sync, with network, parse and API errors reported as what 5
							// and reflection errors only printed.
							LetterService.getInstance().sendLetter(
									this,
									friendIds_str,
									"1",
									lewanText);
						} catch (IllegalAccessException e) {
							e.printStackTrace();
							return;
						} catch (InstantiationException e) {
							e.printStackTrace();
							return;
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
							return;
						} catch (HttpTimeOutException httpTimeOutException) {
							Message msg = new Message();
							msg.what = 5;
							msg
									.obj = getResources()
									.getString(
											R.string.lewan_network_exception);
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
							msg.obj = getResources().getString(R.string.lewan_network_exception);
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
						// SHARE_LEPLAY shows the toast and returns the screen to the first page.
						Message msg = new Message();
						msg.what = SHARE_LEPLAY;
						msg.obj = "乐玩分享成功";
						handler.sendMessage(msg);
						if (isSynToSina.isChecked()) {
							// Runs on the same worker thread after the success message and reports
							// its own outcome separately.
							shareToSina(lewanText);
						}
					
						}else{
						Message msg = new Message();
						msg.what = SHARE_MSG;
						msg.obj = "分享内容不能超过140个字符";
						handler.sendMessage(msg);
						}

					} else {
						Message msg = new Message();
						msg.what = SHARE_MSG;
						msg.obj = "请选择分享的好友或选择同步微博";
						handler.sendMessage(msg);
					}
			} else {
				Message msg = new Message();
				msg.what = SHARE_MSG;
				msg.obj = "请输入分享内容";
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Checks login, Weibo binding, non-empty text and the 140-character limit, then calls
	 * shareToSina.
	 */
	private void submitShareSina() {
		if (!SystemCache.userIsLogin) {
			Message msg = new Message();
			msg.what = SHARE_MSG;
			msg.obj = "请登录";
			handler.sendMessage(msg);
		} else {
			// Blocks only when a user entity exists and its binding flag is not "1".
			if (CacheHoder.myUserEntity != null
					&& !CacheHoder.myUserEntity.getSinamicroblogging().equals(
							"1")) {
				Message msg = new Message();
				msg.what = SHARE_MSG;
				msg.obj = "绑定新浪微博后才能分享到微博";
				handler.sendMessage(msg);
			} else {

				String sinaText = share_sina_text.getText().toString().trim();
				if (sinaText != null && !sinaText.equals("")) {
					// length counts Java chars, so each Chinese character counts as one toward the
					// 140.
					if (sinaText.length() > 140) {
						Message msg = new Message();
						msg.what = SHARE_MSG;
						msg.obj = "分享内容不能超过140个字符";
						handler.sendMessage(msg);
					} else {
						shareToSina(sinaText);// 微博分享
					}
				} else {
					Message msg = new Message();
					msg.what = SHARE_MSG;
					msg.obj = "请输入分享内容";
					handler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * Posts the text to Weibo through LetterService; failures post what 5 and return, success
	 * posts SHARE_LEPLAY with a text chosen by curLayout.
	 */
	private void shareToSina(String text) {
		String inputToSina = text;
		try {
			LetterService.getInstance().shareInTSina(this, inputToSina);
		} catch (HttpTimeOutException httpTimeOutException) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = getResources().getString(R.string.lewan_network_exception);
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
			msg.obj = getResources().getString(R.string.lewan_network_exception);
			handler.sendMessage(msg);
			return;
		} catch (LeyunException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
			return;
		}catch (LeyunHttpAPIException e) {
			Message msg = new Message();
			msg.what = 5;
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
			return;
		}
		Message msg = new Message();
		msg.what = SHARE_LEPLAY;
		// Layout 1 means the post came from the letter page's sync box, layout 2 from the Weibo
		// page; for any other value msg.obj stays null.
		if (curLayout == 1) {
			msg.obj = "同步微博成功";
		}
		if (curLayout == 2) {
			msg.obj = "微博分享成功";
		}
		handler.sendMessage(msg);
	}

	// 切换显示界面
	private void changLayout(int layout) {
		// Shows exactly one of the four pages and records it in curLayout; any value other than 0
		// to 3 changes nothing.
		switch (layout) {
		case 0:
			share_page_first.setVisibility(View.INVISIBLE);
			share_page_msg.setVisibility(View.VISIBLE);
			share_page_leplay.setVisibility(View.INVISIBLE);
			share_page_sina.setVisibility(View.INVISIBLE);
			curLayout = layout;
			break;
		case 1:
			share_page_first.setVisibility(View.INVISIBLE);
			share_page_msg.setVisibility(View.INVISIBLE);
			share_page_leplay.setVisibility(View.VISIBLE);
			share_page_sina.setVisibility(View.INVISIBLE);
			curLayout = layout;
			break;
		case 2:
			share_page_first.setVisibility(View.INVISIBLE);
			share_page_msg.setVisibility(View.INVISIBLE);
			share_page_leplay.setVisibility(View.INVISIBLE);
			share_page_sina.setVisibility(View.VISIBLE);
			curLayout = layout;
			break;
		case 3:
			share_page_first.setVisibility(View.VISIBLE);
			share_page_msg.setVisibility(View.INVISIBLE);
			share_page_leplay.setVisibility(View.INVISIBLE);
			share_page_sina.setVisibility(View.INVISIBLE);
			curLayout = layout;
			break;
		default:
			break;
		}
	}

	/**
	 * Chosen recipient ids without duplicates; submitShareLewan turns them into the comma-wrapped
	 * recipient string.
	 */
	private List<String> friendIds = new ArrayList<String>();

	// 改变列表项内容
	public void changSelected(int action, String id) {

		// Action 1 adds the id if absent, action 2 removes it if present, anything else is
		// ignored.
		switch (action) {
		case 1:
			if (friendIds != null && !friendIds.contains(id)) {
				friendIds.add(id);
			}
			break;
		case 2:
			if (friendIds.contains(id)) {
				friendIds.remove(id);
			}
			break;
		default:
			break;
		}
	}

	// 返回键事件
	private void backEvent() {
		// Every secondary page sets the first page INVISIBLE, so Back from one returns to the
		// choice page, and Back on the choice page finishes.
		if (share_page_first.getVisibility() == View.INVISIBLE) {
			changLayout(3);
		} else {
			finish();
		}
	}

	/**
	 * Created while the activity is constructed, so it handles messages on that thread; worker
	 * threads route all UI feedback through it.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_MSG:
				AppUtils.showMsg(ShareActivity.this, "提示：" + msg.obj);
				break;
			case SHARE_LEPLAY:
				AppUtils.showMsg(ShareActivity.this, msg.obj + "");
				changLayout(3);
				break;
			// Error path used by the send and Weibo calls, shown like SHARE_MSG without changing
			// the page.
			case 5:

				AppUtils.showMsg(ShareActivity.this, "提示：" + msg.obj);
				break;

			case 200:
				// 设置用户头像
				((ImageView) findViewById(R.id.lewan_friend_common_headimg))
						.setBackgroundDrawable(userImg);
				break;

			case 100:
				listView.setAdapter(shareAdapter);
				break;
			// Codes 3 and 4 add or remove msg.obj as a friend id, matching changSelected's actions
			// 1 and 2.
			case 3:
				if (friendIds != null && !friendIds.contains(msg.obj)) {
					friendIds.add((String) msg.obj);
				}
				break;
			case 4:
				if (friendIds.contains(msg.obj)) {
					friendIds.remove(msg.obj);
				}
				break;
			}
		}

	};
	public Thread myThread = new Thread() {
		@Override
		public void run() {
			try {
				// Any exception from the download ends the thread quietly, leaving the list
				// without an adapter.
				friendInfoList = FriendService.getInstance().getUserFriendList(
						ShareActivity.this, 50, 1, 1);
			} catch (Exception e) {
				return;
			}
			// The count is compared as a string, so only exactly "0" is treated as empty.
			if (friendInfoList != null && !friendInfoList.getCount().equals("0")) {
				shareAdapter = new ShareAdapter(ShareActivity.this,
						friendInfoList);
				listView.setItemsCanFocus(false);
				// Multiple-choice mode lets several friends be checked at once.
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				Message msg = new Message();
				msg.what = 100;
				handler.sendMessage(msg);
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through backEvent, so a secondary page returns to the choice page instead
			// of closing.
			backEvent();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A set AndroidCache.EXIT flag makes this screen close when it comes back to the
		// foreground.
		if (AndroidCache.EXIT) {
			finish();
		}
	}

}
