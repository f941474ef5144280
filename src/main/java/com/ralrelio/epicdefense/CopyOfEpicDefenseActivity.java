/*
 * Hosts the game as an Android activity: it embeds the libGDX view, shows a logo video and a
 * welcome dialog, handles in-app purchases, and serves the game's platform calls such as scores,
 * sharing and screenshots. onCreate builds the view hierarchy, starts the billing service and its
 * observer, copies the logo video to external storage, and waits up to 20 seconds for the
 * LewanGame SDK to report ready. Game-side calls mostly just post a Message to the shared handler,
 * whose switch runs every dialog, toast and video step on the main looper. Bought gold is added to
 * EpicDefenseMain.instance.game.cover and saved right away with saveShopRMS.
 */
package com.ralrelio.epicdefense;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.listen.InitedListener;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.brivavan.engine.Global;
import com.brivavan.engine.storage.DataBase;
import com.brivavan.payment.BillingService;
import com.brivavan.payment.Consts;
import com.brivavan.payment.PurchaseDatabase;
import com.brivavan.payment.PurchaseObserver;
import com.brivavan.payment.ResponseHandler;
import com.ralrelio.epicdefense.lan.CN;
import com.ralrelio.util.AndroidTools;
import com.ralrelio.util.Share;
import com.mobclick.android.MobclickAgent;
import com.sdk.baoruan.LeWan;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Implements IEpicDefenseHandler so game code can call back into Android. Most callbacks only post
 * a Message to handler, so the UI work runs on the main thread and not on the game thread.
 */
public class CopyOfEpicDefenseActivity extends AndroidApplication implements Application, IEpicDefenseHandler {
	private static final String					TAG							= "Epic_Defense";
	RelativeLayout								layout;

	ProgressDialog								proDialog;

	/**
	 * Used for storing the log text.
	 */
	private static final String					LOG_TEXT_KEY				= "Epic_Defense_LOG_TEXT";

	/**
	 * Created and given its context in onCreate; checkBillingSupported and restoreTransactions go
	 * through it.
	 */
	private BillingService						mBillingService;
	private DungeonsPurchaseObserver			mDungeonsPurchaseObserver;
	/**
	 * Passed to DungeonsPurchaseObserver so billing callbacks arrive on the main thread.
	 */
	private Handler								mHandler;
	private String								mItemName;
	private String								mSku;
	private boolean								cantPurchase;

	private PurchaseDatabase					mPurchaseDatabase;

	private EpicDefenseMain						main;
	/**
	 * Set in onCreate before any dialog is built; the LEWAN and LEWANBilling cases use it as the
	 * Context for their dialogs and progress bar.
	 */
	private static CopyOfEpicDefenseActivity			instance;
	private View								gameView;

	private static final String					DB_INITIALIZED				= "db_initialized";
	/**
	 * Each entry pairs a SKU string with a string resource id and a Managed flag; every entry here
	 * is UNMANAGED.
	 */
	private static final CatalogEntry[]			CATALOG						= new CatalogEntry[] {
			new CatalogEntry("buy_3000_points", R.string.buy_20000_points, Managed.UNMANAGED),
			new CatalogEntry("buy_10000_points", R.string.buy_45000_points, Managed.UNMANAGED),
			new CatalogEntry("buy_20000_points", R.string.buy_72000_points, Managed.UNMANAGED),
			new CatalogEntry("buy_45000_points", R.string.buy_100000_points, Managed.UNMANAGED),
			new CatalogEntry("buy_72000_points", R.string.str_share, Managed.UNMANAGED),
			new CatalogEntry("buy_100000_points", R.string.share_title, Managed.UNMANAGED)
	};

	private enum Managed {
		MANAGED, UNMANAGED
	}

	private static class CatalogEntry {
		public String			sku;
		public int				nameId;
		public Managed			managed;

		public CatalogEntry(String sku, int nameId, Managed managed) {
			this.sku = sku;
			this.nameId = nameId;
			this.managed = managed;
		}
	}

	MediaController				controller;
	VideoView					video;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		 

