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
        // Each preset is stored as a string percentage and applied as a fraction, so "50" becomes
        // 0.5; the 3 and 4 branches are only reached if this runnable is given those indexes.
        if(index == 0) {
            SideSqueezeHelper.putStringPref("stg_p_thold", MainActivity.thresholdPresetSoft);
            // The pref, the runtime threshold and the UI are all set from the same preset string,
            // so they stay in step.
            MainActivity.squeezeThreshold = Float.parseFloat(MainActivity.thresholdPresetSoft) / 100.0f;
            listener.fragment.setSensitivity(listener.view, Float.parseFloat(MainActivity.thresholdPresetSoft));
        } else if(index == 1) {
            SideSqueezeHelper.putStringPref("stg_p_thold", MainActivity.thresholdPresetMedium);
            MainActivity.squeezeThreshold = Float.parseFloat(MainActivity.thresholdPresetMedium) / 100.0f;
            listener.fragment.setSensitivity(listener.view, Float.parseFloat(MainActivity.thresholdPresetMedium));
        } else if(index == 2) {
            SideSqueezeHelper.putStringPref("stg_p_thold", MainActivity.thresholdPresetFirm);
            MainActivity.squeezeThreshold = Float.parseFloat(MainActivity.thresholdPresetFirm) / 100.0f;
            listener.fragment.setSensitivity(listener.view, Float.parseFloat(MainActivity.thresholdPresetFirm));
        } else if(index == 3) {
            SideSqueezeHelper.putStringPref("stg_p_thold", MainActivity.thresholdPresetHard);
            MainActivity.squeezeThreshold = Float.parseFloat(MainActivity.thresholdPresetHard) / 100.0f;
            listener.fragment.setSensitivity(listener.view, Float.parseFloat(MainActivity.thresholdPresetHard));
        } else if(index == 4) {
            SideSqueezeHelper.putStringPref("stg_p_thold", MainActivity.thresholdPresetMax);
            MainActivity.squeezeThreshold = Float.parseFloat(MainActivity.thresholdPresetMax) / 100.0f;
            listener.fragment.setSensitivity(listener.view, Float.parseFloat(MainActivity.thresholdPresetMax));
        }
    }
}
