/*
 * Binds ExamLabo to ExamAdapter, taking the checked state from RechercheLaboActivity. The request
 * lists are the activity's demandes and the static AddLaboFragment.demandes.
 */
package com.ixsalin.clinisys.adapter;

import com.ixsalin.clinisys.activity.RechercheLaboActivity;
import com.ixsalin.clinisys.fragment.AddLaboFragment;
import com.ixsalin.clinisys.model.ExamLabo;

import java.util.ArrayList;

public class ExamLaboAdapter extends ExamAdapter<ExamLabo> {

	RechercheLaboActivity activity;

	public ExamLaboAdapter(ArrayList<ExamLabo> examLabos, RechercheLaboActivity activity) {
		super(examLabos);
		this.activity = activity;
	}

	String getCode(ExamLabo exam) {
		return exam.getCodeExamen();
	}

	String getDesignation(ExamLabo exam) {
		return exam.getDesignation();
	}

	boolean findByCode(String code) {
		return activity.findByCode(code);
	}

	@SuppressWarnings("unchecked")
	ArrayList<ExamLabo>[] getDemandes() {
		// Java forbids creating a generic array, hence the raw array and the unchecked
		// suppression. The order, screen then fragment, matches getDemandes' contract.
		return new ArrayList[]{activity.demandes, AddLaboFragment.demandes};
	}
}
