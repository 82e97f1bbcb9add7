/*
 * Logs the outcome of a dispatched accessibility gesture. For any action other than "once" it
 * repeats the swipe 100 ms after completion through GestureRetryRunnable.
 */
package com.milevex.sidesqueeze;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.os.Handler;

final class GestureCallback extends AccessibilityService.GestureResultCallback {
    final String action;
    final int x, y;

    GestureCallback(final String action, final int x, final int y) {
        this.action = action;
        this.x = x;
        this.y = y;
    }

    @Override
    public void onCancelled(GestureDescription gestureDescription) {
        SideSqueezeHelper.logDebug("cancelled gesture");
        super.onCancelled(gestureDescription);
    }

    @Override
    public void onCompleted(GestureDescription gestureDescription) {
        SideSqueezeHelper.logDebug("completed gesture");
        // Only completion schedules the repeat; a cancelled gesture is just logged.
        if (!(action.equals("once"))) {
            new Handler().postDelayed(new GestureRetryRunnable(this), 100);
        }
        super.onCompleted(gestureDescription);
    }
}
