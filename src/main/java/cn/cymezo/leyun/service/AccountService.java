/*
 * Builds XML request bodies for a remote account and payment service and sends them through
 * AccountDao or BaseDao. Each body wraps AppUtils' common request text plus a solekey (MD5 of uid
 * followed by session key) and a signkey (lowercase MD5 of APPID, uid and PRIVATEKEY, with
 * request-specific fields appended after). Every builder reads the logged-in user from
 * CacheHoder.myUserEntity, so that user must be set before any call. Both consume methods check
 * the network and login flags, fetch a fresh balance, convert game money, create an order id and
 * submit it. On a timeout they store the order through AccountDBHelper so that checkOrder and
 * cancelOrder can later send a reversal.
 */
package cn.cymezo.leyun.service;

import android.content.Context;

import cn.cymezo.leyun.CommonData;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.dao.AccountDao;
import cn.cymezo.leyun.dao.BaseDao;
import cn.cymezo.leyun.entity.ChargeListEntity;
import cn.cymezo.leyun.entity.ConsumeListEntity;
import cn.cymezo.leyun.entity.OrderEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.AuthCode;
import cn.cymezo.leyun.utils.DateUtils;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 用户账户服务层,提供用户账户方面的服务。
 */
public class AccountService {
	/**
	 * Created eagerly when the class loads; with the constructor private, getInstance is the only
	 * way to reach it.
	 */
	private static final AccountService ACCOUNT_SERVICE = new AccountService();
	/**
	 * Shared by every call on the singleton and replaced with a new AccountDBHelper whenever a
	 * consume timeout, checkOrder or cancelOrder needs one; nothing relies on an earlier instance.
	 */
	AccountDBHelper dbHelper;

	private AccountService() {

	}

	public static AccountService getInstance() {
		return ACCOUNT_SERVICE;
	}

	/**
	 * 
	 * @param context
	 * @param cardNumber
	 *            卡密
	 * @param cardPwd
	 *            卡密密码
	 * @param orderamount
	 *            所充值的额度
	 * @return 充值接口返回结果
	 */
	public String charge(Context context, String cardNumber, String cardPwd, String orderamount) throws HttpTimeOutException, XmlPullParserException, IOException {
		// The reply from AccountDao.pay is returned as raw text without parsing, so the caller
		// interprets it.
		RequestEntity requestEntity = new RequestEntity("http://api.gamepay.example/yun/pay/send", makeRequestXMLForPay(cardNumber, cardPwd, orderamount));
		String ret=AccountDao.getInstance().pay(context, requestEntity);
		return ret;
	}

