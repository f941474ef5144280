/*
 * Static entry point for host apps. initialize stores the key pair, persists it to shared
 * preferences and, on the first run, fills the shared SystemCache and AndroidCache state before
 * starting auto-login, app info loading and, for an Activity context, location setup. Most other
 * methods first check SystemCache.isInit, throw LeyunException if initialize has not run, and then
 * delegate to the LewanGameService singleton. Screen-opening methods show a network error instead
 * of navigating when the stored NetworkisAvailable value is 0, and clear AndroidCache.EXIT before
 * delegating. Login-gated screens read SystemCache.userIsLogin, which destory resets.
 */
package cn.cymezo.leyun.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import cn.cymezo.leyun.CommonData;
import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.UserEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.listen.InitedListener;
import cn.cymezo.leyun.service.AndroidLeyunGameService;
import cn.cymezo.leyun.service.AppService;
import cn.cymezo.leyun.service.LewanGameService;
import cn.cymezo.leyun.utils.AppUtils;

import java.util.Hashtable;

/**
 * <p>
 * 乐云api
 * 
 */
public class LewanGame {
	/**
	 * Delegates directly with no isInit check, so it can be called at any time.
	 */
	public static String getInitedResult(){return AndroidLeyunGameService.getInitedResult();}
	/**
	 * SDK初始化
	 * 
	 * @param appkey
	 *          开发者应用程序key, 乐云提供给有效外部系统的key
	 * @param secretkey
	 *          开发者应用程序秘钥, 乐云提供给有效外部系统的秘钥
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws LeyunException
	 * 
	 */
	public static void initialize(Context context, String appkey,
			String secretkey) throws IllegalAccessException,
			InstantiationException, ClassNotFoundException, LeyunException {
		// Same as the four-argument form, passing a null listener on to autoLogin.
		initialize(context, appkey, secretkey, null);
	}
	
	public static void initialize(Context context, String appkey,
			String secretkey, InitedListener listener) throws IllegalAccessException,
			InstantiationException, ClassNotFoundException, LeyunException {
		// These assignments and saveInitData run on every call. A repeat call therefore replaces
		// the stored keys even though the setup below is skipped.
		SystemCache.APPID = appkey;
		SystemCache.PRIVATEKEY = secretkey;
		SystemCache.SYSTEM_TYPE = 2;
		saveInitData(context, appkey, secretkey, "");
		if (!SystemCache.isInit) {
			// Checked before any shared state below is written. A throw here leaves isInit false,
			// so a later call retries the full setup.
			if (LewanGameService.getInstance() == null) {
				throw new LeyunException("initialize failed");
			}
			AndroidCache.currentContext = context;
			// The same getIMEI result is stored both as the sign and as the device id.
			SystemCache.sign = AppUtils.getIMEI(context);
			AndroidCache.deviceId = AppUtils.getIMEI(context);
			// isInit becomes true before the network check, auto-login and app info steps. If one
			// of those throws, the SDK stays marked as initialized and a repeat call does not
			// rerun them.
			SystemCache.isInit = true;
			// The network status is sampled only here in this class. The screen openers compare
			// this stored value with 0 instead of checking again.
			SystemCache.NetworkisAvailable = AppUtils
					.checkNetworkStatus(context);
			AppUtils.setSPCode(context);
			// 自动登录
			AndroidLeyunGameService.autoLogin(context,listener);
			AndroidLeyunGameService.initAppInfo(context);
			// 设置应用地理位置状态
			if (context instanceof Activity) {
				AndroidLeyunGameService
						.initLocationAndStatus((android.app.Activity) context);
			}

		}
	}
	
	/**
	 * Clears only the two flags; keys, context and caches stay as they are. The next initialize
	 * runs the full first-run setup again.
	 */
	public static void destory() {
		SystemCache.isInit = false;
		SystemCache.userIsLogin = false;
	}

