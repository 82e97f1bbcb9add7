// Stand-in for com.github.mikephil.charting (MPAndroidChart), which no package registry reachable
// here serves. Written from this app's calls only (AnalyzerFragment, SideSqueezeService, MainActivity).
package com.github.mikephil.charting.data;

/** One point of a chart. */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
