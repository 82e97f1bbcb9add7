/*
 * Drives the Analyzer and Calibration screens inside a small host activity. Some tests call the
 * screens' static entry points directly; others feed barometer readings through a
 * SideSqueezeService whose fields are set by reflection. The fragments and the service talk
 * through statics in MainActivity, SideSqueezeService and AnalyzerFragment, so setUp clears those
 * and seeds the preferences before each host is built. In the service tests, the fragment is shown
 * before startEngine, so the readings sent by feed update the view that fragment published.
 */
package com.milevex.sidesqueeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import lib.kingja.switchbutton.SwitchMultiButton;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class AnalyzerCalibrationTest {

  /** Plain host: MainActivity.onCreate stops at its package check. */
  public static class Host extends AppCompatActivity {
    /**
     * Builds in code only what the fragments rely on: a DrawerLayout with the drawer_layout id
     * that show() adds fragments to, a Toolbar as the support action bar, and the static dialog
     * builders bound to this activity.
     */
    @Override
    protected void onCreate(Bundle b) {
      setTheme(R.style.AppTheme);
      super.onCreate(b);
      DrawerLayout drawer = new DrawerLayout(this);
      drawer.setId(R.id.drawer_layout);
      Toolbar toolbar = new Toolbar(this);
      drawer.addView(toolbar);
      setContentView(drawer);
      setSupportActionBar(toolbar);
      getSupportActionBar().setTitle("Squeeze Calibration");
      // as MainActivity.onCreate sets them
      MainActivity.currentActivity = this;
      MainActivity.calibrationDialogBuilder = new android.app.AlertDialog.Builder(this);
      MainActivity.forcePressDialogBuilder = new android.app.AlertDialog.Builder(this);
      MainActivity.donateDialogBuilder = new android.app.AlertDialog.Builder(this);
      MainActivity.ratingDialogBuilder = new android.app.AlertDialog.Builder(this);
      MainActivity.grantDialogBuilder = new android.app.AlertDialog.Builder(this);
    }
  }

  private Host host;

  @Before
  public void setUp() {
    // prefs is cleared before initPreferences runs, so the preferences come from this run's
    // application.
    MainActivity.prefs = null;
    MainActivity.initPreferences(RuntimeEnvironment.getApplication());
    // Seeds the welcome and calibration-start flags as "1", turns the squeeze module stg_m_p on
    // and the press module stg_m_p_p off.
    SideSqueezeHelper.putStringPref("stg_p_analyzerwelcomed", "1");
    SideSqueezeHelper.putStringPref("flg_saw_cali_start", "1");
    SideSqueezeHelper.putStringPref("stg_m_p", "1");
    SideSqueezeHelper.putStringPref("stg_m_p_p", "0");
    // These static views, counters and flags outlive a single test, so each is cleared before the
    // host and its fragments publish new ones.
    SideSqueezeService.calibrationCtr = 0;
    MainActivity.plusView = null;
    MainActivity.squeezeBalloon = null;
    MainActivity.settingsView = null;
    AnalyzerFragment.analysisComplete = false;
    host = Robolectric.setupActivity(Host.class);
  }

  private void show(Fragment f) {
    // commitNow attaches the fragment synchronously, so its onCreateView has published plusView or
    // fragmentRootView by the time show returns.
    host.getSupportFragmentManager().beginTransaction().add(R.id.drawer_layout, f).commitNow();
  }

  private String text(android.view.View root, int id) {
    return ((TextView) root.findViewById(id)).getText().toString();
  }

  // mode tabs store the mode and reset the chart to dashes; chart figures shown
  @Test
  public void analyzerTabsAndFigures() {
    // After the analyzer is shown, chopEnabled is expected to be on and the status line starts in
    // squeeze wording.
    show(new AnalyzerFragment());
    assertTrue(MainActivity.chopEnabled);
    assertEquals("Ready to detect your squeeze.\n ", text(MainActivity.plusView, R.id.analyzer_label_status));
    ((SwitchMultiButton) MainActivity.plusView.findViewById(R.id.analyzer_smb_mode)).setSelectedTab(1);
    assertEquals("1", SideSqueezeHelper.getStringPref("stg_p_analyzermode", "0"));
    assertEquals("Ready to detect your press.\n ", text(MainActivity.plusView, R.id.analyzer_label_status));
    assertEquals("-", text(MainActivity.plusView, R.id.analyzer_label_stats_pressure_peak_value));
    // dimAlpha holds the press threshold (stg_p_p_thold / 100 in DetectionTest.start). A 0.3 peak
    // passed to updateChart is shown as 30, the fraction times 100, and analysisComplete is set.
    MainActivity.dimAlpha = 0.2f;
    AnalyzerFragment.updateChart(false, 0.3f, -0.25f, 1);
    assertEquals("30", text(MainActivity.plusView, R.id.analyzer_label_stats_pressure_peak_value));
    assertTrue(AnalyzerFragment.analysisComplete);
    assertTrue(text(MainActivity.plusView, R.id.analyzer_label_status).startsWith("Analysis complete"));
    // the advice balloon opens from the status text
    MainActivity.plusView.findViewById(R.id.analyzer_label_status).performClick();
    assertTrue(MainActivity.squeezeBalloon.isShowing());
    // squeeze mode: a peak under the trigger strength shows red
    ((SwitchMultiButton) MainActivity.plusView.findViewById(R.id.analyzer_smb_mode)).setSelectedTab(0);
    // With the trigger strength at 0.15, a squeeze peak of 0.1 falls below it, so the peak figure
    // is drawn in opaque red, 0xffff0000.
    MainActivity.squeezeLowThresholdDefault = 0.15f;
    AnalyzerFragment.updateChart(false, 0.1f, 0f, 1);
    assertEquals(0xffff0000, ((TextView) MainActivity.plusView.findViewById(R.id.analyzer_label_stats_pressure_peak_value)).getCurrentTextColor());
  }

  // start, 2 s baseline, sampling armed, a sample result stored, stop
  @Test
  public void calibrationStartSampleStop() {
    // Start flips its label to Stop and begins a 2 s baseline. idleFor moves the main looper clock
    // 2 s on, after which calibrationCtr is 150 and row 1 shows "?" while it waits for a sample.
    show(new CalibrationFragment());
    Button start = MainActivity.fragmentRootView.findViewById(R.id.cali_btn_start);
    start.performClick();
    assertEquals("Stop", start.getText().toString());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertEquals(150, SideSqueezeService.calibrationCtr);
    assertEquals("?", text(MainActivity.fragmentRootView, R.id.cali_label_results_1_status));
    // saveResult(1, 42, 20) stores "42 / 20% / " followed by more text under cali_results_1_1, and
    // shows "42 / 20%" in the row 1 peak label.
    CalibrationFragment.saveResult(1, 42, 20);
    assertTrue(SideSqueezeHelper.getStringPref("cali_results_1_1", "").startsWith("42 / 20% / "));
    assertEquals("42 / 20%", text(MainActivity.fragmentRootView, R.id.cali_label_results_1_peak));
    // Stopping sets calibrationCtr back to 0, restores the Start label and leaves row 2 at "-".
    start.performClick();
    assertEquals(0, SideSqueezeService.calibrationCtr);
    assertEquals("Start", start.getText().toString());
    assertEquals("-", text(MainActivity.fragmentRootView, R.id.cali_label_results_2_status));
    // a start stopped during its baseline wait leaves a new start its own 2 s
    start.performClick();
    start.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    start.performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    assertEquals(0, SideSqueezeService.calibrationCtr);
    start.performClick();
  }

  /**
   * Set by startEngine; feed sends readings from baro to whatever listeners the service registered
   * with the sensor manager.
   */
  private SideSqueezeService svc;
  private Sensor baro;

  /** The engine as onStartCommand readies it, behind its package check. */
  private void startEngine() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
        .setSystemFeature(PackageManager.FEATURE_SENSOR_BAROMETER, true);
    SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    // The service is created but onStartCommand is not run. The ten fields it needs are set by
    // reflection, pairing each name with the value at the same index. Sensor types 1, 10, 2 and 8
    // are the platform's accelerometer, linear acceleration, magnetic field and proximity
    // constants.
    svc = Robolectric.buildService(SideSqueezeService.class).create().get();
    baro = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
    String[] names = {"sensorManager", "pressureSensor", "accelerometer", "linearAccelSensor", "magneticSensor", "proximitySensor",
        "powerManager", "keyguardManager", "telephonyManager", "audioManager"};
    Object[] values = {sm, baro, ShadowSensor.newInstance(1), ShadowSensor.newInstance(10), ShadowSensor.newInstance(2), ShadowSensor.newInstance(8),
        svc.getSystemService(Context.POWER_SERVICE), svc.getSystemService(Context.KEYGUARD_SERVICE),
        svc.getSystemService(Context.TELEPHONY_SERVICE), svc.getSystemService(Context.AUDIO_SERVICE)};
    for (int i = 0; i < names.length; i++) {
      // getDeclaredField finds only fields declared on SideSqueezeService itself, and
      // setAccessible lets the private ones be written.
      Field f = SideSqueezeService.class.getDeclaredField(names[i]);
      f.setAccessible(true);
      f.set(svc, values[i]);
    }
    // a fresh process: no volume key pressed within the last second (SystemPartsTest stamps one)
    SideSqueezeService.lastVolumeChangeTime = 0L;
    // onStartCommand's values for stg_p_thold 15, stg_p_gain 1, stg_p_thold_calm 5
    MainActivity.squeezeLowThresholdDefault = 0.15f;
    MainActivity.cachedScaleX = 0.01f;
    MainActivity.cachedPivot = 0.05f;
    // initEngine is invoked with 10 and then registerSensors runs. Both methods are private, hence
    // the reflection.
    Method init = SideSqueezeService.class.getDeclaredMethod("initEngine", int.class);
    init.setAccessible(true);
    init.invoke(svc, 10);
    Method register = SideSqueezeService.class.getDeclaredMethod("registerSensors");
    register.setAccessible(true);
    register.invoke(svc);
    // held at 45 degrees: a magnetic reading, then gravity
    svc.onSensorChanged(SensorEventBuilder.newBuilder().setSensor((Sensor) values[4]).setValues(new float[] {0, 20, -40}).build());
    // The gravity vector (0, 6.9, 6.9) has equal y and z parts, so the device is tilted 45
    // degrees. Its length, sqrt(6.9² + 6.9²) ≈ 9.76, is close to standard gravity.
    svc.onSensorChanged(SensorEventBuilder.newBuilder().setSensor((Sensor) values[2]).setValues(new float[] {0, 6.9f, 6.9f}).build());
  }

  // the engine reads the wall clock (System.currentTimeMillis), so samples are spaced for real
  private void feed(float hPa, int samples) throws InterruptedException {
    // Each sample first sleeps 12 ms of wall time and idles the main looper, so work posted after
    // the previous sample has run. The event timestamp is just the sample index.
    ShadowSensorManager ssm = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    for (int i = 0; i < samples; i++) {
      Thread.sleep(12);
      shadowOf(Looper.getMainLooper()).idle();
      ssm.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(baro).setValues(new float[] {hPa}).setTimestamp(i).build(), baro);
    }
  }

  // a squeeze on the barometer while the Analyzer shows fills its chart and figures
  @Test
  public void serviceFeedsAnalyzerChart() throws Exception {
    // Trace: 40 calm samples at 1000 hPa, 4 at 999.7 (a 0.3 hPa dip) and 60 back at 1000 make one
    // squeeze. 51 entries are expected in savedSqueezeEvents, and the peak figure is at least 25.
    show(new AnalyzerFragment());
    startEngine();
    feed(1000f, 40);
    feed(999.7f, 4);
    feed(1000f, 60);
    assertEquals(51, MainActivity.savedSqueezeEvents.size());
    assertTrue(AnalyzerFragment.analysisComplete);
    assertTrue(Integer.parseInt(text(MainActivity.plusView, R.id.analyzer_label_stats_pressure_peak_value)) >= 25);
  }

  // three squeezes during a calibration fill the three rows and report the result
  @Test
  public void serviceFeedsCalibration() throws Exception {
    // Each of the three squeezes dips 0.4 hPa to 999.6, and the third stored result starts with
    // "40 / ". The result label shows the range "30 - 50" over the value 40, and the completion
    // dialog is the latest one shown.
    show(new CalibrationFragment());
    startEngine();
    calibrate(999.6f);
    assertTrue(SideSqueezeHelper.getStringPref("cali_results_1_3", "").startsWith("40 / "));
    assertEquals("30 - 50\n40", text(MainActivity.fragmentRootView, R.id.cali_label_result_values1));
    assertEquals("Calibration complete.\nResults are displayed.", text(MainActivity.fragmentRootView, R.id.cali_label_calistatus));
    assertEquals("Calibration Complete!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
  }

  // squeezes far past the target suggest a gain that OK stores
  @Test
  public void calibrationOutOfRangeStoresSuggestedGain() throws Exception {
    show(new CalibrationFragment());
    // settingsView points at the calibration root only for this test; setUp sets it back to null.
    MainActivity.settingsView = MainActivity.fragmentRootView;
    startEngine();
    // With the gain raised to 100 and 0.35 hPa dips, completion waits for a decision and the
    // dialog suggests gain 25. Its positive button stores "25" in stg_p_gain once the looper has
    // idled.
    MainActivity.cachedScaleX = 1f; // a stored gain of 100
    calibrate(999.65f);
    assertEquals("Calibration complete.\nAwaiting your decision...", text(MainActivity.fragmentRootView, R.id.cali_label_calistatus));
    android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(shadowOf(d).getMessage().toString().contains("set gain to 25"));
    d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("25", SideSqueezeHelper.getStringPref("stg_p_gain", ""));
  }

  // Starts a calibration on a calm baseline and makes three squeezes that dip to the given pressure.
  private void calibrate(float dip) throws Exception {
    // 40 calm samples give a baseline before Start. idleFor covers the 2 s wait and 10 more calm
    // samples follow. Each squeeze is then 4 dip samples and 80 calm ones, at least 0.96 s of real
    // time at 12 ms each.
    feed(1000f, 40);
    MainActivity.fragmentRootView.findViewById(R.id.cali_btn_start).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    feed(1000f, 10);
    for (int i = 0; i < 3; i++) {
      feed(dip, 4);
      feed(1000f, 80);
    }
  }
}
