package com.ixsalin.clinisys.model;

/**
 * A section of a patient's dossier as stored on the device: titre is the evenement_menu
 * item's title, description the HTML of its events.
 */
public class Dossier {

	private String numDoss;
	private String codCli;
	private String titre;
	private String description = "";

	public Dossier() {
	}

	public String getNumDoss() {
		return numDoss;
	}

	public void setNumDoss(String numDoss) {
		this.numDoss = numDoss;
	}

	public String getCodCli() {
		return codCli;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}

	public String getTitre() {
		return titre;
	}

	public void setTitre(String titre) {
		this.titre = titre;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
