/*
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

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.KeyguardManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import java.util.ArrayList;

/**
 * Each callback builds on counters left by earlier callbacks, not on values recomputed per sample.
 * Calm runs, grace windows, event countdowns and lockouts are all instance fields, so the order in
 * which sensor events arrive matters. A gesture is recognised across many pressure samples, never
 * within one.
 */
public class SideSqueezeService extends IntentService implements SensorEventListener {
    // calibration target range
    public static float calibMinFactor = 0.3F;
    /**
     * Calibration passes when the averaged peak delta falls between calibMinFactor and
     * calibMaxFactor. offBy is measured from this target: a peak of 0.35 gives offBy 0.05, inside
     * the default window of -0.1 to +0.1.
     */
    public static float calibTargetFactor = 0.4F;
    public static float calibMaxFactor = 0.5F;
    /**
     * Upper bound on a squeeze peak, and negated on a push peak, for an action to run. A release
     * whose peak goes beyond 2.0 in either direction is logged and ends with no action.
     */
    public static float maxPressurePeak = 2.0F;
    /**
     * Only read in the pocket-mode check, where isMusicActive decides pocket mode when the
     * music-only preference is set. The code checks it for null first, and a null manager leaves
     * pocket mode off.
     */
    public static AudioManager audioManager;
    /**
     * Pressure samples left in a calibration run. It counts down once per sample, and any value
     * above 0 keeps squeeze actions from firing. It also lets calm samples be scored during an
     * event. Between calibration cycles it is set back to calibEvents - 1.
     */
    public static int calibrationCtr = 0;
    // running pressure averages (squeeze and push gain)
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
     * Adaptive squeeze noise floor, added to MainActivity.cachedPivot to form the calm threshold.
     * On samples outside strong events it is smoothed toward the absolute long-term delta, so a
     * noisy signal needs a larger delta to count as activity.
     */
    public static float pressureDeltaMin = 0.01F;
    /**
     * Adaptive push noise floor, added to MainActivity.forcePressCalmThreshold to form the push
     * calm threshold. It is smoothed the same way from the long-term push delta.
     */
    public static float pushNoise = 0.01F;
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
    /**
     * True while the device lies flat and steady with little roll. While set, charts are dropped,
     * the notification waits, the bars show the resting label, and a disarm in analyzer mode 2 is
     * not held back.
     */
    public static boolean tiltStable = false;
    /**
     * Largest squeeze or push delta seen in the current calibration squeeze. The calm transition
     * scores a cycle only if it is above 0.05, and it is reset after scoring or on failure.
     */
    public static float calibMaxDelta = 0.0F;
    /**
     * Smallest delta seen in the current calibration squeeze, which is the rebound for squeezes
     * and the peak for pushes. It sets the rebound percentage and is reset together with
     * calibMaxDelta.
     */
    public static float calibMinDelta = 0.0F;
    /**
     * Bars are looked up lazily from MainActivity's views while calibration runs, then kept in
     * static fields. Each lookup is skipped once its field is non-null.
     */
    public static ProgressBar pressureBar = null;
    public static ProgressBar pressureBarAlt = null;
    public static ProgressBar tiltBar = null;
    public static ProgressBar pushTiltBar = null;
    /**
     * Chooses whether calibration records the squeeze delta or the push delta. It also inverts the
     * rebound ratios and replaces the averaged peak with the magnitude of the averaged minimum.
     */
    public static boolean pushCalibration = false;
    /**
     * Roll beyond this many degrees blocks gestures and makes the notification wait.
     * getOrientation reports roll within ±180 degrees, so the ignore-roll setting of 80000
     * disables the check.
     */
    public static int rollLimit = 80;
    /**
     * Lower roll limit that must hold before the notification switches back to running, 10 degrees
     * stricter than rollLimit. This keeps the state from toggling at the edge.
     */
    public static int rollLimitResume = 70;
    /**
     * Samples left in an analyzer chart recording, with each point placed at x = 50 minus this
     * count. While it is above 0 the trigger averages stay frozen even between events.
     */
    private static int chartEventsLeft = 0;
    /**
     * Rebound threshold computed on each sample of an active event from the current peak and the
     * rebound factor. It can be shaved by 10% of the peak, and reduced by a quarter in inertial
     * mode for squeezes.
     */
    public static float tmpReboundThold = 0.0F;
    /**
     * A squeeze or push sample within 1000 ms of this time aborts the event, and a push start
     * within that time is refused.
     */
    public static long lastVolumeChangeTime = 0L;
    private long lastHomeTime;
    /**
     * Pitch in degrees, capped at 0 so only one tilt direction registers; a more upright device
     * gives a more negative value. Angle limits are therefore checked against negated preferences,
     * for example tilt > -20 means flatter than 20 degrees.
     */
    private float tilt;
    private KeyguardManager keyguardManager;
    private CameraManager cameraManager;
    private Sensor pressureSensor;
    private Sensor gravitySensor;
    private Sensor accelSensor;
    private Sensor magneticSensor;
    private Sensor proximitySensor;
    private TelephonyManager telephonyManager;
    private float gravityX;
    private float gravityY;
    private float gravityZ;
    private androidx.core.app.h.c_2 notifBuilder;
    private PowerManager powerManager;
    /**
     * Main event counter. It is set to holdSamples when an event starts and decremented on every
     * pressure sample, including idle ones. Positive means an event is running. Negative values
     * show how long ago the last event ended, and the lockedOut expiry and the chart's -10 check
     * rely on them.
     */
    private int eventsLeft = 0;
    /**
     * Consecutive calm squeeze samples, counted only after an event has ended. Ready is declared
     * on the sample where it equals calmEventsThold, and a start needs it above that or an open
     * grace window. Without a barometer it is parked at threshold + 100.
     */
    private int calmSqueezeCtr = 0;
    /**
     * Consecutive calm push samples, counted only while no event runs. It follows the same
     * threshold rules as calmSqueezeCtr and is parked at threshold + 100 when hasIris is false.
     */
    private int calmPushCtr = 0;
    private boolean pushActive = false;
    /**
     * Set once the delta moves to the rebound side during an event. For a squeeze, a later rise
     * above the calm threshold becomes a possible extra squeeze. For a push, a later press below
     * -0.05 ends the event.
     */
    private boolean reboundSeen = false;
    /**
     * Decided when a squeeze starts: screen off with the pocket-mode preference on, and music
     * playing if music-only is set. It lets the squeeze bypass the angle checks and the
     * covered-proximity block.
     */
    private boolean pocketMode = false;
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
     * Base length of a push event, scaled by scaleForDevice when the push starts.
     */
    private int pushEventCount = 16;
    /**
     * Base length of a squeeze event started with the screen on. chopLimitHigh gives the length
     * with the screen off, and both are scaled when the squeeze starts.
     */
    private int sampleWindow = 15;
    private int chopLimitHigh = 15;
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
     * Squeeze grace window. It is set to calmSqueezeCycles when calm is reached and held there
     * while calm continues, so the first non-calm sample sees the full value and records the
     * trend. After that every sample decrements it, and starts stay allowed while it is positive
     * with a squeeze trend.
     */
    private int calmSqueezeLeft = 0;
    /**
     * Push grace window, with the same rules as calmSqueezeLeft, applied to the push calm run and
     * pushTrendFlag.
     */
    private int calmPushLeft = 0;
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
    /**
     * Most negative delta seen in the event, taken from the push delta in pushes and the squeeze
     * delta in squeezes. Push release, rebound and long-push bands are all computed from it.
     */
    private float pushPeak = 0.0F;
    /**
     * Scratch arrays for SensorManager.getRotationMatrix and getOrientation. gravityValues comes
     * from the gravity sensor and magneticValues from the magnetic sensor, and orientationAngles
     * receives azimuth, pitch and roll.
     */
    private float[] gravityValues = new float[3];
    private float[] magneticValues = new float[3];
    private boolean hasMagneticData = false;
    private float[] rotationMatrix = new float[9];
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
    private long lastPushTime = 0L;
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
    /**
     * Counted calibration squeezes. The run is scored at 3, and the first cycle's sums are
     * discarded.
     */
    private int calibrationCycles = 0;
    /**
     * Running sums of per-cycle extremes for cycles 2 and 3, used to average the calibration peak
     * and rebound.
     */
    private float calibMaxSum = 0.0F;
    private float calibMinSum = 0.0F;
    /**
     * Absolute change in the x+y+z sum between consecutive accelerometer readings. Above 3 it
     * blocks the angle-based labels, and at 4 or more it may set inertia.
     */
    private float accelDelta = 0.0F;
    /**
     * Set when the rebound passes the release threshold. For pushes the first qualifying sample
     * only sets it, and completion waits for baseline.
     */
    private boolean releaseSeen = false;
    /**
     * Squeezes in the current event, starting at 1. It selects the multi-squeeze action family, up
     * to 4.
     */
    private int squeezeCount = 0;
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
    private float lastPressure = 0.0F;
    private float lastPushPressure = 0.0F;
    /**
     * Counts spikes above 0.1 seen while locked out, and resets when a gesture completes.
     */
    private int spikeDuringLockout = 0;
    /**
     * Lockout samples left. While positive, every pressure sample only updates levels and returns.
     * It is set to lockoutCycles by fast cycling, trend conflicts, or spikes during lockout
     * outside an active event.
     */
    private int lockoutCtr = 0;
    /**
     * True from a squeeze start until a later start clears it or a calm transition resets it. It
     * chooses squeeze rather than push logging while an event runs.
     */
    private boolean squeezeActive = false;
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
     * Set when a squeeze started at an out-of-range angle was kept because inertial gestures are
     * enabled. At release it fires only if inertia is then positive.
     */
    private boolean provisionalAccept = false;
    /**
     * Gesture enables are read from the preferences at each squeeze start, so settings changes
     * apply from the next squeeze.
     */
    private boolean mpEnabled = false;
    private boolean mp3Enabled = false;
    private boolean mp4Enabled = false;
    private boolean lpEnabled = false;
    private boolean mplpEnabled = false;
    private boolean inertialEnabled = false;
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
     * Baseline samples after a push release. Reaching 2 sets atBaseline.
     */
    private int baselineCtr = 0;
    /**
     * Time of the last squeeze start. More than 60 s earlier marks the next squeeze as aged, and a
     * start within 2000 ms of the screen event restricts which squeezes fire.
     */
    private long lastSqueezeTime = 0L;
    /**
     * Time of the last push-direction trend; a squeeze start within 1000 ms of it is refused with
     * a lockout.
     */
    private long lastPushTrendTime = 0L;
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
    private float prevPressureDelta = 0.0F;
    /**
     * Extremes of the recorded chart values, passed to AnalyzerFragment.updateChart when the chart
     * finishes.
     */
    private float chartMax = 0.0F;
    private float chartMin = 0.0F;
    private long lastChartTime = 0L;
    /**
     * 0 charts the squeeze delta; any other value charts the negated push delta.
     */
    private int chartMode = 0;
    private boolean fingerprintActive = false;
    private boolean fingerprintEnrolling = false;
    private boolean agedPush = false;
    private boolean agedSqueeze = false;
    private boolean volumeDown = false;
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
        if (sensor == gravitySensor) {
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
            smoothedTilt = smoothTowards(3.0F, previousTilt, currentTilt);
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
        if (sensor == accelSensor) {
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
            pressureDeltaMin = smoothTowards(avgSamples, pressureDeltaMin, Math.abs(squeezeDeltaLongTerm));
        }
        // The push floor adapts under the same gate, applied to the push signal and pushThold.
        if (eventsLeft <= 0 || !(Math.abs(pushPressure) >= pushThold)) {
            pushNoise = smoothTowards(avgSamples, pushNoise, Math.abs(pushDeltaLongTerm));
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
                    ArrayList<c.g.a.a.d.i> chartEntries = MainActivity.savedSqueezeEvents;
                    float chartValue = currentSqueezeDelta * 100.0F;
                    chartEntries.add(new c.g.a.a.d.i(50 - chartEventsLeft, chartValue));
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
                    ArrayList<c.g.a.a.d.i> chartEntries = MainActivity.savedSqueezeEvents;
                    float chartValue = invertedPushDelta * 100.0F;
                    chartEntries.add(new c.g.a.a.d.i(50 - chartEventsLeft, chartValue));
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
                        mpEnabled = SideSqueezeHelper.isEnabled(SideSqueezeHelper.getStringPref("stg_m_p_mp", "0"));
                        mp3Enabled = SideSqueezeHelper.isEnabled(SideSqueezeHelper.getStringPref("stg_m_p_mp3", "0"));
                        mp4Enabled = SideSqueezeHelper.isEnabled(SideSqueezeHelper.getStringPref("stg_m_p_mp4", "0"));
                        lpEnabled = SideSqueezeHelper.isEnabled(SideSqueezeHelper.getStringPref("stg_m_p_lp", "0"));
                        mplpEnabled = SideSqueezeHelper.isEnabled(SideSqueezeHelper.getStringPref("stg_m_p_mplp", "0"));
                        inertialEnabled = SideSqueezeHelper.isEnabled(SideSqueezeHelper.getStringPref("stg_m_p_ip", "0"));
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
                        if (isRateLimited()) {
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
                                    performPushAction("p_push", "l", eventDelta, true, true);
                                } else {
                                    if (MainActivity.onHomeScreen && MainActivity.lockscreenEnabled) {
                                        performPushAction("p_push", "h", eventDelta, true, true);
                                    } else {
                                        performPushAction("p_push", "a", eventDelta, true, true);
                                    }
                                }
                            } else {
                                if (!MainActivity.donationPending) {
                                    SideSqueezeHelper.logDebug("push released (so)! e_delta: " + eventDelta);
                                    SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_push_so_v");
                                    SideSqueezeHelper.runAction(this, "stg_p_push_so_a");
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
                                    if (isRateLimited()) {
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
                                            SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                            SideSqueezeHelper.runAction(this, "!back");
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
                                            SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                            SideSqueezeHelper.runAction(this, "stg_p_squz_t");
                                            break squeezeAction;
                                        }
                                        // A single short squeeze runs the context action when one
                                        // is available and configured.
                                        if (squeezeCount == 1 && MainActivity.contextActionAvailable && !longSqueeze
                                                && !SideSqueezeHelper.getStringPref("stg_m_p_n", "0").equals("0")
                                                && !SideSqueezeHelper.getStringPref("stg_m_p_c", "0").equals("0")
                                                && !SideSqueezeHelper.getStringPref("stg_p_squz_c", "disabled").contains("disabled")) {
                                            SideSqueezeHelper.playSound("stg_p_squz_n_a_sound");
                                            SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                            SideSqueezeHelper.runAction(this, "stg_p_squz_c");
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
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_ip_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_ip_l", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_ip_l");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_ip_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_ip_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 2 && (longSqueeze || eventElapsed >= mplpThold)
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_mplp", "0").equals("0")
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_mplp_a", "0").equals("0")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mplp_a_sound");
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mplp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mplp_l", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mplp_l");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mplp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mplp_a");
                                                }
                                                break squeezeAction;
                                            }
                                            // The double family requires isActionAllowed for its
                                            // enable key as well as its preference.
                                            if (squeezeCount == 2 && !SideSqueezeHelper.getStringPref("stg_m_p_mp", "0").equals("0") && isActionAllowed("stg_m_p_mp")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp_a_sound");
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp_i");
                                                    break squeezeAction;
                                                }
                                                // The lock-screen variant normally wins, but an
                                                // alternate with its priority preference set runs
                                                // instead unless altActionBlocked.
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_l", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_mp_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp_l");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 3 && !SideSqueezeHelper.getStringPref("stg_m_p_mp3", "0").equals("0")
                                                    && isActionAllowed("stg_m_p_mp3")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp3_a_sound");
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp3_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_l", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp3_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_l");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 4 && !SideSqueezeHelper.getStringPref("stg_m_p_mp4", "0").equals("0")
                                                    && isActionAllowed("stg_m_p_mp4")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp4_a_sound");
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp4_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_l", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp4_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_l");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_a");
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
                                                    SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_r");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_i");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_l", "0").equals("0")) {
                                                        if (!SideSqueezeHelper.getStringPref("stg_m_p_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                                && !SideSqueezeHelper.getStringPref("stg_p_squz_z_priority", "0").equals("0")) {
                                                            SideSqueezeHelper.runAction(this, "stg_p_squz_z");
                                                            break squeezeAction;
                                                        }
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_l");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_z");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_a", "0").equals("0")) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_a");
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
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_lp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_lp_l", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_lp_l");
                                                } else if (!SideSqueezeHelper.getStringPref("stg_m_p_lp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_lp_a");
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
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_ip_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_ip_h", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_ip_h");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_ip_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_ip_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 2 && (longSqueeze || eventElapsed >= mplpThold)
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_mplp", "0").equals("0")
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_mplp_a", "0").equals("0")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mplp_a_sound");
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mplp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mplp_h", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mplp_h");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mplp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mplp_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 2 && !SideSqueezeHelper.getStringPref("stg_m_p_mp", "0").equals("0") && isActionAllowed("stg_m_p_mp")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp_a_sound");
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_h", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_mp_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp_h");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 3 && !SideSqueezeHelper.getStringPref("stg_m_p_mp3", "0").equals("0")
                                                    && isActionAllowed("stg_m_p_mp3")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp3_a_sound");
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp3_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_h", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp3_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_h");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_a");
                                                }
                                                break squeezeAction;
                                            }
                                            if (squeezeCount == 4 && !SideSqueezeHelper.getStringPref("stg_m_p_mp4", "0").equals("0")
                                                    && isActionAllowed("stg_m_p_mp4")) {
                                                SideSqueezeHelper.playSound("stg_p_squz_mp4_a_sound");
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp4_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_h", "0").equals("0")) {
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                            && !SideSqueezeHelper.getStringPref("stg_p_squz_mp4_z_priority", "0").equals("0")) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_z");
                                                        break squeezeAction;
                                                    }
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_h");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_a");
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
                                                    SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_r");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_i");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_h", "0").equals("0")) {
                                                        if (!SideSqueezeHelper.getStringPref("stg_m_p_z", "0").equals("0") && !MainActivity.altActionBlocked
                                                                && !SideSqueezeHelper.getStringPref("stg_p_squz_z_priority", "0").equals("0")) {
                                                            SideSqueezeHelper.runAction(this, "stg_p_squz_z");
                                                            break squeezeAction;
                                                        }
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_h");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_z");
                                                        break squeezeAction;
                                                    }
                                                    if (!SideSqueezeHelper.getStringPref("stg_m_p_a", "0").equals("0")) {
                                                        SideSqueezeHelper.runAction(this, "stg_p_squz_a");
                                                    }
                                                    break squeezeAction;
                                                }
                                            }
                                            if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_lp", "0").equals("0")
                                                    && !SideSqueezeHelper.getStringPref("stg_m_p_lp_a", "0").equals("0") && (reboundEventCtr >= lpThold || longSqueeze)) {
                                                SideSqueezeHelper.playSound("stg_p_squz_lp_a_sound");
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_lp_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_lp_h", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_lp_h");
                                                } else if (!SideSqueezeHelper.getStringPref("stg_m_p_lp_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_lp_a");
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
                                            SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_ip_a_vibrate");
                                            SideSqueezeHelper.runAction(this, "stg_p_squz_ip_a");
                                            break squeezeAction;
                                        }
                                        // A double squeeze is long when flagged or when it lasted
                                        // mplpThold samples. The in-app double action below
                                        // additionally requires a short event, so a long double
                                        // never falls back to it here.
                                        if (squeezeCount == 2 && (longSqueeze || eventElapsed >= mplpThold) && !SideSqueezeHelper.getStringPref("stg_m_p_mplp", "0").equals("0")
                                                && !SideSqueezeHelper.getStringPref("stg_m_p_mplp_a", "0").equals("0")) {
                                            SideSqueezeHelper.playSound("stg_p_squz_mplp_a_sound");
                                            SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mplp_a_vibrate");
                                            SideSqueezeHelper.runAction(this, "stg_p_squz_mplp_a");
                                            break squeezeAction;
                                        }
                                        if (squeezeCount == 2 && !longSqueeze && eventElapsed < mplpThold && !SideSqueezeHelper.getStringPref("stg_m_p_mp", "0").equals("0")
                                                && isActionAllowed("stg_m_p_mp")) {
                                            SideSqueezeHelper.playSound("stg_p_squz_mp_a_sound");
                                            SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp_a_vibrate");
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp_r");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp_i");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp_z");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp_a", "0").equals("0")) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp_a");
                                            }
                                            break squeezeAction;
                                        }
                                        if (squeezeCount == 3 && !SideSqueezeHelper.getStringPref("stg_m_p_mp3", "0").equals("0") && isActionAllowed("stg_m_p_mp3")) {
                                            SideSqueezeHelper.playSound("stg_p_squz_mp3_a_sound");
                                            SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp3_a_vibrate");
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_r");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_i");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_z");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp3_a", "0").equals("0")) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_a");
                                            }
                                            break squeezeAction;
                                        }
                                        if (squeezeCount == 4 && !SideSqueezeHelper.getStringPref("stg_m_p_mp4", "0").equals("0") && isActionAllowed("stg_m_p_mp4")) {
                                            SideSqueezeHelper.playSound("stg_p_squz_mp4_a_sound");
                                            SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp4_a_vibrate");
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_r");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_i");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_z");
                                                break squeezeAction;
                                            }
                                            if (!SideSqueezeHelper.getStringPref("stg_m_p_mp4_a", "0").equals("0")) {
                                                SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_a");
                                            }
                                            break squeezeAction;
                                        }
                                        if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_n", "0").equals("0")) {
                                            int reboundEvents = reboundEventCtr;
                                            int lpLimit = lpThold;
                                            if (reboundEvents < lpLimit && !longSqueeze && baselineEventCtr < lpLimit + 15) {
                                                SideSqueezeHelper.playSound("stg_p_squz_n_a_sound");
                                                SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_n_a_vibrate");
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_r", "0").equals("0") && telephonyManager.getCallState() == 1) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_r");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_i", "0").equals("0") && telephonyManager.getCallState() == 2) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_i");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_z", "0").equals("0") && !MainActivity.altActionBlocked) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_z");
                                                    break squeezeAction;
                                                }
                                                if (!SideSqueezeHelper.getStringPref("stg_m_p_a", "0").equals("0")) {
                                                    SideSqueezeHelper.runAction(this, "stg_p_squz_a");
                                                }
                                                break squeezeAction;
                                            }
                                        }
                                        if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_lp", "0").equals("0")
                                                && !SideSqueezeHelper.getStringPref("stg_m_p_lp_a", "0").equals("0") && (reboundEventCtr >= lpThold || longSqueeze)) {
                                            SideSqueezeHelper.playSound("stg_p_squz_lp_a_sound");
                                            SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_lp_a_vibrate");
                                            SideSqueezeHelper.runAction(this, "stg_p_squz_lp_a");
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
                                        SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_ip_so_vibrate");
                                        SideSqueezeHelper.runAction(this, "stg_p_squz_ip_so_a");
                                        break squeezeAction;
                                    }
                                    // The screen-off double long requires longSqueeze; event
                                    // length alone does not qualify here.
                                    if (squeezeCount == 2 && longSqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_mplp", "0").equals("0")
                                            && !SideSqueezeHelper.getStringPref("stg_m_p_mplp_so", "0").equals("0")) {
                                        SideSqueezeHelper.playSound("stg_p_squz_mplp_so_sound");
                                        SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mplp_so_vibrate");
                                        SideSqueezeHelper.runAction(this, "stg_p_squz_mplp_so_a");
                                        break squeezeAction;
                                    }
                                    if (squeezeCount == 2 && !SideSqueezeHelper.getStringPref("stg_m_p_mp", "0").equals("0")
                                            && !SideSqueezeHelper.getStringPref("stg_m_p_mp_so", "0").equals("0")) {
                                        SideSqueezeHelper.playSound("stg_p_squz_mp_so_sound");
                                        SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp_so_vibrate");
                                        SideSqueezeHelper.runAction(this, "stg_p_squz_mp_so_a");
                                        break squeezeAction;
                                    }
                                    if (squeezeCount == 3 && !SideSqueezeHelper.getStringPref("stg_m_p_mp3", "0").equals("0")
                                            && !SideSqueezeHelper.getStringPref("stg_m_p_mp3_so", "0").equals("0")) {
                                        SideSqueezeHelper.playSound("stg_p_squz_mp3_so_sound");
                                        SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp3_so_vibrate");
                                        SideSqueezeHelper.runAction(this, "stg_p_squz_mp3_so_a");
                                        break squeezeAction;
                                    }
                                    if (squeezeCount == 4 && !SideSqueezeHelper.getStringPref("stg_m_p_mp4", "0").equals("0")
                                            && !SideSqueezeHelper.getStringPref("stg_m_p_mp4_so", "0").equals("0")) {
                                        SideSqueezeHelper.playSound("stg_p_squz_mp4_so_sound");
                                        SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_mp4_so_vibrate");
                                        SideSqueezeHelper.runAction(this, "stg_p_squz_mp4_so_a");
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
                                                SideSqueezeHelper.turnScreenOn(this);
                                            }
                                            SideSqueezeHelper.playSound("stg_p_squz_n_so_sound");
                                            SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_n_so_vibrate");
                                            SideSqueezeHelper.runAction(this, "stg_p_squz_so_a");
                                            break squeezeAction;
                                        }
                                    }
                                    if (!dirtySqueeze && !SideSqueezeHelper.getStringPref("stg_m_p_lp", "0").equals("0")
                                            && !SideSqueezeHelper.getStringPref("stg_m_p_lp_so", "0").equals("0") && (reboundEventCtr >= lpThold || longSqueeze)) {
                                        SideSqueezeHelper.playSound("stg_p_squz_lp_so_sound");
                                        SideSqueezeHelper.vibrate(getApplicationContext(), "stg_p_squz_lp_so_vibrate");
                                        SideSqueezeHelper.runAction(this, "stg_p_squz_lp_so_a");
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
}
