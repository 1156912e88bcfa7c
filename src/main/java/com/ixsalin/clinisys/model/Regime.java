/*
 * Holds five text fields, set either all at once through the full constructor or one by one after
 * the default one, with accessors that store and return values unchanged.
 */
package com.ixsalin.clinisys.model;

public class Regime {

	private String numdoss;
	private String abreviation;
	private String code;
	private String codeRegime;
	private String designation;

	public Regime() {
	}

	/**
	 * Argument order differs from field order: abreviation, code, codeRegime, designation, then
	 * numdoss, which goes through setNumdoss; swapping two of these strings still compiles.
	 */
	public Regime(String abreviation, String code, String codeRegime, String designation, String numdoss) {
		this.abreviation = abreviation;
		this.code = code;
		this.codeRegime = codeRegime;
		this.designation = designation;
		this.setNumdoss(numdoss);
	}
	/**
	 * Accessors other than those for designation and numdoss put a lower-case letter after get or
	 * set, as in getabreviation.
	 */
	public String getabreviation() {
		return abreviation;
	}

	public void setabreviation(String abreviation) {
		this.abreviation = abreviation;
	}

	public String getcode() {
		return code;
	}

	public void setcode(String code) {
		this.code = code;
	}

	public String getcodeRegime() {
		return codeRegime;
	}

	public void setcodeRegime(String codeRegime) {
		this.codeRegime = codeRegime;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getNumdoss() {
		return numdoss;
	}

	public void setNumdoss(String numdoss) {
		this.numdoss = numdoss;
	}
}
