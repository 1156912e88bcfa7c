/*
 * Holds one planned entry's entered value (quantite), its min and max thresholds and some flags,
 * and checks that value against rules chosen by code type and designation text. isValide reads the
 * thresholds only through their getters, which turn a missing or non-numeric threshold into "-1".
 * updateStatuAndSend copies the verdict of isValide into statu and send. An entry whose
 * isRealisation is false passes without any check.
 */
package com.ixsalin.clinisys.model;

import com.ixsalin.clinisys.utils.CodeType;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;

import java.util.ArrayList;

public class PlanificationNonRealise {

	/**
	 * Matched against CodeType.getCodeTypeSurveillance() in isValide; only codes in that list get
	 * threshold checks.
	 */
	private String codeType;
	private String designation;
	private String heureRealisation;
	/**
	 * Unboxed by isValide, so it needs a value before that call; the constructor leaves it null.
	 */
	private Boolean isRealisation;
	/**
	 * posologie and quantite start as empty strings rather than null; an empty quantite fails
	 * isValide for a realised entry.
	 */
	private String posologie = "";
	private PlanifTacheInfirmierPK planifTacheInfirmierPK;
	private String quantite = "";
	/**
	 * Thresholds are kept as text; isValide reads them through getSeuilMax and getSeuilMin, not
	 * the raw fields.
	 */
	private String seuilMax;
	private String seuilMin;
	/**
	 * statu, send and isFocused start false until set.
	 */
	private Boolean statu = false;
	private Boolean send = false;
	private Boolean isFocused = false;
	private String type;


	public PlanificationNonRealise() {
	}

	public String getHeureRealisation() {
		return heureRealisation;
	}

	public void setHeureRealisation(String heureRealisation) {
		this.heureRealisation = heureRealisation;
	}

	public Boolean getRealisation() {
		return isRealisation;
	}

	public void setRealisation(Boolean realisation) {
		isRealisation = realisation;
	}

	public String getPosologie() {
		return posologie;
	}

	public void setPosologie(String posologie) {
		this.posologie = posologie;
	}

