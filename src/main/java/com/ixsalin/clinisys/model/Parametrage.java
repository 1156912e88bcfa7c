/*
 * Settings record holding a clinic code, a user name and a floor, all strings behind plain
 * accessors; the field is named codeCli, not codCli as in Client.
 */
package com.ixsalin.clinisys.model;

public class Parametrage {

	private String codeCli;
	private String userName;
	private String etage;

	public Parametrage() {
	}

	public String getCodeCli() {
		return codeCli;
	}

	public void setCodeCli(String codeCli) {
		this.codeCli = codeCli;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}
}
