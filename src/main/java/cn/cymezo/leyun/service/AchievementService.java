/*
 * Builds signed XML request bodies from cached app and user state and hands them to AchievementDao
 * for the achievement list, user achievements, unlock, and friend or fan lookups. Each body wraps
 * the common request text with a solekey (MD5 of uid plus session key) and a lower-cased signkey
 * (MD5 of the app id, private key and request-specific fields in a fixed order).
 * loadUserAchievements merges the user's unlock records into the app's achievement list, which is
 * cached in CacheHoder and refreshed on later calls. CacheHoder.myUserEntity must be set before
 * any builder runs, since every one reads its uid and session key.
 */
package cn.cymezo.leyun.service;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.dao.AchievementDao;
import cn.cymezo.leyun.entity.AchievementEntity;
import cn.cymezo.leyun.entity.AppAchievementsEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.UserAchievementsEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 成就模块
 * 
 */
public class AchievementService {
	/**
	 * Created eagerly when the class loads, so getInstance always returns this one instance.
	 */
	private static final AchievementService ACHIEVEMENT_SERVICE = new AchievementService();
	
	private AchievementService(){}
	
	public static AchievementService getInstance(){
		return ACHIEVEMENT_SERVICE;
	}
	/**
	 * 获得应用的成就列表
	 * 
	 * @param num
	 *            每页多少条纪录
	 * @param page
	 *            页码
	 */
	public AppAchievementsEntity loadAppAchievements(final Context context,String num,String page)
			throws IllegalAccessException, InstantiationException,
			ClassNotFoundException, HttpTimeOutException,
			XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException
	{
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.gameservice.example/yun/achievement/getachievementlist",makeRequestXMLForGetAppAchievements("1000", "1"));
		AppAchievementsEntity entity = AchievementDao.getInstance().
								loadAppAchievements(context,requestEntity);
		return entity;
	}

