/*
 * Builds signed XML request bodies for the club, review, player, friend and game raider endpoints,
 * and hands each one, with its endpoint, to ClubDao, which sends it and parses the reply. Every
 * public method first checks SystemCache.NetworkisAvailable and throws HttpTimeOutException when
 * it is 0, before any XML is built. The private builders read shared static state in SystemCache
 * and CacheHoder.myUserEntity. That user entity must therefore be set before any request method
 * runs, or the getUid call fails with a NullPointerException. Callers reach the single eager
 * instance through getInstance.
 */
package cn.cymezo.leyun.service;

import android.content.Context;
import android.text.TextUtils;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.dao.ClubDao;
import cn.cymezo.leyun.entity.ClubEntity;
import cn.cymezo.leyun.entity.DynamicListEntity;
import cn.cymezo.leyun.entity.GameRaidersListEntity;
import cn.cymezo.leyun.entity.PlayerListEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ReviewListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * 俱乐部业务逻辑接口
 *
 */
public class ClubService {
	
	/**
	 * Created eagerly when the class loads; the private constructor keeps it the only instance,
	 * and the class holds no instance fields of its own.
	 */
	private static final ClubService CLUB_SERVICE = new ClubService();
	
	private ClubService(){
		
	}
	
	/**
	 * Returns the same object on every call, so all state a request depends on lives in the static
	 * caches, not in this service.
	 */
	public static ClubService getInstance(){
		return CLUB_SERVICE;
	}
	
	/**
	 * 获取俱乐部信息
	 * 
	 * @param context
	 * @return 
	 */
	public ClubEntity getClueInfo(Context context) throws LeyunException, HttpTimeOutException, XmlPullParserException, IOException, LeyunHttpAPIException {
		// The offline test runs before the body is built, so an offline call never touches
		// CacheHoder.myUserEntity; unlike addReivew, no login check is made here.
		if(SystemCache.NetworkisAvailable==0){
			throw new HttpTimeOutException();
		}
		// Endpoint and body travel together in a RequestEntity; ClubDao does the network call and
		// parsing, so this method only checks state and assembles input.
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameclub.example/yun/club/getappclubinfo",makeRequestXMLForClubInfo());
		ClubEntity clubEntity =  ClubDao.getInstance().getClubInfo(context,requestEntity);
		return clubEntity;
	}

