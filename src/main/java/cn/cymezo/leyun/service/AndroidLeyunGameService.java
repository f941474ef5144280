/*
 * Connects a game to the Leyun services. The initialization login runs on a background thread and
 * tries, in order, credentials in an SD-card file, credentials in SharedPreferences, and finally
 * automatic registration by IMEI. Its outcome is reported by sendMessage as a JSON status string
 * that is kept in result_, passed to the listener and broadcast. After a stored-credential login
 * it checks orders and submits unsent local leaderboard scores from AndroidDBHelper, marking the
 * rows that were sent. Instance methods start SDK activities from AndroidCache.currentContext,
 * while login, network and user state are shared through SystemCache and CacheHoder.myUserEntity.
 */
package cn.cymezo.leyun.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import cn.cymezo.leyun.CommonData;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.ScreenshotEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.listen.InitedListener;
import cn.cymezo.leyun.ui.AchievementActivity;
import cn.cymezo.leyun.ui.ChallengeModeListActivity;
import cn.cymezo.leyun.ui.ChallengeShareActivity;
import cn.cymezo.leyun.ui.FriendMyModifyInfoActivity;
import cn.cymezo.leyun.ui.LeaderboardActivity;
import cn.cymezo.leyun.ui.LeaderboardSubActivity;
import cn.cymezo.leyun.ui.LewanIndexActivity;
import cn.cymezo.leyun.ui.LewanLeqiShareNewActivity;
import cn.cymezo.leyun.ui.PlayerActivity;
import cn.cymezo.leyun.ui.UserLoginActivity;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.CommonHelper;
import cn.cymezo.leyun.utils.DESPlus;
import cn.cymezo.leyun.utils.DateUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Android系统上实现调用乐玩游戏接口
 * 
 * 
 */

public class AndroidLeyunGameService implements LewanGameServiceInterface {
	private static final String TAG = "AndroidLeyunGameService: ";
	/**
	 * Holds status -1 until sendMessage first runs. From then on it holds whatever was last
	 * reported.
	 */
	private static String result_ = "{\"status\":-1,\"message\":\"初始化中\"}"; // 初始化完成信息

	/**
	 * 获取SDK初始化完成后得到的状态以及消息
	 * 
	 * @return
	 */
	public static String getInitedResult() {
		return result_;
	}

	/**
	 * Produces {"status":…,"message":…}. A JSONException is swallowed, so the string then holds
	 * only the fields put before the failure.
	 */
	private static void sendMessage(Context context, int status, String message, InitedListener listener) {
		JSONObject json = new JSONObject();
		try {
			json.put("status", status);
			json.put("message", message);
		} catch (JSONException e) {
		}
		// result_ is updated before the listener and the broadcast, so getInitedResult called from
		// either one sees the same value.
		result_ = json.toString();
		if (listener != null) {
			listener.getInitedResult(result_);
		}
		// 发送广播通知游戏登陆是否成功
		CommonHelper.sendBroadCast(context, "cn.cymezo.leyun.action.INIT_COMPLETED", result_);
	}

