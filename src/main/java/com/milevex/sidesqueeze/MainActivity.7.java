package com.milevex.sidesqueeze;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import billing.inapp.library.core.client.BillingProcessor;
import com.github.javiersantos.piracychecker.PiracyChecker;
import com.github.javiersantos.piracychecker.callbacks.PiracyCheckerCallback;
import com.github.javiersantos.piracychecker.enums.PiracyCheckerError;
import com.github.javiersantos.piracychecker.enums.PirateApp;
import com.skydoves.balloon.Balloon;
import java.io.IOException;
import java.util.List;

/**
 * Hosts the navigation drawer and the feature fragments, and acts as the billing callback. Many
 * fields are static so that fragments and the service can reach the current views and dialog
 * builders without holding a reference to this activity.
 */
public class MainActivity extends AppCompatActivity implements BillingProcessor.BillingHandler {

    public static float squeezeLowThresholdDefault = (float) 0.15;
    public static float dimAlpha = (float) 0.20;
    public static DevicePolicyManager devicePolicyManager;
    public static float cachedScaleX;
    public static ComponentName adminComponent;
    public static float cachedScaleY;
    public static Vibrator vibrator;
    public static WindowManager windowManager;
    public static float forcePressCalmThreshold;
    public static int analyzerMode = 1;
    public static long lastResumeTime;
    public static long lastEventTime;
    public static boolean accessibilityGranted;
    public static long lastActionTime;
    public static String defaultSqueezeSensitivity = "2";
    public static View settingsView;
    public static View forcePressView;
    public static Balloon gearBalloon;
    public static String doubleSqueezeDefault = "32";
    public static View aboutView;
    public static View helpView;
    public static String pressSensitivityDefault = "2";
    public static View plusView;
    public static View extrasView;
    public static boolean chopEnabled;
    public static boolean chopActive;
    public static boolean debugEnabled;
    private static AlertDialog.Builder calibrationDialogBuilder;
    public static AlertDialog.Builder forcePressDialogBuilder;
    public static PowerManager.WakeLock wakeLock;
    public static AlertDialog.Builder accessibilityDialogBuilder;
    public static boolean deviceAdminRequested;
    public static AlertDialog.Builder donateDialogBuilder;
    static BillingProcessor billingManager;
    public static AlertDialog.Builder errorDialogBuilder;
    public static Activity currentActivity;
    public static AlertDialog.Builder ratingDialogBuilder;
    public static List<ResolveInfo> resolvedActivities;
    public static AlertDialog.Builder grantDialogBuilder;
    public static boolean rateLimited;
    public static AlertDialog calibrationOutcomeDialog;
    public static AlertDialog donationDialog;
    public static boolean sensorsSuspended;
    public static boolean calibrationDone;
    public static float animationScale = (float) 1.0;
    public static boolean batteryPromptShown;
    public static Balloon infoBalloon;
    public static boolean nagShown;
    public static String pendingMessage = "";
    public static boolean answerCallsAsked;
    public static int currentUiVisibility;
    public static int previousUiVisibility;
    public static boolean hasSPen;
    public static boolean appsLoaded;
    public static boolean donationPending;
    public static boolean activityResumed;
    public static boolean drawerLocked;

