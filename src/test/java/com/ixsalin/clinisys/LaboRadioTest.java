/*
 * Robolectric tests of ordering laboratory and radiology exams from a patient's dossier, and of
 * the radiology report viewer. Each test logs in and opens the first patient through the helpers
 * of the base class, which starts the clinic server before each test and stops it after.
 * rechercher then drives the dossier's tab and add button and returns the intent for the search
 * screen, which the test builds itself because Robolectric only records started activities. The
 * remaining helpers count list rows, tick a row's checkbox, and pick an entry in the searchable
 * spinner's dialog.
 */
package com.ixsalin.clinisys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.RadioPopActivity;
import com.ixsalin.clinisys.activity.RechercheLaboActivity;
import com.ixsalin.clinisys.activity.RechercheRadioActivity;
import com.ixsalin.clinisys.dao.BaseDonnees;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.fragment.AddLaboFragment;
import com.ixsalin.clinisys.fragment.AddRadioFragment;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.lapism.searchview.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import fi.iki.elonen.NanoHTTPD;

@RunWith(RobolectricTestRunner.class)
public class LaboRadioTest extends Outils {

    @Before
    public void preparer() {
        // The request lists are static, so they outlive a test; the assertions read index 0, and
        // leftovers from an earlier test would shift it.
        AddLaboFragment.demandes.clear();
        AddRadioFragment.demandes.clear();
    }

    /** Opens the dossier, this tab, then its add button's fragment and its search screen. */
    Intent rechercher(DossierActivity dossier, int onglet) {
        Outils.attendre(() -> DossierActivity.dossierIsFinishLoading);
        dossier.findViewById(onglet).performClick();
        // With a condition that is already true, attendre skips its loop and runs the main looper
        // once, so the clicked tab can set up its fragment before the static add button is read.
        Outils.attendre(() -> true);
        DossierActivity.btnAjout.performClick();
        // The search button exists only once the add fragment is inflated, so it is looked up only
        // after this wait.
        Outils.attendre(() -> dossier.findViewById(R.id.btnRecherche) != null);
        dossier.findViewById(R.id.btnRecherche).performClick();
        // Robolectric queues the intent instead of launching the screen; callers pass it to
        // buildActivity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    int nombre(RecyclerView rv) {
        // Returns -1 while no adapter is set, so a wait for a given count cannot succeed before
        // the list is loaded.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    void cocher(RecyclerView rv, int position) {
        // Builds a detached holder for view type 0 and binds the row at this position, so the
        // click reaches the listener the adapter sets on that row; the row's root view must be a
        // CheckBox.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        ((CheckBox) holder.itemView).performClick();
    }

    /** Picks this entry in the searchable spinner's dialog. */
    void choisir(String entree) {
        // The spinner shows its choices in an alert dialog, so the list is found by walking that
        // dialog's view tree.
        ListView liste = trouver(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        for (int i = 0; i < liste.getAdapter().getCount(); i++) {
            // Items are compared to the string with equals, and every matching row is clicked, not
            // just the first.
            if (liste.getAdapter().getItem(i).equals(entree)) {
                shadowOf(liste).performItemClick(i);
            }
        }
    }

    /**
     * Depth-first search that returns the first ListView found, or null; a view that is not a
     * ViewGroup ends the loop at once.
     */
    ListView trouver(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView liste = trouver(((ViewGroup) view).getChildAt(i));
            if (liste != null) {
                return liste;
            }
        }
        return null;
    }

    @Test
    public void choisirUnExamenDeLabo() throws Exception {
        DossierActivity dossier = Outils.ouvrirDossier(0, "medecin", "medecin2026");
        Intent intent = rechercher(dossier, R.id.btnLabo);
        assertEquals(RechercheLaboActivity.class.getName(), intent.getComponent().getClassName());
        RechercheLaboActivity labo = Robolectric.buildActivity(RechercheLaboActivity.class, intent).setup().get();
        SearchableSpinner spinner = (SearchableSpinner) labo.findViewById(R.id.spinnerSubcategories);
        RecyclerView rv = (RecyclerView) labo.findViewById(R.id.rvExamLab);
        // Both waits matter: the spinner's adapter and the four unfiltered exams arrive
        // separately, and the spinner then holds three subcategories.
        Outils.attendre(() -> spinner.getAdapter() != null && nombre(rv) == 4);
        assertEquals(3, spinner.getAdapter().getCount());

        spinner.performClick();
        choisir("Biochimie");
        // Picking this subcategory narrows the four exams to two, and the search text below
        // narrows them to one.
        Outils.attendre(() -> nombre(rv) == 2);
        assertEquals(2, nombre(rv));
        ((SearchView) labo.findViewById(R.id.searchView)).setText("gly");
        Outils.attendre(() -> nombre(rv) == 1);
        assertEquals(1, nombre(rv));
        labo.findViewById(R.id.btnMostUsed).performClick();
        // The most-used toggle must still leave that one exam, which the next step ticks.
        Outils.attendre(() -> nombre(rv) == 1);

        // Ticking row 0 adds a request coded GLY to the static list, and the search screen finds
        // it by that code.
        cocher(rv, 0);
        assertEquals("GLY", AddLaboFragment.demandes.get(0).getCodeExamen());
        assertTrue(labo.findByCode("GLY"));

        // Leaving for the dossier tab while a request is pending shows a MaterialDialog and keeps
        // the dossier in add mode.
        dossier.findViewById(R.id.btnDossier).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(dossier.isModeAjout());
    }

