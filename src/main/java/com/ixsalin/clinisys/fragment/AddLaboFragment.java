/*
 * Feeds the inherited list with the designation of each lab exam held in a static list. It also
 * builds the intent that opens the lab search, carrying that list and the server address.
 */
package com.ixsalin.clinisys.fragment;

import android.content.Intent;

import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.RechercheLaboActivity;
import com.ixsalin.clinisys.model.ExamLabo;

import java.util.ArrayList;

/**
 * The lab exams picked for the patient; the search opens RechercheLaboActivity.
 */
public class AddLaboFragment extends DemandesFragment {

    /**
     * Static, so every instance shows the same picks and they outlive the fragment; ExamLabo is
     * Serializable, so the list travels as one extra.
     */
    public static ArrayList<ExamLabo> demandes = new ArrayList<ExamLabo>();

    public AddLaboFragment() {
    }

    ArrayList<String> getLignes() {
        ArrayList<String> lignes = new ArrayList<String>();
        for (ExamLabo examLabo : demandes) {
            lignes.add(examLabo.getDesignation());
        }
        return lignes;
    }

    Intent getRecherche() {
        Intent intent = new Intent(getActivity(), RechercheLaboActivity.class);
        intent.putExtra("demandes", demandes);
        // Picks the local or the public address from the user's isLocal flag.
        intent.putExtra("IP_SERVER", DossierActivity.clinique.getUrlServer(DossierActivity.user));
        return intent;
    }
}
