/*
 * Sends requests to the server as Apache HttpClient POSTs and returns the raw response bytes
 * wrapped in a ResponseEntity. post appends the logged-in user's uid to the URL and hands off to
 * doPost. doPost builds a fresh client per call and sends the request XML either directly or
 * through the system proxy, depending on the shared network status in SystemCache. uploadFilePost
 * writes a multipart form body (text fields plus one JPEG) to a temporary file, posts it through
 * HttpUtils with a longer socket timeout, then restores the timeout and deletes the file. Every
 * failure reaches the caller as HttpTimeOutException.
 */
package cn.cymezo.leyun.communication;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Proxy;
import android.util.Log;

import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.cache.SystemCache;
import cn.cymezo.leyun.entity.RequestEntity;
import cn.cymezo.leyun.entity.ResponseEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 使用apache的httpClient进行网络请求的类
 */
public class AndroidHttpClient implements HttpClient {
	/******
	 * 需要用的到的常量
	 */
	private final String TAG = "AndroidHttpClient:";

	/****
	 * 请求的方法，post方式
	 */
	@Override
	public ResponseEntity post(Context mContext, RequestEntity requestEntity)
			throws HttpTimeOutException {
		if (SystemCache.userIsLogin) {
			requestEntity.url = requestEntity.url + "/uid/"
					+ CacheHoder.myUserEntity.getUid();
		}

		return doPost(mContext, requestEntity);
	}

	/**
	 * 通过post方式上传图片
	 */
	@Override
	public ResponseEntity uploadFilePost(Context mContext, Bitmap bitmap,
			Hashtable<String, String> ht, String url)
			throws HttpTimeOutException {
		// A null bitmap skips everything below and returns this empty entity without any network
		// call.
		ResponseEntity responseEntity = new ResponseEntity();
		if (bitmap != null) {
			OutputStream os = null;
			HttpResponse httpResponse = null;
			File f = null;
			// 定义数据分隔线
			String BOUNDARY = "-------1A2B3C4D5E6F";

			// The boundary must match the delimiters written between parts below and the one named
			// in the FileEntity content type, or the server cannot split the body.
			String MULTIPART_FORM_DATA = "multipart/form-data";
			try {
				// 拼接multipart各段的头
				StringBuilder sb;
				// 新建一个文件，用于暂存上传内容
				f = createTempFile(mContext);

				// Opening a new stream on the file truncates the one-byte placeholder left by
				// createTempFile, so the file holds only the body written here.
				os = new FileOutputStream(f);

				// Each extra field becomes its own part. For key "a" and value "1" the bytes are
				// "--" plus BOUNDARY, CRLF, then Content-Disposition: form-data; name="a", CRLF
				// CRLF, then 1, CRLF. Hashtable iteration order decides the part order, and
				// getBytes uses the platform default charset.
				if (null != ht) {
					Iterator<String> it = ht.keySet().iterator();
					while (it.hasNext()) {
						String key = it.next();

						sb = new StringBuilder();
						sb.append("--");
						sb.append(BOUNDARY);
						sb.append("\r\n");
						os.write(sb.toString().getBytes());

						// 将参数的键值对转成字符流
						sb = new StringBuilder();
						sb.append("Content-Disposition: form-data; name=\"");
						sb.append(key);
						sb.append("\"\r\n\r\n");
						os.write(sb.toString().getBytes());
						os.write(ht.get(key).getBytes());
						os.write("\r\n".getBytes());
					}
				}

				// The image part is named "file" and takes the temp file's name as its filename,
				// with a JPEG content type that matches the compression format used below.
				sb = new StringBuilder();
				// 将上传图片的头加入数据流
				sb.append("--");
				sb.append(BOUNDARY);
				sb.append("\r\n");
				os.write(sb.toString().getBytes());
				sb = new StringBuilder();
				sb.append("Content-Disposition: form-data; name=\"file\"; ");
				sb.append("filename=\"" + f.getName() + "\"\r\n");
				os.write(sb.toString().getBytes());
				os.write("Content-Type: image/jpeg\r\n\r\n".getBytes());
				// 将图片内容写入数据流
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				// The closing delimiter is the boundary with a trailing "--". It is preceded by
				// CRLF so it starts on its own line after the image bytes.
				sb = new StringBuilder();
				sb.append("\r\n--");
				sb.append(BOUNDARY);
				sb.append("--\r\n");
				os.write(sb.toString().getBytes());
				os.flush();
				// The stream is closed and nulled before sending so that all bytes are on disk
				// before FileEntity reads the file.
				os.close();
				os = null;
				// The network check comes only after the file is built. With status 0, the thrown
				// exception is rewrapped by the catch-all below, and the file is still deleted in
				// finally.
				if (SystemCache.NetworkisAvailable == 0) {
					throw new HttpTimeOutException("无可用网络！");
				}
				// The Content-Type header carries the boundary so the server can parse the parts,
				// giving multipart/form-data; boundary=-------1A2B3C4D5E6F.
				FileEntity fileentity = new FileEntity(f,
						MULTIPART_FORM_DATA + "; boundary=" + BOUNDARY);

				// 设置内容编码为UTF-8
				fileentity.setContentEncoding("UTF-8");
				// 创建请求对象
				HttpPost hp = new HttpPost(url);
				HttpContext context = new BasicHttpContext();
				// 设置上传数据
				hp.setEntity(fileentity);
				// 更换连接时间限制，保证图片上传成功
				HttpUtils.changeSoTimeout(100 * 1000);
				// The read timeout was raised to 100 seconds just before this send. HttpUtils
				// holds that setting, so it must be put back to 20 seconds on every exit, which
				// each catch block and the finally block do.
				httpResponse = HttpUtils.doHttpPost(hp, context);

				// A null response or a null entity leaves the content unset instead of failing.
				if (httpResponse != null) {
					HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {
						byte[] byteArray = EntityUtils.toByteArray(entity);
						responseEntity.setContent(byteArray);
					}
				}
			} catch (ConnectionPoolTimeoutException e) {
				// Each catch restores the 20-second timeout and rethrows as HttpTimeOutException
				// with only the message, so callers cannot tell a timeout from a file or write
				// error.
				HttpUtils.changeSoTimeout(20 * 1000);
				throw new HttpTimeOutException(e.getMessage());
			} catch (SocketTimeoutException e) {
				HttpUtils.changeSoTimeout(20 * 1000);
				throw new HttpTimeOutException(e.getMessage());
			} catch (Exception e) {
				HttpUtils.changeSoTimeout(20 * 1000);
				throw new HttpTimeOutException(e.getMessage());
			} finally {
				// 恢复连接时间
				HttpUtils.changeSoTimeout(20 * 1000);
				// 删除临时文件
				if (f != null && f.isFile() && f.exists()) {
					// The temp file is removed whether or not the upload succeeded.
					f.delete();
				}
			}
		}
		return responseEntity;
	}

