package com.ixsalin.clinisys.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates are exchanged as dd/MM/yyyy, with the time as HH:mm:ss where there is one.
 */
public class DateFunction {

	public static String getDateNow() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.FRANCE).format(new Date());
	}

	/**
	 * Age in whole years at today's date; "" when the birth date cannot be read.
	 */
	public static String getAge(String datNai) {
		try {
			Calendar naissance = Calendar.getInstance();
			naissance.setTime(new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).parse(datNai));
			Calendar today = Calendar.getInstance();
			int age = today.get(Calendar.YEAR) - naissance.get(Calendar.YEAR);
			if (today.get(Calendar.MONTH) < naissance.get(Calendar.MONTH) || today.get(Calendar.MONTH) == naissance.get(Calendar.MONTH)
					&& today.get(Calendar.DAY_OF_MONTH) < naissance.get(Calendar.DAY_OF_MONTH)) {
				age--;
			}
			return String.valueOf(age);
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			return "";
		}
	}

	public static String getAgeEn(String datNai) {
		return getAge(datNai) + " years";
	}

	public static String getAgeArabe(String datNai) {
		return getAge(datNai) + " سنة";
	}
}
