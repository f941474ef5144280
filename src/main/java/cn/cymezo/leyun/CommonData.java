/*
 * Holds the client's shared user-facing text and a few numeric codes as public static fields,
 * which other classes read directly. Nearly all fields are fixed literals. The exceptions are
 * friendDetail and GameCounts, which are built from the counters in CacheHoder.myUserEntity when
 * the class is first initialized; item_notice then copies those two strings into its first slots.
 * Static initializers run in declaration order, so both strings exist before item_notice is built,
 * and all three are computed only once.
 */
package cn.cymezo.leyun;

import cn.cymezo.leyun.cache.CacheHoder;

/**
 * Every member is static, so no instance is needed. Initializing this class dereferences
 * CacheHoder.myUserEntity, so that field must be non-null when any member here is first touched;
 * otherwise class initialization throws and the class cannot be used afterwards.
 */
public class CommonData {

	/**
	 * The five codes 1 to 5 are distinct compile-time constants, so they can be switch case
	 * labels. Because the compiler inlines them, a changed value reaches callers only after those
	 * callers are recompiled.
	 */
	public static final int JUMP_INDEX = 1;
	public static final int PERSON_MESSAGE = 2;
	public static final int RECOM_GAME = 3;
	public static final int SQUARE = 4;
	public static final int Error_Msg = 5;
	/**
	 * Unlike the codes above, these strings are not final, so any class can reassign them at run
	 * time and all later readers see the new text. Only FuWuQiOutTime and item_name are declared
	 * final.
	 */
	public static String COMMONTITLE = "我的粉丝";
	public static String SEARCHFRIEND = "搜索好友";

	public static String DATAERROR = "数据解析错误";
	public static String DATAFAILURE = "数据解析失败";
	public static String DATAERROR_= "数据解析出现错误";
	public static String Data_Transfer_Error= "数据传输出错";
	public static String MYATTENTION = "我的关注";
	public static String EACHFANS = "我的互粉";

	public static String NETOUTTIME = "网络连接超时";
	public static final String FuWuQiOutTime = "服务器连接超时";
	public static String OUTTIME = "连接超时";
	public static String REMOVFANESUCCEE = "移除粉丝成功!";
	public static String REMOVFANEFAILUER = "移除粉丝失败!";

	/**
	 * PAGEONE is a mutable int rather than a constant, so it is read at run time instead of being
	 * inlined. A reassignment is seen by every later reader.
	 */
	public static int PAGEONE = 1;

	public static String Dialog_Massage = "收件箱列表加载中,请稍后...";
	public static String Dialog_Title = "消息";

	public static String Linking_Error = "连接错误";
	public static String BindSina = "绑定新浪微博";
	public static String HasBindSina = "您已经绑定了新浪微博";
	public static String Dialog_Bind_Title = "绑定提示";
	public static String Dialog_Bind_Massage = "正在验证中。。。";
	public static String Bind_Success = "绑定成功";
	public static String Word_Pass_No_Null = "用户名、密码不能为空";
	public static String Unbind_Success = "解除绑定成功";
	public static String Error_Message = "错误提示：";
	public static String Login = "请先登录！";
	public static String Login_ = "请登录！";
	public static String Has_Bind_Sina = "您已经绑定了新浪微博!";

	public static String On_Change_User = "该游戏不允许切换用户";

