/*
 * Robolectric tests of the first-launch flow between SplashActivity, WelcomeActivity and
 * MainActivity, steered by the flg_saw_welcome string in the sidesqueeze_prefs shared preferences.
 * Each test builds a real activity, acts on it, then reads the next started intent from the
 * activity's shadow to see where control went. The preference carries state from step to step: the
 * splash routes on it, and the welcome writes it on Finish or skip. The "what" extra carries the
 * welcome_closed hand-off from welcome to splash to main.
 */
package com.milevex.sidesqueeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchWelcomeTest {
  /**
   * Pops the next intent recorded on the activity's shadow and returns its target class name, so
   * each call consumes one started activity. A test that started nothing fails here with a
   * NullPointerException rather than an assertion.
   */
  private static String next(Activity a) {
    return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
  }

  /**
   * Reads the flag from the same preference file the app uses, giving "0" when the key was never
   * written, so "0" covers both unset and cleared.
   */
  private static String sawWelcome() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("sidesqueeze_prefs", Context.MODE_PRIVATE)
        .getString("flg_saw_welcome", "0");
  }

  // Splash opens the welcome until flg_saw_welcome is set, the main screen after; it finishes either way.
  @Test
  public void splashRoutesOnSawWelcome() {
    SplashActivity first = Robolectric.setupActivity(SplashActivity.class);
    assertEquals(WelcomeActivity.class.getName(), next(first));
    assertTrue(first.isFinishing());
    // commit() finishes the write before the second splash below is created and reads the flag.
    RuntimeEnvironment.getApplication().getSharedPreferences("sidesqueeze_prefs", Context.MODE_PRIVATE)
        .edit().putString("flg_saw_welcome", "1").commit();
    SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
    assertEquals(MainActivity.class.getName(), next(again));
  }

  // the welcome_closed hand-off shows its dots, then opens MainActivity (passing the flag on) and finishes.
  @Test
  public void welcomeClosedPlaysDotsThenOpensMain() {
    Intent handOff = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("what", "welcome_closed");
    // setup() runs create, start, postCreate, resume and visible, so the layout is inflated before
    // tv_splash is looked up.
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, handOff).setup().get();
    TextView tv = splash.findViewById(R.id.tv_splash);
    assertEquals("Loading", tv.getText().toString());
    // Right after setup nothing has started yet, so the hand-off to MainActivity waits on a
    // delayed main-looper message.
    assertEquals(null, shadowOf(splash).getNextStartedActivity());
    // Moving the paused main looper 300 ms ahead runs only the messages due by then: two dots and
    // the start of MainActivity, with the third dot due 100 ms later.
    ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    assertEquals("Loading..", tv.getText().toString());
    Intent main = shadowOf(splash).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertEquals("welcome_closed", main.getStringExtra("what"));
    assertTrue(splash.isFinishing());
    // The dots keep updating after finish() because the activity is only marked finishing; the
    // controller never destroys it.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    assertEquals("Loading...", tv.getText().toString());
  }

  // seven pages in order; Next walks them, Finish on the last marks the welcome seen and hands back to Splash.
  @Test
  public void slidesInOrderFinishMarksSeenAndHandsBack() {
    WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
    // The welcome is read through framework ids, android.R.id.title and button1, not app ids.
    TextView title = welcome.findViewById(android.R.id.title);
    TextView next = welcome.findViewById(android.R.id.button1);
    String[] titles = {"Welcome!", "Supported Devices", "Squeeze Module", "Press Module", "Plus Module",
        "The Analyzer", "Just So You Know"};
    // Page i is checked before its click, and the flag must read "0" on every page, the last
    // included, so only the final Finish writes it; with seven titles, i = 6 expects "Finish".
    for (int i = 0; i < titles.length; i++) {
      assertEquals(titles[i], title.getText().toString());
      assertEquals(i == titles.length - 1 ? "Finish" : "Next", next.getText().toString());
      assertEquals("0", sawWelcome());
      next.performClick();
    }
    assertEquals("1", sawWelcome());
    Intent back = shadowOf(welcome).getNextStartedActivity();
    assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
    assertEquals("welcome_closed", back.getStringExtra("what"));
    assertTrue(welcome.isFinishing());
  }

  // skip marks the welcome seen and closes without the splash hand-off.
  @Test
  public void skipMarksSeenWithoutHandOff() {
    WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
    // The skip handler is called directly, without clicking any view.
    welcome.onSkipButtonPressed();
    assertEquals("1", sawWelcome());
    assertTrue(welcome.isFinishing());
    // null means no intent was started at all, so skip opens neither the splash nor MainActivity.
    assertEquals(null, shadowOf(welcome).getNextStartedActivity());
  }
}
