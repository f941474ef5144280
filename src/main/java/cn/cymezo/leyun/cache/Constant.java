/*
 * Holds compile-time constants for the client: system and version codes, full web page URLs, the
 * relative service paths of the server API, and a table that maps server error codes to
 * user-facing Chinese messages. Several full URLs end in /uid/ with nothing after it, so a user id
 * has to be appended before they are used. The static initializer fills the error table once, when
 * the class is first initialized, so every lookup through errorMsg sees all entries. The table
 * reference is final, but its contents can still be changed.
 */
package cn.cymezo.leyun.cache;

import java.util.Hashtable;

/**
 * Corenet中的常量定义
 */
public class Constant {
	
	//系统类型
	//未知|未识别
	public static final int SYSTEM_TYPE_UNKNOWN = 0;
	//Android
	public static final int SYSTEM_TYPE_ANDROID = 2;
	
	//消息返回处理方式
	public static final int VERSION_LEWAN=1;
    /**
     * SystemCache joins VERSION_LEWAN and VERSION_SINA into its versionType string, which gives
     * "1;2". A new version code reaches that string only if it is added there too.
     */
    public static final int VERSION_SINA=2;
	
	/*******************账号类别**********************/
	//游戏玩家
	public static final String USER_GAME = "http://game.portal.example/member/account/sdklogin/type/1";
	//成就玩家
	public static final String USER_ACHIEVEMENT = "http://game.portal.example/member/account/sdklogin/type/2";
	//游戏粉丝
	public static final String USER_FANS = "http://game.portal.example/member/account/sdklogin/type/3";
	
	//广场页面
	public static final String SQUARE = "http://game.portal.example/default/default/sdkjumphandler/target/1/uid/";
	
	//统计用类型
    public static final int STATISTICS_REGIST = 1;
    /**
     * The statistics types run from 1 to 5 with no repeats, and reusing a value would make two
     * types indistinguishable.
     */
    public static final int STATISTICS_NOTE_REGIST= 2;
    public static final int STATISTICS_INSIDE = 3;
    public static final int STATISTICS_NOTE_MAIL = 4;
    public static final int STATISTICS_HELP = 5;
    
    /**
     * Friend types are strings rather than ints, so they must be compared with equals against "1"
     * or "2".
     */
    public static final String FRIEND_TYPE_ATTENTION = "1";
    public static final String FRIEND_TYPE_FANS      = "2";
	/*******************账号类别**********************/
	
	//我欠对方的未打擂台
	public static final String DARE_GETMYBACKINFO = "/yun/dare/getmybackinfo";
	//我欠对方的已打擂台
	public static final String DARE_GETDARERESERVE = "/yun/dare/getdarereserve";
	//对方欠我的未打擂台
	public static final String DARE_GETFRIENDFORDARE = "/yun/dare/getfriendfordare";
	//对方欠我的已打擂台
	public static final String DARE_UPDATEDARERESERVE= "/yun/dare/updatedarereserve";
	//打擂录入别名：擂主对手
	public static final String DARE_ADDDAREINFO = "/yun/dare/adddareinfo";
	//我的擂主列表
	public static final String DARE_GETMYDARELIST = "/yun/dare/getmydarelist";
	//一战到底（粉丝为擂）
	public static final String DARE_GETFANSFORDARE = "/yun/dare/getfansfordare";
	//某个擂主的擂主榜
	public static final String DARE_GETDEKARONLIST = "/yun/dare/getdekaronlist";
	//应用内我的擂主列表
	public static final String DARE_GETDAREFORMELIST = "/yun/dare/getdareformelist";
	//由擂主完成打擂录入
	public static final String DARE_FINISHDAREINFO = "/yun/dare/finishdareinfoforlewan";
	
	//发送平台分享消息
	public static final String SHARE_SENDSHAREMEAGER = "/yun/share/sendsharemeagerforlewan";
	//发送关于玩家提出意见和认为的好主意进行分享
	public static final String SHARE_SENDFEELMAG = "/yun/share/sendfeelmaglewan";

