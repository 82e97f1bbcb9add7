// Stand-in for the crystalrangeseekbar library, which no registry here serves: only what the app calls.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
