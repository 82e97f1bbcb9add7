/*
 * Accessibility service that records volume key presses and runs a deferred action once it
 * connects. Each volume up or down key event writes the current time into
 * SideSqueezeService.lastVolumeChangeTime. Connecting publishes the live instance through the
 * static field, and unbinding clears it again.
 */
package com.milevex.sidesqueeze;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

public class SideSqueezeAccessibilityService extends AccessibilityService {

    /**
     * Non-null only between onServiceConnected and onUnbind.
     */
    public static SideSqueezeAccessibilityService instance;

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {}

    @Override
    public boolean onKeyEvent(KeyEvent event){
        SideSqueezeHelper.logDebug("keycode: "+event.getKeyCode());
        if(event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_DOWN){
            long currentTime=System.currentTimeMillis();
            SideSqueezeHelper.logDebug("updated volume last pressed time");
            SideSqueezeService.lastVolumeChangeTime=currentTime;
        }
        // The key goes to the default handler instead of being consumed, so the volume still
        // changes as usual.
        return super.onKeyEvent(event);
    }

    @Override
    public void onInterrupt() {}
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Run the action that was waiting for this service to connect
        if(!MainActivity.pendingAction.isEmpty()){
            MainActivity.adminActive=true;
            SideSqueezeHelper.performAction(getApplicationContext(),MainActivity.pendingAction);
            MainActivity.pendingAction="";
        }
    }
    @Override
    public boolean onUnbind(Intent intent) {
        instance = null;
        return super.onUnbind(intent);
    }
}
