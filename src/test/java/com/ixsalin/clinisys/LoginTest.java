/*
 * Robolectric tests of logging in through Outils.connecter and of the screens it leads to. Each
 * test gets a fresh server from the base class, and preparer opens the local user store, so
 * assertions can check what a login saved or left out. Clinic rows 0 to 2 of the start screen and
 * the server's credentials decide the outcome: stored user fields, a failure dialog, a refusal
 * message, or the patient list. The later tests go on to the patient list filtered by floor, the
 * intent that opens a dossier, and switching clinics back to the favourite.
 */
package com.ixsalin.clinisys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Outils {

    /**
     * Reads the app's local user table; it is created on the application context, the same one the
     * activities use.
     */
    UserDAO userDAO;

    @Before
    public void preparer() {
        userDAO = new UserDAO(RuntimeEnvironment.getApplication());
    }

    @Test
    public void unBonLoginEnregistreLUtilisateurEtOuvreLesPatients() {
        LoginActivity login = Outils.connecter(0, "medecin", "medecin2026");
        assertTrue(login.isFinishing());
        User user = userDAO.getUserActive();
        assertEquals("01", user.getCodeCli());
        assertEquals("medecin", user.getDescription());
        assertEquals("all", user.getEtage());
        assertEquals("M01", user.getCodeMed());
        // Masking with TYPE_MASK_CLASS keeps only the class bits, so the username field must be
        // plain text whatever flags it also sets.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((TextView) login.findViewById(R.id.txtUsername)).getInputType() & InputType.TYPE_MASK_CLASS);
        ClientActivity client = Outils.suivante(ClientActivity.class);
        // With floor "all" every patient is listed; three here.
        assertEquals(3, ((ListView) client.findViewById(R.id.lvClient)).getAdapter().getCount());
    }

    @Test
    public void lEcranNAttendPasLesServicesDuLogin() throws Exception {
        // Holds the server for two seconds and resets the looper timer, so any main-looper turn
        // that waited on the server would record at least two seconds.
        Outils.retenir(serveur, 2000);
        Outils.plusLongTour = 0;
        LoginActivity login = Outils.connecter(0, "medecin", "medecin2026");
        // Under one second shows that the login's web calls ran off the main looper, while
        // attendre's ten-second limit still lets the login finish.
        assertTrue(Outils.plusLongTour < 1000);
        assertTrue(login.isFinishing());
    }

    @Test
    public void unMauvaisMotDePasseNEnregistreRien() {
        LoginActivity login = Outils.connecter(0, "medecin", "faux");
        assertEquals(login.getString(R.string.auth_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A failed login stores no user at all, and the screen stays open.
        assertEquals(0, userDAO.getAllUser().size());
        assertFalse(login.isFinishing());
    }

    @Test
    public void uneInfirmiereHorsDuReseauNEstPasAutorisee() {
        // Clinic row 2 refuses this nurse; the refusal appears in the msg field instead of a
        // dialog, and nothing is stored.
        LoginActivity login = Outils.connecter(2, "infirmiere", "soins2026");
        assertEquals(login.getString(R.string.non_autorisee), ((TextView) login.findViewById(R.id.msg)).getText().toString());
        assertEquals(0, userDAO.getAllUser().size());
    }

    @Test
    public void uneInfirmiereSansEtageGardeSaDescription() {
        // No floor row exists for this nurse, so the stored floor is empty and the server's
        // description is kept.
        Outils.connecter(0, "infirmiere", "soins2026");
        User user = userDAO.getUserActive();
        assertTrue(user.getIsInf());
        assertEquals("", user.getEtage());
        assertEquals("infirmier", user.getDescription());
    }

    @Test
    public void lesPatientsDeLEtageEtLOuvertureDUnDossier() {
        Outils.connecter(0, "medecin", "medecin2026");
        User user = userDAO.getUserActive();
        // Saving floor E1 on the active user narrows the patient list from three to two.
        user.setEtage("E1");
        userDAO.updateUser(user);
        ClientActivity client = Outils.suivante(ClientActivity.class);
        ListView lvClient = (ListView) client.findViewById(R.id.lvClient);
        assertEquals(2, lvClient.getAdapter().getCount());

        // The extras of the intent for row 1 are what the dossier screen receives, including mode
        // "client" and the dossier icon.
        shadowOf(lvClient).performItemClick(1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DossierActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2026002", intent.getStringExtra("numDoss"));
        assertEquals("TRIKI Salma", intent.getStringExtra("nomCli"));
        assertEquals("104", intent.getStringExtra("chambre"));
        assertEquals("client", intent.getStringExtra("mode"));
        assertEquals("01", intent.getStringExtra("codCli"));
        assertEquals(R.drawable.dossier, intent.getIntExtra("icon", 0));
    }

    @Test
    public void changerDeCliniquePuisLaFavoriteSOuvreSansLogin() {
        // Clinic row 1 holds code 02, which becomes the favourite once this login is saved.
        Outils.connecter(1, "medecin", "medecin2026");
        ClientActivity client = Outils.suivante(ClientActivity.class);
        client.findViewById(R.id.btnChangerClinique).performClick();
        // The active user's id reads 0 after the change-clinic button is used.
        assertEquals(0, userDAO.getUserActive().getId());

        MainActivity main = Outils.suivante(MainActivity.class);
        ListView lvClinique = (ListView) main.findViewById(R.id.lvClinique);
        // Row 0 is now the favourite clinic; it opens the patient list directly, without a login
        // screen, and the stored user is active again.
        shadowOf(lvClinique).performItemClick(0);
        ClientActivity favorite = Outils.suivante(ClientActivity.class);
        assertEquals("02", favorite.getIntent().getStringExtra("codCli"));
        assertTrue(userDAO.getUserActive().getActive());
    }
}
