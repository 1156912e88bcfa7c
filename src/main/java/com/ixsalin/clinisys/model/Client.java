/*
 * Plain data holder for a patient: string fields, each with a getter and setter, a trimmed-name
 * helper, and an int icon field. The icon starts at R.drawable.dossier.
 */
package com.ixsalin.clinisys.model;

import com.ixsalin.clinisys.dmi.R;

/**
 * A patient of the clinic. etage starts empty: callers read its length. icon is a drawable id.
 */
public class Client {

	private String numDoss;
	private String nomClient;
	private String identifiant;
	private String datNai;
	private String natureType;
	private String numChambre;
	private String codCli;
	/**
	 * setEtage stores whatever it receives, so passing null brings back the null case that this
	 * default avoids.
	 */
	private String etage = "";
	private String service;
	private String medecin;
	/**
	 * The default applies to every new Client until setIcon replaces it.
	 */
	private int icon = R.drawable.dossier;

	public Client() {
	}

	/**
	 * Never returns null: a null name gives an empty string, and " abc " gives "abc"; getNomClient
	 * returns the raw value.
	 */
	public String getnomClientTrim() {
		return nomClient == null ? "" : nomClient.trim();
	}

	public String getNumDoss() {
		return numDoss;
	}

	public void setNumDoss(String numDoss) {
		this.numDoss = numDoss;
	}

	public String getNomClient() {
		return nomClient;
	}

	public void setNomClient(String nomClient) {
		this.nomClient = nomClient;
	}

	public String getIdentifiant() {
		return identifiant;
	}

	public void setIdentifiant(String identifiant) {
		this.identifiant = identifiant;
	}

	public String getDatNai() {
		return datNai;
	}

	public void setDatNai(String datNai) {
		this.datNai = datNai;
	}

	public String getNatureType() {
		return natureType;
	}

	public void setNatureType(String natureType) {
		this.natureType = natureType;
	}

	public String getNumChambre() {
		return numChambre;
	}

	public void setNumChambre(String numChambre) {
		this.numChambre = numChambre;
	}

	public String getCodCli() {
		return codCli;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getMedecin() {
		return medecin;
	}

	public void setMedecin(String medecin) {
		this.medecin = medecin;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
