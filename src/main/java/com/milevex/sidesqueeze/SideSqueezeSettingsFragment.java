/*
 * Builds and runs the side-squeeze settings screen. It inflates the layout, starts every control
 * from string preferences, and attaches listeners that write changes back to those preferences and
 * to static fields on MainActivity and SideSqueezeService. setupSettingsView binds everything once
 * per inflated view, and hands most per-gesture rows to SideSqueezeHelper binders keyed by
 * preference names. A collapsible help panel is driven by the static setHelpVisible, whose static
 * flags are shared by all callers and drop requests while an animation runs.
 * MainActivity.settingsView must be set before setupSettingsView or onResume run, because both
 * reach views through that static.
 */
package com.milevex.sidesqueeze;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.skydoves.balloon.Balloon;

import lib.kingja.switchbutton.SwitchMultiButton;

/**
 * A Fragment whose view is the settings layout. Nearly all of its state lives in preferences and
 * in static fields of other classes, so a fresh instance shows what an earlier one saved. The help
 * flags below are static as well, which lets setHelpVisible be called without a fragment
 * reference, as the click handlers, the posted runnable and onResume all do.
 */
public class SideSqueezeSettingsFragment extends Fragment {
    /**
     * True while the help panel is meant to be showing. setHelpVisible sets it before its
     * animation starts and reads it only to resolve toggle mode 2 into a concrete show or hide.
     */
    public static boolean helpVisible;
    /**
     * Set at the start of each show or hide and cleared when that path's animation chain or delay
     * finishes. While it is true, every setHelpVisible call returns at once without changing state
     * or writing the preference, so rapid taps are dropped rather than queued.
     */
    private static boolean helpAnimating;

    /**
     * Starts false for each new fragment instance and becomes true in setupSettingsView once the
     * sensitivity switch has its listener and its initial tab.
     */
    boolean settingsBound = false;

    /**
     * Reads the static MainActivity.settingsView rather than taking a view, so that field must
     * already be assigned. onCreateView assigns it before setupSettingsView calls this, and
     * onResume calls it again each time the screen comes back.
     */
    public static void applyTopMargin() {
        SideSqueezeHelper.adjustNavbarPadding(MainActivity.settingsView.findViewById(R.id.sidesqueeze_layout_top), 0, 35);
    }

