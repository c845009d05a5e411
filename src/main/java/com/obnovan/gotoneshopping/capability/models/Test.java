/*
 * Maps a JSON response envelope onto public fields with Gson. OutputBean declares no fields, so an
 * output object becomes an empty instance.
 */
package com.obnovan.gotoneshopping.capability.models;

import com.google.gson.Gson;

public class Test {
	public String inf_refmsgid;
	public OutputBean output;
	public String refmsg_time;
	public String respond_time;
	public String infcode;
	public String err_msg;
	
	public static class OutputBean {
		public static OutputBean objectFromData(String str) {

			return new Gson().fromJson(str, OutputBean.class);
		}
		
		
	}
	
	public static Test objectFromData(String str) {

		return new Gson().fromJson(str, Test.class);
	}
}
