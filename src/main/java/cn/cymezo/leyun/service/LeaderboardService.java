/*
 * Builds signed XML bodies for the leaderboard category list, per-board sublist and score
 * submission, and passes each one, with its endpoint, to LeaderBoardDao for sending and parsing.
 * Public methods first validate arguments and login state, then check
 * SystemCache.NetworkisAvailable, and only then build the body, so a failed check never reads
 * CacheHoder.myUserEntity. Shared fields come from AppUtils.getCommonRequestEntityText, and
 * solekey and signkey are added here. signkey grows with the request, adding the leaderboard id
 * and, for scores, the score itself.
 */
package cn.cymezo.leyun.service;

import android.content.Context;
import android.text.TextUtils;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.dao.LeaderBoardDao;
import cn.cymezo.leyun.entity.LeaderBoardCategoryEntity;
import cn.cymezo.leyun.entity.LeaderboardSublistEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class LeaderboardService {
	
	/**
	 * Eager single instance; the class keeps no instance fields.
	 */
	private static final LeaderboardService LEADERBOARD_SERVICE = new LeaderboardService();
	
	private LeaderboardService(){
		
	}
	
	public static LeaderboardService getInstance(){
		return LEADERBOARD_SERVICE;
	}
	
	/**
	 * 获取排行榜分类列表
	 * @param context
	 * @param num
	 * @param page
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws LeyunHttpAPIException 
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @throws LeyunException 
	 * @throws HttpTimeOutException 
	 */
	public LeaderBoardCategoryEntity loadLeaderBoards(Context context, final int num, final int page) throws IllegalAccessException, InstantiationException, ClassNotFoundException, HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException{
		// Note the argument order is num then page, which the builder keeps; swapping them at a
		// call site silently requests the wrong page.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		// LeaderBoardDao.loadLeaderBoardCategoryList sends this RequestEntity and builds the
		// LeaderBoardCategoryEntity from the reply.
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameclub.example/yun/leaderboard/getleaderboardlist",makeRequestXMLForLeaderBoardCategory(num, page));
		return LeaderBoardDao.getInstance().loadLeaderBoardCategoryList(context, requestEntity);
	}

	private String makeRequestXMLForLeaderBoardCategory(int num, int page) {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		StringBuffer sb = new StringBuffer("<LQdatas>");
		// Common fields come first from AppUtils; this body adds no os_type element of its own.
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<solekey>");
		// solekey is not lowercased in any builder here, unlike signkey and unlike ClubService, so
		// its case is whatever MD5Encrypt.toMD5 produces.
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");
		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
	
	/**
	 * 获取排行榜分组列表
	 * @param context
	 * @param leaderBoardId
	 * @param num
	 * @param page
	 * @param showMultiPlatform 是否显示多平台数据
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws HttpTimeOutException
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @throws LeyunHttpAPIException 
	 * @throws LeyunException 
	 */
	public LeaderboardSublistEntity loadLeaderboardSublist(Context context, String leaderBoardId, final int num, final int page, boolean showMultiPlatform) throws IllegalAccessException, InstantiationException, ClassNotFoundException, HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException{
		// The id is checked before the network test, so a missing id is reported as LeyunException
		// even when offline.
		if(leaderBoardId==null){
			throw new LeyunException("The value of leaderBoardId is null");
		}
		
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		
		// showMultiPlatform changes only the os_type element, and the signature does not cover
		// os_type.
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameclub.example/yun/leaderboard/getleaderboardsublist",makeRequestXmlForLeaderBoardSubList(leaderBoardId, num, page, showMultiPlatform));
		
		return LeaderBoardDao.getInstance().loadLeaderBoardSubList(context, requestEntity);
	}
	
	

	private String makeRequestXmlForLeaderBoardSubList(String leaderboardId,
			int num,int page,boolean showMultiPlatform) {
				StringBuffer signKey = new StringBuffer();
				signKey.append(SystemCache.APPID);
				signKey.append(CacheHoder.myUserEntity.getUid());
				signKey.append(SystemCache.PRIVATEKEY);
				// The id is appended after PRIVATEKEY, so for APPID 100, uid 7 and board L1 the
				// hashed text is 1007, then PRIVATEKEY, then L1; the same id is also sent in lbid.
				signKey.append(leaderboardId);
				StringBuffer sb = new StringBuffer("<LQdatas>");
				sb.append("<lbid>");
				sb.append(leaderboardId);
				sb.append("</lbid>");
				sb.append(AppUtils.getCommonRequestEntityText());
				sb.append("<solekey>");
				sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+ CacheHoder.myUserEntity.getSessionkey()));
				sb.append("</solekey>");
				sb.append("<num>");
				sb.append(num);
				sb.append("</num>");
				sb.append("<os_type>");
				if(showMultiPlatform){
					sb.append("0");//为0的时候表示获取多平台的阿
				}else{
					sb.append(SystemCache.SYSTEM_TYPE);
				}
				sb.append("</os_type>");
				sb.append("<page>");
				sb.append(page);
				sb.append("</page>");
				sb.append("<signkey>");
				sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
				sb.append("</signkey>");
				sb.append("</LQdatas>");
				return sb.toString();
	}

	/**
	 * 添加积分
	 * @param context
	 * @param score
	 * @param leaderBoardId
	 * @param sname
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	public void addboardinfo(Context context, final int score,
			String leaderBoardId,
			String sname) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException{
		// Checks run in the order id, login, network, so the first one that fails decides which
		// exception the caller sees.
		if(leaderBoardId==null){
			throw new LeyunException("The value of leaderBoardId is null");
		}
		if(!SystemCache.userIsLogin){
			throw new LeyunException("User should login");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		// Passing null for drid makes the builder send todare 0 and drid 0, so this overload
		// always sends todare 0.
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameclub.example/yun/leaderboard/addboardinfoforlewan",makeRequestXmlForAddBoardinfo(score, leaderBoardId, sname, null));
		LeaderBoardDao.getInstance().addboardinfo(context, requestEntity);
	}
	
	/**
	 * 添加积分,含多挑战榜功能
	 * @param context
	 * @param score
	 * @param leaderBoardId
	 * @param sname
	 * @param drid
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	public void addboardinfo(Context context,
			final int score,
			String leaderBoardId,
			String sname,
			String drid) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException{
		// Unlike the four-argument overload, this one makes no login check before sending, and a
		// non-null drid switches the body to todare 1.
		if(leaderBoardId==null){
			throw new LeyunException("The value of leaderBoardId is null");
		}

		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameclub.example/yun/leaderboard/addboardinfoforlewan",makeRequestXmlForAddBoardinfo(score, leaderBoardId, sname, drid));
		LeaderBoardDao.getInstance().addboardinfo(context, requestEntity);
	}
	
	
	
	/**
	 * Both score submitters share this builder. A null drid selects the todare 0 and drid 0 pair;
	 * any other value is sent verbatim, without escaping, with todare 1.
	 */
	private String makeRequestXmlForAddBoardinfo(int score,String leaderboardId, String sname, String drid) {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		signKey.append(leaderboardId);
		// The score is appended after the id, so board L1 with score 250 adds L1250 to the hashed
		// text, and any change in score changes signkey.
		signKey.append(score);
		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append("<lbid>");
		sb.append(leaderboardId);
		sb.append("</lbid>");
		sb.append(AppUtils.getCommonRequestEntityText());
			sb.append("<solekey>");
			sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+ CacheHoder.myUserEntity.getSessionkey()));
			sb.append("</solekey>");
		sb.append("<score>");
		sb.append(score);
		sb.append("</score>");
		sb.append("<sname>");
		// 名称需转义，避免破坏XML结构
		sb.append(sname == null ? null : TextUtils.htmlEncode(sname));
		sb.append("</sname>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("<os_type>");
		sb.append(SystemCache.SYSTEM_TYPE);
		sb.append("</os_type>");
		// A caller passing the string 0 as drid still gets todare 1, which differs from the null
		// case only in that flag.
		if(drid!=null){
			sb.append("<todare>");
			sb.append(1);
			sb.append("</todare>");
			sb.append("<drid>");
			sb.append(drid);
			sb.append("</drid>");
		}else{
			sb.append("<todare>");
			sb.append(0);
			sb.append("</todare>");
			sb.append("<drid>");
			sb.append(0);
			sb.append("</drid>");
		}
		
		sb.append("</LQdatas>");
		return sb.toString();
	}
}
