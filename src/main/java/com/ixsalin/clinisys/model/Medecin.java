/*
 * A doctor's code and name; toString returns the name alone, so an ArrayAdapter of doctors shows
 * just names.
 */
package com.ixsalin.clinisys.model;

public class Medecin {

	private String codMed;
	private String nomMed;

	public Medecin() {
	}

	@Override
	public String toString() {
		return nomMed;
	}

	public String getCodMed() {
		return codMed;
	}

	public void setCodMed(String codMed) {
		this.codMed = codMed;
	}

	public String getNomMed() {
		return nomMed;
	}

	public void setNomMed(String nomMed) {
		this.nomMed = nomMed;
	}
}