    /**
     * Shows or hides the help panel. visibilityMode 0 hides, 2 toggles based on helpVisible, and
     * any other value shows. Example: with helpVisible true, mode 2 becomes 0 and the hide path
     * runs; with it false, mode 2 becomes 1. The chosen state is written to flg_showhelp_squz as
     * "0" or "1" before any animation runs, so a later restore reads the new state even if the
     * screen closes mid-animation.
     */
    public static void setHelpVisible(final View settingsView, int visibilityMode) {
        // onResume passes MainActivity.settingsView here. A null view ends the call with no state
        // change and no preference write.
        if (settingsView == null)
            return;

        // The drawer is looked up on the hosting Activity, not inside settingsView, so the view's
        // context must be an Activity for this cast to hold.
        final DrawerLayout drawerLayout = (DrawerLayout) ((Activity) settingsView.getContext()).findViewById(R.id.drawer_layout);
        final TextView label_strength = (TextView) settingsView.findViewById(R.id.sidesqueeze_label_strength);
        final RelativeLayout rl_help = (RelativeLayout) settingsView.findViewById(R.id.sidesqueeze_rl_help);
        final RelativeLayout rl_settings = (RelativeLayout) settingsView.findViewById(R.id.sidesqueeze_rl_settings);
        final ImageView questionMark = (ImageView) settingsView.findViewById(R.id.sidesqueeze_iv_questionmark_enable);

        // If any of the five views is missing, or an animation is still in progress, nothing
        // changes. In the second case the requested mode, including a toggle, is lost rather than
        // retried later.
        if (drawerLayout == null || label_strength == null || rl_help == null || rl_settings == null || questionMark == null || helpAnimating)
            return;

        // Mode 2 toggles the current state
        if (visibilityMode == 2)
            if (helpVisible == true) visibilityMode = 0;
            else visibilityMode = 1;

        // The strength label's params are edited in place and set back on the label in each
        // branch. Its CENTER_HORIZONTAL rule therefore follows the help state: the label is
        // centred while help shows and the rule is removed when help hides.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) label_strength.getLayoutParams();

        // Hide path. The panel is set GONE at once and then slid up by one and a half times its
        // height over 750 ms. For a 200 px panel the target translationY is -300. getHeight is
        // read at call time, so before the first layout it is 0 and the target is 0 as well.
        if (visibilityMode == 0) {
            helpVisible = false;
            helpAnimating = true;
            SideSqueezeHelper.putStringPref("flg_showhelp_squz", "0");

            rl_help.setVisibility(View.GONE);
            rl_help.animate()
                    .translationY(-rl_help.getHeight() * 1.5f)
                    .setDuration(750)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // When MainActivity.rateLimited is true, the question-mark fade is
                            // skipped and the lock clears straight away, leaving the icon at
                            // whatever alpha it already had. Otherwise the icon fades to 0.1 over
                            // 500 ms and the lock clears only after that, roughly 1.25 s after the
                            // hide began.
                            if (!MainActivity.rateLimited) {
                                questionMark.animate()
                                        .alpha(0.1f)
                                        .setDuration(500)
                                        .withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                helpAnimating = false;
                                            }
                                        })
                                        .start();
                            } else {
                                helpAnimating = false;
                            }
                        }
                    })
                    .start();
            // Only the hide path resets the drawer background; the show path leaves it as it is.
            drawerLayout.setBackgroundResource(R.drawable.bg_sidesqueeze);

            layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
            label_strength.setLayoutParams(layoutParams);
        } else {
            // Show path. The state flags and the preference are set first, then the panel becomes
            // visible and the strength label is centred.
            helpVisible = true;
            helpAnimating = true;
            SideSqueezeHelper.putStringPref("flg_showhelp_squz", "1");

            rl_help.setVisibility(View.VISIBLE);

            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            label_strength.setLayoutParams(layoutParams);

            // The question mark is made fully transparent while the panel shows. The panel's
            // translation is reset to 0, which undoes any upward slide left by an earlier hide, so
            // the panel appears at its laid-out position.
            questionMark.setAlpha(0f);
            rl_help.setTranslationY(0f);
            // helpAnimating is cleared in two steps: an immediate post to this thread's looper,
            // then a further 250 ms. For at least that long after a show, every other call is
            // ignored. new Handler() binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            helpAnimating = false;
                        }
                    }, 250);
                }
            }, 0);
        }
    }

    /**
     * Maps a stored threshold string to a tab index for the sensitivity switch. It compares
     * case-insensitively against three MainActivity strings in a fixed order: squeezeDelayDefault
     * gives 0, defaultThreshold gives 1, doubleSqueezeDefault gives 2, and any other string gives
     * 3. If two of those strings are equal, the earlier test wins. equalsIgnoreCase is called on
     * strength itself, so the argument must not be null.
     */
    public static int sensitivityIndex(String strength) {
        if (strength.equalsIgnoreCase(MainActivity.squeezeDelayDefault)) {
            return 0;
        } else if (strength.equalsIgnoreCase(MainActivity.defaultThreshold)) {
            return 1;
        } else if (strength.equalsIgnoreCase(MainActivity.doubleSqueezeDefault)) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Shows or hides four controls as one unit: the sensitivity value label, the level label, the
     * sensitivity slider and the level progress bar. It sets them VISIBLE for true and GONE for
     * false, so hidden controls also give up their layout space. Each view is looked up under the
     * view passed in, not under MainActivity.settingsView.
     */
    final void setSensitivityControlsVisible(View view, boolean visible) {
        TextView label_value_psensitivity = (TextView) view.findViewById(R.id.sidesqueeze_label_psensitivity_value);
        TextView label_plevel = (TextView) view.findViewById(R.id.sidesqueeze_label_plevel);
        View seekbar_psensitivity = (CrystalSeekbar) view.findViewById(R.id.sidesqueeze_seekbar_psens);
        ProgressBar progressbar_plevel = (ProgressBar) view.findViewById(R.id.sidesqueeze_progressbar_plevel);
        if (visible) {
            label_value_psensitivity.setVisibility(View.VISIBLE);
            label_plevel.setVisibility(View.VISIBLE);
            seekbar_psensitivity.setVisibility(View.VISIBLE);
            progressbar_plevel.setVisibility(View.VISIBLE);
        } else {
            label_value_psensitivity.setVisibility(View.GONE);
            label_plevel.setVisibility(View.GONE);
            seekbar_psensitivity.setVisibility(View.GONE);
            progressbar_plevel.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the sensitivity slider to a value. As everywhere in this file, setMinStartValue is followed by apply() on
     * the same bar before it is read again.
     */
    final void setSensitivitySeekbarValue(View view, float value) {
        CrystalSeekbar seekbar_psensitivity = (CrystalSeekbar) view.findViewById(R.id.sidesqueeze_seekbar_psens);
        seekbar_psensitivity.setMinStartValue(value);
        seekbar_psensitivity.apply();
    }

    /**
     * Inflates without attaching to the container, because the fragment framework adds the
     * returned view itself. The view is stored in MainActivity.settingsView before
     * setupSettingsView runs, because applyTopMargin during setup, and later onResume, find their
     * views through that static.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_settings, container, false);

        MainActivity.settingsView = mainView;

        setupSettingsView(mainView);

        return mainView;
    }

    public void setupSettingsView(final View mainView) {
        final View rootView = mainView;
        // calibrationRunning is set here and cleared in onDestroy. onResume sets it again after a delay.
        MainActivity.calibrationRunning = true;
        // Loaded once and passed to every bindActionSpinner call below, so all gesture spinners
        // share one array of action values.
        final String[] actionsArray_sensor_values = getResources().getStringArray(R.array.ary_actions_values);

        SideSqueezeHelper.refreshProState();

        applyTopMargin();

        // Invalidate menu
        getActivity().invalidateOptionsMenu();

        // This method sets serviceEnabled true here and sets it back to false as its final
        // statement. Anything that reads it on this thread while the controls below are being
        // bound therefore sees true.
        MainActivity.serviceEnabled = true;

        Button button_trial = (Button) rootView.findViewById(R.id.button_trial);
        // When nagShown is false, the trial button is shown and the triple-squeeze help icon gets
        // a lock image. When it is true, the button is hidden and the icon keeps its layout image.
        if (MainActivity.nagShown) {
            button_trial.setVisibility(View.GONE);
        } else {
            button_trial.setVisibility(View.VISIBLE);
            ImageView questionMark = (ImageView) rootView.findViewById(R.id.sidesqueeze_iv_questionmark_mp3);
            questionMark.setImageResource(R.drawable.ic_lock);
        }

        // The z rows for single, double, triple and quadruple squeeze stay visible only when
        // Build.MODEL contains one of the five listed substrings. Example: a model string such as
        // "XX-N97Y" contains "-N97" and keeps them, while "XX-G97Y" matches none and all four rows
        // become GONE. The test is a case-sensitive substring match. The z switch and spinner
        // bindings further down run either way.
        if (!Build.MODEL.contains("-N95")
                && !Build.MODEL.contains("-N96")
                && !Build.MODEL.contains("-N97")
                && !Build.MODEL.contains("-N77")
                && !Build.MODEL.contains("-N98")) {
            ((RelativeLayout) rootView.findViewById(R.id.sidesqueeze_rl_squz_z)).setVisibility(View.GONE);
            rootView.findViewById(R.id.sidesqueeze_rl_squz_z).setVisibility(View.GONE);

            rootView.findViewById(R.id.sidesqueeze_rl_squz_mp_z).setVisibility(View.GONE);

            rootView.findViewById(R.id.sidesqueeze_rl_squz_mp3_z).setVisibility(View.GONE);

            rootView.findViewById(R.id.sidesqueeze_rl_squz_mp4_z).setVisibility(View.GONE);
        }

        // Strength help
        ImageView helpButton = (ImageView) rootView.findViewById(R.id.sidesqueeze_iv_questionmark_enable);
        // Tapping the question mark, or the title below, toggles help with mode 2. It only does so
        // while the master preference stg_m_p is "1", which is the key bound to the enable switch
        // further down. With the feature switched off, these taps do nothing.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SideSqueezeHelper.getStringPref("stg_m_p", "0").equals("1"))
                    setHelpVisible(rootView, 2);
            }
        });

        TextView title = (TextView) rootView.findViewById(R.id.sidesqueeze_tv_title);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SideSqueezeHelper.getStringPref("stg_m_p", "0").equals("1"))
                    setHelpVisible(rootView, 2);
            }
        });

        RelativeLayout rl_help = (RelativeLayout) rootView.findViewById(R.id.sidesqueeze_rl_help);
        // Tapping the open panel always requests a hide with mode 0. Unlike the two taps above, it
        // is not gated by stg_m_p.
        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setHelpVisible(rootView, 0);
            }
        });

        // Pressure sensitivity
        final CrystalSeekbar seekbar_psensitivity = (CrystalSeekbar) rootView.findViewById(R.id.sidesqueeze_seekbar_psens);
        // The slider starts from stg_p_thold, which defaults to "15". Float.parseFloat throws
        // NumberFormatException on a stored value that is not numeric, and that would end the rest
        // of this setup.
        seekbar_psensitivity.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold", "15")));
        seekbar_psensitivity.apply();

        final TextView label_value_psensitivity = (TextView) rootView.findViewById(R.id.sidesqueeze_label_psensitivity_value);
        // The label shows the stored string exactly as saved. After any drag it shows
        // String.valueOf of the bar's Number instead.
        label_value_psensitivity.setText(SideSqueezeHelper.getStringPref("stg_p_thold", "15"));

        // Drag updates only refresh the label. Nothing is saved until the final-value callback
        // fires on release.
        seekbar_psensitivity.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                label_value_psensitivity.setText(String.valueOf(value));
            }
        });
        seekbar_psensitivity.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                label_value_psensitivity.setText(String.valueOf(value));
                // The released value is saved as a whole-number string: the bar's Number is
                // unboxed as a Long and narrowed to int, so 23 is saved as "23".
                SideSqueezeHelper.putStringPref("stg_p_thold", Integer.toString((int) ((Long) value).longValue()));
                // The cached copy is a fraction while the preference keeps the whole number. A
                // release at 23 sets MainActivity.squeezeLowThresholdDefault to 0.23.
                MainActivity.squeezeLowThresholdDefault = value.floatValue() / 100;

                SideSqueezeHelper.logDebug("value final: " + value + ", saved: " + MainActivity.squeezeLowThresholdDefault);
            }
        });

        SwitchMultiButton switch_sensitivity = (SwitchMultiButton) rootView.findViewById(R.id.sidesqueeze_smb_sensitivity);
        // The switch's listener receives this fragment and the root view. It is attached before
        // the initial tab is selected on the next line.
        switch_sensitivity.setOnSwitchListener(new ThresholdChangeListener(this, rootView));
        // The starting tab is sensitivityIndex applied to stg_p_thold. Here the fallback for a
        // missing key is MainActivity.defaultSqueezeSensitivity, while the slider above falls back
        // to "15".
        switch_sensitivity.setSelectedTab(sensitivityIndex(SideSqueezeHelper.getStringPref("stg_p_thold", MainActivity.defaultSqueezeSensitivity)));

        // Set only after the switch has both its listener and its starting tab.
        settingsBound = true;

        // Pressure gain
        final CrystalSeekbar seekbar_pgain = (CrystalSeekbar) rootView.findViewById(R.id.sidesqueeze_seekbar_pgain);
        // Gain starts from stg_p_gain, which defaults to "0". The label appends a percent sign to
        // the stored text, for example "25%".
        seekbar_pgain.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_gain", "0")));
        seekbar_pgain.apply();

        final TextView label_value_pgain = (TextView) rootView.findViewById(R.id.sidesqueeze_label_pgain_value);
        label_value_pgain.setText(SideSqueezeHelper.getStringPref("stg_p_gain", "0") + "%");

        seekbar_pgain.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                label_value_pgain.setText(value + "%");
            }
        });
        seekbar_pgain.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                label_value_pgain.setText(value + "%");
                // Saved as a whole-number string, the same way as stg_p_thold.
                SideSqueezeHelper.putStringPref("stg_p_gain", Integer.toString((int) ((Long) value).longValue()));

                // A release at 25 sets cachedScaleX to 0.25. SideSqueezeService.gainRefreshNeeded
                // is then set to signal the service side that a new gain value is waiting.
                MainActivity.cachedScaleX = value.floatValue() / 100;
                SideSqueezeService.gainRefreshNeeded = true;
            }
        });

        // Pressure Threshold rebound
        final CrystalSeekbar seekbar_pthold_rebound = (CrystalSeekbar) rootView.findViewById(R.id.sidesqueeze_seekbar_pthold_rebound);
        // The release threshold is stored as a fraction but shown and edited as a percent. A
        // stored "0.40" puts the bar at 40, and releasing at 45 saves "0.45".
        seekbar_pthold_rebound.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_rebound", "0.40")) * 100);
        seekbar_pthold_rebound.apply();

        final TextView label_pthold_rebound_value = (TextView) rootView.findViewById(R.id.sidesqueeze_label_pthold_rebound_value);
        // The initial label comes from a float product passed through String.valueOf, so it
        // carries a decimal part. Labels set during and after a drag print the bar's Number
        // directly.
        label_pthold_rebound_value.setText(String.valueOf(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_rebound", "0.40")) * 100) + "%");

        seekbar_pthold_rebound.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                label_pthold_rebound_value.setText(value + "%");
            }
        });
        seekbar_pthold_rebound.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                label_pthold_rebound_value.setText(value + "%");
                // Saved as the float quotient through String.valueOf. No static copy is kept for
                // this setting. The log line reads the preference back to show what was actually
                // written.
                SideSqueezeHelper.putStringPref("stg_p_thold_rebound", String.valueOf(value.floatValue() / 100));

                SideSqueezeHelper.logDebug("value final: " + value + ", saved: " + SideSqueezeHelper.getStringPref("stg_p_thold_rebound", "0.40"));
            }
        });

        // Pressure threshold calm
        final CrystalSeekbar seekbar_pthold_calm = (CrystalSeekbar) rootView.findViewById(R.id.sidesqueeze_seekbar_pthold_calm);
        // The calm threshold is stored as a float string: releasing at 7 saves "7.0", and
        // parseFloat reads that back on the next setup. The initial label then shows the stored
        // "7.0", while drag labels show the bar's "7".
        seekbar_pthold_calm.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_calm", "5")));
        seekbar_pthold_calm.apply();

        final TextView label_pthold_calm_value = (TextView) rootView.findViewById(R.id.sidesqueeze_label_pthold_calm_value);
        label_pthold_calm_value.setText(SideSqueezeHelper.getStringPref("stg_p_thold_calm", "5"));

        seekbar_pthold_calm.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                label_pthold_calm_value.setText("" + value);
            }
        });
        seekbar_pthold_calm.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                label_pthold_calm_value.setText("" + value);
                SideSqueezeHelper.putStringPref("stg_p_thold_calm", String.valueOf(value.floatValue()));

                // The cached pivot is the released value over 100, so 7 becomes 0.07.
                MainActivity.cachedPivot = value.floatValue() / 100;

                SideSqueezeHelper.logDebug("value final: " + value + ", saved: " + SideSqueezeHelper.getStringPref("stg_p_thold_calm", "5"));
            }
        });

        // Tilt angle
        final CrystalRangeSeekbar seekbar_pgain_tilt = (CrystalRangeSeekbar) rootView.findViewById(R.id.sidesqueeze_seekbar_tilt);
        // The tilt range defaults to 20 to 80 degrees. The minimum is set before the maximum, and
        // apply() follows both.
        seekbar_pgain_tilt.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_tilt_min", "20")));
        seekbar_pgain_tilt.setMaxStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_tilt_max", "80")));
        seekbar_pgain_tilt.apply();

        // When stg_p_ignoreroll is "1", every tilt label gets the suffix " and while inverted".
        // The preference is read only here, so the labels change only when setup runs again.
        String ignoreRoll = "";
        if (SideSqueezeHelper.getStringPref("stg_p_ignoreroll", "0").equalsIgnoreCase("1"))
            ignoreRoll = " and while inverted";

        final TextView tilt_value_label = (TextView) rootView.findViewById(R.id.sidesqueeze_label_tilt_value);
        // The any-angle wording is used only when the stored strings are exactly "0" and "90". Any
        // other pair gets the range wording, including one that holds the same numbers in another
        // form, such as "0.0".
        if (SideSqueezeHelper.getStringPref("stg_p_tilt_min", "20").equalsIgnoreCase("0") && SideSqueezeHelper.getStringPref("stg_p_tilt_max", "80").equalsIgnoreCase("90")) {
            tilt_value_label.setText("Allow any angle" + ignoreRoll);
        } else {
            tilt_value_label.setText("Allow within " + SideSqueezeHelper.getStringPref("stg_p_tilt_min", "20") + "\u00B0 - " + SideSqueezeHelper.getStringPref("stg_p_tilt_max", "80") + "\u00B0" + ignoreRoll);
        }
        // ignoreRoll is reassigned above, so it is not effectively final and cannot be captured.
        // The anonymous listeners below capture this copy instead.
        final String ignoreRollFinal = ignoreRoll;
        seekbar_pgain_tilt.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // Drag updates compare intValue on each end. Example: min 0 with max 90 shows
                // "Allow any angle", while min 10 with max 90 shows "Allow within 10° - 90°".
                if (minValue.intValue() == 0 && maxValue.intValue() == 90) {
                    tilt_value_label.setText("Allow any angle" + ignoreRollFinal);
                } else {
                    tilt_value_label.setText("Allow within " + minValue + "\u00B0 - " + maxValue + "\u00B0" + ignoreRollFinal);
                }
            }
        });

        seekbar_pgain_tilt.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                // The final callback repeats the drag-time label logic, then saves both ends with
                // String.valueOf. When the bar reports whole numbers, this writes the exact "0"
                // and "90" strings that the load-time check above compares against.
                if (minValue.intValue() == 0 && maxValue.intValue() == 90) {
                    tilt_value_label.setText("Allow any angle" + ignoreRollFinal);
                } else {
                    tilt_value_label.setText("Allow within " + minValue + "\u00B0 - " + maxValue + "\u00B0" + ignoreRollFinal);
                }
                SideSqueezeHelper.putStringPref("stg_p_tilt_min", String.valueOf(minValue));
                SideSqueezeHelper.putStringPref("stg_p_tilt_max", String.valueOf(maxValue));
            }
        });

        // Binds the master stg_m_p switch over the whole settings container. The same key gates
        // the help taps set up above.
        SideSqueezeHelper.bindSwitchSetting(rootView, R.id.sidesqueeze_switch_enable, R.id.sidesqueeze_rl_settings, "stg_m_p", getContext(), "notrackcolor");

        // Normal Squeeze
        SideSqueezeHelper.bindClickTarget(rootView, R.id.sidesqueeze_rl_settings_squz, R.id.sidesqueeze_label_squz_showall);
        // Each variant row follows one pattern: a switch keyed stg_m_p plus section and variant,
        // the views it lists, an action spinner keyed stg_p_squz plus the same parts, and optional
        // vibrate, sound or priority checkboxes. The option string is pipe-separated and places
        // the row's own label id between changetextcolor1_ markers, so each row names its own
        // label.
        final String coloringInfo = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_a + "_changetextcolor1|tracksareinxml|notrackcolor";
        // The a row lists its spinner and both checkboxes. They go to the switch group and are
        // also each bound to their own preference below.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_a, new Integer[]{R.id.sidesqueeze_spinner_squz_action, R.id.sidesqueeze_checkbox_squz_n_a_vibrate, R.id.sidesqueeze_checkbox_squz_n_a_sound}, "stg_m_p_a", coloringInfo);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_action, "stg_p_squz_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_n_a_vibrate, "stg_p_squz_n_a_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_n_a_sound, "stg_p_squz_n_a_sound", "checkedcolor1");
        final String coloringInfo2 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_h + "_changetextcolor1|tracksareinxml|notrackcolor";
        // The h row lists its warning layout in the switch group. The same layout is passed to
        // bindLogsWarning near the end of setup.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_h, new Integer[]{R.id.sidesqueeze_ll_squz_h_warning, R.id.sidesqueeze_spinner_squz_h_action}, "stg_m_p_h", coloringInfo2);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_h_action, "stg_p_squz_h", actionsArray_sensor_values, getContext());
        // Rows c and t appear only in this single-squeeze section.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_c, new Integer[]{R.id.sidesqueeze_spinner_squz_c_action}, "stg_m_p_c", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_c + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_c_action, "stg_p_squz_c", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_l, new Integer[]{R.id.sidesqueeze_spinner_squz_l_action}, "stg_m_p_l", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_l + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_l_action, "stg_p_squz_l", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_t, new Integer[]{R.id.sidesqueeze_spinner_squz_t_action}, "stg_m_p_t", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_t + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_t_action, "stg_p_squz_t", actionsArray_sensor_values, getContext());
        // The z row is bound even on models where the check above has hidden its container.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_z, new Integer[]{R.id.sidesqueeze_checkbox_squz_z_priority, R.id.sidesqueeze_spinner_squz_z_action}, "stg_m_p_z", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_z + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_z_action, "stg_p_squz_z", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_z_priority, "stg_p_squz_z_priority", "checkedcolor1");
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_r, new Integer[]{R.id.sidesqueeze_spinner_squz_r_action}, "stg_m_p_r", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_r + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_r_action, "stg_p_squz_r", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_i, new Integer[]{R.id.sidesqueeze_spinner_squz_i_action}, "stg_m_p_i", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_i + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_i_action, "stg_p_squz_i", actionsArray_sensor_values, getContext());
        // This so row has a powerfirst checkbox, and so does the double-squeeze so row. The
        // triple- and quadruple-squeeze so rows do not.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_so, new Integer[]{R.id.sidesqueeze_spinner_squz_so_action, R.id.sidesqueeze_checkbox_squz_n_so_vibrate, R.id.sidesqueeze_checkbox_squz_n_so_sound, R.id.sidesqueeze_checkbox_squz_n_so_powerfirst}, "stg_m_p_so", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_so + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_so_action, "stg_p_squz_so_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_n_so_vibrate, "stg_p_squz_n_so_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_n_so_sound, "stg_p_squz_n_so_sound", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_n_so_powerfirst, "stg_p_squz_n_so_powerfirst", "checkedcolor1");

        // The section's master switch, stg_m_p_n, is bound after its variants. It lists every
        // variant row, the section's help icon and its show-all label. Compared with the row
        // strings, its options drop fade and tracksareinxml and add skipalpha, a background change
        // on the section header, and the majorsection, hideifunused and firstsubalwaysshown flags.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz, new Integer[]{R.id.sidesqueeze_rl_squz_a, R.id.sidesqueeze_rl_squz_h, R.id.sidesqueeze_rl_squz_c, R.id.sidesqueeze_rl_squz_l, R.id.sidesqueeze_rl_squz_t, R.id.sidesqueeze_rl_squz_z, R.id.sidesqueeze_rl_squz_r, R.id.sidesqueeze_rl_squz_i, R.id.sidesqueeze_rl_squz_so, R.id.sidesqueeze_iv_questionmark_n, R.id.sidesqueeze_label_squz_showall}, "stg_m_p_n", "nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|skipalpha|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_settings + "_changetextcolor1|changebg1_" + R.id.sidesqueeze_rl_settings_squz + "_changebg1|majorsection|hideifunused|firstsubalwaysshown");

        // Multi-Squeeze
        SideSqueezeHelper.bindClickTarget(rootView, R.id.sidesqueeze_rl_settings_squz_mp, R.id.sidesqueeze_label_squz_mp_showall);
        // Double squeeze repeats the pattern with keys under mp and has no c or t row.
        final String coloringInfo3 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp_a + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp_a, new Integer[]{R.id.sidesqueeze_spinner_squz_mp_action, R.id.sidesqueeze_checkbox_squz_mp_a_vibrate, R.id.sidesqueeze_checkbox_squz_mp_a_sound}, "stg_m_p_mp_a", coloringInfo3);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp_action, "stg_p_squz_mp_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp_a_vibrate, "stg_p_squz_mp_a_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp_a_sound, "stg_p_squz_mp_a_sound", "checkedcolor1");
        final String coloringInfo4 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp_h + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp_h, new Integer[]{R.id.sidesqueeze_ll_squz_mp_h_warning, R.id.sidesqueeze_spinner_squz_mp_h_action}, "stg_m_p_mp_h", coloringInfo4);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp_h_action, "stg_p_squz_mp_h", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp_l, new Integer[]{R.id.sidesqueeze_spinner_squz_mp_l_action}, "stg_m_p_mp_l", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp_l + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp_l_action, "stg_p_squz_mp_l", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp_z, new Integer[]{R.id.sidesqueeze_checkbox_squz_mp_z_priority, R.id.sidesqueeze_spinner_squz_mp_z_action}, "stg_m_p_mp_z", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp_z + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp_z_action, "stg_p_squz_mp_z", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp_z_priority, "stg_p_squz_mp_z_priority", "checkedcolor1");
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp_r, new Integer[]{R.id.sidesqueeze_spinner_squz_mp_r_action}, "stg_m_p_mp_r", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp_r + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp_r_action, "stg_p_squz_mp_r", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp_i, new Integer[]{R.id.sidesqueeze_spinner_squz_mp_i_action}, "stg_m_p_mp_i", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp_i + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp_i_action, "stg_p_squz_mp_i", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp_so, new Integer[]{R.id.sidesqueeze_spinner_squz_mp_so_action, R.id.sidesqueeze_checkbox_squz_mp_so_vibrate, R.id.sidesqueeze_checkbox_squz_mp_so_sound, R.id.sidesqueeze_checkbox_squz_mp_so_powerfirst}, "stg_m_p_mp_so", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp_so + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp_so_action, "stg_p_squz_mp_so_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp_so_vibrate, "stg_p_squz_mp_so_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp_so_sound, "stg_p_squz_mp_so_sound", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp_so_powerfirst, "stg_p_squz_mp_so_powerfirst", "checkedcolor1");

        // The double-squeeze master lists seven row containers plus the help icon and show-all
        // label, using the same option layout as the single-squeeze master.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp, new Integer[]{R.id.sidesqueeze_rl_squz_mp, R.id.sidesqueeze_rl_squz_mp_h, R.id.sidesqueeze_rl_squz_mp_l, R.id.sidesqueeze_rl_squz_mp_z, R.id.sidesqueeze_rl_squz_mp_r, R.id.sidesqueeze_rl_squz_mp_i, R.id.sidesqueeze_rl_squz_mp_so, R.id.sidesqueeze_iv_questionmark_mp, R.id.sidesqueeze_label_squz_mp_showall}, "stg_m_p_mp", "nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|skipalpha|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp_settings + "_changetextcolor1|changebg1_" + R.id.sidesqueeze_rl_settings_squz_mp + "_changebg1|majorsection|hideifunused|firstsubalwaysshown");

        // Multi-Squeeze #3
        SideSqueezeHelper.bindClickTarget(rootView, R.id.sidesqueeze_rl_settings_squz_mp3, R.id.sidesqueeze_label_squz_mp3_showall);
        // Triple squeeze uses keys under mp3 with the same seven rows as double squeeze.
        final String coloringInfo5 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp3_a + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp3_a, new Integer[]{R.id.sidesqueeze_spinner_squz_mp3_action, R.id.sidesqueeze_checkbox_squz_mp3_a_vibrate, R.id.sidesqueeze_checkbox_squz_mp3_a_sound}, "stg_m_p_mp3_a", coloringInfo5);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp3_action, "stg_p_squz_mp3_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp3_a_vibrate, "stg_p_squz_mp3_a_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp3_a_sound, "stg_p_squz_mp3_a_sound", "checkedcolor1");
        final String coloringInfo6 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp3_h + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp3_h, new Integer[]{R.id.sidesqueeze_ll_squz_mp3_h_warning, R.id.sidesqueeze_spinner_squz_mp3_h_action}, "stg_m_p_mp3_h", coloringInfo6);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp3_h_action, "stg_p_squz_mp3_h", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp3_l, new Integer[]{R.id.sidesqueeze_spinner_squz_mp3_l_action}, "stg_m_p_mp3_l", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp3_l + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp3_l_action, "stg_p_squz_mp3_l", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp3_z, new Integer[]{R.id.sidesqueeze_checkbox_squz_mp3_z_priority, R.id.sidesqueeze_spinner_squz_mp3_z_action}, "stg_m_p_mp3_z", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp3_z + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp3_z_action, "stg_p_squz_mp3_z", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp3_z_priority, "stg_p_squz_mp3_z_priority", "checkedcolor1");
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp3_r, new Integer[]{R.id.sidesqueeze_spinner_squz_mp3_r_action}, "stg_m_p_mp3_r", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp3_r + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp3_r_action, "stg_p_squz_mp3_r", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp3_i, new Integer[]{R.id.sidesqueeze_spinner_squz_mp3_i_action}, "stg_m_p_mp3_i", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp3_i + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp3_i_action, "stg_p_squz_mp3_i", actionsArray_sensor_values, getContext());
        // This so group has vibrate and sound checkboxes but no powerfirst checkbox.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp3_so, new Integer[]{R.id.sidesqueeze_spinner_squz_mp3_so_action, R.id.sidesqueeze_checkbox_squz_mp3_so_vibrate, R.id.sidesqueeze_checkbox_squz_mp3_so_sound}, "stg_m_p_mp3_so", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp3_so + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp3_so_action, "stg_p_squz_mp3_so_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp3_so_vibrate, "stg_p_squz_mp3_so_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp3_so_sound, "stg_p_squz_mp3_so_sound", "checkedcolor1");

        // Among the views listed here is the triple-squeeze help icon, which earlier got the lock
        // image when nagShown was false.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp3, new Integer[]{R.id.sidesqueeze_rl_squz_mp3, R.id.sidesqueeze_rl_squz_mp3_h, R.id.sidesqueeze_rl_squz_mp3_l, R.id.sidesqueeze_rl_squz_mp3_z, R.id.sidesqueeze_rl_squz_mp3_r, R.id.sidesqueeze_rl_squz_mp3_i, R.id.sidesqueeze_rl_squz_mp3_so, R.id.sidesqueeze_iv_questionmark_mp3, R.id.sidesqueeze_label_squz_mp3_showall}, "stg_m_p_mp3", "nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|skipalpha|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp3_settings + "_changetextcolor1|changebg1_" + R.id.sidesqueeze_rl_settings_squz_mp3 + "_changebg1|majorsection|hideifunused|firstsubalwaysshown");

        // Multi-Squeeze #4
        SideSqueezeHelper.bindClickTarget(rootView, R.id.sidesqueeze_rl_settings_squz_mp4, R.id.sidesqueeze_label_squz_mp4_showall);
        // Quadruple squeeze uses keys under mp4 and mirrors the triple-squeeze section row for
        // row.
        final String coloringInfo7 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp4_a + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp4_a, new Integer[]{R.id.sidesqueeze_spinner_squz_mp4_action, R.id.sidesqueeze_checkbox_squz_mp4_a_vibrate, R.id.sidesqueeze_checkbox_squz_mp4_a_sound}, "stg_m_p_mp4_a", coloringInfo7);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp4_action, "stg_p_squz_mp4_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp4_a_vibrate, "stg_p_squz_mp4_a_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp4_a_sound, "stg_p_squz_mp4_a_sound", "checkedcolor1");
        final String coloringInfo8 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp4_h + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp4_h, new Integer[]{R.id.sidesqueeze_ll_squz_mp4_h_warning, R.id.sidesqueeze_spinner_squz_mp4_h_action}, "stg_m_p_mp4_h", coloringInfo8);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp4_h_action, "stg_p_squz_mp4_h", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp4_l, new Integer[]{R.id.sidesqueeze_spinner_squz_mp4_l_action}, "stg_m_p_mp4_l", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp4_l + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp4_l_action, "stg_p_squz_mp4_l", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp4_z, new Integer[]{R.id.sidesqueeze_checkbox_squz_mp4_z_priority, R.id.sidesqueeze_spinner_squz_mp4_z_action}, "stg_m_p_mp4_z", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp4_z + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp4_z_action, "stg_p_squz_mp4_z", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp4_z_priority, "stg_p_squz_mp4_z_priority", "checkedcolor1");
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp4_r, new Integer[]{R.id.sidesqueeze_spinner_squz_mp4_r_action}, "stg_m_p_mp4_r", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp4_r + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp4_r_action, "stg_p_squz_mp4_r", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp4_i, new Integer[]{R.id.sidesqueeze_spinner_squz_mp4_i_action}, "stg_m_p_mp4_i", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp4_i + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp4_i_action, "stg_p_squz_mp4_i", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp4_so, new Integer[]{R.id.sidesqueeze_spinner_squz_mp4_so_action, R.id.sidesqueeze_checkbox_squz_mp4_so_vibrate, R.id.sidesqueeze_checkbox_squz_mp4_so_sound}, "stg_m_p_mp4_so", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp4_so + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mp4_so_action, "stg_p_squz_mp4_so_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp4_so_vibrate, "stg_p_squz_mp4_so_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mp4_so_sound, "stg_p_squz_mp4_so_sound", "checkedcolor1");

        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mp4, new Integer[]{R.id.sidesqueeze_rl_squz_mp4, R.id.sidesqueeze_rl_squz_mp4_h, R.id.sidesqueeze_rl_squz_mp4_l, R.id.sidesqueeze_rl_squz_mp4_z, R.id.sidesqueeze_rl_squz_mp4_r, R.id.sidesqueeze_rl_squz_mp4_i, R.id.sidesqueeze_rl_squz_mp4_so, R.id.sidesqueeze_iv_questionmark_mp4, R.id.sidesqueeze_label_squz_mp4_showall}, "stg_m_p_mp4", "nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|skipalpha|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mp4_settings + "_changetextcolor1|changebg1_" + R.id.sidesqueeze_rl_settings_squz_mp4 + "_changebg1|majorsection|hideifunused|firstsubalwaysshown");

        // Long Squeeze
        SideSqueezeHelper.bindClickTarget(rootView, R.id.sidesqueeze_rl_settings_squz_lp, R.id.sidesqueeze_label_squz_lp_showall);
        // Long squeeze has only the a, h, l and so rows.
        final String coloringInfo9 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_lp_a + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_lp_a, new Integer[]{R.id.sidesqueeze_spinner_squz_lp_action, R.id.sidesqueeze_checkbox_squz_lp_a_vibrate, R.id.sidesqueeze_checkbox_squz_lp_a_sound}, "stg_m_p_lp_a", coloringInfo9);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_lp_action, "stg_p_squz_lp_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_lp_a_vibrate, "stg_p_squz_lp_a_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_lp_a_sound, "stg_p_squz_lp_a_sound", "checkedcolor1");
        final String coloringInfo10 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_lp_h + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_lp_h, new Integer[]{R.id.sidesqueeze_ll_squz_lp_h_warning, R.id.sidesqueeze_spinner_squz_lp_h_action}, "stg_m_p_lp_h", coloringInfo10);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_lp_h_action, "stg_p_squz_lp_h", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_lp_l, new Integer[]{R.id.sidesqueeze_spinner_squz_lp_l_action}, "stg_m_p_lp_l", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_lp_l + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_lp_l_action, "stg_p_squz_lp_l", actionsArray_sensor_values, getContext());
        // In this so group, the vibrate checkbox comes before the spinner in the list, unlike the
        // other so groups.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_lp_so, new Integer[]{R.id.sidesqueeze_checkbox_squz_lp_so_vibrate, R.id.sidesqueeze_spinner_squz_lp_so_action, R.id.sidesqueeze_checkbox_squz_lp_so_sound}, "stg_m_p_lp_so", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_lp_so + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_lp_so_action, "stg_p_squz_lp_so_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_lp_so_vibrate, "stg_p_squz_lp_so_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_lp_so_sound, "stg_p_squz_lp_so_sound", "checkedcolor1");

        // The long-squeeze master lists its four row containers, the help icon and the show-all
        // label.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_lp, new Integer[]{R.id.sidesqueeze_rl_squz_lp, R.id.sidesqueeze_rl_squz_lp_h, R.id.sidesqueeze_rl_squz_lp_l, R.id.sidesqueeze_rl_squz_lp_so, R.id.sidesqueeze_iv_questionmark_lp, R.id.sidesqueeze_label_squz_lp_showall}, "stg_m_p_lp", "nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|skipalpha|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_lp_settings + "_changetextcolor1|changebg1_" + R.id.sidesqueeze_rl_settings_squz_lp + "_changebg1|majorsection|hideifunused|firstsubalwaysshown");

        // Long Multi-Squeeze
        SideSqueezeHelper.bindClickTarget(rootView, R.id.sidesqueeze_rl_settings_squz_mplp, R.id.sidesqueeze_label_squz_mplp_showall);
        // Long double squeeze uses keys under mplp and has the same four rows as long squeeze.
        final String coloringInfo11 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mplp_a + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mplp_a, new Integer[]{R.id.sidesqueeze_spinner_squz_mplp_action, R.id.sidesqueeze_checkbox_squz_mplp_a_vibrate, R.id.sidesqueeze_checkbox_squz_mplp_a_sound}, "stg_m_p_mplp_a", coloringInfo11);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mplp_action, "stg_p_squz_mplp_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mplp_a_vibrate, "stg_p_squz_mplp_a_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mplp_a_sound, "stg_p_squz_mplp_a_sound", "checkedcolor1");
        final String coloringInfo12 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mplp_h + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mplp_h, new Integer[]{R.id.sidesqueeze_ll_squz_mplp_h_warning, R.id.sidesqueeze_spinner_squz_mplp_h_action}, "stg_m_p_mplp_h", coloringInfo12);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mplp_h_action, "stg_p_squz_mplp_h", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mplp_l, new Integer[]{R.id.sidesqueeze_spinner_squz_mplp_l_action}, "stg_m_p_mplp_l", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mplp_l + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mplp_l_action, "stg_p_squz_mplp_l", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mplp_so, new Integer[]{R.id.sidesqueeze_spinner_squz_mplp_so_action, R.id.sidesqueeze_checkbox_squz_mplp_so_vibrate, R.id.sidesqueeze_checkbox_squz_mplp_so_sound}, "stg_m_p_mplp_so", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mplp_so + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_mplp_so_action, "stg_p_squz_mplp_so_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mplp_so_vibrate, "stg_p_squz_mplp_so_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_mplp_so_sound, "stg_p_squz_mplp_so_sound", "checkedcolor1");

        // This master list names the so container before the l container.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_mplp, new Integer[]{R.id.sidesqueeze_rl_squz_mplp, R.id.sidesqueeze_rl_squz_mplp_h, R.id.sidesqueeze_rl_squz_mplp_so, R.id.sidesqueeze_rl_squz_mplp_l, R.id.sidesqueeze_iv_questionmark_mplp, R.id.sidesqueeze_label_squz_mplp_showall}, "stg_m_p_mplp", "nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|skipalpha|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_mplp_settings + "_changetextcolor1|changebg1_" + R.id.sidesqueeze_rl_settings_squz_mplp + "_changebg1|majorsection|hideifunused|firstsubalwaysshown");

        // Inertial Squeeze
        SideSqueezeHelper.bindClickTarget(rootView, R.id.sidesqueeze_rl_settings_squz_ip, R.id.sidesqueeze_label_squz_ip_showall);
        // Inertial squeeze uses keys under ip and has the same four rows as long squeeze.
        final String coloringInfo13 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_ip_a + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_ip_a, new Integer[]{R.id.sidesqueeze_spinner_squz_ip_action, R.id.sidesqueeze_checkbox_squz_ip_a_vibrate, R.id.sidesqueeze_checkbox_squz_ip_a_sound}, "stg_m_p_ip_a", coloringInfo13);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_ip_action, "stg_p_squz_ip_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_ip_a_vibrate, "stg_p_squz_ip_a_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_ip_a_sound, "stg_p_squz_ip_a_sound", "checkedcolor1");
        final String coloringInfo14 = "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_ip_h + "_changetextcolor1|tracksareinxml|notrackcolor";
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_ip_h, new Integer[]{R.id.sidesqueeze_ll_squz_ip_h_warning, R.id.sidesqueeze_spinner_squz_ip_h_action}, "stg_m_p_ip_h", coloringInfo14);
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_ip_h_action, "stg_p_squz_ip_h", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_ip_l, new Integer[]{R.id.sidesqueeze_spinner_squz_ip_l_action}, "stg_m_p_ip_l", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_ip_l + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_ip_l_action, "stg_p_squz_ip_l", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_ip_so, new Integer[]{R.id.sidesqueeze_spinner_squz_ip_so_action, R.id.sidesqueeze_checkbox_squz_ip_so_vibrate, R.id.sidesqueeze_checkbox_squz_ip_so_sound}, "stg_m_p_ip_so", "fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_ip_so + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(rootView, R.id.sidesqueeze_spinner_squz_ip_so_action, "stg_p_squz_ip_so_a", actionsArray_sensor_values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_ip_so_vibrate, "stg_p_squz_ip_so_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(rootView, R.id.sidesqueeze_checkbox_squz_ip_so_sound, "stg_p_squz_ip_so_sound", "checkedcolor1");

        // The inertial-squeeze master closes the last gesture section.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_ip, new Integer[]{R.id.sidesqueeze_rl_squz_ip, R.id.sidesqueeze_rl_squz_ip_h, R.id.sidesqueeze_rl_squz_ip_l, R.id.sidesqueeze_rl_squz_ip_so, R.id.sidesqueeze_iv_questionmark_ip, R.id.sidesqueeze_label_squz_ip_showall}, "stg_m_p_ip", "nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|skipalpha|notrackcolor|changetextcolor1_" + R.id.sidesqueeze_label_squz_ip_settings + "_changetextcolor1|changebg1_" + R.id.sidesqueeze_rl_settings_squz_ip + "_changebg1|majorsection|hideifunused|firstsubalwaysshown");

        // The advanced switch governs a single container. Its option string is shorter than the
        // section ones and has no fade or section flags.
        SideSqueezeHelper.bindSwitchGroup(rootView, R.id.sidesqueeze_switch_enable_squz_adv, new Integer[]{R.id.sidesqueeze_rl_squz_adv}, "stg_m_p_adv", "skipalpha|nobg|hidewhenoff|changetextcolor1_2131298057_changetextcolor1|notrackcolor");

        // Each gesture section's question-mark icon gets a help dialog with a title and body text.
        // Dialogs for the advanced settings follow.
        SideSqueezeHelper.attachHelpDialog(rootView.findViewById(R.id.sidesqueeze_iv_questionmark_n), "Single Squeeze",
                "    Squeeze swiftly (but not sharply), and smoothly release.\n\n" +
                        "    If you are having problems, either the Sensor Gain is set too low, or the Release Threshold is set too high. In such situations calibration should be performed."
        );
        SideSqueezeHelper.attachHelpDialog(rootView.findViewById(R.id.sidesqueeze_iv_questionmark_mp), "Double Squeeze",
                "    Swiftly squeeze and release, twice in a row. Difficulty with this gesture is usually the result of failing to perform two, well-defined squeezes. Don't \"slur\" the squeezes together.\n\n" +
                        "    If you are having problems, the Sensor Gain may be incorrectly set. For example, failure to recognize a double squeeze may be the result of the gain being set too low. In such situations calibration should be performed.\n\n" +
                        "    The Multi-squeeze Delay setting can be found by tapping the gear icon located in the upper-right corner of the About tab."
        );
        SideSqueezeHelper.attachHelpDialog(rootView.findViewById(R.id.sidesqueeze_iv_questionmark_mp3), "Triple Squeeze",
                "    Swiftly squeeze and release, three times in a row. Difficulty with this gesture is usually the result of failing to perform two, well-defined squeezes. Don't \"slur\" the squeezes together.\n\n" +
                        "    If you are having problems, the Sensor Gain may be incorrectly set. In such situations calibration should be performed.\n\n" +
                        "    The Multi-squeeze Delay setting can be found by tapping the gear icon located in the upper-right corner of the About tab."
        );
        SideSqueezeHelper.attachHelpDialog(rootView.findViewById(R.id.sidesqueeze_iv_questionmark_mp4), "Quadruple Squeeze",
                "    Swiftly squeeze and release, four times in a row. Yes, this is an absurd amount of times to squeeze, but some may find it useful to perform occasional tasks, such as toggling auto-rotation, etc. Difficulty with this gesture is usually the result of failing to perform two, well-defined squeezes. Don't \"slur\" the squeezes together.\n\n" +
                        "    If you are having problems, the Sensor Gain may be incorrectly set. In such situations calibration should be performed.\n\n" +
                        "    The Multi-squeeze Delay setting can be found by tapping the gear icon located in the upper-right corner of the About tab."
        );
        SideSqueezeHelper.attachHelpDialog(rootView.findViewById(R.id.sidesqueeze_iv_questionmark_lp), "Long Squeeze",
                "    Squeeze, hold for at least 1 second, then release. English-speakers can use the phrase \"one mississippi\" to gauge the appropriate holding time interval."
        );
        SideSqueezeHelper.attachHelpDialog(rootView.findViewById(R.id.sidesqueeze_iv_questionmark_mplp), "Long Double Squeeze",
                "    This is a combination of a double squeeze and a long squeeze. That means you'd do this: squeeze, release, squeeze again and this time hold for at least 1 second, then release. English-speakers can use the phrase \"one mississippi\" to gauge the appropriate holding time interval."
        );
        SideSqueezeHelper.attachHelpDialog(rootView.findViewById(R.id.sidesqueeze_iv_questionmark_ip), "Inertial Squeeze",
                "    Perform a normal squeeze while simultaneously thrusting your arm downward. Try to time your squeeze AFTER your arm has reached its downward peak. If you squeeze too soon, it will fail.\n\n" +
                        "    For best results, hold your wrist stiff (which naturally happens as your muscles tense while squeezing) and then push your whole forearm downward in a short, lurching motion, being sure to squeeze at the peak of your downward motion (meaning when your arm is farthest down).\n\n" +
                        "    As always, it is important that your squeeze is well defined (squeeze...then release).\n\n" +
                        "    Be careful to not inadvertently cut your squeeze short when you stop moving your arm."
        );

        SideSqueezeHelper.attachHelpDialog(rootView.findViewById(R.id.sidesqueeze_iv_questionmark_adv_tiltrange), "Tilt Range",
                "    In order to help filter out false-positives (eg. accidental activations when picking up off a table), you can restrict triggering to occur only within the custom range of angles that best matches your usage style. Tilt your device and look behind the slider to see a live representation of the current angle. If you would like to extend beyond 90 degrees, enable the option \"Allow inverted use\" on the General Settings screen (accessed via the gear icon on the About tab). Default: 20\u00B0 - 80\u00B0"
        );

        SideSqueezeHelper.attachHelpDialog(rootView.findViewById(R.id.sidesqueeze_iv_questionmark_adv_pgain), "Sensor Gain",
                "    This setting allows you to dampen or amplify the raw sensor data in order to achieve the best results on your actual device. <strong>Not only is every device different, but your case will also affect sensor data.</strong> In particular, hard/bulky cases absorb your squeeze which will yield dampened values. This setting is best set via the calibration tool, and then tweaked as needed. If you are experiencing missed squeezes, increase this value. However if you are experiencing false-positives, decrease this value. Default: 0"
        );

        // The text describes the value as a percent of peak pressure. That matches the percent
        // shown on the slider, while the preference itself holds the fraction.
        SideSqueezeHelper.attachHelpDialog(rootView.findViewById(R.id.sidesqueeze_iv_questionmark_adv_pthold_rebound), "Release Threshold",
                "    After the initial squeeze, a second pressure wave occurs when you release your grip. The threshold required to pass this test is measured as a percentage of the peak pressure event during the squeeze. Higher values will prevent false-positives, whereas lower values will make it easier to trigger. Default: 40"
        );

        SideSqueezeHelper.attachHelpDialog(rootView.findViewById(R.id.sidesqueeze_iv_questionmark_adv_pthold_calm), "Calm Threshold",
                "    In order to avoid false-positives, squeezes can only be performed when the algorithm thinks things are calm. If ambient pressure fluctuations exceed this value, squeeze detection will be suspended for several seconds. If you are experiencing false-positives when putting your phone down, lower this setting by 1 or 2 and see if it helps. Default: 7"
        );

        // Warning panels
        final LinearLayout squz_h_warning = (LinearLayout) rootView.findViewById(R.id.sidesqueeze_ll_squz_h_warning);
        // Seven h-variant warning layouts, one per section, each go to bindLogsWarning. They are
        // the same layouts listed in the h switch groups.
        SideSqueezeHelper.bindLogsWarning(squz_h_warning);
        final LinearLayout squz_mp_h_warning = (LinearLayout) rootView.findViewById(R.id.sidesqueeze_ll_squz_mp_h_warning);
        SideSqueezeHelper.bindLogsWarning(squz_mp_h_warning);
        final LinearLayout squz_mp3_h_warning = (LinearLayout) rootView.findViewById(R.id.sidesqueeze_ll_squz_mp3_h_warning);
        SideSqueezeHelper.bindLogsWarning(squz_mp3_h_warning);
        final LinearLayout squz_mp4_h_warning = (LinearLayout) rootView.findViewById(R.id.sidesqueeze_ll_squz_mp4_h_warning);
        SideSqueezeHelper.bindLogsWarning(squz_mp4_h_warning);
        final LinearLayout squz_lp_h_warning = (LinearLayout) rootView.findViewById(R.id.sidesqueeze_ll_squz_lp_h_warning);
        SideSqueezeHelper.bindLogsWarning(squz_lp_h_warning);
        final LinearLayout squz_ip_h_warning = (LinearLayout) rootView.findViewById(R.id.sidesqueeze_ll_squz_ip_h_warning);
        SideSqueezeHelper.bindLogsWarning(squz_ip_h_warning);
        final LinearLayout squz_mplp_h_warning = (LinearLayout) rootView.findViewById(R.id.sidesqueeze_ll_squz_mplp_h_warning);
        SideSqueezeHelper.bindLogsWarning(squz_mplp_h_warning);

        // Queued on the view, so it runs after the view is attached and normally laid out. By then
        // rl_help has a real height for the hide path's offset. If onResume's own call has already
        // started an animation, helpAnimating makes this call return without effect.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // flg_showhelp_squz holds the "0" or "1" written by setHelpVisible, and
                // isTruthyString decides which of the two modes to request.
                if (SideSqueezeHelper.isTruthyString(SideSqueezeHelper.getStringPref("flg_showhelp_squz", "0"))) {
                    SideSqueezeHelper.logDebug("showing help (post)");
                    setHelpVisible(rootView, 1);
                } else {
                    SideSqueezeHelper.logDebug("hiding help (post)");
                    setHelpVisible(rootView, 0);
                }
            }
        });

        // Clears the flag that was set true at the start of setup.
        MainActivity.serviceEnabled = false;
    }

    /**
     * Restores the drawer background unless the action bar title, lowercased, contains
     * "calibration". When the calibration screen is showing, the current background is kept.
     */
    @Override
    public void onDestroy() {
        // Restore the default background unless the calibration screen is shown
        if (!((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().getTitle().toString().toLowerCase().contains("calibration")) {
            DrawerLayout drw = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            drw.setBackgroundResource(R.drawable.bg_sidesqueeze);
        }

        super.onDestroy();
        // Cleared after super.onDestroy. The 500 ms runnable posted by onResume sets the flag true
        // again if it fires after this point.
        MainActivity.calibrationRunning = false;
    }

    /**
     * Re-applies state that can change while the fragment is away: the top margin, a one-time
     * tooltip, the help panel, the animation scale and the calibration flag. After an answer-calls
     * request it also rebinds every action spinner.
     */
    @Override
    public void onResume() {
        super.onResume();

        SideSqueezeHelper.logDebug("settings_resume");

        SideSqueezeSettingsFragment.applyTopMargin();

        // Show welcome tooltip
        Balloon gearBalloon = MainActivity.gearBalloon;
        // The welcome balloon is shown once. That happens only if no gear balloon is currently
        // showing, the seen flag is unset, and flg_sambatopt, flg_disclaimer and flg_askedgrant
        // are all "1". The seen flag is written before the balloon is shown, so a display that
        // fails is not retried.
        if (((gearBalloon == null) || (!gearBalloon.isShowing())) && !SideSqueezeHelper.getBooleanPref("flg_saw_welcome_tooltip", false) && SideSqueezeHelper.getStringPref("flg_sambatopt", "0").equalsIgnoreCase("1") && SideSqueezeHelper.getStringPref("flg_disclaimer", "0").equalsIgnoreCase("1") && SideSqueezeHelper.getStringPref("flg_askedgrant", "0").equalsIgnoreCase("1")) {
            SideSqueezeHelper.putBooleanPref("flg_saw_welcome_tooltip", true);

            SideSqueezeHelper.showHelpBalloon(MainActivity.settingsView.findViewById(R.id.sidesqueeze_iv_questionmark_enable), getResources().getString(R.string.tooltip_welcome_sidesqueeze));
        }

        // Help is restored from the preference on every resume. The post queued in setup repeats
        // this, and whichever call finds helpAnimating set returns early.
        if (SideSqueezeHelper.isTruthyString(SideSqueezeHelper.getStringPref("flg_showhelp_squz", "0"))) {
            setHelpVisible(MainActivity.settingsView, 1);
        } else {
            setHelpVisible(MainActivity.settingsView, 0);
        }

        // Read animation scale
        MainActivity.animationScale = Settings.Global.getFloat(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1);

        // Reset to -1 on every resume.
        MainActivity.ringingState = -1;
        // calibrationRunning is set true 500 ms after resume, not immediately. The no-argument
        // Handler uses the main looper, because onResume runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.calibrationRunning = true;
            }
        }, 500);

        // Drop the bars the service cached from an earlier view of this screen
        SideSqueezeService.pressureBar = null;
        SideSqueezeService.tiltBar = null;

        // answerCallsAsked is a one-shot flag. It is cleared first, and then all 42 action
        // spinners are rebound against MainActivity.settingsView with the same keys and value
        // array that setupSettingsView used.
        if (MainActivity.answerCallsAsked) {
            MainActivity.answerCallsAsked = false;

            final String[] actions_sensor_values = getResources().getStringArray(R.array.ary_actions_values);

            // Single squeeze: nine spinners, including the c, t and z rows that only this section
            // has.
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_action, "stg_p_squz_a", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_h_action, "stg_p_squz_h", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_c_action, "stg_p_squz_c", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_l_action, "stg_p_squz_l", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_t_action, "stg_p_squz_t", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_r_action, "stg_p_squz_r", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_i_action, "stg_p_squz_i", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_z_action, "stg_p_squz_z", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_so_action, "stg_p_squz_so_a", actions_sensor_values, getContext());

            // Double squeeze: seven spinners, with the so spinner keyed by the _so_a suffix.
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp_action, "stg_p_squz_mp_a", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp_h_action, "stg_p_squz_mp_h", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp_l_action, "stg_p_squz_mp_l", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp_z_action, "stg_p_squz_mp_z", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp_r_action, "stg_p_squz_mp_r", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp_i_action, "stg_p_squz_mp_i", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp_so_action, "stg_p_squz_mp_so_a", actions_sensor_values, getContext());

            // Triple squeeze: seven spinners keyed under mp3.
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp3_action, "stg_p_squz_mp3_a", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp3_h_action, "stg_p_squz_mp3_h", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp3_l_action, "stg_p_squz_mp3_l", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp3_z_action, "stg_p_squz_mp3_z", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp3_r_action, "stg_p_squz_mp3_r", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp3_i_action, "stg_p_squz_mp3_i", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp3_so_action, "stg_p_squz_mp3_so_a", actions_sensor_values, getContext());

            // Quadruple squeeze: seven spinners keyed under mp4.
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp4_action, "stg_p_squz_mp4_a", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp4_h_action, "stg_p_squz_mp4_h", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp4_l_action, "stg_p_squz_mp4_l", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp4_z_action, "stg_p_squz_mp4_z", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp4_r_action, "stg_p_squz_mp4_r", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp4_i_action, "stg_p_squz_mp4_i", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mp4_so_action, "stg_p_squz_mp4_so_a", actions_sensor_values, getContext());

            // Long squeeze: four spinners for the a, h, l and so rows.
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_lp_action, "stg_p_squz_lp_a", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_lp_h_action, "stg_p_squz_lp_h", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_lp_l_action, "stg_p_squz_lp_l", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_lp_so_action, "stg_p_squz_lp_so_a", actions_sensor_values, getContext());

            // Long double squeeze: four spinners keyed under mplp.
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mplp_action, "stg_p_squz_mplp_a", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mplp_h_action, "stg_p_squz_mplp_h", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mplp_l_action, "stg_p_squz_mplp_l", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_mplp_so_action, "stg_p_squz_mplp_so_a", actions_sensor_values, getContext());

            // Inertial squeeze: four spinners keyed under ip, which completes the 42 pairs.
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_ip_action, "stg_p_squz_ip_a", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_ip_h_action, "stg_p_squz_ip_h", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_ip_l_action, "stg_p_squz_ip_l", actions_sensor_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.settingsView, R.id.sidesqueeze_spinner_squz_ip_so_action, "stg_p_squz_ip_so_a", actions_sensor_values, getContext());
        }
    }
}
