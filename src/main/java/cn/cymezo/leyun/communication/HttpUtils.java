/*
 * Builds one DefaultHttpClient lazily on first use and shares it among all callers. getClient is
 * synchronized, so concurrent first calls still build only one client. Redirects are not followed,
 * and the pooled manager lets several threads post at once.
 */
package cn.cymezo.leyun.communication;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * The shared client for uploads: one pooled connection manager, 20 s timeouts unless changed.
 */
@SuppressWarnings("deprecation")
public class HttpUtils {
	private static DefaultHttpClient client;

	private static synchronized DefaultHttpClient getClient() {
		if (client == null) {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			HttpClientParams.setRedirecting(params, false);
			client = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
		}
		return client;
	}

	/** Sets the read timeout of the shared client, in milliseconds. */
	public static void changeSoTimeout(int ms) {
		// Changes the shared parameters, so the new timeout holds for every later request from any
		// caller.
		HttpConnectionParams.setSoTimeout(getClient().getParams(), ms);
	}

	public static HttpResponse doHttpPost(HttpPost post, HttpContext context) throws IOException {
		// The caller owns the response and must consume its entity so the pooled connection is
		// released.
		return getClient().execute(post, context);
	}
}
