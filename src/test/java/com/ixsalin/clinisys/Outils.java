package com.ixsalin.clinisys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.dao.BaseDonnees;
import com.ixsalin.clinisys.dmi.R;

import com.ixsalin.clinisys.serveur.ServeurClinique;
import com.ixsalin.clinisys.utils.GetListClinique;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the stand-in server on a free port, started before each test of a class that
 * extends this one and stopped after it; logging in and opening screens as the app does; waiting
 * for the main looper, and how long it was held up at most.
 */
public class Outils {

    protected ServeurClinique serveur;

    /** The longest the main looper took to run what was posted to it, in attendre, since it was set to 0. */
    public static long plusLongTour;

    @Before
    public void demarrer() throws Exception {
        serveur = demarrerServeur();
    }

    @After
    public void arreter() {
        serveur.stop();
    }

    public static ServeurClinique demarrerServeur() throws IOException {
        ServeurClinique serveur = new ServeurClinique(0);
        serveur.start(0, false);
        GetListClinique.URL_SERVEUR = "http://localhost:" + serveur.getListeningPort();
        return serveur;
    }

    /** The activity that the application was last asked to start, built and shown. */
    public static <T extends Activity> T suivante(Class<T> classe) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && intent.getComponent().getClassName().equals("com.karumi.dexter.DexterActivity")) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null || !intent.getComponent().getClassName().equals(classe.getName())) {
            throw new AssertionError(classe.getSimpleName() + " not started but " + intent);
        }
        return Robolectric.buildActivity(classe, intent).setup().get();
    }

    /** Picks the clinic at this row of MainActivity's list and submits the login form. */
    public static LoginActivity connecter(int position, String userName, String passWord) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf((ListView) main.findViewById(R.id.lvClinique)).performItemClick(position);
        LoginActivity login = suivante(LoginActivity.class);
        ((EditText) login.findViewById(R.id.txtUsername)).setText(userName);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(passWord);
        login.findViewById(R.id.btnValider).performClick();
        TextView msg = (TextView) login.findViewById(R.id.msg);
        String reussie = login.getString(R.string.authentification_reussie);
        attendre(() -> login.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null
                || msg.getText().length() > 0 && !msg.getText().toString().equals(reussie));
        return login;
    }

    /** Logs in at this clinic and opens the first patient of the list as ClientActivity does. */
    public static DossierActivity ouvrirDossier(int clinique, String userName, String passWord) throws Exception {
        java.lang.reflect.Field instance = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        connecter(clinique, userName, passWord);
        ClientActivity client = suivante(ClientActivity.class);
        shadowOf((ListView) client.findViewById(R.id.lvClient)).performItemClick(0);
        return suivante(DossierActivity.class);
    }

    /** Stores the user's floor for the clinic, as ParametrageDAO reads it. */
    public static void etage(String codCli, String userName, String etage) {
        new BaseDonnees(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO parametrage (codeCli, userName, etage) VALUES (?, ?, ?)", new Object[]{codCli, userName, etage});
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void attendre(BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < fin) {
            tour();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        tour();
    }

    static void tour() {
        long debut = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        plusLongTour = Math.max(plusLongTour, System.currentTimeMillis() - debut);
    }

    /** Keeps the stand-in server's web services from answering for this long, from now on. */
    public static void retenir(ServeurClinique serveur, long millis) throws InterruptedException {
        CountDownLatch tenu = new CountDownLatch(1);
        new Thread(() -> {
            synchronized (serveur) {
                tenu.countDown();
                try {
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }).start();
        tenu.await();
    }
}
