/*
 * Plain holder of the three key parts with no equals or hashCode, so two keys with equal values
 * are still different objects in a map or set.
 */
package com.ixsalin.clinisys.model;

/**
 * Key of a planned nursing task: the dossier, the task and the planned date.
 */
public class PlanifTacheInfirmierPK {

	private String numeroDossier;
	private String codeTache;
	private String datePlanification;

	public PlanifTacheInfirmierPK() {
	}

	@Override
	public String toString() {
		// Gives, for example, PlanifTacheInfirmierPK {numeroDossier=A, codeTache=B,
		// datePlanification=C}.
		return "PlanifTacheInfirmierPK {numeroDossier=" + numeroDossier + ", codeTache=" + codeTache
				+ ", datePlanification=" + datePlanification + "}";
	}

	public String getNumeroDossier() {
		return numeroDossier;
	}

	public void setNumeroDossier(String numeroDossier) {
		this.numeroDossier = numeroDossier;
	}

	public String getCodeTache() {
		return codeTache;
	}

	public void setCodeTache(String codeTache) {
		this.codeTache = codeTache;
	}

	public String getDatePlanification() {
		return datePlanification;
	}

	public void setDatePlanification(String datePlanification) {
		this.datePlanification = datePlanification;
	}
}
