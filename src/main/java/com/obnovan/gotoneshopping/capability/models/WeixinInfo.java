/*
 * Holds WeChat payment request parameters as strings, each starting empty.
 */
package com.obnovan.gotoneshopping.capability.models;

import java.io.Serializable;

public class WeixinInfo implements Serializable{
	public String appid = "";
	public String noncestr="";
	public String packageName="";
	public String partnerid="";
	public String prepayid="";
	public String timestamp="";
	public String sign="";
}
