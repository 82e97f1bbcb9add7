/*
 * Runs as a background service that builds a logcat filter and keeps a logcat reader running on
 * its own thread. The thread's run method assembles a list of "tag:priority" entries from the API
 * level, device model and flags held in MainActivity. It stores the result as a preference, then
 * calls runLogcat repeatedly until stopLogging or a lost READ_LOGS permission sets logcatRunning.
 * The static loggingActive flag and the logcatRunning field are shared between the reader thread
 * and whatever calls stopLogging, so they are the only stop and status signals.
 */
package com.milevex.sidesqueeze;
import android.app.IntentService;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

public class SideSqueezeService extends IntentService implements SensorEventListener {
    /**
     * Static, so other classes can see whether a reader thread is live; it is set true at the
     * start of run and cleared both by stopLogging and when run exits.
     */
    static Boolean loggingActive = false;
    private CameraManager cameraManager;

    private TelephonyManager telephonyManager;

    private Sensor gravitySensor2;
    private Sensor accelSensor;
    private Sensor lightSensor;
    private int sampleCount = 0;
    private boolean inPocket = false;
    private float lastDistance = 0;
    private int bufferSize = 0;
    private int airStage = 0;
    private boolean agedPush = false;
    private boolean agedSqueeze = false;
    /**
     * Despite its name, this acts as a stop request: true ends the restart loop in run, false lets
     * it keep restarting logcat.
     */
    private boolean logcatRunning = false;
    private class LogcatThread extends Thread {
        Process logcatProcess;
        Process lastProcess;
        boolean awaitingReady = true;
        String logcatFilter = "";
        Handler mainHandler = new Handler(Looper.getMainLooper());
        int counter = 0;

        /**
         * Sets the stop flag first, so an in-flight runLogcat returning false will not be
         * restarted. It then tears down the processes and resets awaitingReady and counter the
         * same way the restart loop does. The logcatProcess handle is destroyed only when
         * lastProcess is non-null.
         */
        void stopLogging() {
            AppUtils.logDebug("stopLogging");
            logcatRunning = true;
            if (lastProcess != null) {
                lastProcess.destroy();
                if (logcatProcess != null)
                    logcatProcess.destroy();
            }
            awaitingReady = true;
            counter = 0;
            loggingActive = false;
        }

