/*
 * Base for the exam-request lists: it inflates a list and a search button and makes the button
 * visible. Each subclass supplies the list lines and the search intent. onResume rebuilds the
 * adapter from getLignes, so picks made on the search screen appear on return.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ixsalin.clinisys.dmi.R;

import java.util.ArrayList;

/**
 * The exams picked so far, listed again each time the fragment shows, and the button that opens
 * the search screen.
 */
public abstract class DemandesFragment extends Fragment {

    /**
     * Set in onCreateView; onResume can use it because the platform calls onResume only after the
     * view exists.
     */
    ListView lvListe;

    abstract ArrayList<String> getLignes();

    abstract Intent getRecherche();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liste, container, false);
        lvListe = (ListView) view.findViewById(R.id.lvListe);
        Button btnRecherche = (Button) view.findViewById(R.id.btnRecherche);
        btnRecherche.setVisibility(View.VISIBLE);
        btnRecherche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getRecherche runs on each click, so the intent carries the list as it stands at
                // that moment.
                startActivity(getRecherche());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new adapter each time, since the subclass's list may have changed while another screen
        // was on top.
        lvListe.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, getLignes()));
    }
}
