/*
 * Runs as an IntentService that keeps per-gesture state in instance fields and shares calibration
 * values, sounds and the log thread through static fields. Incoming triggers can be throttled by
 * checkRateLimit, and a gesture starts through beginGesture, which may register the sensors.
 * Buffered air-gesture samples are classified by detectAirGesture into turns, beaks, double beaks
 * and shakes, whose configured actions run through Utils.runAction. The foreground notification is
 * swapped by mode, and onDestroy tears down sensors, the log thread, receivers, the sound pool and
 * the wake lock in one pass.
 */
package com.milevex.sidesqueeze;

import android.Manifest;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.media.SoundPool;
import android.util.Log;
import android.widget.ProgressBar;

/**
 * As a SensorEventListener this instance receives the sensor callbacks itself, so the sensor
 * fields and the counters below are read and written from those callbacks and from the gesture
 * methods.
 */
public class SideSqueezeService extends IntentService implements SensorEventListener {


	private Sensor gravitySensor2;
	private Sensor gyroscope;
	private Sensor accelerometer;

	private int eventsLeft = 0;
	private int sampleCount = 0;

	/**
	 * Static, so every instance of the service shares one log thread; startLogs waits for it and
	 * replaces it, and stopLogs asks it to stop.
	 */
	static LogcatThread analyzerThread;
	/**
	 * While this is TRUE, startLogs will not start a new thread, even when the old one has
	 * finished.
	 */
	static Boolean loggingActive = Boolean.FALSE;

	/**
	 * Static and starting at 2000; updateTiltBaseline changes them, and the new values outlive any
	 * single service instance.
	 */
	private static float calibrationMaxU = 2000;
	private static float calibrationMaxV = 2000;
	private static float calibrationMaxW = 2000;

	SensorReceiver pressureReceiver = null;
	SqueezeReceiver configReceiver = null;
	private BroadcastReceiver extraReceiver = null;

	private int calmSqueezeLeft = 0;
	private int calmPushLeft = 0;
	private int spikeDuringLockout = 0;

	private int gestureCount = 0;
	private int hardPressCount = 0;

	private boolean gestureActive = false;

	private int lastGesture = 0;

	private boolean faceDown = false;

	private boolean airActive = false;
	private boolean inCall = false;

	private int axisCountX = 0;
	private int axisCountY = 0;

	private long armedTime = 0;
	private int bufferStart = 0;
	private int bufferSize = 0;

	private int baselineCtr = 0;

	private int flickCount = 0;

	private int airStage = 0;

	private boolean screenOn = false;

	private long gestureStartTime = 0;

	private long lastPushTrendTime = 0;
	private long lastNotificationTime = 0;

	private boolean circleActive = false;

	private float chartMin = 0;
	private int chartMode = 0;

	private boolean fingerDown = false;

	private boolean enrolling = false;

	private boolean agedPush = false;

	private static float calibrationMaxZ = 2000;

	// sound pool and associated variables
	public static SoundPool soundPool;
	/**
	 * Indexed by soundResourceId(key); loadCustomSound writes only indexes above zero, and any
	 * index it writes must stay below 200.
	 */
	public static int soundIds[] = new int[200];

	public static ProgressBar progressBar = null;
	private static int chartEventsLeft = 0;

	private boolean hapticOn = false;

	private int airGestureWeight = 0;

	private boolean historyReady = false;
	private int historyIndex = 0;
	private int historySize = 200;
	private int analysisIndex = 0;
	private boolean analysisStopped = false;

	private long lastGestureEnd = 0;

	private String pendingAction = "";

	/**
	 * Does nothing unless eventsLeft is negative; the U and V values are smoothed with
	 * gestureCount as the first argument of smoothValue, and the Z and W values with
	 * hardPressCount.
	 */
	private void updateTiltBaseline(float tiltX, float tiltY, float tiltZ) {
		if (eventsLeft < 0) {
			calibrationMaxU = smoothValue(gestureCount, calibrationMaxU, tiltX);
			calibrationMaxV = smoothValue(gestureCount, calibrationMaxV, tiltY);
			calibrationMaxZ = smoothValue(hardPressCount, calibrationMaxZ, tiltX);
			calibrationMaxW = smoothValue(hardPressCount, calibrationMaxW, tiltY);
		}
	}

