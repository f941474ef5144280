/*
 * Uploads a screenshot bitmap with a message to the picture-post endpoint, either looked up by
 * name through ScreenShotDBHelper or passed in directly as a Drawable. Both paths share
 * makeHTTPRequestParams and send through CacheHoder.HttpClient.uploadFilePost. Both then parse the
 * reply's explain element into an ExplainEntity and treat code 0 as success. Any other code
 * becomes a LeyunHttpAPIException carrying the message mapped from Constant.errorMsg.
 */
package cn.cymezo.leyun.service;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.Constant;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.ExplainEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.entity.ScreenshotEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.utils.MD5Encrypt;

import java.io.IOException;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParserException;

public class ScreenShotService {

	private static final ScreenShotService SS_SERVICE = new ScreenShotService();

	private ScreenShotService() {

	}

	public static ScreenShotService getInstance() {
		return SS_SERVICE;
	}

	/**
	 * 从数据库中获取图片，上传后台
	 * 
	 * @param picName
	 * @param content
	 * @throws LeyunException
	 * @throws HttpTimeOutException
	 */
	public void submitScreenshot(String picName, String content)
			throws IOException, HttpTimeOutException, LeyunException,
			XmlPullParserException {

		// A fresh helper per call; getScreenshotEntity closes it after the read.
		ScreenShotDBHelper screenShotDBHelper = new ScreenShotDBHelper();
		ScreenshotEntity screenshotEntity = screenShotDBHelper
				.getScreenshotEntity(picName);
		// An unknown name, or a read error that left the result null, returns without uploading or
		// throwing.
		if (screenshotEntity != null) {

			Hashtable<String, String> params = makeHTTPRequestParams(content);
			// The stored image must be a BitmapDrawable; any other Drawable fails the cast with
			// ClassCastException.
			ResponseEntity responseEntity = CacheHoder.HttpClient
					.uploadFilePost(AndroidCache.currentContext,
							((BitmapDrawable) screenshotEntity.getImg())
									.getBitmap(), params, "http://sdk.gamehub.example/yun/message/sendpicweibo");
			String body = responseEntity.getStringContent();
			ExplainEntity explainEntity = new ExplainEntity();
			// Parsing fills explainEntity from the element named explain, and only its code is
			// checked afterwards.
			CacheHoder.XMLParser.parserXML2Obj(body, explainEntity, "explain");
			if ("0".equals(explainEntity.getCode())) {

			} else {
				throw new LeyunHttpAPIException(
						Constant.errorMsg.get(explainEntity.getCode()));
			}

		}

	}

	private Hashtable<String, String> makeHTTPRequestParams(String content) {
		Hashtable<String, String> params = new Hashtable<String, String>();
		StringBuffer str = new StringBuffer();
		// signkey is the lowercase MD5 of APPID, uid and PRIVATEKEY joined with no separators, as
		// in RecommendedService. solekey is the MD5 of uid followed by session key and is not
		// lowercased.
		str.append(SystemCache.APPID).append(CacheHoder.myUserEntity.getUid())
				.append(SystemCache.PRIVATEKEY);
		// Hashtable rejects null values, so a null message, sign or uid throws
		// NullPointerException here.
		params.put("message", content);
		params.put("sign", SystemCache.sign);
		params.put("uid", CacheHoder.myUserEntity.getUid());
		params.put("appid", SystemCache.APPID);
		params.put("solekey", MD5Encrypt.toMD5(CacheHoder.myUserEntity.getUid()
				+ CacheHoder.myUserEntity.getSessionkey()));
		params.put("signkey", MD5Encrypt.toMD5(str.toString()).toLowerCase());
		return params;
	}

	/**
	 * 上传图片
	 * 
	 * @param pic
	 * @param content
	 * @throws LeyunException
	 * @throws HttpTimeOutException
	 */
	public void submitScreenshot(Drawable pic, String content)
			throws HttpTimeOutException, LeyunException,
			XmlPullParserException, IOException {
		
		// This follows the same flow as the name-based overload but has no database lookup, so
		// there is no silent return; a null pic fails when getBitmap is called on it.
		Hashtable<String, String> params = makeHTTPRequestParams(content);
		ResponseEntity responseEntity = CacheHoder.HttpClient
				.uploadFilePost(AndroidCache.currentContext,
						((BitmapDrawable) pic).getBitmap(), params, "http://sdk.gamehub.example/yun/message/sendpicweibo");
		String body = responseEntity.getStringContent();
		ExplainEntity explainEntity = new ExplainEntity();
		CacheHoder.XMLParser.parserXML2Obj(body, explainEntity, "explain");
		// Code 0 means success, and the method returns normally.
		if ("0".equals(explainEntity.getCode())) {

		} else {
			throw new LeyunHttpAPIException(
					Constant.errorMsg.get(explainEntity.getCode()));
		}

	}

}
