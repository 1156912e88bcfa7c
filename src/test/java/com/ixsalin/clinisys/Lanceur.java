package com.ixsalin.clinisys;

import android.widget.ListView;

import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.Clinique;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the stand-in server, launches MainActivity as the launcher
 * does and prints the clinics it shows. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Lanceur {

    @Test
    public void demarrer() throws Exception {
        Outils.demarrerServeur();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lvClinique = (ListView) activity.findViewById(R.id.lvClinique);
        System.out.println("Cliniques :");
        for (int i = 0; i < lvClinique.getAdapter().getCount(); i++) {
            System.out.println("  " + ((Clinique) lvClinique.getAdapter().getItem(i)).getNomCli());
        }
    }
}
