package com.ixsalin.clinisys.utils;

import com.ixsalin.clinisys.model.Clinique;

import java.util.ArrayList;

public class GetListClinique {

	/** The clinics' server; the stand-in server runs on this machine. */
	public static String URL_SERVEUR = "http://localhost:8080";
	/** A local address where nothing answers: that clinic is reached from outside its network. */
	public static String URL_HORS_RESEAU = "http://localhost:8089";

	public static ArrayList<Clinique> getListCliniqueStatique() {
		ArrayList<Clinique> cliniques = new ArrayList<Clinique>();
		cliniques.add(clinique(1, "Clinique Les Oliviers", "01", URL_SERVEUR));
		cliniques.add(clinique(2, "Clinique El Amen", "02", URL_SERVEUR));
		cliniques.add(clinique(3, "Clinique du Lac", "03", URL_HORS_RESEAU));
		return cliniques;
	}

	static Clinique clinique(int id, String nomCli, String codCli, String urlLocalCli) {
		Clinique clinique = new Clinique(id, nomCli, codCli, urlLocalCli, URL_SERVEUR);
		clinique.setUrlCli(URL_SERVEUR);
		return clinique;
	}
}
