/*
 * A radiology exam's code and designation, Serializable so AddRadioFragment can put its list of
 * them into an Intent.
 */
package com.ixsalin.clinisys.model;

import java.io.Serializable;

public class ExamRad implements Serializable {

	private String codexam;
	private String designation;

	public ExamRad() {
	}

	public String getCodexam() {
		return codexam;
	}

	public void setCodexam(String codexam) {
		this.codexam = codexam;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}
}
