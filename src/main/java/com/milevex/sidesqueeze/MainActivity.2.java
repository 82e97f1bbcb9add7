package com.milevex.sidesqueeze;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.util.AndroidRuntimeException;
import android.view.View;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

public class MainActivity extends androidx.appcompat.app.e_2 implements c.b.a.a.a.c_2.c_3 {

    public static String version = "2";

    public static boolean adminActive, deviceAdminRequested;

    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static DevicePolicyManager devicePolicyManager;
    public static ComponentName adminComponent;
    public static boolean analysisWarningShown = false;

    public static Activity currentActivity;
    public static boolean chopEnabled;
    public static boolean chopActive;
    public static boolean calibrationRunning;

    public static float cachedScaleX;
    public static float cachedScaleY;
    public static float cachedPivot;
    public static float forcePressCalmThreshold;

    public static long lastAnalysisTime = 0L;
    public static int analysisCount = 0;

    public static View settingsView;
    public static View forcePressView;
    public static View plusView;
    public static View calibrationView;
    public static View extrasView;
    public static PowerManager.WakeLock wakeLock2;
    private static AlertDialog.Builder calibrationDialogBuilder;
    public static AlertDialog.Builder errorDialogBuilder;
    public static AlertDialog
            calibrationDialog,
            activeDialog,
            accessibilityDialog2,
            calibrationOutcomeDialog,
            failureDialog,
            warningDialog;

    b.a.l.a.d_2 activityCompat;