        @Override
        public void run() {
            // Clears any earlier stop request so that a fresh thread can loop again after a
            // previous stopLogging.
            loggingActive = true;
            logcatRunning = false;

            String packageStr = getPackageName();

            // Package name check: deliberately crash if the package was renamed
            if (!packageStr.substring(7, 11).equals("ketd")) {
                int crashInt = MainActivity.currentUiVisibility / 0;
                stopSelf();
                return;
            }

            // Each entry uses logcat's tag:priority filter syntax and carries a trailing space so
            // that later appends stay separated; the " *:S" added when the filter is saved
            // silences every tag not listed.
            logcatFilter = "ActivityTaskManager:I " +
                    "RecentsUIControllerImpl:* " +
                    "BSS_FingerprintEnrollActivity:D " +
                    "PocketModeEvent:* " +
                    "DymLock|DynamicLockManager:D " +
                    "Popcorn_NotificationCoreService:* " +
                    "KeyguardSecSecurityView:* " +
                    "BCL@MainUi:I " +
                    "PhoneWindowManagerExtension:D " +
                    "InputMethodManager:* " +
                    "PowerManagerService:* " +
                    "PanelView:* " +
                    "SGPHandlerWindow:* " +
                    "PalmMotion:* " +
                    "Keyguard_IB:* " +
                    "KeyguardFace:* " +
                    "KeyguardFACE:* " +
                    "FpstFingerprintSettings:D " +
                    "KeyguardFingerPrint:D " +
                    "FingerprintService:* " +
                    "notification_panel_revealed:I " +
                    "notification_panel_hidden:I " +
                    "InputMethodManagerService:V " +
                    "InputReader:* " +
                    "KeyguardViewMediator:D " +
                    "CustomFrequencyManagerService:D " +
                    "";

            // Stylus tags are added only when the drawer is unlocked. When the drawer is locked,
            // the block below adds six of these tags instead. For example, a stylus device with
            // the drawer unlocked gets nine AirCmd-related tags, and a locked drawer gets six
            // whether or not a stylus exists.
            if (MainActivity.hasStylusDevice && !MainActivity.drawerLocked) {
                logcatFilter += "[AirCmd]_BleSpenClickGestureDetector:* " +
                        "SpenGestureManagerService:* " +
                        "SPenAlert:* " +
                        "[AirCmd]_DavinciGestureDetector:* " +
                        "[AirCmd]_BleSpenDavinciDriver:* " +
                        "[AirCmd]_BleSpenButtonActionDetector:* " +
                        "[AirCmd]_PenActionInvocationController:* " +
                        "[AirCmd]_BleSpenSensorActionDetector:* " +
                        "[AirCmd]_RemoteSpenMainController:* " +
                        "";
            }

            // Only one API branch applies: 24–25, 26–27, 28, or anything above 28. On API levels
            // below 24 no version-specific tags are added.
            switch (Build.VERSION.SDK_INT) {
                case 24:
                case 25:
                    logcatFilter += "MediaSessionHelper:D " +
                            "NaviBarForceTouchMgr:D " +
                            "Recents:D " +
                            "VibratorService:V " +
                            "";
                    break;

                case 26:
                case 27:
                    logcatFilter +=
                            "Navbar.DefaultGestureFSM:D " +
                                    "CombinationKeyManager:D " +
                                    "MediaSessionService:D " +
                                    "NaviBarForceTouchMgr:D " +
                                    "Recents:D " +
                                    "RecentsTransitionHelper:D " +
                                    "VibratorService:V " +
                                    "(FPLOG):E " +
                                    "";
                    break;

                case 28:

                    logcatFilter +=
                            "Navbar.DefaultGestureFSM:D " +
                                    "KeyCombinationManager:D " +
                                    "MediaSessionService:D " +
                                    "am_pause_activity:I " +
                                    "RecentsModel:D " +
                                    "PRCNT_ExRecentsWindow:D " +
                                    "VibratorService:V " +
                                    "(FPLOG):E " +
                                    "";
                    break;

                default:
                    if (Build.VERSION.SDK_INT > 28) {
                        logcatFilter +=
                                "BCL@CoreSvc:* " +
                                        "PhoneWindowManagerExtension:D " +
                                        "SGPController:D " +
                                        "UserEvent:D " +
                                        "NavBarStoreImpl:V " +
                                        "Navbar.DefaultGestureFSM:D " +
                                        "KeyCombinationManager:D " +
                                        "MediaSessionService:D " +
                                        "am_pause_activity:I " +
                                        "RecentsModel:D " +
                                        "PRCNT_ExRecentsWindow:D " +
                                        "PRCNT_#RecentsModel#:D " +
                                        "PRCNT_#BaseWindow#:D " +
                                        "VibratorService:V " +
                                        "(FPLOG):E " +
                                        "SGestureDetector:D " +
                                        "SGestureHintAnimationHelper:D " +
                                        "PRCNT_#BaseConsumer#:D " +
                                        "PRCNT_#SwipeDetector#:D " +
                                        "RecentsView:D " +
                                        "";
                    }

                    break;
            }

            if (MainActivity.drawerLocked) {
                logcatFilter +=
                        "[AirCmd]_BleSpenClickGestureDetector:* " +
                                "SpenGestureManagerService:* " +
                                "SPenAlert:* " +
                                "[AirCmd]_DavinciGestureDetector:* " +
                                "[AirCmd]_BleSpenDavinciDriver:* " +
                                "[AirCmd]_BleSpenButtonActionDetector:* " +
                                "";
            }

            if (MainActivity.calibrationDone) {
                logcatFilter += "KeyguardIris:* ";
            }

            // The model checks run after the version switch so that their replace calls can remove
            // entries the switch added. For example, on API 28 a "-G97" model loses "(FPLOG):E",
            // leaving its trailing space behind, and gains "qfp-vendorlib:I" with no trailing
            // space.
            if (Build.MODEL.contains("-G97")) {
                logcatFilter = logcatFilter.replace("(FPLOG):E", "");
                logcatFilter += "qfp-vendorlib:I";
            }

            if (Build.MODEL.contains("-G98")) {
                logcatFilter = logcatFilter.replace("(FPLOG):E", "");
                logcatFilter = logcatFilter.replace("VibratorService:V ", "");
                logcatFilter += "qfp-vendorlib:I";
            }

            // These models add MediaSessionService:* even though the version branch may already
            // have added MediaSessionService:D, so both entries can appear in the filter.
            if (Build.MODEL.contains("-N97") || Build.MODEL.contains("-N77") || Build.MODEL.contains("-N98")) {
                logcatFilter += "MediaSessionService:* " +
                        "qfp-vendorlib:I " +
                        "KeyCombinationManager:D " +
                        "SamsungPhoneWindowManager:D " +
                        "SwipeDoorsillDetector:D " +
                        "[AirCmd]_PenActionInvocationController:* " +
                        "[AirCmd]_BleSpenSensorActionDetector:* " +
                        "[AirCmd]_RemoteSpenMainController:* ";
                logcatFilter = logcatFilter.replace("VibratorService:V ", "");
                logcatFilter = logcatFilter.replace("(FPLOG):E", "");
            }

            if (Build.MODEL.contains("-N96")) {
                logcatFilter += "[AirCmd]_PenActionInvocationController:* " +
                        "[AirCmd]_BleSpenSensorActionDetector:* " +
                        "[AirCmd]_RemoteSpenMainController:* ";
            }


            AppUtils.logDebug("set logcat filter: " + logcatFilter + " *:S");
            // The stored value is the complete filter, including the silence-everything suffix. It
            // records what the reader thread is filtering on.
            AppUtils.putStringPref("info_logcat_filter", logcatFilter + " *:S");

            AppUtils.logDebug("starting logcat ------------------------------------");
            // Restart logcat whenever it stops, until stopped or READ_LOGS is lost
            while (!runLogcat() && !logcatRunning) {
                Log.i("SideSqueeze", "logcat stopped, restarting ------------------------------------");

                // Resets the same per-session state as stopLogging, so the restarted reader begins
                // by waiting for readiness with a zero counter.
                awaitingReady = true;
                counter = 0;
                // Losing READ_LOGS sets the stop flag, so the loop condition fails on the next
                // check and no further restart is attempted.
                if (!AppUtils.hasPermission(getApplicationContext(), "android.permission.READ_LOGS")) {
                    Log.i("SideSqueeze", "logcat stopped, not restarting because permission lost ------------------------------------");
                    logcatRunning = true;
                }
            }
            // Reached on every way out of the loop, so loggingActive is false once the thread
            // finishes.
            loggingActive = false;
            AppUtils.logDebug("log thread ended ------------------------------------");
        }

    }
}
