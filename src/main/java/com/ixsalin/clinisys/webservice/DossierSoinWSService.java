/*
 * Calls dossier operations over SOAP at the address that Connection stored, so Connection has to
 * run before any call; each answer is mapped to a model, a list, text or a boolean, falling back
 * to an empty model, an empty list, "" or false.
 */
package com.ixsalin.clinisys.webservice;

import android.content.Context;

import com.ixsalin.clinisys.model.Authentification;
import com.ixsalin.clinisys.model.Client;
import com.ixsalin.clinisys.model.InfoPatient;
import com.ixsalin.clinisys.model.Medecin;

import java.util.ArrayList;

/**
 * Client of the clinic's dossier service. Connection keeps the server's address, which
 * WebServiceMedecinEventsService uses too.
 */
public class DossierSoinWSService {

	static String url;

	public static void Connection(String wsdlUrl) {
		// Drops the WSDL query so the POST targets the endpoint itself: an address ending in
		// DossierSoinWSService?wsdl ends in DossierSoinWSService.
		url = wsdlUrl.replace("?wsdl", "");
	}

	public static Authentification GetAuthentification_(String userName, String passWord, Context context) {
		return SoapFunction.objet(SoapFunction.appeler(url, "GetAuthentification", userName, passWord), Authentification.class, new Authentification());
	}

	public static String GetParamDMIByCode(String code) {
		return SoapFunction.texte(SoapFunction.appeler(url, "GetParamDMIByCode", code));
	}

	public static InfoPatient GetClientByNumDoss(String numDoss) {
		return SoapFunction.objet(SoapFunction.appeler(url, "GetClientByNumDoss", numDoss), InfoPatient.class, new InfoPatient());
	}

	public static ArrayList<Medecin> getListMedecinLikeNomMed(String nomMed) {
		return SoapFunction.liste(SoapFunction.appeler(url, "getListMedecinLikeNomMed", nomMed), Medecin.class);
	}

	public static boolean HasPatientAutorisSorti(String numDoss) {
		// True only when the first return reads "true", ignoring case; a failed call gives false.
		return SoapFunction.booleen(SoapFunction.appeler(url, "HasPatientAutorisSorti", numDoss));
	}

	/** The patients of a floor; "all" gives every patient of the clinic. */
	public static ArrayList<Client> GetListClientByEtage(String etage) {
		return SoapFunction.liste(SoapFunction.appeler(url, "GetListClientByEtage", etage), Client.class);
	}
}
