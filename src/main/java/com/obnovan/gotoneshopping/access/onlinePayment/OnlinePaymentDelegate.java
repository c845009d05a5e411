/*
 * Declares a class whose only member is an empty finalize override.
 */
package com.obnovan.gotoneshopping.access.onlinePayment;

public class OnlinePaymentDelegate {

	@Override
	public void finalize() throws Throwable {

	}
}
