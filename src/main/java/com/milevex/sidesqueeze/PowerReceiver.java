/*
 * Stamps MainActivity.elapsedSeconds with the current wall-clock time, in milliseconds, whenever a
 * broadcast arrives.
 */
package com.milevex.sidesqueeze;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PowerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.elapsedSeconds=System.currentTimeMillis();
    }
}
