/*
 * Exercises SideSqueezeService detection and notifications on a service that Robolectric creates
 * but never starts. start() does by reflection what the engine needs: it stores preferences, adds
 * shadow sensors, derives thresholds as pref / 100, sets the manager fields and registers sensors.
 * feed() hands pressure readings straight to onSensorChanged, 101 ms apart in real time. Each test
 * then checks the activity the service starts or the notifications it posts. setUp clears the
 * statics in MainActivity and SideSqueezeService first, since the service reads them.
 */
package com.milevex.sidesqueeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class DetectionTest {
  private final Context app = RuntimeEnvironment.getApplication();
  private SideSqueezeService service;

  @Before
  public void setUp() {
    MainActivity.prefs = null;
    MainActivity.billingManager = null;
    MainActivity.nagShown = false;
    MainActivity.chopEnabled = false;
    MainActivity.chopActive = false;
    SideSqueezeService.calibrationCtr = 0;
    SideSqueezeService.cancelChart();
    MainActivity.initPreferences(app);
    service = Robolectric.buildService(SideSqueezeService.class).create().get();
  }

  // the foreground notification says "Running" with the engine state; mode 1 with
  // nothing on but extras gets the "engine off" text.
  @Test
  public void foregroundNotificationModes() {
    // applyNotificationMode is private, so call invokes it by reflection with (mode, text). Mode 0
    // posts foreground id 1013 titled "Running" and leaves dialogCount at 0.
    call("applyNotificationMode", 0, "");
    Notification n = shadowOf(service).getLastForegroundNotification();
    assertEquals("Running", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(1013, shadowOf(service).getLastForegroundNotificationId());
    assertEquals(0, MainActivity.dialogCount);
    // With only the extras flag stg_m_e on, mode 1 reports Plus mode active and the pressure
    // engine off, and dialogCount goes from 0 to 1.
    SideSqueezeHelper.putStringPref("stg_m_e", "1");
    call("applyNotificationMode", 1, "");
    n = shadowOf(service).getLastForegroundNotification();
    assertEquals("Plus mode active / Pressure engine off", n.extras.getString(Notification.EXTRA_TEXT));
    assertEquals(1, MainActivity.dialogCount);
  }

  // while unpaid, the first action after boot posts the trial notification once.
  @Test
  public void trialNotificationOncePerBootWhileUnpaid() {
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    // The boot broadcast comes first and nagShown is cleared after it. The first performAction
    // then posts notification 1014 on the sidesqueeze channel.
    new BootUpReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
    MainActivity.nagShown = false;
    SideSqueezeHelper.performAction(service, "stg_p_squz_a");
    Notification nag = shadowOf(nm).getNotification(1014);
    assertNotNull(nag);
    assertEquals("sidesqueeze", nag.getChannelId());
    // The notification is cancelled before the second action, so the absence that follows shows it
    // was not posted again, not that it was still there.
    nm.cancel(1014);
    SideSqueezeHelper.performAction(service, "stg_p_squz_a");
    assertNull(shadowOf(nm).getNotification(1014));
  }

  // The engine reads System.currentTimeMillis, not Robolectric's clock, so samples are paced in real time. A barometer dip past stg_p_thold and its rebound fire the single-squeeze action.
  @Test
  public void squeezeFiresStoredAction() {
    // Trace: 15 samples at 1000 hPa set the baseline, with stg_p_thold at its default 15, which
    // start() turns into 0.15. squeeze() dips to 999.5 for 3 samples, rebounds to 1000.3 for 2 and
    // returns for 15, about 2 s of real time.
    storeSettingsAction("stg_m_p", "stg_p_squz_a");
    feed(1000f, 15);
    squeeze();
    assertSettingsOpened();
    // the call pause (stg_p_callpause, default on) holds the squeeze back
    shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setCallState(2);
    squeeze();
    assertNull(shadowOf(service.getApplication()).getNextStartedActivity());
  }

  // with the press module on, a pressure rise past stg_p_p_thold (dimAlpha), its rebound and return fire the stored push action (stg_p_push_a).
  @Test
  public void pressFiresStoredPushAction() {
    // The press has its own tilt window, opened here to 0–90 degrees like the squeeze window in
    // start().
    SideSqueezeHelper.putStringPref("stg_p_p_tilt_min", "0");
    SideSqueezeHelper.putStringPref("stg_p_p_tilt_max", "90");
    storeSettingsAction("stg_m_p_p", "stg_p_push_a");
    feed(1000f, 15);
    // Trace: a rise to 1000.5 for 3 samples, a drop to 999.7 for 2, then a return for 15.
    // stg_p_p_thold defaults to 20, so dimAlpha is 0.2. The main looper is idled before the
    // started intent is checked.
    feed(1000.5f, 3);
    feed(999.7f, 2);
    feed(1000f, 15);
    shadowOf(Looper.getMainLooper()).idle();
    assertSettingsOpened();
  }

  // a CPU report shows its text as sent, with " / " as paragraph breaks; one without text is ignored.
  @Test
  public void cpuReportNotification() {
    NotificationManager nm = app.getSystemService(NotificationManager.class);
    // SqueezeReceiver is an inner class, so it is built on this service instance. A broadcast with
    // no data extra leaves notification 427 unposted.
    SideSqueezeService.SqueezeReceiver receiver = service.new SqueezeReceiver();
    receiver.onReceive(app, new Intent("com.milevex.sidesqueeze.rpd"));
    assertNull(shadowOf(nm).getNotification(427));
    receiver.onReceive(app, new Intent("com.milevex.sidesqueeze.rpd").putExtra("data", "a.b <i>90%</i> / c.d 5%"));
    Notification n = shadowOf(nm).getNotification(427);
    // Each " / " in the data becomes a blank line, and the markup is kept exactly as sent.
    assertEquals("a.b <i>90%</i>\n\nc.d 5%", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
  }

  // with a screen-off squeeze and the wake-lock option on, each screen-off holds the lock once.
  @Test
  public void screenOffKeepsOneWakeLock() {
    // Trace: screen off takes the first lock; screen on and then off again releases it, and
    // MainActivity.wakeLock holds a new one, so only one is held at a time.
    start("stg_m_p");
    SideSqueezeHelper.putStringPref("stg_m_p_so", "1");
    SideSqueezeHelper.putStringPref("stg_p_squz_so_a", "app_settings");
    SideSqueezeHelper.putStringPref("stg_p_wl", "1");
    SideSqueezeService.SensorReceiver receiver = service.new SensorReceiver();
    receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
    PowerManager.WakeLock first = MainActivity.wakeLock;
    receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
    receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
    assertFalse(first.isHeld());
    assertTrue(MainActivity.wakeLock.isHeld());
  }

  // Turns the module and its single action on, stores "app_settings" for it and lets the settings screen resolve.
  private void storeSettingsAction(String module, String actionPref) {
    start(module);
    SideSqueezeHelper.putStringPref(module + "_n", "1");
    SideSqueezeHelper.putStringPref(module + "_a", "1");
    SideSqueezeHelper.putStringPref(actionPref, "app_settings");
    // Registers a ResolveInfo for android.settings.SETTINGS, so the app_settings action has an
    // activity to start in the shadow package manager.
    android.content.pm.ResolveInfo settings = new android.content.pm.ResolveInfo();
    settings.activityInfo = new android.content.pm.ActivityInfo();
    settings.activityInfo.packageName = "com.android.settings";
    settings.activityInfo.name = "Settings";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.SETTINGS"), settings);
  }

  private void assertSettingsOpened() {
    // getNextStartedActivity removes the intent it returns, so a later call sees only activities
    // started after this one.
    Intent started = shadowOf(service.getApplication()).getNextStartedActivity();
    assertNotNull(started);
    assertEquals("android.settings.SETTINGS", started.getAction());
  }

  private void squeeze() {
    feed(999.5f, 3);
    feed(1000.3f, 2);
    feed(1000f, 15);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void start(String engine) {
    SideSqueezeHelper.putStringPref(engine, "1");
    // stg_p_fs is stored as "0" and the squeeze tilt window is opened to 0–90 degrees.
    SideSqueezeHelper.putStringPref("stg_p_fs", "0");
    SideSqueezeHelper.putStringPref("stg_p_tilt_min", "0");
    SideSqueezeHelper.putStringPref("stg_p_tilt_max", "90");
    shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.barometer", true);
    SensorManager sm = app.getSystemService(SensorManager.class);
    // Types 6, 1, 10, 2 and 8 are the platform's pressure, accelerometer, linear acceleration,
    // magnetic field and proximity sensors.
    for (int type : new int[] {6, 1, 10, 2, 8}) shadowOf(sm).addSensor(ShadowSensor.newInstance(type));
    ReflectionHelpers.callInstanceMethod(service, "initEngine", ClassParameter.from(int.class, 10));
    // Thresholds are derived as onStartCommand does, from the stored percentage over 100: "15"
    // gives 0.15 for the squeeze, "5" gives 0.05 for calm, and "20" gives 0.2 for the press.
    MainActivity.squeezeLowThresholdDefault = Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold", "15")) / 100;
    MainActivity.cachedPivot = Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_thold_calm", "5")) / 100;
    MainActivity.dimAlpha = Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold", "20")) / 100;
    MainActivity.forcePressCalmThreshold = Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_p_thold_calm", "5")) / 100;
    // The telephony service is registered under the name "phone", so only that name is mapped;
    // power, keyguard and audio match their field prefix.
    for (String f : new String[] {"power", "keyguard", "audio", "telephony"})
      ReflectionHelpers.setField(service, f + "Manager", app.getSystemService(f.equals("telephony") ? "phone" : f));
    ReflectionHelpers.setField(service, "sensorManager", sm);
    // pressureSensor has to be the pressure sensor added above, because feed builds every event
    // from this field.
    ReflectionHelpers.setField(service, "pressureSensor", sm.getDefaultSensor(6));
    ReflectionHelpers.callInstanceMethod(service, "registerSensors");
  }

  private void feed(float hpa, int samples) {
    for (int i = 0; i < samples; i++) {
      // 101 ms of wall time passes between samples, since the engine reads
      // System.currentTimeMillis; an interrupt fails the test.
      try { Thread.sleep(101); } catch (InterruptedException e) { throw new AssertionError(e); }
      service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ReflectionHelpers.getField(service, "pressureSensor"))
          .setValues(new float[] {hpa}).setTimestamp(System.nanoTime()).build());
    }
  }

  private Object call(String name, int mode, String text) {
    // Invokes a private method of the service that takes (int, String), by name.
    return ReflectionHelpers.callInstanceMethod(service, name,
        ClassParameter.from(int.class, mode), ClassParameter.from(String.class, text));
  }
}
