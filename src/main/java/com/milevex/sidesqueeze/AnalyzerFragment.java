/*
 * Runs a diagnostic screen for squeeze and force-press gestures: it draws one recorded gesture as
 * a pressure curve against threshold lines, fills in stat labels, and builds an HTML
 * recommendation report shown in a balloon on the status label. Every static method reaches its
 * views through the shared MainActivity.plusView, which onCreateView sets, so that must run first.
 * showProgress opens the shared spinner, and each updateChart call closes it, clears the severity
 * flag, then redraws labels, chart and report from the current mode preference. Lifecycle
 * callbacks turn MainActivity.chopEnabled on while the screen is visible and off when it is
 * paused, hidden or destroyed.
 */
package com.milevex.sidesqueeze;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.OnBalloonDismissListener;

import java.util.ArrayList;

import lib.kingja.switchbutton.SwitchMultiButton;

/**
 * A Fragment whose static members are called from outside the fragment instance, so they depend
 * only on static and MainActivity state, not on the fragment's own fields.
 */
public class AnalyzerFragment extends Fragment {

    /**
     * One spinner shared by all callers. It is built in onCreateView, opened by showProgress and
     * closed at the start of each updateChart, so neither method may run before onCreateView.
     */
    public static ProgressDialog progressDialog;
    /**
     * Set to true whenever updateChart receives real data (dataEmpty false).
     */
    public static boolean analysisComplete = false;
    /**
     * Cleared at the start of each updateChart and raised only by formatSeverityTip with a
     * "severe" level. It then picks between the severe and mild balloon background for the report.
     */
    private static boolean hasSevereIssue = false;

    /**
     * Passes an empty severity, so a tip built here never raises hasSevereIssue and on its own
     * yields the mild balloon color.
     */
    private static String formatTip(String title, String description) {
        return formatSeverityTip(title, description, "");
    }

    /**
     * Builds one report block: a bold white title, a blank line, then an indented italic white
     * description and two trailing newlines. Every block ends in "\n\n", which the caller trims
     * from the final block. A severity containing "severe" also raises hasSevereIssue as a side
     * effect.
     */
    private static String formatSeverityTip(String title, String description, String severity) {
        if (severity.contains("severe")) {
            hasSevereIssue = true;
            return
                    "<b>" + "<font color='#ffffff'>" + title + "</font>" + "</b>\n\n" +
                            "   <i>" + "<font color='#ffffff'>" + description + "</font>" + "</i>\n\n";
        } else {
            return
                    "<b>" + "<font color='#ffffff'>" + title + "</font>" + "</b>\n\n" +
                            "   <i>" + "<font color='#ffffff'>" + description + "</font>" + "</i>\n\n";
        }
    }

    /**
     * Hands the analyzer root view, with the values 25 and 50, to the helper's padding routine. It
     * needs plusView to be already inflated.
     */
    public static void animateRootView() {
        SideSqueezeHelper.adjustNavbarPadding(MainActivity.plusView.findViewById(R.id.analyzer_root), 25, 50);
    }

    /**
     * Looks the status label up again on each call instead of caching it, so it always acts on the
     * view most recently stored in MainActivity.plusView.
     */
    public static void setStatusText(String text) {
        TextView stats = MainActivity.plusView.findViewById(R.id.analyzer_label_status);
        stats.setText(text);
    }

    /**
     * Turns on the shared MainActivity.chopEnabled flag. onResume and onHiddenChanged call it when
     * the screen becomes visible.
     */
    private void enableAnalyzer() {
        MainActivity.chopEnabled = true;
    }

    /**
     * Turns off MainActivity.chopEnabled. onPause, onDestroy and onHiddenChanged(true) call it, so
     * the flag is only on while this screen is showing.
     */
    private void disableAnalyzer() {
        MainActivity.chopEnabled = false;
    }

    /**
     * Replaces the shared event list with a new empty one, then redraws with dataEmpty true and
     * zero peaks. Every data-dependent label becomes "-", the curve is empty, and the "Nothing
     * detected yet" balloon is attached to the status label.
     */
    public static void resetChart() {
        MainActivity.savedSqueezeEvents = new ArrayList<>();
        updateChart(true,0, 0, 0);
    }

