/*
 * Holds one prescription line as twenty text fields with plain getters and setters, and formats
 * them for logging in toString. Nothing is parsed or checked: every value is stored and returned
 * exactly as set, and an unset field stays null.
 */
package com.ixsalin.clinisys.model;

/**
 * Only the implicit no-argument constructor exists, so every field starts null and is filled
 * through its setter.
 */
public class Prescription {
    /**
     * toString prints the fields in this declaration order.
     */
    private String codePosologie;
    /**
     * date and dateFinTrait are independent strings; nothing here compares them or checks that one
     * comes before the other.
     */
    private String date;
    private String dateFinTrait;
    private String dci;
    private String designation;
    private String dureEnJour;
    private String heure;
    /**
     * heure, heureDebut and heureArret are three separate strings; no code here relates them or
     * checks their format.
     */
    private String heureDebut;
    private String heureArret;
    private String jour;
    private String nbFois;
    private String numDoss;
    private String numTraitement;
    private String posologie;
    private String prescripteur;
    private String quantite;
    private String unite;
    private String vitesse;
    private String voie;
    private String volume;

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null', just like the text
        // "null", and the output cannot tell the two apart. Example: with only dci set to X, the
        // result starts Prescription{codePosologie='null', date='null', dateFinTrait='null',
        // dci='X'.
        return "Prescription{" +
                "codePosologie='" + codePosologie + '\'' +
                ", date='" + date + '\'' +
                ", dateFinTrait='" + dateFinTrait + '\'' +
                ", dci='" + dci + '\'' +
                ", designation='" + designation + '\'' +
                ", dureEnJour='" + dureEnJour + '\'' +
                ", heure='" + heure + '\'' +
                ", heureDebut='" + heureDebut + '\'' +
                ", heureArret='" + heureArret + '\'' +
                ", jour='" + jour + '\'' +
                ", nbFois='" + nbFois + '\'' +
                ", numDoss='" + numDoss + '\'' +
                ", numTraitement='" + numTraitement + '\'' +
                ", posologie='" + posologie + '\'' +
                ", prescripteur='" + prescripteur + '\'' +
                ", quantite='" + quantite + '\'' +
                ", unite='" + unite + '\'' +
                ", vitesse='" + vitesse + '\'' +
                ", voie='" + voie + '\'' +
                ", volume='" + volume + '\'' +
                '}';
    }

    /**
     * getHeureArret and setHeureArret come ahead of the other accessors but behave the same way:
     * no trimming and no null handling.
     */
    public String getHeureArret() {
        return heureArret;
    }

    public void setHeureArret(String heureArret) {
        this.heureArret = heureArret;
    }

    public String getCodePosologie() {
        return codePosologie;
    }

    public void setCodePosologie(String codePosologie) {
        this.codePosologie = codePosologie;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateFinTrait() {
        return dateFinTrait;
    }

    public void setDateFinTrait(String dateFinTrait) {
        this.dateFinTrait = dateFinTrait;
    }

    public String getDci() {
        return dci;
    }

    public void setDci(String dci) {
        this.dci = dci;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDureEnJour() {
        return dureEnJour;
    }

    public void setDureEnJour(String dureEnJour) {
        this.dureEnJour = dureEnJour;
    }

    public String getHeure() {
        return heure;
    }

    public void setHeure(String heure) {
        this.heure = heure;
    }

    public String getHeureDebut() {
        return heureDebut;
    }

    public void setHeureDebut(String heureDebut) {
        this.heureDebut = heureDebut;
    }

    public String getJour() {
        return jour;
    }

    public void setJour(String jour) {
        this.jour = jour;
    }

    public String getNbFois() {
        return nbFois;
    }

    public void setNbFois(String nbFois) {
        this.nbFois = nbFois;
    }

    public String getNumDoss() {
        return numDoss;
    }

    public void setNumDoss(String numDoss) {
        this.numDoss = numDoss;
    }

    public String getNumTraitement() {
        return numTraitement;
    }

    public void setNumTraitement(String numTraitement) {
        this.numTraitement = numTraitement;
    }

    public String getPosologie() {
        return posologie;
    }

    public void setPosologie(String posologie) {
        this.posologie = posologie;
    }

    public String getPrescripteur() {
        return prescripteur;
    }

    public void setPrescripteur(String prescripteur) {
        this.prescripteur = prescripteur;
    }

    public String getQuantite() {
        return quantite;
    }

    public void setQuantite(String quantite) {
        this.quantite = quantite;
    }

    public String getUnite() {
        return unite;
    }

    public void setUnite(String unite) {
        this.unite = unite;
    }

    public String getVitesse() {
        return vitesse;
    }

    public void setVitesse(String vitesse) {
        this.vitesse = vitesse;
    }

    public String getVoie() {
        return voie;
    }

    public void setVoie(String voie) {
        this.voie = voie;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

}
