package com.obnovan.gotoneshopping.access.accessAdapter;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * A GET request that carries a body (JSON), for the external server
 */
public class HttpGetWithEntity extends HttpEntityEnclosingRequestBase {
	public static final String METHOD_NAME = "GET";

	public HttpGetWithEntity(String uri) {
		super();
		setURI(URI.create(uri));
	}

	@Override
	public String getMethod() {
		return METHOD_NAME;
	}
}
