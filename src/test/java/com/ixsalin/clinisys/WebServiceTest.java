/*
 * Checks that each web-service call gives an empty answer rather than throwing once
 * DossierSoinWSService is pointed at a local address: an empty list, an authentication object with
 * no group, false, and an empty string.
 */
package com.ixsalin.clinisys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixsalin.clinisys.model.Listcodelibelleqte;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    @Test
    public void sansServeurChaqueAppelRendUneReponseVide() {
        DossierSoinWSService.Connection("http://localhost:8089/dmi-core/DossierSoinWSService?wsdl");
        assertTrue(DossierSoinWSService.getListMedecinLikeNomMed("KARRAY").isEmpty());
        // The returned object itself must not be null, because getGrp is called on it directly.
        assertNull(DossierSoinWSService.GetAuthentification_("medecin", "medecin2026", null).getGrp());
        assertFalse(DossierSoinWSService.HasPatientAutorisSorti("2026003"));
        assertEquals("", WebServiceMedecinEventsService.ajoutCommandePharmacieCentrale("2026001",
                new ArrayList<Listcodelibelleqte>(), "99", "medecin", null, "M01"));
    }
}
