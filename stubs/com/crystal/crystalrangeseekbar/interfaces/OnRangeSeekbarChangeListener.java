// Stand-in for the crystalrangeseekbar library, which no registry here serves: only what the app calls.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