    /**
     * Redraws the whole screen from one gesture. peakPress and peakRelease are fractions shown
     * ×100, so 0.23 is displayed as 23. Release values are negative-going, and a release counts as
     * met when it falls below minus the rebound threshold. With dataEmpty true, only the
     * preference-driven labels and fixed chart lines are filled.
     */
    public static void updateChart(boolean dataEmpty, float peakPress, float peakRelease, int levels) {
        // Logged before the null check, so the call is recorded even when no view exists yet.
        SideSqueezeHelper.logDebug("makeChart(" + peakPress + ", " + peakRelease + ")");

        // Without an inflated view there is nothing to draw into, and the spinner and flags are
        // left untouched.
        if (MainActivity.plusView == null) return;
        // The chart plots the shared MainActivity list object itself, so whatever the list holds
        // at this moment becomes the curve.
        ArrayList<Entry> notes = MainActivity.savedSqueezeEvents;
        LineChart chart = MainActivity.plusView.findViewById(R.id.analyzer_chart);
        // Closes the spinner opened by showProgress before rendering. This line throws if
        // onCreateView never created the dialog.
        progressDialog.dismiss();

        // Cleared here so that severity from a previous report cannot color this one. Only
        // formatSeverityTip calls made below can raise it again.
        hasSevereIssue = false;

        // Preference value "1" selects force-press mode, and any other value selects squeeze mode.
        // For example, "0" uses the stg_p_* preferences and squeezeLowThresholdDefault, while "1"
        // uses stg_p_p_* and dimAlpha throughout the rest of this method.
        boolean analysisMode = SideSqueezeHelper.getStringPref("stg_p_analyzermode", "0").equalsIgnoreCase("1") ? true : false;

        // Dismisses a previously stored balloon so that an old report is not left on screen over
        // the new results.
        if (MainActivity.squeezeBalloon != null) MainActivity.squeezeBalloon.dismiss();

        // If either stg_m_p or stg_m_p_p is "1", the status shows ready text worded for the
        // current mode. Otherwise it asks the user to turn detection on. The data branch further
        // down overwrites this with the "Analysis complete" text.
        if (SideSqueezeHelper.getStringPref("stg_m_p", "0").equals("1") || SideSqueezeHelper.getStringPref("stg_m_p_p", "0").equals("1"))
            if (!analysisMode)
                setStatusText("Ready to detect your squeeze.\n ");
            else
                setStatusText("Ready to detect your press.\n ");
        else
            setStatusText("Please turn on squeeze and/or press\n" +
                    "detection before using this tool.\n ");

        {
            // The ambient value is the absolute noise level ×100, rounded. For example,
            // pressureDeltaMin -0.04 shows "4"; force-press mode reads pushNoise instead.
            TextView tv = MainActivity.plusView.findViewById(R.id.analyzer_label_stats_ambient_value);
            if (!dataEmpty) {
                if (!analysisMode)
                    tv.setText("" + Math.round(Math.abs(SideSqueezeService.pressureDeltaMin * 100f)));
                else
                    tv.setText("" + Math.round(Math.abs(SideSqueezeService.pushNoise * 100f)));

            } else tv.setText("-");
        }
        {
            // Shows the trigger-strength preference string exactly as stored, defaulting to "15".
            TextView tv = MainActivity.plusView.findViewById(R.id.analyzer_label_stats_pressure_target_value);
            if (!analysisMode) {
                tv.setText(SideSqueezeHelper.getStringPref("stg_p_thold", "15"));
            } else {
                tv.setText(SideSqueezeHelper.getStringPref("stg_p_p_thold", "15"));
            }
        }
        {
            // The peak label is red when the rounded peak is below the trigger preference or above
            // 65, and green otherwise. With trigger 15: peak 0.12 gives 12 (red), 0.40 gives 40
            // (green), and 0.70 gives 70 (red).
            TextView tv = MainActivity.plusView.findViewById(R.id.analyzer_label_stats_pressure_peak_value);
            if (!dataEmpty) {
                if (!analysisMode) {
                    tv.setText(String.valueOf(Math.round(peakPress * 100f)));

                    if (Math.round(peakPress * 100f) < Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold", "15")))
                        tv.setTextColor(Color.parseColor("#ff0000"));
                    else if (Math.round(peakPress * 100f) > 65)
                        tv.setTextColor(Color.parseColor("#ff0000"));
                    else
                        tv.setTextColor(Color.parseColor("#6acd75"));
                } else {
                    tv.setText(String.valueOf(Math.round(peakPress * 100f)));

                    if (Math.round(peakPress * 100f) < Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold", "15")))
                        tv.setTextColor(Color.parseColor("#ff0000"));
                    else if (Math.round(peakPress * 100f) > 65)
                        tv.setTextColor(Color.parseColor("#ff0000"));
                    else
                        tv.setTextColor(Color.parseColor("#6acd75"));
                }
            } else {
                // The color is reset to white as well as the text, since an earlier red or green
                // would otherwise persist on the reused view.
                tv.setText("-");
                tv.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        {
            // Shows the rebound fraction as a percentage. The default "0.40" becomes 0.40 × 100 =
            // 40, displayed as "40%".
            TextView tv = MainActivity.plusView.findViewById(R.id.analyzer_label_stats_rebound_percent_value);
            if (!analysisMode)
                tv.setText(Math.round(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_rebound", "0.40")) * 100) + "%");
            else
                tv.setText(Math.round(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_rebound", "0.40")) * 100) + "%");
        }
        {
            // Because && binds tighter than ||, the condition reads as (force-press mode and peak
            // over dimAlpha) or (squeeze mode and peak over squeezeLowThresholdDefault). The
            // target is only shown when the press actually crossed its trigger.
            TextView tv = MainActivity.plusView.findViewById(R.id.analyzer_label_stats_rebound_target_value);
            if (!dataEmpty) {
                if (analysisMode && peakPress > MainActivity.dimAlpha || !analysisMode && peakPress > MainActivity.squeezeLowThresholdDefault)
                    tv.setText("" + -Math.round(Math.abs(SideSqueezeService.tmpReboundThold * 100f)));
                else
                    tv.setText("-");
            } else tv.setText("-");
        }
        {
            // The release peak is shown as a negative whole number. It is red when the release
            // stayed above -|tmpReboundThold|, otherwise green. With a threshold of 0.12: release
            // -0.08 > -0.12 gives red; release -0.15 gives green.
            TextView tv = MainActivity.plusView.findViewById(R.id.analyzer_label_stats_rebound_peak_value);
            if (!dataEmpty) {
                if (!analysisMode)
                    if (peakPress > MainActivity.squeezeLowThresholdDefault) {
                        tv.setText("" + -Math.round(Math.abs(peakRelease * 100f)));
                        if (peakRelease > -Math.abs(SideSqueezeService.tmpReboundThold))
                            tv.setTextColor(Color.parseColor("#ff0000")); //red
                        else
                            tv.setTextColor(Color.parseColor("#6acd75")); //green
                    } else {
                        tv.setText("-");
                        tv.setTextColor(Color.parseColor("#ffffff"));
                    }
                else {
                    if (peakPress > MainActivity.dimAlpha) {
                        tv.setText("" + -Math.round(Math.abs(peakRelease * 100f)));
                        SideSqueezeHelper.logDebug("chart, is " + peakRelease + " less than " + Math.abs(SideSqueezeService.tmpReboundThold));
                        if (peakRelease > -Math.abs(SideSqueezeService.tmpReboundThold))
                            tv.setTextColor(Color.parseColor("#ff0000")); //red
                        else
                            tv.setTextColor(Color.parseColor("#6acd75")); //green
                    } else {
                        tv.setText("-");
                        tv.setTextColor(Color.parseColor("#ffffff"));
                    }
                }
            } else {
                tv.setText("-");
                tv.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        // The completion status only replaces the ready text when real data arrived. An empty
        // reset keeps the text set above.
        if (!dataEmpty) {
            analysisComplete = true;
            if (!analysisMode){
                setStatusText("Analysis complete, tap here for details.\n" +
                        "Ready for another squeeze.");
            } else {
                setStatusText("Analysis complete, tap here for details.\n" +
                        "Ready for another press.");
            }
        }

        // The dataset label is empty because the legend is disabled further down. The cubic Bézier
        // mode smooths the raw entries into a curve without value labels or point circles.
        LineDataSet dataset = new LineDataSet(notes, "");
        dataset.setDrawValues(false);
        dataset.setCubicIntensity(0.15f);
        dataset.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataset.setLineWidth(5f);
        dataset.setColor(Color.parseColor("#ccffffff"));
        dataset.setDrawCircles(false);

        ArrayList<ILineDataSet> lines = new ArrayList<>();
        lines.add(dataset);

        LineData lineData = new LineData(lines);
        LimitLine yLine;

        // Limit lines accumulate on the axis, so they are cleared first. Without this, each redraw
        // would stack new threshold lines on top of older ones.
        chart.getAxisLeft().removeAllLimitLines();

        //add trigger strength line along left axis
        if (!analysisMode) {
            // The trigger line uses Integer.parseInt, so the preference must hold a whole-number
            // string here, whereas the labels parse it as a float. The line is red when the
            // rounded peak is below the trigger or above maxPressurePeak × 100. For example,
            // trigger 15 and maxPressurePeak 0.65 make a peak of 70 red and a peak of 30 green.
            yLine = new LimitLine(Integer.parseInt(SideSqueezeHelper.getStringPref("stg_p_thold", "15")), "Squeeze Trigger Strength");
            if (Math.round(peakPress * 100f) < Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold", "15")) || Math.round(peakPress * 100f) > (SideSqueezeService.maxPressurePeak * 100f))
                yLine.setLineColor(Color.parseColor("#aaff0000")); //red
            else
                yLine.setLineColor(Color.parseColor("#FF30FF36")); //green
        } else {
            // The same trigger-line rules as in squeeze mode, but read from the force-press
            // preference stg_p_p_thold.
            yLine = new LimitLine(Integer.parseInt(SideSqueezeHelper.getStringPref("stg_p_p_thold", "15")), "ForcePress Trigger Strength");
            if (Math.round(peakPress * 100f) < Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold", "15")) || Math.round(peakPress * 100f) > (SideSqueezeService.maxPressurePeak * 100f))
                yLine.setLineColor(Color.parseColor("#aaff0000")); //red
            else
                yLine.setLineColor(Color.parseColor("#FF30FF36")); //green

        }
        // The styling below applies to whichever trigger line the mode branch built.
        yLine.setLineWidth(1.5f);

        yLine.setXOffset(7f);
        yLine.enableDashedLine(50f, 20f, 0f);
        yLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        yLine.setTextColor(Color.parseColor("#99ffffff"));
        yLine.setTextSize(10f);

        chart.getAxisLeft().addLimitLine(yLine);

        //add a zero-line
        {
            // A solid white reference line at 0. Press readings plot above it and release readings
            // below it.
            LimitLine zeroLine = new LimitLine(0, "");
            zeroLine.setLineWidth(1f);
            zeroLine.setXOffset(7f);
            zeroLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
            zeroLine.setLineColor(Color.parseColor("#ffffffff"));
            zeroLine.setTextColor(Color.parseColor("#99ffffff"));
            zeroLine.setTextSize(10f);

            chart.getAxisLeft().addLimitLine(zeroLine);
        }

        //add release line
        if (SideSqueezeService.tmpReboundThold != 0 && !dataEmpty && ((analysisMode && peakPress > MainActivity.dimAlpha) || (!analysisMode && peakPress > MainActivity.squeezeLowThresholdDefault))) {
            // Reached only with a nonzero rebound threshold, real data, and a peak that crossed
            // the mode's trigger, which is the same gate the rebound-target label uses. The line
            // is placed at -|tmpReboundThold| × 100, so a threshold of 0.12 draws it at -12.
            if (!analysisMode) {
                yLine = new LimitLine(-Math.abs(SideSqueezeService.tmpReboundThold * 100f), "Release Threshold");
            } else {
                yLine = new LimitLine((float) -Math.abs(SideSqueezeService.tmpReboundThold * 100f), "Release Threshold");
            }
            yLine.setLineWidth(1.5f);

            yLine.setXOffset(7f);
            yLine.enableDashedLine(50f, 20f, 0f);
            // The label sits at the left of the line, keeping it apart from the right-placed
            // labels of the trigger and ambient lines.
            yLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);

            // Uses the same red/green test as the release-peak label, so the line and the number
            // always agree in color.
            if (peakRelease > -Math.abs(SideSqueezeService.tmpReboundThold))
                yLine.setLineColor(Color.parseColor("#aaff0000")); //red
            else
                yLine.setLineColor(Color.parseColor("#FF30FF36")); //green

            yLine.setTextColor(Color.parseColor("#99ffffff"));
            yLine.setTextSize(10f);

            chart.getAxisLeft().addLimitLine(yLine);
        }

        //ambient variation lines
        if (!dataEmpty) {
            // Two faint dashed lines bound the ambient noise band at ± the rounded noise ×100. For
            // example, pushNoise 0.04 in force-press mode draws lines at 4 and -4. Only the upper
            // line carries a label.
            if (!analysisMode)
                yLine = new LimitLine(Math.round(Math.abs(SideSqueezeService.pressureDeltaMin * 100f)), "Ambient Fluctuation Range");
            else
                yLine = new LimitLine(Math.round(Math.abs(SideSqueezeService.pushNoise * 100f)), "Ambient Fluctuation Range");
            yLine.setLineWidth(0.5f);

            yLine.setXOffset(7f);
            yLine.enableDashedLine(8f, 10f, 0f);
            yLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

            yLine.setLineColor(Color.parseColor("#88ffffff"));
            yLine.setTextColor(Color.parseColor("#44ffffff"));
            yLine.setTextSize(10f);

            chart.getAxisLeft().addLimitLine(yLine);

            // The mirrored lower bound. Its label is empty and its text alpha is lower than the
            // upper line's.
            if (!analysisMode)
                yLine = new LimitLine(-Math.round(Math.abs(SideSqueezeService.pressureDeltaMin * 100f)), "");
            else
                yLine = new LimitLine(-Math.round(Math.abs(SideSqueezeService.pushNoise * 100f)), "");
            yLine.setLineWidth(0.5f);

            yLine.setXOffset(7f);
            yLine.enableDashedLine(8f, 10f, 0f);
            yLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

            yLine.setLineColor(Color.parseColor("#88ffffff"));
            yLine.setTextColor(Color.parseColor("#33ffffff"));
            yLine.setTextSize(10f);

            chart.getAxisLeft().addLimitLine(yLine);
        }

        SideSqueezeHelper.logDebug("makechart: " + SideSqueezeService.tmpReboundThold * 100f);

        // Adds space before the first x value so the curve does not start flush against the left
        // edge.
        chart.getXAxis().setSpaceMin(2f);
        // Touch is disabled, so the chart is display-only and the fixed axis range below cannot be
        // panned or zoomed away.
        chart.setTouchEnabled(false);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisLeft().setGridColor(Color.parseColor("#33ffffff"));
        chart.getAxisLeft().setTextColor(Color.parseColor("#aaFFFFFF"));
        chart.getAxisLeft().setAxisLineColor(Color.parseColor("#00ffffff"));
        chart.getAxisRight().setAxisLineColor(Color.parseColor("#00ffffff"));
        // The left axis is fixed at -50 to 50 in ×100 units. Forcing 11 labels places a tick every
        // 10 units, from -50 through 0 to 50.
        chart.getAxisLeft().setAxisMaximum(50f);
        chart.getAxisLeft().setAxisMinimum(-50f);

        chart.getAxisLeft().setLabelCount(11, true);

        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawLabels(false);

        // Only the left axis is visible: the x axis is disabled and the right axis keeps neither
        // grid nor labels.
        chart.getXAxis().setEnabled(false);
        chart.getXAxis().setDrawLabels(false);

        chart.setPinchZoom(false);
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);

        // Animates the curve drawing in along x over 500 ms.
        chart.animateX(500);

        chart.notifyDataSetChanged();

        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);

        chart.invalidate();
        // The data object built above is attached here, after the limit lines and styling.
        chart.setData(lineData);


        if (!dataEmpty) {
            if (!analysisMode) {

                // Report blocks are appended to this string in a fixed order: calm threshold, gain
                // high, trigger strength, gain low, then release. The order of checks is therefore
                // the reading order of the report.
                String recommendations = "";

                // cachedPivot is reported as the squeeze Calm Threshold. At 0.03 or below it gets
                // the "extremely low" severe tip, and at 0.05 or below the "low" severe tip. For
                // example, 0.04 yields "Calm threshold low (4)".
                if (MainActivity.cachedPivot <= 0.03f) recommendations += formatSeverityTip("Calm threshold extremely low", "Calm Threshold was extremely low (" + Math.round(MainActivity.cachedPivot * 100) + "). Difficulty is very likely. Try increasing the squeeze Calm Threshold setting to between 7 or 10.", "severe");
                else if (MainActivity.cachedPivot <= 0.05f) recommendations += formatSeverityTip("Calm threshold low", "Calm Threshold was low (" + Math.round(MainActivity.cachedPivot * 100) + "). Difficulty is likely. Try increasing the squeeze Calm Threshold setting to between 7 or 10.", "severe");

                //gains stuff
                boolean severe = false;
                // Gain bands are checked from the top, so only one applies: above 1 is severe,
                // above 0.65 is too high, above 0.5 or 0.4 is slightly high. The first three bands
                // set the local severe flag, which later skips all release checks. For example, a
                // peak of 0.55 gives a mild tip and no release advice.
                if (peakPress > 1f) {
                    recommendations += formatSeverityTip("Gain set too high", "Peak squeeze pressure was very high (" + Math.round(peakPress * 100f) + "). Outside of the Analyzer, this squeeze would have been blocked to prevent false-positives because it was so far out-of-bounds. Try decreasing the squeeze Sensor Gain setting substantially or running calibration.", "severe");
                    severe = true;
                } else if (peakPress > .65f) {
                    recommendations += formatTip("Gain set too high", "Peak squeeze pressure was too high (" + Math.round(peakPress * 100f) + "). Outside of the Analyzer, this squeeze would have been blocked to prevent false-positives because it was so out-of-bounds. Try decreasing the squeeze Sensor Gain setting by at least 20, or running calibration.");
                    severe = true;
                } else if (peakPress > .5f) {
                    recommendations += formatTip("Gain set slightly high", "Peak squeeze pressure was slightly high (" + Math.round(peakPress * 100f) + "). If false-positives occur, try decreasing the squeeze Sensor Gain setting by about 5. If you are not experiencing any problems, disregard this.");
                    severe = true;
                } else if (peakPress > .4f) {
                    recommendations += formatTip("Gain set slightly high", "Peak squeeze pressure was slightly high (" + Math.round(peakPress * 100f) + "). If false-positives occur, try decreasing the squeeze Sensor Gain setting by about 2 to 5. If you are not experiencing any problems, disregard this.");
                }

                // squeezeLowThresholdDefault × 100 below 10 triggers a trigger-strength hint. The
                // hint quotes the raw stg_p_thold preference string.
                if (MainActivity.squeezeLowThresholdDefault * 100f < 10f)
                    recommendations += formatTip("Trigger strength not optimal", "Squeeze Trigger Strength set unusually low (" + SideSqueezeHelper.getStringPref("stg_p_thold", "15") + "). Consider raising to at least 'Medium' if you are encountering false-positives.");


                // A peak under the trigger always gives a severe tip. Above a threshold of 0.15,
                // the tip also suggests lowering Trigger Strength. In this branch no release
                // advice is given.
                if (peakPress < MainActivity.squeezeLowThresholdDefault) {
                    if (MainActivity.squeezeLowThresholdDefault > .15) {
                        recommendations += formatSeverityTip("Gain set too low", "Peak squeeze pressure (" + Math.round(peakPress * 100f) + ") was not high enough to meet the threshold of " + Math.round(MainActivity.squeezeLowThresholdDefault * 100f) + ". Try increasing the squeeze Sensor Gain setting, or possibly decreasing Trigger Strength.", "severe");
                    } else {
                        recommendations += formatSeverityTip("Gain set too low", "Peak squeeze pressure (" + Math.round(peakPress * 100f) + ") was not high enough to meet the threshold of " + Math.round(MainActivity.squeezeLowThresholdDefault * 100f) + ". Try increasing the squeeze Sensor Gain setting.", "severe");
                    }
                } else {

                    // A peak within 0.03 of the trigger counts as barely met. For example, trigger
                    // 0.15 and peak 0.17 give a margin of 0.02. Otherwise, a peak under 0.2 gets
                    // the general low-level tip. Both cases set severe.
                    if (peakPress - MainActivity.squeezeLowThresholdDefault < .03f) {
                        recommendations += formatTip("Gain slightly low", "Your squeeze (" + Math.round(peakPress * 100f) + ") barely met the threshold. Difficult and/or unreliable triggering may occur. Try increasing the squeeze Sensor Gain setting by about 1 to 5. If you are not experiencing any problems, disregard this.");
                        severe = true;
                    } else if (peakPress < .2f) {
                        recommendations += formatTip("Gain slightly low", "General pressure level slightly lower than optimal. Consider increasing the squeeze Sensor Gain setting by about 5 if you are encountering difficulty triggering. If you are not experiencing any problems, disregard this.");
                        severe = true;
                    }


                    //release amount stuff
                    if (!severe && peakRelease > -SideSqueezeService.tmpReboundThold) {
                        // Release advice runs only when no gain issue set severe. A release above
                        // -tmpReboundThold failed the target and gets a severe tip. For example,
                        // threshold 0.12 and release -0.08 mean -0.08 > -0.12, so the tip is
                        // added.
                        recommendations += formatSeverityTip("Release Threshold too high", "Your release (" + Math.round(peakRelease * 100f) + ") was not enough to satisfy the Release Target of " + -Math.round(SideSqueezeService.tmpReboundThold * 100f) + ". Try decreasing the squeeze Release Threshold setting by about 5 to 10, or, alternatively, try to release your squeeze more abruptly.", "severe");
                    } else if (!severe) {
                        // A met release is then checked in order. A rebound setting under 0.25
                        // gets the setting hint. A release within 0.03 of the target gets "barely
                        // met". A release exceeding the threshold by more than 0.15 gets "too
                        // low"; for example, -0.30 with threshold 0.12 gives 0.30 - 0.12 = 0.18.
                        if (Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_rebound", "0.40")) < .25f) {
                            recommendations += formatTip("Release Threshold setting not optimal", "The squeeze Release Threshold setting may be set too low (" + Math.round(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_rebound", "0.40")) * 100f) + "%). Consider raising it by at least 5 or 10 if you are encountering false-positives. If you are not experiencing any problems, disregard this.");
                        } else if (peakRelease + .03f >= -SideSqueezeService.tmpReboundThold) {
                            recommendations += formatTip("Release Threshold set too high", "Your release barely met the threshold. Try decreasing the squeeze Release Threshold setting by about 5 to 10, or, alternatively, try to release your squeeze more abruptly. If you are not experiencing any problems, disregard this.");
                        } else if (-peakRelease - SideSqueezeService.tmpReboundThold > .15) {
                            recommendations += formatTip("Release Threshold set too low", "Your release exceeded the threshold considerably, so maybe the Release Threshold setting is set too low, which can lead to false-positives. If you are seeing this message a lot, or are encountering false-positives, try increasing the squeeze Release Threshold by about 5 to 15. If you are not having any problems, disregard this.");
                        }
                    }
                }

                // With no tips at all, the status label gets the green "ideal" balloon with a
                // check mark instead of a report.
                if (recommendations.isEmpty()) { //all set
                    SideSqueezeHelper.attachBalloon(MainActivity.plusView.findViewById(R.id.analyzer_label_status),"<big><big><big><big><b><sup>&#10003</sup></b></big></big></big></big>\n" +
                                    "Your results are ideal,\n" +
                                    "no changes are suggested.\n\n" +
                                    "Tap to dismiss."
                            , .6f, -1, Gravity.CENTER, R.color.color_analyzer_balloon_bg_good, null);
                } else {
                    //remove trailing newlines
                    if (recommendations.substring(recommendations.length() - 2, recommendations.length()).equals("\n\n"))
                        recommendations = recommendations.substring(0, recommendations.length() - 2);
                    // Every block ends in "\n\n", and the trim above drops that pair from the last
                    // block so the balloon has no blank tail. Each tip text is longer than two
                    // characters, so the substring bounds are valid.
                    String content = recommendations;

                    // hasSevereIssue reflects only tips built through formatSeverityTip in this
                    // call. A report made only of formatTip blocks, even a "Gain set too high"
                    // one, gets the mild background.
                    int resbg;
                    if (hasSevereIssue)
                        resbg = R.color.color_analyzer_balloon_bg_severe;
                    else
                        resbg = R.color.color_analyzer_balloon_bg_mild;


                    // The report balloon is attached to the status label, which the help text
                    // describes as the place to tap for the detailed summary.
                    SideSqueezeHelper.attachBalloon(MainActivity.plusView.findViewById(R.id.analyzer_label_status), content, .95f, 25, 3, resbg, null);
                }

            } else {
                //forcepress mode
                String recommendations = "";

                // In force-press mode, a calm threshold at or under 0.03 is severe, but 0.05 or
                // under uses formatTip here. On its own, that low band therefore gives the mild
                // background.
                if (MainActivity.forcePressCalmThreshold <= 0.03f) recommendations += formatSeverityTip("Calm threshold extremely low", "Calm Threshold was extremely low (" + Math.round(MainActivity.forcePressCalmThreshold * 100) + "). Difficulty is very likely. Try increasing forcepress Calm Threshold to between 7 or 10.", "severe");
                else if (MainActivity.forcePressCalmThreshold <= 0.05f) recommendations += formatTip("Calm threshold low", "Calm Threshold was low (" + Math.round(MainActivity.forcePressCalmThreshold * 100) + "). Difficulty is likely. Try increasing forcepress Calm Threshold to between 7 or 10.");

                //gains stuff
                boolean severe = false;
                // The same gain bands as in squeeze mode: above 1, 0.65 and 0.5 set severe, while
                // the 0.4 band only adds a tip.
                if (peakPress > 1f) {
                    recommendations += formatSeverityTip("Gain set too high", "Peak pressure was very high (" + Math.round(peakPress * 100f) + "). Outside of the Analyzer, this press would have been blocked to prevent false-positives because it was so out-of-bounds. Try decreasing forcepress Sensor Gain substantially or running calibration.", "severe");
                    severe = true;
                } else if (peakPress > .65f) {
                    recommendations += formatTip("Gain set too high", "Peak pressure was high (" + Math.round(peakPress * 100f) + "). Outside of the Analyzer, this press would have been blocked to prevent false-positives because it was so out-of-bounds. Try decreasing forcepress Sensor Gain by at least 20, or running calibration.");
                    severe = true;
                } else if (peakPress > .5f) {
                    recommendations += formatTip("Gain set slightly high", "Peak pressure was high (" + Math.round(peakPress * 100f) + "). If false-positives occur, try decreasing forcepress Sensor Gain by about 5. If you are not having any problems, disregard this.");
                    severe = true;
                } else if (peakPress > .4f) {
                    recommendations += formatTip("Gain set slightly high", "Peak pressure was high (" + Math.round(peakPress * 100f) + "). If false-positives occur, try decreasing forcepress Sensor Gain by about 2 to 5. If you are not having any problems, disregard this.");
                }

                // dimAlpha serves as the force-press trigger here. Under 10 on the ×100 scale, it
                // gets the trigger-strength hint quoting stg_p_p_thold.
                if (MainActivity.dimAlpha * 100f < 10f)
                    recommendations += formatTip("Trigger strength not optimal", "Forcepress Trigger Strength set unusually low (" + SideSqueezeHelper.getStringPref("stg_p_p_thold", "15") + "). Consider raising to at least 'Medium' if you are encountering false-positives.");


                // A peak under dimAlpha always gives a severe tip. The wording adds the Trigger
                // Strength suggestion only when dimAlpha exceeds 0.15.
                if (peakPress < MainActivity.dimAlpha) {
                    if (MainActivity.dimAlpha > .15) {
                        recommendations += formatSeverityTip("Gain set too low", "Peak pressure (" + Math.round(peakPress * 100f) + ") was not high enough to meet the threshold of " + Math.round(MainActivity.dimAlpha * 100f) + ". Try increasing forcepress Sensor Gain, or possibly decreasing Trigger Strength.", "severe");
                    } else {
                        recommendations += formatSeverityTip("Gain set too low", "Peak pressure (" + Math.round(peakPress * 100f) + ") was not high enough to meet the threshold of " + Math.round(MainActivity.dimAlpha * 100f) + ". Try increasing forcepress Sensor Gain by about 10.", "severe");
                    }
                } else {

                    // Unlike squeeze mode, a press within 0.03 of the trigger does not set severe,
                    // so the release checks below still run after this tip. The general low-level
                    // case under 0.2 does set severe.
                    if (peakPress - MainActivity.dimAlpha < .03f) {
                        recommendations += formatTip("Gain slightly low", "Your press (" + Math.round(peakPress * 100f) + ") barely met the trigger threshold. was lower than optimal. Difficulty and/or unreliable triggering may occur. Try increasing forcepress Sensor Gain by about 1 to 5. If you are not having any problems, disregard this.");
                    } else if (peakPress < .2f) {
                        recommendations += formatTip("Gain slightly low", "General pressure level slightly lower than optimal. Consider increasing forcepress Sensor Gain by about 5 if you are encountering difficulty triggering. If you are not having any problems, disregard this.");
                        severe = true;
                    }


                    //release amount stuff
                    if (!severe && peakRelease > -SideSqueezeService.tmpReboundThold) {
                        // Release checks mirror squeeze mode but read stg_p_p_thold_rebound for
                        // the setting hint. They still compare against
                        // SideSqueezeService.tmpReboundThold.
                        recommendations += formatSeverityTip("Release Threshold too high", "Your release (" + Math.round(peakRelease * 100f) + ") was not enough to satisfy the Release Target of " + -Math.round(SideSqueezeService.tmpReboundThold * 100f) + ". Try decreasing the forcepress Release Threshold by about 5 to 10, or, alternatively, try to release your press more abruptly.", "severe");
                    } else if (!severe) {
                        if (Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_rebound", "0.40")) < .25f) {
                            recommendations += formatTip("Release Threshold setting not optimal", "The forcepress Release Threshold setting may be set too low (" + Math.round(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_rebound", "0.40")) * 100f) + "%). Consider raising by at least 5 or 10 if you are encountering false-positives. If you are not having any problems, disregard this.");
                        } else if (peakRelease + .03f >= -SideSqueezeService.tmpReboundThold) {
                            recommendations += formatTip("Release Threshold set too high", "Your release barely met the threshold. Try decreasing the forcepress Release Threshold by about 5 to 10, or, alternatively, try to release your press more abruptly. If you are not experiencing any problems, disregard this.");
                        } else if (-peakRelease - SideSqueezeService.tmpReboundThold > .15) {
                            recommendations += formatTip("Release Threshold set too low", "Your release exceeded the threshold considerably, so maybe the Release Threshold setting is set too low, which can lead to false-positives. If you are seeing this message a lot, or are encountering false-positives, try increasing the forcepress Release Threshold by 5% to 15%. If you are not having any problems, disregard this.");
                        }
                    }
                }

                    // The force-press report uses the same empty-versus-report balloon choice,
                    // trim and background selection as squeeze mode.
                    if (recommendations.isEmpty()) { //all set
                        SideSqueezeHelper.attachBalloon(MainActivity.plusView.findViewById(R.id.analyzer_label_status),"<big><big><big><big><b><sup>&#10003</sup></b></big></big></big></big>\n" +
                                        "Your results are ideal,\n" +
                                        "no changes are suggested.\n\n" +
                                        "Tap to dismiss."
                                , .6f, -1, Gravity.CENTER, R.color.color_analyzer_balloon_bg_good, null);
                    } else {
                        //remove trailing newlines
                        if (recommendations.substring(recommendations.length() - 2, recommendations.length()).equals("\n\n"))
                            recommendations = recommendations.substring(0, recommendations.length() - 2);
                        String content = recommendations;

                        int resbg;
                        if (hasSevereIssue)
                            resbg = R.color.color_analyzer_balloon_bg_severe;
                        else
                            resbg = R.color.color_analyzer_balloon_bg_mild;

                        // Shows the force-press report on the status label with the same balloon
                        // layout values as the squeeze report.
                        SideSqueezeHelper.attachBalloon(MainActivity.plusView.findViewById(R.id.analyzer_label_status), content, .95f, 25, 3, resbg, null);
                }
            }

        } else {
            // With no data, a neutral balloon is attached, so tapping the status label before any
            // gesture explains that nothing was detected.
            SideSqueezeHelper.attachBalloon(MainActivity.plusView.findViewById(R.id.analyzer_label_status), "Nothing detected yet.\n\nTap to dismiss.", .6f, -1, Gravity.CENTER, -1, null);
        }
    }

    /**
     * Opens the shared spinner. The next updateChart call closes it, so this must be called after
     * onCreateView has created the dialog.
     */
    public static void showProgress(boolean peep) {
        progressDialog.show();
    }

    @Override
    public void onPause() {
        SideSqueezeHelper.logDebug("pausegoatt");
        disableAnalyzer();
        super.onPause();
    }

    @Override
    public void onResume() {
        SideSqueezeHelper.logDebug("resumegoatt");
        enableAnalyzer();
        super.onResume();
        animateRootView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View plusView = inflater.inflate(R.layout.fragment_analyzer, container, false);
        MainActivity.plusView = plusView;

        // Turned on directly here as well as in onResume, so the flag is already on by the time
        // the view is first drawn.
        MainActivity.chopEnabled = true;
        MainActivity.analysisWarningShown = false;
        animateRootView();
        // Asks the activity to rebuild its options menu now that this screen is showing.
        getActivity().invalidateOptionsMenu();

        // The dialog must exist before resetChart at the end of this method, because updateChart
        // calls dismiss on it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Detecting & analyzing...");
        progressDialog.setCanceledOnTouchOutside(false);

        // The stored mode string is parsed as an int to pick the initial tab: 0 for squeeze, 1 for
        // force-press, matching the "1" test in updateChart.
        int savedMode = Integer.parseInt(SideSqueezeHelper.getStringPref("stg_p_analyzermode", "0"));

        SwitchMultiButton smb = plusView.findViewById(R.id.analyzer_smb_mode);
        smb.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {
                // Saves the tab position as the mode preference and clears the chart, so data
                // recorded in one mode is never shown under the other mode's thresholds.
                SideSqueezeHelper.putStringPref("stg_p_analyzermode", String.valueOf(position));
                AnalyzerFragment.resetChart();
            }
        });
        smb.setSelectedTab(savedMode);


        // First-visit tips are shown only while the welcomed preference is still "0".
        if (SideSqueezeHelper.getStringPref("stg_p_analyzerwelcomed", "0").equalsIgnoreCase("0")) {

            Balloon welcome = SideSqueezeHelper.showBalloon(getContext(), "Remember to set a mode", 0.6f, -1, -1, -1, ArrowOrientation.BOTTOM);
            Balloon welcome2 = SideSqueezeHelper.showBalloon(getContext(), "Tap here for help", 0.45f, -1, -1, -1, ArrowOrientation.BOTTOM);
            Balloon welcome3 = SideSqueezeHelper.showBalloon(getContext(), "After analysis is complete, tap the status text (above) for a detailed summary with suggestions", 0.65f, -1, -1, -1, ArrowOrientation.TOP);
            // The three balloons are chained with relay: the mode tip above the switch shows
            // first, then the help tip above the question mark, then the status-label tip below
            // the status text.
            welcome2.relayShowAlignBottom(welcome3, plusView.findViewById(R.id.analyzer_label_status));
            welcome.relayShowAlignTop(welcome2, plusView.findViewById(R.id.analyzer_iv_questionmark));
            welcome.showAlignTop(smb);

            // Only dismissing the last balloon in the chain marks the user as welcomed. Leaving
            // the screen earlier lets the tips show again on a later visit.
            welcome3.setOnBalloonDismissListener(new OnBalloonDismissListener() {
                @Override
                public void onBalloonDismiss() {
                    SideSqueezeHelper.putStringPref("stg_p_analyzerwelcomed", "1");
                }
            });
        }

        SideSqueezeHelper.attachHelpDialog(plusView.findViewById(R.id.analyzer_iv_questionmark), "Analyzer", "    The analyzer is for diagnosing and solving difficulties that you may experience with squeezes, presses, or errant activity.\n\n" +
                "   Usage is very simple: set a mode (squeeze or forcepress), then perform the gesture. Analysis will automatically begin.\n\n" +
                "   When analysis is complete, results will be displayed automatically. You can tap on the status text to view a report containing any relevant recommendations.\n\n" +
                "   Tip: If analysis does not start despite you trying, increase Sensor Gain for the corresponding gesture type. Conversely, if the analysis is spontaneously happening on its own, decrease Sensor Gain.");

        // Starts with an empty list and the empty-state chart, labels and balloon. It runs last,
        // because updateChart needs plusView and the dialog set up above.
        resetChart();
        return plusView;
    }

    @Override
    public void onDestroy() {
        // Also turns the flag off on destroy, covering teardown paths that do not go through
        // onPause.
        SideSqueezeHelper.logDebug("destroygoatt");
        disableAnalyzer();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            disableAnalyzer();

        } else {
            enableAnalyzer();
        }
    }
}
