/*
 * Lists the patient's radiology exams. On view creation it fetches them from the server, merges a
 * non-empty result into the local RadioDAO, and reads the list back from that store. Each line
 * shows the exam date and designation. A tap opens RadioPopActivity with that exam's observation
 * and code and the dossier keys.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.RadioPopActivity;
import com.ixsalin.clinisys.dao.RadioDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.Radio;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

/**
 * The patient's radiology exams, as last loaded from the server; a tap shows the report.
 */
public class RadioFragment extends Fragment {

    /**
     * Read from the store in the same order as the adapter lines, so a tapped position indexes it
     * directly.
     */
    ArrayList<Radio> radios = new ArrayList<Radio>();

    public RadioFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_liste, container, false);
        RadioDAO radioDAO = new RadioDAO(getActivity());
        // Its result is used at once, so the view is not returned until this call has finished.
        ArrayList<Radio> radiosServeur = WebServiceMedecinEventsService.GetListRadioByNumDoss(DossierActivity.numDoss);
        // An empty answer leaves the store untouched, so the exams stored earlier still show.
        if (radiosServeur.size() > 0) {
            radioDAO.addListRadio(DossierActivity.numDoss, DossierActivity.codCli, radiosServeur);
        }
        // The list always comes from the store, so server exams appear only after being added
        // there.
        radios = radioDAO.getListRadioByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
        ArrayList<String> lignes = new ArrayList<String>();
        for (Radio radio : radios) {
            // Date and designation are separated by two spaces.
            lignes.add(radio.getDateExamen() + "  " + radio.getDesignationExamen());
        }
        ListView lvListe = (ListView) view.findViewById(R.id.lvListe);
        lvListe.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, lignes));
        lvListe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), RadioPopActivity.class);
                intent.putExtra("observ", radios.get(position).getObserv());
                intent.putExtra("codeExamen", radios.get(position).getCodeExamen());
                // The dossier keys go along as extras, so RadioPopActivity gets them with the
                // exam.
                intent.putExtra("codCli", DossierActivity.codCli);
                intent.putExtra("numDoss", DossierActivity.numDoss);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        DossierActivity.btnAjout.setEnabled(true);
    }
}
