/*
 * Builds a signed XML body for an advertisement list request and passes it to AdvertisementDao,
 * failing early with HttpTimeOutException when the cached network flag is 0. The body carries the
 * common request text, the solekey from the cached user's uid and session key, and the caller's
 * count, page type and location. The signature covers only the app id, uid and private key.
 */
package cn.cymezo.leyun.service;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.dao.AdvertisementDao;
import cn.cymezo.leyun.entity.AdvertisementListEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 广告模型
 * 
 */
public class AdvertisementService {

	/**
	 * Created eagerly when the class loads; the private constructor keeps getInstance returning
	 * this single instance.
	 */
	private static final AdvertisementService ADVERTISEMENT_SERVICE = new AdvertisementService();
	
	private AdvertisementService(){};
	
	public static AdvertisementService getInstance(){
		return ADVERTISEMENT_SERVICE;
	}
	
	/**
	 * 获取一组广告链接接口
	 * 
	 * @param page_type
	 *            页面类型
	 * @param location
	 *            位置
	 * @param num
	 *            广告条数
	 * 
	 * @throws HttpTimeOutException
	 *             网络不可用
	 */
	public AdvertisementListEntity getAdvertisementList(final Context context,final String page_type, String location, int num)
			throws IllegalAccessException, InstantiationException,
			ClassNotFoundException, HttpTimeOutException,
			XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		// No request is built while NetworkisAvailable is 0.
		if(SystemCache.NetworkisAvailable == 0)
			throw new HttpTimeOutException();
		RequestEntity requestEntity = new RequestEntity(
				"http://sdk.gameservice.example/yun/ad/getadlist",makeRequestXMLForGetAdvertisementList(page_type,location,num));
		return AdvertisementDao.getInstance().
										getAdvertisementList(context,requestEntity);
	}

	/**
	 * 生成获取广告列表的接口request xml
	 */
	private String makeRequestXMLForGetAdvertisementList(String page_type,
			String location, int num) {
		// Signature input is app id, uid, then private key; page_type, location and num are not
		// part of it.
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID);
		signKey.append(CacheHoder.myUserEntity.getUid());
		signKey.append(SystemCache.PRIVATEKEY);

		StringBuffer sb = new StringBuffer("<LQdatas>");
		sb.append(AppUtils.getCommonRequestEntityText());
		sb.append("<solekey>");
		sb.append(MD5Encrypt.toMD5("" + CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		sb.append("</solekey>");
		sb.append("<num>");
		// num is appended as a decimal int, e.g. 3 becomes "3".
		sb.append(num);
		sb.append("</num>");
		sb.append("<page_type>");
		// page_type and location are appended as given with no XML escaping; a null argument is
		// written as the text "null" by StringBuffer.append.
		sb.append(page_type);
		sb.append("</page_type>");
		sb.append("<location>");
		sb.append(location);
		sb.append("</location>");
		sb.append("<signkey>");
		sb.append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase());
		sb.append("</signkey>");
		sb.append("</LQdatas>");
		return sb.toString();
	}
}
