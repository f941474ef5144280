/*
 * Keeps app-wide shared objects in public static fields: the signed-in user, app, bulletin and
 * home page entities; the XML parser, HTTP client and score converters, bound to their default
 * Android implementations; and caches for achievements, challenges, SP codes and SMS charge info.
 * Some fields start as fresh instances and some as null. Code reading mid, AppAchievementsEntity,
 * challengeRuleListEntity or SMSChargeInfo must handle null until something assigns them.
 */
package cn.cymezo.leyun.cache;

import cn.cymezo.leyun.api.ChallengeScoreConverter;
import cn.cymezo.leyun.api.DefaultChallengeScoreConverterImpl;
import cn.cymezo.leyun.api.DefaultScoreConverterImpl;
import cn.cymezo.leyun.api.ScoreConverter;
import cn.cymezo.leyun.communication.AndroidHttpClient;
import cn.cymezo.leyun.communication.HttpClient;
import cn.cymezo.leyun.entity.AppAchievementsEntity;
import cn.cymezo.leyun.entity.AppEntity;
import cn.cymezo.leyun.entity.BulletinEntity;
import cn.cymezo.leyun.entity.ChallengeRuleListEntity;
import cn.cymezo.leyun.entity.HomePageMesEntity;
import cn.cymezo.leyun.entity.SMSChargeEntity;
import cn.cymezo.leyun.entity.UserEntity;
import cn.cymezo.leyun.xml.AndroidXMLParser;
import cn.cymezo.leyun.xml.XMLParser;

import java.util.Hashtable;

/**
 * corenet系统统一缓存
 */
public class CacheHoder {
	
	/***** 用户缓存 *****/
	public static UserEntity myUserEntity = new UserEntity();
	
	/***** @1 应用缓存 *****/
	public static AppEntity appEntity = new AppEntity();
	
	public static BulletinEntity bulletinEntity = new BulletinEntity();
	
	public static HomePageMesEntity homepageEntity = new HomePageMesEntity();
	
	public static String mid = null;
	
	/***** @2 系统相关解析缓存 *****/
	public static XMLParser XMLParser = new AndroidXMLParser();
	
	/**
	 * Inside this class, a simple name such as HttpClient used in an expression means this field
	 * rather than the type, because Java prefers the variable when a name could be either.
	 */
	public static HttpClient HttpClient = new AndroidHttpClient();

	public static ScoreConverter ScoreConverter = new DefaultScoreConverterImpl();
	
	public static ChallengeScoreConverter ChallengeScoreConverter = new DefaultChallengeScoreConverterImpl();
	
	/***** @3 成就与排行榜相关缓存 *****/
	/**
	 * 当前应用的成就缓存对象
	 */
	public static AppAchievementsEntity AppAchievementsEntity = null;

	/**
	 * 当前应用的所有挑战缓存
	 */
	public static ChallengeRuleListEntity challengeRuleListEntity = null;
	
	/**
	 * Hashtable synchronizes each call and throws NullPointerException on a null key or value, so
	 * a null result cannot be stored here.
	 */
	public static Hashtable<String, Object> challengeData = new Hashtable<String, Object>();
	public static Hashtable<String, Object> challengeResultData = new Hashtable<String, Object>();
	public static Hashtable<String, String> SPCodeData = new Hashtable<String, String>();
	
	public static String registerSinaTwitterNumber = "12398710004";
	
	/**
	 * 充值信息缓存
	 */
	public static SMSChargeEntity SMSChargeInfo = null;
}
