/*
 * Shows or hides the soft keyboard through the input method service; hiding goes through
 * OtherFunction with the activity's focused view and does nothing when no view has focus.
 */
package com.ixsalin.clinisys.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			OtherFunction.hideSoftKeyboard(view, activity);
		}
	}

	public static void showSoftKeyboard(View view) {
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
}
