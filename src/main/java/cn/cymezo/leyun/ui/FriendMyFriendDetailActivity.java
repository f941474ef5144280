/*
 * Shows one friend's profile. onCreate reads the fuid and optional userType extras, binds the text
 * views, starts the spinner and starts a worker thread that calls FriendService.getFriendDetail.
 * The result is stored in the shared data field, and the outcome goes to the main-thread handler
 * as message 0 (fill the views) or message 1 (show the error and close). getParameter and findView
 * must run before the thread starts, because initData reads fuid and userType and initUserInfo
 * writes into the bound views.
 */
package cn.cymezo.leyun.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.FriendDetailEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.FriendService;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class FriendMyFriendDetailActivity extends LewanIndexBaseActivity
		implements Runnable {
	private String fuid;
	private TextView username;
	private TextView phone;
	private TextView city;
	private TextView sex;
	private TextView birthday;
	private TextView t_address;
	private TextView mail;
	private TextView qq;
	private TextView msn;
	private TextView signature;
	private String userType;
	/**
	 * Written by the worker thread and read on the main thread after message 0; it stays null if
	 * getFriendDetail throws.
	 */
	private FriendDetailEntity data;

	private TextView gamecounts;
	private TextView achievecounts;
	private TextView fanscounts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setCommonContentView();
		addChildView(R.layout.lewan_friend_myfrienddetail);
		commonBase.setFooterDefaultImage(2);
		// 取参数
		getParameter();
		// 找元件
		findView();
		// 开始旋转
		this.startRotate();
		// Started only after the views are bound, so the handler can fill them whenever the reply
		// arrives.
		Thread thread = new Thread(this);
		thread.start();
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 only means no listed exception was caught; if the service returns
				// null, the layout keeps its default text and only the spinner stops.
				if (data != null) {
					initUserInfo();
				}
				stopRotate();
				break;
			case 1:
				AppUtils.showMsg(FriendMyFriendDetailActivity.this,
						"错误提示：" + msg.obj);
				finish();
				stopRotate();
				break;
			}
		}

	};

	private void initData() {
		String errorMsg = null;
		try {
			data = FriendService.getInstance().getFriendDetail(this, fuid,
					userType == null ? "1" : userType);
		} catch (HttpTimeOutException e) {
			errorMsg = "网络连接超时";
		} catch (XmlPullParserException e) {
			errorMsg = "数据解析错误";
		} catch (IOException e) {
			errorMsg = e.getMessage();
		} catch (LeyunHttpAPIException e) {
			errorMsg = e.getMessage();
		} catch (LeyunException e) {
			errorMsg = e.getMessage();
		} finally {
			Message msg = new Message();
			if (errorMsg == null) {
				msg.what = 0;
				handler.sendMessage(msg);
			} else {
				msg.what = 1;
				msg.obj = errorMsg;
				handler.sendMessage(msg);
			}
		}
	}

	private void findView() {
		username = (TextView) findViewById(R.id.lewan_friend_selfinfo_name);
		phone = (TextView) findViewById(R.id.lewan_friend_selfinfo_phone);
		city = (TextView) findViewById(R.id.lewan_friend_selfinfo_city);
		sex = (TextView) findViewById(R.id.lewan_friend_selfinfo_sex);
		birthday = (TextView) findViewById(R.id.lewan_friend_selfinfo_birth);
		t_address = (TextView) findViewById(R.id.lewan_friend_selfinfo_t_address);
		mail = (TextView) findViewById(R.id.lewan_friend_selfinfo_mail);
		qq = (TextView) findViewById(R.id.lewan_friend_selfinfo_qq);
		msn = (TextView) findViewById(R.id.lewan_friend_selfinfo_msn);
		signature = (TextView) findViewById(R.id.lewan_friend_selfinfo_signature);
		gamecounts = (TextView) findViewById(R.id.lewan_friend_common_gamecount);
		achievecounts = (TextView) findViewById(R.id.lewan_friend_common_achcount);
		fanscounts = (TextView) findViewById(R.id.lewan_friend_common_fanscount);
	}

	private void getParameter() {
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			fuid = b.getString("fuid");
			// The extra is read once for each check; only a real, non-"null" value replaces
			// userType.
			if (b.getString("userType") != null
					&& !"".equals(b.getString("userType"))
					&& !"null".equals(b.getString("userType"))) {
				userType = b.getString("userType");
			}

		}
	}

	private void initUserInfo() {
		// *********************************** 初始化头部用户信息
		// ***********************************************
		// 如果不是自己则隐藏手机号
		if (data.getUid() != null
				&& data.getUid().equals(CacheHoder.myUserEntity.getUid())) {
			commonBase.setListTitleValue("查看个人资料");
			phone.setText("手机    ：    " + data.getMobilenumber());
		} else {
			commonBase.setListTitleValue("查看他人资料");
			phone.setText("手机    ：    已隐藏");
		}

		// 头像
		final ImageView iv = (ImageView) findViewById(R.id.lewan_friend_common_headimg);
		AndroidCache.imageLoader.loadDrawable(data.getImage_url(),
				new ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						// A null drawable leaves the image view's existing background.
						if (imageDrawable != null) {
							iv.setBackgroundDrawable(imageDrawable);
						}
					}
				});
		// 姓名
		TextView name = (TextView) findViewById(R.id.lewan_friend_common_name);
		name.setText(data.getName());

		// 最近游戏
		TextView titleView = (TextView) findViewById(R.id.lewan_friend_common_recentlyplay);
		titleView.setVisibility(View.GONE);

		// 乐豆
		TextView credit = (TextView) findViewById(R.id.lewan_friend_common_credit);
		credit.setText("乐豆：" + data.getCredit() + " ");
		// Counts missing from the reply are shown as 0, for example a null gamenum gives "游戏:0".
		this.gamecounts.setText("游戏:"
				+ (data.getGamenum() == null ? 0 : data.getGamenum()));
		this.achievecounts.setText("成就:"
				+ (data.getAcnum() == null ? 0 : data.getAcnum()));

		this.fanscounts.setText("粉丝:"
				+ (data.getFansnum() == null ? 0 : data.getFansnum()));

		// ********************************* 初始化头身资料
		// ****************************************
		username.setText("姓名    ：    " + data.getName());
		city.setText("城市    ：     暂无");
		// A gender of "1" shows 女; any other value, including null, shows 男.
		sex.setText("性别    ：    "
				+ (data.getGender() != null && data.getGender().equals("1") ? "女"
						: "男"));
		birthday.setText("生日：暂无");
		t_address.setText("微博网址：暂无");
		mail.setText("邮箱    ：    "
				+ (data.getEmail() == null ? "" : data.getEmail()));
		qq.setText("QQ：暂无");
		msn.setText("MSN：暂无");
		signature.setText(data.getSignature() == null ? "" : data
				.getSignature());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the app-wide exit flag is set, returning to this screen closes it.
		if (AndroidCache.EXIT) {
			this.finish();
		}

	}

	/**
	 * Runs on the worker thread started in onCreate.
	 */
	public void run() {
		initData();
	}

}
