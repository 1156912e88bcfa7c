/*
 * Robolectric tests of the notification service, which subscribes over a STOMP websocket to a
 * topic on the server and posts a notification for notices about the user's floor. The test acts
 * as a second STOMP client that sends JSON notices, then reads what was posted through the shadow
 * NotificationManager. A nurse whose floor row says E1 gets only that floor's notices, matched
 * regardless of case, and ignores bodies that are not JSON. A doctor gets none. The boot receiver
 * starts the service.
 */
package com.ixsalin.clinisys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixsalin.clinisys.activity.ClientActivity;
import com.ixsalin.clinisys.activity.NotificationBroadCastReceiver;
import com.ixsalin.clinisys.activity.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends Outils {

    List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Starts the service for the logged-in user, twice as the receiver may, and waits until it
     * listens to the ward's topic.
     */
    void ecouter() throws InterruptedException {
        // Start ids 1 and 2 repeat the start, as a second broadcast would; the wait below then
        // requires exactly one subscriber, so the second start must not open another subscription.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).startCommand(0, 2);
        // The pause lets the service's connection run on its own threads before the server is
        // polled.
        Thread.sleep(1000);
        Outils.attendre(() -> serveur.abonnes("/topic/greetings") == 1);
    }

    void envoyer(String etage, String content) throws Exception {
        // The JSON is built by concatenation, so neither value may contain a double quote.
        envoyer("{\"etage\":\"" + etage + "\",\"content\":\"" + content + "\"}");
    }

    /** Sends a notice to the server as a STOMP client would, and leaves it half a second to arrive. */
    void envoyer(String corps) throws Exception {
        // Released by the first frame the server sends back, taken here as its reply to CONNECT;
        // SEND waits for it.
        CountDownLatch connecte = new CountDownLatch(1);
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder()
                .url("ws://localhost:" + serveur.getListeningPort() + "/dmi-v2/ws/websocket").build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                connecte.countDown();
            }
        });
        // STOMP frames end their headers with an empty line and the whole frame with a NUL
        // character.
        socket.send("CONNECT\naccept-version:1.1\nhost:localhost\n\n\0");
        assertTrue(connecte.await(5, TimeUnit.SECONDS));
        socket.send("SEND\ndestination:/app/notification\ncontent-type:application/json\n\n" + corps + "\0");
        socket.close(1000, "");
        // The server sends no acknowledgement, so this pause is what gives the notice time to
        // reach the subscribed service before the caller checks.
        Thread.sleep(500);
    }

    @Test
    public void uneInfirmiereRecoitLesAvisDeSonEtage() throws Exception {
        // The floor row must exist before login, so the nurse's stored floor is E1.
        Outils.etage("01", "infirmiere", "E1");
        Outils.connecter(0, "infirmiere", "soins2026");
        ecouter();
        // A notice for another floor and a body that is not JSON must both be dropped, so nothing
        // is posted yet.
        envoyer("E2", "Résultat labo 2026003");
        envoyer("Résultat illisible");
        assertTrue(notifications().isEmpty());

        // Lower-case e1 still matches the stored E1.
        envoyer("e1", "Résultat labo 2026001");
        Outils.attendre(() -> notifications().size() > 0);
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Résultat labo 2026001", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the patient list and passes the notice text in the
        // desNotification extra.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ClientActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Résultat labo 2026001", intent.getStringExtra("desNotification"));
        // After posting, the wake lock is released and the keyguard lock is enabled again.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        KeyguardManager keyguard = (KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(((ShadowKeyguardManager.ShadowKeyguardLock) Shadow.extract(keyguard.newKeyguardLock("test"))).isEnabled());

        envoyer("E1", "Résultat labo 2026002");
        Outils.attendre(() -> notifications().size() > 1);
        // The first notification's intent still carries its own text after a second arrives, so a
        // later notice does not overwrite an earlier one's extra.
        assertEquals("Résultat labo 2026001", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("desNotification"));
    }

    @Test
    public void unMedecinNeRecoitPasLesAvis() throws Exception {
        Outils.connecter(0, "medecin", "medecin2026");
        ecouter();
        envoyer("all", "Résultat radio 2026001");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void leRecepteurDemarreLeService() {
        // The boot-completed broadcast is enough for the receiver to ask for the service to start.
        new NotificationBroadCastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
    }
}
