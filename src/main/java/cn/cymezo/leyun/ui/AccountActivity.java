/*
 * Shows the user's Leqi money balance and two paged lists, recharge records and consume records,
 * each in its own tab with its own AccountAdapter. RequestThread fetches a list on a worker thread
 * through AccountService and stores it in entitys under the tab index. It then posts a message to
 * the handler, which merges the list into that tab's adapter on the UI thread and stops the
 * spinner. The balance comes from CacheHoder.myUserEntity and is reloaded in the background only
 * when it is missing, zero or flagged. curTab, CURRENT_PAGE and isloadingMore are shared by the
 * click listeners, the threads and the handler.
 */
package cn.cymezo.leyun.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.AccountAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.AbstractEntity;
import cn.cymezo.leyun.entity.ChargeListEntity;
import cn.cymezo.leyun.entity.ConsumeListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AccountService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

public class AccountActivity extends LewanIndexBaseActivity {
	private TextView balance;
	private TextView start_recharge;
	private TextView tab_recharge;
	private TextView tab_consume;
	private ImageView tab_bottom_parting_line1;
	private ImageView tab_bottom_parting_line2;
	private ListView listView_recharge;
	private ListView listView_consume;
	
	/**
	 * Rebuilt each time gotoUserConfirm runs.
	 */
	private Dialog gotoUserConfirm_Dialog;
	