	/**
	 * 
	 * @param cardNumber
	 *            卡密
	 * @param cardPwd
	 *            卡密密码
	 * @param orderamount
	 *            所充值的额度
	 * @return 充值请求的 XML 文本
	 */
	private String makeRequestXMLForPay(String cardNumber, String cardPwd, String orderamount) {
		// Two orderings are built on purpose: signSb is APPID, uid, PRIVATEKEY for the signkey,
		// while cardNumberSB is APPID, PRIVATEKEY, uid for the card encryption key; swapping
		// either order changes its MD5 and the server's check.
		StringBuffer signSb = new StringBuffer();
		signSb.append(SystemCache.APPID);
		signSb.append(CacheHoder.myUserEntity.getUid());
		signSb.append(SystemCache.PRIVATEKEY);
		StringBuffer cardNumberSB = new StringBuffer();
		cardNumberSB.append(SystemCache.APPID);
		cardNumberSB.append(SystemCache.PRIVATEKEY);
		cardNumberSB.append(CacheHoder.myUserEntity.getUid());
		StringBuffer result = new StringBuffer("<LQdatas>");
		result.append(AppUtils.getCommonRequestEntityText());
		result.append("<solekey>");
		// The solekey ties the request to the current session; it is appended as MD5Encrypt
		// returns it, while the signkey below is lowercased.
		result.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid())).append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		result.append("</solekey>");
		// 充值金额
		result.append("<orderamount>");
		result.append(orderamount);
		result.append("</orderamount>");
		// 卡号
		result.append("<cardnumber>");
		// 以 appid、私钥和用户 uid 的 MD5 作为密钥对卡号进行加密
		result.append(AuthCode.authCode(cardNumber, "ENCODE",MD5Encrypt.toMD5(cardNumberSB.toString()).toLowerCase(), 0));
		result.append("</cardnumber>");
		result.append("<cardpwd>");
		// The password is encoded with the same lowercase MD5 key and mode as the card number
		// above.
		result.append(AuthCode.authCode(cardPwd, "ENCODE",MD5Encrypt.toMD5(cardNumberSB.toString()).toLowerCase(), 0));
		result.append("</cardpwd>");
		result.append("<signkey>");
		result.append(MD5Encrypt.toMD5(signSb.toString()).toLowerCase());
		result.append("</signkey>");
		result.append("</LQdatas>");
		return result.toString();
	}

	/**
	 * 获取玩家充值订单
	 * 
	 * @param context
	 * @return ChargeListEntity 封装充值列表信息
	 */
	public ChargeListEntity getChargeList(Context context) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException,
			IllegalAccessException, InstantiationException {
		RequestEntity requestEntity = new RequestEntity("http://api.gamepay.example/yun/pay/finances", makeRequestXMLForGetChargeList());
		return AccountDao.getInstance().getChargeList(context, requestEntity);
	}

	/**
	 * The charge-list body carries only the common text, solekey and signkey, with no filters.
	 */
	private String makeRequestXMLForGetChargeList() {
		StringBuffer signSb = new StringBuffer();
		signSb.append(SystemCache.APPID);
		signSb.append(CacheHoder.myUserEntity.getUid());
		signSb.append(SystemCache.PRIVATEKEY);
		StringBuffer result = new StringBuffer("<LQdatas>");
		result.append(AppUtils.getCommonRequestEntityText());
		result.append("<solekey>");
		result.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid())).append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		result.append("</solekey>");
		result.append("<signkey>");
		result.append(MD5Encrypt.toMD5(signSb.toString()).toLowerCase());
		result.append("</signkey>");
		result.append("</LQdatas>");
		return result.toString();
	}

	/**
	 * 获取玩家消费记录
	 * 
	 * @param context
	 * @return ConsumeListEntity 封装消费列表信息
	 */
	public ConsumeListEntity getConsumeList(Context context) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException,
			IllegalAccessException, InstantiationException {
		RequestEntity requestEntity = new RequestEntity("http://api.gamepay.example/yun/pay/userpaylist", makeRequestXMLForGetConsumeList());
		return AccountDao.getInstance().getConsumeList(context, requestEntity);
	}

	private String makeRequestXMLForGetConsumeList() {
		StringBuffer signSb = new StringBuffer();
		signSb.append(SystemCache.APPID);
		signSb.append(CacheHoder.myUserEntity.getUid());
		signSb.append(SystemCache.PRIVATEKEY);
		StringBuffer result = new StringBuffer("<LQdatas>");
		result.append(AppUtils.getCommonRequestEntityText());
		result.append("<solekey>");
		result.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid())).append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		result.append("</solekey>");
		result.append("<signkey>");
		result.append(MD5Encrypt.toMD5(signSb.toString()).toLowerCase());
		result.append("</signkey>");

		// The consume-list filters are fixed: status 1, paytype all, num 0 and page 0, so callers
		// cannot choose a page or type.
		result.append("<status>");
		result.append("1");
		result.append("</status>");

		result.append("<paytype>");
		result.append("all");
		result.append("</paytype>");
		result.append("<num>");
		result.append("0");
		result.append("</num>");
		result.append("<page>");
		result.append("0");
		result.append("</page>");
		result.append("</LQdatas>");
		return result.toString();
	}

	/**
	 * 获取用户乐玩币余额 这个方法将会设置CacheHoder.myUserEntity 中的Leqimoney字段
	 * 
	 * @param context
	 */
	public void getLeqiMoney(Context context) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException,
			IllegalAccessException, InstantiationException {
		RequestEntity requestEntity = new RequestEntity("http://api.gamepay.example/sdk/finance/getuserbalance", makeRequestXMLForGetLeqiMoney());
		// The balance string from the DAO goes straight into the cached user; if any exception
		// propagates first, the old cached value stays in place.
		CacheHoder.myUserEntity.setLeqimoney(AccountDao.getInstance().getLeqiMoney(context, requestEntity));
	}

	private String makeRequestXMLForGetLeqiMoney() {
		StringBuffer signSb = new StringBuffer();
		signSb.append(SystemCache.APPID);
		signSb.append(CacheHoder.myUserEntity.getUid());
		signSb.append(SystemCache.PRIVATEKEY);
		StringBuffer result = new StringBuffer("<LQdatas>");
		result.append(AppUtils.getCommonRequestEntityText());
		result.append("<solekey>");
		result.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid())).append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		result.append("</solekey>");
		result.append("<signkey>");
		result.append(MD5Encrypt.toMD5(signSb.toString()).toLowerCase());
		result.append("</signkey>");
		result.append("</LQdatas>");
		return result.toString();
	}

	/**
	 * 用户消费乐玩币。游戏金额先经金额换算工厂换算成乐玩币。
	 * 若消费请求超时，则在本地数据库保存该订单，以便之后向平台取消。
	 * 
	 * @param context
	 * @param gameMoney
	 * @return 消费成功返回 true
	 */
	public boolean consume(Context context, double gameMoney) {
		// Both guards return before any request is built, so no network traffic happens when
		// offline or logged out.
		if (SystemCache.NetworkisAvailable == 0) { // 断网
			return false;
		}
		if (!SystemCache.userIsLogin) { // 未登录
			return false;
		}
		// The balance is fetched again instead of read from the cache, and it is kept in a local
		// only; CacheHoder is not updated here.
		RequestEntity requestEntity = new RequestEntity("http://api.gamepay.example/sdk/finance/getuserbalance", makeRequestXMLForGetLeqiMoney());
		double leqiMoney = 0;
		try {
			// Each of the three exceptions caught below ends the method with false before any
			// charge is attempted.
			leqiMoney = Double.valueOf(AccountDao.getInstance().getLeqiMoney(context, requestEntity));
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
			return false;
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		} catch (HttpTimeOutException e) {
			return false;
		}
		// Compares converted peas against the fresh balance; for example, a balance of 50 with 60
		// peas returns false, while a balance exactly equal to peas passes.
		double peas = LeqiMoneyConverterFactory.instance().getLeqiConverter().getLeqiMoney(gameMoney);
		if (leqiMoney < peas) { // 余额不足
			return false;
		}
		// Order id is MD5 of sign, APPID, uid, current milliseconds and a random int, so two
		// purchases in the same millisecond still differ through the random part.
		StringBuffer sb = new StringBuffer();
		sb.append(SystemCache.sign);
		sb.append(SystemCache.APPID);
		sb.append(CacheHoder.myUserEntity.getUid());
		sb.append(System.currentTimeMillis());
		Random rd = new Random();
		int random_int = rd.nextInt();
		sb.append(random_int);
		String orderid = MD5Encrypt.toMD5(sb.toString());
		requestEntity = new RequestEntity("http://api.gamepay.example/yun/pay/usercost", makeRequestXMLForConsume(orderid, peas));
		try {
			// Set before the submit, so the cached balance is marked for reload even when the
			// submit then fails or times out.
			SystemCache.needReloadLeqimoney = true;
			AccountDao.getInstance().consume(context, requestEntity);
			return true;
		} catch (LeyunException e) {
			return false;
		} catch (LeyunHttpAPIException e) {
			return false;
		} catch (HttpTimeOutException e) {
			/**
			 * 请求超时：在本地保存订单，之后由 checkOrder 向服务器取消该订单
			 */
			dbHelper = new AccountDBHelper();
			// The peas value is stored as String.valueOf(double), such as "60.0", which matches
			// how StringBuffer.append(double) wrote lemoney and the signkey in the consume
			// request, so cancelOrder can resend an identical amount.
			OrderEntity entity = new OrderEntity();
			entity.setAppid(SystemCache.APPID);
			entity.setDate(DateUtils.formatDate());
			entity.setLeqimoney(new StringBuilder(String.valueOf(peas)).toString());
			entity.setOrderid(orderid);
			entity.setUid(CacheHoder.myUserEntity.getUid());
			dbHelper.insertOrder(entity);
			// A timeout still reports failure to the caller, even though the server may have taken
			// the charge; the stored order is what lets it be reversed.
			return false;
		} catch (XmlPullParserException e) {

		} catch (IOException e) {

		}
		// Reached only after the empty XmlPullParserException or IOException handlers, which
		// return false without storing the order.
		return false;
	}

	/**
	 * 用户消费乐玩币。游戏金额先经金额换算工厂换算成乐玩币。
	 * 若消费请求超时，则在本地数据库保存该订单，以便之后向平台取消。
	 * 
	 * @param context
	 * @param gameMoney
	 * @return 结果码：0 成功，1 网络问题，2 未登录，3 余额不足，4 消费失败
	 */
	public int consume(Context context, int gameMoney) {
		if (SystemCache.NetworkisAvailable == 0) { // 断网
			return 1;
		}
		if (!SystemCache.userIsLogin) { // 未登录
			return 2;
		}
		RequestEntity requestEntity = new RequestEntity("http://api.gamepay.example/sdk/finance/getuserbalance", makeRequestXMLForGetLeqiMoney());
		double leqiMoney = 0;
		try {
			leqiMoney = Double.valueOf(AccountDao.getInstance().getLeqiMoney(context, requestEntity));
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
			return 4;
		} catch (IOException e1) {
			e1.printStackTrace();
			return 4;
		} catch (HttpTimeOutException e) {
			return 1;
		}
		// The converted amount drives both the balance check and the lemoney and signkey fields of
		// the order.
		double peas = LeqiMoneyConverterFactory.instance().getLeqiConverter().getLeqiMoney(gameMoney);
		if (leqiMoney < peas) { // 余额不足
			return 3;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(SystemCache.sign);
		sb.append(SystemCache.APPID);
		sb.append(CacheHoder.myUserEntity.getUid());
		sb.append(System.currentTimeMillis());
		Random rd = new Random();
		int random_int = rd.nextInt();
		sb.append(random_int);
		// Built the same way as in the double overload, and the id is what cancelOrder later sends
		// back.
		String orderid = MD5Encrypt.toMD5(sb.toString());
		requestEntity = new RequestEntity("http://api.gamepay.example/yun/pay/usercost", makeRequestXMLForConsume(orderid, peas));
		try {
			SystemCache.needReloadLeqimoney = true;
			AccountDao.getInstance().consume(context, requestEntity);
			return 0;
		} catch (LeyunException e) {
			return 4;
		} catch (LeyunHttpAPIException e) {
			return 4;
		} catch (HttpTimeOutException e) {
			/**
			 * 请求超时：在本地保存订单，之后由 checkOrder 向服务器取消该订单
			 */
			dbHelper = new AccountDBHelper();
			OrderEntity entity = new OrderEntity();
			entity.setAppid(SystemCache.APPID);
			entity.setDate(DateUtils.formatDate());
			entity.setLeqimoney(new StringBuilder(String.valueOf(peas)).toString());
			entity.setOrderid(orderid);
			entity.setUid(CacheHoder.myUserEntity.getUid());
			dbHelper.insertOrder(entity);
			// A timeout is reported as a network problem, code 1, after the order is saved for
			// later cancellation.
			return 1;
		} catch (XmlPullParserException e) {
			return 4;
		} catch (IOException e) {
			return 1;
		}
	}

	/**
	 * 消耗乐玩豆
	 * 
	 * @param context
	 * @param peas
	 *            乐玩豆
	 * @return 成功返回 "success"，否则返回错误信息
	 */
	public String consumePea(Context context, int peas) {
		// Checks the cached credit rather than a freshly fetched balance, and reports the outcome
		// as a CommonData message instead of a code.
		if (SystemCache.NetworkisAvailable == 0) { // 断网
			return CommonData.Account_Consume_Fail;
		}
		if (!SystemCache.userIsLogin) { // 未登录
			return CommonData.Account_Consume_Login;
		}
		// The credit string is parsed on each call; asking for exactly the credit amount is
		// allowed, and only a larger amount is rejected.
		if (peas > Integer.parseInt(CacheHoder.myUserEntity.getCredit())) {
			return CommonData.User_Lewan_lack;
		}

		// Uses a different endpoint from consume and sends no order id, so a timeout here leaves
		// no local record and just returns NETOUTTIME.
		RequestEntity requestEntity = new RequestEntity("http://api.gamepay.example/yun/response/usercost", makeRequestXMLForConsumePea(peas));
		try {
			AccountDao.getInstance().consume(context, requestEntity);
		} catch (LeyunException e) {
			// Server-side failures return the exception's own message, so callers can only test
			// for the literal "success".
			return e.getMessage();
		} catch (LeyunHttpAPIException e) {
			return e.getMessage();
		} catch (HttpTimeOutException e) {
			return CommonData.NETOUTTIME;
		} catch (XmlPullParserException e) {
			return CommonData.Account_Consume_Fail;
		} catch (IOException e) {
			return CommonData.Account_Consume_Fail;
		}
		return "success";
	}

	/**
	 * The signature appends peas and then orderid after PRIVATEKEY; because the body's lemoney
	 * uses the same append(double), both carry the same text, for example 60.0.
	 */
	private String makeRequestXMLForConsume(String orderid, double peas) {
		StringBuffer signSb = new StringBuffer();
		signSb.append(SystemCache.APPID);
		signSb.append(CacheHoder.myUserEntity.getUid());

		signSb.append(SystemCache.PRIVATEKEY);
		signSb.append(peas);
		signSb.append(orderid);
		StringBuffer result = new StringBuffer("<LQdatas>");

		result.append(AppUtils.getCommonRequestEntityText());
		result.append("<solekey>");
		result.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid())).append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		result.append("</solekey>");
		result.append("<signkey>");
		result.append(MD5Encrypt.toMD5(signSb.toString()).toLowerCase());
		result.append("</signkey>");

		result.append("<orderid>");
		result.append(orderid);
		result.append("</orderid>");
		result.append("<lemoney>");
		result.append(peas);
		result.append("</lemoney>");
		result.append("</LQdatas>");
		return result.toString();
	}

	/**
	 * Here peas is an int, so it appears as 60 rather than 60.0 in both the signature and lemoney,
	 * and no order id is signed.
	 */
	private String makeRequestXMLForConsumePea(int peas) {
		StringBuffer signSb = new StringBuffer();
		signSb.append(SystemCache.APPID);
		signSb.append(CacheHoder.myUserEntity.getUid());

		signSb.append(SystemCache.PRIVATEKEY);
		signSb.append(peas);
		StringBuffer result = new StringBuffer("<LQdatas>");

		result.append(AppUtils.getCommonRequestEntityText());
		result.append("<solekey>");
		result.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid())).append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		result.append("</solekey>");
		result.append("<signkey>");
		result.append(MD5Encrypt.toMD5(signSb.toString()).toLowerCase());
		result.append("</signkey>");

		result.append("<lemoney>");
		result.append(peas);
		result.append("</lemoney>");
		result.append("</LQdatas>");
		return result.toString();
	}

	/**
	 * Reads the stored orders once, then tries to cancel each in turn; every success deletes its
	 * row, while failures stay stored for the next call.
	 */
	public void checkOrder(Context context) {
		dbHelper = new AccountDBHelper();
		List<OrderEntity> orderEntityList = dbHelper.getOrderEntityList();
		for (OrderEntity order : orderEntityList) {
			cancelOrder(context, order.getOrderid(), order.getLeqimoney());
		}
	}

	/**
	 * The row is deleted only when doSubmit returns normally. Every exception is swallowed, so a
	 * failed cancel simply keeps the order for a later retry.
	 */
	public void cancelOrder(Context context, String orderid, String leqimoney) {
		RequestEntity requestEntity = new RequestEntity("http://api.gamepay.example/yun/pay/returnconslemoney", makeRequestXMLForCancelOrder(orderid, leqimoney));
		try {
			BaseDao.doSubmit(context, requestEntity);
			dbHelper = new AccountDBHelper();
			dbHelper.deleteOrder(orderid);
		} catch (LeyunException e) {
		} catch (LeyunHttpAPIException e) {
		} catch (HttpTimeOutException e) {
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * The signature covers leqimoney as the exact stored string followed by orderid, and here
	 * signkey is placed after orderid and lemoney rather than before them.
	 */
	private String makeRequestXMLForCancelOrder(String orderid, String leqimoney) {
		StringBuffer signSb = new StringBuffer();
		signSb.append(SystemCache.APPID);
		signSb.append(CacheHoder.myUserEntity.getUid());

		signSb.append(SystemCache.PRIVATEKEY);
		signSb.append(leqimoney);
		signSb.append(orderid);

		StringBuffer result = new StringBuffer("<LQdatas>");
		result.append(AppUtils.getCommonRequestEntityText());
		result.append("<solekey>");
		result.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid())).append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		result.append("</solekey>");
		result.append("<orderid>");
		result.append(orderid);
		result.append("</orderid>");
		result.append("<lemoney>");
		result.append(leqimoney);
		result.append("</lemoney>");
		result.append("<signkey>");
		result.append(MD5Encrypt.toMD5(signSb.toString()).toLowerCase());
		result.append("</signkey>");
		result.append("</LQdatas>");
		return result.toString();
	}

	/**
	 * 检测玩家作弊
	 * 
	 * @param context
	 * @param gameMoney
	 *            游戏金额，先经金额换算工厂换算成乐玩币
	 */
	public void checkCheating(Context context, double gameMoney) {
		// The game amount is converted the same way as in consume, then reported. The reply and
		// every exception are ignored, so callers learn nothing about the outcome.
		double peas = LeqiMoneyConverterFactory.instance().getLeqiConverter().getLeqiMoney(gameMoney);
		RequestEntity requestEntity = new RequestEntity("http://api.gamepay.example/yun/finance/iserroruser", makeRequestXMLForCheckCheating(peas));
		try {
			BaseDao.doSubmit(context, requestEntity);
		} catch (LeyunException e) {
		} catch (LeyunHttpAPIException e) {
		} catch (HttpTimeOutException e) {
		} catch (XmlPullParserException e) {
		} catch (IOException e) {
		}
	}

	private String makeRequestXMLForCheckCheating(double peas) {
		StringBuffer signSb = new StringBuffer();
		signSb.append(SystemCache.APPID);
		signSb.append(CacheHoder.myUserEntity.getUid());
		signSb.append(SystemCache.PRIVATEKEY);
		signSb.append(peas);
		StringBuffer result = new StringBuffer("<LQdatas>");
		result.append(AppUtils.getCommonRequestEntityText());
		result.append("<solekey>");
		result.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid())).append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		result.append("</solekey>");
		result.append("<lemoney>");
		result.append(peas);
		result.append("</lemoney>");
		result.append("<signkey>");
		result.append(MD5Encrypt.toMD5(signSb.toString()).toLowerCase());
		result.append("</signkey>");
		result.append("</LQdatas>");
		return result.toString();
	}

	/**
	 * The result replaces CacheHoder.SMSChargeInfo only on success; any declared exception
	 * propagates and leaves the previous value.
	 */
	public void initSMSChargeInfo(Context context) throws LeyunException,
			XmlPullParserException, IOException, HttpTimeOutException {
		RequestEntity requestEntity = new RequestEntity(
				"http://api.gamepay.example/yun/finance/smsmessage", makeRequestXMLForGetSMSChargeInfo());
		CacheHoder.SMSChargeInfo = AccountDao.getInstance().getSMSChargeInfo(context, requestEntity);
	}

	/**
	 * Has the same shape as the balance request: common text, solekey and signkey, with no extra
	 * fields.
	 */
	private String makeRequestXMLForGetSMSChargeInfo() {
		StringBuffer signSb = new StringBuffer();
		signSb.append(SystemCache.APPID);
		signSb.append(CacheHoder.myUserEntity.getUid());
		signSb.append(SystemCache.PRIVATEKEY);
		StringBuffer result = new StringBuffer("<LQdatas>");
		result.append(AppUtils.getCommonRequestEntityText());
		result.append("<solekey>");
		result.append(MD5Encrypt.toMD5(new StringBuilder(String.valueOf(CacheHoder.myUserEntity.getUid())).append(CacheHoder.myUserEntity.getSessionkey()).toString()));
		result.append("</solekey>");
		result.append("<signkey>");
		result.append(MD5Encrypt.toMD5(signSb.toString()).toLowerCase());
		result.append("</signkey>");
		result.append("</LQdatas>");
		return result.toString();
	}

}
