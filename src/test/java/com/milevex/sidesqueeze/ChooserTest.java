/*
 * Covers the two pickers that store a choice under the preference key passed in the passed_pref
 * extra. Chooser lists launcher activities from the package manager. Chooser_tasker is checked
 * with no Tasker package present. Each activity is built with Robolectric and driven through its
 * ListView and dialogs.
 */
package com.milevex.sidesqueeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChooserTest {
  // Chooser lists launcher apps and stores the pick under the pref key that asked.
  @Test
  public void chooserListsLauncherAppsAndStoresPick() throws Exception {
    // The statics Chooser reads are cleared, so its list is built from the two activities
    // registered below.
    MainActivity.prefs = null;
    MainActivity.resolvedActivities = null;
    MainActivity.initPreferences(RuntimeEnvironment.getApplication());
    ComponentName app = new ComponentName("org.example.notes", "org.example.notes.Main");
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    // Both activities get a MAIN/LAUNCHER filter, so both appear in the list; the second one is
    // removed later.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, launcher);
    ComponentName gone = new ComponentName("org.example.gone", "org.example.gone.Main");
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gone);
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gone, launcher);
    Chooser c = Robolectric.buildActivity(Chooser.class,
        new Intent().putExtra("passed_pref", "stg_cas_action_1")).setup().get();
    // The adapter is set some time after setup. Each round sleeps 20 ms and runs the main looper
    // for 300 ms, for up to 50 rounds, until getListAdapter is non-null.
    for (int i = 0; i < 50 && c.getListAdapter() == null; i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
    ListView list = c.getListView();
    // an app uninstalled after the list was loaded: its pick is ignored
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("org.example.gone");
    int p = 0;
    while (!((android.content.pm.ResolveInfo) list.getAdapter().getItem(p)).activityInfo.packageName.equals("org.example.gone")) p++;
    list.performItemClick(null, p, p);
    assertEquals("", SideSqueezeHelper.getStringPref("stg_cas_action_1", ""));
    assertFalse(c.isFinishing());
    p = 0;
    while (!((android.content.pm.ResolveInfo) list.getAdapter().getItem(p)).activityInfo.packageName.equals("org.example.notes")) p++;
    list.performItemClick(null, p, p);
    // A valid pick stores "app_custom" followed by the package name, records a name under
    // "stg_cas_app_custom_name__" plus the passed key, and finishes the activity.
    assertEquals("app_customorg.example.notes", SideSqueezeHelper.getStringPref("stg_cas_action_1", ""));
    assertTrue(SideSqueezeHelper.getStringPref("stg_cas_app_custom_name__stg_cas_action_1", null) != null);
    assertTrue(c.isFinishing());
  }

  // without Tasker installed, Chooser_tasker says so and closes on Ok; the list stays empty.
  @Test
  public void taskerChooserWithoutTasker() {
    // No Tasker package is registered, so the first dialog reports it missing and the list stays
    // empty.
    Chooser_tasker c = Robolectric.buildActivity(Chooser_tasker.class,
        new Intent().putExtra("passed_pref", "stg_cas_action_1")).setup().get();
    android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
    assertEquals("Tasker Not Installed", shadowOf(d).getTitle().toString());
    assertEquals(0, c.getListView().getAdapter().getCount());
    d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    // Idling runs posted work before isFinishing is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(c.isFinishing());
  }
}
