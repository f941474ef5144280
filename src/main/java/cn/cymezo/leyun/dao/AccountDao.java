/*
 * Singleton DAO for account and coin calls. Each method posts a prepared RequestEntity through
 * CacheHoder.HttpClient, reads the reply as a string, and parses it with CacheHoder.XMLParser. A
 * status field is checked before results are returned. Any value other than "0", including a
 * missing field, throws LeyunHttpAPIException with the message that Constant.errorMsg maps to that
 * code. The status comes from a code tag for pay, an explain node for the list and SMS calls, and
 * an error tag for the balance call. The instance holds no state, so calls do not depend on order.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.CommonData;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.ChargeEntity;
import cn.cymezo.leyun.entity.ChargeListEntity;
import cn.cymezo.leyun.entity.ConsumeEntity;
import cn.cymezo.leyun.entity.ConsumeListEntity;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.entity.SMSChargeEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 包含账户信息和账户乐币相关操作的Dao类
 */
public class AccountDao {

	/**
	 * The private constructor keeps ACCOUNT_DAO, created when the class loads, as the only
	 * instance.
	 */
	private AccountDao() {
	};

	private static final AccountDao ACCOUNT_DAO = new AccountDao();

	public static AccountDao getInstance() {
		return ACCOUNT_DAO;
	}

	/**
	 * 支付请求
	 * 
	 * @param mContext
	 *            环境上下文对象
	 * @param requestEntity
	 *            请求对象
	 * @return 返回数据中的tidemt字段
	 * @throws LeyunHttpAPIException
	 *             Leyun-API错误
	 * @throws XmlPullParserException
	 *             xml解析请求错误
	 * @throws HttpTimeOutException
	 *             网络连接错误
	 * @throws IOException
	 *             网络连接错误
	 */
	public String pay(Context mContext, RequestEntity requestEntity)
			throws LeyunHttpAPIException, XmlPullParserException,
			HttpTimeOutException, IOException {

		ResponseEntity responseEntity = CacheHoder.HttpClient.post(mContext,
				requestEntity);
		String str = responseEntity.getStringContent();

		// Only the code tag is extracted first. A map that holds the empty string as a key is
		// treated as a failed transfer and raised as LeyunException before the code is examined.
		Hashtable<String, String> ht = CacheHoder.XMLParser.parserXML2Map(str,
				new String[] { "code" });
		if (ht.containsKey("")) {
			throw new LeyunException(CommonData.Data_Transfer_Error);
		}
		// For example, code "0" passes, while code "5" throws with Constant.errorMsg's entry for
		// "5". A missing code tag gives null, which also throws.
		if (!"0".equals(ht.get("code"))) {
			throw new LeyunHttpAPIException(Constant.errorMsg
					.get((ht.get("code"))));
		}
		// The same XML is parsed a second time just for tidemt; if that tag is missing, the map
		// lookup yields null.
		return CacheHoder.XMLParser.parserXML2Map(str,
				new String[] { "tidemt" }).get("tidemt");
	}

	/**
	 * 获取充值记录列表
	 * 
	 * @param mContext
	 *            android环境上下文
	 * @param requestEntity
	 *            leyunapi请求对象
	 * @return 充值信息的list
	 * @throws LeyunException
	 *             组装数据时错误
	 * @throws XmlPullParserException
	 *             xml解析错误
	 * @throws IOException
	 *             请求过程中网络出现错误
	 * @throws IllegalAccessException
	 *             组装实体对象时发生错误
	 * @throws InstantiationException
	 *             组装实体对象时发生错误
	 * @throws HttpTimeOutException
	 *             网络请求错误
	 */
	public ChargeListEntity getChargeList(Context mContext,
			RequestEntity requestEntity) throws LeyunException,
			XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, HttpTimeOutException {

		// 获取充值记录
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(mContext,
				requestEntity);

		// 解析返回数据
		String str = responseEntity.getStringContent();

		// LQdatas fills the list entity's own fields before the status is known, so on a failure
		// code this partly filled object is discarded.
		ChargeListEntity chargeListEntity = new ChargeListEntity();
		// 填充LQdatas节点的数据
		CacheHoder.XMLParser.parserXML2Obj(str, chargeListEntity, "LQdatas");
		// 填充状态码
		ExplainEntity explainEntity = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(str, explainEntity, "explain");
		chargeListEntity.setExplainEntity(explainEntity);

		// A non-"0" explain code stops the method here, before any info records are parsed.
		if (!"0".equals(chargeListEntity.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg
					.get((chargeListEntity.getExplainEntity().getCode())));
		}

		// 组装充值记录列表
		ChargeEntity chargeEntity = new ChargeEntity();

		// ChargeEntity is passed as a template, and the parser builds one object per info node.
		// The result is typed List<Object>, so readers must cast each element.
		List<Object> list = CacheHoder.XMLParser.parserXML2ObjList(str,
				chargeEntity, "info");

		chargeListEntity.setChargeEntityList(list);

		return chargeListEntity;
	}

