/*
 * Robolectric tests of SideSqueezeHelper.performAction and its helpers, which turn an action
 * string into a system effect checked through Robolectric's shadows. In these tests a string
 * starting with ! is run as the action itself, while a pref key such as stg_a_squeeze is looked up
 * and its stored value run. Several actions first check a permission or access and, without it,
 * start an activity with a "what" extra asking for it instead of acting. setUp reopens the static
 * preferences, clears SideSqueezeAccessibilityService.instance and gives the service its
 * AudioManager, because actions reach shared state through these static fields.
 */
package com.milevex.sidesqueeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PerformActionTest {
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    MainActivity.prefs = null;
    MainActivity.initPreferences(app);
    // Clearing the static instance makes each test start with no connected accessibility service.
    SideSqueezeAccessibilityService.instance = null;
    // Actions read the AudioManager from this static field, so it is set before any action runs.
    SideSqueezeService.audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
  }

  // a stored global action waits for the accessibility service and runs when it connects
  @Test
  public void globalActionRunsThroughAccessibilityService() {
    SideSqueezeHelper.putStringPref("stg_a_squeeze", "back");
    // pendingAction holds the key of an action waiting for the service; onServiceConnected runs
    // its stored value, back, and then clears it to "".
    MainActivity.pendingAction = "stg_a_squeeze";
    SideSqueezeAccessibilityService service = Robolectric.setupService(SideSqueezeAccessibilityService.class);
    service.onServiceConnected();
    // Now that the service is connected, !home runs at once, so the recorded global actions are
    // back and then home, in that order.
    SideSqueezeHelper.performAction(app, "!home");
    assertEquals(java.util.Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME),
        shadowOf(service).getGlobalActionsPerformed());
    assertEquals("", MainActivity.pendingAction);
  }

  // torch toggles through CameraManager
  @Test
  public void torchToggles() throws Exception {
    CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    // A camera with id "0" is registered so the torch toggle has a camera to address; each toggle
    // flips torch mode on that id.
    shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
    SideSqueezeHelper.performAction(app, "!plap_torch_toggle");
    assertTrue(shadowOf(camera).getTorchMode("0"));
    SideSqueezeHelper.performAction(app, "!plap_torch_toggle");
    assertFalse(shadowOf(camera).getTorchMode("0"));
  }

  // media keys reach AudioManager; smart media keys hold back all but play/pause while no music plays
  @Test
  public void mediaKeysRespectSmartMediaKeys() {
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    SideSqueezeHelper.performAction(app, "!plap_press_key_medianext");
    SideSqueezeHelper.performAction(app, "!plap_press_key_mediapause");
    assertEquals(2, shadowOf(audio).getDispatchedMediaKeyEvents().size());
    assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
    // The dispatched list grows across calls, so with stg_p_smartmediakeys at "0" the new
    // medianext event is read at index 2, after the two earlier events.
    SideSqueezeHelper.putStringPref("stg_p_smartmediakeys", "0");
    SideSqueezeHelper.performAction(app, "!plap_press_key_medianext");
    assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, shadowOf(audio).getDispatchedMediaKeyEvents().get(2).getKeyCode());
  }

  // app launch starts the chosen activity
  @Test
  public void appLaunchStartsActivity() {
    SideSqueezeHelper.putStringPref("stg_a_squeeze", "app_sidesqueeze");
    // The key is passed instead of a ! action, so performAction runs the value stored under it,
    // app_sidesqueeze, which opens MainActivity.
    SideSqueezeHelper.performAction(app, "stg_a_squeeze");
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  // a Tasker task is sent as a TaskerBroadcast once Tasker is installed and permitted
  @Test
  public void taskerTaskBroadcasts() {
    PackageInfo tasker = new PackageInfo();
    tasker.packageName = "net.dinglisch.android.tasker";
    // The package is installed and its run-tasks permission granted on the app; the text after
    // !tasker_custom becomes the task_name extra, here MyTask.
    shadowOf(app.getPackageManager()).installPackage(tasker);
    shadowOf(app).grantPermissions("net.dinglisch.android.tasker.PERMISSION_RUN_TASKS");
    SideSqueezeHelper.performAction(app, "!tasker_customMyTask");
    assertEquals("MyTask", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("task_name"));
  }

  // Wi-Fi and Bluetooth toggles change the system state
  @Test
  public void togglesChangeSystemState() {
    WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    // Wi-Fi starts off so the toggle has to turn it on.
    wifi.setWifiEnabled(false);
    SideSqueezeHelper.performAction(app, "!wifi_toggle");
    assertTrue(wifi.isWifiEnabled());
    SideSqueezeHelper.performAction(app, "!bluetooth_on");
    assertTrue(android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled());
  }

  // ringer modes need notification-policy access; without it the app asks for it and leaves the ringer
  @Test
  public void ringerNeedsPolicyAccess() {
    // Without notification-policy access the ringer stays at normal, and an activity is started
    // with what=ask_for_dnd.
    SideSqueezeHelper.performAction(app, "!ringermode_vibrate_toggle");
    assertEquals(AudioManager.RINGER_MODE_NORMAL, SideSqueezeService.audioManager.getRingerMode());
    assertEquals("ask_for_dnd", shadowOf(app).getNextStartedActivity().getStringExtra("what"));
    // After access is granted, vibrate_toggle moves normal to vibrate and silent_on sets silent.
    shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
    SideSqueezeHelper.performAction(app, "!ringermode_vibrate_toggle");
    assertEquals(AudioManager.RINGER_MODE_VIBRATE, SideSqueezeService.audioManager.getRingerMode());
    SideSqueezeHelper.performAction(app, "!ringermode_silent_on");
    assertEquals(AudioManager.RINGER_MODE_SILENT, SideSqueezeService.audioManager.getRingerMode());
  }

  // system settings (rotation, brightness, immersive) need WRITE_SECURE_SETTINGS, then write Settings
  @Test
  public void settingsActionsNeedSecureSettings() throws Exception {
    // Rotation starts at "1". The first toggle runs without WRITE_SECURE_SETTINGS and must leave
    // it; after the grant, the toggle flips it to "0".
    Settings.System.putString(app.getContentResolver(), "accelerometer_rotation", "1");
    SideSqueezeHelper.performAction(app, "!autorotate_toggle");
    assertEquals("1", Settings.System.getString(app.getContentResolver(), "accelerometer_rotation"));
    shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_SECURE_SETTINGS);
    SideSqueezeHelper.performAction(app, "!autorotate_toggle");
    assertEquals("0", Settings.System.getString(app.getContentResolver(), "accelerometer_rotation"));
    // Brightness mode is checked in Settings.System, while the immersive, gesture and airplane
    // values are checked in Settings.Global.
    SideSqueezeHelper.performAction(app, "!plap_abl_on");
    assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode"));
    SideSqueezeHelper.performAction(app, "!imm_nav_on");
    assertEquals("immersive.navigation=*", Settings.Global.getString(app.getContentResolver(), "policy_control"));
    SideSqueezeHelper.performAction(app, "!plap_gesture_on");
    assertEquals("1", Settings.Global.getString(app.getContentResolver(), "navigation_bar_gesture_while_hidden"));
    // Airplane mode is set to 0 first so the toggle's result must be 1.
    Settings.Global.putInt(app.getContentResolver(), "airplane_mode_on", 0);
    SideSqueezeHelper.performAction(app, "!airplane_toggle");
    assertEquals(1, Settings.Global.getInt(app.getContentResolver(), "airplane_mode_on"));
  }

  // with secure-settings access, a global action enables the accessibility service on a device where none
  // was ever enabled, and waits for it
  @Test
  public void globalActionEnablesAccessibilityService() {
    shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_SECURE_SETTINGS);
    // The enabled-services value is written as package, then a slash, then the service's full
    // class name. No service connects in this test, so !home stays in pendingAction.
    SideSqueezeHelper.performAction(app, "!home");
    assertEquals("com.milevex.sidesqueeze/com.milevex.sidesqueeze.SideSqueezeAccessibilityService",
        Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES));
    assertEquals("!home", MainActivity.pendingAction);
  }

  // partial mute off with no level saved in this process falls back to volume 5
  @Test
  public void partialMuteOffWithoutSavedLevel() {
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    // Media volume is set to 3. No partial-mute level was saved in this process, so off sets 5
    // rather than going back to 3.
    audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
    SideSqueezeHelper.performAction(app, "!pmute_media_off");
    assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
  }

  // secure lock locks through the device admin DAR once it is active
  @Test
  public void secureLockThroughDeviceAdmin() {
    // The admin component and policy manager are static fields of MainActivity that the action
    // reads; the shadow marks the component active before the lock is requested.
    MainActivity.adminComponent = new ComponentName(app, DAR.class);
    MainActivity.devicePolicyManager = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
    shadowOf(MainActivity.devicePolicyManager).setActiveAdmin(MainActivity.adminComponent);
    SideSqueezeHelper.performAction(app, "!securelock");
    assertTrue(((android.app.KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked());
  }

  // the vibration the settings ask for, only when its pref is on
  @Test
  public void vibratesOnlyWhenPrefOn() {
    // The vibrator comes from MainActivity's static field, and the looper is idled after each call
    // so any posted vibration has run before the check.
    MainActivity.vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    // The pref is still unset here, so this call must not vibrate.
    SideSqueezeHelper.vibrateForPref(app, "stg_p_squz_s_a_vibrate");
    ShadowLooper.idleMainLooper();
    assertFalse(shadowOf(MainActivity.vibrator).isVibrating());
    SideSqueezeHelper.putStringPref("stg_p_squz_s_a_vibrate", "1");
    SideSqueezeHelper.vibrateForPref(app, "stg_p_squz_s_a_vibrate");
    ShadowLooper.idleMainLooper();
    assertTrue(shadowOf(MainActivity.vibrator).isVibrating());
  }

  // the notification shade toggle follows the app's own open flag
  @Test
  public void notificationShadeToggles() {
    // The flag starts false, so the first toggle sets it true and the second sets it back to
    // false.
    MainActivity.notificationPanelOpen = false;
    SideSqueezeHelper.performAction(app, "!notificationbar_toggle");
    assertTrue(MainActivity.notificationPanelOpen);
    SideSqueezeHelper.performAction(app, "!notificationbar_toggle");
    assertFalse(MainActivity.notificationPanelOpen);
  }

  // end call asks for the answer-calls permission until it is granted
  @Test
  public void endCallNeedsAnswerCallsPermission() {
    // Without ANSWER_PHONE_CALLS an activity is started with what=grant_answercalls; once the
    // permission is granted, no activity is started.
    SideSqueezeHelper.performAction(app, "!end_call");
    assertEquals("grant_answercalls", shadowOf(app).getNextStartedActivity().getStringExtra("what"));
    shadowOf(app).grantPermissions(android.Manifest.permission.ANSWER_PHONE_CALLS);
    SideSqueezeHelper.performAction(app, "!end_call");
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  // the sound the settings ask for plays from the service's sound pool, only when its pref is on
  @Test
  public void soundPlaysOnlyWhenPrefOn() {
    // The static pool is cleared so loadCustomSounds makes a new one whose played-resource record
    // starts empty.
    SideSqueezeService.soundPool = null;
    SideSqueezeService.loadCustomSounds(app);
    SideSqueezeHelper.playSound("stg_e_chop_l_sound");
    assertFalse(shadowOf(SideSqueezeService.soundPool).wasResourcePlayed(R.raw.snd_pop));
    // This pref is stored as a boolean, unlike the string prefs elsewhere; once it is true,
    // playSound plays snd_pop.
    SideSqueezeHelper.putBooleanPref("stg_e_chop_l_sound", true);
    SideSqueezeHelper.playSound("stg_e_chop_l_sound");
    assertTrue(shadowOf(SideSqueezeService.soundPool).wasResourcePlayed(R.raw.snd_pop));
  }
}