	/**
	 * item_name is final only as a reference, so its elements can still be overwritten. It pairs
	 * index by index with item_notice, and both hold 12 entries: entry 0 (好友) matches the fan
	 * summary and entry 1 (我的游戏) matches the game count. Adding or reordering an entry in one
	 * array needs the same change in the other to keep the pairs aligned.
	 */
	public static final String[] item_name = { "好友", "我的游戏", "新鲜事", "消息",
			"切换用户", "充值", "设置", "帮助", "绑定新浪微博", "附近的玩家", "挑战历史", "用户资料" };
	// missing counts are shown as 0
	public static String friendDetail = "粉丝:"
			+ (CacheHoder.myUserEntity.getFansnum() == null ? 0 : CacheHoder.myUserEntity.getFansnum())
			+ "   关注:"
			+ (CacheHoder.myUserEntity.getFriendnum() == null ? 0 : CacheHoder.myUserEntity.getFriendnum())
			+ "   互粉:"
			+ (CacheHoder.myUserEntity.getFansfriendnum() == null ? 0 : CacheHoder.myUserEntity.getFansfriendnum());
	/**
	 * Evaluated once, like friendDetail. Example: if getFansnum() gives 12, getFriendnum() gives
	 * null and getFansfriendnum() gives 3, friendDetail is "粉丝:12   关注:0   互粉:3". A game count of
	 * 5 makes this field "我玩过了 5 款游戏".
	 */
	public static String GameCounts = "我玩过了 "
			+ (CacheHoder.myUserEntity.getGamenum() == null ? 0 : CacheHoder.myUserEntity.getGamenum())
			+ " 款游戏";
	/**
	 * The first two elements hold the string objects that friendDetail and GameCounts referred to
	 * when this line ran. Reassigning those fields later leaves this array unchanged, so refreshed
	 * counts appear here only if item_notice[0] and item_notice[1] are written too.
	 */
	public static String[] item_notice = { friendDetail, GameCounts,
			"好友的最新动态", "站内信、系统通知", "切换帐号", "充值宝币，购买道具", "个人设置、系统设置", "乐玩SDK帮助", "绑定新浪微博", "附近的玩家",
			"挑战历史", "用户资料" };
	public static String Dialog_index = "初始化中。。。";
	public static String Not_Net = "无可用网络！";
	/**
	 * Updata_Line starts with a line break, so text appended after other content begins on a new
	 * line. lewan_Updata_Line instead ends with a line break.
	 */
	public static String Updata_Line = "\n更新信息：";
	public static String lewan_Updata_Line = "乐玩客户端更新\n";

	public static String Check_Look = "查看";
	public static String Dimmiss_ = "取消";
	/**
	 * Several fragments carry their own spaces for joining around a number. Login_Get + 20 +
	 * Lewan_Duo reads "登录获得  20 乐豆", and You_Have + 3 + No_Read_News reads "您有 3 条未读消息".
	 */
	public static String Login_Get = "登录获得  ";
	public static String Lewan_Duo = " 乐豆";
	public static String No_Change = "不变";
	public static String NotHasing = "没有";
	public static String Just_Won = "恭喜您,刚刚获得了  ";
	public static String Achievement = " 成就";
	public static String You_Have = "您有 ";
	public static String No_Read_News = " 条未读消息";
	public static String Just_Have = "刚刚有 ";

	public static String Word_No_Charmap = "用户名不能包含特殊字符！";
	public static String Input_Comment = "请输入评论内容！";
	public static String Comment_Success = "评论成功";
	public static String Comment_Fail = "评论失败";

	public static String Lewan_Dou_ = "乐豆：";
	public static String No_Login = "您还没有登录";
	public static String Lewan_Duo_0 = "乐豆：0 ";
	public static String Play_Game_Get_Ranking = "快去玩游戏获得排名";

	public static String Now_Ranking = "当前排名 ";

	public static String Play_Game_Unlock = "需要通过玩游戏解锁成就";
	public static String Hasing_Unlock = "已解锁  ";
	public static String Achievement_Number = " 个成就";

	public static String No_Something_New = "目前没有新鲜事";

	public static String Challenge_Others_Win = "挑战他人,赢取乐豆";

	public static String Arms = "寻找志同道合的战友";

	public static String News_Message = "最新攻略,玩家评论,厂商动态";

	public static String Check_NetWork = "连接超时，请检查网络";

	public static String Wei_ = " 位";
	public static String Collected = "我收藏了 ";
	public static String Game_Number = " 款游戏";

