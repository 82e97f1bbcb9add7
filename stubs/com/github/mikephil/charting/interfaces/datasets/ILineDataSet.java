// Stand-in for com.github.mikephil.charting (MPAndroidChart), which no package registry reachable
// here serves. Written from this app's calls only (AnalyzerFragment, SideSqueezeService, MainActivity).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** What LineData and LineChart read from a line's data set. */
public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    float getLineWidth();
}