	//删除消息
	public static final String MESSAGE_DELMESSAGE = "/yun/message/delmessageforlewan";
	//读取消息
	public static final String MESSAGE_READMESSAGE = "/yun/message/readmessageforlewan";
	//给别人发送消息
	public static final String MESSAGE_SENDMESSAGE = "/yun/message/sendmessageforlewan";
	//获取消息列表
	public static final String MESSAGE_GETMESSAGELIST = "/yun/message/getmessagelistbylewan";
	
	//获取推荐APP列表
	public static final String RECOMMEND_RECOMMENDGAMELIST = "/yun/recommend/recommendgamelist";
	//获取单个APP信息
	public static final String RECOMMEND_RECOMMENDGAMEINFO = "/yun/recommend/recommendgameinfo";
	//获取平台客户端最新版本
	public static final String RECOMMEND_RECOMMENDGETLEQICLIENT = "/yun/recommend/getleqiclient";
	
	//获取广告列表
	public static final String AD_GETADLIST = "/yun/ad/getadlist";
	
	/**
	 * Like the other /yun and /sdk paths, the arena paths carry no host, and BASEURL is the only
	 * server address in this class.
	 */
	public static final String ARENA_ADDARENAINFO = "/yun/arena/addarenainfo";//获取竞技添加&修改
    public static final String ARENA_GETARENALIST = "/yun/arena/getarenalist";//获取竞技列表
    public static final String ARENA_GETARENANATURELIST = "/yun/arena/getarenanaturelist";//获取针对某一用户的自然vs擂台管理列表
    
    //退还消费金额
    public static final String PAY_RETURNCONSLEMONEY = "/yun/pay/returnconslemoney";
    
    //短信相关
    public static final String FINANCE_ISERRORUSER      = "/yun/finance/iserroruser";
    public static final String FINANCE_SMSMESSAGE      = "/yun/finance/smsmessage";
    
	//支付宝支付URL
	public static final String ALIPAY_RECHARGE = "http://www.pay.example/nested/account/login/cid/105/";
	//平台币充值页面
	public static final String RECHAGE_WEB_URL = "http://www.pay.example/nested/account/login/cid/105/uid/";
	//排行榜
	public static final String LEADERBOARD_ADDBOARDINFO = "/yun/leaderboard/addboardinfoforlewan";
	/**
	 * The list path and the sublist path are separate endpoints that differ only in their last
	 * segment.
	 */
	public static final String LEADERBOARD_GETLEADERBOARDLIST = "/yun/leaderboard/getleaderboardlist";//获取排行列表
	public static final String LEADERBOARD_GETLEADERBOARDSUBLIST = "/yun/leaderboard/getleaderboardsublist";//获取排行子项列表
	//#########支付########
	public static final String PAY_FINANCES= "/yun/pay/finances";//获取消费订单
	/**
	 * The payment paths share the /yun/pay prefix, while PAY_GETLEQIMONEY sits under /sdk and
	 * PAY_USERCOSTPEA under /yun/response.
	 */
	public static final String PAY_USERCOST = "/yun/pay/usercost";
	public static final String PAY_GETPAYMENTS = "/yun/pay/getpayments";
	public static final String PAY_SEND = "/yun/pay/send";
	public static final String PAY_USERPAYLIST = "/yun/pay/userpaylist";
	//#########支付########
	//平台取得平台币余额接口兼客户端充值接口
	public static final String PAY_GETLEQIMONEY= "/sdk/finance/getuserbalance";
	//平台提供获得支付订单接口
	public static final String PAY_USERCOSTPEA = "/yun/response/usercost";
	
	
	//平台信息
	public static final String GAME_GETAPPINFO = "/yun/game/getappinfo";
	/**
	 * FRONT_PAGE_MESSAGE shares the /yun/game prefix even though its name does not follow the
	 * GAME_ pattern.
	 */
	public static final String GAME_USERGAMELIST = "/yun/game/usergamelist";
	public static final String GAME_GETNOTICEINFO = "/yun/game/getnoticeinfo";
	public static final String FRONT_PAGE_MESSAGE = "/yun/game/getmarquee";
	
