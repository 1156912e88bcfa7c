/*
 * Builds the central service address from the fixed server URL; Connection must run first, because
 * a null address makes the call fail inside SoapFunction, which logs the error and returns an
 * empty list.
 */
package com.ixsalin.clinisys.webservice;

import com.ixsalin.clinisys.model.ParamAndroid;
import com.ixsalin.clinisys.utils.GetListClinique;

import java.util.ArrayList;

/**
 * Client of the central service, which holds every clinic's Android parameters.
 */
public class DossierSoinWSServiceAndroid {

	static String url;

	public static void Connection() {
		url = GetListClinique.URL_SERVEUR + "/dmi-core/DossierSoinWSServiceAndroid";
	}

	public static ArrayList<ParamAndroid> getParamAndroidByCodeCli(String codCli) {
		return SoapFunction.liste(SoapFunction.appeler(url, "getParamAndroidByCodeCli", codCli), ParamAndroid.class);
	}
}
