/*
 * Static wrappers around Android's Log that write under one fixed tag, each dropping its message
 * unless debugEnabled is true.
 */
package com.gardazo.ui;

import android.util.Log;

public class PosLog {
	private static String tag = "POS_SDK";
	/**
	 * Private with no setter here, so its starting false value decides whether any method logs.
	 */
	private static Boolean debugEnabled = false;

	public static void info(String message) {
		if (debugEnabled) {
			Log.i(tag, message);
		}
	}

	public static void error(String message) {
		if (debugEnabled) {
			Log.e(tag, message);
		}
	}
	
	public static void logException(Exception exception){
		if (debugEnabled) {
			Log.e(tag, exception.toString());
		}
	}

	public static void debug(String message) {
		if (debugEnabled) {
			Log.d(tag, message);
		}
	}

	public static void debugNumber(int number) {
		if (debugEnabled) {
			Log.d(tag, Integer.toString(number));
		}
	}
}
