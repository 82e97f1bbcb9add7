/*
 * Tests the parts of the app that run outside the settings screens: the quick-settings tile, the
 * two accessibility services, the boot and power receivers, and the start of SideSqueezeService.
 * Each test starts with freshProcess, which clears MainActivity's statics and the services'
 * instance fields, so a service bound in one test is not seen by the next. Preferences are written
 * and read directly in the "sidesqueeze_prefs" file, with commit() so that each write is done
 * before the code under test reads it. Broadcasts are sent and then the main looper is idled so
 * their receivers run.
 */
package com.milevex.sidesqueeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.view.KeyEvent;
import com.anjlab.android.iab.v3.BillingProcessor;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAccessibilityService.GestureDispatch;

@RunWith(RobolectricTestRunner.class)
public class SystemPartsTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The preference file the app uses; mode 0 is MODE_PRIVATE.
   */
  private final SharedPreferences stored = app.getSharedPreferences("sidesqueeze_prefs", 0);

  @Before
  public void freshProcess() {
    MainActivity.prefs = null;
    MainActivity.serviceRunning = true;
    MainActivity.nagShown = false;
    MainActivity.chopEnabled = false;
    MainActivity.chopActive = false;
    // Both service instances are cleared, so actions in a test see a service as bound only after
    // that test connects one.
    SideSqueezeAccessibilityService.instance = null;
    SideSqueezeGestureAccessibilityService.instance = null;
  }

  private void broadcast(String action) {
    app.sendBroadcast(new Intent(action));
    // sendBroadcast only queues the intent; idling the main looper delivers it to the receivers.
    shadowOf(Looper.getMainLooper()).idle();
  }

  // the tile shows the stored toggle; a tap flips it and stops or starts detection
  // (the stop posts System.exit 250 ms later: the looper is never advanced here)
  @Test
  public void tileShowsStoredToggleAndTapFlipsIt() {
    stored.edit().putString("stg_qst_toggle", "1").commit();
    TileService tile = Robolectric.buildService(TileService.class).create().get();
    // onStartListening reads stg_qst_toggle: "1" shows the tile as active.
    tile.onStartListening();
    assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    // The first tap stores "0", shows the tile as inactive and stops SideSqueezeService; the
    // second tap reverses all three and starts the service.
    tile.onClick();
    assertEquals("0", stored.getString("stg_qst_toggle", null));
    assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
    assertEquals(SideSqueezeService.class.getName(),
        shadowOf(app).getNextStoppedService().getComponent().getClassName());
    tile.onClick();
    assertEquals("1", stored.getString("stg_qst_toggle", null));
    assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    assertEquals(SideSqueezeService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
  }

  // with stg_m_e=1 a tap-off only flags the running service, nothing is stopped
  @Test
  public void tileTapOffWithModuleEOnlyFlagsService() {
    stored.edit().putString("stg_qst_toggle", "1").putString("stg_m_e", "1").commit();
    // All three flags are cleared first, so the assertion shows that the tap set each one.
    SideSqueezeService.rateRefreshNeeded = false;
    SideSqueezeService.analyzerEnabled = false;
    SideSqueezeService.actionPending = false;
    Robolectric.buildService(TileService.class).create().get().onClick();
    assertEquals("0", stored.getString("stg_qst_toggle", null));
    assertTrue(SideSqueezeService.rateRefreshNeeded && SideSqueezeService.analyzerEnabled
        && SideSqueezeService.actionPending);
    assertNull(shadowOf(app).getNextStoppedService());
  }

  // an action the app asked for while the service was off runs on connect; volume keys are stamped
  @Test
  public void accessibilityServiceRunsPendingActionAndStampsVolumeKeys() {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
    // With no accessibility service bound, performAction cannot run "!home" yet and keeps it in
    // MainActivity.pendingAction.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
    MainActivity.adminActive = false;
    SideSqueezeHelper.performAction(app, "!home");
    assertEquals("!home", MainActivity.pendingAction);
    SideSqueezeAccessibilityService service =
        Robolectric.buildService(SideSqueezeAccessibilityService.class).create().get();
    // Connecting runs the pending action as a single GLOBAL_ACTION_HOME and empties pendingAction
    // to "".
    service.onServiceConnected();
    assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_HOME),
        shadowOf(service).getGlobalActionsPerformed());
    assertEquals("", MainActivity.pendingAction);
    SideSqueezeService.lastVolumeChangeTime = 0L;
    // A non-volume key leaves the timestamp at 0; only the volume key sets it.
    service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
    assertEquals(0L, SideSqueezeService.lastVolumeChangeTime);
    service.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
    assertNotEquals(0L, SideSqueezeService.lastVolumeChangeTime);
  }

  // a swipe and a tap reach the gesture service; a completed swipe sends one offset follow-up only
  @Test
  public void gestureServiceDispatchesSwipeRetryAndTap() {
    ServiceController<SideSqueezeGestureAccessibilityService> controller =
        Robolectric.buildService(SideSqueezeGestureAccessibilityService.class).create();
    // buildService().create() does not connect the service, so onServiceConnected is called by
    // hand.
    controller.get().onServiceConnected();
    SideSqueezeService.foregroundPackage = "com.google.android.youtube";
    SideSqueezeHelper.performAction(app, "!skip_f");
    // The list is read again after each step; the size checks rely on it showing later dispatches
    // as well.
    List<GestureDispatch> sent = shadowOf(controller.get()).getGesturesDispatched();
    assertEquals(1, sent.size());
    // Completing the first swipe and letting 100 ms pass sends a second swipe whose point is moved
    // by 5 in x and 7 in y.
    sent.get(0).callback().onCompleted(sent.get(0).description());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(2, sent.size());
    GestureCallback first = (GestureCallback) sent.get(0).callback();
    GestureCallback retry = (GestureCallback) sent.get(1).callback();
    assertEquals(first.x + 5, retry.x);
    assertEquals(first.y + 7, retry.y);
    // Completing that follow-up and waiting 200 ms sends nothing more, so there is one follow-up
    // per swipe.
    retry.onCompleted(sent.get(1).description());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(2, sent.size());
    SideSqueezeHelper.performAction(app, "!acsg_tap_center");
    assertEquals(3, sent.size());
    // unbound: the action asks the user for the gesture service instead
    controller.unbind();
    SideSqueezeHelper.performAction(app, "!acsg_tap_center");
    assertEquals(3, sent.size());
    assertEquals("ask_for_ascg", shadowOf(app).getNextStartedActivity().getStringExtra("what"));
  }

  // boot starts detection when any module is on, and not otherwise
  @Test
  public void bootStartsDetectionOnlyWhenAModuleIsOn() {
    broadcast(Intent.ACTION_BOOT_COMPLETED);
    // With every module off, boot starts nothing.
    assertNull(shadowOf(app).getNextStartedService());
    for (String module : new String[] {"stg_m_p", "stg_m_p_p", "stg_m_e"}) {
      stored.edit().putString(module, "1").commit();
      broadcast(Intent.ACTION_BOOT_COMPLETED);
      assertEquals(SideSqueezeService.class.getName(),
          shadowOf(app).getNextStartedService().getComponent().getClassName());
      // Reset to "0", so in each round only one module is on.
      stored.edit().putString(module, "0").commit();
    }
  }

  // plugging and unplugging power are stamped
  @Test
  public void powerEventsAreStamped() {
    for (String action : new String[] {Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED}) {
      // Reset before each broadcast, so a value above 0 shows that this action was stamped.
      MainActivity.elapsedSeconds = 0;
      broadcast(action);
      assertTrue(MainActivity.elapsedSeconds > 0);
    }
  }

  // the service start sets up DAR and billing before its package check stops it;
  // DAR declares force-lock, so the secure-lock action locks once DAR is the active admin;
  // billing holds no purchase, so pro stays locked until a test-only processor owns it
  @Test
  public void serviceStartSetsUpAdminLockAndUnpaidBilling() throws Exception {
    ServiceController<SideSqueezeService> controller = Robolectric.buildService(SideSqueezeService.class).create();
    // Cleared before the start command, so the non-null check below proves that starting the
    // service created a billing processor.
    MainActivity.billingManager = null;
    MainActivity.accessibilityGranted = false;
    // startCommand is expected to throw ArithmeticException; the assertions after it check only
    // what it set up before that.
    assertThrows(ArithmeticException.class, () -> controller.startCommand(0, 1));
    assertEquals(new ComponentName(app, DAR.class), MainActivity.adminComponent);
    // DeviceAdminInfo is read from the first receiver in this package that handles
    // ACTION_DEVICE_ADMIN_ENABLED, including its policy metadata.
    DeviceAdminInfo info = new DeviceAdminInfo(app, app.getPackageManager().queryBroadcastReceivers(
        new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setPackage(app.getPackageName()),
        PackageManager.GET_META_DATA).get(0));
    assertTrue(info.usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));
    shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(MainActivity.adminComponent);
    // With DAR as the active admin, "!securelock" leaves the keyguard locked.
    SideSqueezeHelper.performAction(app, "!securelock");
    assertTrue(app.getSystemService(KeyguardManager.class).isKeyguardLocked());

    assertNotNull(MainActivity.billingManager);
    // The processor created by the start owns no purchase, so refreshing the pro state leaves
    // nagShown false.
    SideSqueezeHelper.refreshProState();
    assertFalse(MainActivity.nagShown);
    MainActivity.billingManager = new BillingProcessor(app, "test", null) {
      @Override
      public boolean isPurchased(String productId) {
        return "sidesqueeze_pro".equals(productId);
      }
    };
    // With a processor that owns "sidesqueeze_pro", the same refresh sets nagShown.
    SideSqueezeHelper.refreshProState();
    assertTrue(MainActivity.nagShown);
  }
}