	public LinearLayout footerView;
	/**
	 * Selected tab: 0 is the recharge list and 1 is the consume list. It also indexes
	 * CURRENT_PAGE, entitys and adapters.
	 */
	public int curTab=0;
	public int PAGESIZE=50;
	/**
	 * Pages loaded per tab. The handler increments a tab's count only when a fetched page has
	 * rows, and a type 1 RequestThread resets it to 0 first, so after a reset and one non-empty
	 * page it reads 1.
	 */
	public int[] CURRENT_PAGE=new int[2];
	/**
	 * Keeps loadMore from starting a second request. Handler cases 2, 3 and 110 clear it.
	 */
	private boolean isloadingMore=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSpecialContentView(R.layout.lewan_recharge_list);
		commonBase.setListTitleValue("充值记录");
		commonBase.setFooterDefaultImage(2);
		// findView must run first, because the footers and listeners below use the views and
		// adapters it creates.
		findView();
		footerView=new LinearLayout(this);
		footerView.addView(AppUtils.endView(this), new LinearLayout.LayoutParams(ListView.LayoutParams.FILL_PARENT,ListView.LayoutParams.FILL_PARENT));
		// Each list gets its own footer view, added as not selectable: a view has only one parent.
		listView_recharge.addFooterView(footerView,null,false);
		LinearLayout consumeFooterView=new LinearLayout(this);
		consumeFooterView.addView(AppUtils.endView(this), new LinearLayout.LayoutParams(ListView.LayoutParams.FILL_PARENT,ListView.LayoutParams.FILL_PARENT));
		listView_consume.addFooterView(consumeFooterView,null,false);
		setListener();
		startRotate();
		// First fetch is for tab 0, because curTab starts at 0. The spinner is stopped by handler
		// case 2 or 110.
		new RequestThread().start();
		getSmsChargeEntity();
		getLeqiMoney(0);
	}
	/**
	 * Fetches SMS charge info once per process, only while the cache holder field is still null.
	 * Failures are printed and ignored, with no message to the UI.
	 */
	private void getSmsChargeEntity(){
		if(CacheHoder.SMSChargeInfo==null){
			new Thread(new Runnable(){
				public void run() {
					try {
						AccountService.getInstance().initSMSChargeInfo(AccountActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}).start();
		}
	}
	/**
	 * With type 0 the cached balance is shown unless it is null, empty or "0", or
	 * SystemCache.needReloadLeqimoney is set. In those cases it is fetched on a worker thread
	 * instead. For example, a cached "12" is shown directly, while a cached "0" triggers a reload.
	 */
	private void getLeqiMoney(int type){
		boolean needLoad=false;
		if(type==0){	//初始化从缓存中取
			if(CacheHoder.myUserEntity.getLeqimoney()==null||"".equals(CacheHoder.myUserEntity.getLeqimoney())||"0".equals(CacheHoder.myUserEntity.getLeqimoney())||SystemCache.needReloadLeqimoney){
				needLoad=true;
			}else{
				balance.setText(CacheHoder.myUserEntity.getLeqimoney()+" ");
			}
		}	
		if(needLoad){
			new Thread(new Runnable(){
				public void run() {
					try {
						// The flag is cleared before the request, so a failed request does not
						// trigger another reload on the next visit.
						SystemCache.needReloadLeqimoney=false;
						AccountService.getInstance().getLeqiMoney(AccountActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent after the try block, so it also goes out on failure, and case 1 then
					// shows whatever the cache holds.
					Message msg=new Message();
					msg.what=1;
					handler.sendMessage(msg);
				}
				
			}).start();
		}
	}
	/**
	 * Appends the next page for the current tab. The handler's case 2 adds the result after the
	 * existing rows.
	 */
	public void loadMore(){
		if(!isloadingMore){
			isloadingMore=true;
			startRotate();
			new RequestThread().start();
		}
	}

	/**
	 * Latest fetched page per tab. RequestThread writes it on a worker thread and the handler
	 * reads it on the UI thread, so the synchronized Hashtable is used. It starts out holding the
	 * same empty lists the adapters display.
	 */
	private Hashtable<Integer,AbstractEntity> entitys;
	private Hashtable<Integer,AccountAdapter> adapters;
	/**
	 * Created on the activity's thread, so every case here runs on the UI thread and may touch
	 * views. The codes are: 1 for the balance, 2 to append a page, 3 to replace with a first page,
	 * 100 and 110 for toast text.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://乐钱全额刷新
				if(CacheHoder.myUserEntity.getLeqimoney()!=null&&!"".equals(CacheHoder.myUserEntity.getLeqimoney())){
					balance.setText(CacheHoder.myUserEntity.getLeqimoney()+" ");
				}
				break;
			// arg1 is the tab the request was made for, not necessarily the visible tab.
			case 2://加载数据
				switch(msg.arg1){
				case 0:
					ChargeListEntity cle=(ChargeListEntity)entitys.get(msg.arg1);
					// A null or empty page adds nothing and leaves the page count as it was, but
					// the spinner and loading flag are still cleared below.
					if(cle!=null&&cle.getChargeEntityList().size()>0){
						adapters.get(msg.arg1).chargeList.getChargeEntityList().addAll(cle.getChargeEntityList());
						CURRENT_PAGE[msg.arg1]++;
						adapters.get(msg.arg1).notifyDataSetChanged();
					}
					break;
				case 1:
					ConsumeListEntity clen=(ConsumeListEntity)entitys.get(msg.arg1);
					if(clen!=null&&clen.getConsumeEntityList().size()>0){
						adapters.get(msg.arg1).consumeList.getConsumeEntityList().addAll(clen.getConsumeEntityList());
						CURRENT_PAGE[msg.arg1]++;
						adapters.get(msg.arg1).notifyDataSetChanged();
					}
					break;
				}
				stopRotate();
				if(isloadingMore){
					isloadingMore=false;
				}
				break;
			// Replaces the tab's rows only when the new page has rows, otherwise the old rows stay
			// on screen.
			case 3://加载第一页
				switch(msg.arg1){
				case 0:
					ChargeListEntity cle=(ChargeListEntity)entitys.get(msg.arg1);
					if(cle!=null&&cle.getChargeEntityList().size()>0){
						while(adapters.get(msg.arg1).chargeList!=null&&adapters.get(msg.arg1).chargeList.getChargeEntityList().size()>0)adapters.get(msg.arg1).chargeList.getChargeEntityList().remove(0);
						adapters.get(msg.arg1).chargeList.getChargeEntityList().addAll(cle.getChargeEntityList());
						CURRENT_PAGE[msg.arg1]++;
						adapters.get(msg.arg1).notifyDataSetChanged();
					}
					break;
				case 1:
					ConsumeListEntity clen=(ConsumeListEntity)entitys.get(msg.arg1);
					if(clen!=null&&clen.getConsumeEntityList().size()>0){
						while(adapters.get(msg.arg1).consumeList!=null&&adapters.get(msg.arg1).consumeList.getConsumeEntityList().size()>0)adapters.get(msg.arg1).consumeList.getConsumeEntityList().remove(0);
						adapters.get(msg.arg1).consumeList.getConsumeEntityList().addAll(clen.getConsumeEntityList());
						CURRENT_PAGE[msg.arg1]++;
						adapters.get(msg.arg1).notifyDataSetChanged();
					}
					break;
				}
				stopRotate();
				if(isloadingMore){
					isloadingMore=false;
				}
				break;
			// Shows text only and leaves the spinner and loading flag as they are.
			case 100:
				Toast.makeText(AccountActivity.this,(String)msg.obj,Toast.LENGTH_SHORT).show();
				break;
			// Error from RequestThread: shows its text and ends any loading state, so loadMore can
			// start again.
			case 110:
				Toast.makeText(AccountActivity.this,(String)msg.obj,Toast.LENGTH_SHORT).show();
				stopRotate();
				isloadingMore=false;
				break;
			}
		}
	};
	
	/**
	 * Styles the selected tab and shows its list, then loads it if it is still empty. curTab must
	 * be set before the call, and values other than 0 and 1 change no views.
	 */
	private  void changeTab(){
		switch(curTab){
		case 0:
			tab_consume.setBackgroundResource(0);
			tab_recharge.setBackgroundResource(R.drawable.lewan_common_tab_focus);
			tab_consume.setTextColor(getResources().getColor(R.color.tab_default));
			tab_recharge.setTextColor(getResources().getColor(R.color.tab_white));
			tab_bottom_parting_line1.setVisibility(View.INVISIBLE);
			tab_bottom_parting_line2.setVisibility(View.VISIBLE);
			listView_recharge.setVisibility(View.VISIBLE);
			listView_consume.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tab_consume.setBackgroundResource(R.drawable.lewan_common_tab_focus);
			tab_recharge.setBackgroundResource(0);
			tab_consume.setTextColor(getResources().getColor(R.color.tab_white));
			tab_recharge.setTextColor(getResources().getColor(R.color.tab_default));
			tab_bottom_parting_line1.setVisibility(View.VISIBLE);
			tab_bottom_parting_line2.setVisibility(View.INVISIBLE);
			listView_recharge.setVisibility(View.INVISIBLE);
			listView_consume.setVisibility(View.VISIBLE);
			break;
		}
		loadData();
	}
	/**
	 * Fetches only when the tab's adapter has no rows, so switching back to a tab that is already
	 * filled shows its old rows without a request.
	 */
	private void loadData(){
		switch(curTab){
		case 0:
			ChargeListEntity cle=adapters.get(curTab).chargeList;
			if(cle==null||cle.getChargeEntityList().size()<=0){
				startRotate();
				new RequestThread().start();
			}
			break;
		case 1:
			ConsumeListEntity clen=adapters.get(curTab).consumeList;
			if(clen==null||clen.getConsumeEntityList().size()<=0){
				startRotate();
				new RequestThread().start();
			}
			break;
		}
	}
	
	private void findView(){
		balance=(TextView)findViewById(R.id.lewan_recharge_balance);
		start_recharge=(TextView)findViewById(R.id.lewan_recharge_startbtn);
		tab_recharge=(TextView)findViewById(R.id.lewan_recharge_tab_recharge);
		tab_consume=(TextView)findViewById(R.id.lewan_recharge_tab_consume);
		tab_bottom_parting_line1=(ImageView)findViewById(R.id.lewan_tab_bottom_line1);
		tab_bottom_parting_line2=(ImageView)findViewById(R.id.lewan_tab_bottom_line2);
		listView_recharge=(ListView)findViewById(R.id.lewan_recharge_list_recharge);
		listView_consume=(ListView)findViewById(R.id.lewan_recharge_list_consume);
		// The lists start empty, not null, so the size checks and addAll calls in the handler work
		// before any fetch.
		ChargeListEntity recharge=new ChargeListEntity();
		recharge.setChargeEntityList(new ArrayList<>());
		ConsumeListEntity consume=new ConsumeListEntity();
		consume.setConsumeEntityList(new ArrayList<>());
		entitys=new Hashtable<Integer,AbstractEntity>();
		entitys.put(0, recharge);
		entitys.put(1, consume);
		adapters=new Hashtable<Integer,AccountAdapter>();
		// The third argument matches the tab index and the adapter field the handler uses:
		// chargeList for 0 and consumeList for 1.
		adapters.put(0, new AccountAdapter(AccountActivity.this,recharge,0));
		adapters.put(1, new AccountAdapter(AccountActivity.this,consume,1));
		listView_recharge.setAdapter(adapters.get(0));
		listView_consume.setAdapter(adapters.get(1));
	}
	
	private void setListener(){
		start_recharge.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// A user status of "1" must finish the profile first, so the dialog opens instead
				// of the recharge page.
				if("1".equals(CacheHoder.myUserEntity.getStatus())){
					gotoUserConfirm();
				}else{
					Intent intent=new Intent();
					intent.setClass(AccountActivity.this,RechargeWebViewActivity.class);
					startActivity(intent);
				}
				
			}
		});
		tab_recharge.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				curTab=0;
				changeTab();
			}
		});
		tab_consume.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				curTab=1;
				changeTab();
			}
		});
	}
	/**
	 * Builds and shows a new dialog on each call. Its only button opens
	 * FriendConfirmPasswordActivity.
	 */
	public void gotoUserConfirm() {
		gotoUserConfirm_Dialog=new AlertDialog.Builder(this).setTitle("温馨提示:").setMessage("尊敬的乐玩社区用户，为了保障您的账户安全，请您去完善您的个人资料，再进行充值消费，给您带来的不便，希望您能够谅解！").setPositiveButton("完善资料", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent().setClass(AccountActivity.this,FriendConfirmPasswordActivity.class));
			}
		}).create();
		gotoUserConfirm_Dialog.show();
	}
	/**
	 * type 0, the default, appends the result through case 2. type 1 resets the tab's page count
	 * and replaces the rows through case 3.
	 */
	class RequestThread extends Thread {
		int type=0;
		int tab=curTab;
		public RequestThread(){type=0;}
		public RequestThread(int type){
			this.type=type;
		}
		/**
		 * Each caught exception posts code 110 with a message and returns, so no success message
		 * follows. Unchecked exceptions are not caught and end the thread without any message.
		 */
		public void run() {
			try {
				// The tab is taken when the thread is created, so the result is stored under the
				// tab that started the request.
				if(type==1)CURRENT_PAGE[tab]=0;
				// The service is chosen by tab: the charge list for 0 and the consume list for 1.
				entitys.put(tab, tab==0?AccountService.getInstance().getChargeList(AccountActivity.this):AccountService.getInstance().getConsumeList(AccountActivity.this));
			}
			catch (HttpTimeOutException e) {
				Message msg=new Message();
				msg.what=110;
				msg.obj="服务器连接超时";
				handler.sendMessage(msg);
				return;
			}catch (XmlPullParserException e) {
				Message msg=new Message();
				msg.what=110;
				msg.obj="数据解析出现错误";
				handler.sendMessage(msg);
				return;
			}catch (IOException e) {
				e.printStackTrace();
				Message msg=new Message();
				msg.what=110;
				msg.obj="网络连接出现错误";
				handler.sendMessage(msg);
				return;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				Message msg=new Message();
				msg.what=110;
				msg.obj="数据解析出现错误";
				handler.sendMessage(msg);
				return;
			} catch (InstantiationException e) {
				e.printStackTrace();
				Message msg=new Message();
				msg.what=110;
				msg.obj="数据解析出现错误";
				handler.sendMessage(msg);
				return;
			} catch (LeyunException e) {
				Message msg=new Message();
				msg.what=110;
				msg.obj=e.getMessage();
				handler.sendMessage(msg);
				return;
			}catch (LeyunHttpAPIException e) {
				Message msg=new Message();
				msg.what=110;
				msg.obj=e.getMessage();
				handler.sendMessage(msg);
				return;
			}
			// arg1 carries the captured tab, so the handler updates the adapter that the request
			// was for.
			Message msg=new Message();
			if(type==1)msg.what=3;else msg.what=2;
			msg.arg1=tab;
			handler.sendMessage(msg);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(AndroidCache.EXIT){
			finish();
		}
	}
}