	public static String RecommendedDetail = "游戏详情";
	public static String No_game_resources = "目前没有游戏资源！";

	public static String Account_record = "充值记录";
	public static String UserConfirm_Dilag_Message = "尊敬的乐玩社区用户，为了保障您的账户安全，请您去完善您的个人资料，再进行充值消费，给您带来的不便，希望您能够谅解！";
	public static String UserConfirm_Dilag_Title = "温馨提示:";
	public static String UserConfirm_Dilag_But = "完善资料";
	public static String UserConfirm_Toast = "为了保障您的账户安全\n请完善个人资料后再充值";
	public static String UserConfirm_Title = "账户充值";
	public static String Account_Consume_Fail = "乐豆消费失败";
	public static String Account_Consume_Login = "请登录再消费";
	public static String User_Lewan_lack = "用户乐豆不足";
	public static String User_Input_Number = "请输入卡号";
	public static String User_Input_Password = "请输入密码";
	public static String User_Charge_Success = "发送成功\n充值成功后系统会发站内信，或者手动刷新充值列表查看记录";
	public static String User_Input_Money = "请输入您要充值的金额";
	/**
	 * Joined with a minute count and Min, this reads for 30 as "短代充值间隔不能低于 30 分钟".
	 */
	public static String User_Charge_Time = "短代充值间隔不能低于 ";
	public static String Min = " 分钟";
	public static String Sms_Sending = "短信发送中";
	public static String Sms_Sending_Success = "发送成功";
	public static String Sending_Pay_Sms = "是否发送扣费确认短信？";
	public static String OK = "确定";
	public static String Dimss = "取消";
	public static String Login_challenge = "请先登录才能发起挑战";
	public static String User_Phone = "手机用户";
	public static String User_No_Login = "用户未登录！";
	public static String User_autoLogin_success = "自动登录获取跑马灯数据成功!";
	public static String User_autoLogin_fail = "自动登录获取跑马灯数据出错!";
	/**
	 * No_Net has the same text as Not_Net but is a separate field, and the same holds for Dimmiss_
	 * and Dimss. Reassigning one field of such a pair does not change the other.
	 */
	public static String No_Net = "无可用网络！";

	public static String User_Name_Empty = "用户名不能为空！";
	public static String User_Pass_Empty = "密码不能为空！";
	public static String Dilag_title = "登录提示";
	public static String Dilag_mes = "登录中。。。";
	public static String Login_Name_Pass_Error = "用户名或密码错误";
	public static String User_Login_Fail = "登录失败！";
	public static String User_Login_succe = "登录成功！";
	public static String ForgotPassword = "找回密码";
	public static String ZhuCe = "注册";
	public static String SmsZhuCe = "短信注册";

	public static String check_up_sim = "注册失败！请检查SIM卡！";
	public static String ZhuCe_Success = "发送成功！\n稍候会短信通知您注册结果。";
	public static String Sim_Miss_ = "手机没有SIM卡，无法发送短信";
	public static String Good_ = "良好";
	public static String Sms_No_Send = "短信无法发送，请检查手机状态";

	public static String Achievement_Toast_Msg = "该成就尚未解锁，不能分享！";
	public static String Achievement_Succe_Title = "已获得";
	public static String Achievement_Fail_Title = "未获得  ";
	public static String Achievement_Time_Msg = "时间不明";
	public static String Achievement_Content_Msg = "成就描述: ";
	public static String Achievement_Toast_Msg1 = "提示：访问该功能请先登录";
	public static String Achievement_Toast_Msg2 = "提示：";
	public static String AchievementShareToSina_Title = "分享";
	public static String AchievementShareToSina_Msg = "我在";
	public static String AchievementShareToSina_Msg1 = "游戏解锁";
	public static String AchievementShareToSina_Msg2 = "成就,Blablabla。。。。";
	public static String AchievementShareToSina_Toast_Msg = "分享成功";
	public static String AchievementShareToSina_Toast_Msg1 = "分享失败";
	public static String achievementShareToSina_Msg3 = "分享内容不能为空！";

