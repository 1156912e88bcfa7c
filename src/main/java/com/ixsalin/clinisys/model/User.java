/*
 * User record for a clinic: credentials, flags and profile strings, each with a getter and setter.
 * toString lists identity and flags but leaves out passWord, codePin, codeMed, active and statu.
 */
package com.ixsalin.clinisys.model;

/**
 * The user stored for a clinic; id 0 means no stored user.
 */
public class User {

	/**
	 * A new User already has id 0, the no-user value, until setId runs.
	 */
	private int id;
	private String codeCli;
	private String userName;
	private String passWord;
	private boolean active;
	/**
	 * Read by Clinique.getUrlServer: true picks the clinic's local address, false the public one.
	 */
	private boolean isLocal;
	private boolean isInf;
	private String etage;
	private String description;
	private String codePin;
	private String codeMed;
	/**
	 * Like the other booleans, this reads false until set, and its getter uses the get prefix
	 * rather than is.
	 */
	private boolean statu;

	public User() {
	}

	@Override
	public String toString() {
		// passWord and codePin stay out of this text, so logging a User does not print them.
		return "User [id=" + id + ", codeCli=" + codeCli + ", userName=" + userName + ", isLocal=" + isLocal
				+ ", isInf=" + isInf + ", etage=" + etage + ", description=" + description + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean getIsLocal() {
		return isLocal;
	}

	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public boolean getIsInf() {
		return isInf;
	}

	public void setIsInf(boolean isInf) {
		this.isInf = isInf;
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCodePin() {
		return codePin;
	}

	public void setCodePin(String codePin) {
		this.codePin = codePin;
	}

	public String getCodeMed() {
		return codeMed;
	}

	public void setCodeMed(String codeMed) {
		this.codeMed = codeMed;
	}

	public boolean getStatu() {
		return statu;
	}

	public void setStatu(boolean statu) {
		this.statu = statu;
	}
}
