/*
 * Carries one scheduled task record as strings plus a Calendar for its schedule time, and orders
 * records by that Calendar with the newest first. The full constructor assigns every field as
 * given and derives nothing, so only whoever builds the object keeps datetacheCalendar in step
 * with datetache and heurtache. toString serialises the object to JSON with Gson.
 */
package com.ixsalin.clinisys.model;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Calendar;

public class Planificationtacheinfirmier implements Comparable<Planificationtacheinfirmier> {

	/**
	 * Leaves every field null, including datetacheCalendar, which compareTo needs.
	 */
	public Planificationtacheinfirmier() {
	}

	/**
	 * Parameters follow the field order; all twenty are stored without parsing or checks, so a
	 * null Calendar passed here makes a later compareTo throw.
	 */
	public Planificationtacheinfirmier(String id, String date, String datetache, String heurtache, String type, String details, String codeMedecin, String codeinf, String userCreate, String etat, String numeroDossier, String codeExamen, String listCode, String dateRealisation, String userRealise, String dateDelete, String userDelete, String observation, String nomMed, Calendar datetacheCalendar) {
		this.id = id;
		this.date = date;
		this.datetache = datetache;
		this.heurtache = heurtache;
		this.type = type;
		this.details = details;
		this.codeMedecin = codeMedecin;
		this.codeinf = codeinf;
		this.userCreate = userCreate;
		this.etat = etat;
		this.numeroDossier = numeroDossier;
		this.codeExamen = codeExamen;
		this.listCode = listCode;
		this.dateRealisation = dateRealisation;
		this.userRealise = userRealise;
		this.dateDelete = dateDelete;
		this.userDelete = userDelete;
		this.observation = observation;
		this.nomMed = nomMed;
		this.datetacheCalendar = datetacheCalendar;
	}

	@Override
	public String toString() {
		// Builds a new Gson on each call and serialises the declared fields; Gson's default setup
		// skips null fields, so an unset field is absent from the output rather than printed as
		// null.
		return new Gson().toJson(this);
	}

	/**
	 * Every field but datetacheCalendar is a plain string, so the dates and times held in them are
	 * neither parsed nor checked here.
	 */
	private String id;
	private String date;
	private String datetache;
	private String heurtache;
	private String type;
	private String details;
	private String codeMedecin;
	private String codeinf;
	private String userCreate;
	private String etat;
	private String numeroDossier;
	private String codeExamen;
	private String listCode;
	private String dateRealisation;
	private String userRealise;
	private String dateDelete;
	private String userDelete;
	private String observation;
	private String nomMed;
	/**
	 * The only typed field and the only one compareTo reads; the string date fields play no part
	 * in ordering.
	 */
	private Calendar datetacheCalendar;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDatetache() {
		return datetache;
	}

	public void setDatetache(String datetache) {
		this.datetache = datetache;
	}

	public String getHeurtache() {
		return heurtache;
	}

	public void setHeurtache(String heurtache) {
		this.heurtache = heurtache;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getCodeMedecin() {
		return codeMedecin;
	}

	public void setCodeMedecin(String codeMedecin) {
		this.codeMedecin = codeMedecin;
	}

	public String getCodeinf() {
		return codeinf;
	}

	public void setCodeinf(String codeinf) {
		this.codeinf = codeinf;
	}

	public String getUserCreate() {
		return userCreate;
	}

	public void setUserCreate(String userCreate) {
		this.userCreate = userCreate;
	}

	public String getEtat() {
		return etat;
	}

	public void setEtat(String etat) {
		this.etat = etat;
	}

	public String getNumeroDossier() {
		return numeroDossier;
	}

	public void setNumeroDossier(String numeroDossier) {
		this.numeroDossier = numeroDossier;
	}

	public String getCodeExamen() {
		return codeExamen;
	}

	public void setCodeExamen(String codeExamen) {
		this.codeExamen = codeExamen;
	}

	public String getListCode() {
		return listCode;
	}

	public void setListCode(String listCode) {
		this.listCode = listCode;
	}

	public String getDateRealisation() {
		return dateRealisation;
	}

	public void setDateRealisation(String dateRealisation) {
		this.dateRealisation = dateRealisation;
	}

	public String getUserRealise() {
		return userRealise;
	}

	public void setUserRealise(String userRealise) {
		this.userRealise = userRealise;
	}

	public String getDateDelete() {
		return dateDelete;
	}

	public void setDateDelete(String dateDelete) {
		this.dateDelete = dateDelete;
	}

	public String getUserDelete() {
		return userDelete;
	}

	public void setUserDelete(String userDelete) {
		this.userDelete = userDelete;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getNomMed() {
		return nomMed;
	}

	public void setNomMed(String nomMed) {
		this.nomMed = nomMed;
	}

	public Calendar getDatetacheCalendar() {
		return datetacheCalendar;
	}

	public void setDatetacheCalendar(Calendar datetacheCalendar) {
		this.datetacheCalendar = datetacheCalendar;
	}

	/**
	 * Compares the other object's Calendar to this one's, reversing the natural order: for this at
	 * 08:00 and the other at 10:00 the result is positive, so sorting puts the 10:00 task first.
	 * Both Calendars must be non-null, since Calendar.compareTo throws on null, and equal times
	 * give 0 even when other fields differ.
	 */
	@Override
	public int compareTo(@NonNull Planificationtacheinfirmier planificationtacheinfirmier) {
		return planificationtacheinfirmier.getDatetacheCalendar().compareTo(getDatetacheCalendar());
	}
}
