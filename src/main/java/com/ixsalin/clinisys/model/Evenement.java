package com.ixsalin.clinisys.model;

/**
 * An event of a patient's dossier. detail is the RTF text sent; description is its plain text
 * as the server gives it back.
 */
public class Evenement {

	private String code;
	private String detail;
	private String description;
	private String numdoss;
	private String access;
	private String userCreat;
	private String date;

	public Evenement() {
	}

	public String getcode() {
		return code;
	}

	public void setcode(String code) {
		this.code = code;
	}

	public String getdetail() {
		return detail;
	}

	public void setdetail(String detail) {
		this.detail = detail;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getnumdoss() {
		return numdoss;
	}

	public void setnumdoss(String numdoss) {
		this.numdoss = numdoss;
	}

	public String getaccess() {
		return access;
	}

	public void setaccess(String access) {
		this.access = access;
	}

	public String getUserCreat() {
		return userCreat;
	}

	public void setUserCreat(String userCreat) {
		this.userCreat = userCreat;
	}

	public String getdate() {
		return date;
	}

	public void setdate(String date) {
		this.date = date;
	}
}
