/*
 * Watches the device log and turns recognised system events into preference-driven actions.
 * LogcatThread.startLogcat starts a filtered logcat process and skips its older buffered output
 * until its own marker lines come back. It then reads lines in a loop, and each line goes to the
 * first branch of one long else-if chain whose substring test it passes. Branches update
 * timestamps and flags held here and as statics on MainActivity, read preferences through AppUtils
 * to choose a key for AppUtils.performAction, and often vibrate or play a sound. Delayed work runs
 * on a main-looper Handler, and some of those tasks write lines back into the log under the
 * SideSqueeze tag so the reader meets them again as a retry or a repeat.
 */
package com.milevex.sidesqueeze;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Service state lives mostly in plain fields: timestamps in System.currentTimeMillis()
 * milliseconds, counters and one-shot flags. The log reader and the Runnables it posts to the main
 * looper both read and write them. The public statics can be read and set by other classes without
 * an instance.
 */
public class SideSqueezeService extends IntentService implements SensorEventListener {
    public static boolean actionPending = false;
    public static float calibMinDelta = 0;
    public static ProgressBar progressBar = null;
    private static int chartEventsLeft = 0;
    /**
     * Stamped with the current time on volume and key-combination lines. Accessibility-shortcut
     * lines push it 1500 ms into the future.
     */
    public static long lastEventTime = 0;
    /**
     * Holds the number parsed from "gesture duration = N" lines. Each directional or circular
     * GESTURE_ line that queues an air action sets it to -1.
     */
    public static int eventCount = 0;
    /**
     * Width and height parsed from the last stored "Point(" line when an air action runs. A width
     * above 2700 sends left/right gestures to the wide-gesture keys stg_e_air_w and stg_e_air_f.
     */
    public static int gestureSizeX = 0;
    public static int gestureSizeY = 0;
    /**
     * Set true by PRCNT_ recents-window lines. Cleared by drag start, drag end and " RecentsView:"
     * lines.
     */
    public static boolean recentsVisible = false;
    /**
     * Package name parsed from the last hasGeneralAction line. Set to empty when that line does
     * not fit the pattern.
     */
    public static String generalActionPackage = "";
    /**
     * One-shot request that is consumed by the next recents-open line (RecentsUIControllerImpl
     * UPDATE_TASKSTACK_LISTENER_STATE or PRCNT_ onStart). Consuming it clears the flag and
     * dispatches "!recents" 35 ms later.
     */
    public static boolean recentsPending = false;
    /**
     * Action key replayed by a pen button click. It works together with lastSourceTime: a click
     * within 5000 ms of that time replays it and refreshes the time, and an older click clears it.
     */
    public static String lastSource = "";
    public static long lastSourceTime = 0;
    private long lastHoverReleaseTime;
    /**
     * Set to now by each branch that marks the home screen open.
     */
    private long lastHomeTime;
    /**
     * Dereferenced without a null check: inKeyguardRestrictedInputMode picks the lockscreen
     * variants of many actions. It must be set before the reader runs, or those branches throw
     * NullPointerException.
     */
    private KeyguardManager keyguardManager;
    private CameraManager cameraManager;
    private Sensor accelerometer;
    private Sensor gravitySensor;
    private Sensor gravitySensor2;
    private Sensor accelSensor;
    private Sensor gyroscope;
    /**
     * getCallState() is compared with 1 (TelephonyManager.CALL_STATE_RINGING) for the "_r" keys
     * and with 2 (CALL_STATE_OFFHOOK) for the "_i" keys. It must be non-null before any such
     * branch runs.
     */
    private TelephonyManager telephonyManager;
    /**
     * Set to now when the log shows the side-key long-press global action menu.
     */
    private long lastSqueezeTime;
    /**
     * isInteractive() decides the screen-off variants. It must be non-null before the reader runs.
     */
    private PowerManager powerManager;
    private int sampleCount = 0;
    private int calmPushCtr = 0;
    private int pushEventCount = 16;
    private int chopLimitHigh = 15;
    private int calmEventsMin = 2;
    private int holdSamples = 15;
    private float lastLightLevel = 0;
    private int calmSqueezeLeft = 0;
    private int airGestureTally = 0;
    private long lastAcquireTime = 0;
    private long lastChartTime2 = 0;
    private int chartPointCount = 0;
    private boolean firmHold = false;
    private float accelDelta = 0;
    private boolean multiTouchActive = false;
    private int callStateCache = 0;
    private boolean calibrated = false;
    private long calibrationTime = 0;
    private float baselineSqueeze = 0;
    private float baselinePress = 0;
    private int spikeDuringLockout = 0;
    /**
     * Reloaded from lockoutCycles on every power-key press line, whether or not the power
     * long-press action is enabled.
     */
    private int lockoutCtr = 0;
    private boolean eventActive = false;
    private boolean pressHeld = false;
    private boolean inPocket = false;
    private int idleTicks = 0;
    private int gestureCount = 0;
    private int hardPressCount = 0;
    private int calmEventsThold = 0;
    private int holdCount = 0;
    private int lockoutCycles = 0;
    private float pocketScale = 0;
    private boolean faceDown = false;
    private boolean airActive = false;
    private int baselineCtr = 0;
    private int airStage = 0;
    /**
     * Starts false and becomes true once a log line reports the screen turning on. After that, a
     * power press snapshots MainActivity.screenOn instead of asking PowerManager.
     */
    private boolean screenOn = false;
    /**
     * Set true whenever a fingerprint touch, a fingerprint authentication or a non-fingerprint
     * unlock is seen in the log.
     */
    private boolean circleActive = false;
    private float chartMin = 0;
    private long lastChartTime = 0;
    private int chartCount = 0;
    /**
     * Tracks whether a finger rests on the fingerprint sensor. Vendor "Finger down"/"Finger up"
     * lines set it, and acquire code 0004 or a finished authentication clears it.
     */
    private boolean fingerDown = false;
    /**
     * True between a startEnrollment line and a cancelEnrollment line. Any FpstFingerprintSettings
     * line also clears it.
     */
    private boolean enrolling = false;
    /**
     * Time of the previous key-combination line. The volume-mash counter measures the gap to the
     * next press against it, with a 400 ms window.
     */
    private long lastSqueezeEnd = 0;
    /**
     * Time of the latest power-key press line. The delayed long-press check uses it to spot that a
     * newer press took over.
     */
    private long lastPowerKeyDownTime = 0;
    /**
     * Time of the latest power-key release. A press arriving within 500 ms after it cancels the
     * long-press wait before it starts.
     */
    private long lastInputTime = 0;
    private long lastLockscreenTapTime = 0;
    private long lastPalmSweepTime = 0;
    /**
     * Deferred pen or air action key. Click and gesture lines fill it in. A later "nothing to
     * invoke" or "no action present" line runs it, and any other outcome clears it, so the
     * system's own mapped pen action takes precedence.
     */
    private String lastAction = "";
    /**
     * Cleared at the start of startLogcat. While it stays false, an IOException makes startLogcat
     * return at once; otherwise the read loop breaks. A SideSqueeze stop line ends the loop only
     * while it is true.
     */
    private boolean logcatRunning = false;
    /**
     * Press time of the last volume-mash action that ran. Any later mash action whose press falls
     * within 1000 ms of it is dropped.
     */
    private long lastVolmashTime = 0;
    /**
     * Absolute value of the number parsed from circle-candidate air lines. It is only written and
     * logged here.
     */
    private int airGestureWeight = 0;
    /**
     * Number of filled slots in penDx/penDy, never more than their 200-slot length.
     */
    private int penPointCount = 0;
    /**
     * Pen motion deltas gathered from dispatchButtonData lines and passed to detectAirGesture.
     * Both arrays are refilled with 99999 on a button press or click, which marks unused slots.
     */
    private int[] penDx = new int[200];
    private int[] penDy = new int[200];
    /**
     * Times of the last accepted power+volume-up and power+volume-down combination lines. Each
     * gives a 250 ms debounce.
     */
    private long lastPowerUpTime = 0;
    private long lastPowerDownTime = 0;
    /**
     * Becomes true the first time a keyCombinationTriggeredWithPower line is seen. From then on
     * the other three log formats of the same combination are ignored, so one press is not handled
     * twice.
     */
    private boolean powerComboSeen = false;
    /**
     * True while the pocket-mode popup is showing. A click-OK or remove line clears it, which
     * stops the repeat chain.
     */
    private boolean pocketPopupShown = false;
    /**
     * How many repeat cycles the pocket popup chain has run. A popup line written by the system
     * resets it to 0, but lines this service writes keep it.
     */
    private int pocketPopupCount = 0;
    /**
     * Limits the bypass vibration to once per touch. A single-finger touch-down line resets it.
     */
    private boolean bypassVibrated = false;
    /**
     * Start time of the current navigation-bar gesture. Up-vibrations compare the elapsed time
     * with historySize.
     */
    private long historyStart = 0;
    /**
     * Gesture length in ms at or below which the "skip up vibration on short gesture" option
     * suppresses the second vibration. For example, 150 ms elapsed is no more than 200, so no
     * vibration.
     */
    private int historySize = 200;
    /**
     * Set on a palm-sweep start and on touch lines with five to seven pointers. A single-finger
     * touch-down clears it.
     */
    private boolean palmTouchActive = false;
    /**
     * Ensures at most one FAIL outcome is acted on per palm sweep. A START line clears it; the
     * first FAIL it acts on, or an unparsable X, sets it.
     */
    private boolean palmSweepHandled = false;
    /**
     * X position parsed from the current palm-sweep START line, or 0 when parsing failed.
     * lastPalmSweepX holds the previous sweep's X for grouping chops.
     */
    private int palmSweepX = 0;
    private int lastPalmSweepX = 0;
    /**
     * Counts quick consecutive empty-area taps on the lockscreen. The quadrant action fires only
     * when it reaches exactly 2.
     */
    private int lockscreenTapCount = 0;
    /**
     * Set by a touch line with three pointers and cleared by the next single-finger touch-down. A
     * positive status-bar fling while it is set picks the "_c" flick action.
     */
    private boolean analysisPending = false;
    /**
     * Position of the previous lockscreen tap, compared with the next one using a pixel tolerance.
     */
    private float lastTapX = 0;
    private float lastTapY = 0;
    /**
     * True when the latest quick tap came within 300 ms of a multi-finger touch ending; the
     * tolerance is then 0.
     */
    private boolean tapAfterMultiFinger = false;
    /**
     * Read by the delayed power long-press check: when true, "!back" is dispatched before the
     * action. The model check on each press sets it, and the global-action-menu, BCL@CoreSvc and
     * "nodelay" lines force it true.
     */
    private boolean analysisStopped = false;
    /**
     * Set by a BCL@MainUi AsrUseCase STREAMING line and cleared on each power press. While set,
     * the delayed long-press check does nothing.
     */
    private boolean analysisQuiet = false;
    /**
     * Set by a BCL@MainUi onNewIntent line and cleared on each power press. If set when the check
     * runs with the screen on, the check is retried with a longer delay.
     */
    private boolean analysisLoud = false;
    /**
     * Failed face/iris and fingerprint unlock attempts. They are reset by a successful
     * authentication or by handleKeyguardDone.
     */
    private int faceUnlockFailures = 0;
    private int fingerprintUnlockFailures = 0;
    /**
     * Time of the last status-bar fling that was evaluated. Flings within 500 ms of it are
     * ignored.
     */
    private long lastFlingCheckTime = 0;
    /**
     * Number of palm sweeps in the current group. A sweep within 650 ms and 250 px of the previous
     * one adds 1; otherwise it restarts at 1.
     */
    private int chopCount = 0;
    /**
     * Holds the last pen sensor line containing "Point(". The gesture size is parsed from it when
     * an air action runs, after which it is emptied.
     */
    private String lastTone = "";
    private long pocketPopupTime = 0;
    private long lastSpenClickTime = 0;
    /**
     * Time of the last air or pen invoke line that was allowed through. Another within 1000 ms is
     * dropped along with lastAction.
     */
    private long lastAirGestureTime = 0;
    /**
     * Time of the last hover button press. It measures double presses (under 500 ms) and long
     * presses (release more than 900 ms later).
     */
    private long lastHoverPressTime = 0;
    /**
     * Time of the last pen ACTION_DOWN line. A hover press made before it is treated as movement,
     * not a long press.
     */
    private long lastHoverMoveTime = 0;
    /**
     * True from a hover press that came more than 750 ms after the previous one until release, a
     * quick second press or a pen ACTION_DOWN.
     */
    private boolean longPressActive = false;
    /**
     * Fingerprint-specific action key chosen when a lockscreen fingerprint id line is seen. It
     * runs once the keyguard goes away and is cleared when the screen turns off.
     */
    private String pendingAction = "";
    /**
     * Set when fingerprint failures reach the lockout threshold, so later failed-unlock reports
     * also play the lockout sound. A successful authentication clears it.
     */
    private boolean biometricLockedOut = false;

    /**
     * Owns the logcat child process, its reader and the state of the marker handshake. startLogcat
     * does all the work and blocks the calling thread until the stream ends.
     */
    private class LogcatThread extends Thread {
        Process lastProcess = null;
        /**
         * The running logcat process. Its stdout is what the loop reads.
         */
        Process logcatProcess = null;
        /**
         * Screen state snapshotted at the latest power-key press: MainActivity.screenOn once the
         * log has reported a screen-on, PowerManager.isInteractive() before that. The power
         * combinations and power long-press read it to choose the screen-off ("_so") variants.
         */
        private boolean temp1;
        BufferedReader logReader = null;
        /**
         * While true, read lines are discarded until the marker handshake finishes or the 10 s
         * timer clears it.
         */
        boolean awaitingReady = true;
        /**
         * Extra filterspecs inserted before "*:S". Any tag a branch needs, other than plx and
         * SideSqueeze, must be named here to reach the loop.
         */
        String logcatFilter = "";
        /**
         * Runs the handshake timeout on the main thread. Because the instance belongs to this
         * thread object, removeCallbacksAndMessages(null) cancels only timers this reader posted.
         */
        Handler mainHandler = new Handler(Looper.getMainLooper());
        int counter = 0;

