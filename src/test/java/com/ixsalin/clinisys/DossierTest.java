/*
 * Robolectric tests for the dossier screen. Each test logs in and opens a dossier through Outils,
 * then checks the header, status, loaded sections, role and clinic dependent buttons, the
 * evolution note dialog, the care sheet menu, back navigation and the age rule in DateFunction.
 * Loading is asynchronous: charger waits on DossierActivity's static finish flag, and several
 * checks read that class's static fields rather than the instance.
 */
package com.ixsalin.clinisys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.FeuilleSoinPopActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.dao.HistoriqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.utils.DateFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DossierTest extends Outils {

    /**
     * Returns the same activity once Outils.attendre has seen the static flag true, so checks on
     * loaded sections run only after the load.
     */
    DossierActivity charger(DossierActivity dossier) {
        Outils.attendre(() -> DossierActivity.dossierIsFinishLoading);
        return dossier;
    }

    String texte(DossierActivity dossier, int id) {
        return ((TextView) dossier.findViewById(id)).getText().toString();
    }

    @Test
    public void lEnTeteLeStatutEtLeDossierCharge() throws Exception {
        DossierActivity dossier = Outils.ouvrirDossier(0, "medecin", "medecin2026");
        // \s+ lets any spacing separate name and age, and \d+ accepts any age, so the header check
        // does not depend on today's date.
        assertTrue(texte(dossier, R.id.descrip).matches("BEN SALAH Amine\\s+Age : \\d+ years Room : 101"));
        assertTrue(texte(dossier, R.id.txtStatu).startsWith("En ligne"));
        // Opening the dossier stores it in the history under clinic code 01, and that stored
        // number must equal the open one.
        assertEquals(DossierActivity.numDoss, new HistoriqueDAO(dossier).getHistoriqueByNomAndNumDossAndCodeCli("historiqueDossier", "2026001", "01").getNumDoss());
        charger(dossier);
        // Section buttons and the hidden progress bar are checked only once loading ends.
        assertTrue(dossier.findViewById(R.id.btnLabo).isEnabled());
        assertEquals(View.INVISIBLE, DossierActivity.pb.getVisibility());
        assertTrue(texte(dossier, R.id.txtDossier).contains("Patient stable"));
        assertTrue(texte(dossier, R.id.txtDossier).contains("Avis cardiologique"));
    }

    @Test
    public void leBoutonAjoutDuLaboSelonLeRole() throws Exception {
        DossierActivity dossier = charger(Outils.ouvrirDossier(0, "medecin", "medecin2026"));
        dossier.findViewById(R.id.btnLabo).performClick();
        Outils.attendre(() -> dossier.getFragmentManager().findFragmentByTag("LaboFragment") != null);
        assertEquals(View.VISIBLE, DossierActivity.btnAjout.getVisibility());
        assertTrue(DossierActivity.btnAjout.isEnabled());

        User medecin = new UserDAO(dossier).getUserActive();
        // The doctor's stored user is marked inactive before the nurse opens a dossier at another
        // clinic index, where the add button must then stay hidden.
        medecin.setActive(false);
        new UserDAO(dossier).updateUser(medecin);
        Outils.etage("02", "infirmiere", "E1");
        DossierActivity infirmiere = charger(Outils.ouvrirDossier(2, "infirmiere", "soins2026"));
        infirmiere.findViewById(R.id.btnLabo).performClick();
        assertEquals(View.INVISIBLE, DossierActivity.btnAjout.getVisibility());
    }

    MaterialDialog dialogueEvolution(DossierActivity dossier) {
        // Opens the add menu and triggers the evolution item through the shadow's listener,
        // returning the dialog shown last.
        DossierActivity.btnAjout.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.evolution_));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void uneNoteDEvolutionAjouteeSeRetrouveDansLaSection() throws Exception {
        DossierActivity dossier = charger(Outils.ouvrirDossier(0, "medecin", "medecin2026"));
        MaterialDialog vide = dialogueEvolution(dossier);
        assertTrue(((TextView) vide.getView().findViewById(R.id.txtDesc)).getText().toString().contains("Patient stable"));
        // With no details typed, the positive button must leave the dialog open.
        vide.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(vide.isShowing());
        vide.dismiss();

        // Reset before saving; otherwise charger would return at once on the earlier true instead
        // of waiting for the reload after the save.
        DossierActivity.dossierIsFinishLoading = false;
        MaterialDialog dialog = dialogueEvolution(dossier);
        ((EditText) dialog.getView().findViewById(R.id.edtDetails)).setText("Douleur thoracique\nECG fait\nbilan sanguin");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        charger(dossier);
        // The note must come back with its line breaks.
        assertTrue(texte(dossier, R.id.txtDossier).contains("Douleur thoracique\nECG fait\nbilan sanguin"));
    }

    /** The dossier of the first patient of clinic 01, opened in this mode; the doctor has logged in there. */
    DossierActivity dossier(String mode) {
        // The extras mirror those a dossier opening carries; only mode changes between callers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DossierActivity.class)
                .putExtra("numDoss", "2026001").putExtra("nomCli", "BEN SALAH Amine").putExtra("age", "46")
                .putExtra("idenCli", "07123456").putExtra("nature", "CNAM").putExtra("chambre", "101")
                .putExtra("icon", R.drawable.dossier).putExtra("codCli", "01").putExtra("mode", mode);
        return Robolectric.buildActivity(DossierActivity.class, intent).setup().get();
    }

    @Test
    public void sansServeurLeStatutEstHorsLigne() {
        Outils.connecter(0, "medecin", "medecin2026");
        // The server is stopped after login, so opening the dossier finds it unreachable and the
        // status reads Hors ligne.
        serveur.stop();
        assertTrue(texte(dossier("client"), R.id.txtStatu).startsWith("Hors ligne"));
    }

    @Test
    public void leMenuInfirmierOuvreLaFeuilleDeSoins() throws Exception {
        DossierActivity dossier = charger(Outils.ouvrirDossier(0, "medecin", "medecin2026"));
        // The nursing button has a non-zero height at clinic index 0, unlike index 1, which is
        // checked further down.
        assertTrue(dossier.findViewById(R.id.btnTrait).getLayoutParams().height != 0);
        dossier.findViewById(R.id.btnTrait).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(menu.getMenu().findItem(R.id.feuilleSoin).isVisible());
        assertFalse(menu.getMenu().findItem(R.id.pharmacie).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.feuilleSoin));

        FeuilleSoinPopActivity feuille = Outils.suivante(FeuilleSoinPopActivity.class);
        ((DatePicker) feuille.findViewById(R.id.datePicker)).updateDate(2026, 11, 5);
        feuille.findViewById(R.id.btnValider).performClick();
        assertEquals("05/12/2026", DossierActivity.dateFeuille);
        assertTrue(DossierActivity.isFeuilleActivity);
        assertTrue(feuille.isFinishing());
    }

    @Test
    public void leRetourSelonLeMode() {
        Outils.connecter(0, "medecin", "medecin2026");
        DossierActivity client = dossier("client");
        // In client mode, back only finishes; in labo mode it also starts MainActivity.
        client.onBackPressed();
        assertTrue(client.isFinishing());

        // Copies the client intent so that only mode differs.
        DossierActivity labo = Robolectric.buildActivity(DossierActivity.class,
                new Intent(client.getIntent()).putExtra("mode", "labo")).setup().get();
        labo.onBackPressed();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(labo.isFinishing());
    }

    @Test
    public void uneCliniqueSansModuleInfirmierCacheLOngletInfirmier() throws Exception {
        DossierActivity dossier = Outils.ouvrirDossier(1, "medecin", "medecin2026");
        assertEquals(0, dossier.findViewById(R.id.btnTrait).getLayoutParams().height);
    }

    @Test
    public void lAgeEstPleinLeJourDeLAnniversaireMemeNeUneAnneeBissextile() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE);
        // Four consecutive ages cover four consecutive birth years, so one of them is a leap year.
        for (int ans = 20; ans < 24; ans++) {
            Calendar naissance = Calendar.getInstance();
            naissance.add(Calendar.YEAR, -ans);
            assertEquals(String.valueOf(ans), DateFunction.getAge(format.format(naissance.getTime())));
            // One day later the birthday is still ahead: with ans 20, today twenty years back
            // gives 20 and the next day gives 19.
            naissance.add(Calendar.DAY_OF_MONTH, 1);
            assertEquals(String.valueOf(ans - 1), DateFunction.getAge(format.format(naissance.getTime())));
        }
    }
}
