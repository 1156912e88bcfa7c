package com.ixsalin.clinisys.model;

/**
 * A feature of the app that a clinic allows or not (MODULE_INFIRMIER, CONSIGNE_AUDIO).
 */
public class ParamAndroid {

	private String code;
	private String codCli;
	private boolean access;

	public ParamAndroid() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodCli() {
		return codCli;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}

	public boolean getAccess() {
		return access;
	}

	public void setAccess(boolean access) {
		this.access = access;
	}
}
