/*
 * Public entry point of the SDK: one eager singleton whose methods either forward screen actions
 * to a shared LewanGameServiceInterface implementation or call the Achievement, Leaderboard,
 * Challenge, User and Account service singletons. Most network-backed methods catch checked
 * failures, print the stack trace, and report only through a null, false or default return, so
 * callers usually see no exception. State lives in static fields: the two converters and the
 * logged-in user in CacheHoder, the login and init flags in SystemCache. A leaderboard score whose
 * upload times out is kept through DBHELPER instead of being dropped.
 */
package cn.cymezo.leyun.service;

import android.content.Context;

import cn.cymezo.leyun.api.ChallengeScoreConverter;
import cn.cymezo.leyun.api.DefaultChallengeScoreConverterImpl;
import cn.cymezo.leyun.api.DefaultScoreConverterImpl;
import cn.cymezo.leyun.api.ScoreConverter;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.AchievementEntity;
import cn.cymezo.leyun.entity.AppAchievementsEntity;
import cn.cymezo.leyun.entity.UserEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 乐玩SDK 对外提供的方法类
 *
 */
public class LewanGameService {

	/**
	 * One implementation shared by every screen method, including the static openLewan, so those
	 * calls depend on no instance state.
	 */
	private static LewanGameServiceInterface LEYUNGAMESERVICE=new AndroidLeyunGameService();
	/**
	 * Used only by addboardinfo, to store a score locally when the upload times out.
	 */
	private static DBHelper DBHELPER = new AndroidDBHelper();
	private final static LewanGameService LEYUNGAME_SERVICE = new LewanGameService();
	
	private LewanGameService(){
	  
	  }
	public static LewanGameService getInstance(){
		return LEYUNGAME_SERVICE;
	}
	
	/**
	 * 打开排行榜页面
	 */
	public  void loadLeaderBoards(){
		LEYUNGAMESERVICE.loadLeaderBoards();
	}
	
	/**
	 * 打开成就列表页面
	 */
	public void loadAchievement(){
		 LEYUNGAMESERVICE.loadAchievement();
	}
	
	/**
	 * 打开指定的排行榜
	 * @param leaderBoardId  开发者在后台指定的排行榜关键id
	 */
	public void loadLeaderBoard(String leaderBoardId,boolean showMultiPlatform) throws LeyunException{
		 LEYUNGAMESERVICE.loadLeaderboard(leaderBoardId,showMultiPlatform);
	}
	
	/**
	 *  打开挑战排名列表api
	 */
	public void openChallenge(){
		 LEYUNGAMESERVICE.openChallenge();
	}
	
	/**
	 *  打开正在玩的玩家列表api
	 */
	public void openPlayingPlayer(){
		 LEYUNGAMESERVICE.openPlayingPlayer();
	}
	
	/**
	 * 设置排行榜显示的  成绩信息转换规则
	 * @param sc  ScoreConverter 实现乐玩的接口，null 时使用默认规则
	 */
	public  void setScoreConverter(ScoreConverter sc){
		// This setter never stores null: passing null installs a fresh DefaultScoreConverterImpl
		// instead.
		if(sc ==null){
			CacheHoder.ScoreConverter = new DefaultScoreConverterImpl();
		}else{
		CacheHoder.ScoreConverter=sc;
		}
	}
	
	/**
	 * 设置挑战赛 分数类型转换规则
	 * @param sc  ChallengeScoreConverter接口，null 时使用默认规则
	 */
	public void setChallengeScoreConverter(ChallengeScoreConverter sc){
		if(sc ==null){
			// Same rule as setScoreConverter: null installs a new
			// DefaultChallengeScoreConverterImpl.
			CacheHoder.ChallengeScoreConverter = new DefaultChallengeScoreConverterImpl();
		}else{
		CacheHoder.ChallengeScoreConverter=sc;
		}
	}
	