	/**
	 * 调用AndroidLeyunGameService实现
	 * 
	 * 登录结果通过listener与广播返回，status:1则是登录成功
	 */
	public static void autoLogin(final Context context, final InitedListener listener) {
		// With no network, status 0 is reported at once on the calling thread and no thread is
		// started.
		if (SystemCache.NetworkisAvailable == 0) {
			sendMessage(context, 0, CommonData.No_Net, listener);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Whether login succeeded is decided afterwards only by SystemCache.userIsLogin,
				// not by these return values. Order checks and score submission run only for the
				// two stored-credential paths, not after auto-registration.
				if (autoLoginFromSDCard(context)) {
					AccountService.getInstance().checkOrder(context);
					submitLeaderBoardScore(context);
				} else if (autoLoginFromSaredPreferences(context)) {
					AccountService.getInstance().checkOrder(context);
					submitLeaderBoardScore(context);
				} else {
					try {
						// 进入自动注册
						UserService.getInstance().userAutoLogin(context, AppUtils.getIMEI(context), false);
					} catch (Exception e) {
						Log.d(TAG, "自动登录出错了  -----》 " + e.getMessage());
					}

				}
				if (!SystemCache.userIsLogin) {
					Log.d(TAG, "用户未登录");
					sendMessage(context, 0, CommonData.User_No_Login, listener);
				} else {
					// 乐玩登录成功！
					// 加载数据
					Log.d(TAG, "AnsroidLeyunGameService 自动登录获取跑马灯数据开始了了拉了拉了啦");
					try {
						// Status 1 is sent only if the home-page message load succeeds. If that
						// load throws, status 0 with the fail message is sent even though the user
						// is logged in.
						AppService.getInstance().getHomePageMessageEntity(SystemCache.APPID, CacheHoder.myUserEntity.getUid(), "1",
								context);
						sendMessage(context, 1, CommonData.User_autoLogin_success, listener);
						Log.d(TAG, "自动登录获取跑马灯数据成功!");
					} catch (Exception e) {
						sendMessage(context, 0, CommonData.User_autoLogin_fail, listener);
						Log.d(TAG, "自动登录获取跑马灯数据出错了  -----》 " + e.getMessage());
						e.printStackTrace();
					}
				}

			}

		}).start();

	}

	private static File getSDCardConf() {
		if (!AppUtils.isSDCardAvailable()) {
			return null;
		}

		// The path is fixed under the external storage root. The method returns null when there is
		// no card or no file, and the caller then returns false.
		File conf = new File(Environment.getExternalStorageDirectory(), "/lewan/lewan.conf");
		if (!conf.exists()) {
			return null;
		}

		return conf;
	}

	/**
	 * 读取SDCard中乐玩配置文件，获取账号密码并登录
	 * 
	 * @return
	 */
	public static boolean autoLoginFromSDCard(Context context) {
		File conf = getSDCardConf();
		if (conf == null) {
			return false;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(conf));
			// Only the first line is read. An empty file skips login but still returns true.
			String tempString = reader.readLine();
			if (tempString != null) {
				// The decrypted line must split on " ### " into exactly four parts: name,
				// password, and two integers passed in stored order as the third and fourth
				// userLogin arguments. For example "a ### b ### 1 ### 2" passes 1 and 2. A
				// non-numeric part throws, which clears the login flag and returns false.
				String[] nameAndPWD = DESPlus.decryptDES(tempString, Constant.DES_KEY).split(" ### ");
				if (nameAndPWD.length != 4)
					return false;
				UserService.getInstance().userLogin(context, nameAndPWD[0], nameAndPWD[1], Integer.valueOf(nameAndPWD[2]),
						Integer.valueOf(nameAndPWD[3]), false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			SystemCache.userIsLogin = false;
			return false;
		}
		return true;
	}

	/**
	 * 读取SharedPreferences中的账号密码，并自动登录
	 * 
	 * @return
	 */
	public static boolean autoLoginFromSaredPreferences(Context activity) {
		SharedPreferences settings = activity.getSharedPreferences("SDKLOGININFO", Context.MODE_PRIVATE);
		String nameStr = settings.getString("username", null);
		// Both username and password must be non-empty. A missing usertype or logintype is parsed
		// from "", which throws, clears the login flag and returns false. Here loginType is passed
		// before userType.
		if (nameStr != null && !nameStr.equals("") && nameStr.length() != 0) {
			String pwStr = settings.getString("password", null);
			if (pwStr != null && !pwStr.equals("") && pwStr.length() != 0) {
				try {
					int userType = Integer.valueOf(settings.getString("usertype", ""));
					int loginType = Integer.valueOf(settings.getString("logintype", ""));
					UserService.getInstance().userLogin(activity, nameStr, pwStr, loginType, userType, false);
				} catch (Exception e) {
					e.printStackTrace();
					SystemCache.userIsLogin = false;
					return false;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * 提交排行榜积分
	 * 
	 * @param activity
	 */
	public static void submitLeaderBoardScore(final Context activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This is checked inside the thread, so calling before login or without network
				// does nothing.
				if (SystemCache.NetworkisAvailable == 0 || SystemCache.userIsLogin == false) {
					return;
				}
				AndroidDBHelper db = new AndroidDBHelper();
				List<String> res = new ArrayList<String>();
				List<Hashtable<String, Object>> list = db.getUnSendLBScore();
				LeaderboardService service = LeaderboardService.getInstance();
				Hashtable<String, Object> en;
				for (int i = 0; i < list.size(); i++) {
					en = list.get(i);
					boolean flag = true;
					try {
						// Only rows whose submission does not throw have their id collected. The
						// rest keep status 0 and are retried on the next call. With three unsent
						// rows where the second throws, rows one and three are marked.
						service.addboardinfo(activity, Integer.parseInt((String) en.get("score")), String.valueOf(en.get("lbid")), "");
					} catch (Exception e) {
						flag = false;
					}
					if (flag)
						res.add(String.valueOf(en.get("id")));
				}
				if (res.size() > 0) {
					// All successful ids are marked in one call after the loop, then the helper is
					// closed.
					db.updateLBScoreStatus(res.toArray(new String[0]));
				}
				db.close();
			}
		}).start();

	}

	/**
	 * 显示各排行榜的积分
	 */
	@Override
	public void loadLeaderBoards() {
		AndroidCache.currentContext.startActivity(new Intent().setClass(AndroidCache.currentContext, LeaderboardActivity.class));
	}

	/**
	 * 显示某个排行榜的积分
	 */
	@Override
	public void loadLeaderboard(String leaderBoardId, boolean showMultiPlatform) {
		Intent in = new Intent();
		in.putExtra("leaderboardID", leaderBoardId);
		in.putExtra("showMultiPlatform", showMultiPlatform);
		in.setClass(AndroidCache.currentContext, LeaderboardSubActivity.class);
		AndroidCache.currentContext.startActivity(in);
	}

	/**
	 * 显示乐玩
	 */
	@Override
	public void openLewan() {
		if (SystemCache.userIsLogin) {
			// 判断是否需要初始化
			if (CacheHoder.myUserEntity.getName().startsWith(CommonData.User_Phone)) {
				AndroidCache.currentContext
						.startActivity(new Intent().setClass(AndroidCache.currentContext, FriendMyModifyInfoActivity.class));
			} else {
				AndroidCache.currentContext.startActivity(new Intent().setClass(AndroidCache.currentContext, LewanIndexActivity.class));
			}
		} else {
			AndroidCache.currentContext.startActivity(new Intent().setClass(AndroidCache.currentContext, LewanIndexActivity.class));
		}
	}

	public static void initAppInfo(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Every failure is only printed, and no result is reported to anyone.
					AppService.getInstance().loadAppInfo(context);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (HttpTimeOutException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (LeyunException e) {
					e.printStackTrace();
				} catch (LeyunHttpAPIException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 挑战游戏
	 */
	@Override
	public void openChallenge() {
		if (SystemCache.userIsLogin) {
			AndroidCache.currentContext.startActivity(new Intent().setClass(AndroidCache.currentContext, ChallengeModeListActivity.class));
		} else {
			// The cast requires currentContext to be an Activity when the user is not logged in.
			AppUtils.showMsg((Activity) AndroidCache.currentContext, CommonData.Login_challenge);
		}

	}

	/**
	 * 初始化乐玩相关设置数据
	 * 
	 * @param activity
	 */
	public static void initLocationAndStatus(Activity activity) {
		SharedPreferences settings = activity.getSharedPreferences("PERSIONSETUPINFO", Context.MODE_PRIVATE);
		// A missing key defaults to 1, so status is shown unless 0 was stored.
		AndroidCache.isShowMyStatus = (settings.getInt("myOnline", 1) != 0); // 是否向好友发送我的在线信息，0：不显示
																				// 1：显示
	}

	@Override
	public void openPlayingPlayer() {
		Intent in = new Intent();
		in.setClass(AndroidCache.currentContext, PlayerActivity.class);
		AndroidCache.currentContext.startActivity(in);
	}

	@Override
	public void loadAchievement() {
		AndroidCache.currentContext.startActivity(new Intent().setClass(AndroidCache.currentContext, AchievementActivity.class));
	}

	@Override
	public void loadShare() {
		AndroidCache.currentContext.startActivity(new Intent().setClass(AndroidCache.currentContext, LewanLeqiShareNewActivity.class));
	}

	// 将截图保存到本地
	public static void saveScreenshot(final Drawable screenshot) {
		// The picture name comes from the current millisecond time. The thread needs
		// CacheHoder.myUserEntity to be non-null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ScreenshotEntity entity = new ScreenshotEntity();
				entity.setAppid(SystemCache.APPID);
				entity.setDate(DateUtils.formatDate());
				entity.setImg(screenshot);
				entity.setPicname(String.valueOf(System.currentTimeMillis()));
				entity.setUid(CacheHoder.myUserEntity.getUid());
				ScreenShotDBHelper dbhelper = new ScreenShotDBHelper();
				dbhelper.insertPic(entity);
			}
		}).start();
	}

	@Override
	public void openLoginView() {
		AndroidCache.currentContext.startActivity(new Intent().setClass(AndroidCache.currentContext, UserLoginActivity.class));
	}

	// 打开分享活动
	@Override
	public void openChallengeShare() {
		AndroidCache.currentContext.startActivity(new Intent().setClass(AndroidCache.currentContext, ChallengeShareActivity.class));

	}

	/**
	 * Runs on the caller's thread. It returns true only when submitScreenshot finishes without one
	 * of the four caught exceptions, and false when any of them is thrown.
	 */
	public static boolean submitScreenshotToWeibo(Drawable screenshot, String message) {
		ScreenshotEntity entity = new ScreenshotEntity();
		entity.setAppid(SystemCache.APPID);
		entity.setDate(DateUtils.formatDate());
		entity.setImg(screenshot);
		entity.setPicname(String.valueOf(System.currentTimeMillis()));
		entity.setUid(CacheHoder.myUserEntity.getUid());

		try {
			ScreenShotService.getInstance().submitScreenshot(screenshot, message);
		} catch (LeyunException e1) {
			return false;
		} catch (HttpTimeOutException e1) {
			return false;
		} catch (XmlPullParserException e1) {
			return false;
		} catch (IOException e1) {
			return false;
		}
		return true;
	}
}
