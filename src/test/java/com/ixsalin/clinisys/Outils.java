package com.ixsalin.clinisys;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixsalin.clinisys.serveur.ServeurClinique;
import com.ixsalin.clinisys.utils.GetListClinique;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Test helpers: the stand-in server on a free port, and waiting for the main looper. */
public class Outils {

    public static ServeurClinique demarrerServeur() throws IOException {
        ServeurClinique serveur = new ServeurClinique(0);
        serveur.start(0, false);
        GetListClinique.URL_SERVEUR = "http://localhost:" + serveur.getListeningPort();
        return serveur;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void attendre(BooleanSupplier condition) {
        long fin = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
