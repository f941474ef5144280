package cn.cymezo.leyun.communication;

import android.content.Context;
import android.graphics.Bitmap;

import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;

import java.util.Hashtable;

/**
 * Both methods declare HttpTimeOutException as their only checked exception, so callers receive
 * network failures as that type. Upload fields in ht are optional.
 */
public interface HttpClient {
	/****
	 * httpclient方式下，都用post方式进行请求
	 * @param mContext Android环境上下文
	 * @param requestEntity 请求的数据对象
	 * @return
	 * @throws HttpTimeOutException
	 */
	ResponseEntity post(Context mContext, RequestEntity requestEntity)
			throws HttpTimeOutException;

	/**
	 * 上传图片的方法
	 * @param mContext android环境上下文
	 * @param bitmap 上传图片对象
	 * @param ht 需要同时上传的其他参数的Map
	 * @param url 请求的链接
	 * @return
	 * @throws HttpTimeOutException
	 */
	ResponseEntity uploadFilePost(Context mContext, Bitmap bitmap,
			Hashtable<String, String> ht, String url)
			throws HttpTimeOutException;

}
