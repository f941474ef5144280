/*
 * Builds signed XML request bodies for account operations and sends each one through the UserDao
 * singleton inside a RequestEntity. The operations are password login, device-id auto-login,
 * binding and unbinding a microblog account, registration, logout, profile update, and turning a
 * device account into a normal one. Public methods first check the static flags in SystemCache
 * (network availability, and for several the login state), then call a private builder, send the
 * request, and on success update the shared CacheHoder.myUserEntity and SystemCache.userIsLogin. A
 * successful login must come first for the builders that read the cached uid and session key. Each
 * body is wrapped in LQdatas and ends with a signkey, the lowercased MD5 of a per-request
 * concatenation.
 */
package cn.cymezo.leyun.service;

import android.content.Context;

import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.dao.UserDao;
import cn.cymezo.leyun.entity.FriendDetailEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.UserEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.AuthCode;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 用于用户业务的相关处理 ........................... 类名：UserService
 */
public class UserService {

	/**
	 * Eager singleton built when the class loads; with the constructor private, getInstance is the
	 * only way to reach it.
	 */
	private final static UserService USER_SERVICE = new UserService();

	// 私有化构造方法
	private UserService() {
	}

	public static UserService getInstance() {
		return USER_SERVICE;
	}

	/**
	 * 转义xml文本内容中的特殊字符
	 */
	private static String escapeXml(Object value) {
		// String.valueOf turns a null argument into the text "null", so a null field is sent as
		// those four letters rather than as an empty element.
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Only the five XML-reserved characters are replaced, and all others are copied
			// unchanged; for example "a<b&c" becomes "a&lt;b&amp;c".
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Password login needs two server round trips, first for the pass key and then for the login
	 * itself. Any exception from either call leaves the cached user and the login flag untouched.
	 */
	public UserEntity userLogin(Context context, String username, String password, int logintype, int loginusertype, boolean isFromLeqiClient)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		// A value of 0 is treated as no network and reported as a timeout before any request is
		// built.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}

		// The pass key is fetched anew on every login and is not cached, so each login encodes the
		// password with a key of its own.
		String signpasskey = this.getSignpasskey(context);  
		// The encoding key is the lowercased MD5 of SystemCache.sign followed by the server pass
		// key.
		String signpasskey32 = MD5Encrypt.toMD5(SystemCache.sign + signpasskey).toLowerCase();

		String pwd_md5 = password;
		
		// The raw password is MD5-lowercased first only when loginusertype is 1 and
		// isFromLeqiClient is false; in every other case it goes to the encoder as given.
		if (loginusertype == 1 && !isFromLeqiClient) {
			pwd_md5 = MD5Encrypt.toMD5Lower(password);
		}
		// The encoded result, not the raw password, is what the builder places in the pwd element
		// and mixes into the signkey.
		String passwordMD5 = AuthCode.authShortCode(pwd_md5, 
				"ENCODE", signpasskey32, 0);

		// 请求中的logintype固定为0
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.sdkhost.example/yun/response/login",
				this.makeRequestXMLForUserLogin(username,passwordMD5, 0,
						loginusertype));

		// The same DAO method serves both login paths; it supplies the entity whose fields are
		// copied into the shared cache below.
		UserEntity entity = UserDao.getInstance().userLogin(context, requestEntity);

