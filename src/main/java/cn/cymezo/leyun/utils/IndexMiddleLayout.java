/*
 * Home-screen middle panel built as a LinearLayout. The constructors only store the context. init
 * must be called next: it inflates the layout into this view, keeps four strings, then runs
 * findView and setListener in that order. findView binds the child views and fills four TextViews.
 * setListener makes six tiles open activities. Three of these tiles check SystemCache.userIsLogin
 * at click time and show a message instead when the user is not logged in.
 */
package cn.cymezo.leyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cymezo.leyun.CommonData;
import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.ui.AchievementActivity;
import cn.cymezo.leyun.ui.ChallengeHistoryActivity;
import cn.cymezo.leyun.ui.ClubActivity;
import cn.cymezo.leyun.ui.FriendMyFreshNewsActivity;
import cn.cymezo.leyun.ui.LeaderboardActivity;
import cn.cymezo.leyun.ui.PlayerActivity;

public class IndexMiddleLayout extends LinearLayout {
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text11;
	public String str1;
	public String str2;
	public String str3;
	public String str4;
	public Context context;
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;
	private RelativeLayout layout4;
	private RelativeLayout layout5;
	private RelativeLayout layout6;

	public IndexMiddleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public IndexMiddleLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * getContext() is cast to Activity, so this view must be hosted in an Activity. The context
	 * argument replaces the one stored by the constructor and is used to start activities.
	 */
	public void init(Context context, String str1, String str2, String str3,
			String str4) {
		((Activity) getContext()).getLayoutInflater().inflate(
				R.layout.lewan_index_middle_layout, this);
		this.context = context;
		this.str1 = str1;
		this.str2 = str2;
		this.str3 = str3;
		this.str4 = str4;
		// findView must run first, because the listeners are set on the layout fields it assigns.
		findView();
		setListener();
	}

	public void findView() {
		text1 = (TextView) findViewById(R.id.lewan_index_recent_msg_1);
		text2 = (TextView) findViewById(R.id.lewan_index_recent_msg_2);
		text3 = (TextView) findViewById(R.id.lewan_index_recent_msg_5);
		text11 = (TextView) findViewById(R.id.lewan_index_leader_msg_1);
		layout1 = (RelativeLayout) findViewById(R.id.lewan_index_middle_layout1);
		layout2 = (RelativeLayout) findViewById(R.id.lewan_index_middle_layout2);
		layout3 = (RelativeLayout) findViewById(R.id.lewan_index_middle_layout3);
		layout4 = (RelativeLayout) findViewById(R.id.lewan_index_middle_layout4);
		layout5 = (RelativeLayout) findViewById(R.id.lewan_index_middle_layout5);
		layout6 = (RelativeLayout) findViewById(R.id.lewan_index_middle_layout6);

		// The strings are not mapped in order: str2 goes to the leader text, str3 to recent
		// message 2, and str4 to recent message 5.
		text1.setText(str1);
		text11.setText(str2);
		text2.setText(str3);
		text3.setText(str4);
	}

	public void setListener() {
		// The leaderboard, player and club tiles open without a login check.
		layout1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(context, LeaderboardActivity.class);
				context.startActivity(in);
			}
		});
		layout2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The login flag is read on each click, so logging in after init takes effect
				// without re-initializing.
				if (SystemCache.userIsLogin) {
					Intent in = new Intent();
					in.setClass(context, AchievementActivity.class);
					context.startActivity(in);
				} else {
					AppUtils.showMsg(context, CommonData.IndexMiddle_msg);
				}
			}
		});
		layout3.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (SystemCache.userIsLogin) {
					Intent in = new Intent();
					in.setClass(context, ChallengeHistoryActivity.class);
					context.startActivity(in);
				} else {
					AppUtils.showMsg(context, CommonData.IndexMiddle_msg);
				}
			}
		});
		layout4.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(context, PlayerActivity.class);
				context.startActivity(in);
			}
		});
		layout5.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (SystemCache.userIsLogin) {
					Intent in = new Intent();
					in.setClass(context, FriendMyFreshNewsActivity.class);
					context.startActivity(in);
				} else {
					AppUtils.showMsg(context, CommonData.IndexMiddle_msg);
				}
			}
		});
		layout6.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(context, ClubActivity.class);
				context.startActivity(in);
			}
		});
	}
}