	/**
	 * 获取乐币消费记录列表
	 * 
	 * @param mContext
	 *            android环境上下文
	 * @param requestEntity
	 *            leyunapi请求对象
	 * @return 乐币消费记录表的list
	 * @throws LeyunException
	 *             XML转换时错误
	 * @throws XmlPullParserException
	 *             解析xml错误
	 * @throws IOException
	 *             请求过程网络出现错误
	 * @throws IllegalAccessException
	 *             通过反射组装list是出错
	 * @throws InstantiationException
	 *             通过反射组装list是出错
	 * @throws HttpTimeOutException
	 *             网络请求错误
	 */
	public ConsumeListEntity getConsumeList(Context mContext,
			RequestEntity requestEntity) throws LeyunException,
			XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, HttpTimeOutException {

		// 获取乐币消费记录
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(mContext,
				requestEntity);

		// 解析返回数据
		String str = responseEntity.getStringContent();

		ConsumeListEntity consumeListEntity = new ConsumeListEntity();
		// 填充LQdatas节点的数据
		CacheHoder.XMLParser.parserXML2Obj(str, consumeListEntity, "LQdatas");

		// 填充状态码
		ExplainEntity explainEntity = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(str, explainEntity, "explain");
		consumeListEntity.setExplainEntity(explainEntity);

		// Same check as the charge list: a failure code throws before any payinfo records are
		// parsed.
		if (!"0".equals(consumeListEntity.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg
					.get((consumeListEntity.getExplainEntity().getCode())));
		}

		// 组装乐币消费记录列表
		ConsumeEntity consumeEntity = new ConsumeEntity();

		// Consume records come from payinfo nodes, not from info nodes as in the charge list.
		List<Object> list = CacheHoder.XMLParser.parserXML2ObjList(str,
				consumeEntity, "payinfo");

		consumeListEntity.setConsumeEntityList(list);

		return consumeListEntity;
	}

	/**
	 * 获取乐币数量
	 * 
	 * @param mContext
	 *            android环境上下文
	 * 
	 * @return 账户余额
	 * @throws XmlPullParserException
	 *             xml解析错误
	 * @throws HttpTimeOutException
	 *             网络请求错误
	 * @throws IOException
	 *             请求过程网络出现错误
	 */
	public String getLeqiMoney(Context mContext, RequestEntity requestEntity)
			throws XmlPullParserException, IOException, HttpTimeOutException {

		// 获取乐币数量
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(mContext,
				requestEntity);
		String str = responseEntity.getStringContent();

		// The balance reply reports its status in an error tag instead of code. A map with an
		// empty key is again treated as a failed transfer.
		Hashtable<String, String> ht = CacheHoder.XMLParser.parserXML2Map(str,
				new String[] { "error" });
		if (ht.containsKey("")) {
			throw new LeyunException(CommonData.Data_Transfer_Error);
		}

		if (!"0".equals(ht.get("error"))) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(ht
					.get("error")));
		}

		// A second parse pulls leqimoney, which is returned as the raw string with no numeric
		// conversion.
		return CacheHoder.XMLParser.parserXML2Map(str,
				new String[] { "leqimoney" }).get("leqimoney");
	}

	/**
	 * 使用乐币消费
	 * 
	 * @param mContext
	 *            android环境上下文对象
	 * @param requestEntity
	 *            leyunapi封装好的请求数据对象
	 */
	public void consume(Context mContext, RequestEntity requestEntity)
			throws LeyunException, LeyunHttpAPIException, HttpTimeOutException,
			XmlPullParserException, IOException {

		// Request sending and status handling are left to BaseDao.doSubmit; this method returns
		// nothing.
		BaseDao.doSubmit(mContext, requestEntity);
	}

	/**
	 * 获取短信支付信息
	 * 
	 * @param mContext
	 *            android环境上下文对象
	 * @param requestEntity
	 *            leyunapi封装好的请求数据对象
	 */
	public SMSChargeEntity getSMSChargeInfo(Context mContext,
			RequestEntity requestEntity) throws LeyunException,
			XmlPullParserException, IOException, HttpTimeOutException {

		ResponseEntity responseEntity = CacheHoder.HttpClient.post(mContext,
				requestEntity);
		String str = responseEntity.getStringContent();

		// 填充状态码
		SMSChargeEntity smsChargeEntity = new SMSChargeEntity();
		ExplainEntity explainEntity = new ExplainEntity();
		// Unlike the list methods, the explain code is checked before LQdatas is parsed, so a
		// failed reply never fills the SMS fields.
		CacheHoder.XMLParser.parserXML2Obj(str, explainEntity, "explain");
		smsChargeEntity.setExplainEntity(explainEntity);

		if (!"0".equals(smsChargeEntity.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg
					.get((smsChargeEntity.getExplainEntity().getCode())));
		}

		// 填充短信支付信息
		CacheHoder.XMLParser.parserXML2Obj(str, smsChargeEntity, "LQdatas");

		return smsChargeEntity;
	}
}
