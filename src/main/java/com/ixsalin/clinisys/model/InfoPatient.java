/*
 * Pairs a floor code with its floor label, both strings behind plain accessors.
 */
package com.ixsalin.clinisys.model;

public class InfoPatient {

	private String codeEtage;
	private String etage;

	public InfoPatient() {
	}

	public String getCodeEtage() {
		return codeEtage;
	}

	public void setCodeEtage(String codeEtage) {
		this.codeEtage = codeEtage;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}
}
