/*
 * Builds and drives the ForcePress settings screen. onCreateView inflates the layout, publishes it
 * through the static MainActivity.forcePressView, and wires each seekbar, switch group, spinner
 * and checkbox to a string preference, mirroring a few values into static MainActivity fields that
 * other code reads. The static toggleHelp slides the help panel in or out, persists its visibility
 * in flg_showhelp_push, and refreshes the touch checkbox from the READ_LOGS permission; it runs
 * once after creation and again on every resume. A SensitivityListener on the preset tabs calls
 * back into setSensitivityControlsVisible and setSensitivitySeekbar. onResume and onPause toggle
 * MainActivity.calibrationRunning.
 */
package com.milevex.sidesqueeze;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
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

import lib.kingja.switchbutton.SwitchMultiButton;

public class ForcePressFragment extends Fragment {
    /**
     * Static because toggleHelp is static; mode 2 reads it to decide whether to hide or show.
     */
    public static boolean helpVisible = false;
    /**
     * Set when a show or hide starts and cleared only by an animation end action or a delayed
     * post; while it is true toggleHelp ignores every call, so a quick second tap cannot start a
     * competing animation.
     */
    private static boolean helpAnimating = false;
    /**
     * Read by SensitivityListener to decide whether to post the calibration hint.
     */
    boolean initialized = false;

    /**
     * Reads the static MainActivity.forcePressView, so it must only run after onCreateView has
     * stored the root there; otherwise findViewById is called on null.
     */
    public static void animateTopLayout() {
        SideSqueezeHelper.adjustNavbarPadding(MainActivity.forcePressView.findViewById(R.id.forcepress_layout_top), 0, 35);
    }

    // mode: 0 = hide help, 1 = show help, 2 = toggle
    public static void toggleHelp(final View view, int mode) {

        // A null view is possible here because onResume passes the static
        // MainActivity.forcePressView.
        if (view==null) return;

        // The drawer is looked up on the hosting Activity, so view must carry an Activity context
        // or the cast fails.
        final DrawerLayout mDrawerLayout = (DrawerLayout) ((Activity) view.getContext()).findViewById(R.id.drawer_layout);
        final TextView label_strength = (TextView) view.findViewById(R.id.forcepress_label_strength);
        final TextView label_help = (TextView) view.findViewById(R.id.forcepress_label_help);
        final RelativeLayout rl_help = (RelativeLayout) view.findViewById(R.id.forcepress_rl_help);
        final RelativeLayout rl_settings = (RelativeLayout) view.findViewById(R.id.forcepress_rl_settings);
        final RelativeLayout layout_top = (RelativeLayout) view.findViewById(R.id.forcepress_layout_top);
        final ImageView questionmark = (ImageView) view.findViewById(R.id.forcepress_iv_questionmark_enable);

        // Any missing view aborts before the animation lock or the preference is touched, leaving
        // the help state unchanged.
        if (mDrawerLayout == null
                || label_strength == null
                || rl_help == null
                || rl_settings == null
                || questionmark == null) return;

        if (helpAnimating) return;

        // Example: with helpVisible true a toggle becomes mode 0 (hide), with false it becomes
        // mode 1 (show). Any mode other than 0 after this point is handled as show.
        if (mode == 2)
            mode = helpVisible ? 0 : 1;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) label_strength.getLayoutParams();