	public static String Player_Title = "谁在玩";
	public static String Player_Login = "访问该功能请先登录";
	/* 挑战历史 */
	public static String Challenge_history = "挑战历史";
	/* 发起挑战 */
	public static String Challenge_Start = "发起挑战";
	public static String Challenge_Toast_Msg = "暂时不能发起挑战，请稍后再试！";
	public static String Challenge_Title = "选择挑战模式";
	public static String No_Challenge_Game = "该游戏没有可用的挑战！";
	public static String Challenge_Game_Set = "进入默认挑战模式设置...";
	public static String Challenge_Set = "挑战设置";
	public static String Challenge_Toast_Msg1 = "该游戏尚未设置可执行的挑战！";
	public static String Challenge_Toast_Msg2 = "请选择一个或多个好友作为挑战对象";
	public static String Challenge_Error_Msg = "对方还没有可挑战的记录，再添加其他玩家吧";
	public static String Challenge_Error_Msg1 = "部分玩家没有可挑战记录，已发送邀请。";
	/**
	 * Challenge_Prompt_Msg, Msg1 and Msg2 are pieces of one range prompt. With bounds 10 and 100
	 * they join as "请输入大于10小于100整数".
	 */
	public static String Challenge_Prompt_Msg = "请输入大于";
	public static String Challenge_Prompt_Msg1 = "小于";
	public static String Challenge_Prompt_Msg2 = "整数";
	public static String Challenge_Prompt_Msg3 = "请选择一个或多个好友作为挑战对象";
	public static String Challenge_Prompt_Msg4 = "您的乐豆数不够，不能发起挑战！";
	/**
	 * Placed around a friend count with Challenge_Prompt_Msg6, a value of 8 reads
	 * "您的乐豆数不能挑战8位好友！太多了！".
	 */
	public static String Challenge_Prompt_Msg5 = "您的乐豆数不能挑战";
	public static String Challenge_Prompt_Msg6 = "位好友！太多了！";
	public static String challenge_Toast_Msg3 = "不能小于";
	public static String challenge_Toast_Msg4 = "不能大于";
	public static String Game_Detail_Title = "游戏详情";
	public static String Game_Detail_Toast_Msg = "目前没有游戏资源！";
	public static String ChallengeShare_Title = "分享挑战";
	/**
	 * ChallengeShare_Msg, Msg1 and Msg2 wrap a game name and a score. A score of 500 yields "在游戏"
	 * + name + "中获得了 500 的成绩，大家快来挑战我吧。".
	 */
	public static String ChallengeShare_Msg = "在游戏";
	public static String ChallengeShare_Msg1 = "中获得了 ";
	public static String ChallengeShare_Msg2 = " 的成绩，大家快来挑战我吧。";
	public static String ChallengeShare_Toast_Msg = "请先绑定新浪微博!";
	public static String ChallengeShare_Toast_Msg1 = "输入不能为空";
	public static String ChallengeShare_Toast_Msg2 = "该游戏尚未设置可执行的挑战！";
	public static String ChallengeShare_prompt_Msg = "提交提示";
	public static String ChallengeShare_prompt_Msg1 = "提交中。。。";
	public static String ChallengeShare_Toast_Msg3 = "新浪微博发布成功！";
	public static String ChallengeShare_Toast_Msg4 = "站内发布成功！";
	public static String ChallengeShare_Toast_Msg5 = "输入不能为空！";
	public static String Club_Title = "俱乐部";
	public static String Club_Toast_Msg = "访问该功能请先登录";
	public static String Club_Msg1 = "暂时没有开发者动态";
	public static String Club_Msg2 = "当前没有 游戏攻略 ";
	public static String Club_Msg3 = "访问该功能请先登录";
	public static String Leaderboard_Msg = "获取下一页数据失败！";
	public static String Leaderboardsub_title = "排行榜";
	public static String Leaderboardsub_Msg = "请登录";

