/*
 * Walks the launch path a user takes on a fresh install and prints each screen's visible text as
 * it goes. next() checks that the current activity finishes and started the expected one, and its
 * intent, extras included, is used to build the next activity. The path runs Splash, then the
 * welcome slides clicked through to Finish, then Splash again, which after 300 ms hands over to
 * MainActivity. MainActivity finishes inside onCreate.
 */
package com.milevex.sidesqueeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start command (README, "Start"): the app started as the launcher starts it, on a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  /**
   * Depth-first walk: a view that is not VISIBLE hides its whole subtree, and each TextView with
   * text is printed, tagged [button] when it is a Button, with its newlines turned into " / ".
   */
  private static void show(String what, View v) {
    if (v.getVisibility() != View.VISIBLE) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0)
      System.out.println("    " + what + (v instanceof android.widget.Button ? "[button] " : "[text] ")
          + ((TextView) v).getText().toString().trim().replace("\n", " / "));
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) show(what, ((ViewGroup) v).getChildAt(i));
  }

  private static Intent next(Activity from, Class<?> expected) {
    // Takes the oldest activity started from this one; if none was started it is null, and the
    // next line throws a NullPointerException.
    Intent i = shadowOf(from).getNextStartedActivity();
    assertEquals(expected.getName(), i.getComponent().getClassName());
    // Each step must both finish the current activity and start the next one.
    assertTrue(from.isFinishing());
    System.out.println(from.getClass().getSimpleName() + " finishes and starts " + expected.getSimpleName()
        + (i.hasExtra("what") ? " (what=" + i.getStringExtra("what") + ")" : ""));
    return i;
  }

  // Start: launcher -> Splash -> welcome slides -> Next..Finish -> Splash hand-off -> MainActivity stops at its check.
  @Test
  public void startAsTheLauncherDoes() {
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
    System.out.println("Launcher starts SplashActivity (ACTION_MAIN, CATEGORY_LAUNCHER), fresh prefs");
    // setup() runs create, start and resume; on fresh preferences the splash starts
    // WelcomeActivity, which next() asserts.
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();

    WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next(splash, WelcomeActivity.class)).setup().get();
    // The slides' Next/Finish control has the id android.R.id.button1.
    TextView nextButton = welcome.findViewById(android.R.id.button1);
    // The loop has no bound: it ends only after a click on a button whose text read "Finish"
    // before the click, because the click may change the text for the next slide.
    for (int page = 1; ; page++) {
      System.out.println("WelcomeActivity, slide " + page + ":");
      show("", welcome.getWindow().getDecorView());
      boolean last = nextButton.getText().toString().equals("Finish");
      System.out.println("  user taps " + nextButton.getText());
      nextButton.performClick();
      if (last) break;
    }

    Intent handOff = next(welcome, SplashActivity.class);
    SplashActivity splash2 = Robolectric.buildActivity(SplashActivity.class, handOff).setup().get();
    System.out.println("SplashActivity (hand-off):");
    show("", splash2.getWindow().getDecorView());
    // The hand-off to MainActivity is only checked after 300 ms of main-looper time.
    ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    System.out.println("  after 300 ms:");
    show("", splash2.getWindow().getDecorView());

    Intent toMain = next(splash2, MainActivity.class);
    // Only create() is run, since MainActivity finishes inside onCreate.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).create().get();
    System.out.println("MainActivity.onCreate: " + (main.isFinishing()
        ? "stops at its package-name check and finishes (no screen shown)" : "went on"));
    assertTrue(main.isFinishing());
    System.out.println("The screens behind that check are tried by tests that start behind it: MainScreenTest, "
        + "SettingsScreensTest, AnalyzerCalibrationTest, HelpAboutTest, ChooserTest.");
  }
}
