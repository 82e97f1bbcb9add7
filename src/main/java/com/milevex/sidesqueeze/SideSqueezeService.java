/*
 * Registers this service as a sensor listener and turns detected squeeze and push events into
 * actions, sounds, notifications and analyzer chart data. Tuning values, UI bars and shared flags
 * are static fields that MainActivity and AnalyzerFragment also read and write, while the
 * detection state for one run lives in instance fields. registerSensors reads preferences, resets
 * counters and subscribes at a chosen sampling period, and unregisterSensors drops every
 * registration and switches the notification mode. Sound names resolve to slots through soundSlot
 * or to numeric codes through soundResourceId, and loadCustomSounds fills soundIds from one shared
 * SoundPool. handlePushEvent picks a push action from preference keys built from a base, a
 * direction and a variant suffix.
 *
 * Runs as an IntentService that keeps per-gesture state in instance fields and shares calibration
 * values, sounds and the log thread through static fields. Incoming triggers can be throttled by
 * checkRateLimit, and a gesture starts through beginGesture, which may register the sensors.
 * Buffered air-gesture samples are classified by detectAirGesture into turns, beaks, double beaks
 * and shakes, whose configured actions run through SideSqueezeHelper.performAction. The foreground notification is
 * swapped by mode, and onDestroy tears down sensors, the log thread, receivers, the sound pool and
 * the wake lock in one pass.
 *
 * Turns pressure-sensor readings into squeeze and push gestures, then runs the actions chosen in
 * the preferences. Orientation, accelerometer and proximity readings decide when a gesture may
 * count. onSensorChanged is the only entry point. Gravity, accelerometer, magnetic and proximity
 * events just update shared fields, and gravity needs a magnetic sample first. Each pressure
 * sample runs a fixed pipeline: arming, gain and rate refresh, deltas against running averages,
 * lockout, calm detection, calibration, calibration-screen bars, notification, event start, then
 * event tracking until release or abort. Static fields are shared with MainActivity and the
 * fragments, which raise the refresh flags and read calibration and bar state, and most surviving
 * paths end by passing the three pressure values to updateTiltBaseline.
 */
package com.milevex.sidesqueeze;

import com.github.mikephil.charting.data.Entry;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import androidx.core.app.NotificationCompat;
import java.util.ArrayList;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.text.Html;
import android.text.TextUtils;
import android.view.WindowManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.io.BufferedReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.Manifest;
import android.util.Log;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.hardware.SensorEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.os.VibrationEffect;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The service is its own SensorEventListener, so every sensor registered in registerSensors
 * reports to this one object, and unregisterListener(this) drops them all together.
 *
 * As a SensorEventListener this instance receives the sensor callbacks itself, so the sensor
 * fields and the counters below are read and written from those callbacks and from the gesture
 * methods.
 *
 * Each callback builds on counters left by earlier callbacks, not on values recomputed per sample.
 * Calm runs, grace windows, event countdowns and lockouts are all instance fields, so the order in
 * which sensor events arrive matters. A gesture is recognised across many pressure samples, never
 * within one.
 *
 * Service state lives mostly in plain fields: timestamps in System.currentTimeMillis()
 * milliseconds, counters and one-shot flags. The log reader and the Runnables it posts to the main
 * looper both read and write them. The public statics can be read and set by other classes without
 * an instance.
 */
public class SideSqueezeService extends IntentService implements SensorEventListener {

    /**
     * The three calibration factors start in ascending order (0.3, 0.4, 0.5); they are public and
     * mutable, so other classes may change them.
     */
    // calibration target range
    public static float calibMinFactor = 0.3f;
    /**
     * Calibration passes when the averaged peak delta falls between calibMinFactor and
     * calibMaxFactor. offBy is measured from this target: a peak of 0.35 gives offBy 0.05, inside
     * the default window of -0.1 to +0.1.
     */
    public static float calibTargetFactor = 0.4f;
    public static float calibMaxFactor = 0.5f;
    /**
     * Upper bound on a squeeze peak, and negated on a push peak, for an action to run. A release
     * whose peak goes beyond 2.0 in either direction is logged and ends with no action.
     */
    public static float maxPressurePeak = 2.0f;
    /**
     * Static, so every instance of the service shares one log thread; startLogs waits for it and
     * replaces it, and stopLogs asks it to stop.
     */
    static LogcatThread analyzerThread;
    /**
     * Only read in the pocket-mode check, where isMusicActive decides pocket mode when the
     * music-only preference is set. The code checks it for null first, and a null manager leaves
     * pocket mode off.
     */
    public static AudioManager audioManager;
    // sound pool and associated variables
    public static SoundPool soundPool;
    static Handler handler = new Handler();
    /**
     * While this is TRUE, startLogs will not start a new thread, even when the old one has
     * finished.
     *
     * Static, so other classes can see whether a reader thread is live; it is set true at the
     * start of run and cleared both by stopLogging and when run exits.
     */
    static Boolean loggingActive = false;
    /**
     * Pressure samples left in a calibration run. It counts down once per sample, and any value
     * above 0 keeps squeeze actions from firing. It also lets calm samples be scored during an
     * event. Between calibration cycles it is set back to calibEvents - 1.
     */
    public static int calibrationCtr = 0;
    /**
     * Adaptive squeeze noise floor, added to MainActivity.cachedPivot to form the calm threshold.
     * On samples outside strong events it is smoothed toward the absolute long-term delta, so a
     * noisy signal needs a larger delta to count as activity.
     */
    public static float pressureDeltaMin = 0.01f;
    /**
     * Adaptive push noise floor, added to MainActivity.forcePressCalmThreshold to form the push
     * calm threshold. It is smoothed the same way from the long-term push delta.
     */
    public static float pushNoise = 0.01f;
    /**
     * When true, the next pressure sample reseeds all four averages with its own values, calls
     * setLevels(0, 0) and rereads the ignore-roll preference. The sample then clears the flag, so
     * one request causes exactly one reseed.
     */
    public static boolean gainRefreshNeeded = true;
    /**
     * Two-stage request. The first pressure sample that sees it while analyzerEnabled is true
     * restarts the sensors and returns. A later sample, with analyzerEnabled now false, recomputes
     * every sample-count threshold and clears this flag.
     */
    public static boolean rateRefreshNeeded = true;
    /**
     * Chooses which stage of a rate refresh runs. Only the restart stage clears it, so a later
     * refresh repeats the sensor restart only if something sets it true again.
     */
    public static boolean analyzerEnabled = true;
    /**
     * Read during the restart stage of a rate refresh: when set, sensors are left unregistered and
     * the notification reports the engine as off. The refresh clears it either way.
     */
    public static boolean actionPending = false;
    public static boolean chartSuppressed = false;
    /**
     * Largest squeeze or push delta seen in the current calibration squeeze. The calm transition
     * scores a cycle only if it is above 0.05, and it is reset after scoring or on failure.
     */
    public static float calibMaxDelta = 0.0f;
    /**
     * Smallest delta seen in the current calibration squeeze, which is the rebound for squeezes
     * and the peak for pushes. It sets the rebound percentage and is reset together with
     * calibMaxDelta.
     */
    public static float calibMinDelta = 0.0f;
    /**
     * Bars are looked up lazily from MainActivity's views while calibration runs, then kept in
     * static fields. Each lookup is skipped once its field is non-null.
     */
    public static ProgressBar pressureBar = null;
    public static ProgressBar pressureBarAlt = null;
    public static ProgressBar progressBar = null;
    public static ProgressBar pushTiltBar = null;
    public static boolean chartReady = false;
    public static boolean chartActive = false;
    /**
     * Roll beyond this many degrees blocks gestures and makes the notification wait.
     * getOrientation reports roll within ±180 degrees, so the ignore-roll setting of 80000
     * disables the check.
     */
    public static int rollLimit = 80;
    public static int pressureAlertLevel = 70;
    /**
     * Samples left in an analyzer chart recording, with each point placed at x = 50 minus this
     * count. While it is above 0 the trigger averages stay frozen even between events.
     */
    private static int chartEventsLeft = 0;
    public static float peakValue = 0.0f;
    public static long peakTime = 0;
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
    public static int soundSlotCount = 0;
    public static String lastActionName = "";
    public static boolean actionRunning = false;
    public static String foregroundPackage = "";
    public static long lastActionTime = 0;
    /** True from onStartCommand to onDestroy; MainActivity shows the tile-off dialog only while false. */
    public static boolean serviceRunning = false;
    /** Start-up flags that MainActivity sets; nothing in the service reads them. */
    public static boolean permissionCheckDone, accessibilityCheckDone, dndCheckDone, grantPromptPending, stopRequested;
    public static int pendingState = 0;
    private long lastPressureTime;
    private long lastScreenOffTime;
    private float lastPressure;
    /**
     * Dereferenced without a null check: inKeyguardRestrictedInputMode picks the lockscreen
     * variants of many actions. It must be set before the reader runs, or those branches throw
     * NullPointerException.
     */
    private KeyguardManager keyguardManager;
    private SensorManager sensorManager;
    private CameraManager cameraManager;
    private Sensor accelerometer;
    /**
     * getCallState() is compared with 1 (TelephonyManager.CALL_STATE_RINGING) for the "_r" keys
     * and with 2 (CALL_STATE_OFFHOOK) for the "_i" keys. It must be non-null before any such
     * branch runs.
     */
    private TelephonyManager telephonyManager;
    private float gravityX;
    private float gravityY;
    private float gravityZ;
    private NotificationCompat.Builder notifBuilder;
    private long lastTiltTime;
    /**
     * isInteractive() decides the screen-off variants. It must be non-null before the reader runs.
     */
    private PowerManager powerManager;
    /**
     * Main event counter. It is set to holdSamples when an event starts and decremented on every
     * pressure sample, including idle ones. Positive means an event is running. Negative values
     * show how long ago the last event ended, and the lockedOut expiry and the chart's -10 check
     * rely on them.
     */
    private int eventsLeft = 0;
    /**
     * Consecutive calm push samples, counted only while no event runs. It follows the same
     * threshold rules as calmSqueezeCtr and is parked at threshold + 100 when hasIris is false.
     */
    private int calmPushCtr = 0;
    /**
     * Decided when a squeeze starts: screen off with the pocket-mode preference on, and music
     * playing if music-only is set. It lets the squeeze bypass the angle checks and the
     * covered-proximity block.
     */
    private boolean pocketMode = false;
    private boolean proximityNear = false;
    private boolean faceDown = false;
    private boolean flashOn = false;
    private float squeezeThreshold = 0.4f;
    private float pushThreshold = 0.4f;
    private int squeezeHoldLimit = 6;
    private int pushHoldLimit = 6;
    private int historyLength = 16;
    private int squeezeWindow = 15;
    private int pushWindow = 15;
    private int minPeakCount = 2;
    private int settleWindow = 15;
    private float accelX = 0.0f;
    private float accelY = 0.0f;
    private float accelZ = 0.0f;
    private int gestureStage = 0;
    private int chopStage = 0;
    /**
     * Number of palm sweeps in the current group. A sweep within 650 ms and 250 px of the previous
     * one adds 1; otherwise it restarts at 1.
     */
    private int chopCount = 0;
    private int tiltCount = 0;
    private int shakeCount = 0;
    private boolean gestureActive = false;
    private float baselinePressure = 0.0f;
    /**
     * Scratch arrays for SensorManager.getRotationMatrix and getOrientation. gravityValues comes
     * from the gravity sensor and magneticValues from the magnetic sensor, and orientationAngles
     * receives azimuth, pitch and roll.
     */
    private float[] gravityValues = new float[3];
    private float[] magnetValues = new float[3];
    private boolean hasAccelData = false;
    private float[] rotationMatrix = new float[9];
    private float[] orientation = new float[3];
    private float rollAngle = 0.0f;
    private int rollCount = 0;
    private float pitchAngle = 0.0f;
    private boolean tiltActive = false;
    private int tiltStage = 0;
    private float tiltPeak = 0.0f;
    private long lastChopTime = 0;
    /**
     * Time of the last air or pen invoke line that was allowed through. Another within 1000 ms is
     * dropped along with lastAction.
     */
    private long lastAirGestureTime = 0;
    private long lastFlipTime = 0;
    private long lastShakeTime = 0;
    private long lastTiltChangeTime = 0;
    private long lastSqueezeStartTime = 0;
    private long lastSqueezeEndTime = 0;
    /**
     * Squeezes in the current event, starting at 1. It selects the multi-squeeze action family, up
     * to 4.
     */
    private int squeezeCount = 0;
    private boolean firmHold = false;
    private int pressureSampleCount = 0;
    private int pushCount = 0;
    private int releaseCount = 0;
    private float pressureMin = 0.0f;
    private float pressureMax = 0.0f;
    private float pressureAverage = 0.0f;
    /**
     * True from a squeeze start until a later start clears it or a calm transition resets it. It
     * chooses squeeze rather than push logging while an event runs.
     */
    private boolean squeezeActive = false;
    private int squeezeDuration = 0;
    private boolean pushActive = false;
    private long pushStartTime = 0;
    /**
     * Most negative delta seen in the event, taken from the push delta in pushes and the squeeze
     * delta in squeezes. Push release, rebound and long-push bands are all computed from it.
     */
    private float pushPeak = 0.0f;
    private float pushValley = 0.0f;
    private int spikeCount = 0;
    /**
     * Lockout samples left. While positive, every pressure sample only updates levels and returns.
     * It is set to lockoutCycles by fast cycling, trend conflicts, or spikes during lockout
     * outside an active event.
     *
     * Reloaded from lockoutCycles on every power-key press line, whether or not the power
     * long-press action is enabled.
     */
    private int lockoutCtr = 0;
    private boolean multiPushPending = false;
    private boolean doublePushPending = false;
    private boolean longPressForced = false;
    private int multiSqueezeCount = 0;
    private int multiPushCount = 0;
    private float pressureDelta = 0.0f;
    private int historyIndex = 0;
    private int historyCount = 0;
    private int quietCount = 0;
    private int loudCount = 0;
    private int riseCount = 0;
    private int fallCount = 0;
    private int peakIndex = 0;
    private int valleyIndex = 0;
    private int stableCount = 0;
    private int noiseCount = 0;
    private int spikeIndex = 0;
    private int calibrationCount = 0;
    private int calibrationIndex = 0;
    private int gainLevel = 0;
    private int rateLevel = 0;
    private int dropCount = 0;
    private int retryCount = 0;
    private boolean historyFull = false;
    private boolean historyReady = false;
    private float noiseLevel = 0.0f;
    private int noiseSampleCount = 0;
    private float driftLevel = 0.0f;
    private int driftSampleCount = 0;
    private boolean analysisRunning = false;
    private boolean analysisDone = false;
    /**
     * Set by a touch line with three pointers and cleared by the next single-finger touch-down. A
     * positive status-bar fling while it is set picks the "_c" flick action.
     */
    private boolean analysisPending = false;
    private boolean analysisStarted = false;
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
    private int analysisIndex = 0;
    private int analysisCount = 0;
    private boolean armed = false;
    private long armedTime = 0;
    private int bufferStart = 0;
    private int bufferEnd = 0;
    private long bufferTime = 0;
    private int flickCount = 0;
    private int airStage = 0;
    private int fingerprintFailures = 0;
    private int fingerprintFailuresAlt = 0;
    private boolean airActive = false;
    /**
     * Time of the last status-bar fling that was evaluated. Flings within 500 ms of it are
     * ignored.
     */
    private long lastFlingCheckTime = 0;
    private long lastGestureEnd = 0;
    /**
     * Time of the last hover button press. It measures double presses (under 500 ms) and long
     * presses (release more than 900 ms later).
     */
    private long lastHoverPressTime = 0;
    /**
     * Set when a squeeze started at an out-of-range angle was kept because inertial gestures are
     * enabled. At release it fires only if inertia is then positive.
     */
    private boolean provisionalAccept = false;
    private boolean multiTouchActive = false;
    private float prevPressureDelta = 0.0f;
    /**
     * Extremes of the recorded chart values, passed to AnalyzerFragment.updateChart when the chart
     * finishes.
     */
    private float chartMax = 0.0f;
    private float chartMin = 0.0f;
    private long lastChartTime = 0;
    private int chartCount = 0;
    /**
     * 0 charts the squeeze delta; any other value charts the negated push delta.
     */
    private int chartMode = 0;
    private boolean deviceLocked = false;
    private boolean inCall = false;
    private boolean calibrated = false;
    private boolean rateRefresh = false;
    /**
     * Set true whenever a fingerprint touch, a fingerprint authentication or a non-fingerprint
     * unlock is seen in the log.
     */
    private boolean circleActive = false;
    private long lastNotificationTime = 0;
    private long lastSpenClickTime = 0;
    /**
     * Time of the last pen ACTION_DOWN line. A hover press made before it is treated as movement,
     * not a long press.
     */
    private long lastHoverMoveTime = 0;
    /**
     * Time of the last push-direction trend; a squeeze start within 1000 ms of it is refused with
     * a lockout.
     */
    private long lastPushTrendTime = 0;
    private long gestureStartTime = 0;
    /**
     * Holds the last pen sensor line containing "Point(". The gesture size is parsed from it when
     * an air action runs, after which it is emptied.
     */
    private String lastTone = "";
    private int toneCount = 0;
    /**
     * True from a hover press that came more than 750 ms after the previous one until release, a
     * quick second press or a pen ACTION_DOWN.
     */
    private boolean longPressActive = false;
    private long calibrationTime = 0;
    private int axisCountX = 0;
    private int axisCountY = 0;
    /**
     * Both history arrays hold 200 ints, the same as the starting historySize.
     */
    private int[] pressureHistory = new int[200];
    private int[] pushHistory = new int[200];
    /**
     * Time of the last squeeze start. More than 60 s earlier marks the next squeeze as aged, and a
     * start within 2000 ms of the screen event restricts which squeezes fire.
     *
     * Set to now when the log shows the side-key long-press global action menu.
     */
    private long lastSqueezeTime = 0;
    private long lastPushTime = 0;
    /**
     * Set when fingerprint failures reach the lockout threshold, so later failed-unlock reports
     * also play the lockout sound. A successful authentication clears it.
     */
    private boolean biometricLockedOut = false;
    private boolean spenRemoved = false;
    /**
     * Counts spikes above 0.1 seen while locked out, and resets when a gesture completes.
     */
    private int spikeDuringLockout = 0;
    private boolean inertialEnabled = false;
    private long lastLockoutTime = 0;
    /**
     * Gesture length in ms at or below which the "skip up vibration on short gesture" option
     * suppresses the second vibration. For example, 150 ms elapsed is no more than 200, so no
     * vibration.
     */
    private int historySize = 200;
    private boolean chopArmed = false;
    private boolean airArmed = false;
    /**
     * Baseline samples after a push release. Reaching 2 sets atBaseline.
     */
    private int baselineCtr = 0;
    /**
     * Accelerometer-driven countdown. It is set to 10 on a qualifying combined movement and
     * decremented on each calmer sample, and it can go below zero. Positive values select the
     * inertial actions, relax tilt checks at start and show the inertia label.
     */
    private int inertiaCtr = 0;
    /**
     * Gain change suggested after calibration, in hundredths of gain, positive to raise. Zero
     * means either in range or "try 0 first".
     */
    private int gainSuggestion = 0;
    private boolean calibrating = false;
    /**
     * Running sums of per-cycle extremes for cycles 2 and 3, used to average the calibration peak
     * and rebound.
     */
    private float calibMaxSum = 0.0f;
    private float calibMinSum = 0.0f;
    private boolean pocketCheckDone = false;
    private boolean faceCheckDone = false;
    private boolean proximityRegistered = false;
    private boolean lightRegistered = false;
    private int lightLevel = 0;
    private int proximityLevel = 0;
    private long lastProximityTime = 0;
    /**
     * Counted calibration squeezes. The run is scored at 3, and the first cycle's sums are
     * discarded.
     */
    private int calibrationCycles = 0;
    /**
     * Fingerprint-specific action key chosen when a lockscreen fingerprint id line is seen. It
     * runs once the keyguard goes away and is cleared when the screen turns off.
     */
    private String pendingAction = "";
    private long pendingActionTime = 0;
    private int actionRetries = 0;
    private long lastFaceTime = 0;
    private long lastFingerprintTime = 0;
    private long lastSpenTime = 0;
    private long lastUnlockTime = 0;
    private boolean unlockPending = false;
    private String lastPackage = "";
    private boolean receiversRegistered = false;
    /**
     * Reacts only when the "what" extra equals "service_main_stop", ignoring case; any other value
     * is logged and nothing else happens.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("what");
            SideSqueezeHelper.logDebug("mMessageReceiver: " + message);
            if (message.equalsIgnoreCase("service_main_stop")) {
                SideSqueezeHelper.logDebug("stopping main service now");
                // The process may not have been started, so it is only destroyed when the shared
                // reference is set.
                if (MainActivity.suProcess != null) {
                    SideSqueezeHelper.logDebug("ending thread");
                    MainActivity.suProcess.destroy();
                }
            }
        }
    };

    public SideSqueezeService() {
        super("SideSqueezeService");
    }

    /**
     * Stores the first argument in calmSqueezeCtr and the second in calmPushCtr with no checks.
     */
    private void setLevels(int localScreenOnLevel, int localPocketLevel) {
        calmSqueezeCtr = localScreenOnLevel;
        calmPushCtr = localPocketLevel;
    }

    /**
     * Creates a new object in MainActivity.billingManager with this service as its context; of the
     * four callbacks only c() does any work, refreshing the pro state, and the other three are
     * empty.
     */
    private void startLicenseCheck() {
        MainActivity.billingManager = new com.anjlab.android.iab.v3.BillingProcessor(SideSqueezeService.this, "YOUR_LICENSE_KEY", new com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler() {
            @Override
            public void onBillingInitialized() {
                SideSqueezeHelper.refreshProState();
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onProductPurchased(String ignored, com.anjlab.android.iab.v3.TransactionDetails details) {
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
            }
        });
    }

    // maps a built-in sound name to its slot in soundIds
    public static int soundSlot(String str) {
        // 65535 matches no case in the second switch, so a name not listed here falls through to
        // the default slot 0.
        char c = 65535;
        switch (str) {
            case "whoosh":
                c = 1;
                break;
            case "pop":
                c = 0;
                break;
            case "pop2":
                c = 3;
                break;
            case "alarm":
                c = 4;
                break;
            case "click":
                c = 2;
                break;
        }
        // Maps the temporary code to a slot: pop gives 1, whoosh 2, click 3, pop2 4, alarm 5; any
        // other name gives 0, which none of the built-in sounds use.
        switch (c) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Returns a fixed code from 101 to 134 for each known sound preference name and -1 for any
     * other name; every call logs the name it was given.
     */
    public static int soundResourceId(String name) {
        SideSqueezeHelper.logDebug("stg: "+name);
        switch (name) {
            case "chop_l_sound": return 101;
            case "chop_c_sound": return 102;
            case "chop_r_sound": return 103;
            case "chop_u_sound": return 104;
            case "mchop_l_sound": return 105;
            case "mchop_c_sound": return 106;
            case "mchop_r_sound": return 107;
            //spen sounds
            case "spenremoved_sound": return 108;
            case "speninserted_sound": return 109;
            case "facevib_sound": return 110;
            case "fpvib_s_sound": return 111;
            //squeeze sounds
            case "squz_n_a_sound": return 112;
            case "squz_n_so_sound": return 113;
            case "squz_mp_a_sound": return 114;
            case "squz_mp_so_sound": return 115;
            case "squz_mp3_a_sound": return 116;
            case "squz_mp3_so_sound": return 117;
            case "squz_mp4_a_sound": return 118;
            case "squz_mp4_so_sound": return 119;
            case "squz_lp_a_sound": return 120;
            case "squz_lp_so_sound": return 121;
            case "squz_mplp_a_sound": return 122;
            case "squz_mplp_so_sound": return 123;
            case "squz_ip_a_sound": return 124;
            case "squz_ip_so_sound": return 125;
            case "push_n_a_sound": return 130;
            case "push_lp_a_sound": return 131;
            case "push_2f_a_sound": return 132;
            case "biometriclockout_sound": return 133;
            case "spenremoved_spenleftbehind_sound": return 134;
            default: return -1;
        }
    }

    /**
     * chartMode is set before any check, so it changes even when the chart is not started.
     */
    private void addChartPoint(float currentValue, boolean isPress) {
        if (!isPress) {
            chartMode = 0;
        } else {
            chartMode = 1;
        }
        SideSqueezeHelper.logDebug("sC");

        // No chart starts without a plus view, after the too-many-analyses warning has been shown,
        // while charts are suppressed or rate limited, or before the analyzer welcome preference
        // is "1".
        if (MainActivity.plusView == null || MainActivity.analysisWarningShown || chartSuppressed || MainActivity.rateLimited || !SideSqueezeHelper.getStringPref("stg_p_analyzerwelcomed", "0").equalsIgnoreCase("1")) {
            return;
        }
        // Throttles bursts: a call within 1500 ms of the previous one adds to chartCount, and a
        // slower call resets it. After one slow call, the fifth fast call in a row reaches 5,
        // shows the warning and returns without building a chart.
        long chartTime = System.currentTimeMillis();
        if (chartTime - lastChartTime < 1500) {
            chartCount++;
            if (chartCount >= 5) {
                MainActivity.analysisWarningShown = true;
                MainActivity.showTooManyAnalysesWarning(isPress);
                lastChartTime = chartTime;
                return;
            }
        } else {
            chartCount = 0;
        }
        lastChartTime = chartTime;
        AnalyzerFragment.resetChart();
        AnalyzerFragment.showProgress(isPress);
        // Replaces the list instead of clearing it, so any earlier reference to the old list keeps
        // its points. Every chart starts with the point (0, 0).
        MainActivity.savedSqueezeEvents = new ArrayList<>();
        MainActivity.savedSqueezeEvents.add(new Entry(0.0f, 0.0f));
        SideSqueezeHelper.logDebug("makechart: 0 added value 0");
        // A squeeze seeds three points: the previous delta and the current value, both scaled by
        // 100. 3 seeded points plus 48 left gives 51, the same total as 2 plus 49 on the press
        // path.
        if (!isPress) {
            chartEventsLeft = 48;
            MainActivity.savedSqueezeEvents.add(new Entry(1.0f, prevPressureDelta * 100.0f));
            MainActivity.savedSqueezeEvents.add(new Entry(2.0f, currentValue * 100.0f));
            SideSqueezeHelper.logDebug("makechart: 1 added value " + (prevPressureDelta * 100.0f));
            SideSqueezeHelper.logDebug("makechart: 2 added value " + (currentValue * 100.0f));
            chartMax = currentValue;
            AnalyzerFragment.setStatusText("Squeeze detected!\nPlease wait, analyzing...");
        } else {
            chartEventsLeft = 49;
            MainActivity.savedSqueezeEvents.add(new Entry(1.0f, (-currentValue) * 100.0f));
            SideSqueezeHelper.logDebug("makechart: 1 added value " + (100.0f * (-currentValue)));
            chartMax = -currentValue;
            AnalyzerFragment.setStatusText("Press detected!\nPlease wait, analyzing...");
        }
        // Both paths reset chartMin to 0, which matches the (0, 0) starting point.
        chartMin = 0.0f;
    }

    /**
     * Safe to call more than once: the pool is created only when missing, and each call loads the
     * sounds again and overwrites their ids.
     */
    public static void loadCustomSounds(Context context) {
        SideSqueezeHelper.logDebug("startcustomsound");
        // The pool is built with at most one stream, so only one of its sounds plays at a time.
        if (soundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(14).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();
            SideSqueezeHelper.logDebug("startcustomsound 2");
        }

        // Each built-in sound is stored under its soundSlot index, so pop lands in soundIds[1] and
        // alarm in soundIds[5].
        soundIds[soundSlot("pop")] = soundPool.load(context, R.raw.snd_pop, 1);
        soundIds[soundSlot("whoosh")] = soundPool.load(context, R.raw.snd_whoosh, 1);
        soundIds[soundSlot("click")] = soundPool.load(context, R.raw.snd_click, 1);
        soundIds[soundSlot("pop2")] = soundPool.load(context, R.raw.snd_pop2, 1);
        soundIds[soundSlot("alarm")] = soundPool.load(context, R.raw.snd_alarm, 1);
        SideSqueezeHelper.logDebug("startcustomsound 3");
        // Loads every user-selectable sound by the same names that soundResourceId knows.
        loadCustomSound(context, "squz_n_a_sound");
        loadCustomSound(context, "squz_n_so_sound");
        loadCustomSound(context, "squz_mp_a_sound");
        loadCustomSound(context, "squz_mp_so_sound");
        loadCustomSound(context, "squz_mp3_a_sound");
        loadCustomSound(context, "squz_mp3_so_sound");
        loadCustomSound(context, "squz_mp4_a_sound");
        loadCustomSound(context, "squz_mp4_so_sound");
        loadCustomSound(context, "squz_lp_a_sound");
        loadCustomSound(context, "squz_lp_so_sound");
        loadCustomSound(context, "squz_mplp_a_sound");
        loadCustomSound(context, "squz_mplp_so_sound");
        loadCustomSound(context, "squz_ip_a_sound");
        loadCustomSound(context, "squz_ip_so_sound");
        loadCustomSound(context, "push_n_a_sound");
        loadCustomSound(context, "push_lp_a_sound");
        loadCustomSound(context, "push_2f_a_sound");
        loadCustomSound(context, "chop_l_sound");
        loadCustomSound(context, "chop_c_sound");
        loadCustomSound(context, "chop_r_sound");
        loadCustomSound(context, "chop_u_sound");
        loadCustomSound(context, "mchop_l_sound");
        loadCustomSound(context, "mchop_c_sound");
        loadCustomSound(context, "mchop_r_sound");
        loadCustomSound(context, "spenremoved_sound");
        loadCustomSound(context, "speninserted_sound");
        loadCustomSound(context, "facevib_sound");
        loadCustomSound(context, "fpvib_s_sound");
        loadCustomSound(context, "biometriclockout_sound");
        loadCustomSound(context, "spenremoved_spenleftbehind_sound");
    }

    /**
     * Must run after sensorManager and the sensor fields are set, because the listener
     * registration uses them without null checks.
     */
    private void registerSensors() {
        // Sampling periods are in microseconds: 100000 µs is 10 Hz, and the "stg_p_fs" setting
        // switches to 40000 µs (25 Hz) and analyzer mode 2.
        int rate = 100000;
        String pref_p_fs = SideSqueezeHelper.getStringPref("stg_p_fs", "1");
        if (pref_p_fs.equalsIgnoreCase("1")) {
            MainActivity.analyzerMode = 2;
            rate = 40000;
        } else {
            MainActivity.analyzerMode = 1;
        }

        // Both flags default to on when the preference has never been written.
        String pref_m_p_p = SideSqueezeHelper.getStringPref("stg_m_p_p", "1");
        if (pref_m_p_p.equalsIgnoreCase("1")) {
            MainActivity.hasIris = true;
        } else {
            MainActivity.hasIris = false;
        }
        String pref_m_p = SideSqueezeHelper.getStringPref("stg_m_p", "1");
        if (pref_m_p.equalsIgnoreCase("1")) {
            MainActivity.hasBarometer = true;
        } else {
            MainActivity.hasBarometer = false;
        }

        // Counters and refresh flags are reset before registering, so the first events after
        // registration start from a clean state.
        lockoutCtr = 0;
        gainRefreshNeeded = true;
        rateRefreshNeeded = true;
        analyzerEnabled = false;
        eventsLeft = 0;
        hasAccelData = false;
        // Sensors are only registered when the device reports a barometer and the "stg_qst_toggle"
        // preference is "1"; otherwise the notification text explains why the engine is off.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER)) {
            String pref_pressure_toggle = SideSqueezeHelper.getStringPref("stg_qst_toggle", "1");
            if (pref_pressure_toggle.equals("1")) {
                SideSqueezeHelper.logDebug("pressure sensor on, rate: " + rate);
                // The four-argument form passes the same value as both the sampling period and the
                // maximum report latency; the other sensors use fixed periods of 250000 µs (4 Hz)
                // or 100000 µs (10 Hz).
                sensorManager.registerListener(this, pressureSensor, rate, rate);
                sensorManager.registerListener(this, accelerometer, 250000);
                sensorManager.registerListener(this, linearAccelSensor, 100000);
                sensorManager.registerListener(this, magneticSensor, 250000);
                if (!android.os.Build.BRAND.contains("google")) {
                    // not registered on Google devices
                    sensorManager.registerListener(this, proximitySensor, 250000);
                    MainActivity.donationPending = false;

                }
            } else {
                SideSqueezeHelper.logDebug("pressure sensor staying off because qst is off");
                applyNotificationMode(1, "Plus active / Pressure engine off via Quick Settings Tile");
            }
        } else {
            // Without a barometer, the pressure preferences are written back as "0" so the stored
            // settings match the hardware.
            MainActivity.hasIris = false;
            SideSqueezeHelper.putStringPref("stg_m_p", "0");
            SideSqueezeHelper.putStringPref("stg_m_p_p", "0");
            SideSqueezeHelper.logDebug("plus only");
        }
    }

    /**
     * sensorManager may still be null if sensors were never set up, hence the check; the
     * notification mode is set to 1 either way.
     */
    private void unregisterSensors() {
        SideSqueezeHelper.logDebug("pressure sensor off");
        if (sensorManager != null) sensorManager.unregisterListener(this);
        setNotificationMode(1);
    }

    /**
     * Same as scaleForDeviceWithDefault with no override.
     */
    public static int scaleForDevice(int base) {
        return scaleForDeviceWithDefault(base, 0);
    }

    /**
     * In analyzer mode 2, base is multiplied by 2.5 and rounded, matching the 2.5 ratio between
     * the 100000 and 40000 µs periods: 6 becomes 15 and 7 becomes 18 (17.5 rounded). A nonzero def
     * replaces the scaled value, and any other mode returns base unchanged.
     */
    public static int scaleForDeviceWithDefault(int base, int def) {
        if (MainActivity.analyzerMode == 2) {
            if (def == 0) {
                return (int) Math.round(base * 2.5);
            } else {
                return def;
            }
        } else {
            return base;
        }
    }

    /**
     * The content intent always opens MainActivity.
     */
    private Notification buildNotification(int icon, String title, String desc) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // On Android 8.0 and later a channel is required; creating one again with the same id on
        // each call does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("sidesqueeze", "SideSqueeze+", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("SideSqueeze+");
            channel.enableLights(false);

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
        // One builder is kept and reused, so each call overwrites the fields set on the previous
        // notification.
        if (notifBuilder == null) {
            notifBuilder = new NotificationCompat.Builder(this, "sidesqueeze");
        }

        String desc2;
        // An empty description becomes null rather than an empty string.
        if (desc.equalsIgnoreCase("")){
            desc2 = null;
        } else {
            desc2 = desc;
        }
        notifBuilder.setOngoing(true);
        notifBuilder.setContentTitle(title);
        notifBuilder.setContentIntent(contentIntent);
        notifBuilder.setSmallIcon(icon);
        notifBuilder.setContentText(desc2);
        notifBuilder.setLocalOnly(true);
        notifBuilder.setShowWhen(false);
        return notifBuilder.build();
    }