	public static String Help_Title = "乐玩帮助";
	public static String ClubReview_Toast_Msg = "请评星级！";
	public static String ClubReview_Toast_Msg1 = "请输入评论内容！";
	public static String ClubReview_Toast_Msg2 = "评分成功";
	public static String ClubReview_Toast_Msg3 = "评分失败";
	public static String ShowHisFriend_Title = "查看他人粉丝";
	public static String ShowHisFriend_Msg1 = "游戏:";
	public static String ShowHisFriend_Msg2 = "成就:";
	public static String ShowHisFriend_Msg3 = "粉丝:";
	public static String ConfirmPasswor_Title = "设置";
	public static String ConfirmPasswor_Msg = "请输入昵称";
	public static String ConfirmPasswor_Msg1 = "请输入密码";
	public static String ConfirmPasswor_Msg2 = "两次密码不一致";
	public static String ConfirmPasswor_Msg3 = "请确认手机号为11位";
	public static String ConfirmPasswor_Msg4 = "确认密码成功！";
	public static String ConfirmPasswor_Msg5 = "确认密码成功失败！\n原因：";
	public static String FriendMessageNewView_Title = "读信";
	public static String FriendMessageNewView_Msg = "确定要删除这封信件?";

	public static String UserForgotPassword_title = "找回密码";
	public static String UserForgotPassword_msg = "发送失败！";
	public static String UserForgotPassword_msg1 = "短信发送成功！";
	public static String UserForgotPassword_msg2 = "没有可用SIM卡，无法发送短信！";
	public static String UserForgotPassword_msg3 = "密码不能为空！";
	/**
	 * The length rules quoted in these messages are text only, and nothing in this class enforces
	 * them. The reset message asks for 6 to 20 characters while UserRegister_msg10 says 4 to 20,
	 * so a validator using either message has to apply the bounds that message shows.
	 */
	public static String UserForgotPassword_msg4 = "请输入6--20位密码";

	public static String UserLoginForResult_title = "登录乐玩账号";
	public static String UserLoginForResult_title1 = "新浪微博账号";
	public static String UserLoginForResult_msg = "用户名、密码不能为空！";
	public static String UserLoginForResult_msg1 = "登录提示";
	public static String UserLoginForResult_msg2 = "登录中。。。";

	public static String UserRegister_title = "手动注册";
	public static String UserRegister_msg = "注册提示";
	public static String UserRegister_msg1 = "注册中。。。";
	public static String UserRegister_fail = "注册失败！";
	public static String UserRegister_suc = "注册成功！";
	public static String UserRegister_msg2 = "用户名不能包含特殊字符！";
	public static String UserRegister_msg3 = "用户名不能为空！";
	/**
	 * The user-name bounds of 4 to 16 and the 11-digit phone rule in UserRegister_msg6 are
	 * likewise display text. Any check that pairs with these messages has to apply the same
	 * numbers.
	 */
	public static String UserRegister_msg4 = "请输入4--16位用户名";
	public static String UserRegister_msg5 = "手机号码不能为空！";
	public static String UserRegister_msg6 = "请输入11位手机号";
	public static String UserRegister_msg7 = "密码不能为空！";
	public static String UserRegister_msg8 = "请确认您的密码！";
	public static String UserRegister_msg9 = "两次输入密码不相同！";
	public static String UserRegister_msg10 = "请输入4--20位密码";

	public static String UserRegisterSina = "注册";
	public static String UserRegisterSina_msg = "此游戏未设置手机注册新浪微博 ";
	public static String UserRegisterSina_msg1 = "用户名或密码不能为空";

	public static String FriendMyGame_title = "我的游戏列表";
	public static String FriendMyGame_title1 = "他的游戏列表";
	public static String IndexMiddle_msg = "请登录后再访问";

}
