/*
 * Wraps the letter calls: listing, reading one, sending and deleting. Each public method posts the
 * caller's RequestEntity via CacheHoder.HttpClient and inspects the reply's result code, throwing
 * LeyunHttpAPIException with the Constant.errorMsg text for any code other than "0". Listing and
 * reading return parsed entities. Sending and deleting return nothing, so success is just the
 * absence of an exception. The list parser reads the code from the explain element, while the
 * single-letter parser reads it through parserXML2Map.
 */
package cn.cymezo.leyun.dao;

import android.content.Context;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.LetterEntity;
import cn.cymezo.leyun.entity.LetterListEntity;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class LetterDao {
	/**
	 * Eager singleton; the private constructor below means getInstance is the only way to get one.
	 */
	private final static LetterDao LETTER_DAO = new LetterDao();

	private LetterDao() {
		super();
	}

	public static LetterDao getInstance() {
		return LETTER_DAO;
	}

	/**
	 * 获取自己的私信列表
	 * 
	 * @param context
	 * @param request
	 * @return
	 * @throws HttpTimeOutException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunHttpAPIException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws LeyunException 
	 */
	public LetterListEntity getLetterList(Context context, RequestEntity request)
			throws HttpTimeOutException, XmlPullParserException, IOException,
			LeyunHttpAPIException, IllegalAccessException,
			InstantiationException, LeyunException {
		// The request goes out unchanged; timeouts and I/O errors from post reach the caller
		// directly.
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		return loadLetterList4Android(xml);
	}

	/**
	 * 获取自己的私信列表 XML解析
	 * 
	 * @param xml
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws LeyunHttpAPIException 
	 * @throws LeyunException 
	 */
	private LetterListEntity loadLetterList4Android(String xml)
			throws XmlPullParserException, IOException, IllegalAccessException,
			InstantiationException, LeyunHttpAPIException, LeyunException {
		LetterListEntity letterListEntity = new LetterListEntity();
		// LQdatas fills the wrapper before explain is read, so the code check below has a wrapper
		// to attach the ExplainEntity to.
		CacheHoder.XMLParser.parserXML2Obj(xml, letterListEntity, "LQdatas");
		ExplainEntity exe = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, exe, "explain");
		letterListEntity.setExplainEntity(exe);
		// Any code other than "0", including a missing one since "0".equals(null) is false, throws
		// before any letter item is parsed.
		if (!"0".equals(letterListEntity.getExplainEntity().getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(letterListEntity.getExplainEntity().getCode()));
		}

		// Each info element is collected into a List<Object>, so readers of the letter list must
		// cast items to LetterEntity.
		LetterEntity letterElement = new LetterEntity();
		List<Object> letterListVector = CacheHoder.XMLParser.parserXML2ObjList(
				xml, letterElement, "info");
		letterListEntity.setLetterList(letterListVector);
		return letterListEntity;
	}

	/**
	 * 读取某条私信
	 * 
	 * @param context
	 * @param request
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunHttpAPIException
	 * @throws HttpTimeOutException
	 * @throws LeyunException 
	 */
	public LetterEntity readLetter(Context context, RequestEntity request)
			throws XmlPullParserException, IOException, LeyunHttpAPIException,
			HttpTimeOutException, LeyunException {
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		return loadLetter4Android(xml);
	}

	/**
	 * 读取某条私信 xml解析
	 * 
	 * @param xml
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException 
	 * @throws LeyunHttpAPIException 
	 */
	private LetterEntity loadLetter4Android(String xml)
			throws XmlPullParserException, IOException, LeyunException, LeyunHttpAPIException {
		// Only the code value is pulled into the map; no ExplainEntity is built, so the returned
		// letter carries no explain data.
		Hashtable<String,String> table = CacheHoder.XMLParser.parserXML2Map(xml, new String[] { "code" });
		if(!"0".equals(table.get("code"))){
			throw new LeyunHttpAPIException(Constant.errorMsg.get(table.get("code")));
		}
		LetterEntity letterEntity = new LetterEntity();
		// The letter's fields come from the single info element, parsed only after the code is
		// "0".
		CacheHoder.XMLParser.parserXML2Obj(xml, letterEntity, "info");
		return letterEntity;
	}

	/**
	 * 发私信
	 * 
	 * @param context
	 * @param request
	 * @throws HttpTimeOutException
	 * @throws LeyunHttpAPIException
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunException 
	 */
	public void sendLetter(Context context, RequestEntity request)
			throws HttpTimeOutException, LeyunHttpAPIException,
			XmlPullParserException, IOException, LeyunException {
		// The reply body matters only for its explain code; nothing else is parsed or returned.
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		ExplainEntity exe = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, exe, "explain");
		if (!"0".equals(exe.getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(exe.getCode()));
		}
	}

	/**
	 * 删私信
	 * 
	 * @param context
	 * @param request
	 * @throws XmlPullParserException
	 * @throws IOException
	 * @throws LeyunHttpAPIException
	 * @throws HttpTimeOutException
	 * @throws LeyunException 
	 */
	public void deleteLetter(Context context, RequestEntity request)
			throws HttpTimeOutException, LeyunHttpAPIException,
			XmlPullParserException, IOException, LeyunException {
		// Identical to sendLetter, so which action happens depends solely on what the caller put
		// in the request.
		ResponseEntity response = CacheHoder.HttpClient.post(context, request);
		String xml = response.getStringContent();
		ExplainEntity exe = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(xml, exe, "explain");
		// Throws for any code other than "0", missing codes included.
		if (!"0".equals(exe.getCode())) {
			throw new LeyunHttpAPIException(Constant.errorMsg.get(exe.getCode()));
		}
	}
}
