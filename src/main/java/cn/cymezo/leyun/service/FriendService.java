/*
 * Builds XML request bodies for friend-related server calls, sends them, and returns the parsed
 * results to the app. Each public method follows the same path. It checks the shared SystemCache
 * flags, then a private makeRequestXMLFor… builder assembles an <LQdatas> document, which is
 * wrapped in a RequestEntity with an endpoint. The entity goes to FriendDao for calls that return
 * data, or to BaseDao.doSubmit for calls that only change state. Every builder reads the logged-in
 * user from CacheHoder.myUserEntity, so that entity must be set before any call here. Every
 * builder also adds two MD5-derived fields, solekey and signkey.
 */
package cn.cymezo.leyun.service;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.dao.BaseDao;
import cn.cymezo.leyun.dao.FriendDao;
import cn.cymezo.leyun.entity.FriendDetailEntity;
import cn.cymezo.leyun.entity.FriendFreshNewsListEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no instance state; all shared data comes from the static SystemCache and CacheHoder
 * fields, so the single instance can be used from any caller.
 */
public class FriendService {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private final static FriendService FRIEND_SERVICE = new FriendService();

	/**
	 * Private so that FRIEND_SERVICE stays the only instance.
	 */
	private FriendService() {

	}

	@SuppressWarnings("static-access")
	public static FriendService getInstance() {
		// Always returns the same object, created in the static initializer.
		return FRIEND_SERVICE;
	}

