/*
 * Data access singleton for the user endpoints. Each public method posts a RequestEntity through
 * CacheHoder.HttpClient, reads the reply body as an XML string and checks the code inside its
 * explain element using CacheHoder.XMLParser. A code other than "0" becomes a
 * LeyunHttpAPIException whose message is looked up in Constant.errorMsg by that code. The methods
 * differ only in what they take out after that check: a UserEntity, a uid, a signing key, or
 * nothing. The instance holds no fields, so calls share no state here; the one shared write goes
 * to CacheHoder.myUserEntity in userFromImeiToNormal.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.entity.UserEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 用户底层管理类
 */
public class UserDao {

	/**
	 * 类唯一静态变量
	 */
	private final static UserDao USER_DAO = new UserDao();

	/**
	 * 获得唯一类对象
	 */
	public static UserDao getInstance() {
		// The instance is created eagerly when the class loads, so every caller gets the same
		// object and no locking is needed.
		return USER_DAO;
	}

	/**
	 * 隐藏构造函数
	 */
	private UserDao() {
	}

	/**
	 * 根据请求参数请求服务器的login接口，并将返回的XML中的数据封装为UserEntity对象
	 * @param context
	 * @param requestEntity
	 * @return
	 * 			服务器返回code为0时的UserEntity
	 * @throws LeyunException
	 * 			系统内部异常
	 * @throws HttpTimeOutException
	 * 			连接超时、读取超时
	 * @throws XmlPullParserException
	 * 			解析XML异常
	 * @throws IOException
	 * @throws LeyunHttpAPIException 
	 * 			服务器返回code不为0
	 */
	public UserEntity userLogin(Context context, RequestEntity requestEntity) throws LeyunHttpAPIException, XmlPullParserException, IOException, HttpTimeOutException, LeyunException {
		// Only the body text of the reply is used; the rest of the ResponseEntity is dropped once
		// the string is taken.
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(context, requestEntity);
		String xml = responseEntity.getStringContent();
		return UserDao.this.userLogin4Android(xml);
	}
	
	/**
	 * Parses the same XML in two passes, explain first and then LQdatas. Because the code is
	 * checked between the passes, a failed reply never fills user fields, and the caller gets
	 * either a filled entity or an exception.
	 */
	private UserEntity userLogin4Android(String xml) throws LeyunHttpAPIException, XmlPullParserException, IOException, LeyunException {
		UserEntity userEntity = new UserEntity();
		ExplainEntity explainEntity = new ExplainEntity();
		
		// 解析出XML Tag 中explain下的内容，封装成ExplainEntity，放置到AbstractEntity中
		CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
		userEntity.setExplainEntity(explainEntity);
		
		// The code is read back through the entity just set. A null code also fails the "0" test,
		// so a reply without a code takes the error branch.
		if(!"0".equals(userEntity.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(userEntity.getExplainEntity().getCode()));
		}
	
		// 解析XML Tag用户信息到简单对象UserEntity中
		CacheHoder.XMLParser.parserXML2Obj(xml, userEntity, "LQdatas");
		
		// The returned entity carries both the explain data and the fields parsed from LQdatas.
		return userEntity;
	}

	
	/**
	 * 绑定用户，解析服务器返回XML中的explain，code不为0时抛出异常
	 * @param context
	 * @param requestEntity
	 * @throws LeyunException
	 * 			系统内部异常
	 * @throws HttpTimeOutException
	 * 			连接超时、读取超时
	 * @throws XmlPullParserException
	 * 			解析XML异常
	 * @throws IOException
	 * @throws LeyunHttpAPIException 
	 * 			服务器返回code不为0
	 */

	public void bindingUser(Context context,RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		// Only the explain code matters here; success is signalled by returning normally.
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(context,requestEntity);
		String xml = responseEntity.getStringContent();
		
		ExplainEntity explainEntity = new ExplainEntity();

		// 解析出XML Tag 中explain下的内容，封装成ExplainEntity
		CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
		// A null or non-"0" code throws, and since the method returns nothing, a normal return is
		// the only sign of success.
		if(!"0".equals(explainEntity.getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(explainEntity.getCode()));
		}
	}
	
	
	/**
	 * 注册用户，解析服务器返回XML中的explain，code为0时返回uid
	 * @param context
	 * @param requestEntity
	 * @return
	 * 			新用户的uid
	 * @throws LeyunException
	 * 			系统内部异常
	 * @throws HttpTimeOutException
	 * 			连接超时、读取超时
	 * @throws XmlPullParserException
	 * 			解析XML异常
	 * @throws IOException
	 * @throws LeyunHttpAPIException 
	 * 			服务器返回code不为0
	 */
	public String registLeyun(Context context,RequestEntity requestEntity) throws HttpTimeOutException, LeyunHttpAPIException, XmlPullParserException, IOException, LeyunException {
		
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(context,requestEntity);
		String xml = responseEntity.getStringContent();
		ExplainEntity explainEntity = new ExplainEntity();

		// 解析出XML Tag 中explain下的内容，封装成ExplainEntity
		CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
		if(!"0".equals(explainEntity.getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(explainEntity.getCode()));
		}
		
		// This second parse runs only after the code check passes, and it looks for the uid tag
		// alone.
		Hashtable<String, String> map = CacheHoder.XMLParser.parserXML2Map(xml, new String[]{"uid"});
		
		// Hashtable.get yields null when no uid entry was parsed, so a success reply without a uid
		// returns null instead of throwing.
		return map.get("uid");
	
	}
	
