/*
 * Data holder whose two helpers turn the stored date into a coloured, localized status line: green
 * through en_ligne and red through hors_ligne.
 */
package com.ixsalin.clinisys.model;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.ixsalin.clinisys.dmi.R;

/**
 * When a screen last reached the server (nom names the screen).
 */
public class Historique {

	private int id;
	private String nom;
	private String codCli;
	private String numDoss;
	private String observ;
	/**
	 * Empty rather than null, so the helpers insert an empty string instead of "null" when no date
	 * was set.
	 */
	private String date = "";

	public Historique() {
	}

	public Spanned getDateEnLigneSpanned(Context context) {
		// The date fills the en_ligne format string, and Html.fromHtml turns the font tag into a
		// colour span.
		return Html.fromHtml("<font color=\"#2E7D32\">" + context.getString(R.string.en_ligne, date) + "</font>");
	}

	public Spanned getDateHorsLigneSpanned(Context context) {
		// Same build as the online line, with the hors_ligne string and a red colour.
		return Html.fromHtml("<font color=\"#C62828\">" + context.getString(R.string.hors_ligne, date) + "</font>");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getCodCli() {
		return codCli;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}

	public String getNumDoss() {
		return numDoss;
	}

	public void setNumDoss(String numDoss) {
		this.numDoss = numDoss;
	}

	public String getObserv() {
		return observ;
	}

	public void setObserv(String observ) {
		this.observ = observ;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
