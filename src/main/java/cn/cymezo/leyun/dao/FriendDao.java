/*
 * Fetches friend data: each public method posts the caller's RequestEntity through
 * CacheHoder.HttpClient, takes the reply body as an XML string and passes it to a private parser
 * that builds the result entity. The parsers read a result code first. Any code other than "0"
 * throws LeyunHttpAPIException carrying the text Constant.errorMsg maps to that code, so callers
 * only get entities from replies marked successful. The friend-count method is the exception: it
 * returns null instead of throwing. One eagerly built instance with no fields of its own is shared
 * by every caller.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.FriendDetailEntity;
import cn.cymezo.leyun.entity.FriendFreshNewsEntityNew;
import cn.cymezo.leyun.entity.FriendFreshNewsListEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class FriendDao {
	/**
	 * Built once when the class loads; with the private constructor below, getInstance is the only
	 * way to reach a FriendDao.
	 */
	private final static FriendDao FRIEND_DAO = new FriendDao();

	public static FriendDao getInstance() {
		return FRIEND_DAO;
	}

	private FriendDao() {
		super();
	}

	/**
	 * 获取好友列表
	 * 
	 * @param context
	 * @param request
	 * @return
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	public FriendSimplyInfoListEntity getFriendList(Context context,
			RequestEntity request) throws HttpTimeOutException,
			XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, LeyunException, LeyunHttpAPIException {
		// The request goes out exactly as the caller built it, since nothing is added here, and
		// any timeout or I/O failure from post propagates unchanged.
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		return loadFriendSimplyInfoList4Android(xml);
	}

	/**
	 * 获取好友信息 xml列表解析
	 * 
	 * @param xml
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	private FriendSimplyInfoListEntity loadFriendSimplyInfoList4Android(
			String xml) throws XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		// LQdatas fills the wrapper first, then the explain element supplies the result code that
		// decides whether the per-friend items are parsed at all.
		FriendSimplyInfoListEntity friendSimplyInfoListEntity = new FriendSimplyInfoListEntity();
		// 整体封装
		CacheHoder.XMLParser.parserXML2Obj(xml, friendSimplyInfoListEntity,
				"LQdatas");
		ExplainEntity exe = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, exe, "explain");
		friendSimplyInfoListEntity.setExplainEntity(exe);
		// 异常抛出异常
		if (!"0".equals(friendSimplyInfoListEntity.getExplainEntity().getCode())) {
			// A missing code also lands here, because "0".equals(null) is false. For example, code
			// "0" skips this throw and parsing continues, while any other code aborts before the
			// friend list is built.
			throw new LeyunHttpAPIException(Constant.errorMsg
					.get(friendSimplyInfoListEntity.getExplainEntity()
							.getCode()));
		}
		// 良好的封装
		FriendSimplyInfoEntity informationElement = new FriendSimplyInfoEntity();
		// The info elements are parsed only after the check passes; the result is a List<Object>,
		// so anyone reading the vector must cast its items to FriendSimplyInfoEntity.
		List<Object> friendSimplyInfoVector = CacheHoder.XMLParser
				.parserXML2ObjList(xml, informationElement, "info");
		friendSimplyInfoListEntity
				.setFriendSimplyInfoVector(friendSimplyInfoVector);
		return friendSimplyInfoListEntity;
	}

	/**
	 * 获取好友信息
	 * 
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunHttpAPIException
	 * @throws HttpTimeOutException
	 * @throws LeyunException
	 * 
	 */
	public FriendDetailEntity getFriendDetail(Context context,
			RequestEntity request) throws XmlPullParserException, IOException,
			LeyunHttpAPIException, HttpTimeOutException, LeyunException {
		// Echoes the outgoing request XML to standard output before sending, and the reply XML
		// after it.
		System.out.println(" FriendDetailEntityrequest xml -> "
				+ request.xml.toString());
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		System.out.println(" FriendDetailEntityresponse xml -> "
				+ xml.toString());
		return loadFriendDetail4Android(xml);
	}

	/**
	 * 获取好友信息 xml解析
	 * 
	 * @param xml
	 * @return
	 * @throws LeyunHttpAPIException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 */
	private FriendDetailEntity loadFriendDetail4Android(String xml)
			throws LeyunHttpAPIException, XmlPullParserException, IOException,
			LeyunException {
		// Success is judged from a code value read into a map rather than from an ExplainEntity,
		// so the returned detail carries no explain data; a code other than "0", or no code,
		// throws before the entity is made.
		Hashtable<String, String> table = CacheHoder.XMLParser
				.parserXML2Map(xml, new String[] { "code" });
		if (!"0".equals(table.get("code"))) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(table
					.get("code")));
		}
		FriendDetailEntity friendDetialEntity = new FriendDetailEntity();
		// Detail fields come from the info element only.
		CacheHoder.XMLParser.parserXML2Obj(xml, friendDetialEntity, "info");
		return friendDetialEntity;
	}

	/**
	 * 获取好友分享
	 * 
	 * @param context
	 * @param request
	 * @return
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	public FriendFreshNewsListEntity FriendFreshNewsList(Context context,
			RequestEntity request) throws HttpTimeOutException,
			XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, LeyunException, LeyunHttpAPIException {
		// Same flow as getFriendList, but the reply is parsed into fresh-news items.
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		return getFriendFreshNewsListEntity4Android(xml);
	}

	/**
	 * Mirrors loadFriendSimplyInfoList4Android: LQdatas fills the wrapper and explain supplies the
	 * code. Only on "0" are the element entries, not info, parsed into FriendFreshNewsEntityNew
	 * items.
	 */
	private FriendFreshNewsListEntity getFriendFreshNewsListEntity4Android(
			String xml) throws XmlPullParserException, IOException,
			LeyunException, IllegalAccessException, InstantiationException,
			LeyunHttpAPIException {
		FriendFreshNewsListEntity friendFreshNewsListEntity = new FriendFreshNewsListEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, friendFreshNewsListEntity,
				"LQdatas");
		ExplainEntity exe = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, exe, "explain");
		friendFreshNewsListEntity.setExplainEntity(exe);
		if (!"0".equals(friendFreshNewsListEntity.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg
					.get(friendFreshNewsListEntity.getExplainEntity().getCode()));
		}

		FriendFreshNewsEntityNew freshNewsEntity = new FriendFreshNewsEntityNew();
		List<Object> freshNewVector = CacheHoder.XMLParser.parserXML2ObjList(
				xml, freshNewsEntity, "element");
		friendFreshNewsListEntity.setFriendFreshNewsVector(freshNewVector);
		return friendFreshNewsListEntity;
	}

	/**
	 * 获取粉丝 互粉 数量
	 * 
	 * @param context
	 * @param request
	 * @return
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public Hashtable<String, String> getFriendNumInfo(Context context,
			RequestEntity request) throws HttpTimeOutException,
			XmlPullParserException, IOException {
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		// Prints the raw reply to standard output before parsing.
		System.out.println("获取粉丝 互粉 数量 " + "---》" + xml);
		// Five keys are requested, but only code is inspected here; the counts are left for the
		// caller to read by the same names.
		Hashtable<String, String> hashtable = CacheHoder.XMLParser.parserXML2Map(xml, new String[] { "sign", "code", "fansnum", "friendnum", "eachfansnum" });
		// Failure is signalled by null instead of an exception: a null map or a code other than
		// "0", including an absent one, both give null. Callers must therefore null-check before
		// reading any count.
		if (hashtable == null || !("0".equals(hashtable.get("code")))) {
			hashtable = null;
		}
		return hashtable;
	}

}
