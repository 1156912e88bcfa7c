/*
 * A lab exam's code and designation; it is Serializable, so a list of them can go into an Intent
 * extra, as AddLaboFragment does.
 */
package com.ixsalin.clinisys.model;

import java.io.Serializable;

public class ExamLabo implements Serializable {

	private String codeExamen;
	private String designation;

	public ExamLabo() {
	}

	public String getCodeExamen() {
		return codeExamen;
	}

	public void setCodeExamen(String codeExamen) {
		this.codeExamen = codeExamen;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}
}
