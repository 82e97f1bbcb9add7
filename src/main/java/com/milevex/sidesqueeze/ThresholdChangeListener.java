/*
 * Handles the trigger-strength switch of SideSqueezeSettingsFragment. Positions 0 to 2 hide the
 * sensitivity controls and apply a preset 250 ms later; higher positions show the controls and
 * apply nothing.
 */
package com.milevex.sidesqueeze;

import android.os.Handler;
import android.view.View;

import lib.kingja.switchbutton.SwitchMultiButton;

class ThresholdChangeListener implements SwitchMultiButton.OnSwitchListener {
    final SideSqueezeSettingsFragment fragment;
    final View view;

    ThresholdChangeListener(final SideSqueezeSettingsFragment fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onSwitch(int position, String tabText) {
        if (position < 3) {
            fragment.setSensitivityControlsVisible(view, false);
            new Handler().postDelayed(new ApplyThresholdRunnable(this, position), 250);
        } else {
            fragment.setSensitivityControlsVisible(view, true);
        }

        if (fragment.settingsBound) {
            // Posted after the preset runnable with the same delay on the same looper, so the hint
            // runs after the preset is applied.
            new Handler().postDelayed(new CalibrationHintRunnable(this, position), 250);
        }
    }
}
