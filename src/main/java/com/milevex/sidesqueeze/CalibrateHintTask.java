/*
 * Shows a balloon reminding the user to calibrate before changing the trigger strength, anchored
 * under the calibrate button of the fragment's root view. It appears only when the selected preset
 * position is not 1 and the flg_saw_cali_push preference is still false.
 */
package com.milevex.sidesqueeze;

class CalibrateHintTask implements Runnable {

    final SensitivityListener outer;
    final int position;

    CalibrateHintTask(SensitivityListener sensitivityListener, int position) {
        this.outer = sensitivityListener;
        this.position = position;
    }

    @Override
    public void run() {
        if (position != 1 && !SideSqueezeHelper.getBooleanPref("flg_saw_cali_push", false))
            SideSqueezeHelper.showBalloon(outer.fragment.getContext(),
                    "Don't forget to calibrate the press module at least once before changing the trigger strength.\n\n" +
                            "If you haven't calibrated yet, set the strength back to 'Medium' and tap the 'CALIBRATE' button.",
                    -1.0f, -1, -1, -1, null).showAlignBottom(outer.view.findViewById(R.id.btn_cali_push_h));
    }
}