	/**
	 * Reads the setting stored under launchValue itself, with "0" as the default, so a missing
	 * setting never matches. For app_camera or securelock the action runs at once and an empty
	 * string is returned, leaving the caller nothing to launch; any other value passes launchValue
	 * back unchanged.
	 */
	private String filterLaunchTarget(String launchValue) {
		String launchMode = Utils.getSetting(launchValue, "0");
		if (launchMode.equals("app_camera") || launchMode.equals("securelock")) {
			Utils.runAction(this, launchValue);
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
		fingerDown = false;
		enrolling = false;
		hapticOn = false;

		if (Utils.getSetting("stg_m_p", "0").equalsIgnoreCase("1")
				|| Utils.getSetting("stg_m_p_p", "0").equalsIgnoreCase("1")) {
			registerSensors();
		}
	}

	/**
	 * A stored value longer than five characters is treated as a file name under the app's files
	 * directory; shorter values, including the default "1", leave soundIds unchanged. soundPool
	 * must already exist, because onDestroy sets it to null.
	 */
	private static void loadCustomSound(Context context, String soundKey) {
		if (Utils.getSetting("stg_cas_sound_custom_val__" + soundKey, "1").length() > 5) {
			int soundIndex = soundResourceId(soundKey);
			Utils.log("loadCustomSound: " + soundKey + " idx: " + soundIndex);
			if (soundIndex > 0) {
				soundIds[soundIndex] = soundPool.load(context.getFilesDir() + "/" + Utils.getSetting("stg_cas_sound_custom_val__" + soundKey, "1"), 1);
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
		Utils.log("changing noti to: " + mode + ", for: " + statusLong);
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
			if (statusLong.equals("") && Utils.getSetting("stg_m_p", "0").equalsIgnoreCase("0")
					&& Utils.getSetting("stg_m_p_p", "0").equalsIgnoreCase("0")
					&& Utils.getSetting("stg_m_e", "0").equalsIgnoreCase("1")) {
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
		Utils.log("queued_air: " + validConfig);

		// For the circle keys the samples are only looked at while airGestureWeight is below 11; a
		// weight of 11 or more returns false at once.
		if (validConfig.contains("stg_e_air_c") || validConfig.contains("stg_e_air_x")) {
			if (airGestureWeight < 11) {
				Utils.log("dirty circle: " + airGestureWeight);
			} else {
				Utils.log("clean circle, aborting: " + airGestureWeight);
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
		Utils.log("---------------- " + count);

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

			Utils.log("x: " + dataX[t] + ", y: " + dataY[t] + ", l: " + count + ", skip: " + allowCancel);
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
		Utils.log("----------------");

		// Fewer than 10 non-zero samples rejects the gesture. The check comes after the loop, so
		// the samples are still logged.
		if (count < 10) {
			Utils.log("too few elements");
			return false;
		} else {
			Utils.log("h: " + cHdr + ", v: " + cVdr + ", l: " + count + ", sum_x: " + xSum + ", sum_y: " + ySum);
		}

		// Equal counts leave no main axis and abort. This also ensures that the setup at index 0
		// always picks horizontal or vertical mode.
		if (Math.abs(cHdr - cVdr) < 1) {
			Utils.log("too close, aborting");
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
					Utils.log("horizontal mode");
					firstAngle = 1;
					modeP = "right";
					sideCount = 225;
					modeN = "left";
					modeStart = "down";
					modeEnd = "up";
				} else if (cVdr > cHdr) {
					Utils.log("vertical mode");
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
				Utils.log("x: " + dropped + ", y: " + xPos + ", element: " + extraLeft);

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
						Utils.log("dropping event " + skipped);
					} else {
						if (extraLeft > 2) {
							if (dropped > 175) {
								ctr_big++;
								Utils.log("pAGP: saw " + modeP + ", ctr_big: " + ctr_big);
							} else if (dropped < -175) {
								ctr_big2++;
								Utils.log("pAGP: saw " + modeN + ", ctr_big: " + ctr_big2);
							}
						}

						if (dropped > 100) {
							ctr_small++;
							Utils.log("pAGP: saw " + modeP + ", ctr_small: " + ctr_small);
						} else if (dropped < -100) {
							ctr_small2++;
							Utils.log("pAGP: saw " + modeN + ", ctr_small: " + ctr_small2);
						}

						if (ctr_small >= 2 && ctr_big >= 1) {
							Utils.log("pAGP: " + modeP + " is first");
							pDirp = i;
							pDir_type = 1;
						} else if (ctr_small2 >= 2 && ctr_big2 >= 1) {
							Utils.log("pAGP: " + modeN + " is first");
							pDirn = i;
							pDir_type = 2;
						} else {
							Utils.log("waiting for a direction");
						}
					}
				} else {
					// When the main axis stays within ±200, a cross-axis value beyond +sideCount
					// sets angle90 to 2 and one beyond -sideCount sets it to 1. angle90At keeps
					// the element where the first turn was seen.
					if (xPos > sideCount) {
						Utils.log("saw angle change (" + modeStart + ")");

						if (Math.abs(dropped) > 200) {
							Utils.log("nevermind, too much movement on other axis to be a 90");
						} else {
							if (angle90 == 0) {
								angle90At = extraLeft;
							}
							angle90 = 2;
						}
					} else if (xPos < -sideCount) {
						Utils.log("saw angle change (" + modeEnd + ")");

						if (Math.abs(dropped) > 200) {
							Utils.log("nevermind, too much movement on other axis to be a 90");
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
							Utils.log("went farther " + modeP + ", " + dropped);
							farX = dropped;
						}
						float travelLimit = farX - (1.25f * farX);
						if (dropped < travelLimit) {
							Utils.log("saw " + modeN + " after " + modeP + " (thold: " + travelLimit + ")");
							pDir_v++;
							pDirn = i;
							farX = dropped;
						} else {
							Utils.log("waiting to go " + modeN + " (thold: " + travelLimit + ")");
						}
					} else if (pDirn > pDirp) {
						// last movement went towards modeN, wait for a reversal towards modeP
						if (dropped < farX) {
							Utils.log("went farther " + modeN + ", " + dropped);
							farX = dropped;
						}
						float travelLimit = farX - (1.25f * farX);
						if (dropped > travelLimit) {
							Utils.log("saw " + modeP + " after " + modeN + " (thold: " + travelLimit + ")");
							pDir_v++;
							pDirp = i;
							farX = dropped;
						} else {
							Utils.log("waiting to go " + modeP + " (thold: " + travelLimit + ")");
						}
					}
				}
			}
		}

		Utils.log("saw direction change: " + pDir_v + ", ctr_h: " + cHdr + ", ctr_v: " + cVdr + ", sum_x: " + xSum + ", sum_y: " + ySum + ", saw 90 at: " + angle90At);

		if (angle90 > 0 && angle90At >= count + 0) {
			Utils.log("invalidating 90 because it happened too late: " + angle90At + " >= " + (count + 0));
		}

		// Nothing is classified or run unless both stg_m_e and stg_m_e_air are "1"; in that case
		// false is returned.
		if (Utils.getSetting("stg_m_e", "0").equals("1") && Utils.getSetting("stg_m_e_air", "0").equals("1")) {
			// A 90 degree turn needs fewer than three reversals. The action key comes from
			// angle90, the main axis and pDir_type.
			if (pDir_v < 3) {
				if (angle90 == 1) {
					if (firstAngle == 1) {
						if (pDir_type == 1) {
							step2 = "right90up";
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_r2u", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_r2u");
							}
						} else if (pDir_type == 2) {
							step2 = "left90up";
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_l2u", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_l2u");
							}
						}
					} else if (firstAngle == 2) {
						if (pDir_type == 1) {
							step2 = "down90left";
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_d2l", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_d2l");
							}
						} else if (pDir_type == 2) {
							step2 = "up90left";
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_u2l", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_u2l");
							}
						}
					}
				} else if (angle90 == 2) {
					// these turns count as recognised even when their action is off
					if (firstAngle == 1) {
						if (pDir_type == 1) {
							step2 = "right90down";
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_r2d", "0").equalsIgnoreCase("1")) {
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_r2d");
							}
							preserveHashes = true;
						} else if (pDir_type == 2) {
							step2 = "left90down";
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_l2d", "0").equalsIgnoreCase("1")) {
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_l2d");
							}
							preserveHashes = true;
						}
					} else if (firstAngle == 2) {
						if (pDir_type == 1) {
							step2 = "down90right";
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_d2r", "0").equalsIgnoreCase("1")) {
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_d2r");
							}
							preserveHashes = true;
						} else if (pDir_type == 2) {
							step2 = "up90right";
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_u2r", "0").equalsIgnoreCase("1")) {
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_u2r");
							}
							preserveHashes = true;
						}
					}
				}
			} else {
				Utils.log("too many direction changes to be a 90 (" + pDir_v + ")");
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
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_l2r", "0").equalsIgnoreCase("1")) {
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_l2r");
							}
						} else {
							step2 = "beak " + modeP;
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_r2l", "0").equalsIgnoreCase("1")) {
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_r2l");
							}
						}
						preserveHashes = true;
					} else {
						boolean doubleBeak = false;
						if (pDir_v == 3 || pDir_v == 4) {
							if (pDirp > pDirn) {
								step2 = "double beak " + modeN + " (" + "E" + ")";
								Utils.showDebug(step2, getApplicationContext());
								if (Utils.getSetting("stg_m_e_air_l2r2", "0").equalsIgnoreCase("1")) {
									doubleBeak = true;
									Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
									Utils.runAction(this, "stg_e_air_l2r2");
								}
							} else {
								step2 = "double beak " + modeP + " (" + "3" + ")";
								Utils.showDebug(step2, getApplicationContext());
								if (Utils.getSetting("stg_m_e_air_r2l2", "0").equalsIgnoreCase("1")) {
									doubleBeak = true;
									Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
									Utils.runAction(this, "stg_e_air_r2l2");
								}
							}
							preserveHashes = true;
						}
						// A shake is chosen when there were five or more reversals, or when the
						// double-beak action is off. Example: pDir_v 5 gives shake l2r.
						if (!doubleBeak) {
							step2 = "shake l2r";
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_lrshake", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_lrshake");
							}
						}
					}
				} else if (firstAngle == 2) {
					if (pDir_v < 3) {
						if (pDirp > pDirn) {
							step2 = "beak " + modeN;
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_u2d", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_u2d");
							}
						} else {
							step2 = "beak " + modeP;
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_d2u", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_d2u");
							}
						}
					} else {
						boolean doubleBeak = false;
						if (pDir_v == 3 || pDir_v == 4) {
							if (pDirp > pDirn) {
								step2 = "double beak " + modeN + " (" + "M" + ")";
								Utils.showDebug(step2, getApplicationContext());
								if (Utils.getSetting("stg_m_e_air_u2d2", "0").equalsIgnoreCase("1")) {
									preserveHashes = true;
									doubleBeak = true;
									Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
									Utils.runAction(this, "stg_e_air_u2d2");
								}
							} else {
								step2 = "double beak " + modeP + " (" + "W" + ")";
								Utils.showDebug(step2, getApplicationContext());
								if (Utils.getSetting("stg_m_e_air_d2u2", "0").equalsIgnoreCase("1")) {
									preserveHashes = true;
									doubleBeak = true;
									Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
									Utils.runAction(this, "stg_e_air_d2u2");
								}
							}
						}
						if (!doubleBeak) {
							step2 = "shake u2d";
							Utils.showDebug(step2, getApplicationContext());
							if (Utils.getSetting("stg_m_e_air_udshake", "0").equalsIgnoreCase("1")) {
								preserveHashes = true;
								Utils.playFeedback(getApplicationContext(), "stg_e_air_v");
								Utils.runAction(this, "stg_e_air_udshake");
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
		Utils.log("startLogs: flg_locked: " + loggingActive);

		// Reading other processes' logs needs READ_LOGS; without it, no thread is started.
		if (!Utils.hasPermission(getApplicationContext(), Manifest.permission.READ_LOGS)) {
			Utils.log("failed to open logs, no permission");
			return;
		}

		// wait for a previous thread to finish
		if (analyzerThread != null) {
			Utils.log("join start");
			try {
				// The wait is capped at 2000 ms. If the old thread is still alive afterwards, the
				// check below starts no replacement.
				analyzerThread.join(2000);
				Utils.log("join stop");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// start a new thread only if none is running and logging isn't locked
		if ((analyzerThread == null || !analyzerThread.isAlive()) && !loggingActive) {
			Utils.log("thread.start");
			analyzerThread = new LogcatThread();
			analyzerThread.start();
		}
	}

	public void stopLogs() {
		Utils.log("stopLogs");
		// Reads the static field once, so the null check and the call use the same reference.
		LogcatThread thread = analyzerThread;
		if (thread != null) {
			thread.stopLogging();
		}
	}

	@Override
	public void onDestroy() {
		Utils.log("stopping service");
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

		Utils.onServiceStopped(getApplicationContext());

		Utils.log("releasing wakelock");
		if (MainActivity.wakeLock != null) {
			// WakeLock.release throws a RuntimeException when the lock is no longer held; that
			// case is caught and logged.
			try {
				Utils.log("wakelock released");
				MainActivity.wakeLock.release();
			} catch (RuntimeException e) {
				Utils.log("wakelock already released");
				e.printStackTrace();
			}
		}

		// The framework's own teardown runs last, after this service has released everything it
		// holds.
		super.onDestroy();
	}
}
