package com.RalsaRio.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.RalsaRio.main.FFMApp;

/*
 * This class is used as a wrapper to the log calls for debugging purpose. Logging is
 * enabled only when the application is debuggable.
 *  
 */

public class AppLog {

	/**
	 * False until initialize() runs, so every log call made before that is dropped.
	 */
	static boolean debugEnabled = false;
	static Application app;
	
	public static void initialize() {
		app = FFMApp.instance;
		// A null FFMApp.instance leaves logging switched off.
		debugEnabled = app != null
				&& (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		// This line logs whatever the flag is.
		Log.v("FFM", "doLog=" + debugEnabled);
	}
	
	public static void logFfm(String msg){
		// Null or empty messages are skipped, which also drops an exception's getMessage() when it
		// has no message.
		if(debugEnabled && !TextUtils.isEmpty(msg))
			Log.v("FFM", msg);
	}
	
	public static void logVerbose(String tag, String msg){
		if(debugEnabled && !TextUtils.isEmpty(msg))
			Log.v(tag, msg);
	}
	
	public static void logErrorWithThrowable(String tag, String msg, Throwable t){
		if(debugEnabled && !TextUtils.isEmpty(msg))
			Log.e(tag, msg, t);
	}

	public static void logMessage(String msg){
		logFfm(msg);
	}

	public static void logDebug(String tag, String msg){
		if(debugEnabled && !TextUtils.isEmpty(msg))
			Log.d(tag, msg);
	}	

	public static void logError(String tag, String msg){
		if(debugEnabled && !TextUtils.isEmpty(msg))
			Log.e(tag, msg);
	}
	
	public static void logInfo(String tag, String msg){
		if(debugEnabled && !TextUtils.isEmpty(msg))
			Log.i(tag, msg);
	}
	
	public static void logWarn(String tag, String msg){
		if(debugEnabled && !TextUtils.isEmpty(msg))
			Log.w(tag, msg);
	}	

	/**
	 * The short names some callers use: log is logVerbose, debug logDebug, error logError, warn
	 * logWarn.
	 */
	public static void log(String tag, String msg){
		logVerbose(tag, msg);
	}

	public static void debug(String tag, String msg){
		logDebug(tag, msg);
	}

	public static void error(String tag, String msg){
		logError(tag, msg);
	}

	public static void warn(String tag, String msg){
		logWarn(tag, msg);
	}
}
