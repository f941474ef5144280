/*
 * Static helpers shared across the app. They build the common XML fragment sent with every
 * request, check numeric strings, and query network, SIM and carrier state through system
 * services. They also send SMS, pick and cache the page background, convert drawables to and from
 * PNG bytes, write encrypted login details to external storage, and compose the home-page marquee
 * and welcome texts. Much of this reads and writes static state in CacheHoder, SystemCache and
 * AndroidCache. So CacheHoder.myUserEntity and CacheHoder.homepageEntity must be filled (for
 * example by getMarqueeFromShare) before the text builders run, and AndroidCache.currentContext
 * must be set before the carrier getters.
 */
package cn.cymezo.leyun.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.service.ChangeBackgroundDBHelper;
import cn.cymezo.leyun.ui.FriendMyFriendDetailActivity;
import cn.cymezo.leyun.ui.LewanIndexBaseActivity;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * @Description 工具类
 */
public class AppUtils {
	/**
	 * 当前日志Tag
	 */
	private static final String TAG = "AppUtils:";
	/**
	 * 提示文字与时间单位
	 */
	static String invariant = "不变",
			  rise = "上升",
			  nothing = "没有",
			  hassome = " 您有 ",
			  news = " 条新消息   ",
			  just_has = " 刚刚有 ",
			  minutes = "分",
			  houses = "小时",
			  days = "天",
			  months = "月",
			  years = "年";

    /**
     * 公共部分字符串常量，每次请求数据里都会包含
     *
     * @return sb.toString()
     */
    public static String getCommonRequestEntityText() {
        // The fields are written in the fixed order sign, appid, uid with no root element, and
        // values are inserted as-is, so callers splice the result into a larger XML body;
        // CacheHoder.myUserEntity must be non-null or this throws.
        StringBuffer sb = new StringBuffer();
        sb.append("<sign>");
        sb.append(SystemCache.sign);
        sb.append("</sign>");
        sb.append("<appid>");
        sb.append(SystemCache.APPID);
        sb.append("</appid>");
        sb.append("<uid>");
        sb.append(CacheHoder.myUserEntity.getUid());
        sb.append("</uid>");
        return sb.toString();
    }

	/**
	 * 验证参数是否为Integer类型
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isInteger(String value) {
		// The result only becomes true if parseInt returns without throwing; an empty string,
		// "12.5", or a value beyond int range such as "3000000000" all land in the catch and give
		// false.
		boolean result = false;
		try {
			Integer.parseInt(value);
			result = true;
		} catch (NumberFormatException nfe) {
		}
		return result;
	}

	/**
	 * 验证参数是否为Double类型
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isDouble(String value) {
		// Both a successful parse and a literal dot are required, so "3.0" is true while "3",
		// "1e5" and "NaN" are false even though they parse.
		boolean result = false;
		try {
			Double.parseDouble(value);
			if (value.contains(".")) {
				result = true;
			}
		} catch (NumberFormatException nfe) {
		}
		return result;
	}

	/**
	 * 验证参数是否是数字类型
	 * 
	 * @param value
	 * @return
	 */
	public static boolean isNumber(String value) {
		// For example "42" passes through isInteger, "4.2" through isDouble, and "4e2" fails both.
		return isInteger(value) || isDouble(value);
	}