    /**
     * Sets the remaining chart events to zero and replaces the saved points with an empty list
     * before dismissing any open progress dialog.
     */
    public static void cancelChart() {
        SideSqueezeHelper.logDebug("chart cancelled");
        chartEventsLeft = 0;
        MainActivity.savedSqueezeEvents = new ArrayList<>();
        ProgressDialog dialog = AnalyzerFragment.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // true if any of the block options stored under this key applies
    private boolean shouldSuppress(String pref) {
        // Checks the flags "_a", "_z", "_h", "_l", "_i" and "_r" added to the given key, and the
        // first one set to anything other than "0" decides; "_z" only counts when
        // MainActivity.firstLaunch is false.
        if (!SideSqueezeHelper.getStringPref(pref + "_a", "0").equals("0")) {
            return true;
        }
        if (!SideSqueezeHelper.getStringPref(pref + "_z", "0").equals("0") && !MainActivity.firstLaunch) {
            return true;
        }
        if (!SideSqueezeHelper.getStringPref(pref + "_h", "0").equals("0")) {
            return true;
        }
        if (!SideSqueezeHelper.getStringPref(pref + "_l", "0").equals("0")) {
            return true;
        }
        // Call state 2 is TelephonyManager's off-hook state and 1 is ringing. Because of
        // short-circuit evaluation, the call state is only read when the matching "_i" or "_r"
        // flag is set.
        return (!SideSqueezeHelper.getStringPref(pref + "_i", "0").equals("0") && this.telephonyManager.getCallState() == 2) || (!SideSqueezeHelper.getStringPref(pref + "_r", "0").equals("0") && this.telephonyManager.getCallState() == 1);
    }

    /**
     * Only acts when accessibility is not granted and billingManager is null; in that case it
     * rebuilds the billing object and refreshes the pro state.
     */
    private void checkCanary() {
        if (!MainActivity.accessibilityGranted) {
            SideSqueezeHelper.logDebug("canary is gone! repopulating...");
            if (MainActivity.billingManager == null) {
                SideSqueezeHelper.logDebug("canary is gone and bp is too");
                startLicenseCheck();
                SideSqueezeHelper.refreshProState();
            } else {
                SideSqueezeHelper.logDebug("canary is gone and bp is STILL there");
            }
        }
    }

    /**
     * True while firmHold is set or within 750 ms of MainActivity.lastEventTime; a last event 500
     * ms ago counts as recent, one 800 ms ago does not.
     */
    private boolean isRecentPush() {
        return firmHold || (System.currentTimeMillis() - MainActivity.lastEventTime) < 750;
    }

    // runs the action set for a push: two-finger, regular or long press
    private void handlePushEvent(String base, String direction, int roll, boolean isLongPress, boolean isTwoFingers) {
        SideSqueezeHelper.logDebug("dAdT");
        // && binds tighter than ||, so the short-press branch runs whenever isLongPress is false,
        // and otherwise only when longPressForced is false and roll is below pushHoldLimit. With
        // the default limit of 6, a long press with roll 3 is still handled here, roll 7 goes to
        // the long-press branch, and longPressForced sends every long press there whatever the
        // roll.
        if (!longPressForced && roll < pushHoldLimit || !isLongPress) {
            // The two-finger action needs four things: its master switch, a recent push, its
            // per-direction switch and the two-finger flag. The regular path below requires the
            // push not to be recent, so for a non-two-finger push at most one of the two can run.
            if (isTwoFingers && SideSqueezeHelper.getStringPref("stg_m_p_p_2f", "0").equalsIgnoreCase("1") && isRecentPush()
                    && SideSqueezeHelper.getStringPref("stg_m_p_p_2f_" + direction, "0").equals("1")) {
                SideSqueezeHelper.playSound("stg_p_push_2f_a_sound");
                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_push_lp_a_vibrate");
                SideSqueezeHelper.performAction(this, "stg_" + base + "_2f_" + direction);
            } else if (SideSqueezeHelper.getStringPref("stg_m_p_p_n", "0").equals("1") && !isRecentPush()) {
                // The per-direction key wins: with base "x" and direction "l", "stg_x_l" is tried
                // before the general "stg_x_a" fallback. If neither switch is on, nothing plays or
                // runs.
                if (SideSqueezeHelper.getStringPref("stg_m_p_p_" + direction, "0").equals("1")) {
                    SideSqueezeHelper.playSound("stg_p_push_n_a_sound");
                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_push_n_a_vibrate");
                    SideSqueezeHelper.performAction(this, "stg_" + base + "_" + direction);
                } else if (SideSqueezeHelper.getStringPref("stg_m_p_p_a", "0").equals("1")) {
                    SideSqueezeHelper.playSound("stg_p_push_n_a_sound");
                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_" + base + "_vibrate");
                    SideSqueezeHelper.performAction(this, "stg_" + base + "_a");
                }
            }
        } else if (SideSqueezeHelper.getStringPref("stg_m_p_p_lp", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_p_p_lp_" + direction, "0").equals("1")) {
            SideSqueezeHelper.playSound("stg_p_push_lp_a_sound");
            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_push_lp_a_vibrate");
            SideSqueezeHelper.performAction(this, "stg_" + base + "_lp_" + direction);
        }
    }

    private Sensor pressureSensor;
    private Sensor linearAccelSensor;
    private Sensor magneticSensor;
    private Sensor proximitySensor;
    private float prevPress;
    /**
     * Base length of a push event, scaled by scaleForDevice when the push starts.
     */
    private int pushEventCount = 16;
    private int chopLimitHigh = 15;

    SensorReceiver pressureReceiver = null;
    SqueezeReceiver configReceiver = null;
    private BroadcastReceiver extraReceiver = null;

    private static final int NOTIFICATION_ID = 427;

    private float pressureThreshold = 0;
    /**
     * Squeeze grace window. It is set to calmSqueezeCycles when calm is reached and held there
     * while calm continues, so the first non-calm sample sees the full value and records the
     * trend. After that every sample decrements it, and starts stay allowed while it is positive
     * with a squeeze trend.
     */
    private int calmSqueezeLeft = 0;
    private float[] gravityBuffer = new float[3];
    private long lastPushTime2 = 0;
    private int chartPointCount = 0;
    /**
     * Absolute change in the x+y+z sum between consecutive accelerometer readings. Above 3 it
     * blocks the angle-based labels, and at 4 or more it may set inertia.
     */
    private float accelDelta = 0;
    private int callStateCache = 0;
    public static int soundIndex = 0;
    private float baselinePress = 0;

    private boolean eventActive = false;
    private boolean pressHeld = false;
    private boolean inPocket = false;
    private int idleTicks = 0;
    private int activeTicks = 0;
    private float longPushRef = 0;
    private int lastGesture = 0;
    private int bufferSize = 0;

    /**
     * Starts false and becomes true once a log line reports the screen turning on. After that, a
     * power press snapshots MainActivity.screenOn instead of asking PowerManager.
     */
    private boolean screenOn = false;


    private boolean agedPush = false;

    /**
     * Pen motion deltas gathered from dispatchButtonData lines and passed to detectAirGesture.
     * Both arrays are refilled with 99999 on a button press or click, which marks unused slots.
     */
    private int[] penDx = new int[200];
    private int[] penDy = new int[200];

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SideSqueezeHelper.logDebug("Starting service");
        serviceRunning = true;

        chartActive = false;

        keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        MainActivity.vibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        MainActivity.windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        MainActivity.adminComponent = new ComponentName(SideSqueezeService.this, DAR.class);
        MainActivity.devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        if(MainActivity.windowManager!=null){
            MainActivity.windowManager.getDefaultDisplay().getRealSize(MainActivity.screenSize);
        }

        MainActivity.detectDeviceFeatures(this);

        checkCanary();

        if(!(getPackageName().substring(8,13).equals("etdev"))){
            int crash = MainActivity.integrityValue / 0; //unexpected package name: integer division by zero forces a crash
            stopSelf();
        }

        //update quick settings tile
        android.service.quicksettings.TileService.requestListeningState(getApplicationContext(), new ComponentName("com.milevex.sidesqueeze", TileService.class.getName()));
        if(TileService.tile != null){
            if (SideSqueezeHelper.getStringPref("stg_qst_toggle","1").equalsIgnoreCase("1")) { //on
                TileService.tile.setState(Tile.STATE_ACTIVE);
            }
            else {
                TileService.tile.setState(Tile.STATE_INACTIVE);
            }
            TileService.tile.updateTile();
        }

        loadCustomSounds(this);

        MainActivity.initPreferences(this);

        initEngine(10);

        MainActivity.squeezeLowThresholdDefault=Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold", "15"))/100;
        MainActivity.cachedScaleX=Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_gain", "1"))/100f; //use float, avoid rounding
        MainActivity.cachedPivot=Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_calm", "5"))/100;
        MainActivity.dimAlpha=Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold", "20"))/100;
        MainActivity.cachedScaleY=Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_gain", "1"))/100f;
        MainActivity.forcePressCalmThreshold=Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_calm", "5"))/100;

        SideSqueezeHelper.registerTorchCallback(getApplicationContext());

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        sensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        pressureSensor = sensorManager.getDefaultSensor(6);
        accelerometer = sensorManager.getDefaultSensor(1);
        linearAccelSensor = sensorManager.getDefaultSensor(10);
        magneticSensor = sensorManager.getDefaultSensor(2);
        proximitySensor = sensorManager.getDefaultSensor(8);

        //initialize array
        Arrays.fill(penDx, 99999);
        Arrays.fill(penDy, 99999);

        telephonyManager  = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        if(SideSqueezeHelper.getStringPref("stg_m_p","0").equalsIgnoreCase("1") || SideSqueezeHelper.getStringPref("stg_m_p_p","0").equalsIgnoreCase("1")){
            registerSensors();
        }else{
            if(SideSqueezeHelper.getStringPref("stg_qst_toggle","1").equalsIgnoreCase("1")){
                applyNotificationMode(1, "Plus active / Pressure engine off");
            }else{
                applyNotificationMode(1, "Plus active / Pressure engine off via Quick Settings Tile");
            }
        }

        //track whether the camera is in use by another app
        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

        cameraManager.registerAvailabilityCallback(new CameraManager.AvailabilityCallback() {
            @Override
            public void onCameraAvailable(String cameraId) {
                super.onCameraAvailable(cameraId);
                MainActivity.cameraInUse = false;
            }

            @Override
            public void onCameraUnavailable(String cameraId) {
                super.onCameraUnavailable(cameraId);
                MainActivity.cameraInUse = true;
            }
        }, null);

        //listen to own messages
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,new IntentFilter("service_main"));

        if(configReceiver != null){
            unregisterReceiver(configReceiver);
        }
        configReceiver = new SqueezeReceiver();
        IntentFilter intentFilterbag = new IntentFilter("com.milevex.sidesqueeze.rpd");
        registerReceiver(configReceiver,intentFilterbag);

        //listen to screen on/off-event and register unregister sensors accordingly
        if(pressureReceiver != null) {
            unregisterReceiver(pressureReceiver);
        }

        pressureReceiver = new SensorReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(pressureReceiver, intentFilter);

        if(extraReceiver != null){
            unregisterReceiver(extraReceiver);
        }
        extraReceiver = new BroadcastReceiver() {
            boolean flg_first =true;

            @Override
            public void onReceive(Context context, Intent intent) {
                //spen inserted / removed
                if (intent != null && intent.hasExtra("penInsert")) {
                    boolean out = intent.getBooleanExtra("penInsert", false);
                    SideSqueezeHelper.logDebug("pen inserted: " + out + ", flg_first: " + flg_first);//debug helper
                    MainActivity.penInserted = out;
                    if (out) { //inserted
                        if(!flg_first) {
                            if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_spenremoved", "0").equals("1")
                                    && SideSqueezeHelper.getStringPref("stg_e_spenautonavbar", "0").equals("1") && SideSqueezeHelper.requireSecureSettings(getApplicationContext())) {
                                Settings.Global.putString(context.getContentResolver(), "navigation_bar_gesture_while_hidden", "1");
                            }
                            if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_speninserted", "0").equals("1")) {
                                if (SideSqueezeHelper.getStringPref("stg_m_e_speninserted_r", "0").equals("1") && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                                    SideSqueezeHelper.playSound("stg_e_speninserted_sound");
                                    SideSqueezeHelper.vibrateForPref(SideSqueezeService.this.getApplicationContext(), "stg_e_speninserted_vibrate");
                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_speninserted_r");
                                } else if (SideSqueezeHelper.getStringPref("stg_m_e_speninserted_i", "0").equals("1") && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_speninserted_i");
                                } else if (MainActivity.cameraInUse && SideSqueezeHelper.getStringPref("stg_m_e_speninserted_c", "0").equals("1")) {
                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_speninserted_c");
                                } else {
                                    SideSqueezeHelper.playSound("stg_e_speninserted_sound");
                                    SideSqueezeHelper.vibrateForPref(SideSqueezeService.this.getApplicationContext(), "stg_e_speninserted_vibrate");
                                    if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_speninserted_l", "0").equals("1")) {
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_speninserted_l");
                                    } else if (MainActivity.firstRun && SideSqueezeHelper.getStringPref("stg_m_e_speninserted_h", "0").equals("1")) {
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_speninserted_h");
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_speninserted_a", "0").equals("1")) {
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_speninserted_a");
                                    }
                                }
                            }
                        }
                        MainActivity.debugEnabled = false;
                    } else {//removed
                        if(!flg_first) { //the first broadcast only reports the current state
                            if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
                                if (SideSqueezeHelper.getStringPref("stg_m_e_spenremoved", "0").equals("1")) {
                                    if (SideSqueezeHelper.getStringPref("stg_e_spenautonavbar", "0").equals("1") && SideSqueezeHelper.requireSecureSettings(getApplicationContext())) {
                                        Settings.Global.putString(context.getContentResolver(), "navigation_bar_gesture_while_hidden", "0");
                                    }
                                    if (SideSqueezeHelper.getStringPref("stg_m_e_spenremoved_r", "0").equals("1") && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                                        SideSqueezeHelper.playSound("stg_e_spenremoved_sound");
                                        SideSqueezeHelper.vibrateForPref(SideSqueezeService.this.getApplicationContext(), "stg_e_spenremoved_vibrate");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenremoved_r");
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenremoved_i", "0").equals("1") && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenremoved_i");
                                    } else if (MainActivity.cameraInUse && SideSqueezeHelper.getStringPref("stg_m_e_spenremoved_c", "0").equals("1")) {
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenremoved_c");
                                    } else {
                                        SideSqueezeHelper.playSound("stg_e_spenremoved_sound");
                                        SideSqueezeHelper.vibrateForPref(SideSqueezeService.this.getApplicationContext(), "stg_e_spenremoved_vibrate");
                                        if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_spenremoved_l", "0").equals("1")) {
                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenremoved_l");
                                        } else if (MainActivity.firstRun && SideSqueezeHelper.getStringPref("stg_m_e_spenremoved_h", "0").equals("1")) {
                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenremoved_h");
                                        } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenremoved_a", "0").equals("1")) {
                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenremoved_a");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    flg_first = false;
                }
            }

        };

        IntentFilter intentfilter2 = new IntentFilter("com.samsung.pen.INSERT");
        registerReceiver(extraReceiver, intentfilter2);

        stopLogs();
        startLogs();

