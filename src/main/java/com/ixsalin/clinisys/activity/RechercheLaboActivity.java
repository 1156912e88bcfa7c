/*
 * Shows laboratory exams in a list that the user narrows by subcategory, by a three-way filter and
 * by typed search text. On creation it reads the demandes list and the server address from the
 * intent, then fetches the subcategories over HTTP with Volley and fills the searchable spinner,
 * putting an "All" entry with an empty code at position 0. Choosing a subcategory, changing the
 * filter or changing the search text each goes through startBigAffiche, which cancels the running
 * background task and starts a new one. That task reads the shared fields posFiltre,
 * natureSelected and examLabos, and rebuilds the list adapter when it finishes.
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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixsalin.clinisys.adapter.ExamLaboAdapter;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.ExamLabo;
import com.ixsalin.clinisys.model.SousFamillePrestation;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lapism.searchview.Search;
import com.lapism.searchview.widget.SearchView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RechercheLaboActivity extends AppCompatActivity {


    SwipeRefreshLayout swipeRefreshLayout;


    String IP_SERVER = "";

    SearchableSpinner spinnerSubcategories;

    RecyclerView rvExamLab;

    SegmentedGroup segmentedButtonFiltre;

    /**
     * Log tag for the request URL, the raw response and request errors.
     */
    final String LIST_TAG = "clinisys.webservice";

    Gson gson = new Gson();
    /**
     * Replaced wholesale by the parsed response. Index i matches spinner position i because the
     * designations are built from this list in the same order, with "All" at 0.
     */
    ArrayList<SousFamillePrestation> sousFamillePrestations = new ArrayList<>();
    /**
     * Written by the background task in doInBackground and read in onPostExecute on the main
     * thread; each run replaces the reference rather than the contents.
     */
    ArrayList<ExamLabo> examLabos = new ArrayList<>();

    public ArrayList<ExamLabo> demandes = new ArrayList<>();
    /**
     * Set by the segmented buttons: 0 for btnAll, 1 for btnMostUsed, 2 for any other checked id.
     * Selects which service call doInBackground makes.
     */
    public int posFiltre = 0;
    /**
     * Code of the chosen subcategory. It is empty before any selection and when the "All" entry at
     * position 0 is chosen.
     */
    public String natureSelected = "";
    /**
     * The default "2" is replaced in onCreate by the DMI parameter read before the subcategory
     * request is built.
     */
    String codeTypePrestation = "2";
    /**
     * Null until the first search; afterwards it holds the latest task so the next search can
     * cancel it.
     */
    BigAfficheListLabo bigAfficheListLabo = null;

    Toolbar toolbar;
    SearchView mSearchView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_labo_article);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        spinnerSubcategories = (SearchableSpinner) findViewById(R.id.spinnerSubcategories);
        rvExamLab = (RecyclerView) findViewById(R.id.rvExamLab);
        segmentedButtonFiltre = (SegmentedGroup) findViewById(R.id.segmentedButtonFiltre);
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


        demandes = (ArrayList<ExamLabo>) getIntent().getSerializableExtra("demandes");
        IP_SERVER = getIntent().getExtras().getString("IP_SERVER");

        // The subcategory URL needs the type code, so the parameter is read before
        // getSousFamillePrestations builds it.
        codeTypePrestation = DossierSoinWSService.GetParamDMIByCode("typePrestationlabo");
        getSousFamillePrestations(codeTypePrestation);

        spinnerSubcategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // The position indexes sousFamillePrestations directly. Position 0 yields the
                // inserted "All" entry, whose code is "".
                natureSelected = sousFamillePrestations.get(position).getCode();
                startBigAffiche("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        segmentedButtonFiltre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {

                // Every branch restarts the search with an empty text, whatever is typed in the
                // search view; lastText is left unchanged.
                if (i == R.id.btnAll) {
                    posFiltre = 0;
                    startBigAffiche("");
                } else if (i == R.id.btnMostUsed) {
                    posFiltre = 1;
                    startBigAffiche("");
                } else {
                    posFiltre = 2;
                    startBigAffiche("");
                }
            }
        });


        // The pull distance is 300 pixels. The refresh listener only clears the indicator and
        // reloads nothing.
        swipeRefreshLayout.setDistanceToTriggerSync(300);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new Search.OnQueryTextListener() {

                @Override
                public void onQueryTextChange(CharSequence newText) {
                    // Each text change is routed through rechercheString, which drops a text equal
                    // to the previous one.
                    rechercheString(newText.toString());
                }

                @Override
                public boolean onQueryTextSubmit(CharSequence query) {
                    // Submitting starts no search of its own: it closes the view and clears its
                    // text, and returns true to mark the event handled.
                    mSearchView.close();
                    mSearchView.setText("");
                    return true;
                }

            });
            mSearchView.setOnOpenCloseListener(new Search.OnOpenCloseListener() {
                @Override
                public void onClose() {
                    // Closing the search view restores the toolbar colour and then leaves the
                    // screen.
                    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    finish();
                }

                @Override
                public void onOpen() {

                }
            });
        }

    }


    /**
     * Builds the URL from the clinic record found for DossierActivity.codCli, then sends a GET
     * through a new Volley queue. The response and error listeners run later on the main thread,
     * after this method has returned.
     */
    public void getSousFamillePrestations(String codeTypePrestationLabo) {
        try {

            // Example: with type code "2", the request ends in
            // "ActifCodeTypePrestation?actif=true&codeTypePrestation=2" after the clinic's base
            // URL.
            String url = new CliniqueDAO(getApplicationContext()).getCliniqueByCodeCli(DossierActivity.codCli).getUrlCli()+  "/parametrage-core/api/sous-famille-prestations/ActifCodeTypePrestation?actif=true&codeTypePrestation=" + codeTypePrestationLabo;


            Log.d(LIST_TAG, url);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d(LIST_TAG, response);

                            // A body that is not the JSON list is reported here, where it is read.
                            try {
                                sousFamillePrestations = gson.fromJson(response, new TypeToken<List<SousFamillePrestation>>() {

                                }.getType());
                            } catch (JsonSyntaxException e) {
                                // On a parse failure, the alert is shown and the method returns
                                // before the spinner is given an adapter, so no selection can
                                // start a search.
                                Alerte.getAlerte(RechercheLaboActivity.this, false, "load Ip Server");
                                return;
                            }

                            // The inserted entry has an empty code, so choosing "All" sets
                            // natureSelected to "".
                            sousFamillePrestations.add(0,new SousFamillePrestation("","All"));
                            spinnerSubcategories.setTitle("Choose Lab Subcategories : ");
                            spinnerSubcategories.setPositiveButton("Close");
                            spinnerSubcategories.setBackgroundColor(Color.WHITE);
                            List<String> designations = new ArrayList<String>();
                            for (int i = 0; i < sousFamillePrestations.size(); i++) {
                                designations.add(sousFamillePrestations.get(i).getDesignation());
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(RechercheLaboActivity.this, android.R.layout.simple_spinner_dropdown_item, designations);
                            spinnerSubcategories.setAdapter(adapter);


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged; the spinner keeps whatever adapter it had.
                    Log.e(LIST_TAG, "Error: " + error.getMessage());
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // The header map is empty, so the request carries no extra headers.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    return headers;
                }
            };

            // Adding request to request queue
            Volley.newRequestQueue(this).add(stringRequest);

        } catch (JsonSyntaxException e) {
            Alerte.getAlerte(this, false, "load Ip Server");
        }

    }

    /**
     * Scans demandes in order and stops at the first exam whose getCodeExamen equals code,
     * ignoring case; "nfs" matches "NFS". An empty list gives false.
     */
    public Boolean findByCode(String code) {
        Boolean res = false;

        for (int i = 0; i < demandes.size(); i++) {
            if (demandes.get(i).getCodeExamen().equalsIgnoreCase(code)) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Starts empty, so an initial empty query equals it and starts no search.
     */
    String lastText = "";

    public void rechercheString(String text) {

        // Both the new text and the previous one are logged under the tag "text0".
        Log.e("text0", text);
        Log.e("text0", lastText);

        // A search starts only when the text changes, "abc" to "abd" included.
        if (!text.equals(lastText)) {
            lastText = text;
            startBigAffiche(text);
        }

    }

    /**
     * An AsyncTask runs only once, so each search builds a new instance after cancelling the
     * previous one. Any exception is printed and swallowed.
     */
    public void startBigAffiche(String recherche) {
        try {
            if (bigAfficheListLabo != null) {
                cancelBigAffiche();
            }
            bigAfficheListLabo = new BigAfficheListLabo(recherche);

            bigAfficheListLabo.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelBigAffiche() {
        try {
            // cancel(true) also interrupts the worker thread. A cancelled AsyncTask gets
            // onCancelled instead of onPostExecute, so its result is never put into the list.
            bigAfficheListLabo.cancel(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries the search text for one run. The nature and filter are read from the activity fields
     * when the run executes.
     */
    private class BigAfficheListLabo extends AsyncTask<Void, Integer, Void> {

        private String recherche;

        public BigAfficheListLabo(String aRecherche) {
            recherche = aRecherche;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Cancellation is checked once, before the service call. A cancel that arrives during
            // the call does not skip it.
            if (!isCancelled()) {
                switch (posFiltre) {
                    case 0: {
                        // Filter 0 queries by nature and text, passing "" as the third argument.
                        examLabos = WebServiceMedecinEventsService.getListaExamLaboByNatureLikeParam(natureSelected, recherche, "");
                        break;
                    }
                    case 1: {
                        // Filter 1 queries the "labo" used-exam list for the same nature and text.
                        examLabos = WebServiceMedecinEventsService.GetListLExamenUtilise("labo", natureSelected, recherche);
                        break;
                    }
                    case 2: {
                        // Filter 2 uses the GetMaquetteByNature service with the nature and text.
                        examLabos = WebServiceMedecinEventsService.GetMaquetteByNature(natureSelected, recherche);
                        break;
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            // Each run builds a new adapter and layout manager and replaces the previous list
            // completely.
            ExamLaboAdapter adapter = new ExamLaboAdapter(examLabos, RechercheLaboActivity.this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            rvExamLab.setLayoutManager(mLayoutManager);
            rvExamLab.setItemAnimator(new DefaultItemAnimator());
            rvExamLab.setAdapter(adapter);
        }
    }


}
