/*
 * Robolectric tests of MainActivity: drawer navigation, sub-screens and back, intent extras,
 * options-menu backup and restore, and the purchase, calibration and help dialogs. The activity's
 * own onCreate stops early, so setUp rebuilds its state by hand. It resets static prefs and
 * dialogs, sets up billing, and installs the layout, drawer fields, toolbar, adapter and click
 * listener. Only then does the controller go through start, postCreate, resume and visible. Tests
 * read the current screen as the tag of the fragment in content_frame, and the newest dialog from
 * ShadowAlertDialog. The main looper is idled first so fragment transactions and clicks finish.
 * Much state sits in static fields of MainActivity and SideSqueezeService, which tests set and
 * check directly.
 */
package com.milevex.sidesqueeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.anjlab.android.iab.v3.BillingProcessor;
import io.github.tonnyl.whatsnew.WhatsNew;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
  private MainActivity a;
  /**
   * The controller drives later lifecycle steps such as the pause and resume in
   * newIntentExtrasRoute.
   */
  private ActivityController<MainActivity> c;

  // The main screen starts behind onCreate's package check: the check finishes the activity, then the test
  // runs the setup that lies behind it through MainActivity's own methods and classes.
  @Before
  public void startBehindPackageCheck() throws Exception {
    // Only create() runs here; the rest of the lifecycle waits until the missing state is in
    // place.
    c = Robolectric.buildActivity(MainActivity.class).create();
    a = c.get();
    assertTrue("package check stays in force", a.isFinishing());
    // Clears the finishing mark the check set, so the activity is treated as live for the rest of
    // the test.
    shadowOf(a).resetIsFinishing();
    // Static fields are reset so each test starts with freshly opened prefs and nagShown false.
    MainActivity.prefs = null;
    MainActivity.nagShown = false;
    MainActivity.initPreferences(a);
    // The welcome is marked seen, the state in which the splash opens MainActivity.
    SideSqueezeHelper.putStringPref("flg_saw_welcome", "1");
    // The activity itself is passed as the billing handler, and initialize() is called before any
    // billing use.
    MainActivity.billingManager = BillingProcessor.newBillingProcessor(a, "YOUR_GOOGLE_PLAY_LICENSE_KEY", a);
    MainActivity.billingManager.initialize();
    a.setContentView(R.layout.activity_main);
    // These private fields would normally be filled after the check, so they are written by
    // reflection from the inflated layout and the string array.
    ReflectionHelpers.setField(a, "drawerItemTitles", a.getResources().getStringArray(R.array.navigation_drawer_items_array));
    ReflectionHelpers.setField(a, "drawerLayout", a.findViewById(R.id.drawer_layout));
    ReflectionHelpers.setField(a, "drawerList", a.findViewById(R.id.left_drawer));
    MainActivity.currentActivity = a;
    // Every static Dialog-typed field of MainActivity is nulled, so no dialog made in an earlier
    // test, tied to an earlier activity, is reused.
    for (Field f : MainActivity.class.getDeclaredFields()) {
      if (Modifier.isStatic(f.getModifiers()) && Dialog.class.isAssignableFrom(f.getType())) {
        f.setAccessible(true);
        f.set(null, null);
      }
    }
    // Each named builder field gets a fresh AlertDialog.Builder bound to this activity; a missing
    // field name makes getDeclaredField throw, which fails setUp.
    for (String b : new String[] {"alertDialogBuilder", "dialogBuilder", "calibrationDialogBuilder", "forcePressDialogBuilder", "accessibilityDialogBuilder",
        "donateDialogBuilder", "errorDialogBuilder", "ratingDialogBuilder", "grantDialogBuilder"}) {
      Field f = MainActivity.class.getDeclaredField(b);
      f.setAccessible(true);
      f.set(a, new AlertDialog.Builder(a));
    }
    MainActivity.detectDeviceFeatures(a);
    a.setupToolbar();
    // Seven rows at positions 0 to 6, the positions the tests click; position 0 is Welcome.
    LabelItem[] items = {new LabelItem("Welcome"), new LabelItem("Squeezes"), new LabelItem("Screen Presses"), new LabelItem("Analyzer "), new LabelItem("Plus (+)"), new LabelItem("Help"), new LabelItem("About")};
    drawer().setAdapter(new LabelAdapter(a, R.layout.list_view_item_row, items));
    // The listener class is private to MainActivity, so it is loaded by name and built with the
    // activity as its enclosing instance; the raw cast lets the reflective call hand back an
    // OnItemClickListener.
    Class<AdapterView.OnItemClickListener> click = (Class) ReflectionHelpers.loadClass(getClass().getClassLoader(), "com.milevex.sidesqueeze.MainActivity$ListItemClickListener");
    drawer().setOnItemClickListener(ReflectionHelpers.callConstructor(click, ClassParameter.from(MainActivity.class, a)));
    a.setupDrawerToggle();
    // The lifecycle continues only now, so resume runs with all the state above in place.
    c.start().postCreate(null).resume().visible();
  }

  private ListView drawer() { return a.findViewById(R.id.left_drawer); }

  /**
   * Idles the main looper so committed fragment transactions have run, then returns the tag of the
   * content_frame fragment, or null when there is none.
   */
  private String shown() {
    shadowOf(Looper.getMainLooper()).idle();
    Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    return f == null ? null : f.getTag();
  }

  /**
   * Returns the most recently created dialog, cast to the framework AlertDialog.
   */
  private AlertDialog dialog() { return (AlertDialog) ShadowAlertDialog.getLatestDialog(); }

  /**
   * which is a DialogInterface.BUTTON_* constant; idling afterwards lets work posted by the button
   * handler finish.
   */
  private void click(int which) {
    dialog().getButton(which).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Builds a fresh RoboMenu through onCreateOptionsMenu and returns the first item whose title
   * matches exactly, or null.
   */
  private MenuItem menu(String title) {
    RoboMenu m = new RoboMenu(a);
    a.onCreateOptionsMenu(m);
    for (int i = 0; i < m.size(); i++) if (m.getItem(i).getTitle().toString().equals(title)) return m.getItem(i);
    return null;
  }

  // drawer entries 1..6 open their screens; only squeezes/presses/plus are remembered.
  @Test
  public void drawerEntriesOpenScreensAndRememberLastModule() {
    // Index p holds the tag expected for drawer position p, and the action bar title must equal
    // entry p of the same string array the drawer fields were read from.
    String[] tags = {null, "tagSettings", "tagForcePress", "tagAnalyzer", "tagExtras", "tagHelp", "tagAbout"};
    for (int p = 1; p <= 6; p++) {
      drawer().performItemClick(null, p, p);
      assertEquals(tags[p], shown());
      assertEquals(a.getResources().getStringArray(R.array.navigation_drawer_items_array)[p], a.getSupportActionBar().getTitle().toString());
    }
    // Positions 5 and 6 (Help, About) follow 4 without changing lastused_module, so it still holds
    // tagExtras from position 4.
    assertEquals("tagExtras", SideSqueezeHelper.getStringPref("lastused_module", ""));
    drawer().performItemClick(null, 0, 0);
    assertEquals("Welcome entry opens nothing", "tagAbout", shown());
  }

  // on About, a release row's button shows that release's notes.
  @Test
  public void aboutReleaseRowShowsItsWhatsNew() {
    drawer().performItemClick(null, 6, 6);
    assertEquals("tagAbout", shown());
    ((ViewGroup) a.findViewById(R.id.about_rl_whatsnew_2120)).getChildAt(0).performClick();
    // The first child of the 2.12 release row is its button; idling lets the WhatsNew dialog
    // fragment be added before it is looked up by WhatsNew.TAG.
    shadowOf(Looper.getMainLooper()).idle();
    WhatsNew notes = (WhatsNew) a.getSupportFragmentManager().findFragmentByTag(WhatsNew.TAG);
    assertTrue(notes.getDialog().isShowing());
    assertTrue(notes.getTitleText().toString().contains("Version 2.12 / December 2nd, 2019"));
  }

  // sub-screens 7 (calibration) and 8 (general settings, options menu) and their back arrow.
  @Test
  public void subScreensAndBackArrowReturnToDrawerScreen() {
    drawer().performItemClick(null, 1, 1);
    assertEquals("tagSettings", shown());
    a.onButtonTap_cali_squz_h(null);
    assertEquals("tagCali", shown());
    assertEquals("Squeeze Calibration", a.getSupportActionBar().getTitle().toString());
    assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, ((DrawerLayout) a.findViewById(R.id.drawer_layout)).getDrawerLockMode(drawer()));
    // Back from a sub-screen returns to the drawer screen it was opened from instead of closing
    // the activity.
    a.onBackPressed();
    assertEquals("tagSettings", shown());
    // The item is found by its title "newsettings", and onOptionsItemSelected must report it
    // handled.
    assertTrue(a.onOptionsItemSelected(menu("newsettings")));
    assertEquals("tagNewSettings", shown());
    a.onBackPressed();
    assertEquals("back returns to the drawer screen", "tagSettings", shown());
    // Opening the sub-screens doesn't overwrite lastused_module, which still names the squeezes
    // screen opened from the drawer.
    assertEquals("tagSettings", SideSqueezeHelper.getStringPref("lastused_module", ""));
  }

  // onNewIntent routes the what= extras; the upgrade nag only shows while unpaid.
  @Test
  public void newIntentExtrasRoute() {
    a.onNewIntent(new Intent().putExtra("what", "goto_logs"));
    assertEquals("tagHelp", shown());
    // The extra is also put on the activity's own intent, so the check below can see the routing
    // remove it.
    a.getIntent().putExtra("what", "welcome_closed");
    a.onNewIntent(new Intent().putExtra("what", "welcome_closed"));
    // The screen depends on barometerPresent: tagSettings when it is true, tagExtras otherwise.
    assertEquals(MainActivity.barometerPresent ? "tagSettings" : "tagExtras", shown());
    assertFalse(a.getIntent().hasExtra("what"));
    a.onNewIntent(new Intent().putExtra("what", "nag"));
    assertEquals("Upgrade to Pro?", shadowOf(dialog()).getTitle().toString());
    dialog().dismiss();
    // With nagShown true the nag request shows nothing new, so the latest dialog is still the
    // dismissed one and isShowing reads false.
    MainActivity.nagShown = true;
    a.onNewIntent(new Intent().putExtra("what", "nag"));
    assertFalse(dialog().isShowing());
    a.onNewIntent(new Intent().putExtra("what", "ask_for_ascg"));
    assertEquals("Permission Needed", shadowOf(dialog()).getTitle().toString());
    // a launch request is acted on at one resume, not again at the next
    a.getIntent().putExtra("what", "goto_wss");
    // goto_wss on the launch intent is handled at this resume and opens Help; after the drawer
    // moves to Plus, the next resume must leave Plus in place.
    c.pause().resume();
    assertEquals("tagHelp", shown());
    drawer().performItemClick(null, 4, 4);
    c.pause().resume();
    assertEquals("tagExtras", shown());
  }

  // the defaults written at each launch keep what the user stored
  @Test
  public void launchDefaultsKeepStoredChoices() {
    // Both prefs hold values initFiles must keep; initFiles is private, so it is called by
    // reflection.
    SideSqueezeHelper.putStringPref("stg_p_fastlp", "1");
    SideSqueezeHelper.putStringPref("stg_p_fs", "0");
    ReflectionHelpers.callInstanceMethod(a, "initFiles");
    assertEquals("1", SideSqueezeHelper.getStringPref("stg_p_fastlp", ""));
    assertEquals("0", SideSqueezeHelper.getStringPref("stg_p_fs", ""));
  }

  // backup writes the settings; restore reads them back, re-reads thresholds, asks the service to refresh.
  @Test
  public void backupAndRestoreSettings() throws Exception {
    // Storage permissions are granted on the application so backup and restore can reach external
    // storage.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    File file = new File(Environment.getExternalStorageDirectory(), "sidesqueeze_backup.txt");
    // Deleting the file first makes the first Restore hit the missing-file case.
    file.delete();
    a.onOptionsItemSelected(menu("Restore"));
    assertEquals("No Settings Backup File Found", shadowOf(dialog()).getTitle().toString());
    SideSqueezeHelper.putStringPref("stg_p_thold", "30");
    a.onOptionsItemSelected(menu("Backup"));
    click(DialogInterface.BUTTON_POSITIVE);
    // The file must start with the SIDESQUEEZE BACKUP header and hold string prefs as lines
    // s:key:value, e.g. s:stg_p_thold:30.
    String text = new String(Files.readAllBytes(file.toPath()));
    assertTrue(text.startsWith("SIDESQUEEZE BACKUP"));
    assertTrue(text.contains("\ns:stg_p_thold:30"));
    assertFalse("flags are not backed up", text.contains("flg_saw_welcome"));
    // The value is changed to 10 and both refresh flags cleared, so 30 and two true flags
    // afterwards can only come from the restore.
    SideSqueezeHelper.putStringPref("stg_p_thold", "10");
    SideSqueezeService.rateRefreshNeeded = SideSqueezeService.gainRefreshNeeded = false;
    a.onOptionsItemSelected(menu("Restore"));
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("30", SideSqueezeHelper.getStringPref("stg_p_thold", ""));
    // A stored threshold of "30" is read back as 0.30f, the value divided by 100.
    assertEquals(0.30f, MainActivity.squeezeLowThresholdDefault, 1e-6);
    assertTrue(SideSqueezeService.rateRefreshNeeded && SideSqueezeService.gainRefreshNeeded);
    // The new body lacks the header, so restore must keep 30 and leave rateRefreshNeeded false.
    Files.write(file.toPath(), "junk\ns:stg_p_thold:99".getBytes());
    SideSqueezeService.rateRefreshNeeded = false;
    a.onOptionsItemSelected(menu("Restore"));
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("bad header is refused", "30", SideSqueezeHelper.getStringPref("stg_p_thold", ""));
    assertFalse(SideSqueezeService.rateRefreshNeeded);
  }

  // purchase dialog keeps pro locked while unpaid; calibration-failed dialog retries or raises gain.
  @Test
  public void purchaseAndCalibrationDialogs() {
    a.onButtonTap_trial(null);
    assertEquals("Purchase?", shadowOf(dialog()).getTitle().toString());
    // The positive button is clicked while nothing has been bought.
    click(DialogInterface.BUTTON_POSITIVE);
    assertFalse("pro stays locked while unpaid", MainActivity.nagShown);
    drawer().performItemClick(null, 1, 1);
    a.onButtonTap_cali_squz_h(null);
    // shown() is called here only to idle the looper, so the calibration screen is up before the
    // dialog.
    shown();
    // The dialog reads these static values: pushCalibration off, a scale of 1.5, and a counter of
    // 3 that Retry must reset to 0.
    SideSqueezeService.pushCalibration = false;
    MainActivity.cachedScaleX = 1.5f;
    SideSqueezeService.calibrationCtr = 3;
    MainActivity.showCalibrationFailed(new AlertDialog.Builder(a));
    assertEquals("Calibration Failed", shadowOf(dialog()).getTitle().toString());
    click(DialogInterface.BUTTON_NEUTRAL);
    assertEquals("Retry", 0, SideSqueezeService.calibrationCtr);
    // gainRefreshNeeded is cleared first, so its being true after the positive click comes from
    // that click, which also stores gain "250".
    SideSqueezeService.gainRefreshNeeded = false;
    MainActivity.showCalibrationFailed(new AlertDialog.Builder(a));
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("250", SideSqueezeHelper.getStringPref("stg_p_gain", ""));
    assertTrue(SideSqueezeService.gainRefreshNeeded);
    // At a scale of 3.5 no higher gain is offered: the positive button is hidden and the negative
    // one reads Stop.
    MainActivity.cachedScaleX = 3.5f;
    MainActivity.showCalibrationFailed(new AlertDialog.Builder(a));
    assertEquals("no gain above 3.5", "Stop", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    assertEquals(View.GONE, dialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
  }

  // help buttons open their dialogs and settings pages.
  @Test
  public void helpButtonsAct() {
    a.onButtonTap_doShowAppInfo(null);
    assertEquals("Instructions To Hide Icon", shadowOf(dialog()).getTitle().toString());
    click(DialogInterface.BUTTON_POSITIVE);
    // The positive click starts an activity whose data is the app's own package URI, "package:"
    // followed by its name.
    Intent next = shadowOf(a).getNextStartedActivity();
    assertEquals("package:" + a.getPackageName(), next.getDataString());
    // This handler opens the page directly, without a dialog, so its intent is read at once.
    a.onButtonTap_doShowGoogleVoiceAppInfo(null);
    assertEquals("package:com.google.android.googlequicksearchbox", shadowOf(a).getNextStartedActivity().getDataString());
  }
}
