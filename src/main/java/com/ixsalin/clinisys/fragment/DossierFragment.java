/*
 * Shows the stored dossier sections in its text view through FirstDossierFragment.afficher,
 * reading the local store only. It enables the activity's add button whenever it resumes.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.dmi.R;

/**
 * The dossier's sections as FirstDossierFragment stored them, without loading them again.
 */
public class DossierFragment extends Fragment {

    public DossierFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dossier, container, false);
        // Reads DossierActivity's static context, numDoss and codCli, so these must be set before
        // this view is built.
        FirstDossierFragment.afficher((TextView) view.findViewById(R.id.txtDossier));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        DossierActivity.btnAjout.setEnabled(true);
    }
}
