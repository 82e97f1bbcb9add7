/*
 * Accessibility service that ignores all events and only publishes its live instance, which is set
 * on connect and cleared on unbind, through the static field and getInstance; callers get null
 * while it is not connected.
 */
package com.milevex.sidesqueeze;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

public class SideSqueezeGestureAccessibilityService extends AccessibilityService {
    public static SideSqueezeGestureAccessibilityService instance;
    public static SideSqueezeGestureAccessibilityService getInstance() {
        return instance;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override public void onInterrupt() {
    }

    @Override protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        SideSqueezeHelper.logDebug("acsg connected");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        SideSqueezeHelper.logDebug("acsg unbound");
        return super.onUnbind(intent);
    }
}
