package com.ixsalin.clinisys.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.HttpURLConnection;
import java.net.URL;

public class OtherFunction {

	public static void freeMemory() {
		System.runFinalization();
		Runtime.getRuntime().gc();
	}

	/**
	 * True when the clinic's local address answers, that is when the device is on the clinic's
	 * network.
	 */
	public static Boolean isNetworkAvailable(Context context, String url) {
		return isConnectedToServer(url);
	}

	/**
	 * True when the server answers an HTTP request at this address, whatever its status code.
	 */
	public static boolean isConnectedToServer(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			int code = connection.getResponseCode();
			connection.disconnect();
			return code > 0;
		} catch (Exception e) {
			MessageLog.MessageInfo(new Exception().getStackTrace(), url + " " + e);
			return false;
		}
	}

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	public static void hideSoftKeyboard(View view, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