    public static Point screenSize = new Point();
    public static boolean barometerPresent = false;
    public static boolean rebootRequired = false;
    public static String lastAction = "";
    public static long lastAnalysisTime = 0;
    public static int toolbarTop = 0;
    public static int toolbarHeight = 0;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog alertDialog;
    private Toast backToast;
    private String[] navigationDrawerItems;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    Toolbar toolbar;
    ActionBarDrawerToggle drawerToggle;
    private AlertDialog.Builder alertDialogBuilder;
    /**
     * -1 until a drawer item is selected; onBackPressed passes it back to selectDrawerItem to
     * leave the new-settings and calibration screens.
     */
    private int currentPosition = -1;
    private boolean doubleBackToExitPressedOnce = false;
    private Handler handler = new Handler();
    /**
     * Ends the two-press exit window that onBackPressed opens, 2500 ms after the first press.
     */
    private final Runnable resetBackPressRunnable = new Runnable() {
        @Override
        public void run() {
            MainActivity.this.doubleBackToExitPressedOnce = false;
        }
    };

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is skipped, so tapping the first row never changes the shown screen.
            if (position != 0) {
                MainActivity.this.selectDrawerItem(position);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Compares fixed slices of the package name and closes the activity before any setup if
        // they differ.
        if (!getPackageName().substring(5, 9).equals("ocke") || !getPackageName().substring(22, 25).equals("ide")) {
            finish();
            return;
        }
        MainActivity.initPreferences(this);
        if (AppUtils.getStringPref("flg_saw_welcome", "0").equalsIgnoreCase("0")) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        // A processor left over from an earlier instance is released before it is replaced, so
        // only one stays bound.
        BillingProcessor previousBillingManager = billingManager;
        if (previousBillingManager != null) {
            previousBillingManager.release();
        }
        billingManager = BillingProcessor.create(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", this);
        billingManager.initialize();
        // Set before the system UI listener is registered; that listener only adjusts padding
        // while this flag is true.
        activityResumed = true;
        MainActivity.vibrator = (Vibrator) MainActivity.this.getApplicationContext().getSystemService(VIBRATOR_SERVICE);

        windowManager = (WindowManager) MainActivity.this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // getRealSize includes the system bars, so screenSize is the full physical display
            // rather than the usable area.
            windowManager.getDefaultDisplay().getRealSize(screenSize);
        }
        AppUtils.refreshProState();
        setContentView(R.layout.activity_main);

        findViewById(android.R.id.content);
        final View toolbarView = findViewById(R.id.toolbar);

        // only after it has been rendered, get its visual properties
        toolbarView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                toolbarView.getLocationOnScreen(location);
                toolbarTop = location[1];
                toolbarHeight = toolbarView.getHeight();
            }
        });

        this.alertDialogBuilder = new AlertDialog.Builder(this);
        this.dialogBuilder = new AlertDialog.Builder(this);
        new AlertDialog.Builder(this);
        new AlertDialog.Builder(this);
        calibrationDialogBuilder = new AlertDialog.Builder(this);
        forcePressDialogBuilder = new AlertDialog.Builder(this);
        accessibilityDialogBuilder = new AlertDialog.Builder(this);
        donateDialogBuilder = new AlertDialog.Builder(this);
        new AlertDialog.Builder(this);
        errorDialogBuilder = new AlertDialog.Builder(this);
        ratingDialogBuilder = new AlertDialog.Builder(this);
        grantDialogBuilder = new AlertDialog.Builder(this);
        getTitle();
        this.navigationDrawerItems = getResources().getStringArray(R.array.navigation_drawer_items_array);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.drawerList = (ListView) findViewById(R.id.left_drawer);
        MainActivity.currentActivity = this;
        // Removing the key and then writing 0 leaves the stored value as 0 on every launch.
        AppUtils.removePref("info_logcat_laststarted");

        AppUtils.putIntPref("info_logcat_laststarted", 0);
        MainActivity.accessibilityGranted = true;

        // exhausts memory when running under a foreign package name
        if (!getApplicationContext().getPackageName().equals(AppUtils.getAppPackageId())) {
            Object[] chain = null;
            while (true) {
                chain = new Object[]{chain};
            }
        }
        // Must run before the last-used module is opened below, because barometerPresent chooses
        // between the settings and extras screens.
        MainActivity.detectDeviceFeatures(MainActivity.this);
        // Falls back to 1.0 when the global setting is absent.
        animationScale = Settings.Global.getFloat(getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);

        setupToolbar();
        LabelItem[] labelItemArr = {new LabelItem("Welcome"), new LabelItem("Squeezes"), new LabelItem("Screen Presses"), new LabelItem("Analyzer "), new LabelItem("Plus (+)"), new LabelItem("Help"), new LabelItem("About")};

        L().u(false);
        L().y(true);
        LabelAdapter labelArrayAdapter = new LabelAdapter(this, R.layout.list_view_item_row, labelItemArr);
        this.drawerList.setAdapter(labelArrayAdapter);
        this.drawerList.setOnItemClickListener(new DrawerItemClickListener());
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // drawerToggle is still null at this point; setupDrawerToggle below creates it.
        this.drawerLayout.setDrawerListener(this.drawerToggle);

        setupDrawerToggle();

        initFiles();

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        adminComponent = new ComponentName(this, DAR.class);
        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);

        android.service.quicksettings.TileService.requestListeningState(getApplicationContext(), new ComponentName("com.milevex.sidesqueeze",
                TileService.class.getName()));

        getPackageName().substring(6, 10).equals("cket");
        PiracyChecker checker = new PiracyChecker(this);
        checker.q();
        checker.r(false);
        checker.s("YOUR_APP_SIGNATURE");
        checker.v("sidesqueeze_prefs", "stg_p_vl");
        // In the first callback the integer division by zero throws ArithmeticException and ends
        // the app; the other two callbacks do nothing.
        checker.l(new PiracyCheckerCallback() {
            @Override
            public void a(PiracyCheckerError piracyCheckerError, PirateApp pirateApp) {
                // deliberately crashes the app
                int crash = MainActivity.currentUiVisibility / 0;
            }

            @Override
            public void b(PiracyCheckerError piracyCheckerError) {
            }

            @Override
            public void c() {
            }
        });
        checker.x();

        // With the quick settings toggle on, the service starts if any of the three modes is
        // enabled; with it off, only stg_m_e starts it.
        if (AppUtils.getStringPref("stg_qst_toggle", "1").equalsIgnoreCase("1")) {
            AppUtils.logDebug("stg_qst_toggle was on");
            if (AppUtils.getStringPref("stg_m_p", "0").equalsIgnoreCase("1") || AppUtils.getStringPref("stg_m_p_p", "0").equalsIgnoreCase("1") || AppUtils.getStringPref("stg_m_e", "0").equalsIgnoreCase("1")) {
                MainActivity.this.startService(new Intent(MainActivity.this.getBaseContext(), SideSqueezeService.class));

            }
        } else if (AppUtils.getStringPref("stg_m_e", "0").equalsIgnoreCase("1")) {
            startService(new Intent(getBaseContext(), SideSqueezeService.class));
            // After 250 ms the service's permission, accessibility and do-not-disturb checks are
            // marked done, so that this start path skips them.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    SideSqueezeService.permissionCheckDone = true;
                    SideSqueezeService.accessibilityCheckDone = true;
                    SideSqueezeService.dndCheckDone = true;
                }
            }, 250);

        }
        // On these model codes the main layout gets a 5 dp top margin.
        if (Build.MODEL.contains("-N97") || Build.MODEL.contains("-N77") || Build.MODEL.contains("-N98")) {
            RelativeLayout mainRL = (RelativeLayout) getWindow().getDecorView().findViewById(R.id.main_rl);
            DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = AppUtils.dpToPx(5);

            mainRL.setLayoutParams(layoutParams);
        }

        SideSqueezeService.grantPromptPending = false;

        // Seeds the grant-prompt timestamp on the first launch, so the daily prompt below waits a
        // full day from then.
        if (AppUtils.getStringPref("last_askgrant", "0").equals("0")) {
            AppUtils.putStringPref("last_askgrant", String.valueOf(System.currentTimeMillis()));
        }

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Keeps the prior value so onDestroy can restore it.
                        previousUiVisibility = currentUiVisibility;
                        currentUiVisibility = visibility;

                        if (activityResumed) {
                            AppUtils.logDebug("onSystemUiVisibilityChange: " + visibility);
                            RelativeLayout mainRL = (RelativeLayout) findViewById(R.id.main_rl);

                            // Flag 4 is SYSTEM_UI_FLAG_FULLSCREEN; while the status bar is shown
                            // the root gets top padding so content stays below it.
                            if ((visibility & 4) == 0) {
                                mainRL.setPadding(0, (int) MainActivity.this.getResources().getDimension(R.dimen.missing_statusbar_padding), 0, 0);
                            } else {
                                mainRL.setPadding(0, 0, 0, 0);
                            }

                            // Only the first matching tag is adjusted, in this order.
                            if (isFragmentShown("tagSettings")) {
                                SideSqueezeSettingsFragment.applyTopMargin();
                            } else if (isFragmentShown("tagForcePress")) {
                                ForcePressFragment.animateTopLayout();
                            } else if (isFragmentShown("tagAbout")) {
                                AboutFragment.adjustTopLayout();
                            } else if (isFragmentShown("tagHelp")) {
                                HelpFragment.animateHelpList();
                            } else if (isFragmentShown("tagAnalyzer")) {
                                AnalyzerFragment.animateRootView();

                            }

                        }
                    }
                });

        // Runs only after the welcome screen has been seen; otherwise the welcome activity started
        // above takes over and no module is opened here.
        if (AppUtils.getStringPref("flg_saw_welcome", "0").equalsIgnoreCase("1")) {
            if (barometerPresent) {
                openTag(AppUtils.getStringPref("lastused_module", "tagSettings"));
            } else {
                openTag(AppUtils.getStringPref("lastused_module", "tagExtras"));
            }

            if ((!AppUtils.hasPermission(getApplicationContext(), "android.permission.READ_LOGS") || !AppUtils.hasPermission(getApplicationContext(), "android.permission.WRITE_SECURE_SETTINGS")) && AppUtils.getStringPref("flg_askedgrant", "0").equalsIgnoreCase("1")) {

                if (!AppUtils.getStringPref("lastused_module", "tagSettings").equals("tagExtras")) {
                    // ask again at most once a day
                    if (System.currentTimeMillis() - Long.valueOf(AppUtils.getStringPref("last_askgrant", String.valueOf(System.currentTimeMillis()))) > 86400000L) {
                        // Skipped when the launch intent carries a "what" extra, so
                        // onNewIntent-style requests are not covered by this prompt.
                        if (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("what")) {
                            AppUtils.putStringPref("last_askgrant", String.valueOf(System.currentTimeMillis()));
                            showSpecialPermissionDialog();
                        }

                    }
                }
            }

            showWhatsNew("0", false);

        }

        // Each older flag is carried into the newer calibration flag; hasPref guards against
        // reading an absent key.
        if (AppUtils.hasPref("flg_saw_squz_sensitivity_change") && AppUtils.getStringPref("flg_saw_squz_sensitivity_change", "0").equalsIgnoreCase("1")) {
            AppUtils.putBooleanPref("flg_saw_cali_squz", true);
        }
        if (AppUtils.hasPref("flg_saw_push_sensitivity_change") && AppUtils.getStringPref("flg_saw_push_sensitivity_change", "0").equalsIgnoreCase("1")) {
            AppUtils.putBooleanPref("flg_saw_cali_push", true);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A VIEW intent carries settings in its data URI; every other intent is routed by its
        // "what" extra.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri dataUri = intent.getData();
            showNewSettingsDialog(dataUri);
        } else {

            Bundle extras = intent.getExtras();

            if (extras != null) {
                String aString = extras.getString("what");

                if (aString != null) {
                    if (aString.equalsIgnoreCase("nag")) {
                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                        // Clears notification 1014, and the upgrade prompt is shown at most once
                        // while nagShown stays true.
                        notificationManager.cancel(1014);
                        if (!nagShown) {
                            showUpgradePrompt();
                        }
                    } else if (aString.equalsIgnoreCase("ask_for_wss")) {
                        AppUtils.logDebug("asking for wss flg_is_appopen: " + activityResumed);

                        openTag("tagHelp");
                        // The boolean tells the dialog whether the activity was already in the
                        // foreground when the request arrived.
                        if (activityResumed) {
                            showComputerStepDialog(dialogBuilder, false);
                        } else {
                            showComputerStepDialog(dialogBuilder, true);
                        }
                    } else if (aString.equalsIgnoreCase("ask_for_ascg")) {
                        AppUtils.logDebug("asking for ascg");
                        if (activityResumed) {
                            showAccessibilityPermissionDialog(true);
                        } else {
                            showAccessibilityPermissionDialog(false);
                        }
                    } else if (aString.equalsIgnoreCase("ask_for_dnd")) {
                        AppUtils.logDebug("asking for dnd");
                        if (activityResumed) {
                            showDndPermissionDialog(true);
                        } else {
                            showDndPermissionDialog(false);
                        }
                    } else if (aString.equalsIgnoreCase("goto_wss")) {
                        AppUtils.logDebug("going to wss");

                        HelpFragment.shouldReopen = true;

                        openTag("tagHelp");

                    } else if (aString.equalsIgnoreCase("goto_logs")) {
                        AppUtils.logDebug("going to logs");

                        openTag("tagHelp");
                    } else if (aString.equalsIgnoreCase("ask_for_as")) {
                        AppUtils.logDebug("intent: checking AS");
                        ensureAccessibilityService();
                    } else if (aString.equalsIgnoreCase("ask_for_write_again")) {
                        showStoragePermissionDialog();
                    } else if (aString.equalsIgnoreCase("close_cali")) {
                        onBackPressed();
                    } else if (aString.equalsIgnoreCase("welcome_closed")) {
                        // Removing the extra stops a later recreation from treating this as a new
                        // welcome_closed event.
                        getIntent().removeExtra("what");

                        if (barometerPresent) {
                            openTag("tagSettings");
                            SideSqueezeSettingsFragment.setHelpVisible(MainActivity.settingsView, 0);
                        } else {
                            openTag("tagExtras");
                            ExtrasFragment.toggleHelpPanel(MainActivity.extrasView, 0);
                        }
                        showWhatsNew("0", false);
                    } else if (aString.equalsIgnoreCase("ratelimit_slow")) {
                        showRateLimitDialog();
                    } else if (aString.equalsIgnoreCase("ratelimit_justresetsettings")) {
                        showResetConfirmation();
                    } else if (aString.equalsIgnoreCase("grant_answercalls")) {
                        showCallPermissionDialog();

                    }
                }
            }


        }
    }

    @Override
    public void onBackPressed() {
        AppUtils.logDebug("oBP");

        // While an analysis progress dialog is shown, back only stops the analysis and does
        // nothing else.
        if (AnalyzerFragment.progressDialog != null) {
            if (AnalyzerFragment.progressDialog.isShowing()) {
                SideSqueezeService.stopAnalysis();
                return;
            }
        }

        // 8388611 is Gravity.START; an open left drawer is closed first.
        if (this.drawerLayout != null && this.drawerLayout.C(8388611)) {
            this.drawerLayout.f(this.drawerList);
        } else {
            // These two screens return to the last drawer screen instead of counting toward exit.
            if (isFragmentShown("tagNewSettings") || isFragmentShown("tagCali")) {
                selectDrawerItem(this.currentPosition);
                return;
            } else if (isFragmentShown("tagAbout") && aboutView != null) {
                final ScrollView aboutSV = ((ScrollView) aboutView.findViewById(R.id.about_root));

                if (aboutSV != null) {
                    aboutSV.fullScroll(ScrollView.FOCUS_UP);
                }
            } else if (isFragmentShown("tagSettings") && settingsView != null) {
                final ScrollView settingsSV = ((ScrollView) settingsView.findViewById(R.id.sidesqueeze_root));

                if (settingsSV != null) {
                    settingsSV.fullScroll(ScrollView.FOCUS_UP);
                }

            } else if (isFragmentShown("tagForcePress") && forcePressView != null) {
                final ScrollView forcePressSV = ((ScrollView) forcePressView.findViewById(R.id.forcepress_root));

                if (forcePressSV != null) {
                    forcePressSV.fullScroll(ScrollView.FOCUS_UP);
                }

            } else if (isFragmentShown("tagHelp") && helpView != null) {
                final ScrollView helpSV = ((ScrollView) helpView.findViewById(R.id.help_root));
                if (helpSV != null) {
                    helpSV.fullScroll(ScrollView.FOCUS_UP);
                }
            } else if (isFragmentShown("tagExtras") && extrasView != null) {
                final ScrollView extrasSV = ((ScrollView) extrasView.findViewById(R.id.extras_root));
                if (extrasSV != null) {
                    extrasSV.fullScroll(ScrollView.FOCUS_UP);
                }
            } else if (isFragmentShown("tagAnalyzer")) {

                // From the analyzer, back returns to the screen matching the analyzer mode; any
                // other mode value just returns without navigating.
                if (AppUtils.getStringPref("stg_p_analyzermode", "0").equalsIgnoreCase("0")) {
                    openTag("tagSettings");
                } else if (AppUtils.getStringPref("stg_p_analyzermode", "0").equalsIgnoreCase("1")) {
                    openTag("tagForcePress");
                }
                return;
            }
            // A second press inside the 2500 ms window exits; the pending toast is cancelled first
            // so it does not linger.
            if (this.doubleBackToExitPressedOnce) {
                if (this.backToast != null) {
                    this.backToast.cancel();
                }

                super.onBackPressed();

                return;
            }
            this.doubleBackToExitPressedOnce = true;
            backToast = AppUtils.makeToast(MainActivity.this, "Press back again to exit.");
            this.handler.postDelayed(this.resetBackPressRunnable, 2500L);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the last visibility change recorded by the listener, since this instance's decor
        // view is going away.
        MainActivity.currentUiVisibility = MainActivity.previousUiVisibility;
        activityResumed = false;
        chopEnabled = false;
        chopActive = false;
        super.onDestroy();

        // Removes the pending reset so the runnable does not outlive the activity.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.resetBackPressRunnable);
        }
        if (billingManager != null) {
            billingManager.release();
        }
    }

    public void onButtonTap_doShowAppInfo(View view) {
        showHideIconInstructions();
    }

    public void onButtonTap_doShowBattOpt(View view) {
        showDisableOptimizationDialog();
    }

    public void onButtonTap_doShowBixbyVoiceAppInfo(View view) {
        Intent battIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        battIntent.setData(Uri.parse("package:com.samsung.android.bixby.agent"));
        startActivity(battIntent);
    }

    public void onButtonTap_doShowDARevoke(View view) {
        showRevokeAdminDialog(MainActivity.currentActivity);
    }

    public void onButtonTap_doShowGoogleVoiceAppInfo(View view) {
        Intent battIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        battIntent.setData(Uri.parse("package:com.google.android.googlequicksearchbox"));
        startActivity(battIntent);
    }

    public void onButtonTap_donate_1(View view) {
        // A donation product already owned is consumed first, so the same amount can be bought
        // again; the same pattern repeats below.
        if (MainActivity.billingManager.isPurchased("sidesqueeze_donate_1")) {
            MainActivity.billingManager.consumePurchase("sidesqueeze_donate_1");
        }

        showDonationConfirm(1);
    }

    public void onButtonTap_donate_10(View view) {
        if (MainActivity.billingManager.isPurchased("sidesqueeze_donate_10")) {
            MainActivity.billingManager.consumePurchase("sidesqueeze_donate_10");
        }

        showDonationConfirm(10);
    }

    public void onButtonTap_donate_2(View view) {
        if (MainActivity.billingManager.isPurchased("sidesqueeze_donate_2")) {
            MainActivity.billingManager.consumePurchase("sidesqueeze_donate_2");
        }
        showDonationConfirm(2);
    }

    public void onButtonTap_donate_3(View view) {
        if (MainActivity.billingManager.isPurchased("sidesqueeze_donate_3")) {
            MainActivity.billingManager.consumePurchase("sidesqueeze_donate_3");
        }

        showDonationConfirm(3);
    }

    public void onButtonTap_donate_5(View view) {
        if (MainActivity.billingManager.isPurchased("sidesqueeze_donate_5")) {
            MainActivity.billingManager.consumePurchase("sidesqueeze_donate_5");
        }

        showDonationConfirm(5);
    }

    public void onButtonTap_donate_no(View view) {
        // aboutView must be set, which happens only while the about fragment has been created;
        // otherwise this throws NullPointerException.
        final RelativeLayout rl_donate = ((RelativeLayout) MainActivity.aboutView.findViewById(R.id.about_rl_donate));
        final TextView tv_donate = ((TextView) MainActivity.aboutView.findViewById(R.id.about_label_donate));

        Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        final Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        // The donate panel fades out in 200 ms and becomes GONE at the end, while the label fades
        // in over 500 ms.
        fadeOut.setDuration(200);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rl_donate.setVisibility(View.GONE);
            }
        });

        tv_donate.setVisibility(View.VISIBLE);
        rl_donate.startAnimation(fadeOut);
        tv_donate.startAnimation(fadeIn);
        AboutFragment.donateVisible = false;

    }

    public void onButtonTap_cali_start(View view) {

        // Only one calibration may run at a time; a second tap while one is running shows an
        // error.
        if (!SideSqueezeService.calibrationRunning) {
            MainActivity.showCalibrationIntro(MainActivity.calibrationDialogBuilder);
        } else {
            showCalibrationError();
        }

    }

    public void onButtonTap_cali_squz_h(View view) {
        openTag("tagCali");
    }

    public void onButtonTap_doRootGrantWSS(View view) {
        try {
            AppUtils.showToast(getApplicationContext(), "Running command and restarting app (if you are not rooted, nothing will happen)");
            // Needs root; without su nothing is granted and the app is not restarted. Errors from
            // starting the process are only printed.
            Runtime.getRuntime().exec("su -c pm grant com.milevex.sidesqueeze android.permission.WRITE_SECURE_SETTINGS; " +
                    "pm grant com.milevex.sidesqueeze android.permission.READ_LOGS; " +
                    "am force-stop com.milevex.sidesqueeze; " +
                    "am start com.milevex.sidesqueeze/com.milevex.sidesqueeze.MainActivity");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onButtonTap_showwhatsnew(View view) {

        // Reads the entry name of the button's parent, whose last four characters encode the
        // release: a name ending "3104" gives "3.10", and the fourth character is dropped.
        String ButtonID = view.getResources().getResourceEntryName(((ViewGroup) view.getParent()).getId());
        String numbers = ButtonID.substring(ButtonID.length() - 4);
        showWhatsNew(numbers.substring(0, 1) + "." + numbers.substring(1, 3), true);

    }

    public void onButtonTap_trial(View view) {
        showPurchaseDialog();
    }
}
