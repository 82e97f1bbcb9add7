package com.milevex.sidesqueeze;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.text.Html;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import com.skydoves.balloon.ArrowConstraints;
import com.skydoves.balloon.ArrowOrientation;
import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import com.skydoves.balloon.OnBalloonDismissListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Stream;

import lib.kingja.switchbutton.SwitchMultiButton;

public class SideSqueezeHelper
{
    /**
     * Top margin in dp given to a section that opens a group, used by scrollToActiveSection and
     * applyFadeState; it is always passed through dpToPx first, so 10 becomes 27 px at a density
     * of 2.75.
     */
    public static int subSectionMarginDp = 10;
    /**
     * Last known torch state. The torch branches of performAction write it, and so does the
     * callback installed by registerTorchCallback, which reports torch changes made outside this
     * class. The torch "toggle" action reads it to choose between on and off.
     */
    public static boolean torchOn = false;
    /**
     * Media volume saved before a partial mute, so that the matching "off" or toggle action can
     * restore it. The value -1 means nothing is saved; it is reset to -1 after each restore.
     */
    static int savedMediaVolume = -1;
    /**
     * Timer of the strobe that is running, or null when none runs. The torch "_off" and "_strobe"
     * branches cancel and clear it, and the 30-second auto-stop compares its own timer against
     * this field by identity.
     */
    static Timer strobeTimer;
    /**
     * Callback registered by registerTorchCallback, kept so that unregisterTorchCallback can
     * remove the same instance.
     */
    static CameraManager.TorchCallback torchCallback;

