// Stand-in for com.github.mikephil.charting (MPAndroidChart), which no package registry reachable
// here serves. Written from this app's calls only (AnalyzerFragment, SideSqueezeService, MainActivity).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The lines that a LineChart shows. */
public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
