/*
 * Serializable holder of five string fields with no behavior of its own.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

public class Data implements Serializable{
	public String home;
	public String story;
	public String store;
	public String url;
	public String commodity;
}