	/**
	 * Shared body for paged list requests: getReivewList and getUserList both use it despite its
	 * name. page and num are written as plain decimal text with no range check, so zero or
	 * negative values go out unchanged.
	 */
	private String makeRequestXMLForFriendList(int page, int num) {
		// The signkey source is APPID, uid and PRIVATEKEY joined with no separator; for APPID 100
		// and uid 7 the hashed text is 1007 followed by PRIVATEKEY.
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<uid>");
		sb.append(CacheHoder.myUserEntity.getUid());
		sb.append("</uid>");
		sb.append("<os_type>");
		sb.append(SystemCache.SYSTEM_TYPE);
		sb.append("</os_type>");
		sb.append("<solekey>");
		// solekey is the MD5 of uid followed by sessionkey, lowercased the same way as signkey so
		// both hashes are sent in one case.
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+ CacheHoder.myUserEntity.getSessionkey()).toLowerCase());
		sb.append("</solekey>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");
		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
	
	/**
	 * Same body as the two-argument overload plus an ftype element placed before uid; only
	 * getFriendList calls it, passing ftype through unchanged.
	 */
	private String makeRequestXMLForFriendList(int page, int num, int ftype) {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<ftype>");
		sb.append(ftype);
		sb.append("</ftype>");
		sb.append("<uid>");
		sb.append(CacheHoder.myUserEntity.getUid());
		sb.append("</uid>");
		sb.append("<os_type>");
		sb.append(SystemCache.SYSTEM_TYPE);
		sb.append("</os_type>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+ CacheHoder.myUserEntity.getSessionkey()).toLowerCase());
		sb.append("</solekey>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");
		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");
		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * Minimal body with only identity and signature fields and no paging; getClueInfo and
	 * getDynamicList both send it, each to a different endpoint.
	 */
	private String makeRequestXMLForClubInfo() {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<uid>");
		sb.append(CacheHoder.myUserEntity.getUid());
		sb.append("</uid>");
		sb.append("<os_type>");
		sb.append(SystemCache.SYSTEM_TYPE);
		sb.append("</os_type>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+ CacheHoder.myUserEntity.getSessionkey()).toLowerCase());
		sb.append("</solekey>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * 添加评论
	 * 
	 * @param context
	 * @param star
	 * @param review
	 * @return
	 */
	public boolean[] addReivew(final Context context, final int star, final String review) throws LeyunException, HttpTimeOutException, XmlPullParserException, IOException, LeyunHttpAPIException {
		// Login is checked before network state, so a logged-out user gets LeyunException even
		// while offline.
		if(!SystemCache.userIsLogin){
			throw new LeyunException("用户未登录");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.gameclub.example/yun/club/addstarreview",makeRequestXMLForAddReview(star, review));
		// The boolean array is returned exactly as ClubDao.addReivew gives it; this method does
		// not inspect it.
		return ClubDao.getInstance().addReivew(context, requestEntity);
	}

	/**
	 * star is written as given with no range check; star and review sit between os_type and
	 * solekey and are the only fields this body adds to the club-info one.
	 */
	private String makeRequestXMLForAddReview(int star, String review) {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<uid>");
		sb.append(CacheHoder.myUserEntity.getUid());
		sb.append("</uid>");
		sb.append("<os_type>");
		sb.append(SystemCache.SYSTEM_TYPE);
		sb.append("</os_type>");
		sb.append("<star>");
		sb.append(star);
		sb.append("</star>");
		sb.append("<review>");
		// 评论内容需转义，避免破坏XML结构
		sb.append(review == null ? null : TextUtils.htmlEncode(review));
		sb.append("</review>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+ CacheHoder.myUserEntity.getSessionkey()).toLowerCase());
		sb.append("</solekey>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
	

	/**
	 * 获取评论列表
	 * 
	 * @param context
	 * @param page
	 * @param num
	 * @return
	 * @throws LeyunException
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunHttpAPIException 
	 */
	public ReviewListEntity getReivewList(final Context context, final int page, final int num) 
			throws LeyunException, HttpTimeOutException, XmlPullParserException, IOException, LeyunHttpAPIException, IllegalAccessException, InstantiationException{
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		// Uses the paged list builder, so page and num are sent as given; ClubDao.getReviewList
		// turns the reply into a ReviewListEntity.
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameclub.example/yun/club/getreviewlist",makeRequestXMLForFriendList(page, num));
		return ClubDao.getInstance().getReviewList(context,requestEntity);
	}
	
	

	/**
	 * 获取游戏动态列表
	 * 
	 * @param context
	 * @return
	 * @throws LeyunException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws LeyunHttpAPIException 
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @throws HttpTimeOutException 
	 */
	public DynamicListEntity getDynamicList(Context context) 
			throws LeyunException, HttpTimeOutException, XmlPullParserException, IOException, LeyunHttpAPIException, 
			IllegalAccessException, InstantiationException{
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		// Reuses the club-info body, so this request sends no page or num element.
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameclub.example/yun/club/getdynamiclist",makeRequestXMLForClubInfo());
		return ClubDao.getInstance().getDynamicList(context, requestEntity);
	}
	

	/**
	 * 获取同款玩家
	 * 
	 * @param context
	 * @param page
	 * @param num
	 * @return
	 * @throws LeyunException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws LeyunHttpAPIException 
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @throws HttpTimeOutException 
	 */
	public PlayerListEntity getUserList(Context context, int page, int num) throws LeyunException, HttpTimeOutException, XmlPullParserException, IOException, LeyunHttpAPIException, IllegalAccessException, InstantiationException{
		if (SystemCache.NetworkisAvailable == 0){
			throw new HttpTimeOutException();
		}
		// Sends the two-argument paged body and parses the reply with ClubDao.getFriendList, the
		// same parser getFriendList uses, so both return a PlayerListEntity.
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameclub.example/yun/club/getthisappuserlist",makeRequestXMLForFriendList(page, num));
		return ClubDao.getInstance().getFriendList(context,requestEntity);
	}
	
	/**
	 * 获取好友列表
	 * 
	 * @param context
	 * @param page
	 * @param num
	 * @param ftype
	 * @return
	 * @throws LeyunException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws LeyunHttpAPIException 
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @throws HttpTimeOutException 
	 */
	public PlayerListEntity getFriendList(Context context, int page, int num, int ftype) throws LeyunException, HttpTimeOutException, XmlPullParserException, IOException, LeyunHttpAPIException, IllegalAccessException, InstantiationException{
		if (SystemCache.NetworkisAvailable == 0){
			throw new HttpTimeOutException();
		}
		// Apart from the endpoint, only the ftype element separates this request body from the one
		// getUserList sends.
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameclub.example/yun/club/getthisappfriendlist", makeRequestXMLForFriendList(page, num, ftype));
		return ClubDao.getInstance().getFriendList(context,requestEntity);
	}
	
	/**
	 * 获取游戏攻略列表
	 * @param context
	 * @param page
	 * @param num
	 * @return
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 * @throws LeyunHttpAPIException 
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @throws HttpTimeOutException 
	 */
	public GameRaidersListEntity getGameRaidersList(Context context, int page, int num) throws LeyunException, HttpTimeOutException, XmlPullParserException, IOException, LeyunHttpAPIException, IllegalAccessException, InstantiationException{
		if (SystemCache.NetworkisAvailable == 0){
			throw new HttpTimeOutException();
		}
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameclub.example/yun/game/gameraiderslist", makeRequestXMLForGameRaiderList(page, num));
		// ClubDao.getGameRaiderList parses the reply into a GameRaidersListEntity; page and num
		// pass through unchecked.
		return ClubDao.getInstance().getGameRaiderList(context, requestEntity);
	}

	/**
	 * Carries the same identity, signature and paging values as makeRequestXMLForFriendList, but
	 * omits os_type and places solekey and signkey before uid.
	 */
	private String makeRequestXMLForGameRaiderList(int page, int num) {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid() + CacheHoder.myUserEntity.getSessionkey()).toLowerCase());
		sb.append("</solekey>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("<uid>");
		sb.append(CacheHoder.myUserEntity.getUid());
		sb.append("</uid>");
		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");
		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
}
