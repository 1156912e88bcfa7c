/*
 * Code and designation pair with plain accessors; both are null after the empty constructor.
 */
package com.ixsalin.clinisys.model;

public class NatureRadio {

	private String code;
	private String designation;

	public NatureRadio() {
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
