/*
 * Drives each settings fragment inside a small AppCompat host under Robolectric, and checks that
 * widget changes reach the stored preferences and the visible state. setUp rebuilds the host and
 * resets MainActivity's static fields that the fragments read: the preference handle, the current
 * activity, billing and the barometer flag. Each test first seeds preferences, because a fragment
 * reads them when it is shown. show() then commits the fragment and advances the looper, and
 * tap(), pick() and performClick() change widgets before the stored values are asserted.
 * Drop-downs are addressed by action value through the ary_actions_values array, not by position.
 */
package com.milevex.sidesqueeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import com.anjlab.android.iab.v3.BillingProcessor;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
  /** Stands in for MainActivity, whose onCreate stops at its package check: same theme, layout and toolbar. */
  public static class Host extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle state) {
      // The theme is applied before super.onCreate so that AppCompat's decor and the inflated
      // layout use it from the start.
      setTheme(R.style.AppTheme);
      super.onCreate(state);
      // activity_main supplies R.id.content_frame, which show() fills with each fragment under
      // test.
      setContentView(R.layout.activity_main);
      setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }
  }

  /**
   * A new host is built for every test, so fragments never outlive the test that showed them.
   */
  private Host host;
  /**
   * The action values in spinner order: pick() and picked() assume that spinner position i holds
   * actions[i].
   */
  private String[] actions;

  @Before
  public void setUp() {
    // setupActivity runs create, start and resume, so the host's views and fragment manager are
    // ready for show().
    host = Robolectric.setupActivity(Host.class);
    // The preference handle is cleared, then initialised again against this host, so each test
    // begins with a fresh handle.
    MainActivity.prefs = null;
    MainActivity.initPreferences(host);
    MainActivity.currentActivity = host;
    // With no billing processor the app counts as unpaid; pay() installs one that owns the
    // purchase.
    MainActivity.billingManager = null;
    MainActivity.hasBarometer = true; // what SideSqueezeService.registerSensors records on a device with the sensor
    actions = host.getResources().getStringArray(R.array.ary_actions_values);
  }

  /**
   * commitNow runs the replace synchronously, so the fragment's view exists when the method
   * returns; the root is returned for findViewById and for the assertSame checks against
   * MainActivity's view fields.
   */
  private View show(Fragment fragment) {
    host.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
    idle(400); // let the screen settle: Plus checks its permissions 350 ms after resuming
    return fragment.getView();
  }

  /**
   * Moves the main looper's clock forward and runs every task that falls due in that window;
   * idle(0) runs only the tasks that are already due.
   */
  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** The purchase owned: only tests may do this; the app stays unpaid. */
  private void pay() {
    // isPurchased answers true for "sidesqueeze_pro" and false for any other product id, which is
    // enough for the pro checks to pass.
    MainActivity.billingManager = new BillingProcessor(host, null, null) {
      @Override
      public boolean isPurchased(String productId) {
        return "sidesqueeze_pro".equals(productId);
      }
    };
  }

  /**
   * The null default means an unset key reads back as null, never as "0", so the tests can tell
   * "stored 0" from "never stored".
   */
  private static String pref(String key) {
    return SideSqueezeHelper.getStringPref(key, null);
  }

  /** A finger put down and lifted at a fraction of the view's width. */
  private static void tap(View view, float fraction) {
    // x is a share of the measured width: on a 1000 px view, 0.9 gives 900, which lands in the
    // last tab of a tab row, and 1f gives the right edge, which drives a seekbar to its maximum
    // (100 for the strength seekbars, 30 for stg_p_mpdelay).
    float x = view.getWidth() * fraction;
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
    // idle(0) runs whatever the touch handlers posted before the caller asserts.
    idle(0);
  }

  private void pick(View root, int spinnerId, String action) {
    ((Spinner) root.findViewById(spinnerId)).setSelection(Arrays.asList(actions).indexOf(action));
    // The selection is handled only after layout, which is why the looper is advanced.
    idle(100); // a few frames: the pick is handled after layout
  }

  private String picked(View root, int spinnerId) {
    // Maps the selected position back to its action value, the form in which the preference is
    // stored.
    return actions[((Spinner) root.findViewById(spinnerId)).getSelectedItemPosition()];
  }

  // the Squeezes screen shows and stores a switch, the strength tabs and seekbar, and a drop-down.
  @Test
  public void squeezesScreenShowsAndStoresSettings() {
    // Seeded before show(), because the fragment binds its switches, tabs and spinner from these
    // values when its view is created.
    SideSqueezeHelper.putStringPref("stg_m_p", "1");
    SideSqueezeHelper.putStringPref("stg_m_p_n", "1");
    SideSqueezeHelper.putStringPref("stg_m_p_a", "1");
    SideSqueezeHelper.putStringPref("stg_p_thold", "32");
    SideSqueezeHelper.putStringPref("stg_p_squz_a", "home");
    View v = show(new SideSqueezeSettingsFragment());
    // Showing the fragment publishes its root view in MainActivity.settingsView.
    assertSame(v, MainActivity.settingsView);

    assertEquals("home", picked(v, R.id.sidesqueeze_spinner_squz_action));
    pick(v, R.id.sidesqueeze_spinner_squz_action, "back");
    // The pick is stored at once, with no save step.
    assertEquals("back", pref("stg_p_squz_a"));

    Switch single = v.findViewById(R.id.sidesqueeze_switch_enable_squz_a);
    assertTrue(single.isChecked());
    // Turning the switch off stores "0" and disables the drop-down it guards.
    single.performClick();
    assertEquals("0", pref("stg_m_p_a"));
    assertFalse(v.findViewById(R.id.sidesqueeze_spinner_squz_action).isEnabled());

    View manual = v.findViewById(R.id.sidesqueeze_seekbar_psens);
    assertEquals(View.GONE, manual.getVisibility()); // "32" is the third preset tab
    View tabs = v.findViewById(R.id.sidesqueeze_smb_sensitivity);
    tap(tabs, 0.9f); // custom tab
    assertEquals(View.VISIBLE, manual.getVisibility());
    // A full-width tap sets the maximum, which is stored as "100" and copied into the value label.
    tap(manual, 1f);
    assertEquals("100", pref("stg_p_thold"));
    assertEquals("100", ((TextView) v.findViewById(R.id.sidesqueeze_label_psensitivity_value)).getText().toString());
    SideSqueezeHelper.putBooleanPref("flg_saw_cali_squz", true);
    tap(tabs, 0.1f); // first preset
    // The preset's effect is asserted only after 300 ms of looper time; the preset then replaces
    // the stored 100 with squeezeDelayDefault and hides the seekbar again.
    idle(300);
    assertEquals(MainActivity.squeezeDelayDefault, pref("stg_p_thold"));
    assertEquals(View.GONE, manual.getVisibility());

    Switch advanced = v.findViewById(R.id.sidesqueeze_switch_enable_squz_adv);
    TextView advancedLabel = v.findViewById(R.id.sidesqueeze_label_advancedsettings);
    assertFalse(advanced.isChecked());
    // Each click flips the label between its two texts; while advanced settings are shown the
    // label is also bold.
    advanced.performClick();
    assertEquals("Showing Advanced Settings", advancedLabel.getText().toString());
    assertEquals(Typeface.BOLD, advancedLabel.getTypeface().getStyle());
    advanced.performClick();
    assertEquals("Show Advanced Settings", advancedLabel.getText().toString());
  }

  // the Screen presses screen shows and stores a switch, the strength tabs and seekbar, and a drop-down.
  @Test
  public void screenPressesScreenShowsAndStoresSettings() {
    SideSqueezeHelper.putStringPref("stg_m_p_p", "1");
    SideSqueezeHelper.putStringPref("stg_p_p_thold", "27");
    SideSqueezeHelper.putStringPref("stg_p_push_a", "recents");
    // Unlike the squeezes test, this flag is set before the screen is shown.
    SideSqueezeHelper.putBooleanPref("flg_saw_cali_push", true);
    View v = show(new ForcePressFragment());
    assertSame(v, MainActivity.forcePressView);

    Switch single = v.findViewById(R.id.forcepress_switch_enable_push_a);
    // stg_m_p_p_a was never seeded, so its switch starts off, and one click stores "1".
    assertFalse(single.isChecked());
    single.performClick();
    assertEquals("1", pref("stg_m_p_p_a"));

    assertEquals("recents", picked(v, R.id.forcepress_spinner_push_action));
    pick(v, R.id.forcepress_spinner_push_action, "home");
    assertEquals("home", pref("stg_p_push_a"));

    View manual = v.findViewById(R.id.forcepress_seekbar_psens);
    assertEquals(View.VISIBLE, manual.getVisibility()); // "27" is no preset: the custom tab
    assertEquals("27", ((TextView) v.findViewById(R.id.forcepress_label_psensitivity_value)).getText().toString());
    // A full-width tap moves the custom strength to 100.
    tap(manual, 1f);
    assertEquals("100", pref("stg_p_p_thold"));
    tap(v.findViewById(R.id.forcepress_smb_sensitivity), 0.6f); // third preset
    idle(300);
    // After the preset, the stored strength is chopDefault and the custom seekbar is hidden.
    assertEquals(MainActivity.chopDefault, pref("stg_p_p_thold"));
    assertEquals(View.GONE, manual.getVisibility());
  }

  // the Plus screen shows and stores a switch, a seekbar, a tab row and a drop-down.
  @Test
  public void plusScreenShowsAndStoresSettings() {
    // The admin component is made the active admin in the shadow policy manager, so the Plus
    // screen finds device admin granted.
    MainActivity.adminComponent = new ComponentName(host, DAR.class);
    MainActivity.devicePolicyManager = (DevicePolicyManager) host.getSystemService(Context.DEVICE_POLICY_SERVICE);
    shadowOf(MainActivity.devicePolicyManager).setActiveAdmin(MainActivity.adminComponent);
    SideSqueezeHelper.putStringPref("stg_m_e", "1");
    SideSqueezeHelper.putStringPref("stg_m_e_biometriclockout", "1");
    SideSqueezeHelper.putStringPref("stg_m_e_biometriclockout_d", "1");
    SideSqueezeHelper.putStringPref("stg_m_e_fpvib", "1");
    // Unlike the string preferences, this value is stored as an int and is read back with
    // getIntPref.
    SideSqueezeHelper.putIntPref("stg_e_fpvib_f", 40);
    SideSqueezeHelper.putStringPref("stg_e_pwrlp_a", "split");
    ExtrasFragment plus = new ExtrasFragment();
    View v = show(plus);
    assertSame(v, MainActivity.extrasView);

    Switch vib = v.findViewById(R.id.extras_switch_enable_fpvib_f);
    // stg_m_e_fpvib is "1" but stg_m_e_fpvib_f is unset, so this switch starts off and one click
    // stores "1".
    assertFalse(vib.isChecked());
    vib.performClick();
    assertEquals("1", pref("stg_m_e_fpvib_f"));
    idle(1000); // its seekbar fades in

    // The stored int 40 is shown with an " ms" suffix.
    assertEquals("40 ms", ((TextView) v.findViewById(R.id.extras_label_fpvib_f_value)).getText().toString());
    tap(v.findViewById(R.id.extras_seekbar_fpvib_f), 1f);
    assertEquals(100, SideSqueezeHelper.getIntPref("stg_e_fpvib_f", 0));

    assertEquals("split", picked(v, R.id.extras_spinner_pwrlp_action));
    pick(v, R.id.extras_spinner_pwrlp_action, "recents");
    assertEquals("recents", pref("stg_e_pwrlp_a"));

    tap(v.findViewById(R.id.extras_smb_biometriclockout_d), 0.6f); // third tab: 3 attempts
    // This tab row stores an int count, not a string.
    assertEquals(3, SideSqueezeHelper.getIntPref("stg_e_biometriclockout_d", 0));

    // back from the Chooser, which stored its pick and asked for the drop-downs to be bound again
    SideSqueezeHelper.putStringPref("stg_e_pwrlp_so_a", "app_customcom.example.maps");
    // The app name is stored under "stg_cas_app_custom_name__" followed by the key of the
    // preference it belongs to.
    SideSqueezeHelper.putStringPref("stg_cas_app_custom_name__stg_e_pwrlp_so_a", "Maps");
    MainActivity.answerCallsAsked = true;
    // onResume is called directly to bind the drop-downs again; a custom pick is then shown as
    // "Custom app (" plus the stored name plus ")".
    plus.onResume();
    assertEquals("Custom app (Maps)", ((Spinner) v.findViewById(R.id.extras_spinner_pwrlp_so_action)).getSelectedItem());
  }

  // General settings shows and stores its switches (with their dependants) and its seekbars.
  @Test
  public void generalSettingsShowAndStoreSettings() {
    SideSqueezeHelper.putStringPref("stg_p_fs", "1");
    SideSqueezeHelper.putStringPref("stg_p_pocketmode", "0");
    SideSqueezeHelper.putStringPref("stg_p_mpdelay", "9");
    // stg_p_fs "1" starts its checkbox checked, and stg_p_mpdelay "9" shows 9 in its label.
    View v = show(new NewSettingsFragment());

    CheckBox fast = v.findViewById(R.id.newsettings_checkbox_fs);
    assertTrue(fast.isChecked());
    fast.performClick();
    assertEquals("0", pref("stg_p_fs"));
    // Unchecking stg_p_fs hides the dependent pocket-mode checkbox.
    assertEquals(View.GONE, v.findViewById(R.id.newsettings_checkbox_pocketmodemusiconly).getVisibility());

    assertEquals("9", ((TextView) v.findViewById(R.id.newsettings_label_mpdelay_value)).getText().toString());
    // The flag is cleared first, so the assertion below proves that the seekbar change set it.
    SideSqueezeService.rateRefreshNeeded = false;
    tap(v.findViewById(R.id.newsettings_seekbar_mpdelay), 1f);
    assertEquals("30", pref("stg_p_mpdelay"));
    assertTrue(SideSqueezeService.rateRefreshNeeded);

    // a description starts collapsed and opens on its help icon
    assertEquals(0, v.findViewById(R.id.newsettings_rl_piston_wl).getHeight());
    v.findViewById(R.id.newsettings_iv_questionmark_wl).performClick();
    // The description opens only after looper time, so its height is read after 100 ms.
    idle(100);
    assertTrue(v.findViewById(R.id.newsettings_rl_piston_wl).getHeight() > 0);
  }

  // the module switches start SideSqueezeService and stop it once no module needs it.
  @Test
  public void moduleSwitchesStartAndStopTheService() {
    // The shadow application queues every started and stopped service; getNextStartedService and
    // getNextStoppedService take the oldest entry, or null when the queue is empty.
    ShadowApplication app = shadowOf(host.getApplication());
    View squeezes = show(new SideSqueezeSettingsFragment());
    Switch squeeze = squeezes.findViewById(R.id.sidesqueeze_switch_enable);
    squeeze.performClick();
    assertEquals("1", pref("stg_m_p"));
    assertEquals(View.VISIBLE, squeezes.findViewById(R.id.sidesqueeze_rl_settings).getVisibility());
    assertEquals(SideSqueezeService.class.getName(), app.getNextStartedService().getComponent().getClassName());

    // show() replaces the squeezes fragment, so the earlier view is no longer used.
    Switch plus = show(new ExtrasFragment()).findViewById(R.id.extras_switch_enable);
    plus.performClick();
    assertEquals("1", pref("stg_m_e"));
    assertNull(app.getNextStartedService()); // the squeeze module already runs it

    // The squeezes screen is shown again so that its switch reflects the stored "1".
    squeezes = show(new SideSqueezeSettingsFragment());
    // Cleared, so that the assertion below proves turning the module off requested a reload.
    SideSqueezeService.rateRefreshNeeded = false;
    ((Switch) squeezes.findViewById(R.id.sidesqueeze_switch_enable)).performClick();
    assertEquals("0", pref("stg_m_p"));
    assertNull(app.getNextStoppedService()); // Plus still needs it: told to reload instead
    assertTrue(SideSqueezeService.rateRefreshNeeded);

    plus = show(new ExtrasFragment()).findViewById(R.id.extras_switch_enable);
    plus.performClick();
    // Turning off the last module that is on stops the service.
    assertEquals(SideSqueezeService.class.getName(), app.getNextStoppedService().getComponent().getClassName());

    MainActivity.hasBarometer = false; // no pressure sensor: the press module refuses to start
    Switch press = show(new ForcePressFragment()).findViewById(R.id.forcepress_switch_enable);
    press.performClick();
    // The switch falls back to off, nothing is stored and no service is started.
    assertFalse(press.isChecked());
    assertEquals("0", pref("stg_m_p_p"));
    assertNull(app.getNextStartedService());
  }

  // Pro-only settings stay locked while unpaid and open once the purchase is owned.
  @Test
  public void proSettingsStayLockedWhileUnpaid() {
    SideSqueezeHelper.putStringPref("stg_m_p_h", "1");
    // stg_m_p_h was seeded "1", but while the app is unpaid the screen shows it off and stores "0"
    // back.
    View v = show(new SideSqueezeSettingsFragment());
    Switch held = v.findViewById(R.id.sidesqueeze_switch_enable_squz_h);
    assertFalse(held.isChecked());
    assertEquals("0", pref("stg_m_p_h"));
    // A click neither turns the switch on nor stores anything; it opens a dialog titled
    // "Purchase?".
    held.performClick();
    assertFalse(held.isChecked());
    assertEquals("0", pref("stg_m_p_h"));
    assertEquals("Purchase?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    int custom = Arrays.asList(actions).indexOf("app_custom");
    // The adapter disables the app_custom entry, so it cannot be chosen while the app is unpaid.
    assertFalse(((ListAdapter) ((Spinner) v.findViewById(R.id.sidesqueeze_spinner_squz_action)).getAdapter()).isEnabled(custom));
    assertEquals(View.VISIBLE, v.findViewById(R.id.button_trial).getVisibility());

    pay();
    // Seeded again, because the unpaid screen had overwritten it with "0".
    SideSqueezeHelper.putStringPref("stg_m_p_h", "1");
    v = show(new SideSqueezeSettingsFragment());
    assertTrue(((Switch) v.findViewById(R.id.sidesqueeze_switch_enable_squz_h)).isChecked());
    assertTrue(((ListAdapter) ((Spinner) v.findViewById(R.id.sidesqueeze_spinner_squz_action)).getAdapter()).isEnabled(custom));
    assertEquals(View.GONE, v.findViewById(R.id.button_trial).getVisibility());
  }

  // Drop-down rule: a custom app pick hands over to the Chooser; leaving a custom pick clears its name.
  @Test
  public void customDropDownPicksGoThroughTheChooser() {
    // The purchase is owned first, since the app_custom entry is disabled while unpaid.
    pay();
    SideSqueezeHelper.putStringPref("stg_m_p", "1");
    SideSqueezeHelper.putStringPref("stg_m_p_n", "1");
    SideSqueezeHelper.putStringPref("stg_m_p_a", "1"); // the drop-down is shown
    SideSqueezeHelper.putStringPref("stg_p_squz_a", "app_custom");
    SideSqueezeHelper.putStringPref("stg_cas_app_custom_name__stg_p_squz_a", "Maps");
    View v = show(new SideSqueezeSettingsFragment());
    assertEquals("Custom app (Maps)", ((Spinner) v.findViewById(R.id.sidesqueeze_spinner_squz_action)).getSelectedItem());

    pick(v, R.id.sidesqueeze_spinner_squz_action, "home");
    assertEquals("home", pref("stg_p_squz_a"));
    // Moving off a custom pick stores the new action and empties the stored app name to "".
    assertEquals("", pref("stg_cas_app_custom_name__stg_p_squz_a"));

    pick(v, R.id.sidesqueeze_spinner_squz_action, "app_custom");
    // The Chooser start is only checked after 300 ms of looper time.
    idle(300);
    Intent chooser = shadowOf(host).getNextStartedActivity();
    assertEquals(Chooser.class.getName(), chooser.getComponent().getClassName());
    // The extra passed_pref names the preference the Chooser is to fill in.
    assertEquals("stg_p_squz_a", chooser.getStringExtra("passed_pref"));
    assertEquals("home", pref("stg_p_squz_a")); // stored by the Chooser once an app is picked
  }
}