        /**
         * Starts logcat, completes the marker handshake, then blocks reading lines until the
         * stream ends, lag is detected, a stop line arrives or reading throws; every exit returns
         * false. Branches act on lines in arrival order. The time stamps are taken when the line
         * is read, not when the event was logged, which is why the lag check exists.
         */
        boolean startLogcat() {
            String str = "";

            // System.nanoTime() makes the marker unique to this start, so a marker left in the
            // buffer by an earlier start cannot end the skipping too soon.
            str = "lc_almostready_" + System.nanoTime();
            logcatRunning = false;
            // Written to the log before logcat starts. logcat replays buffered history first, so
            // reaching this line means the backlog has been passed.
            Log.i("SideSqueeze", str);

            try {
                // Reads the main, system and events buffers. The plx and SideSqueeze tags pass at
                // Info and above, the logcatFilter specs add more, and "*:S" silences every other
                // tag.
                logcatProcess = Runtime.getRuntime().exec("logcat -b main -b system -b events plx:I SideSqueeze:I " + logcatFilter + " *:S");
                // The process handle is also published through MainActivity.suProcess.
                MainActivity.suProcess = logcatProcess;
                if (logcatProcess != null) {
                    AppUtils.logDebug("logcat started ------------------------------------");
                    // Records the start time in the info_logcat_laststarted preference.
                    AppUtils.putLongPref("info_logcat_laststarted", System.currentTimeMillis());
                } else {
                    AppUtils.logDebug("logcat didn't start!");
                }

            } catch (IOException e) {
                Log.i("SideSqueeze", "logcat unexpectedly stopped");
                e.printStackTrace();
                // While logcatRunning is still false, as set just above, a failed exec ends the
                // method here.
                if (!logcatRunning) {
                    Log.i("SideSqueeze", "logcat restarting");
                    return false;
                }
            }

            // Cancels any handshake timeout left by a previous start before arming a new one.
            if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
            // Fallback in case the marker lines never appear: after 10000 ms the loop stops
            // skipping and handles lines anyway.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.logDebug("lc wait cleared");
                    awaitingReady = false;
                }
            }, 10000);

            String line = "";
            // One-element arrays act as mutable cells: anonymous Runnables can only capture
            // effectively final locals, but they can still read and change an array element.
            // flg_do_power_lp[0] means a power long-press check is pending, flg_do_volume2[0] a
            // single-mash action and [1] a double-mash action, and volumestate[0] counts presses
            // in the current mash from 1 to 3.
            boolean flg_do_power_lp[] = {false};
            boolean flg_do_volume2[] = {false, false};
            int volumestate[] = {1};
            // Time of the last fingerprint "acquired" line. It is local to one run, so it restarts
            // at 0 on each start.
            long fingerprint_time = 0;
            Pattern p;
            Matcher m;

            // Wraps the process stdout. Every later readLine blocks the calling thread until
            // logcat writes a line or the stream closes.
            logReader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));

            // Counts lines read since the last lag check, so the check runs once every 100 lines.
            int logLagCheckCtr = 0;

            while (true) {
                try {
                    line = logReader.readLine();

                    if (line != null) {
                        // until our own marker line shows up, older buffered lines are skipped
                        if (awaitingReady) {
                            // Two-stage handshake. Seeing the first marker writes a second,
                            // lc_ready_ marker, and seeing that one ends the skipping. Every line
                            // before that is dropped by the continue, including marker lines from
                            // other starts, whose token differs.
                            if (line.contains(str)) {
                                if (line.contains("lc_almostready")) {
                                    AppUtils.logDebug("logcat almost ready");
                                    str = "lc_ready_" + System.nanoTime();
                                    Log.i("SideSqueeze", str);
                                } else {
                                    AppUtils.logDebug("logcat ready!");
                                    awaitingReady = false;
                                }
                            }
                            continue;
                        }

                        // every 100 lines, check whether logcat is falling behind
                        if (++logLagCheckCtr >= 100) {
                            // When isLogLagging, given this line and 250, reports lag, the loop
                            // breaks and the method returns false. Whatever called it decides
                            // whether to start again.
                            if (isLogLagging(line, 250)) {
                                AppUtils.logEvent("stopping lc (lclag), should autorestart", getApplicationContext());
                                AppUtils.logDebug("logcat gracefully ended ------------------------------------");
                                break;
                            }
                            logLagCheckCtr = 0;
                        }

                        if (line.contains("acquireDVFSLockLocked")) {
                            if (line.contains("AMS_A")) {
                                if (line.contains("_SWITCH") || line.contains("_RESUME")) {
                                    AppUtils.logDebug("home closed (app_switch_booster)");
                                    MainActivity.homeOpen = false;
                                } else if (line.contains("_HOME")) {
                                    if (!MainActivity.recentsOpen) {
                                        if (MainActivity.screenOn && System.currentTimeMillis() - MainActivity.lastEventTime2 > 500) {
                                            AppUtils.logDebug("home open (AMS) flg_is_screenon: " + MainActivity.screenOn + ", time: " + (System.currentTimeMillis() - MainActivity.lastEventTime2));
                                            MainActivity.homeOpen = true;
                                            lastHomeTime = System.currentTimeMillis();
                                        } else {
                                            AppUtils.logDebug("home open (but skipped) flg_is_screenon: " + MainActivity.screenOn + ", time: " + (System.currentTimeMillis() - MainActivity.lastEventTime2));
                                        }
                                    }
                                }
                            } else if (line.contains("HOME_BOOSTER")) {
                                AppUtils.logDebug("home open (booster) flg_is_screenon: " + MainActivity.screenOn + ", time: " + (System.currentTimeMillis() - MainActivity.lastEventTime2));
                                MainActivity.homeOpen = true;
                                lastHomeTime = System.currentTimeMillis();
                            }
                        } else if (line.contains("ActivityTaskManager")) {
                            // A start of an activity with the HOME category also counts as home
                            // open, again without the checks.
                            if (line.contains("android.intent.category.HOME")) {
                                AppUtils.logDebug("home open (ActivityTaskManager) flg_is_screenon: " + MainActivity.screenOn + ", time: " + (System.currentTimeMillis() - MainActivity.lastEventTime2));
                                MainActivity.homeOpen = true;
                                lastHomeTime = System.currentTimeMillis();
                            }
                        } else if (line.contains("RecentsUIControllerImpl")) {
                            if (line.contains("UPDATE_TASKSTACK_LISTENER_STATE")) {
                                // Consumes the one-shot recents request. The 35 ms delay
                                // dispatches "!recents" on the main thread after the recents UI
                                // has begun updating.
                                if (recentsPending) {
                                    recentsPending = false;
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppUtils.performAction(SideSqueezeService.this, "!recents");
                                        }
                                    }, 35);
                                }
                            } else if (line.contains("ON_ENTER")) {
                                MainActivity.recentsOpen = true;
                                AppUtils.logDebug("recents open3");
                            }
                        } else if (line.contains("SGestureHintAnimationHelper")) {
                            // End of a navigation-bar drag. With "skip up vibration on short
                            // gesture" off, it always vibrates. With it on, it vibrates only when
                            // more than historySize ms have passed since onDragStart: a drag
                            // started at 0 and ended at 250 vibrates, one ended at 180 does not.
                            if (line.contains("onDragEnd")) {
                                recentsVisible = false;
                                AppUtils.logDebug("timesince_vibstart: " + (System.currentTimeMillis() - historyStart));
                                if (!AppUtils.getBooleanPref("stg_e_navbarvib_skipupvibonshortgesture", false) || System.currentTimeMillis() - historyStart > historySize) {
                                    if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                        // Posting with delay 0 moves the vibration onto the main
                                        // thread. The "_s" sub-switch is read only when the task
                                        // runs.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (AppUtils.getStringPref("stg_m_e_navbarvib_s", "0").equals("1")) {
                                                    AppUtils.vibrate(AppUtils.getIntPref("stg_e_navbarvib_s", 50), AppUtils.getIntPref("stg_e_navbarvib_s_a", 25));
                                                }
                                            }
                                        }, 0);
                                    }
                                }
                            } else if (line.contains("onDragStart")) {
                                recentsVisible = false;
                                // Marks the gesture start that onDragEnd and performSwipeAction
                                // compare against.
                                historyStart = System.currentTimeMillis();
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (AppUtils.getStringPref("stg_m_e_navbarvib_f", "0").equals("1")) {
                                                AppUtils.vibrate(AppUtils.getIntPref("stg_e_navbarvib_f", 50), AppUtils.getIntPref("stg_e_navbarvib_f_a", 25));
                                            }
                                        }
                                    }, 0);
                                }
                            }
                        } else if (line.contains("SGP")) {
                            // An SGP line with "action=0, type=3" also starts the gesture timer.
                            // Its first vibration additionally needs the stg_e_navbarvib_oho_f
                            // boolean.
                            if (line.contains("action=0, type=3")) {
                                historyStart = System.currentTimeMillis();
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_navbarvib", "0").equals("1") && AppUtils.getBooleanPref("stg_e_navbarvib_oho_f", false)) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (AppUtils.getStringPref("stg_m_e_navbarvib_f", "0").equals("1")) {
                                                AppUtils.vibrate(AppUtils.getIntPref("stg_e_navbarvib_f", 50), AppUtils.getIntPref("stg_e_navbarvib_f_a", 25));
                                            }
                                        }
                                    }, 0);
                                }
                            } else if (line.contains("performSwipeAction")) {
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_navbarvib", "0").equals("1") && AppUtils.getBooleanPref("stg_e_navbarvib_oho_s", false)) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (AppUtils.getStringPref("stg_m_e_navbarvib_s", "0").equals("1")) {
                                                if(!AppUtils.getBooleanPref("stg_e_navbarvib_skipupvibonshortgesture", false) || System.currentTimeMillis() - historyStart > historySize) {
                                                    AppUtils.vibrate(AppUtils.getIntPref("stg_e_navbarvib_s", 50), AppUtils.getIntPref("stg_e_navbarvib_s_a", 25));
                                                }
                                            }
                                        }
                                    }, 0);
                                }
                            }
                        } else if (line.contains("NavBarStoreImpl")) {
                            // A blocked edge back-gesture starts the gesture timer and gives the
                            // first vibration.
                            if (line.contains("EdgeBackGestureHandler") && line.contains("BLOCK")) {
                                historyStart = System.currentTimeMillis();
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (AppUtils.getStringPref("stg_m_e_navbarvib_f", "0").equals("1")) {
                                                AppUtils.vibrate(AppUtils.getIntPref("stg_e_navbarvib_f", 50), AppUtils.getIntPref("stg_e_navbarvib_f_a", 25));
                                            }
                                        }
                                    }, 0);
                                }
                            }
                        } else if (line.contains("UserEvent: ")) {
                            // A BACK_GESTURE user event gives the second vibration, with no
                            // short-gesture test.
                            if (line.contains("BACK_GESTURE")) {
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (AppUtils.getStringPref("stg_m_e_navbarvib_s", "0").equals("1")) {
                                                AppUtils.vibrate(AppUtils.getIntPref("stg_e_navbarvib_s", 50), AppUtils.getIntPref("stg_e_navbarvib_s_a", 25));
                                            }
                                        }
                                    }, 0);
                                }
                            }
                        } else if (line.contains(" RecentsView:")) {
                            recentsVisible = false;
                        } else if (line.contains("qfp-vendorlib")) {
                            // Vendor fingerprint-sensor lines keep fingerDown in step with the
                            // finger.
                            if (line.contains("Finger down")) {
                                fingerDown = true;
                            } else if (line.contains("Finger up")) {
                                fingerDown = false;
                            }
                        } else if (line.contains("MediaSession")) {
                            // Volume key dispatch and volume adjustment lines only refresh
                            // lastEventTime.
                            if (line.contains("dispatchVolumeKeyEvent")) {
                                lastEventTime = System.currentTimeMillis();
                            } else if (line.contains("dispatched volume adjustment")) {
                                lastEventTime = System.currentTimeMillis();
                            }
                        } else if (line.contains("KeyCombinationManager") || line.contains("CombinationKeyManager")) {
                            // keyTime is taken once so the debounce, the mash windows and the
                            // delayed mash tasks all measure from when the line was read, not from
                            // when a task runs.
                            final long keyTime = System.currentTimeMillis();
                            lastEventTime = keyTime;
                            // Matches four log formats of a power+volume-up (or volume-up-only)
                            // combination. The last three are accepted only until a
                            // keyCombinationTriggeredWithPower line has been seen, so on a device
                            // that logs several formats one press is handled once.
                            if (line.contains("keyCombinationTriggeredWithPower") && line.contains("powerTriggered=true volumeUpTriggered=true volumeDownTriggered=false homeTriggered=false") || line.contains("keyCombinationTriggered") && line.contains("volumeDownTriggered=false volumeUpTriggered=true homeTriggeredfalse") && !powerComboSeen || line.contains("keyCombinationTriggered") && line.contains("homeTriggered=false volumeDownTriggered=false volumeUpTriggered=true resetTriggered=false") && !powerComboSeen || line.contains("CombinationKeyManager") && line.contains("mVolumeDownKeyTriggered = false mVolumeUpKeyTriggered = true") && !powerComboSeen) {
                                if (line.contains("keyCombinationTriggeredWithPower")) powerComboSeen = true;
                                // 250 ms debounce that refreshes its stamp even when it drops a
                                // line. Lines at 0, 180 and 400 ms are all dropped after the
                                // first, because each gap to the previous line (180, then 220) is
                                // under 250.
                                if (keyTime - lastPowerUpTime < 250) {
                                    AppUtils.logDebug("dropped redundant pwrvolup");
                                    lastPowerUpTime = System.currentTimeMillis();
                                    continue;
                                }
                                lastPowerUpTime = System.currentTimeMillis();
                                // Cancels any pending power long-press check, so a combination
                                // press does not also fire the long-press action.
                                flg_do_power_lp[0] = false;
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1")) {
                                    if (AppUtils.getStringPref("stg_m_e_pwrvolup", "0").equals("1")) {
                                        // temp1 false means the screen was off at the last power
                                        // press; the "_so" action then runs instead of the normal
                                        // chain.
                                        if (!temp1 && AppUtils.getStringPref("stg_m_e_pwrvolup_so", "0").equals("1")) {
                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrvolup_so_v");
                                            AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrvolup_so_a");
                                        } else {
                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrvolup_v");
                                            // Choices are tried in order and the first match runs:
                                            // prioritised "_z" when no pen is inserted, "_r" while
                                            // ringing, "_i" while off-hook, "_c" while
                                            // MainActivity.customAppOpen, "_l" on the keyguard,
                                            // "_h" on home, "_z" without priority, then the "_a"
                                            // fallback. The vibration comes first even if nothing
                                            // matches.
                                            if (!MainActivity.penInserted && AppUtils.getStringPref("stg_m_e_pwrvolup_z", "0").equals("1") && AppUtils.getStringPref("stg_e_pwrvolup_z_priority", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrvolup_z");
                                            } else if (AppUtils.getStringPref("stg_m_e_pwrvolup_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrvolup_r");
                                            } else if (AppUtils.getStringPref("stg_m_e_pwrvolup_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrvolup_i");
                                            } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_pwrvolup_c", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrvolup_c");
                                            } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_pwrvolup_l", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrvolup_l");
                                            } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_pwrvolup_h", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrvolup_h");
                                            } else if (AppUtils.getStringPref("stg_m_e_pwrvolup_z", "0").equals("1") && !MainActivity.penInserted) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrvolup_z");
                                            } else if (AppUtils.getStringPref("stg_m_e_pwrvolup_a", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrvolup_a");
                                            }
                                        }
                                    }
                                }
                            } else if (line.contains("keyCombinationTriggeredWithPower") && line.contains("powerTriggered=true volumeUpTriggered=false volumeDownTriggered=true homeTriggered=false") || line.contains("keyCombinationTriggered") && line.contains("volumeDownTriggered=true volumeUpTriggered=false homeTriggeredfalse") && !powerComboSeen || line.contains("keyCombinationTriggered") && line.contains("homeTriggered=false volumeDownTriggered=true volumeUpTriggered=false resetTriggered=false") && !powerComboSeen || line.contains("CombinationKeyManager") && line.contains("mVolumeDownKeyTriggered = true mVolumeUpKeyTriggered = false") && !powerComboSeen) {
                                if (line.contains("keyCombinationTriggeredWithPower")) powerComboSeen = true;
                                if (keyTime - lastPowerDownTime < 250) {
                                    AppUtils.logDebug("dropped redundant pwrvoldown");
                                    lastPowerDownTime = System.currentTimeMillis();
                                    continue;
                                }
                                lastPowerDownTime = System.currentTimeMillis();
                                flg_do_power_lp[0] = false;
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_pwrvoldown", "0").equals("1") && !temp1 && AppUtils.getStringPref("stg_m_e_pwrvoldown_so", "0").equals("1")) {
                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrvoldown_so_v");
                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrvoldown_so_a");
                                }
                            } else if (line.contains("interceptAcces")) {
                                String volString = "volumeDownKeyTime=([0-9]+)";
                                String voluString = "volumeUpKeyTime=([0-9]+)";
                                // Pushes lastEventTime 1500 ms ahead rather than to the current
                                // time.
                                lastEventTime = keyTime + 1500;
                                // Accepts two line formats: plain "volumeDownKeyTime=N", or
                                // bracketed "mVolumeDownKeyTime[N". A line in neither format is
                                // skipped by the continue, which also skips the lastSqueezeEnd
                                // update at the end of the branch.
                                if (!line.contains("interceptAccessibilityShortcut - success and waiting long press : volumeDownKeyTime")) {
                                    if (!line.contains("interceptAccessShortcut - success and waiting long press : mVolumeDownKeyTime")) {
                                        AppUtils.logDebug("volmash failed, no match");
                                        continue;
                                    }
                                    volString = "mVolumeDownKeyTime\\[([0-9]+)";
                                    voluString = "mVolumeUpKeyTime\\[([0-9]+)";
                                }
                                p = Pattern.compile(volString);
                                m = p.matcher(line);
                                // A time missing from the line stays 0. Integer.parseInt throws
                                // NumberFormatException for digit runs larger than int, and
                                // nothing in the loop catches it.
                                int volDownTime = 0;
                                if (m.find()) {
                                    AppUtils.logDebug("volmash voldown: " + m.group(1));
                                    volDownTime = Integer.parseInt(m.group(1));
                                }
                                p = Pattern.compile(voluString);
                                m = p.matcher(line);
                                int volUpTime = 0;
                                if (m.find()) {
                                    AppUtils.logDebug("volmash volup: " + m.group(1));
                                    volUpTime = Integer.parseInt(m.group(1));
                                }
                                // Signed gaps between the two keys. Down at 1000 and up at 1050
                                // give upAfterDown = 50, over the 35 ms threshold, so this is a
                                // down-then-up press. Down 1000 and up 1020 gives 20 either way,
                                // which falls through to mash counting.
                                int downAfterUp = volDownTime - volUpTime;
                                int upAfterDown = volUpTime - volDownTime;
                                AppUtils.logEvent("volmash timedifference: " + Math.abs(downAfterUp), getApplicationContext());
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1")) {
                                    AppUtils.logDebug("timesince_lastvolupdown: " + (keyTime - lastSqueezeEnd));
                                    // Ordered down-then-up press, only at the start of a mash
                                    // series. The continue skips the lastSqueezeEnd update, so the
                                    // next press is not counted into a mash.
                                    if (volumestate[0] == 1 && upAfterDown > 35 && AppUtils.getStringPref("stg_m_e_volmashdown2up", "0").equals("1")) {
                                        AppUtils.logDebug("volmash down2up, timedifference: " + upAfterDown);
                                        if (AppUtils.getStringPref("stg_m_e_volmashdown2up", "0").equals("1")) {
                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_volmashdown2up_v");
                                            // Same priority chain as the other gestures, except
                                            // that "_z" without priority is tried right after the
                                            // call states, before the custom-app, keyguard and
                                            // home choices.
                                            if (!MainActivity.penInserted && AppUtils.getStringPref("stg_m_e_volmashdown2up_z", "0").equals("1") && AppUtils.getStringPref("stg_e_volmashdown2up_z_priority", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_z");
                                            } else if (AppUtils.getStringPref("stg_m_e_volmashdown2up_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_r");
                                            } else if (AppUtils.getStringPref("stg_m_e_volmashdown2up_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_i");
                                            } else if (AppUtils.getStringPref("stg_m_e_volmashdown2up_z", "0").equals("1") && !MainActivity.penInserted) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_z");
                                            } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_volmashdown2up_c", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_c");
                                            } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_volmashdown2up_l", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_l");
                                            } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_volmashdown2up_h", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_h");
                                            } else if (AppUtils.getStringPref("stg_m_e_volmashdown2up_z", "0").equals("1") && !MainActivity.penInserted) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_z");
                                            } else if (AppUtils.getStringPref("stg_m_e_volmashdown2up_a", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_a");
                                            }
                                        }
                                        continue;
                                    }
                                    // Ordered up-then-down press, handled the same way as
                                    // down-then-up with the stg_e_volmashup2down keys.
                                    if (volumestate[0] == 1 && downAfterUp > 35 && AppUtils.getStringPref("stg_m_e_volmashup2down", "0").equals("1")) {
                                        AppUtils.logDebug("volmash up2down, timedifference: " + downAfterUp);
                                        if (AppUtils.getStringPref("stg_m_e_volmashup2down", "0").equals("1")) {
                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_volmashup2down_v");
                                            if (!MainActivity.penInserted && AppUtils.getStringPref("stg_m_e_volmashup2down_z", "0").equals("1") && AppUtils.getStringPref("stg_e_volmashup2down_z_priority", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashup2down_z");
                                            } else if (AppUtils.getStringPref("stg_m_e_volmashup2down_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashup2down_r");
                                            } else if (AppUtils.getStringPref("stg_m_e_volmashup2down_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashup2down_i");
                                            } else if (AppUtils.getStringPref("stg_m_e_volmashup2down_z", "0").equals("1") && !MainActivity.penInserted) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashup2down_z");
                                            } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_volmashup2down_c", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashup2down_c");
                                            } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_volmashup2down_l", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashup2down_l");
                                            } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_volmashup2down_h", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashup2down_h");
                                            } else if (AppUtils.getStringPref("stg_m_e_volmashup2down_z", "0").equals("1") && !MainActivity.penInserted) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashup2down_z");
                                            } else if (AppUtils.getStringPref("stg_m_e_volmashup2down_a", "0").equals("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashup2down_a");
                                            }
                                        }
                                        continue;
                                    }
                                    // Mash counting, used when single, double (mp) or triple (mp3)
                                    // mash is enabled. Without double and triple, tempdelay drops
                                    // to 0 and a single mash fires as soon as its task runs.
                                    // Otherwise the single action waits 400 ms so a second press
                                    // can cancel it.
                                    if (AppUtils.getStringPref("stg_m_e_volmash", "0").equals("1") || AppUtils.getStringPref("stg_m_e_volmashmp", "0").equals("1") || AppUtils.getStringPref("stg_m_e_volmashmp3", "0").equals("1")) {
                                        int tempdelay = 400;
                                        if (AppUtils.getStringPref("stg_m_e_volmashmp", "0").equals("0") && AppUtils.getStringPref("stg_m_e_volmashmp3", "0").equals("0"))
                                            tempdelay = 0;
                                        // Counts as a follow-up press only if it comes within 400
                                        // ms of the previous combination line while the count is 1
                                        // or 2.
                                        if (volumestate[0] == 1 && keyTime - lastSqueezeEnd < 400 || volumestate[0] == 2 && keyTime - lastSqueezeEnd < 400) {
                                            // Cancels the pending single-mash task; it checks this
                                            // cell before acting.
                                            flg_do_volume2[0] = false;
                                            volumestate[0]++;
                                            if (volumestate[0] == 2) {
                                                // Arms the double-mash task. When triple mash is
                                                // enabled it waits 400 ms for a third press,
                                                // otherwise it runs as soon as the main thread gets
                                                // to it. Example with triple enabled: presses at 0,
                                                // 300 and 600 give single pending, then double
                                                // pending, then the triple action at 600, and the
                                                // other two tasks find their cells cleared.
                                                flg_do_volume2[1] = true;
                                                int delay_time = AppUtils.getStringPref("stg_m_e_volmashmp3", "0").equals("0") ? 0 : 400;
                                                boolean[] finalFlg_do_volume = flg_do_volume2;
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Still set means no third press arrived, so the
                                                        // double action runs. The count goes back to 1 for
                                                        // the next series.
                                                        if (finalFlg_do_volume[1]) {
                                                            volumestate[0] = 1;
                                                            // Drops any mash action whose press came less than
                                                            // 1000 ms after the press of the last mash action
                                                            // that ran.
                                                            if (keyTime - lastVolmashTime < 1000) {
                                                                AppUtils.logDebug("volmash action too soon, aborting");
                                                                return;
                                                            }
                                                            lastVolmashTime = keyTime;
                                                            if (AppUtils.getStringPref("stg_m_e_volmashmp", "0").equals("1")) {
                                                                AppUtils.vibrateForPref(getApplicationContext(), "stg_e_volmashmp_v");
                                                                if (!MainActivity.penInserted && AppUtils.getStringPref("stg_m_e_volmashmp_z", "0").equals("1") && AppUtils.getStringPref("stg_e_volmashmp_z_priority", "0").equals("1")) {
                                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp_z");
                                                                } else if (AppUtils.getStringPref("stg_m_e_volmashmp_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp_r");
                                                                } else if (AppUtils.getStringPref("stg_m_e_volmashmp_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp_i");
                                                                } else if (AppUtils.getStringPref("stg_m_e_volmashmp_z", "0").equals("1") && !MainActivity.penInserted) {
                                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp_z");
                                                                } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_volmashmp_c", "0").equals("1")) {
                                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp_c");
                                                                } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_volmashmp_l", "0").equals("1")) {
                                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp_l");
                                                                } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_volmashmp_h", "0").equals("1")) {
                                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp_h");
                                                                } else if (AppUtils.getStringPref("stg_m_e_volmashmp_z", "0").equals("1") && !MainActivity.penInserted) {
                                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp_z");
                                                                } else if (AppUtils.getStringPref("stg_m_e_volmashmp_a", "0").equals("1")) {
                                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp_a");
                                                                }
                                                            }
                                                        }
                                                    }
                                                }, delay_time);


                                            } else if (volumestate[0] == 3) {
                                                // Third press: cancels the pending double task,
                                                // restarts the count and runs the triple action at
                                                // once, on the reader thread.
                                                flg_do_volume2[1] = false;
                                                volumestate[0] = 1;
                                                if (keyTime - lastVolmashTime < 1000) {
                                                    AppUtils.logDebug("volmash action too soon, aborting");
                                                    continue;
                                                }
                                                lastVolmashTime = keyTime;
                                                if (AppUtils.getStringPref("stg_m_e_volmashmp3", "0").equals("1")) {
                                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_volmashmp3_v");
                                                    if (!MainActivity.penInserted && AppUtils.getStringPref("stg_m_e_volmashmp3_z", "0").equals("1") && AppUtils.getStringPref("stg_e_volmashmp3_z_priority", "0").equals("1")) {
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp3_z");
                                                    } else if (AppUtils.getStringPref("stg_m_e_volmashmp3_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp3_r");
                                                    } else if (AppUtils.getStringPref("stg_m_e_volmashmp3_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp3_i");
                                                    } else if (AppUtils.getStringPref("stg_m_e_volmashmp3_z", "0").equals("1") && !MainActivity.penInserted) {
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp3_z");
                                                    } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_volmashmp3_c", "0").equals("1")) {
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp3_c");
                                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_volmashmp3_l", "0").equals("1")) {
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp3_l");
                                                    } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_volmashmp3_h", "0").equals("1")) {
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp3_h");
                                                    } else if (AppUtils.getStringPref("stg_m_e_volmashmp3_z", "0").equals("1") && !MainActivity.penInserted) {
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp3_z");
                                                    } else if (AppUtils.getStringPref("stg_m_e_volmashmp3_a", "0").equals("1")) {
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_volmashmp3_a");
                                                    }
                                                }
                                            }
                                        } else {
                                            // First press of a new series, or one too late to
                                            // count: it arms the single-mash task and restarts the
                                            // count at 1.
                                            flg_do_volume2[0] = true;
                                            volumestate[0] = 1;
                                            boolean[] finalFlg_do_volume1 = flg_do_volume2;
                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Runs only if no follow-up press cleared the cell
                                                    // within tempdelay.
                                                    if (finalFlg_do_volume1[0]) {
                                                        if (keyTime - lastVolmashTime < 1000) {
                                                            AppUtils.logDebug("volmash action too soon, aborting");
                                                            return;
                                                        }
                                                        lastVolmashTime = keyTime;
                                                        if (AppUtils.getStringPref("stg_m_e_volmash", "0").equals("1")) {
                                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_volmash_v");
                                                            if (!MainActivity.penInserted && AppUtils.getStringPref("stg_m_e_volmash_z", "0").equals("1") && AppUtils.getStringPref("stg_e_volmash_z_priority", "0").equals("1")) {
                                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmash_z");
                                                            } else if (AppUtils.getStringPref("stg_m_e_volmash_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmash_r");
                                                            } else if (AppUtils.getStringPref("stg_m_e_volmash_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmash_i");
                                                            } else if (AppUtils.getStringPref("stg_m_e_volmash_z", "0").equals("1") && !MainActivity.penInserted) {
                                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmash_z");
                                                            } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_volmash_c", "0").equals("1")) {
                                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmash_c");
                                                            } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_volmash_l", "0").equals("1")) {
                                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmash_l");
                                                            } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_volmash_h", "0").equals("1")) {
                                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmash_h");
                                                            } else if (AppUtils.getStringPref("stg_m_e_volmash_z", "0").equals("1") && !MainActivity.penInserted) {
                                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmash_z");
                                                            } else if (AppUtils.getStringPref("stg_m_e_volmash_a", "0").equals("1")) {
                                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_volmash_a");
                                                            }
                                                        }
                                                    }
                                                }
                                            }, tempdelay);
                                        }
                                    }
                                }
                            }
                            // Every combination line that reaches here becomes the reference point
                            // for the next press's 400 ms mash window.
                            lastSqueezeEnd = keyTime;
                        } else if (line.contains("[AirCmd]_DavinciGestureDetector")) {
                            // A circle candidate logs the magnitude of every "eight : N" value on
                            // the line; the last one is kept.
                            if (line.contains("CANDIDATE GESTURE") && (line.contains("CircleCW") || line.contains("CircleCCW"))) {
                                p = Pattern.compile("eight : ([0-9-]+)");
                                m = p.matcher(line);
                                while (m.find()) {
                                    airGestureWeight = Math.abs(Integer.parseInt(m.group(1)));
                                    AppUtils.logDebug("air gesture weight: " + airGestureWeight);

                                }
                            }
                        } else if (line.contains("[AirCmd]_Ble")) {
                            if (line.contains("BleSpenSensorActionDetector")) {
                                // Keeps only the latest "Point(" line; its gesture size is parsed
                                // later, when an air action runs.
                                if (line.contains("Point(")) lastTone = line;
                            } else if (line.contains("BleSpenDavinciDriver")) {
                                if (line.contains("dispatchButtonData")) {
                                    // A new button press starts a fresh stroke: the count goes
                                    // back to 0 and every slot is refilled with the 99999 marker.
                                    if (line.contains("Button Down")) {
                                        penPointCount = 0;
                                        Arrays.fill(penDx, 99999);
                                        Arrays.fill(penDy, 99999);
                                    }
                                    // The greedy ".+" pairs the first dx on the line with its last
                                    // dy, so each line adds at most one point. Points beyond 200
                                    // are dropped.
                                    p = Pattern.compile("dx=([0-9-]+).+dy=([0-9-]+)");
                                    m = p.matcher(line);
                                    while (m.find()) {
                                        if (penPointCount < 200) {
                                            penDx[penPointCount] = Integer.parseInt(m.group(1));
                                            penDy[penPointCount] = Integer.parseInt(m.group(2));
                                            penPointCount++;
                                        }
                                    }
                                }
                            } else if (line.contains("BleSpenButtonActionDetector") || line.contains("BleSpenClickGestureDetector")) {
                                long m_time2 = System.currentTimeMillis();
                                // Hover button press. A press more than 750 ms after the previous
                                // one starts a long-press candidate. The 800 ms task only logs.
                                if (line.contains("setPenButtonPressedOnHover : true")) {
                                    if (m_time2 - lastHoverPressTime > 750) {
                                        longPressActive = true;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppUtils.logDebug("spen long press");
                                                if (!longPressActive) {
                                                }
                                            }
                                        }, 800);
                                    } else {
                                        longPressActive = false;
                                    }
                                    // Two hover presses less than 500 ms apart count as a double
                                    // press; presses at 0 and 400 qualify. The vibration is tied
                                    // to the chosen variant, so nothing vibrates when no variant
                                    // matches.
                                    if (m_time2 - lastHoverPressTime < 500) {
                                        AppUtils.logDebug("saw spen double press (hover)");
                                        if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_spenbuttondblhover", "0").equals("1")) {

                                            if (AppUtils.getStringPref("stg_m_e_spenbuttondblhover_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                AppUtils.performAction(getApplicationContext(), "stg_e_spenbuttondblhover_r");
                                            } else if (AppUtils.getStringPref("stg_m_e_spenbuttondblhover_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                AppUtils.performAction(getApplicationContext(), "stg_e_spenbuttondblhover_i");
                                            } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_spenbuttondblhover_c", "0").equals("1")) {
                                                AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttondblhover_c");
                                            } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_spenbuttondblhover_l", "0").equals("1")) {
                                                AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttondblhover_l");
                                            } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_spenbuttondblhover_h", "0").equals("1")) {
                                                AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttondblhover_h");
                                            } else if (AppUtils.getStringPref("stg_m_e_spenbuttondblhover_a", "0").equals("1")) {
                                                AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttondblhover_a");
                                            }
                                        }
                                    }
                                    // Stamped after the double-press test, so a third quick press
                                    // pairs with the second.
                                    lastHoverPressTime = m_time2;
                                } else if (line.contains("setPenButtonPressedOnHover : false")) {
                                    // Hover release. Held more than 900 ms, it is a long press,
                                    // unless a pen ACTION_DOWN came after the press: press at 0,
                                    // move at 300 and release at 1000 gives 0 - 300 < 0, so it
                                    // counts as movement and no action runs.
                                    longPressActive = false;
                                    if (m_time2 - lastHoverPressTime > 900) {
                                        if (lastHoverPressTime - lastHoverMoveTime < 0) {
                                            AppUtils.logDebug("saw movement");
                                        } else {
                                            AppUtils.logDebug("saw spen long press (hover)");
                                            if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_spenbuttonlonghover", "0").equals("1")) {

                                                if (AppUtils.getStringPref("stg_m_e_spenbuttonlonghover_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    AppUtils.performAction(getApplicationContext(), "stg_e_spenbuttonlonghover_r");
                                                } else if (AppUtils.getStringPref("stg_m_e_spenbuttonlonghover_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    AppUtils.performAction(getApplicationContext(), "stg_e_spenbuttonlonghover_i");
                                                } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_spenbuttonlonghover_c", "0").equals("1")) {
                                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttonlonghover_c");
                                                } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_spenbuttonlonghover_l", "0").equals("1")) {
                                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttonlonghover_l");
                                                } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_spenbuttonlonghover_h", "0").equals("1")) {
                                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttonlonghover_h");
                                                } else if (AppUtils.getStringPref("stg_m_e_spenbuttonlonghover_a", "0").equals("1")) {
                                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttonlonghover_a");
                                                }
                                            }
                                        }
                                    } else {
                                        AppUtils.logDebug("saw spen press (hover)");
                                    }
                                    lastHoverReleaseTime = m_time2;
                                }
                            }
                        } else if (line.contains("SpenGestureManagerService")) {
                            // A pen tip double-tap line, the one containing "Double tap is
                            // disable", runs the stg_e_spenscreendbl chain at once.
                            if (line.contains("Double tap is disable")) {
                                AppUtils.logDebug("spen tip double tap");
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_spenscreendbl", "0").equals("1")) {
                                    if (AppUtils.getStringPref("stg_m_e_spenscreendbl_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        AppUtils.performAction(getApplicationContext(), "stg_e_spenscreendbl_r");
                                    } else if (AppUtils.getStringPref("stg_m_e_spenscreendbl_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        AppUtils.performAction(getApplicationContext(), "stg_e_spenscreendbl_i");
                                    } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_spenscreendbl_c", "0").equals("1")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenscreendbl_c");
                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_spenscreendbl_l", "0").equals("1")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenscreendbl_l");
                                    } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_spenscreendbl_h", "0").equals("1")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenscreendbl_h");
                                    } else if (AppUtils.getStringPref("stg_m_e_spenscreendbl_a", "0").equals("1")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenscreendbl_a");
                                    }
                                }
                            } else if (line.contains("ACTION_DOWN")) {
                                // Pen contact marks movement for the hover long-press test and
                                // cancels the long-press candidate.
                                lastHoverMoveTime = System.currentTimeMillis();
                                longPressActive = false;
                            }
                        } else if (line.contains("RemoteSpenMainController") || line.contains("PenActionInvocationController")) {
                            if (line.contains("invokePenActionFinishListener")) {
                                // The system found nothing to run for the pen button, so the
                                // deferred lastAction runs now. Only long-press keys vibrate on
                                // this path. Any other finish outcome discards the deferred key.
                                if (line.contains("nothing to invoke")) {
                                    if (!lastAction.equals("")) {
                                        if (lastAction.contains("_e_spenbuttonlong_"))
                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        AppUtils.performAction(SideSqueezeService.this, lastAction);
                                        lastAction = "";
                                    }
                                } else {
                                    lastAction = "";
                                }
                            } else if (line.contains("invokeAction")) {
                                // An invoke with no mapped system action is where queued air and
                                // button actions run. Within 1000 ms of the previous one it is
                                // dropped, which stops one gesture firing twice.
                                if (line.contains("no action present") || line.contains("gesture is disabled")) {
                                    if (System.currentTimeMillis() - lastAirGestureTime < 1000) {
                                        AppUtils.logDebug("air gesture completed too soon, aborting");
                                        lastAction = "";
                                        continue;
                                    }
                                    AppUtils.logDebug("last airgesture: " + (System.currentTimeMillis() - lastAirGestureTime));
                                    lastAirGestureTime = System.currentTimeMillis();

                                    // When detectAirGesture recognises the stroke held in
                                    // penDx/penDy, it returns true and the queued key is cleared,
                                    // so none of the steps below run.
                                    if (detectAirGesture(penDx, penDy, lastAction)) lastAction = "";

                                    if (!lastAction.equals("")) {
                                        if (lastAction.contains("_e_air_")) {
                                            if (!lastTone.equals("")) {
                                                // The size is read from the stored Point( line only
                                                // when one is stored. Otherwise the previous
                                                // gestureSizeX/Y carry over to the wide-gesture test
                                                // below.
                                                p = Pattern.compile("gesture size = Point\\(([0-9]+),\\s*([0-9]+)\\)");
                                                m = p.matcher(lastTone);
                                                while (m.find()) {
                                                    gestureSizeX = Integer.parseInt(m.group(1));
                                                    gestureSizeY = Integer.parseInt(m.group(2));
                                                    AppUtils.logDebug("spen gesture: " + gestureSizeX + ", " + gestureSizeY);
                                                }
                                                lastTone = "";
                                            }
                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_air_v");
                                        } else if (lastAction.contains("_e_spenbuttondbl_"))
                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondbl_v");
                                        else if (lastAction.contains("_e_spenbuttonlong_"))
                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        else if (lastAction.contains("_e_spenbutton_"))
                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbutton_v");

                                        // The w and f keys are not run directly; they run only
                                        // through the wide-gesture test below.
                                        boolean runAction = true;
                                        if (lastAction.contains("stg_e_air_w") || lastAction.contains("stg_e_air_f"))
                                            runAction = false;

                                        // wide gestures may be redirected to the w/f actions
                                        if ((lastAction.contains("stg_e_air_l") || lastAction.contains("stg_e_air_r") || lastAction.contains("stg_e_air_w") || lastAction.contains("stg_e_air_f")) && gestureSizeX > 2700) {
                                            if (!lastAction.contains("stg_e_air_l") && !lastAction.contains("stg_e_air_w")) {
                                                if (lastAction.contains("stg_e_air_r") || lastAction.contains("stg_e_air_f")) {
                                                    if (AppUtils.getStringPref("stg_m_e_air_f", "0").equalsIgnoreCase("1")) {
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_air_f");
                                                        runAction = false;
                                                    }
                                                }
                                            } else if (AppUtils.getStringPref("stg_m_e_air_w", "0").equalsIgnoreCase("1")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_air_w");
                                                runAction = false;
                                            }
                                        }

                                        if (runAction) AppUtils.performAction(SideSqueezeService.this, lastAction);

                                        lastAction = "";
                                    }
                                } else {
                                    lastAction = "";
                                }
                            } else if (line.contains("button clicked")) {
                                // A button click restarts stroke collection, so later motion lines
                                // belong to this press.
                                AppUtils.logDebug("spen clicked");
                                penPointCount = 0;
                                Arrays.fill(penDx, 99999);
                                Arrays.fill(penDy, 99999);
                                lastSpenClickTime = System.currentTimeMillis();
                                // Replays lastSource if it was set or last replayed less than 5000
                                // ms ago, keeping the replay window open. Air and recents-swipe
                                // keys get the air vibration. An older lastSource is discarded.
                                if (!lastSource.isEmpty()) {
                                    if (lastSpenClickTime - lastSourceTime < 5000) {
                                        AppUtils.logDebug("last source: " + lastSource);
                                        if (lastSource.contains("_e_air_") || lastSource.contains("!acsg_recents_swipe_")) {
                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_air_v");
                                        }
                                        AppUtils.performAction(SideSqueezeService.this, lastSource);
                                        lastSourceTime = lastSpenClickTime;
                                    } else {
                                        lastSource = "";
                                    }
                                }
                                // Ringing, off-hook, custom-app and fallback variants are deferred
                                // through lastAction, so they run only if the system reports
                                // nothing to invoke. Keyguard and home variants vibrate and run at
                                // once.
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_spenbutton", "0").equals("1")) {
                                    if (AppUtils.getStringPref("stg_m_e_spenbutton_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                        lastAction = "stg_e_spenbutton_r";
                                    } else if (AppUtils.getStringPref("stg_m_e_spenbutton_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                        lastAction = "stg_e_spenbutton_i";
                                    } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_spenbutton_c", "0").equals("1")) {
                                        lastAction = "stg_e_spenbutton_c";
                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_spenbutton_l", "0").equals("1")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbutton_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbutton_l");
                                    } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_spenbutton_h", "0").equals("1")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbutton_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbutton_h");
                                    } else if (AppUtils.getStringPref("stg_m_e_spenbutton_a", "0").equals("1")) {
                                        lastAction = "stg_e_spenbutton_a";
                                    }
                                }
                            } else if (line.contains("button double clicked")) {
                                AppUtils.logDebug("double clicked");
                                // All double-click variants are deferred through lastAction and
                                // vibrate only when they run.
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_spenbuttondbl", "0").equals("1")) {
                                    if (AppUtils.getStringPref("stg_m_e_spenbuttondbl_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                        lastAction = "stg_e_spenbuttondbl_r";
                                    } else if (AppUtils.getStringPref("stg_m_e_spenbuttondbl_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                        lastAction = "stg_e_spenbuttondbl_i";
                                    } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_spenbuttondbl_c", "0").equals("1")) {
                                        lastAction = "stg_e_spenbuttondbl_c";
                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_spenbuttondbl_l", "0").equals("1")) {
                                        lastAction = "stg_e_spenbuttondbl_l";
                                    } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_spenbuttondbl_h", "0").equals("1")) {
                                        lastAction = "stg_e_spenbuttondbl_h";
                                    } else if (AppUtils.getStringPref("stg_m_e_spenbuttondbl_a", "0").equals("1")) {
                                        lastAction = "stg_e_spenbuttondbl_a";
                                    }
                                }
                            } else if (line.contains("long click started") || line.contains("button long clicked")) {
                                AppUtils.logDebug("long clicked");
                                // With recents open, a long click dispatches "!acsg_tap_center"
                                // and marks recents closed instead of running a configured action.
                                if (MainActivity.recentsOpen) {
                                    MainActivity.recentsOpen = false;
                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                    AppUtils.performAction(SideSqueezeService.this, "!acsg_tap_center");

                                } else if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_spenbuttonlong", "0").equals("1")) {
                                    // A long click while the screen is not interactive runs the
                                    // "_so" action first.
                                    if (!powerManager.isInteractive() && AppUtils.getStringPref("stg_m_e_spenbuttonlong_so", "0").equals("1")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_so_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_so_a");
                                    } else if (AppUtils.getStringPref("stg_m_e_spenbuttonlong_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_r");
                                    } else if (AppUtils.getStringPref("stg_m_e_spenbuttonlong_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_i");
                                    } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_spenbuttonlong_c", "0").equals("1")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_c");
                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_spenbuttonlong_l", "0").equals("1")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_l");
                                    } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_spenbuttonlong_h", "0").equals("1")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_h");
                                    } else if (AppUtils.getStringPref("stg_m_e_spenbuttonlong_a", "0").equals("1")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_a");
                                    }
                                    // On a Build.MODEL containing "-N96", a deferred key still
                                    // waiting from an earlier line also runs right after the long
                                    // click.
                                    if (Build.MODEL.contains("-N96") && !lastAction.equals("")) {
                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        AppUtils.performAction(SideSqueezeService.this, lastAction);
                                        lastAction = "";
                                    }
                                }
                            } else if (line.contains("gesture duration")) {
                                // Only the last number on the line is kept.
                                p = Pattern.compile("gesture duration = ([0-9]+)");
                                m = p.matcher(line);
                                while (m.find()) {
                                    eventCount = Integer.parseInt(m.group(1));
                                    AppUtils.logDebug("spen gesture duration: " + eventCount);
                                }
                            } else if (line.contains("GESTURE_UP")) {
                                // Each direction queues its air key in lastAction for the later
                                // invoke line; eventCount -1 marks that a gesture was queued.
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_air", "0").equals("1") && AppUtils.getStringPref("stg_m_e_air_u", "0").equals("1")) {
                                    eventCount = -1;
                                    lastAction = "stg_e_air_u";
                                }
                            } else if (line.contains("GESTURE_DOWN")) {
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_air", "0").equals("1") && AppUtils.getStringPref("stg_m_e_air_d", "0").equals("1")) {
                                    eventCount = -1;
                                    lastAction = "stg_e_air_d";
                                }
                            } else if (line.contains("GESTURE_LEFT")) {
                                // With recents open, left and right air gestures swipe through
                                // recents at once instead of queueing an action.
                                if (MainActivity.recentsOpen) {
                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_air_v");
                                    AppUtils.performAction(SideSqueezeService.this, "!acsg_recents_swipe_r2l");
                                } else if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_air", "0").equals("1")) {
                                    // Left queues stg_e_air_l if enabled, otherwise stg_e_air_w.
                                    // The wide-gesture test later decides between them by width.
                                    if (AppUtils.getStringPref("stg_m_e_air_l", "0").equals("1")) {
                                        eventCount = -1;
                                        lastAction = "stg_e_air_l";
                                    } else if (AppUtils.getStringPref("stg_m_e_air_w", "0").equalsIgnoreCase("1")) {
                                        eventCount = -1;
                                        lastAction = "stg_e_air_w";
                                    }
                                }
                            } else if (line.contains("GESTURE_RIGHT")) {
                                if (MainActivity.recentsOpen) {
                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_air_v");
                                    AppUtils.performAction(SideSqueezeService.this, "!acsg_recents_swipe_l2r");
                                } else if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_air", "0").equals("1")) {
                                    if (AppUtils.getStringPref("stg_m_e_air_r", "0").equals("1")) {
                                        eventCount = -1;
                                        lastAction = "stg_e_air_r";
                                    } else if (AppUtils.getStringPref("stg_m_e_air_f", "0").equalsIgnoreCase("1")) {
                                        eventCount = -1;
                                        lastAction = "stg_e_air_f";
                                    }
                                }
                            } else if (line.contains("GESTURE_CIRCLE_CW")) {
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_air", "0").equals("1") && AppUtils.getStringPref("stg_m_e_air_c", "0").equals("1")) {
                                    eventCount = -1;
                                    lastAction = "stg_e_air_c";
                                }
                            } else if (line.contains("GESTURE_CIRCLE_CCW")) {
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_air", "0").equals("1") && AppUtils.getStringPref("stg_m_e_air_x", "0").equals("1")) {
                                    eventCount = -1;
                                    lastAction = "stg_e_air_x";
                                }
                            } else if (line.contains("hasGeneralAction")) {
                                // Captures the package name that ends with a comma. On no match
                                // the stored package is emptied so a stale name is not reused.
                                p = Pattern.compile("packageName is ([A-z\\.]+),");
                                m = p.matcher(line);
                                if (m.find()) {
                                    AppUtils.logDebug("hasGeneralAction: " + m.group(1));
                                    generalActionPackage = m.group(1);
                                } else {
                                    Log.i("SideSqueeze", "hga parse failed");
                                    generalActionPackage = "";
                                }
                            }
                        } else if (line.contains("FingerprintService")) {
                            // Successful fingerprint authentication. If the first (touch)
                            // vibration is enabled and the touch was under 250 ms ago, the success
                            // feedback waits for the rest: a touch 90 ms ago gives wait_time 160,
                            // so the two vibrations don't merge.
                            if (line.contains("handleAuthenticated") && line.contains("true")) {
                                circleActive = true;
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1")) {
                                    long sinceTouch = System.currentTimeMillis() - fingerprint_time;
                                    AppUtils.logDebug("it has been " + sinceTouch + "ms since fp was initially touched");
                                    int wait_time = 0;
                                    if (AppUtils.getStringPref("stg_m_e_fpvib_f", "0").equals("1") && sinceTouch < 250) {
                                        wait_time = Math.round(250 - sinceTouch);
                                        AppUtils.logDebug("250 - " + sinceTouch + " = " + wait_time);
                                    }
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            circleActive = true;
                                            if (AppUtils.getStringPref("stg_m_e_fpvib", "0").equals("1") && AppUtils.getStringPref("stg_m_e_fpvib_s", "0").equals("1")) {
                                                AppUtils.playSound("stg_e_fpvib_s_sound");
                                                if (AppUtils.getStringPref("stg_m_e_fpvib_r", "0").equals("1") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    // Two pulses in one waveform: start at once, pulse
                                                    // for "s" ms at s_a, silent for "d" ms, then pulse
                                                    // for "r" ms at r_a. A repeat index of -1 plays it
                                                    // once.
                                                    MainActivity.vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0L, AppUtils.getIntPref("stg_e_fpvib_s", 15), AppUtils.getIntPref("stg_e_fpvib_d", 35), AppUtils.getIntPref("stg_e_fpvib_r", 15)}, new int[]{0, AppUtils.getIntPref("stg_e_fpvib_s_a", 15), 0, AppUtils.getIntPref("stg_e_fpvib_r_a", 15)}, -1));
                                                } else {
                                                    // Without the waveform API, or without the second
                                                    // pulse, a single vibration plays. The optional
                                                    // second one is timed d + s + 1 ms later, which with
                                                    // the defaults 35 + 25 + 1 = 61 ms starts just after
                                                    // the gap.
                                                    AppUtils.vibrate(AppUtils.getIntPref("stg_e_fpvib_s", 25), AppUtils.getIntPref("stg_e_fpvib_s_a", 255));
                                                    if (AppUtils.getStringPref("stg_m_e_fpvib_r", "0").equals("1"))
                                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                AppUtils.vibrate(AppUtils.getIntPref("stg_e_fpvib_r", 15), AppUtils.getIntPref("stg_e_fpvib_r_a", 255));
                                                            }
                                                        }, AppUtils.getIntPref("stg_e_fpvib_d", 35) + AppUtils.getIntPref("stg_e_fpvib_s", 25) + 1);
                                                }
                                            }
                                        }
                                    }, wait_time);

                                }
                            } else if (line.contains("handleAcquired") && line.contains("acquiredInfo=")) {
                                // Acquire code ending "0002" is treated as a fresh touch. The
                                // touch vibration needs more than 250 ms since the previous
                                // acquire, and the stamp updates every time, so acquires every 200
                                // ms stay silent after the first.
                                if (line.endsWith("0002")) {
                                    circleActive = true;

                                    if (System.currentTimeMillis() - fingerprint_time > 250) {
                                        if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_fpvib", "0").equals("1") && AppUtils.getStringPref("stg_m_e_fpvib_f", "0").equals("1")) {
                                            AppUtils.vibrate(AppUtils.getIntPref("stg_e_fpvib_f", 5), AppUtils.getIntPref("stg_e_fpvib_f_a", 255));
                                        }
                                    }
                                    fingerprint_time = System.currentTimeMillis();
                                } else if (line.contains("0004")) {
                                    fingerDown = false;
                                }
                            } else if (line.contains("stopAuthentication") || line.contains("FP_FINISH")) {
                                AppUtils.logDebug("fingerprint finished");
                                fingerDown = false;
                            }
                        } else if (line.contains("KeyguardSecSecurityView")) {
                            if (line.contains("reportFailedUnlockAttempt")) {
                                // After a fingerprint lockout, each later failed-unlock report
                                // plays the lockout sound again.
                                if (biometricLockedOut) AppUtils.playSound("stg_e_biometriclockout_sound");
                            }
                        } else if (line.contains("notification_panel_")) {
                            // The panel reveal and hide lines drive
                            // MainActivity.deviceAdminRequested.
                            if (line.contains("notification_panel_revealed")) {
                                AppUtils.logDebug("status bar open");
                                MainActivity.deviceAdminRequested = true;
                            } else if (line.contains("notification_panel_hidden")) {
                                AppUtils.logDebug("status bar closed");
                                MainActivity.deviceAdminRequested = false;
                            }
                        } else if (line.contains("PhoneWindowManager")) {
                            // The side-key global action menu sets analysisStopped, so a delayed
                            // long-press check dispatches "!back" first.
                            if (line.contains("Side key long press global action")) {
                                AppUtils.logDebug("saw pwr lp menu");
                                analysisStopped = true;
                                lastSqueezeTime = System.currentTimeMillis();
                            }
                        } else if (line.contains("InputMethodManagerService")) {
                            // The input-method shown and hidden lines drive
                            // MainActivity.batteryPromptShown.
                            if (line.contains("requesting input be shown")) {
                                AppUtils.logDebug("keyboard open");
                                MainActivity.batteryPromptShown = true;
                            } else if (line.contains("hideCurrentInputLocked")) {
                                AppUtils.logDebug("keyboard closed");
                                MainActivity.batteryPromptShown = false;
                            }
                        } else if (line.contains("PRCNT_")) {
                            // Recents window start and stop lines. A start also consumes the
                            // recents request, with the same 35 ms "!recents" dispatch as the
                            // controller branch.
                            if (line.contains("ExRecentsWindow") || line.contains("BaseWindow")) {
                                recentsVisible = true;
                                if (line.contains("onStart")) {
                                    AppUtils.logDebug("recents open1");
                                    if (recentsPending) {
                                        recentsPending = false;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppUtils.performAction(SideSqueezeService.this, "!recents");
                                            }
                                        }, 35);
                                    }
                                    MainActivity.recentsOpen = true;
                                } else if (line.contains("onStop")) {
                                    AppUtils.logDebug("recents closed1");
                                    MainActivity.recentsOpen = false;
                                }
                            } else if (line.contains("#checkBypass#") && !bypassVibrated) {
                                // Parses the number that follows "orthogonalMove=" (15 characters)
                                // to the end of the line. Float.parseFloat throws
                                // NumberFormatException for anything else there, and nothing here
                                // catches it. A value of 80 is above 75, so it starts the gesture
                                // timer and gives one vibration for this touch.
                                float sidepull = Float.valueOf(Float.parseFloat(line.substring(line.lastIndexOf("orthogonalMove=") + 15)));
                                if (sidepull > 75) {
                                    historyStart = System.currentTimeMillis();
                                    AppUtils.logDebug("vibrating for bypass");
                                    bypassVibrated = true;
                                    if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (AppUtils.getStringPref("stg_m_e_navbarvib_f", "0").equals("1")) {
                                                    AppUtils.vibrate(AppUtils.getIntPref("stg_e_navbarvib_f", 50), AppUtils.getIntPref("stg_e_navbarvib_f_a", 25));
                                                }
                                            }
                                        }, 0);
                                    }
                                }
                            } else if (line.contains("#SwipeDetector#")) {
                                // A non-idle swipe release gives the second navigation-bar
                                // vibration, under the same short-gesture rule as onDragEnd.
                                if (line.contains("ACTION_UP") && !line.contains("IDLE")) {
                                    if (!AppUtils.getBooleanPref("stg_e_navbarvib_skipupvibonshortgesture", false) || System.currentTimeMillis() - historyStart > historySize) {
                                        if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (AppUtils.getStringPref("stg_m_e_navbarvib_s", "0").equals("1")) {
                                                        AppUtils.vibrate(AppUtils.getIntPref("stg_e_navbarvib_s", 50), AppUtils.getIntPref("stg_e_navbarvib_s_a", 25));
                                                    }
                                                }
                                            }, 0);
                                        }
                                    }
                                }
                            }
                        } else if (line.contains("RecentsModel")) {
                            // Branches on more specific recents tags come before the generic
                            // "Recents" test at the end, so those lines never reach it.
                            if (line.contains("submit preload")) {
                                AppUtils.logDebug("recents open2");
                                MainActivity.recentsOpen = true;
                            }
                        } else if (line.contains("am_pause_activity")) {
                            if (line.contains("quickstep.RecentsActivity,userLeaving=true")) {
                                AppUtils.logDebug("recents closed2");
                                MainActivity.recentsOpen = false;
                            }
                        } else if (line.contains("Recents")) {
                            if (line.contains("toggleRecent")) {
                                AppUtils.logDebug("recents open");
                                MainActivity.recentsOpen = true;
                            } else if (line.contains("hideRecent") || line.contains("startTaskActivity")) {
                                AppUtils.logDebug("recents closed");
                                MainActivity.recentsOpen = false;
                            }
                        } else if (line.contains("InputReader")) {
                            // A single-pointer line containing "0x0 (" is treated as a touch-down.
                            // It records the time, sets touchDown and clears the per-touch flags:
                            // bypass vibration, palm and three-finger.
                            if (line.contains("0x0 (") && line.contains(" [pCnt=1")) {
                                MainActivity.lastResumeTime = System.currentTimeMillis();
                                MainActivity.touchDown = true;
                                bypassVibrated = false;
                                palmTouchActive = false;
                                analysisPending = false;
                            } else if (line.contains("0x1 (") && line.contains(" [pCnt=1")) {
                                // On touch-up, a touch that had become multi-finger records its
                                // end time. The status-bar fling and lockscreen-tap branches use
                                // that time to judge whether a gesture followed a multi-finger
                                // touch.
                                if (MainActivity.multiFinger) {
                                    MainActivity.lastMultiFingerTime = System.currentTimeMillis();
                                }
                                MainActivity.lastTouchUpTime = System.currentTimeMillis();
                                MainActivity.multiFinger = false;
                                MainActivity.touchDown = false;
                            } else if (line.contains("pCnt=2")) {
                                AppUtils.logDebug("multifinger");
                                MainActivity.multiFinger = true;
                            } else if (line.contains("pCnt=3")) {
                                analysisPending = true;
                            } else if (line.contains("pCnt=5") || line.contains("pCnt=6") || line.contains("pCnt=7")) {
                                // Five to seven pointers mark a palm touch only if more than 50 ms
                                // have passed since the touch-down.
                                if (!palmTouchActive && System.currentTimeMillis() - MainActivity.lastResumeTime > 50) {
                                    palmTouchActive = true;
                                }
                            } else if (line.endsWith("mPenInUse 1")) {
                                AppUtils.logDebug("s-pen is near");
                                // Hover proximity only updates penNear while
                                // MainActivity.penInserted is false.
                                if (!MainActivity.penInserted) MainActivity.penNear = true;
                            } else if (line.contains("mPenInUse 0")) {
                                AppUtils.logDebug("s-pen is away");
                                if (!MainActivity.penInserted) MainActivity.penNear = false;
                            } else if (line.contains("!@notifyKey(116), action=0")) {
                                // Snapshots the screen state for this press. Every later check of
                                // this press reads the snapshot, not the live state.
                                temp1 = screenOn ? MainActivity.screenOn : powerManager.isInteractive();

                                AppUtils.logDebug("power key pressed, waiting for menu, screen: " + temp1);
                                lastPowerKeyDownTime = System.currentTimeMillis();
                                // Clears the BCL@MainUi signals so only those logged after this
                                // press affect its check.
                                analysisQuiet = false;
                                analysisLoud = false;

                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_pwrlp", "0").equals("1")) {
                                    int powerDelay = 1200;
                                    // A press within 500 ms after the last release does not arm
                                    // the long-press check. For example, a release at 0 and a
                                    // press at 300 leave the flag false.
                                    if (System.currentTimeMillis() - lastInputTime < 500) {
                                        AppUtils.logDebug("aborting, power was released too soon");
                                        flg_do_power_lp[0] = false;
                                    } else {
                                        flg_do_power_lp[0] = true;
                                    }
                                    // Build.MODEL decides the starting value: models containing
                                    // "-G98" start with analysisStopped false, others true.
                                    if (Build.MODEL.contains("-G98") || Build.MODEL.contains("-G98")) {
                                        analysisStopped = false;
                                    } else {
                                        analysisStopped = true;
                                    }

                                    // The wait defaults to 1200 ms. It is 750 ms while the
                                    // flg_persist_pwrlp_dobackbeforeaction preference is false, 0
                                    // (with analysisStopped forced true) for a "nodelay" line
                                    // while it is true, and 1500 ms for any "longdelay" line.
                                    if (!AppUtils.getBooleanPref("flg_persist_pwrlp_dobackbeforeaction", true)) {
                                        powerDelay = 750;
                                    } else {
                                        if (line.contains("nodelay")) {
                                            analysisStopped = true;
                                            powerDelay = 0;
                                        }
                                    }
                                    if (line.contains("longdelay")) {
                                        powerDelay = 1500;
                                    }

                                    AppUtils.logDebug("checking to see if power key still down in " + powerDelay);
                                    // A final copy of the wait so the task can compare the elapsed
                                    // time against it.
                                    final int waitMs = powerDelay;
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            AppUtils.logDebug("flg_do_power_lp[0]: " + flg_do_power_lp[0]);
                                                                                            // Acts only if no release, combination or abort
                                                                                            // cleared the flag while waiting, and no AsrUseCase
                                                                                            // streaming line was seen.
                                                                                            if (flg_do_power_lp[0] && !analysisQuiet) {
                                                                                                long timesince_pwrdown = System.currentTimeMillis() - lastPowerKeyDownTime;

                                                                                                AppUtils.logDebug("starting action and possibly doing back, flg_pwrlp_dobackbeforeaction: " + analysisStopped + ", saved: " + AppUtils.getBooleanPref("flg_persist_pwrlp_dobackbeforeaction", true) + ", timesince_pwrdown: " + timesince_pwrdown);
                                                                                                // With a BCL@MainUi onNewIntent seen, and the screen
                                                                                                // on now and at the press, the check gives up and
                                                                                                // writes a "longdelay" press line. The reader takes
                                                                                                // it through the InputReader branch as a new press
                                                                                                // with a 1500 ms wait.
                                                                                                if (analysisLoud && MainActivity.screenOn && temp1) {
                                                                                                    flg_do_power_lp[0] = false;
                                                                                                    Log.i("SideSqueeze", "InputReader !@notifyKey(116), action=0 longdelay");
                                                                                                    return;
                                                                                                }

                                                                                                // A newer press line moved lastPowerKeyDownTime
                                                                                                // after this wait began. Press at 0 with a 1200 ms
                                                                                                // wait, another press line at 900: the check at 1200
                                                                                                // sees 300 < 1200 and aborts, leaving the newer
                                                                                                // press's own check in charge.
                                                                                                if (timesince_pwrdown < waitMs) {
                                                                                                    AppUtils.logDebug("power key release check too early! aborting.");
                                                                                                    flg_do_power_lp[0] = false;
                                                                                                    return;
                                                                                                }

                                                                                                // First check under the short 750 ms wait with
                                                                                                // analysisStopped set: the preference is saved as
                                                                                                // true and no action runs. If less than 1100 ms have
                                                                                                // passed, a "nodelay" press line is written at the
                                                                                                // 1100 ms mark, only while the screen is on, and it
                                                                                                // runs the check again at once.
                                                                                                if (analysisStopped && !AppUtils.getBooleanPref("flg_persist_pwrlp_dobackbeforeaction", true)) {
                                                                                                    AppUtils.logDebug("saw this: " + timesince_pwrdown);
                                                                                                    AppUtils.putBooleanPref("flg_persist_pwrlp_dobackbeforeaction", analysisStopped);
                                                                                                    if (timesince_pwrdown < 1100) {
                                                                                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                if (MainActivity.screenOn)
                                                                                                                    Log.i("SideSqueeze", "InputReader !@notifyKey(116), action=0 nodelay");
                                                                                                            }
                                                                                                        }, 1100 - timesince_pwrdown);
                                                                                                    }
                                                                                                    return;
                                                                                                }
                                                                                                // The preference is saved as the current
                                                                                                // analysisStopped, so the next press's wait follows
                                                                                                // this outcome.
                                                                                                AppUtils.putBooleanPref("flg_persist_pwrlp_dobackbeforeaction", analysisStopped);

                                                                                                AppUtils.logDebug("starting: flg_saved_power_state: " + temp1);
                                                                                                if (AppUtils.getStringPref("stg_m_e_pwrlp", "0").equals("1")) {

                                                                                                    // The screen was off at the press: the "_so" action
                                                                                                    // runs if either "_so" or the "_a" fallback is
                                                                                                    // enabled, after a "!back" when analysisStopped.
                                                                                                    if (!temp1) {
                                                                                                        if (AppUtils.getStringPref("stg_m_e_pwrlp_so", "0").equals("1") || AppUtils.getStringPref("stg_m_e_pwrlp_a", "0").equals("1")) {
                                                                                                            if (analysisStopped) {
                                                                                                                AppUtils.performAction(SideSqueezeService.this, "!back");
                                                                                                            }

                                                                                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_so_v");
                                                                                                            AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrlp_so_a");
                                                                                                        }
                                                                                                    } else if (!MainActivity.penInserted && AppUtils.getStringPref("stg_m_e_pwrlp_z", "0").equals("1") && AppUtils.getStringPref("stg_e_pwrlp_z_priority", "0").equals("1")) {
                                                                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            AppUtils.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrlp_z");
                                                                                                    } else if (AppUtils.getStringPref("stg_m_e_pwrlp_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            AppUtils.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrlp_r");
                                                                                                    } else if (AppUtils.getStringPref("stg_m_e_pwrlp_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            AppUtils.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrlp_i");
                                                                                                    } else if (MainActivity.customAppOpen && AppUtils.getStringPref("stg_m_e_pwrlp_c", "0").equals("1")) {
                                                                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            AppUtils.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrlp_c");
                                                                                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && AppUtils.getStringPref("stg_m_e_pwrlp_l", "0").equals("1")) {
                                                                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            AppUtils.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrlp_l");
                                                                                                    } else if (MainActivity.homeOpen && AppUtils.getStringPref("stg_m_e_pwrlp_h", "0").equals("1")) {
                                                                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            AppUtils.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrlp_h");
                                                                                                    } else if (AppUtils.getStringPref("stg_m_e_pwrlp_z", "0").equals("1") && !MainActivity.penInserted) {
                                                                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            AppUtils.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrlp_z");
                                                                                                    } else if (AppUtils.getStringPref("stg_m_e_pwrlp_a", "0").equals("1")) {
                                                                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            AppUtils.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_pwrlp_a");
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            // Cleared after every completed check, so a stale
                                                                                            // flag cannot arm the next press.
                                                                                            flg_do_power_lp[0] = false;
                                                                                        }
                                                                                    }
                            , powerDelay

                                    );
                                }
                                lockoutCtr = lockoutCycles;

                            } else if (line.contains("!@notifyKey(116), action=1")) {
                                // A release cancels a pending long-press check and starts the 500
                                // ms window in which a new press is ignored.
                                flg_do_power_lp[0] = false;
                                lastInputTime = System.currentTimeMillis();
                                AppUtils.logDebug("power button released, aborting wait for menu. flg_do_power_lp[0]: " + flg_do_power_lp[0]);
                            }
                        } else if (line.contains("KeyguardViewMediator")) {
                            // endsWith keeps longer lines that merely mention these words out.
                            // onScreenOnDetected and onScreenOffDetected run on the reader thread.
                            if (line.endsWith("notifyScreenOn") || line.endsWith("onScreenTurningOn")) {
                                AppUtils.logDebug("screen on via log");
                                screenOn = true;
                                onScreenOnDetected();
                            } else if (line.endsWith("notifyScreenTurnedOff") || line.endsWith("onScreenTurningOff")) {
                                MainActivity.screenOn = false;
                                // Turning the screen off cancels a fingerprint action still
                                // waiting to run.
                                pendingAction = "";
                                AppUtils.logDebug("screen off via log");
                                onScreenOffDetected();
                            } else if (line.contains("handleKeyguardDone")) {
                                AppUtils.logDebug("reset fp counters");
                                fingerprintUnlockFailures = 0;
                                faceUnlockFailures = 0;
                            } else if ((line.endsWith("handleNotifyScreenTurnedOn") || line.contains("adjustStatusBarLocked: mShowing=false")) && !pendingAction.equals("")) {
                                AppUtils.logDebug("exec pending_fpaction, home: " + MainActivity.homeOpen);
                                // The key is copied and the field cleared first, so a second
                                // matching line cannot run the same action again.
                                final String actionKey = pendingAction;
                                pendingAction = "";
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (AppUtils.getStringPref(actionKey, "0").equals("home")) {
                                            if (!MainActivity.homeOpen) {
                                                AppUtils.performAction(SideSqueezeService.this, actionKey);
                                            }
                                        } else {
                                            AppUtils.performAction(SideSqueezeService.this, actionKey);
                                        }
                                    }
                                }, 125);
                            }
                        } else if (line.contains("KeyguardIris")) {
                            // Each iris failure counts toward the face limit. With the cumulative
                            // option, fingerprint failures are added too: one iris and one
                            // fingerprint failure reach the default limit of 2. The check is >=,
                            // so every further failure fires "!securelock" again.
                            if (line.contains("mIsIrisUnlockFailed") && AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_biometriclockout", "0").equals("1") && AppUtils.getStringPref("stg_m_e_biometriclockout_f", "0").equals("1")) {
                                faceUnlockFailures++;
                                int failures = faceUnlockFailures;
                                if (AppUtils.getBooleanPref("stg_e_biometriclockout_cumulative", false)) {
                                    failures = faceUnlockFailures + fingerprintUnlockFailures;
                                }
                                if (failures >= AppUtils.getIntPref("stg_e_biometriclockout_f", 2)) {
                                    AppUtils.performAction(SideSqueezeService.this, "!securelock");
                                }
                            }
                        } else if (line.contains("FpstFingerprintSettings")) {
                            // Any settings line ends enrollment. An addFingerprint line stores the
                            // enrolled count and blanks the names of fingers 1 to 4, then stores
                            // every fid/Name pair on the line. If the count and the pairs are on
                            // the same line, the pairs are written after the blanking.
                            enrolling = false;
                            if (line.contains("addFingerprint")) {
                                p = Pattern.compile("mEnrolledFingerCount\\[(.*?)]");
                                m = p.matcher(line);
                                while (m.find()) {
                                    AppUtils.logDebug("found " + m.group(1) + " registered fingerprints");
                                    AppUtils.putIntPref("int_e_fpactions_totalfp", Integer.parseInt(m.group(1)));
                                    for (int i = 1; i <= 4; i++) {
                                        AppUtils.putStringPref("int_e_fpactions_fp_" + i + "_name", "");
                                    }
                                }
                                p = Pattern.compile("fid\\[(.*?)], Name\\[(.*?)]");
                                m = p.matcher(line);
                                while (m.find()) {
                                    AppUtils.logDebug("found finger id: " + m.group(1) + ", name: " + m.group(2));
                                    AppUtils.putStringPref("int_e_fpactions_fp_" + m.group(1) + "_name", m.group(2));
                                }
                            }
                        } else if (line.contains("WAKE_REASON_DOUBLE_TAP")) {
                            // nothing to do, but keeps these lines away from the branches below
                        } else if (line.contains("Keyguard")) {
                            // Matches the fingerprint id by substring. pendingAction is reset
                            // first, so an id with its switch off leaves nothing queued.
                            // resolveFingerprintAction maps the per-finger key to the key that
                            // runs later.
                            if (line.contains("KeyguardFingerPrint: Fingerprint id")) {
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_fpactions", "0").equals("1")) {
                                    pendingAction = "";
                                    if (line.contains("Fingerprint id:1")) {
                                        if (AppUtils.getStringPref("stg_m_e_fpactions_1", "0").equals("1")) {
                                            pendingAction = resolveFingerprintAction("stg_e_fpactions_1");
                                        }
                                    } else if (line.contains("Fingerprint id:2")) {
                                        if (AppUtils.getStringPref("stg_m_e_fpactions_2", "0").equals("1")) {
                                            pendingAction = resolveFingerprintAction("stg_e_fpactions_2");
                                        }
                                    } else if (line.contains("Fingerprint id:3")) {
                                        if (AppUtils.getStringPref("stg_m_e_fpactions_3", "0").equals("1")) {
                                            pendingAction = resolveFingerprintAction("stg_e_fpactions_3");
                                        }
                                    } else if (line.contains("Fingerprint id:4") && AppUtils.getStringPref("stg_m_e_fpactions_4", "0").equals("1")) {
                                        pendingAction = resolveFingerprintAction("stg_e_fpactions_4");
                                    }
                                }
                            } else if (line.contains("KeyguardFingerPrint") && line.contains("onAuthenticationFailed()")) {
                                // Fingerprint failures also set biometricLockedOut and play the
                                // lockout sound before "!securelock", with the same counting rule
                                // as the face branch.
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_biometriclockout", "0").equals("1") && AppUtils.getStringPref("stg_m_e_biometriclockout_d", "0").equals("1")) {
                                    fingerprintUnlockFailures++;
                                    int failures = fingerprintUnlockFailures;
                                    if (AppUtils.getBooleanPref("stg_e_biometriclockout_cumulative", false)) {
                                        failures = faceUnlockFailures + fingerprintUnlockFailures;
                                    }
                                    if (failures >= AppUtils.getIntPref("stg_e_biometriclockout_d", 2)) {
                                        biometricLockedOut = true;
                                        AppUtils.playSound("stg_e_biometriclockout_sound");
                                        AppUtils.performAction(SideSqueezeService.this, "!securelock");
                                    }
                                }
                            } else if (line.contains("onAuthenticationSucceeded")) {
                                AppUtils.logDebug("resetting fp counters");
                                faceUnlockFailures = 0;
                                fingerprintUnlockFailures = 0;
                                biometricLockedOut = false;
                                if (!line.toLowerCase().contains("fingerprint")) {
                                    circleActive = true;
                                    if (AppUtils.getStringPref("stg_m_e", "0").equals("1")) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                circleActive = true;
                                                if (!MainActivity.touchDown && System.currentTimeMillis() - MainActivity.lastTouchUpTime > 150 && AppUtils.getStringPref("stg_m_e_facevib", "0").equals("1") && AppUtils.getStringPref("stg_m_e_facevib_s", "0").equals("1")) {
                                                    AppUtils.playSound("stg_e_facevib_sound");
                                                    if (AppUtils.getStringPref("stg_m_e_facevib_r", "0").equals("1") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                        // Same two-pulse layout as the fingerprint feedback,
                                                        // using the stg_e_facevib timings and amplitudes.
                                                        MainActivity.vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0L, AppUtils.getIntPref("stg_e_facevib_s", 15), AppUtils.getIntPref("stg_e_facevib_d", 35), AppUtils.getIntPref("stg_e_facevib_r", 15)}, new int[]{0, AppUtils.getIntPref("stg_e_facevib_s_a", 15), 0, AppUtils.getIntPref("stg_e_facevib_r_a", 15)}, -1));
                                                    } else {
                                                        AppUtils.vibrate(AppUtils.getIntPref("stg_e_facevib_s", 25), AppUtils.getIntPref("stg_e_facevib_s_a", 255));
                                                        if (AppUtils.getStringPref("stg_m_e_facevib_r", "0").equals("1"))
                                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AppUtils.vibrate(AppUtils.getIntPref("stg_e_facevib_r", 15), AppUtils.getIntPref("stg_e_facevib_r_a", 255));
                                                                }
                                                            }, AppUtils.getIntPref("stg_e_facevib_d", 35) + AppUtils.getIntPref("stg_e_facevib_s", 25) + 1);
                                                    }
                                                }
                                            }
                                        }, 25);
                                    }
                                }
                            } else if (line.toLowerCase().contains("keyguardface") && line.contains("onAuthenticationFailed()") && AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_biometriclockout", "0").equals("1") && AppUtils.getStringPref("stg_m_e_biometriclockout_f", "0").equals("1")) {
                                faceUnlockFailures++;
                                int failures = faceUnlockFailures;
                                if (AppUtils.getBooleanPref("stg_e_biometriclockout_cumulative", false)) {
                                    failures = faceUnlockFailures + fingerprintUnlockFailures;
                                }
                                if (failures >= AppUtils.getIntPref("stg_e_biometriclockout_f", 2)) {
                                    AppUtils.performAction(SideSqueezeService.this, "!securelock");
                                }
                            }
                        } else if (line.contains("VibratorService")) {
                            // Force-press lines from either source record the time in
                            // MainActivity.lastHardPressTime.
                            if (line.contains("TYPE_FORCE")) {
                                AppUtils.logDebug("hardpressed");
                                MainActivity.lastHardPressTime = System.currentTimeMillis();
                            }
                        } else if (line.contains("NaviBarForceTouchMgr")) {
                            if (line.contains("onForcePressed")) {
                                AppUtils.logDebug("hardpressed");
                                MainActivity.lastHardPressTime = System.currentTimeMillis();
                            }
                        } else if (line.contains("PALM_SWEEP")) {
                            if (line.contains("START")) {
                                // A new sweep clears its handled state and X before the optional
                                // first chop vibration.
                                palmSweepHandled = false;
                                palmSweepX = 0;
                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_chop", "0").equals("1") && AppUtils.getBooleanPref("stg_e_navbarvib_chop_f", false)) {
                                    AppUtils.vibrate(AppUtils.getIntPref("stg_e_navbarvib_f", 50), AppUtils.getIntPref("stg_e_navbarvib_f_a", 25));
                                }
                                palmTouchActive = true;
                                m = Pattern.compile(", X: ([0-9]+)").matcher(line);
                                if (m.find()) {
                                    AppUtils.logDebug("palmsweep x_down: " + m.group(1));
                                    palmSweepX = Integer.parseInt(m.group(1));
                                } else {
                                    Log.i("SideSqueeze", "ps parse failed");
                                    // Without a parsable X, the sweep is marked handled so its
                                    // FAIL line does nothing.
                                    palmSweepHandled = true;
                                }
                                // consecutive chops close in time and place are counted together
                                if (System.currentTimeMillis() - lastPalmSweepTime < 650 && Math.abs(palmSweepX - lastPalmSweepX) < 250) {
                                    chopCount++;
                                    AppUtils.logEvent(palmSweepX + " c: " + chopCount + " ts: " + (System.currentTimeMillis() - MainActivity.lastTouchUpTime), getApplicationContext());
                                } else {
                                    AppUtils.logDebug("first chop");
                                    lastPalmSweepX = 0;
                                    chopCount = 1;
                                }
                                lastPalmSweepX = palmSweepX;
                                lastPalmSweepTime = System.currentTimeMillis();
                                AppUtils.logDebug("palmsweep: " + palmSweepX);
                            } else if (line.contains("FAIL")) {
                                AppUtils.logDebug("timesince palm down: " + (System.currentTimeMillis() - lastPalmSweepTime));
                                // The first FAIL after a START is acted on. A DISTANCE failure is
                                // a chop, EXCEED_VAR the upward chop.
                                if (!palmSweepHandled) {
                                    if (line.contains("DISTANCE")) {
                                        long sinceDown = System.currentTimeMillis() - lastPalmSweepTime;
                                        palmSweepHandled = true;
                                        // A repeated chop (count above 1, ended under 500 ms after
                                        // its start, not on the keyguard) runs the multi-chop
                                        // keys.
                                        if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_mchop", "0").equals("1") && !keyguardManager.inKeyguardRestrictedInputMode() && chopCount > 1 && sinceDown < 500) {
                                            // margin = (int)(480 * 0.1) = 48. The left zone ends
                                            // at scaleToScreen(528), the centre at
                                            // scaleToScreen(912) and the right at
                                            // scaleToScreen(1440); an X past the last bound runs
                                            // nothing.
                                            int margin = (int) (480 * 0.1F);
                                            if (palmSweepX <= AppUtils.scaleToScreen(margin + 480)) {
                                                if (AppUtils.getStringPref("stg_m_e_mchop_l", "0").equals("1")) {
                                                    AppUtils.playSound("stg_e_mchop_l_sound");
                                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_mchop_l_vibrate");
                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_mchop_l");
                                                }
                                            } else if (palmSweepX <= AppUtils.scaleToScreen(960 - margin)) {
                                                if (AppUtils.getStringPref("stg_m_e_mchop_c", "0").equals("1")) {
                                                    AppUtils.playSound("stg_e_mchop_c_sound");
                                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_mchop_c_vibrate");
                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_mchop_c");
                                                }
                                            } else if (palmSweepX <= AppUtils.scaleToScreen(1440) && AppUtils.getStringPref("stg_m_e_mchop_r", "0").equals("1")) {
                                                AppUtils.playSound("stg_e_mchop_r_sound");
                                                AppUtils.vibrateForPref(getApplicationContext(), "stg_e_mchop_r_vibrate");
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_mchop_r");
                                            }
                                        } else if (sinceDown >= 150 && palmSweepX > 0) {
                                            // Remembers whether the navigation-bar chop vibration
                                            // already played, so the zone's own vibration does not
                                            // play on top of it.
                                            boolean vibrated;
                                            if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_chop", "0").equals("1") && AppUtils.getBooleanPref("stg_e_navbarvib_chop_s", false)) {
                                                AppUtils.vibrate(AppUtils.getIntPref("stg_e_navbarvib_s", 50), AppUtils.getIntPref("stg_e_navbarvib_s_a", 25));
                                                vibrated = true;
                                            } else {
                                                vibrated = false;
                                            }
                                            // Refreshes MainActivity.screenSize when a window
                                            // manager is available.
                                            if (MainActivity.windowManager != null) {
                                                MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
                                            }
                                            if (!keyguardManager.inKeyguardRestrictedInputMode()) {
                                                int margin = (int) (480 * 0.1F);
                                                if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_chop", "0").equals("1")) {
                                                    if (palmSweepX <= AppUtils.scaleToScreen(margin + 480)) {
                                                        if (AppUtils.getStringPref("stg_m_e_chop_l", "0").equals("1")) {
                                                            AppUtils.playSound("stg_e_chop_l_sound");
                                                            if (!vibrated) {
                                                                AppUtils.vibrateForPref(getApplicationContext(), "stg_e_chop_l_vibrate");
                                                            }
                                                            AppUtils.performAction(SideSqueezeService.this, "stg_e_chop_l");
                                                        }
                                                    } else if (palmSweepX <= AppUtils.scaleToScreen(960 - margin)) {
                                                        if (AppUtils.getStringPref("stg_m_e_chop_c", "0").equals("1")) {
                                                            AppUtils.playSound("stg_e_chop_c_sound");
                                                            if (!vibrated) {
                                                                AppUtils.vibrateForPref(getApplicationContext(), "stg_e_chop_c_vibrate");
                                                            }
                                                            AppUtils.performAction(SideSqueezeService.this, "stg_e_chop_c");
                                                        }
                                                    } else if (palmSweepX <= AppUtils.scaleToScreen(1440) && AppUtils.getStringPref("stg_m_e_chop_r", "0").equals("1")) {
                                                        AppUtils.playSound("stg_e_chop_r_sound");
                                                        if (!vibrated) {
                                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_chop_r_vibrate");
                                                        }
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_chop_r");
                                                    }
                                                }
                                            }
                                        }
                                    } else if (line.contains("EXCEED_VAR")) {
                                        // An upward chop runs stg_e_chop_u, with the same
                                        // single-vibration rule and no keyguard check.
                                        palmSweepHandled = true;
                                        boolean vibrated;
                                        if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_chop", "0").equals("1") && AppUtils.getBooleanPref("stg_e_navbarvib_chop_s", false)) {
                                            AppUtils.vibrate(AppUtils.getIntPref("stg_e_navbarvib_s", 50), AppUtils.getIntPref("stg_e_navbarvib_s_a", 25));
                                            vibrated = true;
                                        } else {
                                            vibrated = false;
                                        }
                                        if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_chop", "0").equals("1") && AppUtils.getStringPref("stg_m_e_chop_u", "0").equals("1")) {
                                            AppUtils.playSound("stg_e_chop_u_sound");
                                            if (!vibrated) {
                                                AppUtils.vibrateForPref(getApplicationContext(), "stg_e_chop_u_vibrate");
                                            }
                                            AppUtils.performAction(SideSqueezeService.this, "stg_e_chop_u");
                                        }
                                    }
                                }
                            }
                        } else if (line.contains("PowerManagerService")) {
                            // A power-source change logged with the screen on dispatches
                            // "!as_lockscreen" when the unplug option is on, without checking
                            // stg_m_e.
                            if (line.contains("Screen__On") && line.contains("powered change (") && AppUtils.getStringPref("stg_m_e_misc_soffwhenunplugged", "0").equals("1")) {
                                AppUtils.performAction(SideSqueezeService.this, "!as_lockscreen");
                            }
                        } else if (line.contains("PanelView")) {
                            if (line.contains("onInterceptTouchEvent") && line.contains("TouchEmptyArea") && AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_lstap", "0").equals("1")) {
                                // The tap time is stored before the test, so each tap is measured
                                // against the previous one whatever happened to it.
                                long tapTime = System.currentTimeMillis();
                                long sinceLastTap = tapTime - lastLockscreenTapTime;
                                lastLockscreenTapTime = tapTime;
                                float tapX = 0;
                                float tapY = 0;
                                try {
                                    // If either number fails to parse, the position stays at 0,0
                                    // for this tap.
                                    tapX = Float.parseFloat(AppUtils.extractBetween(line, "X : ", " Y : "));
                                    tapY = Float.parseFloat(AppUtils.extractBetween(line, " Y : ", ""));
                                } catch (NumberFormatException e) {
                                    Log.i("SideSqueeze", "lstap parse failed");
                                }
                                // a double tap on an empty lockscreen area, split into screen quadrants
                                if (sinceLastTap > 50 && sinceLastTap < 300) {
                                    lockscreenTapCount++;
                                    int tolerance = 100;
                                    if (System.currentTimeMillis() - MainActivity.lastMultiFingerTime < 300) {
                                        tapAfterMultiFinger = true;
                                        tolerance = 0;
                                    } else {
                                        tapAfterMultiFinger = false;
                                    }
                                    if (Math.abs(tapX - lastTapX) < tolerance && Math.abs(tapY - lastTapY) < tolerance) {
                                        lastTapX = tapX;
                                        lastTapY = tapY;
                                        // Fires only on exactly the second quick tap while the
                                        // keyguard is up. A third quick tap makes the count 3 and
                                        // does nothing.
                                        if (lockscreenTapCount == 2 && keyguardManager.inKeyguardRestrictedInputMode()) {
                                            if (!tapAfterMultiFinger) {
                                                if (MainActivity.windowManager != null) {
                                                    MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
                                                }
                                                // Quadrants split at half the real screen size. On a
                                                // 1080x2340 screen, a tap at (800, 400) is right and
                                                // top, so stg_e_lstap_b; (300, 1800) is left and
                                                // bottom, so stg_e_lstap_c.
                                                if (tapX < MainActivity.screenSize.x / 2.0F) {
                                                    if (tapY < MainActivity.screenSize.y / 2.0F) {
                                                        if (AppUtils.getStringPref("stg_m_e_lstap_a", "0").equals("1")) {
                                                            AppUtils.vibrateForPref(getApplicationContext(), "stg_e_lstap_v");
                                                            AppUtils.performAction(SideSqueezeService.this, "stg_e_lstap_a");
                                                        }
                                                    } else if (AppUtils.getStringPref("stg_m_e_lstap_c", "0").equals("1")) {
                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_lstap_v");
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_lstap_c");
                                                    }
                                                } else if (tapY < MainActivity.screenSize.y / 2.0F) {
                                                    if (AppUtils.getStringPref("stg_m_e_lstap_b", "0").equals("1")) {
                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_lstap_v");
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_lstap_b");
                                                    }
                                                } else if (AppUtils.getStringPref("stg_m_e_lstap_d", "0").equals("1")) {
                                                    AppUtils.vibrateForPref(getApplicationContext(), "stg_e_lstap_v");
                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_lstap_d");
                                                }
                                            } else if (tapX < MainActivity.screenSize.x / 2.0F) {
                                                if (tapY < MainActivity.screenSize.y / 2.0F) {
                                                    AppUtils.performAction(SideSqueezeService.this, "!securelock");
                                                } else {
                                                    AppUtils.performAction(SideSqueezeService.this, "!securelock");
                                                }
                                            } else if (tapY < MainActivity.screenSize.y / 2.0F) {
                                                AppUtils.performAction(SideSqueezeService.this, "!securelock");
                                            } else {
                                                AppUtils.performAction(SideSqueezeService.this, "!securelock");
                                            }
                                        }
                                    } else {
                                        // A far tap or a slow tap starts a new count from this
                                        // tap's position.
                                        lockscreenTapCount = 0;
                                        lastTapX = tapX;
                                        lastTapY = tapY;
                                    }
                                } else {
                                    lockscreenTapCount = 0;
                                    lastTapX = tapX;
                                    lastTapY = tapY;
                                }
                            } else if (line.contains("flingToHeight") && line.contains("true") && AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_sbflick", "0").equals("1")) {
                                // The velocity is the text after "flingToHeight(" (14 characters)
                                // up to the first ", " in the line. Text that does not parse ends
                                // in the NumberFormatException handler below.
                                int lastIndexOf = line.lastIndexOf("flingToHeight(");
                                int indexOf = line.indexOf(", ");
                                int start = lastIndexOf + 14;
                                try {
                                    float velocity = Float.parseFloat(line.substring(start, indexOf));
                                    // Counts as multi-touch while several fingers are down or
                                    // within 100 ms after a multi-finger touch ended.
                                    boolean multiTouch = !(!MainActivity.multiFinger && System.currentTimeMillis() - MainActivity.lastMultiFingerTime >= 100);
                                    // Only one fling per 500 ms is evaluated. Velocities above
                                    // 3000 are logged.
                                    if (System.currentTimeMillis() - lastFlingCheckTime >= 500) {
                                        lastFlingCheckTime = System.currentTimeMillis();
                                        if (velocity > 3000.0F) {
                                            AppUtils.logEvent("velocity: " + Math.floor(velocity), getApplicationContext());
                                        }
                                        // Multi-touch flings above 18000, or any positive
                                        // multi-touch fling after a three-finger touch, choose the
                                        // "_c" action (three-finger) or the "_b" action.
                                        if (multiTouch && (velocity > 18000.0F || velocity > 0.0F && analysisPending)) {
                                            // The "_c" key runs at once, and "!back" plus the
                                            // vibration follow 25 ms later. When the preference
                                            // value is "recents", the key runs after "!back"
                                            // instead.
                                            if (analysisPending && AppUtils.getStringPref("stg_m_e_sbflick_c", "0").equals("1") && !AppUtils.getStringPref("stg_e_sbflick_c", "0").equals("disabled")) {
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AppUtils.performAction(SideSqueezeService.this, "!back");
                                                        if (AppUtils.getStringPref("stg_e_sbflick_c", "0").equals("recents")) {
                                                            AppUtils.performAction(SideSqueezeService.this, "stg_e_sbflick_c");
                                                        }
                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_sbflick_v");
                                                    }
                                                }, 25);
                                                if (!AppUtils.getStringPref("stg_e_sbflick_c", "0").equals("recents")) {
                                                    AppUtils.performAction(SideSqueezeService.this, "stg_e_sbflick_c");
                                                }
                                            } else if (AppUtils.getStringPref("stg_m_e_sbflick_b", "0").equals("1") && !AppUtils.getStringPref("stg_e_sbflick_b", "0").equals("disabled")) {
                                                // The "_b" flick runs "!back", then its action, then
                                                // the vibration, all 25 ms later on the main thread.
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AppUtils.performAction(SideSqueezeService.this, "!back");
                                                        AppUtils.performAction(SideSqueezeService.this, "stg_e_sbflick_b");
                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_sbflick_v");
                                                    }
                                                }, 25);
                                            }
                                        } else if (velocity > 27000.0F) {
                                            // A single-finger fling above 27000 uses the "_a"
                                            // flick with the same "recents" ordering as "_c": for
                                            // example, a fling of 30000 with one finger.
                                            if (AppUtils.getStringPref("stg_m_e_sbflick_a", "0").equals("1") && !AppUtils.getStringPref("stg_e_sbflick_a", "0").equals("disabled")) {
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AppUtils.performAction(SideSqueezeService.this, "!back");
                                                        if (AppUtils.getStringPref("stg_e_sbflick_a", "0").equals("recents")) {
                                                            AppUtils.performAction(SideSqueezeService.this, "stg_e_sbflick_a");
                                                        }
                                                        AppUtils.vibrateForPref(getApplicationContext(), "stg_e_sbflick_v");
                                                    }
                                                }, 25);
                                            }
                                            if (!AppUtils.getStringPref("stg_e_sbflick_a", "0").equals("recents")) {
                                                AppUtils.performAction(SideSqueezeService.this, "stg_e_sbflick_a");
                                            }
                                        }
                                    }
                                } catch (NumberFormatException e) {
                                    Log.i("SideSqueeze", "panel parse failed");
                                }
                            }
                        } else if (line.contains("BCL@MainUi")) {
                            // onNewIntent and AsrUseCase streaming lines set the flags that the
                            // power long-press check reads.
                            if (line.contains("onNewIntent")) {
                                AppUtils.logDebug("saw onNewIntent");
                                analysisLoud = true;
                            } else if (line.contains("AsrUseCase") && line.contains("STREAMING")) {
                                analysisQuiet = true;
                            }
                        } else if (line.contains("Navbar.DefaultGestureFSM")) {
                            // A swipe-up-and-hold on the navigation bar dispatches "!app_camera"
                            // without checking any preference.
                            if (line.contains("SWIPE_UP_AND_HOLD")) {
                                AppUtils.performAction(SideSqueezeService.this, "!app_camera");
                            }
                        } else if (line.contains("PocketModeEvent")) {
                            if (AppUtils.getStringPref("stg_m_e", "0").equals("1")) {
                                if (line.contains("MSG_TYPE_SHOW_POPUP")) {
                                    // A popup line written by the system restarts the cycle count.
                                    // Lines this service writes carry its SideSqueeze tag, so they
                                    // continue the count.
                                    if (!line.contains("SideSqueeze")) {
                                        pocketPopupCount = 0;
                                    }
                                    pocketPopupShown = true;
                                    pocketPopupTime = System.currentTimeMillis();
                                    if (AppUtils.getStringPref("stg_m_e_misc_eatp_v", "0").equals("1")) {
                                        AppUtils.vibrate(500, 255);
                                    }
                                    AppUtils.logDebug("v in 1000ms");
                                    // Every 2 s while the popup stays, it vibrates (if enabled),
                                    // raises the count and writes the popup line again, which
                                    // restarts this branch. The lock action runs only on count 1.
                                    // After count 5 the chain stops writing, so it repeats at most
                                    // four times.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pocketPopupShown) {
                                                if (AppUtils.getStringPref("stg_m_e_misc_eatp_v", "0").equals("1")) {
                                                    AppUtils.vibrate(500, 255);
                                                }
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pocketPopupCount++;
                                                        if (pocketPopupShown && pocketPopupCount < 5) {
                                                            Log.i("SideSqueeze", "PocketModeEvent MSG_TYPE_SHOW_POPUP");
                                                            if (pocketPopupCount == 1 && AppUtils.getStringPref("stg_m_e_misc_eatp_p", "0").equals("1")) {
                                                                AppUtils.performAction(SideSqueezeService.this, "!as_lockscreen");
                                                            }
                                                        }
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    }, 1000);
                                } else if (line.contains("MSG_TYPE_CLICK_POPUP_OK") || line.contains("MSG_TYPE_REMOVE_POPUP")) {
                                    // Dismissing the popup ends the chain at its next check. The 1
                                    // ms, strength-1 vibration runs unconditionally.
                                    pocketPopupShown = false;
                                    AppUtils.vibrate(1, 1);
                                }
                            }
                        } else if (line.contains("BCL@CoreSvc")) {
                            // Any BCL@CoreSvc line sets analysisStopped, so the next long-press
                            // action is preceded by "!back".
                            analysisStopped = true;
                        } else if (line.contains("zzzDymLock|DynamicLockManager")) {
                            // A screen-off notice more than 750 ms after MainActivity.lastLockTime
                            // plays the centre chop sound.
                            if (line.contains("notifyAction action[SCREEN_OFF]") && System.currentTimeMillis() - MainActivity.lastLockTime > 750) {
                                AppUtils.playSound("stg_e_chop_c_sound");
                            }
                        } else if (line.contains("Popcorn_NotificationCoreService")) {
                            // A device-connected notification runs the case-opened action if
                            // enabled, without checking stg_m_e.
                            if (line.contains("ACTION_DEVICE_CONNECTED") && AppUtils.getStringPref("stg_m_e_misc_budscaseopened", "0").equals("1")) {
                                AppUtils.performAction(SideSqueezeService.this, "stg_e_misc_budscaseopened");
                            }
                        } else if (line.contains("SPenAlert")) {
                            // Plays the left-behind sound when the pen alert plays its sound or
                            // vibration and the option is on.
                            if (AppUtils.getStringPref("stg_m_e", "0").equals("1") && AppUtils.getStringPref("stg_m_e_spenremoved", "0").equals("1") && line.contains("playSoundOrVibration")) {
                                AppUtils.playSound("stg_e_spenremoved_spenleftbehind_sound");
                            }
                        } else if (line.contains("BSS_FingerprintEnrollActivity")) {
                            if (line.contains("startEnrollment")) {
                                enrolling = true;
                            } else if (line.contains("cancelEnrollment")) {
                                enrolling = false;
                            }
                        } else if (line.contains("SideSqueeze")) {
                            // This service's own command lines are tested last, so a written line
                            // that also matches an earlier tag is handled there first.
                            // "sidesqueezetest" shows a toast on the main thread.
                            // "sidesqueezestoplogging" ends the loop only while logcatRunning is
                            // true.
                            if (line.contains("sidesqueezetest")) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.showToast(getApplicationContext(), "Hello!");
                                    }
                                }, 0);
                            } else if (line.contains("sidesqueezestoplogging") && logcatRunning) {
                                Log.i("SideSqueeze", "sidesqueezestoplogging called, stopping");
                                AppUtils.logDebug("logcat gracefully ended ------------------------------------");
                                break;
                            }
                        }
                    } else {
                        // readLine returned null: logcat closed its output, so reading stops.
                        AppUtils.logDebug("logcat gracefully ended ------------------------------------");
                        break;
                    }
                } catch (IOException e) {
                    // A read error returns at once while logcatRunning is false, and otherwise
                    // leaves the loop like end of stream.
                    Log.i("SideSqueeze", "logcat buffer unexpectedly ended ------------------------------------");
                    e.printStackTrace();
                    if (!logcatRunning) {
                        Log.i("SideSqueeze", "logcat restarting ------------------------------------");
                        return false;
                    }
                    break;
                }
            }
            // Reached after every break. The method has no other result than false.
            AppUtils.logDebug("logcat thread ended");
            return false;
        }
    }
}
