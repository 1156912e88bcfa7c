/*
 * Four string fields exposed by getters only; the class never assigns them, so each is null after
 * the empty constructor.
 */
package com.ixsalin.clinisys.model;

public class Authentification {

	private String grp;
	private String natureUserDS;
	private String description;
	private String codePin;

	public Authentification() {
	}

	public String getGrp() {
		return grp;
	}

	public String getNatureUserDS() {
		return natureUserDS;
	}

	public String getDescription() {
		return description;
	}

	public String getCodePin() {
		return codePin;
	}
}
