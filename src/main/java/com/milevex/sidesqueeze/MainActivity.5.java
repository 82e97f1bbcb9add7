package com.milevex.sidesqueeze;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.kingja.switchbutton.SwitchMultiButton;

public class MainActivity extends AppCompatActivity implements c.b.a.a.a.c_2.c_3 {
    public static float squeezeLowThresholdDefault = 0.15f;
    public static float dimAlpha = 0.20f;
    public static float cachedScaleX;
    public static float cachedScaleY;
    public static float cachedPivot;
    public static float forcePressCalmThreshold;
    public static int analyzerMode = 1;
    public static long lastEventTime;
    public static long lastResumeTime;
    public static String defaultSqueezeSensitivity = "2";
    public static long lastEventTime2;
    public static View settingsView;
    public static View forcePressView;
    public static String forcePressDefaultSensitivity = "2";
    public static String defaultGain = "10";
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static AlertDialog.Builder donateDialogBuilder;
    public static Activity currentActivity;
    public static AlertDialog.Builder errorDialogBuilder;
    public static AlertDialog errorDialog;
    public static AlertDialog disclaimerDialog;
    public static int dialogCount;
    public static boolean nagShown;
    public static boolean rebootRequired;
    public static int currentUiVisibility;
    public static boolean sensorPaused;
    public static boolean helpShown;
    public static boolean firstRun;
    public static boolean upValue;
    public static boolean debugEnabled;
    public static boolean batteryPromptAccepted;
    public static boolean firstRun2 = true;
    public static boolean firstLaunch = true;
    public static boolean isSubscription;
    public static int launchCount = 0;
    public static int analysisCount = 0;
    private AlertDialog accessibilityDialog;
    private AlertDialog.Builder dialogBuilder;
    b.a.l.a.d_2 activityCompat;
    private DrawerLayout drawerLayout;
    Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;
    private AlertDialog.Builder accessibilityDialogBuilder2;
    String backupFilePath = Environment.getExternalStorageDirectory() + File.separator + "sidesqueeze_backup.txt";

    private void backupSettings() {
        StringBuilder builder = new StringBuilder();
        // This header prefix is what restoreSettings checks on the first line. "hh" is the 12-hour
        // clock, and no AM/PM marker is written.
        builder.append("SIDESQUEEZE BACKUP - " + new SimpleDateFormat("yyyy-MM-dd @ hh:mm:ss").format(new Date()));
        String type = "";

        // Copying into a TreeMap sorts the entries by key, so the backup file lists settings in a
        // stable alphabetical order.
        Map<String, ?> map = new TreeMap<>(MainActivity.prefs.getAll());

        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Keys with these prefixes are never written to the backup, so a restore can never
            // bring them back. This includes the "flg_askedgrant" flag set in
            // showSpecialPermissionDialog.
            if (entry.getKey().startsWith("flg_") || entry.getKey().startsWith("int_e_") || entry.getKey().startsWith("info_logcat")
                    || entry.getKey().startsWith("last_") || entry.getKey().startsWith("lastused_") || entry.getKey().startsWith("cali_results_")) {
                //skip
            } else {
                // The type letter tells restoreSettings how to put the value back. Only "s", "i"
                // and "b" are restored; "f" and "l" lines are written here but skipped and not
                // counted on restore.
                if (entry.getValue() instanceof String) {
                    type = "s";
                } else if (entry.getValue() instanceof Boolean) {
                    type = "b";
                } else if (entry.getValue() instanceof Float) {
                    type = "f";
                } else if (entry.getValue() instanceof Integer) {
                    type = "i";
                } else if (entry.getValue() instanceof Long) {
                    type = "l";
                }
                // Each line is "type:key:value", for example "s:stg_p_thold:15". This must stay
                // parseable by the pattern in restoreSettings.
                builder.append("\n" + type + ":" + entry.getKey() + ":" + entry.getValue().toString());
            }
        }

