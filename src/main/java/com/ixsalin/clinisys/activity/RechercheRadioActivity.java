/*
 * Shows radiology exams filtered by a nature chosen in a searchable spinner, by a two-way filter
 * and by typed search text. Natures are loaded by a background task that fills the spinner, and a
 * separate button forwards a synthetic touch to the spinner. Changes to the nature, filter or text
 * go through startBigAffiche, which cancels the running task and starts a BigAfficheListRadio.
 * That task calls one of two services with the selected nature code and the user name taken from
 * DossierActivity.user, then replaces the list adapter.
 */
package com.ixsalin.clinisys.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import com.ixsalin.clinisys.adapter.ExamRadioAdapter;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.ExamRad;
import com.ixsalin.clinisys.model.NatureRadio;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;
import com.lapism.searchview.Search;
import com.lapism.searchview.widget.SearchView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class RechercheRadioActivity extends AppCompatActivity {

    SearchableSpinner spinnerNature;
    RecyclerView rvExamLab;
    /**
     * Written by the background task and read in its onPostExecute; each run replaces the
     * reference.
     */
    ArrayList<ExamRad> examRads = new ArrayList<>();
    SegmentedGroup segmentedButtonFiltre;
    ArrayList<NatureRadio> natureRadios = new ArrayList<>();

    public ArrayList<ExamRad> demandes = new ArrayList<>();
    /**
     * Starts as a new NatureRadio, so the field is not null before the spinner reports a
     * selection.
     */
    public NatureRadio natureSelected = new NatureRadio();
    /**
     * 0 for btnAll and 1 for btnMostUsed. There is no third case here.
     */
    public int posFiltre = 0;
    /**
     * Null until the first search; afterwards it holds the latest task so the next search can
     * cancel it.
     */
    BigAfficheListRadio bigAfficheListRadio;

    SwipeRefreshLayout swipeRefreshLayout;

    Toolbar toolbar;
    SearchView mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recherche_radio);
        spinnerNature = (SearchableSpinner) findViewById(R.id.spinnerNature);
        rvExamLab = (RecyclerView) findViewById(R.id.rvExamLab);
        segmentedButtonFiltre = (SegmentedGroup) findViewById(R.id.segmentedButtonFiltre);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        mSearchView = (SearchView) findViewById(R.id.searchView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.performClick();

        demandes = (ArrayList<ExamRad>) getIntent().getSerializableExtra("demandes");

        // Natures are fetched in the background; once the spinner has them, the selection listener
        // below starts the first search.
        getListNatureRadio();
        spinnerNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes natureRadios directly. No "All" entry is inserted here, so
                // every position is a real nature.
                natureSelected = natureRadios.get(position);
                startBigAffiche("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        segmentedButtonFiltre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                // Any other checked id leaves posFiltre unchanged and starts no search.
                if(i == R.id.btnAll){
                    posFiltre = 0;
                    startBigAffiche("");
                }
                else if(i == R.id.btnMostUsed){
                    posFiltre = 1;
                    startBigAffiche("");
                }
            }
        });

        swipeRefreshLayout.setDistanceToTriggerSync(300);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The indicator is cleared immediately; a pull reloads nothing.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new Search.OnQueryTextListener() {

                @Override
                public void onQueryTextChange(CharSequence newText) {
                    rechercheString(newText.toString());
                }

                @Override
                public boolean onQueryTextSubmit(CharSequence query) {
                    // Submitting starts no search: it closes the view and clears the text,
                    // returning true to mark the event handled.
                    mSearchView.close();
                    mSearchView.setText("");
                    return true;
                }

            });
            mSearchView.setOnOpenCloseListener(new Search.OnOpenCloseListener() {
                @Override
                public void onClose() {
                    // Closing the search view restores the toolbar colour and then finishes the
                    // activity.
                    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    finish();
                }

                @Override
                public void onOpen() {

                }
            });
        }

        findViewById(R.id.btnOpenSpinnerSubcategories).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a single ACTION_UP at (0,0) with zero times and meta state, so the button
                // acts through the spinner's own touch handling.
                MotionEvent motionEvent = MotionEvent.obtain(0,0,MotionEvent.ACTION_UP, 0,0,0);
                spinnerNature.dispatchTouchEvent(motionEvent);
            }
        });

    }


    /**
     * Stops at the first exam whose getCodexam equals code, ignoring case. An empty list gives
     * false.
     */
    public Boolean findByCode(String code) {
        Boolean res = false;

        for (int i = 0; i < demandes.size(); i++) {
            if (demandes.get(i).getCodexam().equalsIgnoreCase(code)) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * The service call runs off the main thread; filling the spinner happens in onPostExecute on
     * the main thread.
     */
    public void getListNatureRadio() {
        new AsyncTask<Void, Integer, ArrayList<NatureRadio>>() {
            @Override
            protected ArrayList<NatureRadio> doInBackground(Void... voids) {
                return WebServiceMedecinEventsService.ListeNatureRadio();
            }

            @Override
            protected void onPostExecute(ArrayList<NatureRadio> natures) {
                // The list is stored before the designations are built, so spinner position i and
                // natureRadios index i refer to the same nature.
                natureRadios = natures;
                spinnerNature.setTitle("Choisir  centre : ");
                spinnerNature.setPositiveButton("Fermer");
                spinnerNature.setBackgroundColor(Color.WHITE);
                List<String> designations = new ArrayList<String>();
                for (int i = 0; i < natureRadios.size(); i++) {
                    designations.add(natureRadios.get(i).getDesignation());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(RechercheRadioActivity.this, android.R.layout.simple_spinner_dropdown_item, designations);
                spinnerNature.setAdapter(adapter);
            }
        }.execute();
    }


    /**
     * A finished AsyncTask cannot run again, so each search builds a new instance after cancelling
     * the old one. Exceptions are printed and swallowed.
     */
    public void startBigAffiche(String recherche) {
        try {
            if (bigAfficheListRadio != null) {
                cancelBigAffiche();
            }
            bigAfficheListRadio = new BigAfficheListRadio(recherche);

            bigAfficheListRadio.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelBigAffiche() {
        try {
            // With cancel(true) the worker is interrupted and onPostExecute is skipped, so a stale
            // result never replaces the list.
            bigAfficheListRadio.cancel(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts empty, so an initial empty query starts no search.
     */
    String lastText = "";

    /**
     * A search starts only when the text changes, an edit that keeps its length included.
     */
    public void rechercheString(String text) {
        if (!text.equals(lastText)) {
            lastText = text;
            startBigAffiche(text);
        }

    }

    /**
     * Holds one search text. The nature, filter and user are read from shared fields when
     * doInBackground runs.
     */
    private class BigAfficheListRadio extends AsyncTask<Void, Integer, Void> {

        private String recherche;

        public BigAfficheListRadio(String aRecherche) {
            recherche = aRecherche;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Cancellation is checked only here, before the service call.
            if (!isCancelled()) {

                switch (posFiltre) {
                    case 0: {
                        // Filter 0 sends the nature code, the text, the user name and "" as the
                        // last argument.
                        examRads = WebServiceMedecinEventsService.GetExamRadioFavorisByNature(natureSelected.getCode(), recherche, DossierActivity.user.getUserName(), "");
                        break;
                    }
                    case 1: {
                        // Filter 1 sends the user name first, then the nature code and the text.
                        examRads = WebServiceMedecinEventsService.GetFavorisMedRad(DossierActivity.user.getUserName(), natureSelected.getCode(), recherche);
                        break;
                    }

                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            // Each run builds a new adapter and layout manager, replacing the previous list.
            ExamRadioAdapter adapter = new ExamRadioAdapter(examRads, RechercheRadioActivity.this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            rvExamLab.setLayoutManager(mLayoutManager);
            rvExamLab.setItemAnimator(new DefaultItemAnimator());
            rvExamLab.setAdapter(adapter);

        }
    }


}
