/*
 * Handles the sensitivity preset tabs. Positions below 3 hide the manual controls and post a
 * SensitivityApplyTask after 250 ms, while 3 and above show them. Once the fragment is
 * initialized, every switch also posts a CalibrateHintTask after 250 ms.
 */
package com.milevex.sidesqueeze;

import android.os.Handler;
import android.view.View;

import lib.kingja.switchbutton.SwitchMultiButton;

class SensitivityListener implements SwitchMultiButton.OnSwitchListener {

    final ForcePressFragment fragment;
    final View view;

    SensitivityListener(ForcePressFragment forcePressFragment, View root) {
        this.fragment = forcePressFragment;
        this.view = root;
    }

    @Override
    public void onSwitch(int position, String tabText) {
        if (position < 3) {
            fragment.setSensitivityControlsVisible(view, false);
            new Handler().postDelayed(new SensitivityApplyTask(this, position), 250);
        } else
            fragment.setSensitivityControlsVisible(view, true);
        if (fragment.initialized) {
            new Handler().postDelayed(new CalibrateHintTask(this, position), 250);
        }
    }
}
