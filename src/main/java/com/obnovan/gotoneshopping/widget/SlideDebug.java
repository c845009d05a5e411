/*
 * Log tag, with a verbose-logging flag read once when the class loads.
 */
package com.obnovan.gotoneshopping.widget;

import android.util.Log;

public class SlideDebug {
	public static final String TAG = "slide";

	public static final boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

}