	public String getCodeType() {
		return this.codeType;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public PlanifTacheInfirmierPK getPlanifTacheInfirmierPK() {
		return planifTacheInfirmierPK;
	}

	public void setPlanifTacheInfirmierPK(PlanifTacheInfirmierPK planifTacheInfirmierPK) {
		this.planifTacheInfirmierPK = planifTacheInfirmierPK;
	}

	/**
	 * Returns the stored text unchanged if Float.valueOf accepts it, else logs and returns "-1"; a
	 * null threshold makes Float.valueOf throw inside the try, so it also yields "-1". Example:
	 * "abc" gives "-1", "38" gives "38".
	 */
	public String getSeuilMax() {
		try {
			Float.valueOf(seuilMax);
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			return "-1";
		}
		return seuilMax;
	}

	public void setSeuilMax(String seuilMax) {
		this.seuilMax = seuilMax;
	}

	/**
	 * Same rule as getSeuilMax: an unparseable or null minimum comes back as "-1", which isValide
	 * treats as no usable bound.
	 */
	public String getSeuilMin() {
		try {
			Float.valueOf(seuilMin);
		} catch (Exception e) {
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			return "-1";
		}
		return seuilMin;
	}

	/**
	 * getFocused/setFocused and getIsFocused/setIsFocused read and write the same isFocused field,
	 * so either pair can be used.
	 */
	public Boolean getFocused() {
		return isFocused;
	}

	public void setFocused(Boolean focused) {
		isFocused = focused;
	}

	public void setSeuilMin(String seuilMin) {
		this.seuilMin = seuilMin;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Boolean getStatu() {
		return statu;
	}

	public void setStatu(Boolean statu) {
		this.statu = statu;
	}

	public String getQuantite() {
		return quantite;
	}

	public void setQuantite(String quantite) {
		this.quantite = quantite;
	}

	public Boolean getSend() {
		return send;
	}

	public void setSend(Boolean send) {
		this.send = send;
	}

	public Boolean getIsFocused() {
		return isFocused;
	}

	public void setIsFocused(Boolean isFocused) {
		this.isFocused = isFocused;
	}

	/**
	 * For a realised entry the checks run in this order: empty quantite fails; a code type outside
	 * the surveillance list passes; both thresholds 0 passes; then the first designation match
	 * among Blood, Temperature, Insuline/OXYGENE decides; otherwise the range rule applies only if
	 * both thresholds parsed.
	 */
	public boolean isValide() {
		Boolean result = true;
		if (isRealisation) {
			ArrayList<String> listMinMax = CodeType.getCodeTypeSurveillance();
			try {
				// This check comes first, so a realised entry with no value is rejected even when
				// its code type needs no thresholds.
				if (!OtherFunction.isEmpty(quantite)) {
					if (listMinMax.contains(this.getCodeType())) {
						// Thresholds keep their decimals, as the getters accept them: "36.5" is a
						// valid bound.
						float sMin = Float.valueOf(this.getSeuilMin());
						float sMax = Float.valueOf(this.getSeuilMax());
						// Both thresholds 0 means there is no range to check, so any non-empty
						// value passes before any designation rule runs.
						if (sMin == 0 && sMax == 0) {
							result = true;
						} else {
							// Checked before Temperature, so a designation containing both words
							// follows the Blood rule.
							if (this.getDesignation().contains("Blood")) {
								// The value must contain "/" and no decimal point: "12/8" passes,
								// "12.5/8" fails, "128" fails.
								if (quantite.contains("/") && !quantite.contains(".")) {
									try {
										// both parts of the value must be numeric
										String[] splitTest = quantite.split("/");
										// "12/" splits to one element, so reading splitTest[1]
										// throws and the catch rejects it; "/8" gives an empty
										// first part that Float.valueOf rejects.
										Float.valueOf(splitTest[0]);
										Float.valueOf(splitTest[1]);

									} catch (Exception e) {
										result = false;
									}
								} else {
									result = false;
								}
							} else if (this.getDesignation().contains("Temperature")) {
								// A non-numeric temperature throws NumberFormatException here; the
								// outer handler logs it and returns false.
								float valQuantite = Float.valueOf(quantite);
								// Inclusive range with decimals allowed: with bounds 36 and 38,
								// "38" passes and "38.1" fails.
								if (valQuantite >= sMin && valQuantite <= sMax) {
									result = true;
								} else {
									result = false;
								}
							} else if (this.getDesignation().contains("Insuline") || this.getDesignation().contains("OXYGENE")) {
								// Insuline and OXYGENE values pass with no numeric or range check.
								result = true;
							} else if (sMin != -1 && sMax != -1) {
								// Reached only when both thresholds parsed.
								if (sMin == 0 && sMax == 0) {
									result = true;
								} else {
									float valQuantite = Float.valueOf(quantite);
									// Whole-number text within the inclusive bounds: with bounds
									// 60 and 100, "72" passes, "72.0" fails on the dot, "101"
									// fails on range.
									result = valQuantite >= sMin && valQuantite <= sMax && !quantite.contains(".");
								}
							} else {
								// At least one threshold came back as "-1", so no range check is
								// made and the entry passes.
								result = true;
							}
						}
					} else {
						result = true;
					}
				} else {
					result = false;
				}
			} catch (NumberFormatException e) {
				// Only NumberFormatException is caught here; the Blood branch handles its own
				// split errors.
				MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				result = false;
			}
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Runs isValide again on each call, so it has to be called again after quantite or a threshold
	 * changes for the flags to follow.
	 */
	public void updateStatuAndSend() {
		if (isValide()) {
			setSend(true);
			setStatu(true);
		} else {
			setSend(false);
			setStatu(false);
		}
	}

	/**
	 * Leaves out heureRealisation, isRealisation and posologie, and prints the thresholds raw
	 * rather than through the "-1" getters.
	 */
	@Override
	public String toString() {
		return "PlanificationNonRealise {" +
				"codeType=" + codeType +
				", designation=" + designation +
				", planifTacheInfirmierPK=" + planifTacheInfirmierPK +
				", seuilMax=" + seuilMax +
				", seuilMin=" + seuilMin +
				", type=" + type +
				", quantite=" + quantite +
				", statu=" + statu +
				", send=" + send +
				", isFocused=" + isFocused +
				'}';
	}
}
