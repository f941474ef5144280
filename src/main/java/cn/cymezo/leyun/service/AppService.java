/*
 * Builds signed XML request bodies for the game service and sends them through AppDao to fetch app
 * details, a bulletin, a user's game list and home-page messages, and to report usage counters.
 * Each public method checks shared flags in SystemCache, gets its XML from a private builder,
 * wraps it with an endpoint in a RequestEntity and hands that to AppDao. Results are either
 * returned or stored in static fields of CacheHoder, and home-page data is also saved to
 * SharedPreferences. All builders except the statistics one read CacheHoder.myUserEntity, so a
 * user entity must be set before those calls.
 */
package cn.cymezo.leyun.service;

import android.content.Context;
import android.content.SharedPreferences;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.dao.AppDao;
import cn.cymezo.leyun.entity.AppEntity;
import cn.cymezo.leyun.entity.AppListEntity;
import cn.cymezo.leyun.entity.BulletinEntity;
import cn.cymezo.leyun.entity.HomePageMesEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class AppService {
	
	/**
	 * Created eagerly when the class loads; the instance holds no fields, so all state it touches
	 * lives in SystemCache and CacheHoder.
	 */
	private static final AppService APP_SERVICE = new AppService();
	
	private AppService(){
	}
	
	public static AppService getInstance(){
		return APP_SERVICE;
	}
	
	
	/**
	 * 获取当前App的详细信息，并写入CacheHoder
	 * @param context
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	public void loadAppInfo(Context context) throws IllegalAccessException, InstantiationException, ClassNotFoundException, 
	HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {

		// Uses the running app's own SystemCache.APPID; the result replaces whatever
		// CacheHoder.appEntity held before.
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameservice.example/yun/game/getappinfo",makeRequestXMLForLoadAppInfo(SystemCache.APPID));
		AppEntity appEntity = AppDao.getInstance().getAppEntity(context, requestEntity);
		
		CacheHoder.appEntity = appEntity;
		// The flag is set after the assignment so it marks the entity just stored, not a previous
		// one.
		CacheHoder.appEntity.isLoaded=true;
	}
	
	/**
	 * 获取appID为showappid的App的详细信息，该函数不会使任何CacheHoder中的内容发生改变。只是外部调用此函数，在逻辑上会比较舒服。
	 * @param context
	 * @param showAppID   要展示的App ID号
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	public AppEntity loadAppInfo(Context context,String showAppID) throws IllegalAccessException, InstantiationException, ClassNotFoundException, 
	HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {

		// Same request as the no-id overload but with the caller's id, and the result is only
		// returned.
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameservice.example/yun/game/getappinfo",makeRequestXMLForLoadAppInfo(showAppID));
		AppEntity appEntity = AppDao.getInstance().getAppEntity(context, requestEntity);
		
		return appEntity;
	}
	
	
	private String makeRequestXMLForLoadAppInfo(String showappid){
		
	
		// Signature input is APPID, the logged-in uid and PRIVATEKEY joined with no separators; it
		// is hashed and lowercased further down, so changing the order or adding a field changes
		// every signkey.
		StringBuffer signkeysb =new StringBuffer();
		signkeysb.append(SystemCache.APPID);
		signkeysb.append(CacheHoder.myUserEntity.getUid());
		signkeysb.append(SystemCache.PRIVATEKEY);
		
		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<showappid>");
		sb.append(showappid);
		sb.append("</showappid>");
		
		// Here solekey is the fixed text "0", unlike the game-list and home-page builders, which
		// derive it from the session key.
		sb.append("<solekey>");
		sb.append("0");
		sb.append("</solekey>");
		
		sb.append("<os_type>");
		sb.append(SystemCache.SYSTEM_TYPE);
		sb.append("</os_type>");
		
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signkeysb.toString()).toLowerCase());
		sb.append("</signkey>");
		
		sb.append("</LQdatas>");

		return sb.toString();
	}
	
	/**
	 * 开启异步线程，获取当前应用的通告信息
	 * @param context
	 * 
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	public void loadBulletinInfo(final Context context) throws IllegalAccessException, InstantiationException, ClassNotFoundException, 
	HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {

		// The request runs on a new thread, so this method returns before any bulletin arrives and
		// the network exceptions never reach the caller; callers must read
		// CacheHoder.bulletinEntity later.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				RequestEntity requestEntity = new RequestEntity("http://sdk.gameservice.example/yun/game/getnoticeinfo",makeRequestXMLForLoadBulletinInfo());
				BulletinEntity bulletinEntity = null;
				try {
					bulletinEntity = AppDao.getInstance().getBulletinEntity(context, requestEntity);
				} catch (HttpTimeOutException e) {
					e.printStackTrace();
				} catch (LeyunHttpAPIException e) {
					e.printStackTrace();
				} catch (LeyunException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Any caught failure leaves bulletinEntity null, so a bulletin cached by an
				// earlier call is kept.
				if(bulletinEntity != null){ //只要获取到数据就写入缓存
					CacheHoder.bulletinEntity = bulletinEntity;
				}
				
			}
		}).start();
		
	}
	
	/**
	 * Same signature and fixed solekey as the app-info builder, but with no showappid element.
	 */
	private String makeRequestXMLForLoadBulletinInfo(){
	
		StringBuffer signkeysb =new StringBuffer();
		signkeysb.append(SystemCache.APPID);
		signkeysb.append(CacheHoder.myUserEntity.getUid());
		signkeysb.append(SystemCache.PRIVATEKEY);
		
		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());

		sb.append("<solekey>");
		sb.append("0");
		sb.append("</solekey>");
		
		sb.append("<os_type>");
		sb.append(SystemCache.SYSTEM_TYPE);
		sb.append("</os_type>");
		
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signkeysb.toString()).toLowerCase());
		sb.append("</signkey>");
		
		sb.append("</LQdatas>");

		return sb.toString();
		
	}
	
	/**
	 * 返回登录用户拥有的游戏列表
	 * @param context
	 * @param pagino
	 * @param rows
	 * @return
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	public AppListEntity loadUserAppList(Context context,String pagino,String rows) throws IllegalAccessException, InstantiationException, ClassNotFoundException, 
	HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		AppListEntity appListEntity = null;

		// Login is checked before the network flag, so a logged-out user gets LeyunException even
		// when offline.
		if(!SystemCache.userIsLogin){
			throw new  LeyunException("User should login");
		}
		
		// A network flag of 0 is reported as a timeout without any request being sent.
		if(SystemCache.NetworkisAvailable == 0){
			throw new  HttpTimeOutException();
		}
		
		// Passing null makes the builder fill in the logged-in user's uid, so this overload lists
		// the user's own games.
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameservice.example/yun/game/usergamelist",makeRequestXMLForLoadUserAppList(null,pagino,rows));
		appListEntity = AppDao.getInstance().getUserAppList(context, requestEntity);
		
		return appListEntity;
	}
	
	/**
	 * 加载游戏列表
	 * @param context
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws ClassNotFoundException
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	public AppListEntity loadUserAppList(Context context,String showuid,String pagino,String rows) throws IllegalAccessException, InstantiationException, ClassNotFoundException, 
	HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		AppListEntity appListEntity = null;

		if(!SystemCache.userIsLogin){
			throw new  LeyunException("User should login");
		}
		
		// Null and empty ids are rejected here, so the builder's null fallback is reached only
		// through the three-argument overload.
		if(showuid == null || showuid.length() == 0){
			throw new  LeyunException("用户id不能为空");
		}
		
		if(SystemCache.NetworkisAvailable == 0){
			throw new  HttpTimeOutException();
		}
		
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameservice.example/yun/game/usergamelist",makeRequestXMLForLoadUserAppList(showuid,pagino,rows));
		appListEntity = AppDao.getInstance().getUserAppList(context, requestEntity);
		
		return appListEntity;
	}
	
	/**
	 *  生成 加载游戏列表用的RequestXML
	 * @param showuid 为null时使用登录用户的uid
	 * @return
	 */
	private String makeRequestXMLForLoadUserAppList(String showuid,String pageno,String rows){
		StringBuffer signkeysb =new StringBuffer();
		signkeysb.append(SystemCache.APPID);
		signkeysb.append(CacheHoder.myUserEntity.getUid());
		signkeysb.append(SystemCache.PRIVATEKEY);
		
		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		
		sb.append("<showuid>");
		// Example: with a null showuid and a logged-in uid of 42, the element carries 42.
		sb.append((showuid==null)?(CacheHoder.myUserEntity.getUid()):(showuid));
		sb.append("</showuid>");
		
		sb.append("<solekey>");
		// solekey is the MD5 of uid followed by session key; unlike signkey it is not lowercased,
		// so its letter case is whatever MD5Encrypt returns.
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+""+CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		
		sb.append("<os_type>");
		sb.append(SystemCache.SYSTEM_TYPE);
		sb.append("</os_type>");
		
		// rows and pageno are appended as given with no checks; a null value is appended by
		// StringBuffer as the text "null".
		sb.append("<num>");
		sb.append(rows);
		sb.append("</num>");

		sb.append("<page>");
		sb.append(pageno);
		sb.append("</page>");
		
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signkeysb.toString()).toLowerCase());
		sb.append("</signkey>");
		
		sb.append("</LQdatas>");

		return sb.toString();
	}
	
	/**
	 * Runs the request on the calling thread, then stores the result in CacheHoder.homepageEntity
	 * and the HOMEPAGEENTITY preferences file.
	 */
	public void getHomePageMessageEntity(String showappid,String showuid,String osType,Context context) throws IllegalAccessException, InstantiationException, ClassNotFoundException,
	HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException{
		
		if(!SystemCache.userIsLogin){
			throw new  LeyunException("用户未登录,请登录");
		}
	
		// Unlike the list methods, being offline is reported here as LeyunException rather than
		// HttpTimeOutException.
		if(SystemCache.NetworkisAvailable == 0){
			throw new  LeyunException("网络异常，连接失败");
		}
		
		RequestEntity requestEntity = new RequestEntity("http://sdk.gameservice.example/yun/game/getmarquee",makeRequestXMLForLoadHomePageMess(showappid,showuid,osType));
		HomePageMesEntity homePageMesEntity = AppDao.getInstance().getHomePageMess(context, requestEntity);
		
		CacheHoder.homepageEntity = homePageMesEntity;
		SharedPreferences mysharedPreferences=context.getSharedPreferences("HOMEPAGEENTITY", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mysharedPreferences.edit();
		// These six values are written every time; Android's putString with a null value removes
		// that key.
		editor.putString("LASTLEADERBOARDCOMPARE", homePageMesEntity.getLastleaderboardcompare());
		editor.putString("LEADERBOARDINFO", homePageMesEntity.getLeaderboardinfo());
		editor.putString("LOGINWARD", homePageMesEntity.getLoginaward());
		editor.putString("NEWMESSAGE", homePageMesEntity.getNewmessage());
		editor.putString("NEWACHIEVEMENTNAME", homePageMesEntity.getNewachievementname());
		editor.putString("NEWFRIEND", homePageMesEntity.getNewfiend());
		
		// The three optional values are written only when present, so a value saved by an earlier
		// call survives a response that lacks it.
		if(homePageMesEntity.getAchievementcount() != null){
			editor.putString("ACHIEVEMENTCOUNT", homePageMesEntity.getAchievementcount());
		}
		if(homePageMesEntity.getNewthing() != null){
			editor.putString("NEWTHING", homePageMesEntity.getNewthing());
		}
		if(homePageMesEntity.getRanking() != null){
			editor.putString("RANKING", homePageMesEntity.getRanking());
		}
		// commit writes synchronously, so the preferences are saved before getMarqueeContent runs.
		editor.commit();
		AppUtils.getMarqueeContent();
		
	}
	
	/**
	 * 生成 加载首页消息用的RequestXML
	 * @param showuid
	 * @param osType
	 * @return
	 */
	private static String makeRequestXMLForLoadHomePageMess(String showappid,String showuid,String osType){
		// This builder writes its own sign, appid and uid elements instead of the common request
		// text; the uid element carries showuid, while the signature still uses the logged-in uid.
		StringBuffer signkeysb =new StringBuffer();
		signkeysb.append(SystemCache.APPID);
		signkeysb.append(CacheHoder.myUserEntity.getUid());
		signkeysb.append(SystemCache.PRIVATEKEY);
		
		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<uid>");
		sb.append(showuid);
		sb.append("</uid>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+""+CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		
		// os_type comes from the caller here rather than from SystemCache.SYSTEM_TYPE.
		sb.append("<os_type>");
		sb.append(osType);
		sb.append("</os_type>");
		
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signkeysb.toString()).toLowerCase());
		sb.append("</signkey>");
		
		sb.append("</LQdatas>");

		return sb.toString();
	}
	
	/**
	 * 统计功能 描述：
		Inside 站内信总数
		Regist 注册总数
		note_regist 短信注册数量
		note_mail 短信短信下载链接数
		help 帮助链接打开次数
	 * @param context
	 * @param type 统计类型 
		Inside 站内信总数：type为3
		Regist 注册总数 type为1
		note_regist 短信注册数量 type为2
		note_mail 短信短信下载链接数 type为4
		help 帮助链接打开次数 type为5
	 */
	public static void submitStatistics(final Context context,final int statisticsType){
		// When the network flag is 0 nothing is sent and the call returns silently.
		if(SystemCache.NetworkisAvailable != 0){
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					RequestEntity requestEntity = new RequestEntity("http://sdk.gameservice.example/yun/statistics/addstatisticsstat",makeRequestXMLForSubmitStatistics(statisticsType));
					// Every failure is caught and dropped without logging, so the statistic is
					// lost on any error and the caller is never told.
					try {
						AppDao.submitStatistics(context, requestEntity);
					} catch (HttpTimeOutException e) {
					} catch (LeyunException e) {
					} catch (LeyunHttpAPIException e) {
					} catch (XmlPullParserException e) {
					} catch (IOException e) {
					}
				}
			}).start();
		}
	}
	
	
	private static String makeRequestXMLForSubmitStatistics(int statisticsType){
		
		// This signature leaves out the uid: only APPID followed by PRIVATEKEY is hashed.
		StringBuffer signkeysb =new StringBuffer();
		signkeysb.append(SystemCache.APPID);
		signkeysb.append(SystemCache.PRIVATEKEY);
		
		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signkeysb.toString()).toLowerCase());
		sb.append("</signkey>");
		
		// Each counter is 1 only for its own type. Example: type 3 sends inside 1 and the other
		// four 0; a type outside 1 to 5 sends all zeros.
		sb.append("<regist>");
		sb.append(statisticsType==1?1:0);		
		sb.append("</regist>");
		sb.append("<note_regist>");
		sb.append(statisticsType==2?1:0);		
		sb.append("</note_regist>");
		sb.append("<inside>");
		sb.append(statisticsType==3?1:0);		
		sb.append("</inside>");
		sb.append("<note_mail>");
		sb.append(statisticsType==4?1:0);		
		sb.append("</note_mail>");
		sb.append("<help>");
		sb.append(statisticsType==5?1:0);		
		sb.append("</help>");
		
		sb.append("</LQdatas>");

		return sb.toString();
	}
}
