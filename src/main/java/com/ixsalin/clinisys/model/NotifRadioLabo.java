/*
 * Holds a floor and a content string, each with a getter and setter, and no other logic.
 */
package com.ixsalin.clinisys.model;

public class NotifRadioLabo {

	private String etage;
	private String content;

	public NotifRadioLabo() {
	}

	public String getEtage() {
		return etage;
	}

	public void setEtage(String etage) {
		this.etage = etage;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
