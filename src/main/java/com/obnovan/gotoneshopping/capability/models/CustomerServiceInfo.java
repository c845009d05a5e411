/*
 * Holds a message field; its loadData and finalize overrides both do nothing.
 */
package com.obnovan.gotoneshopping.capability.models;

public class CustomerServiceInfo implements IDataParser {

	public String message;

	@Override
	public void loadData(String stringXml) {
	}

	@Override
	public void finalize() throws Throwable {
	}

}