    public static void showCalibrationFailed(AlertDialog.Builder dialogBuilder) {
        if (failureDialog != null && failureDialog.isShowing())
            failureDialog.dismiss();

        // The old dialog is dismissed and the reference cleared before a new builder is made, so
        // two failure dialogs are never left on screen at once.
        failureDialog = null;
        (dialogBuilder = new AlertDialog.Builder(dialogBuilder.getContext())).setTitle("Calibration Failed");
        final String pressOrSqueeze = (!SideSqueezeService.forcePressMode) ? "squeeze" : "press";
        // The "increase gain" path is offered only while the cached gain is below 3.5; at 3.5 or
        // more the message says gain cannot go higher and only a Stop button is given. The same
        // test is repeated before the buttons so the message and the buttons always agree.
        if ((!SideSqueezeService.forcePressMode && cachedScaleX < 3.5) || (SideSqueezeService.forcePressMode && cachedScaleY < 3.5))
            dialogBuilder.setMessage("\nNo " + pressOrSqueeze + " detected. If you tried to " + pressOrSqueeze + ", then the gain needs to be increased by 100. However if you forgot to " + pressOrSqueeze + ", tap 'Retry' for another try.");
        else dialogBuilder.setMessage("\nNo " + pressOrSqueeze + " detected. Gain cannot be set any higher.");
        dialogBuilder.setCancelable(false);
        if ((!SideSqueezeService.forcePressMode && cachedScaleX < 3.5) || (SideSqueezeService.forcePressMode && cachedScaleY < 3.5)) {
            dialogBuilder.setPositiveButton("Increase gain & retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    SideSqueezeService.calibrationState = 0;
                    // Both accumulators are zeroed before the retry so the next calibration run
                    // does not start from the totals left by the failed one.
                    SideSqueezeService.pressAccum = (SideSqueezeService.squeezeAccum = 0.0f);
                    if (!SideSqueezeService.forcePressMode) {
                        // Gain is stored in units of 1/100 in "stg_p_gain"; a cached 1.5 becomes
                        // the string "150". Each press adds one whole unit (100 in the slider's
                        // scale), and the cap of 350 is applied after the increment, so the
                        // written value never exceeds 35000.
                        cachedScaleX = Math.min(cachedScaleX += 1.0f, 350.0f);
                        SideSqueezeHelper.putStringPref("stg_p_gain", Integer.toString((int) (cachedScaleX * 100.0f)));
                        final CrystalSeekbar seekbarWidget_S1 = (CrystalSeekbar) MainActivity.settingsView.findViewById(R.id.sidesqueeze_seekbar_pgain);
                        if (seekbarWidget_S1 != null) {
                            // The slider is refreshed from the value just written to preferences,
                            // not from the cached float, so it shows exactly the truncated integer
                            // that was stored.
                            seekbarWidget_S1.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_gain", "0")));
                            seekbarWidget_S1.a();
                        }
                    } else {
                        cachedScaleY = Math.min(cachedScaleY += 1.0f, 350.0f);
                        SideSqueezeHelper.putStringPref("stg_p_p_gain", Integer.toString((int) (cachedScaleY * 100.0f)));
                        final CrystalSeekbar seekbarWidget_S2 = (CrystalSeekbar) MainActivity.forcePressView.findViewById(R.id.forcepress_seekbar_pgain);
                        if (seekbarWidget_S2 != null) {
                            seekbarWidget_S2.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_gain", "0")));
                            seekbarWidget_S2.a();
                        }
                    }
                    // Set before calibration restarts so the service picks up the new gain for the
                    // next run.
                    SideSqueezeService.gainChanged = true;
                    CalibrationFragment.startCalibration();
                    dialogInterface.dismiss();
                }
            });
            dialogBuilder.setNeutralButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    SideSqueezeService.calibrationState = 0;
                    CalibrationFragment.startCalibration();
                    dialogInterface.dismiss();
                }
            });
            dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    SideSqueezeService.calibrationState = 0;
                    CalibrationFragment.stopCalibration();
                    CalibrationFragment.resetResults();
                    dismissDialogs();
                    dialogInterface.dismiss();
                }
            });
        } else {
            dialogBuilder.setNegativeButton("Stop", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface,final int n) {
                    SideSqueezeService.calibrationState = 0;
                    CalibrationFragment.stopCalibration();
                    CalibrationFragment.resetResults();
                    dismissDialogs();
                    dialogInterface.dismiss();
                }
            });
        }
        // Dialogs are shown only while an activity exists and is not finishing; showing on a
        // finishing activity would fail to attach a window.
        if (MainActivity.currentActivity != null && !MainActivity.currentActivity.isFinishing()) {
            failureDialog = dialogBuilder.show();
        }
    }

    public static void showCalibrationIntro(final AlertDialog.Builder dialogBuilder) {
        if (activeDialog != null && activeDialog.isShowing())
            activeDialog.dismiss();

        dialogBuilder.setTitle("Squeeze Calibration");
        dialogBuilder.setMessage("\nSqueeze your device when prompted to. After each squeeze, you will be prompted for another. After 3, a recommendation will be given. You may need to repeat this process several times to reach an ideal value. Please try to squeeze the same way, DO NOT purposely vary your squeeze.");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("Start", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                showCalibrationStarted(MainActivity.calibrationDialogBuilder);
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                SideSqueezeService.calibrationState = 0;
                dismissDialogs();
            }
        });
        if (MainActivity.currentActivity != null && !MainActivity.currentActivity.isFinishing()) {
            activeDialog = dialogBuilder.show();
        }
    }

    public static void showCalibrationStarted(final AlertDialog.Builder dialogBuilder) {
        if (calibrationDialog != null && calibrationDialog.isShowing()) {
            calibrationDialog.dismiss();
        }
        // A nonzero state starts the service's detection; every Cancel, failure and completion
        // path below resets it to 0.
        SideSqueezeService.calibrationState = 150;
        dialogBuilder.setTitle("Squeeze Calibration Has Started!");
        dialogBuilder.setMessage("\nSqueeze and release your device now. This message will automatically disappear shortly after a squeeze has been detected, or it will otherwise timeout after about 10 seconds.");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                SideSqueezeService.calibrationState = 0;
                dismissDialogs();
            }
        });
        if (MainActivity.currentActivity != null && !MainActivity.currentActivity.isFinishing()) {
            calibrationDialog = dialogBuilder.show();
        }
    }

    public static void showCalibrationComplete(final AlertDialog.Builder dialogBuilder, final float n, int n2, int n3) {
        if (calibrationDialog != null && calibrationDialog.isShowing()) {
            calibrationDialog.dismiss();
        }

        SideSqueezeService.calibrationState = 0;
        CalibrationFragment.showCalibrationComplete();
        SideSqueezeHelper.logDebug("cali suggested reboundpct: " + n2);
        // The result of this call is discarded, so n2 is used only for logging below.
        Math.min(100, n2);
        // The suggested release threshold is n3 minus 20 percent, rounded down to a multiple of 5
        // by integer division, then clamped to 25..50. For n3 = 48: 48 - round(9.6) = 38, 38/5 =
        // 7, times 5 = 35, so the suggestion is 35%.
        double d = n3 * 0.2D;
        int i_round = (int) (n3 - Math.round(d));
        SideSqueezeHelper.logDebug("cali suggested reboundpct: " + i_round + " after shaving off " + Math.round(d));
        // i_round/5 is integer division, so Math.ceil receives a value that is already whole and
        // the result rounds toward zero rather than up.
        int max_n2 = (int)(Math.ceil(Math.abs(i_round/5))*5.0);
        SideSqueezeHelper.logDebug("cali suggested reboundpct: " + max_n2);
        if (max_n2 > 50) max_n2 = 50;
        SideSqueezeHelper.logDebug("cali suggested reboundpct: " + max_n2);
        final int suggestedRebound = Math.max(25, max_n2);
        final float n4 = (float) suggestedRebound;
        final String stringPref = (SideSqueezeService.forcePressMode ? "stg_p_p_thold_rebound" : "stg_p_thold_rebound");
        // The stored release threshold is a fraction, so it is scaled by 100 before comparing. A
        // change is suggested only when the difference exceeds 10 points: stored 0.30 against a
        // suggestion of 35 differs by 5, so no change is offered.
        final boolean b = Math.abs(Float.parseFloat(SideSqueezeHelper.getStringPref(stringPref, "0")) * 100.0f - n4) > 10.0f;
        SideSqueezeHelper.logDebug("cali suggested rebound: " + n2 + ", rounded to: " + n4);
        // A new builder is used here and the dialogBuilder argument is ignored.
        final AlertDialog.Builder calibrationAlertDialog_BuilderS1 = new AlertDialog.Builder(currentActivity);
        // The application context is captured so the Exit button can still start the activity
        // after the dialog's own activity context is gone.
        final Context applicationContext = calibrationAlertDialog_BuilderS1.getContext().getApplicationContext();
        calibrationAlertDialog_BuilderS1.setTitle("Calibration Complete!");
        calibrationAlertDialog_BuilderS1.setCancelable(false);
        if (b) {
            calibrationAlertDialog_BuilderS1.setMessage("\nThe current settings are good, but based on your results it is suggested that your release threshold be set to " + suggestedRebound + "%. Would you like to do that?");
            calibrationAlertDialog_BuilderS1.setPositiveButton("Set Release Threshold", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    SideSqueezeService.calibrationState = 0;
                    // Stored back as a fraction: a 35% suggestion is written as "0.35".
                    SideSqueezeHelper.putStringPref(stringPref, Float.toString(n4 / 100.0f));
                    if (MainActivity.settingsView != null) {
                        final CrystalSeekbar seekbarWidget_S1 = (CrystalSeekbar) MainActivity.settingsView.findViewById(R.id.sidesqueeze_seekbar_pthold_rebound);
                        if (seekbarWidget_S1 != null) {
                            SideSqueezeHelper.logDebug("cali setting rebound to: " + SideSqueezeHelper.getStringPref(stringPref, "0"));
                            seekbarWidget_S1.F(Float.parseFloat(SideSqueezeHelper.getStringPref(stringPref, "0")) * 100.0f);
                            seekbarWidget_S1.a();
                        }
                    }
                    dismissDialogs();
                }
            });
        } else {
            calibrationAlertDialog_BuilderS1.setMessage("\nYour current settings are good.");
            calibrationAlertDialog_BuilderS1.setPositiveButton("Exit Calibration", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, final int n) {
                    final Intent intent = SideSqueezeHelper.makeIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
                    // If no activity resolves for the intent, the dialogs are simply dismissed
                    // instead of relaunching.
                    if (intent != null && intent.resolveActivityInfo(applicationContext.getPackageManager(), 0) != null) {
                        intent.putExtra("what", "close_cali");
                        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required when
                        // starting an activity from an application context rather than an
                        // activity.
                        intent.setFlags(268435456);
                        try {
                            applicationContext.startActivity(intent);
                        } catch (AndroidRuntimeException androidRuntimeException_S1) {
                            androidRuntimeException_S1.printStackTrace();
                        }
                    } else {
                        dismissDialogs();
                    }
                }
            });
        }
        calibrationAlertDialog_BuilderS1.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                SideSqueezeService.calibrationState = 0;
                dismissDialogs();
            }
        });
        if (MainActivity.currentActivity != null && !MainActivity.currentActivity.isFinishing()) {
            calibrationOutcomeDialog = calibrationAlertDialog_BuilderS1.show();
        }
    }

    public static void showCalibrationResult(final AlertDialog.Builder builder, final float currentGain, final float suggested) {
        if (accessibilityDialog2 != null && accessibilityDialog2.isShowing()) {
            accessibilityDialog2.dismiss();
        }

        // A suggestion of 0 leaves n4 at 0, so the message then recommends a gain of 0 and the OK
        // handler resets the cached gain to 0.
        float n4 = 0.0f;
        if (suggested != 0.0f) {
            if (!SideSqueezeService.forcePressMode) {
                SideSqueezeHelper.logDebug("adding: " + cachedScaleX*100.0f + " to " + suggested);
                n4 = cachedScaleX;
            }
            else {
                SideSqueezeHelper.logDebug("adding_fp: " + cachedScaleY*100.0f + " to " + suggested);
                n4 = cachedScaleY;
            }
            // The displayed value is in percent units: a cached gain of 0.8 with a suggestion of
            // +30 shows 110. The display is clamped to -99..250, matching the -0.99..2.5 clamp
            // applied to the cached gain when OK is tapped.
            float n5 = n4 * 100.0f;
            n4 = n5 + suggested;
        }

        if (n4 < -99) n4 = -99;
        else if (n4 > 250) n4 = 250;

        builder.setTitle("Calibration Result");
        builder.setMessage("\nIt is recommended to set gain to " + (int)n4 + " and then try again. This process may be repeated several times before reaching an optimal value.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK, do it", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                if (calibrationDialog != null && calibrationDialog.isShowing()) {
                    calibrationDialog.dismiss();
                }
                SideSqueezeService.calibrationState = 0;
                if (suggested == 0.0f) {
                    if (!SideSqueezeService.forcePressMode) cachedScaleX = 0.0f;
                    else cachedScaleY = 0.0f;
                } else if (!SideSqueezeService.forcePressMode) {
                    SideSqueezeHelper.logDebug("stg_p_gain: " + cachedScaleX + ", cali_suggested_gain: " + suggested);
                    // The suggestion is in percent units, so it is divided by 100 before being
                    // added to the cached gain, then clamped to -0.99..2.5.
                    cachedScaleX = (float)Math.max(cachedScaleX += suggested/100.0f, -0.99);
                    cachedScaleX = (float)Math.min(cachedScaleX, 2.5);
                }
                else {
                    cachedScaleY = (float)Math.max((cachedScaleY += suggested/100.0f), -0.99);
                    cachedScaleY = (float)Math.min(cachedScaleY, 2.5);
                }
                if (!SideSqueezeService.forcePressMode) {
                    // Written as percent units truncated to an int: a cached 1.105 is stored as
                    // "110".
                    SideSqueezeHelper.putStringPref("stg_p_gain", Integer.toString((int) (cachedScaleX * 100.0f)));
                    final CrystalSeekbar seekbarWidget_S1 = (CrystalSeekbar) MainActivity.settingsView.findViewById(R.id.sidesqueeze_seekbar_pgain);
                    if (seekbarWidget_S1 != null) {
                        seekbarWidget_S1.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_gain", "0")));
                        seekbarWidget_S1.a();
                    }
                }
                else {
                    SideSqueezeHelper.putStringPref("stg_p_p_gain", Integer.toString((int) (cachedScaleY * 100.0f)));
                    final CrystalSeekbar seekbarWidget_S2 = (CrystalSeekbar) MainActivity.forcePressView.findViewById(R.id.forcepress_seekbar_pgain);
                    if (seekbarWidget_S2 != null) {
                        seekbarWidget_S2.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_gain", "0")));
                        seekbarWidget_S2.a();
                    }
                }
                SideSqueezeService.gainChanged = true;
                CalibrationFragment.startCalibration();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                SideSqueezeService.calibrationState = 0;
                dismissDialogs();
                CalibrationFragment.stopCalibration();
            }
        });
        if (MainActivity.currentActivity != null && !MainActivity.currentActivity.isFinishing()) {
            accessibilityDialog2 = builder.show();
        }
    }

    public static void showForcePressFailed(AlertDialog.Builder builder)
    {
        if (calibrationDialog != null && calibrationDialog.isShowing()) {
            calibrationDialog.dismiss();
        }
        SideSqueezeService.calibrationState = 0;
        // Calibration is marked complete and the state reset before the failure is reported, so
        // the service stops detecting while the dialog is shown.
        CalibrationFragment.showCalibrationComplete();
        (builder = new AlertDialog.Builder(currentActivity)).setTitle("Calibration Failed");
        builder.setCancelable(false);
        builder.setMessage("\nA forcepress was detected.");
        builder.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                CalibrationFragment.startCalibration();
                dismissDialogs();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                CalibrationFragment.stopCalibration();
                SideSqueezeService.calibrationState = 0;
                dismissDialogs();
            }
        });
        // currentActivity is dereferenced here without a null check, unlike the other dialog
        // methods.
        if (!currentActivity.isFinishing()) {
            calibrationOutcomeDialog = builder.show();
        }
    }

    public static void showAbnormalSqueezeFailed(final AlertDialog.Builder builder, final float n, final int n2)
    {
        if (calibrationDialog != null && calibrationDialog.isShowing()) {
            calibrationDialog.dismiss();
        }
        SideSqueezeService.calibrationState = 0;
        CalibrationFragment.showCalibrationComplete();
        final AlertDialog.Builder calibrationAlertDialog_BuilderS2 = new AlertDialog.Builder(currentActivity);
        calibrationAlertDialog_BuilderS2.setTitle("Calibration Failed");
        calibrationAlertDialog_BuilderS2.setCancelable(false);
        calibrationAlertDialog_BuilderS2.setMessage("\nThe detected squeezes were abnormal. Try to squeeze more firmly.");
        calibrationAlertDialog_BuilderS2.setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                CalibrationFragment.startCalibration();
                dismissDialogs();
                dialogInterface.dismiss();
            }
        });
        calibrationAlertDialog_BuilderS2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                CalibrationFragment.stopCalibration();
                SideSqueezeService.calibrationState = 0;
                dismissDialogs();
            }
        });
        if (!currentActivity.isFinishing()) {
            calibrationOutcomeDialog = calibrationAlertDialog_BuilderS2.show();
        }
    }

    /**
     * Warns about more than 5 analyses within two seconds. The message and the fix depend on the
     * mode and on whether the calm threshold is at or below 0.05.
     */
    public static void showTooManyAnalysesWarning(final boolean forcePress) {
        final AlertDialog.Builder warningDialogBuilder;
        (warningDialogBuilder = new AlertDialog.Builder(currentActivity)).setTitle("Uh oh!");
        if (!forcePress) {
            if (cachedPivot <= 0.05)
                warningDialogBuilder.setMessage("An analysis was started more than 5 times within the past two seconds. Your Calm Threshold value is set very low, which might cause this. If you did not do this purposely, then your Sensor Gain may be set much too high. Reset Calm Threshold to default, and apply gain reduction?");
            else
                warningDialogBuilder.setMessage("An analysis was started more than 5 times within the past two seconds. If you did not do this purposely, then it appears that your Sensor Gain is set much too high. Apply reduction?");
        }
        else if (MainActivity.forcePressCalmThreshold <= 0.05) {
            warningDialogBuilder.setMessage("An analysis was started more than 5 times within the past two seconds. Your Calm Threshold value is set very low, which might cause this. If you did not do this purposely, then your Sensor Gain may be set much too high. Reset Calm Threshold to default, and apply gain reduction?");
        }
        else
            warningDialogBuilder.setMessage("An analysis was started more than 5 times within the past two seconds. If you did not do this purposely, then it appears that your Sensor Gain is set much too high. Apply reduction?");
        warningDialogBuilder.setCancelable(false);
        warningDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface,final int n) {
                if (!forcePress) {
                    if (cachedPivot <= 0.05) {
                        // The calm threshold is cached as a fraction and stored as percent, so
                        // 0.10 is written as "10".
                        cachedPivot = 0.10f;
                        SideSqueezeHelper.putStringPref("stg_p_thold_calm", "10");
                    }
                    // A gain above 1.0 is reset to 0. A gain between -0.5 and 1.0 is lowered to
                    // -0.5. A gain already at or below -0.5 is left unchanged.
                    if (cachedScaleX > 1.0f) {
                        cachedScaleX = 0.0f;
                        SideSqueezeHelper.putStringPref("stg_p_gain", "0");
                    } else if (cachedScaleX > -0.5f) {
                        cachedScaleX = -0.5f;
                        SideSqueezeHelper.putStringPref("stg_p_gain", "-50");
                    }
                }
                else {
                    if (MainActivity.forcePressCalmThreshold <= 0.05) {
                        MainActivity.forcePressCalmThreshold = 0.1f;
                        SideSqueezeHelper.putStringPref("stg_p_p_thold_calm", "10");
                    }
                    if (cachedScaleY > 1.0f) {
                        cachedScaleY = 0.0f;
                        SideSqueezeHelper.putStringPref("stg_p_p_gain", "0");
                    }
                    else if (cachedScaleY > -0.5f) {
                        cachedScaleY = -0.5f;
                        SideSqueezeHelper.putStringPref("stg_p_p_gain", "-50");
                    }
                }
                // The flag is cleared on both Yes and No so a later burst of analyses can raise
                // the warning again.
                analysisWarningShown = false;
                dialogInterface.dismiss();
            }
        });
        warningDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int n) {
                analysisWarningShown = false;
                dialogInterface.dismiss();
            }
        });
        if (!currentActivity.isFinishing()) warningDialogBuilder.show();
    }

    public static void showEnableAdminDialog(Activity activity) {
        // Build the dialog
        AlertDialog.Builder enableAdminDialogBuilder = new AlertDialog.Builder(activity);
        enableAdminDialogBuilder.setTitle("Enable?");
        enableAdminDialogBuilder.setMessage("In order to do what you have chosen ('Secure Lock' or Biometric Lockout), you must first grant this app permission to lock the screen. To do this, tap 'Yes' and then tap 'Activate' on the following screen.\n\nIMPORTANT: Android won't let an app with this permission be uninstalled with it on, so should you wish to uninstall SideSqueeze+, remember that you must first disable this privilege via System Settings > Apps.");
        enableAdminDialogBuilder.setCancelable(false);
        enableAdminDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // The system admin prompt is opened only if the component is not already an active
                // admin. The result comes back to currentActivity with request code 0.
                if (!devicePolicyManager.isAdminActive(adminComponent)) {
                    Intent intent_Admin = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                    intent_Admin.putExtra("android.app.extra.DEVICE_ADMIN", MainActivity.adminComponent);
                    currentActivity.startActivityForResult(intent_Admin, 0);
                }
            }

        });
        enableAdminDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.dismiss();
            }
        });
        if (activity != null && !activity.isFinishing()) {
            enableAdminDialogBuilder.show();
        }
    }

    public static void showRevokeAdminDialog(Activity activity)
    {
        // Build the dialog
        AlertDialog.Builder revokeAdminDialogBuilder = new AlertDialog.Builder(activity);
        revokeAdminDialogBuilder.setTitle("Revoke Device Admin?");
        revokeAdminDialogBuilder.setMessage("Android won't let an app with this permission be uninstalled, so you must first disable it here if you wish to uninstall SideSqueeze+.\n\nTo do this, tap OK, then tap 'SideSqueeze+' on the resulting screen, then tap 'Deactivate'. Tap the back arrow to return here.\n\nIf it is grayed out, this means you have an app installed that is using a screen overlay. Android prevents you from changing Device Admin settings while such an app is active. You must either first stop that app and/or revoke its screen overlay privilege, or reboot into safe mode to change Device Admin settings.");
        revokeAdminDialogBuilder.setCancelable(false);
        revokeAdminDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                // Opens the system Device Admin settings screen by explicit component. This
                // depends on that settings class existing on the device.
                currentActivity.startActivity(new Intent().setComponent(new ComponentName("com.android.settings","com.android.settings.DeviceAdminSettings")));
            }

        });
        revokeAdminDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.dismiss();
            }
        });
        if (activity != null && !activity.isFinishing()) {
            revokeAdminDialogBuilder.show();
        }
    }

    public static void showDndPermissionDialog(boolean finish)
    {
        // Build the dialog
        AlertDialog.Builder enableDndDialogBuilder = new AlertDialog.Builder(currentActivity);
        enableDndDialogBuilder.setTitle("Permission Needed");
        enableDndDialogBuilder.setMessage("In order to use your chosen action (changing the ringer setting), you must first grant permission to control Do Not Disturb settings.\n\nTap OK and then on the resulting screen:\n\n1. Scroll down to 'SideSqueeze+'.\n2. Enable it.\n3. Come back here.");
        enableDndDialogBuilder.setCancelable(false);
        enableDndDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                Intent intent_Admin = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
                // Request code 1234 identifies the return from the Do Not Disturb access screen in
                // onActivityResult.
                currentActivity.startActivityForResult(intent_Admin, 1234);
            }

        });
        enableDndDialogBuilder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.dismiss();
            }
        });
        if (currentActivity != null && !currentActivity.isFinishing()) {
            enableDndDialogBuilder.show();
        }

    }

}
