/*
 * Runs in the background and pushes nurse-facing alerts from a STOMP websocket feed. When started,
 * it loads the active user and that user's clinic from the local DAOs, turns the clinic's server
 * URL into a websocket address and subscribes to the greetings topic. Each JSON message is parsed
 * into a NotifRadioLabo. When the user's isInf flag is set and the message's etage matches the
 * user's, the service wakes the screen and posts a notification that opens ClientActivity with the
 * message content. The DAOs from onCreate are needed by onStartCommand, and onDestroy closes the
 * connection.
 */
package com.ixsalin.clinisys.activity;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dmi.R;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.NotifRadioLabo;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.utils.MessageLog;
import com.google.gson.Gson;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;

import ua.naiksoftware.stomp.Stomp;
import ua.naiksoftware.stomp.client.StompClient;

public class NotificationService extends Service {
    Clinique clinique;
    boolean mAllowRebind;
    WebSocketClient mWebSocketClient;
    URI uri;
    int mStartMode;
    IBinder mBinder;
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    ClientDAO clientDAO;
    /**
     * Starts as an empty User and is replaced in onStartCommand. If loading fails there, the empty
     * one stays, and the subscriber filters against whatever this field holds when a message
     * arrives.
     */
    User user = new User();
    ParamAndroidDAO paramAndroidDAO;
    String pathServer = "";
    Context context;
    static int cpt;
    /**
     * Incremented before each notification, so the first id used is 1. It serves both as the
     * notification id and as the PendingIntent request code.
     */
    int compteur = 0;
    String oldMessage = "";
    @Override
    public void onCreate() {
        // All four DAOs are built here because onStartCommand uses them. The Service lifecycle
        // runs onCreate before the first onStartCommand.
        context = getBaseContext();
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        clientDAO = new ClientDAO(getBaseContext());
        paramAndroidDAO = new ParamAndroidDAO(getBaseContext());


    }
    // The service is starting, due to a call to startService()

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try{
            // With no active user, or no clinic for its code, the exception is caught and printed,
            // and no connection is opened. The service still returns START_STICKY.
            user = userDAO.getUserActive();
            clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
            pathServer = clinique.getUrlServer(user);

            connectWebSocketStomp();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // START_STICKY asks the system to recreate the service after it is killed. That calls
        // onStartCommand again, which reconnects. The intent is not read, so a null redelivery
        // does no harm.
        return START_STICKY;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    public boolean onUnbind(Intent intent) {
        return mAllowRebind;
    }
    public void onRebind(Intent intent) {

    }
    public void onDestroy() {
        // Closes the connection opened by connectWebSocketStomp, so no messages are handled after
        // the service stops.
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
    }

    /**
     * show the  notifications
     */

    StompClient mStompClient;
    /**
     * Wakes the screen and posts a heads-up notification that opens pIntent when tapped. The
     * keyguard and the wake lock are given back once it is posted.
     */
    private static void createNotification(int compteur,Context context, String title, String content, int icon, Intent pIntent) {
        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        @SuppressLint("InvalidWakeLockTag") KeyguardManager.KeyguardLock myLock=myKM.newKeyguardLock("MyKeyguardLock");
        // Uses the keyguard lock and wake lock so that an incoming message is visible on a locked,
        // sleeping device. ON_AFTER_RELEASE keeps the screen on a while after the release below.
        myLock.disableKeyguard();
        PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
        // A fresh lock is made on every call, so it is normally not yet held, and acquire runs
        // each time.
        if(wakeLock!=null && !wakeLock.isHeld()){
            wakeLock.acquire();
        }

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String chanelId="channel-01";
        // Notification channels exist only from Android O. Posting with a channel id that was
        // never created fails there, so the channel is registered before notify.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String chanelName="Channel Name";
            int importance=NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel chanel=new NotificationChannel(chanelId,chanelName,importance);
            notificationManager.createNotificationChannel(chanel);
        }
        NotificationCompat.Builder notification=new NotificationCompat.Builder(context,chanelId)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(content))
                .setContentTitle(title)
                .setContentText(content);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(pIntent);
        // The request code is the notification's compteur, so each notification keeps its own
        // PendingIntent and extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(compteur,PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setContentIntent(resultPendingIntent);

        // Using the rising compteur as the id means earlier notifications stay in the shade
        // instead of being replaced.
        notificationManager.notify(compteur, notification.build());
        wakeLock.release();
        myLock.reenableKeyguard();
    }

    String TAG = "testtSocket";
    Gson gson = new Gson();
    @SuppressLint("CheckResult")
    public void connectWebSocketStomp() {
        // A new start replaces the connection of the previous one.
        if (mStompClient != null) {
            mStompClient.disconnect();
        }
        mStompClient = Stomp.over(Stomp.ConnectionProvider.OKHTTP, pathServer.replace("http","ws")+"/dmi-v2/ws/websocket");
        mStompClient.topic("/topic/greetings").subscribe(topicMessage -> {
            Log.d(TAG, topicMessage.getPayload());
            // A message that cannot be read is logged and skipped, so the subscription lives on.
            try {
                NotifRadioLabo notifRadioLabo = gson.fromJson(topicMessage.getPayload(),NotifRadioLabo.class);

                // Only users with the isInf flag are alerted, and only for their own etage. The
                // comparison ignores case, so "A2" matches "a2".
                if (user.getIsInf() && user.getEtage().equalsIgnoreCase(notifRadioLabo.getEtage())) {
                    compteur++;
                    Intent newInt = new Intent(context, ClientActivity.class);
                    // ClientActivity can read the message text from the "desNotification" extra.
                    newInt.putExtra("desNotification", notifRadioLabo.getContent());
                    createNotification(compteur,context, "Notification", notifRadioLabo.getContent(), R.drawable.ic_launcher, newInt);
                }
            } catch (Exception e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
        });

        mStompClient.connect();
        if(mStompClient.isConnected()){
            Log.d("aaaa : ","onCreate: connected");
        }
        // Lifecycle events are only logged. Any other event type matches no case and falls through
        // without effect.
        mStompClient.lifecycle().subscribe(lifecycleEvent -> {
            switch (lifecycleEvent.getType()) {

                case OPENED:
                    Log.d(TAG, "Stomp connection opened");
                    break;

                case ERROR:
                    Log.e(TAG, "Error", lifecycleEvent.getException());
                    break;

                case CLOSED:
                    Log.d(TAG, "Stomp connection closed");
                    break;
            }
        });
    }
}
