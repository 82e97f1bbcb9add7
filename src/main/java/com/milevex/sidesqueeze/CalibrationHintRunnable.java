/*
 * After a trigger strength change, shows a balloon under the calibrate button reminding the user
 * to calibrate; ThresholdChangeListener posts it 250 ms later.
 */
package com.milevex.sidesqueeze;

class CalibrationHintRunnable implements Runnable {
    final ThresholdChangeListener listener;
    final int index;

    CalibrationHintRunnable(final ThresholdChangeListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void run() {
        // Skipped for index 1 and once "flg_saw_cali_squz" is true; a missing flag counts as
        // false, so the hint shows.
        if (index != 1 && !SideSqueezeHelper.getBooleanPref("flg_saw_cali_squz", false)) {
            SideSqueezeHelper.showBalloon(listener.fragment.getContext(), "Don't forget to calibrate the squeeze module at least once before changing the trigger strength.\n\nIf you haven't calibrated yet, set the strength back to 'Medium' and tap the 'CALIBRATE' button.", -1.0F, -1, -1, -1, null).showAlignBottom(listener.view.findViewById(R.id.btn_cali_squz_h));
        }
    }
}
