/*
 * Fetches recommended-game data and client update information. Every public method posts the
 * caller's RequestEntity via CacheHoder.HttpClient and parses the XML reply, throwing
 * LeyunHttpAPIException with the Constant.errorMsg text when the result code is not "0". The
 * single-game parser reads that code through parserXML2Map. The list and update paths read it from
 * the explain element and attach that entity to their result. A single eagerly created instance
 * with no fields is shared through getInstance.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.ClientUpdateInfoEntity;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.RecommendedGameEntity;
import cn.cymezo.leyun.entity.RecommendedGameListEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class RecommendedDao {
	/**
	 * Built at class load; the private constructor keeps this the only instance.
	 */
	private final static RecommendedDao RECOMMENDE_DAO = new RecommendedDao();

	public static RecommendedDao getInstance() {
		return RECOMMENDE_DAO;
	}

	private RecommendedDao() {
		super();
	}

	/**
	 * 获取推荐游戏信息
	 * 
	 * @param context
	 * @param request
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws HttpTimeOutException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 */
	public RecommendedGameEntity getRecommendedGameEntity(Context context,
			RequestEntity request) throws HttpTimeOutException,
			XmlPullParserException, IOException, LeyunHttpAPIException,
			LeyunException {
		// The caller's request is posted unchanged and the reply handed to the parser below.
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		return getRecommendedGameEntity4Android(xml);
	}

	/**
	 * 获取推荐游戏信息 XML解析
	 * 
	 * @param xml
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunHttpAPIException
	 * @throws LeyunException
	 */
	private RecommendedGameEntity getRecommendedGameEntity4Android(String xml)
			throws XmlPullParserException, IOException,
			LeyunHttpAPIException, LeyunException {
		// Only the code is read into the map; a code other than "0", or no code, throws before the
		// entity is made.
		Hashtable<String,String> table = CacheHoder.XMLParser.parserXML2Map(xml, new String[] { "code" });
		if(!"0".equals(table.get("code"))){
			throw new LeyunHttpAPIException(Constant.errorMsg.get(table.get("code")));
		}
		RecommendedGameEntity recommendedGameEntity = new RecommendedGameEntity();
		// The single game is filled from LQdatas, not from an info element as the list items are.
		CacheHoder.XMLParser.parserXML2Obj(xml, recommendedGameEntity, "LQdatas");
		return recommendedGameEntity;
	}

	/**
	 * 获取推荐游戏整体列表
	 * 
	 * @param context
	 * @param request
	 * @return
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public RecommendedGameListEntity loadRecommendedGameListEntity(Context context,
			RequestEntity request) throws HttpTimeOutException,
			XmlPullParserException, IOException, LeyunException,
			LeyunHttpAPIException, IllegalAccessException,
			InstantiationException {
		// Same post-then-parse flow as the single game, but the reply is treated as a list.
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		return loadRecommendedGameListEntity4Android(xml);
	}

	/**
	 * 获取推荐游戏列表 XML解析
	 * 
	 * @param xml
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	private RecommendedGameListEntity loadRecommendedGameListEntity4Android(
			String xml) throws XmlPullParserException, IOException,
			LeyunException, LeyunHttpAPIException, IllegalAccessException, InstantiationException {
		// 整体封装
		RecommendedGameListEntity recommendedGameListEntity = new RecommendedGameListEntity();
		// LQdatas fills the wrapper first; explain then supplies the code that decides whether
		// items are parsed.
		CacheHoder.XMLParser.parserXML2Obj(xml, recommendedGameListEntity, "LQdatas");
		ExplainEntity exe = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, exe, "explain");
		recommendedGameListEntity.setExplainEntity(exe);
		// A missing code throws too, because "0".equals(null) is false.
		if (!"0".equals(recommendedGameListEntity.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(recommendedGameListEntity.getExplainEntity().getCode()));
		}
		// 良好的封装
		RecommendedGameEntity recommendedGameEntityElement = new RecommendedGameEntity();
		// Each info element is parsed as a RecommendedGameEntity into an untyped List<Object>,
		// only after the check passes.
		List<Object> recommendedGameListVector = CacheHoder.XMLParser.parserXML2ObjList(xml, recommendedGameEntityElement,"info");
		recommendedGameListEntity.setRecommendedGameList(recommendedGameListVector);
		return recommendedGameListEntity;
	}

	/**
	 * 获取客户端更新信息
	 * 
	 * @param context
	 * @param request
	 * @return
	 * @throws LeyunException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunHttpAPIException
	 * @throws HttpTimeOutException
	 */
	public ClientUpdateInfoEntity getClientUpdateInfoEntity(
			Context context, RequestEntity request) throws LeyunException,
			XmlPullParserException, IOException, LeyunHttpAPIException,
			HttpTimeOutException {
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		// The update path has no separate parser and no list step: the entity is built inline.
		ClientUpdateInfoEntity clientUpdateInfoEntity = new ClientUpdateInfoEntity();
		// Unlike the list parsers, info is parsed before explain, straight into the entity that is
		// returned.
		CacheHoder.XMLParser.parserXML2Obj(xml, clientUpdateInfoEntity, "info");
		ExplainEntity exe = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, exe, "explain");
		clientUpdateInfoEntity.setExplainEntity(exe);
		// A code other than "0" throws, discarding the already-filled update entity; callers only
		// receive it after success.
		if (!"0".equals(clientUpdateInfoEntity.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(clientUpdateInfoEntity.getExplainEntity().getCode()));
		}
		return clientUpdateInfoEntity;
	}
}
