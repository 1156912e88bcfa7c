package com.ixsalin.clinisys.utils;

import android.util.Log;

/**
 * Log wrappers. The first argument is new Exception().getStackTrace() taken by the caller, so each
 * line names the class, method and line it comes from.
 */
public class MessageLog {

	static final String TAG = "CliniSys";

	public static void CatchMessage(StackTraceElement[] stackTrace, Exception e) {
		Log.e(TAG, lieu(stackTrace) + " " + e, e);
	}

	public static void MessageInfo(StackTraceElement[] stackTrace, String message) {
		Log.i(TAG, lieu(stackTrace) + " " + message);
	}

	public static void MessageError(StackTraceElement[] stackTrace, String message) {
		Log.e(TAG, lieu(stackTrace) + " " + message);
	}

	static String lieu(StackTraceElement[] stackTrace) {
		if (stackTrace == null || stackTrace.length == 0) {
			return "";
		}
		return stackTrace[0].getClassName() + "." + stackTrace[0].getMethodName() + ":" + stackTrace[0].getLineNumber();
	}
}
