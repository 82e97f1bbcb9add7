// Stand-in for com.github.mikephil.charting (MPAndroidChart), which no package registry reachable
// here serves. Written from this app's calls only (AnalyzerFragment, SideSqueezeService, MainActivity).
package com.github.mikephil.charting.components;

/** The chart's description text. */
public class Description extends ComponentBase {
}