		// The same inflated layout is passed to setContentView here and again at the end of
		// onCreate.
		layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.game, null);
		setContentView(layout);

		CopyOfEpicDefenseActivity.instance = this;
		// The gameView container holds the libGDX view that initializeForView builds to run
		// EpicDefenseMain.
		game = ((RelativeLayout) findViewById(R.id.gameView));
		main = new EpicDefenseMain(this);
		gameView = initializeForView(main, false);
		game.addView(gameView);
		// Only a GLSurfaceView is kept in gameSurfaceView, and onPause and onResume forward to it
		// only when it is set.
		if (gameView instanceof GLSurfaceView) {
			gameSurfaceView = (GLSurfaceView) gameView;
		}

		mHandler = new Handler();

		// 初始化购买请求
		mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(this);
		mPurchaseDatabase = new PurchaseDatabase(instance);
		// onStart registers the observer again and onStop unregisters it, so purchase callbacks
		// reach it only while the activity is started.
		ResponseHandler.register(mDungeonsPurchaseObserver);
		// An unsupported result sets cantPurchase; the observer's onBillingSupported can set it as
		// well.
		if (!mBillingService.checkBillingSupported()) {
			cantPurchase = true;
			System.out.println("=========================mBillingService.checkBillingSupported() not support");
		} else {
			System.out.println("=========================mBillingService.checkBillingSupported() support");
		}
		// 播放Logo
		video = (VideoView) findViewById(R.id.videoView);
		
		video.setVisibility(View.INVISIBLE);
		controller = new MediaController(this);
		controller.setVisibility(View.INVISIBLE);
		video.setMediaController(controller);
		// When the logo video ends, the video is hidden and the game container and view are shown
		// and brought to the front, so they draw above the VideoView again.
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				video.setVisibility(View.INVISIBLE);
				game.setVisibility(View.VISIBLE);
				gameView.setVisibility(View.VISIBLE);
				game.bringToFront();
				gameView.bringToFront();
			}
		});
		// Copy the logo video out of the assets so the VideoView can play it
		File file = new File("/sdcard/logo.mp4");
		System.out.println("file.exists() " + file.exists());
		// The copy runs only when no file is at the path; a file that is already there is used as
		// it is, whatever its size.
		if (!file.exists()) {
			try {
				file.createNewFile();
				DataInputStream din = new DataInputStream(CopyOfEpicDefenseActivity.this.getAssets().open("logo.mp4"));
				DataOutputStream dou = new DataOutputStream(new FileOutputStream(file));
				// Copies in chunks of up to 2048 bytes for as long as the stream reports bytes
				// available; only the length read each time is written.
				while (din.available() > 0) {
					byte b[] = new byte[2048];
					int len = din.read(b);
					dou.write(b, 0, len);
				}
				dou.close();
				System.out.println("write finish============================");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		long startTime = System.currentTimeMillis();
		// The game stays hidden until the welcome dialog's buttons, the timeout below, or the end
		// of a video make it visible.
		game.setVisibility(View.INVISIBLE);
		gameView.setVisibility(View.INVISIBLE);
		leWan = new LeWan(this);
		try {
			// When the SDK reports it is ready, the callback sets isInitLewanOk and posts a LEWAN
			// message with the SDK's welcome text, which the handler shows as a dialog.
			LewanGame.initialize(this, "YOUR_APP_ID", "YOUR_APP_SECRET", new InitedListener() {
				
				@Override
				public void getInitedResult(String arg0) {
					isInitLewanOk = true;
					Message msg = handler.obtainMessage();
					msg.what = LEWAN;
					msg.obj = LewanGame.getSpeechOfwelcomeWelcome();
					handler.sendMessage(msg);

				}
			});
		} catch (LeyunException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		// Wait for the Lewan SDK, but show the game after 20 seconds at the latest
		while (!isInitLewanOk) {
			long endTime = System.currentTimeMillis();
			if (endTime - startTime >= 20000) {
				game.setVisibility(View.VISIBLE);
				gameView.setVisibility(View.VISIBLE);
				break;
			}
		}
		// 初始化加载UI
		setContentView(layout);
	}

	private boolean				isLaterInited;

	/**
	 * The id is not passed on: the PLAY_VIDEO case always calls doPlayVideo(0), which plays the
	 * copied logo file.
	 */
	public void playVideo(int id) {
		Message msg = new Message();
		msg.what = PLAY_VIDEO;
		msg.arg1 = id;
		handler.sendMessage(msg);
	}

	public int	tapPoints;

	public void _laterInit() {
		isLaterInited = true;
	}

	/**
	 * Shows the video above a hidden game until the completion listener set in onCreate swaps them
	 * back.
	 */
	private void doPlayVideo(int id) {
		video.setVisibility(View.VISIBLE);
		game.setVisibility(View.INVISIBLE);
		gameView.setVisibility(View.INVISIBLE);
		video.setVideoPath("file:///sdcard/logo.mp4");
		video.bringToFront();
		video.start();
		System.out.println("video.getWidth()=" + video.getWidth() + " " + video.getHeight());

	}

	
	
	/**
	 * Indexed by a lebi value minus one: for buy(2), lebi[2] is 3 and billingcoins[2] is "3200",
	 * the same gold amount that id 2 credits on success.
	 */
	private static final String[]	billingcoins	= { "1000", "2100", "3200", "4300", "5400", "6500" };
	private volatile boolean				isInitLewanOk	= false;
	/**
	 * Maps a buy index to the price passed to leWan.billing and shown in the prompt; index 6, the
	 * extra entry, maps to 4.
	 */
	private final int[]				lebi			= { 1, 2, 3, 4, 5, 6, 4 };
	private final int				SHOW_UPGRADE	= 3;
	private final int				SHOW_TOAST		= 4;
	private final int				REC_SCORE		= 5;
	private final int				SHOW_SHOP_INFO	= 6;
	private final int				SHOW_CAP		= 7;
	private final int				SHOW_EXIT		= 9;
	private final int				SHOW_COMFIRM_DIALOG	= 10;
	public static final int PLAY_VIDEO = 11;
	private final int				LATER_INIT = 13;
	private final int				AppOfferDialog = 14;
	private final int LEWAN = 15;
	private final int LEWANBilling = 16;
	/**
	 * Built when the activity object is created, so it is ready before onCreate posts to it. It
	 * dispatches on msg.what to the codes above, and unknown codes are ignored.
	 */
	protected Handler				handler			= new Handler() {
														@Override
														public void handleMessage(Message msg) {
															switch (msg.what) {
															case SHOW_TOAST:
																// msg.arg1 is used directly as the Toast duration,
																// so callers must put LENGTH_SHORT or LENGTH_LONG
																// there.
																Toast.makeText(CopyOfEpicDefenseActivity.this, msg.obj.toString(), msg.arg1).show();
																break;
															case SHOW_COMFIRM_DIALOG:
																// Expects at least three strings: title, message,
																// and the button label.
																final String[] infos = (String[]) msg.obj;
																AlertDialog dlg = new AlertDialog.Builder(CopyOfEpicDefenseActivity.this).create();
																dlg.setTitle(infos[0]);
																dlg.setMessage(infos[1]);
																DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int which) {
																		dialog.cancel();
																	}
																};
																dlg.setButton(infos[2], lis);
																dlg.show();
																break;
															case LATER_INIT:
																_laterInit();
																break;

															case REC_SCORE:
																// Level, difficulty, round (wave plus one) and score
																// are read when the dialog is built, so the values
																// saved on confirm are the ones from that moment
																// even if the game moves on.
																final int level = main.game.mm.level;
																final int dd = main.game.mm.diff;
																final int round = main.game.mm.handler.wave + 1;
																final int score = main.game.mm.score;
																final EditText dialogEditText = new EditText(CopyOfEpicDefenseActivity.this);
																dialogEditText.setText(getString(R.string.str_ok));
																dialogEditText.setMaxEms(8);
																new AlertDialog.Builder(CopyOfEpicDefenseActivity.this)
																		.setTitle(getString(R.string.str_cancel))
																		.setIcon(android.R.drawable.ic_dialog_info)
																		.setView(dialogEditText)
																		.setPositiveButton(getString(R.string.str_freepts),
																				new DialogInterface.OnClickListener() {
																					public void onClick(DialogInterface dialog, int which) {
																						String name = dialogEditText.getText().toString();
																						main.game.cover.putScore(name, score, dd, round, level);
																					}
																				})
																		.setNegativeButton(getString(com.galnovel.sdk.R.string.str_cancel), null).show();
																break;
															case SHOW_SHOP_INFO:{
																String info = (String) msg.obj;
																AlertDialog dlg2 = new AlertDialog.Builder(CopyOfEpicDefenseActivity.this).create();

																dlg2.setTitle(getString(R.string.str_knowthat));
																dlg2.setMessage(info);
																DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int which) {
																		dialog.cancel();
																	}
																};
																dlg2.setButton(getString(R.string.str_player), listener);
																DialogInterface.OnClickListener lis2 = new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int which) {
																		dialog.cancel();
																	}
																};
																dlg2.setButton2(getString(R.string.str_entername), lis2);
																dlg2.show();
															}
																break;
															case SHOW_CAP: {
																// A null file, which AndroidTools.makeCapture may
																// return, ends the case without showing a dialog.
																final File file = (File) msg.obj;
																if (file == null) {
																	break;
																}
																final Dialog dialog = new Dialog(CopyOfEpicDefenseActivity.this);
																dialog.setTitle(R.string.email);
																RelativeLayout layout = (RelativeLayout) View.inflate(CopyOfEpicDefenseActivity.this, R.layout.cap_share, null);
																dialog.setContentView(layout);

																TextView txt = (TextView) layout.findViewById(R.id.textView1);
																txt.setText(file.getPath());
																ImageView img = (ImageView) layout.findViewById(R.id.imageView1);
																Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
																img.setImageBitmap(bitmap);
																final EditText editText = (EditText) layout.findViewById(R.id.editText1);
																ImageButton btn = (ImageButton) layout.findViewById(R.id.imageButton1);
																btn.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		// Shares the captured image with the user's text and
																		// the device model appended.
																		Share.sharePic(CopyOfEpicDefenseActivity.this, file, getString(R.string.email), getString(R.string.str_tips),
																				editText.getText().toString() + " \n Send By " + android.os.Build.MODEL, getString(R.string.str_buypoints));
																	}
																});
																ImageButton btn2 = (ImageButton) layout.findViewById(R.id.imageButton2);
																btn2.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		dialog.dismiss();
																	}
																});
																dialog.show();
															}
																break;
															case SHOW_EXIT:
																showExitDialog();																
																break;
															case PLAY_VIDEO:																
																doPlayVideo(0);
																break;
															case LEWAN:
																// Shows the SDK welcome text in a custom dialog
																// stored in the shared dialog field. Both buttons
																// make the game visible; the second also opens the
																// SDK's own UI through StartThe9UI.
																LayoutInflater linear = LayoutInflater.from(instance);
																View view = linear.inflate(R.layout.lewan_titlemsg, null); // 自定义布局
																dialog = new Dialog(instance,R.style.dialog);
																dialog.setContentView(view);

																TextView contextmsg = (TextView) view.findViewById(R.id.flewan_Message);
																contextmsg.setText((String)msg.obj);
																Button but1 = (Button) view.findViewById(R.id.flewan_button11);																
																but1.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		game.setVisibility(View.VISIBLE);
																		gameView.setVisibility(View.VISIBLE);
																		dialog.dismiss();
																	}
																});
																Button but2 = (Button) view.findViewById(R.id.flewan_button22);																
																but2.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {																		
																		game.setVisibility(View.VISIBLE);
																		gameView.setVisibility(View.VISIBLE);
																		StartThe9UI(0);
																		dialog.dismiss();
																	}
																});
																dialog.show();																						
																break;
															case LEWANBilling:
																// msg.arg1 is the buy index from buy(); index is the
																// price from lebi. Example: arg1 4 gives index 5, so
																// the prompt names 5 and billingcoins[4], "5400".
																final int index = lebi[msg.arg1];
																final int id = msg.arg1;
																linear = LayoutInflater.from(instance);
																view = linear.inflate(R.layout.lewan_titlemsg, null); // 自定义布局
																dialog = new Dialog(instance,R.style.dialog);
																dialog.setContentView(view);
																TextView contextT = (TextView) view.findViewById(R.id.flewan_Title);
																contextT.setText("提示");
																contextmsg = (TextView) view.findViewById(R.id.flewan_Message);
															// Id 6 shows a fixed message instead of the price
															// and gold text built from index and billingcoins.
															if(id==6){
																contextmsg.setText("更加紧张激烈的战斗在等待您，开启下面的管卡，只需要4宝币（1元=1宝币） 注：宝币在乐玩社区可充值获得，请确保乐币充足");
															}else{
																contextmsg.setText("支付"+index+"个宝币（1元=1宝币）,兑换"+billingcoins[index - 1]+"个金币，赶紧去体验更加紧张刺激的战斗吧");
															}
																but1 = (Button) view.findViewById(R.id.flewan_button11);
																but1.setText("立即支付");
																final Button but11 = but1;
																but1.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		// The pay button is disabled at once so a second tap
																		// cannot start another billing call while this one
																		// runs.
																		but11.setEnabled(false);
																		final ProgressDialog proBar = new ProgressDialog(instance);
																		proBar.setMessage("正在支付，请稍等...");
																		proBar.show(); 
																		// leWan.billing runs inside this click handler on
																		// the main thread; the progress bar is dismissed on
																		// either result.
																		if (leWan.billing(index)) {
																			// 购买成功，增加金币，存储记录
																			System.out.println("支付成功了。。。。。。。。");																			
																			proBar.dismiss();
																			 
																			Message msg = new Message();																	
		            				                                	
																			msg.what = SHOW_COMFIRM_DIALOG;
																			msg.obj = new String[] { "提示",
																					"恭喜您，支付成功，赶紧去体验更加紧张刺激的战斗吧！", "确定" };
																			handler.sendMessage(msg);
																			int buyPoints=0;

																			// Gold per id follows billingcoins: 0 gives 1000, up
																			// to 5 gives 6500. Ids outside 0 to 6 fall back to
																			// 1000.
																			if (id == 0) {
																				buyPoints = 1000;
																			}
																			else if(id==1) {
																				buyPoints = 2100;
																			}
																			else if(id==2) {
																				buyPoints = 3200;
																			}
																			else if(id==3) {
																				buyPoints = 4300;
																			}
																			else if(id==4) {
																				buyPoints = 5400;
																			}
																			else if(id==5) {
																																						
																				buyPoints = 6500;
																			}
																			else if(id==6){																																						
																				// Id 6 credits no gold: buyPoints stays 0, and the
																				// level record DataBase is created and the user
																				// record saved before the shop record is saved
																				// below.
																				new DataBase("ralrelio/epicdefense/", Statics.levelRecName);
																				EpicDefenseCover.instance.saveUserRMS();
																			}else{
																				buyPoints = 1000;
																			}																			
																			// Gold is added to the cover's total and saved at
																			// once, so a paid amount is written even if the game
																			// exits next.
																			EpicDefenseMain.instance.game.cover.gold += buyPoints;																																				
																			EpicDefenseMain.instance.game.cover.saveShopRMS();
																		} else {
																			proBar.dismiss();
																			System.out.println("支付失败了。。。。。。。。");
																			AlertDialog dlg = new AlertDialog.Builder(CopyOfEpicDefenseActivity.this).create();
																			dlg.setTitle("提示");
																			dlg.setMessage("支付失败，您在乐玩社区里宝币不足，或者您还未登录乐玩社区，赶紧登录乐玩社区查看一下吧！");
																			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
																				public void onClick(DialogInterface dialog, int which) {
																					dialog.cancel();
																					StartThe9UI(0);
																				}
																			};
																			dlg.setButton("确定", listener);
																			dlg.show();
																		}
																		dialog.dismiss();
																	}
																});
																but2 = (Button) view.findViewById(R.id.flewan_button22);
																but2.setText("返回游戏");
																but2.setOnClickListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		dialog.dismiss();
																	}
																});
																dialog.show();																
																break;
															default:
																break;
															}
														}
													};
	/**
	 * Shared by the LEWAN and LEWANBilling cases; each new dialog replaces the one before in this
	 * field.
	 */
	Dialog					dialog;

	@Override
	public void laterInit() {
		handler.sendEmptyMessage(LATER_INIT);
	}

	/**
	 * Receives billing results through ResponseHandler and turns a finished purchase into gold on
	 * the game's cover.
	 */
	private class DungeonsPurchaseObserver extends PurchaseObserver {
		private static final String	TAG	= "DungeonsPurchaseObserver";

		public DungeonsPurchaseObserver(Handler handler) {
			super(CopyOfEpicDefenseActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			// When billing is supported, owned purchases are restored, but only until a restore
			// has succeeded once.
			if (supported) {
				restoreDatabase();
			} else {
				cantPurchase = true;
				System.out.println("showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);//TODO 弹出不可购买的菜单");
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity, long purchaseTime, String developerPayload) {
			Log.i(TAG, "itemId: " + itemId + " " + purchaseState.toString());

			// Every state other than PURCHASED reports "fail"; a PURCHASED callback with a null
			// itemId is ignored and reports nothing.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				if (itemId != null) {
					int buyPoints;
					if (itemId.equals("buy_3000_points")) {
						buyPoints = 3000;
					} else if (itemId.equals("buy_10000_points")) {
						buyPoints = 10000;
					} else if (itemId.equals("buy_20000_points")) {
						buyPoints = 20000;
					} else if (itemId.equals("buy_45000_points")) {
						buyPoints = 45000;
					} else if (itemId.equals("buy_72000_points")) {
						buyPoints = 72000;
					} else if (itemId.equals("buy_100000_points")) {
						buyPoints = 100000;
					} else {
						// Any SKU not listed above still credits 10000 gold.
						buyPoints = 10000;
					}
					EpicDefenseMain.instance.game.cover.gold += buyPoints;
					EpicDefenseMain.instance.game.cover.saveShopRMS();
					Log.i(TAG, "EpicDefenseDesktop.buyLevel()" + buyPoints);
	            	EpicDefenseMain.instance.handler.notifyEvents("buy_points", "success");
				}
			}else{
				EpicDefenseMain.instance.handler.notifyEvents("buy_points", "fail");
			}

		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i(TAG, request.mProductId + " sending purchase request");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, request.mProductId + " dismissed purchase dialog");
			} else {
				Log.i(TAG, request.mProductId + " request purchase returned ");
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
			// Only RESULT_OK sets DB_INITIALIZED, so restoreDatabase asks again for a restore on
			// later billing-supported callbacks until one succeeds.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {

				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		ResponseHandler.register(mDungeonsPurchaseObserver);
		initializeOwnedItems();
	}

	@Override
	public void showPromoteDialog() {
	}

	/**
	 * Reads the "_id" column of every purchased row and logs it. The cursor is closed in finally
	 * even if the column is not there; a null cursor is skipped.
	 */
	private void initializeOwnedItems() {
		Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
		if (cursor != null) {
			Vector<String> ownedItems = new Vector<String>();
			try {
				int productIdCol = cursor.getColumnIndexOrThrow("_id");
				while (cursor.moveToNext()) {
					String productId = cursor.getString(productIdCol);
					ownedItems.add(productId);
					Log.i(TAG, "own item: " + productId);
				}
			} finally {
				cursor.close();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResponseHandler.unregister(mDungeonsPurchaseObserver);
	}

	/**
	 * Asks for a restore only while DB_INITIALIZED is false in this activity's private
	 * preferences; the flag is set by onRestoreTransactionsResponse.
	 */
	private void restoreDatabase() {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
		if (!initialized) {
			mBillingService.restoreTransactions();
			Toast.makeText(CopyOfEpicDefenseActivity.this, R.string.help_url, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public int getChannel() {
		return 0;
	}

	@Override
	public void buy(int index) {
		Message msg = new Message();
		msg.what = LEWANBilling;
		msg.arg1 = index;
		handler.sendMessage(msg);
	}

	public static CopyOfEpicDefenseActivity getInstance() {
		return instance;
	}

	private boolean	inited;

	@Override
	public String getModel() {
		return android.os.Build.MODEL;
	}

	@Override
	public String getVersionName() {
		try {

			// Falls back to the fixed "1.5.5" if the package manager cannot find this package.
			return this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "1.5.5";
	}

	@Override
	public void checkinSDK(int pointSory) {

	}

	@Override
	public void showRewardView() {

	}

	@Override
	public void showEnterShopDialog(String title) {
		final String info = title;
		Message msg = new Message();
		msg.what = SHOW_SHOP_INFO;
		msg.obj = info;
		handler.sendMessage(msg);

	}

	private GLSurfaceView	gameSurfaceView;

	@Override
	public void setEnableAdRequest(boolean enable) {

	}

	@Override
	public void makeScreenShot(String pageName) {
		try {
			// The capture is saved under /sdcard with the page name as file name. Any exception is
			// printed and no dialog is shown.
			File file = AndroidTools.makeCapture("/sdcard/" + pageName);
			Message msg = new Message();
			msg.what = SHOW_CAP;
			msg.obj = file;
			handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void showConfirmDialog(String... infos) {
		Message msg = new Message();
		msg.what = SHOW_COMFIRM_DIALOG;
		msg.obj = infos;
		handler.sendMessage(msg);
	}

	public boolean isLiteVersion() {
		return false;
	}

	@Override
	public void init() {
		Global.setRootSuffix("epic/");
		CN.init();
		Global.fontFree.setOffset(0, -10);
		Global.fontBoldFree.setOffset(0, -15);
		Global.fontBoldFree.setBaseScale(1.5f);

	}

	@Override
	public void checkVendor() {
	}

	@Override
	public void showDetails(String pak) {
		try {
			Uri uri = Uri.parse(pak);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = SHOW_TOAST;
			msg.arg1 = 0;
			msg.obj = "Need Android Market.";
			handler.sendMessage(msg);
		}
	}

	@Override
	public void openFeint() {
	}

	@Override
	public void showLeaderBoards() {
	}

	@Override
	public void showToast(String str, int length) {
		Message msg = new Message();
		msg.what = SHOW_TOAST;
		// 0 asks for a long toast and any other value for a short one, the reverse of the Toast
		// constants.
		if (length == 0) {
			msg.arg1 = Toast.LENGTH_LONG;
		} else {
			msg.arg1 = Toast.LENGTH_SHORT;
		}
		msg.obj = str;
		handler.sendMessage(msg);

	}

	public void showToast(String str) {
		Message msg = new Message();
		msg.what = SHOW_TOAST;
		msg.arg1 = Toast.LENGTH_LONG;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	@Override
	public void showVendor() {

	}

	@Override
	public boolean isInited() {
		return inited;
	}

	@Override
	public void submitScore(int value, int category) {
		// Saves the score under the fixed name "Cat" with the current difficulty, round (wave plus
		// one) and level, with no dialog, unlike REC_SCORE.
		final int level = main.game.mm.level;
		final int dd = main.game.mm.diff;
		final int round = main.game.mm.handler.wave + 1;
		main.game.cover.putScore("Cat", value, dd, round, level);
	}

	@Override
	public void achievement(int category) {
		if (networkEnable()) {
		}
	}

	@Override
	public void achievement(int category, float percentComplete, int showCompletionNotification) {
		if (networkEnable()) {
		}
	}

	@Override
	public void error(String tag, String message, Throwable exception) {
	}

	@Override
	public void debug(String tag, String message) {
	}

	@Override
	public void debug(String tag, String message, Throwable exception) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (gameSurfaceView != null) {
			gameSurfaceView.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		leWan.OnResume(this);
		MobclickAgent.onResume(this);
		if (gameSurfaceView != null) {
			gameSurfaceView.onResume();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the whole process after destroy, so no static state such as instance is left for a
		// later launch to reuse.
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	@Override
	public void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private LeWan			leWan;

	/**
	 * Returns true whenever the system reports an active network, without checking whether it is
	 * connected.
	 */
	public boolean networkEnable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null) {
			return true;
		} else {
			return false;
		}
	}

	RelativeLayout	game;

	@Override
	public void exitGame() {
		// Lets the SDK clean up before exit ends the process.
		leWan.destroyLewan();
		exit();
	}

	@Override
	public void shareGame() {
		Share.shareText(CopyOfEpicDefenseActivity.this, getString(R.string.buy_10000_points), getString(R.string.str_tips), getString(R.string.share_email_title) + " \n Send By " + android.os.Build.MODEL, "");
	}

	private void showExitDialog() {
		
	}

	/**
	 * Scans the launcher activities and returns true when either the package name or the activity
	 * class name matches; with no launcher activities it returns false.
	 */
	public boolean checkPackage(String packageName, String activityName) {
		boolean isInstall = false;
		PackageManager pckageManager = CopyOfEpicDefenseActivity.this.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List latestAppList = pckageManager.queryIntentActivities(mainIntent, 0);
		Iterator latestAppIterator = latestAppList.iterator();
		while (latestAppIterator.hasNext()) {
			ResolveInfo latestAppInfo = (ResolveInfo) latestAppIterator.next();
			String pName = latestAppInfo.activityInfo.packageName;
			String cName = latestAppInfo.activityInfo.name;

			if (pName.equals(packageName) || cName.equals(activityName)) {
				isInstall = true;
				break;
			}
		}
		return isInstall;
	}

	@Override
	public void notifyEvents(String... params) {
		// One parameter is sent as a plain event, two as an event with a value; any other count is
		// ignored.
		if (params.length == 1) {
			System.out.println("====================================EpicDefenseActivity.notifyEvents()" + params[0]);
			MobclickAgent.onEvent(this, params[0]);
		} else if (params.length == 2) {
			System.out.println("====================================EpicDefenseActivity.notifyEvents()" + params[0] + " " + params[1]);
			MobclickAgent.onEvent(this, params[0], params[1]);
		}
	}

	@Override
	public int getTapPoints() {
		return tapPoints;
	}

	@Override
	public void spendTapPoints(int points) {
		// No balance check is made, so tapPoints can go below zero.
		tapPoints -= points;
	}

	@Override
	public void addTapPoints(int points) {
		tapPoints += points;
	}

	@Override
	public void enterTapJoyOffers() {
	}

	private final String	LeqiList		= "163";
	/**
	 * unLockThe9Achi indexes this with ID, so IDs from 0 to 20 are valid; any other ID throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final String[]	LeqiAchi		= { "434", "435", "436", "437", "438", "439", "440", "441", "442", "443", "444", "445", "446", "447", "448", "449", "450", "451", "452", "453", "454" };

	@Override
	public void unLockThe9Achi(int ID) {
		leWan.unLockAchi(LeqiAchi[ID]);
	}

	@Override
	public void StartThe9UI(int ID) {

		leWan.OpenLewan();
	}

	@Override
	public void StartTheList() {
		System.out.println("打开排行榜  epic");
		leWan.OpenLeaderBoards();

	}

	@Override
	public void StartTheAchi() {
		// Only this SDK call is moved onto the UI thread; StartThe9UI and StartTheList call the
		// SDK on the caller's thread.
		runOnUiThread(new Runnable() {
			public void run() {
				leWan.OpenAchieve();
			}
		});

	}

	@Override
	public void updataScore(int Score) {
		System.out.println("updataScore===============================================================");
		// Submits the score with fixed list id "164" and key "score".
		leWan.submitScores(Score, "164", "score");
	}

	public void StartLewan() {
		Uri uri = Uri.parse("http://wap.lewan.cn/adlink/link/in/id/6");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(it);
	}
}