        return START_STICKY;
    }


    float blend(float val, float last, float withOld){//f = last * (val-1) / val + withOld / val;
        return last-last/val+withOld/val;
    }

    /**
     * Sets the sample-rate dependent averaging weights from their base count (10 samples at the
     * 10 Hz rate), as the rate refresh in onSensorChanged does: avgSamples the base, shortSamples
     * half of it, longSamples twice it, each through scaleForDevice. blend divides by them, so
     * they are set before the first pressure sample.
     */
    private void initEngine(int baseSamples) {
        avgSamples = scaleForDevice(baseSamples);
        shortSamples = scaleForDevice(baseSamples / 2);
        longSamples = scaleForDevice(baseSamples * 2);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {

    }

    public class SensorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.initPreferences(getApplicationContext());
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) { //turn off sensors
                MainActivity.screenActive=false;
                screenOn=false;

                resetGestureState();

                boolean releaseLock = false;
                boolean terminate = true; //keep off, unless a gesture that is active with screen off is set
                if(!(SideSqueezeHelper.getStringPref("stg_m_p_so","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_p_squz_so_a","0").equalsIgnoreCase("disabled"))){
                    SideSqueezeHelper.logDebug("so squz enabled");
                    terminate=false;
                }
                if(!(SideSqueezeHelper.getStringPref("stg_m_p_mp","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_m_p_mp_so","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_p_squz_mp_so_a","0").equalsIgnoreCase("disabled"))){
                    SideSqueezeHelper.logDebug("so squz mp enabled");
                    terminate=false;
                }
                if(!(SideSqueezeHelper.getStringPref("stg_m_p_mp3","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_m_p_mp3_so","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_p_squz_mp3_so_a","0").equalsIgnoreCase("disabled"))){
                    SideSqueezeHelper.logDebug("so squz mp3 enabled");
                    terminate=false;
                }
                if(!(SideSqueezeHelper.getStringPref("stg_m_p_lp","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_m_p_lp_so","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_p_squz_lp_so_a","0").equalsIgnoreCase("disabled"))){
                    SideSqueezeHelper.logDebug("so squz lp enabled");
                    terminate=false;
                }
                if(!(SideSqueezeHelper.getStringPref("stg_m_p_mplp","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_m_p_mplp_so","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_p_squz_mplp_so_a","0").equalsIgnoreCase("disabled"))){
                    SideSqueezeHelper.logDebug("so squz mplp enabled");
                    terminate=false;
                }
                if(!(SideSqueezeHelper.getStringPref("stg_m_p_ip","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_m_p_ip_so","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_p_squz_ip_so_a","0").equalsIgnoreCase("disabled"))){
                    SideSqueezeHelper.logDebug("so squz ip enabled");
                    terminate=false;
                }
                if(!(SideSqueezeHelper.getStringPref("stg_m_p_p_so","0").equalsIgnoreCase("0")) && !(SideSqueezeHelper.getStringPref("stg_p_push_so_a","0").equalsIgnoreCase("disabled"))){
                    SideSqueezeHelper.logDebug("so push enabled");
                    terminate=false;
                }else{
                    gestureActive = true;
                }


                if(!(SideSqueezeHelper.getStringPref("stg_m_p","0").equalsIgnoreCase("0")) || !(SideSqueezeHelper.getStringPref("stg_m_p_p","0").equalsIgnoreCase("0"))){

                }else{
                    SideSqueezeHelper.logDebug("so squz and push disabled, turning off sensor");
                    terminate=true;
                }

                if(terminate){
                    unregisterSensors();
                    releaseLock = true;
                } else {//restart sensors after a few seconds on lock
                    if (SideSqueezeHelper.getStringPref("stg_p_wl", "0").equalsIgnoreCase("1")) {
                        SideSqueezeHelper.logDebug("got lock");
                        if (MainActivity.wakeLock != null && MainActivity.wakeLock.isHeld()) { //the lock of an earlier screen-off
                            MainActivity.wakeLock.release();
                        }
                        MainActivity.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SideSqueeze:wakelock");
                        MainActivity.wakeLock.acquire();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() { //reactivate sensors after some time
                                SideSqueezeHelper.logDebug("restarting prox");
                                unregisterSensors();
                                registerSensors();
                            }
                        }, 3000);

                    }else{
                        releaseLock = true;
                    }
                }

                if(releaseLock){
                    SideSqueezeHelper.logDebug("releasing wakelock");
                    if(MainActivity.wakeLock != null){
                        try {
                            SideSqueezeHelper.logDebug("wakelock released");
                            MainActivity.wakeLock.release();
                        } catch(RuntimeException ex ){
                            SideSqueezeHelper.logDebug("wakelock already released");
                            ex.printStackTrace();
                        }
                    }
                }

            } else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){//screen on
                SideSqueezeHelper.logDebug("ACTION_SCREEN_ON");
                if(!screenOn) {
                    beginGesture();
                }
            } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
                SideSqueezeHelper.logDebug("user present");
                biometricLockedOut = false;
                fingerprintFailures = 0;
                fingerprintFailuresAlt = 0;

                if(soundIndex > 0){ //stop sound still playing
                    soundPool.stop(soundIndex);
                }
                soundIndex = -1;
            }
        }
    }

    public class SqueezeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String cpuinfo = intent.getStringExtra("data");
            if (cpuinfo == null) { //a report without its text is ignored
                return;
            }

            mNotificationManager.cancel(NOTIFICATION_ID); //replace existing notification

            //get refs to activity
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            PendingIntent pi2 = PendingIntent.getActivity( getApplicationContext(), 0, mainIntent, 0);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                String NOTIFICATION_CHANNEL_ID = "sidesqueeze_rpd";
                String channelName = "RPD";
                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, importance);
                // Configure the notification channel.
                notificationChannel.setDescription("RPD");
                notificationChannel.enableLights(false);

                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
                notificationBuilder = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);

                notificationBuilder.setContentTitle("High CPU Usage Detected").setContentIntent(pi2)
                        .setSmallIcon(R.drawable.ic_rpd)
                        .setLocalOnly(true)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setStyle(new Notification.BigTextStyle()
                                .bigText(Html.fromHtml(TextUtils.htmlEncode(cpuinfo).replaceAll(" / ", "<br><br>")))); //shown as plain text

                notification = notificationBuilder.build();
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        }
        private Notification.Builder notificationBuilder;
        private Notification notification;
    }

    /**
     * Owns the logcat child process, its reader and the state of the marker handshake. startLogcat
     * does all the work and blocks the calling thread until the stream ends.
     *
     * Watches the device log and turns recognised system events into preference-driven actions.
     * LogcatThread.startLogcat starts a filtered logcat process and skips its older buffered output
     * until its own marker lines come back. It then reads lines in a loop, and each line goes to the
     * first branch of one long else-if chain whose substring test it passes. Branches update
     * timestamps and flags held here and as statics on MainActivity, read preferences through SideSqueezeHelper
     * to choose a key for SideSqueezeHelper.performAction, and often vibrate or play a sound. Delayed work runs
     * on a main-looper Handler, and some of those tasks write lines back into the log under the
     * SideSqueeze tag so the reader meets them again as a retry or a repeat.
     *
     * Runs as a background service that builds a logcat filter and keeps a logcat reader running on
     * its own thread. The thread's run method assembles a list of "tag:priority" entries from the API
     * level, device model and flags held in MainActivity. It stores the result as a preference, then
     * calls startLogcat repeatedly until stopLogging or a lost READ_LOGS permission sets logcatRunning.
     * The static loggingActive flag and the logcatRunning field are shared between the reader thread
     * and whatever calls stopLogging, so they are the only stop and status signals.
     */
    private class LogcatThread extends Thread {
        /**
         * The running logcat process. Its stdout is what the loop reads.
         */
        Process logcatProcess;
        BufferedReader logReader;
        Process lastProcess;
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
        long lastLagTime = 0;

        private boolean checkLag(String log, int lagThold){
            if(MainActivity.screenActive){
                if(System.currentTimeMillis() - SideSqueezeHelper.getLongPref("int_time_lastlclagreset", 0) > 60*60*1000f){//no check in first 60 min after last reset
                    Matcher m1 = Pattern.compile("([0-9]{1,2}):([0-9]{1,2}):([0-9]{1,2}).([0-9]{3})").matcher(log);
                    if (m1.find()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
                        try {
                            long curTime = System.currentTimeMillis();
                            Calendar c = Calendar.getInstance();
                            if(!(c.get(Calendar.HOUR) == 0 && c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) < 10)) { //skip the first seconds after the hour wraps to 0
                                Date date = sdf.parse(m1.group());
                                Calendar cal = GregorianCalendar.getInstance();

                                cal.setTime(date);
                                cal.set(Calendar.YEAR,c.get(Calendar.YEAR));
                                cal.set(Calendar.MONTH,c.get(Calendar.MONTH));
                                cal.set(Calendar.DATE,c.get(Calendar.DATE));
                                long logTime = cal.getTimeInMillis();
                                long lag = curTime - logTime;
                                SideSqueezeHelper.logDebug("lagcheck, extracted: "+logTime+", should be: "+curTime+", lag: "+lag);
                                if (lag > lagThold) {
                                    if (System.currentTimeMillis() - lastLagTime < 5000) {//lag detected within 5 seconds
                                        counter++;
                                        if (counter == 3) {
                                            SideSqueezeHelper.putLongPref("int_time_lastlclagreset", System.currentTimeMillis()); //dont check again before one hour
                                            return true;
                                        }
                                    } else {
                                        counter = 1;
                                    }

                                    SideSqueezeHelper.logEvent("lc_lag detected! " + lag + ", " + counter, getApplicationContext());
                                    lastLagTime = System.currentTimeMillis();
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Screen state snapshotted at the latest power-key press: MainActivity.screenOn once the
         * log has reported a screen-on, PowerManager.isInteractive() before that. The power
         * combinations and power long-press read it to choose the screen-off ("_so") variants.
         */
        private boolean temp1;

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
                // The process handle is also published through MainActivity.suProcess, and kept
                // in lastProcess for stopLogging.
                MainActivity.suProcess = logcatProcess;
                lastProcess = logcatProcess;
                if (logcatProcess != null) {
                    SideSqueezeHelper.logDebug("logcat started ------------------------------------");
                    // Records the start time in the info_logcat_laststarted preference.
                    SideSqueezeHelper.putLongPref("info_logcat_laststarted", System.currentTimeMillis());
                } else {
                    SideSqueezeHelper.logDebug("logcat didn't start!");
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
                    SideSqueezeHelper.logDebug("lc wait cleared");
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
                                    SideSqueezeHelper.logDebug("logcat almost ready");
                                    str = "lc_ready_" + System.nanoTime();
                                    Log.i("SideSqueeze", str);
                                } else {
                                    SideSqueezeHelper.logDebug("logcat ready!");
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
                            if (checkLag(line, 250)) {
                                SideSqueezeHelper.logEvent("stopping lc (lclag), should autorestart", getApplicationContext());
                                SideSqueezeHelper.logDebug("logcat gracefully ended ------------------------------------");
                                break;
                            }
                            logLagCheckCtr = 0;
                        }

                        if (line.contains("acquireDVFSLockLocked")) {
                            if (line.contains("AMS_A")) {
                                if (line.contains("_SWITCH") || line.contains("_RESUME")) {
                                    SideSqueezeHelper.logDebug("home closed (app_switch_booster)");
                                    MainActivity.homeOpen = false;
                                } else if (line.contains("_HOME")) {
                                    if (!MainActivity.recentsOpen) {
                                        if (MainActivity.screenOn && System.currentTimeMillis() - MainActivity.lastEventTime2 > 500) {
                                            SideSqueezeHelper.logDebug("home open (AMS) flg_is_screenon: " + MainActivity.screenOn + ", time: " + (System.currentTimeMillis() - MainActivity.lastEventTime2));
                                            MainActivity.homeOpen = true;
                                            lastHomeTime = System.currentTimeMillis();
                                        } else {
                                            SideSqueezeHelper.logDebug("home open (but skipped) flg_is_screenon: " + MainActivity.screenOn + ", time: " + (System.currentTimeMillis() - MainActivity.lastEventTime2));
                                        }
                                    }
                                }
                            } else if (line.contains("HOME_BOOSTER")) {
                                SideSqueezeHelper.logDebug("home open (booster) flg_is_screenon: " + MainActivity.screenOn + ", time: " + (System.currentTimeMillis() - MainActivity.lastEventTime2));
                                MainActivity.homeOpen = true;
                                lastHomeTime = System.currentTimeMillis();
                            }
                        } else if (line.contains("ActivityTaskManager")) {
                            // A start of an activity with the HOME category also counts as home
                            // open, again without the checks.
                            if (line.contains("android.intent.category.HOME")) {
                                SideSqueezeHelper.logDebug("home open (ActivityTaskManager) flg_is_screenon: " + MainActivity.screenOn + ", time: " + (System.currentTimeMillis() - MainActivity.lastEventTime2));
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
                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "!recents");
                                        }
                                    }, 35);
                                }
                            } else if (line.contains("ON_ENTER")) {
                                MainActivity.recentsOpen = true;
                                SideSqueezeHelper.logDebug("recents open3");
                            }
                        } else if (line.contains("SGestureHintAnimationHelper")) {
                            // End of a navigation-bar drag. With "skip up vibration on short
                            // gesture" off, it always vibrates. With it on, it vibrates only when
                            // more than historySize ms have passed since onDragStart: a drag
                            // started at 0 and ended at 250 vibrates, one ended at 180 does not.
                            if (line.contains("onDragEnd")) {
                                recentsVisible = false;
                                SideSqueezeHelper.logDebug("timesince_vibstart: " + (System.currentTimeMillis() - historyStart));
                                if (!SideSqueezeHelper.getBooleanPref("stg_e_navbarvib_skipupvibonshortgesture", false) || System.currentTimeMillis() - historyStart > historySize) {
                                    if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                        // Posting with delay 0 moves the vibration onto the main
                                        // thread. The "_s" sub-switch is read only when the task
                                        // runs.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (SideSqueezeHelper.getStringPref("stg_m_e_navbarvib_s", "0").equals("1")) {
                                                    SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_navbarvib_s", 50), SideSqueezeHelper.getIntPref("stg_e_navbarvib_s_a", 25));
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
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (SideSqueezeHelper.getStringPref("stg_m_e_navbarvib_f", "0").equals("1")) {
                                                SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_navbarvib_f", 50), SideSqueezeHelper.getIntPref("stg_e_navbarvib_f_a", 25));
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
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_navbarvib", "0").equals("1") && SideSqueezeHelper.getBooleanPref("stg_e_navbarvib_oho_f", false)) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (SideSqueezeHelper.getStringPref("stg_m_e_navbarvib_f", "0").equals("1")) {
                                                SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_navbarvib_f", 50), SideSqueezeHelper.getIntPref("stg_e_navbarvib_f_a", 25));
                                            }
                                        }
                                    }, 0);
                                }
                            } else if (line.contains("performSwipeAction")) {
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_navbarvib", "0").equals("1") && SideSqueezeHelper.getBooleanPref("stg_e_navbarvib_oho_s", false)) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (SideSqueezeHelper.getStringPref("stg_m_e_navbarvib_s", "0").equals("1")) {
                                                if(!SideSqueezeHelper.getBooleanPref("stg_e_navbarvib_skipupvibonshortgesture", false) || System.currentTimeMillis() - historyStart > historySize) {
                                                    SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_navbarvib_s", 50), SideSqueezeHelper.getIntPref("stg_e_navbarvib_s_a", 25));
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
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (SideSqueezeHelper.getStringPref("stg_m_e_navbarvib_f", "0").equals("1")) {
                                                SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_navbarvib_f", 50), SideSqueezeHelper.getIntPref("stg_e_navbarvib_f_a", 25));
                                            }
                                        }
                                    }, 0);
                                }
                            }
                        } else if (line.contains("UserEvent: ")) {
                            // A BACK_GESTURE user event gives the second vibration, with no
                            // short-gesture test.
                            if (line.contains("BACK_GESTURE")) {
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (SideSqueezeHelper.getStringPref("stg_m_e_navbarvib_s", "0").equals("1")) {
                                                SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_navbarvib_s", 50), SideSqueezeHelper.getIntPref("stg_e_navbarvib_s_a", 25));
                                            }
                                        }
                                    }, 0);
                                }
                            }
                        } else if (line.contains(" RecentsView:")) {
                            recentsVisible = false;
                        } else if (line.contains("qfp-vendorlib")) {
                            // Vendor fingerprint-sensor lines keep fingerprintActive in step with the
                            // finger.
                            if (line.contains("Finger down")) {
                                fingerprintActive = true;
                            } else if (line.contains("Finger up")) {
                                fingerprintActive = false;
                            }
                        } else if (line.contains("MediaSession")) {
                            // Volume key dispatch and volume adjustment lines only refresh
                            // lastVolumeChangeTime.
                            if (line.contains("dispatchVolumeKeyEvent")) {
                                lastVolumeChangeTime = System.currentTimeMillis();
                            } else if (line.contains("dispatched volume adjustment")) {
                                lastVolumeChangeTime = System.currentTimeMillis();
                            }
                        } else if (line.contains("KeyCombinationManager") || line.contains("CombinationKeyManager")) {
                            // keyTime is taken once so the debounce, the mash windows and the
                            // delayed mash tasks all measure from when the line was read, not from
                            // when a task runs.
                            final long keyTime = System.currentTimeMillis();
                            lastVolumeChangeTime = keyTime;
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
                                    SideSqueezeHelper.logDebug("dropped redundant pwrvolup");
                                    lastPowerUpTime = System.currentTimeMillis();
                                    continue;
                                }
                                lastPowerUpTime = System.currentTimeMillis();
                                // Cancels any pending power long-press check, so a combination
                                // press does not also fire the long-press action.
                                flg_do_power_lp[0] = false;
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
                                    if (SideSqueezeHelper.getStringPref("stg_m_e_pwrvolup", "0").equals("1")) {
                                        // temp1 false means the screen was off at the last power
                                        // press; the "_so" action then runs instead of the normal
                                        // chain.
                                        if (!temp1 && SideSqueezeHelper.getStringPref("stg_m_e_pwrvolup_so", "0").equals("1")) {
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrvolup_so_v");
                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrvolup_so_a");
                                        } else {
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrvolup_v");
                                            // Choices are tried in order and the first match runs:
                                            // prioritised "_z" when no pen is inserted, "_r" while
                                            // ringing, "_i" while off-hook, "_c" while
                                            // MainActivity.customAppOpen, "_l" on the keyguard,
                                            // "_h" on home, "_z" without priority, then the "_a"
                                            // fallback. The vibration comes first even if nothing
                                            // matches.
                                            if (!MainActivity.penInserted && SideSqueezeHelper.getStringPref("stg_m_e_pwrvolup_z", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_e_pwrvolup_z_priority", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrvolup_z");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_pwrvolup_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrvolup_r");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_pwrvolup_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrvolup_i");
                                            } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_pwrvolup_c", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrvolup_c");
                                            } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_pwrvolup_l", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrvolup_l");
                                            } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_pwrvolup_h", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrvolup_h");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_pwrvolup_z", "0").equals("1") && !MainActivity.penInserted) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrvolup_z");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_pwrvolup_a", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrvolup_a");
                                            }
                                        }
                                    }
                                }
                            } else if (line.contains("keyCombinationTriggeredWithPower") && line.contains("powerTriggered=true volumeUpTriggered=false volumeDownTriggered=true homeTriggered=false") || line.contains("keyCombinationTriggered") && line.contains("volumeDownTriggered=true volumeUpTriggered=false homeTriggeredfalse") && !powerComboSeen || line.contains("keyCombinationTriggered") && line.contains("homeTriggered=false volumeDownTriggered=true volumeUpTriggered=false resetTriggered=false") && !powerComboSeen || line.contains("CombinationKeyManager") && line.contains("mVolumeDownKeyTriggered = true mVolumeUpKeyTriggered = false") && !powerComboSeen) {
                                if (line.contains("keyCombinationTriggeredWithPower")) powerComboSeen = true;
                                if (keyTime - lastPowerDownTime < 250) {
                                    SideSqueezeHelper.logDebug("dropped redundant pwrvoldown");
                                    lastPowerDownTime = System.currentTimeMillis();
                                    continue;
                                }
                                lastPowerDownTime = System.currentTimeMillis();
                                flg_do_power_lp[0] = false;
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_pwrvoldown", "0").equals("1") && !temp1 && SideSqueezeHelper.getStringPref("stg_m_e_pwrvoldown_so", "0").equals("1")) {
                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrvoldown_so_v");
                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrvoldown_so_a");
                                }
                            } else if (line.contains("interceptAcces")) {
                                String volString = "volumeDownKeyTime=([0-9]+)";
                                String voluString = "volumeUpKeyTime=([0-9]+)";
                                // Pushes lastVolumeChangeTime 1500 ms ahead rather than to the current
                                // time.
                                lastVolumeChangeTime = keyTime + 1500;
                                // Accepts two line formats: plain "volumeDownKeyTime=N", or
                                // bracketed "mVolumeDownKeyTime[N". A line in neither format is
                                // skipped by the continue, which also skips the lastSqueezeEnd
                                // update at the end of the branch.
                                if (!line.contains("interceptAccessibilityShortcut - success and waiting long press : volumeDownKeyTime")) {
                                    if (!line.contains("interceptAccessShortcut - success and waiting long press : mVolumeDownKeyTime")) {
                                        SideSqueezeHelper.logDebug("volmash failed, no match");
                                        continue;
                                    }
                                    volString = "mVolumeDownKeyTime\\[([0-9]+)";
                                    voluString = "mVolumeUpKeyTime\\[([0-9]+)";
                                }
                                p = Pattern.compile(volString);
                                m = p.matcher(line);
                                // A time missing from the line stays 0. The times are uptime
                                // milliseconds, which pass the int range after about 24.8 days,
                                // so they are read as long.
                                long volDownTime = 0;
                                if (m.find()) {
                                    SideSqueezeHelper.logDebug("volmash voldown: " + m.group(1));
                                    volDownTime = Long.parseLong(m.group(1));
                                }
                                p = Pattern.compile(voluString);
                                m = p.matcher(line);
                                long volUpTime = 0;
                                if (m.find()) {
                                    SideSqueezeHelper.logDebug("volmash volup: " + m.group(1));
                                    volUpTime = Long.parseLong(m.group(1));
                                }
                                // Signed gaps between the two keys. Down at 1000 and up at 1050
                                // give upAfterDown = 50, over the 35 ms threshold, so this is a
                                // down-then-up press. Down 1000 and up 1020 gives 20 either way,
                                // which falls through to mash counting.
                                long downAfterUp = volDownTime - volUpTime;
                                long upAfterDown = volUpTime - volDownTime;
                                SideSqueezeHelper.logEvent("volmash timedifference: " + Math.abs(downAfterUp), getApplicationContext());
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
                                    SideSqueezeHelper.logDebug("timesince_lastvolupdown: " + (keyTime - lastSqueezeEnd));
                                    // Ordered down-then-up press, only at the start of a mash
                                    // series. The continue skips the lastSqueezeEnd update, so the
                                    // next press is not counted into a mash.
                                    if (volumestate[0] == 1 && upAfterDown > 35 && SideSqueezeHelper.getStringPref("stg_m_e_volmashdown2up", "0").equals("1")) {
                                        SideSqueezeHelper.logDebug("volmash down2up, timedifference: " + upAfterDown);
                                        if (SideSqueezeHelper.getStringPref("stg_m_e_volmashdown2up", "0").equals("1")) {
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_volmashdown2up_v");
                                            // Same priority chain as the other gestures, except
                                            // that "_z" without priority is tried right after the
                                            // call states, before the custom-app, keyguard and
                                            // home choices.
                                            if (!MainActivity.penInserted && SideSqueezeHelper.getStringPref("stg_m_e_volmashdown2up_z", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_e_volmashdown2up_z_priority", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_z");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashdown2up_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_r");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashdown2up_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_i");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashdown2up_z", "0").equals("1") && !MainActivity.penInserted) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_z");
                                            } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_volmashdown2up_c", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_c");
                                            } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_volmashdown2up_l", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_l");
                                            } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_volmashdown2up_h", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_h");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashdown2up_z", "0").equals("1") && !MainActivity.penInserted) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_z");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashdown2up_a", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashdown2up_a");
                                            }
                                        }
                                        continue;
                                    }
                                    // Ordered up-then-down press, handled the same way as
                                    // down-then-up with the stg_e_volmashup2down keys.
                                    if (volumestate[0] == 1 && downAfterUp > 35 && SideSqueezeHelper.getStringPref("stg_m_e_volmashup2down", "0").equals("1")) {
                                        SideSqueezeHelper.logDebug("volmash up2down, timedifference: " + downAfterUp);
                                        if (SideSqueezeHelper.getStringPref("stg_m_e_volmashup2down", "0").equals("1")) {
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_volmashup2down_v");
                                            if (!MainActivity.penInserted && SideSqueezeHelper.getStringPref("stg_m_e_volmashup2down_z", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_e_volmashup2down_z_priority", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashup2down_z");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashup2down_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashup2down_r");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashup2down_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashup2down_i");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashup2down_z", "0").equals("1") && !MainActivity.penInserted) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashup2down_z");
                                            } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_volmashup2down_c", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashup2down_c");
                                            } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_volmashup2down_l", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashup2down_l");
                                            } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_volmashup2down_h", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashup2down_h");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashup2down_z", "0").equals("1") && !MainActivity.penInserted) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashup2down_z");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashup2down_a", "0").equals("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashup2down_a");
                                            }
                                        }
                                        continue;
                                    }
                                    // Mash counting, used when single, double (mp) or triple (mp3)
                                    // mash is enabled. Without double and triple, tempdelay drops
                                    // to 0 and a single mash fires as soon as its task runs.
                                    // Otherwise the single action waits 400 ms so a second press
                                    // can cancel it.
                                    if (SideSqueezeHelper.getStringPref("stg_m_e_volmash", "0").equals("1") || SideSqueezeHelper.getStringPref("stg_m_e_volmashmp", "0").equals("1") || SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3", "0").equals("1")) {
                                        int tempdelay = 400;
                                        if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp", "0").equals("0") && SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3", "0").equals("0"))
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
                                                int delay_time = SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3", "0").equals("0") ? 0 : 400;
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
                                                                SideSqueezeHelper.logDebug("volmash action too soon, aborting");
                                                                return;
                                                            }
                                                            lastVolmashTime = keyTime;
                                                            if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp", "0").equals("1")) {
                                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_volmashmp_v");
                                                                if (!MainActivity.penInserted && SideSqueezeHelper.getStringPref("stg_m_e_volmashmp_z", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_e_volmashmp_z_priority", "0").equals("1")) {
                                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp_z");
                                                                } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp_r");
                                                                } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp_i");
                                                                } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp_z", "0").equals("1") && !MainActivity.penInserted) {
                                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp_z");
                                                                } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_volmashmp_c", "0").equals("1")) {
                                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp_c");
                                                                } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_volmashmp_l", "0").equals("1")) {
                                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp_l");
                                                                } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_volmashmp_h", "0").equals("1")) {
                                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp_h");
                                                                } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp_z", "0").equals("1") && !MainActivity.penInserted) {
                                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp_z");
                                                                } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp_a", "0").equals("1")) {
                                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp_a");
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
                                                    SideSqueezeHelper.logDebug("volmash action too soon, aborting");
                                                    continue;
                                                }
                                                lastVolmashTime = keyTime;
                                                if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3", "0").equals("1")) {
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_volmashmp3_v");
                                                    if (!MainActivity.penInserted && SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3_z", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_e_volmashmp3_z_priority", "0").equals("1")) {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp3_z");
                                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp3_r");
                                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp3_i");
                                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3_z", "0").equals("1") && !MainActivity.penInserted) {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp3_z");
                                                    } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3_c", "0").equals("1")) {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp3_c");
                                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3_l", "0").equals("1")) {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp3_l");
                                                    } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3_h", "0").equals("1")) {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp3_h");
                                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3_z", "0").equals("1") && !MainActivity.penInserted) {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp3_z");
                                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmashmp3_a", "0").equals("1")) {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmashmp3_a");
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
                                                            SideSqueezeHelper.logDebug("volmash action too soon, aborting");
                                                            return;
                                                        }
                                                        lastVolmashTime = keyTime;
                                                        if (SideSqueezeHelper.getStringPref("stg_m_e_volmash", "0").equals("1")) {
                                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_volmash_v");
                                                            if (!MainActivity.penInserted && SideSqueezeHelper.getStringPref("stg_m_e_volmash_z", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_e_volmash_z_priority", "0").equals("1")) {
                                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmash_z");
                                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmash_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmash_r");
                                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmash_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmash_i");
                                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmash_z", "0").equals("1") && !MainActivity.penInserted) {
                                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmash_z");
                                                            } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_volmash_c", "0").equals("1")) {
                                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmash_c");
                                                            } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_volmash_l", "0").equals("1")) {
                                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmash_l");
                                                            } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_volmash_h", "0").equals("1")) {
                                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmash_h");
                                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmash_z", "0").equals("1") && !MainActivity.penInserted) {
                                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmash_z");
                                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_volmash_a", "0").equals("1")) {
                                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_volmash_a");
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
                                    SideSqueezeHelper.logDebug("air gesture weight: " + airGestureWeight);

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
                                                SideSqueezeHelper.logDebug("spen long press");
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
                                        SideSqueezeHelper.logDebug("saw spen double press (hover)");
                                        if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondblhover", "0").equals("1")) {

                                            if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondblhover_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                SideSqueezeHelper.performAction(getApplicationContext(), "stg_e_spenbuttondblhover_r");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondblhover_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                SideSqueezeHelper.performAction(getApplicationContext(), "stg_e_spenbuttondblhover_i");
                                            } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondblhover_c", "0").equals("1")) {
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttondblhover_c");
                                            } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondblhover_l", "0").equals("1")) {
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttondblhover_l");
                                            } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondblhover_h", "0").equals("1")) {
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttondblhover_h");
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondblhover_a", "0").equals("1")) {
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondblhover_v");
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttondblhover_a");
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
                                            SideSqueezeHelper.logDebug("saw movement");
                                        } else {
                                            SideSqueezeHelper.logDebug("saw spen long press (hover)");
                                            if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlonghover", "0").equals("1")) {

                                                if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlonghover_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    SideSqueezeHelper.performAction(getApplicationContext(), "stg_e_spenbuttonlonghover_r");
                                                } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlonghover_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    SideSqueezeHelper.performAction(getApplicationContext(), "stg_e_spenbuttonlonghover_i");
                                                } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlonghover_c", "0").equals("1")) {
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttonlonghover_c");
                                                } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlonghover_l", "0").equals("1")) {
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttonlonghover_l");
                                                } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlonghover_h", "0").equals("1")) {
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttonlonghover_h");
                                                } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlonghover_a", "0").equals("1")) {
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlonghover_v");
                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttonlonghover_a");
                                                }
                                            }
                                        }
                                    } else {
                                        SideSqueezeHelper.logDebug("saw spen press (hover)");
                                    }
                                    lastHoverReleaseTime = m_time2;
                                }
                            }
                        } else if (line.contains("SpenGestureManagerService")) {
                            // A pen tip double-tap line, the one containing "Double tap is
                            // disable", runs the stg_e_spenscreendbl chain at once.
                            if (line.contains("Double tap is disable")) {
                                SideSqueezeHelper.logDebug("spen tip double tap");
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_spenscreendbl", "0").equals("1")) {
                                    if (SideSqueezeHelper.getStringPref("stg_m_e_spenscreendbl_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        SideSqueezeHelper.performAction(getApplicationContext(), "stg_e_spenscreendbl_r");
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenscreendbl_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        SideSqueezeHelper.performAction(getApplicationContext(), "stg_e_spenscreendbl_i");
                                    } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenscreendbl_c", "0").equals("1")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenscreendbl_c");
                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_spenscreendbl_l", "0").equals("1")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenscreendbl_l");
                                    } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenscreendbl_h", "0").equals("1")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenscreendbl_h");
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenscreendbl_a", "0").equals("1")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenscreendbl_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenscreendbl_a");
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
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, lastAction);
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
                                        SideSqueezeHelper.logDebug("air gesture completed too soon, aborting");
                                        lastAction = "";
                                        continue;
                                    }
                                    SideSqueezeHelper.logDebug("last airgesture: " + (System.currentTimeMillis() - lastAirGestureTime));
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
                                                    SideSqueezeHelper.logDebug("spen gesture: " + gestureSizeX + ", " + gestureSizeY);
                                                }
                                                lastTone = "";
                                            }
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
                                        } else if (lastAction.contains("_e_spenbuttondbl_"))
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttondbl_v");
                                        else if (lastAction.contains("_e_spenbuttonlong_"))
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        else if (lastAction.contains("_e_spenbutton_"))
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbutton_v");

                                        // The w and f keys are not run directly; they run only
                                        // through the wide-gesture test below.
                                        boolean runAction = true;
                                        if (lastAction.contains("stg_e_air_w") || lastAction.contains("stg_e_air_f"))
                                            runAction = false;

                                        // wide gestures may be redirected to the w/f actions
                                        if ((lastAction.contains("stg_e_air_l") || lastAction.contains("stg_e_air_r") || lastAction.contains("stg_e_air_w") || lastAction.contains("stg_e_air_f")) && gestureSizeX > 2700) {
                                            if (!lastAction.contains("stg_e_air_l") && !lastAction.contains("stg_e_air_w")) {
                                                if (lastAction.contains("stg_e_air_r") || lastAction.contains("stg_e_air_f")) {
                                                    if (SideSqueezeHelper.getStringPref("stg_m_e_air_f", "0").equalsIgnoreCase("1")) {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_air_f");
                                                        runAction = false;
                                                    }
                                                }
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_air_w", "0").equalsIgnoreCase("1")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_air_w");
                                                runAction = false;
                                            }
                                        }

                                        if (runAction) SideSqueezeHelper.performAction(SideSqueezeService.this, lastAction);

                                        lastAction = "";
                                    }
                                } else {
                                    lastAction = "";
                                }
                            } else if (line.contains("button clicked")) {
                                // A button click restarts stroke collection, so later motion lines
                                // belong to this press.
                                SideSqueezeHelper.logDebug("spen clicked");
                                penPointCount = 0;
                                Arrays.fill(penDx, 99999);
                                Arrays.fill(penDy, 99999);
                                lastSpenClickTime = System.currentTimeMillis();
                                // Replays lastSource if it was set or last replayed less than 5000
                                // ms ago, keeping the replay window open. Air and recents-swipe
                                // keys get the air vibration. An older lastSource is discarded.
                                if (!lastSource.isEmpty()) {
                                    if (lastSpenClickTime - lastSourceTime < 5000) {
                                        SideSqueezeHelper.logDebug("last source: " + lastSource);
                                        if (lastSource.contains("_e_air_") || lastSource.contains("!acsg_recents_swipe_")) {
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
                                        }
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, lastSource);
                                        lastSourceTime = lastSpenClickTime;
                                    } else {
                                        lastSource = "";
                                    }
                                }
                                // Ringing, off-hook, custom-app and fallback variants are deferred
                                // through lastAction, so they run only if the system reports
                                // nothing to invoke. Keyguard and home variants vibrate and run at
                                // once.
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_spenbutton", "0").equals("1")) {
                                    if (SideSqueezeHelper.getStringPref("stg_m_e_spenbutton_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                        lastAction = "stg_e_spenbutton_r";
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenbutton_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                        lastAction = "stg_e_spenbutton_i";
                                    } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenbutton_c", "0").equals("1")) {
                                        lastAction = "stg_e_spenbutton_c";
                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_spenbutton_l", "0").equals("1")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbutton_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbutton_l");
                                    } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenbutton_h", "0").equals("1")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbutton_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbutton_h");
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenbutton_a", "0").equals("1")) {
                                        lastAction = "stg_e_spenbutton_a";
                                    }
                                }
                            } else if (line.contains("button double clicked")) {
                                SideSqueezeHelper.logDebug("double clicked");
                                // All double-click variants are deferred through lastAction and
                                // vibrate only when they run.
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondbl", "0").equals("1")) {
                                    if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondbl_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                        lastAction = "stg_e_spenbuttondbl_r";
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondbl_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                        lastAction = "stg_e_spenbuttondbl_i";
                                    } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondbl_c", "0").equals("1")) {
                                        lastAction = "stg_e_spenbuttondbl_c";
                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondbl_l", "0").equals("1")) {
                                        lastAction = "stg_e_spenbuttondbl_l";
                                    } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondbl_h", "0").equals("1")) {
                                        lastAction = "stg_e_spenbuttondbl_h";
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttondbl_a", "0").equals("1")) {
                                        lastAction = "stg_e_spenbuttondbl_a";
                                    }
                                }
                            } else if (line.contains("long click started") || line.contains("button long clicked")) {
                                SideSqueezeHelper.logDebug("long clicked");
                                // With recents open, a long click dispatches "!acsg_tap_center"
                                // and marks recents closed instead of running a configured action.
                                if (MainActivity.recentsOpen) {
                                    MainActivity.recentsOpen = false;
                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "!acsg_tap_center");

                                } else if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlong", "0").equals("1")) {
                                    // A long click while the screen is not interactive runs the
                                    // "_so" action first.
                                    if (!powerManager.isInteractive() && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlong_so", "0").equals("1")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_so_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_so_a");
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlong_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_r");
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlong_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_i");
                                    } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlong_c", "0").equals("1")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_c");
                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlong_l", "0").equals("1")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_l");
                                    } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlong_h", "0").equals("1")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_h");
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_spenbuttonlong_a", "0").equals("1")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_spenbuttonlong_a");
                                    }
                                    // On a Build.MODEL containing "-N96", a deferred key still
                                    // waiting from an earlier line also runs right after the long
                                    // click.
                                    if (Build.MODEL.contains("-N96") && !lastAction.equals("")) {
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_spenbuttonlong_v");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, lastAction);
                                        lastAction = "";
                                    }
                                }
                            } else if (line.contains("gesture duration")) {
                                // Only the last number on the line is kept.
                                p = Pattern.compile("gesture duration = ([0-9]+)");
                                m = p.matcher(line);
                                while (m.find()) {
                                    eventCount = Integer.parseInt(m.group(1));
                                    SideSqueezeHelper.logDebug("spen gesture duration: " + eventCount);
                                }
                            } else if (line.contains("GESTURE_UP")) {
                                // Each direction queues its air key in lastAction for the later
                                // invoke line; eventCount -1 marks that a gesture was queued.
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_air", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_air_u", "0").equals("1")) {
                                    eventCount = -1;
                                    lastAction = "stg_e_air_u";
                                }
                            } else if (line.contains("GESTURE_DOWN")) {
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_air", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_air_d", "0").equals("1")) {
                                    eventCount = -1;
                                    lastAction = "stg_e_air_d";
                                }
                            } else if (line.contains("GESTURE_LEFT")) {
                                // With recents open, left and right air gestures swipe through
                                // recents at once instead of queueing an action.
                                if (MainActivity.recentsOpen) {
                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "!acsg_recents_swipe_r2l");
                                } else if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_air", "0").equals("1")) {
                                    // Left queues stg_e_air_l if enabled, otherwise stg_e_air_w.
                                    // The wide-gesture test later decides between them by width.
                                    if (SideSqueezeHelper.getStringPref("stg_m_e_air_l", "0").equals("1")) {
                                        eventCount = -1;
                                        lastAction = "stg_e_air_l";
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_air_w", "0").equalsIgnoreCase("1")) {
                                        eventCount = -1;
                                        lastAction = "stg_e_air_w";
                                    }
                                }
                            } else if (line.contains("GESTURE_RIGHT")) {
                                if (MainActivity.recentsOpen) {
                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "!acsg_recents_swipe_l2r");
                                } else if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_air", "0").equals("1")) {
                                    if (SideSqueezeHelper.getStringPref("stg_m_e_air_r", "0").equals("1")) {
                                        eventCount = -1;
                                        lastAction = "stg_e_air_r";
                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_air_f", "0").equalsIgnoreCase("1")) {
                                        eventCount = -1;
                                        lastAction = "stg_e_air_f";
                                    }
                                }
                            } else if (line.contains("GESTURE_CIRCLE_CW")) {
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_air", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_air_c", "0").equals("1")) {
                                    eventCount = -1;
                                    lastAction = "stg_e_air_c";
                                }
                            } else if (line.contains("GESTURE_CIRCLE_CCW")) {
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_air", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_air_x", "0").equals("1")) {
                                    eventCount = -1;
                                    lastAction = "stg_e_air_x";
                                }
                            } else if (line.contains("hasGeneralAction")) {
                                // Captures the package name that ends with a comma. On no match
                                // the stored package is emptied so a stale name is not reused.
                                p = Pattern.compile("packageName is ([A-z\\.]+),");
                                m = p.matcher(line);
                                if (m.find()) {
                                    SideSqueezeHelper.logDebug("hasGeneralAction: " + m.group(1));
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
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
                                    long sinceTouch = System.currentTimeMillis() - fingerprint_time;
                                    SideSqueezeHelper.logDebug("it has been " + sinceTouch + "ms since fp was initially touched");
                                    int wait_time = 0;
                                    if (SideSqueezeHelper.getStringPref("stg_m_e_fpvib_f", "0").equals("1") && sinceTouch < 250) {
                                        wait_time = Math.round(250 - sinceTouch);
                                        SideSqueezeHelper.logDebug("250 - " + sinceTouch + " = " + wait_time);
                                    }
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            circleActive = true;
                                            if (SideSqueezeHelper.getStringPref("stg_m_e_fpvib", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_fpvib_s", "0").equals("1")) {
                                                SideSqueezeHelper.playSound("stg_e_fpvib_s_sound");
                                                if (SideSqueezeHelper.getStringPref("stg_m_e_fpvib_r", "0").equals("1") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    // Two pulses in one waveform: start at once, pulse
                                                    // for "s" ms at s_a, silent for "d" ms, then pulse
                                                    // for "r" ms at r_a. A repeat index of -1 plays it
                                                    // once.
                                                    MainActivity.vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0L, SideSqueezeHelper.getIntPref("stg_e_fpvib_s", 15), SideSqueezeHelper.getIntPref("stg_e_fpvib_d", 35), SideSqueezeHelper.getIntPref("stg_e_fpvib_r", 15)}, new int[]{0, SideSqueezeHelper.getIntPref("stg_e_fpvib_s_a", 255), 0, SideSqueezeHelper.getIntPref("stg_e_fpvib_r_a", 255)}, -1));
                                                } else {
                                                    // Without the waveform API, or without the second
                                                    // pulse, a single vibration plays. The optional
                                                    // second one is timed d + s + 1 ms later, which with
                                                    // the defaults 35 + 25 + 1 = 61 ms starts just after
                                                    // the gap.
                                                    SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_fpvib_s", 25), SideSqueezeHelper.getIntPref("stg_e_fpvib_s_a", 255));
                                                    if (SideSqueezeHelper.getStringPref("stg_m_e_fpvib_r", "0").equals("1"))
                                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_fpvib_r", 15), SideSqueezeHelper.getIntPref("stg_e_fpvib_r_a", 255));
                                                            }
                                                        }, SideSqueezeHelper.getIntPref("stg_e_fpvib_d", 35) + SideSqueezeHelper.getIntPref("stg_e_fpvib_s", 25) + 1);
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
                                        if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_fpvib", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_fpvib_f", "0").equals("1")) {
                                            SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_fpvib_f", 5), SideSqueezeHelper.getIntPref("stg_e_fpvib_f_a", 255));
                                        }
                                    }
                                    fingerprint_time = System.currentTimeMillis();
                                } else if (line.contains("0004")) {
                                    fingerprintActive = false;
                                }
                            } else if (line.contains("stopAuthentication") || line.contains("FP_FINISH")) {
                                SideSqueezeHelper.logDebug("fingerprint finished");
                                fingerprintActive = false;
                            }
                        } else if (line.contains("KeyguardSecSecurityView")) {
                            if (line.contains("reportFailedUnlockAttempt")) {
                                // After a fingerprint lockout, each later failed-unlock report
                                // plays the lockout sound again.
                                if (biometricLockedOut) SideSqueezeHelper.playSound("stg_e_biometriclockout_sound");
                            }
                        } else if (line.contains("notification_panel_")) {
                            // The panel reveal and hide lines drive
                            // MainActivity.deviceAdminRequested.
                            if (line.contains("notification_panel_revealed")) {
                                SideSqueezeHelper.logDebug("status bar open");
                                MainActivity.deviceAdminRequested = true;
                            } else if (line.contains("notification_panel_hidden")) {
                                SideSqueezeHelper.logDebug("status bar closed");
                                MainActivity.deviceAdminRequested = false;
                            }
                        } else if (line.contains("PhoneWindowManager")) {
                            // The side-key global action menu sets analysisStopped, so a delayed
                            // long-press check dispatches "!back" first.
                            if (line.contains("Side key long press global action")) {
                                SideSqueezeHelper.logDebug("saw pwr lp menu");
                                analysisStopped = true;
                                lastSqueezeTime = System.currentTimeMillis();
                            }
                        } else if (line.contains("InputMethodManagerService")) {
                            // The input-method shown and hidden lines drive
                            // MainActivity.batteryPromptShown.
                            if (line.contains("requesting input be shown")) {
                                SideSqueezeHelper.logDebug("keyboard open");
                                MainActivity.batteryPromptShown = true;
                            } else if (line.contains("hideCurrentInputLocked")) {
                                SideSqueezeHelper.logDebug("keyboard closed");
                                MainActivity.batteryPromptShown = false;
                            }
                        } else if (line.contains("PRCNT_")) {
                            // Recents window start and stop lines. A start also consumes the
                            // recents request, with the same 35 ms "!recents" dispatch as the
                            // controller branch.
                            if (line.contains("ExRecentsWindow") || line.contains("BaseWindow")) {
                                recentsVisible = true;
                                if (line.contains("onStart")) {
                                    SideSqueezeHelper.logDebug("recents open1");
                                    if (recentsPending) {
                                        recentsPending = false;
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "!recents");
                                            }
                                        }, 35);
                                    }
                                    MainActivity.recentsOpen = true;
                                } else if (line.contains("onStop")) {
                                    SideSqueezeHelper.logDebug("recents closed1");
                                    MainActivity.recentsOpen = false;
                                }
                            } else if (line.contains("#checkBypass#") && !bypassVibrated) {
                                // Parses the number that follows "orthogonalMove=" (15 characters)
                                // to the end of the line; a line with anything else there is
                                // skipped. A value of 80 is above 75, so it starts the gesture
                                // timer and gives one vibration for this touch.
                                float sidepull;
                                try {
                                    sidepull = Float.valueOf(Float.parseFloat(line.substring(line.lastIndexOf("orthogonalMove=") + 15)));
                                } catch (NumberFormatException e) {
                                    continue;
                                }
                                if (sidepull > 75) {
                                    historyStart = System.currentTimeMillis();
                                    SideSqueezeHelper.logDebug("vibrating for bypass");
                                    bypassVibrated = true;
                                    if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (SideSqueezeHelper.getStringPref("stg_m_e_navbarvib_f", "0").equals("1")) {
                                                    SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_navbarvib_f", 50), SideSqueezeHelper.getIntPref("stg_e_navbarvib_f_a", 25));
                                                }
                                            }
                                        }, 0);
                                    }
                                }
                            } else if (line.contains("#SwipeDetector#")) {
                                // A non-idle swipe release gives the second navigation-bar
                                // vibration, under the same short-gesture rule as onDragEnd.
                                if (line.contains("ACTION_UP") && !line.contains("IDLE")) {
                                    if (!SideSqueezeHelper.getBooleanPref("stg_e_navbarvib_skipupvibonshortgesture", false) || System.currentTimeMillis() - historyStart > historySize) {
                                        if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_navbarvib", "0").equals("1")) {
                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (SideSqueezeHelper.getStringPref("stg_m_e_navbarvib_s", "0").equals("1")) {
                                                        SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_navbarvib_s", 50), SideSqueezeHelper.getIntPref("stg_e_navbarvib_s_a", 25));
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
                                SideSqueezeHelper.logDebug("recents open2");
                                MainActivity.recentsOpen = true;
                            }
                        } else if (line.contains("am_pause_activity")) {
                            if (line.contains("quickstep.RecentsActivity,userLeaving=true")) {
                                SideSqueezeHelper.logDebug("recents closed2");
                                MainActivity.recentsOpen = false;
                            }
                        } else if (line.contains("Recents")) {
                            if (line.contains("toggleRecent")) {
                                SideSqueezeHelper.logDebug("recents open");
                                MainActivity.recentsOpen = true;
                            } else if (line.contains("hideRecent") || line.contains("startTaskActivity")) {
                                SideSqueezeHelper.logDebug("recents closed");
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
                                SideSqueezeHelper.logDebug("multifinger");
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
                                SideSqueezeHelper.logDebug("s-pen is near");
                                // Hover proximity only updates penNear while
                                // MainActivity.penInserted is false.
                                if (!MainActivity.penInserted) MainActivity.penNear = true;
                            } else if (line.contains("mPenInUse 0")) {
                                SideSqueezeHelper.logDebug("s-pen is away");
                                if (!MainActivity.penInserted) MainActivity.penNear = false;
                            } else if (line.contains("!@notifyKey(116), action=0")) {
                                // Snapshots the screen state for this press. Every later check of
                                // this press reads the snapshot, not the live state.
                                temp1 = screenOn ? MainActivity.screenOn : powerManager.isInteractive();

                                SideSqueezeHelper.logDebug("power key pressed, waiting for menu, screen: " + temp1);
                                lastPowerKeyDownTime = System.currentTimeMillis();
                                // Clears the BCL@MainUi signals so only those logged after this
                                // press affect its check.
                                analysisQuiet = false;
                                analysisLoud = false;

                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_pwrlp", "0").equals("1")) {
                                    int powerDelay = 1200;
                                    // A press within 500 ms after the last release does not arm
                                    // the long-press check. For example, a release at 0 and a
                                    // press at 300 leave the flag false.
                                    if (System.currentTimeMillis() - lastInputTime < 500) {
                                        SideSqueezeHelper.logDebug("aborting, power was released too soon");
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
                                    if (!SideSqueezeHelper.getBooleanPref("flg_persist_pwrlp_dobackbeforeaction", true)) {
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

                                    SideSqueezeHelper.logDebug("checking to see if power key still down in " + powerDelay);
                                    // A final copy of the wait so the task can compare the elapsed
                                    // time against it.
                                    final int waitMs = powerDelay;
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            SideSqueezeHelper.logDebug("flg_do_power_lp[0]: " + flg_do_power_lp[0]);
                                                                                            // Acts only if no release, combination or abort
                                                                                            // cleared the flag while waiting, and no AsrUseCase
                                                                                            // streaming line was seen.
                                                                                            if (flg_do_power_lp[0] && !analysisQuiet) {
                                                                                                long timesince_pwrdown = System.currentTimeMillis() - lastPowerKeyDownTime;

                                                                                                SideSqueezeHelper.logDebug("starting action and possibly doing back, flg_pwrlp_dobackbeforeaction: " + analysisStopped + ", saved: " + SideSqueezeHelper.getBooleanPref("flg_persist_pwrlp_dobackbeforeaction", true) + ", timesince_pwrdown: " + timesince_pwrdown);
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
                                                                                                    SideSqueezeHelper.logDebug("power key release check too early! aborting.");
                                                                                                    flg_do_power_lp[0] = false;
                                                                                                    return;
                                                                                                }

                                                                                                // First check under the short 750 ms wait with
                                                                                                // analysisStopped set: the preference is saved as
                                                                                                // true and no action runs. If less than 1100 ms have
                                                                                                // passed, a "nodelay" press line is written at the
                                                                                                // 1100 ms mark, only while the screen is on, and it
                                                                                                // runs the check again at once.
                                                                                                if (analysisStopped && !SideSqueezeHelper.getBooleanPref("flg_persist_pwrlp_dobackbeforeaction", true)) {
                                                                                                    SideSqueezeHelper.logDebug("saw this: " + timesince_pwrdown);
                                                                                                    SideSqueezeHelper.putBooleanPref("flg_persist_pwrlp_dobackbeforeaction", analysisStopped);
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
                                                                                                SideSqueezeHelper.putBooleanPref("flg_persist_pwrlp_dobackbeforeaction", analysisStopped);

                                                                                                SideSqueezeHelper.logDebug("starting: flg_saved_power_state: " + temp1);
                                                                                                if (SideSqueezeHelper.getStringPref("stg_m_e_pwrlp", "0").equals("1")) {

                                                                                                    // The screen was off at the press: the "_so" action
                                                                                                    // runs if either "_so" or the "_a" fallback is
                                                                                                    // enabled, after a "!back" when analysisStopped.
                                                                                                    if (!temp1) {
                                                                                                        if (SideSqueezeHelper.getStringPref("stg_m_e_pwrlp_so", "0").equals("1") || SideSqueezeHelper.getStringPref("stg_m_e_pwrlp_a", "0").equals("1")) {
                                                                                                            if (analysisStopped) {
                                                                                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                                                                            }

                                                                                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_so_v");
                                                                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrlp_so_a");
                                                                                                        }
                                                                                                    } else if (!MainActivity.penInserted && SideSqueezeHelper.getStringPref("stg_m_e_pwrlp_z", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_e_pwrlp_z_priority", "0").equals("1")) {
                                                                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrlp_z");
                                                                                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_pwrlp_r", "0").equals("1") && telephonyManager.getCallState() == 1) {
                                                                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrlp_r");
                                                                                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_pwrlp_i", "0").equals("1") && telephonyManager.getCallState() == 2) {
                                                                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrlp_i");
                                                                                                    } else if (MainActivity.customAppOpen && SideSqueezeHelper.getStringPref("stg_m_e_pwrlp_c", "0").equals("1")) {
                                                                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrlp_c");
                                                                                                    } else if (keyguardManager.inKeyguardRestrictedInputMode() && SideSqueezeHelper.getStringPref("stg_m_e_pwrlp_l", "0").equals("1")) {
                                                                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrlp_l");
                                                                                                    } else if (MainActivity.homeOpen && SideSqueezeHelper.getStringPref("stg_m_e_pwrlp_h", "0").equals("1")) {
                                                                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrlp_h");
                                                                                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_pwrlp_z", "0").equals("1") && !MainActivity.penInserted) {
                                                                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrlp_z");
                                                                                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_pwrlp_a", "0").equals("1")) {
                                                                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_pwrlp_v");
                                                                                                        if (analysisStopped) {
                                                                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                                                                        }
                                                                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_pwrlp_a");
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
                                SideSqueezeHelper.logDebug("power button released, aborting wait for menu. flg_do_power_lp[0]: " + flg_do_power_lp[0]);
                            }
                        } else if (line.contains("KeyguardViewMediator")) {
                            // endsWith keeps longer lines that merely mention these words out.
                            // onScreenOnDetected and onScreenOffDetected run on the reader thread.
                            if (line.endsWith("notifyScreenOn") || line.endsWith("onScreenTurningOn")) {
                                SideSqueezeHelper.logDebug("screen on via log");
                                screenOn = true;
                                beginGesture();
                            } else if (line.endsWith("notifyScreenTurnedOff") || line.endsWith("onScreenTurningOff")) {
                                MainActivity.screenOn = false;
                                // Turning the screen off cancels a fingerprint action still
                                // waiting to run.
                                pendingAction = "";
                                SideSqueezeHelper.logDebug("screen off via log");
                                resetGestureState();
                            } else if (line.contains("handleKeyguardDone")) {
                                SideSqueezeHelper.logDebug("reset fp counters");
                                fingerprintUnlockFailures = 0;
                                faceUnlockFailures = 0;
                            } else if ((line.endsWith("handleNotifyScreenTurnedOn") || line.contains("adjustStatusBarLocked: mShowing=false")) && !pendingAction.equals("")) {
                                SideSqueezeHelper.logDebug("exec pending_fpaction, home: " + MainActivity.homeOpen);
                                // The key is copied and the field cleared first, so a second
                                // matching line cannot run the same action again.
                                final String actionKey = pendingAction;
                                pendingAction = "";
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (SideSqueezeHelper.getStringPref(actionKey, "0").equals("home")) {
                                            if (!MainActivity.homeOpen) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, actionKey);
                                            }
                                        } else {
                                            SideSqueezeHelper.performAction(SideSqueezeService.this, actionKey);
                                        }
                                    }
                                }, 125);
                            }
                        } else if (line.contains("KeyguardIris")) {
                            // Each iris failure counts toward the face limit. With the cumulative
                            // option, fingerprint failures are added too: one iris and one
                            // fingerprint failure reach the default limit of 2. The check is >=,
                            // so every further failure fires "!securelock" again.
                            if (line.contains("mIsIrisUnlockFailed") && SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_biometriclockout", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_biometriclockout_f", "0").equals("1")) {
                                faceUnlockFailures++;
                                int failures = faceUnlockFailures;
                                if (SideSqueezeHelper.getBooleanPref("stg_e_biometriclockout_cumulative", false)) {
                                    failures = faceUnlockFailures + fingerprintUnlockFailures;
                                }
                                if (failures >= SideSqueezeHelper.getIntPref("stg_e_biometriclockout_f", 2)) {
                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "!securelock");
                                }
                            }
                        } else if (line.contains("FpstFingerprintSettings")) {
                            // Any settings line ends enrollment. An addFingerprint line stores the
                            // enrolled count and blanks the names of fingers 1 to 4, then stores
                            // every fid/Name pair on the line. If the count and the pairs are on
                            // the same line, the pairs are written after the blanking.
                            fingerprintEnrolling = false;
                            if (line.contains("addFingerprint")) {
                                p = Pattern.compile("mEnrolledFingerCount\\[(.*?)]");
                                m = p.matcher(line);
                                while (m.find()) {
                                    SideSqueezeHelper.logDebug("found " + m.group(1) + " registered fingerprints");
                                    SideSqueezeHelper.putIntPref("int_e_fpactions_totalfp", Integer.parseInt(m.group(1)));
                                    for (int i = 1; i <= 4; i++) {
                                        SideSqueezeHelper.putStringPref("int_e_fpactions_fp_" + i + "_name", "");
                                    }
                                }
                                p = Pattern.compile("fid\\[(.*?)], Name\\[(.*?)]");
                                m = p.matcher(line);
                                while (m.find()) {
                                    SideSqueezeHelper.logDebug("found finger id: " + m.group(1) + ", name: " + m.group(2));
                                    SideSqueezeHelper.putStringPref("int_e_fpactions_fp_" + m.group(1) + "_name", m.group(2));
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
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_fpactions", "0").equals("1")) {
                                    pendingAction = "";
                                    if (line.contains("Fingerprint id:1")) {
                                        if (SideSqueezeHelper.getStringPref("stg_m_e_fpactions_1", "0").equals("1")) {
                                            pendingAction = filterLaunchTarget("stg_e_fpactions_1");
                                        }
                                    } else if (line.contains("Fingerprint id:2")) {
                                        if (SideSqueezeHelper.getStringPref("stg_m_e_fpactions_2", "0").equals("1")) {
                                            pendingAction = filterLaunchTarget("stg_e_fpactions_2");
                                        }
                                    } else if (line.contains("Fingerprint id:3")) {
                                        if (SideSqueezeHelper.getStringPref("stg_m_e_fpactions_3", "0").equals("1")) {
                                            pendingAction = filterLaunchTarget("stg_e_fpactions_3");
                                        }
                                    } else if (line.contains("Fingerprint id:4") && SideSqueezeHelper.getStringPref("stg_m_e_fpactions_4", "0").equals("1")) {
                                        pendingAction = filterLaunchTarget("stg_e_fpactions_4");
                                    }
                                }
                            } else if (line.contains("KeyguardFingerPrint") && line.contains("onAuthenticationFailed()")) {
                                // Fingerprint failures also set biometricLockedOut and play the
                                // lockout sound before "!securelock", with the same counting rule
                                // as the face branch.
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_biometriclockout", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_biometriclockout_d", "0").equals("1")) {
                                    fingerprintUnlockFailures++;
                                    int failures = fingerprintUnlockFailures;
                                    if (SideSqueezeHelper.getBooleanPref("stg_e_biometriclockout_cumulative", false)) {
                                        failures = faceUnlockFailures + fingerprintUnlockFailures;
                                    }
                                    if (failures >= SideSqueezeHelper.getIntPref("stg_e_biometriclockout_d", 2)) {
                                        biometricLockedOut = true;
                                        SideSqueezeHelper.playSound("stg_e_biometriclockout_sound");
                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "!securelock");
                                    }
                                }
                            } else if (line.contains("onAuthenticationSucceeded")) {
                                SideSqueezeHelper.logDebug("resetting fp counters");
                                faceUnlockFailures = 0;
                                fingerprintUnlockFailures = 0;
                                biometricLockedOut = false;
                                if (!line.toLowerCase().contains("fingerprint")) {
                                    circleActive = true;
                                    if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                circleActive = true;
                                                if (!MainActivity.touchDown && System.currentTimeMillis() - MainActivity.lastTouchUpTime > 150 && SideSqueezeHelper.getStringPref("stg_m_e_facevib", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_facevib_s", "0").equals("1")) {
                                                    SideSqueezeHelper.playSound("stg_e_facevib_sound");
                                                    if (SideSqueezeHelper.getStringPref("stg_m_e_facevib_r", "0").equals("1") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                        // Same two-pulse layout as the fingerprint feedback,
                                                        // using the stg_e_facevib timings and amplitudes.
                                                        MainActivity.vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0L, SideSqueezeHelper.getIntPref("stg_e_facevib_s", 15), SideSqueezeHelper.getIntPref("stg_e_facevib_d", 35), SideSqueezeHelper.getIntPref("stg_e_facevib_r", 15)}, new int[]{0, SideSqueezeHelper.getIntPref("stg_e_facevib_s_a", 255), 0, SideSqueezeHelper.getIntPref("stg_e_facevib_r_a", 255)}, -1));
                                                    } else {
                                                        SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_facevib_s", 25), SideSqueezeHelper.getIntPref("stg_e_facevib_s_a", 255));
                                                        if (SideSqueezeHelper.getStringPref("stg_m_e_facevib_r", "0").equals("1"))
                                                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_facevib_r", 15), SideSqueezeHelper.getIntPref("stg_e_facevib_r_a", 255));
                                                                }
                                                            }, SideSqueezeHelper.getIntPref("stg_e_facevib_d", 35) + SideSqueezeHelper.getIntPref("stg_e_facevib_s", 25) + 1);
                                                    }
                                                }
                                            }
                                        }, 25);
                                    }
                                }
                            } else if (line.toLowerCase().contains("keyguardface") && line.contains("onAuthenticationFailed()") && SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_biometriclockout", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_biometriclockout_f", "0").equals("1")) {
                                faceUnlockFailures++;
                                int failures = faceUnlockFailures;
                                if (SideSqueezeHelper.getBooleanPref("stg_e_biometriclockout_cumulative", false)) {
                                    failures = faceUnlockFailures + fingerprintUnlockFailures;
                                }
                                if (failures >= SideSqueezeHelper.getIntPref("stg_e_biometriclockout_f", 2)) {
                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "!securelock");
                                }
                            }
                        } else if (line.contains("VibratorService")) {
                            // Force-press lines from either source record the time in
                            // MainActivity.lastHardPressTime.
                            if (line.contains("TYPE_FORCE")) {
                                SideSqueezeHelper.logDebug("hardpressed");
                                MainActivity.lastHardPressTime = System.currentTimeMillis();
                            }
                        } else if (line.contains("NaviBarForceTouchMgr")) {
                            if (line.contains("onForcePressed")) {
                                SideSqueezeHelper.logDebug("hardpressed");
                                MainActivity.lastHardPressTime = System.currentTimeMillis();
                            }
                        } else if (line.contains("PALM_SWEEP")) {
                            if (line.contains("START")) {
                                // A new sweep clears its handled state and X before the optional
                                // first chop vibration.
                                palmSweepHandled = false;
                                palmSweepX = 0;
                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_chop", "0").equals("1") && SideSqueezeHelper.getBooleanPref("stg_e_navbarvib_chop_f", false)) {
                                    SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_navbarvib_f", 50), SideSqueezeHelper.getIntPref("stg_e_navbarvib_f_a", 25));
                                }
                                palmTouchActive = true;
                                m = Pattern.compile(", X: ([0-9]+)").matcher(line);
                                if (m.find()) {
                                    SideSqueezeHelper.logDebug("palmsweep x_down: " + m.group(1));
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
                                    SideSqueezeHelper.logEvent(palmSweepX + " c: " + chopCount + " ts: " + (System.currentTimeMillis() - MainActivity.lastTouchUpTime), getApplicationContext());
                                } else {
                                    SideSqueezeHelper.logDebug("first chop");
                                    lastPalmSweepX = 0;
                                    chopCount = 1;
                                }
                                lastPalmSweepX = palmSweepX;
                                lastPalmSweepTime = System.currentTimeMillis();
                                SideSqueezeHelper.logDebug("palmsweep: " + palmSweepX);
                            } else if (line.contains("FAIL")) {
                                SideSqueezeHelper.logDebug("timesince palm down: " + (System.currentTimeMillis() - lastPalmSweepTime));
                                // The first FAIL after a START is acted on. A DISTANCE failure is
                                // a chop, EXCEED_VAR the upward chop.
                                if (!palmSweepHandled) {
                                    if (line.contains("DISTANCE")) {
                                        long sinceDown = System.currentTimeMillis() - lastPalmSweepTime;
                                        palmSweepHandled = true;
                                        // A repeated chop (count above 1, ended under 500 ms after
                                        // its start, not on the keyguard) runs the multi-chop
                                        // keys.
                                        if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_mchop", "0").equals("1") && !keyguardManager.inKeyguardRestrictedInputMode() && chopCount > 1 && sinceDown < 500) {
                                            // margin = (int)(480 * 0.1) = 48. The left zone ends
                                            // at scaleToScreen(528), the centre at
                                            // scaleToScreen(912) and the right at
                                            // scaleToScreen(1440); an X past the last bound runs
                                            // nothing.
                                            int margin = (int) (480 * 0.1F);
                                            if (palmSweepX <= SideSqueezeHelper.scaleWidth(margin + 480)) {
                                                if (SideSqueezeHelper.getStringPref("stg_m_e_mchop_l", "0").equals("1")) {
                                                    SideSqueezeHelper.playSound("stg_e_mchop_l_sound");
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_mchop_l_vibrate");
                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_mchop_l");
                                                }
                                            } else if (palmSweepX <= SideSqueezeHelper.scaleWidth(960 - margin)) {
                                                if (SideSqueezeHelper.getStringPref("stg_m_e_mchop_c", "0").equals("1")) {
                                                    SideSqueezeHelper.playSound("stg_e_mchop_c_sound");
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_mchop_c_vibrate");
                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_mchop_c");
                                                }
                                            } else if (palmSweepX <= SideSqueezeHelper.scaleWidth(1440) && SideSqueezeHelper.getStringPref("stg_m_e_mchop_r", "0").equals("1")) {
                                                SideSqueezeHelper.playSound("stg_e_mchop_r_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_mchop_r_vibrate");
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_mchop_r");
                                            }
                                        } else if (sinceDown >= 150 && palmSweepX > 0) {
                                            // Remembers whether the navigation-bar chop vibration
                                            // already played, so the zone's own vibration does not
                                            // play on top of it.
                                            boolean vibrated;
                                            if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_chop", "0").equals("1") && SideSqueezeHelper.getBooleanPref("stg_e_navbarvib_chop_s", false)) {
                                                SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_navbarvib_s", 50), SideSqueezeHelper.getIntPref("stg_e_navbarvib_s_a", 25));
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
                                                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_chop", "0").equals("1")) {
                                                    if (palmSweepX <= SideSqueezeHelper.scaleWidth(margin + 480)) {
                                                        if (SideSqueezeHelper.getStringPref("stg_m_e_chop_l", "0").equals("1")) {
                                                            SideSqueezeHelper.playSound("stg_e_chop_l_sound");
                                                            if (!vibrated) {
                                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_chop_l_vibrate");
                                                            }
                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_chop_l");
                                                        }
                                                    } else if (palmSweepX <= SideSqueezeHelper.scaleWidth(960 - margin)) {
                                                        if (SideSqueezeHelper.getStringPref("stg_m_e_chop_c", "0").equals("1")) {
                                                            SideSqueezeHelper.playSound("stg_e_chop_c_sound");
                                                            if (!vibrated) {
                                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_chop_c_vibrate");
                                                            }
                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_chop_c");
                                                        }
                                                    } else if (palmSweepX <= SideSqueezeHelper.scaleWidth(1440) && SideSqueezeHelper.getStringPref("stg_m_e_chop_r", "0").equals("1")) {
                                                        SideSqueezeHelper.playSound("stg_e_chop_r_sound");
                                                        if (!vibrated) {
                                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_chop_r_vibrate");
                                                        }
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_chop_r");
                                                    }
                                                }
                                            }
                                        }
                                    } else if (line.contains("EXCEED_VAR")) {
                                        // An upward chop runs stg_e_chop_u, with the same
                                        // single-vibration rule and no keyguard check.
                                        palmSweepHandled = true;
                                        boolean vibrated;
                                        if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_chop", "0").equals("1") && SideSqueezeHelper.getBooleanPref("stg_e_navbarvib_chop_s", false)) {
                                            SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_navbarvib_s", 50), SideSqueezeHelper.getIntPref("stg_e_navbarvib_s_a", 25));
                                            vibrated = true;
                                        } else {
                                            vibrated = false;
                                        }
                                        if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_chop", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_chop_u", "0").equals("1")) {
                                            SideSqueezeHelper.playSound("stg_e_chop_u_sound");
                                            if (!vibrated) {
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_chop_u_vibrate");
                                            }
                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_chop_u");
                                        }
                                    }
                                }
                            }
                        } else if (line.contains("PowerManagerService")) {
                            // A power-source change logged with the screen on dispatches
                            // "!as_lockscreen" when the unplug option is on, without checking
                            // stg_m_e.
                            if (line.contains("Screen__On") && line.contains("powered change (") && SideSqueezeHelper.getStringPref("stg_m_e_misc_soffwhenunplugged", "0").equals("1")) {
                                SideSqueezeHelper.performAction(SideSqueezeService.this, "!as_lockscreen");
                            }
                        } else if (line.contains("PanelView")) {
                            if (line.contains("onInterceptTouchEvent") && line.contains("TouchEmptyArea") && SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_lstap", "0").equals("1")) {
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
                                    tapX = Float.parseFloat(SideSqueezeHelper.substringBetween(line, "X : ", " Y : "));
                                    tapY = Float.parseFloat(SideSqueezeHelper.substringBetween(line, " Y : ", ""));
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
                                                        if (SideSqueezeHelper.getStringPref("stg_m_e_lstap_a", "0").equals("1")) {
                                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_lstap_v");
                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_lstap_a");
                                                        }
                                                    } else if (SideSqueezeHelper.getStringPref("stg_m_e_lstap_c", "0").equals("1")) {
                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_lstap_v");
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_lstap_c");
                                                    }
                                                } else if (tapY < MainActivity.screenSize.y / 2.0F) {
                                                    if (SideSqueezeHelper.getStringPref("stg_m_e_lstap_b", "0").equals("1")) {
                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_lstap_v");
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_lstap_b");
                                                    }
                                                } else if (SideSqueezeHelper.getStringPref("stg_m_e_lstap_d", "0").equals("1")) {
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_lstap_v");
                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_lstap_d");
                                                }
                                            } else if (tapX < MainActivity.screenSize.x / 2.0F) {
                                                if (tapY < MainActivity.screenSize.y / 2.0F) {
                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "!securelock");
                                                } else {
                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "!securelock");
                                                }
                                            } else if (tapY < MainActivity.screenSize.y / 2.0F) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "!securelock");
                                            } else {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "!securelock");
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
                            } else if (line.contains("flingToHeight") && line.contains("true") && SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_sbflick", "0").equals("1")) {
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
                                            SideSqueezeHelper.logEvent("velocity: " + Math.floor(velocity), getApplicationContext());
                                        }
                                        // Multi-touch flings above 18000, or any positive
                                        // multi-touch fling after a three-finger touch, choose the
                                        // "_c" action (three-finger) or the "_b" action.
                                        if (multiTouch && (velocity > 18000.0F || velocity > 0.0F && analysisPending)) {
                                            // The "_c" key runs at once, and "!back" plus the
                                            // vibration follow 25 ms later. When the preference
                                            // value is "recents", the key runs after "!back"
                                            // instead.
                                            if (analysisPending && SideSqueezeHelper.getStringPref("stg_m_e_sbflick_c", "0").equals("1") && !SideSqueezeHelper.getStringPref("stg_e_sbflick_c", "0").equals("disabled")) {
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                        if (SideSqueezeHelper.getStringPref("stg_e_sbflick_c", "0").equals("recents")) {
                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_sbflick_c");
                                                        }
                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_sbflick_v");
                                                    }
                                                }, 25);
                                                if (!SideSqueezeHelper.getStringPref("stg_e_sbflick_c", "0").equals("recents")) {
                                                    SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_sbflick_c");
                                                }
                                            } else if (SideSqueezeHelper.getStringPref("stg_m_e_sbflick_b", "0").equals("1") && !SideSqueezeHelper.getStringPref("stg_e_sbflick_b", "0").equals("disabled")) {
                                                // The "_b" flick runs "!back", then its action, then
                                                // the vibration, all 25 ms later on the main thread.
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_sbflick_b");
                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_sbflick_v");
                                                    }
                                                }, 25);
                                            }
                                        } else if (velocity > 27000.0F) {
                                            // A single-finger fling above 27000 uses the "_a"
                                            // flick with the same "recents" ordering as "_c": for
                                            // example, a fling of 30000 with one finger.
                                            if (SideSqueezeHelper.getStringPref("stg_m_e_sbflick_a", "0").equals("1") && !SideSqueezeHelper.getStringPref("stg_e_sbflick_a", "0").equals("disabled")) {
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SideSqueezeHelper.performAction(SideSqueezeService.this, "!back");
                                                        if (SideSqueezeHelper.getStringPref("stg_e_sbflick_a", "0").equals("recents")) {
                                                            SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_sbflick_a");
                                                        }
                                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_sbflick_v");
                                                    }
                                                }, 25);
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_e_sbflick_a", "0").equals("recents")) {
                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_sbflick_a");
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
                                SideSqueezeHelper.logDebug("saw onNewIntent");
                                analysisLoud = true;
                            } else if (line.contains("AsrUseCase") && line.contains("STREAMING")) {
                                analysisQuiet = true;
                            }
                        } else if (line.contains("Navbar.DefaultGestureFSM")) {
                            // A swipe-up-and-hold on the navigation bar dispatches "!app_camera"
                            // without checking any preference.
                            if (line.contains("SWIPE_UP_AND_HOLD")) {
                                SideSqueezeHelper.performAction(SideSqueezeService.this, "!app_camera");
                            }
                        } else if (line.contains("PocketModeEvent")) {
                            if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
                                if (line.contains("MSG_TYPE_SHOW_POPUP")) {
                                    // A popup line written by the system restarts the cycle count.
                                    // Lines this service writes carry its SideSqueeze tag, so they
                                    // continue the count.
                                    if (!line.contains("SideSqueeze")) {
                                        pocketPopupCount = 0;
                                    }
                                    pocketPopupShown = true;
                                    pocketPopupTime = System.currentTimeMillis();
                                    if (SideSqueezeHelper.getStringPref("stg_m_e_misc_eatp_v", "0").equals("1")) {
                                        SideSqueezeHelper.vibrate(500, 255);
                                    }
                                    SideSqueezeHelper.logDebug("v in 1000ms");
                                    // Every 2 s while the popup stays, it vibrates (if enabled),
                                    // raises the count and writes the popup line again, which
                                    // restarts this branch. The lock action runs only on count 1.
                                    // After count 5 the chain stops writing, so it repeats at most
                                    // four times.
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (pocketPopupShown) {
                                                if (SideSqueezeHelper.getStringPref("stg_m_e_misc_eatp_v", "0").equals("1")) {
                                                    SideSqueezeHelper.vibrate(500, 255);
                                                }
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pocketPopupCount++;
                                                        if (pocketPopupShown && pocketPopupCount < 5) {
                                                            Log.i("SideSqueeze", "PocketModeEvent MSG_TYPE_SHOW_POPUP");
                                                            if (pocketPopupCount == 1 && SideSqueezeHelper.getStringPref("stg_m_e_misc_eatp_p", "0").equals("1")) {
                                                                SideSqueezeHelper.performAction(SideSqueezeService.this, "!as_lockscreen");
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
                                    SideSqueezeHelper.vibrate(1, 1);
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
                                SideSqueezeHelper.playSound("stg_e_chop_c_sound");
                            }
                        } else if (line.contains("Popcorn_NotificationCoreService")) {
                            // A device-connected notification runs the case-opened action if
                            // enabled, without checking stg_m_e.
                            if (line.contains("ACTION_DEVICE_CONNECTED") && SideSqueezeHelper.getStringPref("stg_m_e_misc_budscaseopened", "0").equals("1")) {
                                SideSqueezeHelper.performAction(SideSqueezeService.this, "stg_e_misc_budscaseopened");
                            }
                        } else if (line.contains("SPenAlert")) {
                            // Plays the left-behind sound when the pen alert plays its sound or
                            // vibration and the option is on.
                            if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_spenremoved", "0").equals("1") && line.contains("playSoundOrVibration")) {
                                SideSqueezeHelper.playSound("stg_e_spenremoved_spenleftbehind_sound");
                            }
                        } else if (line.contains("BSS_FingerprintEnrollActivity")) {
                            if (line.contains("startEnrollment")) {
                                fingerprintEnrolling = true;
                            } else if (line.contains("cancelEnrollment")) {
                                fingerprintEnrolling = false;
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
                                        SideSqueezeHelper.showToast(getApplicationContext(), "Hello!");
                                    }
                                }, 0);
                            } else if (line.contains("sidesqueezestoplogging") && logcatRunning) {
                                Log.i("SideSqueeze", "sidesqueezestoplogging called, stopping");
                                SideSqueezeHelper.logDebug("logcat gracefully ended ------------------------------------");
                                break;
                            }
                        }
                    } else {
                        // readLine returned null: logcat closed its output, so reading stops.
                        SideSqueezeHelper.logDebug("logcat gracefully ended ------------------------------------");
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
            SideSqueezeHelper.logDebug("logcat thread ended");
            return false;
        }


        /**
         * Sets the stop flag first, so an in-flight runLogcat returning false will not be
         * restarted. It then tears down the processes and resets awaitingReady and counter the
         * same way the restart loop does. The logcatProcess handle is destroyed only when
         * lastProcess is non-null.
         */
        void stopLogging() {
            SideSqueezeHelper.logDebug("stopLogging");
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


            SideSqueezeHelper.logDebug("set logcat filter: " + logcatFilter + " *:S");
            // The stored value is the complete filter, including the silence-everything suffix. It
            // records what the reader thread is filtering on.
            SideSqueezeHelper.putStringPref("info_logcat_filter", logcatFilter + " *:S");

            SideSqueezeHelper.logDebug("starting logcat ------------------------------------");
            // Restart logcat whenever it stops, until stopped or READ_LOGS is lost
            while (!logcatRunning && !startLogcat()) {
                Log.i("SideSqueeze", "logcat stopped, restarting ------------------------------------");

                // Ends the old process and resets the same per-session state as stopLogging, so
                // the restarted reader begins by waiting for readiness with a zero counter.
                if (logcatProcess != null) logcatProcess.destroy();
                awaitingReady = true;
                counter = 0;
                // Losing READ_LOGS sets the stop flag, so the loop condition fails on the next
                // check and no further restart is attempted.
                if (!SideSqueezeHelper.hasPermission(getApplicationContext(), "android.permission.READ_LOGS")) {
                    Log.i("SideSqueeze", "logcat stopped, not restarting because permission lost ------------------------------------");
                    logcatRunning = true;
                }
            }
            // Reached on every way out of the loop, so loggingActive is false once the thread
            // finishes.
            loggingActive = false;
            SideSqueezeHelper.logDebug("log thread ended ------------------------------------");
        }
}

	/**
	 * Push grace window, with the same rules as calmSqueezeLeft, applied to the push calm run and
	 * pushTrendFlag.
	 */
	private int calmPushLeft = 0;

	/**
	 * Indexed by soundResourceId(key); loadCustomSound writes only indexes above zero, and any
	 * index it writes must stay below 200.
	 *
	 * Has 200 entries, but soundSlot only ever returns indices 0 to 5, and loadCustomSounds writes
	 * only slots 1 to 5.
	 */
	public static int soundIds[] = new int[200];

	private boolean hapticOn = false;

	/**
	 * Absolute value of the number parsed from circle-candidate air lines. It is only written and
	 * logged here.
	 */
	private int airGestureWeight = 0;

	/**
	 * Does nothing unless eventsLeft is negative; the short averages pressureAvg and pushAvg are
	 * smoothed with shortSamples as the first argument of blend, and the long-term averages
	 * pressureAvgLongTerm and pushAvgLongTerm with longSamples.
	 */
	private void updateTiltBaseline(float tiltX, float tiltY, float tiltZ) {
		if (eventsLeft < 0) {
			pressureAvg = blend(shortSamples, pressureAvg, tiltX);
			pushAvg = blend(shortSamples, pushAvg, tiltY);
			pressureAvgLongTerm = blend(longSamples, pressureAvgLongTerm, tiltX);
			pushAvgLongTerm = blend(longSamples, pushAvgLongTerm, tiltY);
		}
	}

	/**
	 * Reads the setting stored under launchValue itself, with "0" as the default, so a missing
	 * setting never matches. For app_camera or securelock the action runs at once and an empty
	 * string is returned, leaving the caller nothing to launch; any other value passes launchValue
	 * back unchanged.
	 */
	private String filterLaunchTarget(String launchValue) {
		String launchMode = SideSqueezeHelper.getStringPref(launchValue, "0");
		if (launchMode.equals("app_camera") || launchMode.equals("securelock")) {
			SideSqueezeHelper.performAction(this, launchValue);
			return "";
		}
		return launchValue;
	}

	/**
	 * Returns true when a trigger should be throttled. bufferStart counts triggers inside a 4000
	 * ms window that opens at armedTime. Example: triggers at 0, 1000, 2000 and 3000 ms give
	 * counts 1, 2, 3 and 4, and the fourth one returns true.
	 */
	private boolean checkRateLimit() {
		long now = System.currentTimeMillis();

		if (now - armedTime < 4000) {
			if (++bufferStart >= 4) {
				Log.i("SideSqueeze", "rate limit reached, please wait 5 seconds");
				// The window restarts but bufferStart is not reset, so each later trigger within
				// 4000 ms of the last throttled one is throttled too. Only a 4000 ms gap resets
				// the count to 1.
				armedTime = now;
				Intent targetIntent = new Intent(this, MainActivity.class);
				targetIntent.putExtra("what", "ratelimit_slow");
				// A Service is not an Activity context, so Android requires NEW_TASK to start an
				// activity from here.
				targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(targetIntent);
				return true;
			}
		} else {
			armedTime = now;
			bufferStart = 1;
		}
		return false;
	}

	/**
	 * Clears the queued action and the history flag, and also resets
	 * MainActivity.batteryPromptAccepted, which is shared state outside this service.
	 */
	private void resetGestureState() {
		pendingAction = "";
		MainActivity.batteryPromptAccepted = false;
		historyReady = false;
	}

	/**
	 * Stamps the start time into MainActivity.lastEventTime2 and clears the per-gesture flags.
	 * Earlier history is kept only if the previous gesture ended within 3000 ms. Sensors are
	 * registered only when stg_m_p or stg_m_p_p is "1".
	 */
	private void beginGesture() {
		MainActivity.firstRun2 = true;
		long now = MainActivity.lastEventTime2 = System.currentTimeMillis();
		gestureActive = false;
		if (now - lastGestureEnd > 3000) {
			historyReady = false;
		}
		calmSqueezeLeft = 0;
		calmPushLeft = 0;
		fingerprintActive = false;
		fingerprintEnrolling = false;
		hapticOn = false;

		if (SideSqueezeHelper.getStringPref("stg_m_p", "0").equalsIgnoreCase("1")
				|| SideSqueezeHelper.getStringPref("stg_m_p_p", "0").equalsIgnoreCase("1")) {
			registerSensors();
		}
	}

	/**
	 * A stored value longer than five characters is treated as a file name under the app's files
	 * directory; shorter values, including the default "1", leave soundIds unchanged. soundPool
	 * must already exist, because onDestroy sets it to null.
	 */
	private static void loadCustomSound(Context context, String soundKey) {
		if (SideSqueezeHelper.getStringPref("stg_cas_sound_custom_val__" + soundKey, "1").length() > 5) {
			int soundIndex = soundResourceId(soundKey);
			SideSqueezeHelper.logDebug("loadCustomSound: " + soundKey + " idx: " + soundIndex);
			if (soundIndex > 0) {
				soundIds[soundIndex] = soundPool.load(context.getFilesDir() + "/" + SideSqueezeHelper.getStringPref("stg_cas_sound_custom_val__" + soundKey, "1"), 1);
			}
		}
	}

	/**
	 * @param mode notification mode: 0 uses the regular icon, 1 and 10 the hollow one
	 */
	private void setNotificationMode(int mode) {
		// An empty status lets mode 1 put in its own status text when only stg_m_e is enabled.
		applyNotificationMode(mode, "");
	}


	/**
	 * switches the foreground notification
	 * @param mode notification mode: 0 uses the regular icon, 1 and 10 the hollow one
	 * @param statusLong status string that is displayed in long noti form
	 */
	private void applyNotificationMode(int mode, String statusLong) {
		SideSqueezeHelper.logDebug("changing noti to: " + mode + ", for: " + statusLong);
		if (mode == 0) {
			// dialogCount mirrors the mode just applied; modes other than 0, 1 and 10 change
			// neither it nor the notification.
			MainActivity.dialogCount = 0;
			// Every mode uses the same notification id, so each call replaces the current
			// foreground notification instead of adding a second one.
			startForeground(1013, buildNotification(R.mipmap.ic_notification, "Running", statusLong));
		} else if (mode == 1) {
			MainActivity.dialogCount = 1;
			// This recursion happens at most once: the second call carries a non-empty status,
			// fails the first test and takes the else branch.
			if (statusLong.equals("") && SideSqueezeHelper.getStringPref("stg_m_p", "0").equalsIgnoreCase("0")
					&& SideSqueezeHelper.getStringPref("stg_m_p_p", "0").equalsIgnoreCase("0")
					&& SideSqueezeHelper.getStringPref("stg_m_e", "0").equalsIgnoreCase("1")) {
				applyNotificationMode(1, "Plus mode active / Pressure engine off");
			} else {
				startForeground(1013, buildNotification(R.drawable.ic_noti_hollow, "Running", statusLong));
			}
		} else if (mode == 10) {
			// Mode 10 always shows the hollow icon, whatever the settings say.
			MainActivity.dialogCount = 10;
			startForeground(1013, buildNotification(R.drawable.ic_noti_hollow, "Running", statusLong));
		}
	}

	/**
	 * Classifies buffered air gesture samples (x values in dataX, y values in dataY, ended by 99999)
	 * as a 90 degree turn, a beak, a double beak or a shake and runs the action configured for it.
	 *
	 * @param validConfig air gesture key queued for these samples
	 * @return true if the gesture was recognised
	 */
	private boolean detectAirGesture(int dataX[], int dataY[], String validConfig) {
		SideSqueezeHelper.logDebug("queued_air: " + validConfig);

		// For the circle keys the samples are only looked at while airGestureWeight is below 11; a
		// weight of 11 or more returns false at once.
		if (validConfig.contains("stg_e_air_c") || validConfig.contains("stg_e_air_x")) {
			if (airGestureWeight < 11) {
				SideSqueezeHelper.logDebug("dirty circle: " + airGestureWeight);
			} else {
				SideSqueezeHelper.logDebug("clean circle, aborting: " + airGestureWeight);
				return false;
			}
		}

		// Counts the non-zero sample pairs up to the 99999 sentinel or the end of the array; zero
		// pairs are gaps. Example: 14 entries with 2 zero pairs before the sentinel give count 12.
		int count = 0;
		for (int dt = 0; dt < dataX.length && dataX[dt] != 99999; dt++) {
			if (dataX[dt] != 0 || dataY[dt] != 0) {
				count++;
			}
		}
		SideSqueezeHelper.logDebug("---------------- " + count);

		int xSum = 0;
		int ySum = 0;
		int cHdr = 0;
		int cVdr = 0;
		int ct = 0;
		// With count 12, maxItems is 6, so only the first six non-zero samples feed the sums and
		// the axis counters.
		int maxItems = count / 2;

		// only the first half of the samples decides between horizontal and vertical
		boolean allowCancel = false;
		for (int t = 0; t < dataX.length && dataX[t] != 99999; t++) {
			int r = Math.abs(dataX[t]);
			int s = Math.abs(dataY[t]);
			if (r == 0 && s == 0) {
				continue;
			}

			if (++ct > maxItems) {
				allowCancel = true;
			}

			SideSqueezeHelper.logDebug("x: " + dataX[t] + ", y: " + dataY[t] + ", l: " + count + ", skip: " + allowCancel);
			if (!allowCancel) {
				xSum += r;
				ySum += s;
				// Whichever axis reaches two qualifying samples first blocks further counts on the
				// other. Example: (200,50) and (-300,20) make cHdr 2, so a later (10,250) no
				// longer raises cVdr.
				if (r > 160 && cVdr < 2 && r > s) {
					cHdr++;
				}
				if (s > 160 && cHdr < 2 && s > r) {
					cVdr++;
				}
			}
		}
		SideSqueezeHelper.logDebug("----------------");

		// Fewer than 10 non-zero samples rejects the gesture. The check comes after the loop, so
		// the samples are still logged.
		if (count < 10) {
			SideSqueezeHelper.logDebug("too few elements");
			return false;
		} else {
			SideSqueezeHelper.logDebug("h: " + cHdr + ", v: " + cVdr + ", l: " + count + ", sum_x: " + xSum + ", sum_y: " + ySum);
		}

		// Equal counts leave no main axis and abort. This also ensures that the setup at index 0
		// always picks horizontal or vertical mode.
		if (Math.abs(cHdr - cVdr) < 1) {
			SideSqueezeHelper.logDebug("too close, aborting");
			return false;
		}

		int pDir_v = 0;

		boolean preserveHashes = false;
		int pDir_type = 0;
		String step2 = "";

		int angle90 = 0;
		int angle90At = 0;

		int extraLeft = 0;
		int skipped = 0;
		int firstAngle = 0;
		int farX = 0;

		int pDirn = 0;
		int pDirp = 0;

		int ctr_big = 0;
		int ctr_small = 0;

		String modeP = "";
		String modeN = "";
		String modeStart = "";
		String modeEnd = "";

		int ctr_big2 = 0;
		int ctr_small2 = 0;

		// This is the cross-axis threshold for a 90 degree turn: 225 in horizontal mode and 140 in
		// vertical mode.
		int sideCount = 225;

		for (int i = 0; i < dataX.length; i++) {
			int dropped = dataX[i];
			int xPos = dataY[i];
			if (dropped == 99999) {
				break;
			}

			if (i == 0) {
				if (cHdr > cVdr) {
					SideSqueezeHelper.logDebug("horizontal mode");
					firstAngle = 1;
					modeP = "right";
					sideCount = 225;
					modeN = "left";
					modeStart = "down";
					modeEnd = "up";
				} else if (cVdr > cHdr) {
					SideSqueezeHelper.logDebug("vertical mode");
					firstAngle = 2;
					sideCount = 140;
					modeP = "down";
					modeN = "up";
					modeStart = "right";
					modeEnd = "left";
				}
			}

			// Zero pairs are skipped here as well, so extraLeft numbers the non-zero samples in
			// the same way as count. After the swap, dropped always holds the main axis and xPos
			// the cross axis.
			if (dropped != 0 || xPos != 0) {
				extraLeft++;
				SideSqueezeHelper.logDebug("x: " + dropped + ", y: " + xPos + ", element: " + extraLeft);

				if (firstAngle == 2) {
					// swap axis for uds
					int temp = dropped;
					dropped = xPos;
					xPos = temp;
				}

				// Until a first direction is fixed, the first two non-zero samples are dropped.
				// After that, main-axis values beyond ±100 count as small and those beyond ±175
				// also count as big; two small and one big on the same side fix the direction.
				// Example: 120 then 190 give small 2 and big 1, so pDirp becomes i and pDir_type
				// 1.
				if (pDirn == 0 && pDirp == 0) {
					if (skipped <= 1) {
						skipped++;
						SideSqueezeHelper.logDebug("dropping event " + skipped);
					} else {
						if (extraLeft > 2) {
							if (dropped > 175) {
								ctr_big++;
								SideSqueezeHelper.logDebug("pAGP: saw " + modeP + ", ctr_big: " + ctr_big);
							} else if (dropped < -175) {
								ctr_big2++;
								SideSqueezeHelper.logDebug("pAGP: saw " + modeN + ", ctr_big: " + ctr_big2);
							}
						}

						if (dropped > 100) {
							ctr_small++;
							SideSqueezeHelper.logDebug("pAGP: saw " + modeP + ", ctr_small: " + ctr_small);
						} else if (dropped < -100) {
							ctr_small2++;
							SideSqueezeHelper.logDebug("pAGP: saw " + modeN + ", ctr_small: " + ctr_small2);
						}

						if (ctr_small >= 2 && ctr_big >= 1) {
							SideSqueezeHelper.logDebug("pAGP: " + modeP + " is first");
							pDirp = i;
							pDir_type = 1;
						} else if (ctr_small2 >= 2 && ctr_big2 >= 1) {
							SideSqueezeHelper.logDebug("pAGP: " + modeN + " is first");
							pDirn = i;
							pDir_type = 2;
						} else {
							SideSqueezeHelper.logDebug("waiting for a direction");
						}
					}
				} else {
					// When the main axis stays within ±200, a cross-axis value beyond +sideCount
					// sets angle90 to 2 and one beyond -sideCount sets it to 1. angle90At keeps
					// the element where the first turn was seen.
					if (xPos > sideCount) {
						SideSqueezeHelper.logDebug("saw angle change (" + modeStart + ")");

						if (Math.abs(dropped) > 200) {
							SideSqueezeHelper.logDebug("nevermind, too much movement on other axis to be a 90");
						} else {
							if (angle90 == 0) {
								angle90At = extraLeft;
							}
							angle90 = 2;
						}
					} else if (xPos < -sideCount) {
						SideSqueezeHelper.logDebug("saw angle change (" + modeEnd + ")");

						if (Math.abs(dropped) > 200) {
							SideSqueezeHelper.logDebug("nevermind, too much movement on other axis to be a 90");
						} else {
							if (angle90 == 0) {
								angle90At = extraLeft;
							}
							angle90 = 1;
						}
					}

					// Sample indices only grow, so the larger of pDirp and pDirn marks the most
					// recent direction. travelLimit works out to -0.25 × farX. Example: farX 400
					// gives a limit of -100, so -120 counts as a reversal, pDir_v rises and farX
					// resets to -120.
					if (pDirp > pDirn) {
						// last movement went towards modeP, wait for a reversal towards modeN
						if (dropped > farX) {
							SideSqueezeHelper.logDebug("went farther " + modeP + ", " + dropped);
							farX = dropped;
						}
						float travelLimit = farX - (1.25f * farX);
						if (dropped < travelLimit) {
							SideSqueezeHelper.logDebug("saw " + modeN + " after " + modeP + " (thold: " + travelLimit + ")");
							pDir_v++;
							pDirn = i;
							farX = dropped;
						} else {
							SideSqueezeHelper.logDebug("waiting to go " + modeN + " (thold: " + travelLimit + ")");
						}
					} else if (pDirn > pDirp) {
						// last movement went towards modeN, wait for a reversal towards modeP
						if (dropped < farX) {
							SideSqueezeHelper.logDebug("went farther " + modeN + ", " + dropped);
							farX = dropped;
						}
						float travelLimit = farX - (1.25f * farX);
						if (dropped > travelLimit) {
							SideSqueezeHelper.logDebug("saw " + modeP + " after " + modeN + " (thold: " + travelLimit + ")");
							pDir_v++;
							pDirp = i;
							farX = dropped;
						} else {
							SideSqueezeHelper.logDebug("waiting to go " + modeP + " (thold: " + travelLimit + ")");
						}
					}
				}
			}
		}

		SideSqueezeHelper.logDebug("saw direction change: " + pDir_v + ", ctr_h: " + cHdr + ", ctr_v: " + cVdr + ", sum_x: " + xSum + ", sum_y: " + ySum + ", saw 90 at: " + angle90At);

		if (angle90 > 0 && angle90At >= count + 0) {
			SideSqueezeHelper.logDebug("invalidating 90 because it happened too late: " + angle90At + " >= " + (count + 0));
		}

		// Nothing is classified or run unless both stg_m_e and stg_m_e_air are "1"; in that case
		// false is returned.
		if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1") && SideSqueezeHelper.getStringPref("stg_m_e_air", "0").equals("1")) {
			// A 90 degree turn needs fewer than three reversals. The action key comes from
			// angle90, the main axis and pDir_type.
			if (pDir_v < 3) {
				if (angle90 == 1) {
					if (firstAngle == 1) {
						if (pDir_type == 1) {
							step2 = "right90up";
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_r2u", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_r2u");
							}
						} else if (pDir_type == 2) {
							step2 = "left90up";
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_l2u", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_l2u");
							}
						}
					} else if (firstAngle == 2) {
						if (pDir_type == 1) {
							step2 = "down90left";
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_d2l", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_d2l");
							}
						} else if (pDir_type == 2) {
							step2 = "up90left";
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_u2l", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_u2l");
							}
						}
					}
				} else if (angle90 == 2) {
					// these turns count as recognised even when their action is off
					if (firstAngle == 1) {
						if (pDir_type == 1) {
							step2 = "right90down";
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_r2d", "0").equalsIgnoreCase("1")) {
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_r2d");
							}
							preserveHashes = true;
						} else if (pDir_type == 2) {
							step2 = "left90down";
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_l2d", "0").equalsIgnoreCase("1")) {
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_l2d");
							}
							preserveHashes = true;
						}
					} else if (firstAngle == 2) {
						if (pDir_type == 1) {
							step2 = "down90right";
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_d2r", "0").equalsIgnoreCase("1")) {
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_d2r");
							}
							preserveHashes = true;
						} else if (pDir_type == 2) {
							step2 = "up90right";
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_u2r", "0").equalsIgnoreCase("1")) {
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_u2r");
							}
							preserveHashes = true;
						}
					}
				}
			} else {
				SideSqueezeHelper.logDebug("too many direction changes to be a 90 (" + pDir_v + ")");
			}

			// When no turn was accepted, one or two reversals make a beak and three or four a
			// double beak. The label depends on whether the last reversal went positive or
			// negative. Horizontal beaks and double beaks count as recognised even when their
			// action is off; vertical ones count only when enabled.
			if (!preserveHashes && pDir_v > 0) {
				if (firstAngle == 1) {
					if (pDir_v < 3) {
						if (pDirp > pDirn) {
							step2 = "beak " + modeN;
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_l2r", "0").equalsIgnoreCase("1")) {
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_l2r");
							}
						} else {
							step2 = "beak " + modeP;
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_r2l", "0").equalsIgnoreCase("1")) {
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_r2l");
							}
						}
						preserveHashes = true;
					} else {
						boolean doubleBeak = false;
						if (pDir_v == 3 || pDir_v == 4) {
							if (pDirp > pDirn) {
								step2 = "double beak " + modeN + " (" + "E" + ")";
								SideSqueezeHelper.logEvent(step2, getApplicationContext());
								if (SideSqueezeHelper.getStringPref("stg_m_e_air_l2r2", "0").equalsIgnoreCase("1")) {
									doubleBeak = true;
									SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
									SideSqueezeHelper.performAction(this, "stg_e_air_l2r2");
								}
							} else {
								step2 = "double beak " + modeP + " (" + "3" + ")";
								SideSqueezeHelper.logEvent(step2, getApplicationContext());
								if (SideSqueezeHelper.getStringPref("stg_m_e_air_r2l2", "0").equalsIgnoreCase("1")) {
									doubleBeak = true;
									SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
									SideSqueezeHelper.performAction(this, "stg_e_air_r2l2");
								}
							}
							preserveHashes = true;
						}
						// A shake is chosen when there were five or more reversals, or when the
						// double-beak action is off. Example: pDir_v 5 gives shake l2r.
						if (!doubleBeak) {
							step2 = "shake l2r";
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_lrshake", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_lrshake");
							}
						}
					}
				} else if (firstAngle == 2) {
					if (pDir_v < 3) {
						if (pDirp > pDirn) {
							step2 = "beak " + modeN;
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_u2d", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_u2d");
							}
						} else {
							step2 = "beak " + modeP;
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_d2u", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_d2u");
							}
						}
					} else {
						boolean doubleBeak = false;
						if (pDir_v == 3 || pDir_v == 4) {
							if (pDirp > pDirn) {
								step2 = "double beak " + modeN + " (" + "M" + ")";
								SideSqueezeHelper.logEvent(step2, getApplicationContext());
								if (SideSqueezeHelper.getStringPref("stg_m_e_air_u2d2", "0").equalsIgnoreCase("1")) {
									preserveHashes = true;
									doubleBeak = true;
									SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
									SideSqueezeHelper.performAction(this, "stg_e_air_u2d2");
								}
							} else {
								step2 = "double beak " + modeP + " (" + "W" + ")";
								SideSqueezeHelper.logEvent(step2, getApplicationContext());
								if (SideSqueezeHelper.getStringPref("stg_m_e_air_d2u2", "0").equalsIgnoreCase("1")) {
									preserveHashes = true;
									doubleBeak = true;
									SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
									SideSqueezeHelper.performAction(this, "stg_e_air_d2u2");
								}
							}
						}
						if (!doubleBeak) {
							step2 = "shake u2d";
							SideSqueezeHelper.logEvent(step2, getApplicationContext());
							if (SideSqueezeHelper.getStringPref("stg_m_e_air_udshake", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_e_air_v");
								SideSqueezeHelper.performAction(this, "stg_e_air_udshake");
							}
						}
					}
				}
			}
		}
		// True means a rule above matched and, where the code requires it, its action was enabled.
		return preserveHashes;
	}

	public void startLogs() {
		SideSqueezeHelper.logDebug("startLogs: flg_locked: " + loggingActive);

		// Reading other processes' logs needs READ_LOGS; without it, no thread is started.
		if (!SideSqueezeHelper.hasPermission(getApplicationContext(), Manifest.permission.READ_LOGS)) {
			SideSqueezeHelper.logDebug("failed to open logs, no permission");
			return;
		}

		// wait for a previous thread to finish
		if (analyzerThread != null) {
			SideSqueezeHelper.logDebug("join start");
			try {
				// The wait is capped at 2000 ms. If the old thread is still alive afterwards, the
				// check below starts no replacement.
				analyzerThread.join(2000);
				SideSqueezeHelper.logDebug("join stop");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// start a new thread only if none is running and logging isn't locked
		if ((analyzerThread == null || !analyzerThread.isAlive()) && !loggingActive) {
			SideSqueezeHelper.logDebug("thread.start");
			analyzerThread = new LogcatThread();
			analyzerThread.start();
		}
	}

	public void stopLogs() {
		SideSqueezeHelper.logDebug("stopLogs");
		// Reads the static field once, so the null check and the call use the same reference.
		LogcatThread thread = analyzerThread;
		if (thread != null) {
			thread.stopLogging();
		}
	}

	@Override
	public void onDestroy() {
		SideSqueezeHelper.logDebug("stopping service");
		serviceRunning = false;
		// Sensors and the log thread stop first, before the receivers and the sound pool they may
		// use are torn down.
		unregisterSensors();
		stopLogs();

		// Each receiver is unregistered only when it was registered, then set to null so it is
		// never unregistered twice.
		if (configReceiver != null) {
			unregisterReceiver(configReceiver);
			configReceiver = null;
		}
		if (pressureReceiver != null) {
			unregisterReceiver(pressureReceiver);
			pressureReceiver = null;
		}
		if (extraReceiver != null) {
			unregisterReceiver(extraReceiver);
			extraReceiver = null;
		}
		if (soundPool != null) {
			soundPool.release();
			// The pool is static, so setting it to null means loadCustomSound needs a new pool
			// before it can run again.
			soundPool = null;
		}

		SideSqueezeHelper.unregisterTorchCallback(getApplicationContext());

		SideSqueezeHelper.logDebug("releasing wakelock");
		if (MainActivity.wakeLock != null) {
			// WakeLock.release throws a RuntimeException when the lock is no longer held; that
			// case is caught and logged.
			try {
				SideSqueezeHelper.logDebug("wakelock released");
				MainActivity.wakeLock.release();
			} catch (RuntimeException e) {
				SideSqueezeHelper.logDebug("wakelock already released");
				e.printStackTrace();
			}
		}

		// The framework's own teardown runs last, after this service has released everything it
		// holds.
		super.onDestroy();
	}

    // running pressure averages (squeeze and push gain)
    /**
     * All six per-axis calibration ceilings start at the same 2000 and are private, so only this
     * class changes them.
     *
     * Static and starting at 2000; updateTiltBaseline changes them, and the new values outlive any
     * single service instance.
     */
    private static float pressureAvg = 2000.0F;
    /**
     * Short-term average of the push-scaled signal, the push counterpart of pressureAvg. Both
     * start at 2000 and are overwritten by the first sample after a gain refresh, so the start
     * value matters only before that refresh.
     */
    private static float pushAvg = 2000.0F;
    /**
     * Long-term averages feed only the noise floors and the calm-push test. Per-sample event
     * deltas come from the short averages or their frozen trigger copies.
     */
    private static float pushAvgLongTerm = 2000.0F;
    /**
     * Snapshot of pressureAvg, refreshed only while no event and no chart is running. Inside an
     * event the squeeze delta is measured against this frozen value, so changes to pressureAvg
     * during the event do not shrink the delta.
     */
    private static float pressureAvgTrigger = 2000.0F;
    /**
     * Push counterpart of pressureAvgTrigger, frozen under the same conditions so push events and
     * push charts keep the baseline of their start.
     */
    private static float pushAvgTrigger = 2000.0F;
    private static float pressureAvgLongTerm = 2000.0F;
    /**
     * True while the device lies flat and steady with little roll. While set, charts are dropped,
     * the notification waits, the bars show the resting label, and a disarm in analyzer mode 2 is
     * not held back.
     */
    public static boolean tiltStable = false;
    public static ProgressBar tiltBar = null;
    /**
     * Chooses whether calibration records the squeeze delta or the push delta. It also inverts the
     * rebound ratios and replaces the averaged peak with the magnitude of the averaged minimum.
     */
    public static boolean pushCalibration = false;
    /**
     * Lower roll limit that must hold before the notification switches back to running, 10 degrees
     * stricter than rollLimit. This keeps the state from toggling at the edge.
     */
    public static int rollLimitResume = 70;
    /**
     * Rebound threshold computed on each sample of an active event from the current peak and the
     * rebound factor. It can be shaved by 10% of the peak, and reduced by a quarter in inertial
     * mode for squeezes.
     */
    public static float tmpReboundThold = 0.0F;
    /**
     * Stamped with the current time on volume and key-combination lines (accessibility-shortcut
     * lines push it 1500 ms ahead) and by volume key presses in SideSqueezeAccessibilityService. A
     * squeeze or push sample within 1000 ms of this time aborts the event, and a push start within
     * that time is refused.
     */
    public static long lastVolumeChangeTime = 0L;
    /**
     * Set to now by each branch that marks the home screen open.
     */
    private long lastHomeTime;
    /**
     * Pitch in degrees, capped at 0 so only one tilt direction registers; a more upright device
     * gives a more negative value. Angle limits are therefore checked against negated preferences,
     * for example tilt > -20 means flatter than 20 degrees.
     */
    private float tilt;
    /**
     * Consecutive calm squeeze samples, counted only after an event has ended. Ready is declared
     * on the sample where it equals calmEventsThold, and a start needs it above that or an open
     * grace window. Without a barometer it is parked at threshold + 100.
     */
    private int calmSqueezeCtr = 0;
    /**
     * Set once the delta moves to the rebound side during an event. For a squeeze, a later rise
     * above the calm threshold becomes a possible extra squeeze. For a push, a later press below
     * -0.05 ends the event.
     */
    private boolean reboundSeen = false;
    private boolean skipAngleChecks = false;
    /**
     * Default squeeze rebound factor used when the stg_p_thold_rebound preference is absent.
     * During calibration 0.5 replaces it.
     */
    private float reboundThold = 0.4F;
    /**
     * Default push rebound factor for stg_p_p_thold_rebound, replaced by 0.5 during calibration.
     */
    private float pushReboundThold = 0.4F;
    /**
     * Base sample count that becomes pressWindow after scaleForDevice on each rate refresh.
     */
    private int squeezeDefaultEvents = 6;
    private int pressWindow = 6;
    /**
     * Base length of a squeeze event started with the screen on. chopLimitHigh gives the length
     * with the screen off, and both are scaled when the squeeze starts.
     */
    private int sampleWindow = 15;
    /**
     * Base value scaled into calmEventsThold, the calm run needed before a gesture counts as
     * ready.
     */
    private int calmEventsMin = 2;
    /**
     * Length of the current event in samples; eventElapsed is this minus eventsLeft. Extra
     * squeezes, long-squeeze extensions and the sharp-squeeze start enlarge it together with
     * eventsLeft, which keeps eventElapsed consistent.
     */
    private int holdSamples = 15;
    /**
     * Push delta at the start of the push, shown only in logs.
     */
    private float savedPushPeak = 0.0F;
    /**
     * Starting peak for a squeeze: the triggering delta, raised to at least the low threshold so
     * later ratios never use a smaller peak.
     */
    private float pressSum = 0.0F;
    /**
     * Highest squeeze delta seen in the event. The rebound threshold, the abort on an excessive
     * rebound, and the share needed for each extra squeeze are all computed from it.
     */
    private float squeezePeak = 0.0F;
    /**
     * Counts rebound samples that reach 80% of the rebound threshold in the first quarter of the
     * event. Any rebound sample that misses this resets it.
     */
    private int sustainedReboundCtr = 0;
    /**
     * 1 when the first non-calm squeeze sample had a positive delta (squeeze direction), else 0.
     * Squeeze starts inside the grace window require 1, and push starts inside their window
     * require pushTrendFlag 0.
     */
    private int squeezeTrendFlag = 0;
    private int pushTrendFlag = 0;
    /**
     * Set when an event fires, aborts or is refused. It clears on a calm transition, at a new
     * start, or once eventsLeft has run holdCount samples past zero; while set, the ready labels
     * show the locked state.
     */
    private boolean lockedOut = false;
    private float[] magneticValues = new float[3];
    private boolean hasMagneticData = false;
    private float[] orientationAngles = new float[3];
    /**
     * Smoothed tilt that the raw tilt is compared with to detect sudden movement. It is reseeded
     * to 1 when unset or when the device returns to level.
     */
    private float smoothedTilt = 0.0F;
    /**
     * Consecutive steady near-level orientation samples. More than 4 counts as resting, and a jump
     * of over 5 degrees resets it.
     */
    private int stableTiltCtr = 0;
    private float roll = 0.0F;
    /**
     * Set while the device rests or the proximity sensor reads 0. The next tilt past -20 degrees
     * then counts as a pickup.
     */
    private boolean pickedUpPending = false;
    /**
     * Counts consecutive ready samples on the calibration screen. The ready label appears only
     * once it passes idleThold, and blocked or waiting states reset it.
     */
    private int airGestureTally = 0;
    private float prevPressure = 0.0F;
    /**
     * Time of the last squeeze firing; new squeeze and push starts wait 1000 ms after it.
     */
    private long lastSqueezeReleaseTime = 0L;
    /**
     * Time of the last push completion; new squeeze and push starts wait 1000 ms after it.
     */
    private long lastPushReleaseTime = 0L;
    /**
     * Time of the first pickup in a burst. Squeeze starts need 700 ms after it and push starts
     * 1000 ms.
     */
    private long lastPickupTime = 0L;
    /**
     * Time of the last large x-axis reading, or the marker 1 when the x spike came together with
     * recent y and z spikes. The inertia test reads the marker as "no plain x spike".
     */
    private long lastXSpikeTime = 0L;
    private long lastYSpikeTime = 0L;
    private long lastZSpikeTime = 0L;
    /**
     * Rebound samples counted during a squeeze, logged when an excessive rebound aborts the event
     * and reset with each extra squeeze.
     */
    private int reboundCtr = 0;
    /**
     * Seeded from MainActivity.sensorPaused at push start and set again if it becomes true
     * mid-push. It allows more than 10 off-baseline samples before an abort instead of more than
     * 8.
     */
    private boolean multiFinger = false;
    /**
     * Set when the rebound passes the release threshold. For pushes the first qualifying sample
     * only sets it, and completion waits for baseline.
     */
    private boolean releaseSeen = false;
    /**
     * Marks that pressure rose again after a rebound. It excludes the plain single-squeeze and
     * long-squeeze actions at release.
     */
    private boolean dirtySqueeze = false;
    /**
     * Time of the previous pressure sample, used to detect runs of samples arriving under 10 ms
     * apart.
     */
    private long lastSampleTime = 0L;
    /**
     * Consecutive samples that arrived under 10 ms apart; more than 3 start a full lockout, and a
     * slower sample resets it.
     */
    private int fastCycleCtr = 0;
    /**
     * Squeeze-direction samples seen as the first non-calm push sample. The first one is skipped,
     * the second records the squeeze trend; each ready transition clears it.
     */
    private int pushJuxCtr = 0;
    /**
     * Time of the last click; squeeze and push starts wait 500 ms after it, and a click within
     * 500 ms aborts an event.
     */
    private long lastClickTime = 0L;
    private float lastPushPressure = 0.0F;
    private boolean longSqueeze = false;
    private boolean longPushed = false;
    /**
     * Sharp-squeeze stage counter. It advances from sharpStart - 1 and is reset to 0 whenever it
     * is below sharpStart.
     */
    private int sharpCtr = 0;
    /**
     * Long-push stage counter. It advances while successive press deltas stay inside bands around
     * the previous delta, then counts rebound samples; reaching the scaled limit sets longPushed.
     */
    private int longPushCtr = 0;
    private float lastLongPushDelta = 0.0F;
    /**
     * Sample-count thresholds set by scaleForDevice during a rate refresh. They are 0 until the
     * first refresh completes, so comparisons against them behave differently before then.
     */
    private int avgSamples = 0;
    private int shortSamples = 0;
    private int longSamples = 0;
    private int calmEventsThold = 0;
    private int holdCount = 0;
    private int lockoutCycles = 0;
    private int calmSqueezeCycles = 0;
    private int calmPushCycles = 0;
    private int idleThold = 0;
    private int extraEvents = 0;
    private int lpThold = 0;
    private int calibEvents = 0;
    private int mplpThold = 0;
    private int mpDelay = 0;
    private int sharpRoundsThold = 0;
    private int sharpRoundsMin = 0;
    private int sharpRoundsAvgMin = 0;
    /**
     * Arming state for analyzer mode 2. A disarmed sample returns early and the next sample
     * re-arms, so in that mode with calm readings only every other sample is processed.
     */
    private boolean sensorArmed = false;
    private boolean pushSuppressed = false;
    /**
     * Sum, count and average of the negative neutral-rebound deltas during sharp-squeeze tracking.
     * They are reset when the sharp stage begins.
     */
    private float reboundSum = 0.0F;
    private int reboundCount = 0;
    private float reboundAvg = 0.0F;
    /**
     * Samples spent waiting for a further squeeze after a release. Once it reaches mpDelay the
     * event fires; it is also filled early when baseline lasted without a release.
     */
    private int mpWaitCtr = 0;
    /**
     * Gesture enables are read from the preferences at each squeeze start, so settings changes
     * apply from the next squeeze.
     */
    private boolean mpEnabled = false;
    private boolean mp3Enabled = false;
    private boolean mp4Enabled = false;
    private boolean lpEnabled = false;
    private boolean mplpEnabled = false;
    /**
     * Value of eventElapsed when the release was seen. Reaching lpThold or more marks the squeeze
     * as long for action choice.
     */
    private int reboundEventCtr = 0;
    /**
     * Value of eventElapsed when baseline was last reached. Single-squeeze actions require it
     * below lpThold + 15 with the screen on, and below lpThold with it off.
     */
    private int baselineEventCtr = 0;
    private boolean atBaseline = false;
    private long baselineTime = 0L;
    /**
     * Lowest rebound percentage across calibration cycles, passed to the completion dialog.
     */
    private int lowestReboundPct = 0;
    /**
     * The notification state is reevaluated at most every 450 ms, unless notificationRefresh
     * forces the next sample.
     */
    private long lastNotificationUpdate = 0L;
    private int lastIncrementEventCtr = 0;
    /**
     * Consecutive baseline samples without a release. More than 30 aborts a push, and more than
     * mpDelay makes a squeeze stop waiting for further squeezes.
     */
    private int baselineWithoutReleaseCtr = 0;
    /**
     * Off-baseline push samples after a release. More than 8 aborts, or more than 10 with
     * multiFinger.
     */
    private int offBaselineCtr = 0;
    /**
     * Time of the last squeeze-direction trend seen by the push detector; a push start within 1000
     * ms of it is refused with a lockout.
     */
    private long lastSqueezeTrendTime = 0L;
    /**
     * Forces the next pressure sample to reevaluate the notification regardless of the 450 ms
     * spacing.
     */
    private boolean notificationRefresh = false;
    /**
     * Lets the wait-reason branch of the notification run even while a dialog is open. It clears
     * after one use.
     */
    private boolean notifyStateChange = false;
    /**
     * Tracks whether a finger rests on the fingerprint sensor. Vendor "Finger down"/"Finger up"
     * lines set it, and acquire code 0004 or a finished authentication clears it.
     */
    private boolean fingerprintActive = false;
    /**
     * True between a startEnrollment line and a cancelEnrollment line. Any FpstFingerprintSettings
     * line also clears it.
     */
    private boolean fingerprintEnrolling = false;
    private boolean agedSqueeze = false;
    private boolean volumeDown = false;
    /**
     * Time of the latest power-key release. A press arriving within 500 ms after it cancels the
     * long-press wait before it starts.
     */
    private long lastInputTime = 0L;

    /**
     * Dispatches each event by comparing its sensor with the stored ones. The four non-pressure
     * sensors update orientation, motion and proximity state and return. Pressure samples run the
     * gesture pipeline, which may return early at lockout, aborts, refusals or waits. The effects
     * are changed fields, UI updates and any action run.
     */
    @Override
    public final void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        if (sensor == accelerometer) {
            // Orientation needs a fresh magnetic vector. The flag is set by the magnetic branch
            // and cleared here, so each magnetic reading is paired with at most one gravity
            // reading and gravity samples in between are dropped.
            if (!hasMagneticData) {
                return;
            }
            hasMagneticData = false;
            float[] values = event.values;
            System.arraycopy(values, 0, gravityValues, 0, values.length);
            SensorManager.getRotationMatrix(rotationMatrix, null, gravityValues, magneticValues);
            // getOrientation fills azimuth, pitch and roll in radians at indices 0, 1 and 2; the
            // code uses pitch as tilt and roll directly.
            SensorManager.getOrientation(rotationMatrix, orientationAngles);
            // Caps pitch at 0 degrees: a pitch of -35 degrees gives tilt -35, while +10 gives 0.
            // The device counts as level both when flat and when tipped the other way.
            tilt = (float) Math.min(Math.toDegrees(orientationAngles[1]), 0.0);
            roll = (float) Math.toDegrees(orientationAngles[2]);
            float smoothed = smoothedTilt;
            // Reseeds smoothing at 1 when it was never set, or when the smoothed value is still
            // off level but the new tilt is within 1 degree of level. This keeps a stale value
            // from reading as movement.
            if (smoothed == 0.0F || Math.abs(smoothed) >= 1.0F && Math.abs(tilt) < 1.0F) {
                smoothedTilt = 1.0F;
            }
            // After the device lay flat or the proximity sensor read 0, tilting to 20 degrees or
            // more counts as a pickup. Stability resets and calm must be earned again before a
            // gesture counts.
            if (pickedUpPending && tilt <= -20.0F) {
                pickedUpPending = false;
                SideSqueezeHelper.logDebug("picked up, we need to wait for calm");
                tiltStable = false;
                stableTiltCtr = 0;
                notificationRefresh = true;
                long timestamp = System.currentTimeMillis();
                // The pickup time moves only when the previous one is over a second old, so a
                // burst of pickups keeps its first timestamp and start delays count from there.
                if (timestamp - lastPickupTime > 1000L) {
                    lastPickupTime = timestamp;
                }
            }
            float previousTilt = smoothedTilt;
            float currentTilt = tilt;
            // Compares the smoothed history with the raw new tilt before smoothing, so a quick
            // movement shows as a large difference. For example, smoothed -30 and new -40 give 10,
            // which breaks stability.
            float tiltDelta = previousTilt - currentTilt;
            smoothedTilt = blend(3.0F, previousTilt, currentTilt);
            // A near-level sample (tilt within 3 degrees) with a change of at most 5 extends the
            // stable run. A change over 5 breaks it, and a tilted but steady sample leaves the
            // count as it was.
            if (Math.abs(tilt) < 3.0F && Math.abs(tiltDelta) <= 5.0F) {
                stableTiltCtr++;
            } else if (Math.abs(tiltDelta) > 5.0F) {
                SideSqueezeHelper.logDebug("ctr_tilt_stable broken, tilt: " + tilt + ", tiltDelta: " + tiltDelta);
                // Breaking a run that had counted as resting is treated as a pickup as well.
                if (tiltStable) {
                    SideSqueezeHelper.logDebug("picked up");
                    notificationRefresh = true;
                    long timestamp = System.currentTimeMillis();
                    if (timestamp - lastPickupTime > 1000L) {
                        lastPickupTime = timestamp;
                    }
                }
                tiltStable = false;
                stableTiltCtr = 0;
            }
            // lying flat and still: treat the device as resting on a desk
            if (stableTiltCtr > 4) {
                // Marks the device as resting only with roll under 5 degrees. With more roll the
                // run arms pickedUpPending but leaves tiltStable as it was.
                if (Math.abs(roll) < 5.0F) {
                    tiltStable = true;
                    setLevels(-10, -10);
                }
                pickedUpPending = true;
            } else {
                tiltStable = false;
            }
            // The tilt bars are animated only while calibration is running. Each view is looked up
            // once and cached in the static field.
            if (MainActivity.calibrationRunning) {
                View settingsView = MainActivity.settingsView;
                if (settingsView != null) {
                    if (tiltBar == null) {
                        tiltBar = (ProgressBar) settingsView.findViewById(R.id.sidesqueeze_progressbar_tilt);
                    }
                    if (tiltBar != null) {
                        ObjectAnimator animation;
                        // Bar mapping: tilt within 5 degrees shows 0, steep and rolled past
                        // rollLimit shows 90, and anything else shows 4 minus tilt. For example,
                        // tilt -30 shows 34.
                        if (Math.abs(tilt) < 5.0F) {
                            animation = ObjectAnimator.ofInt(tiltBar, "progress", new int[]{0});
                        } else if (Math.abs(tilt) > 50.0F && Math.abs(roll) > rollLimit) {
                            animation = ObjectAnimator.ofInt(tiltBar, "progress", new int[]{90});
                        } else {
                            animation = ObjectAnimator.ofInt(tiltBar, "progress", new int[]{(int) -(tilt - 4.0F)});
                        }
                        if (animation != null) {
                            animation.setDuration(100L);
                            animation.setInterpolator(new DecelerateInterpolator());
                            animation.start();
                        }
                    }
                }
                // The force-press screen gets the same mapping on its own bar.
                View forcePressView = MainActivity.forcePressView;
                if (forcePressView != null) {
                    if (pushTiltBar == null) {
                        pushTiltBar = (ProgressBar) forcePressView.findViewById(R.id.forcepress_progressbar_tilt);
                    }
                    if (pushTiltBar != null) {
                        ObjectAnimator animation;
                        if (Math.abs(tilt) < 5.0F) {
                            animation = ObjectAnimator.ofInt(pushTiltBar, "progress", new int[]{0});
                        } else if (Math.abs(tilt) > 50.0F && Math.abs(roll) > rollLimit) {
                            animation = ObjectAnimator.ofInt(pushTiltBar, "progress", new int[]{90});
                        } else {
                            animation = ObjectAnimator.ofInt(pushTiltBar, "progress", new int[]{(int) -(tilt - 4.0F)});
                        }
                        if (animation != null) {
                            animation.setDuration(100L);
                            animation.setInterpolator(new DecelerateInterpolator());
                            animation.start();
                        }
                    }
                }
            }
            // Gravity events never reach the pressure pipeline.
            return;
        }
        if (sensor == linearAccelSensor) {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            float z = values[2];
            // The stored x, y and z are the previous raw accelerometer reading, not gravity.
            // Previous (0, 5, 8) and now (1, 6, 9) give |16 - 13| = 3.
            accelDelta = Math.abs(x + y + z - gravityX - gravityY - gravityZ);
            // The y and z spikes only record their times; the x branch and the inertia test
            // combine them.
            if (Math.abs(y) > 2.0F) {
                SideSqueezeHelper.logDebug("saw y spike");
                lastYSpikeTime = System.currentTimeMillis();
            }
            if (z > 7.0F) {
                SideSqueezeHelper.logDebug("saw z+ spike");
                lastZSpikeTime = System.currentTimeMillis();
            }
            // An x reading over 10 is plain motion, which clears inertia and forces accelDelta to
            // 1, if it follows a timed x spike within 500 ms or if the y or z spike is 750 ms old
            // or more. Only an x spike with recent y and z spikes stores the marker.
            if (Math.abs(x) > 10.0F) {
                long timestamp = System.currentTimeMillis();
                SideSqueezeHelper.logDebug("saw x spike " + x);
                long xSpikeTime = lastXSpikeTime;
                if (xSpikeTime != 1L && timestamp - xSpikeTime <= 500L || timestamp - lastYSpikeTime >= 750L
                        || timestamp - lastZSpikeTime >= 750L) {
                    if (Math.abs(x) > 15.0F) {
                        SideSqueezeHelper.logDebug("suspending pressure checking due to huge x movement");
                    }
                    inertiaCtr = 0;
                    // Forcing accelDelta to 1 keeps this sample under both the 3 and the 4
                    // thresholds, so a plain x jolt neither sets inertia nor blocks the angle
                    // labels.
                    accelDelta = 1.0F;
                } else {
                    // 1 marks an x spike accompanied by y and z spikes
                    timestamp = 1L;
                }
                lastXSpikeTime = timestamp;
            }
            if (Math.abs(accelDelta) > 3.0F || inertiaCtr > 0) {
                SideSqueezeHelper.logDebug("speed: " + accelDelta + ", x: " + x + ", y: " + y + ", z: " + z + ", ctr: " + inertiaCtr);
            }
            // This reading becomes the reference for the next accelDelta.
            gravityX = x;
            gravityY = y;
            gravityZ = z;
            // Movement of 4 or more sets inertia to 10 samples only when there was no plain x
            // spike in the last 750 ms (or the marker is stored) and both y and z spiked within
            // the last second. Strong movement without that pattern leaves the counter unchanged.
            if (Math.abs(accelDelta) >= 4.0F) {
                long timestamp = System.currentTimeMillis();
                long xSpikeTime = lastXSpikeTime;
                if ((timestamp - xSpikeTime > 750L || xSpikeTime == 1L) && timestamp - lastYSpikeTime < 1000L
                        && timestamp - lastZSpikeTime < 1000L) {
                    SideSqueezeHelper.logDebug("inertia SET!");
                    inertiaCtr = 10;
                }
            } else {
                // Every calmer sample counts inertia down without a floor, so it keeps falling
                // below zero. All readers test > 0, < 1 or == 0.
                inertiaCtr--;
            }
            // Zero is hit on the step where inertia runs out, and also after it was cleared to 0
            // and not decremented yet. The log marks those moments.
            if (inertiaCtr == 0) {
                SideSqueezeHelper.logDebug("inertia expired");
            }
            return;
        }
        if (sensor == magneticSensor) {
            float[] values = event.values;
            // Stores the latest magnetic vector and allows the next gravity event to compute
            // orientation.
            System.arraycopy(values, 0, magneticValues, 0, values.length);
            hasMagneticData = true;
            return;
        }
        if (sensor == proximitySensor) {
            // A reading of 0 sets donationPending and pickedUpPending, unless the model string
            // contains one of the listed fragments; on those models any reading clears it.
            // donationPending blocks actions outside pocket mode and drives the proximity wait
            // state.
            if (event.values[0] == 0.0F && !Build.MODEL.contains("-N98") && !Build.MODEL.contains("-N97")
                    && !Build.MODEL.contains("-N77") && !Build.MODEL.contains("-N98") && !Build.MODEL.contains("-G97")
                    && !Build.MODEL.contains("-G98")) {
                MainActivity.donationPending = true;
                pickedUpPending = true;
            } else {
                MainActivity.donationPending = false;
            }
            return;
        }
        // Only pressure samples get past this point.
        if (sensor != pressureSensor) {
            return;
        }
        // Gate for analyzer mode 2. An armed sensor keeps this sample while calibration runs, or,
        // with a barometer, while a calm count is within threshold + 10 and the device is not
        // resting. Otherwise it disarms and returns. Any other state arms and continues, so
        // alternate samples get through once calm.
        armedCheck:
        {
            if (sensorArmed && MainActivity.analyzerMode == 2) {
                if (MainActivity.hasBarometer) {
                    int calmCtr = calmSqueezeCtr;
                    int calmThold = calmEventsThold;
                    if ((calmCtr <= calmThold + 10 || MainActivity.hasIris && calmPushCtr <= calmThold + 10) && !tiltStable) {
                        break armedCheck;
                    }
                }
                if (calibrationCtr <= 0) {
                    sensorArmed = false;
                    return;
                }
            } else {
                sensorArmed = true;
            }
        }
        long timestamp = System.currentTimeMillis();
        // More than three consecutive samples under 10 ms apart start a full lockout. Any slower
        // sample resets the run; the lockout also makes the eventual ready transition reset
        // lockoutCtr.
        long timeSinceLastSample = timestamp - lastSampleTime;
        if (timeSinceLastSample < 10L) {
            if (++fastCycleCtr > 3) {
                SideSqueezeHelper.logDebug("cycling too fast (" + timeSinceLastSample + "), locking out");
                lockoutCtr = lockoutCycles;
            }
        } else {
            fastCycleCtr = 0;
        }
        lastSampleTime = timestamp;
        float rawPressure = event.values[0];
        // Builds two gain-adjusted signals from one raw value, raw × (1 + cachedScaleX) for
        // squeezes and raw × (1 + cachedScaleY) for pushes, clamped at 0. For example, raw 1000
        // with scale -0.25 gives 750, and a scale below -1 gives 0.
        float pressure = Math.max(0.0F, rawPressure - -MainActivity.cachedScaleX * rawPressure);
        float pushPressure = Math.max(0.0F, rawPressure - -MainActivity.cachedScaleY * rawPressure);
        // Reseeding the short and long averages from this sample makes every delta start at 0
        // after a gain change instead of jumping. The trigger averages are not touched; they pick
        // up pressureAvg once no event or chart is running.
        if (gainRefreshNeeded) {
            gainRefreshNeeded = false;
            SideSqueezeHelper.logDebug("gain refresh requested");
            pressureAvg = pressure;
            pushAvg = pushPressure;
            pressureAvgLongTerm = pressure;
            pushAvgLongTerm = pushPressure;
            setLevels(0, 0);
            // Ignoring roll lifts both limits far beyond the ±180 degrees roll can take, so roll
            // never blocks a gesture and resume never waits on roll.
            if (SideSqueezeHelper.getStringPref("stg_p_ignoreroll", "0").equalsIgnoreCase("1")) {
                rollLimit = 80000;
                rollLimitResume = 79999;
            } else {
                rollLimit = 80;
                rollLimitResume = 70;
            }
        }
        // Restart stage: the sensors are unregistered and, unless actionPending, registered again,
        // then the method returns without using this sample. The threshold stage runs on the next
        // sample that reaches here with analyzerEnabled false.
        if (rateRefreshNeeded) {
            SideSqueezeHelper.logDebug("sampling rate refresh requested");
            if (analyzerEnabled) {
                analyzerEnabled = false;
                SideSqueezeHelper.logDebug("restarting sensors first");
                unregisterSensors();
                if (!actionPending) {
                    registerSensors();
                } else {
                    // The engine-off text depends on whether the quick-settings toggle preference
                    // is set.
                    if (SideSqueezeHelper.getStringPref("stg_qst_toggle", "1").equalsIgnoreCase("1")) {
                        applyNotificationMode(1, "Plus active / Pressure engine off");
                    } else {
                        applyNotificationMode(1, "Plus active / Pressure engine off via Quick Settings Tile");
                    }
                    SideSqueezeHelper.logDebug("leaving sensors off");
                }
                actionPending = false;
                return;
            }
            // Threshold stage: each base count passes through scaleForDevice; the two-argument
            // form takes a further default such as 14 for lpThold. Until this stage runs, these
            // thresholds keep their previous values, 0 at first.
            rateRefreshNeeded = false;
            avgSamples = scaleForDevice(10);
            shortSamples = scaleForDevice(5);
            longSamples = scaleForDevice(20);
            calmEventsThold = scaleForDevice(calmEventsMin);
            holdCount = scaleForDevice(10);
            lockoutCycles = scaleForDevice(8);
            scaleForDevice(5);
            calmSqueezeCycles = scaleForDevice(5);
            calmPushCycles = scaleForDevice(5);
            idleThold = scaleForDevice(5);
            scaleForDevice(5);
            scaleForDevice(6);
            extraEvents = scaleForDevice(5);
            scaleForDevice(5);
            scaleForDevice(10);
            lpThold = scaleForDeviceWithDefault(10, 14);
            pressWindow = scaleForDevice(squeezeDefaultEvents);
            // A calibration run is 150 samples, unscaled. The init step compares against this
            // exact value, and later cycles restart one below it.
            calibEvents = 150;
            mplpThold = scaleForDeviceWithDefault(15, 34);
            // The wait for further squeezes comes from a preference parsed as an integer, default
            // 7; a non-numeric value throws NumberFormatException here.
            mpDelay = scaleForDeviceWithDefault(3, Integer.parseInt(SideSqueezeHelper.getStringPref("stg_p_mpdelay", "7")));
            sharpRoundsThold = scaleForDevice(2);
            sharpRoundsMin = scaleForDevice(4);
            sharpRoundsAvgMin = scaleForDevice(4);
        }
        // Deltas are average minus sample. A positive squeeze delta means the scaled pressure fell
        // below its average: average 1.00 and sample 0.90 give 0.10. A push shows as a negative
        // pushDelta.
        float squeezeDelta = pressureAvg - pressure;
        float squeezeDeltaLongTerm = pressureAvgLongTerm - pressure;
        float pushDelta = pushAvg - pushPressure;
        float pushDeltaLongTerm = pushAvgLongTerm - pushPressure;
        // Calm thresholds combine the configured base with the adaptive noise floor. For example,
        // base 0.05 and floor 0.01 make any |delta| ≤ 0.06 calm.
        float squeezeThold = MainActivity.cachedPivot + pressureDeltaMin;
        float pushThold = MainActivity.forcePressCalmThreshold + pushNoise;
        // long-term noise floors only adapt outside of strong events
        if (!(eventsLeft > 0 && Math.abs(pressure) >= squeezeThold)) {
            // Smooths toward the absolute long-term delta with avgSamples as the weight. The gate
            // compares the scaled pressure itself with the threshold, not the delta.
            pressureDeltaMin = blend(avgSamples, pressureDeltaMin, Math.abs(squeezeDeltaLongTerm));
        }
        // The push floor adapts under the same gate, applied to the push signal and pushThold.
        if (eventsLeft <= 0 || !(Math.abs(pushPressure) >= pushThold)) {
            pushNoise = blend(avgSamples, pushNoise, Math.abs(pushDeltaLongTerm));
        }
        float currentSqueezeDelta;
        // eventsLeft is decremented on every sample, idle or not. It reaches 0 one sample after
        // the last event sample and then keeps falling, which later checks use as elapsed time.
        if (--eventsLeft > 0) {
            // inside an event, measure against the averages frozen at its start
            currentSqueezeDelta = pressureAvgTrigger - pressure;
            // Inside an event the push delta is also measured from its frozen trigger average, and
            // it replaces pushDelta so all later checks see the change since the start.
            float currentPushDelta = pushAvgTrigger - pushPressure;
            // Logging only. The rebound percent is the opposite-side delta as a share of the peak:
            // delta -0.06 with peak 0.3 gives 20.
            if (squeezeActive) {
                if (currentSqueezeDelta < 0.0F) {
                    int reboundPct = (int) Math.abs(-currentSqueezeDelta * 100.0F / squeezePeak);
                    SideSqueezeHelper.logDebug("event active, " + eventsLeft + ", pD: " + currentSqueezeDelta + ", r_pct: " + reboundPct);
                } else {
                    SideSqueezeHelper.logDebug("event active, " + eventsLeft + ", pD: " + currentSqueezeDelta);
                }
            } else {
                if (currentPushDelta < 0.0F) {
                    int reboundPct = (int) Math.abs(currentPushDelta * 100.0F / pushPeak);
                    SideSqueezeHelper.logDebug("event active, " + eventsLeft + ", pD: " + currentPushDelta + ", r_pct: " + reboundPct);
                } else {
                    SideSqueezeHelper.logDebug("event active, " + eventsLeft + ", pD: " + currentPushDelta);
                }
            }
            pushDelta = currentPushDelta;
        } else {
            // Between events the trigger averages follow the short averages. They stay frozen
            // while a chart is recording, so the chart keeps the baseline of its first sample.
            if (chartEventsLeft < 1) {
                pressureAvgTrigger = pressureAvg;
                pushAvgTrigger = pushAvg;
            }
            currentSqueezeDelta = squeezeDelta;
        }
        // While a chart is recording, each sample appends one point at x = 50 minus the remaining
        // count, scaled by 100. The chart is finished when the count reaches 0 or when eventsLeft
        // is exactly -10, and discarded if the device starts resting.
        int chartLeft = chartEventsLeft;
        if (chartLeft > 0) {
            chartEventsLeft = chartLeft - 1;
            SideSqueezeHelper.logDebug("ctr_chart_events: " + chartEventsLeft + ", flg_ctr_events_expire: " + eventsLeft);
            if (!tiltStable) {
                if (chartMode == 0) {
                    // After the event has ended, the chart keeps measuring against the frozen
                    // trigger average instead of the moving one, so its points stay on one scale.
                    if (eventsLeft < 1) {
                        currentSqueezeDelta = pressureAvgTrigger - pressure;
                    }
                    if (currentSqueezeDelta > chartMax) {
                        chartMax = currentSqueezeDelta;
                    }
                    if (currentSqueezeDelta < chartMin) {
                        chartMin = currentSqueezeDelta;
                    }
                    ArrayList<Entry> chartEntries = MainActivity.savedSqueezeEvents;
                    float chartValue = currentSqueezeDelta * 100.0F;
                    chartEntries.add(new Entry(50 - chartEventsLeft, chartValue));
                    SideSqueezeHelper.logDebug("makechart: " + (50 - chartEventsLeft) + " added value " + chartValue);
                } else {
                    if (eventsLeft < 1) {
                        pushDelta = pushAvgTrigger - pushPressure;
                    }
                    // Push deltas are negated for the chart, so a push plots upward like a
                    // squeeze.
                    float invertedPushDelta = -pushDelta;
                    if (invertedPushDelta > chartMax) {
                        chartMax = invertedPushDelta;
                    }
                    if (invertedPushDelta < chartMin) {
                        chartMin = invertedPushDelta;
                    }
                    ArrayList<Entry> chartEntries = MainActivity.savedSqueezeEvents;
                    float chartValue = invertedPushDelta * 100.0F;
                    chartEntries.add(new Entry(50 - chartEventsLeft, chartValue));
                    SideSqueezeHelper.logDebug("makechart: " + (50 - chartEventsLeft) + " added value " + chartValue);
                }
                // updateChart receives the extremes and the squeeze trend flag; the counter is
                // forced to 0 so no more points are added.
                if (chartEventsLeft == 0 || eventsLeft == -10) {
                    chartEventsLeft = 0;
                    AnalyzerFragment.updateChart(false, chartMax, chartMin, squeezeTrendFlag);
                }
            } else {
                SideSqueezeHelper.logDebug("chart: tiltstable during analysis, aborting");
                cancelChart();
            }
        }
        // lockedOut clears once eventsLeft is more than holdCount below zero; with holdCount 10
        // that happens at -11, eleven samples after the event ended.
        if (lockedOut && eventsLeft < -holdCount) {
            lockedOut = false;
        }
        // Both history values and the last pressures are stored before the lockout return, so they
        // stay continuous across a pause.
        prevPressureDelta = prevPressure;
        prevPressure = currentSqueezeDelta;
        lastPressure = pressure;
        lastPushPressure = pushPressure;
        // While locked out, every sample forces eventsLeft to -1, so no event starts or runs, and
        // the method returns after updating levels. The first lockout sample pauses the
        // notification and the labels.
        int lockout = lockoutCtr;
        if (lockout > 0) {
            if (lockout == lockoutCycles) {
                MainActivity.updateReadyLabels(0, 2);
                applyNotificationMode(1, "Paused");
            }
            eventsLeft = -1;
            // With the analyzer open, a lockout drops the chart in progress and shows the
            // instability text.
            if (MainActivity.chopEnabled) {
                cancelChart();
                AnalyzerFragment.analysisComplete = false;
                AnalyzerFragment.setStatusText("Instability, please wait...\n ");
            }
            // A spike above 0.1 on an available signal outside an active event restarts the full
            // lockout. During an active event a spike neither restarts the lockout nor counts it
            // down, so it lasts until the signal settles.
            if (MainActivity.hasBarometer && Math.abs(currentSqueezeDelta) > 0.1 || MainActivity.hasIris && Math.abs(pushDelta) > 0.1) {
                if (!squeezeActive && !pushActive) {
                    eventsLeft = -1;
                    lockedOut = true;
                    lockoutCtr = lockoutCycles;
                    SideSqueezeHelper.logDebug("1sample spike occurred during lockout, refreshing lockout ctr");
                }
                spikeDuringLockout++;
            } else {
                lockoutCtr--;
            }
            SideSqueezeHelper.logDebug("locked out for " + lockoutCtr + " more cycle(s), pD: " + currentSqueezeDelta + ", pD_p: " + pushDelta);
            if (MainActivity.calibrationRunning) {
                MainActivity.updateReadyLabels(0, 0);
            }
            // The last lockout sample forces the notification to be reevaluated on the next pass.
            if (lockoutCtr == 0) {
                notificationRefresh = true;
                notifyStateChange = true;
            }
            // Passes this sample to updateTiltBaseline before returning, as the normal end of the
            // method does.
            updateTiltBaseline(pressure, pushPressure, rawPressure);
            return;
        }
        // Push calm is judged on the long-term push delta against pushThold. Calm samples only
        // count while no event runs. The sample where the count equals calmEventsThold declares
        // ready, clears lockout and opens the grace window.
        if (MainActivity.hasIris) {
            if (Math.abs(pushDeltaLongTerm) <= pushThold) {
                if (eventsLeft > 0) {
                    SideSqueezeHelper.logDebug("calm_push: " + calmPushCtr + ", calm_push_thold: " + MainActivity.forcePressCalmThreshold + ", p_d_avg_push_lt: " + pushDeltaLongTerm
                            + ", calm_push_thold_adj: " + pushThold + ", p_d_push: " + pushDelta + ", flg_ctr_letsome_push: " + calmPushLeft
                            + ", rate: " + timeSinceLastSample);
                } else {
                    // The ready transition runs once per calm run, on the exact sample where the
                    // count reaches the threshold; pushJuxCtr is cleared so the trend check starts
                    // fresh.
                    if (calmPushCtr == calmEventsThold) {
                        SideSqueezeHelper.logDebug("CALMED - ready for push");
                        pushJuxCtr = 0;
                        notificationRefresh = true;
                        notifyStateChange = true;
                        calmPushLeft = calmPushCycles;
                        lockoutCtr = 0;
                        pushActive = false;
                        lockedOut = false;
                    }
                    // While calm continues the grace counter stays at its full value. It only
                    // counts down here after a non-calm sample has already taken it below full.
                    int pushLeft = calmPushLeft;
                    if (pushLeft < calmPushCycles) {
                        calmPushLeft = pushLeft - 1;
                    }
                    calmPushCtr++;
                }
            } else {
                SideSqueezeHelper.logDebug("NOT calm_push: " + calmPushCtr + ", calm_push_thold: " + MainActivity.forcePressCalmThreshold + ", p_d_avg_push_lt: " + pushDeltaLongTerm
                        + ", calm_push_thold_adj: " + pushThold + ", p_d_push: " + pushDelta + ", pAvg_push: " + pushAvg
                        + ", pAvg_push_trig: " + pushAvgTrigger + ", flg_ctr_letsome_push: " + calmPushLeft + ", rate: " + timeSinceLastSample);
                // Any non-calm push sample restarts the calm run.
                calmPushCtr = 0;
                // first non-calm sample: decide which way the trend goes
                if (calmPushLeft == calmPushCycles) {
                    // A positive squeeze delta on the first non-calm push sample means squeeze,
                    // not push. The first such sample returns early, skipping the rest of the
                    // pipeline and the decrement below, so the next sample repeats this check. The
                    // second records the squeeze trend and closes the push window.
                    if (currentSqueezeDelta > 0.0F) {
                        SideSqueezeHelper.logDebug("push trend: squeeze, timesince_screenon: " + (timestamp - MainActivity.lastEventTime2)
                                + ", timesince_lastsqueezed: " + (timestamp - lastSqueezeTime));
                        if (++pushJuxCtr <= 1) {
                            SideSqueezeHelper.logDebug("pushJux");
                            return;
                        }
                        pushTrendFlag = 1;
                        // A push start within 1000 ms of this time is refused and locks out.
                        lastSqueezeTrendTime = timestamp;
                        SideSqueezeHelper.logDebug("aborting push detection because squeeze trend detected");
                        calmPushCtr = 0;
                        calmPushLeft = 0;
                    } else {
                        SideSqueezeHelper.logDebug("push trend: push");
                        // A push trend clears pushTrendFlag, which push starts inside the grace
                        // window require, and may add the first chart point.
                        pushTrendFlag = 0;
                        if (MainActivity.chopEnabled && SideSqueezeHelper.getStringPref("stg_p_analyzermode", "0").equalsIgnoreCase("1") && !tiltStable) {
                            addChartPoint(pushDelta, true);
                        }
                        // A push trend during a squeeze calibration shows the force-press failure
                        // dialog.
                        if (!pushCalibration && calibrationCtr > 0) {
                            MainActivity.showForcePressFailed(MainActivity.grantDialogBuilder);
                        }
                    }
                }
                // The grace counter keeps falling through non-calm samples and goes negative;
                // starts in the window need it above 0.
                calmPushLeft--;
            }
        } else {
            // Without the push sensor kind, the counter is parked 100 above the threshold so
            // comparisons with calmEventsThold fall on the calm side, and the push window stays
            // closed.
            calmPushCtr = calmEventsThold + 100;
            calmPushLeft = 0;
        }
        // Squeeze calm uses the current delta (trigger-based inside an event) against
        // squeezeThold. Calm samples are handled when no event runs, or at any time during
        // calibration, but only increase the calm count after the event has ended.
        if (Math.abs(currentSqueezeDelta) <= squeezeThold) {
            if (eventsLeft <= 0 || calibrationCtr > 0) {
                // The ready transition is also where a calibration cycle is scored, provided the
                // cycle's peak went above 0.05.
                if (calmSqueezeCtr == calmEventsThold) {
                    SideSqueezeHelper.logDebug("CALMED - ready for squeeze, pending cali_max: " + calibMaxDelta + ", min: " + calibMinDelta);
                    pushJuxCtr = 0;
                    notificationRefresh = true;
                    notifyStateChange = true;
                    calmSqueezeLeft = calmSqueezeCycles;
                    lockoutCtr = 0;
                    squeezeActive = false;
                    lockedOut = false;
                    if (calibMaxDelta > 0.05) {
                        calibrationCycles++;
                        SideSqueezeHelper.logDebug("calibration cycle ctr: " + calibrationCycles + ", cali_max_sum: " + calibMaxSum + ", cali_max_pressuredelta: "
                                + calibMaxDelta);
                        // On the first counted cycle the sums and lowest rebound restart, and the
                        // completedCycles branch below wipes the sums again. Only cycles 2 and 3
                        // reach the averages.
                        if (calibrationCycles == 1) {
                            calibMaxSum = 0.0F;
                            calibMinSum = 0.0F;
                            lowestReboundPct = 0;
                        }
                        float maxSum = calibMaxSum + calibMaxDelta;
                        calibMaxSum = maxSum;
                        float minSum = calibMinSum += calibMinDelta;
                        int cycles = calibrationCycles;
                        // the first cycle is ignored once more cycles exist
                        float avgMax;
                        // After cycle 1 the divisor is cycles - 1, matching the wiped first cycle.
                        // Peaks 0.3 and 0.5 in cycles 2 and 3 give avgMax 0.8 / 2 = 0.4, and
                        // avgMin uses the same reduced count.
                        if (cycles == 1) {
                            avgMax = maxSum / cycles;
                        } else {
                            avgMax = maxSum / (cycles - 1);
                            cycles--;
                        }
                        float avgMin = minSum / cycles;
                        // The rebound percent is the opposite-side swing as a share of the peak:
                        // min -0.08 over max 0.4 gives 20. For push calibration the ratio is
                        // inverted because the push peak is the negative value.
                        int reboundPctAvg = (int) Math.abs(avgMin * 100.0F / avgMax);
                        int reboundPct = (int) Math.abs(calibMinDelta * 100.0F / calibMaxDelta);
                        if (pushCalibration) {
                            reboundPctAvg = (int) Math.abs(avgMax * 100.0F / avgMin);
                            reboundPct = (int) Math.abs(calibMaxDelta * 100.0F / calibMinDelta);
                        }
                        // Keeps the smallest per-cycle rebound percent; the first counted cycle
                        // sets it outright.
                        if (calibrationCycles > 1) {
                            if (reboundPct < lowestReboundPct) {
                                lowestReboundPct = reboundPct;
                            }
                        } else {
                            lowestReboundPct = reboundPct;
                        }
                        int completedCycles = calibrationCycles;
                        // After three counted cycles calibration ends: counters clear, dialogs
                        // close, and the averaged peak is compared with the target window.
                        if (completedCycles == 3) {
                            SideSqueezeHelper.logDebug("cali_ctr: " + calibrationCycles + ", squz_delta: " + calibMaxDelta + ", avg: " + avgMax + ", rebound_pct: "
                                    + reboundPct + ", rebound_pct_avg: " + reboundPctAvg + ", cali_lowest_reboundpct: " + lowestReboundPct);
                            calibrationCtr = 0;
                            gainSuggestion = 0;
                            calibrationCycles = 0;
                            MainActivity.dismissDialogs();
                            Math.abs(avgMax);
                            Math.abs(avgMin);
                            // For push calibration the magnitude of the averaged negative peak
                            // replaces avgMax, so the window test and percent use the same
                            // positive scale as squeezes.
                            if (pushCalibration) {
                                avgMax = Math.abs(avgMin);
                            }
                            // offBy is the target minus the average. Positive means too weak and
                            // leads to a gain increase; negative means too strong and leads to a
                            // decrease.
                            float offBy = calibTargetFactor - avgMax;
                            if (!pushCalibration) {
                                // The third row stores the peak in hundredths, for example 0.42
                                // becomes 42.
                                CalibrationFragment.saveResult(3, (int) Math.abs(calibMaxDelta * 100.0F), reboundPct);
                            } else {
                                CalibrationFragment.saveResult(3,
                                        (int) Math.abs(calibMinDelta * 100.0F), reboundPct);
                            }
                            // The result text shows the target range and the achieved average in
                            // percent, for example "30 - 50" and 40 with the default factors.
                            int minPct = (int) (calibMinFactor * 100.0F);
                            int maxPct = (int) (calibMaxFactor * 100.0F);
                            float avgPct = avgMax * 100.0F;
                            CalibrationFragment.setResultValues(minPct + " - " + maxPct + "\n" + (int) avgPct);
                            SideSqueezeHelper.logDebug("CALIBRATION RESULT: " + avgMax + ", off by: " + offBy);
                            if (!pushCalibration) {
                                SideSqueezeHelper.putBooleanPref("flg_saw_cali_squz", true);
                            } else {
                                SideSqueezeHelper.putBooleanPref("flg_saw_cali_push", true);
                            }
                            // A squeeze calibration is rejected as abnormal when the average
                            // rebound percent exceeds 15 times the average peak percent; avgPct 2
                            // allows up to 30.
                            if (!pushCalibration && reboundPctAvg > 15.0F * avgPct) {
                                SideSqueezeHelper.logDebug("cali rebound way too high, pct: " + reboundPctAvg + " > " + avgPct * 10.0F);
                                MainActivity.showAbnormalSqueezeFailed(MainActivity.ratingDialogBuilder, avgMax, reboundPctAvg);
                            } else {
                                float maxFactor = calibMaxFactor;
                                float targetFactor = calibTargetFactor;
                                // The window runs from -(max - target) to target - min, which is
                                // -0.1 to +0.1 by default. Inside it calibration completes;
                                // outside it a gain change in hundredths is suggested.
                                if (offBy >= -(maxFactor - targetFactor) && offBy <= targetFactor - calibMinFactor) {
                                    SideSqueezeHelper.logDebug("within ideal range (-" + (calibMaxFactor - calibTargetFactor) + "/+" + (calibTargetFactor - calibMinFactor) + ")");
                                    CalibrationFragment.setTriadBackground(1);
                                    MainActivity.showCalibrationComplete(MainActivity.calibrationDialogBuilder, avgMax, reboundPctAvg, lowestReboundPct);
                                } else {
                                    CalibrationFragment.setTriadBackground(2);
                                    // The current gain for the calibrated signal sets the step
                                    // size.
                                    float tmpGain = MainActivity.cachedScaleX;
                                    if (pushCalibration) {
                                        tmpGain = MainActivity.cachedScaleY;
                                    }
                                    // A squeeze that is too strong gets a gain decrease. Bands are
                                    // tested from the largest overshoot (offBy ≤ -2) down, with
                                    // smaller steps when the gain is already at or below 0 or
                                    // -0.75.
                                    if (offBy < 0.0F) {
                                        SideSqueezeHelper.logDebug("cali: cali_max_pressuredelta_delta: " + offBy + ", tmp_stg_gain: " + tmpGain);
                                        double offByAmount = offBy;
                                        if (offByAmount <= -2.0) {
                                            if (tmpGain <= -0.75F) {
                                                gainSuggestion = -10;
                                            } else if (tmpGain <= 0.0F) {
                                                gainSuggestion = -75;
                                            } else {
                                                gainSuggestion = -200;
                                                // For positive gains the step drops to 0 when it
                                                // would carry the gain below 0. Gain 0.5 is 50, and
                                                // 50 - 200 < 0, so the suggestion becomes 0.
                                                if (tmpGain * 100.0F + -200 < 0.0F) {
                                                    SideSqueezeHelper.logDebug("suggest trying 0 before decreasing");
                                                    gainSuggestion = 0;
                                                }
                                            }
                                        } else if (offByAmount <= -1.0) {
                                            if (tmpGain <= -0.75F) {
                                                gainSuggestion = -10;
                                            } else if (tmpGain <= 0.0F) {
                                                gainSuggestion = -75;
                                            } else {
                                                gainSuggestion = -100;
                                                if (tmpGain * 100.0F + -100 < 0.0F) {
                                                    SideSqueezeHelper.logDebug("suggest trying 0 before decreasing");
                                                    gainSuggestion = 0;
                                                }
                                            }
                                        } else if (offByAmount <= -0.4) {
                                            if (tmpGain <= -0.75F) {
                                                gainSuggestion = -5;
                                            } else if (tmpGain <= 0.0F) {
                                                gainSuggestion = -25;
                                            } else {
                                                gainSuggestion = -100;
                                                if (tmpGain * 100.0F + -100 < 0.0F) {
                                                    SideSqueezeHelper.logDebug("suggest trying 0 before decreasing");
                                                    gainSuggestion = 0;
                                                }
                                            }
                                        } else if (offByAmount <= -0.2) {
                                            if (tmpGain <= -0.75F) {
                                                gainSuggestion = -5;
                                            } else if (tmpGain <= 0.0F) {
                                                gainSuggestion = -15;
                                            } else {
                                                gainSuggestion = -75;
                                                if (tmpGain * 100.0F + -75 < 0.0F) {
                                                    SideSqueezeHelper.logDebug("suggest trying 0 before decreasing");
                                                    gainSuggestion = 0;
                                                }
                                            }
                                        } else if (tmpGain <= -0.75F) {
                                            gainSuggestion = -2;
                                        } else if (tmpGain <= 0.0F) {
                                            gainSuggestion = -7;
                                        } else {
                                            gainSuggestion = -12;
                                            if (tmpGain * 100.0F + -12 < 0.0F) {
                                                SideSqueezeHelper.logDebug("suggest trying 0 before decreasing");
                                                gainSuggestion = 0;
                                            }
                                        }
                                        SideSqueezeHelper.logDebug("suggest: decrease gain by " + gainSuggestion);
                                    } else {
                                        SideSqueezeHelper.logDebug("cali: cali_max_pressuredelta_delta: " + offBy + ", tmp_stg_gain: " + tmpGain);
                                        double offByAmount = offBy;
                                        // A squeeze that is too weak gets a gain increase.
                                        // Non-negative gains get fixed steps of 150, 100, 60 or 15
                                        // by band; negative gains get small steps and drop to 0 if
                                        // the step would cross 0. Gain -0.1 with step 30 gives
                                        // +20, so the suggestion is 0.
                                        if (offByAmount >= 0.3) {
                                            if (tmpGain < 0.0F) {
                                                if (tmpGain < -0.75) {
                                                    gainSuggestion = 15;
                                                } else {
                                                    gainSuggestion = 30;
                                                }
                                                if (tmpGain * 100.0F + gainSuggestion > 0.0F) {
                                                    SideSqueezeHelper.logDebug("suggest trying 0 before increasing");
                                                    gainSuggestion = 0;
                                                }
                                            } else {
                                                gainSuggestion = 150;
                                            }
                                        } else if (offByAmount >= 0.2) {
                                            if (tmpGain < 0.0F) {
                                                if (tmpGain < -0.75) {
                                                    gainSuggestion = 10;
                                                } else {
                                                    gainSuggestion = 25;
                                                }
                                                if (tmpGain * 100.0F + gainSuggestion > 0.0F) {
                                                    SideSqueezeHelper.logDebug("suggest trying 0 before increasing");
                                                    gainSuggestion = 0;
                                                }
                                            } else {
                                                gainSuggestion = 100;
                                            }
                                        } else if (offByAmount >= 0.1) {
                                            if (tmpGain < 0.0F) {
                                                if (tmpGain < -0.75) {
                                                    gainSuggestion = 5;
                                                } else {
                                                    gainSuggestion = 10;
                                                }
                                                if (tmpGain * 100.0F + gainSuggestion > 0.0F) {
                                                    SideSqueezeHelper.logDebug("suggest trying 0 before increasing");
                                                    gainSuggestion = 0;
                                                }
                                            } else {
                                                gainSuggestion = 60;
                                            }
                                        } else if (tmpGain < 0.0F) {
                                            if (tmpGain <= -0.75F) {
                                                gainSuggestion = 2;
                                            } else {
                                                gainSuggestion = 7;
                                            }
                                            if (tmpGain * 100.0F + gainSuggestion > 0.0F) {
                                                SideSqueezeHelper.logDebug("suggest trying 0 before increasing");
                                                gainSuggestion = 0;
                                            }
                                        } else {
                                            gainSuggestion = 15;
                                        }
                                        SideSqueezeHelper.logDebug("suggest: increase gain by " + gainSuggestion);
                                    }
                                    // The dialog receives the measured average and the suggestion;
                                    // the status text then waits for the user's choice.
                                    MainActivity.showCalibrationResult(MainActivity.forcePressDialogBuilder, avgMax, gainSuggestion);
                                    CalibrationFragment.setStatusText("Calibration complete.\nAwaiting your decision...");
                                }
                            }
                        } else if (completedCycles > 0) {
                            // Cycles 1 and 2 save their own row and restart the countdown at one
                            // below calibEvents. This gives a full window for the next squeeze
                            // without the init step, which runs only at exactly calibEvents,
                            // wiping the sums.
                            SideSqueezeHelper.logDebug("cali_ctr: " + calibrationCycles + ", squz_delta: " + calibMaxDelta + ", cali_max: " + calibMaxDelta + ", min: "
                                    + calibMinDelta + ", pct: " + reboundPct);
                            calibrationCtr = calibEvents - 1;
                            if (!pushCalibration) {
                                CalibrationFragment.saveResult(calibrationCycles, (int) Math.abs(calibMaxDelta * 100.0F), reboundPct);
                            } else {
                                CalibrationFragment.saveResult(calibrationCycles,
                                        (int) Math.abs(calibMinDelta * 100.0F), reboundPct);
                            }
                            if (calibrationCycles == 1) {
                                SideSqueezeHelper.logDebug("ignoring first squeeze");
                                calibMaxSum = 0.0F;
                                calibMinSum = 0.0F;
                            }
                        }
                        // The per-cycle extremes reset so the next squeeze is measured fresh.
                        calibMaxDelta = 0.0F;
                        calibMinDelta = 0.0F;
                    }
                } else {
                    // Calm was reached without a real peak. If calibration has fewer than
                    // scaleForDevice(20) samples left, it is declared failed now instead of timing
                    // out later.
                    int calibCtr = calibrationCtr;
                    if (calibCtr > 0 && calibCtr < scaleForDevice(20)) {
                        calibrationCtr = 0;
                        AlertDialog calibrationDialog = MainActivity.calibrationDialog;
                        if (calibrationDialog != null) {
                            calibrationDialog.dismiss();
                        }
                        MainActivity.showCalibrationFailed(MainActivity.donateDialogBuilder);
                        calibMaxDelta = 0.0F;
                        calibMinDelta = 0.0F;
                    }
                }
                // The grace counter counts down only after a non-calm sample has taken it below
                // full, as on the push side.
                int squeezeLeft = calmSqueezeLeft;
                if (squeezeLeft < calmSqueezeCycles) {
                    calmSqueezeLeft = squeezeLeft - 1;
                }
                // Calm samples add to the run only after the event has fully ended, so a calm
                // moment inside a squeeze does not count toward the next start.
                if (eventsLeft < 0) {
                    calmSqueezeCtr++;
                }
            }
        } else if (MainActivity.hasBarometer) {
            // Not calm while a barometer is present: the calm run resets, and the first non-calm
            // sample (grace counter still full) records the trend.
            SideSqueezeHelper.logDebug("NOT calm_squz: " + calmSqueezeCtr + ", calm_squz_thold: " + MainActivity.cachedPivot + ", p_d_avg_lt: " + pressureDeltaMin + ", calm_squz_thold_adj: "
                    + squeezeThold + ", p_d: " + currentSqueezeDelta + ", pAvg: " + pressureAvg + ", pAvg_trig: " + pressureAvgTrigger + ", flg_ctr_letsome: " + calmSqueezeLeft
                    + ", rate: " + timeSinceLastSample + ", tilt: " + tilt + ", events: " + eventsLeft);
            calmSqueezeCtr = 0;
            if (calmSqueezeLeft == calmSqueezeCycles) {
                // A positive delta is a squeeze trend (flag 1). Otherwise it is a push trend (flag
                // 0), and its time is kept so a squeeze start within 1000 ms is refused.
                if (currentSqueezeDelta > 0.0F) {
                    SideSqueezeHelper.logDebug("trend: squeeze");
                    if (MainActivity.chopEnabled && SideSqueezeHelper.getStringPref("stg_p_analyzermode", "0").equalsIgnoreCase("0") && !tiltStable) {
                        addChartPoint(currentSqueezeDelta, false);
                    }
                    squeezeTrendFlag = 1;
                } else {
                    SideSqueezeHelper.logDebug("trend: push, uA: " + MainActivity.chopEnabled + ", stg_amode: " + SideSqueezeHelper.getStringPref("stg_p_analyzermode", "0"));
                    if (MainActivity.chopEnabled && SideSqueezeHelper.getStringPref("stg_p_analyzermode", "0").equalsIgnoreCase("1") && !tiltStable) {
                        addChartPoint(pushDelta, true);
                    }
                    squeezeTrendFlag = 0;
                    lastPushTrendTime = timestamp;
                }
            }
            // The grace counter falls on every non-calm sample and goes negative after the window.
            calmSqueezeLeft--;
        } else {
            // Without a barometer the squeeze counter is parked above the threshold and its window
            // closed, as for pushes.
            calmSqueezeCtr = calmEventsThold + 100;
            calmSqueezeLeft = 0;
        }
        // Only while calibration runs and firstRun2 is set: the squeeze (1) and push (2) labels
        // are chosen in priority order (proximity, lockout, calibration, bad angle or resting,
        // then calm state), and the pressure bars are animated.
        if (MainActivity.calibrationRunning && MainActivity.firstRun2) {
            View settingsView = MainActivity.settingsView;
            if (settingsView != null && pressureBar == null) {
                pressureBar = (ProgressBar) settingsView.findViewById(R.id.sidesqueeze_progressbar_plevel);
            }
            View forcePressView = MainActivity.forcePressView;
            if (forcePressView != null && pressureBarAlt == null) {
                pressureBarAlt = (ProgressBar) forcePressView.findViewById(R.id.forcepress_progressbar_plevel);
            }
            ObjectAnimator animation;
            if (pressureBar != null) {
                if (MainActivity.donationPending) {
                    MainActivity.updateReadyLabels(1, 6);
                } else if (lockoutCtr > 0) {
                    MainActivity.updateReadyLabels(1, 0);
                } else if (calibrationCtr != 0) {
                    MainActivity.updateReadyLabels(1, 8);
                } else if (accelDelta <= 3.0F && (Math.abs(tilt) < Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_tilt_min", "20"))
                        || Math.abs(tilt) > Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_tilt_max", "85")) || Math.abs(roll) > rollLimit || tiltStable)) {
                    // An angle block needs accelDelta at most 3, so a moving device skips it.
                    // Limits come from preferences parsed as floats every sample (defaults 20 and
                    // 85), and a blocked state resets the ready tally.
                    airGestureTally = 0;
                    if (tiltStable) {
                        MainActivity.updateReadyLabels(1, 5);
                    } else {
                        MainActivity.updateReadyLabels(1, 4);
                    }
                } else {
                    int calmCtr = calmSqueezeCtr;
                    // Not yet calm, or locked out, shows locked or inertia, an active event, or
                    // the idle label once the grace window is over. A calm device needs more than
                    // idleThold ready samples before the ready label appears.
                    if (calmCtr < calmEventsThold && calmCtr >= 0 || lockedOut) {
                        if (lockedOut && !pushActive) {
                            if (inertiaCtr > 0) {
                                MainActivity.updateReadyLabels(1, 7);
                            } else {
                                MainActivity.updateReadyLabels(1, 2);
                            }
                        } else {
                            int events = eventsLeft;
                            if (events > 0 && (events > 0 && !pushActive || squeezeTrendFlag == 1 && currentSqueezeDelta >= MainActivity.squeezeLowThresholdDefault)) {
                                MainActivity.updateReadyLabels(1, 3);
                            } else if (eventsLeft < 0 && calmSqueezeLeft <= 0) {
                                airGestureTally = 0;
                                MainActivity.updateReadyLabels(1, 0);
                            }
                        }
                    } else if (++airGestureTally > idleThold) {
                        // The tally only grows on consecutive ready samples, because every other
                        // branch that shows a waiting label resets it to 0.
                        MainActivity.updateReadyLabels(1, 1);
                    }
                }
                // The squeeze bar shows the delta in percent only after a squeeze trend, during an
                // event or once calm. Values of 3 or less show 0, and the bar is capped at 33:
                // 0.12 shows 12, 0.5 shows 33.
                if (!tiltStable && currentSqueezeDelta > 0.0F && squeezeTrendFlag == 1 && (eventsLeft > 0 || calmSqueezeCtr >= calmEventsThold || calmSqueezeLeft > 0)) {
                    float squeezePct = currentSqueezeDelta * 100.0F;
                    if (squeezePct > 3.0F) {
                        animation = ObjectAnimator.ofInt(pressureBar, "progress", new int[]{(int) Math.min(squeezePct, 33.0F)});
                    } else {
                        pressureBar.setProgress(0);
                        animation = null;
                    }
                } else {
                    pressureBar.setProgress(0);
                    animation = null;
                }
                if (animation != null) {
                    animation.setDuration(100L);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                }
            } else {
                animation = null;
            }
            // The push bar updates only when calibration is not running, and checks its own angle
            // preferences with accelDelta strictly under 3.
            if (pressureBarAlt != null && calibrationCtr == 0) {
                if (MainActivity.donationPending) {
                    MainActivity.updateReadyLabels(2, 6);
                } else if (accelDelta < 3.0F && (Math.abs(tilt) < Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_tilt_min", "20"))
                        || Math.abs(tilt) > Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_tilt_max", "85")) || Math.abs(roll) > rollLimit || tiltStable)) {
                    airGestureTally = 0;
                    if (tiltStable) {
                        MainActivity.updateReadyLabels(2, 5);
                    } else {
                        MainActivity.updateReadyLabels(2, 4);
                    }
                } else {
                    int calmCtr = calmPushCtr;
                    // The push side shows ready after idleThold samples when calm and not locked
                    // out, shares the same airGestureTally as the squeeze side, and otherwise
                    // shows locked, active or idle.
                    if ((calmCtr >= calmEventsThold || calmCtr < 0) && !lockedOut) {
                        if (++airGestureTally > idleThold) {
                            MainActivity.updateReadyLabels(2, 1);
                        }
                    } else {
                        if (lockedOut && pushActive) {
                            MainActivity.updateReadyLabels(2, 2);
                        } else {
                            int events = eventsLeft;
                            if (events > 0 && (events > 0 && pushActive || squeezeTrendFlag == 0 && pushDelta < -MainActivity.dimAlpha)) {
                                MainActivity.updateReadyLabels(2, 3);
                            } else if (eventsLeft < 0 && calmPushLeft <= 0) {
                                airGestureTally = 0;
                                MainActivity.updateReadyLabels(2, 0);
                            }
                        }
                    }
                }
                ObjectAnimator pushAnimation;
                if (!tiltStable && pushDelta < 0.0F && (eventsLeft > 0 || calmPushCtr >= calmEventsThold || calmPushLeft > 0)) {
                    // The push bar shows the magnitude of the negative push delta in percent, with
                    // the same 3 and 33 limits.
                    int pushPct = (int) Math.abs(100.0F * pushDelta);
                    if (pushPct > 3) {
                        pushAnimation = ObjectAnimator.ofInt(pressureBarAlt, "progress", new int[]{(int) Math.min(pushPct, 33.0F)});
                    } else {
                        pressureBarAlt.setProgress(0);
                        pushAnimation = animation;
                    }
                } else {
                    pressureBarAlt.setProgress(0);
                    pushAnimation = animation;
                }
                if (pushAnimation != null) {
                    pushAnimation.setDuration(100L);
                    pushAnimation.setInterpolator(new DecelerateInterpolator());
                    pushAnimation.start();
                }
            }
        }
        // The notification is reevaluated at most every 450 ms or when forced. The first matching
        // wait reason wins; resuming needs tilt 3 degrees inside the maximum and roll under
        // rollLimitResume, stricter than the wait checks.
        if (timestamp - lastNotificationUpdate > 450L || notificationRefresh) {
            lastNotificationUpdate = timestamp;
            notificationRefresh = false;
            // Wait reasons are checked when no dialog is open (with firstRun2 set) or a state
            // change is pending. Otherwise, with a dialog open and every condition met, the
            // notification returns to running.
            if (MainActivity.dialogCount == 0 && MainActivity.firstRun2 || notifyStateChange) {
                notifyStateChange = false;
                if (MainActivity.debugEnabled) {
                    SideSqueezeHelper.logDebug("noti: change to wait (spennear)");
                    applyNotificationMode(1, "S Pen is in use.");
                } else if (MainActivity.donationPending) {
                    SideSqueezeHelper.logDebug("noti: change to wait (prox)");
                    applyNotificationMode(1, "");
                } else if (tiltStable) {
                    SideSqueezeHelper.logDebug("noti: change to wait (on desk)");
                    applyNotificationMode(1, "");
                } else if (tilt > -Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_tilt_min", "20"))) {
                    // Tilt is never positive, so tilt > -min means the device is flatter than the
                    // minimum: tilt -10 with minimum 20 waits here.
                    SideSqueezeHelper.logDebug("noti: change to wait (angle min)");
                    applyNotificationMode(1, "Device angle too low.");
                    if (MainActivity.chopEnabled) {
                        cancelChart();
                        AnalyzerFragment.analysisComplete = false;
                        AnalyzerFragment.setStatusText("Device held too flat.\n ");
                    }
                } else if (tilt < -Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_tilt_max", "85"))) {
                    SideSqueezeHelper.logDebug("noti: change to wait (angle max)");
                    applyNotificationMode(1, "Device angle too high.");
                    if (MainActivity.chopEnabled) {
                        cancelChart();
                        AnalyzerFragment.analysisComplete = false;
                        AnalyzerFragment.setStatusText("Device held too vertical.\n ");
                    }
                } else if (Math.abs(roll) >= rollLimit) {
                    SideSqueezeHelper.logDebug("noti: change to wait (roll)");
                    applyNotificationMode(1, "Device angle too high.");
                    if (MainActivity.chopEnabled) {
                        cancelChart();
                        AnalyzerFragment.analysisComplete = false;
                        AnalyzerFragment.setStatusText("Device held too vertical.\n ");
                    }
                } else if (MainActivity.hasBarometer && calmSqueezeCtr <= calmEventsThold || MainActivity.hasIris && calmPushCtr <= calmEventsThold || lockoutCtr > 0) {
                    // Still waiting for calm on an available signal, or locked out.
                    SideSqueezeHelper.logDebug("noti: change to wait (ctr_calm)");
                    applyNotificationMode(1, "");
                }
            } else if (MainActivity.dialogCount > 0 && MainActivity.firstRun2 && !lockedOut && (!MainActivity.hasBarometer || calmSqueezeCtr > calmEventsThold)
                    && (!MainActivity.hasIris || calmPushCtr > calmEventsThold) && lockoutCtr <= 0 && !tiltStable
                    && tilt <= -Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_tilt_min", "20"))
                    && tilt - 3.0F >= -Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_tilt_max", "85")) && Math.abs(roll) < rollLimitResume
                    && !MainActivity.debugEnabled) {
                // Every readiness condition holds, but a covered proximity sensor still keeps the
                // wait state with its own text.
                if (MainActivity.donationPending) {
                    SideSqueezeHelper.logDebug("noti: change to wait (prox still on)");
                    applyNotificationMode(1, "Proximity sensor obstructed.");
                } else {
                    SideSqueezeHelper.logDebug("noti: change to running");
                    setNotificationMode(0);
                }
            }
        }
        if (MainActivity.chopEnabled) {
            // With the analyzer open, a device steady for more than one sample is asked to be
            // picked up. A chart is dropped while the count is still under 5. Otherwise an idle
            // analyzer shows the prompt for its mode.
            if (stableTiltCtr > 1) {
                AnalyzerFragment.analysisComplete = false;
                AnalyzerFragment.setStatusText("Pick up device.\n ");
                if (stableTiltCtr < 5) {
                    cancelChart();
                }
            } else if (!AnalyzerFragment.analysisComplete && chartEventsLeft == 0) {
                if (SideSqueezeHelper.getStringPref("stg_p_analyzermode", "0").equalsIgnoreCase("0")) {
                    AnalyzerFragment.setStatusText("Ready to detect your squeeze.\n ");
                } else {
                    AnalyzerFragment.setStatusText("Ready to detect your press.\n ");
                }
            }
        }
        // Calibration countdown. At exactly calibEvents the run initializes, and at 1 it times out
        // with the failure dialog. Every sample decrements it and records the extremes that the
        // next calm transition scores.
        int calibCtr = calibrationCtr;
        if (calibCtr > 0) {
            if (calibCtr == calibEvents) {
                SideSqueezeHelper.logDebug("cali init");
                calibMaxDelta = 0.0F;
                calibMinDelta = 0.0F;
                gainSuggestion = 0;
                calibrationCycles = 0;
            } else if (calibCtr == 1) {
                AlertDialog calibrationDialog = MainActivity.calibrationDialog;
                if (calibrationDialog != null) {
                    calibrationDialog.dismiss();
                }
                MainActivity.showCalibrationFailed(MainActivity.donateDialogBuilder);
                calibMaxDelta = 0.0F;
                calibMinDelta = 0.0F;
            }
            calibrationCtr--;
            SideSqueezeHelper.logDebug("cali mode, max: " + calibMaxDelta + ", min: " + calibMinDelta + ", ctr: " + calibrationCtr);
            // A squeeze calibration records the squeeze delta; a push calibration records the push
            // delta, whose minimum is the peak.
            if (!pushCalibration) {
                if (currentSqueezeDelta > calibMaxDelta) {
                    calibMaxDelta = currentSqueezeDelta;
                }
                if (currentSqueezeDelta < calibMinDelta) {
                    calibMinDelta = currentSqueezeDelta;
                }
            } else {
                if (pushDelta > calibMaxDelta) {
                    calibMaxDelta = pushDelta;
                }
                if (pushDelta < calibMinDelta) {
                    calibMinDelta = pushDelta;
                }
            }
        }
        // Normal flow after a start breaks out of this block to the final updateTiltBaseline. A
        // rejected or unqualified sample falls through to event tracking, which with no event
        // running checks for a push start.
        squeezeStart:
        {
            squeezeRejected:
            {
                // A squeeze start needs: a calm run past threshold or an open grace window with a
                // squeeze trend, a barometer, no event, orientation other than landscape, a delta
                // at or above the low threshold, 700 ms since pickup, and 1000 ms since either
                // release.
                if ((calmSqueezeCtr > calmEventsThold || calmSqueezeLeft > 0 && squeezeTrendFlag == 1) && MainActivity.hasBarometer && eventsLeft < 0
                        && getResources().getConfiguration().orientation != 2 && currentSqueezeDelta >= MainActivity.squeezeLowThresholdDefault
                        && timestamp - lastPickupTime > 700L && timestamp - lastSqueezeReleaseTime > 1000L
                        && timestamp - lastPushReleaseTime > 1000L) {
                    // right after screen on, only accept squeezes at a comfortable angle
                    if (timestamp - MainActivity.lastEventTime2 <= 1000L) {
                        float currentTilt = tilt;
                        // Within a second of MainActivity.lastEventTime2 only tilts of 20 to 75
                        // degrees count. Anything else falls through to the push check with
                        // eventsLeft still negative.
                        if (!(-currentTilt >= 20.0F) || !(-currentTilt <= 75.0F)) {
                            break squeezeRejected;
                        }
                    }
                    // Also needs 1000 ms since the elapsedSeconds time and lastPressTime, and 500
                    // ms since lastClickTime. Failing these falls through the same way.
                    if (timestamp - MainActivity.elapsedSeconds > 1000.0 && timestamp - MainActivity.lastPressTime > 1000L
                            && timestamp - lastClickTime > 500L) {
                        // A push trend in the last second means this reading is the tail of a
                        // push, so all calm state clears and a full lockout starts instead.
                        if (timestamp - lastPushTrendTime < 1000L) {
                            SideSqueezeHelper.logDebug("last push_trend: " + (timestamp - lastPushTrendTime)
                                    + ", too soon! aborting this squeeze and locking out");
                            calmSqueezeCtr = 0;
                            calmPushCtr = 0;
                            calmSqueezeLeft = 0;
                            eventsLeft = 0;
                            lockedOut = true;
                            lockoutCtr = lockoutCycles;
                            return;
                        }
                        long sincePickup = timestamp - lastPickupTime;
                        SideSqueezeHelper.logDebug("squeezed! " + currentSqueezeDelta + ", " + pressure + ", thold: " + MainActivity.squeezeLowThresholdDefault + ", ts_pickedup: " + sincePickup
                                + ", ctr_calm: " + calmSqueezeCtr);
                        // More than 60 s since the previous squeeze marks this one aged, one of
                        // the conditions that shave 10% of the peak off its rebound threshold.
                        if (timestamp - lastSqueezeTime > 60000L) {
                            SideSqueezeHelper.logDebug("it's been a while since last squeeze");
                            agedSqueeze = true;
                        } else {
                            agedSqueeze = false;
                        }
                        pocketMode = false;
                        // Pocket mode is only possible with the screen off and the preference on.
                        // With the music-only option it also needs audioManager to report music
                        // playing.
                        if (!powerManager.isInteractive() && SideSqueezeHelper.getStringPref("stg_p_pocketmode", "0").equalsIgnoreCase("1")) {
                            if (SideSqueezeHelper.getStringPref("stg_p_pocketmodemusiconly", "0").equalsIgnoreCase("1")) {
                                AudioManager audio = audioManager;
                                if (audio != null && audio.isMusicActive()) {
                                    SideSqueezeHelper.logDebug("music is on");
                                    pocketMode = true;
                                }
                            } else {
                                pocketMode = true;
                            }
                        }
                        // A minimum of "0" with a maximum of "90" disables angle checks. Both are
                        // compared as exact strings, so other spellings of the same numbers keep
                        // the checks on.
                        if (SideSqueezeHelper.getStringPref("stg_p_tilt_min", "20").equalsIgnoreCase("0")
                                && SideSqueezeHelper.getStringPref("stg_p_tilt_max", "85").equalsIgnoreCase("90")) {
                            SideSqueezeHelper.logDebug("skipping angle checks");
                            skipAngleChecks = true;
                        } else {
                            skipAngleChecks = false;
                        }
                        // The start is refused when the keyboard pause applies, when a call is not
                        // idle (or, with the ringing exception, only when off-hook, state 2), when
                        // proximity is covered outside pocket mode, or when debugEnabled is set. A
                        // refused start locks out.
                        if (SideSqueezeHelper.getStringPref("stg_p_kbpause", "1").equalsIgnoreCase("1") && MainActivity.batteryPromptShown && MainActivity.firstRun2
                                || SideSqueezeHelper.getStringPref("stg_p_callpause", "1").equalsIgnoreCase("1")
                                && SideSqueezeHelper.getStringPref("stg_p_callpauseexceptringing", "0").equalsIgnoreCase("0")
                                && telephonyManager.getCallState() != 0 || SideSqueezeHelper.getStringPref("stg_p_callpause", "1").equalsIgnoreCase("1")
                                && SideSqueezeHelper.getStringPref("stg_p_callpauseexceptringing", "0").equalsIgnoreCase("1")
                                && telephonyManager.getCallState() == 2 || MainActivity.donationPending && !pocketMode || MainActivity.debugEnabled) {
                            setLevels(0, 0);
                            SideSqueezeHelper.logDebug("ignoring because keyboard is open or in-call or tilted (" + tilt + "), ts_pickedup: " + sincePickup);
                            eventsLeft = 0;
                            lockedOut = true;
                            return;
                        }
                        // start a new squeeze event
                        lastSqueezeTime = timestamp;
                        // Every per-event counter resets here. squeezeCount starts at 1 and each
                        // accepted extra squeeze adds one, up to 4.
                        lastIncrementEventCtr = 0;
                        baselineWithoutReleaseCtr = 0;
                        atBaseline = false;
                        baselineEventCtr = 0;
                        reboundEventCtr = 0;
                        provisionalAccept = false;
                        mpWaitCtr = 0;
                        dirtySqueeze = false;
                        longSqueeze = false;
                        sharpCtr = 0;
                        squeezeCount = 1;
                        releaseSeen = false;
                        calmSqueezeLeft = 0;
                        lockedOut = false;
                        pushActive = false;
                        squeezeActive = true;
                        setLevels(0, 0);
                        sustainedReboundCtr = 0;
                        reboundSeen = false;
                        // The starting peak is the triggering delta raised to at least the low
                        // threshold; ratios for rebounds and extra squeezes start from it.
                        float lowThreshold = MainActivity.squeezeLowThresholdDefault;
                        if (currentSqueezeDelta >= lowThreshold) {
                            pressSum = currentSqueezeDelta;
                        } else {
                            pressSum = lowThreshold;
                        }
                        squeezePeak = pressSum;
                        pushPeak = 0.0F;
                        reboundCtr = 0;
                        // Gesture enables are reread at each start, so settings changes apply from
                        // the next squeeze.
                        mpEnabled = SideSqueezeHelper.isTruthyString(SideSqueezeHelper.getStringPref("stg_m_p_mp", "0"));
                        mp3Enabled = SideSqueezeHelper.isTruthyString(SideSqueezeHelper.getStringPref("stg_m_p_mp3", "0"));
                        mp4Enabled = SideSqueezeHelper.isTruthyString(SideSqueezeHelper.getStringPref("stg_m_p_mp4", "0"));
                        lpEnabled = SideSqueezeHelper.isTruthyString(SideSqueezeHelper.getStringPref("stg_m_p_lp", "0"));
                        mplpEnabled = SideSqueezeHelper.isTruthyString(SideSqueezeHelper.getStringPref("stg_m_p_mplp", "0"));
                        inertialEnabled = SideSqueezeHelper.isTruthyString(SideSqueezeHelper.getStringPref("stg_m_p_ip", "0"));
                        // Any remaining inertia is topped back up to 10 so it can last through the
                        // event.
                        if (inertiaCtr > 0) {
                            inertiaCtr = 10;
                        }
                        // An out-of-range angle without pocket mode, angle override or inertia:
                        // without the inertial gesture the sample returns with the new event state
                        // set but eventsLeft still negative. With the inertial gesture the event
                        // runs provisionally.
                        if (!pocketMode && !skipAngleChecks && inertiaCtr < 1 && (Math.abs(roll) > rollLimit
                                || tilt > -Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_tilt_min", "20"))
                                || tilt < -Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_tilt_max", "85")))) {
                            SideSqueezeHelper.logDebug("tilt oor, failed but provisionally accepting");
                            if (SideSqueezeHelper.getStringPref("stg_m_p_ip", "0").equalsIgnoreCase("0")) {
                                return;
                            }
                            provisionalAccept = true;
                        }
                        SideSqueezeHelper.logDebug("noti: change to wait (success)");
                        applyNotificationMode(1, "A squeeze was recently detected, please wait 2 seconds.");
                        // Event length is sampleWindow with the screen on and chopLimitHigh with
                        // it off, both scaled by scaleForDevice.
                        if (powerManager.isInteractive()) {
                            holdSamples = scaleForDevice(sampleWindow);
                        } else {
                            holdSamples = scaleForDevice(chopLimitHigh);
                        }
                        eventsLeft = holdSamples;
                        double squeezeAmount = currentSqueezeDelta;
                        int strongSqueeze = squeezeAmount > 0.2 ? 1 : squeezeAmount == 0.2 ? 0 : -1;
                        break squeezeStart;
                    }
                }
            }
            int events = eventsLeft;
            // With an event running, this sample belongs to the active push or squeeze; otherwise
            // the push start is checked.
            if (events > 0) {
                if (pushActive) {
                    // Samples since the start: holdSamples 15 with eventsLeft 11 gives 4.
                    // Extensions raise both values, so the count is unaffected.
                    int eventElapsed = holdSamples - events;
                    if (pushDelta < pushPeak) {
                        pushPeak = pushDelta;
                    }
                    // A fingerprint sensor in use, a held volume key, or a recent volume change,
                    // hardware press or click aborts the push and locks out.
                    if (fingerprintActive || fingerprintEnrolling || volumeDown || timestamp - lastVolumeChangeTime < 1000L || timestamp - MainActivity.lastPressTime < 1000L
                            || timestamp - lastClickTime < 500L) {
                        eventsLeft = 0;
                        lockedOut = true;
                        SideSqueezeHelper.logDebug("fingerprint sensor in use or volume button down, aborting. flg_fingerprint_active: " + fingerprintActive
                                + ", flg_fingerprintenroll_active: " + fingerprintEnrolling + ", flg_volume_down: " + volumeDown
                                + ", timesince_volchanged: " + (timestamp - lastVolumeChangeTime) + ", timesince_hardpresssed: "
                                + (timestamp - MainActivity.lastPressTime));
                        return;
                    }
                    // multiFinger only turns on during a push, and it relaxes the off-baseline
                    // abort from more than 8 to more than 10 samples.
                    if (MainActivity.sensorPaused) {
                        multiFinger = true;
                    }
                    float reboundFactor;
                    // The rebound factor is 0.5 during calibration, otherwise the preference with
                    // pushReboundThold as default; a non-numeric value throws
                    // NumberFormatException.
                    if (calibrationCtr > 0) {
                        reboundFactor = 0.5F;
                    } else {
                        reboundFactor = Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_rebound", String.valueOf(pushReboundThold)));
                    }
                    SideSqueezeHelper.logDebug("checking for push release or harder down, c: " + eventsLeft + ", ed: " + eventElapsed + ", pd: " + pushDelta
                            + ", saved_pd: " + savedPushPeak + ", th: " + -savedPushPeak * reboundFactor + ", p_d_peak: " + pushPeak + ", mf: " + multiFinger
                            + ", aged: " + agedPush);
                    // A long push needs 6 press stages in analyzer mode 2 and 3 otherwise.
                    int longPushSamples;
                    if (MainActivity.analyzerMode == 2) {
                        longPushSamples = 6;
                    } else {
                        longPushSamples = 3;
                    }
                    // Still pressing (delta below -0.05). A press after a rebound ends the event.
                    // Otherwise longPushCtr advances through bands relative to the previous delta,
                    // resets on any miss, and is capped at longPushSamples.
                    if (pushDelta < -0.05F) {
                        if (reboundSeen) {
                            SideSqueezeHelper.logDebug("negative delta after rebound! (push)");
                            eventsLeft = 0;
                            return;
                        }
                        if (longPushCtr > longPushSamples) {
                            SideSqueezeHelper.logDebug("long push aborted, new one starting");
                        }
                        int longCtr = longPushCtr;
                        longPushCheck:
                        {
                            // Stage 0 to 1: the delta must be at least half the peak. A peak of
                            // -0.4 needs a delta of -0.2 or lower.
                            if (longCtr == 0 && pushDelta <= pushPeak * 0.5) {
                                longPushCtr = longCtr + 1;
                            } else {
                                int ctrAtOne = longPushCtr;
                                if (ctrAtOne == 1) {
                                    double delta = pushDelta;
                                    float lastDelta = lastLongPushDelta;
                                    // Stage 1 to 2: the delta must lie between 1.25 and 0.5 times
                                    // the previous one; previous -0.4 allows -0.5 to -0.2.
                                    if (delta <= lastDelta * 0.5 && delta >= lastDelta * 1.25) {
                                        longPushCtr = ctrAtOne + 1;
                                        break longPushCheck;
                                    }
                                }
                                int ctrAtTwo = longPushCtr;
                                if (ctrAtTwo == 2) {
                                    float lastDelta = lastLongPushDelta;
                                    // Stage 2 to 3: the delta must lie between the previous delta
                                    // and 0.4 of it; previous -0.5 allows -0.5 to -0.2, so the
                                    // press may only ease.
                                    if (pushDelta <= lastDelta * 0.4 && pushDelta >= lastDelta) {
                                        longPushCtr = ctrAtTwo + 1;
                                        break longPushCheck;
                                    }
                                }
                                int ctrLater = longPushCtr;
                                // Stage 3 on: the delta must be no deeper than the previous one or
                                // the peak.
                                if (ctrLater >= 3 && pushDelta >= lastLongPushDelta * 1.0F && pushDelta >= pushPeak) {
                                    longPushCtr = ctrLater + 1;
                                } else {
                                    SideSqueezeHelper.logDebug("long pushed failed (push)");
                                    longPushCtr = 0;
                                }
                            }
                        }
                        SideSqueezeHelper.logDebug("long pushed " + longPushCtr + ", p_d_push: " + pushDelta);
                        if (longPushCtr > longPushSamples) {
                            longPushCtr = longPushSamples;
                        }
                        lastLongPushDelta = pushDelta;
                    } else {
                        // Released side (delta -0.05 or higher). A long push that reached
                        // longPushSamples keeps counting released samples whose rebound stays at
                        // most 20% of the peak's magnitude, then 30%. Peak -0.4 allows up to 0.08
                        // and then 0.12.
                        int longCtr = longPushCtr;
                        if (longCtr >= longPushSamples) {
                            if (longCtr == longPushSamples && pushDelta <= -(pushPeak * 0.2)) {
                                longPushCtr = longCtr + 1;
                                SideSqueezeHelper.logDebug("long pushed rebound 1, p_d_push: " + pushDelta);
                            } else {
                                int ctrNow = longPushCtr;
                                if (ctrNow > longPushSamples && pushDelta <= -(pushPeak * 0.3)) {
                                    longPushCtr = ctrNow + 1;
                                    SideSqueezeHelper.logDebug("long pushed rebound " + (longPushCtr - longPushSamples) + ", p_d_push: " + pushDelta);
                                } else {
                                    SideSqueezeHelper.logDebug("long pushed " + longPushCtr + " failed");
                                    longPushCtr = 0;
                                }
                            }
                            // Long-press completes after scaleForDeviceWithDefault(5, 10) stages
                            // in total, counting both press and rebound stages.
                            if (longPushCtr >= scaleForDeviceWithDefault(5, 10)) {
                                SideSqueezeHelper.logDebug("long pushed!");
                                longPushed = true;
                            }
                        } else {
                            SideSqueezeHelper.logDebug("long pushed failed (started rebound without meeting squeeze thold)");
                            longPushCtr = 0;
                        }
                        // Any released sample marks the rebound. A rebound of twice the peak's
                        // magnitude or more aborts: peak -0.3 aborts at 0.6.
                        reboundSeen = true;
                        if (pushDelta >= -(pushPeak * 2.0F)) {
                            SideSqueezeHelper.logDebug("abnormally high rebound, aborting");
                            eventsLeft = 0;
                            MainActivity.updateReadyLabels(0, 0);
                            return;
                        }
                    }
                    // Near baseline (|delta| ≤ 0.1). Two baseline samples after a release set
                    // atBaseline, and more than 30 without a release abort. After a release the
                    // event returns here until baseline is confirmed.
                    if (Math.abs(pushDelta) <= 0.1) {
                        if (releaseSeen) {
                            baselineCtr++;
                        }
                        if (!releaseSeen) {
                            baselineWithoutReleaseCtr++;
                        } else {
                            baselineWithoutReleaseCtr = 0;
                        }
                        SideSqueezeHelper.logDebug("returned to baseline, saw release? " + releaseSeen + ", pD_p: " + pushDelta + ", c_wor: " + baselineWithoutReleaseCtr
                                + ", c: " + baselineCtr);
                        if (baselineCtr == 2) {
                            atBaseline = true;
                            baselineEventCtr = eventElapsed;
                        }
                        if (baselineWithoutReleaseCtr > 30) {
                            SideSqueezeHelper.logDebug("too much time at baseline (" + baselineWithoutReleaseCtr + " > 30) aborting event");
                            eventsLeft = 0;
                            MainActivity.updateReadyLabels(0, 0);
                            return;
                        }
                        if (releaseSeen && !atBaseline) {
                            SideSqueezeHelper.logDebug("keep waiting");
                            return;
                        }
                    } else if (releaseSeen && !atBaseline) {
                        // Off baseline after a release: each such sample returns, and more than 8
                        // (more than 10 with multiFinger) abort the event.
                        offBaselineCtr++;
                        SideSqueezeHelper.logDebug("saw release, but not at baseline, still at: " + pushDelta + ", c: " + offBaselineCtr);
                        atBaseline = false;
                        baselineEventCtr = 0;
                        baselineWithoutReleaseCtr = 0;
                        int offCtr = offBaselineCtr;
                        if (offCtr > 8) {
                            boolean multi = multiFinger;
                            if (!multi || multi && offCtr > 10) {
                                SideSqueezeHelper.logDebug("aborting");
                                eventsLeft = 0;
                                MainActivity.updateReadyLabels(0, 0);
                            }
                        }
                        return;
                    }
                    // The release threshold is the peak's magnitude times the factor: peak -0.4
                    // and 0.4 give 0.16. With firstRun2 and a large threshold, a deep peak or an
                    // aged push, 10% of the peak comes off, giving 0.12.
                    tmpReboundThold = -pushPeak * reboundFactor;
                    SideSqueezeHelper.logDebug("tmp_thold_rebound: " + tmpReboundThold);
                    if (MainActivity.firstRun2 && (tmpReboundThold > 0.1F || -pushPeak > 0.23 || agedPush)) {
                        tmpReboundThold -= -pushPeak * 0.1F;
                        SideSqueezeHelper.logDebug("tmp_thold_rebound now: " + tmpReboundThold + ", shaved off: " + -pushPeak * 0.1F
                                + ", pushed_delta_peak: " + -pushPeak);
                    }
                    // Release takes two passes. The first qualifying sample sets releaseSeen and
                    // resets the baseline counts; completion then needs atBaseline from two
                    // baseline samples, after which the event ends, locks out and records the
                    // release time.
                    if (pushDelta > tmpReboundThold || longPushed || atBaseline) {
                        SideSqueezeHelper.logDebug("starting push release");
                        if (!releaseSeen) {
                            offBaselineCtr = 0;
                            baselineCtr = 0;
                            releaseSeen = true;
                            SideSqueezeHelper.logDebug("sawR");
                            return;
                        }
                        eventsLeft = 0;
                        lockedOut = true;
                        MainActivity.updateReadyLabels(2, 2);
                        lastPushReleaseTime = timestamp;
                        spikeDuringLockout = 0;
                        // Even after release, no action runs within 1250 ms of the screen event,
                        // during calibration, when the peak is beyond maxPressurePeak, or when
                        // isRateLimited reports true.
                        if (timestamp - MainActivity.lastEventTime2 < 1250L) {
                            SideSqueezeHelper.logDebug("screen on too recently (push)");
                            return;
                        }
                        SideSqueezeHelper.logDebug("push released!");
                        if (calibrationCtr > 0) {
                            SideSqueezeHelper.logDebug("calibration in progress, ignoring action");
                            return;
                        }
                        if (pushPeak < -maxPressurePeak) {
                            SideSqueezeHelper.logDebug("pressure peak too big (push)");
                            return;
                        }
                        if (checkRateLimit()) {
                            SideSqueezeHelper.logDebug("raLi");
                            return;
                        }
                        // The push action needs stg_m_p_p set to "1". The amount passed is 1, or
                        // the event length with the long-push option. With the screen on the
                        // context code is "l" for keyguard, "h" for home or "a" for apps; with the
                        // screen off the screen-off action runs unless proximity is covered.
                        if (SideSqueezeHelper.getStringPref("stg_m_p_p", "0").equalsIgnoreCase("1")) {
                            int eventDelta;
                            if (!SideSqueezeHelper.getStringPref("stg_m_p_p_lp", "0").equalsIgnoreCase("1")) {
                                eventDelta = 1;
                            } else {
                                eventDelta = eventElapsed;
                            }
                            if (powerManager.isInteractive()) {
                                if (keyguardManager.inKeyguardRestrictedInputMode() && MainActivity.lockscreenEnabled) {
                                    handlePushEvent("p_push", "l", eventDelta, true, true);
                                } else {
                                    if (MainActivity.onHomeScreen && MainActivity.lockscreenEnabled) {
                                        handlePushEvent("p_push", "h", eventDelta, true, true);
                                    } else {
                                        handlePushEvent("p_push", "a", eventDelta, true, true);
                                    }
                                }
                            } else {
                                if (!MainActivity.donationPending) {
                                    SideSqueezeHelper.logDebug("push released (so)! e_delta: " + eventDelta);
                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_push_so_v");
                                    SideSqueezeHelper.performAction(this, "stg_p_push_so_a");
                                }
                            }
                        }
                    }
                } else {
                    squeezeAction:
                    {
                        // Squeeze tracking. Every action branch leaves through break
                        // squeezeAction, which skips to the final updateTiltBaseline call.
                        if (squeezeActive) {
                            int eventElapsed = holdSamples - events;
                            if (currentSqueezeDelta > squeezePeak) {
                                squeezePeak = currentSqueezeDelta;
                                SideSqueezeHelper.logDebug("new peak: " + squeezePeak);
                            }
                            // The same interruption checks as for pushes abort the squeeze and
                            // lock out.
                            if (fingerprintActive || fingerprintEnrolling || volumeDown || timestamp - lastVolumeChangeTime < 1000L
                                    || timestamp - MainActivity.lastPressTime < 1000L || timestamp - lastClickTime < 500L) {
                                eventsLeft = 0;
                                lockedOut = true;
                                SideSqueezeHelper.logDebug("fingerprint sensor in use or volume button down, aborting. flg_volume_down: " + volumeDown);
                                return;
                            }
                            // A calm run at threshold during the event ends it as abnormally calm
                            // unless long squeezes are enabled.
                            if (calmSqueezeCtr >= calmEventsThold && !lpEnabled) {
                                SideSqueezeHelper.logDebug("abnormally calm");
                                setLevels(0, 0);
                                eventsLeft = 0;
                                MainActivity.updateReadyLabels(0, 0);
                                return;
                            }
                            // The threshold is peak times factor: peak 0.3 and 0.4 give 0.12,
                            // shaved to 0.09 when firstRun2 applies with a peak over 0.25.
                            float reboundFactor = calibrationCtr > 0 ? 0.5F : Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_rebound", String.valueOf(reboundThold)));
                            tmpReboundThold = squeezePeak * reboundFactor;
                            SideSqueezeHelper.logDebug("tmp_thold_rebound: " + tmpReboundThold);
                            if (MainActivity.firstRun2 && (tmpReboundThold > 0.1F || squeezePeak > 0.25 || agedSqueeze)) {
                                tmpReboundThold -= squeezePeak * 0.1F;
                                SideSqueezeHelper.logDebug("tmp_thold_rebound now: " + tmpReboundThold + ", shaved off: " + squeezePeak * 0.1F);
                            }
                            // Below 0.05 counts as the rebound side. A rebound of twice the peak
                            // or more aborts. A deep rebound (80% of the threshold) in the first
                            // quarter of the event counts as sustained.
                            if (currentSqueezeDelta < 0.05F) {
                                reboundSeen = true;
                                reboundCtr++;
                                if (currentSqueezeDelta <= -(squeezePeak * 2.0F)) {
                                    SideSqueezeHelper.logDebug("abnormally high rebound (" + currentSqueezeDelta + " < " + -(squeezePeak * 1.75)
                                            + "?), or too many rebounds (" + reboundCtr + "), aborting");
                                    eventsLeft = 0;
                                    MainActivity.updateReadyLabels(0, 0);
                                    return;
                                }
                                if (currentSqueezeDelta <= -(tmpReboundThold * 0.8) && eventsLeft >= holdSamples * 0.75) {
                                    SideSqueezeHelper.logDebug("sustained rebound");
                                    sustainedReboundCtr++;
                                } else {
                                    sustainedReboundCtr = 0;
                                }
                            } else if (reboundSeen && currentSqueezeDelta > Math.abs(squeezeThold)) {
                                // pressure rose again after a rebound: possible multi-squeeze
                                SideSqueezeHelper.logDebug("positive delta (" + currentSqueezeDelta + ") after rebound! ctr_sqzd: " + squeezeCount);
                                // dirtySqueeze rules out the plain and long actions at release.
                                // With no multi-squeeze gesture enabled the event ends here.
                                dirtySqueeze = true;
                                if (!mpEnabled && !mp3Enabled && !mp4Enabled && !mplpEnabled) {
                                    SideSqueezeHelper.logDebug("positive delta didn't meet requirements to count as mp, gave up waiting, ending event, flg_lc: "
                                            + MainActivity.lockscreenEnabled + ", mp: " + SideSqueezeHelper.getStringPref("stg_m_p_mp", "0"));
                                    eventsLeft = 0;
                                    MainActivity.updateReadyLabels(0, 0);
                                    return;
                                }
                                // Each extra squeeze must rise above a shrinking share of the
                                // peak, half for the 2nd, a quarter for the 3rd, a tenth for the
                                // 4th (peak 0.4 needs over 0.2, 0.1, 0.04), within
                                // scaleForDevice(12) samples of the start.
                                if (squeezeCount == 1 && currentSqueezeDelta > Math.abs(squeezePeak * 0.5) || squeezeCount == 2 && currentSqueezeDelta > Math.abs(squeezePeak * 0.25)
                                        || squeezeCount == 3 && currentSqueezeDelta > Math.abs(squeezePeak * 0.1)) {
                                    if (eventElapsed <= scaleForDevice(12)) {
                                        squeezeCount++;
                                        SideSqueezeHelper.logDebug("another squeeze: " + squeezeCount + ", e_d: " + eventElapsed);
                                        reboundSeen = false;
                                        reboundCtr = 0;
                                        sustainedReboundCtr = 0;
                                        int length = holdSamples;
                                        int extra = extraEvents;
                                        // Each accepted squeeze extends the event by extraEvents
                                        // and reopens release and baseline tracking, so the next
                                        // rebound is judged on its own.
                                        holdSamples = length + extra;
                                        eventsLeft += extra;
                                        sharpCtr = 0;
                                        mpWaitCtr = 0;
                                        lastIncrementEventCtr = eventElapsed;
                                        atBaseline = false;
                                        releaseSeen = false;
                                        baselineWithoutReleaseCtr = 0;
                                    } else {
                                        SideSqueezeHelper.logDebug("e_d: " + eventElapsed + " too high to be another squeeze");
                                    }
                                } else {
                                    SideSqueezeHelper.logDebug("positive delta not suitable for mp");
                                }
                            }
                            SideSqueezeHelper.logDebug("sq_dpeak: -" + squeezePeak + ", th: -" + tmpReboundThold + ", d: " + currentSqueezeDelta + ", th_susr: -"
                                    + tmpReboundThold * 0.8 + ", c_susr: " + sustainedReboundCtr);
                            // With inertia present and inertial gestures on, the rebound threshold
                            // drops by a quarter (0.12 to 0.09) and angle checks are skipped.
                            if (inertiaCtr > 0 && inertialEnabled) {
                                float thold = tmpReboundThold;
                                tmpReboundThold = thold - (float) (thold * 0.25);
                                skipAngleChecks = true;
                                SideSqueezeHelper.logDebug("inertial mode, ignoring tilt and reducing rebound thold to: -"
                                        + tmpReboundThold);
                            }
                            int sharpStart = scaleForDevice(3);
                            if (currentSqueezeDelta > 0.0F) {
                                double squeezeAmount = currentSqueezeDelta;
                                int aboveSharp = squeezeAmount > 0.07 ? 1 : squeezeAmount == 0.07 ? 0 : -1;
                            }
                            if (!longSqueeze) {
                                int sharp = sharpCtr;
                                // The stage advances from sharpStart - 1 only with a delta over
                                // 0.05; below sharpStart the else branch resets the counter to 0.
                                if (sharp == sharpStart - 1 && currentSqueezeDelta > 0.05) {
                                    sharpCtr = sharp + 1;
                                }
                                int sharpNow = sharpCtr;
                                if (sharpNow >= sharpStart) {
                                    // On reaching the sharp stage the rebound sums and calm run
                                    // reset, and the event gains 20 samples.
                                    if (sharpNow == sharpStart) {
                                        SideSqueezeHelper.logDebug("sharp squeeze neutral rebound ctr/sum reset for first, flg_ctr_events_expire: "
                                                + eventsLeft);
                                        reboundSum = 0.0F;
                                        reboundCount = 0;
                                        calmSqueezeCtr = 0;
                                        holdSamples += 20;
                                        eventsLeft += 20;
                                        SideSqueezeHelper.logDebug("flg_ctr_events_expire now: " + eventsLeft);
                                    }
                                    double delta = currentSqueezeDelta;
                                    float peak = squeezePeak;
                                    sharpCheck:
                                    {
                                        // A neutral rebound lies between -40% and +20% of the
                                        // peak; peak 0.3 allows -0.12 to 0.06. Negative ones
                                        // update the running average.
                                        if (delta >= -(peak * 0.4) && delta < peak * 0.2) {
                                            if (currentSqueezeDelta < 0.0F) {
                                                reboundAvg = (reboundSum += currentSqueezeDelta) / ++reboundCount;
                                            }
                                            sharpCtr++;
                                            SideSqueezeHelper.logDebug("sharp squeeze neutral rebound " + (sharpCtr - sharpStart) + ", p_d: " + currentSqueezeDelta
                                                    + ", rebound_avg: " + reboundAvg);
                                        } else {
                                            if (reboundCount >= sharpRoundsThold && sharpCtr > sharpRoundsMin) {
                                                float currentPeak = squeezePeak;
                                                // After enough neutral rounds, a swing to between
                                                // 75% and 125% of the peak below zero counts as
                                                // sharp.
                                                if (delta <= -(currentPeak * 0.75) && delta > -(currentPeak * 1.25)) {
                                                    SideSqueezeHelper.logDebug("sharp squeezed!");
                                                    break sharpCheck;
                                                }
                                            }
                                            sharpCtr++;
                                            SideSqueezeHelper.logDebug("sharp squeeze neutral rebound " + (sharpCtr - sharpStart + 1)
                                                    + " failed big spike, p_d: " + currentSqueezeDelta + ", ctr_ss: " + sharpCtr
                                                    + ", ctr_ss_r: " + reboundCount);
                                        }
                                    }
                                    if (reboundCount >= sharpRoundsAvgMin) {
                                        float avg = reboundAvg;
                                        if (avg <= -0.07 && avg > -0.15) {
                                            SideSqueezeHelper.logDebug("sharp squeezed!");
                                        }
                                    }
                                } else {
                                    SideSqueezeHelper.logDebug("sharp squeeze failed (started rebound without meeting squeeze thold)");
                                    sharpCtr = 0;
                                }
                            }
                            // pushPeak tracks the lowest squeeze delta here, the depth of the
                            // rebound.
                            if (currentSqueezeDelta < pushPeak) {
                                pushPeak = currentSqueezeDelta;
                            }
                            releaseCheck:
                            {
                                if (!releaseSeen) {
                                    float thold = tmpReboundThold;
                                    // Release is seen when the delta reaches minus the rebound
                                    // threshold, or 75% of it after extra squeezes: threshold 0.12
                                    // needs -0.12, or -0.09 from the second squeeze on. The
                                    // elapsed count at that moment separates short from long.
                                    if (currentSqueezeDelta <= -thold || squeezeCount > 1 && currentSqueezeDelta <= -(thold * 0.75)) {
                                        SideSqueezeHelper.logDebug("rebound valid (saw release), waiting for return to baseline, pD: " + currentSqueezeDelta);
                                        reboundEventCtr = eventElapsed;
                                        calmSqueezeCtr = 0;
                                        releaseSeen = true;
                                        break releaseCheck;
                                    }
                                }
                                boolean seen = releaseSeen;
                                if (!seen) {
                                    SideSqueezeHelper.logDebug("waiting for rebound, pD: " + currentSqueezeDelta + ", ctr_event: " + eventElapsed);
                                } else if (seen) {
                                    SideSqueezeHelper.logDebug("monitoring rebound, pD: " + currentSqueezeDelta + ", ctr_event: " + eventElapsed);
                                }
                            }
                            // Within 0.1 of the average counts as baseline. Baseline without a
                            // release for more than mpDelay samples stops the wait for further
                            // squeezes by filling mpWaitCtr.
                            if (Math.abs(currentSqueezeDelta) <= 0.1) {
                                if (!releaseSeen) {
                                    baselineWithoutReleaseCtr++;
                                } else {
                                    baselineWithoutReleaseCtr = 0;
                                }
                                SideSqueezeHelper.logDebug("returned to baseline, saw release? " + releaseSeen + ", pD: " + currentSqueezeDelta
                                        + ", ctr_events_atbaselinewithoutrelease: " + baselineWithoutReleaseCtr);
                                atBaseline = true;
                                baselineEventCtr = eventElapsed;
                                int withoutRelease = baselineWithoutReleaseCtr;
                                if (withoutRelease > mpDelay) {
                                    SideSqueezeHelper.logDebug("disabling mp because the main event was at baseline long enough to qualify for a lp");
                                    mpWaitCtr = mpDelay;
                                } else if (withoutRelease > 30) {
                                    SideSqueezeHelper.logDebug("too much time at baseline (" + baselineWithoutReleaseCtr + " > 3) aborting event");
                                    eventsLeft = 0;
                                    MainActivity.updateReadyLabels(0, 0);
                                    return;
                                }
                            } else {
                                SideSqueezeHelper.logDebug("not at baseline, still at: " + squeezeDeltaLongTerm);
                                // Off baseline clears the baseline state. A long-squeeze candidate
                                // with long-press actions set, and not dirty, extends the event by
                                // extraEvents on each such sample.
                                atBaseline = false;
                                baselineEventCtr = 0;
                                baselineWithoutReleaseCtr = 0;
                                if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_lp", "0").equals("0")
                                        && !SideSqueezeHelper.getStringPref("stg_m_p_lp_a", "0").equals("0") && (reboundEventCtr >= lpThold || longSqueeze)) {
                                    int length = holdSamples;
                                    int extra = extraEvents;
                                    holdSamples = length + extra;
                                    eventsLeft += extra;
                                }
                            }
                            // Completion needs a release plus baseline, or a release with a short
                            // rebound when baseline verification is off, or a fourth squeeze.
                            if (releaseSeen && (atBaseline || !SideSqueezeHelper.getStringPref("stg_p_nobaselineverify", "0").equals("0") && reboundEventCtr < lpThold)
                                    || squeezeCount >= 4) {
                                SideSqueezeHelper.logDebug("rebound valid, starting release");
                                // Actions need stg_m_p set to "1". Without it the event stays open
                                // until eventsLeft runs out.
                                if (SideSqueezeHelper.getStringPref("stg_m_p", "0").equalsIgnoreCase("1")) {
                                    // Without inertial gestures inertia clears so no inertial
                                    // action runs; with them a partly spent counter is topped up
                                    // to 10.
                                    if (!inertialEnabled) {
                                        SideSqueezeHelper.logDebug("disabling inertial check");
                                        inertiaCtr = 0;
                                    } else {
                                        int inertia = inertiaCtr;
                                        if (inertia > 0 && inertia < 10) {
                                            inertiaCtr = 10;
                                        }
                                    }
                                    // give a possible multi-squeeze time to continue
                                    if (mpEnabled || mp3Enabled || mp4Enabled || mplpEnabled) {
                                        // Waiting for a further squeeze: while mpWaitCtr is under
                                        // mpDelay and more squeezes are possible, the sample
                                        // returns after updateTiltBaseline. Four squeezes, three
                                        // without the 4-squeeze gesture, or two with only the
                                        // double gesture fire at once.
                                        if (!releaseSeen && !longSqueeze) {
                                            releaseSeen = true;
                                            SideSqueezeHelper.logDebug("saw release, but waiting...");
                                            return;
                                        }
                                        if (releaseSeen) {
                                            int count = squeezeCount;
                                            if (count <= 4 && !longSqueeze) {
                                                if (mpWaitCtr >= mpDelay) {
                                                    SideSqueezeHelper.logDebug("gave up waiting for mp");
                                                } else {
                                                    if (count == 4) {
                                                        SideSqueezeHelper.logDebug("no extra time, this is the 4th squeeze");
                                                    } else if (count == 3 && !mp4Enabled) {
                                                        SideSqueezeHelper.logDebug("no extra time, 3 squeezes and mp4 isn't enabled");
                                                    } else {
                                                        if (squeezeCount != 2 || mp3Enabled || mp4Enabled || mplpEnabled) {
                                                            mpWaitCtr++;
                                                            SideSqueezeHelper.logDebug("squeeze complete, but giving mp extra time...");
                                                            updateTiltBaseline(pressure, pushPressure, rawPressure);
                                                            return;
                                                        }
                                                        SideSqueezeHelper.logDebug("no extra time, 2 squeezes and mp3/mp4 aren't enabled");
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Firing ends the event, resets the calm run and locks out;
                                    // lastSqueezeReleaseTime then blocks new starts for 1000 ms.
                                    eventsLeft = 0;
                                    calmSqueezeCtr = 0;
                                    lockedOut = true;
                                    lastSqueezeReleaseTime = timestamp;
                                    spikeDuringLockout = 0;
                                    SideSqueezeHelper.logDebug("time_lastsqueezed - time_screenon: " + (lastSqueezeTime - MainActivity.lastEventTime2));
                                    // A squeeze that started within 2000 ms of the screen event
                                    // fires only as a single short squeeze.
                                    if (lastSqueezeTime - MainActivity.lastEventTime2 < 2000L) {
                                        if (squeezeCount != 1) {
                                            SideSqueezeHelper.logDebug("screen on too recently and long squeeze, aborting");
                                            return;
                                        }
                                        int reboundEvents = reboundEventCtr;
                                        int lpLimit = lpThold;
                                        if (reboundEvents >= lpLimit || longSqueeze || baselineEventCtr >= lpLimit + 15) {
                                            SideSqueezeHelper.logDebug("screen on too recently and long squeeze, aborting");
                                            return;
                                        }
                                        SideSqueezeHelper.logDebug("screen on recently but not a long squeeze");
                                    }
                                    if (calibrationCtr == 0) {
                                        if (inertiaCtr > 0) {
                                            MainActivity.updateReadyLabels(1, 7);
                                        } else {
                                            MainActivity.updateReadyLabels(1, 2);
                                        }
                                    }
                                    // Rate limiting and the peak cap are checked after lockout is
                                    // set, so a dropped firing still waits out the lockout.
                                    if (checkRateLimit()) {
                                        return;
                                    }
                                    if (squeezePeak > maxPressurePeak) {
                                        SideSqueezeHelper.logDebug("pressure peak too big (squeeze) " + squeezePeak);
                                        return;
                                    }
                                    // Screen on uses the contextual action paths; screen off skips
                                    // to the screen-off block.
                                    if (powerManager.isInteractive()) {
                                        SideSqueezeHelper.logDebug("released! e_d: " + eventElapsed + ", sqzd: " + squeezeCount);
                                        if (dirtySqueeze) {
                                            SideSqueezeHelper.logDebug("DIRTY SQUEEZE");
                                        }
                                        if (calibrationCtr > 0) {
                                            SideSqueezeHelper.logDebug("calibration in progress, ignoring action");
                                            return;
                                        }
                                        // A provisionally accepted squeeze fires only if inertia
                                        // appeared by release.
                                        if (provisionalAccept && inertiaCtr < 1) {
                                            SideSqueezeHelper.logDebug("aborting because inertia never came");
                                            return;
                                        }
                                        // Without long gestures, elapsed is forced to 1 so no
                                        // length threshold is met. With them, events of 5 samples
                                        // or fewer are not long.
                                        if (!lpEnabled && !mplpEnabled) {
                                            longSqueeze = false;
                                            eventElapsed = 1;
                                        } else if (eventElapsed <= 5) {
                                            longSqueeze = false;
                                        }
                                        // A pending back request with no inertia takes priority
                                        // and consumes the flag.
                                        if (MainActivity.backPending && inertiaCtr == 0) {
                                            MainActivity.backPending = false;
                                            SideSqueezeHelper.playSound("stg_p_squz_n_a_sound");
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                            SideSqueezeHelper.performAction(this, "!back");
                                            return;
                                        }
                                        // Within 5 s of the screen event, a short non-inertial
                                        // squeeze with the t action configured runs that action,
                                        // regardless of squeeze count.
                                        if (inertiaCtr <= 0 && !longSqueeze && eventElapsed < lpThold && !SideSqueezeHelper.getStringPref("stg_m_p_n", "0").equals("0")
                                                && !SideSqueezeHelper.getStringPref("stg_m_p_t", "0").equals("0")
                                                && !SideSqueezeHelper.getStringPref("stg_p_squz_t", "disabled").equalsIgnoreCase("disabled")
                                                && timestamp - MainActivity.lastEventTime2 < 5000L) {
                                            SideSqueezeHelper.playSound("stg_p_squz_n_a_sound");
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                            SideSqueezeHelper.performAction(this, "stg_p_squz_t");
                                            break squeezeAction;
                                        }
                                        // A single short squeeze runs the context action when one
                                        // is available and configured.
                                        if (squeezeCount == 1 && MainActivity.contextActionAvailable && !longSqueeze
                                                && !SideSqueezeHelper.getStringPref("stg_m_p_n", "0").equals("0")
                                                && !SideSqueezeHelper.getStringPref("stg_m_p_c", "0").equals("0")
                                                && !SideSqueezeHelper.getStringPref("stg_p_squz_c", "disabled").contains("disabled")) {
                                            SideSqueezeHelper.playSound("stg_p_squz_n_a_sound");
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                            SideSqueezeHelper.performAction(this, "stg_p_squz_c");
                                            break squeezeAction;
                                        }
                                        SideSqueezeHelper.logDebug("saved_events_whenbaselineoccurred: " + baselineEventCtr
                                                + ", saved_events_whenreboundoccurred: " + reboundEventCtr
                                                + ", tmp_stg_event_delta_lp_thold: " + lpThold);
                                        SideSqueezeHelper.logDebug("event_delta: " + eventElapsed + ", tmp_stg_event_delta_mplp_thold: " + mplpThold
                                                + ", ctr_drop_to_give_mp_time: " + mpWaitCtr
                                                + ", ctr_since_last_squeeze_increment: " + lastIncrementEventCtr + ", delta: " + (eventElapsed - lastIncrementEventCtr));
                                        // lock screen actions
                                        if (keyguardManager.inKeyguardRestrictedInputMode() && MainActivity.lockscreenEnabled) {
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_ip", "0").equals("0")
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_ip_a", "0").equals("0") && inertiaCtr > 0) {
                                                SideSqueezeHelper.playSound("stg_p_squz_ip_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_ip_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_ip_l", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_ip_l");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_ip_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_ip_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 2 && (longSqueeze || eventElapsed >= mplpThold)
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_mplp", "0").equals("0")
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_mplp_a", "0").equals("0")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mplp_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mplp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mplp_l", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mplp_l");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mplp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mplp_a");
                                                }
                                                break squeezeAction;
                                            }
                                            // The double family requires isActionAllowed for its
                                            // enable key as well as its preference.
                                            if (squeezeCount == 2 && !SideSqueezeHelper.getStringPref("stg_m_p_mp", "0").equals("0") && shouldSuppress("stg_m_p_mp")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp_i");
                                                    break squeezeAction;
                                                }
                                                // The lock-screen variant normally wins, but an
                                                // alternate with its priority preference set runs
                                                // instead unless altActionBlocked.
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_l", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_mp_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp_l");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 3 && !SideSqueezeHelper.getStringPref("stg_m_p_mp3", "0").equals("0")
                                                    && shouldSuppress("stg_m_p_mp3")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp3_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp3_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_l", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp3_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_l");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 4 && !SideSqueezeHelper.getStringPref("stg_m_p_mp4", "0").equals("0")
                                                    && shouldSuppress("stg_m_p_mp4")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp4_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp4_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_l", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp4_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_l");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_a");
                                                }
                                                break squeezeAction;
                                            }
                                            // A single squeeze is short when the rebound came
                                            // before lpThold, it is not long, and baseline came
                                            // before lpThold + 15. With lpThold 14: rebound by 13
                                            // and baseline by 28.
                                            if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_n", "0").equals("0")) {
                                                int reboundEvents = reboundEventCtr;
                                                int lpLimit = lpThold;
                                                if (reboundEvents < lpLimit && !longSqueeze && baselineEventCtr < lpLimit + 15) {
                                                    SideSqueezeHelper.playSound("stg_p_squz_n_a_sound");
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_r");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_i");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_l", "0").equals("0")) {
                                                        if (!SideSqueezeHelper.getStringPref("stg_m_p_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                                && !SideSqueezeHelper.getStringPref("stg_p_squz_z_priority", "0").equals("0")) {
                                                            SideSqueezeHelper.performAction(this, "stg_p_squz_z");
                                                            break squeezeAction;
                                                        }
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_l");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_z");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_a", "0").equals("0")) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_a");
                                                    }
                                                    break squeezeAction;
                                                }
                                            }
                                            // The long action needs a clean squeeze and a late
                                            // rebound or longSqueeze, and prefers the lock-screen
                                            // variant.
                                            if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_lp", "0").equals("0")
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_lp_a", "0").equals("0") && (reboundEventCtr >= lpThold || longSqueeze)) {
                                                SideSqueezeHelper.playSound("stg_p_squz_lp_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_lp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_lp_l", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_lp_l");
                                                } else if (!SideSqueezeHelper.getStringPref("stg_m_p_lp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_lp_a");
                                                }
                                            }
                                            // The keyguard path always ends the search here, even
                                            // with no match, so home and app actions never run on
                                            // the lock screen.
                                            break squeezeAction;
                                        }
                                        // home screen actions
                                        if (MainActivity.onHomeScreen && MainActivity.lockscreenEnabled) {
                                            // The home screen uses the same order as the keyguard,
                                            // with _h variants in place of _l.
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_ip", "0").equals("0")
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_ip_a", "0").equals("0") && inertiaCtr > 0) {
                                                SideSqueezeHelper.playSound("stg_p_squz_ip_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_ip_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_ip_h", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_ip_h");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_ip_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_ip_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 2 && (longSqueeze || eventElapsed >= mplpThold)
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_mplp", "0").equals("0")
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_mplp_a", "0").equals("0")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mplp_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mplp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mplp_h", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mplp_h");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mplp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mplp_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 2 && !SideSqueezeHelper.getStringPref("stg_m_p_mp", "0").equals("0") && shouldSuppress("stg_m_p_mp")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_h", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_mp_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp_h");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 3 && !SideSqueezeHelper.getStringPref("stg_m_p_mp3", "0").equals("0")
                                                    && shouldSuppress("stg_m_p_mp3")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp3_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp3_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_h", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp3_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_h");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 4 && !SideSqueezeHelper.getStringPref("stg_m_p_mp4", "0").equals("0")
                                                    && shouldSuppress("stg_m_p_mp4")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp4_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp4_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_h", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp4_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_h");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_a");
                                                }
                                                break squeezeAction;
                                            }
                                            // Short-single rules match the keyguard path,
                                            // including the lpThold + 15 baseline limit.
                                            if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_n", "0").equals("0")) {
                                                int reboundEvents = reboundEventCtr;
                                                int lpLimit = lpThold;
                                                if (reboundEvents < lpLimit && !longSqueeze && baselineEventCtr < lpLimit + 15) {
                                                    SideSqueezeHelper.playSound("stg_p_squz_n_a_sound");
                                                    SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_r");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_i");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_h", "0").equals("0")) {
                                                        if (!SideSqueezeHelper.getStringPref("stg_m_p_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                                && !SideSqueezeHelper.getStringPref("stg_p_squz_z_priority", "0").equals("0")) {
                                                            SideSqueezeHelper.performAction(this, "stg_p_squz_z");
                                                            break squeezeAction;
                                                        }
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_h");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_z");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_a", "0").equals("0")) {
                                                        SideSqueezeHelper.performAction(this, "stg_p_squz_a");
                                                    }
                                                    break squeezeAction;
                                                }
                                            }
                                            if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_lp", "0").equals("0")
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_lp_a", "0").equals("0") && (reboundEventCtr >= lpThold || longSqueeze)) {
                                                SideSqueezeHelper.playSound("stg_p_squz_lp_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_lp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_lp_h", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_lp_h");
                                                } else if (!SideSqueezeHelper.getStringPref("stg_m_p_lp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_lp_a");
                                                }
                                            }
                                            break squeezeAction;
                                        }
                                        // actions inside apps
                                        if (!SideSqueezeHelper.getStringPref("stg_m_p_ip", "0").equals("0")
                                                && !SideSqueezeHelper.getStringPref("stg_m_p_ip_a", "0").equals("0") && inertiaCtr > 0) {
                                            // Inside apps the generic variants run without context
                                            // variants or priority overrides.
                                            SideSqueezeHelper.playSound("stg_p_squz_ip_a_sound");
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_ip_a_vibrate");
                                            SideSqueezeHelper.performAction(this, "stg_p_squz_ip_a");
                                            break squeezeAction;
                                        }
                                        // A double squeeze is long when flagged or when it lasted
                                        // mplpThold samples. The in-app double action below
                                        // additionally requires a short event, so a long double
                                        // never falls back to it here.
                                        if (squeezeCount == 2 && (longSqueeze || eventElapsed >= mplpThold) && !SideSqueezeHelper.getStringPref("stg_m_p_mplp", "0").equals("0")
                                                && !SideSqueezeHelper.getStringPref("stg_m_p_mplp_a", "0").equals("0")) {
                                            SideSqueezeHelper.playSound("stg_p_squz_mplp_a_sound");
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mplp_a_vibrate");
                                            SideSqueezeHelper.performAction(this, "stg_p_squz_mplp_a");
                                            break squeezeAction;
                                        }
                                        if (squeezeCount == 2 && !longSqueeze && eventElapsed < mplpThold && !SideSqueezeHelper.getStringPref("stg_m_p_mp", "0").equals("0")
                                                && shouldSuppress("stg_m_p_mp")) {
                                            SideSqueezeHelper.playSound("stg_p_squz_mp_a_sound");
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp_a_vibrate");
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp_r");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp_i");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp_z");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_a", "0").equals("0")) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp_a");
                                            }
                                            break squeezeAction;
                                        }
                                        if (squeezeCount == 3 && !SideSqueezeHelper.getStringPref("stg_m_p_mp3", "0").equals("0") && shouldSuppress("stg_m_p_mp3")) {
                                            SideSqueezeHelper.playSound("stg_p_squz_mp3_a_sound");
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp3_a_vibrate");
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_r");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_i");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_z");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_a", "0").equals("0")) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_a");
                                            }
                                            break squeezeAction;
                                        }
                                        if (squeezeCount == 4 && !SideSqueezeHelper.getStringPref("stg_m_p_mp4", "0").equals("0") && shouldSuppress("stg_m_p_mp4")) {
                                            SideSqueezeHelper.playSound("stg_p_squz_mp4_a_sound");
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp4_a_vibrate");
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_r");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_i");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_z");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_a", "0").equals("0")) {
                                                SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_a");
                                            }
                                            break squeezeAction;
                                        }
                                        if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_n", "0").equals("0")) {
                                            int reboundEvents = reboundEventCtr;
                                            int lpLimit = lpThold;
                                            if (reboundEvents < lpLimit && !longSqueeze && baselineEventCtr < lpLimit + 15) {
                                                SideSqueezeHelper.playSound("stg_p_squz_n_a_sound");
                                                SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_a", "0").equals("0")) {
                                                    SideSqueezeHelper.performAction(this, "stg_p_squz_a");
                                                }
                                                break squeezeAction;
                                            }
                                        }
                                        if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_lp", "0").equals("0")
                                                && !SideSqueezeHelper.getStringPref("stg_m_p_lp_a", "0").equals("0") && (reboundEventCtr >= lpThold || longSqueeze)) {
                                            SideSqueezeHelper.playSound("stg_p_squz_lp_a_sound");
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_lp_a_vibrate");
                                            SideSqueezeHelper.performAction(this, "stg_p_squz_lp_a");
                                            break squeezeAction;
                                        }
                                        // No in-app action matched; the event still ends, locked
                                        // out.
                                        SideSqueezeHelper.logDebug("here2 ----------------------------- ");
                                        break squeezeAction;
                                    }
                                    // screen off actions
                                    if (MainActivity.donationPending && !pocketMode) {
                                        break squeezeAction;
                                    }
                                    SideSqueezeHelper.logDebug("released! (so) e_delta: " + eventElapsed);
                                    // Screen-off actions have their own enable keys (_so) and run
                                    // the matching screen-off action for each family in the usual
                                    // order.
                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_ip", "0").equals("0") && !SideSqueezeHelper.getStringPref("stg_m_p_ip_so", "0").equals("0")
                                            && inertiaCtr > 0) {
                                        SideSqueezeHelper.playSound("stg_p_squz_ip_so_sound");
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_ip_so_vibrate");
                                        SideSqueezeHelper.performAction(this, "stg_p_squz_ip_so_a");
                                        break squeezeAction;
                                    }
                                    // The screen-off double long requires longSqueeze; event
                                    // length alone does not qualify here.
                                    if (squeezeCount == 2 && longSqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_mplp", "0").equals("0")
                                            && !SideSqueezeHelper.getStringPref("stg_m_p_mplp_so", "0").equals("0")) {
                                        SideSqueezeHelper.playSound("stg_p_squz_mplp_so_sound");
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mplp_so_vibrate");
                                        SideSqueezeHelper.performAction(this, "stg_p_squz_mplp_so_a");
                                        break squeezeAction;
                                    }
                                    if (squeezeCount == 2 && !SideSqueezeHelper.getStringPref("stg_m_p_mp", "0").equals("0")
                                            && !SideSqueezeHelper.getStringPref("stg_m_p_mp_so", "0").equals("0")) {
                                        SideSqueezeHelper.playSound("stg_p_squz_mp_so_sound");
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp_so_vibrate");
                                        SideSqueezeHelper.performAction(this, "stg_p_squz_mp_so_a");
                                        break squeezeAction;
                                    }
                                    if (squeezeCount == 3 && !SideSqueezeHelper.getStringPref("stg_m_p_mp3", "0").equals("0")
                                            && !SideSqueezeHelper.getStringPref("stg_m_p_mp3_so", "0").equals("0")) {
                                        SideSqueezeHelper.playSound("stg_p_squz_mp3_so_sound");
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp3_so_vibrate");
                                        SideSqueezeHelper.performAction(this, "stg_p_squz_mp3_so_a");
                                        break squeezeAction;
                                    }
                                    if (squeezeCount == 4 && !SideSqueezeHelper.getStringPref("stg_m_p_mp4", "0").equals("0")
                                            && !SideSqueezeHelper.getStringPref("stg_m_p_mp4_so", "0").equals("0")) {
                                        SideSqueezeHelper.playSound("stg_p_squz_mp4_so_sound");
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_mp4_so_vibrate");
                                        SideSqueezeHelper.performAction(this, "stg_p_squz_mp4_so_a");
                                        break squeezeAction;
                                    }
                                    if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_n", "0").equals("0")
                                            && !SideSqueezeHelper.getStringPref("stg_m_p_so", "0").equals("0")) {
                                        int reboundEvents = reboundEventCtr;
                                        int lpLimit = lpThold;
                                        // A short single with the screen off needs baseline before
                                        // lpThold, stricter than the lpThold + 15 used with the
                                        // screen on.
                                        if (reboundEvents < lpLimit && !longSqueeze && baselineEventCtr < lpLimit) {
                                            // With the power-first option the screen is turned on
                                            // before the action, unless the action is itself the
                                            // screen-on action.
                                            if (SideSqueezeHelper.getBooleanPref("stg_p_squz_n_so_powerfirst", false)
                                                    && !SideSqueezeHelper.getStringPref("stg_p_squz_so_a", "disabled").equalsIgnoreCase("screenon")) {
                                                SideSqueezeHelper.wakeScreen(this);
                                            }
                                            SideSqueezeHelper.playSound("stg_p_squz_n_so_sound");
                                            SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_n_so_vibrate");
                                            SideSqueezeHelper.performAction(this, "stg_p_squz_so_a");
                                            break squeezeAction;
                                        }
                                    }
                                    if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_lp", "0").equals("0")
                                            && !SideSqueezeHelper.getStringPref("stg_m_p_lp_so", "0").equals("0") && (reboundEventCtr >= lpThold || longSqueeze)) {
                                        SideSqueezeHelper.playSound("stg_p_squz_lp_so_sound");
                                        SideSqueezeHelper.vibrateForPref(getApplicationContext(), "stg_p_squz_lp_so_vibrate");
                                        SideSqueezeHelper.performAction(this, "stg_p_squz_lp_so_a");
                                    }
                                    break squeezeAction;
                                }
                            }
                        }
                    }
                }
            } else {
                // A push start needs: a calm run past threshold or the push window with a push
                // trend, no event, not suppressed, stg_m_p_p set, not landscape, delta at or below
                // minus the high threshold, 1000 ms since pickup, releases, screen event,
                // elapsedSeconds and lastPressTime, and 500 ms since lastClickTime.
                if ((calmPushCtr > calmEventsThold || calmPushLeft > 0 && pushTrendFlag == 0) && eventsLeft < 0 && !pushSuppressed && SideSqueezeHelper.getStringPref("stg_m_p_p", "0").equals("1")
                        && getResources().getConfiguration().orientation != 2 && pushDelta <= -MainActivity.dimAlpha
                        && timestamp - lastPickupTime > 1000L && timestamp - lastSqueezeReleaseTime > 1000L
                        && timestamp - lastPushReleaseTime > 1000L && timestamp - MainActivity.lastEventTime2 > 1000L
                        && timestamp - MainActivity.elapsedSeconds > 1000.0 && timestamp - MainActivity.lastPressTime > 1000L
                        && timestamp - lastClickTime > 500L) {
                    // A squeeze trend in the last second refuses the push with a full lockout. So
                    // does the needs-touch option on a screen-on device more than 500 ms after
                    // resume with READ_LOGS granted.
                    if (timestamp - lastSqueezeTrendTime < 1000L || powerManager.isInteractive()
                            && SideSqueezeHelper.getStringPref("stg_p_p_needstouch", "0").equalsIgnoreCase("1")
                            && timestamp - MainActivity.lastResumeTime > 500L
                            && SideSqueezeHelper.hasPermission(getApplicationContext(), "android.permission.READ_LOGS")) {
                        SideSqueezeHelper.logDebug("last squeeze_trend: " + (timestamp - lastSqueezeTrendTime)
                                + ", too soon! aborting this push and locking out");
                        calmSqueezeCtr = 0;
                        calmPushCtr = 0;
                        calmSqueezeLeft = 0;
                        eventsLeft = 0;
                        lockedOut = true;
                        lockoutCtr = lockoutCycles;
                        return;
                    }
                    long sinceLastPush = timestamp - lastPushTime;
                    SideSqueezeHelper.logDebug("pushed! pd: " + pushDelta + ", th: " + MainActivity.dimAlpha + ", last_pushed: " + sinceLastPush);
                    // More than 60 s since the previous push marks it aged, which lets 10% of the
                    // peak come off the release threshold.
                    if (sinceLastPush > 60000L) {
                        SideSqueezeHelper.logDebug("it's been a while since last push");
                        agedPush = true;
                    } else {
                        agedPush = false;
                    }
                    lastPushTime = timestamp;
                    boolean skipPushAngleChecks;
                    if (SideSqueezeHelper.getStringPref("stg_p_p_tilt_min", "20").equalsIgnoreCase("0")
                            && SideSqueezeHelper.getStringPref("stg_p_p_tilt_max", "85").equalsIgnoreCase("90")) {
                        SideSqueezeHelper.logDebug("skipping push angle checks");
                        skipPushAngleChecks = true;
                    } else {
                        skipPushAngleChecks = false;
                    }
                    // The push is refused for the keyboard pause, a non-idle call, covered
                    // proximity, debugEnabled, a bad angle (unless angle checks are off), or a
                    // volume change in the last second.
                    if (SideSqueezeHelper.getStringPref("stg_p_kbpause", "1").equalsIgnoreCase("1") && MainActivity.batteryPromptShown && MainActivity.firstRun2
                            || SideSqueezeHelper.getStringPref("stg_p_callpause", "1").equalsIgnoreCase("1") && telephonyManager.getCallState() != 0
                            || MainActivity.donationPending || MainActivity.debugEnabled || Math.abs(roll) > rollLimit && !skipPushAngleChecks
                            || tilt > -Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_tilt_min", "20")) && !skipPushAngleChecks
                            || tilt < -Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_tilt_max", "85")) && !skipPushAngleChecks
                            || timestamp - lastVolumeChangeTime < 1000L) {
                        setLevels(0, 0);
                        SideSqueezeHelper.logDebug("ignoring because keyboard is open or in-call");
                        eventsLeft = 0;
                        lockedOut = true;
                        return;
                    }
                    // start a new push event
                    SideSqueezeHelper.logDebug("noti: change to wait (success push)");
                    applyNotificationMode(1, "A press has recently been detected, please wait 2 seconds.");
                    // Push events last scaleForDevice(pushEventCount) samples, and baseline and
                    // long-push tracking restart.
                    int pushLength = holdSamples = scaleForDevice(pushEventCount);
                    releaseSeen = false;
                    baselineCtr = 0;
                    offBaselineCtr = 0;
                    baselineWithoutReleaseCtr = 0;
                    atBaseline = false;
                    baselineEventCtr = 0;
                    longPushCtr = 0;
                    longPushed = false;
                    squeezeActive = false;
                    calmSqueezeLeft = 0;
                    calmPushLeft = 0;
                    eventsLeft = pushLength;
                    pushActive = true;
                    setLevels(0, 0);
                    reboundSeen = false;
                    lockedOut = false;
                    float highThreshold = MainActivity.dimAlpha;
                    if (pushDelta >= highThreshold) {
                        savedPushPeak = pushDelta;
                    } else {
                        savedPushPeak = highThreshold;
                    }
                    savedPushPeak = pushDelta;
                    // pushPeak starts at the triggering delta and only gets deeper during the
                    // push.
                    pushPeak = pushDelta;
                    // multiFinger is seeded from sensorPaused here and can only turn on again
                    // during the push.
                    multiFinger = MainActivity.sensorPaused;
                }
            }
        }
        // Every sample that reaches this point passes its three pressure values to
        // updateTiltBaseline, whether or not it fired.
        updateTiltBaseline(pressure, pushPressure, rawPressure);
    }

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
    private float lastLightLevel = 0;
    private long lastAcquireTime = 0;
    private long lastChartTime2 = 0;
    private float baselineSqueeze = 0;
    private float pocketScale = 0;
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
     *
     * Despite its name, this acts as a stop request: true ends the restart loop in run, false lets
     * it keep restarting logcat.
     */
    private boolean logcatRunning = false;
    /**
     * Press time of the last volume-mash action that ran. Any later mash action whose press falls
     * within 1000 ms of it is dropped.
     */
    private long lastVolmashTime = 0;
    /**
     * Number of filled slots in penDx/penDy, never more than their 200-slot length.
     */
    private int penPointCount = 0;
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
     * Failed face/iris and fingerprint unlock attempts. They are reset by a successful
     * authentication or by handleKeyguardDone.
     */
    private int faceUnlockFailures = 0;
    private int fingerprintUnlockFailures = 0;
    private long pocketPopupTime = 0;

    private Sensor lightSensor;
    private float lastDistance = 0;
}
