/*
 * Applies a sensitivity preset chosen on the tab control. For positions 0 to 4 it stores one
 * MainActivity string constant as stg_p_p_thold, sets MainActivity.dimAlpha to that number divided
 * by 100, and moves the fragment's seekbar to match. SensitivityListener posts it with a 250 ms
 * delay, and any other position does nothing.
 */
package com.milevex.sidesqueeze;

class SensitivityApplyTask implements Runnable {

    final SensitivityListener outer;
    final int position;

    SensitivityApplyTask(SensitivityListener sensitivityListener, int position) {
        this.outer = sensitivityListener;
        this.position = position;
    }

    @Override
    public void run() {
        // Each branch parses its constant twice; a constant that parsed to 20 would give dimAlpha
        // 0.2 and a seekbar at 20, the same conversion the seekbar's own final-value listener
        // applies.
        if (position == 0) {
            SideSqueezeHelper.putStringPref("stg_p_p_thold", MainActivity.defaultGain);
            MainActivity.dimAlpha = Float.parseFloat(MainActivity.defaultGain) / 100;
            outer.fragment.setSensitivitySeekbar(outer.view, Float.parseFloat(MainActivity.defaultGain));
        }
        else if (position == 1) {
            SideSqueezeHelper.putStringPref("stg_p_p_thold", MainActivity.buildCode);
            MainActivity.dimAlpha = Float.parseFloat(MainActivity.buildCode) / 100;
            outer.fragment.setSensitivitySeekbar(outer.view, Float.parseFloat(MainActivity.buildCode));
        }
        else if (position == 2) {
            SideSqueezeHelper.putStringPref("stg_p_p_thold", MainActivity.chopDefault);
            MainActivity.dimAlpha = Float.parseFloat(MainActivity.chopDefault) / 100;
            outer.fragment.setSensitivitySeekbar(outer.view, Float.parseFloat(MainActivity.chopDefault));
        }
        else if (position == 3) {
            SideSqueezeHelper.putStringPref("stg_p_p_thold", MainActivity.chopDelayDefault);
            MainActivity.dimAlpha = Float.parseFloat(MainActivity.chopDelayDefault) / 100;
            outer.fragment.setSensitivitySeekbar(outer.view, Float.parseFloat(MainActivity.chopDelayDefault));
        } else if (position == 4) {
            SideSqueezeHelper.putStringPref("stg_p_p_thold", MainActivity.chopHoldDefault);
            MainActivity.dimAlpha = Float.parseFloat(MainActivity.chopHoldDefault) / 100;
            outer.fragment.setSensitivitySeekbar(outer.view, Float.parseFloat(MainActivity.chopHoldDefault));
        }
    }
}
