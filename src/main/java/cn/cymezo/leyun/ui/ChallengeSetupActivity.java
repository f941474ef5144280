/*
 * Builds the screen where a user picks friends, sets a wager and starts a challenge. onCreate
 * wires the views, reads the challenge id and description from the intent, and starts a
 * RequestThread for the first page of tab 1. RequestThread calls ChallengeService off the UI
 * thread, stores the result in an activity field and posts a numbered message; the handler then
 * binds that field to the adapter, appends later pages, or shows an error. Starting a challenge
 * checks the wager, selection and credit, writes the data to CacheHoder.challengeData and asks
 * AndroidCache.challengeExecutor to begin; onResume then closes the screen.
 */
package cn.cymezo.leyun.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.ChallengeSetupListAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.ChallengeRuleEntity;
import cn.cymezo.leyun.entity.UserChallengeBackupInfoEntity;
import cn.cymezo.leyun.entity.UserChallengeBackupInfoListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.ChallengeService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

// 挑战设置
public class ChallengeSetupActivity extends LewanIndexBaseActivity {

	/**
	 * Page size passed to every list request, so each page asks for up to 15 entries.
	 */
	private static int NUM = 15;
	private ListView listView1, listView2, listView3;
	private TextView tab1, tab2, tab3, startChal;
	private EditText wager, chalExplain;
	private ChallengeSetupListAdapter myFriendsAdapter, myNeighborAdapter,
			myMatchedAdapter, mySinaFriendsAdapter;
	/**
	 * Set on the UI thread by loadMore and cleared by handler messages 101 and 112, so at most one
	 * load-more request runs at a time.
	 */
	private boolean isloadingMore = false;
	private UserChallengeBackupInfoListEntity myFriends, myFriendsMore,
			mySina, mySinaMore;
	private UserChallengeBackupInfoEntity curFriend;
	private ChallengeRuleEntity curRuleEntity;
	/**
	 * Inclusive wager bounds from getParameter; both stay at the int default 0 when no challenge
	 * id is given, which allows only a wager of 0.
	 */
	private int minwager, maxwager; 
	private TextView addWager, reduceWager;
	private ImageView tab_bottom_parting_line1, tab_bottom_parting_line2;
	public LinearLayout footerView1, footerView2, footerView3;
	public String challengeId, description;
	/**
	 * Last page loaded per tab, keyed by currentBut (1 or 2); a load-more request asks for the
	 * stored page plus one.
	 */
	public Hashtable<Integer, Integer> pages;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// findView must run before setListenner and getParameter, which use the views; addAdapter
		// creates the list entities that the tab listeners read.
		this.setSpecialContentView(R.layout.lewan_challenge_setup);
		commonBase.setListTitleValue("挑战设置");
		commonBase.setFooterDefaultImage(1);

		this.findView();
		this.setListenner();		
		this.getParameter();
		
		this.addAdapter();

		// 此处由一个view构成，要改换成线性布局来显示，footerView因为是一个view，就是使用布局器中得到的那个view
		footerView1 = new LinearLayout(this);
		footerView1.addView(AppUtils.endView(this),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
		// Passing false makes the footer unselectable, so taps on it never reach onitemClick; with
		// no header, item positions match adapter positions.
		listView1.addFooterView(footerView1, null, false);

		footerView2 = new LinearLayout(this);
		footerView2.addView(AppUtils.endView(this),						
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
		listView2.addFooterView(footerView2, null, false);
		
		footerView3 = new LinearLayout(this);
		footerView3.addView(AppUtils.endView(this),						
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT));
		listView3.addFooterView(footerView3, null, false);

		startRotate();
		new RequestThread(1).start();

		selected1 = new Hashtable<Integer, UserChallengeBackupInfoEntity>();
		selected2 = new Hashtable<Integer, UserChallengeBackupInfoEntity>();
		selected3 = new Hashtable<Integer, UserChallengeBackupInfoEntity>();
	}

	public AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tab 1 reads friends from myFriendsAdapter and tab 2 from mySinaFriendsAdapter, then
			// opens the detail screen for the tapped person.
			switch (curTab) {
			case 1:
				curFriend = myFriendsAdapter.getItem(position);
				break;
			case 2:
				curFriend = mySinaFriendsAdapter.getItem(position);
				break;
			case 3:
				break;
			}

			Intent in = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("friendID", curFriend.getFuid());
			bundle.putString("image_url", curFriend.getImage_url());
			bundle.putString("name", curFriend.getName());
			
