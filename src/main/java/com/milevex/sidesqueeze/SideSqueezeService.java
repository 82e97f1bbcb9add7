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
 */
package com.milevex.sidesqueeze;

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

/**
 * The service is its own SensorEventListener, so every sensor registered in registerSensors
 * reports to this one object, and unregisterListener(this) drops them all together.
 */
public class SideSqueezeService extends IntentService implements SensorEventListener {

    /**
     * The three calibration factors start in ascending order (0.3, 0.4, 0.5); they are public and
     * mutable, so other classes may change them.
     */
    public static float calibMinFactor = 0.3f;
    public static float calibTargetFactor = 0.4f;
    public static float calibMaxFactor = 0.5f;
    public static float maxPressurePeak = 2.0f;
    static LogcatThread analyzerThread;
    public static AudioManager audioManager;
    public static SoundPool soundPool;
    static Handler handler = new Handler();
    static Boolean loggingActive = false;
    public static int calibrationCtr = 0;
    /**
     * All six per-axis calibration ceilings start at the same 2000 and are private, so only this
     * class changes them.
     */
    private static float calibrationMaxU = 2000.0f;
    private static float calibrationMaxV = 2000.0f;
    private static float calibrationMaxW = 2000.0f;
    private static float calibrationMaxX = 2000.0f;
    private static float calibrationMaxY = 2000.0f;
    private static float calibrationMaxZ = 2000.0f;
    public static float pressureDeltaMin = 0.01f;
    public static float pushNoise = 0.01f;
    public static boolean gainRefreshNeeded = true;
    public static boolean rateRefreshNeeded = true;
    public static boolean analyzerEnabled = true;
    public static boolean actionPending = false;
    public static boolean chartSuppressed = false;
    public static float calibMaxDelta = 0.0f;
    public static float calibMinDelta = 0.0f;
    public static ProgressBar pressureBar = null;
    public static ProgressBar pressureBarAlt = null;
    public static ProgressBar progressBar = null;
    public static ProgressBar pushTiltBar = null;
    public static boolean chartReady = false;
    public static boolean chartActive = false;
    public static int rollLimit = 80;
    public static int pressureAlertLevel = 70;
    private static int chartEventsLeft = 0;
    public static float peakValue = 0.0f;
    public static long peakTime = 0;
    public static int eventCount = 0;
    public static int gestureSizeX = 0;
    public static int gestureSizeY = 0;
    public static boolean recentsVisible = false;
    public static int soundSlotCount = 0;
    /**
     * Has 200 entries, but soundSlot only ever returns indices 0 to 5, and loadCustomSounds writes
     * only slots 1 to 5.
     */
    public static int[] soundIds = new int[200];
    public static String lastActionName = "";
    public static boolean actionRunning = false;
    public static String foregroundPackage = "";
    public static long lastActionTime = 0;
    private long lastPressureTime;
    private long lastScreenOffTime;
    private float lastPressure;
    private KeyguardManager keyguardManager;
    private SensorManager sensorManager;
    private CameraManager cameraManager;
    private Sensor accelerometer;
    private Sensor gravitySensor;
    private Sensor accelSensor;
    private Sensor gyroscope;
    private Sensor gravitySensor2;
    private TelephonyManager telephonyManager;
    private float gravityX;
    private float gravityY;
    private float gravityZ;
    private NotificationCompat.Builder notifBuilder;
    private long lastTiltTime;
    private PowerManager powerManager;
    private int eventsLeft = 0;
    private int sampleCount = 0;
    private int calmPushCtr = 0;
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
    SqueezeReceiver squeezeReceiver = null;
    SensorReceiver sensorReceiver = null;
    private BroadcastReceiver screenReceiver = null;
    private float accelX = 0.0f;
    private float accelY = 0.0f;
    private float accelZ = 0.0f;
    private int gestureStage = 0;
    private int chopStage = 0;
    private int chopCount = 0;
    private int tiltCount = 0;
    private int shakeCount = 0;
    private boolean gestureActive = false;
    private float baselinePressure = 0.0f;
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
    private long lastAirGestureTime = 0;
    private long lastFlipTime = 0;
    private long lastShakeTime = 0;
    private long lastTiltChangeTime = 0;
    private long lastSqueezeStartTime = 0;
    private long lastSqueezeEndTime = 0;
    private int squeezeCount = 0;
    private boolean firmHold = false;
    private int pressureSampleCount = 0;
    private int pushCount = 0;
    private int releaseCount = 0;
    private float pressureMin = 0.0f;
    private float pressureMax = 0.0f;
    private float pressureAverage = 0.0f;
    private boolean squeezeActive = false;
    private int squeezeDuration = 0;
    private boolean pushActive = false;
    private long pushStartTime = 0;
    private float pushPeak = 0.0f;
    private float pushValley = 0.0f;
    private int spikeCount = 0;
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
    private boolean analysisPending = false;
    private boolean analysisStarted = false;
    private boolean analysisStopped = false;
    private boolean analysisQuiet = false;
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
    private long lastFlingCheckTime = 0;
    private long lastGestureEnd = 0;
    private long lastHoverPressTime = 0;
    private boolean provisionalAccept = false;
    private boolean multiTouchActive = false;
    private float prevPressureDelta = 0.0f;
    private float chartMax = 0.0f;
    private float chartMin = 0.0f;
    private long lastChartTime = 0;
    private int chartCount = 0;
    private int chartMode = 0;
    private boolean deviceLocked = false;
    private boolean inCall = false;
    private boolean calibrated = false;
    private boolean rateRefresh = false;
    private boolean circleActive = false;
    private long lastNotificationTime = 0;
    private long lastSpenClickTime = 0;
    private long lastHoverMoveTime = 0;
    private long lastPushTrendTime = 0;
    private long gestureStartTime = 0;
    private String lastTone = "";
    private int toneCount = 0;
    private boolean longPressActive = false;
    private long calibrationTime = 0;
    private int axisCountX = 0;
    private int axisCountY = 0;
    /**
     * Both history arrays hold 200 ints, the same as the starting historySize.
     */
    private int[] pressureHistory = new int[200];
    private int[] pushHistory = new int[200];
    private long lastSqueezeTime = 0;
    private long lastPushTime = 0;
    private boolean biometricLockedOut = false;
    private boolean spenRemoved = false;
    private int spikeDuringLockout = 0;
    private boolean inertialEnabled = false;
    private long lastLockoutTime = 0;
    private int historySize = 200;
    private boolean chopArmed = false;
    private boolean airArmed = false;
    private int baselineCtr = 0;
    private int inertiaCtr = 0;
    private int gainSuggestion = 0;
    private boolean calibrating = false;
    private float calibMaxSum = 0.0f;
    private float calibMinSum = 0.0f;
    private boolean pocketCheckDone = false;
    private boolean faceCheckDone = false;
    private boolean proximityRegistered = false;
    private boolean lightRegistered = false;
    private int lightLevel = 0;
    private int proximityLevel = 0;
    private long lastProximityTime = 0;
    private int calibrationCycles = 0;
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
            AppUtils.logDebug("mMessageReceiver: " + message);
            if (message.equalsIgnoreCase("service_main_stop")) {
                AppUtils.logDebug("stopping main service now");
                // The process may not have been started, so it is only destroyed when the shared
                // reference is set.
                if (MainActivity.suProcess != null) {
                    AppUtils.logDebug("ending thread");
                    MainActivity.suProcess.destroy();
                }
            }
        }
    };

    public SideSqueezeService() {
        super("SideSqueezeService");
    }

    /**
     * Stores the first argument in sampleCount and the second in calmPushCtr with no checks.
     */
    private void setLevels(int localScreenOnLevel, int localPocketLevel) {
        sampleCount = localScreenOnLevel;
        calmPushCtr = localPocketLevel;
    }

    /**
     * Creates a new object in MainActivity.billingManager with this service as its context; of the
     * four callbacks only c() does any work, refreshing the pro state, and the other three are
     * empty.
     */
    private void startLicenseCheck() {
        MainActivity.billingManager = new c.b.a.a.a.c_2(SideSqueezeService.this, "YOUR_LICENSE_KEY", new c.b.a.a.a.c_2.c_3() {
            @Override
            public void c() {
                AppUtils.refreshProState();
            }

            @Override
            public void i() {
            }

            @Override
            public void o(String ignored, c.b.a.a.a.h details) {
            }

            @Override
            public void u(int errorCode, Throwable error) {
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
        AppUtils.logDebug("stg: "+name);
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
        AppUtils.logDebug("sC");

        // No chart starts without a plus view, after the too-many-analyses warning has been shown,
        // while charts are suppressed or rate limited, or before the analyzer welcome preference
        // is "1".
        if (MainActivity.plusView == null || MainActivity.analysisWarningShown || chartSuppressed || MainActivity.rateLimited || !AppUtils.getStringPref("stg_p_analyzerwelcomed", "0").equalsIgnoreCase("1")) {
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
        MainActivity.savedSqueezeEvents.add(new c.g.a.a.d.i(0.0f, 0.0f));
        AppUtils.logDebug("makechart: 0 added value 0");
        // A squeeze seeds three points: the previous delta and the current value, both scaled by
        // 100. 3 seeded points plus 48 left gives 51, the same total as 2 plus 49 on the press
        // path.
        if (!isPress) {
            chartEventsLeft = 48;
            MainActivity.savedSqueezeEvents.add(new c.g.a.a.d.i(1.0f, prevPressureDelta * 100.0f));
            MainActivity.savedSqueezeEvents.add(new c.g.a.a.d.i(2.0f, currentValue * 100.0f));
            AppUtils.logDebug("makechart: 1 added value " + (prevPressureDelta * 100.0f));
            AppUtils.logDebug("makechart: 2 added value " + (currentValue * 100.0f));
            chartMax = currentValue;
            AnalyzerFragment.setStatusText("Squeeze detected!\nPlease wait, analyzing...");
        } else {
            chartEventsLeft = 49;
            MainActivity.savedSqueezeEvents.add(new c.g.a.a.d.i(1.0f, (-currentValue) * 100.0f));
            AppUtils.logDebug("makechart: 1 added value " + (100.0f * (-currentValue)));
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
        AppUtils.logDebug("startcustomsound");
        // The pool is built with at most one stream, so only one of its sounds plays at a time.
        if (soundPool == null) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(14).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(1).build();
            AppUtils.logDebug("startcustomsound 2");
        }

        // Each built-in sound is stored under its soundSlot index, so pop lands in soundIds[1] and
        // alarm in soundIds[5].
        soundIds[soundSlot("pop")] = soundPool.load(context, R.raw.snd_pop, 1);
        soundIds[soundSlot("whoosh")] = soundPool.load(context, R.raw.snd_whoosh, 1);
        soundIds[soundSlot("click")] = soundPool.load(context, R.raw.snd_click, 1);
        soundIds[soundSlot("pop2")] = soundPool.load(context, R.raw.snd_pop2, 1);
        soundIds[soundSlot("alarm")] = soundPool.load(context, R.raw.snd_alarm, 1);
        AppUtils.logDebug("startcustomsound 3");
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
        String pref_p_fs = AppUtils.getStringPref("stg_p_fs", "1");
        if (pref_p_fs.equalsIgnoreCase("1")) {
            MainActivity.analyzerMode = 2;
            rate = 40000;
        } else {
            MainActivity.analyzerMode = 1;
        }

        // Both flags default to on when the preference has never been written.
        String pref_m_p_p = AppUtils.getStringPref("stg_m_p_p", "1");
        if (pref_m_p_p.equalsIgnoreCase("1")) {
            MainActivity.hasIris = true;
        } else {
            MainActivity.hasIris = false;
        }
        String pref_m_p = AppUtils.getStringPref("stg_m_p", "1");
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
            String pref_pressure_toggle = AppUtils.getStringPref("stg_qst_toggle", "1");
            if (pref_pressure_toggle.equals("1")) {
                AppUtils.logDebug("pressure sensor on, rate: " + rate);
                // The four-argument form passes the same value as both the sampling period and the
                // maximum report latency; the other sensors use fixed periods of 250000 µs (4 Hz)
                // or 100000 µs (10 Hz).
                sensorManager.registerListener(this, accelerometer, rate, rate);
                sensorManager.registerListener(this, gravitySensor, 250000);
                sensorManager.registerListener(this, accelSensor, 100000);
                sensorManager.registerListener(this, gyroscope, 250000);
                if (!android.os.Build.BRAND.contains("google")) {
                    // not registered on Google devices
                    sensorManager.registerListener(this, gravitySensor2, 250000);
                    MainActivity.donationPending = false;

                }
            } else {
                AppUtils.logDebug("pressure sensor staying off because qst is off");
                setNotificationModeMessage(1, "Plus active / Pressure engine off via Quick Settings Tile");
            }
        } else {
            // Without a barometer, the pressure preferences are written back as "0" so the stored
            // settings match the hardware.
            MainActivity.hasIris = false;
            AppUtils.putStringPref("stg_m_p", "0");
            AppUtils.putStringPref("stg_m_p_p", "0");
            AppUtils.logDebug("plus only");
        }
    }

    /**
     * sensorManager may still be null if sensors were never set up, hence the check; the
     * notification mode is set to 1 either way.
     */
    private void unregisterSensors() {
        AppUtils.logDebug("pressure sensor off");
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
        notifBuilder.l(true);
        notifBuilder.i(title);
        notifBuilder.g(contentIntent);
        notifBuilder.o(icon);
        notifBuilder.h(desc2);
        notifBuilder.k(true);
        notifBuilder.n(false);
        return notifBuilder.b();
    }

    /**
     * Sets the remaining chart events to zero and replaces the saved points with an empty list
     * before dismissing any open progress dialog.
     */
    public static void cancelChart() {
        AppUtils.logDebug("chart cancelled");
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
        if (!AppUtils.getStringPref(pref + "_a", "0").equals("0")) {
            return true;
        }
        if (!AppUtils.getStringPref(pref + "_z", "0").equals("0") && !MainActivity.firstLaunch) {
            return true;
        }
        if (!AppUtils.getStringPref(pref + "_h", "0").equals("0")) {
            return true;
        }
        if (!AppUtils.getStringPref(pref + "_l", "0").equals("0")) {
            return true;
        }
        // Call state 2 is TelephonyManager's off-hook state and 1 is ringing. Because of
        // short-circuit evaluation, the call state is only read when the matching "_i" or "_r"
        // flag is set.
        return (!AppUtils.getStringPref(pref + "_i", "0").equals("0") && this.telephonyManager.getCallState() == 2) || (!AppUtils.getStringPref(pref + "_r", "0").equals("0") && this.telephonyManager.getCallState() == 1);
    }

    /**
     * Only acts when accessibility is not granted and billingManager is null; in that case it
     * rebuilds the billing object and refreshes the pro state.
     */
    private void checkCanary() {
        if (!MainActivity.accessibilityGranted) {
            AppUtils.logDebug("canary is gone! repopulating...");
            if (MainActivity.billingManager == null) {
                AppUtils.logDebug("canary is gone and bp is too");
                startLicenseCheck();
                AppUtils.refreshProState();
            } else {
                AppUtils.logDebug("canary is gone and bp is STILL there");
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
        AppUtils.logDebug("dAdT");
        // && binds tighter than ||, so the short-press branch runs whenever isLongPress is false,
        // and otherwise only when longPressForced is false and roll is below pushHoldLimit. With
        // the default limit of 6, a long press with roll 3 is still handled here, roll 7 goes to
        // the long-press branch, and longPressForced sends every long press there whatever the
        // roll.
        if (!longPressForced && roll < pushHoldLimit || !isLongPress) {
            // The two-finger action needs four things: its master switch, a recent push, its
            // per-direction switch and the two-finger flag. The regular path below requires the
            // push not to be recent, so for a non-two-finger push at most one of the two can run.
            if (isTwoFingers && AppUtils.getStringPref("stg_m_p_p_2f", "0").equalsIgnoreCase("1") && isRecentPush()
                    && AppUtils.getStringPref("stg_m_p_p_2f_" + direction, "0").equals("1")) {
                AppUtils.playSound("stg_p_push_2f_a_sound");
                AppUtils.vibrate(getApplicationContext(), "stg_p_push_lp_a_vibrate");
                AppUtils.runAction(this, "stg_" + base + "_2f_" + direction);
            } else if (AppUtils.getStringPref("stg_m_p_p_n", "0").equals("1") && !isRecentPush()) {
                // The per-direction key wins: with base "x" and direction "l", "stg_x_l" is tried
                // before the general "stg_x_a" fallback. If neither switch is on, nothing plays or
                // runs.
                if (AppUtils.getStringPref("stg_m_p_p_" + direction, "0").equals("1")) {
                    AppUtils.playSound("stg_p_push_n_a_sound");
                    AppUtils.vibrate(getApplicationContext(), "stg_p_push_n_a_vibrate");
                    AppUtils.runAction(this, "stg_" + base + "_" + direction);
                } else if (AppUtils.getStringPref("stg_m_p_p_a", "0").equals("1")) {
                    AppUtils.playSound("stg_p_push_n_a_sound");
                    AppUtils.vibrate(getApplicationContext(), "stg_" + base + "_vibrate");
                    AppUtils.runAction(this, "stg_" + base + "_a");
                }
            }
        } else if (AppUtils.getStringPref("stg_m_p_p_lp", "0").equals("1") && AppUtils.getStringPref("stg_m_p_p_lp_" + direction, "0").equals("1")) {
            AppUtils.playSound("stg_p_push_lp_a_sound");
            AppUtils.vibrate(getApplicationContext(), "stg_p_push_lp_a_vibrate");
            AppUtils.runAction(this, "stg_" + base + "_lp_" + direction);
        }
    }

}
