/*
 * Holds a code, a label, a numTr string and an int quantity; qte is a primitive, so it reads 0
 * until set, while the strings read null.
 */
package com.ixsalin.clinisys.model;

public class Listcodelibelleqte {

	private String cod;
	private String libelle;
	private String numTr;
	private int qte;

	public Listcodelibelleqte() {
	}

	public String getCod() {
		return cod;
	}

	public void setCod(String cod) {
		this.cod = cod;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public String getNumTr() {
		return numTr;
	}

	public void setNumTr(String numTr) {
		this.numTr = numTr;
	}

	public int getQte() {
		return qte;
	}

	public void setQte(int qte) {
		this.qte = qte;
	}
}