	/**
	 * 用户解锁一个成就项。
	 * @param achievementid  开发者在后台定义的成就id
	 * @param subAchievementid   当前未使用，始终按 0 提交
	 */
	public  void unlockAchievement(Context context,String achievementid,String subAchievementid){
		try {
			// subAchievementid is ignored and "0" is always sent; every failure is printed and
			// swallowed, so the caller cannot tell whether the unlock was recorded.
			AchievementService.getInstance().unlockUserAchievement(context,achievementid,"0");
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
	
	/**
	 * 获取已解锁的成就列表
	 * @return string array.  获取失败时返回 null
	 */
	public String[] getUserAchievement(Context context){
		String[] acids=null;
		// This check sits outside the try, so its LeyunException reaches the caller rather than
		// the catch below; since no throws clause is needed here, LeyunException is unchecked.
		if(!SystemCache.userIsLogin){
			throw new LeyunException("User should login");
		}
		try {
			AppAchievementsEntity entitys = AchievementService.getInstance().loadUserAchievements(context);
			List<String> unlocked = new ArrayList<String>();
			// Keeps only unlocked entries in list order; e.g. A unlocked, B locked, C unlocked
			// yields {A, C}. When nothing is unlocked the result is an empty array, not null.
			for(int i=0;i<entitys.achievementlist.size();i++)
			{
				AchievementEntity entity = (AchievementEntity) entitys.achievementlist.get(i);
				if(entity.isUnLocked())
					unlocked.add(entity.getAcid());
			}
			// acids is assigned only after the whole loop, so any exception leaves it null; a
			// timeout returns null at once, and other failures print and fall through to the same
			// null.
			acids=unlocked.toArray(new String[0]);
		} catch (HttpTimeOutException e) {
			return null;
		} catch (LeyunException e) {
			
			e.printStackTrace();
		} catch (LeyunHttpAPIException e) {
			
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			
			e.printStackTrace();
		} catch (InstantiationException e) {
			
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		return acids;
	}
	
	/**
	 * 记录排行榜成绩。网络超时时成绩先保存到本地。
	 * @param score 成绩
	 * @param sname 成绩显示值，为数字时会进行作弊检查
	 */
	
	public void addboardinfo(Context context,int score ,String leaderBoardId,String sname) {
		
		// Only a timeout counts as recoverable: the score is saved locally with a trailing 0 and
		// execution goes on to the cheat check. Any other failure, or a failed local save, returns
		// early and skips that check.
		try {
			
			LeaderboardService.getInstance().addboardinfo(context,score,leaderBoardId,sname);
		
		} catch (HttpTimeOutException e) {

			try {
				DBHELPER.saveLeaderBoardScore(leaderBoardId,score,sname,0);
			} catch (Exception ex) {
				ex.printStackTrace();
				return;
			}
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return ;
		} catch (IOException e) {			
			e.printStackTrace();
			return ;
		}catch (LeyunException e) {		
			e.printStackTrace();
			return ;
		}catch (LeyunHttpAPIException e) {		
			e.printStackTrace();
			return ;
		}
		
		// The cheat check runs only when sname passes AppUtils.isNumber; e.g. sname "120" calls
		// checkCheating with 120.0.
		if(AppUtils.isNumber(sname))
			AccountService.getInstance().checkCheating(context, Double.valueOf(sname));
		
	}

	/**
	 * 打开乐玩平台
	 */
	public static void openLewan() throws LeyunException
	{
		// Static, unlike the other screen methods, yet it uses the same shared implementation.
		LEYUNGAMESERVICE.openLewan();
	}
	
	/**
	 * 更新当前用户挑战的详细信息和成绩
	 * @param drid
	 * @param score
	 * @param score_name
	 */
	public void updateUserChallengeScore(Context context,String drid,String score,String score_name){
		try {
			// Every listed failure is printed and swallowed; the method returns normally whether
			// or not the update reached the server.
			ChallengeService.getInstance().updateMyChallengeBackupInfo(context,drid, score, score_name);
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
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 *  发送挑战结果api
	 * @param context
	 * @param score 发送挑战结果
	 */
	public void submitChallengeScore(Context context,int score) {
		try {
			// Same handling as updateUserChallengeScore: failures are only printed.
			ChallengeService.getInstance().sendChallengeResult(context,score);
		} catch (LeyunException e) {
			e.printStackTrace();
		} catch (HttpTimeOutException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (LeyunHttpAPIException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 直接登录，不弹出登录框。登录成功后在后台检查订单。
	 * @param username  乐玩注册用户名
	 * @param password  密码
	 * @param usertype
	 * @param isFromLeqiClient 是否来自乐趣客。 若是从乐趣客打开游戏的 ，需传true 
	 * @return 登录用户，失败时为 null
	 */
	public UserEntity userLogin(final Context context,String username,String password,int usertype,boolean isFromLeqiClient) throws HttpTimeOutException, LeyunHttpAPIException{
		try {
			// The fourth argument is always 1; usertype and isFromLeqiClient pass through
			// unchanged.
			UserEntity entity = UserService.getInstance().userLogin(context,username,password,1,usertype,isFromLeqiClient);
			// The order check runs on a new thread started only after a successful login, so the
			// entity is returned without waiting for it; the thread captures context, which is why
			// it is final.
			new Thread(new Runnable(){

				public void run() {
					AccountService.getInstance().checkOrder(context);
				}}).start();
			return entity;
		} catch (HttpTimeOutException e) {
	    	// Timeouts and API errors are rethrown to the caller; every other failure is printed
	    	// and ends in the null return below.
	    	throw e;
			
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (LeyunException e) {
			e.printStackTrace();
		} catch (LeyunHttpAPIException e){
			throw e;
		}
		return null;
	}
	
	/**
	 * public share
	 */
	public void loadShare(){
		LEYUNGAMESERVICE.loadShare();
	}
	
	/**
	 * 打开登录界面
	 */
	public void openLoginView(){
		LEYUNGAMESERVICE.openLoginView();
	}

	/**
	 * 获取用户登录信息，未登录时返回 null
	 * @return Hashtable username  用户登录名
	 * @return Hashtable isWeiboUser 是否为微博用户
	 * @return  Hashtable  uid
	 */
	public Hashtable<String,String> getLoginUserInfo(){
		// Init is checked before login, so an uninitialised SDK throws even for a logged-in user,
		// while an initialised one with no login gets null.
		if(!SystemCache.isInit){
			throw new LeyunException("You should call initialize() first");
		}
		if (!SystemCache.userIsLogin) {
			return null;
		}
		Hashtable<String,String> table = new Hashtable<String,String>();
		// Hashtable rejects null values, so a null name, uid or sina flag here makes put throw
		// NullPointerException.
		table.put("username", CacheHoder.myUserEntity.getName());
		table.put("uid", CacheHoder.myUserEntity.getUid());
		table.put("isWeiboUser", CacheHoder.myUserEntity.getSinamicroblogging());
		return table;
	}
	
	/**
	 * 游戏内容的 余额 消费功能接口
	 * @param context
	 * @param amount  消费额度
	 */
	public boolean consume(Context context, double amount){
		// The overload is picked by argument type: consume(ctx, 5.0) reaches this boolean version,
		// and consume(ctx, 5) reaches the int version below.
		return AccountService.getInstance().consume(context,amount);
	}
	
	/**
	 * 游戏内容的 碎片 消费功能接口
	 * @param context
	 * @param amount 消费额度
	 */
	public int consume(Context context, int amount)
	{
		return AccountService.getInstance().consume(context,amount);
	}
	
	public String consumePea(Context context, int amount)
	{
		// Passes straight through to AccountService.consumePea and returns its string unchanged.
		return AccountService.getInstance().consumePea(context,amount);
	}
	
	/**
	 * 判断用户是否已解锁某个成就
	 * @param context
	 * @param achievementid
	 * @return  true:已解锁; false:未解锁或获取失败
	 */
	public boolean isUserUnlockAchievement(Context context,String achievementid){
		boolean result = false;
		try {
			AppAchievementsEntity entitys;
			entitys = AchievementService.getInstance().loadUserAchievements(context);
			for(int i=0;i<entitys.achievementlist.size();i++)
			{
				AchievementEntity entity = (AchievementEntity) entitys.achievementlist.get(i);
				// Stops at the first entry whose acid matches; with no match or any listed failure
				// the result stays false. achievementid must be non-null, since equals is called
				// on it and NullPointerException is not among the caught types.
				if(achievementid.equals(entity.getAcid()))
				{
					result = entity.isUnLocked();
					break;
				}	
			}
		} catch (LeyunException e) {
		} catch (LeyunHttpAPIException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		} catch (ClassNotFoundException e) {
		} catch (HttpTimeOutException e) {
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
		return result;
	}
	
	/**
	 * 打开挑战分享列表
	 */
	public void openChallengeShare(){
		LEYUNGAMESERVICE.openChallengeShare();
	}
}
