/*
 * A pharmacy order line with number, date, article, quantity and pharmacy, whose toString gives a
 * single summary line.
 */
package com.ixsalin.clinisys.model;

public class CommandePHweb {

	private String numCommande;
	private String dateCommande;
	private String desart;
	private int qte;
	private String pharmacie;

	public CommandePHweb() {
	}

	@Override
	public String toString() {
		// Gives the date, two spaces, the article, " x ", the quantity and the pharmacy in
		// brackets, such as "d  art x 3 (ph)"; null fields print as "null".
		return dateCommande + "  " + desart + " x " + qte + " (" + pharmacie + ")";
	}

	public String getNumCommande() {
		return numCommande;
	}

	public void setNumCommande(String numCommande) {
		this.numCommande = numCommande;
	}

	public String getDateCommande() {
		return dateCommande;
	}

	public void setDateCommande(String dateCommande) {
		this.dateCommande = dateCommande;
	}

	public String getDesart() {
		return desart;
	}

	public void setDesart(String desart) {
		this.desart = desart;
	}

	public int getQte() {
		return qte;
	}

	public void setQte(int qte) {
		this.qte = qte;
	}

	public String getPharmacie() {
		return pharmacie;
	}

	public void setPharmacie(String pharmacie) {
		this.pharmacie = pharmacie;
	}
}