	/**
	 * 解绑用户，解析服务器返回XML中的explain，code不为0时抛出异常
	 * @param context
	 * @param requestEntity
	 * @throws LeyunException
	 * 			系统内部异常
	 * @throws HttpTimeOutException
	 * 			连接超时、读取超时
	 * @throws XmlPullParserException
	 * 			解析XML异常
	 * @throws IOException
	 * @throws LeyunHttpAPIException 
	 * 			服务器返回code不为0
	 */

	public void unBindingUser(Context context,RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(context,requestEntity);
		String xml = responseEntity.getStringContent();
		
		ExplainEntity explainEntity = new ExplainEntity();

		// 解析出XML Tag 中explain下的内容，封装成ExplainEntity
		CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
		if(!"0".equals(explainEntity.getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(explainEntity.getCode()));
		}
	}
	
	/**
	 * Follows the same steps as unBindingUser: post, parse explain, and throw on any code but "0";
	 * nothing is returned.
	 */
	public void logOut(Context context,RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(context,requestEntity);
		String xml = responseEntity.getStringContent();
		
		ExplainEntity explainEntity = new ExplainEntity();

		// 解析出XML Tag 中explain下的内容，封装成ExplainEntity
		CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
		if(!"0".equals(explainEntity.getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(explainEntity.getCode()));
		}
	}
	
	
	/**
	 * 更新用户信息，解析服务器返回XML中的explain，code不为0时抛出异常
	 * @param context
	 * @param requestEntity
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException 
	 */
	public void updateUserInfo(Context context,RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(context,requestEntity);
		String xml = responseEntity.getStringContent();
		
		ExplainEntity explainEntity = new ExplainEntity();

		// 解析出XML Tag 中explain下的内容，封装成ExplainEntity
		CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
		if(!"0".equals(explainEntity.getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(explainEntity.getCode()));
		}
	}
	
	/**
	 * 将IMEI用户转换为正式用户
	 * @param context
	 * @param requestEntity
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException
	 * @throws LeyunHttpAPIException 
	 */
	public void userFromImeiToNormal(Context context,RequestEntity requestEntity) throws HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(context,requestEntity);
		String xml = responseEntity.getStringContent();
		
		ExplainEntity explainEntity = new ExplainEntity();
        
		// The what value is parsed and written into the shared CacheHoder.myUserEntity before the
		// code is checked, so it is stored even when the call then throws.
		String what = CacheHoder.XMLParser.parserXML2String(xml, "what");
        CacheHoder.myUserEntity.setWhat(what);
		
		// 解析出XML Tag 中explain下的内容，封装成ExplainEntity
		CacheHoder.XMLParser.parserXML2Obj(xml, explainEntity, "explain");
		
		// A null code gets its own fixed message here instead of the Constant.errorMsg lookup used
		// for other failures.
		if (explainEntity.getCode() == null) {
			throw new LeyunHttpAPIException("服务器返回ErrorCode为空！");
		}
		
		if(!"0".equals(explainEntity.getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(explainEntity.getCode()));
		}
			
	}
	
	/**
	 * 获取加密私钥signpasskey
	 * @param context
	 * @param requestEntity
	 * @return
	 * 			signpasskey
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public String getSignpasskey(Context context,RequestEntity requestEntity) throws XmlPullParserException, IOException, HttpTimeOutException {
		// There is no explain pass here: code and signpasskey are read together into one map by
		// parserXML2Map.
		ResponseEntity responseEntity = CacheHoder.HttpClient.post(context,requestEntity);
		String xml = responseEntity.getStringContent();
		
		Hashtable<String, String> map = CacheHoder.XMLParser.parserXML2Map(xml, new String[]{"code","signpasskey"});
		
		// A map holding an empty-string key is treated as a data transfer error and raised as
		// LeyunException before the code is looked at.
		if(map.containsKey("")){
			throw new LeyunException("获取密码加密私钥时数据传输出错");
		}
		
		// The message is a fixed prefix, a newline, then the Constant.errorMsg entry for the code;
		// a missing code counts as failure too.
		if(!"0".equals(map.get("code"))) {
			throw new LeyunHttpAPIException("获取密码加密私钥失败\n" + Constant.errorMsg.get(map.get("code")));
		}
		
		return map.get("signpasskey");
	}
	
}