	private String makeRequestXMLForGetAppAchievements(String num, String page) {
		// The signature input is app id, then uid, then private key; the server-side check depends
		// on this exact order.
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<update_time>");
		// Sends "0" when no app list is cached yet, otherwise the update time stored on the cached
		// list.
		sb.append(CacheHoder.AppAchievementsEntity == null ? "0" : CacheHoder.AppAchievementsEntity.getUpdate_time());
		sb.append("</update_time>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5("" + CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");
		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");
		sb.append("<signkey>");
		// Only the signkey is lower-cased; the solekey is appended as MD5Encrypt returns it.
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
	
	/**
	 * 获得用户成就列表
	 */
	public AppAchievementsEntity loadUserAchievements(final Context context)
			throws IllegalAccessException, InstantiationException,
			ClassNotFoundException, HttpTimeOutException,
			XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException
	{
		// A NetworkisAvailable value of 0 means offline, and the method fails with
		// HttpTimeOutException before building any request.
		if(SystemCache.NetworkisAvailable == 0)
			throw new HttpTimeOutException();
		// 第一步，获取用户所有成就基本信息，包括解锁与否，解锁时间。。。。
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.gameservice.example/yun/achievement/getuserachievementinfo",makeRequestXmlForLoadUserAchievements());
		// Each returned table holds one unlock record with acid, time, shareid and sub_acid keys.
		List<Hashtable<String, String>> vector = AchievementDao.getInstance().loadUserAchievements(context, requestEntity);
		Hashtable<String, String> userAchievements = new Hashtable<String, String>();
		Hashtable<String, String> userSubAchievements = new Hashtable<String, String>();
		Hashtable<String, String> userAchUnLockTime = new Hashtable<String, String>();
		Hashtable<String, String> userAchShareId = new Hashtable<String, String>();
		
		for(int i=0;i<vector.size();i++)
		{
			Hashtable<String, String> tmpHashtable = vector.get(i);
			// Several records can share one acid, one per sub-achievement; the later puts
			// overwrite, so the last record wins. For example, acid 5 with time t1 and then t2
			// ends with t2. Hashtable rejects null keys and values, so a record missing any of
			// these keys throws NullPointerException.
			if(!userAchievements.containsKey(tmpHashtable.get("acid")))
			{
				userAchievements.put(tmpHashtable.get("acid"),"");
			}
			userAchUnLockTime.put(tmpHashtable.get("acid"), tmpHashtable.get("time"));
			userAchShareId.put(tmpHashtable.get("acid"),tmpHashtable.get("shareid"));
			
			// 记录用户解锁过的所有子成就
			if(!userSubAchievements.containsKey(tmpHashtable.get("sub_acid")))
			{
				userSubAchievements.put(tmpHashtable.get("sub_acid"),"");
			}
		}
		
		// 第二步，获取应用的所有成就
		AppAchievementsEntity appAchievementsEntity;
		// With a cached list, UpdateAchievement refreshes it in place and a clone is used; without
		// one, the fresh list is loaded and a clone is stored. The unlock flags and removals below
		// are applied to the object returned here, not to the cache field itself.
		if(CacheHoder.AppAchievementsEntity != null)
		{
			// 则需要获得 AppAchievementsEntity的update_time
			UpdateAchievement(context);
			appAchievementsEntity = CacheHoder.AppAchievementsEntity.clone();
		}
		else
		{
			appAchievementsEntity = loadAppAchievements(context, "1000", "1");
			CacheHoder.AppAchievementsEntity = appAchievementsEntity.clone();
		}
		// 第三步，应用成就和用户成就相对应起来，筛选用户成就
		Vector<AchievementEntity> removeAchievementEntitys = new Vector<AchievementEntity>();
		for(int i=0;i<appAchievementsEntity.getAchievementlist().size();i++)
		{
			AchievementEntity achievementEntity = (AchievementEntity)appAchievementsEntity.getAchievementlist().get(i);
			// An achievement counts as unlocked when any user record carries its acid, and it
			// takes that record's time and share id.
			if(userAchievements.containsKey(achievementEntity.getAcid()))
			{
				achievementEntity.setUnLocked(true);
				achievementEntity.setTime(userAchUnLockTime.get(achievementEntity.getAcid()));
				achievementEntity.setShareid(userAchShareId.get(achievementEntity.getAcid()));
			}
			else
			{
				achievementEntity.setUnLocked(false);
			}
			// 未解锁的隐藏成就不显示
			if(!achievementEntity.isUnLocked() && "1".equals(achievementEntity.getHide()) )
			{
				removeAchievementEntitys.add(achievementEntity);
			}
		}
		
		// Removal waits until after the scan because removing during the indexed loop would shift
		// later entries down and skip one; for example, removing index 2 would skip the old index
		// 3.
		for(AchievementEntity entity : removeAchievementEntitys){
			appAchievementsEntity.getAchievementlist().remove(entity);
		}
		
		return appAchievementsEntity;
	}

	/**
	 * Fetches a fresh app list, copies its update time onto the cache, then replaces each cached
	 * entry whose acid matches a fresh one. It only replaces, so the cached list keeps its length
	 * and order.
	 */
	private void UpdateAchievement(Context context)
			throws IllegalAccessException, InstantiationException,
			ClassNotFoundException, HttpTimeOutException,
			XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		AppAchievementsEntity  tmpAppAchievementsEntity = loadAppAchievements(context, "1000", "1").clone();
		CacheHoder.AppAchievementsEntity.setUpdate_time(tmpAppAchievementsEntity.getUpdate_time());
		for(int i=0;i<tmpAppAchievementsEntity.getAchievementlist().size();i++)
		{
			AchievementEntity achievementEntity = (AchievementEntity)tmpAppAchievementsEntity.getAchievementlist().get(i);
			// Fresh entries are indexed by acid; a null acid here throws NullPointerException from
			// Hashtable.
			table.put(achievementEntity.getAcid(), tmpAppAchievementsEntity.getAchievementlist().get(i));
		}
		// 用新获取的成就替换缓存中相同id的成就
		for(int i=0;i<CacheHoder.AppAchievementsEntity.getAchievementlist().size();i++)
		{
			AchievementEntity achievementEntity = (AchievementEntity)CacheHoder.AppAchievementsEntity.getAchievementlist().get(i);
			if(table.containsKey(achievementEntity.getAcid()))
			{
				CacheHoder.AppAchievementsEntity.achievementlist.set(i, (AchievementEntity)table.get(achievementEntity.getAcid()));
			}
		}
		
	}

