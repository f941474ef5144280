/*
 * Holds global client status in public static fields: the app key and id, the accepted version
 * list, the system type, and flags for init, login, registration, location, network and UI state
 * that other code sets and reads.
 */
package cn.cymezo.leyun.cache;

/**
 * 系统缓存
 */
public class SystemCache {
	/**
	 * PRIVATEKEY and APPID start as null and stay null until assigned, so code that reads them
	 * before setup gets null.
	 */
	public static String PRIVATEKEY;
	public static String APPID;
	
	//当前用户能接受的版本，1代表平台版本，2代表新浪版本
	public static String versionType = String.valueOf(Constant.VERSION_LEWAN)+";"+
			                           String.valueOf(Constant.VERSION_SINA);
	public static String sign = "1111111111";
	//系统类型
	public static int SYSTEM_TYPE;
	//#####系统状态#####
	//系统是否初始化完成
	public static boolean isInit = false;
	//用户是否登录
	public static boolean userIsLogin = false;
	//定位服务初始化
	public static boolean isLocationServiceInit = false;
	//用户是否注册
	public static boolean userIsRegister=false;
	//网络连接状态
	public static int NetworkisAvailable = 0;
	//网络连接情况
	public static String NetworkExtraInfo = "";
	//是否可以切换登录用户
	public static boolean isUserCanChange = true;

	public static boolean hasShowUpdateInfo = false;

	public static boolean needReloadLeqimoney = false;

	public static boolean slidingFlicker = false;
	public static boolean FlickerUsed = false;
	
	public static boolean fansCountsReflush = false;
}
