/*
 * Binds ExamRad to ExamAdapter, taking the checked state from RechercheRadioActivity. The request
 * lists are the activity's demandes and the static AddRadioFragment.demandes.
 */
package com.ixsalin.clinisys.adapter;

import com.ixsalin.clinisys.activity.RechercheRadioActivity;
import com.ixsalin.clinisys.fragment.AddRadioFragment;
import com.ixsalin.clinisys.model.ExamRad;

import java.util.ArrayList;

public class ExamRadioAdapter extends ExamAdapter<ExamRad> {

	RechercheRadioActivity activity;

	public ExamRadioAdapter(ArrayList<ExamRad> examRads, RechercheRadioActivity activity) {
		super(examRads);
		this.activity = activity;
	}

	String getCode(ExamRad exam) {
		return exam.getCodexam();
	}

	String getDesignation(ExamRad exam) {
		return exam.getDesignation();
	}

	boolean findByCode(String code) {
		return activity.findByCode(code);
	}

	@SuppressWarnings("unchecked")
	ArrayList<ExamRad>[] getDemandes() {
		// Java forbids creating a generic array, hence the raw array and the unchecked
		// suppression. The order, screen then fragment, matches getDemandes' contract.
		return new ArrayList[]{activity.demandes, AddRadioFragment.demandes};
	}
}
