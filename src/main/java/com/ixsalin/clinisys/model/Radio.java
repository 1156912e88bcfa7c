/*
 * Holds one examination record: an int id plus text fields, with accessors that store and return
 * values unchanged. toString always prints id and adds each other field, label included, only when
 * it is non-null.
 */
package com.ixsalin.clinisys.model;

public class Radio {
	/**
	 * A primitive, so it starts at 0 rather than null, and toString always shows it.
	 */
	private int id;
	private String numeroExamen;
	private String codeExamen;
	private String dateExamen;
	private String designationExamen;
	private String idres;
	private String medecin;
	private String observ;
	private String compterendu;
	private String numeroDossier;
	/**
	 * When set, toString prints it whole, with no escaping or truncation.
	 */
	private String wordHtml;
	private String codCli;

	@Override
	public String toString() {
		// Each non-null field adds "name=value, " and only codCli leaves out the trailing comma,
		// so when codCli is null the text ends with ", ]": id 3 with only codeExamen "X" gives
		// "Radio [id=3, codeExamen=X, ]". An empty string is not null, so it still prints as
		// "name=, ".
		return "Radio [id=" + id + ", "
				+ (numeroExamen != null ? "numeroExamen=" + numeroExamen + ", " : "")
				+ (codeExamen != null ? "codeExamen=" + codeExamen + ", " : "")
				+ (dateExamen != null ? "dateExamen=" + dateExamen + ", " : "")
				+ (designationExamen != null ? "designationExamen=" + designationExamen + ", " : "")
				+ (idres != null ? "idres=" + idres + ", " : "") + (medecin != null ? "medecin=" + medecin + ", " : "")
				+ (observ != null ? "observ=" + observ + ", " : "")
				+ (compterendu != null ? "compterendu=" + compterendu + ", " : "")
				+ (numeroDossier != null ? "numeroDossier=" + numeroDossier + ", " : "")
				+ (wordHtml != null ? "wordHtml=" + wordHtml + ", " : "")
				+ (codCli != null ? "codCli=" + codCli : "") + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNumeroExamen() {
		return numeroExamen;
	}

	public void setNumeroExamen(String numeroExamen) {
		this.numeroExamen = numeroExamen;
	}

	public String getCodeExamen() {
		return codeExamen;
	}

	public void setCodeExamen(String codeExamen) {
		this.codeExamen = codeExamen;
	}

	public String getDateExamen() {
		return dateExamen;
	}

	public void setDateExamen(String dateExamen) {
		this.dateExamen = dateExamen;
	}

	public String getDesignationExamen() {
		return designationExamen;
	}

	public void setDesignationExamen(String designationExamen) {
		this.designationExamen = designationExamen;
	}

	public String getIdres() {
		return idres;
	}

	public void setIdres(String idres) {
		this.idres = idres;
	}

	public String getMedecin() {
		return medecin;
	}

	public void setMedecin(String medecin) {
		this.medecin = medecin;
	}

	public String getObserv() {
		return observ;
	}

	public void setObserv(String observ) {
		this.observ = observ;
	}

	public String getCompterendu() {
		return compterendu;
	}

	public void setCompterendu(String compterendu) {
		this.compterendu = compterendu;
	}

	public String getNumeroDossier() {
		return numeroDossier;
	}

	public void setNumeroDossier(String numeroDossier) {
		this.numeroDossier = numeroDossier;
	}

	public String getWordHtml() {
		return wordHtml;
	}

	public void setWordHtml(String wordHtml) {
		this.wordHtml = wordHtml;
	}

	public String getCodCli() {
		return codCli;
	}

	public void setCodCli(String codCli) {
		this.codCli = codCli;
	}

}
