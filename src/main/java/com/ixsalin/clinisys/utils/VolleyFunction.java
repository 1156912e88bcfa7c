package com.ixsalin.clinisys.utils;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyFunction {

	/**
	 * Shows what went wrong when the server cannot be reached or refuses the request. Returns
	 * false for any other error, so that the caller shows its own message.
	 */
	public static boolean onErrorMessage(Activity activity, Context context, VolleyError error) {
		String message;
		if (error instanceof NoConnectionError || error instanceof TimeoutError) {
			message = "Le serveur de la clinique ne répond pas";
		} else if (error instanceof AuthFailureError) {
			message = "Accès refusé par le serveur";
		} else if (error instanceof ServerError) {
			message = "Le serveur a refusé la demande";
		} else {
			return false;
		}
		Alerte.getAlerte(activity, false, message);
		return true;
	}
}
