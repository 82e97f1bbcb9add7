/*
 * Applies one of the preset trigger strengths picked in ThresholdChangeListener, which posts this
 * runnable 250 ms after the switch changes. For the given index it reads a preset string from
 * MainActivity and saves it under "stg_p_thold". It also stores the value divided by 100 in
 * MainActivity.squeezeLowThresholdDefault and moves the fragment's sensitivity seekbar to it.
 */
package com.milevex.sidesqueeze;

class ApplyThresholdRunnable implements Runnable {
    final ThresholdChangeListener listener;
    final int index;

    ApplyThresholdRunnable(ThresholdChangeListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void run() {
        // Indexes 0 to 4 each pick a preset, and any other index changes nothing. The listener
        // posts only positions below 3, so 3 and 4 are never reached from it.
        if(index == 0) {
            SideSqueezeHelper.putStringPref("stg_p_thold", MainActivity.squeezeDelayDefault);
            // The preset string must parse as a float, or NumberFormatException is thrown; for
            // example "50" gives a threshold of 0.5f while the seekbar gets 50.
            MainActivity.squeezeLowThresholdDefault = Float.parseFloat(MainActivity.squeezeDelayDefault) / 100.0f;
            listener.fragment.setSensitivitySeekbarValue(listener.view, Float.parseFloat(MainActivity.squeezeDelayDefault));
        } else if(index == 1) {
            SideSqueezeHelper.putStringPref("stg_p_thold", MainActivity.defaultThreshold);
            MainActivity.squeezeLowThresholdDefault = Float.parseFloat(MainActivity.defaultThreshold) / 100.0f;
            listener.fragment.setSensitivitySeekbarValue(listener.view, Float.parseFloat(MainActivity.defaultThreshold));
        } else if(index == 2) {
            SideSqueezeHelper.putStringPref("stg_p_thold", MainActivity.doubleSqueezeDefault);
            MainActivity.squeezeLowThresholdDefault = Float.parseFloat(MainActivity.doubleSqueezeDefault) / 100.0f;
            listener.fragment.setSensitivitySeekbarValue(listener.view, Float.parseFloat(MainActivity.doubleSqueezeDefault));
        } else if(index == 3) {
            SideSqueezeHelper.putStringPref("stg_p_thold", MainActivity.forcePressHoldDefault);
            MainActivity.squeezeLowThresholdDefault = Float.parseFloat(MainActivity.forcePressHoldDefault) / 100.0f;
            listener.fragment.setSensitivitySeekbarValue(listener.view, Float.parseFloat(MainActivity.forcePressHoldDefault));
        } else if(index == 4) {
            SideSqueezeHelper.putStringPref("stg_p_thold", MainActivity.forcePressDelayDefault);
            MainActivity.squeezeLowThresholdDefault = Float.parseFloat(MainActivity.forcePressDelayDefault) / 100.0f;
            listener.fragment.setSensitivitySeekbarValue(listener.view, Float.parseFloat(MainActivity.forcePressDelayDefault));
        }
    }
}
