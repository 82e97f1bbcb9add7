/*
 * Checks the Help and About screens hosted in a bare AppCompat activity. block() finds a help
 * entry by the start of its question text and returns null when the entry is missing, which the
 * gating checks rely on. The statics that decide what is shown, drawerLocked, billingManager and
 * donateVisible, are changed inside tests and restored by reset after each one.
 */
package com.milevex.sidesqueeze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import com.anjlab.android.iab.v3.BillingProcessor;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HelpAboutTest {
  /** Plain host: MainActivity.onCreate stops at its package check, so its screens are hosted here. */
  public static class Host extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle b) {
      // The AppCompat theme is set before super.onCreate, because AppCompat views need it when
      // they are inflated.
      setTheme(R.style.AppTheme);
      super.onCreate(b);
    }
  }

  private static Host host(Fragment f) {
    // Each call builds a new host. commitNow and a main-looper idle make sure the fragment's views
    // exist and posted work has run before the caller looks them up.
    Host host = Robolectric.setupActivity(Host.class);
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
    ShadowLooper.idleMainLooper();
    return host;
  }

  private static View block(Host host, String question) {
    // Walks only the direct children of help_rl_main and matches by prefix, so an entry is found
    // by the opening words of its question.
    ViewGroup list = host.findViewById(R.id.help_rl_main);
    for (int i = 0; i < list.getChildCount(); i++) {
      View b = list.getChildAt(i);
      if (((TextView) b.findViewById(R.id.help_label_q)).getText().toString().startsWith(question)) return b;
    }
    return null;
  }

  @After
  public void reset() {
    MainActivity.drawerLocked = false;
    MainActivity.billingManager = null;
    AboutFragment.donateVisible = true;
  }

  // a question expands (bold, answer and its button shown) and collapses again on a second tap.
  @Test
  public void questionExpandsShowsButtonAndCollapses() {
    Host host = host(new HelpFragment());
    View b = block(host, "Remember to opt out of Battery Optimizer");
    TextView q = b.findViewById(R.id.help_label_q);
    View answer = b.findViewById(R.id.help_label_a);
    assertEquals(View.GONE, answer.getVisibility());
    b.performClick();
    assertEquals(View.VISIBLE, answer.getVisibility());
    assertEquals(View.VISIBLE, b.findViewById(R.id.help_rl_extra).getVisibility());
    assertEquals(View.VISIBLE, b.findViewById(R.id.help_btn_battopt).getVisibility());
    assertEquals(Typeface.BOLD, q.getTypeface().getStyle());
    b.performClick();
    assertEquals(View.GONE, answer.getVisibility());
    assertEquals(View.GONE, b.findViewById(R.id.help_rl_extra).getVisibility());
  }

  // each question gets the buttons its words ask for; the S Pen question shows only while drawerLocked,
  // the "buy Pro" one only while unpaid.
  @Test
  public void questionsCarryTheirButtonsAndGates() {
    Host host = host(new HelpFragment());
    assertTrue(block(host, "Why should I buy SideSqueeze+ Pro") != null);
    assertNull(block(host, "How can I prevent errant activations while using the S Pen"));
    // Each button is shown only on the entries whose question calls for it; the voice entry, for
    // one, keeps help_btn_appinfo gone.
    assertEquals(View.VISIBLE, block(host, "Why can't I uninstall").findViewById(R.id.help_btn_darevoke).getVisibility());
    View voice = block(host, "How do I change my default voice");
    assertEquals(View.VISIBLE, voice.findViewById(R.id.help_btn_bixbyvoice).getVisibility());
    assertEquals(View.VISIBLE, voice.findViewById(R.id.help_btn_googlevoice).getVisibility());
    assertEquals(View.VISIBLE, block(host, "What does the notification icon mean").findViewById(R.id.help_btn_appinfo).getVisibility());
    assertEquals(View.VISIBLE, block(host, "Can I make them work manually").findViewById(R.id.help_ll_wss_commands).getVisibility());
    assertEquals(View.GONE, voice.findViewById(R.id.help_btn_appinfo).getVisibility());
    // drawerLocked is set and a BillingProcessor stands in whose isPurchased is true only for
    // "sidesqueeze_pro". A new host is then built, and the gating is checked on that one.
    MainActivity.drawerLocked = true;
    MainActivity.billingManager = new BillingProcessor(host, null, null) {
      @Override
      public boolean isPurchased(String id) {
        return "sidesqueeze_pro".equals(id);
      }
    };
    Host paid = host(new HelpFragment());
    assertTrue(block(paid, "How can I prevent errant activations while using the S Pen") != null);
    assertNull(block(paid, "Why should I buy SideSqueeze+ Pro"));
  }

  // opening the special actions question without storage write permission asks MainActivity again.
  @Test
  public void specialActionsWithoutWriteAsksMainActivity() {
    Host host = host(new HelpFragment());
    View b = block(host, "How do I make special actions work");
    assertEquals(View.VISIBLE, b.findViewById(R.id.help_btn_rootwss).getVisibility());
    // Tapping the entry sets specialBlockExpanded. With no write permission granted, it also
    // starts MainActivity with what=ask_for_write_again.
    b.performClick();
    assertTrue(HelpFragment.specialBlockExpanded);
    android.content.Intent ask = shadowOf(host.getApplication()).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), ask.getComponent().getClassName());
    assertEquals("ask_for_write_again", ask.getStringExtra("what"));
  }

  // About shows what the app is and its version; the donate panel follows donateVisible.
  @Test
  public void aboutShowsAppVersionAndDonatePanel() {
    Host host = host(new AboutFragment());
    // The first child of about_layout_top holds the app name. The version label is "Version "
    // followed by the package's versionName, which is 1.0 here.
    assertEquals("SideSqueeze+", ((TextView) ((ViewGroup) host.findViewById(R.id.about_layout_top)).getChildAt(0)).getText().toString());
    assertEquals("Version 1.0", ((TextView) host.findViewById(R.id.about_label_version)).getText().toString());
    assertEquals(View.VISIBLE, host.findViewById(R.id.about_rl_donate).getVisibility());
    assertEquals(View.GONE, host.findViewById(R.id.about_label_donate).getVisibility());
    // Only the second host sees donateVisible false: the donate panel is hidden and the label is
    // shown instead. reset sets the flag back to true.
    AboutFragment.donateVisible = false;
    Host later = host(new AboutFragment());
    assertEquals(View.GONE, later.findViewById(R.id.about_rl_donate).getVisibility());
    assertEquals(View.VISIBLE, later.findViewById(R.id.about_label_donate).getVisibility());
  }
}