		// The cached uid and session key copied here are read later by the bind, unbind, logout,
		// update and device-to-normal builders to form uid and solekey.
		CacheHoder.myUserEntity.setUid(entity.getUid());
		CacheHoder.myUserEntity.setName(entity.getName());
		// This path takes the avatar from getImage_url, while auto-login takes it from getAvatar.
		CacheHoder.myUserEntity.setAvatar(entity.getImage_url());
		CacheHoder.myUserEntity.setSessionkey(entity.getSessionkey());
		CacheHoder.myUserEntity.setSinamicroblogging(entity.getSinamicroblogging());
		CacheHoder.myUserEntity.setLeqiaccount(entity.getLeqiaccount());
		// Both login paths store usertype "1"; the logout and update builders send this value
		// back.
		CacheHoder.myUserEntity.setUsertype("1");
		// The raw password passed in is cached, not the encoded form sent to the server.
		CacheHoder.myUserEntity.setPassword(password);
		CacheHoder.myUserEntity.setTime(entity.getTime());
		CacheHoder.myUserEntity.setTimekey(entity.getTimekey());
		CacheHoder.myUserEntity.setCredit(entity.getCredit());
		CacheHoder.myUserEntity.setFollowerscount(entity.getFollowerscount());
		CacheHoder.myUserEntity.setFriendscount(entity.getFriendscount());
		CacheHoder.myUserEntity.setFansnum(entity.getFansnum());
		CacheHoder.myUserEntity.setFriendnum(entity.getFriendnum());
		CacheHoder.myUserEntity.setAcnum(entity.getAcnum());
		CacheHoder.myUserEntity.setGamenum(entity.getGamenum());
		CacheHoder.myUserEntity.setFansfriendnum(entity.getFansfriendnum());
		CacheHoder.myUserEntity.setWhat(entity.getWhat());
		CacheHoder.myUserEntity.setLeqimoney("");
		CacheHoder.myUserEntity.setStatus(entity.getStatus());	
		// The flag is raised only after all fields are cached, so methods gated on it see a
		// complete user.
		SystemCache.userIsLogin = true;
		// Dropping the cached achievements means nothing from a previous session is kept for the
		// new user.
		CacheHoder.AppAchievementsEntity = null;
		return entity;
	}	

	/**
	 * 拼用户登陆的请求xml数据
	 */
	private String makeRequestXMLForUserLogin(String username, String password, int logintype,
			int loginusertype) {
		// Signature input is APPID, then PRIVATEKEY, then the encoded password, hashed at the end
		// of the body.
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(SystemCache.PRIVATEKEY);
		signKey.append(password);
		
		StringBuffer sb = new StringBuffer();
		sb.append("<LQdatas>");		
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");	
        sb.append("<appid>");
        sb.append(SystemCache.APPID);
        sb.append("</appid>");	
        sb.append("<username>");
        // Only user-supplied values go through escapeXml; sign, appid and the numeric fields are
        // appended as they are.
        sb.append(escapeXml(username));
        sb.append("</username>");	
        sb.append("<logintype>");
        sb.append(logintype);
        sb.append("</logintype>");	
        sb.append("<loginusertype>");
        sb.append(loginusertype);
        sb.append("</loginusertype>");	
        sb.append("<havebasekey>");
        // havebasekey is always sent as 1.
        sb.append(1);
        sb.append("</havebasekey>");	
        sb.append("<pwd>");
        sb.append(escapeXml(password));
        sb.append("</pwd>");
		sb.append("<signkey>");
		// The signkey is hashed over the unescaped password, so escaping changes only the pwd
		// element, not the signature.
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		
		return sb.toString();
	}
	

	/**
	 * IMEI号用户自动登陆
	 * 
	 * @param context
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException 
	 * @throws IOException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws LeyunHttpAPIException 
	 * @throws LeyunException 
	 */
	public void userAutoLogin(Context context,String imeinumber, boolean isFromLeqiClient) throws HttpTimeOutException,
			XmlPullParserException, IOException, IllegalAccessException, InstantiationException, LeyunException, LeyunHttpAPIException {
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		
		// Unlike password login, the encoding key is derived locally as MD5 of APPID plus
		// PRIVATEKEY, with no pass-key round trip.
		String signKey = MD5Encrypt.toMD5(SystemCache.APPID + SystemCache.PRIVATEKEY).toLowerCase();
		// The value encoded is AndroidCache.deviceId, and the result becomes the imeinumber
		// element.
		String imeinumberMD5 = AuthCode.authShortCode(AndroidCache.deviceId, 
				"ENCODE", signKey, 0);
		
		// Channel id 20002 is fixed here and in registration.
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.sdkhost.example/yun/response/autologin",
				this.makeRequestXMLForUserAutoLogin(imeinumberMD5, 20002));

		UserEntity entity = UserDao.getInstance().userLogin(
					context, requestEntity);

		CacheHoder.myUserEntity.setUid(entity.getUid());
		CacheHoder.myUserEntity.setName(entity.getName());
		CacheHoder.myUserEntity.setAvatar(entity.getAvatar());
		CacheHoder.myUserEntity.setSessionkey(entity.getSessionkey());
		CacheHoder.myUserEntity.setSinamicroblogging(entity.getSinamicroblogging());
		CacheHoder.myUserEntity.setLeqiaccount(entity.getLeqiaccount());
		CacheHoder.myUserEntity.setUsertype("1");
		// No password exists for a device login, so the cached password is set to an empty string.
		CacheHoder.myUserEntity.setPassword("");
		CacheHoder.myUserEntity.setTime(entity.getTime());
		CacheHoder.myUserEntity.setTimekey(entity.getTimekey());
		CacheHoder.myUserEntity.setCredit(entity.getCredit());
		CacheHoder.myUserEntity.setFollowerscount(entity.getFollowerscount());
		CacheHoder.myUserEntity.setFriendscount(entity.getFriendscount());
		CacheHoder.myUserEntity.setFansnum(entity.getFansnum());
		CacheHoder.myUserEntity.setFriendnum(entity.getFriendnum());
		CacheHoder.myUserEntity.setAcnum(entity.getAcnum());
		CacheHoder.myUserEntity.setGamenum(entity.getGamenum());
		CacheHoder.myUserEntity.setFansfriendnum(entity.getFansfriendnum());
		CacheHoder.myUserEntity.setWhat(entity.getWhat());
		CacheHoder.myUserEntity.setLeqimoney("");
		CacheHoder.myUserEntity.setStatus(entity.getStatus());	
		SystemCache.userIsLogin = true;
		CacheHoder.AppAchievementsEntity = null;
	}
	
	/**
	 * 拼用户自动登陆的请求xml数据
	 */
	private String makeRequestXMLForUserAutoLogin(String imeinumber, int chanllId) {
		// The signature input ends with the channel id as decimal digits; for 20002 the text
		// "20002" follows the encoded device id.
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(SystemCache.PRIVATEKEY);
		signKey.append(imeinumber);
		signKey.append(chanllId);

		StringBuffer sb = new StringBuffer();
		sb.append("<LQdatas>");		
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");	
        sb.append("<appid>");
        sb.append(SystemCache.APPID);
        sb.append("</appid>");	
        sb.append("<imeinumber>");
        // The encoded device id is appended without escapeXml.
        sb.append(imeinumber);
        sb.append("</imeinumber>");	
        sb.append("<channel_id>");
        sb.append(chanllId);
        sb.append("</channel_id>");	
        sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		
		return sb.toString();
	}
	
	
	/***
	 * 取得MD5盐值
	 * 
	 * @return 服务端返回的盐值
	 * @throws XmlPullParserException 
	 * @throws IOException 
	 * @throws HttpTimeOutException 
	 */
	private String getSignpasskey(Context context) throws XmlPullParserException,IOException, HttpTimeOutException {
		RequestEntity requestEntity = new RequestEntity(	"http://sdk.sdkhost.example/yun/response/getpasskey",
				this.makeRequestXMLForGetSignpasskey());

		// The DAO's result is returned directly, and each call makes a new request.
		String signKey = UserDao.getInstance().getSignpasskey(context,requestEntity);
		return signKey;
	}

	/**
	 * 拼取签名的请求xml
	 */
	private String makeRequestXMLForGetSignpasskey() {
		// Only APPID and PRIVATEKEY are signed here, so this signkey is the same for every
		// pass-key request.
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(SystemCache.PRIVATEKEY);
		
		StringBuffer sb = new StringBuffer();
		sb.append("<LQdatas>");		
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");	
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		
		return sb.toString();
	}


	/**
	 * 微博绑定,现在只能绑定新浪博
	 */
	public void bindingUser(Context context,String bindingType, String username, String pwd)
			throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		// The login check runs before the network check, so a logged-out caller gets a
		// LeyunException even when offline.
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.sdkhost.example/yun/response/bindingsina",
				this.makeRequestXMLForBindingUser(bindingType, username, pwd));

		// The binding type is recorded in the cache only if this call returns without throwing.
		UserDao.getInstance().bindingUser(context, requestEntity);

		CacheHoder.myUserEntity.setBindingAccount(bindingType);
	}

	/**
	 * 拼用户微博绑定的请求xml
	 */
	private String makeRequestXMLForBindingUser(String bindingType,String username,String pwd) {
		// The signature covers APPID, PRIVATEKEY, the cached uid and the raw username, but not the
		// password or binding type.
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(SystemCache.PRIVATEKEY);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(username);

		StringBuffer sb = new StringBuffer();
		sb.append("<LQdatas>");		
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");	
        sb.append("<appid>");
        sb.append(SystemCache.APPID);
        sb.append("</appid>");	
        sb.append("<username>");
        sb.append(escapeXml(username));
        sb.append("</username>");	
        sb.append("<uid>");
        sb.append(CacheHoder.myUserEntity.getUid());
        sb.append("</uid>");	
        sb.append("<solekey>");
        // The solekey is MD5 of uid concatenated with the session key, and its case is left as
        // toMD5 returns it, unlike the lowercased signkey.
        sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid() + CacheHoder.myUserEntity.getSessionkey()));
        sb.append("</solekey>");	
        sb.append("<loginusertype>");
        // The binding type is sent in the loginusertype element.
        sb.append(escapeXml(bindingType));
        sb.append("</loginusertype>");	
        sb.append("<pwd>");
        sb.append(escapeXml(pwd));
        sb.append("</pwd>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		
		return sb.toString();
	}


	/**
	 * 用户用leyunaccont注册leyun
	 * 
	 * @param context
	 * @param leyunaccount
	 * @param leyunpassword
	 * @param mobilnum
	 * @throws LeyunHttpAPIException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws HttpTimeOutException
	 * @throws LeyunException
	 */
	public String registLeyun(Context context,String leyunaccount, String leyunpassword, String mobilnum)
			throws HttpTimeOutException, LeyunHttpAPIException, XmlPullParserException, IOException, LeyunException {
		
		// Registration has no login check and needs only network availability.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.sdkhost.example/yun/response/registleyun",
				this.makeRequestXMLForRegistLeyun(leyunaccount, leyunpassword, mobilnum, 20002));

		// The DAO's string result is returned to the caller, and no cached state changes here.
		return UserDao.getInstance().registLeyun(context, requestEntity);
	}

	/**
	 * 拼用户leyun注册的请求xml
	 */
	private String makeRequestXMLForRegistLeyun(String username,String password,String mobile,int channellId) {
		// The signature order is mobile, password, channel id, while the body orders username,
		// pwd, channel_id, mobilnum. The username is not part of the signature.
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(SystemCache.PRIVATEKEY);
		signKey.append(mobile);
		signKey.append(password);
		signKey.append(channellId);

		StringBuffer sb = new StringBuffer();
		sb.append("<LQdatas>");		
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");	
        sb.append("<appid>");
        sb.append(SystemCache.APPID);
        sb.append("</appid>");	
        sb.append("<username>");
        sb.append(escapeXml(username));
        sb.append("</username>");	
        sb.append("<pwd>");
        sb.append(escapeXml(password));
        sb.append("</pwd>");	
        sb.append("<channel_id>");
        sb.append(channellId);
        sb.append("</channel_id>");	
        sb.append("<mobilnum>");
        sb.append(escapeXml(mobile));
        sb.append("</mobilnum>");	
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");	
		return sb.toString();
	}

	/**
	 * 微博解除绑定,现在只能解除绑定新浪
	 * 
	 * @param context
	 * @param loginusertype
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @throws LeyunException 
	 * @throws HttpTimeOutException 
	 * @throws LeyunHttpAPIException 
	 */
	public void unbindingUser(Context context,String loginusertype)
			throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}		
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.sdkhost.example/yun/response/relievebindingsina",
				this.makeRequestXMLForUnBindingUser(loginusertype));

		UserDao.getInstance().unBindingUser(context, requestEntity);

		// The cache records the unbinding only after the DAO call succeeds.
		CacheHoder.myUserEntity.setUnBindingAccount(loginusertype);

	}

	/**
	 * 拼用户微博解除绑定的请求xml
	 */
	private String makeRequestXMLForUnBindingUser(String loginusertype) {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(SystemCache.PRIVATEKEY);
		// Only APPID, PRIVATEKEY and the cached uid are signed; the login type is not.
		signKey.append(CacheHoder.myUserEntity.getUid());

		StringBuffer sb = new StringBuffer();
		sb.append("<LQdatas>");
		// Shared request text from AppUtils takes the place of the explicit sign and appid
		// elements used by other builders.
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()  + CacheHoder.myUserEntity.getSessionkey()));		
		sb.append("</solekey>");
		sb.append("<loginusertype>");
		sb.append(escapeXml(loginusertype));
		sb.append("</loginusertype>");	
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		
		return sb.toString();
	}

	/**
	 * 用户注销，成功后将登录状态置为未登录
	 * @param context
	 * @throws IOException 
	 * @throws XmlPullParserException 
	 * @throws LeyunException 
	 * @throws HttpTimeOutException 
	 * @throws LeyunHttpAPIException 
	 */
	public void logOut(Context context) throws LeyunException, HttpTimeOutException, XmlPullParserException,
			IOException, LeyunHttpAPIException {
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}	
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}		
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.sdkhost.example/yun/response/quitlogin",
				this.makeRequestXMLForLogOut());

		// If this call throws, userIsLogin stays true and the user remains logged in locally.
		UserDao.getInstance().logOut(
				context, requestEntity);
		
		// Only the flag is cleared; the cached user fields are kept until the next login
		// overwrites them.
		SystemCache.userIsLogin = false;
	}
	
	/**
	 * 拼用户注销的请求xml
	 */
	private String makeRequestXMLForLogOut() {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(SystemCache.PRIVATEKEY);
		signKey.append(CacheHoder.myUserEntity.getUid());
		
		StringBuffer sb = new StringBuffer();
		sb.append("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()  + CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<usertype >");
		// Sends the usertype cached at login, which both login paths set to "1".
		sb.append(CacheHoder.myUserEntity.getUsertype());
		sb.append("</usertype >");	
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		
		return sb.toString();
	}	


	/**
	 * 更新用户信息
	 * 
	 * @param context
	 * @param entity
	 * @throws XmlPullParserException 
	 * @throws IOException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws HttpTimeOutException 
	 * @throws LeyunException 
	 * @throws LeyunHttpAPIException 
	 */
	public void updateUserInfo(Context context,FriendDetailEntity entity) throws HttpTimeOutException, XmlPullParserException, IOException, IllegalAccessException, InstantiationException, LeyunException, LeyunHttpAPIException {
		
		//若是未登录的用户，抛出异常
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
				
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.sdkhost.example/yun/response/updateuserinfo",
				this.makeRequestXMLForUpdateUserInfo(entity));

		// The cached user is not updated with the new profile values after a successful call.
		UserDao.getInstance().updateUserInfo(
					context, requestEntity);
	}
	
	/**
	 * 拼更新用户信息的请求xml
	 */
	private String makeRequestXMLForUpdateUserInfo(FriendDetailEntity entity) {		
		// Here the uid sits between APPID and PRIVATEKEY, an order unlike the other builders,
		// where PRIVATEKEY directly follows APPID.
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer();
		sb.append("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<name>");
		// Each profile field passes through escapeXml, so a null getter result is sent as the text
		// "null".
		sb.append(escapeXml(entity.getName()));
		sb.append("</name>");
		sb.append("<gender>");
		sb.append(escapeXml(entity.getGender()));
		sb.append("</gender>");	
        sb.append("<mobilenumber>");
        sb.append(escapeXml(entity.getMobilenumber()));
        sb.append("</mobilenumber>");	
        sb.append("<signature>");
        sb.append(escapeXml(entity.getSignature()));
        sb.append("</signature>");
        sb.append("<email>");
        sb.append(escapeXml(entity.getEmail()));
        sb.append("</email>");	
        sb.append("<avatar>");
        // The avatar element is always sent empty.
        sb.append("");
        sb.append("</avatar>");
        sb.append("<usertype>");
        sb.append(CacheHoder.myUserEntity.getUsertype());
        sb.append("</usertype>");	
                                               
        sb.append("<solekey>");
        sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()  + CacheHoder.myUserEntity.getSessionkey()));
        sb.append("</solekey>");
                                                     
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");			
		
		return sb.toString();
	}

	/**
	 * IMEI成为正常用户
	 * 
	 * @param context
	 * @throws XmlPullParserException 
	 * @throws IOException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 * @throws HttpTimeOutException 
	 * @throws LeyunException 
	 * @throws LeyunHttpAPIException 
	 */
	public void userImeitoNormal(Context context, String name, String gender,
			String signature, String password, String mobilenumber)
			throws HttpTimeOutException,
			XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, LeyunException, LeyunHttpAPIException {

		// There is no login check, yet the builder reads the cached uid and session key, so a
		// prior login must have filled them for the request to carry real values.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}

		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.sdkhost.example/sdk/account/updateimeistatus",
				this.makeRequestXMLForUserIMEIToNormal(name, gender, signature,
						password, mobilenumber));

		// Nothing in the cache or the login flag changes after this call.
		UserDao.getInstance().userFromImeiToNormal(
				context, requestEntity);
	}
	
	/**
	 * 从imei变为正式用户
	 */
	private String makeRequestXMLForUserIMEIToNormal(String name, String gender, String signature, String password, String mobilenumber) {
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(SystemCache.PRIVATEKEY);
		// Only the mobile number is added to APPID and PRIVATEKEY in the signature input,
		// unescaped, even though the body escapes it.
		signKey.append(mobilenumber);

		StringBuffer sb = new StringBuffer();
		sb.append("<LQdatas>");		
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");	
        sb.append("<appid>");
        sb.append(SystemCache.APPID);
        sb.append("</appid>");	
        sb.append("<solekey>");
        // The solekey is formed from the cached uid and session key in the same way as in the
        // bind, unbind, logout and update bodies.
        sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()  + CacheHoder.myUserEntity.getSessionkey()));
        sb.append("</solekey>");	
        sb.append("<username>");
        sb.append(escapeXml(name));
        sb.append("</username>");	
        sb.append("<uid>");
        sb.append(CacheHoder.myUserEntity.getUid());
        sb.append("</uid>");	
        sb.append("<gender>");
        sb.append(escapeXml(gender));
        sb.append("</gender>");	
        sb.append("<signature>");
        sb.append(escapeXml(signature));
        sb.append("</signature>");	
        sb.append("<mobilenumber>");
        sb.append(escapeXml(mobilenumber));
        sb.append("</mobilenumber>");	
        sb.append("<pwd>");
        sb.append(escapeXml(password));
        sb.append("</pwd>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		
		return sb.toString();
	}
	
}
