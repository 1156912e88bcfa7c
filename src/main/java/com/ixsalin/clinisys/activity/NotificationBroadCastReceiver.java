/*
 * Logs each broadcast it receives and starts NotificationService through the given context,
 * passing nothing from the incoming intent.
 */
package com.ixsalin.clinisys.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsalin.clinisys.utils.MessageLog;

public class NotificationBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


        MessageLog.MessageInfo(new Exception().getStackTrace(), "NotificationBroadCastReceiver");
        context.startService(new Intent(context, NotificationService.class));



    }
}
