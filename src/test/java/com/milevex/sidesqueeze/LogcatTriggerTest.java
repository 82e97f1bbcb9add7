/*
 * Robolectric tests that feed log lines to SideSqueezeService's inner LogcatThread and check that
 * each recognised line reaches its stored action: a started activity, Wi-Fi or Bluetooth turned
 * on, or a vibration. Lines are written to target/logcat.in, and a reader is built by reflection
 * around a service made by Robolectric. Its startLogcat is called directly, and the main looper is
 * then idled so posted work runs. Settings go through SideSqueezeHelper into the preferences
 * MainActivity.initPreferences opens, so setUp reopens them before any pref is put. The last test
 * instead runs the reader on its own thread and ends it through the service's static
 * analyzerThread field.
 */
package com.milevex.sidesqueeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.view.WindowManager;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LogcatTriggerTest {
  /**
   * A combination line with power and volume-up true and volume-down and home false; the combo
   * tests feed it verbatim, once or twice in a row.
   */
  private static final String PWR_VOLUP = "D KeyCombinationManager: keyCombinationTriggeredWithPower "
      + "powerTriggered=true volumeUpTriggered=true volumeDownTriggered=false homeTriggered=false";
  private Application app;
  private SideSqueezeService service;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // MainActivity keeps its preferences in a static field that outlives a single test, so the
    // field is cleared here and reopened on the current application.
    MainActivity.prefs = null;
    MainActivity.initPreferences(app);
    // Only onCreate runs, and the service is never started.
    service = Robolectric.buildService(SideSqueezeService.class).create().get();
    // the managers onStartCommand fetches before its package check
    Field keyguard = SideSqueezeService.class.getDeclaredField("keyguardManager");
    keyguard.setAccessible(true);
    keyguard.set(service, app.getSystemService(Context.KEYGUARD_SERVICE));
    MainActivity.vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(MainActivity.screenSize);
    // Every test here runs with stg_m_e at "1", and the per-gesture keys are set on top of it.
    SideSqueezeHelper.putStringPref("stg_m_e", "1");
  }

  // Runs LogcatThread.startLogcat (behind run()'s package check) on lines served by stubs/bin/logcat.
  private void feed(String... lines) throws Exception {
    // Files.write replaces the input file on each call, so every feed sees only its own lines.
    Files.write(Paths.get("target/logcat.in"), Arrays.asList(lines));
    // Robolectric's log output goes to target/logcat.log, with autoflush, only while the reader
    // runs; it is set back to null afterwards.
    ShadowLog.stream = new PrintStream(new FileOutputStream("target/logcat.log"), true);
    // startLogcat runs on the test thread, so feed blocks until it returns, and anything it posts
    // to the main looper runs only at the idle below.
    ReflectionHelpers.callInstanceMethod(newReader(), "startLogcat");
    ShadowLog.stream = null;
    ShadowLooper.idleMainLooper();
  }

  /**
   * The inner class isn't visible to the test, so it is loaded by its binary name and constructed
   * with the setUp service as its enclosing instance. Each call makes a fresh reader.
   */
  private Object newReader() {
    return ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(getClass().getClassLoader(), SideSqueezeService.class.getName() + "$LogcatThread"),
        ClassParameter.from(SideSqueezeService.class, service));
  }

  // a power + volume-up line fires the action stored for that combination
  @Test
  public void powerVolumeUpComboFiresStoredAction() throws Exception {
    // The combination gets stg_m_e_pwrvolup, its _a form and the action key stg_e_pwrvolup_a; with
    // app_sidesqueeze the expected result is a started MainActivity.
    SideSqueezeHelper.putStringPref("stg_m_e_pwrvolup", "1");
    SideSqueezeHelper.putStringPref("stg_m_e_pwrvolup_a", "1");
    SideSqueezeHelper.putStringPref("stg_e_pwrvolup_a", "app_sidesqueeze");
    feed(PWR_VOLUP);
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  // palm multi-chop, S Pen on the lock screen, fingerprint touch and a repeated combo line each
  // reach their stored effect; the combo's 250 ms debounce drops the repeat
  @Test
  public void lineFamiliesFireTheirActions() throws Exception {
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    // Wi-Fi starts off, so its being on at the end can only come from the wifi_on action.
    wifi.setWifiEnabled(false);
    for (String key : new String[] {"stg_m_e_mchop", "stg_m_e_mchop_l", "stg_m_e_spenbutton", "stg_m_e_spenbutton_l",
        "stg_m_e_fpvib", "stg_m_e_fpvib_f", "stg_m_e_pwrvolup", "stg_m_e_pwrvolup_a"}) {
      SideSqueezeHelper.putStringPref(key, "1");
    }
    SideSqueezeHelper.putStringPref("stg_p_disabletoasts", "1");
    SideSqueezeHelper.putStringPref("stg_e_mchop_l", "wifi_on");
    SideSqueezeHelper.putStringPref("stg_e_spenbutton_l", "bluetooth_on");
    SideSqueezeHelper.putStringPref("stg_e_pwrvolup_a", "app_sidesqueeze");
    // Two sweep starts and then the distance failure form the multi-chop line group. The two
    // PWR_VOLUP lines arrive back to back in one feed, so only one MainActivity start is allowed,
    // as the assertNull at the end checks.
    feed("D PalmMotion: PALM_SWEEP START, X: 50", "D PalmMotion: PALM_SWEEP START, X: 60",
        "D PalmMotion: PALM_SWEEP FAIL DISTANCE",
        "I FingerprintService: handleAcquired acquiredInfo=0002",
        PWR_VOLUP, PWR_VOLUP);
    // Restricted input mode is set only after the first feed, so of all the lines only the S Pen
    // click is read with the keyguard reporting restricted input.
    shadowOf((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
    feed("D RemoteSpenMainController: button clicked");
    // All effects are checked after both feeds, since each feed idles the looper; the vibrator is
    // expected to be running because of the fingerprint line.
    assertTrue(wifi.isWifiEnabled());
    assertTrue(android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled());
    assertTrue(shadowOf(MainActivity.vibrator).isVibrating());
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  // a bypass line whose number can't be read is skipped, and a volume mash logged after 24.8 days of
  // uptime still fires its action
  @Test
  public void oddNumbersInLinesKeepTheReaderGoing() throws Exception {
    SideSqueezeHelper.putStringPref("stg_m_e_volmashdown2up", "1");
    SideSqueezeHelper.putStringPref("stg_m_e_volmashdown2up_a", "1");
    SideSqueezeHelper.putStringPref("stg_e_volmashdown2up_a", "app_sidesqueeze");
    // The bypass line comes first, so a failure on it would stop the combination line from firing.
    // The key times exceed Integer.MAX_VALUE: 2200000000 ms is about 25.5 days, past 2147483647
    // ms, about 24.8 days, so they only fit a long. The two times are 100 ms apart.
    feed("D Gesture: #checkBypass# orthogonalMove=12.5, x=3",
        "D KeyCombinationManager: interceptAccessibilityShortcut - success and waiting long press : volumeDownKeyTime=2200000000 volumeUpKeyTime=2200000100");
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  // stopLogs ends a reader that is still waiting for logcat's output
  @Test
  public void stopLogsEndsWaitingReader() throws Exception {
    // Both files are emptied so the reader gets no lines and stays waiting.
    Files.write(Paths.get("target/logcat.log"), new byte[0]);
    Files.write(Paths.get("target/logcat.in"), new byte[0]);
    Object reader = newReader();
    // With no input, startLogcat doesn't return by itself, so it runs on its own thread.
    Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(reader, "startLogcat"));
    worker.start();
    // Polls every 50 ms, at most 100 times (5 s), until the reader has stored its process in
    // logcatProcess, so stopLogs has a process to end; if the wait runs out, the test goes on
    // anyway.
    for (int i = 0; i < 100 && ReflectionHelpers.getField(reader, "logcatProcess") == null; i++) Thread.sleep(50);
    // stopLogs finds the reader through the static analyzerThread field. The reader is placed
    // there before the call and cleared after, so later tests don't see it.
    ReflectionHelpers.setStaticField(SideSqueezeService.class, "analyzerThread", reader);
    service.stopLogs();
    // Waits up to 5 s; if the worker is still running after that, the assertion below fails.
    worker.join(5000);
    ReflectionHelpers.setStaticField(SideSqueezeService.class, "analyzerThread", null);
    assertFalse(worker.isAlive());
  }
}