        if (mode == 0) {
            helpVisible = false;
            helpAnimating = true;
            // Persisted as "0" or "1", which onResume and the post in onCreateView read back
            // through isTruthyString to restore the same state.
            SideSqueezeHelper.putStringPref("flg_showhelp_push", "0");
            // The panel is hidden at once, so the 750 ms upward slide by 1.5 times its height
            // mostly sets when the end action runs. Example: a 400 px tall panel ends at a
            // translation of -600 px.
            rl_help.setVisibility(View.GONE);
            rl_help.animate().translationY(-rl_help.getHeight() * 1.5f).setDuration(750L).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {

                    // When not rate limited, the question-mark icon fades to 10% opacity over 500
                    // ms and only that fade's end action releases the lock, so a full hide holds
                    // helpAnimating for about 1.25 s; when rate limited the lock is released right
                    // after the slide.
                    if (!MainActivity.rateLimited)
                        questionmark.animate().alpha(0.1f).setDuration(500L).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                helpAnimating = false;
                            }
                        }).start();
                    else
                        helpAnimating = false;
                }
            }).start();

            // The background is swapped immediately, not when the animation ends.
            mDrawerLayout.setBackgroundResource(R.drawable.bg_sidesqueeze);
        } else {
            helpVisible = true;
            helpAnimating = true;
            SideSqueezeHelper.putStringPref("flg_showhelp_push", "1");
            rl_help.setVisibility(View.VISIBLE);
            // The icon is made fully transparent while help shows, and the translation is reset to
            // 0 so a panel moved up by an earlier hide appears in place.
            questionmark.setAlpha(0f);
            rl_help.setTranslationY(0);
            // The lock is released through two posts, the outer with no delay and the inner after
            // 250 ms, so helpAnimating stays set for at least 250 ms after a show.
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

        // Uses the static forcePressView rather than the view argument, so it depends on
        // onCreateView having run; this block runs on every call that passed the guards, show or
        // hide.
        CheckBox checkBox = MainActivity.forcePressView.findViewById(R.id.forcepress_checkbox_needtouch);
        // With READ_LOGS granted the checkbox is enabled with a fixed translucent white text
        // color; without it the box is unchecked before being disabled and greyed.
        if (SideSqueezeHelper.hasPermission(view.getContext(), Manifest.permission.READ_LOGS)) {
            checkBox.setEnabled(true);
            checkBox.setTextColor(Color.parseColor("#aaffffff"));
        }
        else {
            checkBox.setChecked(false);
            checkBox.setEnabled(false);
            checkBox.setTextColor(view.getResources().getColor(R.color.color_checkbox_disabled));
        }
    }

    /**
     * Maps a stored threshold string to a preset tab index by case-insensitive comparison with
     * three MainActivity constants, returning 0, 1 or 2 for the first match in that order and 3
     * for anything else. Example: a value equal to none of them selects tab 3, for which
     * SensitivityListener shows the manual controls instead of applying a preset.
     */
    public static int indexOfSensitivity(String gain) {
        if (gain.equalsIgnoreCase(MainActivity.squeezeDelayDefault))
            return 0;
        else if (gain.equalsIgnoreCase(MainActivity.defaultThreshold))
            return 1;
        else if (gain.equalsIgnoreCase(MainActivity.doubleSqueezeDefault))
            return 2;
        else
            return 3;
    }

    /**
     * Shows or hides the two labels, the seekbar and the progress bar together; GONE rather than
     * INVISIBLE so the hidden controls also give up their layout space.
     */
    final void setSensitivityControlsVisible(View root, boolean visible) {

        TextView label_psensitivity = root.findViewById(R.id.forcepress_label_psensitivity_value);
        TextView label_plevel = root.findViewById(R.id.forcepress_label_plevel);
        CrystalSeekbar seekbar_psens = root.findViewById(R.id.forcepress_seekbar_psens);
        ProgressBar progress_plevel = root.findViewById(R.id.forcepress_progressbar_plevel);

        if (visible) {
            label_psensitivity.setVisibility(View.VISIBLE);
            label_plevel.setVisibility(View.VISIBLE);
            seekbar_psens.setVisibility(View.VISIBLE);
            progress_plevel.setVisibility(View.VISIBLE);
        }
        else {
            label_psensitivity.setVisibility(View.GONE);
            label_plevel.setVisibility(View.GONE);
            seekbar_psens.setVisibility(View.GONE);
            progress_plevel.setVisibility(View.GONE);
        }
    }

    /**
     * As everywhere in this file, apply follows the start-value setter so the staged value takes
     * effect on the widget.
     */
    final void setSensitivitySeekbar(View root, float value) {
        CrystalSeekbar seekbar_psens = root.findViewById(R.id.forcepress_seekbar_psens);
        seekbar_psens.setMinStartValue(value);
        seekbar_psens.apply();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Drawer animation is skipped when MainActivity.rateLimited is set, the same flag that
        // skips the icon fade in toggleHelp.
        if (!MainActivity.rateLimited)
            SideSqueezeHelper.animateDrawer(getActivity(), false, 1f);

        animateTopLayout();

        // Restores the help panel from the persisted flag; toggleHelp ignores the call if an
        // earlier animation still holds helpAnimating.
        if (SideSqueezeHelper.isTruthyString(SideSqueezeHelper.getStringPref("flg_showhelp_push", "0")))
            toggleHelp(MainActivity.forcePressView, 1);
        else
            toggleHelp(MainActivity.forcePressView, 0);

        // Reads the system animator duration scale, falling back to 1 when the setting is absent,
        // and caches it in MainActivity.
        MainActivity.animationScale = Settings.Global.getFloat(getContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        MainActivity.forcePressLastState = -1;

        // Set true 500 ms after resume rather than immediately; onPause clears it without delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.calibrationRunning = true;
            }
        }, 500);

        SideSqueezeService.pressureBarAlt = null;
        SideSqueezeService.pushTiltBar = null;

        // One-shot flag, cleared before rebinding, so the ten action spinners are rebuilt only on
        // the first resume after it is set; ids and keys match the bindings in onCreateView.
        if (MainActivity.answerCallsAsked) {
            MainActivity.answerCallsAsked = false;
            String[] values = getResources().getStringArray(R.array.ary_actions_values);
            SideSqueezeHelper.bindActionSpinner(MainActivity.forcePressView, R.id.forcepress_spinner_push_action, "stg_p_push_a", values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.forcePressView, R.id.forcepress_spinner_push_h_action, "stg_p_push_h", values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.forcePressView, R.id.forcepress_spinner_push_l_action, "stg_p_push_l", values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.forcePressView, R.id.forcepress_spinner_push_so_action, "stg_p_push_so_a", values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.forcePressView, R.id.forcepress_spinner_push_lp_action, "stg_p_push_lp_a", values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.forcePressView, R.id.forcepress_spinner_push_lp_h_action, "stg_p_push_lp_h", values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.forcePressView, R.id.forcepress_spinner_push_lp_l_action, "stg_p_push_lp_l", values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.forcePressView, R.id.forcepress_spinner_push_2f_action, "stg_p_push_2f_a", values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.forcePressView, R.id.forcepress_spinner_push_2f_h_action, "stg_p_push_2f_h", values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.forcePressView, R.id.forcepress_spinner_push_2f_l_action, "stg_p_push_2f_l", values, getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container because the fragment host attaches the returned
        // view itself.
        final View root = inflater.inflate(R.layout.fragment_forcepress, container, false);
        // Published first so toggleHelp, animateTopLayout and the posted runnables can reach this
        // view through the static field.
        MainActivity.forcePressView = root;
        // Set immediately on creation, whereas onResume sets it only after a 500 ms delay.
        MainActivity.calibrationRunning = true;
        // One values array is shared by every action spinner bound below.
        String[] values = getResources().getStringArray(R.array.ary_actions_values);

        SideSqueezeHelper.refreshProState();

        animateTopLayout();

        getActivity().invalidateOptionsMenu();

        // serviceEnabled is true only while the bindings below run and is set false again just
        // before the view is returned; the posted runnables run after that.
        MainActivity.serviceEnabled = true;

        Button trialbutton = root.findViewById(R.id.button_trial);
        // The trial button is hidden once MainActivity.nagShown is set.
        if (MainActivity.nagShown)
            trialbutton.setVisibility(View.GONE);
        else
            trialbutton.setVisibility(View.VISIBLE);

        ImageView questionmark1 = root.findViewById(R.id.forcepress_iv_questionmark_enable);
        questionmark1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the icon, or the title below, toggles help only while the main
                        // switch preference stg_m_p_p is exactly "1"; any other value makes the
                        // tap do nothing.
                        if (SideSqueezeHelper.getStringPref("stg_m_p_p", "0").equals("1"))
                            toggleHelp(root, 2);
                    }
                }
        );

        TextView label_title = root.findViewById(R.id.forcepress_tv_title);
        label_title.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SideSqueezeHelper.getStringPref("stg_m_p_p", "0").equals("1"))
                            toggleHelp(root, 2);
                    }
                }
        );

        // Tapping the help panel itself always hides it, regardless of stg_m_p_p.
        RelativeLayout layout_help = root.findViewById(R.id.forcepress_rl_help);
        layout_help.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleHelp(root, 0);
                    }
                }
        );

        // press sensitivity
        final CrystalSeekbar seekbar_psens = (CrystalSeekbar) root.findViewById(R.id.forcepress_seekbar_psens);
        // The seekbar and its label start from the stored threshold, default "15"; the label shows
        // the stored text until the listeners replace it with the widget's Number.
        seekbar_psens.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold", "15")));
        seekbar_psens.apply();
        final TextView label_psensitivity = (TextView) root.findViewById(R.id.forcepress_label_psensitivity_value);
        label_psensitivity.setText(SideSqueezeHelper.getStringPref("stg_p_p_thold", "15"));
        // valueChanged fires while dragging and only updates the label; the final-value listener
        // below is the one that persists.
        seekbar_psens.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                label_psensitivity.setText(String.valueOf(value));
            }
        });
        seekbar_psens.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                label_psensitivity.setText(String.valueOf(value));
                // Stored as an integer string and mirrored into MainActivity.dimAlpha as a
                // fraction. Example: a final value of 15 saves "15" and sets dimAlpha to 0.15, the
                // same conversion SensitivityApplyTask uses for presets.
                SideSqueezeHelper.putStringPref("stg_p_p_thold", Integer.toString((int) ((Long) value).longValue()));
                MainActivity.dimAlpha = value.floatValue() / 100;
                SideSqueezeHelper.logDebug("value final: " + value + ", saved: " + MainActivity.dimAlpha);
            }
        });
        // The preset tabs are restored from the stored threshold through indexOfSensitivity,
        // defaulting to MainActivity.forcePressDefaultSensitivity here rather than the "15" the
        // seekbar uses.
        SwitchMultiButton smb_sens = (SwitchMultiButton) root.findViewById(R.id.forcepress_smb_sensitivity);
        smb_sens.setOnSwitchListener(new SensitivityListener(this, root));
        smb_sens.setSelectedTab(indexOfSensitivity(SideSqueezeHelper.getStringPref("stg_p_p_thold", MainActivity.forcePressDefaultSensitivity)));

        // Set after setSelectedTab, so any onSwitch raised while the tab is restored skips the
        // calibration hint, while later user switches post it.
        initialized = true;

        // press gain
        final CrystalSeekbar seekbar_pgain = (CrystalSeekbar) root.findViewById(R.id.forcepress_seekbar_pgain);
        // Gain starts at the stored percentage, default "0", and its label carries a "%" suffix.
        seekbar_pgain.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_gain", "0")));
        seekbar_pgain.apply();
        final TextView label_pgain = (TextView) root.findViewById(R.id.forcepress_label_pgain_value);
        label_pgain.setText(SideSqueezeHelper.getStringPref("stg_p_p_gain", "0") + "%");
        seekbar_pgain.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                label_pgain.setText(value + "%");
            }
        });
        seekbar_pgain.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                label_pgain.setText(value + "%");
                float origGain = MainActivity.cachedScaleY;
                float newGain = value.floatValue();
                SideSqueezeHelper.putStringPref("stg_p_p_gain", Integer.toString((int) ((Long) value).longValue()));
                // Gain of 25 means 25% is stored as "25" and mirrored as 0.25. gainRefreshNeeded marks
                // the new value for SideSqueezeService.
                MainActivity.cachedScaleY = value.floatValue() / 100f;
                SideSqueezeService.gainRefreshNeeded = true;
            }
        });

        // rebound threshold
        final CrystalSeekbar seekbar_pthold_rebound = (CrystalSeekbar) root.findViewById(R.id.forcepress_seekbar_pthold_rebound);
        // The rebound threshold is stored as a fraction but shown as a percentage: the default
        // "0.40" becomes 40.0 on the seekbar, and the label reads "40.0%" until the first drag
        // replaces it with the widget's Number text.
        seekbar_pthold_rebound.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_rebound", "0.40")) * 100);
        seekbar_pthold_rebound.apply();
        final TextView label_pthold_rebound = (TextView) root.findViewById(R.id.forcepress_label_pthold_rebound_value);
        label_pthold_rebound.setText(String.valueOf(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_rebound", "0.40")) * 100) + "%");
        seekbar_pthold_rebound.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                label_pthold_rebound.setText(value + "%");
            }
        });
        seekbar_pthold_rebound.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                label_pthold_rebound.setText(value + "%");
                // Saved back as a fraction. Example: a final value of 40 stores "0.4". The debug
                // log reads the preference straight back after writing.
                SideSqueezeHelper.putStringPref("stg_p_p_thold_rebound", String.valueOf(value.floatValue() / 100));
                SideSqueezeHelper.logDebug("value final: " + value + ", saved: " + SideSqueezeHelper.getStringPref("stg_p_p_thold_rebound", "0.40"));
            }
        });

        // calm threshold
        final CrystalSeekbar seekbar_pthold_calm = (CrystalSeekbar) root.findViewById(R.id.forcepress_seekbar_pthold_calm);
        // The calm threshold is stored as a plain number, default "7".
        seekbar_pthold_calm.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_calm", "7")));
        seekbar_pthold_calm.apply();
        final TextView label_pthold_calm = (TextView) root.findViewById(R.id.forcepress_label_pthold_calm_value);
        label_pthold_calm.setText(SideSqueezeHelper.getStringPref("stg_p_p_thold_calm", "7"));
        seekbar_pthold_calm.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                label_pthold_calm.setText("" + value);
            }
        });
        seekbar_pthold_calm.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                label_pthold_calm.setText("" + value);
                // Saved through floatValue, so a final 7 is stored as "7.0"; only
                // MainActivity.forcePressCalmThreshold gets the divided value, 0.07.
                SideSqueezeHelper.putStringPref("stg_p_p_thold_calm", String.valueOf(value.floatValue()));
                MainActivity.forcePressCalmThreshold = value.floatValue() / 100;
                SideSqueezeHelper.logDebug("value final: " + value + ", saved: " + SideSqueezeHelper.getStringPref("stg_p_p_thold_calm", "7"));
            }
        });

        // tilt angle
        final CrystalRangeSeekbar seekbar_tilt = (CrystalRangeSeekbar) root.findViewById(R.id.forcepress_seekbar_tilt);
        // Two-thumb range seekbar for the minimum and maximum angle in degrees, defaults 20 and
        // 85.
        seekbar_tilt.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_tilt_min", "20")));
        seekbar_tilt.setMaxStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_tilt_max", "85")));
        seekbar_tilt.apply();
        // The " and while inverted" suffix reflects stg_p_ignoreroll only as it was when this view
        // was created; the labels keep that suffix until onCreateView runs again.
        final String note = SideSqueezeHelper.getStringPref("stg_p_ignoreroll", "0").equalsIgnoreCase("1") ? " and while inverted" : "";
        final TextView label_tilt = (TextView) root.findViewById(R.id.forcepress_label_tilt_value);
        // A stored range of exactly "0" to "90" is shown as "Allow any angle"; otherwise, for
        // example, stored "20" and "85" give "Allow within 20° - 85°".
        if (SideSqueezeHelper.getStringPref("stg_p_p_tilt_min", "20").equalsIgnoreCase("0")
                && SideSqueezeHelper.getStringPref("stg_p_p_tilt_max", "85").equalsIgnoreCase("90"))
            label_tilt.setText("Allow any angle" + note);
        else
            label_tilt.setText("Allow within " + SideSqueezeHelper.getStringPref("stg_p_p_tilt_min", "20") + "° - " + SideSqueezeHelper.getStringPref("stg_p_p_tilt_max", "85") + "°" + note);
        seekbar_tilt.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number min, Number max) {
                // The listeners compare intValue, so dragging to 0 and 90 yields the same "any
                // angle" text as the stored-string check above.
                if (min.intValue() == 0 && max.intValue() == 90)
                    label_tilt.setText("Allow any angle" + note);
                else
                    label_tilt.setText("Allow within " + min + "° - " + max + "°" + note);
            }
        });
        seekbar_tilt.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number min, Number max) {
                if (min.intValue() == 0 && max.intValue() == 90)
                    label_tilt.setText("Allow any angle" + note);
                else
                    label_tilt.setText("Allow within " + min + "° - " + max + "°" + note);
                // Both ends are saved as the text of the widget's Numbers on every release, even
                // if only one thumb moved.
                SideSqueezeHelper.putStringPref("stg_p_p_tilt_min", String.valueOf(min));
                SideSqueezeHelper.putStringPref("stg_p_p_tilt_max", String.valueOf(max));
            }
        });

        // single force press
        SideSqueezeHelper.bindSwitchSetting(root, R.id.forcepress_switch_enable, R.id.forcepress_rl_settings, "stg_m_p_p",
                getContext(), "notrackcolor");
        // Bound to stg_p_p_needstouch; toggleHelp and the post below later enable or disable it,
        // and uncheck it, depending on READ_LOGS.
        SideSqueezeHelper.bindCheckboxSetting(root, R.id.forcepress_checkbox_needtouch, "stg_p_p_needstouch", "checkedcolor1");

        // Each press type follows the same pattern: a click target for its "show all" label, one
        // switch group per sub-action owning its spinner and checkboxes, spinner and checkbox
        // bindings to preference keys, then a section switch group listing the sub-action rows.
        SideSqueezeHelper.bindClickTarget(root, R.id.forcepress_rl_settings_push, R.id.forcepress_label_push_showall);
        // The option string is a '|'-separated token list in which resource ids are embedded as
        // decimal ints between matching prefix and suffix tokens, such as
        // changetextcolor1_<id>_changetextcolor1.
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_a, new Integer[]{
                        R.id.forcepress_spinner_push_action,
                        R.id.forcepress_checkbox_push_n_a_vibrate,
                        R.id.forcepress_checkbox_push_n_a_sound,
                },
                "stg_m_p_p_a",
                "fade|nobg|hidewhenoff|fadefrom0|" +
                        "altswitchoncolor4|altswitchoffcolor1|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_a + "_changetextcolor1|tracksareinxml|notrackcolor");
        // Spinner keys use the stg_p_push_ prefix and switch keys use stg_m_p_p_, with the same a,
        // h, l, so, lp and 2f suffixes; the spinner keys are the ones rebound in onResume.
        SideSqueezeHelper.bindActionSpinner(root, R.id.forcepress_spinner_push_action, "stg_p_push_a", values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(root, R.id.forcepress_checkbox_push_n_a_vibrate, "stg_p_push_n_a_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(root, R.id.forcepress_checkbox_push_n_a_sound, "stg_p_push_n_a_sound", "checkedcolor1");
        // This group includes the warning layout, which bindLogsWarning sets up near the end of
        // this method.
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_h, new Integer[]{
                        R.id.forcepress_ll_push_h_warning,
                        R.id.forcepress_spinner_push_h_action,
                },
                "stg_m_p_p_h",
                "fade|nobg|hidewhenoff|fadefrom0|" +
                        "altswitchoncolor4|altswitchoffcolor1|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_h + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(root, R.id.forcepress_spinner_push_h_action, "stg_p_push_h", values, getContext());
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_l, new Integer[]{
                        R.id.forcepress_spinner_push_l_action,
                },
                "stg_m_p_p_l",
                "fade|nobg|hidewhenoff|fadefrom0|" +
                        "altswitchoncolor4|altswitchoffcolor1|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_l + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(root, R.id.forcepress_spinner_push_l_action, "stg_p_push_l", values, getContext());
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_so, new Integer[]{
                        R.id.forcepress_spinner_push_so_action,
                        R.id.forcepress_checkbox_vibrate_push_so,
                },
                "stg_m_p_p_so",
                "fade|nobg|hidewhenoff|fadefrom0|" +
                        "altswitchoncolor4|altswitchoffcolor1|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_so + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(root, R.id.forcepress_spinner_push_so_action, "stg_p_push_so_a", values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(root, R.id.forcepress_checkbox_vibrate_push_so, "stg_p_push_so_v", "checkedcolor1");
        // The section switch under stg_m_p_p_n groups the four sub-action rows with the help icon
        // and "show all" label, and its changebg2 token points at the section container.
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push, new Integer[]{
                        R.id.forcepress_rl_push_a,
                        R.id.forcepress_rl_push_h,
                        R.id.forcepress_rl_push_l,
                        R.id.forcepress_rl_push_so,
                        R.id.forcepress_iv_questionmark_n,
                        R.id.forcepress_label_push_showall,
                },
                "stg_m_p_p_n",
                "nobg|hidewhenoff|fadefrom0|altswitchoncolor3|altswitchoffcolor1|skipalpha|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_settings + "_changetextcolor1|" +
                        "changebg2_" + R.id.forcepress_rl_settings_push + "_changebg2|majorsection|hideifunused|firstsubalwaysshown");

        // long force press
        SideSqueezeHelper.bindClickTarget(root, R.id.forcepress_rl_settings_push_lp, R.id.forcepress_label_push_lp_showall);
        // Long press repeats the single-press pattern with lp ids and keys, without an so
        // sub-action.
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_lp_a, new Integer[]{
                        R.id.forcepress_spinner_push_lp_action,
                        R.id.forcepress_checkbox_push_lp_a_vibrate,
                        R.id.forcepress_checkbox_push_lp_a_sound,
                },
                "stg_m_p_p_lp_a",
                "fade|nobg|hidewhenoff|fadefrom0|" +
                        "altswitchoncolor4|altswitchoffcolor1|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_lp_a + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(root, R.id.forcepress_spinner_push_lp_action, "stg_p_push_lp_a", values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(root, R.id.forcepress_checkbox_push_lp_a_vibrate, "stg_p_push_lp_a_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(root, R.id.forcepress_checkbox_push_lp_a_sound, "stg_p_push_lp_a_sound", "checkedcolor1");
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_lp_h, new Integer[]{
                        R.id.forcepress_ll_push_lp_h_warning,
                        R.id.forcepress_spinner_push_lp_h_action,
                },
                "stg_m_p_p_lp_h",
                "fade|nobg|hidewhenoff|fadefrom0|" +
                        "altswitchoncolor4|altswitchoffcolor1|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_lp_h + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(root, R.id.forcepress_spinner_push_lp_h_action, "stg_p_push_lp_h", values, getContext());
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_lp_l, new Integer[]{
                        R.id.forcepress_spinner_push_lp_l_action,
                },
                "stg_m_p_p_lp_l",
                "fade|nobg|hidewhenoff|fadefrom0|" +
                        "altswitchoncolor4|altswitchoffcolor1|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_lp_l + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(root, R.id.forcepress_spinner_push_lp_l_action, "stg_p_push_lp_l", values, getContext());
        // The section switch under stg_m_p_p_lp groups the three long-press rows with their help
        // icon and "show all" label.
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_lp, new Integer[]{
                        R.id.forcepress_rl_push_lp,
                        R.id.forcepress_rl_push_lp_h,
                        R.id.forcepress_rl_push_lp_l,
                        R.id.forcepress_iv_questionmark_lp,
                        R.id.forcepress_label_push_lp_showall,
                },
                "stg_m_p_p_lp",
                "nobg|hidewhenoff|fadefrom0|altswitchoncolor3|altswitchoffcolor1|skipalpha|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_lp_settings + "_changetextcolor1|" +
                        "changebg2_" + R.id.forcepress_rl_settings_push_lp + "_changebg2|majorsection|hideifunused|firstsubalwaysshown");

        // two-finger force press
        SideSqueezeHelper.bindClickTarget(root, R.id.forcepress_rl_settings_push_2f, R.id.forcepress_label_push_2f_showall);
        // Two-finger press repeats the pattern with 2f ids and keys; its whole container is hidden
        // below when READ_LOGS is missing.
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_2f_a, new Integer[]{
                        R.id.forcepress_spinner_push_2f_action,
                        R.id.forcepress_checkbox_push_2f_a_vibrate,
                        R.id.forcepress_checkbox_push_2f_a_sound,
                },
                "stg_m_p_p_2f_a",
                "fade|nobg|hidewhenoff|fadefrom0|" +
                        "altswitchoncolor4|altswitchoffcolor1|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_2f_a + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(root, R.id.forcepress_spinner_push_2f_action, "stg_p_push_2f_a", values, getContext());
        SideSqueezeHelper.bindCheckboxSetting(root, R.id.forcepress_checkbox_push_2f_a_vibrate, "stg_p_push_2f_a_vibrate", "checkedcolor1");
        SideSqueezeHelper.bindCheckboxSetting(root, R.id.forcepress_checkbox_push_2f_a_sound, "stg_p_push_2f_a_sound", "checkedcolor1");
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_2f_h, new Integer[]{
                        R.id.forcepress_ll_push_2f_h_warning,
                        R.id.forcepress_spinner_push_2f_h_action,
                },
                "stg_m_p_p_2f_h",
                "fade|nobg|hidewhenoff|fadefrom0|" +
                        "altswitchoncolor4|altswitchoffcolor1|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_2f_h + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(root, R.id.forcepress_spinner_push_2f_h_action, "stg_p_push_2f_h", values, getContext());
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_2f_l, new Integer[]{
                        R.id.forcepress_spinner_push_2f_l_action,
                },
                "stg_m_p_p_2f_l",
                "fade|nobg|hidewhenoff|fadefrom0|" +
                        "altswitchoncolor4|altswitchoffcolor1|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_2f_l + "_changetextcolor1|tracksareinxml|notrackcolor");
        SideSqueezeHelper.bindActionSpinner(root, R.id.forcepress_spinner_push_2f_l_action, "stg_p_push_2f_l", values, getContext());
        // The section switch under stg_m_p_p_2f groups the three two-finger rows with their help
        // icon and "show all" label.
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_2f, new Integer[]{
                        R.id.forcepress_rl_push_2f,
                        R.id.forcepress_rl_push_2f_h,
                        R.id.forcepress_rl_push_2f_l,
                        R.id.forcepress_iv_questionmark_2f,
                        R.id.forcepress_label_push_2f_showall,
                },
                "stg_m_p_p_2f",
                "nobg|hidewhenoff|fadefrom0|altswitchoncolor3|altswitchoffcolor1|skipalpha|notrackcolor|" +
                        "changetextcolor1_" + R.id.forcepress_label_push_2f_settings + "_changetextcolor1|" +
                        "changebg2_" + R.id.forcepress_rl_settings_push_2f + "_changebg2|majorsection|hideifunused|firstsubalwaysshown");

        // advanced settings
        SideSqueezeHelper.bindSwitchGroup(root, R.id.forcepress_switch_enable_push_adv, new Integer[]{
                        R.id.forcepress_rl_push_adv,
                },
                "stg_m_p_p_adv",
                "skipalpha|nobg|hidewhenoff|changetextcolor1_" + R.id.forcepress_label_push_settings_adv + "_changetextcolor1|notrackcolor");

        // questions
        SideSqueezeHelper.attachHelpDialog(root.findViewById(R.id.forcepress_iv_questionmark_n), "Single ForcePress", "    Don't use excessive pressure!" + "\n\n" +
                "    There is no way to block touches from affecting the foreground app, however there is a trick you can use with actions that shift focus (Home, Back, Last app, etc): After pressing, relax your finger but don't fully lift it from the screen. By having contact with the screen when the foreground app is sent away, that app will never get a chance to complete processing those errant touches, so they will be ignored." + "\n\n" +
                "    If you are having problems, either the Sensor Gain is set too low, or the Release Threshold is set too high. In such situations calibration should be performed.");
        SideSqueezeHelper.attachHelpDialog(root.findViewById(R.id.forcepress_iv_questionmark_lp), "Long ForcePress", "    Don't use excessive pressure!" + "\n\n" +
                "    Press, then hold for at least 1 second, then release." + "\n\n" +
                "    If you are having problems, either the Sensor Gain is set too low, or the Release Threshold is set too high. In such situations calibration should be performed.");
        SideSqueezeHelper.attachHelpDialog(root.findViewById(R.id.forcepress_iv_questionmark_2f), "2-Finger ForcePress", "    Don't use excessive pressure!" + "\n\n" +
                "    This requires special permissions to be enabled." + "\n\n" +
                "    Hold your device with both hands, then press both of your thumbs down together, then release." + "\n\n" +
                "    If you are having problems, either the Sensor Gain is set too low, or the Release Threshold is set too high. In such situations calibration should be performed.");

        SideSqueezeHelper.attachHelpDialog(root.findViewById(R.id.forcepress_iv_questionmark_adv_tiltrange), "Tilt Range", "    In order to help filter out false-positives (eg. accidental activations when picking up off a table), you can restrict triggering to occur only within the custom range of angles that best matches your usage style. Tilt your device and look behind the slider to see a live representation of the current angle. If you would like to extend beyond 90 degrees, enable the option \"Allow inverted use\" on the General Settings screen (accessed via the gear icon on the About tab). Default: 20° - 80°");
        SideSqueezeHelper.attachHelpDialog(root.findViewById(R.id.forcepress_iv_questionmark_adv_pgain), "Sensor Gain", "    This setting allows you to dampen or amplify the raw sensor data in order to achieve the best results on your actual device. <strong>Every device is different.</strong> This setting is best set via the calibration tool, and then tweaked as needed. If you are experiencing missed presses, increase this value. However if you are experiencing false-positives, decrease this value. Default: 0");
        SideSqueezeHelper.attachHelpDialog(root.findViewById(R.id.forcepress_iv_questionmark_adv_pthold_rebound), "Release Threshold", "    After the initial press, a second pressure wave occurs when you release your finger. The threshold required to pass this test is measured as a percentage of the peak pressure event during the press. Higher values will prevent false-positives, whereas lower values will make it easier to trigger. Default: 40");
        SideSqueezeHelper.attachHelpDialog(root.findViewById(R.id.forcepress_iv_questionmark_adv_pthold_calm), "Calm Threshold", "    In order to avoid false-positives, presses can only be performed when the algorithm thinks things are calm. If ambient pressure fluctuations exceed this value, press detection will be suspended for several seconds. If you are experiencing false-positives when putting your phone down, lower this setting by 1 or 2 and see if it helps. Default: 7");

        // The three hold sub-action warnings and one further layout all get the logs warning
        // binding.
        SideSqueezeHelper.bindLogsWarning((LinearLayout) root.findViewById(R.id.forcepress_ll_push_h_warning));
        SideSqueezeHelper.bindLogsWarning((LinearLayout) root.findViewById(R.id.forcepress_ll_push_2f_h_warning));
        SideSqueezeHelper.bindLogsWarning((LinearLayout) root.findViewById(R.id.forcepress_ll_push_lp_h_warning));
        SideSqueezeHelper.bindLogsWarning((LinearLayout) root.findViewById(R.id.forcepress_ll_7));

        // The two-finger section is shown only when READ_LOGS is granted, checked once at
        // creation; a failed lookup leaves the layout as inflated.
        RelativeLayout rl_push_2f = (RelativeLayout) root.findViewById(R.id.forcepress_rl_settings_push_2f);
        if (rl_push_2f != null) {
            if (!SideSqueezeHelper.hasPermission(getContext(), Manifest.permission.READ_LOGS)) {
                rl_push_2f.setVisibility(View.GONE);
            } else
                rl_push_2f.setVisibility(View.VISIBLE);
        }

        // Posted to the view's queue so it runs after onCreateView has returned and serviceEnabled
        // has been reset; it repeats the help restore that onResume also performs, and toggleHelp
        // drops whichever call arrives while the lock is held.
        root.post(new Runnable() {
            @Override
            public void run() {
                if (SideSqueezeHelper.isTruthyString(SideSqueezeHelper.getStringPref("flg_showhelp_push", "0"))) {
                    SideSqueezeHelper.logDebug("showing help (post)");
                    toggleHelp(root, 1);
                } else {
                    SideSqueezeHelper.logDebug("hiding help (post)");
                    toggleHelp(root, 0);
                }
                // A further zero-delay post queues the checkbox refresh behind the help toggle,
                // repeating the permission check from toggleHelp; getContext and getResources
                // require the fragment to still be attached when it runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CheckBox checkBox = MainActivity.forcePressView.findViewById(R.id.forcepress_checkbox_needtouch);
                        if (SideSqueezeHelper.hasPermission(getContext(), Manifest.permission.READ_LOGS)) {
                            checkBox.setEnabled(true);
                            checkBox.setTextColor(Color.parseColor("#aaffffff"));
                        }
                        else {
                            checkBox.setChecked(false);
                            checkBox.setEnabled(false);
                            checkBox.setTextColor(getResources().getColor(R.color.color_checkbox_disabled));
                        }
                    }
                }, 0);
            }
        });

        MainActivity.serviceEnabled = false;

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared immediately on pause; onResume sets it again only after its 500 ms delay.
        MainActivity.calibrationRunning = false;
    }
}
