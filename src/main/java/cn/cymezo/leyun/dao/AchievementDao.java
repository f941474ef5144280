/*
 * Singleton DAO for achievement calls that uses the same post-then-parse flow. The request goes
 * through CacheHoder.HttpClient and the reply string through CacheHoder.XMLParser. A status code
 * other than "0" throws LeyunHttpAPIException with the Constant.errorMsg text for that code. The
 * status is read from an explain node when the result is built into entities, and from a plain
 * code tag when the result is a list of maps. Unlocking returns nothing, while the load calls
 * return entities or one Hashtable per info node.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.AchievementEntity;
import cn.cymezo.leyun.entity.AppAchievementsEntity;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.entity.UserAchievementEntity;
import cn.cymezo.leyun.entity.UserAchievementsEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class AchievementDao {
	/**
	 * Created eagerly; the private constructor keeps it the only instance.
	 */
	private static final AchievementDao ACHIEVEMENT_DAO = new AchievementDao();

	private AchievementDao() {
	};

	public static AchievementDao getInstance() {
		return ACHIEVEMENT_DAO;
	}

	/**
	 * 解锁用户成就
	 * 
	 * @param pContext
	 *            上下文
	 * @param pRequestEntity
	 *            请求对象
	 * @throws HttpTimeOutException
	 *             网络连接出错
	 * @throws LeyunHttpAPIException
	 *             Leyun-API错误
	 * @throws XmlPullParserException
	 *             XML解析出错
	 * @throws IOException
	 *             网络出错
	 * @throws LeyunException
	 *             代码底层出错
	 */
	public void unlockUserAchievement(Context pContext,
			RequestEntity pRequestEntity) throws HttpTimeOutException,
			XmlPullParserException, IOException, LeyunException,
			LeyunHttpAPIException {

		ResponseEntity responseEntity = CacheHoder.HttpClient.post(pContext,
				pRequestEntity);

		String xml = responseEntity.getStringContent();

		ExplainEntity explainEntity = new ExplainEntity();
		// Only the status is read and the rest of the reply is ignored; success is signalled by
		// returning normally.
		CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");

		if (!"0".equals(explainEntity.getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(explainEntity
					.getCode()));
		}
	}

	/**
	 * 加载应用的成就
	 * 
	 * @param pContext
	 *            上下文
	 * @param pRequestEntity
	 *            请求对象
	 * @return 应用成就集合
	 * @throws HttpTimeOutException
	 *             网络连接出错
	 * @throws LeyunHttpAPIException
	 *             Leyun-API错误
	 * @throws XmlPullParserException
	 *             XML解析出错
	 * @throws IOException
	 *             网络出错
	 * @throws LeyunException
	 *             代码底层出错
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public AppAchievementsEntity loadAppAchievements(Context pContext,
			RequestEntity pRequestEntity) throws XmlPullParserException,
			IOException, LeyunException, LeyunHttpAPIException,
			IllegalAccessException, InstantiationException,
			HttpTimeOutException {

		ResponseEntity responseEntity = CacheHoder.HttpClient.post(pContext,
				pRequestEntity);

		String xml = responseEntity.getStringContent();

		// Parsing is handed to loadAppAchievements4Android, which works from the reply XML string
		// alone.
		return loadAppAchievements4Android(xml);
	}

	private AppAchievementsEntity loadAppAchievements4Android(String pXML)
			throws XmlPullParserException, IOException, LeyunException,
			LeyunHttpAPIException, IllegalAccessException,
			InstantiationException {

		AppAchievementsEntity appAchievementsEntity = new AppAchievementsEntity();
		// LQdatas fills the wrapper before the explain code is checked, so on a failure code the
		// partly filled wrapper is discarded.
		CacheHoder.XMLParser.parserXML2Obj(pXML, appAchievementsEntity,
				"LQdatas");

		ExplainEntity explainEntity = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(pXML, explainEntity, "explain");
		appAchievementsEntity.setExplainEntity(explainEntity);

		if (!"0".equals(appAchievementsEntity.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg
					.get((appAchievementsEntity.getExplainEntity().getCode())));
		}

		AchievementEntity achievementEntity = new AchievementEntity();
		// One AchievementEntity is built per info node from the template passed in, returned as
		// List<Object>.
		List<Object> list = CacheHoder.XMLParser.parserXML2ObjList(pXML,
				achievementEntity, "info");
		appAchievementsEntity.setAchievementlist(list);

		return appAchievementsEntity;
	}

	/**
	 * 加载用户成就
	 * 
	 * @param pContext
	 *            上下文
	 * @param pRequestEntity
	 *            请求对象
	 * @return 每个info节点对应一个Hashtable的列表
	 * @throws HttpTimeOutException
	 *             网络连接出错
	 * @throws LeyunHttpAPIException
	 *             Leyun-API错误
	 * @throws XmlPullParserException
	 *             XML解析出错
	 * @throws IOException
	 *             网络出错
	 * @throws LeyunException
	 *             代码底层出错
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public List<Hashtable<String, String>> loadUserAchievements(
			Context pContext, RequestEntity pRequestEntity)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {

		ResponseEntity responseEntity = CacheHoder.HttpClient.post(pContext,
				pRequestEntity);

		String xml = responseEntity.getStringContent();

		// A missing code tag yields null, which fails the "0" check below and throws.
		String code = CacheHoder.XMLParser
				.parserXML2Map(xml, new String[] { "code" }).get("code");

		if (!"0".equals(code)) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(code));
		}

		// Each info node becomes a Hashtable of its tags; no entity conversion happens here.
		return CacheHoder.XMLParser.parserXML2MapList(xml, "info");
	}

	/**
	 * 取得用户好友的成就信息 <b>注意：</b><br />
	 * code=0,表示正常
	 * 
	 * @param pContext
	 *            上下文
	 * @param pRequestEntity
	 *            请求对象
	 * @return count 成就人数
	 * @return sign 应用标识
	 * @return userAchievementLst 玩家集合信息
	 */
	public UserAchievementsEntity loadFriendsInfoOfAchievement(
			Context pContext, RequestEntity pRequestEntity)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			IllegalAccessException, InstantiationException, LeyunException,
			LeyunHttpAPIException {
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(pContext,
				pRequestEntity);

		String xml = responseEntity.getStringContent();

		// code, count and sign are taken in one parse, and count stays a string.
		Hashtable<String, String> explain = CacheHoder.XMLParser
				.parserXML2Map(xml, new String[] { "code", "count", "sign" });
		String code = explain.get("code");

		if (!"0".equals(code)) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(code));
		}
		UserAchievementsEntity userAchievementsEntity = new UserAchievementsEntity();

		userAchievementsEntity.setCount(explain.get("count"));
		userAchievementsEntity.setSign(explain.get("sign"));
		// The ExplainEntity is built by hand from code alone, because no explain node is parsed on
		// this path.
		ExplainEntity codeEntity = new ExplainEntity();
		codeEntity.setCode(code);
		userAchievementsEntity.setExplainEntity(codeEntity);

		// The info maps are turned into achievement entities by UserAchievementEntity's static
		// converter.
		userAchievementsEntity
				.setUserAchievementlist(UserAchievementEntity
						.convertTableVector2AchievementEntityVector(CacheHoder.XMLParser
								.parserXML2MapList(xml, "info")));

		return userAchievementsEntity;
	}
}
