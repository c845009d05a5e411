package com.obnovan.gotoneshopping.access.accessAdapter;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Apache HTTP client for the shop server requests
 */
public class HttpClientHelper {
	/** 连接和读取超时（毫秒） */
	private static final int TIMEOUT = 30000;

	/**
	 * A new client for each request: callers replace its cookie store and read back the cookies
	 * the reply set, so clients are not shared between threads.
	 */
	public static DefaultHttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		return new DefaultHttpClient(params);
	}
}
