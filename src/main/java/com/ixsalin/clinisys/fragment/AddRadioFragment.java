/*
 * Does for radiology what the lab list does: designations come from a static list, and the search
 * intent carries that list but no server address.
 */
package com.ixsalin.clinisys.fragment;

import android.content.Intent;

import com.ixsalin.clinisys.activity.RechercheRadioActivity;
import com.ixsalin.clinisys.model.ExamRad;

import java.util.ArrayList;

/**
 * The radiology exams picked for the patient; the search opens RechercheRadioActivity.
 */
public class AddRadioFragment extends DemandesFragment {

    /**
     * Static and shared by every instance, so the picks outlive the fragment and go to the search
     * screen as one Serializable extra.
     */
    public static ArrayList<ExamRad> demandes = new ArrayList<ExamRad>();

    public AddRadioFragment() {
    }

    ArrayList<String> getLignes() {
        ArrayList<String> lignes = new ArrayList<String>();
        for (ExamRad examRad : demandes) {
            lignes.add(examRad.getDesignation());
        }
        return lignes;
    }

    Intent getRecherche() {
        Intent intent = new Intent(getActivity(), RechercheRadioActivity.class);
        intent.putExtra("demandes", demandes);
        return intent;
    }
}