	/**
	 * 指定URL加载图片
	 * 
	 * @param url
	 * @return
	 */
	public static Drawable loadImageFromUrl(String url) {
		URL m;
		// Any failure opening the URL or fetching its content, including a malformed address,
		// returns null before decoding is attempted.
		InputStream i = null;
		Drawable d = null;
		try {
			m = new URL(url);
			i = (InputStream) m.getContent();
		} catch (Exception e) {
			return d;
		}
		d = Drawable.createFromStream(i, "src");
		return d;
	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showMsg(Context context, String msg) {
		// A null message is ignored; an empty string still shows an empty long toast.
		if (null != msg) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 设置背景图缓存
	 * 
	 * @param context
	 */
	public static void setBackgroundCache(Context context, boolean reflush) {
		// Settings live in the private "BACKGROUNDFILE" preferences: BACKGROUNDSET holds a
		// drawable resource id or 0, and BACKGROUNDSETCUSTOM is "YES" or "NO"; missing keys
		// default to 0 and "NO".
		SharedPreferences sp = context.getSharedPreferences("BACKGROUNDFILE", Activity.MODE_PRIVATE);
		int BACKGROUNDSET = sp.getInt("BACKGROUNDSET", 0);
		String BACKGROUNDSETCUSTOM = sp.getString("BACKGROUNDSETCUSTOM", "NO");
		// Custom picture case: the cache is rebuilt only when it is empty or reflush is true,
		// using the bitmap from ChangeBackgroundDBHelper and falling back to lewan_bg4 when that
		// returns null.
		if ("YES".equals(BACKGROUNDSETCUSTOM) && BACKGROUNDSET == 0) {
			if (AndroidCache.background == null || reflush) {
				ChangeBackgroundDBHelper cbd = new ChangeBackgroundDBHelper();
				Bitmap bitmap = cbd.getPic();
				if (bitmap != null) {
					// A null Resources argument means the bitmap is not scaled for display
					// density.
					AndroidCache.background = new BitmapDrawable(null, bitmap);
				} else {
					AndroidCache.background = context.getResources().getDrawable(R.drawable.lewan_bg4);
				}
			}
		} else if ("NO".equals(BACKGROUNDSETCUSTOM) && BACKGROUNDSET != 0) {
			if (AndroidCache.background == null && 0 == BACKGROUNDSET) {
				// 未使用自定义背景样式
				AndroidCache.background = context.getResources().getDrawable(R.drawable.lewan_bg4);
			} else if (AndroidCache.background == null || reflush) {
				// A stored built-in resource id is resolved through getDrawable and cached when
				// nothing is cached yet or reflush is requested.
				AndroidCache.background = context.getResources().getDrawable(BACKGROUNDSET);
			}
		} else if ("NO".equals(BACKGROUNDSETCUSTOM) && BACKGROUNDSET == 0) {
			// No choice stored: lewan_bg4 is cached once and reflush is ignored; any other
			// combination, such as "YES" with a nonzero id, leaves the cache as it is.
			if (AndroidCache.background == null) {
				AndroidCache.background = context.getResources().getDrawable(R.drawable.lewan_bg4);
			}
		}
	}
	
	/**
	 * 获取当前设备系统版本
	 * @return
	 */
	public static String getSystemRelase()
    {
		// Returns the user-visible release string such as "4.4.2", not the API level number.
		return android.os.Build.VERSION.RELEASE; 
    }

	/**
	 * 得到手机IMEI号
	 * 
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		// getDeviceId requires the READ_PHONE_STATE permission and can return null on devices
		// without telephony.
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean networkIsAvailable(Context context) {
		// True only when an active network exists and reports isAvailable; a null
		// ConnectivityManager or no active network gives false.
		boolean result = false;
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cwjManager != null) {
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info != null && info != null && info.isAvailable()) {
				result = true;
			}
		}
		return result;
	}
	
	public static void showMsgNetworkUnAvailable(Context context){
		// Shows the lewan_network_exception2 string resource as a long toast through showMsg.
		AppUtils.showMsg(context, context.getResources().getString(R.string.lewan_network_exception2));
	}

	/**
	 * 获取网络状态
	 * 
	 * @param context
	 * @return 0：无网络 1：wifi 2：net 3：wap 4：ctwap
	 */
	public static int checkNetworkStatus(Context context) {
		ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		// This passes when the active network is available, or when it exists and background data
		// is enabled; a null NetworkInfo always gives 0. Type name "WIFI" is checked first, then
		// the APN name in extraInfo decides. For example "uniwap" gives 3 and "#777" gives 4,
		// while an unlisted APN such as "internet" falls through to 0.
		if ((info != null && info.isAvailable())
				|| (info != null && mConnectivity != null && mConnectivity.getBackgroundDataSetting())) {
			String NetType = info.getTypeName();
			String extraName = info.getExtraInfo();
			if (NetType.equals("WIFI")) {
				return 1;
			} else if ("cmnet".equals(extraName) || "3gnet".equals(extraName) || "uninet".equals(extraName)
					|| "ctnet".equals(extraName) || "ctnet:CDMA".equals(extraName) || "CTC".equals(extraName)) {
				return 2;
			} else if ("cmwap".equals(extraName) || "3gwap".equals(extraName) || "uniwap".equals(extraName)) {
				return 3;
			} else if ("ctwap:CDMA".equals(extraName) || "ctwap".equals(extraName) || "#777".equals(extraName)) {
				return 4;
			}
		}
		return 0;
	}

	/**
	 * 得到手机卡运营商编码与名称
	 * 
	 * @param context
	 */
	public static void setSPCode(Context context) {
		// The two arrays are read as parallel lists, keying the i-th entry of SPCode_1st to the
		// i-th of SPCode_2nd. SPCode_2nd must be at least as long or this throws
		// ArrayIndexOutOfBoundsException, and a repeated key keeps the later value.
		String[] SPCode_1st = context.getResources().getStringArray(R.array.SPCode_1st);
		String[] SPCode_2nd = context.getResources().getStringArray(R.array.SPCode_2nd);
		for (int i = 0; i < SPCode_1st.length; i++) {
			CacheHoder.SPCodeData.put(SPCode_1st[i], SPCode_2nd[i]);
		}
	}

	/**
	 * 注册网络变化的事件处理
	 * 
	 * @param receiver
	 * @param actionName
	 * @param context
	 */
	public static void registerReceiver(BroadcastReceiver receiver, String actionName, Context context) {
		// The filter always holds only the connectivity change action, so the receiver fires on
		// network state changes; each registration must be paired with unRegisterReceiver on the
		// same context.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(receiver, filter);
	}

	/**
	 * 取消网络变化的事件处理
	 * 
	 * @param receiver
	 * @param context
	 */
	public static void unRegisterReceiver(BroadcastReceiver receiver, Context context) {
		// unregisterReceiver throws IllegalArgumentException for a receiver not currently
		// registered on this context, so call it exactly once per registration.
		context.unregisterReceiver(receiver);
	}

	/**
	 * 加载窗口
	 * 
	 * @param activity
	 * @return
	 */
	public static ProgressDialog loadProgress(Activity activity) {
		// The dialog is already showing when returned, and the caller owns it and must dismiss it.
		ProgressDialog mydialog = new ProgressDialog(activity);
		mydialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形
		mydialog.setTitle(R.string.data_loading);// 设置标题
		mydialog.setMessage("Loading ...");// 设置内容
		mydialog.setIndeterminate(false);// 设置是否模糊
		mydialog.show();
		return mydialog;
	}

	/**
	 * 发送短信
	 * 
	 * @param phoneNumber
	 * @param content
	 * @return
	 */
	public static boolean sentMessage(LewanIndexBaseActivity activity, String phoneNumber, String content) {
		SmsManager smsManager = SmsManager.getDefault();
		// An empty Intent is broadcast as the sent notification, with request code 0 and no flags;
		// it carries no action.
		PendingIntent pi = PendingIntent.getBroadcast(activity, 0, new Intent(), 0);
		// Text over 70 characters is split by divideMessage, and each part is sent as its own SMS
		// sharing the same sent intent; 70 is the single-message limit for UCS-2 text such as
		// Chinese.
		if (content.length() > 70) {
			List<String> msgs = smsManager.divideMessage(content);
			for (String msg : msgs) {
				smsManager.sendTextMessage(phoneNumber, null, msg, pi, null);
			}
		} else {
			smsManager.sendTextMessage(phoneNumber, null, content, pi, null);
		}
		// Always true, meaning sending was requested, not that it was delivered.
		return true;
	}

	/**
	 * 根据号码发送短信
	 * 
	 * @param context
	 * @param phoneNumber
	 * @param content
	 * @return
	 */
	public static boolean sendMessage(Context context, String phoneNumber, String content) {
		// Returns false without sending unless the SIM is ready; unlike sentMessage, long text is
		// not split and no sent intent is attached.
		if (!isSimExist(context)) {
			return false;
		}
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(phoneNumber, null, content, null, null);
		return true;
	}

	/**
	 * 判断sim卡是否存在
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isSimExist(Context context) {
		boolean isSimExist = false;
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts as present; absent, locked, PIN or PUK required, unknown and
		// any unlisted state all leave false.
		int SIM_STATE = mTelephonyManager.getSimState();
		switch (SIM_STATE) {
		case TelephonyManager.SIM_STATE_ABSENT:
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			break;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			break;
		case TelephonyManager.SIM_STATE_READY:
			isSimExist = true;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			break;
		}
		return isSimExist;
	}

	/**
	 * 返回当前运营商名称
	 * 
	 * @return
	 */
	public static String getNetworkOperatorName() {
		// Depends on AndroidCache.currentContext being set; a null context throws
		// NullPointerException.
		TelephonyManager mTelephonyManager = (TelephonyManager) AndroidCache.currentContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyManager.getNetworkOperatorName();
	}

	/**
	 * 返回当前运营商编码
	 * 
	 * @return
	 */
	public static String getNetworkOperator() {
		TelephonyManager mTelephonyManager = (TelephonyManager) AndroidCache.currentContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Reads getSimOperator, the MCC plus MNC of the SIM issuer, rather than the code of the
		// currently registered network.
		return mTelephonyManager.getSimOperator();
	}

	/**
	 * 把毫秒时间差转换为分、小时、天、月或年的描述
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateDiff(long date) {
		// Integer division truncates at each step, using 30-day months and 12-month years. For
		// example, 90,000,000 ms is 90,000 s, 1,500 min and 25 h, giving "1天". Anything under 60
		// seconds gives "0分", and a negative difference stays in the minute branch as a negative
		// count.
		long second = date / 1000;
		long minute = second / 60;
		if (minute < 60) {
			return minute + minutes;
		} else {
			// The locals houses, days, months and years hide the static unit strings, so those
			// strings are reached through AppUtils.
			int houses = (int) (minute / 60);
			if (houses < 24) {
				return houses + AppUtils.houses;
			} else {
				int days = houses / 24;
				if (days < 30) {
					return days + AppUtils.days;
				} else {
					int months = days / 30;
					if (months < 12) {
						return months + AppUtils.months;
					} else {
						int years = months / 12;
						return years + AppUtils.years;
					}
				}
			}
		}
	}


	/**
	 * 验证当内容超过页面大小时展现更多内容的代码方法
	 *  
	 * @param context
	 * @param onClick
	 * @return
	 */
	public static View loadMore(Activity context, View.OnClickListener onClick) {
		LayoutInflater inflater = context.getLayoutInflater();
		// The row is inflated with a null parent, so its root layout params are dropped; onClick
		// fires for taps anywhere on the row.
		View v = inflater.inflate(R.layout.lewan_loading_row, null);
		v.setOnClickListener(onClick);
		return v;
	}

	/**
	 * 验证已经到底部时展现的代码方法
	 * 
	 * @param context
	 * @return
	 */
	public static View endView(Activity context) {
		LayoutInflater inflater = context.getLayoutInflater();
		// Same inflation without a listener, returning a fresh view on every call.
		View v = inflater.inflate(R.layout.lewan_end_row, null);
		return v;
	}

	/**
	 * 验证当没有数据时展现的布局
	 * 
	 * @param context
	 * @return
	 */
	public static View notData(Activity context) {
		LayoutInflater inflater = context.getLayoutInflater();
		View v = inflater.inflate(R.layout.lewan_notdata, null);
		return v;
	}

	/**
	 * 显示用户信息
	 * 
	 * @param activity
	 * @param alt
	 */
	public static void showFriendInfo(Activity activity, String alt) {
		// A user who is not logged in gets the please_register toast and no navigation.
		if (!SystemCache.userIsLogin) {
			AppUtils.showMsg(activity, activity.getResources().getString(R.string.please_register));
			return;
		}
		// alt must look like "fuid,userType": "1024,2" gives fuid "1024" and userType "2", and a
		// value without a comma throws ArrayIndexOutOfBoundsException at index 1.
		String[] fuidAndUserType = alt.split(",");

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("fuid", fuidAndUserType[0]);
		bundle.putString("userType", fuidAndUserType[1]);
		intent.setClass(activity, FriendMyFriendDetailActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * 功能描述：把图片drawable转换成byte[]。
	 */
	public static byte[] drawableToByteArray(Drawable drawable) {
		ByteArrayOutputStream baos = null;
		try {
			// The drawable is rendered at its intrinsic size onto a new bitmap, using ARGB_8888
			// unless it reports itself opaque, which uses RGB_565. Drawables without an intrinsic
			// size report -1, which makes createBitmap throw, so the method logs the error and
			// returns null.
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality 100 has no effect; the bitmap is recycled afterwards
			// because only the bytes are kept.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failure before the stream exists gives null, but a failure during compress returns
		// whatever bytes were already written.
		return baos == null ? null : baos.toByteArray();
	}

	/**
	 * 功能描述：把byte[]转换成图片drawable。
	 */
	public static Drawable byteArrayToDrawable(byte[] b) {
		if (b == null) {
			return null;
		}
		// decodeByteArray returns null for unreadable data, and the BitmapDrawable is then built
		// around that null bitmap rather than returning null.
		Bitmap bitmaps = BitmapFactory.decodeByteArray(b, 0, b.length);
		Drawable drawable = new BitmapDrawable(bitmaps);
		return drawable;
	}

	/**
	 * 是否挂载
	 * 
	 * @return
	 */
	public static boolean isSDCardAvailable() {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * @Description:用于保存登录用户名信息到SD卡
	 * @param username
	 * @param password
	 * @param logintype
	 * @param usertype
	 */
	synchronized public static void saveLoginUserInfoToSDCard(String username, String password, String logintype,
			String usertype) {
		// If storage is not mounted nothing is written and nothing is reported; otherwise the four
		// values are joined as one line "a ### b ### c ### d".
		if (isSDCardAvailable()) {
			StringBuffer sb = new StringBuffer();
			sb.append(username);
			sb.append(" ### ");
			sb.append(password);
			sb.append(" ### ");
			sb.append(logintype);
			sb.append(" ### ");
			sb.append(usertype);
			try {
				File sdcardDir = Environment.getExternalStorageDirectory();
				File fileDir = new File(sdcardDir + "/lewan");
				if (!fileDir.isDirectory()) {
					fileDir.mkdir();
				}
				// FileWriter opens without append, so each call replaces the previous record in
				// lewan.conf.
				File file = new File(sdcardDir, "/lewan/lewan.conf");
				if (!file.exists()) {
					file.createNewFile();
				}
				FileWriter fw = new FileWriter(file);
				BufferedWriter bw = new BufferedWriter(fw);
				// The joined line is encrypted with DESPlus under Constant.DES_KEY before writing,
				// so a reader must decrypt with the same key and then split on " ### "; the
				// synchronized modifier keeps concurrent saves from interleaving.
				String decodeStr = DESPlus.encryptDES(sb.toString(), Constant.DES_KEY);
				bw.write(decodeStr);
				bw.flush();
				bw.close();
				fw.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each notice is appended only when its homepageEntity field is non-null and not its neutral
	 * value ("0", 不变 or 没有). For example, loginaward "5" and newmessage "3" give "登录获得5乐豆  您有 3
	 * 条新消息   ".
	 */
	public static String getMarqueeContent() {
		StringBuffer sb = new StringBuffer();
		if(CacheHoder.homepageEntity.getLoginaward()!=null&&!CacheHoder.homepageEntity.getLoginaward().equals("0")){
			sb.append("登录获得" + CacheHoder.homepageEntity.getLoginaward()+ "乐豆 ");
		}
		if(CacheHoder.homepageEntity.getLastleaderboardcompare()!=null&&!CacheHoder.homepageEntity.getLastleaderboardcompare().equals(invariant)){
			// Any comparison value other than 上升 or 不变 is reported as a fall in rank.
			if(CacheHoder.homepageEntity.getLastleaderboardcompare().equals(rise)){
				sb.append(" 恭喜您最近的排名有上升哦！");
			}else{
				sb.append(" 您最近的排名有些许下降,努力加油！");
			}
		}
		if(CacheHoder.homepageEntity.getNewachievementname()!=null&&!CacheHoder.homepageEntity.getNewachievementname().equals(nothing)){
			sb.append(" 解锁成就  "+ CacheHoder.homepageEntity.getNewachievementname() + " ");
		}
		if(CacheHoder.homepageEntity.getNewmessage()!=null&&!CacheHoder.homepageEntity.getNewmessage().equals("0")){
			sb.append(hassome + CacheHoder.homepageEntity.getNewmessage() + news);
		}
		if(CacheHoder.homepageEntity.getNewfiend()!=null&&!CacheHoder.homepageEntity.getNewfiend().equals("0")){
			sb.append(just_has + CacheHoder.homepageEntity.getNewfiend());
		}
		// Non-empty text sets slidingFlicker and clears FlickerUsed; otherwise the flags are
		// reversed, a logged-in user gets the welcome line, and a guest gets an empty string.
		if(!sb.equals("")&&sb.length()>0){
			SystemCache.slidingFlicker = true;
			SystemCache.FlickerUsed = false;
		}else{
			if(SystemCache.userIsLogin){
				sb.append("乐玩社区欢迎您！！！");
			}
			SystemCache.slidingFlicker = false;
			SystemCache.FlickerUsed = true;
		}
		Log.d(TAG,"getMarqueeContent == "+sb.toString());
		return sb.toString();
	}
	
	/**
	 * Applies the same checks as getMarqueeContent but writes newline-separated lines after a
	 * greeting with the user's name; it leaves the SystemCache flicker flags untouched, and guests
	 * get a fixed welcome.
	 */
	public static String getMsgToCp(){
		StringBuffer stringToCp = new StringBuffer();
		if(SystemCache.userIsLogin){
			stringToCp.append("欢迎  "+ CacheHoder.myUserEntity.getName() + " 光临！\n");
			StringBuffer sb = new StringBuffer();
			if(CacheHoder.homepageEntity.getLoginaward()!=null&&!CacheHoder.homepageEntity.getLoginaward().equals("0")){
				sb.append("登录获得" + CacheHoder.homepageEntity.getLoginaward()+ "乐豆\n");
			}
			if(CacheHoder.homepageEntity.getLastleaderboardcompare()!=null&&!CacheHoder.homepageEntity.getLastleaderboardcompare().equals(invariant)){
				if(CacheHoder.homepageEntity.getLastleaderboardcompare().equals(rise)){
					sb.append(" 恭喜您最近的排名有上升哦！\n");
				}else{
					sb.append(" 您最近的排名有些许下降,努力加油！\n");
				}
			}
			if(CacheHoder.homepageEntity.getNewachievementname()!=null&&!CacheHoder.homepageEntity.getNewachievementname().equals(nothing)){
				sb.append("恭喜,您解锁了新成就 "+ CacheHoder.homepageEntity.getNewachievementname() + "\n");
			}
			if(CacheHoder.homepageEntity.getNewmessage()!=null&&!CacheHoder.homepageEntity.getNewmessage().equals("0")){
				sb.append("您有 " + CacheHoder.homepageEntity.getNewmessage() + " 条新消息未读\n");
			}
			if(CacheHoder.homepageEntity.getNewfiend()!=null&&!CacheHoder.homepageEntity.getNewfiend().equals("0")){
				sb.append(" 刚刚有 " + CacheHoder.homepageEntity.getNewfiend());
			}
			// Falls back to the invitation text when none of the notices apply.
			if(!sb.equals("")&&sb.length()>0){
				stringToCp.append(sb.toString());
			}else{
				stringToCp.append("快来乐玩社区！看攻略，与玩家对话，冲级全球排行榜啦！");
			}
		}else{
			stringToCp.append("欢迎光临！\n快来乐玩社区！看攻略，与玩家对话，冲级全球排行榜啦！");
		}
		Log.d(TAG,"getMarqueeContent == "+stringToCp.toString());
		return stringToCp.toString();
	}
	
	public static void getMarqueeFromShare(Activity aty){
		// Restores homepageEntity fields from the private "HOMEPAGEENTITY" preferences, with
		// missing keys read as empty strings; it must run before the marquee builders if their
		// data should survive a restart.
		SharedPreferences sp = aty.getSharedPreferences("HOMEPAGEENTITY", Activity.MODE_PRIVATE);
		CacheHoder.homepageEntity.setLastleaderboardcompare(sp.getString("LASTLEADERBOARDCOMPARE",""));
		CacheHoder.homepageEntity.setLeaderboardinfo(sp.getString("LEADERBOARDINFO",""));
		CacheHoder.homepageEntity.setLoginaward(sp.getString("LOGINWARD",""));
		CacheHoder.homepageEntity.setNewmessage(sp.getString("NEWMESSAGE",""));
		CacheHoder.homepageEntity.setNewachievementname(sp.getString("NEWACHIEVEMENTNAME",""));
		CacheHoder.homepageEntity.setNewfiend(sp.getString("NEWFRIEND",""));
		CacheHoder.homepageEntity.setNewfiend(sp.getString("RANKING",""));
		CacheHoder.homepageEntity.setNewfiend(sp.getString("ACHIEVEMENTCOUNT",""));
		CacheHoder.homepageEntity.setNewfiend(sp.getString("NEWTHING",""));
	}
	
	public static void setFlickerAnimation(View iv_chat_head){
		  // Alpha runs from 1 to 0 over 500 ms and then reverses. Eight repeats plus the first run
		  // make nine passes, about 4.5 seconds, ending on a fade-out; without fillAfter the view
		  // returns to full opacity afterwards.
		  AlphaAnimation hide = new AlphaAnimation(1, 0);  
          hide.setDuration(500);  
          hide.setInterpolator(new LinearInterpolator());  
          hide.setRepeatCount(8);  
          hide.setRepeatMode(AlphaAnimation.REVERSE);  
          // setAnimation only attaches the animation, and it starts when the view is next drawn.
          iv_chat_head.setAnimation(hide);
		
	}
	
	/**
	 * 
	 * 方法执行定时器
	 *
	 */
	public static ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(5);
	
}
