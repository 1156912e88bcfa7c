/*
 * Fetches the dossier's events on a background task and groups them by code into one HTML section
 * per title. It writes each section to the local store, then renders all of them into a static
 * text view. The task and its cancel flag are static and drive DossierActivity's static progress
 * bar and buttons. startBigAffiche cancels any running task before starting a fresh one.
 * DossierFragment reuses afficher to show the same stored sections.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.dao.DossierDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.Dossier;
import com.ixsalin.clinisys.model.Evenement;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

/**
 * Loads the patient's events in the background, stores one section per evenement_menu title and
 * shows them; then the dossier's tabs are enabled.
 */
public class FirstDossierFragment extends Fragment {

    /** Never null, so that back can cancel it before any loading started. */
    public static BigAffiche bigAffiche = new BigAffiche();
    /**
     * Read only in onPostExecute and reset by startBigAffiche; setting it does not stop
     * doInBackground, it only skips the display.
     */
    public static Boolean bigAfficheIsCancled = false;
    /**
     * Static, so the task writes into the view of the fragment created last; onCreateView sets it
     * before starting the task.
     */
    static TextView txtDossier;

    public FirstDossierFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dossier, container, false);
        txtDossier = (TextView) view.findViewById(R.id.txtDossier);
        // A new load starts each time this view is created.
        startBigAffiche();
        return view;
    }

    public static void startBigAffiche() {
        // An AsyncTask can execute only once, so each load needs a new instance; the previous one
        // is cancelled first.
        bigAffiche.cancel(true);
        // Cleared before the new task exists, so a flag left by an earlier load cannot hide this
        // load's results.
        bigAfficheIsCancled = false;
        bigAffiche = new BigAffiche();
        bigAffiche.execute();
    }

    /** The section titles with the event code stored under each: 05 progress notes, 06 request/report. */
    static String[][] sections() {
        // Built on each call from the activity context, so titles follow the device language; the
        // same titles are the keys used to store and read sections.
        return new String[][]{{DossierActivity.dossierContext.getString(R.string.evolution), "05"},
                {DossierActivity.dossierContext.getString(R.string.avis_specialise), "06"}};
    }

    /**
     * Rebuilds the HTML from the store: each title as an h4, then its stored description, in the
     * order sections() gives.
     */
    static void afficher(TextView txt) {
        DossierDAO dossierDAO = new DossierDAO(DossierActivity.dossierContext);
        StringBuilder html = new StringBuilder();
        for (String[] section : sections()) {
            html.append("<h4>").append(section[0]).append("</h4>")
                    .append(dossierDAO.getDossiersListByNumDossAndCodCliAndTitre(DossierActivity.numDoss, DossierActivity.codCli, section[0]).getDescription());
        }
        txt.setText(Html.fromHtml(html.toString()));
    }

    public static class BigAffiche extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs off the main thread; the loop below keeps, for each section, only the events
            // whose code matches.
            ArrayList<Evenement> evenements = WebServiceMedecinEventsService.GetListEvenementByNumDoss(DossierActivity.numDoss);
            // Half the bar once the events have arrived; the rest covers the local writes.
            publishProgress(50);
            DossierDAO dossierDAO = new DossierDAO(DossierActivity.dossierContext);
            for (String[] section : sections()) {
                StringBuilder html = new StringBuilder();
                for (Evenement evenement : evenements) {
                    // section[1] is the receiver, so an event with a null code is skipped instead
                    // of throwing.
                    if (section[1].equals(evenement.getcode())) {
                        // Each event becomes a bold date and creator line, then its description,
                        // as in <b>date user</b><br>text<br>.
                        html.append("<b>").append(evenement.getdate()).append(" ").append(evenement.getUserCreat())
                                .append("</b><br>").append(evenement.getDescription()).append("<br>");
                    }
                }
                // A section is written for every title, with an empty string when no event
                // matched.
                Dossier dossier = new Dossier();
                dossier.setNumDoss(DossierActivity.numDoss);
                dossier.setCodCli(DossierActivity.codCli);
                dossier.setTitre(section[0]);
                dossier.setDescription(html.toString());
                dossierDAO.addDossier(dossier);
            }
            publishProgress(100);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread, where the activity's progress bar may be touched.
            DossierActivity.pb.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void unused) {
            // When the flag is set, the result is dropped and the view, progress bar and buttons
            // stay as they are.
            if (bigAfficheIsCancled) {
                return;
            }
            afficher(txtDossier);
            DossierActivity.pb.setVisibility(View.INVISIBLE);
            DossierActivity.setEnabledButton(true);
            DossierActivity.btnAjout.setEnabled(true);
            // Set only after the sections are stored and shown.
            DossierActivity.dossierIsFinishLoading = true;
        }
    }
}