	//######LBS#######
	public final static String LBS_GETNEARUSERLIST = "/yun/lbs/getnearuserlist";
	/**
	 * The position read and update paths differ only in their verb, so confusing them would turn a
	 * read into a write.
	 */
	public final static String LBS_GETUSERPOSITIONINFO = "/yun/lbs/getuserpositioninfo";
	public final static String LBS_UPDATEUSERPOSITIONINFO = "/yun/lbs/updateuserpositioninfo";
	

	//发送分享朋友圈信息
	public static final String ACHIEVEMENT_GAME_SHARE = "/yun/share/sendsharetolewan";
	
	//微博新浪<根据昵称搜索用户信息>
	public static final String FRIEND_SINAUSERSEARCH = "/yun/friend/sinausersearch";
	
	//搜索好友后执行的添加好友动作
	public static final String FRIEND_ADDFRIEND = "/yun/friend/addfriend";
	
	//读取用户新浪所有互相关注的用户
	public static final String FRIEND_SINASTATUSESFRIENDS = "/yun/friend/sinastatusesfriends";
	
	//读取用户新浪所有关注的用户(我主动关注他人，但并非互粉)
	public static final String FRIEND_STATUSESFOLLOWERS = "/yun/friend/statusesfollowers";
	
	//读取用户在新浪的粉丝
	public static final String FRIEND_STATUSESFRIENDS = "/yun/friend/statusesfriends";
	
	//搜索好友
	public static final String FRIEND_SEARCHFRIEND = "/yun/friend/searchfriend";
	
	//获取用户的粉丝或者好友信息(包括平台用户和新浪用户)
	public static final String FRIEND_GETFRIENDSCOUNTS = "/yun/friend/getfriendscounts";

	//读取用户在平台的粉丝
	public static final String FRIEND_LEQISTATUSESFRIENDS = "/yun/friend/leqistatusesfriends";
	
	//关系的建立(平台，新浪)
	public static final String FRIEND_CREATEFRIENDSHIPS = "/yun/friend/createfriendships";
	
	//关系的取消(平台，新浪)
	public static final String FRIEND_DESTROYFRIENDSHIPS = "/yun/friend/destroyfriendships";
		
	//新浪和平台好友更新
	public static final String FRIEND_GETFRESHNEWS     = "/sdk/friend/getfriendnews";
	

	//移除粉丝
	public static final String FRIEND_DELETEFRIENDS = "/yun/friend/relievefans";
	
	//关系取消(平台，新浪)
	public static final String FRIEND_RELIEVEFRIEND = "/yun/friend/relievefriend";
	
//	获取某个应用的成就列表
	public static final String ACHIEVEMENT_GETACHIEVEMENTLIST = "/yun/achievement/getachievementlist";
	
//	获取用户成就信息
	public static final String ACHIEVEMENT_GETUSERACHIEVEMENTINFO = "/yun/achievement/getuserachievementinfo";
	
//	成就数据更新
	public static final String ACHIEVEMENT_UPDATEUSERACINFO = "/yun/achievement/updateuseracInfoforlewan";
	
//	微内容发送图片微博
	public static final String MESSAGE_SENDPICWEIBO = "/yun/message/sendpicweibo";
	
	
	
	
	
// 俱乐部
	//GetDynamiclist作用：根据appId,获取某个应用的动态信息
	public static final String CLUB_GETDYNAMIC       = "/yun/club/getdynamiclist";
	//根据appId，获取某个应用的评论信息列表
	public static final String CLUB_GETREVIEW    = "/yun/club/getreviewlist";
	//根据appId，获取某个游戏俱乐部用户列表
	public static final String CLUB_GETUSERLIST    = "/yun/club/getthisappuserlist";
	//根据appId，获取某个俱乐部中个人好友列表
	public static final String CLUB_GETFRIENDLIST    = "/yun/club/getthisappfriendlist";
	//根据appId，获取某个应用的游戏信息
	public static final String CLUB_CLUBINFO    = "/yun/club/getappclubinfo";
	//根据appId，添加某个应用的评论
	public static final String CLUB_ADDREVIEW = "/yun/club/addstarreview"; 
	//游戏攻略列表
	public static final String CLUB_GAMERAIDERLIST = "/yun/game/gameraiderslist";
	//游戏攻略页面
	public static final String CLUB_GAMERAIDER = "http://game.portal.example/default/default/jump/uid/";
	
