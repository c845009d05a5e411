package com.obnovan.gotoneshopping.access.accessAdapter;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * HTTPS API of the app server (search keywords, version)
 */
public class HttpsAccessAdapter {
	/**
	 * Base address of the API; the application replaces it when the shop.server setting is given.
	 * Read when each request is made.
	 */
	public static String BASE_URL = "https://api.shop.example/";
	/** 搜索热词 */
	private static final String KEYWORDS = "keywords";
	private static final String PLATFORM = "platform";
	private static final String VERSION = "version";

	private static OkHttpClient client;
	private static VersionCodeApi versionCodeApi;

	public interface VersionCodeApi {
		/** GET keywords?platform=&version=; the JSON reply body, delivered on subscription. */
		Observable<ResponseBody> getSearchWords(String platform, String version);
	}

	public static synchronized VersionCodeApi getVersionCodeApi() {
		if (versionCodeApi == null) {
			client = new OkHttpClient.Builder()
					.connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.build();
			versionCodeApi = new VersionCodeApi() {
				@Override
				public Observable<ResponseBody> getSearchWords(final String platform, final String version) {
					return Observable.fromCallable(new Callable<ResponseBody>() {
						@Override
						public ResponseBody call() throws Exception {
							HttpUrl url = HttpUrl.get(BASE_URL).resolve(KEYWORDS).newBuilder()
									.addQueryParameter(PLATFORM, platform)
									.addQueryParameter(VERSION, version)
									.build();
							Response response = client.newCall(new Request.Builder().url(url).get().build()).execute();
							if (!response.isSuccessful()) {
								response.close();
								throw new IOException("HTTP " + response.code() + " " + url);
							}
							return response.body();
						}
					});
				}
			};
		}
		return versionCodeApi;
	}
}