	/**
	 * Same signature order as the app-list request, but with no update_time and a fixed 1000
	 * records on page 1.
	 */
	private String makeRequestXmlForLoadUserAchievements() {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<num>");
		sb.append("1000");
		sb.append("</num>");
		sb.append("<page>");
		sb.append("1");
		sb.append("</page>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5("" + CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * 解锁成就接口
	 * 
	 * @param acid
	 *            成就id
	 * @param sub_acid
	 *            子成就id
	 */
	public void unlockUserAchievement(final Context context, String acid, String sub_acid)
			throws  HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException
	{
		// Checks run in order: login, then a non-null acid, then network; a missing sub_acid
		// defaults to "0" so both the body and the signature get a value.
		if(!SystemCache.userIsLogin)
			throw new LeyunException("User should login");
		
		if(acid == null)
			throw new LeyunException("成就id不能为空");
		
		if(SystemCache.NetworkisAvailable == 0)
			throw new HttpTimeOutException();
		
		if(sub_acid == null)
			sub_acid = "0";
		
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.gameservice.example/yun/achievement/updateuseracInfoforlewan",makeRequestXmlForUnlockAchievement(acid,sub_acid));
		AchievementDao.getInstance().unlockUserAchievement(context, requestEntity);
	}
	
	/**
	 * The signature input is app id, acid, sub_acid, uid, then private key, so both ids are
	 * covered by the signkey, unlike the list requests.
	 */
	private String makeRequestXmlForUnlockAchievement(String acid, String sub_acid) {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(acid);
		signKey.append(sub_acid);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5("" + CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<acid>");
		sb.append(acid);
		sb.append("</acid>");
		sb.append("<os_type>");
		// os_type comes from SystemCache.SYSTEM_TYPE rather than from the caller.
		sb.append(SystemCache.SYSTEM_TYPE);
		sb.append("</os_type>");
		sb.append("<sub_acid>");
		sb.append(sub_acid);
		sb.append("</sub_acid>");
		
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
	
	/**
	 * 有哪些好友已经获得了某一个成就
	 * 
	 * @param achievementId
	 *            成就id
	 * 
	 * @throws LeyunException
	 *             用户未登录
	 * @throws HttpTimeOutException
	 *             网络不可用
	 */
	public UserAchievementsEntity getFriendsInfoOfAchievement(
			Context context,String achievementId) throws HttpTimeOutException,
			XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, LeyunException, LeyunHttpAPIException
	{
		// Same checks and request body as the fans lookup below; only the endpoint differs, and
		// both parse through loadFriendsInfoOfAchievement.
		if(!SystemCache.userIsLogin)
			throw new LeyunException("User should login");
		
		if(SystemCache.NetworkisAvailable == 0)
			throw new HttpTimeOutException();
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.gameservice.example/yun/friend/getachievementfriendlist",makeRequestXMLForGetFriendsInfoOfAchievement(achievementId));
		return AchievementDao.getInstance().loadFriendsInfoOfAchievement(context, requestEntity);
	}
	
	/**
	 * 有哪些粉丝已经获得了某一个成就
	 * 
	 * @param achievementId
	 *            成就id
	 * 
	 * @throws LeyunException
	 *             用户未登录
	 * @throws HttpTimeOutException
	 *             网络不可用
	 */
	public UserAchievementsEntity getFansInfoOfAchievement(Context context,String achievementId) throws HttpTimeOutException, XmlPullParserException, IOException, IllegalAccessException, InstantiationException, LeyunException, LeyunHttpAPIException
	{
		if(!SystemCache.userIsLogin)
			throw new LeyunException("User should login");
		
		if(SystemCache.NetworkisAvailable == 0)
			throw new HttpTimeOutException();
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.gameservice.example/yun/friend/getachievementfanslist",makeRequestXMLForGetFriendsInfoOfAchievement(achievementId));
		return AchievementDao.getInstance().loadFriendsInfoOfAchievement(context, requestEntity);
	}
	
	/**
	 * Here the private key is followed by the achievement id and "0" in the signature input, an
	 * order that differs from the other builders; the sub_acid sent in the body is the same fixed
	 * "0".
	 */
	private String makeRequestXMLForGetFriendsInfoOfAchievement(String achievementId) {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);
		signKey.append(achievementId);
		signKey.append("0");

		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<acid>");
		sb.append(achievementId);
		sb.append("</acid>");
		sb.append("<sub_acid>");
		sb.append("0");
		sb.append("</sub_acid>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5("" + CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<num>");
		sb.append("1000");
		sb.append("</num>");
		sb.append("<page>");
		sb.append("1");
		sb.append("</page>");
		sb.append("<usertype>");
		// usertype comes from the cached user entity, so it reflects whoever is logged in when the
		// body is built.
		sb.append(CacheHoder.myUserEntity.getUsertype());
		sb.append("</usertype>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
}
