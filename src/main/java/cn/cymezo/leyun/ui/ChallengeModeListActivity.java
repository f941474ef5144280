/*
 * Loads the rules off the main thread and hands the outcome to the UI through handler. onCreate
 * builds the screen, starts the spinner and starts a worker running run(). run asks
 * ChallengeService to fetch the rules and reads them from CacheHoder.challengeRuleListEntity. It
 * then posts 12 with a ready adapter, or 5 with a message. Tapping a row passes the rule's drid
 * and description to ChallengeSetupActivity.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.ChallengeRuleListAdapter;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.ChallengeRuleEntity;
import cn.cymezo.leyun.entity.ChallengeRuleListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.service.ChallengeService;
import cn.cymezo.leyun.utils.AppUtils;

/**
 * 挑战模式列表: the app's challenge rules; a rule opens its setup.
 */
public class ChallengeModeListActivity extends LewanIndexBaseActivity implements Runnable {

	private ListView listView;

	private ChallengeRuleListAdapter adapter;

	/**
	 * 数据处理: 12 shows the rules, 111 redraws after an icon arrived, 5 shows msg.obj and closes.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12:
				stopRotate();
				listView.setAdapter(adapter);
				break;
			case 111:
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			case 5:
				stopRotate();
				AppUtils.showMsg(ChallengeModeListActivity.this, "提示：" + msg.obj);
				finish();
				break;
			default:
				break;
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_challenge_rule_list);
		commonBase.setFooterDefaultImage(1);
		startRotate();
		commonBase.setListTitleValue("挑战");
		listView = (ListView) findViewById(R.id.lewan_challenge_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only after message 12 has set the adapter, so adapter is not null
				// here.
				ChallengeRuleEntity rule = adapter.getItem(position);
				Bundle b = new Bundle();
				b.putString("challengeID", rule.getDrid());
				b.putString("description", rule.getDescription());
				Intent in = new Intent(ChallengeModeListActivity.this, ChallengeSetupActivity.class);
				in.putExtras(b);
				startActivity(in);
			}
		});
		new Thread(this).start();
	}

	public void run() {
		Message msg = new Message();
		try {
			ChallengeService.getInstance().getChallengeRuleList(this);
			// The service call leaves its result in the cache field. A null, missing or empty list
			// all end the screen with 暂无挑战.
			ChallengeRuleListEntity rules = CacheHoder.challengeRuleListEntity;
			if (rules == null || rules.getChallengeRuleVector() == null || rules.getChallengeRuleVector().isEmpty()) {
				msg.what = 5;
				msg.obj = "暂无挑战";
			} else {
				// Built on the worker thread, but attached to the list only in case 12 on the main
				// thread.
				adapter = new ChallengeRuleListAdapter(this, rules);
				msg.what = 12;
			}
		} catch (HttpTimeOutException e) {
			msg.what = 5;
			msg.obj = getResources().getString(R.string.lewan_network_exception);
		} catch (Exception e) {
			msg.what = 5;
			msg.obj = e.getMessage();
		}
		handler.sendMessage(msg);
	}
}
