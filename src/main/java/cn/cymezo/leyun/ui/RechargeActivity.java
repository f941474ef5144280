/*
 * Lets the signed-in user top up their account from one of three tabs: a card number and password
 * charged through AccountService on a worker thread, an amount opened as a web page, or a two-step
 * SMS charge. Work that finishes off the UI thread reports back through the handler using message
 * codes 1, 2, 3, 5 and 6. These codes drive the spinner, the result dialogs, the toasts and
 * closing the screen. The SMS path sends a first message, waits for its sent broadcast, then asks
 * before sending a second one, and records the completion time in the SDKLOGININFO preferences so
 * a minimum gap in minutes is enforced. CacheHoder supplies the user entity and the SMS addresses,
 * texts and prompt strings.
 */
package cn.cymezo.leyun.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AccountService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class RechargeActivity extends LewanIndexBaseActivity {

	private EditText cid;
	private EditText password;
	private Button handphone_recharge_btn;
	private Button alipay_recharge_btn;
	private Button mobileMsg_recharge_btn;
	/**
	 * Fixed face value sent with every card charge and passed to AccountService as the string
	 * "20"; nothing on this screen changes it.
	 */
	private int recharge_money = 20;

	private TextView handphoneTabView;
	private TextView alipayTabView;
	private TextView mobileMsgTabView;

	private ImageView part_line_1;
	private ImageView part_line_2;

	private ImageView tab_bottom_parting_line1;
	private ImageView tab_bottom_parting_line2;
	private ImageView tab_bottom_parting_line3;

	private LinearLayout hangphoneRechargeLayout;
	private LinearLayout mobileMsgRechargeLayout;
	private LinearLayout alipayRechargeLayout;

	/**
	 * Holds whichever dialog was built last; the dialogs' button listeners dismiss through this
	 * field rather than through the dialog argument they receive.
	 */
	private AlertDialog ad;
	private EditText alipay_amount;


    private TextView promptMsg1;
	private TextView promptMsg2;
	private TextView promptMsg3;

	/**
	 * 默认选择支付宝
	 */
	public int currentSel = 3;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread; the worker thread and the SMS receivers post codes here instead of touching views
	 * themselves.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 ends the progress spinner that startRotate began before a card charge.
			case 1:
				stopRotate();
				break;
			// Code 2 arrives only after the second SMS reports success; confirming the dialog also
			// closes this screen.
			case 2:

				ad = new AlertDialog.Builder(RechargeActivity.this)
						.setTitle("发送成功").setMessage("请稍后查看账户余额")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ad.dismiss();
								RechargeActivity.this.finish();
                                }
						}).create();
				ad.show();

				// The timestamp is written only here, on full SMS success, so a failed or
				// cancelled attempt does not start the wait that the SMS button checks.
				SharedPreferences settings = RechargeActivity.this.getSharedPreferences("SDKLOGININFO", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				//记录最后一次短信充值完成的时间
				editor.putLong("lastSMSRechargeTime", System.currentTimeMillis());
				editor.commit();
				break;
			// Code 3 covers a failed sent result for either SMS.
			case 3:
				ad = new AlertDialog.Builder(RechargeActivity.this).setTitle("发送失败")
						.setMessage("请检查电话卡")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ad.dismiss();
								RechargeActivity.this.finish();
							}
						}).create();
				ad.show();
				break;
			// Code 5 shows the text in msg.obj and closes the screen; code 6 only shows it and is
			// used for input errors, so the user can correct the field and retry.
			case 5:
				AppUtils.showMsg(RechargeActivity.this, "提示：" + msg.obj);
				RechargeActivity.this.finish();
				break;
            case 6:
                AppUtils.showMsg(RechargeActivity.this, "提示：" + msg.obj);
                break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A user whose status is "1" is sent to FriendConfirmPasswordActivity to complete their
		// profile first.
		if("1".equals(CacheHoder.myUserEntity.getStatus())){
			AppUtils.showMsg(RechargeActivity.this,"为了保障您的账户安全\n请完善个人资料后再充值");
			this.startActivity(new Intent().setClass(RechargeActivity.this, FriendConfirmPasswordActivity.class));
			this.finish();
		}

		// findview and setListener run after the recharge layout is added because they look up and
		// wire views from R.layout.lewan_recharge.
		setCommonContentView();
		addChildView(R.layout.lewan_recharge);
		commonBase.init();
		commonBase.setListTitleValue("账户充值");
		commonBase.setFooterDefaultImage(2);

		findview();
		setListener();
	}

	private void findview() {
		cid = (EditText) this.findViewById(R.id.lewan_recharge_cid);
		password = (EditText) this.findViewById(R.id.lewan_recharge_password);
		handphone_recharge_btn = (Button) this.findViewById(R.id.lewan_hangphone_recharge_submit_button);

		handphoneTabView = (TextView) this.findViewById(R.id.lewan_rechare_tab_handphone);
		alipayTabView = (TextView) this.findViewById(R.id.lewan_rechare_tab_alipay);
		mobileMsgTabView = (TextView) this.findViewById(R.id.lewan_rechare_tab_mobile_msg);

		part_line_1 = (ImageView) this.findViewById(R.id.lewan_tab_parting_line1);
		part_line_2 = (ImageView) this.findViewById(R.id.lewan_tab_parting_line2);

		tab_bottom_parting_line1 = (ImageView) this.findViewById(R.id.lewan_tab_bottom_line1);
		tab_bottom_parting_line2 = (ImageView) this.findViewById(R.id.lewan_tab_bottom_line2);
		tab_bottom_parting_line3 = (ImageView) this.findViewById(R.id.lewan_tab_bottom_line3);

		alipayRechargeLayout = (LinearLayout) this.findViewById(R.id.lewan_alipay_recharge_layout);
		hangphoneRechargeLayout = (LinearLayout) this.findViewById(R.id.lewan_hangphone_recharge_layout);
		mobileMsgRechargeLayout = (LinearLayout) this.findViewById(R.id.lewan_mobile_recharge_layout);

		handphone_recharge_btn = (Button) this.findViewById(R.id.lewan_hangphone_recharge_submit_button);
		alipay_recharge_btn = (Button) this.findViewById(R.id.lewan_alipay_recharge_submit_button);
		mobileMsg_recharge_btn = (Button) this.findViewById(R.id.lewan_mobilemsg_recharge_submit_button);

		alipay_amount = (EditText) this.findViewById(R.id.lewan_alipay_recharge_amount);

		//短信充值的提示信息
		promptMsg1 = (TextView) this.findViewById(R.id.lewan_recharge_prompt_message1);
		promptMsg2 = (TextView) this.findViewById(R.id.lewan_recharge_prompt_message2);
		promptMsg3 = (TextView) this.findViewById(R.id.lewan_recharge_prompt_message3);
		// Without cached SMS info the three prompt views keep whatever text the layout gives them.
		if(CacheHoder.SMSChargeInfo != null){
			promptMsg1.setText(CacheHoder.SMSChargeInfo.getSmsMessage5());
			promptMsg2.setText(CacheHoder.SMSChargeInfo.getSmsMessage6());
			promptMsg3.setText(CacheHoder.SMSChargeInfo.getSmsMessage7());
		}
	}

	public void setListener() {
		handphone_recharge_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty after trimming; otherwise a code 6 toast names the
				// missing field and no request is made.
				final String cardNumber = cid.getText().toString().trim();
				if(!("".equals(cardNumber)) && cardNumber != null && cardNumber.length() > 0){
					final String cardPwd = password.getText().toString().trim();
					if(!("".equals(cardPwd)) && cardPwd != null && cardPwd.length() > 0){
						// The spinner starts before the thread so progress shows for the whole
						// network call.
						startRotate();
						new Thread(new Runnable() {
							Message msg = null;
							@Override
							public void run() {
							try {
								// charge blocks on the network, which is why it runs off the UI
								// thread; recharge_money+"" turns 20 into "20".
								AccountService.getInstance().charge(RechargeActivity.this, cardNumber, cardPwd, recharge_money+"");
								msg = new Message();
								msg.what = 5;
								msg.obj = "发送成功\n" + "充值成功后系统会发站内信，或者手动刷新充值列表查看记录";
								handler.sendMessage(msg);
							} catch (HttpTimeOutException e) {
								msg = new Message();
								msg.what = 5;
								msg.obj = e.getMessage();
								handler.sendMessage(msg);
							} catch (XmlPullParserException e) {
								msg = new Message();
								msg.what = 5;
								msg.obj = e.getMessage();
								handler.sendMessage(msg);
							} catch (IOException e) {
								msg = new Message();
								msg.what = 5;
								msg.obj = e.getMessage();
								handler.sendMessage(msg);
							} catch (LeyunHttpAPIException e) {
								msg = new Message();
								msg.what = 5;
								msg.obj = e.getMessage();
								handler.sendMessage(msg);
							}
							// Sent after every handled outcome, queued behind the code 5 message,
							// so the spinner stops once the result has been shown.
							msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
							}
						}).start();
					}else{
						Message msg = new Message();
						msg.what = 6;
						msg.obj = "请输入密码";
						handler.sendMessage(msg);
					}
				}else{
					Message msg = new Message();
					msg.what = 6;
					msg.obj = "请输入卡号";
					handler.sendMessage(msg);
				}
			}
		});

		alipay_recharge_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String alipayAmount = alipay_amount.getText().toString().trim();
				// The amount must parse as a whole number above zero; for example "50" passes,
				// while "0" shows the prompt toast.
				if(alipayAmount != null && alipayAmount.length() > 0 && Integer.parseInt(alipayAmount) > 0){
					// The user's getWhat() and getUid() values and the amount are placed in the
					// page path, and the page opens in whichever app handles ACTION_VIEW for it.
					Uri uri = Uri.parse("http://www.payportal.example/nested/account/login/cid/105/" + CacheHoder.myUserEntity.getWhat() + "/cert_id/" + CacheHoder.myUserEntity.getUid() + "/money/" + alipayAmount);
					Intent intent = new Intent(Intent.ACTION_VIEW,uri);
					RechargeActivity.this.startActivity(intent);
				}else{
					AppUtils.showMsg(RechargeActivity.this, "请输入您要充值的金额");
				}
			}
		});

		mobileMsg_recharge_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("短信充值");
				// Elapsed minutes use integer division. If getSmsMessage8() returns "5", a last
				// success 5 minutes 30 seconds ago gives 5, and 5 <= 5 blocks the send; after 6
				// full minutes, 6 > 5 allows it. With no stored time the default 0 makes the
				// elapsed time huge, so a first attempt passes.
				SharedPreferences settings = RechargeActivity.this.getSharedPreferences("SDKLOGININFO", MODE_PRIVATE);
				//最后一次短信充值完成的时间
				long lastSMSRechargeTime = settings.getLong("lastSMSRechargeTime", 0);

				//短信充值的最短间隔时间（分钟）
				if(((System.currentTimeMillis() - lastSMSRechargeTime) / (60 * 1000)) <= Long.valueOf(CacheHoder.SMSChargeInfo.getSmsMessage8())){
					AppUtils.showMsg(RechargeActivity.this, "短代充值间隔不能低于 " + CacheHoder.SMSChargeInfo.getSmsMessage8() + " 分钟");
				}else{
					// The button stays disabled while the two SMS steps run, so a second tap
					// cannot start a parallel send; it is re-enabled on the second success or on
					// cancel.
					mobileMsg_recharge_btn.setClickable(false);
					mobileMsg_recharge_btn.setText("短信发送中");
					TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String operator = telManager.getSimOperator();
					System.out.println("current time -> "+System.currentTimeMillis());
					if (operator != null) { // SIM卡运营商信息
						if (operator.equals("46000")
								|| operator.equals("46002")|| operator != null) {
							System.out.println("中国移动");
							// 处理移动卡的异步请求
							final SmsManager sms = SmsManager.getDefault();
							// The two distinct actions give the two sends separate PendingIntents
							// even though both use request code 0, because PendingIntent matching
							// compares the Intent action.
							String SENT_SMS_ACTION = "SENT_SMS_ACTION";
							String SENT_SMS_ACTION_2 = "SENT_SMS_ACTION_2";
							Intent sentIntent = new Intent(SENT_SMS_ACTION);
							PendingIntent sentPI = PendingIntent.getBroadcast(
									RechargeActivity.this, 0, sentIntent, 0);
							final Intent sentIntent_2 = new Intent(SENT_SMS_ACTION_2);
							final PendingIntent sentPI_2 = PendingIntent.getBroadcast(
									RechargeActivity.this, 0, sentIntent_2, 0);
							// Both receivers are registered before the first send so no sent
							// broadcast arrives before a listener exists; each unregisters itself
							// after its first result, so it handles exactly one send.
							RechargeActivity.this.registerReceiver(
									new BroadcastReceiver() {
										@Override
										public void onReceive(Context context,
												Intent intent) {
											// getResultCode carries the SMS send outcome; any
											// value other than RESULT_OK is reported as code 3.
											int resultCode = getResultCode();
											if (resultCode == Activity.RESULT_OK) {
												Log.d("" + resultCode,
														"1 send success");
												try {
													// 线程等待3秒
													Thread.sleep(3000);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												// The second SMS is never sent automatically: the
												// user must confirm it in this dialog.
												ad = new AlertDialog.Builder(RechargeActivity.this)
														.setTitle("发送成功")
														.setMessage("是否发送扣费确认短信？")
														.setPositiveButton("确定",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		// Sends getSmsMessage3() as the text to the address
																		// getSmsMessage4(); its result reaches the second
																		// receiver through sentPI_2.
																		sms.sendTextMessage(CacheHoder.SMSChargeInfo.getSmsMessage4(), null, CacheHoder.SMSChargeInfo.getSmsMessage3(), sentPI_2, null);
																		ad.dismiss();
																	}
																})
														.setNegativeButton(
																"取消", new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		// Cancelling ends the flow without a timestamp, so
																		// the interval check will not block a retry.
																		mobileMsg_recharge_btn.setClickable(true);
																		mobileMsg_recharge_btn.setText("确认");
																		ad.dismiss();
																	}
																})
														.create();
												ad.show();
											} else {
												Log.e("" + resultCode,
														"1 send failed");
												Message msg = new Message();
												msg.what = 3;
												handler.sendMessage(msg);
											}
											RechargeActivity.this
													.unregisterReceiver(this);
										}
									},
									new IntentFilter(SENT_SMS_ACTION));
							RechargeActivity.this.registerReceiver(
									new BroadcastReceiver() {
										@Override
										public void onReceive(Context context,
												Intent intent) {
											int resultCode = getResultCode();
											if (resultCode == Activity.RESULT_OK) {
												Log.d("" + resultCode, "2 send success");
												// Success here completes the flow; code 2 shows the
												// final dialog and records the time.
												mobileMsg_recharge_btn.setClickable(true);
												Message msg = new Message();
												msg.what = 2;
												msg.obj = "短信发送成功";
												handler.sendMessage(msg);
											} else {
												Log.e("" + resultCode, "2 send failed");
												Message msg = new Message();
												msg.what = 3;
												handler.sendMessage(msg);
											}
											RechargeActivity.this.unregisterReceiver(this);
										}
									},
									new IntentFilter(SENT_SMS_ACTION_2));
								// Starts the flow, sending getSmsMessage1() as the text to the
								// address getSmsMessage2(); the result is delivered to the first
								// receiver through sentPI.
								sms.sendTextMessage(CacheHoder.SMSChargeInfo.getSmsMessage2(), null, CacheHoder.SMSChargeInfo.getSmsMessage1(), sentPI, null);
							}
						}
					}
				}
		});

		// Tab ids passed to tabChange are 1 for the card layout, 2 for SMS and 3 for the web
		// payment.
		handphoneTabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabChange(1);
			}
		});
		mobileMsgTabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabChange(2);
			}
		});
		alipayTabView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabChange(3);
			}
		});
	}

	/**
	 * Shows one of the three layouts, gives the chosen tab the focus background and white text,
	 * and hides the separator lines next to it. For example, tabChange(3) hides part_line_2 and
	 * tab_bottom_parting_line3. Any other id changes nothing.
	 */
	public void tabChange(int tabId) {
		switch (tabId) {
		case 1:
			hangphoneRechargeLayout.setVisibility(View.VISIBLE);
			mobileMsgRechargeLayout.setVisibility(View.INVISIBLE);
			alipayRechargeLayout.setVisibility(View.INVISIBLE);
			handphoneTabView.setBackgroundResource(R.drawable.lewan_common_tab_focus);
			mobileMsgTabView.setBackgroundResource(0);
			alipayTabView.setBackgroundResource(0);
			handphoneTabView.setTextColor(getResources().getColor(R.color.tab_white));
			mobileMsgTabView.setTextColor(getResources().getColor(R.color.tab_default));
			alipayTabView.setTextColor(getResources().getColor(R.color.tab_default));
			part_line_1.setVisibility(View.INVISIBLE);
			part_line_2.setVisibility(View.VISIBLE);
			tab_bottom_parting_line1.setVisibility(View.INVISIBLE);
			tab_bottom_parting_line2.setVisibility(View.VISIBLE);
			tab_bottom_parting_line3.setVisibility(View.VISIBLE);
			break;
		case 2:
			// The SMS tab opens only when cached SMS info has a non-empty getSmsMessage1();
			// otherwise the current tab stays and a toast asks the user to log in again.
			if(CacheHoder.SMSChargeInfo == null || CacheHoder.SMSChargeInfo.getSmsMessage1() == null || CacheHoder.SMSChargeInfo.getSmsMessage1().length() <= 0){
				AppUtils.showMsg(RechargeActivity.this, "短代信息获取失败，请重新登录");
			}else{
				hangphoneRechargeLayout.setVisibility(View.INVISIBLE);
				mobileMsgRechargeLayout.setVisibility(View.VISIBLE);
				alipayRechargeLayout.setVisibility(View.INVISIBLE);
				handphoneTabView.setBackgroundResource(0);
				mobileMsgTabView.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				alipayTabView.setBackgroundResource(0);
				handphoneTabView.setTextColor(getResources().getColor(R.color.tab_default));
				mobileMsgTabView.setTextColor(getResources().getColor(R.color.tab_white));
				alipayTabView.setTextColor(getResources().getColor(R.color.tab_default));
				part_line_1.setVisibility(View.INVISIBLE);
				part_line_2.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line1.setVisibility(View.VISIBLE);
				tab_bottom_parting_line2.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line3.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			hangphoneRechargeLayout.setVisibility(View.INVISIBLE);
			mobileMsgRechargeLayout.setVisibility(View.INVISIBLE);
			alipayRechargeLayout.setVisibility(View.VISIBLE);
			handphoneTabView.setBackgroundResource(0);
			mobileMsgTabView.setBackgroundResource(0);
			alipayTabView.setBackgroundResource(R.drawable.lewan_common_tab_focus);
			handphoneTabView.setTextColor(getResources().getColor(R.color.tab_default));
			mobileMsgTabView.setTextColor(getResources().getColor(R.color.tab_default));
			alipayTabView.setTextColor(getResources().getColor(R.color.tab_white));
			part_line_1.setVisibility(View.VISIBLE);
			part_line_2.setVisibility(View.INVISIBLE);
			tab_bottom_parting_line1.setVisibility(View.VISIBLE);
			tab_bottom_parting_line2.setVisibility(View.VISIBLE);
			tab_bottom_parting_line3.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

    /**
     * Checked on every resume, so once AndroidCache.EXIT is set this screen closes itself as soon
     * as it returns to the foreground.
     */
    @Override
	protected void onResume() {
		super.onResume();
		// 处理退出事件
		if (AndroidCache.EXIT)
			finish();
	}
}