			in.setClass(getBaseContext(),
					Friend_showDetailFriendInfo_Activity.class);
			in.putExtras(bundle);
			startActivity(in);
		}
	};

	// 对线程的监听
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AppUtils.showMsg(ChallengeSetupActivity.this, msg.obj + "");
				break;
			case 1:			// 客户端启动挑战
				if (AndroidCache.challengeExecutor != null){					
					// EXIT is set so that onResume finishes this screen when the user comes back
					// from the challenge.
					AndroidCache.challengeExecutor.beginChallenge(
							ChallengeSetupActivity.this, challengeId);
					AndroidCache.EXIT = true;
				}else{
					AppUtils.showMsg(ChallengeSetupActivity.this, "该游戏尚未设置可执行的挑战！");
				}
				break;
			// Load-more result; msg.obj is the request type as text, "4" for tab 1 and "5" for tab
			// 2.
			case 101:
				switch (Integer.parseInt((String)msg.obj)) {
					case 4:
						if (myFriendsMore != null
								&& myFriendsMore.getUserChallengeBackupInfoList()
										.size() > 0) {
							// A non-empty next page is appended to the list the adapter already
							// shows, and only then is the page count advanced. Example: after page
							// 1, the next request asks for page 2 and on success pages becomes 2;
							// an empty reply leaves it at 1, so the next tap asks for page 2
							// again.
							myFriendsAdapter.crle.getUserChallengeBackupInfoList()
									.addAll(myFriendsMore.getUserChallengeBackupInfoList());
							myFriendsAdapter.notifyDataSetChanged();
							int tempPage = pages.get(currentBut);
							pages.put(currentBut, tempPage + 1);
						}
						isloadingMore = false;
						stopRotate();
						// Cleared so a later load-more result cannot add the same page twice.
						myFriendsMore = null;
						break;
					case 5:
						if (mySinaMore != null
								&& mySinaMore.getUserChallengeBackupInfoList()
										.size() > 0) {
							mySinaFriendsAdapter.crle.getUserChallengeBackupInfoList()
									.addAll(mySinaMore.getUserChallengeBackupInfoList());
							mySinaFriendsAdapter.notifyDataSetChanged();
							int tempPage = pages.get(currentBut);
							pages.put(currentBut, tempPage + 1);
						}
						isloadingMore = false;
						stopRotate();
						mySinaMore = null;
						break;
				}
				break;
			case 102:
				myNeighborAdapter.notifyDataSetChanged();
				break;
			case 103:
				myMatchedAdapter.notifyDataSetChanged();
				break;
			// Request error: shows the text and releases the load-more guard so the user can
			// retry.
			case 112:
				AppUtils.showMsg(ChallengeSetupActivity.this, msg.obj + "");
				isloadingMore = false;
				stopRotate();
				break;
			// First-page result; the adapter's entity is swapped only when the reply has entries,
			// otherwise the empty entity from addAdapter stays bound.
			case 111:
				switch (Integer.parseInt((String)msg.obj)) {
					case 1:
						if (myFriends != null
								&& myFriends.getUserChallengeBackupInfoList().size() > 0) {
							myFriendsAdapter.crle = myFriends;
						}
						myFriendsAdapter.notifyDataSetChanged();
						break;
					case 2:
						if (mySina != null
								&& mySina.getUserChallengeBackupInfoList().size() > 0) {
							mySinaFriendsAdapter.crle = mySina;
						}
						mySinaFriendsAdapter.notifyDataSetChanged();
						break;						
					case 3:
						myMatchedAdapter.notifyDataSetChanged();
						break;
					}
				stopRotate();
				break;
			}
		}
	};

	public View.OnClickListener loadMoreListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Maps tab 1 to request type 4 and tab 2 to request type 5.
			loadMore(curTab + 3);
		}
	};

	public void loadMore(int type) {
		if (!isloadingMore) {
			startRotate();
			isloadingMore = true;
			new RequestThread(type).start();
		}
	}

	public void addAdapter() {
		// Empty entities are bound at once so the lists and tab listeners have an object to read
		// before any reply arrives.
		myFriends = new UserChallengeBackupInfoListEntity();
		
		myFriendsAdapter = new ChallengeSetupListAdapter(this,myFriends,1);
		listView1.setAdapter(myFriendsAdapter);

		mySina = new UserChallengeBackupInfoListEntity();
		mySinaFriendsAdapter = new ChallengeSetupListAdapter(this,
				mySina, 2);
		
		listView2.setAdapter(mySinaFriendsAdapter);

		pages = new Hashtable<Integer, Integer>();
		// Both tabs start at page 1 because the first requests ask for page 1.
		pages.put(1, 1);
		pages.put(2, 1);
	}
	
	private void getParameter() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			challengeId = extras.getString("challengeID");
			description = extras.getString("description");
			chalExplain.setText(description == null ? "" : description);
		}
		
		// A rule without both bet limits falls back to 0..100; Integer.valueOf throws
		// NumberFormatException if a limit is not a number.
		if(challengeId!= null && !challengeId.equals("")){			
			curRuleEntity = CacheHoder.challengeRuleListEntity.getChallengeRuleEntity(challengeId);
			if(curRuleEntity != null && curRuleEntity.getMinbet()!=null && curRuleEntity.getMaxbet()!=null){
				minwager = Integer.valueOf(curRuleEntity.getMinbet());
				maxwager = Integer.valueOf(curRuleEntity.getMaxbet());
			}else{
				minwager = 0;
				maxwager = 100;
			}
		}
		
		// The wager field starts at the minimum bet.
		wager.setText(minwager+"");
	}

	private void findView() {
		listView1 = (ListView) findViewById(R.id.lewan_challenge_setup_list1);
		listView2 = (ListView) findViewById(R.id.lewan_challenge_setup_list2);
		listView3 = (ListView) findViewById(R.id.lewan_challenge_setup_list3);

		tab1 = (TextView) findViewById(R.id.lewan_challenge_setup_tab1);
		tab2 = (TextView) findViewById(R.id.lewan_challenge_setup_tab2);
		tab3 = (TextView) findViewById(R.id.lewan_challenge_setup_tab3);

		startChal = (Button) findViewById(R.id.lewan_challenge_setup_startChal);
		wager = (EditText) findViewById(R.id.lewan_challenge_setup_wager);
		chalExplain = (EditText) findViewById(R.id.lewan_challenge_setup_chalExplain);
		addWager = (TextView) findViewById(R.id.lewan_challenge_setup_addWager);
		reduceWager = (TextView) findViewById(R.id.lewan_challenge_setup_reduceWager);
		tab_bottom_parting_line1 = (ImageView) findViewById(R.id.lewan_tab_bottom_line1);
		tab_bottom_parting_line2 = (ImageView) findViewById(R.id.lewan_tab_bottom_line2);
	}

	private void setListenner() {
		listView1.setOnItemClickListener(onitemClick);
		listView2.setOnItemClickListener(onitemClick);

		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				curTab = 1;
				changeTabBG();

				// A tab requests its first page only while its list is null or empty, so a tab
				// whose first reply was empty asks again on every tap.
				if (myFriends.getUserChallengeBackupInfoList() == null
						|| myFriends.getUserChallengeBackupInfoList().size() <= 0) {
					startRotate();
					new RequestThread(1).start();
				}
			}
		});
		tab2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				curTab = 2;
				changeTabBG();
				if (mySina.getUserChallengeBackupInfoList() == null
						|| mySina.getUserChallengeBackupInfoList().size() <= 0) {
					startRotate();
					new RequestThread(2).start();
				}
			}
		});

		startChal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A user who is not logged in gets no response.
				if (!SystemCache.userIsLogin)
					return;
				if (AndroidCache.challengeExecutor == null) {
					AppUtils.showMsg(ChallengeSetupActivity.this, "该游戏尚未设置可执行的挑战！");
				} else {
					// Counts selected friends whose score is null; challUser collects every
					// selected friend from selected1, the only selection table read here.
					int isAllNull = 0;
					if (selected1 != null && selected1.size() > 0) {
						for (UserChallengeBackupInfoEntity usbie : selected1.values()) {
							challUser.add(usbie);
							if (usbie.getScore() == null)
								isAllNull++;
						}
					} else {
						AppUtils.showMsg(ChallengeSetupActivity.this,
								"请选择一个或多个好友作为挑战对象");
						return;
					}
					// 检查选中好友的信息
					String res = checkInfo();
					// On any failure challUser is replaced with an empty list so the next tap does
					// not add the same friends twice.
					Message msg = new Message();
					if (res != null) {
						msg.what = 0;
						msg.obj = res;
						handler.sendMessage(msg);
						challUser = new Vector<UserChallengeBackupInfoEntity>();
						return;
					}
					// Example: 3 friends chosen, 1 with no score gives 1 of 3, so a notice is
					// shown and the challenge still starts; 3 of 3 stops it.
					if (isAllNull != 0) {
						if (isAllNull == challUser.size()) {
							msg.what = 0;
							msg.obj = "对方还没有可挑战的记录，再添加其他玩家吧";
							handler.sendMessage(msg);
							challUser = new Vector<UserChallengeBackupInfoEntity>();
							return;
						} else{
							msg.what = 0;
							msg.obj = "部分玩家没有可挑战记录，已发送邀请。";
							handler.sendMessage(msg);
						}
					}
					
					// A Message already sent cannot be sent again, so a new one carries code 1.
					msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}
		});

		addWager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeWager(1);
			}
		});
		reduceWager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				changeWager(0);
			}
		});
	}

	/**
	 * Returns null when the challenge may start, else the text to show. checkWager runs first
	 * because it sets curWager, which the credit checks use; getSelectedUserInfo writes
	 * CacheHoder.challengeData before the credit checks, so that data is written even when credit
	 * is rejected.
	 */
	private String checkInfo() {
		String info = null;
		
		if (!checkWager()) {
			info = "请输入大于" + minwager + "小于" + maxwager + "整数";
		} else if (!getSelectedUserInfo()) {
			info = "请选择一个或多个好友作为挑战对象";
		} else {
			// Credit checks are skipped when the user's credit is null. Example: credit 50, wager
			// 10 and 6 friends gives 60 > 50, so the "too many friends" text is returned.
			if (CacheHoder.myUserEntity.getCredit() != null) {
				if (Integer.parseInt(CacheHoder.myUserEntity.getCredit()) == 0
						|| Integer.parseInt(CacheHoder.myUserEntity.getCredit()) < curWager) {
					return "您的乐豆数不够，不能发起挑战！";
				}

				int curUserCredit = Integer.parseInt(CacheHoder.myUserEntity
						.getCredit());
				if (curUserCredit < curWager * challUser.size()) {
					return "您的乐豆数不能挑战" + challUser.size() + "位好友！太多了！";
				}
			}
		}

		return info;
	}

	/**
	 * Last wager value read from the text field by checkWager or changeWager.
	 */
	private int curWager = 0;

	/**
	 * Stores the selected friends, the wager and the challenge id in CacheHoder.challengeData
	 * under "user_score", "credit" and "drid"; returns false and writes nothing when no friend is
	 * selected.
	 */
	private boolean getSelectedUserInfo() {
		boolean fResult = false;

		if (challUser != null && challUser.size() > 0) {
			CacheHoder.challengeData.put("user_score", challUser);
			CacheHoder.challengeData.put("credit", (Integer.parseInt(wager
					.getText().toString().trim())) + "");
			CacheHoder.challengeData.put("drid", challengeId);
 
			fResult = true;
		}

		return fResult;
	}

	/**
	 * Accepts only a whole number inside minwager..maxwager, both ends included, and stores it in
	 * curWager. Empty text returns false; non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private boolean checkWager() {
		boolean fResult = false;
		String wager_str = wager.getText().toString().trim();

		if (wager_str != null && !wager_str.equals("")
				&& wager_str.length() > 0) {
			int wagers = Integer.parseInt(wager_str);
			if (wagers >= minwager && wagers <= maxwager) {
				curWager = wagers;
				fResult = true;
			}
		}

		return fResult;
	}

	/**
	 * type 0 lowers and type 1 raises the wager by one. Empty text counts as 0. Example with
	 * bounds 0..100: "0" minus one gives -1, so a toast is shown and the text is left as it is.
	 */
	private void changeWager(int type) {
		String wager_str = wager.getText().toString().trim();
		if (wager_str != null && !wager_str.equals("")
				&& wager_str.length() > 0) {
			curWager = Integer.parseInt(wager_str);
		} else {
			curWager = 0;
		}

		switch (type) {
		case 0:
			if (curWager - 1 < minwager) {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(ChallengeSetupActivity.this,
						"不能小于" + minwager, 0).show();
			} else {
				wager.setText((curWager - 1) + "");
			}

			break;
		case 1:
			if (curWager + 1 > maxwager) {
				Toast.makeText(ChallengeSetupActivity.this, "不能大于" + maxwager, Toast.LENGTH_SHORT).show();;
			} else {
				wager.setText((curWager + 1) + "");
			}
			break;
		}
	}

	/**
	 * Selected tab: 1 for the first list, 2 for the second; also decides which adapter onitemClick
	 * reads from.
	 */
	public int curTab = 1;
	public Hashtable<Integer, UserChallengeBackupInfoEntity> selected1,selected2, selected3;
	public List<UserChallengeBackupInfoEntity> challUser = new ArrayList<UserChallengeBackupInfoEntity>();

	/**
	 * Key into pages for the visible tab, set by changeTabBG to 1 or 2.
	 */
	private int currentBut = 1;
	public int myFriends_page = 1, myNeighbor_page = 1, myMatched_page = 1;

	/**
	 * Highlights the chosen tab and shows only its list. The parting line next to the focused tab
	 * is hidden and the other one is shown.
	 */
	private void changeTabBG() {
		switch (curTab) {
		case 1:
			tab1.setBackgroundResource(R.drawable.lewan_common_tab_focus);
			tab2.setBackgroundResource(0);
			tab1.setTextColor(getResources().getColor(R.color.tab_white));
			tab2.setTextColor(getResources().getColor(R.color.tab_default));

			tab_bottom_parting_line1.setVisibility(View.INVISIBLE);
			tab_bottom_parting_line2.setVisibility(View.VISIBLE);

			currentBut = 1;
			listView1.setVisibility(View.VISIBLE);
			listView2.setVisibility(View.INVISIBLE);
			
			break;
		case 2:
			tab1.setBackgroundResource(0);
			tab2.setBackgroundResource(R.drawable.lewan_common_tab_focus);
			tab1.setTextColor(getResources().getColor(R.color.tab_default));
			tab2.setTextColor(getResources().getColor(R.color.tab_white));

			tab_bottom_parting_line1.setVisibility(View.VISIBLE);
			tab_bottom_parting_line2.setVisibility(View.INVISIBLE);

			currentBut = 2;
			listView1.setVisibility(View.INVISIBLE);
			listView2.setVisibility(View.VISIBLE);
			
			break;
		case 3:
			tab1.setBackgroundDrawable(getResources().getDrawable(R.drawable.lewan_common_tab3_bg_unfocus));
			tab2.setBackgroundDrawable(getResources().getDrawable(R.drawable.lewan_common_tab3_bg_unfocus));
			
			tab1.setTextColor(Color.parseColor( "#909090" ) );
			tab2.setTextColor(Color.parseColor( "#909090" ) );
			tab3.setTextColor(Color.WHITE);
			
			listView1.setVisibility(View.INVISIBLE);
			listView2.setVisibility(View.INVISIBLE);
			listView3.setVisibility(View.VISIBLE);			
			break;
		}
	}

	/**
	 * type 1 or 2 loads the first page of tab 1 or tab 2; type 4 or 5 loads the next page for that
	 * tab.
	 */
	class RequestThread extends Thread {
		private int type;

		public RequestThread(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			String error = null;
			try {
				// Results are stored in activity fields, and the handler reads them after the
				// message below arrives on the UI thread.
				switch (type) {	
					case 1:
						myFriends = ChallengeService.getInstance().getUserFansChallengeBackupInfoList(
								ChallengeSetupActivity.this, challengeId, 1, NUM);
					break;
					case 2:
						mySina = ChallengeService.getInstance()
										.getUserChallengeBackupInfoList(
												ChallengeSetupActivity.this,
												challengeId, 1, NUM);
					break;				
					case 4:
						myFriendsMore = ChallengeService.getInstance()
								.getUserFansChallengeBackupInfoList(
										ChallengeSetupActivity.this,
										challengeId,
										pages.get(currentBut) + 1,
										NUM);
						break;
					case 5:
						mySinaMore = ChallengeService.getInstance()
										.getUserChallengeBackupInfoList(
												ChallengeSetupActivity.this,
												challengeId,
												pages.get(currentBut) + 1,
												NUM);
						break;
				}
			} catch (HttpTimeOutException e) {
				error = "网络连接超时";
			} catch (XmlPullParserException e) {
				error = "数据解析错误";
			} catch (IOException e) {
				error = e.getMessage();
			} catch (LeyunException e) {
				error = e.getMessage();
			} catch (LeyunHttpAPIException e) {
				error = e.getMessage();
			} catch (IllegalAccessException e) {
				error = e.getMessage();
			} catch (InstantiationException e) {
				error = e.getMessage();
			} finally {
				// Sent from finally, so a caught failure still reaches the handler and stops the
				// spinner.
				Message msg = new Message();
				if (error != null) {
					msg.what = 112;
					msg.obj = error;
					handler.sendMessage(msg);
				} else {
					switch (type) {
						case 1:
						case 2:
							if (error == null) {
								msg.what = 111;
								msg.obj = type+"";
								handler.sendMessage(msg);
							}
							break;
						case 4:
						case 5:
							msg.what = 101;
							msg.obj = type+"";
							handler.sendMessage(msg);
							break;
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set in the handler when a challenge begins, so returning to this screen closes it.
		if (AndroidCache.EXIT){
			this.finish();
		}
	}
}