	/**
	 * 打开乐云主界面
	 * 
	 * @throws LeyunException
	 */
	public static void openLewan(Context context) throws LeyunException {
		// Bulletin loading and statistics run before the isInit check, and any Exception from them
		// is dropped, so a failure there does not stop the screen from opening.
		try {
			AppService.getInstance().loadBulletinInfo(context);
			AppService.submitStatistics(context, 3);
		} catch (Exception e) {
		}
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		} else if (AndroidCache.EXIT) {
			AndroidCache.EXIT = false;
		}
		// Unlike the other openers, this uses a static service call and has no network check.
		LewanGameService.openLewan();

	}

	/**
	 * 设置context
	 * 
	 * @throws LeyunException
	 */
	public static void setContext(Context context) throws LeyunException {
		// Replaces the Context that the messages in this class cast to Activity; no isInit check
		// is made.
		AndroidCache.currentContext = context;
	}

	/**
	 * 显示乐云排行榜列表
	 * 
	 * @throws LeyunException
	 */
	public static void loadLeaderBoards() throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		// A stored 0 means no network: the user sees the lewan_network_exception message and
		// nothing opens. currentContext must be an Activity because it is cast for showMsg.
		if (SystemCache.NetworkisAvailable == 0) {
			AppUtils.showMsg((Activity) AndroidCache.currentContext,
					AndroidCache.currentContext.getResources().getString(
							R.string.lewan_network_exception));
		} else {
			// EXIT is cleared before delegating, as in the other screen openers.
			if (AndroidCache.EXIT) {
				AndroidCache.EXIT = false;
			}
			LewanGameService.getInstance().loadLeaderBoards();
		}
	}

	/**
	 * 显示乐云成就列表
	 * 
	 * @throws LeyunException
	 */
	public static void loadAchievement() {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		// Achievement and share screens are gated on login, not network: a logged-out user gets
		// the CommonData.Login message instead.
		if (!SystemCache.userIsLogin) {
			AppUtils.showMsg((Activity) AndroidCache.currentContext,
					CommonData.Login);
		} else {
			if (AndroidCache.EXIT) {
				AndroidCache.EXIT = false;
			}
			LewanGameService.getInstance().loadAchievement();
		}
	}

	/**
	 * 显示微博分享界面
	 * 
	 * @throws LeyunException
	 */
	public static void loadShare() {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		if (!SystemCache.userIsLogin) {
			AppUtils.showMsg((Activity) AndroidCache.currentContext,
					CommonData.Login);
		} else {
			if (AndroidCache.EXIT) {
				AndroidCache.EXIT = false;
			}
			LewanGameService.getInstance().loadShare();
		}
	}

	/**
	 * 显示单个排行榜详情页面
	 * 
	 * @throws LeyunException
	 * @param showMultiPlatform
	 *          是否显示多渠道排行
	 */
	public static void loadLeaderBoard(String leaderboardId,
			boolean showMultiPlatform) throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			AppUtils.showMsg((Activity) AndroidCache.currentContext,
					AndroidCache.currentContext.getResources().getString(
							R.string.lewan_network_exception));
		} else {
			if (AndroidCache.EXIT) {
				AndroidCache.EXIT = false;
			}
			LewanGameService.getInstance().loadLeaderBoard(leaderboardId,
					showMultiPlatform);
		}
	}

	/**
	 * 提交排行榜成绩
	 * 
	 * @param context
	 * @param score
	 * @param leaderboardId
	 * @param clientPrivateInfo
	 * @throws LeyunException
	 */
	public static void submitScores(final Context context, final int score,
			final String leaderboardId, final String clientPrivateInfo)
			throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		// Runs on the calling thread; asynchronousSubmitScores makes the same call on a new
		// thread.
		LewanGameService.getInstance().addboardinfo(context, score,
				leaderboardId, clientPrivateInfo);
	}

	/**
	 * 异步 提交排行榜成绩
	 * 
	 * @param context
	 * @param score
	 * @param leaderboardId
	 * @param clientPrivateInfo
	 * @throws LeyunException
	 */
	public static void asynchronousSubmitScores(final Context context,
			final int score, final String leaderboardId,
			final String clientPrivateInfo) throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		// The isInit check stays on the caller's thread and can still throw there. Each call then
		// starts a fresh Thread, and nothing thrown inside it reaches the caller.
		new Thread(new Runnable() {

			public void run() {
				LewanGameService.getInstance().addboardinfo(context, score,
						leaderboardId, clientPrivateInfo);
			}
		}).start();
	}

	/**
	 * 配置分数转换器(展示用的分数转换器)
	 * 
	 * @param sc
	 * @throws LeyunException
	 */
	public static void setScoreConverter(ScoreConverter sc)
			throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		LewanGameService.getInstance().setScoreConverter(sc);

	}

	/**
	 * 设置挑战分数转换器
	 * 
	 * @param sc
	 * @throws LeyunException
	 */
	public static void setChallengeScoreConverter(ChallengeScoreConverter sc)
			throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		LewanGameService.getInstance().setChallengeScoreConverter(sc);

	}

	/**
	 * <p>
	 * 解锁自定义成就Id对应的成就
	 * 
	 * @param achievementid
	 * @throws LeyunException
	 */
	public static void unlockAchievement(final Context context,
			final String achievementid) throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		// Passes null as the third argument; the asynchronous variant below does the same on a new
		// thread.
		LewanGameService.getInstance().unlockAchievement(context,
				achievementid, null);
	}

	/**
	 * <p>
	 * 异步解锁自定义成就Id对应的成就
	 * 
	 * @param achievementid
	 * @throws LeyunException
	 */
	public static void asynchronousUnlockAchievement(final Context context,
			final String achievementid) throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				LewanGameService.getInstance().unlockAchievement(context,
						achievementid, null);
			}
		}).start();
	}

	/**
	 * <p>
	 * 获取用户是否解锁了指定成就Id的成就
	 * 
	 * @param context
	 * @param achievementid
	 * @return
	 */
	public static boolean isUserUnlockAchievement(final Context context,
			final String achievementid) {
		// Neither this method nor getUserUnlockAchievements checks isInit before calling the
		// service.
		return LewanGameService.getInstance().isUserUnlockAchievement(context,
				achievementid);
	}

	/**
	 * 获取当前用户已解锁的成就Id列表
	 * 
	 * @param context
	 * @return
	 */
	public static String[] getUserUnlockAchievements(final Context context) {
		return LewanGameService.getInstance().getUserAchievement(context);
	}

	/**
	 * 用户是否已登录
	 * 
	 * @return true 用户已经登录，否则false
	 */
	public static boolean userIsLogin() {
		return SystemCache.userIsLogin;
	}

	/**
	 * <p>
	 * 打开乐云登录界面(即,跳转至乐云登录/注册页面)
	 * 
	 * @param requestCode
	 *          请求code, 当前未使用
	 * @throws LeyunException
	 */
	public static void openLoginView(int requestCode) {
		// requestCode is never read, so this overload behaves the same as openLoginView().
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			AppUtils.showMsg((Activity) AndroidCache.currentContext,
					AndroidCache.currentContext.getResources().getString(
							R.string.lewan_network_exception));
		} else {
			if (AndroidCache.EXIT) {
				AndroidCache.EXIT = false;
			}
			LewanGameService.getInstance().openLoginView();
		}
	}

	/**
	 * <p>
	 * 打开乐云登录界面(即,跳转至乐云登录/注册页面)
	 * 
	 * @throws LeyunException
	 */
	public static void openLoginView() {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			AppUtils.showMsg((Activity) AndroidCache.currentContext,
					AndroidCache.currentContext.getResources().getString(
							R.string.lewan_network_exception));
		} else {
			if (AndroidCache.EXIT) {
				AndroidCache.EXIT = false;
			}
			LewanGameService.getInstance().openLoginView();
		}
	}

	/**
	 * <p>
	 * 获取当前登录用户信息
	 * 
	 * @return 如果返回null , 则表示当前没有用户登录;
	 *         如果返回值非空,则可通过Hashtable.get(key)获取用户信息
	 * @throws LeyunException
	 */
	public static Hashtable<String, String> getLoginUserInfo() {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		// Returns null whenever no user is logged in, without calling the service.
		return !SystemCache.userIsLogin ? null : LewanGameService.getInstance()
				.getLoginUserInfo();
	}

	/**
	 * 更新挑战成绩
	 * 
	 * @param context
	 * @param drid
	 * @param score
	 * @param score_name
	 */
	public static void updateUserChallengeScore(Context context, String drid, String score,
			String score_name) throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		LewanGameService.getInstance().updateUserChallengeScore(context, drid,
				score, score_name);
	}

	/**
	 * 设置 挑战内容执行者 的实现类
	 * 
	 * @param challengeExecutor
	 */
	public static void setChallengeExecutor(ChallengeExecutor challengeExecutor) {
		// Only stores the executor in AndroidCache, with no isInit check, so it may be set before
		// initialize.
		AndroidCache.challengeExecutor = challengeExecutor;
	}

	/**
	 * 设置新浪微博注册号码
	 * 
	 * @param sendNumber
	 */
	public static void setRegisterSinaTwitterNumber(String sendNumber) {
		// Only stores the number in CacheHoder; nothing here checks it.
		CacheHoder.registerSinaTwitterNumber = sendNumber;
	}

	/**
	 * 提交当前挑战得分
	 * 
	 * @param context
	 * @param clientPrivateInfo
	 */
	public static void submitChallengeScore(Context context,
			int clientPrivateInfo) throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		LewanGameService.getInstance().submitChallengeScore(context,
				clientPrivateInfo);
	}

	/**
	 * 打开挑战界面
	 * 
	 * @throws LeyunException
	 */
	public static void openChallenge() throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			AppUtils.showMsg((Activity) AndroidCache.currentContext,
					AndroidCache.currentContext.getResources().getString(
							R.string.lewan_network_exception));
		} else {
			if (AndroidCache.EXIT) {
				AndroidCache.EXIT = false;
			}
			LewanGameService.getInstance().openChallenge();
		}
	}

	/**
	 * 用户登录
	 * 
	 * @param context
	 * @param mailOrTel
	 * @param pwd
	 * @return 返回登录的用户
	 * @throws HttpTimeOutException
	 * @throws LeyunHttpAPIException
	 */
	public static UserEntity userLogin(Context context, String mailOrTel,
			String pwd) throws HttpTimeOutException, LeyunHttpAPIException,
			LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		return LewanGameService.getInstance().userLogin(context, mailOrTel,
				pwd, 2,false);

	}

	/**
	 * 大额消费
	 * 
	 * @param context
	 * @param price
	 * @return
	 * @throws LeyunException
	 */
	public static boolean consume(Context context, double price)
			throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		// This double overload returns the service's boolean result; the int overload below
		// returns the service's int result.
		return LewanGameService.getInstance().consume(context, price);
	}

	/**
	 * 按整数金额消费
	 * 
	 * @param context
	 * @param money
	 * @return
	 * @throws LeyunException
	 */
	public static int consume(Context context, int money)
			throws LeyunException {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		return LewanGameService.getInstance().consume(context, money);
	}

	/**
	 * 提交截图到微博
	 * 
	 * @param screenshot
	 * @param summary
	 * @return
	 * @throws LeyunException
	 */
	public static boolean submitScreenshotToWeibo(Drawable screenshot,
			String summary) {
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		boolean flag;
		// Sharing needs both a logged-in user and a microblog flag equal to "1" on
		// CacheHoder.myUserEntity; "1".equals sends a null flag down the false path. Any failed
		// check shows a message and returns false.
		if (SystemCache.userIsLogin
				&& "1".equals(CacheHoder.myUserEntity.getSinamicroblogging())) {
			if (SystemCache.NetworkisAvailable == 0) {
				AppUtils.showMsg((Activity) AndroidCache.currentContext, "没有网络连接，请检查网络设置");
				flag = false;
			} else {
				// A null summary is sent as an empty string, and the method returns whatever the
				// service reports.
				flag = AndroidLeyunGameService.submitScreenshotToWeibo(screenshot,
						summary == null ? "" : summary);
			}
		} else {
			AppUtils.showMsg((Activity) AndroidCache.currentContext,
					"\u4f7f\u7528\u5fae\u535a\u5e10\u53f7\u767b\u5f55\u6216\u7ed1\u5b9a\u5fae\u535a\u540e\u624d\u80fd\u5206\u4eab");
			flag = false;
		}
		return flag;
	}

	/**
	 * 保存SDK基本信息如(appKey,secretKey,appSignKey)
	 * 
	 * @param context
	 * @param appKey
	 * @param secretKey
	 * @param appSignKey
	 */
	private static void saveInitData(Context context, String appKey,
			String secretKey, String appSignKey) {
		// Mode 0 is Context.MODE_PRIVATE. The three values are stored in the "SDKAPPINFO"
		// preferences under the keys appKey, secretKey and appSignKey.
		SharedPreferences settings = context.getSharedPreferences(
				"SDKAPPINFO", 0);
		SharedPreferences.Editor spEditor = settings.edit();
		spEditor.putString("appKey", appKey);
		spEditor.putString("secretKey", secretKey);
		spEditor.putString("appSignKey", appSignKey);
		// commit writes synchronously, so the values are saved before initialize continues; its
		// boolean result is not checked.
		spEditor.commit();
	}

	/**
	 * 打开挑战分享界面
	 * 
	 * @throws LeyunException
	 */
	public static void openChallengeShare() {
		// This opener has no network check; it only resets EXIT and delegates.
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		if (AndroidCache.EXIT) {
			AndroidCache.EXIT = false;
		}
		LewanGameService.getInstance().openChallengeShare();
	}

	/**
	 * 当前网络运营商为中国移动时发送短信
	 * 
	 * @param phoneNumber
	 * @param mess
	 * @return
	 */
	public static boolean sendSPCode2ChinaMobile(String phoneNumber,
			String mess) {
		// Stays false, and nothing is sent, when the operator is null or matches neither of the
		// two codes below.
		boolean isSend = false;
		String operatorSM = AppUtils.getNetworkOperator();
		if (operatorSM != null) {
			if ("46000".equals(operatorSM) || "46002".equals(operatorSM)) {
				// Sends through AndroidCache.currentContext, which initialize or setContext must
				// have set.
				isSend = AppUtils.sendMessage(AndroidCache.currentContext,
						phoneNumber, mess);
				try {
					// After each send attempt the calling thread sleeps for five seconds; an
					// interrupt is printed and otherwise ignored.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return isSend;
	}

	/**
	 * 消费
	 * @param context
	 * @param price 商品价格
	 * @return
	 */
	public static String consumePea (Context context,int price){
		if (!SystemCache.isInit) {
			throw new LeyunException("You should call initialize() first");
		}
		return LewanGameService.getInstance().consumePea(context, price);
	}

	/**
	 * 获取迎宾语
	 */
	public static String getSpeechOfwelcomeWelcome(){	
		// No isInit check; returns whatever AppUtils.getMsgToCp yields.
		return AppUtils.getMsgToCp();
	}
}
