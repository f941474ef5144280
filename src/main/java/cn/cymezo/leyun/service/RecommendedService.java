/*
 * Builds signed XML request bodies for the recommendation endpoints and hands them to the
 * RecommendedDao singleton, wrapped in a RequestEntity with the endpoint URL, for sending and
 * parsing. Each public loader pairs with a private builder. Each builder embeds the common request
 * text, the OS type and a signkey, which is the lowercase MD5 of APPID + current uid + PRIVATEKEY.
 * All builders read CacheHoder.myUserEntity, so a user must be cached before any call. The game
 * list loader also reshapes the first page's result before returning it.
 */
package cn.cymezo.leyun.service;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.dao.RecommendedDao;
import cn.cymezo.leyun.entity.ClientUpdateInfoEntity;
import cn.cymezo.leyun.entity.RecommendedGameEntity;
import cn.cymezo.leyun.entity.RecommendedGameListEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 推荐model层
 */
public class RecommendedService {

	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to obtain the
	 * instance.
	 */
	private static final RecommendedService RECOMMEND_SERVICE = new RecommendedService();

	private RecommendedService() {

	}

	public static RecommendedService getInstance() {
		return RECOMMEND_SERVICE;
	}

	/**
	 * 获取推荐游戏
	 * */
	public RecommendedGameEntity loadRecommendedGame(Context context,
			String gameId) throws IllegalAccessException,
			InstantiationException, ClassNotFoundException,
			HttpTimeOutException, XmlPullParserException, IOException,
			LeyunException, LeyunHttpAPIException {

		// A value of 0 means no network; throwing HttpTimeOutException here skips building the
		// request and any dao call.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.gamehub.example/yun/recommend/recommendgameinfo",
				makeRequestXMLForLoadRecommendedGame(gameId));
		// The dao both sends the request and parses the reply into the entity; its checked
		// exceptions pass straight through to the caller.
		return RecommendedDao.getInstance().getRecommendedGameEntity(context,
				requestEntity);

	}

	/**
	 * 生成获取推荐游戏的请求XML
	 * */

	private String makeRequestXMLForLoadRecommendedGame(String gameId) {

		StringBuffer str = new StringBuffer();
		// The signature input is APPID, uid and PRIVATEKEY joined with no separators; its MD5 is
		// lowercased below.
		str.append(SystemCache.APPID).append(CacheHoder.myUserEntity.getUid())
				.append(SystemCache.PRIVATEKEY);
		StringBuffer strBuffer = new StringBuffer();
		// solekey is the literal 0 here, unlike the list request, which sends an MD5 of uid plus
		// session key.
		strBuffer.append("<LQdatas>")
				.append(AppUtils.getCommonRequestEntityText())
				.append("<gameid>").append(gameId).append("</gameid>")
				.append("<solekey>").append("0").append("</solekey>")
				.append("<os_type>").append(SystemCache.SYSTEM_TYPE)
				.append("</os_type>")
				.append("<signkey>")
				.append(MD5Encrypt.toMD5(str.toString()).toLowerCase())
				.append("</signkey>").append("</LQdatas>");
		return strBuffer.toString();
	}

	/**
	 * loadRecommendedGameList
	 * */

	public RecommendedGameListEntity loadRecommendedGameList(Context context,
			int num, int pageIndex) throws IllegalAccessException,
			InstantiationException, ClassNotFoundException,
			HttpTimeOutException, XmlPullParserException, IOException,
			LeyunException, LeyunHttpAPIException {

		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException();
		}
		RequestEntity entity = new RequestEntity(
				"http://sdk.gamehub.example/yun/recommend/recommendgamelist",
				makeRequestXmlForloadRecommendedGameList(num, pageIndex));
		RecommendedGameListEntity recommendedGameListEntity = RecommendedDao
				.getInstance().loadRecommendedGameListEntity(context, entity);
		// 第一页的前4个作为头条
		if (recommendedGameListEntity.getRecommendedGameList().size() >= 4
				&& pageIndex == 1) {
			// On page 1 with at least four games, the first four move to the head list in their
			// original order, because each pass copies index 0 and then removes it, shifting the
			// next game down to index 0. For ten games A–J, the head becomes A–D and the list
			// keeps E–J. With three games, or on page 2, nothing moves.
			for (int i = 0; i < 4; i++) {
				recommendedGameListEntity.getRecommendedGameListHead().add(
						recommendedGameListEntity.getRecommendedGameList()
								.get(0));
				// The remove must follow the get; reversing them would put B first in the head and
				// drop A entirely.
				recommendedGameListEntity.getRecommendedGameList().remove(0);
			}
		}
		return recommendedGameListEntity;
	}

	private String makeRequestXmlForloadRecommendedGameList(int num,
			int pageIndex) {

		StringBuffer str = new StringBuffer();
		str.append(SystemCache.APPID).append(CacheHoder.myUserEntity.getUid())
				.append(SystemCache.PRIVATEKEY);
		StringBuffer strBuffer = new StringBuffer();
		// num and page pass through unchecked into the num and page elements. solekey here is
		// toMD5 of uid followed by session key and is not lowercased, while signkey is.
		strBuffer
				.append("<LQdatas>")
				.append(AppUtils.getCommonRequestEntityText())
				.append("<solekey>")
				.append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
						+ CacheHoder.myUserEntity.getSessionkey()))
				.append("</solekey>")
				.append("<num>")
				.append(num)
				.append("</num>")
				.append("<os_type>").append(SystemCache.SYSTEM_TYPE)
				.append("</os_type>").append("<page>").append(pageIndex)
				.append("</page>")
				.append("<signkey>")
				.append(MD5Encrypt.toMD5(str.toString()).toLowerCase())
				.append("</signkey>").append("</LQdatas>");
		return strBuffer.toString();
	}

	/**
	 * 拉取乐奇客户端更新信息
	 */
	public ClientUpdateInfoEntity getClientUpdateInfoEntity(Context context)
			throws LeyunException, XmlPullParserException, IOException,
			LeyunHttpAPIException, HttpTimeOutException {
		// No network-availability check runs before this request, unlike in the two game loaders.
		RequestEntity entity = new RequestEntity(
				"http://sdk.gamehub.example/yun/recommend/getleqiclient",
				makeRequestXMLForGetClientUpdateInfoEntity());
		ClientUpdateInfoEntity clientUpdateInfoEntity = RecommendedDao
				.getInstance().getClientUpdateInfoEntity(context, entity);
		return clientUpdateInfoEntity;
	}

	private String makeRequestXMLForGetClientUpdateInfoEntity() {

		StringBuffer strSign = new StringBuffer();
		strSign.append(SystemCache.APPID).append(
				CacheHoder.myUserEntity.getUid()).append(
				SystemCache.PRIVATEKEY);
		StringBuffer strBuffer = new StringBuffer();
		// The uid appears twice: inside the signed string and as its own uid element.
		strBuffer.append("<LQdatas>")
				.append(AppUtils.getCommonRequestEntityText())
				.append("<uid>").append(CacheHoder.myUserEntity.getUid())
				.append("</uid>").append("<solekey>").append("0")
				.append("</solekey>")
				.append("<os_type>").append(SystemCache.SYSTEM_TYPE)
				.append("</os_type>")
				.append("<signkey>")
				.append(MD5Encrypt.toMD5(strSign.toString()).toLowerCase())
				.append("</signkey>").append("</LQdatas>");
		return strBuffer.toString();
	}

}
