/*
 * Holds five text fields, filled through the full constructor or through setters, with no parsing
 * or checks.
 */
package com.ixsalin.clinisys.model;

public class SigneClinique {

	private String quantite;
	private String codeType;
	private String date;
	private String designation;
	private String numdoss;

	public SigneClinique() {
	}

	/**
	 * Argument order is codeType, date, designation, quantite, numdoss; only quantite is assigned
	 * through its setter, which just stores it.
	 */
	public SigneClinique(String codeType, String date, String designation, String quantite, String numdoss) {
		this.codeType = codeType;
		this.date = date;
		this.designation = designation;
		this.setQuantite(quantite);
		this.numdoss = numdoss;
	}
	/**
	 * codeType, date and designation use lower-case accessor names such as getcodeType, unlike
	 * getQuantite and getNumdoss.
	 */
	public String getcodeType() {
		return codeType;
	}

	public void setcodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getdate() {
		return date;
	}

	public void setdate(String date) {
		this.date = date;
	}

	public String getdesignation() {
		return designation;
	}

	public void setdesignation(String designation) {
		this.designation = designation;
	}

	public String getQuantite() {
		return quantite;
	}

	public void setQuantite(String quantite) {
		this.quantite = quantite;
	}

	public String getNumdoss() {
		return numdoss;
	}

	public void setNumdoss(String numdoss) {
		this.numdoss = numdoss;
	}

}