	/***********************************************
	 * 上传图片的过程中生成缓存文件创建的方法
	 * @param mContext
	 * @return
	 * @throws IOException
	 * 
	 * 
	 */
	private File createTempFile(Context mContext) throws IOException {
		// Creates or overwrites temp.png in the app's private files directory and writes one byte
		// so the file exists. It then returns a File for the same path, whose contents the caller
		// overwrites.
		FileOutputStream fos = mContext.openFileOutput("temp.png",
				Context.MODE_PRIVATE);
		fos.write(0);
		String fileName = "temp.png";
		fos.close();

		return new File(mContext.getFilesDir(), fileName);
	}

	/****
	 * HttpClient的通讯部分代码
	 * @param mContext
	 * @param requestEntity
	 * @return
	 * @throws HttpTimeOutException
	 */
	private ResponseEntity doPost(Context mContext,
			RequestEntity requestEntity) throws HttpTimeOutException {
		Log.d(TAG, "requestEntity.url == " + requestEntity.url);
		Log.d(TAG, "requestEntity.xml == " + requestEntity.xml);

		// 创建返回对象ResponseEntity
		ResponseEntity responseEntity = new ResponseEntity();

		// With status 0 no client is built; this check runs before any parameters are set.
		if (SystemCache.NetworkisAvailable == 0) {
			throw new HttpTimeOutException("无可用网络！");
		}
		// Each call gets a new DefaultHttpClient with 20-second connect and read timeouts, an
		// 81920-byte (4096 * 20) socket buffer, and redirects turned off, so a 3xx reply comes
		// back as is.
		HttpParams params = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		HttpConnectionParams.setSocketBufferSize(params, 4096 * 20);
		HttpClientParams.setRedirecting(params, false);

		DefaultHttpClient httpclient = new DefaultHttpClient(params);
		HttpContext context = new BasicHttpContext();

		// 设置请求的链接，并获取返回数据
		HttpPost hp = new HttpPost(requestEntity.url);
		// 网络状态不是1或2时，通过系统代理访问
		if (SystemCache.NetworkisAvailable != 2
				&& SystemCache.NetworkisAvailable != 1) {
			// Any status other than 0, 1 or 2 routes through the system proxy host and port read
			// from android.net.Proxy. Both branches then send the same UTF-8 XML body and read the
			// reply the same way.
			String hostip = Proxy.getHost(mContext);
			int port = Proxy.getPort(mContext);

			HttpHost proxy = new HttpHost(hostip, port);
			httpclient.getParams().setParameter(
					"http.route.default-proxy", proxy);

			try {
				hp.setEntity(new StringEntity(requestEntity.xml, "utf-8"));
				HttpResponse response = httpclient.execute(hp, context);
				// 解析返回数据，放入responseEntity中
				if (response != null) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						byte[] byteArray = EntityUtils.toByteArray(entity);
						responseEntity.setContent(byteArray);
					}
				} else {
					// A null response returns the empty entity and skips the closing response log.
					return responseEntity;
				}
			} catch (ConnectionPoolTimeoutException e) {
				throw new HttpTimeOutException(e.getMessage());
			} catch (SocketTimeoutException e) {
				throw new HttpTimeOutException(e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				throw new HttpTimeOutException(e.getMessage());
			}
		} else {// 直接请求
			try {
				// 设置正文内容，并获取返回数据
				hp.setEntity(new StringEntity(requestEntity.xml, "utf-8"));
				HttpResponse response = httpclient.execute(hp, context);

				// 解析返回数据，放入responseEntity中
				if (response != null) {
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						byte[] byteArray = EntityUtils.toByteArray(entity);
						responseEntity.setContent(byteArray);
					}
				} else {
					return responseEntity;
				}
			} catch (ConnectionPoolTimeoutException e) {
				throw new HttpTimeOutException(e.getMessage());
			} catch (SocketTimeoutException e) {
				throw new HttpTimeOutException(e.getMessage());
			} catch (Exception e) {
				throw new HttpTimeOutException(e.getMessage());
			}
		}
		// The response text is logged only on the success path.
		Log.d(TAG,
				"responseEntity.xml == "
						+ responseEntity.getStringContent());

		return responseEntity;
	}
}
