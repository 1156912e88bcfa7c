package com.ixsalin.clinisys.model;

public class Pharmacie {

	private String codeDep;
	private String libelle;
	private String codeEtage;
	private String typePhar;

	public Pharmacie() {
	}

	/**
	 * The first argument is codeDep and the third the floor it serves: every call passes the same
	 * value for both, and getListArticle compares codeDep with the first one ("Ex", "Stup").
	 */
	public Pharmacie(String codeDep, String libelle, String codeEtage, String typePhar) {
		this.codeDep = codeDep;
		this.libelle = libelle;
		this.codeEtage = codeEtage;
		this.typePhar = typePhar;
	}

	public String getCodeDep() {
		return codeDep;
	}

	public void setCodeDep(String codeDep) {
		this.codeDep = codeDep;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getCodeEtage() {
		return codeEtage;
	}

	public void setCodeEtage(String codeEtage) {
		this.codeEtage = codeEtage;
	}

	public String getTypePhar() {
		return typePhar;
	}

	public void setTypePhar(String typePhar) {
		this.typePhar = typePhar;
	}
}