	/**
	 * 获取好友列表
	 * 
	 * @param context
	 * @param num
	 * @param page
	 * @param list_type
	 * @return
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public FriendSimplyInfoListEntity getUserFriendList(Context context,
			int num, int page, int list_type) throws HttpTimeOutException,
			XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, LeyunException, LeyunHttpAPIException {
		// Only the four friend-list fetchers check the login flag; the search, add, delete, count,
		// detail and fresh-news methods check only the network flag.
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		// Any value of NetworkisAvailable other than 0 lets the call proceed; 0 aborts before any
		// XML is built or any request is sent.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}

		FriendSimplyInfoListEntity friendList = null;
		// Passes the logged-in user's own uid as the fuid argument, so this lists the current
		// user's friends through the leqi endpoint, with list_type passed through unchanged.
		friendList = getLeqiFriendList(context, num, page,
				CacheHoder.myUserEntity.getUid(), list_type);

		return friendList;
	}

	/**
	 * 获取好友列表
	 * 
	 * @param context
	 * @param fuid
	 * @return
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public FriendSimplyInfoListEntity getFriendList(Context context, int num,
			int page, String fuid, String usertype)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		// The uid written into the body always comes from the cached user entity, not from the
		// caller, so fuid is the only way to choose whose friends are returned.
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/statusesfriends",
				makeRequestXMLForGetFriendList(num, page,
						CacheHoder.myUserEntity.getUid(), fuid, usertype));
		// Parsing of the response into the list entity happens in FriendDao; this method returns
		// whatever that call returns.
		FriendSimplyInfoListEntity fs = FriendDao.getInstance()
				.getFriendList(context, re);
		return fs;
	}

	/**
	 * Writes sign, appid and uid inline instead of using AppUtils.getCommonRequestEntityText,
	 * followed by fuid, usertype, solekey, num, page and signkey, in that order.
	 */
	private String makeRequestXMLForGetFriendList(int num, int page,
			String uid, String fuid, String usertype) {
		// The signature source is APPID, then uid, then PRIVATEKEY joined with no separators. For
		// example, APPID "A", uid "100" and key "K" give the input "A100K".
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(uid);
		signkey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append("<sign>");
		// The sign value is copied from SystemCache as is; this class never computes it.
		sb.append(SystemCache.sign);
		sb.append("</sign>");
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<uid>");
		sb.append(uid);
		sb.append("</uid>");

		sb.append("<fuid>");
		sb.append(fuid);
		sb.append("</fuid>");

		sb.append("<usertype>");
		sb.append(usertype);
		sb.append("</usertype>");

		sb.append("<solekey>");
		// solekey is the MD5 of the cached uid followed directly by the session key, so it changes
		// whenever the session key changes.
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");

		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");

		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");
		sb.append("<signkey>");
		// The second toString() returns the same text, so the hash covers only the APPID + uid +
		// PRIVATEKEY string built above.
		String mysignkey = MD5Encrypt.toMD5(signkey.toString().toString());
		// Lowercases the digest, so the signkey sent is lowercase whatever case MD5Encrypt
		// returns.
		mysignkey = mysignkey.toLowerCase();
		sb.append(mysignkey);

		sb.append("</signkey>");

		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * 获取新浪好友列表
	 * 
	 * @param context
	 * @param fuid
	 * @return
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public FriendSimplyInfoListEntity getSinaFriendList(Context context,
			int num, int page, String fuid, int type)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		// Same guards as getFriendList; the difference is the endpoint and an int type field in
		// place of the usertype string.
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/sinastatusesfriends",
				makeRequestXMLForGetSinaFriendList(num, page,
						CacheHoder.myUserEntity.getUid(), fuid, type));
		FriendSimplyInfoListEntity fs = FriendDao.getInstance()
				.getFriendList(context, re);
		return fs;
	}

	/**
	 * Same layout as the plain friend-list builder, except that fuid may be blanked and an int
	 * type element takes the place of usertype.
	 */
	private String makeRequestXMLForGetSinaFriendList(int num, int page,
			String uid, String fuid, int type) {
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(uid);
		signkey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<uid>");
		sb.append(uid);
		sb.append("</uid>");

		sb.append("<fuid>");
		// When fuid equals the caller's own uid, an empty fuid element is written. For example,
		// uid "100" with fuid "100" gives <fuid></fuid>, while fuid "200" gives <fuid>200</fuid>.
		sb.append(uid.equals(fuid) ? "" : fuid);
		sb.append("</fuid>");

		sb.append("<type>");
		// StringBuffer.append(int) writes the decimal form, so type 2 becomes <type>2</type>; the
		// same holds for num and page.
		sb.append(type);
		sb.append("</type>");

		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");

		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");

		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");
		sb.append("<signkey>");
		String mysignkey = MD5Encrypt.toMD5(signkey.toString().toString());
		mysignkey = mysignkey.toLowerCase();
		sb.append(mysignkey);
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * 获取乐奇好友列表
	 * 
	 * @param context
	 * @param fuid
	 * @return
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public FriendSimplyInfoListEntity getLeqiFriendList(Context context,
			int num, int page, String fuid, int list_type)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		// Shares the leqi endpoint with getLeqiFriendListNew; only the XML body differs between
		// the two.
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/leqistatusesfriends",
				makeRequestXMLForGetLeqiFriendList(num, page,
						CacheHoder.myUserEntity.getUid(), fuid, list_type));
		FriendSimplyInfoListEntity fs = FriendDao.getInstance()
				.getFriendList(context, re);
		return fs;
	}

	/**
	 * Puts signkey between solekey and page, and ends with list_type; fuid is written unchanged
	 * even when it equals uid.
	 */
	private String makeRequestXMLForGetLeqiFriendList(int num, int page,
			String uid, String fuid, int list_type) {
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(uid);
		signkey.append(SystemCache.PRIVATEKEY);
		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<uid>");
		sb.append(uid);
		sb.append("</uid>");

		sb.append("<fuid>");
		sb.append(fuid);
		sb.append("</fuid>");

		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");

		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<signkey>");
		String mysignkey = MD5Encrypt.toMD5(signkey.toString().toString());
		mysignkey = mysignkey.toLowerCase();
		sb.append(mysignkey);
		sb.append("</signkey>");

		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");

		sb.append("<list_type>");
		// list_type is written as a decimal integer with no range check; any int the caller passes
		// is sent.
		sb.append(list_type);
		sb.append("</list_type>");

		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * 获取乐奇好友列表
	 * 
	 * @param context
	 * @param fuid
	 * @return
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public FriendSimplyInfoListEntity getLeqiFriendListNew(Context context,
			int num, int page, String fuid, int type)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		if (!SystemCache.userIsLogin) {
			throw new LeyunException("User should login");
		}
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		// Builds the body with makeRequestXMLForGetLeqiFriendListNew, which writes no list_type
		// element.
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/leqistatusesfriends",
				makeRequestXMLForGetLeqiFriendListNew(num, page,
						CacheHoder.myUserEntity.getUid(), fuid, type));
		FriendSimplyInfoListEntity fs = FriendDao.getInstance()
				.getFriendList(context, re);
		return fs;
	}

	/**
	 * Same fields as the leqi builder without list_type, with signkey placed after page.
	 */
	private String makeRequestXMLForGetLeqiFriendListNew(int num, int page,
			String uid, String fuid, int type) {
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(uid);
		signkey.append(SystemCache.PRIVATEKEY);
		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<uid>");
		sb.append(uid);
		sb.append("</uid>");
		sb.append("<fuid>");
		sb.append(fuid);
		sb.append("</fuid>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");

		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");

		sb.append("<signkey>");
		String mysignkey = MD5Encrypt.toMD5(signkey.toString().toString());
		mysignkey = mysignkey.toLowerCase();
		sb.append(mysignkey);
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * 快速查找好友
	 * 
	 * @param context
	 * @param keyword
	 * @return
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public FriendSimplyInfoListEntity searchFriend(Context context, int num,
			int page, String keyword) throws HttpTimeOutException,
			XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, LeyunException, LeyunHttpAPIException {
		// Requires only the network flag, but the builder still reads CacheHoder.myUserEntity for
		// solekey and signkey.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		// Shares makeRequestXMLForSearchFriend with searchSinaFriend; the two requests differ only
		// in endpoint.
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/searchfriend",
				makeRequestXMLForSearchFriend(num, page, keyword));
		FriendSimplyInfoListEntity fs = FriendDao.getInstance()
				.getFriendList(context, re);
		return fs;
	}

	/**
	 * 快速查找新浪好友
	 * 
	 * @param context
	 * @param keyword
	 * @return
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public FriendSimplyInfoListEntity searchSinaFriend(Context context,
			int num, int page, String keyword) throws HttpTimeOutException,
			XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, LeyunException, LeyunHttpAPIException {
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		// Same body as searchFriend, with keyword, num and page sent unchanged.
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/sinausersearch",
				makeRequestXMLForSearchFriend(num, page, keyword));
		FriendSimplyInfoListEntity fs = FriendDao.getInstance()
				.getFriendList(context, re);
		return fs;
	}

	/**
	 * Uses AppUtils.getCommonRequestEntityText for the shared fields instead of writing sign,
	 * appid and uid inline.
	 */
	private String makeRequestXMLForSearchFriend(int num, int page,
			String keyword) {
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(CacheHoder.myUserEntity.getUid());
		signkey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append(AppUtils.getCommonRequestEntityText());

		sb.append("<keyword>");
		// keyword is the only value this class passes through escapeXml, so markup characters
		// typed by the user become entities inside the element.
		sb.append(escapeXml(keyword));
		sb.append("</keyword>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<num>");
		sb.append(num);
		sb.append("</num>");

		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");

		sb.append("<signkey>");
		String mysignkey = MD5Encrypt.toMD5(signkey.toString().toString());
		mysignkey = mysignkey.toLowerCase();
		sb.append(mysignkey);
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * 转义用户输入中的 XML 特殊字符, null 原样返回
	 */
	private static String escapeXml(String text) {
		// A null keyword comes back as null, and StringBuffer.append of a null String writes the
		// four characters "null" into the keyword element.
		if (text == null) {
			return null;
		}
		// Starting capacity equals the input length; the buffer grows when entities make the
		// output longer.
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Each of the five XML markup characters is replaced by its predefined entity, and
			// every other character is copied as is. For example, a<b & "c" becomes a&lt;b &amp;
			// &quot;c&quot;.
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * 添加好友
	 * 
	 * @param context
	 * @param touid
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public void addFriend(Context context, String touid)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		// Checks only the network flag before the request is built.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/addfriend",
				makeRequestXMLForAddFriend(touid));
		// Returns nothing, so callers learn the outcome only from whether an exception propagates
		// from the submit.
		BaseDao.doSubmit(context, re);
	}

	/**
	 * touid is written as given, after the common fields, and the signature uses the cached uid.
	 */
	private String makeRequestXMLForAddFriend(String touid) {
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(CacheHoder.myUserEntity.getUid());
		signkey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<touid>");
		sb.append(touid);
		sb.append("</touid>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<signkey>");
		String mysignkey = MD5Encrypt.toMD5(signkey.toString().toString());
		mysignkey = mysignkey.toLowerCase();
		sb.append(mysignkey);
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * 删除乐奇好友
	 * 
	 * @param context
	 * @param id
	 * @param delType
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public void delFriend(Context context, String id, String delType)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		// Checks only the network flag before the delete request is built.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/relievefriend",
				makeRequestXMLForDelFriend(id, delType));
		// The delete is submitted first, so the count refresh below runs only when the submit
		// returned without an exception.
		BaseDao.doSubmit(context, re);
		// The count refresh is best effort: any exception is printed and swallowed, so delFriend
		// does not fail when the relationship change went through but the refresh did not.
		try {
			Hashtable<String, String> ht = getFriendNumInfo(context,
					CacheHoder.myUserEntity.getUid());
			// A null table leaves the cached fansnum, friendnum and fansfriendnum values as they
			// were.
			if (ht != null) {
				CacheHoder.myUserEntity.setFansnum(ht.get("fansnum"));
				CacheHoder.myUserEntity.setFriendnum(ht.get("friendnum"));
				// The server key eachfansnum is stored through setFansfriendnum. Keys missing from
				// the table give null from Hashtable.get, and that null is passed to the setter.
				CacheHoder.myUserEntity.setFansfriendnum(ht.get("eachfansnum"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The caller's id arrives as touid, and delType is sent as the type element unchanged.
	 */
	private String makeRequestXMLForDelFriend(String touid, String delType) {
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(CacheHoder.myUserEntity.getUid());
		signkey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<touid>");
		sb.append(touid);
		sb.append("</touid>");
		sb.append("<type>");
		sb.append(delType);
		sb.append("</type>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");

		sb.append("<signkey>");
		// Calls toString() once, which gives the same hash input as the builders that call it
		// twice.
		String mysignkey = MD5Encrypt.toMD5(signkey.toString());
		mysignkey = mysignkey.toLowerCase();
		sb.append(mysignkey);
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * 获取粉丝、好友与互粉数量
	 * 
	 * @param context
	 * @param uid
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public Hashtable<String, String> getFriendNumInfo(Context context,
			String uid) throws HttpTimeOutException, XmlPullParserException,
			IOException, IllegalAccessException, InstantiationException,
			LeyunException, LeyunHttpAPIException {
		// Checks only the network flag; delFriend also reaches this method through its count
		// refresh.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/getfriendscounts",
				makeRequestXMLForGetFriendNumInfo(uid));
		// FriendDao turns the response into a Hashtable; delFriend reads the keys fansnum,
		// friendnum and eachfansnum from it.
		return FriendDao.getInstance().getFriendNumInfo(context, re);
	}

	/**
	 * The body and signature are built only from the cached user and the common fields, so the
	 * result does not vary with the uid argument.
	 */
	private String makeRequestXMLForGetFriendNumInfo(String uid) {
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(CacheHoder.myUserEntity.getUid());
		signkey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<signkey>");
		String mysignkey = MD5Encrypt.toMD5(signkey.toString().toString());
		mysignkey = mysignkey.toLowerCase();
		sb.append(mysignkey);
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * 添加新浪好友
	 * 
	 * @param context
	 * @param id
	 * 
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public void addSinaFriend(Context context, String id)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		// Checks only the network flag; the call then submits like addFriend but to its own
		// endpoint.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/createfriendships",
				makeRequestXMLForAddSinaFriend(id));
		BaseDao.doSubmit(context, re);
	}

	/**
	 * Same field layout as makeRequestXMLForAddFriend: common fields, touid, solekey, signkey.
	 */
	private String makeRequestXMLForAddSinaFriend(String touid) {

		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(CacheHoder.myUserEntity.getUid());
		signkey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<touid>");
		sb.append(touid);
		sb.append("</touid>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<signkey>");
		String mysignkey = MD5Encrypt.toMD5(signkey.toString());
		mysignkey = mysignkey.toLowerCase();

		sb.append(mysignkey);
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();

	}

	/**
	 * 解除粉丝关系
	 * 
	 * @param context
	 * @param id
	 * 
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public void delFriendAttation(Context context, String id)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		// Checks only the network flag; the submit returns nothing, as in the other state-changing
		// calls.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/relievefans",
				makeRequestXMLForDelFriendAttation(id));
		BaseDao.doSubmit(context, re);

	}

	/**
	 * After the common fields it also writes sign, appid and uid inline, with signkey placed
	 * before uid and touid written last.
	 */
	private String makeRequestXMLForDelFriendAttation(String touid) {
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(CacheHoder.myUserEntity.getUid());
		signkey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段

		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<sign>");
		sb.append(SystemCache.sign);
		sb.append("</sign>");
		sb.append("<appid>");
		sb.append(SystemCache.APPID);
		sb.append("</appid>");
		sb.append("<signkey>");
		String mysignkey = MD5Encrypt.toMD5(signkey.toString());
		mysignkey = mysignkey.toLowerCase();

		sb.append(mysignkey);
		sb.append("</signkey>");
		sb.append("<uid>");
		// uid comes from the cached user entity, the same value used in the signature and in
		// solekey.
		sb.append(CacheHoder.myUserEntity.getUid());
		sb.append("</uid>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<touid>");
		sb.append(touid);
		sb.append("</touid>");
		sb.append("</LQdatas>");
		return sb.toString();

	}

	/**
	 * 删除新浪好友
	 * 
	 * @param context
	 * @param id
	 * 
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public void delSinaFriend(Context context, String id)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		// Checks only the network flag; the submit returns nothing, as in the other state-changing
		// calls.
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/friend/destroyfriendships",
				makeRequestXMLForDelSinaFriend(id));
		BaseDao.doSubmit(context, re);
	}

	/**
	 * Same field layout as the add-friend builders; only the endpoint in delSinaFriend sets this
	 * request apart.
	 */
	private String makeRequestXMLForDelSinaFriend(String touid) {
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(CacheHoder.myUserEntity.getUid());
		signkey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<touid>");
		sb.append(touid);
		sb.append("</touid>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<signkey>");
		String mysignkey = MD5Encrypt.toMD5(signkey.toString());
		mysignkey = mysignkey.toLowerCase();

		sb.append(mysignkey);
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();

	}

	/**
	 * 获取好友详细信息
	 * 
	 * @param context
	 * @param touid
	 * @param usertype
	 * @return
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	public FriendDetailEntity getFriendDetail(Context context, String touid,
			String usertype) throws HttpTimeOutException,
			XmlPullParserException, IOException, LeyunHttpAPIException,
			LeyunException {
		// Checks only the network flag before building the detail request.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}

		FriendDetailEntity fd = null;
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/yun/response/usershow",
				makeRequestXMLForGetFriendDetail(touid, usertype));
		// FriendDao parses the detail response; this method returns its result unchanged.
		fd = FriendDao.getInstance().getFriendDetail(context, re);
		return fd;
	}

	private String makeRequestXMLForGetFriendDetail(String touid,
			String usertype) {
		// The signature input here is APPID, then PRIVATEKEY, then uid. For example, "A", "K" and
		// "100" give "AK100", whereas the other builders hash "A100K".
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(SystemCache.PRIVATEKEY);
		signkey.append(CacheHoder.myUserEntity.getUid());
		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<touid>");
		sb.append(touid);
		sb.append("</touid>");
		sb.append("<usertype>");
		sb.append(usertype);
		sb.append("</usertype>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<signkey>");
		String mysignkey = MD5Encrypt.toMD5(signkey.toString());
		mysignkey = mysignkey.toLowerCase();

		sb.append(mysignkey);
		sb.append("</signkey>");

		sb.append("</LQdatas>");
		return sb.toString();
	}

	/**
	 * 获取好友的新鲜事
	 * 
	 * @param context
	 * @param page
	 * @param num
	 * @return
	 * @throws HttpTimeOutException
	 * @throws IOException
	 * @throws XmlPullParserException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public FriendFreshNewsListEntity getFriendFreshNewsList(Context context,
			int page, int num) throws HttpTimeOutException,
			XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, LeyunException, LeyunHttpAPIException {
		// Checks only the network flag before building the fresh-news request.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}

		FriendFreshNewsListEntity friendFreshNewsList = null;
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/sdk/friend/getfriendnews",
				makeRequestXMLForGetFriendFreshNewsList("", page, num));
		// Both overloads parse the response with FriendDao.FriendFreshNewsList.
		friendFreshNewsList = FriendDao.getInstance().FriendFreshNewsList(
				context, re);
		return friendFreshNewsList;
	}

	/**
	 * Same request as the no-uid overload, but target_uid is supplied by the caller; a null uid
	 * would be appended as the text "null".
	 */
	public FriendFreshNewsListEntity getFriendFreshNewsList(Context context,
			String uid, int page, int num)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}

		FriendFreshNewsListEntity friendFreshNewsList = null;
		RequestEntity re = new RequestEntity(
				"http://sdk.service.example/sdk/friend/getfriendnews",
				makeRequestXMLForGetFriendFreshNewsList(uid, page, num));
		friendFreshNewsList = FriendDao.getInstance().FriendFreshNewsList(
				context, re);
		return friendFreshNewsList;
	}

	/**
	 * Takes page before num, the reverse of the public method's parameter order; the public
	 * overloads pass them in matching order.
	 */
	private String makeRequestXMLForGetFriendFreshNewsList(String target_uid,
			int page, int num) {
		// This signature hashes APPID followed by SystemCache.sign, with no uid and no PRIVATEKEY,
		// unlike every other builder in this class.
		StringBuffer signkey = new StringBuffer();
		signkey.append(SystemCache.APPID);
		signkey.append(SystemCache.sign);
		StringBuffer sb = new StringBuffer("<LQdatas>");
		// 公共字段
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<page>");
		sb.append(page);
		sb.append("</page>");
		// The count is sent in an element named number, not num as in the list builders.
		sb.append("<number>");
		sb.append(num);
		sb.append("</number>");
		sb.append("<target>");
		// target_uid is appended without escaping, as are the other ids in this class.
		sb.append(target_uid);
		sb.append("</target>");
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<signkey>");
		String mysignkey = MD5Encrypt.toMD5(signkey.toString());
		mysignkey = mysignkey.toLowerCase();
		sb.append(mysignkey);
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}

}
