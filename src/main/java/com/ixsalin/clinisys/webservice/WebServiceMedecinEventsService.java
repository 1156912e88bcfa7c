/*
 * Each method posts one operation to the events service through appeler, which derives its address
 * from DossierSoinWSService.url, so DossierSoinWSService.Connection must have run first. Arguments
 * are sent as arg0, arg1 and so on in the order given. Each answer is read by SoapFunction's
 * liste, objet, texte or booleen, so a failed call yields an empty list, an empty Pharmacie, "" or
 * false.
 */
package com.ixsalin.clinisys.webservice;

import com.google.gson.JsonArray;
import com.ixsalin.clinisys.model.CommandePHweb;
import com.ixsalin.clinisys.model.Evenement;
import com.ixsalin.clinisys.model.ExamLabo;
import com.ixsalin.clinisys.model.ExamRad;
import com.ixsalin.clinisys.model.Listcodelibelleqte;
import com.ixsalin.clinisys.model.NatureRadio;
import com.ixsalin.clinisys.model.Pharmacie;
import com.ixsalin.clinisys.model.Radio;
import com.ixsalin.clinisys.model.Vtraitement;

import java.util.ArrayList;
import java.util.List;

/**
 * Client of the doctors' events service, on the server that DossierSoinWSService is connected to.
 */
public class WebServiceMedecinEventsService {

	static JsonArray appeler(String operation, Object... args) {
		// Replaces every occurrence of the service name: an address ending in
		// /DossierSoinWSService ends in /WebServiceMedecinEventsService. Before Connection,
		// String.valueOf turns the null url into "null", which URL rejects, and the call returns
		// an empty array.
		return SoapFunction.appeler(String.valueOf(DossierSoinWSService.url).replace("DossierSoinWSService", "WebServiceMedecinEventsService"), operation, args);
	}

	public static ArrayList<NatureRadio> ListeNatureRadio() {
		// With no arguments the operation element is sent empty.
		return SoapFunction.liste(appeler("ListeNatureRadio"), NatureRadio.class);
	}

	public static ArrayList<ExamRad> GetExamRadioFavorisByNature(String codeNature, String recherche, String userName, String codeExamen) {
		// The four arguments become arg0 to arg3 in this order, so the server reads them by
		// position, not by name.
		return SoapFunction.liste(appeler("GetExamRadioFavorisByNature", codeNature, recherche, userName, codeExamen), ExamRad.class);
	}

	public static ArrayList<ExamRad> GetFavorisMedRad(String userName, String codeNature, String recherche) {
		return SoapFunction.liste(appeler("GetFavorisMedRad", userName, codeNature, recherche), ExamRad.class);
	}

	public static ArrayList<ExamLabo> getListaExamLaboByNatureLikeParam(String nature, String recherche, String param) {
		return SoapFunction.liste(appeler("getListaExamLaboByNatureLikeParam", nature, recherche, param), ExamLabo.class);
	}

	public static ArrayList<ExamLabo> GetListLExamenUtilise(String type, String nature, String recherche) {
		return SoapFunction.liste(appeler("GetListLExamenUtilise", type, nature, recherche), ExamLabo.class);
	}

	public static ArrayList<ExamLabo> GetMaquetteByNature(String nature, String recherche) {
		return SoapFunction.liste(appeler("GetMaquetteByNature", nature, recherche), ExamLabo.class);
	}

	public static boolean AjoutEvenement(Evenement evenement) {
		// The Evenement's fields are sent as child elements of arg0 in Gson's field order; the
		// result is true only when the server answers "true".
		return SoapFunction.booleen(appeler("AjoutEvenement", evenement));
	}

	public static ArrayList<Evenement> GetListEvenementByNumDoss(String numDoss) {
		return SoapFunction.liste(appeler("GetListEvenementByNumDoss", numDoss), Evenement.class);
	}

	public static ArrayList<Radio> GetListRadioByNumDoss(String numDoss) {
		return SoapFunction.liste(appeler("GetListRadioByNumDoss", numDoss), Radio.class);
	}

	public static ArrayList<Vtraitement> getTraitementExterne(String designation) {
		// Gson fills Vtraitement by element name; a quantite sent as the text "12" is read into
		// the int field.
		return SoapFunction.liste(appeler("getTraitementExterne", designation), Vtraitement.class);
	}

	public static ArrayList<Vtraitement> getStupifiant(String designation, String etage) {
		return SoapFunction.liste(appeler("getStupifiant", designation, etage), Vtraitement.class);
	}

	public static ArrayList<Vtraitement> getTraitementInterne(String designation, String codeDep, String isEtage) {
		return SoapFunction.liste(appeler("getTraitementInterne", designation, codeDep, isEtage), Vtraitement.class);
	}

	/** The central pharmacy (codeDep "99") by day, the night pharmacy otherwise. */
	public static Pharmacie pharmacieDispo(String etage) {
		// Without an answer this is a new Pharmacie with unset fields rather than null.
		return SoapFunction.objet(appeler("pharmacieDispo", etage), Pharmacie.class, new Pharmacie());
	}

	public static ArrayList<Pharmacie> autrePharmacieEtage() {
		return SoapFunction.liste(appeler("autrePharmacieEtage"), Pharmacie.class);
	}

	public static String ajoutCommandePharmacieCentrale(String numDoss, List<Listcodelibelleqte> articles, String codeDep, String userName, String dateFeuille, String codMed) {
		// Each article becomes its own arg1 element, and an empty list sends no arg1; the result
		// is the text of the first return, or "" on failure.
		return SoapFunction.texte(appeler("ajoutCommandePharmacieCentrale", numDoss, articles, codeDep, userName, dateFeuille, codMed));
	}

	public static String ajoutCommandePharmacieNuit(String numDoss, List<Listcodelibelleqte> articles, String codeDep, String userName, String dateFeuille, String codMed) {
		return SoapFunction.texte(appeler("ajoutCommandePharmacieNuit", numDoss, articles, codeDep, userName, dateFeuille, codMed));
	}

	public static String ajoutCommandePharmacieExterne(String numDoss, List<Listcodelibelleqte> articles, String etage, String userName, String dateFeuille, String codMed, Boolean isNuit) {
		// isNuit goes as the text true or false, and null as an empty arg6 element.
		return SoapFunction.texte(appeler("ajoutCommandePharmacieExterne", numDoss, articles, etage, userName, dateFeuille, codMed, isNuit));
	}

	public static String ajoutCommandePharmacieStupefiant(String numDoss, List<Listcodelibelleqte> articles, String etage, String userName, String dateFeuille, String codMed) {
		// Like the external order, this one takes the floor as its third argument, where the
		// central, night and reserve orders take a department code.
		return SoapFunction.texte(appeler("ajoutCommandePharmacieStupefiant", numDoss, articles, etage, userName, dateFeuille, codMed));
	}

	public static String ajoutCommandePharmacieReserve(String numDoss, List<Listcodelibelleqte> articles, String codeDep, String userName, String dateFeuille, String codMed) {
		return SoapFunction.texte(appeler("ajoutCommandePharmacieReserve", numDoss, articles, codeDep, userName, dateFeuille, codMed));
	}

	public static ArrayList<CommandePHweb> listeCommandePharmaciePrescrit(String numDoss, String dateFeuille) {
		return SoapFunction.liste(appeler("listeCommandePharmaciePrescrit", numDoss, dateFeuille), CommandePHweb.class);
	}
}
