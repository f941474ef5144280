/*
 * Builds signed XML request bodies for the private-message and sharing endpoints and hands each
 * one, wrapped in a RequestEntity with its endpoint, to the LetterDao singleton. Every public
 * method first checks the shared SystemCache flags, login before network, and throws before any
 * request is built, so the private builders can read the logged-in user from
 * CacheHoder.myUserEntity. Each builder follows the same layout: common request fields, a solekey
 * from the user's uid and session key, the call's own fields, then a signkey from APPID, uid and
 * PRIVATEKEY. Only free user text goes through escapeXml; the other fields are appended as given.
 */
package cn.cymezo.leyun.service;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.dao.LetterDao;
import cn.cymezo.leyun.entity.LetterEntity;
import cn.cymezo.leyun.entity.LetterListEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class LetterService {
	
	/**
	 * Created eagerly when the class loads; with the private constructor this is the only
	 * instance, and getInstance always returns it.
	 */
	private final static LetterService LETTER_SERVICE = new LetterService();
	
	private LetterService(){
	  
	  }
	public static LetterService getInstance(){
		return LETTER_SERVICE;
	}
	/**
 *获取指定页数的私信列表
 * @param type  排序类型
 * @param num 每页显示多少个数据
 * @param page
 * @throws IllegalAccessException
 * @throws InstantiationException
 * @throws ClassNotFoundException
 * @throws HttpTimeOutException
 * @throws XmlPullParserException
 * @throws IOException
 * @throws LeyunException
 * @throws LeyunHttpAPIException
 */
	public LetterListEntity getLetterList(Context context,String type,int num,int page) throws IllegalAccessException, InstantiationException, ClassNotFoundException, HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException
	{
		// The login test comes first, so a logged-out user gets LeyunException even when the
		// network flag is also 0; a network flag of 0 maps to HttpTimeOutException without any
		// request being sent.
		if(!SystemCache.userIsLogin)
		{
			throw new LeyunException("User should login");
		}else if(SystemCache.NetworkisAvailable==0){
			throw new HttpTimeOutException();
		}
		RequestEntity re = new RequestEntity("http://sdk.gamehost.example/yun/message/getmessagelistbylewan", makeRequestXMLForGetLetterList(type, num, page));
		// The result comes straight from LetterDao; nothing here catches, so every exception the
		// DAO throws reaches the caller unchanged.
		return LetterDao.getInstance().getLetterList(context,re);
	}
	private String makeRequestXMLForGetLetterList(String type,int num,int page){
		
		StringBuffer signKey = new StringBuffer();
		// APPID, uid and PRIVATEKEY are concatenated with no separator; only the MD5 of this
		// string, lower-cased, ever goes into the body.
		signKey.append(SystemCache.APPID).append(CacheHoder.myUserEntity.getUid()).append(SystemCache.PRIVATEKEY);
		
		StringBuffer xml = new StringBuffer("<LQdatas>");
		xml.append(AppUtils.getCommonRequestEntityText());
		// solekey is the MD5 of uid followed by session key; unlike signkey it is not lower-cased
		// here, so its case is whatever MD5Encrypt.toMD5 returns.
		xml.append("<solekey>").append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+CacheHoder.myUserEntity.getSessionkey())).append("</solekey>");
		// num, type and page are appended as given; the ints become decimal text, e.g. page 2
		// gives <page>2</page>.
		xml.append("<num>").append(num).append("</num>");
		xml.append("<type>").append(type).append("</type>");
		xml.append("<page>").append(page).append("</page>");
		// signkey depends only on app and user, not on num, type or page, so every request this
		// user makes carries the same value.
		xml.append("<signkey>").append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase()).append("</signkey>");
		xml.append("</LQdatas>");
		return xml.toString();
	}
	
	public void sendLetter(Context context,String tousername,String messagetype,String message) throws IllegalAccessException, InstantiationException, ClassNotFoundException, HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException
	{
		if(!SystemCache.userIsLogin)
		{
			throw new LeyunException("User should login");
		}else if(SystemCache.NetworkisAvailable==0){
			throw new HttpTimeOutException();
		}
		// tousername and messagetype go into the body unescaped; only the message text passes
		// through escapeXml.
		final RequestEntity re = new RequestEntity("http://sdk.gamehost.example/yun/message/sendmessageforlewan", makeRequestXmlForSendLetter(tousername,messagetype,message));
		LetterDao.getInstance().sendLetter(context,re);
	}
	public void shareInTSina(Context context,String message) throws LeyunException, HttpTimeOutException, LeyunHttpAPIException, XmlPullParserException, IOException
	{
		if(!SystemCache.userIsLogin)
		{
			throw new LeyunException("User should login");
		}else if("1".equals(CacheHoder.myUserEntity.getSinamicroblogging())==false)
		{
			throw new LeyunException("绑定新浪微薄后才能分享");
		}else if(SystemCache.NetworkisAvailable==0){
			throw new HttpTimeOutException();
		}
		
		// Reuses the private-message endpoint and builder with the fixed values "0" for tousername
		// and "3" for messagetype, so the server receives an ordinary send-message body.
		final RequestEntity re = new RequestEntity("http://sdk.gamehost.example/yun/message/sendmessageforlewan", makeRequestXmlForSendLetter("0", "3", message));
		LetterDao.getInstance().sendLetter(context,re);
		
	}
	
	private String makeRequestXmlForSendLetter(String tousername,String messagetype,String message){
		
		
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID).append(CacheHoder.myUserEntity.getUid()).append(SystemCache.PRIVATEKEY);
		
		StringBuffer xml = new StringBuffer("<LQdatas>");
		xml.append(AppUtils.getCommonRequestEntityText());
		xml.append("<solekey>").append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+CacheHoder.myUserEntity.getSessionkey())).append("</solekey>");
		xml.append("<tousername>").append(tousername).append("</tousername>");
		xml.append("<messagetype>").append(messagetype).append("</messagetype>");
		// A null message stays null after escapeXml, and StringBuffer.append then writes the four
		// characters null into the element.
		xml.append("<message>").append(escapeXml(message)).append("</message>");
		xml.append("<signkey>").append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase()).append("</signkey>");
		xml.append("</LQdatas>");
		return xml.toString();
	}
	
	public void shareToLeqi(Context context,String typeid,String comment,String shareid) throws LeyunException, HttpTimeOutException, LeyunHttpAPIException, XmlPullParserException, IOException
	{
		if(!SystemCache.userIsLogin)
		{
			throw new LeyunException("User should login");
		}else if(SystemCache.NetworkisAvailable==0){
			throw new HttpTimeOutException();
		}
		final RequestEntity re = new RequestEntity("http://sdk.gamehost.example/yun/share/sendsharetolewan", makeRequestXmlForshareToLeqi(typeid,comment,shareid));
		// Sharing reuses LetterDao.sendLetter; it differs from sending a message only in endpoint
		// and body.
		LetterDao.getInstance().sendLetter(context,re);
	}
	
	private String makeRequestXmlForshareToLeqi(String typeid,String comment,String shareid){
		
		
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID).append(CacheHoder.myUserEntity.getUid()).append(SystemCache.PRIVATEKEY);
		
		StringBuffer xml = new StringBuffer("<LQdatas>");
		xml.append(AppUtils.getCommonRequestEntityText());
		xml.append("<solekey>").append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+CacheHoder.myUserEntity.getSessionkey())).append("</solekey>");
		xml.append("<typeid>").append(typeid).append("</typeid>");
		// shareid is sent under the element name objectid.
		xml.append("<objectid>").append(shareid).append("</objectid>");
		// mainuid repeats the current user's uid, read from CacheHoder.myUserEntity just like the
		// two keys.
		xml.append("<mainuid>").append(CacheHoder.myUserEntity.getUid()).append("</mainuid>");
		xml.append("<comment>").append(escapeXml(comment)).append("</comment>");

		
		
		xml.append("<signkey>").append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase()).append("</signkey>");
		xml.append("</LQdatas>");
		return xml.toString();
	}
	
	
	public void shareInLeqi(Context context,String comment) throws LeyunException, HttpTimeOutException, LeyunHttpAPIException, XmlPullParserException, IOException
	{
		if(!SystemCache.userIsLogin)
		{
			throw new LeyunException("User should login");
		}else if(SystemCache.NetworkisAvailable==0){
			throw new HttpTimeOutException();
		}
		final RequestEntity re = new RequestEntity("http://sdk.gamehost.example/yun/share/sendfeelmaglewan", makeRequestXmlForShareInLeqi(comment));
		LetterDao.getInstance().sendLetter(context,re);
	}
	
	
	private String makeRequestXmlForShareInLeqi(String comment){
			
			
			StringBuffer signKey = new StringBuffer();
			signKey.append(SystemCache.APPID).append(CacheHoder.myUserEntity.getUid()).append(SystemCache.PRIVATEKEY);
			
			StringBuffer xml = new StringBuffer("<LQdatas>");
			xml.append(AppUtils.getCommonRequestEntityText());
			xml.append("<solekey>").append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+CacheHoder.myUserEntity.getSessionkey())).append("</solekey>");
			// faceid is always 0; callers of shareInLeqi have no way to choose it.
			xml.append("<faceid>").append(0).append("</faceid>");
			xml.append("<message>").append(escapeXml(comment)).append("</message>");

			
			
			xml.append("<signkey>").append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase()).append("</signkey>");
			xml.append("</LQdatas>");
			return xml.toString();
		}
	public LetterEntity readLetter(Context context,String msgid) throws IllegalAccessException, InstantiationException, ClassNotFoundException, HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException
	{
		if(!SystemCache.userIsLogin)
		{
			throw new LeyunException("User should login");
		}else if(SystemCache.NetworkisAvailable==0){
			throw new HttpTimeOutException();
		}
		RequestEntity re = new RequestEntity("http://sdk.gamehost.example/yun/message/readmessageforlewan", makeRequestXmlForReadLetter(msgid));
		// Same guards as getLetterList; the LetterEntity comes back from LetterDao.readLetter
		// unchanged.
		return LetterDao.getInstance().readLetter(context,re);
	}
	
	private String makeRequestXmlForReadLetter(String msgid){
		
		
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID).append(CacheHoder.myUserEntity.getUid()).append(SystemCache.PRIVATEKEY);
		
		StringBuffer xml = new StringBuffer("<LQdatas>");
		xml.append(AppUtils.getCommonRequestEntityText());
		xml.append("<solekey>").append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+CacheHoder.myUserEntity.getSessionkey())).append("</solekey>");
		xml.append("<msgid>").append(msgid).append("</msgid>");
		xml.append("<signkey>").append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase()).append("</signkey>");
		xml.append("</LQdatas>");
		return xml.toString();
	}
	public void deleteLetter(Context context,String msgid,String delall) throws IllegalAccessException, InstantiationException, ClassNotFoundException, HttpTimeOutException, XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException
	{
		if(!SystemCache.userIsLogin)
		{
			throw new LeyunException("User should login");
		}else if(SystemCache.NetworkisAvailable==0){
			throw new HttpTimeOutException();
		}
		RequestEntity re = new RequestEntity("http://sdk.gamehost.example/yun/message/delmessageforlewan", makeRequestXmlForDeleteLetter(msgid,delall));
		// Nothing is returned; success is simply the absence of an exception from
		// LetterDao.deleteLetter.
		LetterDao.getInstance().deleteLetter(context,re);
	}
	
	
	private String makeRequestXmlForDeleteLetter(String msgid,String delall){
		
		
		StringBuffer signKey = new StringBuffer();
		signKey.append(SystemCache.APPID).append(CacheHoder.myUserEntity.getUid()).append(SystemCache.PRIVATEKEY);
		
		StringBuffer xml = new StringBuffer("<LQdatas>");
		xml.append(AppUtils.getCommonRequestEntityText());
		xml.append("<solekey>").append(MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()+CacheHoder.myUserEntity.getSessionkey())).append("</solekey>");
		xml.append("<msgid>").append(msgid).append("</msgid>");
		// delall is forwarded as the caller's string; this class neither checks it nor gives it
		// any meaning.
		xml.append("<delall>").append(delall).append("</delall>");
		xml.append("<signkey>").append(MD5Encrypt.toMD5(signKey.toString()).toLowerCase()).append("</signkey>");
		xml.append("</LQdatas>");
		return xml.toString();
	}
	
	/**
	 * 转义用户输入中的 XML 特殊字符，null 原样返回
	 */
	private static String escapeXml(String text){
		if(text==null){
			return null;
		}
		// & is replaced first so the entities added by later replacements are not escaped a second
		// time; e.g. a<b&c becomes a<b&amp;c, then a&lt;b&amp;c. Both quote kinds are escaped too,
		// so the result also fits inside attribute values.
		return text.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&apos;");
	}
	
}
