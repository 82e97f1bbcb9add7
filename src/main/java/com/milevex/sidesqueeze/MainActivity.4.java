package com.milevex.sidesqueeze;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import androidx.appcompat.app.AppCompatActivity;
import com.anjlab.android.iab.v3.BillingProcessor;

/**
 * Main screen of the app, and the billing callback handler through
 * BillingProcessor.IBillingHandler. Its static fields are shared state that other classes can
 * reach without holding an instance.
 */
public class MainActivity extends AppCompatActivity
        implements BillingProcessor.IBillingHandler {

    /**
     * Default activation threshold for push mode. It is stored as a String because every threshold
     * setting is saved through saveStringSetting, and it is written to "stg_p_thold" below.
     */
    public static String defaultThreshold = "15";
    /**
     * Written to "stg_p_p_thold" below, so in practice it is the press-mode activation threshold.
     * It is also "15", so both thresholds start equal, but each can be changed on its own.
     */
    public static String buildCode = "15";
    /**
     * Static, so one wake lock is shared across instances of this activity.
     */
    public static PowerManager.WakeLock wakeLock;
    /**
     * Static dialog references. They outlive a single activity instance.
     */
    public static AlertDialog failureDialog, errorDialog;
    /**
     * Static flags. Their values last only as long as the process, not across restarts.
     */
    public static boolean sensorPaused, helpShown, firstRun;

    /**
     * Writes the factory value of every setting. Each call overwrites what is already stored, so
     * calling it on an existing install resets the user's choices. On/off switches are the strings
     * "1" and "0", not booleans. An action slot holds an action name, with "disabled" meaning
     * none. Vibrate and sound flags are saved as real booleans, and vibration numbers as ints.
     * Whoever reads a key must use the same type it was saved with.
     */
    private void applyDefaultSettings(Context context) {
        // MASTER FOR TOGGLES
        saveStringSetting("stg_qst_toggle", "1"); // Actual shortcut

        // **** LISTEN FOR PUSHES ****
        saveStringSetting("stg_m_p", "1"); // Master
        // From here on the pattern is "stg_m_..." for an on/off switch and "stg_p_..." or
        // "stg_e_..." for the value that switch guards. A slot only has effect while its "stg_m_"
        // switch is "1".
        saveStringSetting("stg_m_p_n", "0");

        // The music-specific push switches all start off, so at first only the plain push master
        // above is active.
        saveStringSetting("stg_m_p_mp", "0"); // Music Push
        saveStringSetting("stg_m_p_mp3", "0");
        saveStringSetting("stg_m_p_mp4", "0");
        saveStringSetting("stg_m_p_lp", "0"); // Press
        saveStringSetting("stg_m_p_mplp", "0"); // Music Press
        saveStringSetting("stg_m_p_ip", "0"); // Incoming Press

        saveStringSetting("stg_m_p_p", "0");
        saveStringSetting("stg_m_p_p_n", "0");
        saveStringSetting("stg_m_p_p_lp", "0");
        saveStringSetting("stg_m_p_p_2f", "0");

        saveStringSetting("stg_m_p_lp_h", "0");
        saveStringSetting("stg_m_p_lp_l", "0");

        // **** PUSH SETTINGS ****
        saveStringSetting("stg_p_nobaselineverify", "1"); // No Baseline Verify

        saveStringSetting("stg_p_fastlp", "0"); // Fast Press
        saveStringSetting("stg_p_smartmediakeys", "0"); // Smart Media Keys
        saveStringSetting("stg_p_pocketmode", "0"); // Pocket Mode?
        saveStringSetting("stg_p_pocketmodemusiconly", "1"); // Only For Music
        saveStringSetting("stg_p_ignoreroll", "0"); // Ignore Roll on Push Mode?
        saveStringSetting("stg_p_disabletoasts", "0"); // Turn Off Toasts?
        saveStringSetting("stg_p_kbpause", "1"); // Pause During Typing?
        saveStringSetting("stg_p_callpause", "1"); // Pause During Calls?
        saveStringSetting("stg_p_callpauseexceptringing", "0"); // Except while ringing
        saveStringSetting("stg_p_fs", "1"); // Force Start
        saveStringSetting("stg_p_wl", "0"); // Wake Lock
        // A plain number stored as a string, like every numeric value in this block that goes
        // through saveStringSetting.
        saveStringSetting("stg_p_mpdelay", "7");
        saveStringSetting("stg_p_analyzermode", "0"); // Analyzer Mode

        // The API level is read once and used to choose the app switch delay.
        int apiLevel = Build.VERSION.SDK_INT;

        // App switch delay depends on the Android version
        if (apiLevel == 28) {
            // API 28 gets the shortest delay, 50.
            saveStringSetting("stg_p_appswitchdelay", "50");
        } else if (apiLevel == 26) {
            // API 26 gets the longest delay, 150. This branch must stay before the ">= 24" test,
            // or API 26 would fall into the general case.
            saveStringSetting("stg_p_appswitchdelay", "150");
        } else if (apiLevel >= 24) {
            // Every other level from 24 up gets 75, including 25, 27 and anything above 28. Below
            // 24 none of these branches runs, so "stg_p_appswitchdelay" is not written at all and
            // the reader falls back to its own default.
            saveStringSetting("stg_p_appswitchdelay", "75");
        }

        // Push-mode thresholds. The rebound and calm values sit beside the activation threshold,
        // and editing one of them does not change the others.
        saveStringSetting("stg_p_thold", defaultThreshold); // Activate Thold
        saveStringSetting("stg_p_tilt_min", "20"); // Min Tilt
        saveStringSetting("stg_p_tilt_max", "80"); // Max Tilt
        saveStringSetting("stg_p_gain", "0"); // Gain Type with Tilt
        // A fraction, unlike the whole-number thresholds around it. It must be parsed as a
        // decimal, not as an int.
        saveStringSetting("stg_p_thold_rebound", "0.40"); // Rebound Thold
        saveStringSetting("stg_p_thold_calm", "7"); // Calm Thold

        saveStringSetting("stg_p_p_needstouch", "0");
        // Press mode repeats the push-mode tilt, gain and calm values, but its rebound is higher:
        // 0.65 against 0.40.
        saveStringSetting("stg_p_p_thold", buildCode); // Activate Thold
        saveStringSetting("stg_p_p_tilt_min", "20"); // Min Tilt
        saveStringSetting("stg_p_p_tilt_max", "80"); // Max Tilt
        saveStringSetting("stg_p_p_gain", "0"); // Gain Type with Tilt
        // Press-mode rebound. Push mode uses 0.40.
        saveStringSetting("stg_p_p_thold_rebound", "0.65"); // Rebound Thold
        saveStringSetting("stg_p_p_thold_calm", "7"); // Calm Thold

        saveStringSetting("stg_m_p_p_a", "1");

        // Plain push starts mapped to "home". Its long variant stays "disabled".
        saveStringSetting("stg_p_push_a", "home"); // Push Action
        saveStringSetting("stg_p_push_l", "disabled"); // Push Long Action

        saveStringSetting("stg_p_push_so", "disabled"); // Screen off Push
        saveStringSetting("stg_p_push_so_v", "1");

        // Each action group comes with a vibrate flag and a sound flag. Throughout this method
        // vibrate starts on and sound starts off.
        saveBooleanSetting("stg_p_push_n_a_vibrate", true); // Vibrate on action
        saveBooleanSetting("stg_p_push_n_a_sound", false); // Sound on action


        // The press action group starts with its switch off and both of its slots "disabled".
        saveStringSetting("stg_m_p_p_lp_a", "0");

        saveStringSetting("stg_p_push_lp_a", "disabled"); // Push Action Press
        saveStringSetting("stg_p_push_lp_l", "disabled"); // Push Long Action Press

        saveBooleanSetting("stg_p_push_lp_a_vibrate", true); // Vibrate on action
        saveBooleanSetting("stg_p_push_lp_a_sound", false); // Sound on action


        // Two finger push

        saveStringSetting("stg_p_push_2f_a", "disabled");
        saveStringSetting("stg_p_push_2f_h", "disabled");
        saveStringSetting("stg_p_push_2f_l", "disabled");

        saveBooleanSetting("stg_p_push_2f_a_vibrate", true); // Vibrate on action
        saveBooleanSetting("stg_p_push_2f_a_sound", false); // Sound on action



        // **** GENERAL SQUEEZE ****
        saveStringSetting("stg_m_p_a", "0");

        // The general squeeze action starts as "home", but its switch "stg_m_p_a" above is "0", so
        // squeeze does nothing until the user turns it on.
        saveStringSetting("stg_p_squz_a", "home"); // Action
        saveBooleanSetting("stg_p_squz_n_a_vibrate", true); // Vibrate on action
        saveBooleanSetting("stg_p_squz_n_a_sound", false); // Sound on action

        saveStringSetting("stg_p_squz_c", "disabled");
        saveStringSetting("stg_p_squz_l", "disabled"); // Long

        saveStringSetting("stg_p_squz_h", "disabled");
        saveStringSetting("stg_p_squz_t", "disabled");
        saveStringSetting("stg_p_squz_z", "disabled");

        // Priority values are stored as strings, starting at "0".
        saveStringSetting("stg_p_squz_z_priority", "0");

        saveStringSetting("stg_p_squz_hp_a", "disabled");

        saveStringSetting("stg_p_squz_so_a", "disabled"); // Screen off Squeeze
        saveBooleanSetting("stg_p_squz_n_so_vibrate", true); // Vibrate on action
        saveBooleanSetting("stg_p_squz_n_so_sound", false); // Sound on action
        // Starts false, so the screen-off squeeze action does not press power first.
        saveBooleanSetting("stg_p_squz_n_so_powerfirst", false); // Wake device with power button first

        saveStringSetting("stg_p_squz_so_p", "0");


        // **** MUSIC SQUEEZE ****
        saveStringSetting("stg_m_p_mp_a", "0"); // Master - Squeeze Music

        // The only music squeeze slot that starts with a real action. The mp3, mp4 and press
        // variants below start "disabled", and the music master above is "0".
        saveStringSetting("stg_p_squz_mp_a", "app_googleassistant"); // Music Squeeze
        // The "_v" keys across this method hold "1" or "0" flags, one per action group.
        saveStringSetting("stg_p_squz_mp_v", "1");
        saveStringSetting("stg_p_squz_mp_c", "disabled");
        saveStringSetting("stg_p_squz_mp_l", "disabled"); // Music Squeeze Long
        saveStringSetting("stg_p_squz_mp_h", "disabled");
        saveStringSetting("stg_p_squz_mp_so_a", "disabled"); // Screen off Music Squeeze
        saveBooleanSetting("stg_p_squz_mp_so_powerfirst", false); // Wake device with power button first
        saveBooleanSetting("stg_p_squz_mp_a_vibrate", true); // Vibrate on action
        saveBooleanSetting("stg_p_squz_mp_a_sound", false); // Sound on action

        saveStringSetting("stg_p_squz_mp3_a", "disabled");
        saveStringSetting("stg_p_squz_mp3_v", "1");
        saveStringSetting("stg_p_squz_mp3_c", "disabled");
        saveStringSetting("stg_p_squz_mp3_l", "disabled");
        saveStringSetting("stg_p_squz_mp3_h", "disabled");
        saveStringSetting("stg_p_squz_mp3_so_a", "disabled");
        saveBooleanSetting("stg_p_squz_mp3_a_vibrate", true); // Vibrate on action
        saveBooleanSetting("stg_p_squz_mp3_a_sound", false); // Sound on action

        saveStringSetting("stg_p_squz_mp4_a", "disabled");
        saveStringSetting("stg_p_squz_mp4_v", "1");
        saveStringSetting("stg_p_squz_mp4_c", "disabled");
        saveStringSetting("stg_p_squz_mp4_l", "disabled");
        saveStringSetting("stg_p_squz_mp4_h", "disabled");
        saveStringSetting("stg_p_squz_mp4_so_a", "disabled");
        saveBooleanSetting("stg_p_squz_mp4_a_vibrate", true); // Vibrate on action
        saveBooleanSetting("stg_p_squz_mp4_a_sound", false); // Sound on action


        saveStringSetting("stg_p_squz_mplp_a", "disabled"); // Music Squeeze Press
        saveStringSetting("stg_p_squz_mplp_v", "1");
        saveStringSetting("stg_p_squz_mplp_l", "disabled");
        saveStringSetting("stg_p_squz_mplp_h", "disabled");
        saveStringSetting("stg_p_squz_mplp_so_a", "disabled"); // Screen off Music Squeeze Press
        saveBooleanSetting("stg_p_squz_mplp_a_vibrate", true); // Vibrate on action
        saveBooleanSetting("stg_p_squz_mplp_a_sound", false); // Sound on action

        // **** PRESS AND PRESS+SQUEEZE ****
        saveStringSetting("stg_p_squz_lp_a", "disabled"); // Press Squeeze
        saveStringSetting("stg_p_squz_lp_v", "1");
        saveStringSetting("stg_p_squz_lp_c", "disabled");
        saveStringSetting("stg_p_squz_lp_l", "disabled");
        saveStringSetting("stg_p_squz_lp_h", "disabled");
        saveStringSetting("stg_p_squz_lp_so_a", "disabled"); // Screen off Press Squeeze
        saveBooleanSetting("stg_p_squz_lp_a_vibrate", true); // Vibrate on action
        saveBooleanSetting("stg_p_squz_lp_a_sound", false); // Sound on action
        saveStringSetting("stg_p_squz_lp_so_p", "0");


        // **** IN PRESS AND IN PRESS+SQUEEZE ****
        saveStringSetting("stg_p_squz_ip_a", "disabled");
        saveStringSetting("stg_p_squz_ip_v", "1");
        saveStringSetting("stg_p_squz_ip_c", "disabled");
        saveStringSetting("stg_p_squz_ip_l", "disabled");
        saveStringSetting("stg_p_squz_ip_h", "disabled");
        saveStringSetting("stg_p_squz_ip_so_a", "disabled");
        saveBooleanSetting("stg_p_squz_ip_a_vibrate", true); // Vibrate on action
        saveBooleanSetting("stg_p_squz_ip_a_sound", false); // Sound on action


        // **** EXTRAS ****
        saveStringSetting("stg_m_e", "1"); // Master

        // **** EXTRAS - Fingerprint Vibration ****
        saveStringSetting("stg_m_e_fpvib", "1");

        saveStringSetting("stg_m_e_fpvib_f", "1");

        // These vibration settings are ints, saved with saveIntSetting. They must be read with the
        // int getter, not parsed from a string.
        saveIntSetting("stg_e_fpvib_f", 10);
        // Same int type as the value above. It is paired with the "_f" value before it.
        saveIntSetting("stg_e_fpvib_f_a", 193);

        saveStringSetting("stg_m_e_fpvib_s", "1");

        saveBooleanSetting("stg_e_fpvib_s_sound", false);

        saveIntSetting("stg_e_fpvib_s", 20);
        saveIntSetting("stg_e_fpvib_s_a", 193);

        saveStringSetting("stg_m_e_fpvib_r", "0");

        // A single int for this group, saved beside the per-event pairs.
        saveIntSetting("stg_e_fpvib_d", 35);

        saveIntSetting("stg_e_fpvib_r", 15);
        // Same int type as the other vibration values.
        saveIntSetting("stg_e_fpvib_r_a", 255);

        // **** EXTRAS - Fingerprint Actions ****
        saveStringSetting("stg_m_e_fpactions", "0");

        // Each fingerprint action slot has its own switch and action. All four start off and
        // "disabled".
        saveStringSetting("stg_m_e_fpactions_1", "0");

        saveStringSetting("stg_e_fpactions_1", "disabled");
        saveStringSetting("stg_e_fpactions_v", "0");

        saveStringSetting("stg_m_e_fpactions_2", "0");
        saveStringSetting("stg_e_fpactions_2", "disabled");

        saveStringSetting("stg_m_e_fpactions_3", "0");
        saveStringSetting("stg_e_fpactions_3", "disabled");

        saveStringSetting("stg_m_e_fpactions_4", "0");
        saveStringSetting("stg_e_fpactions_4", "disabled");

        // **** EXTRAS - Face Vibration ****
        saveStringSetting("stg_m_e_facevib", "0");

        // The face vibration sub-switch is "1", but the group master "stg_m_e_facevib" above is
        // "0", so nothing runs until the master is turned on.
        saveStringSetting("stg_m_e_facevib_s", "1");

        saveBooleanSetting("stg_e_facevib_sound", false);

        saveIntSetting("stg_e_facevib_s", 10);
        saveIntSetting("stg_e_facevib_s_a", 193);

        saveStringSetting("stg_m_e_facevib_r", "0");

        saveIntSetting("stg_e_facevib_d", 75);

        saveIntSetting("stg_e_facevib_r", 10);
        saveIntSetting("stg_e_facevib_r_a", 127);

        // **** EXTRAS - Nav Bar Vibration ****
        saveStringSetting("stg_m_e_navbarvib", "0");

        // Same layout as face vibration: the sub-switch starts on and the group master starts off.
        saveStringSetting("stg_m_e_navbarvib_f", "1");

        saveBooleanSetting("stg_e_navbarvib_oho_f", false);
        saveBooleanSetting("stg_e_navbarvib_chop_f", false);

        saveBooleanSetting("stg_e_navbarvib_f_sound", false);

        saveIntSetting("stg_e_navbarvib_f", 20);
        saveIntSetting("stg_e_navbarvib_f_a", 77);

        saveStringSetting("stg_m_e_navbarvib_s", "1");

        saveBooleanSetting("stg_e_navbarvib_oho_s", false);
        saveBooleanSetting("stg_e_navbarvib_chop_s", false);
        // Starts true, unlike the other nav bar boolean flags.
        saveBooleanSetting("stg_e_navbarvib_skipupvibonshortgesture", true);

        saveBooleanSetting("stg_e_navbarvib_s_sound", false);

        saveIntSetting("stg_e_navbarvib_s", 30);
        saveIntSetting("stg_e_navbarvib_s_a", 52);

        // **** EXTRAS - Chop Gesture ****
        saveStringSetting("stg_m_e_chop", "0");

        // In the chop group only the "_c" slot starts switched on. The others keep preset actions
        // that do nothing until enabled.
        saveStringSetting("stg_m_e_chop_l", "0");
        saveBooleanSetting("stg_e_chop_l_vibrate", true);
        saveBooleanSetting("stg_e_chop_l_sound", false);
        saveStringSetting("stg_e_chop_l", "recents");

        saveStringSetting("stg_m_e_chop_c", "1");
        saveBooleanSetting("stg_e_chop_c_vibrate", true);
        saveBooleanSetting("stg_e_chop_c_sound", false);
        saveStringSetting("stg_e_chop_c", "home");

        saveStringSetting("stg_m_e_chop_r", "0");
        saveBooleanSetting("stg_e_chop_r_vibrate", true);
        saveBooleanSetting("stg_e_chop_r_sound", false);
        // A preset action name, kept even though its switch "stg_m_e_chop_r" is "0".
        saveStringSetting("stg_e_chop_r", "plap_torch_toggle_3sec");

        saveStringSetting("stg_m_e_chop_u", "0");
        saveBooleanSetting("stg_e_chop_u_vibrate", true);
        saveBooleanSetting("stg_e_chop_u_sound", false);
        saveStringSetting("stg_e_chop_u", "recents");

        // **** EXTRAS - Multi Chop Gesture ****
        saveStringSetting("stg_m_e_mchop", "0");

        saveStringSetting("stg_m_e_mchop_l", "0");
        saveBooleanSetting("stg_e_mchop_l_vibrate", true);
        saveBooleanSetting("stg_e_mchop_l_sound", false);
        saveStringSetting("stg_e_mchop_l", "disabled");

        saveStringSetting("stg_m_e_mchop_c", "1");
        saveBooleanSetting("stg_e_mchop_c_vibrate", true);
        saveBooleanSetting("stg_e_mchop_c_sound", false);
        saveStringSetting("stg_e_mchop_c", "disabled");

        saveStringSetting("stg_m_e_mchop_r", "0");
        saveBooleanSetting("stg_e_mchop_r_vibrate", true);
        saveBooleanSetting("stg_e_mchop_r_sound", false);
        saveStringSetting("stg_e_mchop_r", "disabled");

        // **** EXTRAS - Status Bar Flick Gesture ****
        saveStringSetting("stg_m_e_sbflick", "0");

        saveStringSetting("stg_m_e_sbflick_a", "0");
        saveStringSetting("stg_e_sbflick_v", "1");
        saveStringSetting("stg_e_sbflick_a", "disabled");


        saveStringSetting("stg_m_e_sbflick_b", "0");
        saveStringSetting("stg_e_sbflick_b", "disabled");


        saveStringSetting("stg_m_e_sbflick_c", "0");
        saveStringSetting("stg_e_sbflick_c", "disabled");

        // **** EXTRAS - Tap Action ****
        saveStringSetting("stg_m_e_lstap", "0");

        saveStringSetting("stg_m_e_lstap_a", "0");
        saveStringSetting("stg_e_lstap_v", "1");
        saveStringSetting("stg_e_lstap_a", "disabled");

        saveStringSetting("stg_m_e_lstap_b", "0");
        saveStringSetting("stg_e_lstap_b", "disabled");

        saveStringSetting("stg_m_e_lstap_c", "0");
        saveStringSetting("stg_e_lstap_c", "disabled");

        saveStringSetting("stg_m_e_lstap_d", "0");
        saveStringSetting("stg_e_lstap_d", "disabled");

        // **** EXTRAS - Biometric Lockout Action ****
        saveStringSetting("stg_m_e_biometriclockout", "0");

        saveBooleanSetting("stg_e_biometriclockout_sound", false);
        // This value is a string, "5", even though the settings next to it are booleans. Read it
        // as a string.
        saveStringSetting("stg_cas_sound_custom_val__biometriclockout_sound", "5");
        saveBooleanSetting("stg_e_biometriclockout_soundrepeat", false);
        saveBooleanSetting("stg_e_biometriclockout_cumulative", false);

        saveStringSetting("stg_m_e_biometriclockout_d", "0");
        // The lockout values "_d" and "_f" below are ints, saved with saveIntSetting.
        saveIntSetting("stg_e_biometriclockout_d", 2);

        saveStringSetting("stg_m_e_biometriclockout_f", "0");
        saveBooleanSetting("stg_e_biometriclockout_f_countnoface", false);
        saveIntSetting("stg_e_biometriclockout_f", 2);

        // **** EXTRAS - Misc ****
        if (Build.VERSION.SDK_INT < 28) {
            SideSqueezeHelper.putStringPref("stg_m_e_misc_eatp_v", "0");
            SideSqueezeHelper.putStringPref("stg_m_e_misc_eatp_p", "0");
            SideSqueezeHelper.putStringPref("stg_m_e_misc_soffwhenunplugged", "0");
            SideSqueezeHelper.putStringPref("stg_m_e_misc_budscaseopened", "0");
        } else {
            // From API 28 the same keys go through saveStringSetting. "stg_m_e_misc_eatp_v" starts
            // at "1".
            saveStringSetting("stg_m_e_misc_eatp_v", "1");
            saveStringSetting("stg_m_e_misc_eatp_p", "0");
            saveStringSetting("stg_m_e_misc_soffwhenunplugged", "0");
            saveStringSetting("stg_m_e_misc_budscaseopened", "0");
            // This action key is only written on API 28 and above. Below 28 it is left unset.
            saveStringSetting("stg_e_misc_budscaseopened", "disabled");
        }

        // **** EXTRAS - Power Long Press Action ****
        saveStringSetting("stg_m_e_pwrlp", "0");

        // The power long-press slot "_a" and the screen-off slot both start on with "app_camera".
        // Even so, the group master "stg_m_e_pwrlp" is "0", so they stay inactive until it is
        // enabled.
        saveStringSetting("stg_m_e_pwrlp_a", "1");
        saveStringSetting("stg_e_pwrlp_a", "app_camera");
        saveStringSetting("stg_e_pwrlp_v", "1");

        saveStringSetting("stg_m_e_pwrlp_h", "0");
        saveStringSetting("stg_e_pwrlp_h", "disabled");

        saveStringSetting("stg_m_e_pwrlp_c", "0");
        saveStringSetting("stg_e_pwrlp_c", "disabled");

        saveStringSetting("stg_m_e_pwrlp_l", "0");
        saveStringSetting("stg_e_pwrlp_l", "disabled");

        saveStringSetting("stg_m_e_pwrlp_z", "0");
        saveStringSetting("stg_e_pwrlp_z", "disabled");

        saveStringSetting("stg_e_pwrlp_z_priority", "0");

        saveStringSetting("stg_m_e_pwrlp_r", "0");
        saveStringSetting("stg_e_pwrlp_r", "disabled");

        saveStringSetting("stg_m_e_pwrlp_i", "0");
        saveStringSetting("stg_e_pwrlp_i", "disabled");

        // Screen-off variant of the power long press. It starts switched on.
        saveStringSetting("stg_m_e_pwrlp_so", "1");

        saveStringSetting("stg_e_pwrlp_so_a", "app_camera");
        saveStringSetting("stg_e_pwrlp_so_v", "1");

        // **** EXTRAS - Power + Volume Up Action ****
        saveStringSetting("stg_m_e_pwrvolup", "0");

        saveStringSetting("stg_m_e_pwrvolup_a", "0");
        saveStringSetting("stg_e_pwrvolup_a", "disabled");
        saveStringSetting("stg_e_pwrvolup_v", "1");

        saveStringSetting("stg_m_e_pwrvolup_h", "0");
        saveStringSetting("stg_e_pwrvolup_h", "disabled");

        saveStringSetting("stg_m_e_pwrvolup_c", "0");
        saveStringSetting("stg_e_pwrvolup_c", "disabled");

        saveStringSetting("stg_m_e_pwrvolup_l", "0");
        saveStringSetting("stg_e_pwrvolup_l", "disabled");

        saveStringSetting("stg_m_e_pwrvolup_z", "0");
        saveStringSetting("stg_e_pwrvolup_z", "disabled");

        saveStringSetting("stg_e_pwrvolup_z_priority", "0");

        saveStringSetting("stg_m_e_pwrvolup_r", "0");
        saveStringSetting("stg_e_pwrvolup_r", "disabled");

        saveStringSetting("stg_m_e_pwrvolup_i", "0");
        saveStringSetting("stg_e_pwrvolup_i", "disabled");

        saveStringSetting("stg_m_e_pwrvolup_so", "0");

        saveStringSetting("stg_e_pwrvolup_so_a", "disabled");
        saveStringSetting("stg_e_pwrvolup_so_v", "1");

        // **** EXTRAS - Power + Volume Down Action ****
        saveStringSetting("stg_m_e_pwrvoldown", "0");

        saveStringSetting("stg_m_e_pwrvoldown_a", "0");
        saveStringSetting("stg_e_pwrvoldown_a", "disabled");
        saveStringSetting("stg_e_pwrvoldown_v", "1");

        // **** EXTRAS - Volume Up + Volume Down Action ****
        saveStringSetting("stg_m_e_volmashup2down", "0");

        saveStringSetting("stg_m_e_volmashup2down_a", "0");
        saveStringSetting("stg_e_volmashup2down_a", "disabled");
        saveStringSetting("stg_e_volmashup2down_v", "1");

        saveStringSetting("stg_m_e_volmashup2down_h", "0");
        saveStringSetting("stg_e_volmashup2down_h", "disabled");

        saveStringSetting("stg_m_e_volmashup2down_c", "0");
        saveStringSetting("stg_e_volmashup2down_c", "disabled");

        saveStringSetting("stg_m_e_volmashup2down_l", "0");
        saveStringSetting("stg_e_volmashup2down_l", "disabled");

        saveStringSetting("stg_m_e_volmashup2down_z", "0");
        saveStringSetting("stg_e_volmashup2down_z", "disabled");

        saveStringSetting("stg_e_volmashup2down_z_priority", "0");

        saveStringSetting("stg_m_e_volmashup2down_r", "0");
        saveStringSetting("stg_e_volmashup2down_r", "disabled");

        saveStringSetting("stg_m_e_volmashup2down_i", "0");
        saveStringSetting("stg_e_volmashup2down_i", "disabled");

        saveStringSetting("stg_m_e_volmashup2down_so", "0");

        saveStringSetting("stg_e_volmashup2down_so_a", "disabled");
        saveStringSetting("stg_e_volmashup2down_so_v", "1");

        // **** EXTRAS - Volume Down + Volume Up Action ****
        saveStringSetting("stg_m_e_volmashdown2up", "0");

        saveStringSetting("stg_m_e_volmashdown2up_a", "0");
        saveStringSetting("stg_e_volmashdown2up_a", "disabled");
        saveStringSetting("stg_e_volmashdown2up_v", "1");

        saveStringSetting("stg_m_e_volmashdown2up_h", "0");
        saveStringSetting("stg_e_volmashdown2up_h", "disabled");

        saveStringSetting("stg_m_e_volmashdown2up_c", "0");
        saveStringSetting("stg_e_volmashdown2up_c", "disabled");

        saveStringSetting("stg_m_e_volmashdown2up_l", "0");
        saveStringSetting("stg_e_volmashdown2up_l", "disabled");

        saveStringSetting("stg_m_e_volmashdown2up_z", "0");
        saveStringSetting("stg_e_volmashdown2up_z", "disabled");

        saveStringSetting("stg_e_volmashdown2up_z_priority", "0");

        saveStringSetting("stg_m_e_volmashdown2up_r", "0");
        saveStringSetting("stg_e_volmashdown2up_r", "disabled");

        saveStringSetting("stg_m_e_volmashdown2up_i", "0");
        saveStringSetting("stg_e_volmashdown2up_i", "disabled");

        saveStringSetting("stg_m_e_volmashdown2up_so", "0");

        saveStringSetting("stg_e_volmashdown2up_so_a", "disabled");
        saveStringSetting("stg_e_volmashdown2up_so_v", "1");

        // **** EXTRAS - Mash Vol Action ****
        saveStringSetting("stg_m_e_volmash", "0");

        saveStringSetting("stg_m_e_volmash_a", "0");
        saveStringSetting("stg_e_volmash_a", "disabled");
        saveStringSetting("stg_e_volmash_v", "1");

        saveStringSetting("stg_m_e_volmash_h", "0");
        saveStringSetting("stg_e_volmash_h", "disabled");

        saveStringSetting("stg_m_e_volmash_c", "0");
        saveStringSetting("stg_e_volmash_c", "disabled");

        saveStringSetting("stg_m_e_volmash_l", "0");
        saveStringSetting("stg_e_volmash_l", "disabled");

        saveStringSetting("stg_m_e_volmash_z", "0");
        saveStringSetting("stg_e_volmash_z", "disabled");

        saveStringSetting("stg_e_volmash_z_priority", "0");

        saveStringSetting("stg_m_e_volmash_r", "0");
        saveStringSetting("stg_e_volmash_r", "disabled");

        saveStringSetting("stg_m_e_volmash_i", "0");
        saveStringSetting("stg_e_volmash_i", "disabled");

        saveStringSetting("stg_m_e_volmash_so", "0");

        saveStringSetting("stg_e_volmash_so_a", "disabled");
        saveStringSetting("stg_e_volmash_so_v", "1");

        // **** EXTRAS - Mash Vol Action (mp) ****
        saveStringSetting("stg_m_e_volmashmp", "0");

        saveStringSetting("stg_m_e_volmashmp_a", "0");
        saveStringSetting("stg_e_volmashmp_a", "disabled");
        saveStringSetting("stg_e_volmashmp_v", "1");

        saveStringSetting("stg_m_e_volmashmp_h", "0");
        saveStringSetting("stg_e_volmashmp_h", "disabled");

        saveStringSetting("stg_m_e_volmashmp_c", "0");
        saveStringSetting("stg_e_volmashmp_c", "disabled");

        saveStringSetting("stg_m_e_volmashmp_l", "0");
        saveStringSetting("stg_e_volmashmp_l", "disabled");

        saveStringSetting("stg_m_e_volmashmp_z", "0");
        saveStringSetting("stg_e_volmashmp_z", "disabled");

        saveStringSetting("stg_e_volmashmp_z_priority", "0");

        saveStringSetting("stg_m_e_volmashmp_r", "0");
        saveStringSetting("stg_e_volmashmp_r", "disabled");

        saveStringSetting("stg_m_e_volmashmp_i", "0");
        saveStringSetting("stg_e_volmashmp_i", "disabled");

        saveStringSetting("stg_m_e_volmashmp_so", "0");

        saveStringSetting("stg_e_volmashmp_so_a", "disabled");
        saveStringSetting("stg_e_volmashmp_so_v", "1");

        // **** EXTRAS - Mash Vol Action (mp3) ****
        saveStringSetting("stg_m_e_volmashmp3", "0");

        saveStringSetting("stg_m_e_volmashmp3_a", "0");
        saveStringSetting("stg_e_volmashmp3_a", "disabled");
        saveStringSetting("stg_e_volmashmp3_v", "1");

        saveStringSetting("stg_m_e_volmashmp3_h", "0");
        saveStringSetting("stg_e_volmashmp3_h", "disabled");

        saveStringSetting("stg_m_e_volmashmp3_c", "0");
        saveStringSetting("stg_e_volmashmp3_c", "disabled");

        saveStringSetting("stg_m_e_volmashmp3_l", "0");
        saveStringSetting("stg_e_volmashmp3_l", "disabled");

        saveStringSetting("stg_m_e_volmashmp3_z", "0");
        saveStringSetting("stg_e_volmashmp3_z", "disabled");

        saveStringSetting("stg_e_volmashmp3_z_priority", "0");

        saveStringSetting("stg_m_e_volmashmp3_r", "0");
        saveStringSetting("stg_e_volmashmp3_r", "disabled");

        saveStringSetting("stg_m_e_volmashmp3_i", "0");
        saveStringSetting("stg_e_volmashmp3_i", "disabled");

        saveStringSetting("stg_m_e_volmashmp3_so", "0");

        saveStringSetting("stg_e_volmashmp3_so_a", "disabled");
        saveStringSetting("stg_e_volmashmp3_so_v", "1");

        // **** EXTRAS - S Pen Screen Double Press Action ****
        saveStringSetting("stg_m_e_spenscreendbl", "0");

        saveStringSetting("stg_m_e_spenscreendbl_a", "0");
        saveStringSetting("stg_e_spenscreendbl_a", "disabled");
        saveStringSetting("stg_e_spenscreendbl_v", "1");

        saveStringSetting("stg_m_e_spenscreendbl_h", "0");
        saveStringSetting("stg_e_spenscreendbl_h", "disabled");

        saveStringSetting("stg_m_e_spenscreendbl_c", "0");
        saveStringSetting("stg_e_spenscreendbl_c", "disabled");

        saveStringSetting("stg_m_e_spenscreendbl_l", "0");
        saveStringSetting("stg_e_spenscreendbl_l", "disabled");

        saveStringSetting("stg_m_e_spenscreendbl_r", "0");
        saveStringSetting("stg_e_spenscreendbl_r", "disabled");

        saveStringSetting("stg_m_e_spenscreendbl_i", "0");
        saveStringSetting("stg_e_spenscreendbl_i", "disabled");

        // **** EXTRAS - S Pen Button Double Press While Hovering Action ****

        saveStringSetting("stg_m_e_spenbuttondblhover", "0");

        saveStringSetting("stg_m_e_spenbuttondblhover_a", "0");
        saveStringSetting("stg_e_spenbuttondblhover_a", "disabled");
        saveStringSetting("stg_e_spenbuttondblhover_v", "1");

        saveStringSetting("stg_m_e_spenbuttondblhover_h", "0");
        saveStringSetting("stg_e_spenbuttondblhover_h", "disabled");

        saveStringSetting("stg_m_e_spenbuttondblhover_c", "0");
        saveStringSetting("stg_e_spenbuttondblhover_c", "disabled");

        saveStringSetting("stg_m_e_spenbuttondblhover_l", "0");
        saveStringSetting("stg_e_spenbuttondblhover_l", "disabled");

        saveStringSetting("stg_m_e_spenbuttondblhover_r", "0");
        saveStringSetting("stg_e_spenbuttondblhover_r", "disabled");

        saveStringSetting("stg_m_e_spenbuttondblhover_i", "0");
        saveStringSetting("stg_e_spenbuttondblhover_i", "disabled");

        // **** EXTRAS - S Pen Button Double Press Action ****

        saveStringSetting("stg_m_e_spenbuttondbl", "0");

        saveStringSetting("stg_m_e_spenbuttondbl_a", "0");
        saveStringSetting("stg_e_spenbuttondbl_a", "disabled");
        saveStringSetting("stg_e_spenbuttondbl_v", "1");

        saveStringSetting("stg_m_e_spenbuttondbl_h", "0");
        saveStringSetting("stg_e_spenbuttondbl_h", "disabled");

        saveStringSetting("stg_m_e_spenbuttondbl_c", "0");
        saveStringSetting("stg_e_spenbuttondbl_c", "disabled");

        saveStringSetting("stg_m_e_spenbuttondbl_l", "0");
        saveStringSetting("stg_e_spenbuttondbl_l", "disabled");

        saveStringSetting("stg_m_e_spenbuttondbl_r", "0");
        saveStringSetting("stg_e_spenbuttondbl_r", "disabled");

        saveStringSetting("stg_m_e_spenbuttondbl_i", "0");
        saveStringSetting("stg_e_spenbuttondbl_i", "disabled");

        // **** EXTRAS - S Pen Button Long Press While Hovering Action
        saveStringSetting("stg_m_e_spenbuttonlonghover", "0");

        saveStringSetting("stg_m_e_spenbuttonlonghover_a", "0");
        saveStringSetting("stg_e_spenbuttonlonghover_a", "disabled");
        saveStringSetting("stg_e_spenbuttonlonghover_v", "1");

        saveStringSetting("stg_m_e_spenbuttonlonghover_h", "0");
        saveStringSetting("stg_e_spenbuttonlonghover_h", "disabled");

        saveStringSetting("stg_m_e_spenbuttonlonghover_c", "0");
        saveStringSetting("stg_e_spenbuttonlonghover_c", "disabled");

        saveStringSetting("stg_m_e_spenbuttonlonghover_l", "0");
        saveStringSetting("stg_e_spenbuttonlonghover_l", "disabled");

        saveStringSetting("stg_m_e_spenbuttonlonghover_r", "0");
        saveStringSetting("stg_e_spenbuttonlonghover_r", "disabled");

        saveStringSetting("stg_m_e_spenbuttonlonghover_i", "0");
        saveStringSetting("stg_e_spenbuttonlonghover_i", "disabled");

        // **** EXTRAS - S Pen Button Long Press Action
        saveStringSetting("stg_m_e_spenbuttonlong", "0");

        saveStringSetting("stg_m_e_spenbuttonlong_a", "0");
        saveStringSetting("stg_e_spenbuttonlong_a", "disabled");
        saveStringSetting("stg_e_spenbuttonlong_v", "1");

        saveStringSetting("stg_m_e_spenbuttonlong_h", "0");
        saveStringSetting("stg_e_spenbuttonlong_h", "disabled");

        saveStringSetting("stg_m_e_spenbuttonlong_c", "0");
        saveStringSetting("stg_e_spenbuttonlong_c", "disabled");

        saveStringSetting("stg_m_e_spenbuttonlong_l", "0");
        saveStringSetting("stg_e_spenbuttonlong_l", "disabled");

        saveStringSetting("stg_m_e_spenbuttonlong_r", "0");
        saveStringSetting("stg_e_spenbuttonlong_r", "disabled");

        saveStringSetting("stg_m_e_spenbuttonlong_i", "0");
        saveStringSetting("stg_e_spenbuttonlong_i", "disabled");

        // **** EXTRAS - Air Gestures Action ****

        saveStringSetting("stg_m_e_air", "0");

        // In the air gesture group the up, down and left-to-up slots start switched on, with
        // preset actions. All the others start off.
        saveStringSetting("stg_m_e_air_u", "1");
        saveStringSetting("stg_e_air_v", "0");
        saveStringSetting("stg_e_air_u", "recents");

        saveStringSetting("stg_m_e_air_d", "1");
        saveStringSetting("stg_e_air_d", "home");

        saveStringSetting("stg_m_e_air_l", "0");
        saveStringSetting("stg_e_air_l", "back");

        saveStringSetting("stg_m_e_air_r", "0");
        saveStringSetting("stg_e_air_r", "back");

        saveStringSetting("stg_m_e_air_u2d", "0");
        saveStringSetting("stg_e_air_u2d", "disabled");

        saveStringSetting("stg_m_e_air_d2u", "0");
        saveStringSetting("stg_e_air_d2u", "disabled");

        saveStringSetting("stg_m_e_air_u2d2", "0");
        saveStringSetting("stg_e_air_u2d2", "disabled");

        saveStringSetting("stg_m_e_air_d2u2", "0");
        saveStringSetting("stg_e_air_d2u2", "disabled");

        saveStringSetting("stg_m_e_air_l2r", "0");
        saveStringSetting("stg_e_air_l2r", "disabled");

        saveStringSetting("stg_m_e_air_r2l", "0");
        saveStringSetting("stg_e_air_r2l", "disabled");

        saveStringSetting("stg_m_e_air_l2r2", "0");
        saveStringSetting("stg_e_air_l2r2", "disabled");

        saveStringSetting("stg_m_e_air_r2l2", "0");
        saveStringSetting("stg_e_air_r2l2", "disabled");

        saveStringSetting("stg_m_e_air_u2l", "0");
        saveStringSetting("stg_e_air_u2l", "disabled");

        saveStringSetting("stg_m_e_air_u2r", "0");
        saveStringSetting("stg_e_air_u2r", "disabled");

        saveStringSetting("stg_m_e_air_d2l", "0");
        saveStringSetting("stg_e_air_d2l", "disabled");

        saveStringSetting("stg_m_e_air_d2r", "0");
        saveStringSetting("stg_e_air_d2r", "disabled");

        saveStringSetting("stg_m_e_air_l2u", "1");
        saveStringSetting("stg_e_air_l2u", "home");

        saveStringSetting("stg_m_e_air_l2d", "0");
        saveStringSetting("stg_e_air_l2d", "disabled");

        saveStringSetting("stg_m_e_air_r2u", "0");
        saveStringSetting("stg_e_air_r2u", "disabled");

        saveStringSetting("stg_m_e_air_r2d", "0");
        saveStringSetting("stg_e_air_r2d", "disabled");

        saveStringSetting("stg_m_e_air_udshake", "0");
        saveStringSetting("stg_e_air_udshake", "disabled");

        saveStringSetting("stg_m_e_air_lrshake", "0");
        saveStringSetting("stg_e_air_lrshake", "disabled");

        saveStringSetting("stg_m_e_air_c", "0");
        // "switch" is a preset action name, like "home" or "recents".
        saveStringSetting("stg_e_air_c", "switch");

        saveStringSetting("stg_m_e_air_x", "0");
        saveStringSetting("stg_e_air_x", "switch");

        saveStringSetting("stg_m_e_air_f", "0");
        saveStringSetting("stg_e_air_f", "disabled");

        saveStringSetting("stg_m_e_air_w", "0");
        saveStringSetting("stg_e_air_w", "disabled");

        // **** EXTRAS - S Pen Inserted ****
        saveStringSetting("stg_m_e_speninserted", "0");

        saveStringSetting("stg_m_e_speninserted_a", "0");
        saveStringSetting("stg_e_speninserted_a", "disabled");
        saveBooleanSetting("stg_e_speninserted_vibrate", true);
        saveBooleanSetting("stg_e_speninserted_sound", false);

        saveStringSetting("stg_e_speninserted_h", "0");
        saveStringSetting("stg_e_speninserted_h", "disabled");

        saveStringSetting("stg_m_e_speninserted_c", "0");
        saveStringSetting("stg_e_speninserted_c", "disabled");

        saveStringSetting("stg_m_e_speninserted_l", "0");
        saveStringSetting("stg_e_speninserted_l", "disabled");

        saveStringSetting("stg_m_e_speninserted_r", "0");
        saveStringSetting("stg_e_speninserted_r", "disabled");

        saveStringSetting("stg_m_e_speninserted_i", "0");
        saveStringSetting("stg_e_speninserted_i", "disabled");

        // **** EXTRAS - S Pen Removed ****
        saveStringSetting("stg_m_e_spenremoved", "0");

        saveStringSetting("stg_e_spenautonavbar", "0");

        saveStringSetting("stg_m_e_spenremoved_a", "0");
        saveStringSetting("stg_e_spenremoved_a", "disabled");
        saveBooleanSetting("stg_e_spenremoved_vibrate", true);
        saveBooleanSetting("stg_e_spenremoved_sound", false);

        saveStringSetting("stg_m_e_spenremoved_h", "0");
        saveStringSetting("stg_e_spenremoved_h", "disabled");

        saveStringSetting("stg_m_e_spenremoved_c", "0");
        saveStringSetting("stg_e_spenremoved_c", "disabled");

        saveStringSetting("stg_m_e_spenremoved_l", "0");
        saveStringSetting("stg_e_spenremoved_l", "disabled");

        saveStringSetting("stg_m_e_spenremoved_r", "0");
        saveStringSetting("stg_e_spenremoved_r", "disabled");

        saveStringSetting("stg_m_e_spenremoved_i", "0");
        saveStringSetting("stg_e_spenremoved_i", "disabled");

        // Fingerprint custom action names
        saveIntSetting("int_e_fpactions_totalfp", 4);
        // Although these keys start with "int_", they are saved as strings.
        saveStringSetting("int_e_fpactions_fp_1_name", "Fingerprint 1");
        saveStringSetting("int_e_fpactions_fp_2_name", "Fingerprint 2");
        saveStringSetting("int_e_fpactions_fp_3_name", "Fingerprint 3");
        saveStringSetting("int_e_fpactions_fp_4_name", "Fingerprint 4");

        // Written again through SideSqueezeHelper.putStringPref, after the saveStringSetting calls
        // above, so the helper's store also ends up with these values.
        SideSqueezeHelper.putStringPref("stg_p_fastlp", "0"); // fast press

        SideSqueezeHelper.putStringPref("stg_p_fs", "1"); // force start

        // Show the disclaimer until it has been accepted
        if (SideSqueezeHelper.getStringPref("flg_disclaimer", "0").equalsIgnoreCase("0")) {
            // The disclaimer shows in the middle of writing defaults. The settings after this
            // point are still written while the dialog is open.
            showDisclaimer(this);
        }

        // Write the permission grant script
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The script force-stops the app before granting, then waits half a second and
            // restarts it, so the new permissions apply to a new process. Command output is sent
            // to /dev/null, so only the two echo lines show. The package and activity names must
            // match this app, or every command fails without a message.
            SideSqueezeHelper.writeTextFile("grant", "echo \"Please wait a few seconds...\"\n" +
                    "am force-stop com.milevex.sidesqueeze > /dev/null 2>&1\n" +
                    "pm grant com.milevex.sidesqueeze android.permission.WRITE_SECURE_SETTINGS > /dev/null 2>&1\n" +
                    "pm grant com.milevex.sidesqueeze android.permission.READ_LOGS > /dev/null 2>&1\n" +
                    "sleep .5\n" +
                    "am start com.milevex.sidesqueeze/com.milevex.sidesqueeze.MainActivity > /dev/null 2>&1\n" +
                    "echo \"Done!\"\n");
        }
    }
}
