/*
 * Holds one pharmacy article as the events service's treatment lists return it, filled by Gson
 * from the answer's element names, plus a selection flag for the screen; the copy constructor lets
 * a row be duplicated and then changed on its own.
 */
package com.ixsalin.clinisys.model;

/**
 * An article of a pharmacy: quantite is its stock, quantiteCommand what the order asks for.
 */
public class Vtraitement {

	private String codart;
	private String desart;
	private int quantite;
	private int quantiteCommand;
	private boolean selected;

	public Vtraitement() {
	}

	/**
	 * Copies all five fields, so the copy's quantities and flag can change afterwards without
	 * touching the source row.
	 */
	public Vtraitement(Vtraitement vtraitement) {
		this.codart = vtraitement.codart;
		this.desart = vtraitement.desart;
		this.quantite = vtraitement.quantite;
		this.quantiteCommand = vtraitement.quantiteCommand;
		this.selected = vtraitement.selected;
	}

	@Override
	public String toString() {
		return desart + " | " + quantite;
	}

	public String getCodart() {
		return codart;
	}

	public void setCodart(String codart) {
		this.codart = codart;
	}

	public String getDesart() {
		return desart;
	}

	public void setDesart(String desart) {
		this.desart = desart;
	}

	public int getQuantite() {
		return quantite;
	}

	public void setQuantite(int quantite) {
		this.quantite = quantite;
	}

	public int getQuantiteCommand() {
		return quantiteCommand;
	}

	public void setQuantiteCommand(int quantiteCommand) {
		this.quantiteCommand = quantiteCommand;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
