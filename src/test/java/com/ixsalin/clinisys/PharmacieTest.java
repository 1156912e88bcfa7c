/*
 * Robolectric tests of the pharmacy order screen, which is DossierActivity built with the mode
 * extra set to "pharmacie" on the intent the patient list produced. Helpers pick a pharmacy from
 * the popup menu, accepting the leave dialog when one appears; add an article through the
 * autocomplete; and read the latest alert's message. The tests check that a valid order lowers the
 * server's stock by one, and that each input error is reported without sending anything. Searches
 * must not block the main looper while the server is held, and the pop-up article list filters as
 * text is typed.
 */
package com.ixsalin.clinisys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.PharmaciePopActivity;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.fragment.PharmacieFragment;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PharmacieTest extends Outils {

    /**
     * Set by pharmacie and read by the other helpers, so pharmacie must run first in each test.
     */
    DossierActivity dossier;

    /** The order screen of the patient at this row of the list, as DossierActivity shows it in mode "pharmacie". */
    DossierActivity pharmacie(int patient) throws Exception {
        Outils.connecter(0, "medecin", "medecin2026");
        ClientActivity client = Outils.suivante(ClientActivity.class);
        shadowOf((ListView) client.findViewById(R.id.lvClient)).performItemClick(patient);
        // The extra replaces the mode the patient list set, so the same dossier opens as the order
        // screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("mode", "pharmacie");
        dossier = Robolectric.buildActivity(DossierActivity.class, intent).setup().get();
        // A filled doctor field is taken as the sign that the screen finished loading.
        Outils.attendre(() -> texte(R.id.autoCompleteMedecin).length() > 0);
        return dossier;
    }

    String texte(int id) {
        return ((TextView) dossier.findViewById(id)).getText().toString();
    }

    void choisirPharmacie(String libelle) {
        dossier.findViewById(R.id.btnMenu).performClick();
        Outils.attendre(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly for each item whose title matches, instead of clicking
        // the menu.
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (item.getTitle().toString().equals(libelle)) {
                shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
            }
        }
        // Either the title changes at once or a confirmation to leave appears; the second case is
        // accepted with the positive button, and then the title must change.
        Outils.attendre(() -> texte(R.id.txtTitle).equals(libelle) || alerte().startsWith("Voulez vous quitter"));
        if (!texte(R.id.txtTitle).equals(libelle)) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Outils.attendre(() -> texte(R.id.txtTitle).equals(libelle));
        }
    }

    void ajouterArticle(String recherche) {
        AutoCompleteTextView article = (AutoCompleteTextView) dossier.findViewById(R.id.autoCompleteArticle);
        article.setText(recherche);
        // The search text must be lower case, since it is compared with the lower-cased first
        // suggestion; the wait also covers the adapter being set late.
        Outils.attendre(() -> article.getAdapter() != null && article.getAdapter().getCount() > 0
                && article.getAdapter().getItem(0).toString().toLowerCase().contains(recherche));
        // Selects the first suggestion with null views and zero ids, so the listener may use only
        // the position.
        article.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    String alerte() {
        // Gives an empty string when no dialog has been shown, so callers can compare or call
        // startsWith without a null check.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? "" : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void commanderUnArticleALaPharmacieDisponible() throws Exception {
        pharmacie(0);
        int heure = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Centre pharmacy 99 is open from 8:00 to 19:59, otherwise night pharmacy 98; for example
        // at 20:30 the hour is 20 and 98 is expected.
        String disponible = heure >= 8 && heure < 20 ? "Pharmacie Centrale" : "Pharmacie de Nuit";
        String codeDep = heure >= 8 && heure < 20 ? "99" : "98";
        assertEquals(disponible, texte(R.id.txtTitle));
        assertEquals("Dr KARRAY Sami", texte(R.id.autoCompleteMedecin));
        // Stock is read before ordering, so the check after saving does not depend on the server's
        // starting count.
        int stock = serveur.stock(codeDep, "A001");
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) dossier.findViewById(R.id.autoCompleteArticle)).getInputType() & InputType.TYPE_MASK_CLASS);

        ajouterArticle("doliprane 1g");
        assertEquals(1, PharmacieFragment.articleCommandeeList.size());
        assertEquals(1, PharmacieFragment.articleCommandeeList.get(0).getQuantiteCommand());

        dossier.findViewById(R.id.btnEnregistrer).performClick();
        assertEquals("Commandes " + disponible + " effectuées avec succès", alerte());
        // A successful save empties the static order list and removes one unit of A001 from that
        // pharmacy.
        assertTrue(PharmacieFragment.articleCommandeeList.isEmpty());
        assertEquals(stock - 1, serveur.stock(codeDep, "A001"));

        dossier.findViewById(R.id.txtListCmd).performClick();
        ListView lv = (ListView) dossier.findViewById(R.id.lv);
        Outils.attendre(() -> lv.getAdapter() != null);
        // The order list shows the saved article with its quantity, here x 1.
        assertTrue(lv.getAdapter().getItem(0).toString().contains("DOLIPRANE 1G CP x 1"));
    }

    @Test
    public void lesErreursDeCommandeNEnvoientRien() throws Exception {
        pharmacie(0);
        choisirPharmacie("Pharmacie Centrale");
        dossier.findViewById(R.id.btnEnregistrer).performClick();
        // Saving an empty order only raises this alert.
        assertEquals("Merci d'ajouter un article", alerte());

        ajouterArticle("augmentin");
        // An article without stock is refused, and adding the same article twice is refused the
        // second time, so the list keeps one line.
        assertEquals("Stock indisponible", alerte());
        ajouterArticle("doliprane 500");
        ajouterArticle("doliprane 500");
        assertEquals("Médicament déjà commandé", alerte());
        assertEquals(1, PharmacieFragment.articleCommandeeList.size());

        ((TextView) dossier.findViewById(R.id.autoCompleteMedecin)).setText("Dr Inconnu");
        dossier.findViewById(R.id.btnEnregistrer).performClick();
        assertEquals("Merci de choisir un médecin", alerte());

        choisirPharmacie("Externe");
        // Switching to the external pharmacy clears the pending list, and its articles are added
        // with quantity 0.
        assertTrue(PharmacieFragment.articleCommandeeList.isEmpty());
        ajouterArticle("humira");
        assertEquals(0, PharmacieFragment.articleCommandeeList.get(0).getQuantite());
        // Nothing was saved, so the web service lists no prescribed pharmacy order for this
        // dossier.
        assertTrue(WebServiceMedecinEventsService.listeCommandePharmaciePrescrit("2026001", "").isEmpty());
    }

    @Test
    public void lesRecherchesDeMedecinEtDArticleNeBloquentPasLEcran() throws Exception {
        pharmacie(0);
        AutoCompleteTextView medecin = (AutoCompleteTextView) dossier.findViewById(R.id.autoCompleteMedecin);
        // The touch on the doctor field comes before the hold; the two searches typed afterwards
        // must not freeze the main looper while the server answers three seconds late.
        medecin.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Outils.retenir(serveur, 3000);
        Outils.plusLongTour = 0;
        medecin.setText("trabelsi");
        ajouterArticle("doliprane 1g");
        Outils.attendre(() -> medecin.getAdapter().getCount() == 1);
        // The longest looper turn stays under one second, yet both the doctor's suggestion and the
        // article still arrive.
        assertTrue(Outils.plusLongTour < 1000);
        assertEquals("Dr TRABELSI Leila", medecin.getAdapter().getItem(0).toString());
        assertEquals(1, PharmacieFragment.articleCommandeeList.size());
    }

    @Test
    public void unPatientAutoriseASortirNeCommandePas() throws Exception {
        // Patient row 2 is allowed to leave, so saving is refused and stock 99 of A001 stays at
        // 40.
        pharmacie(2);
        choisirPharmacie("Pharmacie Centrale");
        ajouterArticle("doliprane 1g");
        dossier.findViewById(R.id.btnEnregistrer).performClick();
        assertEquals("Ce patient est autorisé de sortir", alerte());
        assertEquals(40, serveur.stock("99", "A001"));
    }

    @Test
    public void laListeDesMedicamentsSeFiltre() {
        // Built without an intent extra; typing ACI leaves one match, formatted as name, bar, then
        // a number.
        PharmaciePopActivity pop = Robolectric.buildActivity(PharmaciePopActivity.class).setup().get();
        AutoCompleteTextView article = (AutoCompleteTextView) pop.findViewById(R.id.autoCompleteArticle);
        assertEquals(InputType.TYPE_CLASS_TEXT, article.getInputType() & InputType.TYPE_MASK_CLASS);
        article.setText("ACI");
        Outils.attendre(() -> article.getAdapter().getCount() == 1);
        assertEquals("ACIDE DE 10LITRE POUR DIALYSE 1.75 | 3", article.getAdapter().getItem(0));
        pop.findViewById(R.id.btnValider).performClick();
        // Validating clears the field, and cancelling finishes the pop-up.
        assertEquals("", article.getText().toString());
        pop.findViewById(R.id.btnAnnuler).performClick();
        assertTrue(pop.isFinishing());
    }
}
