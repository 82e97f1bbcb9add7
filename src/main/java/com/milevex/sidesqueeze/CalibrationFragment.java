/*
 * Runs the calibration screen in squeeze or press mode, where the user repeats one input three
 * times while the service records peaks. onCreateView publishes its root view as
 * MainActivity.fragmentRootView, and every static method finds its views through that reference,
 * so it must be set before any of them run. Start leads to startCalibration, which shows a
 * baseline dialog and, 2000 ms later, hands off to the service by making
 * SideSqueezeService.calibrationCtr non-zero. saveResult then fills rows 1 to 3 and blinks the
 * next one. stopCalibration, also reached through onPause and onDestroyView, cancels the pending
 * step, zeroes the service's calibration fields and clears unfinished rows.
 */
package com.milevex.sidesqueeze;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalibrationFragment extends Fragment {

    /**
     * Static and created in onCreateView; startCalibration calls show() on it without a null
     * check, so a view must have been created first.
     */
    private static ProgressDialog progressDialog;
    /**
     * Set in onCreateView from the action bar title; onStartClicked copies it into
     * SideSqueezeService.pushCalibration before each start.
     */
    private boolean pressMode = false;
    /**
     * True only from startCalibration until the delayed step runs or stopCalibration clears it;
     * onStartClicked treats a click during this window as Stop.
     */
    private static boolean calibrating = false;
    /**
     * Only startCalibration changes this (to false), so resumeCalibration stops a session only
     * once a start has been attempted since the class loaded.
     */
    private static boolean idle = true;
    /**
     * Counts saveResult calls since the last startCalibration; stopCalibration uses it to keep
     * finished rows, e.g. after 2 saves only row 3 is reset.
     */
    private static int completedSteps = 0;

    /**
     * Built with the no-argument Handler, so it posts to the looper of the thread that first loads
     * this class; it only carries the 2000 ms baseline step, which stopCalibration removes.
     */
    private static final Handler calibrateHandler = new Handler();

    /**
     * Zeroes the service's counter and delta range, which also makes onStartClicked start a new
     * session on the next click rather than stop, then reports completion and relabels the button.
     */
    public static void showCalibrationComplete() {

        SideSqueezeService.calibrationCtr = 0;
        SideSqueezeService.calibMaxDelta = 0.0f;
        SideSqueezeService.calibMinDelta = 0.0f;
        TextView label5 = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_calistatus));
        label5.setText("Calibration complete.\nResults are displayed.");

        Button b = (Button) MainActivity.fragmentRootView.findViewById(R.id.cali_btn_start);
        b.setText("Start");
    }

    /**
     * Row numbers outside 1 to 3 return with no change, which is why saveResult can ask for row 4
     * after the third input. blink true shows "?" and pulses it; false stops the pulse.
     */
    public static void setResultBlinking(int resultsNum, boolean blink) {

        TextView cali_tv = null;

        if (resultsNum == 1) {
            cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_1_status));
        } else  if (resultsNum == 2) {
            cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_2_status));
        } else  if (resultsNum == 3) {
            cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_3_status));
        }
        if (cali_tv == null) return;

        if (!blink) {
            // Only a "?" is cleared, so a check mark or "-" already set on the status label stays.
            if (cali_tv.getText().equals("?")) {
                cali_tv.setText("");
            }
            cali_tv.clearAnimation();
            return;
        } else {
            cali_tv.setText("?");
        }

        // Fades from invisible to opaque over 500 ms, then reverses, repeating until
        // clearAnimation is called.
        final Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        cali_tv.startAnimation(animation);
    }

    /**
     * Called once per recorded input with row 1, 2 or 3. Each row keeps two preference strings,
     * the latest result and the one before it. For example, peak 480 at 62% saved at 14:03:09 is
     * stored as "480 / 62% / 14:03:09".
     */
    public static void saveResult(int resultsNum, int peak, int peakPct) {

        TextView cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_calistatus));
        // Incremented before the row is drawn so a stop right after this call keeps the row.
        completedSteps++;
        String mode = "squeeze";
        // The word follows the service flag rather than pressMode, so it matches what the service
        // is measuring.
        if (SideSqueezeService.pushCalibration) {
            mode = "press";
        }

        // Shift current level 1 to become level 2
        SideSqueezeHelper.putStringPref("cali_results_2_" + resultsNum,
                SideSqueezeHelper.getStringPref("cali_results_1_" + resultsNum, "0"));

        if (resultsNum == 1) {
            cali_tv.setText("First " + mode + " saved!\nReady for second " + mode + " now.");
        } else  if (resultsNum == 2) {
            cali_tv.setText("Second " + mode + " saved!\nReady for third " + mode + " now.");
        } else  if (resultsNum == 3) {
            cali_tv.setText("Third " + mode + " saved!\nProcessing results...");
        }

        // Only the time of day is kept, formatted in the default time zone.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        String timeStr = df.format(Calendar.getInstance().getTime());

        // Store new level 1 result
        SideSqueezeHelper.putStringPref("cali_results_1_" + resultsNum,
                peak + " / " + peakPct + "%" + " / " + timeStr);

        // Display levels on screen
        setResultRow(resultsNum, peak, peakPct);
        // Prompts for the next input by blinking its row.
        setResultBlinking(resultsNum + 1, true);
    }

    /**
     * A peak of 0 puts each row back to its empty look. The summary shows the service's factor
     * range as whole percents, e.g. factors 0.5 and 1.5 give "50 - 150" over "?".
     */
    public static void resetResults() {
        setResultRow(1, 0, 0);
        setResultRow(2, 0, 0);
        setResultRow(3, 0, 0);
        setResultValues((int)(SideSqueezeService.calibMinFactor*100) + " - " + (int)(SideSqueezeService.calibMaxFactor*100) + "\n?");
    }

    public static void setStatusText(String text) {

        TextView cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_calistatus));
        cali_tv.setText(text);
    }

    /**
     * Peak 0 draws an empty row (plain title colour, "-", blank peak); any other peak draws a
     * highlighted title, a check mark and "peak / pct%". Unknown row numbers do nothing.
     */
    public static void setResultRow(int resultsNum, int peak, int peakPct) {

        TextView cali_tv = null, cali_tv2 = null, cali_tv3 = null;

        if (resultsNum == 1) {
            cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_1_title));
            cali_tv2 = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_1_status));
            cali_tv3 = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_1_peak));
        } else  if (resultsNum == 2) {
            cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_2_title));
            cali_tv2 = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_2_status));
            cali_tv3 = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_2_peak));
        } else  if (resultsNum == 3) {
            cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_3_title));
            cali_tv2 = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_3_status));
            cali_tv3 = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_3_peak));
        }
        if (cali_tv2 == null || cali_tv3 == null || cali_tv == null) return;

        // Stops the pulse first so the new status is not left mid-fade and a leftover "?" is
        // cleared before the check mark or "-" is written.
        setResultBlinking(resultsNum, false);

        if (peak == 0) {
            cali_tv.setTextColor(
                    MainActivity.fragmentRootView.getContext().getResources().getColor(R.color.color_cali_pane_title_text));
            cali_tv2.setText(
                    "-"
            );
            cali_tv3.setText(
                    ""
            );
            return;
        }

        cali_tv.setTextColor(
                MainActivity.fragmentRootView.getContext().getResources().getColor(R.color.color_cali_pane_title_text_highlighted));
        cali_tv2.setText(
                "\u2713"
        );
        cali_tv3.setText(peak + " / " + peakPct + "%");
    }

    public static void setResultValues(String text) {

        TextView cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_result_values1));
        cali_tv.setText(text);
    }

    /**
     * Mode 0 sets the neutral background, 1 the success one and 2 the failure one, on all three
     * panes at once; any other value leaves them as they are.
     */
    public static void setTriadBackground(int mode) {

        RelativeLayout layout1 = (RelativeLayout) MainActivity.fragmentRootView.findViewById(R.id.cali_rl_triad1);
        RelativeLayout layout2 = (RelativeLayout) MainActivity.fragmentRootView.findViewById(R.id.cali_rl_triad2);
        RelativeLayout layout3 = (RelativeLayout) MainActivity.fragmentRootView.findViewById(R.id.cali_rl_triad3);

        if (mode == 0) {
            layout1.setBackgroundResource(R.drawable.cali_tri_bg);
            layout2.setBackgroundResource(R.drawable.cali_tri_bg);
            layout3.setBackgroundResource(R.drawable.cali_tri_bg);
        } else if (mode == 1) {
            layout1.setBackgroundResource(R.drawable.cali_tri_bg_good);
            layout2.setBackgroundResource(R.drawable.cali_tri_bg_good);
            layout3.setBackgroundResource(R.drawable.cali_tri_bg_good);
        } else if (mode == 2) {
            layout1.setBackgroundResource(R.drawable.cali_tri_bg_failed);
            layout2.setBackgroundResource(R.drawable.cali_tri_bg_failed);
            layout3.setBackgroundResource(R.drawable.cali_tri_bg_failed);
        }

    }

    /**
     * Resets the screen, then asks the service for a baseline and shows a progress dialog for 2
     * seconds before prompting for the first input. When the service reports tiltStable it only
     * shows a message and starts nothing.
     */
    public static void startCalibration() {

        TextView statusLabel = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_calistatus));
        // Resets panes, rows and counters before the tiltStable check, so even a refused start
        // clears the previous results and marks the screen as no longer idle.
        setTriadBackground(0);
        resetResults();
        idle = false;
        completedSteps = 0;
        // Returns before calibrating is set, so the button keeps its Start label and no delayed
        // step is posted.
        if (SideSqueezeService.tiltStable) {
            statusLabel.setText("Unable to start.\nHold your device & try again.");
            return;
        }

        SideSqueezeService.rateRefreshNeeded = true;
        SideSqueezeService.gainRefreshNeeded = true;

        Button b = (Button) MainActivity.fragmentRootView.findViewById(R.id.cali_btn_start);
        // Makes a click during the wait act as Stop, since the service counter is still zero here.
        calibrating = true;
        b.setText("Stop");

        statusLabel.setText("Starting...\nPLEASE WAIT 1 SECOND!");
        progressDialog.show();
        // Drives the dialog's progress from 0 to 100 in 1900 ms, ending just before the 2000 ms
        // step dismisses it.
        ObjectAnimator animation = ObjectAnimator.ofInt(progressDialog, "progress", 0, 100);
        animation.setDuration(1900);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();

        // Give the baseline time to settle before asking for the first input
        calibrateHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (calibrating) {
                    if (!SideSqueezeService.pushCalibration) {
                        statusLabel.setText("Calibration in progress.\nSqueeze and release once now.");
                    } else {
                        statusLabel.setText("Calibration in progress.\nPress and release once now.");
                    }
                    progressDialog.dismiss();
                    setResultBlinking(1, true);
                    // A non-zero counter hands sampling to the service. Clearing calibrating means
                    // onStartClicked now relies on the counter being above zero to treat a click
                    // as Stop.
                    SideSqueezeService.calibrationCtr = 150;
                    calibrating = false;
                }
            }
        }, 2000);
    }

    /**
     * Can run when nothing is in progress: it then only clears rows and resets the labels. With
     * completedSteps at 0 all three rows are cleared.
     */
    public static void stopCalibration() {

        calibrating = false;
        // Drops the pending baseline step so it cannot prompt after a stop.
        calibrateHandler.removeCallbacksAndMessages(null);

        SideSqueezeService.calibrationCtr = 0;
        SideSqueezeService.calibMaxDelta = 0.0f;
        SideSqueezeService.calibMinDelta = 0.0f;

        // The dialog may not exist yet or may already be closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        clearResultAnimations();

        // Reset result rows that were not completed
        if (completedSteps == 0) {
            setResultRow(1, 0, 0);
            setResultRow(2, 0, 0);
            setResultRow(3, 0, 0);
        } else if (completedSteps == 1) {
            setResultRow(2, 0, 0);
            setResultRow(3, 0, 0);
        } else if (completedSteps == 2) {
            setResultRow(3, 0, 0);
        }

        TextView statusLabel = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_calistatus));
        statusLabel.setText("Tap START to begin.\nInstructions will appear here.");

        Button b = (Button) MainActivity.fragmentRootView.findViewById(R.id.cali_btn_start);
        b.setText("Start");
    }

    /**
     * Unlike the other static helpers, this checks the root view and each label for null, so it
     * does nothing once no view is published.
     */
    public static void clearResultAnimations() {

        if (MainActivity.fragmentRootView == null) return;
        TextView cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_1_status));
        if (cali_tv != null) {
            if (cali_tv.getText().equals("?")) {
                cali_tv.setText("");
            }
            cali_tv.clearAnimation();
        }

        cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_2_status));
        if (cali_tv != null) {
            if (cali_tv.getText().equals("?")) {
                cali_tv.setText("");
            }
            cali_tv.clearAnimation();
        }

        cali_tv = ((TextView) MainActivity.fragmentRootView.findViewById(R.id.cali_label_results_3_status));
        if (cali_tv != null) {
            if (cali_tv.getText().equals("?")) {
                cali_tv.setText("");
            }
            cali_tv.clearAnimation();
        }

    }

    /**
     * Re-enables MainActivity.chopActive and, once a start has been attempted, resets the screen
     * to the stopped state.
     */
    private void resumeCalibration() {
        MainActivity.chopActive = true;
        if (!idle) {
            stopCalibration();
        }
    }

    /**
     * Stops before clearing chopActive.
     */
    private void pauseCalibration() {
        stopCalibration();
        MainActivity.chopActive = false;
    }

    /**
     * Acts as Stop while the service is counting or the baseline wait is pending. Otherwise it
     * picks press or squeeze calibration from pressMode and starts.
     */
    private void onStartClicked(View view) {
        if (SideSqueezeService.calibrationCtr > 0 || calibrating) {
            stopCalibration();
        } else {
            if (pressMode) SideSqueezeService.pushCalibration = true;
            else SideSqueezeService.pushCalibration = false;
            startCalibration();
        }
    }

    // Sets the view's margins; -1 keeps the current value
    public static void setViewMargins(View view, int left, int top, int right, int bottom){

        // Only views whose layout parameters carry margins are changed; others are left untouched.
        // Because -1 keeps the current value, a margin of exactly -1 px cannot be set.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMargins(
                    left == -1 ? layoutParams.leftMargin : left,
                    top == -1 ? layoutParams.topMargin : top,
                    right == -1 ? layoutParams.rightMargin : right,
                    bottom == -1 ? layoutParams.bottomMargin : bottom
            );
            view.requestLayout();
        }
    }

    ////////////////////////////////////////////// Lifecycle /////////////////////////////////////////////////////

    @Override
    public void onPause() {
        // Ends any session before the fragment pauses, so no delayed step or service counting
        // continues off screen.
        pauseCalibration();
        super.onPause();
    }

    @Override
    public void onResume() {
        resumeCalibration();
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);

        // Needs an AppCompatActivity whose support action bar has a title; a title containing
        // "press" in any case selects press mode.
        final String navItemTitle = ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().getTitle().toString();
        if (navItemTitle.toLowerCase().contains("press")) pressMode = true;
        else pressMode = false;

        // write the layout
        View v = inflater.inflate(R.layout.fragment_cali, container, false);
        // Must be set before setResultValues and setStatusText below, which look up their views
        // through it.
        MainActivity.fragmentRootView = v;
        MainActivity.chopActive = true;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle("Establishing a Baseline...");
        progressDialog.setMessage("Please wait!");
        progressDialog.setCanceledOnTouchOutside(false);

        if (!pressMode) {
            DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            // Only widths of exactly 720, 1080 or 1440 px get a guide background; any other width
            // leaves the drawer background unchanged.
            final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            switch (screenWidth) {
                case 720:
                    drawerLayout.setBackgroundResource(R.drawable.grip_squz_720);
                    break;
                case 1080:
                    drawerLayout.setBackgroundResource(R.drawable.grip_squz_1080);
                    break;
                case 1440:
                    drawerLayout.setBackgroundResource(R.drawable.grip_squz_1440);
                    break;
            }
        }

        Button startBtn = ((Button) v.findViewById(R.id.cali_btn_start));
        startBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onStartClicked(view);
            }
        });

        RelativeLayout squeezeLayout = (RelativeLayout) v.findViewById(R.id.cali_rl_target_forcepress);
        TextView headerTV = ((TextView) v.findViewById(R.id.cali_label_notice));

        if (!pressMode) {
            squeezeLayout.setVisibility(View.GONE);
            headerTV.setText(
                    "\u2022 The glowing white areas are guides.\n" +
                            "\u2022 DON\'T intentionally vary your squeezes.\n" +
                            "\u2022 DON\'T touch the screen once started.\n" +
                            "\u2022 DON\'T change your grip once started.\n" +
                            "\u2022 Either hand may be used."
            );
        } else {
            final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

            switch (screenWidth) {
                case 720:
                    squeezeLayout.setBackgroundResource(R.drawable.grip_push_720);
                    break;
                case 1080:
                    squeezeLayout.setBackgroundResource(R.drawable.grip_push_1080);
                    break;
                case 1440:
                    squeezeLayout.setBackgroundResource(R.drawable.grip_push_1440);
                    break;
            }

            squeezeLayout.setVisibility(View.VISIBLE);
            headerTV.setText(
                    "\u2022 The glowing white area is a guide.\n" +
                            "\u2022 DON\'T intentionally vary your presses.\n" +
                            "\u2022 DON\'T squeeze the sides once started.\n" +
                            "\u2022 DON\'T change your grip once started.\n" +
                            "\u2022 Either hand can be used."
            );
        }

        final ScrollView root = ((ScrollView) v.findViewById(R.id.cali_root));
        // Enables animated size changes on these containers; each must already have a
        // LayoutTransition from the layout, otherwise getLayoutTransition returns null.
        root.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        RelativeLayout cali_rl_result_triad = (RelativeLayout) v.findViewById(R.id.cali_rl_result_triad);
        cali_rl_result_triad.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        LinearLayout cali_ll_triad = (LinearLayout) v.findViewById(R.id.cali_ll_triad);
        cali_ll_triad.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        RelativeLayout cali_rl_triad1 = (RelativeLayout) v.findViewById(R.id.cali_rl_triad1);
        cali_rl_triad1.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // Same summary text as resetResults, shown before any calibration run.
        setResultValues((int)(SideSqueezeService.calibMinFactor*100) + " - " + (int)(SideSqueezeService.calibMaxFactor*100) + "\n?");

        // Press mode adjusts spacing in three ways: one for S Pen devices, which also shrinks the
        // guide to 75%, one for the listed model strings, and a default. Squeeze mode adjusts only
        // for S Pen devices.
        if (pressMode) {
            final TextView cali_tv = ((TextView) v.findViewById(R.id.cali_label_calistatus));
            if (MainActivity.hasSPen) {
                setViewMargins(cali_tv, -1, SideSqueezeHelper.dpToPx(10), -1, SideSqueezeHelper.dpToPx(10));
                setViewMargins(headerTV, -1, SideSqueezeHelper.dpToPx(-2), -1, SideSqueezeHelper.dpToPx(-3));
                setViewMargins(squeezeLayout, -1, SideSqueezeHelper.dpToPx(-30), -1, -1);

                squeezeLayout.setScaleX(0.75f);
                squeezeLayout.setScaleY(0.75f);

            } else if (Build.MODEL.contains("-N97") || Build.MODEL.contains("-N77") || Build.MODEL.contains("-N98")) {
                setViewMargins(cali_tv, -1, SideSqueezeHelper.dpToPx(25), -1, SideSqueezeHelper.dpToPx(25));
                setViewMargins(headerTV, -1, SideSqueezeHelper.dpToPx(20), -1, SideSqueezeHelper.dpToPx(20));
                setViewMargins(squeezeLayout, -1, SideSqueezeHelper.dpToPx(40), -1, -1);

            } else {
                setViewMargins(cali_tv, -1, SideSqueezeHelper.dpToPx(12), -1, SideSqueezeHelper.dpToPx(20));
                setViewMargins(headerTV, -1, SideSqueezeHelper.dpToPx(7), -1, SideSqueezeHelper.dpToPx(3));
            }

        } else if (MainActivity.hasSPen) {

            final TextView cali_tv = ((TextView) v.findViewById(R.id.cali_label_calistatus));
            setViewMargins(cali_tv, -1, SideSqueezeHelper.dpToPx(10), -1, SideSqueezeHelper.dpToPx(20));
            setViewMargins(headerTV, -1, SideSqueezeHelper.dpToPx(10), -1, SideSqueezeHelper.dpToPx(0));
            setViewMargins(startBtn, -1, -1, -1, -1);
        }

        // Works because fragmentRootView was set to this view above.
        setStatusText("Tap START button when ready.\nInstructions will appear here.");

        // A horizontal swipe leaves the screen. Movement is measured from the down event; more
        // than 75 px sideways with under 50 px vertical drift counts. For example, a swipe from
        // x=100 to x=200 gives totalX -100, so sensors resume and Back runs; a swipe the other way
        // suspends sensors.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            private boolean handled;

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // Returning true from onDown is needed for the detector to report the later scroll
                // events; resetting handled allows one action per gesture.
                handled = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                if (!handled) {
                    // Without a down event, only this step's distance is measured.
                    float totalX = e1 != null ? e1.getX() - e2.getX() : distanceX;
                    float totalY = e1 != null ? e1.getY() - e2.getY() : distanceY;
                    if (Math.abs(totalY) < 50) {
                        if (totalX < -75) {
                            handled = true;
                            MainActivity.sensorsSuspended = false;
                            getActivity().onBackPressed();
                        } else if (totalX > 75) {
                            handled = true;
                            MainActivity.sensorsSuspended = true;
                            getActivity().onBackPressed();
                        }
                    } else {
                        // Vertical drift of 50 px or more ends the gesture, so a later sideways
                        // move in the same touch is ignored.
                        handled = true;
                    }
                }

                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });

        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Shows the instructions once, on the first visit. The post delays the dialog until after
        // the view is attached, and the flag is stored only after it is shown.
        if (SideSqueezeHelper.getStringPref("flg_saw_cali_start", "0").equalsIgnoreCase("0")) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    SideSqueezeHelper.showHelpDialog(getContext(), "Calibration Instructions",
                            "1. Grip your device as previously shown. " +
                                    "You can use either hand. " +
                                    "Follow the white guides if you are using your left hand, " +
                                    "or if using your right hand, mirror the guides in your mind.\n" +
                                    "\n" +
                                    "2. Tap START at the bottom of the screen." +
                                    "\n\n" +
                                    "3. Wait for a baseline to be observed." +
                                    "\n\n" +
                                    "4. Look to the white text near the top for live, step-by-step instructions.");

                    SideSqueezeHelper.putStringPref("flg_saw_cali_start", "1");
                }
            });
        }

        // Inserts the mode word into the help text.
        String lowercaseMode = "squeeze";
        if (pressMode) lowercaseMode = "press";
        SideSqueezeHelper.attachHelpDialog(v.findViewById(R.id.cali_iv_questionmark), "Calibration",
                "    Proper calibration is vital for the pressure modules to function reliably. " +
                        "If you plan to use both modules, it is vital that <b>BOTH</b> be properly calibrated, as it is possible " +
                        "for an improperly calibrated module to adversely " +
                        "affect the other one. If you don't want to use a particular module, or are having problems " +
                        "with it, don't ignore it - just turn it off.\n\n" +
                        "    Many external factors (eg. a case or not) can affect how easily " +
                        "your device senses pressure. " +
                        "The goal of calibration is to normalize those differences by obtaining a roughly correct value for your sensor gain setting.\n\n" +
                        "    Please read the warnings. Once you begin, you will be asked to " + lowercaseMode + " your device. This will be repeated " +
                        "3 times to obtain an average. When complete, a recommendation will be given. If you choose to apply it, the calibration process will be repeated using the new value.\n\n" +
                        "    Note: Due to this incremental approach, you may be asked to perform calibration several times before the system has determined an ideal value.");

        return v;
    }

    @Override
    public void onDestroyView() {

        // Zeroes the service counter, restores the drawer background that onCreateView may have
        // replaced, then stops any session.
        SideSqueezeService.calibrationCtr = 0;

        DrawerLayout drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        drawerLayout.setBackgroundResource(R.drawable.bg_sidesqueeze);

        pauseCalibration();
        super.onDestroyView();
    }

    ////////////////////////////////////////////// Lifecycle /////////////////////////////////////////////////////
}
