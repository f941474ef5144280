/*
 * Singleton DAO that fetches the advertisement list. It posts the request, fills an
 * AdvertisementListEntity from the LQdatas node, and checks the explain code. Only when that code
 * is "0" does it parse each info node into an AdvertisementEntity.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.AdvertisementEntity;
import cn.cymezo.leyun.entity.AdvertisementListEntity;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取广告数据的Dao类，单例
 */
public class AdvertisementDao {

	private AdvertisementDao() {
	};

	/**
	 * Built when the class loads, so getInstance needs no locking or lazy creation.
	 */
	private static final AdvertisementDao ADVERTISEMENT_DAO = new AdvertisementDao();

	/***
	 * 获取Dao实例的方法，单例模式
	 * @return Dao实例对象
	 */
	public static AdvertisementDao getInstance() {
		return ADVERTISEMENT_DAO;
	}

	/**
	 * 获取广告列表
	 * 
	 * @param mContext
	 *            android环境上下文对象
	 * @param requestEntity
	 *            leyunapi封装好的请求数据对象
	 * @return 广告列表对象
	 * @throws LeyunException
	 *             JAVA组装数据代码出错时
	 * @throws XmlPullParserException
	 *             xml解析错误
	 * @throws IOException
	 *             请求过程中出错
	 * @throws IllegalAccessException
	 *             组装实体对象时出错
	 * @throws InstantiationException
	 *             组装实体对象时出错
	 * @throws HttpTimeOutException
	 *             网络连接出错
	 */
	public AdvertisementListEntity getAdvertisementList(Context mContext,
			RequestEntity requestEntity) throws LeyunException,
			XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, HttpTimeOutException {
		// 获取广告列表
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(mContext,
				requestEntity);

		String str = responseEntity.getStringContent();
		// 解析返回数据
		AdvertisementListEntity advertisementListEntity = new AdvertisementListEntity();
		// LQdatas fills the wrapper's own fields before the status is known; a failure code below
		// discards it.
		CacheHoder.XMLParser.parserXML2Obj(str, advertisementListEntity,
				"LQdatas");
		// 把状态码添加到返回值中
		ExplainEntity explainEntity = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(str, explainEntity, "explain");
		advertisementListEntity.setExplainEntity(explainEntity);

		// A non-"0" code, or no code at all, throws with the message from Constant.errorMsg, and
		// the list is never parsed.
		if (!"0".equals(advertisementListEntity.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg
					.get((advertisementListEntity.getExplainEntity().getCode())));
		}

		// 组装广告列表
		AdvertisementEntity advertisementEntity = new AdvertisementEntity();

		// AdvertisementEntity acts as a template for one object per info node.
		List<Object> list = CacheHoder.XMLParser.parserXML2ObjList(str,
				advertisementEntity, "info");

		// The list, typed List<Object>, is stored with setChargeEntityList.
		advertisementListEntity.setChargeEntityList(list);

		return advertisementListEntity;
	}
}
