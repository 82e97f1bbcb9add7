/*
 * When a broadcast arrives, loads the preferences, clears the running flag and starts the squeeze
 * service if any of three toggle preferences is set.
 */
package com.milevex.sidesqueeze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BootUpReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context,Intent intent) {
        MainActivity.initPreferences(context);
        MainActivity.serviceRunning = false;
        // One of the three settings equal to "1" (ignoring case) is enough; if all are missing
        // they default to "0" and the service stays off.
        if(SideSqueezeHelper.getStringPref("stg_m_p","0").equalsIgnoreCase("1") || SideSqueezeHelper.getStringPref("stg_m_p_p","0").equalsIgnoreCase("1") || SideSqueezeHelper.getStringPref("stg_m_e","0").equalsIgnoreCase("1")){
            // From API 26 a service started from the background must be started with
            // startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, SideSqueezeService.class));
            }else{
                context.startService(new Intent(context, SideSqueezeService.class));
            }
        }else{
            SideSqueezeHelper.logDebug("not starting sidesqueeze");
        }
    }
}
