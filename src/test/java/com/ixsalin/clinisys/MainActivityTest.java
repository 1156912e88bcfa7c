/*
 * Robolectric tests of the clinic list on the start screen. The class does not extend the helpers,
 * so no server is started, and the three clinics must still be listed. A user saved in the local
 * store moves that user's clinic to the top, followed by a separator row that starts nothing when
 * clicked. lancer builds the screen and noms reads the clinic names its list shows.
 */
package com.ixsalin.clinisys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ListView lancer() {
        return (ListView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.lvClinique);
    }

    /**
     * Every adapter item is expected to be a Clinique, the separator row included.
     */
    ArrayList<String> noms(ListView lvClinique) {
        ArrayList<String> noms = new ArrayList<>();
        for (int i = 0; i < lvClinique.getAdapter().getCount(); i++) {
            noms.add(((Clinique) lvClinique.getAdapter().getItem(i)).getNomCli());
        }
        return noms;
    }

    @Test
    public void listeLesCliniquesStatiquesEtOuvreLeLogin() {
        ListView lvClinique = lancer();
        assertEquals(Arrays.asList("Clinique Les Oliviers", "Clinique El Amen", "Clinique du Lac"), noms(lvClinique));

        shadowOf(lvClinique).performItemClick(1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 is the second clinic, whose code 02 is passed to the login screen.
        assertEquals("02", intent.getStringExtra("codCli"));
    }

    @Test
    public void laCliniqueFavoriteVientDabordPuisLeSeparateur() {
        // Only the clinic code and user name are set; that is enough for the start screen to treat
        // clinic 03 as the favourite.
        User user = new User();
        user.setCodeCli("03");
        user.setUserName("medecin");
        new UserDAO(RuntimeEnvironment.getApplication()).addUser(user);

        ListView lvClinique = lancer();
        assertEquals(Arrays.asList("Clinique du Lac", "Autre Cliniques: ", "Clinique Les Oliviers", "Clinique El Amen"), noms(lvClinique));

        // Row 1 is now the separator, and clicking it starts no activity.
        shadowOf(lvClinique).performItemClick(1);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
