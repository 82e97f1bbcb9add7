// Stand-in for com.cuneytayyildiz.onboarder (Onboarder library), which no package registry
// reachable here serves. Written from this app's calls only (WelcomeActivity).
package com.cuneytayyildiz.onboarder.utils;

/** Told the position of each page that OnboarderActivity moves to. */
public interface OnboarderPageChangeListener {
    void onPageChanged(int position);
}