    @Test
    public void desSousFamillesQuiNeSontPasDuJsonSontSignalees() throws Exception {
        DossierActivity dossier = Outils.ouvrirDossier(0, "medecin", "medecin2026");
        // The dossier is opened first, so it loads from the regular server before the clinic's URL
        // is changed below.
        Intent intent = rechercher(dossier, R.id.btnLabo);
        // Port 0 lets the server take a free port; it answers every request with this HTML page
        // instead of the expected data.
        NanoHTTPD maintenance = new NanoHTTPD(0) {
            @Override
            public Response serve(IHTTPSession session) {
                return newFixedLengthResponse("<html><body>Maintenance</body></html>");
            }
        };
        maintenance.start();
        // Points clinic 01 at that server in the local database, so the search screen built next
        // reads its subcategories from it.
        new BaseDonnees(dossier).getWritableDatabase().execSQL("UPDATE clinique SET urlCli = ? WHERE codCli = ?",
                new Object[]{"http://localhost:" + maintenance.getListeningPort(), "01"});
        Robolectric.buildActivity(RechercheLaboActivity.class, intent).setup();
        Outils.attendre(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Stopped before the assertion, so the server does not keep running if the message
        // differs.
        maintenance.stop();
        assertEquals("load Ip Server", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void choisirUnExamenDeRadioParmiLesFavoris() throws Exception {
        DossierActivity dossier = Outils.ouvrirDossier(0, "medecin", "medecin2026");
        Intent intent = rechercher(dossier, R.id.btnRadio);
        // Holds the server's web services for four seconds; building the screen must still take
        // under two, so its loading cannot wait for the server on the main thread.
        Outils.retenir(serveur, 4000);
        long debut = System.currentTimeMillis();
        RechercheRadioActivity radio = Robolectric.buildActivity(RechercheRadioActivity.class, intent).setup().get();
        assertTrue(System.currentTimeMillis() - debut < 2000);
        RecyclerView rv = (RecyclerView) radio.findViewById(R.id.rvExamLab);
        SearchableSpinner spinner = (SearchableSpinner) radio.findViewById(R.id.spinnerNature);
        Outils.attendre(() -> spinner.getAdapter() != null);
        // The radiology screen opens its subcategory spinner through a separate button rather than
        // by clicking the spinner itself.
        radio.findViewById(R.id.btnOpenSpinnerSubcategories).performClick();
        choisir("Radiologie standard");
        // attendre allows up to ten seconds, which outlasts the four-second hold, so the two exams
        // can still arrive.
        Outils.attendre(() -> nombre(rv) == 2);
        assertEquals(2, nombre(rv));

        radio.findViewById(R.id.btnMostUsed).performClick();
        Outils.attendre(() -> nombre(rv) == 1);
        // Ticking the same row twice first adds the RXBA request and then removes it, leaving the
        // list empty.
        cocher(rv, 0);
        assertEquals("RXBA", AddRadioFragment.demandes.get(0).getCodexam());
        cocher(rv, 0);
        assertTrue(AddRadioFragment.demandes.isEmpty());
    }

    @Test
    public void lesExamensDeRadioEtLeurCompteRendu() throws Exception {
        DossierActivity dossier = Outils.ouvrirDossier(0, "medecin", "medecin2026");
        Outils.attendre(() -> DossierActivity.dossierIsFinishLoading);
        // This test opens only the radiology tab, without the add button, and reads the dossier's
        // list of past exams.
        dossier.findViewById(R.id.btnRadio).performClick();
        Outils.attendre(() -> dossier.findViewById(R.id.lvListe) != null);
        ListView lvListe = (ListView) dossier.findViewById(R.id.lvListe);
        // Each row is the exam date, two spaces, then the exam label.
        assertEquals("02/12/2026  Radio thorax face", lvListe.getAdapter().getItem(0));

        shadowOf(lvListe).performItemClick(0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RadioPopActivity pop = Robolectric.buildActivity(RadioPopActivity.class, intent).setup().get();
        // The observ extra is the report's URL; the viewer loads it in its WebView and shows an
        // online status.
        String observ = intent.getStringExtra("observ");
        assertEquals(observ, shadowOf((android.webkit.WebView) pop.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertTrue(((TextView) pop.findViewById(R.id.txtStatu)).getText().toString().startsWith("En ligne"));
        try (InputStream page = new URL(observ).openStream()) {
            // The \A delimiter makes the Scanner return the whole page as one token.
            assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Pas d'opacité"));
        }

        // A copy of the intent whose observ extra is not a URL makes the viewer finish at once.
        RadioPopActivity mauvais = Robolectric.buildActivity(RadioPopActivity.class,
                new Intent(intent).putExtra("observ", "compte-rendu absent")).setup().get();
        assertTrue(mauvais.isFinishing());
    }
}
