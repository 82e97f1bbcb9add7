package com.milevex.sidesqueeze;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.service.quicksettings.Tile;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.skydoves.balloon.Balloon;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class MainActivity extends AppCompatActivity implements c.b.a.a.a.c_2.c_3 {

    public static View settingsView;
    public static View extrasView;
    public static View helpView;
    public static View actionsView;
    public static float cachedScaleX;
    public static boolean sensorsSuspended;
    public static boolean firstRun2 = true;
    private boolean drawerIndicatorVisible = false;
    public static boolean serviceEnabled;
    public static String lastError = "";
    public static boolean nagShown;
    public static boolean appsLoaded;
    public static double elapsedSeconds;
    public static List<ResolveInfo> resolvedActivities;
    public static String defaultLevel = "2";
    public static String defaultLimit = "10";
    public static int selectedIndex;
    public static Balloon gearBalloon;
    public static String lastAction = "";

    static c.b.a.a.a.c_2 billing;

    public static String pendingMessage = "";
    public static boolean answerCallsAsked;
    public static PowerManager.WakeLock wakeLock;
    public static boolean batteryPromptShown;
    public static AlertDialog proDialog;
    public static boolean donationPending;
    public static int launchCount = 0;
    private AlertDialog.Builder dialogBuilder;

    public static AlertDialog activeDialog;

    public static AlertDialog.Builder donateDialogBuilder;
    public static AlertDialog.Builder errorDialogBuilder;


    public void showDonationConfirm(int what) {

        // Only amounts with a matching "sidesqueeze_donate_<n>" product are accepted; any other
        // value shows nothing.
        if (what != 1 && what != 2 && what != 3 && what != 5 && what != 10)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Are you sure?");
        builder.setMessage("\nThank you very much for choosing to donate! Generous people like you are what make apps and innovation from small developers possible. :)\n\nConfirm donation of $" + what + " USD?");
        builder.setCancelable(false);
        // Copied into a final local so the anonymous listener can capture it.
        final int wat = what;
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                billing.E(MainActivity.this, "sidesqueeze_donate_" + wat);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Dialogs are only shown while the activity is alive, because showing one on a finishing
        // activity would leak its window or crash.
        if (!isFinishing()) {
            builder.show();
        }
    }


    public static float dimAlpha = .2f;

    /**
     * Asks the user to buy the pro product; purchaseMessage supplies the text.
     */
    public void showPurchaseDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Purchase?");
        builder.setMessage(purchaseMessage);
        builder.setCancelable(false);
        builder.setPositiveButton("Buy", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The pro state is refreshed first so a purchase that has just completed is
                // detected before a second purchase flow is started.
                AppUtils.refreshProState();
                if (!nagShown)
                    billing.E(MainActivity.this, "sidesqueeze_pro");
                else
                    AppUtils.showToast(getApplicationContext(), "Already purchased! Please restart the app.");
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        if (!isFinishing()) {
            builder.show();
        }
    }

    public void showCalibrationError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Calibration Error");
        builder.setMessage("\nCalibration cannot be performed in this position. Please hold your device.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Resets the service calibration state so calibration can be started again.
                SideSqueezeService.calibrationState = 0;
                MainActivity.dismissDialogs();
            }
        });

        if (!isFinishing()) {
            builder.show();
        }
    }


    private AlertDialog currentDialog;

    // Billing callback: refresh the pro state
    @Override
    public void c() {
        AppUtils.refreshProState();
    }

    public static AlertDialog disclaimerDialog;
    public static AlertDialog warningDialog;
    /**
     * Must be agreed to before use; "Disagree" ends the process with exit code 1.
     */
    public void showDisclaimer(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Disclaimer");
        builder.setMessage("You and only you are responsible for any damages arising from the use of this app.\n\nDO NOT SQUEEZE OR PRESS YOUR DEVICE TOO HARD OR YOU MAY DAMAGE IT!\n\nYou have been warned. Proceed at your own risk.");
        builder.setCancelable(false);
        builder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // A welcome tooltip is shown next to the enable control of whichever module is
                // visible, unless the gear balloon reports that it is already showing.
                if (gearBalloon == null || !gearBalloon.S()) {
                    View tv;
                    if (isFragmentShown("tagSettings") && settingsView != null) {
                        tv = settingsView.findViewById(R.id.sidesqueeze_iv_questionmark_enable);
                        AppUtils.showHelpBalloon(tv, getResources().getString(R.string.tooltip_welcome_sidesqueeze));
                    } else if (isFragmentShown("tagExtras") && extrasView != null) {
                        tv = extrasView.findViewById(R.id.extras_iv_questionmark_enable);
                        AppUtils.showHelpBalloon(tv, getResources().getString(R.string.tooltip_welcome_extras));
                    }
                }

                // Records agreement so the disclaimer is not shown again.
                AppUtils.putStringPref("flg_disclaimer", "1");

                // Below Android Q, or when the accessibility service is already running, the
                // one-time optimizer step is shown, guarded by flg_sambatopt; otherwise the user
                // is sent to enable the accessibility service first.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || SideSqueezeAccessibilityService.instance != null) {
                    if (AppUtils.getStringPref("flg_sambatopt", "0").equalsIgnoreCase("0")) {
                        AppUtils.putStringPref("flg_sambatopt", "1");
                        showOptimizerStepDialog();
                    }
                }
                else
                    ensureAccessibilityService();
            }
        });
        builder.setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                System.exit(1);
            }
        });

        if (activity != null && !activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Any dialog previously shown by this method is dismissed first so two of them never stack;
     * the caller supplies the builder.
     */
    public void showComputerStepDialog(AlertDialog.Builder builder, boolean canceled) {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
        builder.setTitle("Required Step");
        builder.setMessage("In order to perform the action you requested, you must first grant this app a special permission via a computer. You'll only have to do this once. Tap OK to learn more.");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Removes the "what" extra so the request that triggered this dialog does not run
                // again when the intent is reprocessed.
                MainActivity.this.getIntent().removeExtra("what");
                HelpFragment.shouldReopen = true;
                MainActivity.this.openTag("tagHelp");
                HelpFragment.restoreExpandedBlock(getApplicationContext());
            }
        });
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        if (!isFinishing()) {
            currentDialog = builder.show();
        }
    }

    // Billing callback: refresh the pro state and reopen the current module once pro
    @Override
    public void i() {
        if (!nagShown) {
            AppUtils.refreshProState();
            if (nagShown) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (fragment != null && fragment.getTag() != null) {
                    openTagWithAnimation(fragment.getTag(), true);
                } else {
                    // Used when the content frame holds no tagged fragment; falls back to the last
                    // used module, or to settings by default.
                    openTagWithAnimation(AppUtils.getStringPref("lastused_module", "tagSettings"), true);
                }
            }
        } else {
            AppUtils.refreshProState();
        }
    }

    public void showUpgradePrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Upgrade to Pro?");
        builder.setMessage("\nThank you for trying SideSqueeze. If you are finding it useful, please consider buying the full version. :)\n\nTap 'Learn More' to learn the benefits, otherwise tap 'Not Yet'.");
        builder.setCancelable(false);
        builder.setPositiveButton("Learn More", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MainActivity.this.getIntent().removeExtra("what");
                lastError = "";
                showPurchaseDialog();
            }
        });
        builder.setNegativeButton("Not yet", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MainActivity.this.getIntent().removeExtra("what");
                lastError = "";
            }
        });

        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * Explains the call-answering permission before the system request; the request is made only
     * if the permission is still missing.
     */
    public void showCallPermissionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Permission Needed");
        builder.setMessage("In order to perform the action you requested (hang up a call), you must first grant this app permission to do so. SideSqueeze+ does not abuse granted permissions, and will only use them when you tell it to do so.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!hasPermission(Manifest.permission.ANSWER_PHONE_CALLS)) {
                    requestPermission(Manifest.permission.ANSWER_PHONE_CALLS);
                }
            }
        });
        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        if (!isFinishing()) {
            builder.show();
        }
    }

    public void showStoragePermissionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("To Make Things Easier");
        builder.setMessage("Some features of SideSqueeze+ require a one-time step to be performed via a computer. To make that process as easy as possible, a single file is written to your internal storage. To do this you must grant this app permission to write. Immediately afterward, you may revoke the storage permission if you wish.");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        builder.setNegativeButton("Not now", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Records that the user declined so the storage request is not repeated
                // automatically.
                AppUtils.putStringPref("flg_askedforwrite", "1");
                dialog.dismiss();
            }
        });

        if (!isFinishing()) {
            builder.show();
        }
    }

    public void showTileDisabledDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Quick Settings Tile Is Off");
        builder.setMessage("\nThis app is currently disabled via the Quick Settings tile. Do you wish to reenable it?");
        builder.setCancelable(false);
        builder.setPositiveButton("Turn On", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                AppUtils.putStringPref("stg_qst_toggle", "1");
                startService(new Intent(getBaseContext(), SideSqueezeService.class));
                // Asks the system to bind the tile so it shows the reenabled state.
                android.service.quicksettings.TileService.requestListeningState(getApplicationContext(), new ComponentName("com.milevex.sidesqueeze", TileService.class.getName()));
            }
        });
        builder.setNeutralButton("Use for Plus only", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startService(new Intent(getBaseContext(), SideSqueezeService.class));
                openTag("tagExtras");
                // The plus-only flags are set 250 ms after the service start and the switch to
                // Extras; setting them earlier could let the service's startup overwrite them.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SideSqueezeService.plusOnlyMode = true;
                        SideSqueezeService.plusOnlyModeSet = true;
                        SideSqueezeService.plusOnlyModeApplied = true;
                    }
                }, 250);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                MainActivity.this.finish();
            }
        });

        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * The "what" extra is removed immediately, so the confirmation appears once per intent.
     */
    public void showResetConfirmation() {
        getIntent().removeExtra("what");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Detection Settings Reset");
        builder.setMessage("All detection settings have been reset.");
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        if (!isFinishing()) {
            builder.show();
        }
    }

    // Billing callback for a completed purchase
    @Override
    public void o(String sku, c.b.a.a.a.h purchase) {
        // Products are told apart by name: any product id containing "donate" counts as a
        // donation.
        if (sku.contains("donate")) {
            AppUtils.showToast(getApplicationContext(), "Thank you for donating! :)");
        } else {
            AppUtils.refreshProState();
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment != null && fragment.getTag() != null) {
                openTagWithAnimation(fragment.getTag(), true);
            } else {
                openTagWithAnimation(AppUtils.getStringPref("lastused_module", "tagSettings"), true);
            }
            showPurchaseThanksDialog();

        }
    }

    public static boolean rateLimited;
    public void showRateLimitDialog() {
        // The stop flag is raised before the service is stopped, and the tile toggle and tile
        // state are switched off, so the service, preference and tile all agree that detection is
        // suspended before the user chooses.
        SideSqueezeService.stopRequested = true;
        stopService(new Intent(getBaseContext(), SideSqueezeService.class));
        AppUtils.putStringPref("stg_qst_toggle", "0");
        if (TileService.tile != null) {
            TileService.tile.setState(Tile.STATE_INACTIVE);
            TileService.tile.updateTile();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Uh oh!");
        builder.setMessage("\nSideSqueeze has been activated more than 3 times within the past few seconds. As a result, detection has been suspended. This is abnormal and may be because your settings are improperly set. Would you like to reset the detection settings to default and restart SideSqueeze?");
        builder.setCancelable(false);
        builder.setPositiveButton("Reset Detection Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Restores the detection thresholds, gains, rebound and calm values for both the
                // primary and the "p_p" profile to fixed defaults; every value is stored as a
                // string preference.
                AppUtils.putStringPref("stg_p_thold", "15");
                AppUtils.putStringPref("stg_p_gain", "0");
                AppUtils.putStringPref("stg_p_thold_rebound", "0.35");
                AppUtils.putStringPref("stg_p_thold_calm", "7");
                AppUtils.putStringPref("stg_p_p_thold", "32");
                AppUtils.putStringPref("stg_p_p_gain", "0");
                AppUtils.putStringPref("stg_p_p_thold_rebound", "0.65");
                AppUtils.putStringPref("stg_p_p_thold_calm", "7");
                AppUtils.logDebug("reset prefs due to rate limit");

                startService(new Intent(getApplicationContext(), SideSqueezeService.class));
                AppUtils.putStringPref("stg_qst_toggle", "1");
                if (TileService.tile != null) {
                    TileService.tile.setState(Tile.STATE_ACTIVE);
                    TileService.tile.updateTile();
                }

                // Relaunch the activity shortly after the process exits
                Intent mStartActivity = new Intent(getApplicationContext(), MainActivity.class);
                mStartActivity.putExtra("what", "ratelimit_justresetsettings");
                // The fixed request code combined with FLAG_CANCEL_CURRENT means a second reset
                // replaces any earlier pending relaunch instead of queuing another one.
                int mPendingIntentId = 123456;
                PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId,    mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                // The relaunch is scheduled 100 ms out while the process exits after 50 ms, so the
                // alarm fires after the old process is gone and starts a fresh one carrying the
                // "ratelimit_justresetsettings" extra.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                new Handler().postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       System.exit(0);
                   }
                }, 50);
            }
        });
        builder.setNegativeButton("Stay Suspended and Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Exits the process while the service and tile stay off.
                System.exit(0);
            }
        });
        builder.setNeutralButton("Ignore and Reenable", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Turns detection back on without changing any settings.
                startService(new Intent(getBaseContext(), SideSqueezeService.class));
                AppUtils.putStringPref("stg_qst_toggle", "1");
                if (TileService.tile != null) {
                    TileService.tile.setState(Tile.STATE_ACTIVE);
                    TileService.tile.updateTile();
                }
            }
        });

        if (!isFinishing()) {
            builder.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the result first; the superclass only sees results the helper
        // did not consume.
        if (!billing.u(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        AppUtils.logDebug("onActivityResult " + requestCode + ", " + resultCode);

        // Only runs when a target key was stored in pendingMessage beforehand; the key is cleared
        // afterwards so a later pick cannot overwrite it.
        if (requestCode == 28) { // contact picked for a custom SMS target
            if (resultCode == RESULT_OK) {
                if (!pendingMessage.isEmpty()) {
                    Uri contactData = data.getData();
                    String str = "";
                    String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};
                    // The same contact URI is queried twice, once for the number and once for the
                    // display name; if a query returns no row the value stays empty and an empty
                    // number or name is saved.
                    Cursor contactCursor = getContentResolver().query(contactData,  projection, null, null, null);
                    if (contactCursor != null && contactCursor.moveToFirst()) {
                        final int index = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        // Keeps only digits and '+', so "+1 (555) 010-2000" becomes
                        // "+15550102000".
                        str = contactCursor.getString(index).replaceAll("[^\\d+]", "");
                    }
                    contactCursor.close();

                    String[] projection2 = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
                    Cursor contactCursor2 = getContentResolver().query(contactData,  projection2, null, null, null);
                    String name = "";
                    if (contactCursor2 != null && contactCursor2.moveToFirst()) {
                        final int index = contactCursor2.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                        name = contactCursor2.getString(index);
                    }
                    contactCursor2.close();

                    // The preference named by pendingMessage receives the value "sms_custom"
                    // followed by the number, and the display name is stored under a key derived
                    // from the same name.
                    AppUtils.putStringPref(pendingMessage, "sms_custom" + str);
                    AppUtils.putStringPref("stg_cas_sms_custom_name__" + pendingMessage, name);

                    AppUtils.logDebug("saved: 'sms_custom" + str +  "' (" + name +  ") to '" + pendingMessage + "'");

                    answerCallsAsked = true;
                    pendingMessage = "";
                }
            }
        }
        else
        // copy a chosen custom sound file into the app's files directory
        if (requestCode == 6) {
            // lastAction names both the destination file in the files directory and the preference
            // suffix, so it must be set before the picker returns; names of three characters or
            // fewer are ignored.
            if (resultCode == RESULT_OK && lastAction.length() > 3) {

                Uri selectedFile = data.getData();

                InputStream is = null;
                OutputStream os = null;
                try {
                    is = getContentResolver().openInputStream(selectedFile);
                    // An existing file with the same name is overwritten.
                    os = new FileOutputStream(new File(getFilesDir() + "/" + lastAction));

                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                    // The preference is written only after the whole stream has been copied; on an
                    // exception the preference is left unchanged, though a partial file may
                    // remain.
                    AppUtils.putStringPref("stg_cas_sound_custom_val__" + lastAction, lastAction);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (os != null) {
                            os.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Cleared whether or not the copy succeeded, and custom sounds are reloaded
                // afterwards so the service sees the new file.
                lastAction = "";

                SideSqueezeService.reloadCustomSounds(getApplicationContext());
            }
        }
    }

    public static float animationScale = 1f;

}
