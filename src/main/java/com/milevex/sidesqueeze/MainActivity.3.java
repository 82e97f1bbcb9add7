package com.milevex.sidesqueeze;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Switch;

public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements c.b.a.a.a.c_2.c_3
{

    // ---- StaticFields ----
    public static AlertDialog accessibilityDialog2 = null;
    /**
     * These static fields hold the dialogs that dismissDialogs closes, and the -1 defaults mark
     * states not yet read.
     */
    public static AlertDialog activeDialog = null;
    public static AlertDialog calibrationDialog = null;
    public static AlertDialog calibrationOutcomeDialog = null;
    public static int callPauseState = -1;
    public static Activity currentActivity = null;
    public static AlertDialog failureDialog = null;
    public static int forcePressLastState = -1;

    public static int ringingState = -1;
    public static AlertDialog warningDialog = null;

    // Class Objects
    static c.b.a.a.a.c_2 billingManager;

    /**
     * Returns true only when the runtime check reports PERMISSION_GRANTED for the given permission
     * name.
     */
    private boolean hasPermission(String perm) {
        return (b.g.d.a_2.a(this, perm) == PackageManager.PERMISSION_GRANTED);
    }

    public static void showCallPauseDialog(final Context context, Switch sw)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle("Warning");
        builder.setMessage("\nIn order to use this criteria you must first disable 'Disable this app while in a call', which is on the Settings panel. Would you like to automatically disable that setting now?");
        // Not cancelable, so the user must choose OK or "Not now" and the preference is never left
        // half-decided by a back press.
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writing "0" turns the call-pause setting off so the requested criteria can be
                // used; the switch is checked only after the preference is stored.
                SideSqueezeHelper.putStringPref("stg_p_callpause", "0");
                if(sw != null)
                    sw.setChecked(true);
            }
        });

        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The builder was created on currentActivity, so showing it on a finishing or absent
        // activity would fail; a null currentActivity already throws at the builder line above, so
        // this check only guards the finishing case.
        if (currentActivity != null && !currentActivity.isFinishing())
            builder.show();
    }
    public static void showRingingExceptionDialog(final Context context, Switch sw)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle("Warning");
        builder.setMessage("\nIn order to use this criteria you must first enable 'But allow while an incoming call is ringing', which is on the Settings panel. Would you like to automatically enable that setting now?");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writing "1" enables the ringing exception the criteria depends on; the caller's
                // switch is checked only after this.
                SideSqueezeHelper.putStringPref("stg_p_callpauseexceptringing", "1");
                if(sw != null)
                    sw.setChecked(true);
            }
        });

        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (currentActivity != null && !currentActivity.isFinishing())
            builder.show();
    }

    public static void showPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle("Required Step");
        builder.setMessage("For this feature to function, you must first grant permission via a computer. Don't worry, it is easy, and you only have to do it once. Tap OK to learn more.");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final Intent intent = SideSqueezeHelper.buildComponentIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
                // A null intent or one that no activity resolves is dropped silently, so tapping
                // Ok then does nothing.
                if (!(intent == null || (intent.resolveActivityInfo(context.getPackageManager(), 0) == null))) {
                    // The "goto_wss" extra tells MainActivity which screen to open when relaunched
                    // through this intent.
                    intent.putExtra("what", "goto_wss");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // needed to start an activity from a non-activity context
                    SideSqueezeHelper.launchIntent(context, intent);
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (currentActivity != null && !currentActivity.isFinishing())
            builder.show();
    }

    /**
     * Informational only: it changes no preference and offers just one button.
     */
    public static void showPressureIncompatibleDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        builder.setTitle("Pressure Detection Incompatible");
        builder.setCancelable(false);
        builder.setMessage("Your Fold is not compatible with pressure features (ie. squeeze/press detection).\n\nHowever, the Plus module will still work. You can access it via the left slide-out menu.");

        // The OK handler is empty because an AlertDialog button dismisses the dialog by default.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        if (currentActivity != null && !currentActivity.isFinishing())
            builder.show();
    }

    public static void showSensorNotFoundDialog(final Context context)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Sensor Not Found");
        builder.setMessage("\nA barometric pressure sensor could not be found on this device.\n\nThe Plus module will continue to work, but the pressure modules (Squeeze, Press, Analyzer Tool) have been disabled, along with the entire pressure detection engine.");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Unlike the other dialogs, the builder uses the passed context, and currentActivity is
        // not null-checked here, so this throws if no activity has been recorded.
        if (!currentActivity.isFinishing())
            builder.show();
    }

    /**
     * Closes every tracked dialog that is currently showing; null or already-hidden dialogs are
     * skipped, and nothing is touched once the activity is gone or finishing.
     */
    public static void dismissDialogs() {
        if (currentActivity == null || currentActivity.isFinishing()) return;

        if (calibrationDialog != null && calibrationDialog.isShowing()) calibrationDialog.dismiss();
        if (accessibilityDialog2 != null && accessibilityDialog2.isShowing()) accessibilityDialog2.dismiss();
        if (failureDialog != null && failureDialog.isShowing()) failureDialog.dismiss();
        if (calibrationOutcomeDialog != null && calibrationOutcomeDialog.isShowing()) calibrationOutcomeDialog.dismiss();
        if (warningDialog != null && warningDialog.isShowing()) warningDialog.dismiss();
        if (activeDialog != null && activeDialog.isShowing()) activeDialog.dismiss();
    }
}