        SideSqueezeHelper.writeTextFile("sidesqueeze_backup.txt", builder.toString());
        SideSqueezeHelper.showToast(getApplicationContext(), "Backup successful");

    }

    private void restoreSettings() {
        int entries = 0;
        try {
            FileInputStream fis = new FileInputStream(backupFilePath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String strLine;
            int i = 0;
            while ((strLine = reader.readLine()) != null) {
                // The first line must start with the header that backupSettings writes, or the
                // restore stops before writing any preference. That early return also skips the
                // threshold recompute and the service reload flags below. An empty file never
                // enters the loop, so it falls through and reports 0 restored settings.
                if (i == 0 && !strLine.startsWith("SIDESQUEEZE BACKUP")) {
                    SideSqueezeHelper.showToast(getApplicationContext(), "Restore failed: Invalid backup file");
                    return;
                } else {
                    i++;
                }
                // The key group allows only lowercase letters, digits, '_' and '-', so keys with
                // other characters are never restored. The value group is greedy, so any colons
                // after the second one stay part of the value. The header line has no lowercase
                // letters before a colon, so it never matches and is not counted.
                Pattern regex = Pattern.compile("([a-z]+):([a-z0-9_-]+):(.+)");
                Matcher m = regex.matcher(strLine);
                if (m.find()) {
                    String prefType = m.group(1);
                    String prefKey = m.group(2);
                    String prefValue = m.group(3);


                    entries++;
                    if (prefType.equalsIgnoreCase("s")) {
                        SideSqueezeHelper.putStringPref(prefKey, prefValue);
                        SideSqueezeHelper.logDebug("restored string, " + prefKey + ":" + prefValue);
                    } else if (prefType.equalsIgnoreCase("i")) {
                        SideSqueezeHelper.putIntPref(prefKey, Integer.parseInt(prefValue));
                        SideSqueezeHelper.logDebug("restored int, " + prefKey + ":" + prefValue);
                    } else if (prefType.equalsIgnoreCase("b")) {
                        if (prefValue.equalsIgnoreCase("true")) {
                            SideSqueezeHelper.putBooleanPref(prefKey, true);
                            SideSqueezeHelper.logDebug("restored boolean, " + prefKey + ":true");
                        } else {
                            SideSqueezeHelper.putBooleanPref(prefKey, false);
                            SideSqueezeHelper.logDebug("restored boolean, " + prefKey + ":false");
                        }
                    } else {
                        // This undoes the increment above, so the final count covers only entries
                        // that were actually written to preferences.
                        entries--;
                        SideSqueezeHelper.logDebug("skipped restore of " + prefKey + ":" + prefValue);
                    }

                }

            }
            fis.close();

        } catch (FileNotFoundException fnfex) {
            fnfex.printStackTrace();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
        // The cached runtime values are always rebuilt from the string prefs as percent divided by
        // 100, so "15" becomes 0.15. This runs after any restore that was not rejected by the
        // header check, including when the file could not be opened.
        MainActivity.squeezeLowThresholdDefault = Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold", "15")) / 100f;
        MainActivity.cachedScaleX = Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_gain", "1")) / 100f;
        MainActivity.cachedPivot = Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_calm", "5")) / 100f;
        MainActivity.dimAlpha = Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold", "20")) / 100f;
        MainActivity.cachedScaleY = Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_gain", "1")) / 100f;
        MainActivity.forcePressCalmThreshold = Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_calm", "5")) / 100f;
        // These flags ask the service to pick up the restored preferences and thresholds.
        SideSqueezeService.reloadPrefs = true;
        SideSqueezeService.reloadThresholds = true;
        // The settings screen is reopened only if it is currently shown, so its widgets display
        // the restored values.
        if (isFragmentShown("tagNewSettings")) {
            openTag("tagNewSettings");
        }
        SideSqueezeHelper.showToast(getApplicationContext(), entries + " settings have been restored");
    }

    /**
     * This makes sure the accessibility service is listed in the secure settings. With
     * WRITE_SECURE_SETTINGS the app appends itself to the list directly; without it, the user is
     * sent through the permission dialog instead.
     */
    private void ensureAccessibilityService() {
        if (SideSqueezeAccessibilityService.instance == null) {
            SideSqueezeHelper.logDebug("ensureAS: as not found");
            if (SideSqueezeHelper.hasPermission(getApplicationContext(), "android.permission.WRITE_SECURE_SETTINGS")) {
                String enabledServices = Settings.Secure.getString(getContentResolver(), Settings.Secure.
                        ENABLED_ACCESSIBILITY_SERVICES);
                SideSqueezeHelper.showToast(getApplicationContext(), "Enabling Accessibility Services for SideSqueeze");
                if (enabledServices != null) {
                    // The contains check keeps the component from being appended twice. When the
                    // setting is null, nothing is written at all.
                    if (!enabledServices.contains("SideSqueezeAccessibilityService")) {
                        enabledServices += ":com.milevex.sidesqueeze/com.milevex.sidesqueeze.SideSqueezeAccessibilityService";
                        Settings.Secure.putString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                                enabledServices);
                    }
                }
            } else {
                showAccessibilityPermissionDialog(accessibilityDialogBuilder2);
            }
        } else {
            SideSqueezeHelper.logDebug("ensureAS: as found");
            String enabledServices = Settings.Secure.getString(getContentResolver(), Settings.Secure.
                    ENABLED_ACCESSIBILITY_SERVICES);
            if (enabledServices != null) {
                // The service instance exists but is missing from the enabled list, so the
                // component is re-added on the same terms as above.
                if (!enabledServices.contains("SideSqueezeAccessibilityService")) {
                    SideSqueezeHelper.logDebug("ensureAS: but it wasn't in the list");
                    if (SideSqueezeHelper.hasPermission(getApplicationContext(), "android.permission.WRITE_SECURE_SETTINGS")) {
                        enabledServices += ":com.milevex.sidesqueeze/com.milevex.sidesqueeze.SideSqueezeAccessibilityService";
                        Settings.Secure.putString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                                enabledServices);
                    } else {
                        showAccessibilityPermissionDialog(accessibilityDialogBuilder2);
                    }
                }
            }
        }
    }

    public static void initPreferences(Context context) {
        // Preferences are opened once only. Later calls, even with a different context, keep the
        // first instance and its editor.
        if (prefs == null) {
            prefs = context.getSharedPreferences("sidesqueeze_prefs", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }
    }

    /**
     * This shows the settings carried in the query parameters of uriData and applies them only if
     * the user taps Yes. Each parameter is optional and is handled on its own.
     */
    private void showNewSettingsDialog(final Uri uriData) {
        // A dialog still showing from the shared builder is dismissed before the builder is reused
        // for this one.
        if (currentActivity != null && !isFinishing()) {
            if (disclaimerDialog != null) {
                if (disclaimerDialog.isShowing()) {
                    disclaimerDialog.dismiss();
                }
            }
        }
        // The intent action is cleared so a later look at getIntent() no longer sees the action
        // that led here.
        getIntent().setAction("");
        final String s_sens = uriData.getQueryParameter("s_sens");
        final String s_gain = uriData.getQueryParameter("s_gain");
        final String s_rebound = uriData.getQueryParameter("s_rebound");
        final String s_calm = uriData.getQueryParameter("s_calm");

        final String p_sens = uriData.getQueryParameter("p_sens");
        final String p_gain = uriData.getQueryParameter("p_gain");
        final String p_rebound = uriData.getQueryParameter("p_rebound");
        final String p_calm = uriData.getQueryParameter("p_calm");

        String s_optional1 = "";
        // Only the parameters that are present appear in the message. Rebound values are shown
        // with a percent sign because they arrive as percentages.
        s_optional1 += (s_sens != null ? ("\nSqueeze sensitivity: " + s_sens) : "");
        s_optional1 += (s_gain != null ? ("\nSqueeze gain: " + s_gain) : "");
        s_optional1 += (s_rebound != null ? ("\nSqueeze rebound: " + s_rebound + "%") : "");
        s_optional1 += (s_calm != null ? ("\nSqueeze calm: " + s_calm) : "");

        String s_optional2 = "";
        s_optional2 += (p_sens != null ? ("\nPress sensitivity: " + p_sens) : "");
        s_optional2 += (p_gain != null ? ("\nPress gain: " + p_gain) : "");
        s_optional2 += (p_rebound != null ? ("\nPress rebound: " + p_rebound + "%") : "");
        s_optional2 += (p_calm != null ? ("\nPress calm: " + p_calm) : "");


        errorDialogBuilder.setTitle("New Settings Found");
        errorDialogBuilder.setMessage("Would you like to apply the following settings?\n" + s_optional1 + s_optional2);
        errorDialogBuilder.setCancelable(false);
        errorDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (s_sens != null) {
                    SideSqueezeHelper.putStringPref("stg_p_thold", s_sens);

                    // Sensitivity is stored as the raw percent string and cached as a fraction, so
                    // "15" is stored as "15" and cached as 0.15.
                    MainActivity.squeezeLowThresholdDefault = Float.parseFloat(s_sens) / 100.0f;
                    // settingsView must already be set before Yes is tapped, because findViewById
                    // is called on it directly.
                    CrystalSeekbar seekbar = (CrystalSeekbar) settingsView.findViewById(R.id.sidesqueeze_seekbar_psens);
                    if (seekbar != null) {
                        seekbar.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold", "15")));
                        seekbar.a();
                    }
                    SwitchMultiButton button = (SwitchMultiButton) settingsView.findViewById(R.id.sidesqueeze_smb_sensitivity);
                    if (button != null) {
                        button.h(SideSqueezeSettingsFragment.sensitivityIndex(SideSqueezeHelper.getStringPref("stg_p_thold", MainActivity.defaultSqueezeSensitivity)));
                    }
                }

                if (s_gain != null) {
                    SideSqueezeHelper.putStringPref("stg_p_gain", s_gain);
                    MainActivity.cachedScaleX = Float.parseFloat(s_gain) / 100.0f;

                    CrystalSeekbar seekbar = (CrystalSeekbar) settingsView.findViewById(R.id.sidesqueeze_seekbar_pgain);
                    if (seekbar != null) {
                        seekbar.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_gain", "0")));
                        seekbar.a();
                    } else {
                        // When the gain seekbar is not on screen, the service is flagged to
                        // refresh its gain from preferences instead.
                        SideSqueezeService.refreshGain = true;
                    }
                }

                if (s_rebound != null) {
                    // Rebound is stored as a fraction, so "30" is stored as "0.3". The seekbar
                    // reading below multiplies it back to 30.
                    SideSqueezeHelper.putStringPref("stg_p_thold_rebound", Float.toString(Float.parseFloat(s_rebound) / 100.0f));
                    CrystalSeekbar seekbar = (CrystalSeekbar) settingsView.findViewById(R.id.sidesqueeze_seekbar_pthold_rebound);
                    if (seekbar != null) {
                        seekbar.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_rebound", "0")) * 100.0f);
                        seekbar.a();
                    }
                }

                if (s_calm != null) {
                    // Calm is normalised through parseFloat before storing, so "5" is stored as
                    // "5.0". It is not divided by 100 here.
                    SideSqueezeHelper.putStringPref("stg_p_thold_calm", String.valueOf(Float.parseFloat(s_calm)));
                    CrystalSeekbar seekbar = (CrystalSeekbar) settingsView.findViewById(R.id.sidesqueeze_seekbar_pthold_calm);
                    if (seekbar != null) {
                        seekbar.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_calm", "5")));
                        seekbar.a();
                    }
                }


                if (p_sens != null) {
                    SideSqueezeHelper.putStringPref("stg_p_p_thold", p_sens);

                    // Press sensitivity follows the same percent rule, so "20" is cached as 0.20.
                    MainActivity.dimAlpha = Float.parseFloat(p_sens) / 100.0f;
                    // forcePressView must already be set, just as settingsView must be for the
                    // squeeze values.
                    CrystalSeekbar seekbar = (CrystalSeekbar) forcePressView.findViewById(R.id.forcepress_seekbar_psens);
                    if (seekbar != null) {
                        seekbar.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold", "15")));
                        seekbar.a();
                    }
                    SwitchMultiButton button = (SwitchMultiButton) forcePressView.findViewById(R.id.forcepress_smb_sensitivity);
                    if (button != null) {
                        button.h(ForcePressFragment.indexOfSensitivity(SideSqueezeHelper.getStringPref("stg_p_p_thold", MainActivity.forcePressDefaultSensitivity)));
                    }
                }

                if (p_gain != null) {
                    SideSqueezeHelper.putStringPref("stg_p_p_gain", p_gain);
                    MainActivity.cachedScaleY = Float.parseFloat(p_gain) / 100.0f;

                    CrystalSeekbar seekbar = (CrystalSeekbar) forcePressView.findViewById(R.id.forcepress_seekbar_pgain);
                    if (seekbar != null) {
                        seekbar.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_gain", "0")));
                        seekbar.a();
                    } else {
                        SideSqueezeService.refreshGain = true;
                    }
                }

                if (p_rebound != null) {
                    // Press rebound is also stored as a fraction, so "30" is stored as "0.3".
                    SideSqueezeHelper.putStringPref("stg_p_p_thold_rebound", Float.toString(Float.parseFloat(p_rebound) / 100.0f));
                    CrystalSeekbar seekbar = (CrystalSeekbar) forcePressView.findViewById(R.id.forcepress_seekbar_pthold_rebound);
                    if (seekbar != null) {
                        seekbar.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_rebound", "0")) * 100.0f);
                        seekbar.a();
                    }
                }

                if (p_calm != null) {
                    SideSqueezeHelper.putStringPref("stg_p_p_thold_calm", String.valueOf(Float.parseFloat(p_calm)));
                    CrystalSeekbar seekbar = (CrystalSeekbar) forcePressView.findViewById(R.id.forcepress_seekbar_pthold_calm);
                    if (seekbar != null) {
                        seekbar.F(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_calm", "5")));
                        seekbar.a();
                    }
                }
            }
        });
        errorDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            // The shown dialog is kept so that a later call can dismiss it before reusing the
            // builder.
            disclaimerDialog = errorDialogBuilder.show();
        }
    }


    /**
     * This rewrites the stored value, or writes the default when the key is absent. A
     * ClassCastException means the key holds a different type; the key is then removed and the
     * default written.
     */
    private void saveIntSetting(String setting, int defaultValue) {
        try {
            SideSqueezeHelper.putIntPref(setting, SideSqueezeHelper.getIntPref(setting, defaultValue));
        } catch (ClassCastException e) {
            SideSqueezeHelper.removePref(setting);
            SideSqueezeHelper.putIntPref(setting, SideSqueezeHelper.getIntPref(setting, defaultValue));
        }
    }

    /**
     * This follows the same rule as saveIntSetting, for strings.
     */
    private void saveStringSetting(String setting, String defaultValue) {
        try {
            SideSqueezeHelper.putStringPref(setting, SideSqueezeHelper.getStringPref(setting, defaultValue));
        } catch (ClassCastException e) {
            SideSqueezeHelper.removePref(setting);
            SideSqueezeHelper.putStringPref(setting, SideSqueezeHelper.getStringPref(setting, defaultValue));
        }
    }

    /**
     * This follows the same rule as saveIntSetting, for booleans.
     */
    private void saveBooleanSetting(String setting, boolean defaultValue) {
        try {
            SideSqueezeHelper.putBooleanPref(setting, SideSqueezeHelper.getBooleanPref(setting, defaultValue));
        } catch (ClassCastException e) {
            SideSqueezeHelper.removePref(setting);
            SideSqueezeHelper.putBooleanPref(setting, SideSqueezeHelper.getBooleanPref(setting, defaultValue));
        }
    }

    private void initFiles() {
        try {
            if (false) {
                throw (IOException) null;
            }
            applyDefaultSettings(this);
            SideSqueezeHelper.refreshProState();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean isFragmentShown(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // This is true only when the fragment in content_frame carries exactly this tag and also
        // passes its e0() check.
        if (fragment != null && fragment.getTag() != null && fragment.getTag().equals(tag) && fragment.e0()) {
            return true;
        }
        return false;
    }

    private void openBatteryOptimizationSettings(Context context) {
        startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    private void requestPermission(String permission) {
        requestPermissionWithCode(permission, 0);
    }

    private void requestPermissionWithCode(String permission, int code) {
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{permission}, code);
    }

    private void showPermissionStep(int stepIndex) {
        selectItem(stepIndex, false);
    }


    void setupDrawerToggle() {
        // The same string resource is used for both the open and the close accessibility
        // description.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerToggle.syncState();
    }


    void setupToolbar() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        activityCompat = new b.a.l.a.d_2(toolbar.getContext());
        toolbar.setNavigationIcon(activityCompat);

        getSupportActionBar().v(true);
    }

    public void showHideIconInstructions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Instructions To Hide Icon");
        // From Android O on, notifications are switched off per channel under Categories. Earlier
        // versions have a single app-wide switch, so the steps differ.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            builder.setMessage("After you tap OK, perform these steps: \n\n" +
                    "1. Tap on 'Notifications' (it's near the bottom).\n\n" +
                    "2. On the resulting screen, turn off 'SideSqueeze' (under 'Categories').\n\n" +
                    "3. Now go Back, then Back again to be returned to SideSqueeze.");
        }
        else{
            builder.setMessage("After you tap OK, perform these steps: \n\n" +
                    "1. Tap on 'Notifications' (it's near the bottom).\n\n" +
                    "2. On the resulting screen, turn off 'Allow notifications'.\n\n" +
                    "3. Now go Back, then Back again to be returned to SideSqueeze.");
        }
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" scheme opens this app's own details page in system settings.
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        if (!isFinishing()) {
            builder.show();
        }
    }


    public void showAccessibilityPermissionDialog(AlertDialog.Builder builder) {
        builder.setTitle("Permission Needed");
        // The message wording depends on the version. On Q and later, the text says the service is
        // required rather than needed only for some actions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setMessage("Because you are running Android 10 (Q), it is required that you enable Accessibility Services for SideSqueeze+ so it can function properly.\n\n" +
                    "Tap OK, then:\n\n" +
                    "1. Tap 'Installed Services'.\n" +
                    "2. Tap 'SideSqueeze+' and enable it.\n" +
                    "3. Done. Now navigate back here.\n\n" +
                    "Note: SideSqueeze+ does not request any incoming accessibility data, so there is no impact on device performance.");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setMessage("In order to use certain actions (eg. Back, Recents, Home) you must first enable Accessibility Services for SideSqueeze+.\n\nTap OK, then:\n" +
                    "\n" +
                    "1. Tap 'Installed Services'.\n" +
                    "2. Tap 'SideSqueeze+' and enable it.\n" +
                    "3. Done. Now navigate back here.\n\n" +
                    "Note: SideSqueeze+ does not request any incoming accessibility data, so there is no impact on device performance.");
        } else {
            builder.setMessage("In order to use certain actions (eg. Back, Recents, Home) you must first enable Accessibility Services for SideSqueeze+.\n\nAfter tapping OK, scroll down on the resulting screen, tap on 'SideSqueeze+', enable it, then come back here.\n\n" +
                    "Note: SideSqueeze+ does not request any incoming accessibility data, so there is no impact on device performance.");
        }
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                // Request code 1234 identifies this return from the accessibility settings screen
                // in the result callback.
                startActivityForResult(intent, 1234);
            }
        });
        // On Q and later, declining ends the whole process. The dialog is not cancelable, so the
        // user must either open settings or exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    System.exit(1);
                }
            });
        } else {
            builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }
        if (!isFinishing()) {
            accessibilityDialog = builder.show();
        }
    }

    public void showSpecialPermissionDialog() {
        // The flag is stored before the dialog appears, so it counts as asked even if the user
        // picks Not Now or the dialog is never shown. It is excluded from backups by its "flg_"
        // prefix.
        SideSqueezeHelper.putStringPref("flg_askedgrant", "1");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Special Permission");
        builder.setMessage("SideSqueeze+ does not invade your privacy or collect personal information of any sort. It does not even request internet access.\n\n" +
                "Please consider granting special permission to this app via adb (you only have to do it once).\n\n" +
                "In addition to enabling the Plus module, the special permission is required to detect certain events to help eliminate false-positives, such as: a physical button being pressed, the S Pen starting to write, the homescreen being open, the keyboard being open, etc, as well as changing immersive and autorotation modes.");
        builder.setCancelable(false);
        builder.setPositiveButton("Tell Me How", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // shouldReopen is set before the help screen opens so that HelpFragment sees it
                // when it loads.
                HelpFragment.shouldReopen = true;
                openTag("tagHelp");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            builder.show();
        }
    }

}