	//服务器地址
	public final static String BASEURL = "http://sdk.platform.example";
	
	// 认证接口
	public final static String RESPONSE_USERRELATED = "/yun/response/userrelated";
	/**
	 * Authentication paths all share the /yun/response prefix.
	 */
	public final static String RESPONSE_AUTOLOGIN = "/yun/response/autologin";
	public final static String RESPONSE_LOGIN = "/yun/response/login";
	public final static String RESPONSE_QUITLOGIN = "/yun/response/quitlogin";
	public final static String RESPONSE_GETPASSKEY = "/yun/response/getpasskey";
	public final static String RESPONSE_BINDINGSINA = "/yun/response/bindingsina";
	public final static String RESPONSE_RELIEVEBINDINGSINA = "/yun/response/relievebindingsina";
	public final static String RESPONSE_REGISTLEYUN = "/yun/response/registleyun";
	public final static String RESPONSE_UPDATEUSERINFO = "/yun/response/updateuserinfo";
	public final static String RESPONSE_USERSHOW = "/yun/response/usershow";
	
	//###########sdk统计#################
	public final static String STATISTICS_ADDSTATISTICSSTAT = "/yun/statistics/addstatisticsstat";
	
	// 用户身份更新（新手用户，老手用户）
	public final static String USER_IMEI_TO_NORMAL = "/sdk/account/updateimeistatus";
	
	
	/**
	 * Every constant here is a public static final String, so the compiler inlines its value into
	 * each class that reads it, and changing it requires rebuilding those classes.
	 */
	public final static String DES_KEY = "CHANGEME";
	
	
	//###################新浪三方界面接口#####################
	//用户注册地址
	public final static String SINA_REG_URL = "http://3g.sina.com.cn/prog/wapsite/sso/register.php";
	//用户找回密码地址
	public final static String SINA_FINDPWD_URL = "http://3g.sina.com.cn/prog/wapsite/sso/resetpwd.php";
	//新浪用户注册地址（移动版）
	public static final String SINA_USER_REGISTER_URL = "http://3g.sina.com.cn/prog/wapsite/sso/register.php?backURL=http%3A%2F%2Ft.sina.cn%2Fdpool%2Fttt%2Fhome.php&backTitle=%D0%C2%C0%CB%CE%A2%B2%A9&vt=4&revalid=2&ns=1&type=m&PHPSESSID=SESSION_ID_PLACEHOLDER";
	
	//###################错误码对应的提示信息#########################
	public static final Hashtable<String,String> errorMsg=new Hashtable<String,String>();

