package com.ixsalin.clinisys.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;

public class Alerte {

	/**
	 * Shows the message in a dialog titled as a success or an error.
	 */
	public static void getAlerte(Context context, boolean success, String message) {
		new AlertDialog.Builder(context)
				.setTitle(success ? "Succès" : "Erreur")
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}

	public static void vibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(100);
		}
	}
}
