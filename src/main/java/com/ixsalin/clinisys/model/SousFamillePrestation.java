/*
 * Code and designation pair; the two-argument constructor sets both at once, and the empty one
 * leaves them null for the setters.
 */
package com.ixsalin.clinisys.model;

public class SousFamillePrestation {

	private String code;
	private String designation;

	public SousFamillePrestation() {
	}

	public SousFamillePrestation(String code, String designation) {
		this.code = code;
		this.designation = designation;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}
}