	static {
	    	/**********************client service**********************/	    			
			errorMsg.put("1001", "少传了参数");
			// Keys are the codes as strings, so a lookup with the text "1002" matches but one with
			// the int 1002 does not. Hashtable.get returns null for a code not listed and throws
			// NullPointerException for a null code.
			errorMsg.put("1002", "数据接收失败");
			errorMsg.put("1003", "生成sign失败");
			/*********************other service**********************/	
			errorMsg.put("2001", "用户认证失败");
			errorMsg.put("2002", "用户类型有误");
			errorMsg.put("2003", "用户名或密码错误");
			// This message starts with a newline and contains two more, so it shows a blank first
			// line followed by three text lines wherever it is displayed unchanged.
			errorMsg.put("2004", "\n用户验证错误\n您的帐号登录过期或已在其他地方登录\n请重新登录");
			errorMsg.put("2005", "新浪用户验证失败");
			errorMsg.put("2006", "用户已被绑定");
			errorMsg.put("2007", "用户不存在");
			errorMsg.put("2008", "该用户已经存在你的好友中");
			errorMsg.put("2009", "不能加自己为好友");		
			// The 2011 and 2012 messages match the wording of 5002 and 5001, but each code has its
			// own entry, so editing one leaves the other unchanged.
			errorMsg.put("2011", "注册失败，手机号已存在");	
			errorMsg.put("2012", "注册失败,用户名已存在");
			// The 20xx codes jump from 2009 to 2011 and from 2012 to 2020, so get returns null for
			// any code in those gaps.
			errorMsg.put("2020", "没绑定过微博账号");
			/**********************passport service**********************/	  			
			errorMsg.put("3001", "应用验证失败");
			// Only 3001 and 3002 are listed under passport.
			errorMsg.put("3002", "没有传唯一标识符");
			/*********************pay serverice**********************/	 		
			errorMsg.put("4001", "无权提交订单");
			// 4001 to 4006 cover merchant and payment-limit failures, with separate keys for the
			// per-payment limit (4005) and the daily limit (4006).
			errorMsg.put("4002", "商户没有申请财务系统");
			errorMsg.put("4003", "商户财务验证失败");
			errorMsg.put("4004", "商户没权支付");
			errorMsg.put("4005", "用户每笔支付超出最大限额");
			errorMsg.put("4006", "用户每天支付超出最大限额");
			errorMsg.put("4007", "微博发送失败");
			// Five-digit keys such as 40025 sit among the four-digit pay codes, but keys match as
			// whole strings, so 40025 is never returned for a 4002 lookup.
			errorMsg.put("40025","不能连续发布相同的微博");
			
			// 40013 and 40070 follow the same five-digit form, keyed apart from the four-digit
			// codes.
			errorMsg.put("40013","微博太长，请确认不超过140个字符");
			errorMsg.put("40070","新浪接口升级");
			
			// The order of put calls does not affect lookups, so 4008 coming after the five-digit
			// codes has no effect on retrieval.
			errorMsg.put("4008","改成就不属于当前应用");
			
			// 40303 and 40028 are also five-digit keys within the pay block.
			errorMsg.put("40303", "不可重复关注");
			errorMsg.put("40028","请换一个昵称（名称不合法或者重复)");
		   /*********************对外提供的接口返回信息**********************/	 		
			errorMsg.put("5001", "用户名已存在");
			// 5001 to 5003 repeat the messages of 2012, 2011 and 2007 under different keys.
			errorMsg.put("5002", "手机号已存在");
			errorMsg.put("5003", "用户不存在");
			errorMsg.put("5004", "该排行榜已失效");
			errorMsg.put("5005", "该成就已失效");
			// 5004 to 5006 each report that one kind of item (leaderboard, achievement or
			// challenge) has become invalid.
			errorMsg.put("5006", "该挑战已失效");
		   /*********************对内提供的接口返回信息**********************/	 		
			errorMsg.put("6001", "消费金额不能为负数");
			// 6001 to 6006 form the internal service group, all of them about orders and refunds
			// apart from 6002 and 6003.
			errorMsg.put("6002", "服务器之间通讯失败");
			errorMsg.put("6003", "该用户没有参加过此游戏");
			errorMsg.put("6004", "订单不存在");
			errorMsg.put("6005", "退单钱数与消费订单钱数不统一");
			// Every key is put only once. A second put with the same key would replace the earlier
			// message without any error, because Hashtable.put overwrites.
			errorMsg.put("6006", "订单已经支付成功");
	};   
}