    /**
     * Ends the current call and returns true when an end request was issued. From API 28 on, it
     * uses TelecomManager and needs ANSWER_PHONE_CALLS. Without that permission it opens
     * MainActivity with what=grant_answercalls and returns false. Below API 28 it reaches the
     * internal telephony interface through reflection, and any exception on that path is printed
     * and yields false.
     */
    @SuppressLint("PrivateApi")
    public static boolean endCall(Context context)
    {
        if(Build.VERSION.SDK_INT>=28)
        {
            TelecomManager telecomManager = (TelecomManager)context.getSystemService(Context.TELECOM_SERVICE);
            // Both a TelecomManager and a granted ANSWER_PHONE_CALLS are needed; if either is
            // missing, the call is left alone and control goes to the permission request below.
            if(telecomManager!=null && ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS)== PackageManager.PERMISSION_GRANTED)
            {
                telecomManager.endCall();
                return true;
            }
            else
            {
                // componentIntent never returns null, so the resolveActivityInfo test is what
                // decides whether the request is launched; the method still returns false
                // afterwards.
                Intent newIntent = componentIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
                if (newIntent != null && newIntent.resolveActivityInfo(context.getPackageManager(), 0) != null)
                {
                    newIntent.putExtra("what", "grant_answercalls");
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent(context, newIntent);
                }
            }
        }
        else
        {
            try
            {
                // Each reflective step below can throw: a missing class, method or nested class
                // ends in the catch clause, which returns false.
                Class<?> c = Class.forName("com.android.internal.telephony.ITelephony");
                // The first nested class of the interface is used as its stub, the class whose
                // static asInterface(IBinder) turns a raw binder into a callable proxy.
                Class<?> cStub = c.getClasses()[0];
                Class<?> cServiceManager = Class.forName("android.os.ServiceManager");
                Class<?> cServiceManagerNative = Class.forName("android.os.ServiceManagerNative");
                Method tempInterfaceMethod = cServiceManager.getMethod("getService", String.class);
                Method tempInterfaceMethodNative = cServiceManagerNative.getMethod("asInterface", IBinder.class);
                // A local Binder with no interface descriptor is passed to
                // ServiceManagerNative.asInterface to get an object on which getService can be
                // invoked.
                Binder tmpBinder = new Binder();
                tmpBinder.attachInterface(null, "fake");
                Object serviceManagerObject = tempInterfaceMethodNative.invoke(null, tmpBinder);
                // Looks up the binder registered under the service name "phone"; a null result
                // makes the later invoke fail, and the catch returns false.
                IBinder retbinder = (IBinder) tempInterfaceMethod.invoke(serviceManagerObject, "phone");
                Method serviceMethod = cStub.getMethod("asInterface", IBinder.class);
                Object telephonyObject = serviceMethod.invoke(null, retbinder);
                Method telephonyEndCall = c.getMethod("endCall");
                // The end-call method is invoked on the proxy with no arguments, and its result is
                // ignored.
                telephonyEndCall.invoke(telephonyObject);
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true only when the gesture accessibility service has an instance. Otherwise it opens
     * MainActivity with what=ask_for_ascg and returns false, and every gesture branch of
     * performAction returns straight away on false. A failure to start the activity is printed,
     * not thrown.
     */
    private static boolean requireGestureService(Context context)
    {
        if(SideSqueezeGestureAccessibilityService.getInstance()==null)
        {
            Intent newIntent = componentIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
            // Resolution is checked against the application context's PackageManager, so the
            // request is skipped when MainActivity cannot be resolved.
            if (newIntent != null && newIntent.resolveActivityInfo(context.getApplicationContext().getPackageManager(), 0) != null)
            {
                newIntent.putExtra("what", "ask_for_ascg");
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try
                {
                    context.startActivity(newIntent);
                }
                catch (AndroidRuntimeException e)
                {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Makes sure the main accessibility service is enabled. When it has no instance and
     * WRITE_SECURE_SETTINGS is granted, it adds the service component to the secure
     * enabled-services list itself and stores the trigger name in MainActivity.pendingAction.
     * Without the permission it opens MainActivity with what=ask_for_as. When the instance exists
     * but the list no longer names the service, the entry is added again the same way, or the same
     * request is shown.
     */
    private static void ensureAccessibilityEnabled(Context context, String data)
    {
        if(SideSqueezeAccessibilityService.instance==null)
        {
            logDebug("ensureAS_doFilename instance null - autoadd or manual?");
            // Writing Settings.Secure needs WRITE_SECURE_SETTINGS; this path never opens a dialog.
            if(SideSqueezeHelper.hasPermission(context, Manifest.permission.WRITE_SECURE_SETTINGS))
            {
                String enabledString = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                // Settings.Secure.getString returns null when no service has ever been enabled, so
                // that case is treated as an empty list.
                if(enabledString==null)
                {
                    enabledString="";
                }
                // Presence is tested by substring on the class name. Any existing entry containing
                // it counts, and nothing is added; for example
                // "a/b:com.milevex.sidesqueeze/com.milevex.sidesqueeze.SideSqueezeAccessibilityService"
                // is left unchanged.
                if(!enabledString.contains("SideSqueezeAccessibilityService"))
                {
                    // Entries are joined with ':'. An empty list gets the component alone, while
                    // "x/y" becomes "x/y:" followed by the component.
                    enabledString=(enabledString.isEmpty() ? "" : enabledString + ":") + "com.milevex.sidesqueeze/com.milevex.sidesqueeze.SideSqueezeAccessibilityService";
                }
                // Debug call only: logDebug has no body.
                logDebug("ensureAS_doFilename instance was null - added");
                try
                {
                    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, enabledString);
                    // pendingAction is set only after putString returns. A SecurityException skips
                    // this assignment and leaves the setting unchanged.
                    MainActivity.pendingAction = data;
                }
                catch (SecurityException e)
                {
                    e.printStackTrace();
                }
                // Returns whether or not the write succeeded, so the permission request below is
                // never shown on this path.
                return;
            }
            else
            {
                // Without the permission, MainActivity handles the request; nothing is written
                // here.
                Intent newIntent = componentIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
                if(newIntent!=null && newIntent.resolveActivityInfo(context.getApplicationContext().getPackageManager(),0)!=null)
                {
                    newIntent.putExtra("what", "ask_for_as");
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try
                    {
                        context.startActivity(newIntent);
                    }
                    catch (AndroidRuntimeException e2)
                    {
                        e2.printStackTrace();
                    }
                    return;
                }
            }
        }
        else
        {
            // Runs when the service instance already exists. It only restores the settings entry
            // if that entry was removed, and it does not set pendingAction.
            logDebug("ensureAS_doFilename 2");
            String enabledString = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            // Uses the same substring presence test as the first branch.
            if(!enabledString.contains("SideSqueezeAccessibilityService"))
            {
                logDebug("ensureAS_doFilename 2 - not found, auto add or manual?");
                if(SideSqueezeHelper.hasPermission(context.getApplicationContext(), Manifest.permission.WRITE_SECURE_SETTINGS))
                {
                    // Here the new entry is always appended after a ':' separator.
                    enabledString= enabledString + ":com.milevex.sidesqueeze/com.milevex.sidesqueeze.SideSqueezeAccessibilityService";
                    Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, enabledString);
                }
                else
                {
                    // Same MainActivity request as above, with what=ask_for_as.
                    Intent newIntent = componentIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
                    if(newIntent!=null && newIntent.resolveActivityInfo(context.getApplicationContext().getPackageManager(),0)!=null)
                    {
                        newIntent.putExtra("what", "ask_for_as");
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try
                        {
                            context.startActivity(newIntent);
                        }
                        catch (AndroidRuntimeException e2)
                        {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts one lockNow call on the main looper after delay ms. The call runs without re-checking
     * the admin, so MainActivity.devicePolicyManager must be set and device admin must be active
     * when it fires.
     */
    private static void lockScreenDelayed(int delay)
    {
        new Handler(Looper.getMainLooper()).postDelayed(
            new Runnable()
            {
                @Override
                public void run()
                {
                    MainActivity.devicePolicyManager.lockNow();
                }
            }, delay);
    }

    /**
     * Builds a balloon from buildBalloonBuilder and makes a tap on its content dismiss it. The
     * balloon is returned unshown, so the caller chooses how and where to anchor it, for example
     * with showAlignBottom or relayShowAlignBottom.
     */
    public static Balloon showBalloon(final Context context, String text, float percentWidth, int padding, int arrowSize, int radius, ArrowOrientation arrowPos)
    {
        Balloon squeezeBalloon = buildBalloonBuilder(context, text, percentWidth, padding, arrowSize, radius, arrowPos).build();
        // The anonymous click listener needs a final reference to the balloon it dismisses.
        final Balloon finalSqueezeBalloon = squeezeBalloon;
        squeezeBalloon.getContentView().setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finalSqueezeBalloon.dismiss();
                }
            });
        return squeezeBalloon;
    }

    /**
     * Turns the display on by acquiring a dim-screen wake lock with ACQUIRE_CAUSES_WAKEUP and
     * releasing it at once. Acquiring is what wakes the screen; the 1000 ms timeout only caps the
     * lock's lifetime. Nothing happens when the power service is unavailable.
     */
    public static void wakeScreen(Context context)
    {
        if(context.getSystemService(Context.POWER_SERVICE)!=null)
        {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The tag string identifies this wake lock in system dumps.
            PowerManager.WakeLock wakeLockTemp = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP, "SideSqueeze:screen_on");
            wakeLockTemp.acquire(1000);
            // Released at once: the screen stays on afterwards under the normal screen timeout,
            // not because of this lock.
            wakeLockTemp.release();
        }
    }

    /**
     * Shows a help balloon under view and keeps it in MainActivity.helpBalloon so other code can
     * reach it. The dismiss listener checks the anchor's resource name, and for the two "enable"
     * question-mark icons it stores flg_saw_welcome_tooltip=true.
     */
    public static void showHelpBalloon(final View view, String text)
    {
        logDebug("sB_w");
        MainActivity.helpBalloon = showBalloon(view.getContext(), text, 0.7F, -1, -1, -1, null);
        // The listener replaces any dismiss listener set on the balloon before; showBalloon sets
        // none.
        MainActivity.helpBalloon.setOnBalloonDismissListener(new OnBalloonDismissListener() {
            @Override
            public void onBalloonDismiss() {
                // getResourceName needs the anchor to carry an id from resources; a view without
                // one throws Resources.NotFoundException at dismissal.
                if(view.getResources().getResourceName(view.getId()).contains("sidesqueeze_iv_questionmark_enable") ||
                        view.getResources().getResourceName(view.getId()).contains("extras_iv_questionmark_enable"))
                {
                    SideSqueezeHelper.putBooleanPref("flg_saw_welcome_tooltip", true);
                }
            }
        });

        // The balloon is aligned under the anchor view, which must already be attached to a
        // window.
        MainActivity.helpBalloon.showAlignBottom(view);
    }

    /**
     * Runs the action bound to a trigger. whichAction is either a preference key whose string
     * value names the action, or a literal action after a '!', so "!plap_torch_off" runs
     * "plap_torch_off". Branches are tried in order using contains or equals, so a general
     * substring tested earlier wins over a more specific one tested later. The reflection, I/O,
     * missing-activity, null-pointer and setting-not-found exceptions listed at the end are
     * printed and swallowed; any other runtime exception reaches the caller.
     */
    public static void performAction(final Context context, final String whichAction)
    {
        // Analyzer mode and calibration mode both block every action and only show a toast; this
        // relies on MainActivity.currentActivity for the UI thread.
        if(MainActivity.chopEnabled)
        {
            showToastOnUiThread(context, "Actions ignored in analyzer mode");
            return;
        }
        if(MainActivity.chopActive)
        {
            showToastOnUiThread(context, "Actions ignored in calibration mode");
            return;
        }
        // An empty name returns here, before substring(0,1) would throw.
        if(whichAction.length()==0) return;
        // Becomes true when the admin flag is consumed below. It then suppresses the
        // accessibility-service request in the global-action branches for this one call.
        boolean startAdminDelayed = false;
        String what;
        // A leading '!' marks a literal action; the one-character case-insensitive compare does
        // not depend on case.
        if(whichAction.substring(0,1).equalsIgnoreCase("!"))
        {
            what = whichAction.substring(1);
        }
        else
        {
            // A key with no stored value yields "disabled". That string matches no branch and
            // falls through the final check without being logged.
            what = getStringPref(whichAction, "disabled");
        }
        // The flag is cleared on first use, so only the first action after it was set skips
        // ensureAccessibilityEnabled.
        if(MainActivity.adminActive)
        {
            MainActivity.adminActive = false;
            startAdminDelayed=true;
        }
        // Posts the trial notification once. serviceRunning is set before posting, so later calls
        // skip this block; refreshProState runs first so that a purchase made since the last check
        // suppresses it.
        if(!MainActivity.nagShown && !MainActivity.serviceRunning)
        {
            refreshProState();
            if(!MainActivity.nagShown)
            {
                // serviceRunning is reused as the "already shown" marker for this block.
                MainActivity.serviceRunning = true;
                Intent activityIntent = new Intent(context, MainActivity.class);
                activityIntent.putExtra("what", "nag");
                // Tapping the notification opens MainActivity with what=nag; FLAG_UPDATE_CURRENT
                // refreshes the extras of an existing PendingIntent with the same request code 0.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        context, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Notification channels exist from API 26. Creating a channel whose id already
                // exists only updates its name and description, so repeating this each time is
                // allowed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    String CHANNEL_ID = "sidesqueeze";
                    String CHANNEL_NAME = "SideSqueeze+";
                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                    channel.setDescription(CHANNEL_NAME);
                    channel.enableLights(false);

                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);
                }
                // The channel id must equal CHANNEL_ID above, or the notification is not shown on
                // API 26 and later.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "sidesqueeze");
                notificationBuilder.setOngoing(true);
                notificationBuilder.setContentTitle("SideSqueeze+ Trial");
                notificationBuilder.setContentIntent(pendingIntent);
                notificationBuilder.setSmallIcon(R.drawable.ic_mood_white_24dp);
                notificationBuilder.setContentText("This only appears once per boot. Upgrade?");
                notificationBuilder.setPriority(0);
                // This overrides the earlier setOngoing(true), so the posted notification can be
                // swiped away.
                notificationBuilder.setOngoing(false);
                // Local-only keeps the notification from being bridged to paired devices.
                notificationBuilder.setLocalOnly(true);

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                // The fixed id 1014 makes a repost replace the previous trial notification instead
                // of adding another.
                notificationManager.notify(1014, notificationBuilder.build());
            }
        }
        // Logs the resolved action and the trigger it came from.
        Log.i("SideSqueeze", "action: "+what + ", from: " + whichAction);
        try
        {
            // Each global-action branch needs SideSqueezeAccessibilityService.instance. When the
            // instance is null, the trigger name goes to ensureAccessibilityEnabled, which may
            // enable the service and store the name for a later run, unless the admin flag was
            // consumed above.
            if(what.equalsIgnoreCase("back"))
            {
                if(SideSqueezeAccessibilityService.instance!=null)
                {
                    SideSqueezeAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                }
                else
                {
                    if (!startAdminDelayed) ensureAccessibilityEnabled(context, whichAction);
                }
            }
            else if(what.equalsIgnoreCase("recents"))
            {
                if(SideSqueezeAccessibilityService.instance!=null)
                {
                    SideSqueezeAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                }
                else
                {
                    if (!startAdminDelayed) ensureAccessibilityEnabled(context, whichAction);
                }
            }
            else if(what.equalsIgnoreCase("home"))
            {
                if(SideSqueezeAccessibilityService.instance!=null)
                {
                    SideSqueezeAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                }
                else
                {
                    if (!startAdminDelayed) ensureAccessibilityEnabled(context, whichAction);
                }
            }
            else if(what.equalsIgnoreCase("split"))
            {
                if(SideSqueezeAccessibilityService.instance!=null)
                {
                    SideSqueezeAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                }
                else
                {
                    if (!startAdminDelayed) ensureAccessibilityEnabled(context, whichAction);
                }
            }
            else if(what.equalsIgnoreCase("as_screenshot"))
            {
                if(SideSqueezeAccessibilityService.instance!=null)
                {
                    SideSqueezeAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
                }
                else
                {
                    if (!startAdminDelayed) ensureAccessibilityEnabled(context, whichAction);
                }
            }
            else if(what.equalsIgnoreCase("as_lockscreen"))
            {
                if(SideSqueezeAccessibilityService.instance!=null)
                {
                    SideSqueezeAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                    // Only the lock-screen and power-dialog branches stamp
                    // MainActivity.lastAnalysisTime, and only when the service performed the
                    // action.
                    MainActivity.lastAnalysisTime = System.currentTimeMillis();
                }
                else
                {
                    if (!startAdminDelayed) ensureAccessibilityEnabled(context, whichAction);
                }
            }
            else if(what.equalsIgnoreCase("as_powerdialog"))
            {
                if(SideSqueezeAccessibilityService.instance!=null)
                {
                    SideSqueezeAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                    MainActivity.lastAnalysisTime = System.currentTimeMillis();
                }
                else
                {
                    if (!startAdminDelayed) ensureAccessibilityEnabled(context, whichAction);
                }
            }
            else if(what.equalsIgnoreCase("appswitch") || what.equalsIgnoreCase("switch"))
            {
                // App switching is a double press of recents: the first press opens the recents
                // screen, and a delayed second press switches to the previous app, as the existing
                // comment below states.
                if(SideSqueezeAccessibilityService.instance!=null)
                {
                    final long lastPressed = System.currentTimeMillis();
                    logDebug("pressing recents now");
                    // The second press is scheduled only when the system accepted the first; a
                    // rejected first press does nothing further.
                    if(SideSqueezeAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS))
                    {
                        // The stored delay is in ms with a default of "150". A non-numeric value
                        // throws NumberFormatException, which is not among the exceptions caught
                        // at the end.
                        int configuredDelay = Integer.parseInt(getStringPref("stg_p_appswitchdelay", "150"));
                        int appSwitchDelay;
                        // Above API 28 the delay has a floor of 150 ms, so 50 becomes 150 and 400
                        // stays 400. At API 28 and below, the stored value is used as it is,
                        // including 0.
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                        {
                            appSwitchDelay = Math.max(150, configuredDelay);
                            // Both sub-cases assign the same floored value as the line above, so
                            // on these versions every action name waits at least 150 ms.
                            if (what.contains("goodlock"))
                            {
                                appSwitchDelay = Math.max(150, configuredDelay);
                            } else if (what.equalsIgnoreCase("switch") && SideSqueezeService.recentsVisible)
                            {
                                appSwitchDelay = Math.max(150, configuredDelay);
                            }
                        }
                        else
                        {
                            appSwitchDelay = configuredDelay;
                        }

                        logDebug("appswitch delay: " + appSwitchDelay);
                        // The test uses the stored value, not the floored one. A stored 0
                        // therefore skips the timer even above API 28, and the second press is
                        // left to SideSqueezeService through recentsPending.
                        if(configuredDelay==0)
                        {
                            SideSqueezeService.recentsPending = true;
                        }
                        else
                        {
                            // A second recents press switches to the previous app.
                            new Handler(Looper.getMainLooper()).postDelayed(
                                new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // lastPressed is only used to log how long after the first
                                        // press this one runs.
                                        logDebug("pressing recents again, last pressed ago: " + (System.currentTimeMillis()-lastPressed));
                                        // The instance is read again when the runnable runs, so a
                                        // service that went away in the meantime raises a
                                        // NullPointerException on the main looper, outside this
                                        // method's catch clauses.
                                        SideSqueezeAccessibilityService.instance.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                                    }
                                }, appSwitchDelay);
                        }
                    }
                }
                else
                {
                    if (!startAdminDelayed) ensureAccessibilityEnabled(context, whichAction);
                }
            }
            else
            if(what.contains("tasker_custom"))
            {
                // The prefix "tasker_custom" is 13 characters long, so what2 is the task name
                // after it, for example "tasker_customNight" gives "Night". The prefix must sit at
                // the start of the string.
                String what2 = what.substring(13);
                // Broadcasts only when TaskerBroadcast.checkStatus reports OK; in every other
                // state the action is dropped without a message.
                if(TaskerBroadcast.checkStatus(context).equals(TaskerBroadcast.TaskerCheckResult.OK))
                {
                    context.sendBroadcast(new TaskerBroadcast(what2));
                }
            }
            else
            if (what.contains("testing"))
            {
                // Test actions do nothing.
            }
            else
            if(what.contains("sms_custom"))
            {
                // The prefix "sms_custom" is 10 characters long; the rest of the action string is
                // the recipient address.
                String what2 = what.substring(10);
                String defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(context);
                // One default SMS package, matched by substring, gets an explicit smsto: VIEW
                // intent with an "address" extra sent through launchIntent. Any other package gets
                // a generic sms: VIEW intent started in a new task.
                if(defaultSmsApp.contains("textra"))
                {
                    Intent tempIntent = new Intent(Intent.ACTION_VIEW);
                    tempIntent.setData(Uri.parse("smsto:" + what2));
                    tempIntent.putExtra("address", what2);
                    tempIntent.setPackage(defaultSmsApp);
                    launchIntent(context, tempIntent);
                }
                else
                {
                    context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", what2, null)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    );
                }
            }
            else
            if(what.contains("wa_custom"))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://chat.whatsapp.com/INVITE_CODE"));
                intent.setPackage("com.whatsapp");
                context.startActivity(intent);
            }
            else
            if(what.contains("fb_custom"))
            {
                // The username is stored per trigger under "stg_cas_fb_custom_val__" plus the
                // trigger name; bindActionSpinner's dialog writes it. Values of 3 characters or
                // fewer, including the "0" default, are ignored.
                String pref = "stg_cas_fb_custom_val__"+whichAction;
                String message = getStringPref(pref, "0");
                if(message.length()>3)
                {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setPackage("com.facebook.orca");
                    intent.setData(Uri.parse("https://m.me/" + message));
                    launchIntent(context, intent);
                }
            }
            else
            if(what.contains("app_") && what.substring(0, 1).equalsIgnoreCase("a"))
            {
                // Only action strings that start with 'a' and contain "app_" reach this block. A
                // named shortcut builds a fixed intent; any other name is parsed as a custom app
                // below. Every intent is launched only if it resolves, so a missing package does
                // nothing.
                Intent intent;
                if(what.contains("app_fastfinder"))
                {
                    intent = componentIntent("in.denim.fastfinder", "in.denim.fastfinder.search.SearchActivity");
                }
                else if(what.contains("app_appswap"))
                {
                    intent = componentIntent("net.ebt.appswitch", "net.ebt.appswitch.activity.BootActivity");
                }
                else if(what.contains("app_googleassistant"))
                {
                    // Voice-command intents get FLAG_ACTIVITY_NEW_TASK here, but the setFlags call
                    // before launching replaces all flags anyway.
                    intent = new Intent("android.intent.action.VOICE_COMMAND").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                else if(what.contains("app_settings"))
                {
                    intent = new Intent("android.settings.SETTINGS");
                }
                else if(what.contains("app_playstore"))
                {
                    // getLaunchIntent returns null when the package has no launcher activity; the
                    // resolve check below then skips the launch.
                    intent = getLaunchIntent(context, "com.android.vending");
                }
                else if(what.contains("app_sidesqueeze"))
                {
                    intent = componentIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
                }
                else if(what.contains("app_camera"))
                {
                    // Opens the still-image camera in its secure mode, the variant that can be
                    // used without unlocking.
                    intent = new Intent("android.media.action.STILL_IMAGE_CAMERA_SECURE");
                }
                else if(what.contains("app_video"))
                {
                    intent = new Intent("android.media.action.VIDEO_CAPTURE");
                }
                else if(what.contains("app_spotify"))
                {
                    intent = getLaunchIntent(context, "com.spotify.music");
                }
                else if(what.contains("app_googlemusicsearch"))
                {
                    intent = new Intent("com.google.android.googlequicksearchbox.MUSIC_SEARCH");
                }
                else if(what.contains("app_bixby"))
                {
                    intent = new Intent("android.intent.action.VOICE_COMMAND").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .setPackage("com.samsung.android.bixby.agent");
                }
                else if(what.contains("app_spay"))
                {
                    intent = getLaunchIntent(context, "com.samsung.android.spay");
                }
                else if(what.contains("app_googlesearch"))
                {
                    intent = componentIntent("com.google.android.googlequicksearchbox",
                            "com.google.android.googlequicksearchbox.SearchActivity");
                }
                else
                {
                    // Custom app: "app_<package>" or "app_custom<package>/<activity>"
                    String[] parts = what.substring(what.lastIndexOf(":") + 1).split("_", 2);
                    // Example: "app_customcom.example/com.example.Main". Text up to the last ':'
                    // is dropped, and split with a limit of 2 keeps later underscores in names,
                    // giving "customcom.example/com.example.Main"; the "custom" prefix is then
                    // stripped and the '/' splits package from activity. "app_com.example" instead
                    // uses the package's launch intent.
                    parts[1] = parts[1].trim();
                    if(parts[1].startsWith("custom"))
                    {
                        parts[1] = parts[1].substring(6);
                    }
                    if(parts[1].contains("/"))
                    {
                        // The limit of 2 keeps any further '/' in the activity part.
                        String[] componentParts = parts[1].split("/", 2);
                        Log.i("SideSqueeze", "component found: " + componentParts[1] + ", app found: " + componentParts[0]);
                        componentParts[0] = componentParts[0].trim();
                        componentParts[1] = componentParts[1].trim();
                        intent = new Intent(Intent.ACTION_MAIN);
                        intent.setComponent(new ComponentName(componentParts[0], componentParts[1]));
                    }
                    else
                    {
                        Log.i("SideSqueeze", "launching: " + parts[1]);
                        // Returns null for a package that is not installed or has no launcher
                        // entry; the resolve check below then does nothing.
                        intent = context.getPackageManager().getLaunchIntentForPackage(parts[1]);
                    }
                }
                // Covers both the shortcuts and custom apps: only an intent that resolves to an
                // activity is launched.
                if(intent != null && intent.resolveActivityInfo(context.getPackageManager(), 0) != null)
                {
                    // setFlags replaces any flags set earlier. MULTIPLE_TASK together with
                    // NEW_TASK may open a new task even when the app already has one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // The activity is started by sending a PendingIntent; a CanceledException
                    // falls back to a direct startActivity.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                    try
                    {
                        pendingIntent.send();
                        logDebug("started_a");
                    }
                    catch (PendingIntent.CanceledException e)
                    {
                        e.printStackTrace();
                        try
                        {
                            context.startActivity(intent);
                            logDebug("started_b");
                        }
                        catch (AndroidRuntimeException e2)
                        {
                            e2.printStackTrace();
                        }
                    }
                }
            }
            else
            if(what.contains("notificationbar_"))
            {
                // Status-bar panels are driven by reflection on android.app.StatusBarManager,
                // invoked on the "statusbar" system service. Missing methods or denied access end
                // in the catch clauses at the end of the method.
                Object statusBarService = context.getSystemService("statusbar");
                Class<?> statusBarManager = Class.forName("android.app.StatusBarManager");
                // "_expanded_open" is tested before "_open" because it also contains "_open"; that
                // order sends it to the quick-settings panel.
                if(what.contains("_expanded_open"))
                {
                    statusBarManager.getMethod("expandSettingsPanel").invoke(statusBarService);
                }
                else if(what.contains("_open"))
                {
                    statusBarManager.getMethod("expandNotificationsPanel").invoke(statusBarService);
                }
                else if(what.contains("_close"))
                {
                    statusBarManager.getMethod("collapsePanels").invoke(statusBarService);
                }
                else if(what.contains("_toggle"))
                {
                    // The toggle uses MainActivity.notificationPanelOpen, which only records what
                    // this branch did. A panel opened or closed by hand is not reflected, so the
                    // next toggle may repeat the panel's current state.
                    if(MainActivity.notificationPanelOpen)
                    {
                        MainActivity.notificationPanelOpen = false;
                        statusBarManager.getMethod("collapsePanels").invoke(statusBarService);
                    }
                    else
                    {
                        MainActivity.notificationPanelOpen = true;
                        statusBarManager.getMethod("expandNotificationsPanel").invoke(statusBarService);
                    }
                }
            }
            else
            if(what.contains("bluetooth_"))
            {
                // A null adapter means the device has no Bluetooth, and the whole branch does
                // nothing. "bluetooth_toggle" is tested first and follows the adapter's current
                // state.
                BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                if(defaultAdapter != null)
                {
                    if(what.contains("bluetooth_toggle"))
                    {
                        if(defaultAdapter.isEnabled())
                        {
                            // Toasts are posted only when stg_p_disabletoasts is "0", and go
                            // through SideSqueezeService.handler.
                            showToastIfEnabled(context, "Turning Bluetooth off");
                            defaultAdapter.disable();
                        }
                        else
                        {
                            showToastIfEnabled(context, "Turning Bluetooth on");
                            defaultAdapter.enable();
                        }
                    }
                    else if(what.contains("bluetooth_on"))
                    {
                        showToastIfEnabled(context, "Turning Bluetooth on");
                        defaultAdapter.enable();
                    }
                    else if(what.contains("bluetooth_off"))
                    {
                        showToastIfEnabled(context, "Turning Bluetooth off");
                        defaultAdapter.disable();
                    }
                    else if(what.contains("bluetooth_settings"))
                    {
                        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
            else
            if(what.contains("wifi_"))
            {
                try
                {
                    // A SecurityException from the WiFi manager is swallowed silently, so the
                    // action has no visible effect.
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if(wifiManager != null)
                    {
                        // The toggle reads isWifiEnabled; "wifi_on" and "wifi_off" set the state
                        // directly.
                        if(what.contains("wifi_toggle"))
                        {
                            if(wifiManager.isWifiEnabled())
                            {
                                showToastIfEnabled(context, "Turning WiFi off");
                                wifiManager.setWifiEnabled(false);
                            }
                            else
                            {
                                showToastIfEnabled(context, "Turning WiFi on");
                                wifiManager.setWifiEnabled(true);
                            }
                        }
                        else if(what.contains("wifi_on"))
                        {
                            showToastIfEnabled(context, "Turning WiFi on");
                            wifiManager.setWifiEnabled(true);
                        }
                        else if(what.contains("wifi_off"))
                        {
                            showToastIfEnabled(context, "Turning WiFi off");
                            wifiManager.setWifiEnabled(false);
                        }
                    }
                }
                catch (SecurityException e)
                {
                }
            }
            else
            if(what.startsWith("ime_set"))
            {
                // Writing default_input_method needs WRITE_SECURE_SETTINGS. Without it,
                // MainActivity is opened with what=ask_for_wss and the method returns. With it,
                // each exact name writes a fixed input-method component, and an unknown suffix
                // writes nothing.
                if(context.getSystemService(Context.INPUT_METHOD_SERVICE) != null)
                {
                    if(!hasPermission(context, Manifest.permission.WRITE_SECURE_SETTINGS))
                    {
                        Intent newIntent = componentIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
                        if(newIntent != null && newIntent.resolveActivityInfo(context.getApplicationContext().getPackageManager(), 0) != null)
                        {
                            newIntent.putExtra("what", "ask_for_wss");
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try
                            {
                                logDebug("asking for wss");
                                context.startActivity(newIntent);
                            }
                            catch (AndroidRuntimeException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        return;
                    }
                    // Exact, case-insensitive names are used because the suffixes share prefixes:
                    // "ime_set_s" is a prefix of "ime_set_sk".
                    if(what.equalsIgnoreCase("ime_set_g"))
                    {
                        Settings.Secure.putString(context.getContentResolver(), "default_input_method",
                                "com.google.android.inputmethod.latin/com.android.inputmethod.latin.LatinIME");
                    }
                    else if(what.equalsIgnoreCase("ime_set_s"))
                    {
                        Settings.Secure.putString(context.getContentResolver(), "default_input_method",
                                "com.samsung.android.honeyboard/.service.HoneyBoardService");
                    }
                    else if(what.equalsIgnoreCase("ime_set_sk"))
                    {
                        Settings.Secure.putString(context.getContentResolver(), "default_input_method",
                                "com.touchtype.swiftkey/com.touchtype.KeyboardService");
                    }
                    else if(what.equalsIgnoreCase("ime_set_fleksy"))
                    {
                        Settings.Secure.putString(context.getContentResolver(), "default_input_method",
                                "com.syntellia.fleksy.keyboard/.Fleksy");
                    }
                    else if(what.equalsIgnoreCase("ime_set_multilingo"))
                    {
                        Settings.Secure.putString(context.getContentResolver(), "default_input_method",
                                "kl.ime.oh/.I");
                    }
                }
            }
            else
            if(what.contains("pmute_"))
            {
                // This branch must stay before the plain "mute_" branch, since every "pmute_"
                // action also contains "mute_". It lowers media volume to 3 instead of muting it.
                if(what.contains("pmute_media"))
                {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if(audioManager != null)
                    {
                        // "Partial mute": drops media volume to 3 and remembers the previous level.
                        if(what.contains("pmute_media_toggle"))
                        {
                            // A volume of exactly 3 counts as partially muted. It is restored only
                            // when a level was saved; if the user set 3 by hand, the toggle does
                            // nothing. Example: volume 9 is saved and set to 3, and the next
                            // toggle restores 9 and clears the saved value.
                            if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 3)
                            {
                                if(savedMediaVolume != -1)
                                {
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMediaVolume, 0);
                                    savedMediaVolume = -1;
                                }
                            }
                            else
                            {
                                savedMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                // The flags value 0 changes volume without showing the system
                                // volume panel.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
                            }
                        }
                        else if(what.contains("pmute_media_on"))
                        {
                            // "on" overwrites the saved level even when the volume is already 3,
                            // so two "on" actions in a row leave 3 saved.
                            savedMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
                        }
                        else if(what.contains("pmute_media_off"))
                        {
                            if(savedMediaVolume != -1)
                            {
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMediaVolume, 0);
                                savedMediaVolume = -1;
                            }
                            else
                            {
                                // With nothing saved, "off" falls back to a fixed volume of 5.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
                            }
                        }
                    }
                }
            }
            else
            if(what.contains("mute_"))
            {
                if(what.contains("mute_media"))
                {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    if(audioManager != null)
                    {
                        // The toggle unmutes when the current volume is 0 and mutes otherwise;
                        // ADJUST_MUTE and ADJUST_UNMUTE need API 23.
                        if(what.contains("mute_media_toggle"))
                        {
                            if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
                            {
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                            }
                            else
                            {
                                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                            }
                        }
                        else if(what.contains("mute_media_on"))
                        {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
                        }
                        else if(what.contains("mute_media_off"))
                        {
                            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
                        }
                    }
                }
            }
            else
            if(what.startsWith("volume_"))
            {
                // The availability check uses this context's audio service, but the calls go
                // through SideSqueezeService.audioManager, which must already be set. FLAG_SHOW_UI
                // shows the system volume panel.
                if(context.getSystemService(Context.AUDIO_SERVICE) != null)
                {
                    if(what.endsWith("media_up"))
                    {
                        SideSqueezeService.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                        // Only the up and down actions record lastActionName and lastActionTime on
                        // the service.
                        SideSqueezeService.lastActionName = whichAction;
                        SideSqueezeService.lastActionTime = System.currentTimeMillis();
                    }
                    else if(what.endsWith("media_down"))
                    {
                        SideSqueezeService.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                        SideSqueezeService.lastActionTime = System.currentTimeMillis();
                        SideSqueezeService.lastActionName = whichAction;
                    }
                    else if(what.endsWith("media_show"))
                    {
                        // ADJUST_SAME leaves the volume unchanged and only shows the panel, for
                        // whichever stream the system picks.
                        SideSqueezeService.audioManager.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                    }
                }
            }
            else
            if(what.contains("simd"))
            {
                // Opens the system input-method picker; it does nothing when the service is
                // unavailable.
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputMethodManager != null)
                {
                    inputMethodManager.showInputMethodPicker();
                }
            }
            else
            if(what.contains("torch_"))
            {
                // All torch actions use the first camera id from the list and share torchOn with
                // the torch callback. The sub-cases are tested in order: "toggle", then "_on",
                // "_off" and "_strobe".
                final CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if(cameraManager == null)
                {
                    // Without a camera service, the state is reset and performAction returns at
                    // once.
                    torchOn = false;
                    return;
                }
                try
                {
                    // The id is final because the delayed runnables and the strobe task below
                    // capture it.
                    final String cameraId = cameraManager.getCameraIdList()[0];
                    if(what.contains("toggle"))
                    {
                        // The toggle trusts torchOn. If the registered torch callback is not
                        // active, a torch switched by another app is not seen here.
                        if(torchOn)
                        {
                            cameraManager.setTorchMode(cameraId, false);
                            showToastIfEnabled(context, "Turning flashlight off");
                            torchOn = false;
                        }
                        else
                        {
                            cameraManager.setTorchMode(cameraId, true);
                            torchOn = true;
                            // Timed toggles: any name containing "sec" lasts 3000 ms by default,
                            // "5sec" gives 5000 and "10sec" gives 10000. For example,
                            // "torch_toggle_10sec" shows "10 seconds" and switches off after 10 s.
                            if(what.contains("sec"))
                            {
                                int durationMs = 3000;
                                if(what.contains("5sec"))
                                {
                                    durationMs = 5000;
                                }
                                else if(what.contains("10sec"))
                                {
                                    durationMs = 10000;
                                }
                                showToastIfEnabled(context, "Turning flashlight on for " + durationMs / 1000 + " seconds");
                                MainActivity.torchWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                                        .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SideSqueeze:wakelock_torch");
                                // The wake lock lasts durationMs plus 1000 ms, which keeps the CPU
                                // awake until the delayed off runs. It releases itself by timeout,
                                // because the off branch does not release it.
                                MainActivity.torchWakeLock.acquire(durationMs + 1000);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // "!plap_torch_off" contains "_off" and no earlier marker,
                                        // so it lands in the off branch and also stops any strobe.
                                        // It fires even if the torch was turned off in the
                                        // meantime.
                                        SideSqueezeHelper.performAction(context, "!plap_torch_off");
                                    }
                                }, durationMs);
                            }
                        }
                    }
                    else if(what.contains("_on"))
                    {
                        cameraManager.setTorchMode(cameraId, true);
                        showToastIfEnabled(context, "Turning flashlight on");
                        torchOn = true;
                    }
                    else if(what.contains("_off"))
                    {
                        // Stopping the strobe first keeps its timer task from lighting the torch
                        // again after this call.
                        if(strobeTimer != null)
                        {
                            strobeTimer.cancel();
                            strobeTimer = null;
                        }
                        cameraManager.setTorchMode(cameraId, false);
                        showToastIfEnabled(context, "Turning flashlight off");
                        torchOn = false;
                    }
                    else if(what.contains("_strobe"))
                    {
                        // A second strobe action stops the running strobe. The first one starts a
                        // flashing task that changes state every 75 ms (a full on-off cycle is 150
                        // ms, about 6.7 flashes per second) and keeps a 31 s wake lock for the 30
                        // s it runs.
                        if(strobeTimer != null)
                        {
                            strobeTimer.cancel();
                            strobeTimer = null;
                            cameraManager.setTorchMode(cameraId, false);
                            showToastIfEnabled(context, "Turning strobe off");
                            torchOn = false;
                        }
                        else
                        {
                            cameraManager.setTorchMode(cameraId, false);
                            showToastIfEnabled(context, "Turning strobe on");
                            // torchOn stays false while strobing, so a toggle during a strobe
                            // turns the torch on instead of off.
                            torchOn = false;
                            MainActivity.torchWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SideSqueeze:wakelock_torch");
                            MainActivity.torchWakeLock.acquire(31000L);
                            // Each strobe gets its own Timer, whose single background thread runs
                            // the flashing task; cancel() stops further ticks.
                            final Timer thisStrobeTimer = new Timer();
                            // The strobe stops itself after 30 seconds.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The auto-stop acts only if this strobe is still running. A
                                    // strobe that was stopped by hand, or replaced by a newer one,
                                    // is left alone.
                                    if(strobeTimer == thisStrobeTimer)
                                    {
                                        // While strobeTimer is still set, the strobe action takes
                                        // the stop path above. The wake lock acquired for this
                                        // strobe is then released.
                                        SideSqueezeHelper.performAction(context, "!plap_torch_strobe");
                                        MainActivity.torchWakeLock.release();
                                    }
                                }
                            }, 30000L);
                            strobeTimer = thisStrobeTimer;
                            // The task runs at a fixed rate on the Timer's background thread,
                            // starting with no delay, so the first tick lights the torch at once.
                            // It does not touch torchOn.
                            strobeTimer.scheduleAtFixedRate(new TimerTask()
                            {
                                // Holds the state of the last setTorchMode that succeeded. A
                                // failed call leaves it unchanged, so the next tick tries the same
                                // state again.
                                boolean lit = false;

                                @Override
                                public void run()
                                {
                                    if(!this.lit)
                                    {
                                        try
                                        {
                                            cameraManager.setTorchMode(cameraId, true);
                                            this.lit = true;
                                        }
                                        catch (CameraAccessException e3)
                                        {
                                            e3.printStackTrace();
                                        }
                                    }
                                    else
                                    {
                                        try
                                        {
                                            cameraManager.setTorchMode(cameraId, false);
                                            this.lit = false;
                                        }
                                        catch (CameraAccessException e3)
                                        {
                                            e3.printStackTrace();
                                        }
                                    }
                                }
                            }, 0L, 75L);
                        }
                    }
                }
                catch (CameraAccessException e)
                {
                    // Camera access errors are only logged, and torchOn keeps whatever value it
                    // had before.
                    Log.i("SideSqueeze", "camera exception");
                }
            }
            else
            if(what.contains("_gesture_"))
            {
                // requireSecureSettings also opens the permission request when it returns false.
                // This setting lives in Settings.Global under navigation_bar_gesture_while_hidden.
                if(!requireSecureSettings(context))
                {
                    return;
                }
                if(what.contains("gesture_toggle"))
                {
                    // Toggle: "0" switches to "1", and any other value switches to "0". A missing
                    // setting returns null, and the resulting NullPointerException is caught at
                    // the end, so nothing changes.
                    if(Settings.Global.getString(context.getContentResolver(), "navigation_bar_gesture_while_hidden").equals("0"))
                    {
                        showToastIfEnabled(context, "Full screen gestures on");
                        Settings.Global.putString(context.getContentResolver(), "navigation_bar_gesture_while_hidden", "1");
                    }
                    else
                    {
                        showToastIfEnabled(context, "Full screen gestures off");
                        Settings.Global.putString(context.getContentResolver(), "navigation_bar_gesture_while_hidden", "0");
                    }
                }
                else if(what.contains("gesture_on"))
                {
                    Settings.Global.putString(context.getContentResolver(), "navigation_bar_gesture_while_hidden", "1");
                }
                else if(what.contains("gesture_off"))
                {
                    Settings.Global.putString(context.getContentResolver(), "navigation_bar_gesture_while_hidden", "0");
                }
            }
            else
            if(what.contains("imm_"))
            {
                // policy_control is read before the permission check; the value is only used after
                // it.
                String policy = Settings.Global.getString(context.getContentResolver(), "policy_control");
                if(!hasPermission(context, Manifest.permission.WRITE_SECURE_SETTINGS))
                {
                    Intent newIntent = componentIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
                    if(newIntent != null && newIntent.resolveActivityInfo(context.getApplicationContext().getPackageManager(), 0) != null)
                    {
                        newIntent.putExtra("what", "ask_for_wss");
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try
                        {
                            logDebug("asking for wss");
                            context.startActivity(newIntent);
                        }
                        catch (AndroidRuntimeException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                // At most one flag is set, taken from the first pattern found, in the order
                // status, navigation, full. For example, "immersive.full=*" sets only
                // fullImmersive, and a null or unrelated policy sets none.
                boolean navigationImmersive = false;
                boolean statusImmersive = false;
                boolean fullImmersive = false;
                if(policy != null)
                {
                    if(policy.contains("immersive.status="))
                    {
                        statusImmersive = true;
                    }
                    else if(policy.contains("immersive.navigation="))
                    {
                        navigationImmersive = true;
                    }
                    else if(policy.contains("immersive.full="))
                    {
                        fullImmersive = true;
                    }
                }
                // Each group block is a separate if, and a normal action name contains exactly one
                // group name. "_off" always writes the literal string "NULL".
                if(what.contains("imm_full"))
                {
                    if(what.contains("_toggle"))
                    {
                        if(fullImmersive)
                        {
                            Settings.Global.putString(context.getContentResolver(), "policy_control", "NULL");
                        }
                        else
                        {
                            Settings.Global.putString(context.getContentResolver(), "policy_control", "immersive.full=*");
                        }
                    }
                    else if(what.contains("_on"))
                    {
                        Settings.Global.putString(context.getContentResolver(), "policy_control", "immersive.full=*");
                    }
                    else if(what.contains("_off"))
                    {
                        Settings.Global.putString(context.getContentResolver(), "policy_control", "NULL");
                    }
                }
                if(what.contains("imm_status"))
                {
                    if(what.contains("_toggle"))
                    {
                        // The status toggle treats full as status plus navigation and flips only
                        // the status part: full becomes navigation only, status becomes none,
                        // navigation becomes full, and none becomes status.
                        if(fullImmersive)
                        {
                            Settings.Global.putString(context.getContentResolver(), "policy_control", "immersive.navigation=*");
                        }
                        else if(statusImmersive)
                        {
                            Settings.Global.putString(context.getContentResolver(), "policy_control", "NULL");
                        }
                        else if(navigationImmersive)
                        {
                            Settings.Global.putString(context.getContentResolver(), "policy_control", "immersive.full=*");
                        }
                        else
                        {
                            Settings.Global.putString(context.getContentResolver(), "policy_control", "immersive.status=*");
                        }
                    }
                    else if(what.contains("_on"))
                    {
                        Settings.Global.putString(context.getContentResolver(), "policy_control", "immersive.status=*");
                    }
                    else if(what.contains("_off"))
                    {
                        Settings.Global.putString(context.getContentResolver(), "policy_control", "NULL");
                    }
                }
                if(what.contains("imm_nav"))
                {
                    if(what.contains("_toggle"))
                    {
                        // The navigation toggle flips only the navigation part: full becomes
                        // status only, status becomes full, navigation becomes none, and none
                        // becomes navigation.
                        if(fullImmersive)
                        {
                            Settings.Global.putString(context.getContentResolver(), "policy_control", "immersive.status=*");
                        }
                        else if(statusImmersive)
                        {
                            Settings.Global.putString(context.getContentResolver(), "policy_control", "immersive.full=*");
                        }
                        else if(navigationImmersive)
                        {
                            Settings.Global.putString(context.getContentResolver(), "policy_control", "NULL");
                        }
                        else
                        {
                            Settings.Global.putString(context.getContentResolver(), "policy_control", "immersive.navigation=*");
                        }
                    }
                    else if(what.contains("_on"))
                    {
                        Settings.Global.putString(context.getContentResolver(), "policy_control", "immersive.navigation=*");
                    }
                    else if(what.contains("_off"))
                    {
                        Settings.Global.putString(context.getContentResolver(), "policy_control", "NULL");
                    }
                }
            }
            else
            if(what.contains("autorotate_"))
            {
                // Read before the permission check. A missing value is null, and the
                // NullPointerException at the contains call is caught at the end.
                String rotation = Settings.System.getString(context.getContentResolver(), "accelerometer_rotation");
                if(!requireSecureSettings(context))
                {
                    return;
                }
                boolean rotationOn = false;
                // Rotation counts as on only when the value contains "1" and no "0"; "1" is on and
                // "0" is off.
                if(!rotation.contains("0") && rotation.contains("1"))
                {
                    rotationOn = true;
                }
                if(what.contains("_toggle"))
                {
                    if(rotationOn)
                    {
                        Settings.System.putString(context.getContentResolver(), "accelerometer_rotation", "0");
                    }
                    else
                    {
                        Settings.System.putString(context.getContentResolver(), "accelerometer_rotation", "1");
                    }
                }
                else if(what.contains("_on"))
                {
                    Settings.System.putString(context.getContentResolver(), "accelerometer_rotation", "1");
                }
                else if(what.contains("_off"))
                {
                    Settings.System.putString(context.getContentResolver(), "accelerometer_rotation", "0");
                }
            }
            else
            if(what.contains("_abl_"))
            {
                // screen_brightness_mode uses 0 for manual and 1 for automatic. The toggle leaves
                // any other value alone, and a missing setting throws SettingNotFoundException,
                // which is caught at the end.
                if(!requireSecureSettings(context))
                {
                    return;
                }
                if(what.contains("abl_toggle"))
                {
                    int brightnessMode = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode");
                    if(brightnessMode == 0)
                    {
                        Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 1);
                        showToastIfEnabled(context, "Brightness set to automatic");
                    }
                    else if(brightnessMode == 1)
                    {
                        Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 0);
                        showToastIfEnabled(context, "Brightness set to manual");
                    }
                }
                else if(what.contains("abl_on"))
                {
                    Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 1);
                    showToastIfEnabled(context, "Brightness set to automatic");
                }
                else if(what.contains("abl_off"))
                {
                    showToastIfEnabled(context, "Brightness set to manual");
                    Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 0);
                }
            }
            else
            if(what.contains("airplane_"))
            {
                // airplane_mode_on is read before the permission check and decoded the same way as
                // the rotation value: "1" without "0" means on.
                String airplane = Settings.Global.getString(context.getContentResolver(), "airplane_mode_on");
                if(!requireSecureSettings(context))
                {
                    return;
                }
                boolean airplaneOn = !airplane.contains("0") && airplane.contains("1");
                if(what.contains("_toggle"))
                {
                    if(airplaneOn)
                    {
                        Settings.Global.putInt(context.getContentResolver(), "airplane_mode_on", 0);
                    }
                    else
                    {
                        Settings.Global.putInt(context.getContentResolver(), "airplane_mode_on", 1);
                    }
                }
                else if(what.contains("_on"))
                {
                    Settings.Global.putInt(context.getContentResolver(), "airplane_mode_on", 1);
                }
                else if(what.contains("_off"))
                {
                    Settings.Global.putInt(context.getContentResolver(), "airplane_mode_on", 0);
                }
            }
            else
            if(what.contains("press_key"))
            {
                // Each key is sent as a down and up pair through sendMediaKey on the application
                // context. dispatchMediaKey may drop it when nothing is playing and smart media
                // keys are on.
                if(what.contains("_medianext"))
                {
                    sendMediaKey(context.getApplicationContext(), KeyEvent.KEYCODE_MEDIA_NEXT);
                }
                else if(what.contains("_mediaprev"))
                {
                    sendMediaKey(context.getApplicationContext(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                }
                else if(what.contains("_mediapause"))
                {
                    sendMediaKey(context.getApplicationContext(), KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
                }
                else if(what.contains("_voldown"))
                {
                    sendMediaKey(context.getApplicationContext(), KeyEvent.KEYCODE_VOLUME_DOWN);
                }
                else if(what.contains("_mediafastforward"))
                {
                    sendMediaKey(context.getApplicationContext(), KeyEvent.KEYCODE_MEDIA_FAST_FORWARD);
                }
                else if(what.contains("_mediarewind"))
                {
                    sendMediaKey(context.getApplicationContext(), KeyEvent.KEYCODE_MEDIA_REWIND);
                }
            }
            else
            if(what.contains("screen_on"))
            {
                // Wakes the screen through the short wake lock in wakeScreen.
                wakeScreen(context);
            }
            else
            if(what.contains("scroll_up_inverted"))
            {
                // The "_inverted" names are tested before the plain ones because each contains the
                // plain name. Inverted scrolls pass standard=false, which reverses how air-gesture
                // distance is scaled.
                if(!requireGestureService(context))
                {
                    return;
                }
                // Passes the trigger name rather than the action, so that performScrollGesture can
                // tell air-gesture triggers apart by name.
                performScrollGesture(whichAction, "up", false);
            }
            else
            if(what.contains("scroll_down_inverted"))
            {
                if(!requireGestureService(context))
                {
                    return;
                }
                performScrollGesture(whichAction, "down", false);
            }
            else
            if(what.contains("scroll_up"))
            {
                if(!requireGestureService(context))
                {
                    return;
                }
                performScrollGesture(whichAction, "up", true);
            }
            else
            if(what.contains("scroll_down"))
            {
                if(!requireGestureService(context))
                {
                    return;
                }
                performScrollGesture(whichAction, "down", true);
            }
            else
            if(what.contains("skip_r"))
            {
                if(!requireGestureService(context))
                {
                    return;
                }
                // Refreshes MainActivity.screenSize in place so the scale helpers see the current
                // orientation; with no window manager, the last stored size is used.
                if(MainActivity.windowManager != null)
                {
                    MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
                }
                int orientation = context.getResources().getConfiguration().orientation;
                // As the checks are ordered, a foreground package matching either outer substring
                // gets the media rewind key, one matching only the third substring gets a short
                // swipe at reference (375,400) in portrait or (760,300) in landscape, and any
                // other package gets a toast. SideSqueezeService.foregroundPackage must not be
                // null.
                if(!SideSqueezeService.foregroundPackage.contains(".netflix") && !SideSqueezeService.foregroundPackage.contains(".hulu"))
                {
                    if(!SideSqueezeService.foregroundPackage.contains(".youtube")
                            && !SideSqueezeService.foregroundPackage.contains(".netflix"))
                    {
                        if(SideSqueezeService.foregroundPackage.contains(".hulu"))
                        {
                            if(orientation == Configuration.ORIENTATION_PORTRAIT)
                            {
                                performTap(whichAction, 500, 525);
                            }
                            else
                            {
                                performTap(whichAction, 1225, 720);
                            }
                        }
                        else
                        {
                            postToast(context, "No compatible media app open");
                        }
                    }
                    else if(orientation == Configuration.ORIENTATION_PORTRAIT)
                    {
                        performSwipe(whichAction, 375, 400);
                    }
                    else
                    {
                        performSwipe(whichAction, 760, 300);
                    }
                }
                else
                {
                    // Recurses with a literal action that reaches the "press_key" branch; the
                    // admin and nag handling at the top run again, but are already settled.
                    performAction(context, "!plap_press_key_mediarewind");
                }
            }
            else
            if(what.contains("skip_f"))
            {
                if(!requireGestureService(context))
                {
                    return;
                }
                if(MainActivity.windowManager != null)
                {
                    MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
                }
                int orientation = context.getResources().getConfiguration().orientation;
                // Mirrors the skip-back branch: the outer substrings get the media fast-forward
                // key, and the third substring gets swipes at reference (1000,400) in portrait or
                // (2280,300) in landscape.
                if(!SideSqueezeService.foregroundPackage.contains(".netflix") && !SideSqueezeService.foregroundPackage.contains(".hulu"))
                {
                    if(!SideSqueezeService.foregroundPackage.contains(".youtube")
                            && !SideSqueezeService.foregroundPackage.contains(".netflix"))
                    {
                        if(SideSqueezeService.foregroundPackage.contains(".hulu"))
                        {
                            if(orientation == Configuration.ORIENTATION_PORTRAIT)
                            {
                                performTap(whichAction, 1000, 525);
                            }
                            else
                            {
                                performTap(whichAction, 1770, 720);
                            }
                        }
                        else
                        {
                            postToast(context, "No compatible media app open");
                        }
                    }
                    else if(orientation == Configuration.ORIENTATION_PORTRAIT)
                    {
                        performSwipe(whichAction, 1000, 400);
                    }
                    else
                    {
                        performSwipe(whichAction, 2280, 300);
                    }
                }
                else
                {
                    performAction(context, "!plap_press_key_mediafastforward");
                }
            }
            else
            if(what.contains("skip_intro"))
            {
                if(!requireGestureService(context))
                {
                    return;
                }
                if(MainActivity.windowManager != null)
                {
                    MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
                }
                int orientation = context.getResources().getConfiguration().orientation;
                // Only packages matching this substring are handled, and only in landscape, with a
                // tap at reference (2690,300). Portrait does nothing and shows no toast.
                if(SideSqueezeService.foregroundPackage.contains(".netflix"))
                {
                    if(orientation != Configuration.ORIENTATION_PORTRAIT)
                    {
                        performTap(whichAction, 2690, 300);
                    }
                }
                else
                {
                    postToast(context, "No compatible media app open");
                }
            }
            else
            if(what.contains("streaming_pause"))
            {
                if(!requireGestureService(context))
                {
                    return;
                }
                if(MainActivity.windowManager != null)
                {
                    MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
                }
                int orientation = context.getResources().getConfiguration().orientation;
                // A package matching the first substring is tapped at (1520,720) in landscape
                // only. One matching either of the other two is tapped at (720,525) in portrait or
                // (1520,720) in landscape. Anything else gets a toast.
                if(SideSqueezeService.foregroundPackage.contains(".netflix"))
                {
                    if(orientation != Configuration.ORIENTATION_PORTRAIT)
                    {
                        performTap(whichAction, 1520, 720);
                    }
                }
                else if(!SideSqueezeService.foregroundPackage.contains(".hulu")
                        && !SideSqueezeService.foregroundPackage.contains(".youtube"))
                {
                    postToast(context, "No compatible media app open");
                }
                else if(orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    performTap(whichAction, 720, 525);
                }
                else
                {
                    performTap(whichAction, 1520, 720);
                }
            }
            else
            if(what.contains("acsg_tap_"))
            {
                if(!requireGestureService(context))
                {
                    return;
                }
                // Fixed taps in 1440x3040 reference coordinates; (720,1520) is the centre of that
                // reference. The empty action string has no effect in performTap.
                if(what.contains("tap_center"))
                {
                    performTap("", 720, 1520);
                }
                else if(what.contains("tap_hamburger"))
                {
                    performTap("", 80, 175);
                }
            }
            else
            if(what.contains("acsg_recents_swipe"))
            {
                if(!requireGestureService(context))
                {
                    return;
                }
                // Nothing happens unless MainActivity.gestureSwipeEnabled is set; that check comes
                // after the service check, so the service request can still open.
                if(!MainActivity.gestureSwipeEnabled)
                {
                    return;
                }
                Path path = new Path();
                AccessibilityService service = SideSqueezeGestureAccessibilityService.getInstance();
                if(MainActivity.windowManager != null)
                {
                    MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
                }
                // The swipe runs horizontally across the vertical middle of the real screen for
                // 250 ms.
                int halfHeight = MainActivity.screenSize.y / 2;
                int startX;
                int endX;
                if(MainActivity.screenSize.x < MainActivity.screenSize.y)
                {
                    // Portrait runs from reference x 200 to 1200. On a 1080x2400 screen that is
                    // 1080*200/1440=150 to 1080*1200/1440=900, at y 1200.
                    startX = scaleWidth(200);
                    endX = scaleWidth(1200);
                }
                else
                {
                    // In landscape on 2400x1080, 1200 is first stretched by 2400/1080 to 2666, and
                    // both ends then go through scaleHeight: 1080*200/1440=150 and
                    // 1080*2666/1440=1999.
                    int scaledEnd = scaleByAspectRatio(1200);
                    startX = scaleHeight(200);
                    endX = scaleHeight(scaledEnd);
                }
                // "_r2l" names swap the ends, so the swipe runs from the larger x to the smaller.
                if(what.endsWith("_r2l"))
                {
                    int swap = endX;
                    endX = startX;
                    startX = swap;
                }
                float swipeY = halfHeight;
                path.moveTo(startX, swipeY);
                path.lineTo(endX, swipeY);
                GestureDescription.Builder gestureBuilder = new GestureDescription.Builder();
                // A single stroke starting at once and lasting 250 ms.
                gestureBuilder.addStroke(new GestureDescription.StrokeDescription(path, 0L, 250));
                service.dispatchGesture(gestureBuilder.build(), new AccessibilityService.GestureResultCallback()
                {
                    @Override
                    public void onCancelled(GestureDescription description)
                    {
                        logDebug("cancelled gesture");
                        super.onCancelled(description);
                    }

                    @Override
                    public void onCompleted(GestureDescription description)
                    {
                        logDebug("completed gesture");
                        // The trigger and time are recorded only after the system reports the
                        // gesture completed; a cancelled gesture records nothing.
                        SideSqueezeService.lastActionName = whichAction;
                        SideSqueezeService.lastActionTime = System.currentTimeMillis();
                        super.onCompleted(description);
                    }
                }, null);
            }
            else
            if(what.contains("su_"))
            {
                // Runs commands through a su binary with Runtime.exec, which splits the command
                // string on whitespace. The process is neither awaited nor read, and a missing
                // binary raises an IOException that is caught at the end.
                if(what.contains("su_screenshot"))
                {
                    // 120 is KeyEvent.KEYCODE_SYSRQ.
                    Runtime.getRuntime().exec("su -c input keyevent 120");
                }
                else if(what.contains("su_power"))
                {
                    Log.i("TopSwipe", "do:100");
                    Runtime.getRuntime().exec("su -c input keyevent KEYCODE_POWER");
                }
            }
            else
            if(what.contains("ringermode_"))
            {
                // Changing the ringer mode needs notification-policy access. Without it,
                // MainActivity is opened with what=ask_for_dnd and the method returns.
                if(!((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).isNotificationPolicyAccessGranted())
                {
                    Intent newIntent = componentIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
                    if(newIntent != null && newIntent.resolveActivityInfo(context.getApplicationContext().getPackageManager(), 0) != null)
                    {
                        newIntent.putExtra("what", "ask_for_dnd");
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try
                        {
                            context.startActivity(newIntent);
                        }
                        catch (AndroidRuntimeException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                // The mode is read once, before either group runs, and both the silent and the
                // vibrate groups test that same saved value.
                int ringerMode = SideSqueezeService.audioManager.getRingerMode();
                if(what.contains("silent_toggle"))
                {
                    // Silent toggle: normal becomes silent, silent becomes normal, and vibrate
                    // becomes silent.
                    if(ringerMode == AudioManager.RINGER_MODE_NORMAL)
                    {
                        SideSqueezeService.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                    else if(ringerMode == AudioManager.RINGER_MODE_SILENT)
                    {
                        SideSqueezeService.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                    else
                    {
                        SideSqueezeService.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                }
                else if(what.contains("silent_on"))
                {
                    SideSqueezeService.audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }
                else if(what.contains("silent_off"))
                {
                    SideSqueezeService.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
                // A separate if, not an else, so a name with both markers would apply both.
                // Vibrate toggle: normal becomes vibrate, vibrate becomes normal, and silent
                // becomes vibrate.
                if(what.contains("vibrate_toggle"))
                {
                    if(ringerMode == AudioManager.RINGER_MODE_NORMAL)
                    {
                        SideSqueezeService.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    }
                    else if(ringerMode == AudioManager.RINGER_MODE_VIBRATE)
                    {
                        SideSqueezeService.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    }
                    else
                    {
                        SideSqueezeService.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    }
                }
                else if(what.contains("vibrate_on"))
                {
                    SideSqueezeService.audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
                else if(what.contains("vibrate_off"))
                {
                    SideSqueezeService.audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }
            }
            else
            if(what.contains("special_"))
            {
                Intent intent;
                // "native-eq-presets" is tested before "native-eq", which it contains. The first
                // three entries are gated on the device brand string; on other brands they yield
                // null and nothing launches.
                if(what.contains("native-eq-presets"))
                {
                    if(Build.BRAND.contains("samsung"))
                    {
                        intent = componentIntent("com.sec.android.app.soundalive",
                                "com.sec.android.app.soundalive.SAControlPanelListActivity");
                    }
                    else
                    {
                        intent = null;
                    }
                }
                else if(what.contains("native-eq"))
                {
                    if(Build.BRAND.contains("samsung"))
                    {
                        intent = componentIntent("com.sec.android.app.soundalive",
                                "com.sec.android.app.soundalive.SAControlPanelActivity");
                    }
                    else
                    {
                        intent = null;
                    }
                }
                else if(what.contains("adapt-sound"))
                {
                    if(Build.BRAND.contains("samsung"))
                    {
                        intent = componentIntent("com.sec.hearingadjust", "com.sec.hearingadjust.HearingdroPreset");
                    }
                    else
                    {
                        intent = null;
                    }
                }
                else if(what.contains("samsung-note-viewall"))
                {
                    intent = componentIntent("com.samsung.android.app.notes",
                            "com.samsung.android.app.notes.memolist.MemoListBaseActivity");
                }
                else if(what.contains("samsung-note-new"))
                {
                    intent = componentIntent("com.samsung.android.app.notes",
                            "com.samsung.android.app.notes.composer.ComposerBaseActivity");
                }
                else if(what.contains("samsung-internet-bookmarks"))
                {
                    intent = componentIntent("com.sec.android.app.sbrowser",
                            "com.sec.android.app.sbrowser.sites.SitesActivity");
                }
                else
                {
                    intent = null;
                }
                // Launch only if the component resolves; a missing app is a silent no-op.
                if(intent != null && intent.resolveActivityInfo(context.getPackageManager(), 0) != null)
                {
                    launchIntent(context, intent);
                }
            }
            else
            if(what.equalsIgnoreCase("end_call"))
            {
                // endCall's result is ignored, and no toast is shown when it fails.
                endCall(context);
            }
            else
            if(what.equalsIgnoreCase("securelock"))
            {
                // Without an active device admin, the system's add-admin screen is started from
                // MainActivity.currentActivity with request code 0, and nothing is locked.
                if(!MainActivity.devicePolicyManager.isAdminActive(MainActivity.adminComponent))
                {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,MainActivity.adminComponent);
                    (MainActivity.currentActivity).startActivityForResult(intent, 0);
                }
                else
                {
                    // Locks at once, twice over, and then schedules more lockNow calls.
                    MainActivity.devicePolicyManager.lockNow();
                    MainActivity.devicePolicyManager.lockNow();
                    // Triggers whose names contain "fpaction" or "securelock" get 13 further locks
                    // spread from 20 ms to 1000 ms; any other trigger gets one more at 100 ms.
                    if(whichAction.contains("fpaction") || whichAction.contains("securelock"))
                    {
                        lockScreenDelayed(20);
                        lockScreenDelayed(40);
                        lockScreenDelayed(60);
                        lockScreenDelayed(80);
                        lockScreenDelayed(100);
                        lockScreenDelayed(150);
                        lockScreenDelayed(200);
                        lockScreenDelayed(250);
                        lockScreenDelayed(300);
                        lockScreenDelayed(350);
                        lockScreenDelayed(400);
                        lockScreenDelayed(500);
                        lockScreenDelayed(1000);
                    }
                    else
                    {
                        lockScreenDelayed(100);
                    }
                }
            }
            else
            if(!what.equalsIgnoreCase("disabled"))
            {
                // Any name no branch matched, except "disabled", is only logged.
                Log.i("SideSqueeze", "do_action!" + what);
            }
        }
        catch(NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a package name assembled from string fragments. bindFeatureSwitch passes it as the
     * package to Resources.getIdentifier, which returns 0 for names it cannot find under that
     * package.
     */
    public static String getAppPackageId()
    {
        String s="";
        s+="c";
        s+="o";
        s+="m.";
        s+="po";
        s+="c";
        s+="ke";
        s+="tde";
        s+="ve";
        s+="lop";
        s+="er";
        s+="s.s";
        s+="i";
        s+="des";
        s+="qu";
        s+="ee";
        s+="ze";
        return s;
    }

    /**
     * Size of the area usable by apps, from the deprecated Display.getSize, which leaves out
     * system decorations such as a navigation bar; compare getRealDisplaySize.
     */
    public static Point getDisplaySize(Context context)
    {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Estimates the navigation bar from the gap between the real and usable display sizes. Example
     * in portrait: real 1080x2400 and usable 1080x2274 give (1080,126). In landscape, real
     * 2400x1080 and usable 2274x1080 give (126,1080). No gap gives (0,0).
     */
    public static Point getNavigationBarSize(Context context)
    {
        Point appUsableSize = getDisplaySize(context);
        Point realScreenSize = getRealDisplaySize(context);
        String gestureNavSetting = Settings.Global.getString(context.getContentResolver(), "navigation_bar_gesture_while_hidden");
        // When gestures are allowed while the bar is hidden ("1"), the bar is treated as taking no
        // space. A missing setting (null) falls through to the measurement below.
        if(gestureNavSetting!=null) if(gestureNavSetting.equals("1"))
        {
            return new Point();
        }

        // landscape
        if (appUsableSize.x < realScreenSize.x)
        {
            return new Point(realScreenSize.x - appUsableSize.x, appUsableSize.y);
        }

        // portrait
        if (appUsableSize.y < realScreenSize.y)
        {
            return new Point(appUsableSize.x, realScreenSize.y - appUsableSize.y);
        }

        return new Point();
    }

    /**
     * Full physical display size. getRealSize is used from API 17; API 14 to 16 use the hidden raw
     * width and height methods through reflection, with failures leaving (0,0); anything older
     * also returns (0,0).
     */
    public static Point getRealDisplaySize(Context context)
    {
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            display.getRealSize(size);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            try
            {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                size.x = (Integer) mGetRawW.invoke(display);
                size.y = (Integer) mGetRawH.invoke(display);
            }
            catch (IllegalAccessException e)
            {
            }
            catch (InvocationTargetException e)
            {
            }
            catch (NoSuchMethodException e)
            {
            }
        }
        return size;
    }

    // Scales a coordinate designed for a 1440x3040 display to the current screen.
    public static int scaleWidth(int input)
    {
        // Portrait scales against a width of 1440 and landscape against 3040, using integer
        // division. Example: a 1080-wide portrait screen maps 720 to 1080*720/1440=540, and a
        // 1440-wide one returns the input unchanged.
        int retVal = input;
        // portrait
        if(MainActivity.screenSize.x < MainActivity.screenSize.y)
        {
            if(MainActivity.screenSize.x != 1440)
            {
                retVal = (MainActivity.screenSize.x * input) / 1440;
            }
        }
        else
        {
            if (MainActivity.screenSize.x != 3040)
            {
                retVal = (MainActivity.screenSize.x * input) / 3040;
            }
        }

        return retVal;
    }

    /**
     * Scales a vertical reference coordinate: portrait uses a height of 3040 and landscape 1440.
     * Example: on 1080x2400 portrait, 1500 becomes 2400*1500/3040=1184, truncated.
     */
    public static  int scaleHeight(int input)
    {
        int retVal = input;
        // portrait
        if(MainActivity.screenSize.x < MainActivity.screenSize.y)
        {
            if(MainActivity.screenSize.y != 3040)
            {
                retVal = (MainActivity.screenSize.y * input) / 3040;
            }
        }
        else
        {
            if(MainActivity.screenSize.y != 1440)
            {
                retVal = (MainActivity.screenSize.y * input) / 1440;
            }
        }

        return retVal;
    }

    /**
     * Multiplies by long side over short side. On 1080x2400, 1200 becomes 2400*1200/1080=2666. The
     * screen size must not have a zero short side.
     */
    public static int scaleByAspectRatio(int input)
    {
        if(MainActivity.screenSize.x < MainActivity.screenSize.y)
        {
            return (MainActivity.screenSize.y * input) / MainActivity.screenSize.x;
        }
        else
        {
            return (MainActivity.screenSize.x * input) / MainActivity.screenSize.y;
        }
    }

    /**
     * Multiplies by short side over long side. On a 2400x1080 landscape screen, 1500 becomes
     * 1080*1500/2400=675.
     */
    public static int scaleByInverseAspect(int input)
    {
        if(MainActivity.screenSize.x < MainActivity.screenSize.y)
        {
            return (MainActivity.screenSize.x * input) / MainActivity.screenSize.y;
        }
        else
        {
            return (MainActivity.screenSize.y * input) / MainActivity.screenSize.x;
        }
    }

    /**
     * Returns false both for a disabled package and for one that is not installed, since
     * NameNotFoundException is swallowed.
     */
    public static boolean isAppEnabled(String packageName, PackageManager pm)
    {
        boolean appStatus = false;
        try
        {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            appStatus = ai.enabled;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return appStatus;
    }

    /**
     * Builds a balloon builder with this app's look. A non-positive number or a null arrow
     * position falls back to a built-in default: width ratio 0.75, padding 15 and a top arrow,
     * among others. The text is treated as HTML.
     */
    public static Balloon.Builder buildBalloonBuilder(Context context, String text, float percentWidth, int padding, int arrowSize, int radius, ArrowOrientation arrowPos)
    {
        percentWidth = percentWidth > 0 ? percentWidth : 0.75F;
        padding = padding > 0 ? padding : 15;
        arrowSize = arrowSize > 0 ? arrowSize : 17;
        radius = radius > 0 ? radius : R.color.color_main_orig;
        arrowPos = arrowPos != null ? arrowPos : ArrowOrientation.TOP;

        // Runs of spaces become &nbsp; so they survive HTML whitespace collapsing, and newlines
        // become <br />. Three spaces are replaced before two: "a   b" becomes
        // "a&nbsp;&nbsp;&nbsp;b", while four spaces leave one plain space at the end. Markup
        // characters in the text are not escaped.
        text = text.replace("   ", "&nbsp;&nbsp;&nbsp;")
            .replace("  ", "&nbsp;&nbsp;")
            .replace("\n", "<br />");

        Balloon.Builder builder = new Balloon.Builder(context);
        builder.setArrowOrientation(arrowPos);
        builder.setArrowVisible(true);
        builder.setArrowConstraints(ArrowConstraints.ALIGN_ANCHOR);
        builder.setWidthRatio(percentWidth);
        builder.setPadding(padding);
        builder.setBackgroundColor(ContextCompat.getColor(context, radius));
        builder.setTextSize(15f);
        builder.setTextColor(Color.parseColor("#f0ffffff"));
        builder.setCornerRadius(10f);
        builder.setAlpha(1.0f);
        builder.setTextIsHtml(true);
        builder.setTextGravity(arrowSize);
        builder.setText(text);
        builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT);

        return builder;
    }

    /**
     * Shows a bottom-sheet help dialog with one OK button that dismisses it. The body gets the
     * same whitespace-to-HTML conversion as balloons. The title sits in HTML under a "Help"
     * heading, and an empty title shows the heading alone.
     */
    public static void showHelpDialog(Context context, String helpTitle, String helpBody)
    {
        helpBody = helpBody.replace("   ", "&nbsp;&nbsp;&nbsp;")
            .replace("  ", "&nbsp;&nbsp;")
            .replace("\n", "<br />");

        if (!helpTitle.equals(""))
        {
            helpTitle = "<font color='#ffffff'>Help" + "</font><br><small>" + "<br><font color='#ffffff'>" + helpTitle + "</font></small><small><small><br>&nbsp;" + "</small></small>";
        }
        else
        {
            helpTitle = "<font color='#ffffff'>Help</font>";
        }
        CFAlertDialog.Builder alertDialog = new CFAlertDialog.Builder(context, R.style.style_cfdialog);
        alertDialog.setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET);
        alertDialog.setTitle(Html.fromHtml(helpTitle));
        alertDialog.setMessage(Html.fromHtml(helpBody));
        alertDialog.setDialogBackgroundColor(context.getResources().getColor(R.color.color_main_orig));
        alertDialog.setTextColor(context.getResources().getColor(R.color.color_cfdialog_text_color));
        // White text on a translucent white background, aligned to the end; the lambda only
        // dismisses the dialog.
        alertDialog.addButton("OK", Color.parseColor("#ffffff"), Color.parseColor("#33ffffff"), CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.END, (dialog, which) -> dialog.dismiss());
        alertDialog.show();
    }

    /**
     * Makes a click on view open showHelpDialog with fixed texts, using the clicked view's
     * context.
     */
    public static void attachHelpDialog(View view, final String helpTitle, final String helpBody)
    {
        view.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showHelpDialog(v.getContext(), helpTitle, helpBody);
                }
            });
    }

    /**
     * Builds and shows a fresh balloon on each click of view, and stores it in
     * MainActivity.squeezeBalloon. An anchor whose resource name contains "analyzer_label_status"
     * gets a balloon with no arrow, shown 200 px higher while the anchor fades out. Its dismiss
     * listener fades the anchor back in and clears squeezeBalloon.
     */
    public static void attachBalloon(final View view, final String text, final float percentWidth, final int padding, final int arrowSize, final int radius, final ArrowOrientation arrowPos)
    {
        view.setOnClickListener(
            new View.OnClickListener()
            {
                @Override
                public void onClick(final View v)
                {
                    Balloon.Builder builder = buildBalloonBuilder(v.getContext(), text, percentWidth, padding, arrowSize, radius, arrowPos);
                    // The clicked view must have an id from resources, or getResourceName throws.
                    String resourceName = v.getResources().getResourceName(v.getId());
                    Balloon balloon;
                    if (resourceName.contains("analyzer_label_status"))
                    {
                        builder.setArrowVisible(false);
                        builder.setElevation(10);
                        builder.setOnBalloonDismissListener(
                            new OnBalloonDismissListener()
                            {
                                @Override
                                public void onBalloonDismiss()
                                {
                                    v.animate().alpha(1.0F).start();
                                    MainActivity.squeezeBalloon = null;
                                }
                            });
                        balloon = builder.build();
                        final Balloon finalBalloon = balloon;
                        balloon.getContentView().setOnClickListener(
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    finalBalloon.dismiss();
                                }
                            });
                        // The negative y offset moves the balloon up, over the anchor that is
                        // fading out at the same time.
                        balloon.showAlignBottom(v, 0, -200);
                        v.animate().alpha(0.0F).start();
                    }
                    else
                    {
                        balloon = builder.build();
                        final Balloon finalBalloon = balloon;
                        balloon.getContentView().setOnClickListener(
                            new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    finalBalloon.dismiss();
                                }
                            });
                        balloon.showAlignBottom(v);
                    }
                    // Both variants are stored, but only the status variant clears the field again
                    // on dismiss.
                    MainActivity.squeezeBalloon = balloon;

                }
            });
    }

    /**
     * Returns defValue when MainActivity.prefs is not yet set; the stored long is returned as a
     * float.
     */
    public static float getLongPref(String key, long defValue)
    {
        long temp = defValue;

        if(MainActivity.prefs!=null)
        {
            temp = MainActivity.prefs.getLong(key, defValue);
        }

        return temp;
    }

    /**
     * Like every put helper here, it writes through the shared editor with apply(), which updates
     * memory at once and writes to disk in the background. It does nothing when prefs or the
     * editor is unset.
     */
    public static void putLongPref(String key, long value)
    {
        if(MainActivity.prefs!=null && MainActivity.prefsEditor!=null)
        {
            MainActivity.prefsEditor.putLong(key, value);
            MainActivity.prefsEditor.apply();
        }
    }

    /**
     * SharedPreferences getters throw ClassCastException when the stored value has another type;
     * callers in this class rely on that to detect older boolean settings.
     */
    public static int getIntPref(String key, int defValue)
    {
        int temp = defValue;

        if(MainActivity.prefs!=null)
        {
            temp = MainActivity.prefs.getInt(key, defValue);
        }

        return temp;
    }

    public static void putIntPref(String key, int value)
    {
        if(MainActivity.prefs!=null && MainActivity.prefsEditor!=null)
        {
            MainActivity.prefsEditor.putInt(key, value);
            MainActivity.prefsEditor.apply();
        }
    }

    /**
     * Removes the key through the shared editor; used when a setting's stored type is migrated.
     */
    public static void removePref(String key)
    {
        if(MainActivity.prefs!=null && MainActivity.prefsEditor!=null)
        {
            MainActivity.prefsEditor.remove(key);
            MainActivity.prefsEditor.apply();
        }
    }

    /**
     * Returns defValue both when the key is missing and when prefs is unset.
     */
    public static boolean getBooleanPref(String key, boolean defValue)
    {
        boolean temp = defValue;

        if(MainActivity.prefs!=null)
        {
            temp = MainActivity.prefs.getBoolean(key, defValue);
        }

        return temp;
    }

    public static void putBooleanPref(String key, boolean value)
    {
        if(MainActivity.prefs!=null && MainActivity.prefsEditor!=null)
        {
            MainActivity.prefsEditor.putBoolean(key, value);
            MainActivity.prefsEditor.apply();
        }
    }

    /**
     * Returns true when WRITE_SECURE_SETTINGS is granted. Otherwise it opens MainActivity with
     * what=ask_for_wss and returns false, and callers then abandon the action.
     */
    public static boolean requireSecureSettings(Context context)
    {
        if (!SideSqueezeHelper.hasPermission(context, Manifest.permission.WRITE_SECURE_SETTINGS))
        {
            Intent newIntent = componentIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
            if (newIntent != null && newIntent.resolveActivityInfo(context.getApplicationContext().getPackageManager(), 0) != null)
            {
                newIntent.putExtra("what", "ask_for_wss");
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try
                {
                    logDebug("asking for wss");
                    context.startActivity(newIntent);
                }
                catch (AndroidRuntimeException e)
                {
                    e.printStackTrace();
                }

            }
            return false;
        }
        return true;
    }

    /**
     * Writes contents to a file at the root of external storage, replacing any existing content,
     * because FileOutputStream opens in truncate mode. It needs storage access, and failures are
     * only logged.
     */
    public static void writeToExternalFile(String fileName, String contents)
    {
        String directoryPath = Environment.getExternalStorageDirectory() + File.separator;
        File directory = new File(directoryPath);
        File file = new File(directory, fileName);
        try
        {
            file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file);
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            writer.append(contents);
            // Closing the writer also closes the stream beneath it; the later flush and close act
            // on that stream.
            writer.close();
            stream.flush();
            stream.close();
        }
        catch (IOException e)
        {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Returns the text after the last occurrence of after and before the first occurrence of
     * before; an empty before reads to the end. Example: ("k=v;x", "=", ";") gives "v". Indexes
     * out of order or out of range give "".
     */
    public static String substringBetween(String source, String after, String before)
    {
        int lastIndexOf = source.lastIndexOf(after);
        int indexOf = source.indexOf(before);
        String result;
        try
        {
            result = before.length() == 0 ? source.substring(lastIndexOf + after.length())
                    : source.substring(lastIndexOf + after.length(), indexOf);
        }
        catch (StringIndexOutOfBoundsException e)
        {
            Log.i("SideSqueeze", "eB failed");
            result = "";
        }
        return result;
    }

    /**
     * Returns defValue when prefs is unset or the key is missing, and throws ClassCastException
     * when the key holds another type.
     */
    public static String getStringPref(String key, String defValue)
    {
        String temp = defValue;

        if(MainActivity.prefs!=null)
        {
            temp = MainActivity.prefs.getString(key, defValue);
        }

        return temp;
    }

    public static void putStringPref(String key, String value)
    {
        if(MainActivity.prefs!=null && MainActivity.prefsEditor!=null)
        {
            MainActivity.prefsEditor.putString(key, value);
            MainActivity.prefsEditor.apply();
        }
    }

    /**
     * Reports false while prefs is unset, even for keys that exist on disk.
     */
    public static boolean hasPref(String key)
    {
        if(MainActivity.prefs!=null)
        {
            return MainActivity.prefs.contains(key);
        }
        else
        {
            return false;
        }
    }

    /**
     * A plain self-check. For install-time permissions such as WRITE_SECURE_SETTINGS or READ_LOGS,
     * it reports whether the grant is present.
     */
    public static boolean hasPermission(Context context, String permissionName)
    {
        return ContextCompat.checkSelfPermission(context, permissionName)== PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Case-insensitive match against "1", "yes", "true" and "on". Anything else, including null,
     * is false.
     */
    public static boolean isTruthyString(String input)
    {
        return "1".equalsIgnoreCase(input) || "yes".equalsIgnoreCase(input) || "true".equalsIgnoreCase(input) || "on".equalsIgnoreCase(input);
    }

    /**
     * Returns null when the package is not installed or has no launcher activity.
     */
    private static Intent getLaunchIntent(Context context, String packageName)
    {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * Always returns a new explicit MAIN intent, never null; whether it resolves is checked by
     * callers.
     */
    public static Intent componentIntent(String packageName, String className)
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }

    /**
     * Launches only an intent that resolves to an activity, replacing its flags with NEW_TASK and
     * MULTIPLE_TASK. It is sent through a PendingIntent, with a direct startActivity as fallback;
     * an exception from that fallback reaches the caller.
     */
    public static void launchIntent(Context context, Intent intent)
    {
        if(intent!=null && intent.resolveActivityInfo(context.getPackageManager(), 0)!=null)
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            try
            {
                pendingIntent.send();
            }
            catch (PendingIntent.CanceledException e)
            {
                e.printStackTrace();
                context.startActivity(intent);
            }
        }
    }

    /**
     * Lays out the sections of an expanded container and then scrolls it into view. Each
     * RelativeLayout child may be shown: the first one shown gets a top margin that depends on its
     * kind and the rest get 0. A pulse animation left on a switch by applyFadeState is cleared.
     * After a delay scaled to the animation speed, the ScrollView is scrolled so the container
     * fits. scrollView must be a ScrollView inside an Activity, and this must run on a looper
     * thread.
     */
    public static void scrollToActiveSection(final View scrollView, int containerId) {
        final View view = scrollView;
        final RelativeLayout container = (RelativeLayout)scrollView.findViewById(containerId);
        int count = container.getChildCount();
        boolean doneFirst = false;
        // True only when none of the four fingerprint slots has a stored name.
        boolean allActionsDisabled = getStringPref("int_e_fpactions_fp_1_name", "").equals("")&&getStringPref("int_e_fpactions_fp_2_name", "").equals("")&&getStringPref("int_e_fpactions_fp_3_name", "").equals("")&&getStringPref("int_e_fpactions_fp_4_name", "").equals("");
        for (int i = 0; i < count; i++) {
            View iv = container.getChildAt(i);
            if (iv instanceof RelativeLayout) {
                String resourceName = ((Activity) view.getContext()).getResources().getResourceEntryName(iv.getId()).toLowerCase();

                // Children whose entry name contains "_z" are processed only on models matching
                // the listed substrings; the others are skipped. Children not shown keep their
                // current visibility.
                if (Build.MODEL.contains("-N95") || Build.MODEL.contains("-N96") || Build.MODEL.contains("-N97") || Build.MODEL.contains("-N77") || Build.MODEL.contains("-N98") || !resourceName.contains("_z")) {
                    logDebug("goat: "+resourceName);
                    boolean isFPActionSubblock = resourceName.contains("extras_rl_fpactions_");
                    boolean show = true;
                    // Unnamed fingerprint slots stay hidden unless no fingerprint is named at all.
                    if(!allActionsDisabled && isFPActionSubblock)
                    {
                        if (resourceName.contains("extras_rl_fpactions_1"))
                        {
                            if(getStringPref("int_e_fpactions_fp_1_name", "").equals(""))
                            {
                                show = false;
                            }
                        }
                        else if (resourceName.contains("extras_rl_fpactions_2"))
                        {
                            if(getStringPref("int_e_fpactions_fp_2_name", "").equals(""))
                            {
                                show = false;
                            }
                        }
                        else if (resourceName.contains("extras_rl_fpactions_3"))
                        {
                            if(getStringPref("int_e_fpactions_fp_3_name", "").equals(""))
                            {
                                show = false;
                            }
                        }
                        else if (resourceName.contains("extras_rl_fpactions_4"))
                        {
                            if(getStringPref("int_e_fpactions_fp_4_name", "").equals(""))
                            {
                                show = false;
                            }
                        }
                    }
                    if(show)
                    {
                        if (!doneFirst) {
                            // The first section shown gets 50dp, or 10dp for the
                            // "extras_rl_lstap_a" block. Blocks listed in this test (fingerprint
                            // slots, chop blocks whose warning is not yet seen, and a few others)
                            // get the smaller subSectionMarginDp instead.
                            if (!resourceName.contains("extras_rl_fpactions_") &&
                                (!resourceName.contains("extras_rl_chop_l") || getIntPref("flg_saw_chopwarning", 0) != 0) &&
                                (!resourceName.contains("extras_rl_mchop_l") || getIntPref("flg_saw_mchopwarning", 0) != 0) &&
                                !resourceName.contains("extras_rl_biometriclockout_d") &&
                                !resourceName.contains("extras_rl_volmashup2down_a") &&
                                !resourceName.contains("extras_rl_volmashdown2up_a") && !resourceName.contains("extras_rl_volmash_a") && !resourceName.contains("extras_rl_volmashmp_a") && !resourceName.contains("extras_rl_volmashmp3_a") &&
                                (!resourceName.contains("extras_rl_spenremoved_a") || Build.VERSION.SDK_INT > 28)) {
                                if(resourceName.contains("extras_rl_lstap_a"))
                                {
                                    setMarginsIfPossible(iv, -1, dpToPx(10), -1, -1);
                                }
                                else {
                                    setMarginsIfPossible(iv, -1, dpToPx(50), -1, -1);
                                }
                            } else {
                                setMarginsIfPossible(iv, -1, dpToPx(SideSqueezeHelper.subSectionMarginDp), -1, -1);
                            }
                        } else {
                            setMarginsIfPossible(iv, -1, 0, -1, -1);
                        }
                        iv.setVisibility(View.VISIBLE);
                        RelativeLayout rl = (RelativeLayout) iv;
                        int cc = rl.getChildCount();
                        int ll = 0;

                        // Clears any pulsing alpha animation on the section's switches.
                        for (; ll < cc; ll++) {
                            View content = rl.getChildAt(ll);
                            if (content instanceof Switch) {
                                ((Switch) content).clearAnimation();
                            }

                        }

                        doneFirst = true;
                    }
                }
            }
        }

        // The delay lets layout apply the new visibility before the container's position and
        // height are measured.
        new Handler().postDelayed(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int[] location = new int[2];
                        container.getLocationOnScreen(location);
                        Point navBarSize = SideSqueezeHelper.getNavigationBarSize(view.getContext());
                        int habSize = getRealDisplaySize(view.getContext()).y;

                        // The usable height subtracts MainActivity.launchCount plus analysisCount
                        // from the real screen height.
                        int usableHeight = habSize - (MainActivity.launchCount + MainActivity.analysisCount);

                        if (container.getHeight() > usableHeight) {
                            ((ScrollView) view).smoothScrollBy(0, location[1] - (MainActivity.launchCount + MainActivity.analysisCount + 10));
                        }
                        else
                        {
                            // Example: real height 2400, container top 1800 and height 800 give
                            // 2400-2600=-200. With no navigation bar the scroll is 200+85=285.
                            // With a 126 px bar and currentUiVisibility not 2, the bar is
                            // subtracted and the padding dropped, giving 326.
                            int fixupNeeded = habSize - (location[1] + container.getHeight());
                            int navBarPadding = 85;
                            if (navBarSize.y != 0 && MainActivity.currentUiVisibility != 2) {
                                fixupNeeded -= navBarSize.y;
                                navBarPadding = 0;
                            }
                            if (fixupNeeded < 0) {
                                ((ScrollView) view).smoothScrollBy(0, -fixupNeeded + navBarPadding);
                            }
                        }
                    }
                }, scaleDurationForDisplay(275L));
    }

    /**
     * Plays a preference-linked or numbered sound once, with no extra loops.
     */
    public static void playSound(final String which)
    {
        playSoundEffect(which, 0);
    }

    /**
     * Sends a media key event through the AudioManager. When music is not playing and smart media
     * keys are on (the default "1"), only play/pause passes, so next, previous and volume-down are
     * dropped. Exceptions from the dispatch are printed.
     */
    public static void dispatchMediaKey(Context context, KeyEvent event)
    {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(am!=null)
        {
            if(am.isMusicActive() || (!isTruthyString(SideSqueezeHelper.getStringPref("stg_p_smartmediakeys", "1")) && !am.isMusicActive()) || event.getKeyCode()==KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
            {
                try
                {
                    am.dispatchMediaKeyEvent(event);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a key down and the matching key up with the same timestamps and a repeat count of 0.
     */
    public static void sendMediaKey(Context context, int KeyCode)
    {
        long eventTime = SystemClock.uptimeMillis();
        KeyEvent downEvent = new KeyEvent(eventTime, eventTime, KeyEvent.ACTION_DOWN, KeyCode, 0);
        dispatchMediaKey(context, downEvent);
        KeyEvent upEvent = KeyEvent.changeAction(downEvent, KeyEvent.ACTION_UP);
        dispatchMediaKey(context, upEvent);

    }

    /**
     * view must be a ScrollView. The scroll is posted so it runs after pending layout, when the
     * full content height is known.
     */
    public static void scrollToBottom(View view)
    {
        final ScrollView scrollView = (ScrollView)view;
        scrollView.post(
            new Runnable()
            {
                @Override
                public void run()
                {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
    }

    /**
     * Passes a default of 0, so when a navigation bar takes space the padding is left as it is.
     */
    public static void adjustNavbarPaddingMin(View layout, int minpaddingDp)
    {
        adjustNavbarPadding(layout, minpaddingDp, 0);
    }

    /**
     * Sets only the bottom padding. When a navigation bar takes space, currentUiVisibility is not
     * 2 and the gesture-while-hidden setting is not "1", it uses defaultPaddingDp, unless that is
     * 0, in which case padding is unchanged. Otherwise it uses minpaddingDp. Example: min 8 and
     * default 0 give 8dp without a bar and no change with one.
     */
    public static void adjustNavbarPadding(View layout, int minpaddingDp, int defaultPaddingDp)
    {
        Point navBarSize = SideSqueezeHelper.getNavigationBarSize(layout.getContext());
        logDebug("navbar size: x: "+navBarSize.x+" y: "+navBarSize.y);
        if(layout!=null && navBarSize!=null)
        {
            String gestureNavSetting = Settings.Global.getString(layout.getContext().getContentResolver(), "navigation_bar_gesture_while_hidden");
            if(gestureNavSetting==null) gestureNavSetting="";
            if (navBarSize.y != 0 && MainActivity.currentUiVisibility != 2 && !gestureNavSetting.equals("1"))
            {
                if(defaultPaddingDp!=0)
                {
                    logDebug("adjustForNavbar: setting nav padding ("+defaultPaddingDp+") on "+layout.getResources().getResourceEntryName(layout.getId()));
                    layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), SideSqueezeHelper.dpToPx(defaultPaddingDp));
                }
            }
            else
            {
                logDebug("adjustForNavbar: setting minimum padding ("+minpaddingDp+") on "+layout.getResources().getResourceEntryName(layout.getId()));
                layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), SideSqueezeHelper.dpToPx(minpaddingDp));
            }
        }
    }

    /**
     * Enables or disables each listed view, and shows or hides it, according to its widget type,
     * steered by substrings in options. "fade" animates alpha; "fadefrom0" starts from alpha 0;
     * "skipfadefrom0" cancels both; "skipalpha" leaves alpha alone; "hidewhenoff" sets GONE when
     * off; "nobg" keeps backgrounds; "changebg1_<id>_changebg1" and "changebg2_<id>_changebg2"
     * restyle other views. With "majorsection" and "hideifunused", rows whose switch is off are
     * hidden and the group's header is managed after the loop.
     */
    private static void applyFadeState(View view, Integer[] integers, Boolean onOff, String options)
    {
        boolean anyChecked = false;
        boolean anyHidden = false;
        RelativeLayout majorSectionToToggle = null;
        for(Integer integer: integers)
        {
            // "skipfadefrom0" also contains "fade", hence the extra test: options "fade" animate,
            // while "fade|skipfadefrom0" does not.
            boolean fade = options.contains("fade") && !options.contains("skipfadefrom0");
            // Type tests run in order. CheckBox comes before TextView because a CheckBox is also a
            // TextView; any other TextView subclass, including Switch and Button, falls into the
            // TextView branch.
            if(view.findViewById(integer) instanceof Spinner)
            {
                Spinner spinner = (Spinner) view.findViewById(integer);
                // setEnabled takes the unboxed flag, so onOff must not be null.
                spinner.setEnabled(onOff);
                if (onOff)
                {
                    if (options.contains("fadefrom0") && !options.contains("skipfadefrom0"))
                    {
                        spinner.setAlpha(0F);
                    }
                    if (spinner.getVisibility() != View.VISIBLE)
                        spinner.setVisibility(View.VISIBLE);
                    // When alpha is already 1, nothing more happens here, including the background
                    // change.
                    if (!options.contains("skipalpha") && spinner.getAlpha() != 1F)
                    {
                        if (!fade)
                        {
                            spinner.setBackgroundResource(R.drawable.spinnerbg8);
                            spinner.setAlpha(1F);
                        }
                        else if (fade)
                        {
                            spinner.animate().alpha(1F).setDuration(500);
                        }
                    }
                }
                else
                {
                    if (!options.contains("skipalpha"))
                    {
                        if (!fade)
                        {
                            spinner.setBackgroundResource(R.drawable.spinnerbg10);
                        }
                        else if (fade)
                        {
                            spinner.animate().alpha(0F).setDuration(200);
                        }
                    }
                    if (options.contains("hidewhenoff"))
                    {
                        spinner.setVisibility(View.GONE);
                    }
                }
            }
            else
            if(view.findViewById(integer) instanceof CheckBox)
            {
                CheckBox checkBox = (CheckBox) view.findViewById(integer);
                if(onOff)
                {
                    checkBox.setEnabled(true);
                    if(options.contains("fadefrom0") && !options.contains("skipfadefrom0"))
                    {
                        checkBox.setAlpha(0F);
                    }
                    if (checkBox.getVisibility() != View.VISIBLE)
                    {
                        // The S Pen navigation checkbox is shown only on API 28 and below, and the
                        // sound-repeat checkbox is never shown here: continue skips it, because
                        // its visibility follows the sound checkbox.
                        if(!view.getResources().getResourceName(integer).contains("extras_checkbox_spenremoved_spenautonavbar") || Build.VERSION.SDK_INT<=Build.VERSION_CODES.P)
                        {
                            if(view.getResources().getResourceName(integer).endsWith("extras_checkbox_biometriclockout_soundrepeat"))
                            {
                                continue;
                            }
                            checkBox.setVisibility(View.VISIBLE);
                        }
                        // Only when the sound checkbox was hidden before: the repeat checkbox then
                        // matches its checked state, showing when checked and GONE when not.
                        if(view.getResources().getResourceName(integer).endsWith("extras_checkbox_biometriclockout_sound"))
                        {

                            if(checkBox.isChecked())
                            {
                                view.findViewById(R.id.extras_checkbox_biometriclockout_soundrepeat).setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                view.findViewById(R.id.extras_checkbox_biometriclockout_soundrepeat).setVisibility(View.GONE);
                            }
                        }
                    }

                    if (!options.contains("skipalpha") && checkBox.getAlpha() != 1F)
                    {
                        if (!fade)
                        {
                            checkBox.setAlpha(1F);
                        }
                        else if (fade)
                        {
                            checkBox.animate().alpha(1F).setDuration(600);
                        }
                    }
                }
                else
                {
                    checkBox.setEnabled(false);
                    if (!options.contains("skipalpha"))
                    {
                        if (fade)
                        {
                            checkBox.animate().alpha(0F).setDuration(200);
                        }
                    }
                    // When turned off with "fadefrom0", alpha drops straight to 0 after any fade
                    // animation has started.
                    if(options.contains("fadefrom0") && !options.contains("skipfadefrom0"))
                    {
                        checkBox.setAlpha(0F);

                    }
                    if (options.contains("hidewhenoff"))
                    {
                        checkBox.setVisibility(View.GONE);
                    }
                }
            }
            else
            if(view.findViewById(integer) instanceof TextView)
            {
                boolean skipLabel = false;
                TextView t = (TextView)view.findViewById(integer);
                if(onOff)
                {
                    // Warning labels and "open settings" buttons for these features stay GONE once
                    // their seen-flag is 1; skipLabel then bypasses the normal show path.
                    if(view.getResources().getResourceName(integer).contains("extras_label_volmash") && view.getResources().getResourceName(integer).contains("_warning"))
                    {
                        if (getIntPref("flg_hidevolmashwarning", 0) == 1)
                        {
                            skipLabel = true;
                            t.setVisibility(View.GONE);
                        }
                    }
                    else
                    if(view.getResources().getResourceName(integer).contains("extras_label_chop") && view.getResources().getResourceName(integer).contains("_warning"))
                    {
                        if (getIntPref("flg_saw_chopwarning", 0) == 1)
                        {
                            skipLabel = true;
                            t.setVisibility(View.GONE);
                        }
                    }
                    else
                    if(view.getResources().getResourceName(integer).contains("extras_label_mchop") && view.getResources().getResourceName(integer).contains("_warning"))
                    {
                        if (getIntPref("flg_saw_mchopwarning", 0) == 1)
                        {
                            skipLabel = true;
                            t.setVisibility(View.GONE);
                        }
                    }
                    else
                    if(view.getResources().getResourceName(integer).contains("extras_btn_chop_opensettings"))
                    {
                        if (getIntPref("flg_saw_chopwarning", 0) == 1)
                        {
                            skipLabel = true;
                            t.setVisibility(View.GONE);
                        }
                    }
                    else
                    if(view.getResources().getResourceName(integer).contains("extras_btn_mchop_opensettings"))
                    {
                        if (getIntPref("flg_saw_mchopwarning", 0) == 1)
                        {
                            skipLabel = true;
                            t.setVisibility(View.GONE);
                        }
                    }

                    if(!skipLabel)
                    {
                        if (t.getVisibility() != View.VISIBLE)
                            t.setVisibility(View.VISIBLE);
                        if (options.contains("fadefrom0") && !options.contains("skipfadefrom0"))
                        {
                            t.setAlpha(0F);
                        }
                        if (!options.contains("skipalpha") && t.getAlpha() != 1F)
                        {
                            if (!fade)
                            {
                                t.setAlpha(1F);
                            }
                            else if (fade)
                            {
                                t.animate().alpha(1F).setDuration(200);
                            }
                        }
                    }
                }
                else
                {
                    // Disabled labels are dimmed to alpha 0.5 instead of hidden, unless
                    // "hidewhenoff" is given.
                    if (!options.contains("skipalpha"))
                    {
                        if (!fade)
                        {
                            t.setAlpha(0.5F);
                        }
                        else if (fade)
                        {
                            t.animate().alpha(0.5F);
                        }
                    }
                    if(options.contains("hidewhenoff"))
                    {
                        t.setVisibility(View.GONE);
                    }
                }
            }
            else
            if(view.findViewById(integer) instanceof RelativeLayout)
            {
                RelativeLayout t = (RelativeLayout)view.findViewById(integer);
                if(onOff)
                {
                    boolean hideThis = false;
                    // The first RelativeLayout reached becomes the group header
                    // (majorSectionToToggle), with fingerprint rows handled separately: an unnamed
                    // slot 1 becomes the header only when no slot is named, and unnamed slots 2 to
                    // 4 never become it. Each row is then hidden when its switch is off, and the
                    // first row with a switch on gets the group's top margin.
                    if(options.contains("majorsection") && options.contains("hideifunused"))
                    {
                        String resourceName = view.getResources().getResourceName(integer);
                        if(majorSectionToToggle==null)
                        {
                            if(resourceName.contains("extras_rl_fpactions_"))
                            {
                                boolean one = resourceName.contains("extras_rl_fpactions_1");
                                if(one && getStringPref("int_e_fpactions_fp_1_name", "").equals(""))
                                {
                                    if (    !getStringPref("int_e_fpactions_fp_2_name", "").equals("")||
                                            !getStringPref("int_e_fpactions_fp_3_name", "").equals("")||
                                            !getStringPref("int_e_fpactions_fp_4_name", "").equals(""))
                                    {
                                        setMarginsIfPossible(t, -1, 0, -1, -1);
                                    }
                                    else
                                    {
                                        setMarginsIfPossible(t, -1, dpToPx(SideSqueezeHelper.subSectionMarginDp), -1, -1);
                                        majorSectionToToggle = t;
                                    }

                                }
                                else
                                if(resourceName.contains("extras_rl_fpactions_2") && getStringPref("int_e_fpactions_fp_2_name", "").equals(""))
                                {
                                    setMarginsIfPossible(t, -1, 0, -1, -1);
                                }
                                else
                                if(resourceName.contains("extras_rl_fpactions_3") && getStringPref("int_e_fpactions_fp_3_name", "").equals(""))
                                {
                                    setMarginsIfPossible(t, -1, 0, -1, -1);
                                }
                                else
                                if(resourceName.contains("extras_rl_fpactions_4") && getStringPref("int_e_fpactions_fp_4_name", "").equals(""))
                                {
                                    setMarginsIfPossible(t, -1, 0, -1, -1);
                                }
                                else
                                {
                                    majorSectionToToggle = t;
                                }
                                // Runs for every fingerprint row while no header has been chosen,
                                // overriding the margins set just above.
                                setMarginsIfPossible(t, -1, dpToPx(SideSqueezeHelper.subSectionMarginDp), -1, -1);
                            }
                            else
                            {
                                majorSectionToToggle = t;
                            }
                        }

                        for (int i = 0; i < t.getChildCount(); i++)
                        {
                            View v = t.getChildAt(i);

                            if(v instanceof Switch)
                            {
                                // Hiding is done here directly, and hideThis stops the row from
                                // being shown again below in this call.
                                if (!((Switch)v).isChecked()) {
                                    t.setVisibility(View.GONE);
                                    hideThis = true;
                                    anyHidden = true;
                                } else {
                                    if (!anyChecked) {
                                        // The first checked row gets a small margin when it is a
                                        // fingerprint row or an unseen chop warning, 10dp for the
                                        // lstap block, otherwise 50dp. With "firstsubalwaysshown"
                                        // the 50dp case is skipped and later checked rows get 0.
                                        if(resourceName.contains("extras_rl_fpactions_") || (resourceName.contains("extras_rl_chop_") && getIntPref("flg_saw_chopwarning", 0) == 0) || (resourceName.contains("extras_rl_mchop_") && getIntPref("flg_saw_mchopwarning", 0) == 0))
                                        {
                                            setMarginsIfPossible(t, -1, dpToPx(SideSqueezeHelper.subSectionMarginDp), -1, -1);
                                        }
                                        else {
                                                if (resourceName.contains("extras_rl_lstap_"))
                                                {
                                                    setMarginsIfPossible(t, -1, dpToPx(10), -1, -1);
                                                }
                                                else if(!options.contains("firstsubalwaysshown"))
                                                {
                                                    setMarginsIfPossible(t, -1, dpToPx(50), -1, -1);
                                                }
                                        }
                                    } else {
                                        if(options.contains("firstsubalwaysshown"))
                                        {
                                            setMarginsIfPossible(t, -1, 0, -1, -1);
                                        }
                                    }
                                    anyChecked = true;

                                }
                            }
                        }
                    }

                    // Rows whose resource name contains "extras_rl_fpvib_r" are never shown by a
                    // majorsection call.
                    if(options.contains("majorsection") && view.getResources().getResourceName(integer).contains("extras_rl_fpvib_r"))
                    {
                        hideThis = true;
                    }
                    if (!hideThis && t.getVisibility()!=View.VISIBLE)
                    {
                        t.setVisibility(View.VISIBLE);
                    }
                    if(options.contains("fadefrom0") && !options.contains("skipfadefrom0"))
                    {
                        t.setAlpha(0F);
                    }
                    if(options.contains("changebg1_"))
                    {
                        // parseEmbeddedInt pulls the view id out of the options; for example
                        // "changebg1_42_changebg1" gives 42, and -1 (no marker) skips this step.
                        int id = parseEmbeddedInt(options, "changebg1");
                        if(id>0)
                        {
                            RelativeLayout tmp = (RelativeLayout) view.findViewById(id);
                            // applyDrawerBackground gets the first chance to style the view; when
                            // it returns false, the default "on" drawable is used. The view is
                            // also raised by 10dp.
                            if (!ExtrasFragment.applyDrawerBackground(tmp, true))
                            {
                                tmp.setBackgroundResource(R.drawable.drawer_bg_on);
                            }
                            tmp.setElevation(dpToPx(10));
                        }
                    }
                    if(options.contains("changebg2_"))
                    {
                        int id = parseEmbeddedInt(options, "changebg2");
                        if(id>0)
                        {
                            ((RelativeLayout) view.findViewById(id)).setBackgroundResource(R.drawable.drawer_bg_on_forcepress);
                        }
                    }
                    if(!options.contains("nobg")) t.setBackgroundResource(R.drawable.drawer_bg_off);
                    if (!options.contains("skipalpha") && t.getAlpha() != 1F)
                    {
                        if (!fade)
                        {
                            t.setAlpha(1F);
                        }
                        else if (fade)
                        {
                            t.animate().alpha(1F);
                        }
                    }
                }
                else
                {
                    if(options.contains("changebg1_"))
                    {
                        int id = parseEmbeddedInt(options, "changebg1");
                        if(id>0)
                        {
                            RelativeLayout tmp = (RelativeLayout) view.findViewById(id);
                            tmp.setBackgroundResource(R.drawable.drawer_bg_off);
                            tmp.setElevation(0);
                        }
                    }
                    if(options.contains("changebg2_"))
                    {
                        int id = parseEmbeddedInt(options, "changebg2");
                        if(id>0)
                        {
                            ((RelativeLayout) view.findViewById(id)).setBackgroundResource(R.drawable.drawer_bg_off);
                        }
                    }
                    // Turned-off sections get the dim background and alpha 0.75 unless told
                    // otherwise.
                    if(!options.contains("nobg")) t.setBackgroundResource(R.drawable.spinnerbg10);
                    if (!options.contains("skipalpha"))
                    {
                        if (!fade)
                        {
                            t.setAlpha(0.75F);
                        }
                        else if (fade)
                        {
                            t.animate().alpha(0.75F);
                        }
                    }
                    if(options.contains("hidewhenoff"))
                    {
                        t.setVisibility(View.GONE);
                    }
                }
            }
            else
            if(view.findViewById(integer) instanceof LinearLayout)
            {
                LinearLayout t = (LinearLayout)view.findViewById(integer);
                if(onOff)
                {
                    // These warning rows are shown only while READ_LOGS is missing; once it is
                    // granted they are left as they are.
                    if(
                            (t.getId()==R.id.sidesqueeze_ll_squz_h_warning ||
                    t.getId()==R.id.sidesqueeze_ll_squz_mp_h_warning ||
                    t.getId()==R.id.sidesqueeze_ll_squz_mp3_h_warning ||
                    t.getId()==R.id.sidesqueeze_ll_squz_mp4_h_warning ||
                    t.getId()==R.id.sidesqueeze_ll_squz_lp_h_warning ||
                    t.getId()==R.id.sidesqueeze_ll_squz_mplp_h_warning ||
                    t.getId()==R.id.sidesqueeze_ll_squz_ip_h_warning ||
                    t.getId()==R.id.forcepress_ll_push_h_warning ||
                    t.getId()==R.id.forcepress_ll_push_lp_h_warning ||
                    t.getId()==R.id.forcepress_ll_push_2f_h_warning) && hasPermission(view.getContext(), Manifest.permission.READ_LOGS))
                    {
                        // The log-permission warnings stay hidden once the permission is granted.
                    }
                    else
                    {
                        if (t.getVisibility() != View.VISIBLE)
                            t.setVisibility(View.VISIBLE);
                        if (options.contains("fadefrom0") && !options.contains("skipfadefrom0"))
                        {
                            t.setAlpha(0F);
                        }
                        if (!options.contains("skipalpha") && t.getAlpha() != 1F)
                        {
                            if (!fade)
                            {
                                t.setAlpha(1F);
                            }
                            else if (fade)
                            {
                                t.animate().alpha(1F).setDuration(scaleDurationForDisplay(200L));
                            }
                        }
                    }
                }
                else
                {
                    if (!options.contains("skipalpha"))
                    {
                        if (!fade)
                        {
                            t.setAlpha(0.75F);
                        }
                        else if (fade)
                        {
                            t.animate().alpha(0F);
                        }
                    }
                    // Turning off always hides the LinearLayout, whatever the options say.
                    t.setVisibility(View.GONE);
                }
            }
            else
            if(view.findViewById(integer) instanceof ImageView)
            {
                final ImageView t = (ImageView)view.findViewById(integer);
                if(onOff)
                {
                    // Question-mark icons outside the extras screen blink once when turned on, 0.1
                    // to 0.75 to 0.1 over durations scaled to the animation speed. With animations
                    // off or suppressed, they are simply set to 0.1.
                    if(view.getResources().getResourceName(integer).contains("questionmark"))
                    {
                        if(!view.getResources().getResourceName(integer).contains("_extras_"))
                        {
                            t.setEnabled(true);
                            if (MainActivity.animationScale != 0 && !MainActivity.suppressHelpAnimation)
                            {
                                t.animate().alpha(0.1F).setDuration(scaleDurationForDisplay(750L)).withEndAction(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                t.animate().alpha(0.75F).setDuration(scaleDurationForDisplay(200L)).setInterpolator(new AccelerateInterpolator()).withEndAction(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                t.animate().alpha(0.1F).setDuration(scaleDurationForDisplay(300L)).setInterpolator(new DecelerateInterpolator()).start();
                                                            }
                                                        }
                                                ).start();
                                            }
                                        }
                                ).start();
                            } else {
                                t.setAlpha(0.1F);
                            }
                        }
                    }
                }
                else
                {
                    if(view.getResources().getResourceName(integer).contains("questionmark"))
                    {
                        t.clearAnimation();
                        t.setEnabled(false);
                        // Pro users, and features not on this list, get the icon faded to 0 after
                        // 500 ms. Non-pro users see a dim lock icon in place of the help icon for
                        // the listed pro-only features.
                        if(MainActivity.nagShown || (!view.getResources().getResourceName(integer).contains("mp3") && !view.getResources().getResourceName(integer).contains("mp4")&& !view.getResources().getResourceName(integer).contains("mplp") && !view.getResources().getResourceName(integer).contains("facevib") && !view.getResources().getResourceName(integer).contains("volmashdown2up") && !view.getResources().getResourceName(integer).contains("volmashmp") && !view.getResources().getResourceName(integer).contains("spenbuttonlong") && !view.getResources().getResourceName(integer).contains("spenbuttondbl") && !view.getResources().getResourceName(integer).contains("speninserted")))
                        {
                            t.setAlpha(0F);
                            new Handler().postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run()
                                        {
                                            t.animate().alpha(0F).setDuration(250);
                                        }
                                    }, 500);
                        }
                        else
                        {
                            t.setImageResource(R.drawable.ic_lock);
                            t.setAlpha(0.2F);
                        }
                    }
                }
            }
            else
            if(view.findViewById(integer) instanceof CrystalSeekbar)
            {
                CrystalSeekbar seedbar = (CrystalSeekbar) view.findViewById(integer);
                // Seekbars and multi-buttons follow the spinner pattern without the background
                // swaps: enabled state tracks onOff, and fading out lasts 200 ms.
                seedbar.setEnabled(onOff);
                if (onOff)
                {
                    if (options.contains("fadefrom0") && !options.contains("skipfadefrom0"))
                    {
                        seedbar.setAlpha(0F);
                    }
                    if (seedbar.getVisibility() != View.VISIBLE)
                        seedbar.setVisibility(View.VISIBLE);
                    if (!options.contains("skipalpha") && seedbar.getAlpha() != 1F)
                    {
                        if (!fade)
                        {
                            seedbar.setAlpha(1F);
                        }
                        else if (fade)
                        {
                            seedbar.animate().alpha(1F).setDuration(500);
                        }
                    }
                }
                else
                {
                    if (!options.contains("skipalpha"))
                    {
                        if (fade)
                        {
                            seedbar.animate().alpha(0F).setDuration(200);
                        }
                    }
                    if (options.contains("hidewhenoff"))
                    {
                        seedbar.setVisibility(View.GONE);
                    }
                }
            }
            else
            if(view.findViewById(integer) instanceof SwitchMultiButton)
            {
                SwitchMultiButton multibutton = (SwitchMultiButton) view.findViewById(integer);
                multibutton.setEnabled(onOff);
                if (onOff)
                {
                    if (options.contains("fadefrom0") && !options.contains("skipfadefrom0"))
                    {
                        multibutton.setAlpha(0F);
                    }
                    if (multibutton.getVisibility() != View.VISIBLE)
                        multibutton.setVisibility(View.VISIBLE);
                    if (!options.contains("skipalpha") && multibutton.getAlpha() != 1F)
                    {
                        if (!fade)
                        {
                            multibutton.setAlpha(1F);
                        }
                        else if (fade)
                        {
                            multibutton.animate().alpha(1F).setDuration(500);
                        }
                    }
                }
                else
                {
                    if (!options.contains("skipalpha"))
                    {
                        if (fade)
                        {
                            multibutton.animate().alpha(0F).setDuration(200);
                        }
                    }
                    if (options.contains("hidewhenoff"))
                    {
                        multibutton.setVisibility(View.GONE);
                    }
                }
            }
        }

        // After every row has been processed, the header of a "hideifunused" group is shown,
        // unless "firstsubcanbehidden" is given and at least one row is checked.
        if(options.contains("majorsection") && options.contains("hideifunused"))
        {
            if(majorSectionToToggle!=null && (!options.contains("firstsubcanbehidden") || !anyChecked))
            {
                String s = view.getResources().getResourceName(majorSectionToToggle.getId());
                // Non-pro users with no checked row see the prompt row ("_c") for the lstap, chop
                // and mchop groups instead of the header; any other group shows its header.
                if (!anyChecked && !MainActivity.nagShown)
                {
                    if (s.contains("extras_rl_lstap_a"))
                    {
                        View ai = MainActivity.extrasView;
                        if(ai!=null)
                        {
                            View cib = ai.findViewById(R.id.extras_rl_lstap_c);
                            cib.setVisibility(View.VISIBLE);
                            setMarginsIfPossible(cib, -1, dpToPx(20), -1, -1);
                        }
                    }
                    else if (s.contains("extras_rl_chop_l"))
                    {
                        View ai = MainActivity.extrasView;
                        if(ai!=null)
                        {
                            View cib = ai.findViewById(R.id.extras_rl_chop_c);
                            cib.setVisibility(View.VISIBLE);
                            if (getIntPref("flg_saw_chopwarning", 0) == 0)
                            {
                                setMarginsIfPossible(cib, -1, dpToPx(SideSqueezeHelper.subSectionMarginDp), -1, -1);
                            }
                            else
                            {
                                setMarginsIfPossible(cib, -1, dpToPx(50), -1, -1);
                            }
                        }
                    }
                    else if (s.contains("extras_rl_mchop_l"))
                    {
                        View ai = MainActivity.extrasView;
                        if(ai!=null)
                        {
                            View cib = ai.findViewById(R.id.extras_rl_mchop_c);
                            cib.setVisibility(View.VISIBLE);
                            if (getIntPref("flg_saw_mchopwarning", 0) == 0)
                            {
                                setMarginsIfPossible(cib, -1, dpToPx(SideSqueezeHelper.subSectionMarginDp), -1, -1);
                            }
                            else
                            {
                                setMarginsIfPossible(cib, -1, dpToPx(50), -1, -1);
                            }
                        }
                    }
                    else
                    {
                        if (majorSectionToToggle.getVisibility() != View.VISIBLE)
                        {
                            if ((s.contains("extras_rl_chop_") && getIntPref("flg_saw_chopwarning", 0) == 0) || (s.contains("extras_rl_mchop_") && getIntPref("flg_saw_mchopwarning", 0) == 0))
                            {
                                setMarginsIfPossible(majorSectionToToggle, -1, dpToPx(SideSqueezeHelper.subSectionMarginDp), -1, -1);
                            }

                            majorSectionToToggle.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else
                {
                    if (majorSectionToToggle.getVisibility() != View.VISIBLE)
                    {
                        if ((s.contains("extras_rl_chop_") && getIntPref("flg_saw_chopwarning", 0) == 0) || (s.contains("extras_rl_mchop_") && getIntPref("flg_saw_mchopwarning", 0) == 0))
                        {
                            setMarginsIfPossible(majorSectionToToggle, -1, dpToPx(SideSqueezeHelper.subSectionMarginDp), -1, -1);
                        }

                        majorSectionToToggle.setVisibility(View.VISIBLE);
                    }
                }
            }
            // With no row checked, each unchecked switch in the header starts pulsing after 2 s:
            // alpha from 1 to 0.25 over 500 ms, reversing without end, until a repeat finds it
            // checked.
            if(!anyChecked && majorSectionToToggle !=null)
            {
                // Pulse the unchecked switches of an unused section to draw attention to them.
                RelativeLayout tmp = majorSectionToToggle;
                for(int i2=0; i2<tmp.getChildCount(); i2++)
                {
                    View node = tmp.getChildAt(i2);

                    if(node instanceof Switch)
                    {
                        final Switch s = (Switch)node;

                        s.clearAnimation();

                        if(!s.isChecked())
                        {
                            final Animation alphaAnimation = new AlphaAnimation(1.0f, 0.25f);
                            alphaAnimation.setDuration(500);
                            alphaAnimation.setRepeatMode(Animation.REVERSE);
                            alphaAnimation.setRepeatCount(Animation.INFINITE);
                            alphaAnimation.setAnimationListener(
                                    new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                    if(s.isChecked())
                                    {
                                        alphaAnimation.cancel();
                                    }
                                }
                            });

                            new Handler().postDelayed(
                                    new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            if(!s.isChecked())
                                                    s.startAnimation(alphaAnimation);
                                        }
                                    }, 2000);
                        }

                    }
                }
            }
            // When no row was hidden, "showall" labels in the list are hidden, since there is
            // nothing more to reveal.
            if(!anyHidden)
            {

                for(Integer integer: integers)
                {
                    if (view.findViewById(integer) instanceof TextView)
                    {
                        if(view.getResources().getResourceName(integer).contains("showall"))
                        {
                            view.findViewById(integer).setVisibility(View.GONE);
                        }
                    }
                }
            }

        }

    }

    /**
     * Decides from a preference key whether the feature is pro-only; the key must have at least 2
     * characters. Keys containing "_e_" follow per-family suffix rules first; only keys outside
     * those families use the general suffix list or the named-key list. Examples: "stg_m_e_chop_l"
     * is true, "stg_m_e_fpactions_x" is false, "stg_m_p_squz_h" is true and "stg_m_p_squz_a" is
     * false.
     */
    public static boolean isProFeature(String id)
    {
        id = id.toLowerCase();
        String last2 = id.substring(id.length()-2);

        if(id.contains("_e_"))
        {
            if(id.contains("_e_air"))
            {
                // last3 is the part after the last '_'. For example "stg_m_e_air_u2r" gives "u2r",
                // which starts with "u2" but not "u2d" or "u2l", so it is true; "stg_m_e_air_u2d"
                // is false.
                String last3 = id.substring(id.lastIndexOf("_")+1);
                if(    last2.equalsIgnoreCase("_l") ||
                        last2.equalsIgnoreCase("_r") ||
                        last2.equalsIgnoreCase("_x") ||
                        id.contains("udshake") ||
                        last2.equalsIgnoreCase("_w") ||
                        (last3.startsWith("u2") && (!last3.startsWith("u2d") && !last3.startsWith("u2l"))) ||
                        last3.startsWith("d2") ||
                        (last3.startsWith("l2") && (!last3.startsWith("l2r") && !last3.startsWith("l2u"))) ||
                        last3.startsWith("r2"))
                {
                    return true;
                }
            }
            else if(id.contains("_e_fpvib"))
            {
                if( last2.equalsIgnoreCase("_r"))
                {
                    return true;
                }
            }
            else if(id.contains("_e_fpactions"))
            {
                // always free
            }
            else if(id.contains("_e_chop"))
            {
                if(last2.equalsIgnoreCase("_l") || last2.equalsIgnoreCase("_r") || last2.equalsIgnoreCase("_u"))
                {
                    return true;
                }
            }
            else if(id.contains("_e_mchop"))
            {
                if(last2.equalsIgnoreCase("_l") || last2.equalsIgnoreCase("_r"))
                {
                    return true;
                }
            }
            else if(id.contains("_e_sbflick"))
            {
                if(last2.equalsIgnoreCase("_c"))
                {
                    return true;
                }
            }
            else if(id.contains("_e_lstap"))
            {
                if(last2.equalsIgnoreCase("_a") || last2.equalsIgnoreCase("_b"))
                {
                    return true;
                }
            }
            else if(id.contains("_e_speninserted"))
            {
                return true;
            }
            else if(Stream.of(
                    "_h",
                    "_c",
                    "_l",
                    "_t",
                    "_z",
                    "_r",
                    "_i"
            ).anyMatch
                    (last2::equalsIgnoreCase)
                    )
            {
                return true;
            }
            else if(    id.equalsIgnoreCase("stg_m_e_facevib") ||
                        id.equalsIgnoreCase("stg_m_e_volmashdown2up")||
                        id.equalsIgnoreCase("stg_m_e_volmashmp") ||
                        id.equalsIgnoreCase("stg_m_e_volmashmp3") ||
                        id.equalsIgnoreCase("stg_m_e_spenbuttondbl") ||
                        id.equalsIgnoreCase("stg_m_e_spenbuttonlong") ||
                        id.equalsIgnoreCase("stg_m_e_speninserted")
                    )
            {
                    return true;
            }
        }
        else
        {
            if(Stream.of(
                    "_h",
                    "_c",
                    "_l",
                    "_t",
                    "_z",
                    "_r",
                    "_i"
            ).anyMatch
                    (last2::equalsIgnoreCase)
                    )
            {
                return true;
            }
            if(id.equalsIgnoreCase("stg_m_p_mp3") || id.equalsIgnoreCase("stg_m_p_mp4")|| id.equalsIgnoreCase("stg_m_p_mplp"))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the system display density and truncates. For example, 10dp at density 2.75 gives 27
     * px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Delegates to bindFeatureSwitch with the same arguments.
     */
    public static void bindSwitchGroup(View mainView, int subSwitchId, Integer[] viewsToFade, String whichPref, String options)
    {
        bindFeatureSwitch(mainView, subSwitchId, viewsToFade, whichPref, options);
    }
   /**
    * Posts the toast to SideSqueezeService.handler, which must exist. The stg_p_disabletoasts
    * value "0" (the default) shows it, and any other value suppresses it.
    */
   public static void showToastIfEnabled(final Context context, final String message){
       String flgPref = getStringPref("stg_p_disabletoasts", "0");
       if(flgPref.equalsIgnoreCase("0"))
       {
           postOnServiceHandler(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showToast(context, message);
                        }
                    });
       }
   }
    /**
     * Delegates to bindSwitchToPref with the same arguments.
     */
    public static void bindSwitchSetting(final View mainView, int switchID, int targetIDToFade, String whichPref, final Context context, String options)
    {
        bindSwitchToPref(mainView, switchID, targetIDToFade, whichPref, context, options);
    }
    /**
     * Binds a feature switch to its string preference. It sets the initial state, tints and
     * dependent views, then installs a listener that writes "1" or "0" on each change and refades
     * the views. For non-pro users, pro features are forced off and written as "0", and turning
     * one on opens the purchase dialog. Biometric lockout is forced off while device admin is
     * inactive.
     */
    public static void bindFeatureSwitch(final View mainView, final int subSwitchId, final Integer[] viewsToFade, String whichPref, String options)
    {
        final Switch sswitch = (Switch) mainView.findViewById(subSwitchId);
        if(sswitch!=null)
        {
            String pref = getStringPref(whichPref, "0");
            boolean proFeature = false;
            if(!MainActivity.nagShown && isProFeature(whichPref))
            {
                // Removing "notrackcolor" makes locked switches get the track tint as well.
                options = options.replace("notrackcolor", "");
                putStringPref(whichPref, "0");
                proFeature = true;
                pref = "0";
            }
            if(whichPref.contains("biometriclockout") && pref.equals("1") && !MainActivity.devicePolicyManager.isAdminActive(MainActivity.adminComponent))
            {
                putStringPref("stg_m_e_biometriclockout", "0");
                putStringPref(whichPref, "0");
                MainActivity.showEnableAdminDialog((MainActivity.currentActivity));
                pref = "0";
            }
            sswitch.setChecked(isTruthyString(pref));
            int colorSwitch = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_off);
            if(!proFeature)
            {
                if(options.contains("altswitchoffcolor1"))
                {
                    colorSwitch = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_off_1);
                }
                else if (options.contains("altswitchoffcolor2"))
                {
                    colorSwitch = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_off_2);
                }
            }
            else
            {
                colorSwitch = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_off_locked);
            }
            int colorSwitch2 = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on);
            if(options.contains("altswitchoncolor1"))
            {
                colorSwitch2 = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on_1);
            }
            else
            if(options.contains("altswitchoncolor3"))
            {
                colorSwitch2 = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on_3);
            }
            else
            if(options.contains("altswitchoncolor4"))
            {
                colorSwitch2 = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on_4);
            }
            else
            if(options.contains("altswitchoncolor5"))
            {
                colorSwitch2 = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on_5);
            }
            // The first matching state wins: a checked switch takes the on color, and anything
            // else takes the off color.
            ColorStateList cls =
                new ColorStateList(
                    new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                    },
                    new int[]{
                        colorSwitch2,
                        colorSwitch
                    }
                );
            // "tracksareinxml" skips the thumb tint and "notrackcolor" skips the track tint,
            // leaving the XML values in place.
            if(!options.contains("tracksareinxml"))
            {
                sswitch.setThumbTintList(cls);
            }
            if(!options.contains("notrackcolor"))
            {
                sswitch.setTrackTintList(cls);
            }

            if (Objects.equals(pref, "1"))
            {
                // The initial pass appends "skipfadefrom0" so views are set without fade
                // animations.
                applyFadeState(mainView, viewsToFade, true, options + "|skipfadefrom0");
            }
            else
            {
                applyFadeState(mainView, viewsToFade, false, options + "|skipfadefrom0");
                // "hideifdisabled_<id>_hideifdisabled" names a RelativeLayout that is hidden while
                // the switch is off; it is not shown again here when the switch is on.
                if(options.contains("hideifdisabled"))
                {
                    int id = parseEmbeddedInt(options, "hideifdisabled");
                    if(id>0)
                    {
                        RelativeLayout t = (RelativeLayout)mainView.findViewById(id);
                        t.setVisibility(View.GONE);
                    }
                }
            }
            int labelID = 0;
            int labelColorID = 0;
            // Only the first matching label option is used, in this order. For example,
            // "changetextcolor1_42_changetextcolor1" colors view 42 with color_label_on while the
            // switch is on.
            if (options.contains("changetextcolor1_"))
            {
                labelID = parseEmbeddedInt(options, "changetextcolor1");
                if (labelID > 0)
                {
                   labelColorID = R.color.color_label_on;
                }
                else
                {
                    labelID = 0;
                }
            }
            else if (options.contains("changetextcolor1dim_"))
            {
                labelID = parseEmbeddedInt(options, "changetextcolor1dim");
                if (labelID > 0)
                {
                    labelColorID = R.color.color_label_on_dim;
                }
                else
                {
                    labelID = 0;
                }
            }
            else if (options.contains("changetextcolor3_"))
            {
                labelID = parseEmbeddedInt(options, "changetextcolor3");
                if (labelID > 0)
                {
                    labelColorID = R.color.color_label_on_2;
                }
                else
                {
                    labelID = 0;
                }
            }

            if(labelID > 0)
            {
                TextView tempNovariable = (TextView) mainView.findViewById(labelID);
                if(pref.equalsIgnoreCase("0"))
                {
                    tempNovariable.setTextColor(mainView.getResources().getColor(R.color.color_label_off));
                    if(mainView.getResources().getResourceEntryName(labelID).toLowerCase().contains("advancedsettings"))
                    {
                        tempNovariable.setText("Show Advanced Settings");
                        tempNovariable.setTypeface(tempNovariable.getTypeface(), Typeface.NORMAL);
                    }
                }
                else
                {
                    tempNovariable.setTextColor(mainView.getResources().getColor(labelColorID));
                    if(mainView.getResources().getResourceEntryName(labelID).toLowerCase().contains("advancedsettings"))
                    {
                        tempNovariable.setText("Showing Advanced Settings");
                        tempNovariable.setTypeface(tempNovariable.getTypeface(), Typeface.BOLD);
                    }
                }
            }

            // Final copies for the listener; options here already has "notrackcolor" removed for
            // locked switches.
            final String optionsCopy = options;
            final int finalLabelID = labelID;
            final int finalLabelColorID = labelColorID;
            final String prefKey = whichPref;
            sswitch.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked)
                        {
                            if(isChecked)
                            {
                                // The pro check is repeated on every change. setChecked(false)
                                // calls this listener again with false, and that call writes "0"
                                // and fades the views out.
                                if(!MainActivity.nagShown && isProFeature(prefKey))
                                {
                                    logDebug("feature is locked out: "+prefKey);
                                    buttonView.setChecked(false);
                                    putStringPref(prefKey, "0");
                                    MainActivity.showPurchaseDialog();
                                    return;
                                }
                                // The onboarding tour, the call-pause checks and the admin check
                                // are exclusive else-if cases, so keys that go through the tour
                                // skip the other checks. The tour covers keys under "stg_m_p_" but
                                // not "stg_m_p_p_", and only until flg_saw_section_enable is "1".
                                if(prefKey.contains("stg_m_p_") && !prefKey.contains("stg_m_p_p_") && SideSqueezeHelper.getStringPref("flg_saw_section_enable", "0").equalsIgnoreCase("0"))
                                {
                                    // First-time walkthrough of balloons for a newly enabled submodule.
                                    Handler handler = new Handler();
                                    handler.postDelayed(
                                        new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // Only "majorsection" switches run the tour.
                                                if (optionsCopy.contains("majorsection"))
                                                {
                                                    String orig =
                                                        buttonView.getResources().getResourceEntryName(buttonView.getId());
                                                    String labelPrefix = "";
                                                    // The section comes from the switch's entry name.
                                                    // For example "sidesqueeze_switch_enable_squz_mp"
                                                    // gives "mp", which leads to the ids
                                                    // "sidesqueeze_switch_enable_squz_mp_a",
                                                    // "sidesqueeze_iv_questionmark_mp" and
                                                    // "sidesqueeze_label_squz_mp_showall". The
                                                    // "stg_m_p_n" key uses the unprefixed names instead.
                                                    String section = orig.replaceAll("sidesqueeze_switch_enable_squz_", "");
                                                    String suffix;
                                                    String mainAction;
                                                    if (prefKey.equalsIgnoreCase("stg_m_p_n"))
                                                    {
                                                        suffix = "a";
                                                        mainAction = "n";
                                                    }
                                                    else
                                                    {
                                                        suffix = section + "_a";
                                                        labelPrefix = section + "_";
                                                        mainAction = section;
                                                    }
                                                    // The tour is shown only while the first criterion
                                                    // ("stg_m_p_a" for the main section, otherwise the
                                                    // key plus "_a") is still off.
                                                    if ((prefKey.equalsIgnoreCase("stg_m_p_n") && SideSqueezeHelper
                                                        .getStringPref("stg_m_p_a", "0")
                                                        .equalsIgnoreCase("0"))
                                                        || (!prefKey
                                                        .equalsIgnoreCase("stg_m_p_n")
                                                        && SideSqueezeHelper
                                                        .getStringPref(prefKey + "_a", "0")
                                                        .equalsIgnoreCase("0")))
                                                    {

                                                        // getIdentifier returns 0 for an unknown name;
                                                        // targetID is used without a check, while the help
                                                        // and show-all ids are tested below.
                                                        int targetID =
                                                            buttonView.getResources()
                                                                .getIdentifier(
                                                                    "sidesqueeze_switch_enable_squz_"
                                                                        + suffix,
                                                                    "id",
                                                                    getAppPackageId());
                                                        int helpID =
                                                            buttonView.getResources()
                                                                .getIdentifier(
                                                                    "sidesqueeze_iv_questionmark_"
                                                                        + mainAction,
                                                                    "id",
                                                                    getAppPackageId());

                                                        int advSettingsID =
                                                            buttonView.getResources()
                                                                .getIdentifier(
                                                                    "sidesqueeze_label_squz_" + labelPrefix + "showall",
                                                                    "id",
                                                                    getAppPackageId());
                                                        logDebug("suffix: " + suffix + ", orig: " + mainAction + ", section: " + section);
                                                        Balloon tmp =
                                                            SideSqueezeHelper
                                                                .showBalloon(buttonView
                                                                        .getContext(),
                                                                    "You just enabled a submodule",
                                                                    0.5F,
                                                                    -1,
                                                                    -1,
                                                                    -1,
                                                                    null);

                                                        Balloon tmp2= SideSqueezeHelper
                                                            .showBalloon(buttonView
                                                                    .getContext(),
                                                                "Now enable some criteria, and set their actions",
                                                                0.55F,
                                                                -1,
                                                                -1,
                                                                -1,
                                                                null);

                                                        Balloon tmp3 = SideSqueezeHelper
                                                            .showBalloon(buttonView
                                                                    .getContext(),
                                                                "You can find more criteria by tapping this text",
                                                                0.55F,
                                                                -1,
                                                                -1,
                                                                -1,
                                                                null);

                                                        Balloon tmp4 =
                                                            SideSqueezeHelper
                                                                .showBalloon(buttonView
                                                                        .getContext(),
                                                                    "Tap question-mark icons for relevant help and tips",
                                                                    0.6F,
                                                                    -1,
                                                                    -1,
                                                                    -1,
                                                                    null);
                                                        Balloon tmp5 =
                                                                SideSqueezeHelper
                                                                        .showBalloon(buttonView
                                                                                        .getContext(),
                                                                                "Lastly, it is <b>VERY</b> important that you perform a calibration first",
                                                                                0.7F,
                                                                                -1,
                                                                                -1,
                                                                                -1,
                                                                                null);

                                                            // relayShowAlignBottom shows the next balloon at the
                                                            // given anchor when this one is dismissed. A missing
                                                            // anchor ends the chain early, so with no show-all
                                                            // label the tour stops after the second balloon.
                                                            tmp.relayShowAlignBottom(tmp2, buttonView.getRootView().findViewById(targetID));
                                                            if(advSettingsID>0)
                                                            {
                                                                tmp2.relayShowAlignBottom(tmp3, buttonView.getRootView().findViewById(advSettingsID));
                                                            }
                                                            if(helpID>0) {
                                                                tmp3.relayShowAlignBottom(tmp4, buttonView.getRootView().findViewById(helpID));
                                                            }
                                                            Button temp = ((Button)buttonView.getRootView().findViewById(R.id.btn_cali_squz_h));
                                                            if(temp!=null) {
                                                                tmp4.relayShowAlignBottom(tmp5, temp);
                                                            }
                                                            // Starting the first balloon starts the whole chain.
                                                            tmp.showAlignBottom(buttonView);
                                                    }

                                                    // Set for every majorsection switch, even when the
                                                    // tour was skipped because its criterion was already
                                                    // on.
                                                    SideSqueezeHelper.putStringPref("flg_saw_section_enable", "1");
                                                }
                                            }
                                        }, 300);
                                }
                                else if (prefKey
                                    .substring(prefKey.length() - 2)
                                    .equalsIgnoreCase("_r") && !prefKey.contains("_e_"))
                                {
                                    // Keys ending "_r" outside the extras screen are refused while
                                    // call pause is on (default "1") and its ringing exception is
                                    // off; the switch is reverted and passed to the dialog.
                                    if(SideSqueezeHelper.getStringPref("stg_p_callpause", "1").equalsIgnoreCase("1"))
                                    {
                                        if(SideSqueezeHelper.getStringPref("stg_p_callpauseexceptringing", "1").equalsIgnoreCase("0"))
                                        {
                                            buttonView.setChecked(false);
                                            MainActivity.showRingingExceptionDialog(mainView.getContext(), sswitch);
                                            return;
                                        }
                                    }
                                }
                                else if (prefKey
                                    .substring(prefKey.length() - 2)
                                    .equalsIgnoreCase("_i") && !prefKey.contains("_e_"))
                                {
                                    // Keys ending "_i" outside the extras screen are refused
                                    // whenever call pause is on.
                                    if(SideSqueezeHelper.getStringPref("stg_p_callpause", "1").equalsIgnoreCase("1"))
                                    {
                                        buttonView.setChecked(false);
                                        MainActivity.showCallPauseDialog(mainView.getContext(), sswitch);
                                        return;
                                    }
                                }
                                else if (prefKey.contains("biometriclockout"))
                                {
                                    // Turning biometric lockout on needs an active device admin.
                                    // Both the shared and the specific keys are forced off before
                                    // the admin dialog is shown.
                                    if (!MainActivity.devicePolicyManager.isAdminActive(MainActivity.adminComponent))
                                    {
                                        putStringPref("stg_m_e_biometriclockout", "0");
                                        putStringPref(prefKey, "0");
                                        buttonView.setChecked(false);
                                        MainActivity.showEnableAdminDialog((MainActivity.currentActivity));
                                        return;
                                    }
                                }
                                logDebug("goat: "+prefKey);
                                putStringPref(prefKey, "1");
                                applyFadeState(mainView, viewsToFade, true, optionsCopy);
                                if(finalLabelID>0)
                                {
                                    TextView yikes = (TextView)mainView.findViewById(finalLabelID);
                                    yikes.setTextColor(mainView.getResources().getColor(finalLabelColorID));
                                    if(mainView.getResources().getResourceEntryName(finalLabelID).toLowerCase().contains("advancedsettings"))
                                    {
                                        yikes.setText("Showing Advanced Settings");
                                        yikes.setTypeface(yikes.getTypeface(), Typeface.BOLD);
                                    }
                                }

                                // The two advanced-settings switches scroll their screen to the
                                // bottom. Other switches scroll their parent row into view after a
                                // delay scaled to the animation speed.
                                if(prefKey.equalsIgnoreCase("stg_m_p_p_adv"))
                                {
                                    scrollToBottom(MainActivity.forcePressView.findViewById(R.id.forcepress_root));
                                }
                                else if(prefKey.equalsIgnoreCase("stg_m_p_adv"))
                                {
                                    scrollToBottom(MainActivity.settingsView.findViewById(R.id.sidesqueeze_root));
                                }
                                else
                                {
                                    new Handler().postDelayed(
                                        new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                int[] location = new int[2];
                                                // The switch's parent must be a RelativeLayout and
                                                // mainView a ScrollView; the arithmetic matches
                                                // scrollToActiveSection.
                                                RelativeLayout p2parent = (RelativeLayout) buttonView.getParent();
                                                p2parent.getLocationOnScreen(location);
                                                Point navBarSize = SideSqueezeHelper.getNavigationBarSize(mainView.getContext());
                                                int habSize = getRealDisplaySize(mainView.getContext()).y;

                                                int usableHeight = habSize - (MainActivity.launchCount + MainActivity.analysisCount);

                                                if (p2parent.getHeight() > usableHeight)
                                                {
                                                    ((ScrollView) mainView).smoothScrollBy(0, location[1] - (MainActivity.launchCount + MainActivity.analysisCount + 10));
                                                }
                                                else
                                                {
                                                    int fixupNeeded = habSize - (location[1] + p2parent.getHeight());
                                                    int navBarPadding = 85;
                                                    if (navBarSize.y != 0 && MainActivity.currentUiVisibility != 2)
                                                    {
                                                        fixupNeeded -= navBarSize.y;
                                                        navBarPadding = 0;
                                                    }
                                                    if (fixupNeeded < 0)
                                                    {
                                                        ((ScrollView) mainView).smoothScrollBy(0, -fixupNeeded + navBarPadding);
                                                    }
                                                }

                                            }
                                        }, scaleDurationForDisplay(275L));
                                }
                            }
                            else
                            {
                                // Turning off always writes "0" and fades the views out, including
                                // when the on path above reverts the switch.
                                putStringPref(prefKey, "0");
                                applyFadeState(mainView, viewsToFade, false, optionsCopy);
                                if(finalLabelID>0)
                                {
                                    TextView yikes = (TextView)mainView.findViewById(finalLabelID);
                                    yikes.setTextColor(mainView.getResources().getColor(R.color.color_label_off));
                                    if(mainView.getResources().getResourceEntryName(finalLabelID).toLowerCase().contains("advancedsettings"))
                                    {
                                        yikes.setText("Show Advanced Settings");
                                        yikes.setTypeface(yikes.getTypeface(), Typeface.NORMAL);
                                    }
                                }
                            }

                        }
                    });
        }
    }

    /**
     * Sets the enabled state of widgets anywhere below viewGroup. Matched widgets, including every
     * TextView, are not descended into; other ViewGroups are walked recursively. The checkbox that
     * needs touch events follows the READ_LOGS grant instead of the flag.
     */
    public static void setGroupEnabled(ViewGroup viewGroup, boolean enabled) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof CheckBox || child instanceof SpinnerNoSwipe || child instanceof Switch || child instanceof CrystalSeekbar || child instanceof CrystalRangeSeekbar || child instanceof TextView) {
                if(child.getId()== R.id.forcepress_checkbox_needtouch)
                {
                    if(hasPermission(viewGroup.getContext(), Manifest.permission.READ_LOGS)) {
                        child.setEnabled(true);
                    } else
                    {
                        child.setEnabled(false);
                    }
                } else {
                    child.setEnabled(enabled);
                }
            }
            else if (child instanceof ViewGroup) {
                setGroupEnabled((ViewGroup) child, enabled);
            }
        }
    }

    /**
     * Has no body; callers' arguments are still evaluated.
     */
    public static void logEvent(String what, Context context) {
        // No-op.
    }

    /**
     * Has no body, so every logDebug call in this class only builds its message string.
     */
    public static void logDebug(String what) {
        // No-op.
    }

    /**
     * Sends a short stroke of 39 ms that moves 7 px right and 10 px down through the gesture
     * accessibility service, from API 24 on. The mode "once" uses raw pixel coordinates; any other
     * mode scales from the 1440x3040 reference with the axes swapped in landscape. Example: on
     * 1080x2400 portrait, (375,400) becomes (281,315). Without the service nothing happens.
     */
    static void performSwipe(String mode, int x, int y)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            AccessibilityService ica = SideSqueezeGestureAccessibilityService.getInstance();
            if (ica != null)
            {

                Path path = new Path();
                if(MainActivity.windowManager!=null)
                {
                    MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
                }

                if (!mode.equals("once"))
                {
                    if (MainActivity.screenSize.x < MainActivity.screenSize.y)
                    {
                        x = scaleWidth(x);
                        y = scaleHeight(y);
                    }
                    else
                    {
                        x = scaleHeight(x);
                        y = scaleWidth(y);
                    }
                }
                path.moveTo(x, y);
                path.lineTo(x + 7, y + 10);
                GestureDescription.Builder gestureBuilder = new GestureDescription.Builder();
                // The stroke starts at once and lasts 39 ms.
                gestureBuilder.addStroke(new GestureDescription.StrokeDescription(path, 0, 39));
                ica.dispatchGesture(
                    gestureBuilder.build(),
                    new GestureCallback(mode, x, y),
                    null);
            }
        }
    }

    /**
     * Sends a 39 ms vertical stroke through the gesture service. The default runs from reference y
     * 1500 to 1200; direction "up" swaps the two ends, and the end point sits 20 px to the right
     * of the start. On 1080x2400 portrait that is from y 1184 to 947 at x 405, which is scaleWidth
     * applied to half the real width.
     */
    private static void performScrollGesture(String action, String direction, boolean standard)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            AccessibilityService service = SideSqueezeGestureAccessibilityService.getInstance();
            if (service != null)
            {
                int endPosition = 1200;
                Path path = new Path();
                // For air-gesture triggers, the stroke length follows
                // SideSqueezeService.eventCount, and a negative count counts as the maximum.
                // Example with standard set: a count of 300 gives 800-300=500, so the stroke ends
                // at 1000. With "air_c" or "air_x", a count of 400 gives (1000-400)/2=300, so it
                // ends at 1200.
                if (action.contains("e_air"))
                {
                    // Air gestures scale the swipe length from the measured movement.
                    int airValue = SideSqueezeService.eventCount;
                    int distance;
                    if (!action.contains("air_c") && !action.contains("air_x"))
                    {
                        if (airValue < 0)
                        {
                            airValue = 800;
                        }
                        // Clamped to 75..800. A negative count with standard set gives 800-800=0,
                        // which is raised to 75, so the stroke ends at 1425.
                        distance = Math.min(800, Math.max(75, standard ? 800 - airValue : airValue));
                    }
                    else
                    {
                        if (airValue < 0)
                        {
                            airValue = 1000;
                        }
                        distance = Math.min(1000, Math.max(50, (standard ? 1000 - airValue : airValue) / 2));
                    }
                    endPosition = 1500 - distance;
                }
                if (MainActivity.windowManager != null)
                {
                    MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
                }
                int x = scaleWidth(MainActivity.screenSize.x / 2);
                int startY;
                int stopY;
                if (MainActivity.screenSize.x < MainActivity.screenSize.y)
                {
                    startY = scaleHeight(1500);
                    stopY = scaleHeight(endPosition);
                }
                else
                {
                    // In landscape, both ends are shrunk by the inverse aspect ratio, shifted by
                    // scaled offsets of 25 and 300, and then passed through scaleWidth again.
                    int scaledStart = scaleByInverseAspect(1500) - scaleWidth(25);
                    int scaledStop = scaleByInverseAspect(endPosition) + scaleWidth(300);
                    startY = scaleWidth(scaledStart);
                    stopY = scaleWidth(scaledStop);
                }
                if (direction.equalsIgnoreCase("up"))
                {
                    int swap = stopY;
                    stopY = startY;
                    startY = swap;
                }
                path.moveTo(x, startY);
                x += 20;
                path.lineTo(x, stopY);
                GestureDescription.Builder gestureBuilder = new GestureDescription.Builder();
                gestureBuilder.addStroke(new GestureDescription.StrokeDescription(path, 0L, 39));
                service.dispatchGesture(gestureBuilder.build(), new AccessibilityService.GestureResultCallback()
                {
                    @Override
                    public void onCancelled(GestureDescription description)
                    {
                        logDebug("cancelled gesture");
                        super.onCancelled(description);
                    }

                    @Override
                    public void onCompleted(GestureDescription description)
                    {
                        logDebug("completed gesture");
                        super.onCompleted(description);
                    }
                }, null);
            }
        }
    }

    /**
     * Sends a tap-like 39 ms stroke that moves 3 px right and 2 px down, at coordinates scaled
     * like performSwipe's scaled mode; the action argument is not used. Requires API 24 and the
     * gesture service.
     */
    private static void performTap(String action, int x, int y)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            AccessibilityService service = SideSqueezeGestureAccessibilityService.getInstance();
            if (service != null)
            {
                Path path = new Path();
                if (MainActivity.windowManager != null)
                {
                    MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
                }
                int tapX;
                int tapY;
                if (MainActivity.screenSize.x < MainActivity.screenSize.y)
                {
                    tapX = scaleWidth(x);
                    tapY = scaleHeight(y);
                }
                else
                {
                    tapX = scaleHeight(x);
                    tapY = scaleWidth(y);
                }
                path.moveTo(tapX, tapY);
                tapX += 3;
                tapY += 2;
                path.lineTo(tapX, tapY);
                GestureDescription.Builder gestureBuilder = new GestureDescription.Builder();
                gestureBuilder.addStroke(new GestureDescription.StrokeDescription(path, 0L, 39));
                service.dispatchGesture(gestureBuilder.build(), new AccessibilityService.GestureResultCallback()
                {
                    @Override
                    public void onCancelled(GestureDescription description)
                    {
                        logDebug("cancelled gesture");
                        super.onCancelled(description);
                    }

                    @Override
                    public void onCompleted(GestureDescription description)
                    {
                        logDebug("completed gesture");
                        super.onCompleted(description);
                    }
                }, null);
            }
        }
    }

    /**
     * Sets MainActivity.nagShown from billing: true only when "sidesqueeze_pro" is reported
     * purchased, and false when there is no billing manager. Across this class, nagShown true
     * means the pro features are unlocked.
     */
    public static void refreshProState()
    {
        if(MainActivity.billingManager==null)
        {
                MainActivity.nagShown = false;
            return;
        }
        if(MainActivity.billingManager.isPurchased("sidesqueeze_pro")) {
            MainActivity.nagShown = true;
        } else {
            MainActivity.nagShown = false;
        }
    }

    /**
     * Keeps torchOn in step with torch changes reported by the system, including those made by
     * other apps. Passing a null handler delivers callbacks on the calling thread's looper, which
     * must exist.
     */
    public static void registerTorchCallback(Context context)
    {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        torchCallback = new CameraManager.TorchCallback()
        {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled)
            {
                super.onTorchModeChanged(cameraId, enabled);
                logDebug("torch: " + enabled);
                torchOn = enabled;
            }

            @Override
            public void onTorchModeUnavailable(String cameraId)
            {
                super.onTorchModeUnavailable(cameraId);
            }
        };
        cameraManager.registerTorchCallback(torchCallback, null);
    }

    /**
     * Removes the callback kept by registerTorchCallback; it does nothing if none was registered.
     */
    public static void unregisterTorchCallback(Context context)
    {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        CameraManager.TorchCallback callback = torchCallback;
        if (callback != null && cameraManager != null)
        {
            cameraManager.unregisterTorchCallback(callback);
        }
    }

    /**
     * Dims the drawer to toAlpha over 200 ms and then disables its widgets, with
     * forcePressDetected set at once; toAlpha is only read on this path. Otherwise
     * forcePressDetected is cleared and widgets are re-enabled on the next looper pass, while the
     * drawer fades back to full alpha over 300 ms.
     */
    public static void animateDrawer(Activity activity, final boolean wantstoggle, Float toAlpha)
    {
        final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);

        if(wantstoggle)
        {
            drawer.animate().alpha(toAlpha).setDuration(200).withEndAction(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setGroupEnabled(drawer, false);
                    }
                }).start();
            MainActivity.forcePressDetected = true;
        }
        else
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    MainActivity.forcePressDetected = false;
                    setGroupEnabled(drawer, true);
                }
            }, 0);

            drawer.animate().alpha(1F).setDuration(300).start();

        }
    }

    /**
     * Does nothing for a non-positive duration or amplitude, or without a vibrator. Amplitude is
     * capped at 255, the top of VibrationEffect's range; before API 26 only the duration is used.
     */
    public static void vibrate(int duration, int amplitude)
    {
        if(MainActivity.vibrator!=null)
        {
            if (duration > 0 && amplitude > 0)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    MainActivity.vibrator.vibrate(VibrationEffect.createOneShot(duration, Math.min(255, amplitude)));
                }
                else
                {
                    MainActivity.vibrator.vibrate(duration);
                }
            }
        }
    }

    // Vibrates once, or in a short pattern for the multi-press preferences.
    public static void vibrateForPref(Context context, final String whichPref)
    {
        // Runs on the main looper, and only when the preference is on. It gives a 20 ms pulse, and
        // the "stg_p_squz_mp" keys add pulses 90 ms apart: two for mp, three for mp3, and four for
        // mp4 at 0, 90, 180 and 270 ms. The "n_a" and "ip_a" keys add a softer pulse after 175 ms.
        if (context != null)
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    boolean isBooleanPref = true;
                    // A ClassCastException from the string getter shows the setting is stored as a
                    // boolean; the value is then read with getBooleanPref.
                    try
                    {
                        getStringPref(whichPref, "0");
                        isBooleanPref = false;
                    }
                    catch (ClassCastException e)
                    {
                    }
                    // && binds tighter than ||, so this reads as a string "1" or a boolean true.
                    if (!isBooleanPref && getStringPref(whichPref, "0").equalsIgnoreCase("1") || isBooleanPref && getBooleanPref(whichPref, false))
                    {
                        vibrate(20, 255);
                        if (whichPref.equalsIgnoreCase("stg_p_squz_n_a_vibrate")
                                || whichPref.equalsIgnoreCase("stg_p_squz_ip_a_vibrate") || whichPref.contains("stg_p_squz_mp"))
                        {
                            if (whichPref.contains("stg_p_squz_mp"))
                            {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (whichPref.contains("stg_p_squz_mp"))
                                        {
                                            vibrate(20, 150);
                                            if (whichPref.contains("stg_p_squz_mp3") || whichPref.contains("stg_p_squz_mp4"))
                                            {
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        vibrate(20, 125);
                                                        if (whichPref.contains("stg_p_squz_mp4"))
                                                        {
                                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                                                            {
                                                                @Override
                                                                public void run()
                                                                {
                                                                    vibrate(20, 150);
                                                                }
                                                            }, 90L);
                                                        }
                                                    }
                                                }, 90L);
                                            }
                                        }
                                        else
                                        {
                                            vibrate(20, 25);
                                        }
                                    }
                                }, 90L);
                            }
                            else
                            {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        vibrate(20, 50);
                                    }
                                }, 175L);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * SideSqueezeService.handler must already exist, so toasts from here need the service to have
     * run.
     */
    private static void postOnServiceHandler(final Runnable whatTo) {
        SideSqueezeService.handler.post(
            whatTo);
    }

    /**
     * Binds a checkbox to its preference and tints it. A value stored as a boolean is detected
     * through ClassCastException and written back as a boolean, so older settings keep their type.
     * Some keys also toggle related views or service fields. Keys ending "_sound" get a one-time
     * tip on click and a long-press menu for choosing the sound.
     */
    public static void bindCheckboxSetting(final View mainView, int checkboxId, final String whichPref, String options)
    {
        if(mainView!=null)
        {
            final CheckBox cbox = (CheckBox) mainView.findViewById(checkboxId);
            if (cbox != null)
            {
                int cu = ContextCompat.getColor(mainView.getContext(), R.color.color_unchecked);
                if (options.contains("altswitchoffcolor1"))
                {
                    cu = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_off_1);
                }
                int cc = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on);
                if (options.contains("altswitchoncolor1"))
                {
                    cc = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on_1);
                }
                else if (options.contains("altswitchoncolor3"))
                {
                    cc = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on_3);
                }
                else if (options.contains("altswitchoncolor4"))
                {
                    cc = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on_4);
                }
                else if (options.contains("checkedcolor1"))
                {
                    cc = ContextCompat.getColor(mainView.getContext(), R.color.color_checked);
                }
                else if (options.contains("checkedcolor2"))
                {
                    cc = ContextCompat.getColor(mainView.getContext(), R.color.color_checked_multi);
                }

                // Checked boxes use the on color and all other states the unchecked color.
                cbox.setButtonTintList(
                    new ColorStateList(
                        new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{}
                        },
                        new int[]{
                            cc, cu
                        }
                    )
                );
                // Older installs stored these settings as booleans instead of strings.
                boolean useLegacy = true;
                try
                {
                    // The string getter throws for a boolean-typed value, which selects the legacy
                    // path.
                    cbox.setChecked(isTruthyString(getStringPref(whichPref, "0")));
                    useLegacy = false;
                }
                catch(ClassCastException ex)
                {
                    cbox.setChecked(getBooleanPref(whichPref, false));
                }

                if(whichPref.endsWith("_sound"))
                {
                    cbox.setOnLongClickListener(
                        new View.OnLongClickListener()
                        {
                            @Override
                            public boolean onLongClick(View v)
                            {
                                Toast.makeText(cbox.getContext(), "Long Clicked ", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        });
                }
                final boolean useLegacyFinal = useLegacy;
                cbox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                        {

                            if (isChecked)
                            {
                                if(!useLegacyFinal)
                                {
                                    putStringPref(whichPref, "1");
                                }
                                else
                                {
                                    putBooleanPref(whichPref, true);
                                }
                                if (whichPref.equalsIgnoreCase("stg_p_pocketmode"))
                                {
                                    ((CheckBox) mainView.findViewById(R.id.newsettings_checkbox_pocketmodemusiconly)).setVisibility(View.VISIBLE);

                                }
                                else if (whichPref.equalsIgnoreCase("stg_p_callpause"))
                                {
                                    ((CheckBox) mainView.findViewById(R.id.newsettings_checkbox_callpauseexceptringing)).setVisibility(View.VISIBLE);

                                }
                                else if (whichPref.equalsIgnoreCase("stg_p_fs"))
                                {
                                    // The stg_p_fs setting sets analyzerMode to 2 when on and 1
                                    // when off, and in both cases asks the service to refresh its
                                    // rate and analyzer.
                                    MainActivity.analyzerMode = 2;
                                    SideSqueezeService.rateRefreshNeeded = true;
                                    SideSqueezeService.analyzerEnabled = true;
                                }
                                else if (whichPref.equalsIgnoreCase("stg_p_ignoreroll"))
                                {
                                    // Ignoring roll raises both service limits to 80000 and 79999.
                                    // The two tilt maxima are saved under "_beforeignore" keys and
                                    // set to "90", and unchecking restores them (default "80")
                                    // along with limits 80 and 70.
                                    SideSqueezeService.rollLimit = 80000;
                                    SideSqueezeService.rollLimitResume = 79999;
                                    putStringPref("stg_p_tilt_max_beforeignore", getStringPref("stg_p_tilt_max", "80"));
                                    putStringPref("stg_p_p_tilt_max_beforeignore", getStringPref("stg_p_p_tilt_max", "80"));
                                    putStringPref("stg_p_tilt_max","90");
                                    putStringPref("stg_p_p_tilt_max","90");
                                }
                                else if (whichPref.equalsIgnoreCase("stg_e_biometriclockout_sound"))
                                {
                                    // Shows the repeat option only while the sound option is
                                    // checked.
                                    mainView.findViewById(R.id.extras_checkbox_biometriclockout_soundrepeat).setVisibility(View.VISIBLE);
                                }

                            }
                            else
                            {
                                if(!useLegacyFinal)
                                {
                                    putStringPref(whichPref, "0");
                                }
                                else
                                {
                                    putBooleanPref(whichPref, false);
                                }
                                if (whichPref.equalsIgnoreCase("stg_p_pocketmode"))
                                {
                                    ((CheckBox) mainView.findViewById(R.id.newsettings_checkbox_pocketmodemusiconly)).setVisibility(View.GONE);

                                }
                                else if (whichPref.equalsIgnoreCase("stg_p_callpause"))
                                {
                                    ((CheckBox) mainView.findViewById(R.id.newsettings_checkbox_callpauseexceptringing)).setVisibility(View.GONE);

                                }
                                else if (whichPref.equalsIgnoreCase("stg_p_fs"))
                                {
                                    MainActivity.analyzerMode = 1;
                                    SideSqueezeService.rateRefreshNeeded = true;
                                    SideSqueezeService.analyzerEnabled = true;
                                }
                                else if (whichPref.equalsIgnoreCase("stg_p_ignoreroll"))
                                {
                                    SideSqueezeService.rollLimit = 80;
                                    SideSqueezeService.rollLimitResume = 70;
                                    putStringPref("stg_p_tilt_max", getStringPref("stg_p_tilt_max_beforeignore", "80"));
                                    putStringPref("stg_p_p_tilt_max", getStringPref("stg_p_p_tilt_max_beforeignore", "80"));
                                }
                                else if (whichPref.equalsIgnoreCase("stg_e_biometriclockout_sound"))
                                {
                                    mainView.findViewById(R.id.extras_checkbox_biometriclockout_soundrepeat).setVisibility(View.GONE);
                                }
                            }

                        }
                    });
                if (whichPref.endsWith("_sound"))
                {
                    cbox.setOnClickListener(
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The tip is shown once, tracked by flg_saw_lpforsound stored as a
                                // boolean.
                                if (!getBooleanPref("flg_saw_lpforsound", false))
                                {
                                    putBooleanPref("flg_saw_lpforsound", true);
                                    Balloon.Builder builder = new Balloon.Builder(v.getContext());
                                    builder.setArrowSize(20);
                                    builder.setArrowOrientation(ArrowOrientation.BOTTOM);
                                    builder.setArrowVisible(true);
                                    builder.setArrowPosition(0.43f);
                                    builder.setWidthRatio(0.6f);
                                    builder.setMarginLeft(100);
                                    builder.setBackgroundColor(ContextCompat.getColor(v.getContext(), R.color.color_tip_bg));
                                    builder.setTextSize(15f);
                                    builder.setCornerRadius(4f);
                                    builder.setAlpha(1.0f);
                                    builder.setText("Long-press checkboxes\nto change sounds");
                                    builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT);
                                    builder.build().showAlignTop(v);
                                }
                            }
                        });
                    cbox.setOnLongClickListener(
                        new View.OnLongClickListener()
                        {
                            @Override
                            public boolean onLongClick(final View v)
                            {
                                // The sound key is the entry text after "checkbox_" (9
                                // characters). For example
                                // "...:id/extras_checkbox_biometriclockout_sound" gives
                                // "biometriclockout_sound", the same name playSoundEffect derives
                                // from the preference key.
                                String what = v.getResources().getResourceName(v.getId());
                                final String whichSound = what.substring(what.lastIndexOf("checkbox_") + 9);

                                PopupMenu soundChoice = new PopupMenu(mainView.getContext(), v);
                                soundChoice.inflate(R.menu.menu_sound);
                                if (!MainActivity.nagShown)
                                {
                                    MenuItem item = soundChoice.getMenu().findItem(R.id.popupmenu_sound_item_custom);
                                    item.setIcon(R.drawable.ic_lock_menuitem);
                                    item.setTitle(Html.fromHtml("<font color='#aaaaaa'>" + item.getTitle() + "</font>"));

                                }
                                // Values "1" to "5" mark the matching built-in item. Longer
                                // values, such as "custom", mark the custom item; other values
                                // mark nothing.
                                String pref = getStringPref("stg_cas_sound_custom_val__" + whichSound, "1");
                                switch (pref)
                                {
                                    case "1":
                                        soundChoice.getMenu().findItem(R.id.popupmenu_sound_item_pop).setIcon(R.drawable.ic_check_white);
                                        break;
                                    case "2":
                                        soundChoice.getMenu().findItem(R.id.popupmenu_sound_item_whoosh).setIcon(R.drawable.ic_check_white);
                                        break;
                                    case "3":
                                        soundChoice.getMenu().findItem(R.id.popupmenu_sound_item_click).setIcon(R.drawable.ic_check_white);
                                        break;
                                    case "4":
                                        soundChoice.getMenu().findItem(R.id.popupmenu_sound_item_pop2).setIcon(R.drawable.ic_check_white);
                                        break;
                                    case "5":
                                        soundChoice.getMenu().findItem(R.id.popupmenu_sound_item_alarm).setIcon(R.drawable.ic_check_white);
                                        break;

                                    default:
                                        if (pref.length() > 2)
                                        {
                                            soundChoice.getMenu().findItem(R.id.popupmenu_sound_item_custom).setIcon(R.drawable.ic_check_white);
                                        }
                                        break;
                                }
                                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q)
                                {
                                        // PopupMenu.setForceShowIcon is public from API 29.
                                        soundChoice.setForceShowIcon(true);
                                }
                                else {
                                    // Icons in popup menus can only be forced through the hidden helper before Android Q.
                                    try {
                                        // Before API 29, icons are forced by finding the menu's
                                        // "mPopup" helper and invoking its setForceShowIcon; any
                                        // failure only leaves the icons hidden.
                                        for (Field field : soundChoice.getClass().getDeclaredFields()) {
                                            if ("mPopup".equals(field.getName())) {
                                                field.setAccessible(true);
                                                Object menuPopupHelper = field.get(soundChoice);

                                                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                                                Method setForceIcons =
                                                    classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                                                setForceIcons.invoke(menuPopupHelper, true);
                                                break;

                                            }
                                        }

                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                soundChoice.setOnMenuItemClickListener(
                                    new PopupMenu.OnMenuItemClickListener()
                                    {
                                        @Override
                                        public boolean onMenuItemClick(MenuItem item)
                                        {
                                            final String itemResource = v.getResources().getResourceName(item.getItemId());

                                            // Non-pro users who pick the custom item get the
                                            // purchase dialog, and the checkbox is left checked.
                                            if (!MainActivity.nagShown && itemResource.contains("custom"))
                                            {
                                                MainActivity.showPurchaseDialog();
                                                ((CheckBox) v).setChecked(true);
                                                return true;
                                            }
                                            // The item id is the text after the last '_' in the
                                            // item's resource name. For example
                                            // "popupmenu_sound_item_whoosh" gives "whoosh", which
                                            // soundSlot maps to a slot number; only positive slots
                                            // are stored.
                                            final String itemID = itemResource.substring(itemResource.lastIndexOf("_") + 1);

                                            if(itemResource.endsWith("_custom"))
                                            {
                                                // Stores "custom" and starts an audio picker with
                                                // request code 6; MainActivity.lastAction records
                                                // which sound key the result belongs to.
                                                putStringPref("stg_cas_sound_custom_val__"+whichSound, "custom");
                                                MainActivity.lastAction = whichSound;
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                                intent.setType("audio/*");
                                                ((Activity) mainView.getContext()).startActivityForResult(Intent.createChooser(intent, "Choose Sound File"), 6);
                                            }
                                            else
                                            {
                                                int gs = SideSqueezeService.soundSlot(itemID);
                                                if (gs > 0)
                                                {
                                                    putStringPref("stg_cas_sound_custom_val__" + whichSound, Integer.toString(gs));
                                                }
                                            }

                                            ((CheckBox) v).setChecked(true);


                                            return false;
                                        }
                                    });

                                soundChoice.show();
                                return false;
                            }
                        });
                }
            }
        }
    }

    /**
     * Attaches a FadeOutClickListener built from the trigger view, the root view and the checkbox
     * id; the trigger must be a TextView.
     */
    public static void bindClickTarget(View mainView, final int checkboxToClick, int triggerview)
    {
        final TextView triggerView = (TextView) mainView.findViewById(triggerview);
        triggerView.setOnClickListener(new FadeOutClickListener(triggerView, mainView, checkboxToClick));
    }

    /**
     * Hides the warning when READ_LOGS is already granted. A click still opens the permission
     * dialog while it is visible.
     */
    public static void bindLogsWarning(final LinearLayout warningLayout)
    {
        if(hasPermission(warningLayout.getContext(), Manifest.permission.READ_LOGS))
        {
            warningLayout.setVisibility(View.GONE);
        }
        warningLayout.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        MainActivity.showPermissionDialog(warningLayout.getContext());
                    }
                });
    }

    // A value of -1 keeps the current margin.
    public static void setMarginsIfPossible (View view, int left, int top, int right, int bottom){
        // Views whose layout params are not MarginLayoutParams are left alone. Since -1 means
        // "keep", a real margin of -1 cannot be set here.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left == -1 ? p.leftMargin : left, top == -1 ? p.topMargin : top,
                    right == -1 ? p.rightMargin : right, bottom == -1 ? p.bottomMargin : bottom);
            view.requestLayout();
        }
    }

    // Reads a number embedded in an options string as "<keyname>_<number>_<keyname>".
    private static int parseEmbeddedInt(String source, String keyname)
    {
        // The last occurrence of each marker is used. When the closing marker is missing, -1 is
        // returned; a non-numeric middle throws NumberFormatException. Example:
        // "nobg|changebg1_42_changebg1" gives 42.
        int vIndex = source.lastIndexOf(keyname+"_");
        int tIndex = source.lastIndexOf("_"+keyname);
        vIndex+=keyname.length()+1;
        if(tIndex>0)
        {
            String data = source.substring((vIndex), tIndex);
            return Integer.parseInt(data);
        }
        return -1;
    }

    /**
     * Stretches durations when the animation scale is below 1, so 275 ms at scale 0.5 becomes 550.
     * Scales of 1 and above return the input.
     */
    public static long scaleDurationForDisplay(long duration)
    {
        if(MainActivity.animationScale < 1.0f)
        {
            return (long)((float)duration * (1.0f / MainActivity.animationScale));
        }
        else
        {
            return duration;
        }
    }
    /**
     * Fills an action spinner from R.array.ary_actions_names; dataHolder must hold the action
     * values in the same order. The three "Custom ..." entries show the stored name when the
     * current value is of that custom type. A selection writes the matching value, or opens a
     * chooser, picker or dialog for custom types.
     */
    public static void bindActionSpinner(final View mainView, final int spinnerID, final String whichPref, final String[] dataHolder, final Context context) {
        if(mainView!=null)
        {
            final SpinnerNoSwipe spinner = (SpinnerNoSwipe)mainView.findViewById(spinnerID);
            if(spinner!=null) {
                String pref = getStringPref(whichPref, "0");
                String[] superTmp = mainView.getResources().getStringArray(R.array.ary_actions_names);
                final ArrayList<String> superTmp2 = new ArrayList<String>();
                for(int c=0; c<superTmp.length; ++c)
                {
                    String tmp = superTmp[c];
                    if(tmp.equalsIgnoreCase("Custom app..."))
                    {
                        String customApp = getStringPref("stg_cas_app_custom_name__"+whichPref, "");
                        // Example: a stored name "Notes", with the value containing "app_custom",
                        // shows "Custom app (Notes)". Names of 3 characters or fewer keep the
                        // generic label.
                        if(customApp.length()>3 && pref.contains("app_custom"))
                        {

                            superTmp2.add("Custom app ("+customApp+")");
                        }
                        else
                        {
                            superTmp2.add(tmp);
                        }
                    }
                    else
                    if(tmp.equalsIgnoreCase("Custom Tasker task..."))
                    {
                        String customTask = getStringPref("stg_cas_tasker_custom_name__"+whichPref, "");
                        if(customTask.length()>1 && pref.contains("tasker_custom"))
                        {
                            superTmp2.add("Custom task ("+customTask+")");
                        }
                        else
                        {
                            superTmp2.add(tmp);
                        }
                    }
                    else
                    if(tmp.equalsIgnoreCase("Custom SMS/text..."))
                    {
                        String customSms = getStringPref("stg_cas_sms_custom_name__"+whichPref, "");
                        if(customSms.length()>1 && pref.contains("sms_custom"))
                        {
                            superTmp2.add("Custom SMS/text ("+customSms+")");
                        }
                        else
                        {
                            superTmp2.add(tmp);
                        }
                    }
                    else
                    {
                        superTmp2.add(tmp);
                    }
                }
                ArrayAdapter<String> dataAdapter =
                    new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, superTmp2) {
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View mView = convertView;
                            if (mView == null) {
                                LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                mView = layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, null);
                            }

                            TextView textView = (TextView)mView.findViewById(android.R.id.text1);
                            textView.setText(superTmp2.get(position));

                            if (isEnabled(position)) {
                                textView.setTextColor(Color.WHITE);
                            } else {
                                textView.setTextColor(Color.GRAY);
                            }

                            return mView;
                        }

                        @Override
                        public boolean isEnabled(int position) {
                            // Custom entries are disabled for non-pro users. "Turn Screen On" is
                            // enabled only on spinners whose entry name contains "_so".
                            String text = superTmp2.get(position).toLowerCase();
                            return (MainActivity.nagShown || !text.contains("custom")) &&
                                 (!text.equalsIgnoreCase("Turn Screen On") || spinner.getResources().getResourceEntryName(spinner.getId()).contains("_so"));
                        }

                        @Override
                        public boolean areAllItemsEnabled() {
                            return false;
                        }
                    };
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(dataAdapter);
                int toTarget;
                if(pref.contains("app_custom"))
                {
                    // Custom values carry extra text, so they are matched by type. Anything not
                    // found in dataHolder selects the first item.
                    toTarget = Arrays.asList(dataHolder).indexOf("app_custom");
                }
                else if(pref.contains("tasker_custom"))
                {
                    toTarget = Arrays.asList(dataHolder).indexOf("tasker_custom");
                }
                else if(pref.contains("sms_custom"))
                {
                    toTarget = Arrays.asList(dataHolder).indexOf("sms_custom");
                }
                else if(pref.contains("fb_custom"))
                {
                    toTarget = Arrays.asList(dataHolder).indexOf("fb_custom");
                }
                else
                {
                    toTarget = Arrays.asList(dataHolder).indexOf(pref);
                }
                spinner.setSelection(toTarget != -1 ? toTarget : 0);
                spinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {
                        // The first callback comes from setSelection, so each prompt is skipped once.
                        private boolean skipAppCustom = true;
                        private boolean skipTaskerCustom = true;
                        private boolean skipSmsCustom = true;
                        private boolean skipFbCustom = true;
                        private boolean skipScreenOn = true;
                        private boolean skipSecureLock = true;
                        private boolean skipGesture = true;

                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            // The value before this selection is kept so that moving away from a
                            // custom type can clear its stored name below.
                            final String tempPref = getStringPref(whichPref, "");
                            if (dataHolder[position].contains("app_custom")){
                                if(!skipAppCustom) {
                                    // Custom types do not write the preference here; the chooser,
                                    // contact picker or dialog is expected to do it.
                                    new Handler().postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(context, Chooser.class);
                                                intent.putExtra("passed_pref", whichPref);
                                                context.startActivity(intent);
                                            }
                                        }, 250);
                                }
                            }
                            else
                            if(dataHolder[position].contains("tasker_custom"))
                            {
                                if(!skipTaskerCustom)
                                {
                                    Intent intent = new Intent(context, Chooser_tasker.class);
                                    intent.putExtra("passed_pref", whichPref);
                                    context.startActivity(intent);
                                }
                            }
                            else
                            if(dataHolder[position].contains("sms_custom"))
                            {
                                if(!skipSmsCustom) {
                                    Intent contactIntent = new Intent(Intent.ACTION_PICK);
                                    contactIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

                                    MainActivity.pendingMessage=whichPref;
                                    // Contact picking uses request code 28, with
                                    // MainActivity.pendingMessage naming the preference the result
                                    // is for.
                                    MainActivity.currentActivity.startActivityForResult(contactIntent, 28);
                                }
                            }
                            else
                            if(dataHolder[position].contains("fb_custom"))
                            {
                                if(!skipFbCustom) {
                                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                                    alert.setTitle("Custom Messenger Contact");
                                    alert.setMessage("\nMessenger provides no means to choose a contact from an external app, so you'll have to manually enter your contact's username, which can be found in the URL to their profile.");

                                    LinearLayout layout = new LinearLayout(context);
                                    final EditText text = new EditText(context);
                                    text.setSingleLine();
                                    text.setHint("Some text");
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    lp.topMargin = dpToPx(20);
                                    lp.leftMargin = dpToPx(22);
                                    lp.rightMargin = dpToPx(22);
                                    text.setLayoutParams(lp);
                                    text.setHint("example: john.doe147");
                                    layout.addView(text);
                                    alert.setView(layout);

                                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            String text2 = text.getText().toString();

                                            // The value and the username are written only on OK;
                                            // Cancel leaves the old value in storage while the
                                            // spinner shows this entry.
                                            putStringPref(whichPref, "fb_custom");
                                            putStringPref("stg_cas_fb_custom_val__" + whichPref, text2);
                                        }
                                    });

                                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    });
                                    alert.show();

                                }
                            }
                            else
                            {
                                if(dataHolder[position].contains("screen_on"))
                                {
                                    // The screen-on warning is shown once, the first time the
                                    // action is really chosen, and never on the initial callback.
                                    if(!skipScreenOn && getStringPref("flg_saw_warning_screenon", "0").equalsIgnoreCase("0"))
                                    {
                                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                                        alert.setTitle("About This Action...");
                                        alert.setMessage("\nThe \"Turn Screen On\" action you have chosen may not work as you intend it to. Unfortunately it is not possible to keep the detection code active while the device is in deep-sleep. However, this action action will work while the device is wakelocked (eg. playing music, or connected to a computer, etc). If you really want this to work at any time, a continuous wakelock will need to be held, which will increase power consumption. For more details, please see the option on the Settings panel (the gear icon on the About tab).");

                                        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {

                                            }
                                        });

                                        alert.show();
                                        putStringPref("flg_saw_warning_screenon", "1");
                                    }
                                }
                                else if (dataHolder[position].contains("securelock"))
                                {
                                    if (!skipSecureLock && !MainActivity.devicePolicyManager.isAdminActive(MainActivity.adminComponent))
                                    {
                                        MainActivity.showEnableAdminDialog((MainActivity.currentActivity));
                                    }
                                }
                                else if((dataHolder[position].contains("scroll_") || dataHolder[position].startsWith("skip_")) && !skipGesture
                                        && SideSqueezeGestureAccessibilityService.getInstance()==null)
                                {
                                    MainActivity.showAccessibilityPermissionDialog(false);
                                }
                                // Only non-custom choices write the preference directly.
                                putStringPref(whichPref, dataHolder[position]);
                            }
                            // Leaving a custom type clears its stored name and rebinds the spinner
                            // so the label returns to its generic text. The rebind installs a new
                            // listener whose skip flags suppress prompts again.
                            if(tempPref.contains("app_custom") && !getStringPref(whichPref, "").contains("app_custom")) {
                                putStringPref("stg_cas_app_custom_name__" + whichPref, "");
                                bindActionSpinner(mainView, spinnerID, whichPref, dataHolder, context);
                            }
                            else
                                if(tempPref.contains("tasker_custom") && !getStringPref(whichPref, "").contains("tasker_custom")) {
                                    putStringPref("stg_cas_tasker_custom_name__"+whichPref, "");
                                    bindActionSpinner(mainView, spinnerID, whichPref, dataHolder, context);
                                }
                            else
                                    if(tempPref.contains("sms_custom") && !getStringPref(whichPref, "").contains("sms_custom")) {
                                        putStringPref("stg_cas_sms_custom_name__"+whichPref, "");
                                        bindActionSpinner(mainView, spinnerID, whichPref, dataHolder, context);
                                    }

                            // All skip flags are cleared after the first callback, whichever item
                            // it was for.
                            skipAppCustom = false;
                            skipTaskerCustom = false;
                            skipSmsCustom = false;
                            skipFbCustom = false;
                            skipScreenOn = false;
                            skipSecureLock = false;
                            skipGesture = false;
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {}
                    }
                );
            }
        }
    }

    /**
     * Binds a master switch to its preference and shows or hides a dependent view to match. It
     * mirrors the two squeeze modules into MainActivity.sideSqueezeEnabled and hasIris, and starts
     * or stops SideSqueezeService as modules turn on and off. Both squeeze modules are forced off
     * on devices without a barometer, and on models whose name contains "SM-F".
     */
    public static void bindSwitchToPref(final View mainView, int switchID, int relativeLayoutToHideID, final String whichPref, final Context context, String options)
    {
        final Switch sswitch = (Switch) mainView.findViewById(switchID);
        final View child = mainView.findViewById(relativeLayoutToHideID);
        if(sswitch!=null)
        {
            String pref =
                getStringPref(
                    whichPref,
                    "0"
                );
            // Here the value is only overridden for display; unlike the barometer case, nothing is
            // written back.
            if((whichPref.equalsIgnoreCase("stg_m_p") || whichPref.equalsIgnoreCase("stg_m_p_p")) && Build.MODEL.contains("SM-F"))
            {
                pref = "0";
            }
            if(!MainActivity.hasBarometer)
            {
                if (whichPref.equalsIgnoreCase("stg_m_p") || whichPref.equalsIgnoreCase("stg_m_p_p"))
                {
                    MainActivity.hasIris = false;
                    putStringPref("stg_m_p", "0");
                    putStringPref("stg_m_p_p", "0");
                    sswitch.setChecked(false);
                    pref = "0";
                }
            }
            sswitch.setChecked(
                isTruthyString(pref)
            );
            if(whichPref.equalsIgnoreCase("stg_m_p_p"))
            {
                MainActivity.hasIris = isTruthyString(pref);
            }
            if(whichPref.equalsIgnoreCase("stg_m_p"))
            {
                MainActivity.sideSqueezeEnabled = isTruthyString(pref);
            }
            if(whichPref.equalsIgnoreCase("stg_m_e"))
            {
                if(pref.equalsIgnoreCase("0"))
                {
                    mainView.findViewById(R.id.extras_iv_questionmark_enable).setVisibility(View.INVISIBLE);
                }
                else
                {
                    mainView.findViewById(R.id.extras_iv_questionmark_enable).setVisibility(View.VISIBLE);
                }
            }

            int colorSwitch = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_off);
            if(options.contains("altswitchoffcolor2"))
            {
                colorSwitch = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_off_2);
            }
            int colorSwitch2 = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on);
            if(options.contains("altswitchoncolor2"))
            {
                colorSwitch2 = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on_2);
            }
            else
            if(options.contains("altswitchoncolor3"))
            {
                colorSwitch2 = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on_3);
            }
            else
            if(options.contains("altswitchoncolor4"))
            {
                colorSwitch2 = ContextCompat.getColor(mainView.getContext(), R.color.color_switch_on_4);
            }
            // The disabled state is listed first, so a disabled switch shows the off color even
            // when checked.
            sswitch.setThumbTintList(
                new ColorStateList(
                    new int[][]{
                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_checked}, //checked
                        new int[]{} //default

                    },
                    new int[]{
                        colorSwitch,    //disabled
                        colorSwitch2,    //checked
                        colorSwitch,    //default
                    }
                )
            );

            if(Objects.equals(pref, "1"))
            {
                child.setVisibility(View.VISIBLE);
            }
            else
            {
                child.setVisibility(View.GONE);
            }
            final String prefKey = whichPref;
            sswitch.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener()
                    {
                        @Override
                        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked)
                        {
                            if(isChecked)
                            {
                                if(!MainActivity.hasBarometer)
                                {
                                    if (
                                        prefKey
                                            .equalsIgnoreCase(
                                                "stg_m_p"
                                            ) ||
                                            prefKey
                                                .equalsIgnoreCase(
                                                    "stg_m_p_p"
                                                )
                                    )
                                    {
                                        MainActivity.hasIris = false;
                                        putStringPref("stg_m_p", "0");
                                        putStringPref("stg_m_p_p", "0");
                                        MainActivity.showSensorNotFoundDialog(buttonView.getContext());
                                        buttonView.setChecked(false);
                                        return;
                                    }
                                }

                             // For the extras module, a missing WRITE_SECURE_SETTINGS opens an
                             // explanation dialog, but the switch still turns on.
                             if (!hasPermission(context, Manifest.permission.WRITE_SECURE_SETTINGS)){
                                    if (prefKey
                                        .equalsIgnoreCase(
                                                "stg_m_e"
                                        ))
                                    {
                                        ExtrasFragment.showSpecialPermissionDialog(context);
                                    }
                                }
                                if((prefKey
                                    .equalsIgnoreCase(
                                        "stg_m_p"
                                    ) ||
                                    prefKey
                                        .equalsIgnoreCase(
                                            "stg_m_p_p"
                                        )) && Build.MODEL.contains("SM-F"))
                                {
                                    buttonView.setChecked(false);
                                    MainActivity.showPressureIncompatibleDialog();
                                    return;
                                }
                                putStringPref(prefKey, "1");

                                child.setVisibility(View.VISIBLE);
                                if (prefKey.equalsIgnoreCase("stg_m_p"))
                                {
                                    MainActivity.sideSqueezeEnabled = true;
                                }
                                if (prefKey.equalsIgnoreCase("stg_m_p_p"))
                                {
                                    MainActivity.hasIris = true;
                                }
                                if (prefKey.equalsIgnoreCase("stg_m_e"))
                                {
                                    mainView.findViewById(R.id.extras_iv_questionmark_enable).setVisibility(View.VISIBLE);
                                }
                             // Turning on either squeeze module starts the service. The extras
                             // module starts it only when neither squeeze module is on, because
                             // otherwise it is already running.
                             if(prefKey
                                    .equalsIgnoreCase(
                                            "stg_m_p"
                                    ) ||
                                        prefKey
                                                .equalsIgnoreCase(
                                                        "stg_m_p_p"
                                                ))
                                {
                                    context.startService(new Intent(context, SideSqueezeService.class));
                                }
                             else if (prefKey.equalsIgnoreCase("stg_m_e"))
                             {
                                 if(!(getStringPref("stg_m_p", "0").equals("1")) && !(getStringPref("stg_m_p_p", "0").equals("1")))
                                 {
                                     context.startService(new Intent(context, SideSqueezeService.class));
                                 }
                             }
                             // The first time the second squeeze module is turned on, a balloon
                             // points at its calibrate button 750 ms later, provided the module is
                             // still on.
                             if(
                                    prefKey
                                            .equalsIgnoreCase("stg_m_p_p") && getStringPref("flg_saw_fp_enable", "0").equalsIgnoreCase("0")
                                )
                             {

                               new Handler().postDelayed(
                                       new Runnable() {
                                           @Override
                                           public void run() {
                                               if (getStringPref(prefKey
                                                       , "0").equalsIgnoreCase("1")) {

                                                   Balloon balloon = showBalloon(buttonView.getContext(), "Don't forget to calibrate this module, too", 0.6F, -1, -1, -1, null);
                                                   balloon.showAlignBottom(buttonView.getRootView().findViewById(R.id.btn_cali_push_h));
                                                   putStringPref("flg_saw_fp_enable", "1");
                                               }
                                           }
                                       }, 750);
                             }
                            }
                            else
                            {
                                putStringPref(prefKey, "0");
                                child.setVisibility(View.GONE);
                                if (prefKey.equalsIgnoreCase("stg_m_p"))
                                {
                                    MainActivity.sideSqueezeEnabled = false;
                                }
                                if (prefKey.equalsIgnoreCase("stg_m_p_p"))
                                {
                                    MainActivity.hasIris = false;
                                }
                                if (prefKey.equalsIgnoreCase("stg_m_e"))
                                {
                                    mainView.findViewById(R.id.extras_iv_questionmark_enable).setVisibility(View.INVISIBLE);
                                }
                                 // Once both squeeze modules are off, the service is stopped when
                                 // extras is off as well. Otherwise it keeps running and is told
                                 // to refresh with an action pending.
                                 if ((
                                        prefKey
                                                .equalsIgnoreCase(
                                                        "stg_m_p"
                                                ) ||
                                                prefKey
                                                        .equalsIgnoreCase(
                                                                "stg_m_p_p"
                                                        ) ||
                                                prefKey
                                                        .equalsIgnoreCase("stg_m_e")
                                ) &&
                                        getStringPref("stg_m_p", "0")
                                                .equalsIgnoreCase("0") &&
                                        getStringPref("stg_m_p_p", "0")
                                                .equalsIgnoreCase("0")
                                )
                                {
                                    if (getStringPref("stg_m_e", "0")
                                            .equalsIgnoreCase("0"))
                                    {
                                        context.stopService(
                                                new Intent(context, SideSqueezeService.class)
                                        );
                                    }
                                    else
                                    {
                                        SideSqueezeService.rateRefreshNeeded = true;
                                        SideSqueezeService.analyzerEnabled = true;
                                        SideSqueezeService.actionPending = true;
                                    }
                                }
                                 // Turning a module off also collapses that screen's help panel.
                                 if(prefKey.equalsIgnoreCase("stg_m_p"))
                                 {
                                     SideSqueezeSettingsFragment.setHelpVisible(MainActivity.settingsView, 0);
                                 }
                                 else
                                 if(prefKey.equalsIgnoreCase("stg_m_p_p"))
                                 {
                                     ForcePressFragment.toggleHelp(MainActivity.forcePressView, 0);
                                 }
                                 else
                                 if(prefKey.equalsIgnoreCase("stg_m_e"))
                                 {
                                     ExtrasFragment.toggleHelpPanel(MainActivity.extrasView, 0);
                                 }

                            }
                        }
                    });
        }
    }

    /**
     * Plays a sound from SideSqueezeService.soundPool, which must be set. whichPref is either a
     * one-character slot number, so "3" plays slot 3, or a checkbox preference key whose boolean
     * value decides whether to play. The key's sound choice is read from
     * "stg_cas_sound_custom_val__" plus the option name. customLoops is SoundPool's repeat count,
     * so 0 plays once.
     */
    public static void playSoundEffect(String whichPref, int customLoops)
    {
        logDebug("dS: "+whichPref);
        if (SideSqueezeService.soundPool != null)
        {
            int whichSound = 0;
            if(whichPref.length()==1)
            {
                whichSound = Integer.parseInt(whichPref);
            }
            else
            {
                boolean preparedSoundCheck = false;
                boolean legacyCheck = false;
                try
                {
                    // A ClassCastException means the value is still stored as a string; the catch
                    // migrates it to a boolean in place.
                    preparedSoundCheck = getBooleanPref(whichPref, false);
                }
                catch(ClassCastException c)
                {
                    // Migrate a legacy string setting to a boolean.
                    String legacyValue = getStringPref(whichPref, "0");
                    removePref(whichPref);
                    putBooleanPref(whichPref, isTruthyString(legacyValue));
                    legacyCheck = isTruthyString(legacyValue);
                    preparedSoundCheck = legacyCheck;
                }
                if (preparedSoundCheck)
                {
                    // The option name is the text after the last "_e_", or after the last "_p_"
                    // when there is none. For example "stg_e_biometriclockout_sound" gives
                    // "biometriclockout_sound".
                    int finalWhichPref = whichPref.lastIndexOf("_e_");
                    if (finalWhichPref < 0)
                    {
                        finalWhichPref = whichPref.lastIndexOf("_p_");
                    }
                    String finalWhichOption = "";
                    if (finalWhichPref < 0)
                    {
                        finalWhichOption = whichPref.substring(whichPref.lastIndexOf("_p_p_") + 5);
                    }
                    else
                    {
                        finalWhichOption = whichPref.substring(finalWhichPref + 3);
                    }

                    String idk =
                            getStringPref(
                                    "stg_cas_sound_custom_val__" + finalWhichOption,
                                    "1"
                            );
                    // Values of one or two characters are slot numbers; longer values, such as
                    // "custom", ask the service for the loaded resource of that option.
                    if (idk.length() < 3)
                    {
                        whichSound = Integer.parseInt(idk);
                    }
                    else
                    {
                        whichSound = SideSqueezeService.soundResourceId(finalWhichOption);
                    }
                }
            }

            if (whichSound > 0)
            {
                boolean isBioHolder = false;
                int repeatTimes = customLoops;
                if (whichPref.contains("e_biometriclockout_sound"))
                {
                    // With repeat enabled, the lockout sound gets 3 extra loops and so plays four
                    // times.
                    if (getBooleanPref("stg_e_biometriclockout_soundrepeat", false))
                    {
                        repeatTimes = 3;
                    }
                    isBioHolder = true;
                }
                // whichSound must be a valid index into soundIds. The stream id returned by play
                // is kept only for the lockout sound, and -1 is stored otherwise.
                int id = SideSqueezeService.soundPool.play(
                        SideSqueezeService.soundIds[(whichSound)],
                        1.0f,
                        1.0f,
                        0,
                        repeatTimes,
                        1.0f
                );
                if (isBioHolder)
                {
                    SideSqueezeService.soundIndex = id;
                }
                else
                {
                    SideSqueezeService.soundIndex = -1;
                }
            }
        }
    }

    /**
     * Binds a checkbox with no styling options.
     */
    public static void bindSwitchCheckbox(View mainView, int which, String whichPref)
    {
        bindCheckboxSetting(mainView, which, whichPref, "");
    }

    /**
     * The message is wrapped in an HTML font tag, so it is parsed as HTML. This must run on a
     * thread with a looper, such as the main thread or the service handler.
     */
    public static void showToast(final Context context, final String message)
    {
        Toast toast =
            Toast.makeText(
                context,
                Html.fromHtml("<font color='#ffffff'>" + message + "</font>"),
                Toast.LENGTH_SHORT
            );
        View view = toast.getView();
        // A text toast may have no view (Robolectric's host, Android 11 on for later targets): styling is skipped then.
        if (view != null) {

        view.setBackgroundResource(R.drawable.toast_bg);
        view.setPadding(50, 50, 50, 50);

        TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
        if (text != null)
        {
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16f);

        }

        }
        toast.show();
    }
    /**
     * Needs MainActivity.currentActivity for runOnUiThread. When the toast has a view, it is also
     * placed 350 px above the bottom edge.
     */
    public static void showToastOnUiThread(final Context context, final String message)
    {
        MainActivity.currentActivity.runOnUiThread(
            new Runnable()
            {

                @Override
                public void run()

                {
                    Toast toast =
                        Toast.makeText(
                            context,
                            Html.fromHtml("<font color='#ffffff'>" + message + "</font>"),
                            Toast.LENGTH_SHORT
                        );
                    View view = toast.getView();
                    if (view != null) {

                    view.setBackgroundResource(R.drawable.toast_bg);
                    view.setPadding(50, 50, 50, 50);
                    toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 350);
                    TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
                    if (text != null)
                    {
                        text.setGravity(Gravity.CENTER);
                        text.setTextSize(16f);

                    }
                    }

                    toast.show();
                }
            });

    }
    /**
     * Posts to the main looper, so it can be called from any thread.
     */
    public static void postToast(final Context context, final String message)
    {
        new Handler(Looper.getMainLooper()).post(
                new Runnable()
                {

                    @Override
                    public void run()

                    {
                        showToast(context, message);
                    }
                });

    }

    /**
     * Shows a toast styled like showToast and also returns it, so the caller can cancel it early.
     */
    public static Toast makeToast(Context context, String message) {
        Toast toast =
            Toast.makeText(
                context,
                Html.fromHtml("<font color='#ffffff'>" + message + "</font>"),
                Toast.LENGTH_SHORT
            );
        View view = toast.getView();
        if (view != null) {

        view.setBackgroundResource(R.drawable.toast_bg);
        view.setPadding(50, 50, 50, 50);

        TextView text = (TextView) toast.getView().findViewById(android.R.id.message);
        if (text != null)
        {
            text.setGravity(Gravity.CENTER);
            text.setTextSize(16f);

        }
        }

        toast.show();
        return toast;
    }
}
