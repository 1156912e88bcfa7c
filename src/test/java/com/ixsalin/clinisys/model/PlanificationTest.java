/*
 * Fixes by example how PlanificationNonRealise.isValide checks a quantity against its min and max
 * thresholds, with rules that depend on the code type and the designation. It also fixes how
 * updateStatuAndSend sets both flags from that result, and that sorting
 * Planificationtacheinfirmier puts the latest task date first. The helpers build a realised line
 * with code type SC unless stated, so each assertion varies only the inputs it passes.
 */
package com.ixsalin.clinisys.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class PlanificationTest {

    PlanificationNonRealise ligne(String codeType, String designation, String seuilMin, String seuilMax, String quantite) {
        PlanificationNonRealise ligne = new PlanificationNonRealise();
        // The line is marked realised because an unrealised line passes whatever its quantity.
        ligne.setRealisation(true);
        ligne.setCodeType(codeType);
        ligne.setDesignation(designation);
        ligne.setSeuilMin(seuilMin);
        ligne.setSeuilMax(seuilMax);
        ligne.setQuantite(quantite);
        return ligne;
    }

    boolean valide(String designation, String seuilMin, String seuilMax, String quantite) {
        return ligne("SC", designation, seuilMin, seuilMax, quantite).isValide();
    }

    @Test
    public void uneLigneNonRealiseeOuVideOuSansSeuils() {
        PlanificationNonRealise nonRealisee = ligne("SC", "Pouls", "60", "100", "");
        nonRealisee.setRealisation(false);
        assertTrue(nonRealisee.isValide());
        assertFalse(valide("Pouls", "60", "100", ""));
        assertTrue(valide("Pouls", "0", "0", "250"));
        // A code type other than SC is accepted even with 500 above the max of 100.
        assertTrue(ligne("SOIN", "Pansement", "60", "100", "500").isValide());
    }

    @Test
    public void laTensionAttendDeuxNombresEntiers() {
        // Only the form is tested here: two integers joined by a slash pass, while one number, a
        // decimal or an empty second part fail.
        assertTrue(valide("Blood pressure", "8", "14", "12/8"));
        assertFalse(valide("Blood pressure", "8", "14", "12"));
        assertFalse(valide("Blood pressure", "8", "14", "12.5/8"));
        assertFalse(valide("Blood pressure", "8", "14", "12/"));
    }

    @Test
    public void laTemperatureDansSesBornesIncluses() {
        // Temperature reads decimals with inclusive bounds: against 36 to 38, 36 and 37.5 pass and
        // 38.1 fails, and a 36.5 minimum rejects 36.4.
        assertTrue(valide("Temperature", "36", "38", "36"));
        assertTrue(valide("Temperature", "36", "38", "37.5"));
        assertFalse(valide("Temperature", "36", "38", "38.1"));
        assertTrue(valide("Temperature", "36.5", "38", "37"));
        assertFalse(valide("Temperature", "36.5", "38", "36.4"));
        // These two designations pass although their quantities are above the max.
        assertTrue(valide("Insuline rapide", "2", "10", "40"));
        assertTrue(valide("OXYGENE", "1", "3", "6"));
    }

    @Test
    public void lesAutresSignesAttendentUnEntierDansLesBornes() {
        // Here the quantity must be a whole number within the bounds, so 80.0 fails just as 120
        // does.
        assertTrue(valide("Pouls", "60", "100", "80"));
        assertFalse(valide("Pouls", "60", "100", "80.0"));
        assertFalse(valide("Pouls", "60", "100", "120"));
        // A threshold that is not a number lets 120 pass.
        assertTrue(valide("Pouls", "abc", "100", "120"));
    }

    @Test
    public void statuEtSendVontEnsemble() {
        PlanificationNonRealise ligne = ligne("SC", "Pouls", "60", "100", "80");
        ligne.updateStatuAndSend();
        assertTrue(ligne.getStatu() && ligne.getSend());
        ligne.setQuantite("150");
        ligne.updateStatuAndSend();
        assertFalse(ligne.getStatu() || ligne.getSend());
    }

    @Test
    public void laTacheLaPlusRecenteVientDabord() {
        ArrayList<Planificationtacheinfirmier> taches = new ArrayList<>();
        for (int jour : new int[]{3, 9, 5}) {
            Planificationtacheinfirmier tache = new Planificationtacheinfirmier();
            tache.setDatetacheCalendar(new GregorianCalendar(2026, Calendar.DECEMBER, jour));
            taches.add(tache);
        }
        // Days 3, 9 and 5 sort to 9, 5, 3.
        Collections.sort(taches);
        assertEquals(9, taches.get(0).getDatetacheCalendar().get(Calendar.DAY_OF_MONTH));
        assertEquals(3, taches.get(2).getDatetacheCalendar().get(Calendar.DAY_OF_MONTH));
    }
}
