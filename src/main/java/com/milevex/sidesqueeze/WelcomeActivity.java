package com.milevex.sidesqueeze;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import c.e.a.b_2;

/**
 * Welcome slideshow built on the c.e.a base class; both of its exit callbacks mark the welcome as
 * seen.
 */
public class WelcomeActivity extends c.e.a.a_2 implements c.e.a.i.b_2 {

    private SharedPreferences prefs;

    @Override
    public void Y() {
        // Stored as "1" so the splash screen routes straight to the main screen next time.
        prefs.edit().putString("flg_saw_welcome", "1").apply();
        Intent intent = new Intent(this, SplashActivity.class);
        // Sends control back through the splash screen so it plays the dot animation before
        // opening the main screen.
        intent.putExtra("what", "welcome_closed");
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        startActivity(intent);
        finish();
    }

    @Override
    public void h(int i) {

    }

    @Override
    public void Z() {
        // Marks the welcome as seen but closes without going through the splash hand-off.
        prefs.edit().putString("flg_saw_welcome", "1").apply();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole process instead of finishing into a blank task.
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_main));
        // Immersive sticky mode keeps the navigation bar hidden; a swipe only shows it for a
        // moment.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        b0(8);
        a0(R.color.color_white);

        this.prefs = getSharedPreferences("sidesqueeze_prefs", Context.MODE_PRIVATE);

        // The array size must match the seven pages filled below, because Arrays.asList keeps any
        // empty slot as null.
        b_2[] slides = new b_2[7];
        b_2.b_3 welcomePage = new b_2.b_3();
        welcomePage.w("Welcome!");
        welcomePage.r("\n" +
                "\nDespite the name, this app can do a lot more than just detecting squeezes. " +
                        "It is comprised of 3 modules: Squeeze, Press, and Plus." +
                        "\n\nEach one has its own settings page that can be accessed from the left after this slideshow closes. " +
                        "Swipe through the next few slides to learn more.\n");
        welcomePage.u(R.drawable.sidesqueeze_welcome);
        welcomePage.p(R.color.color_welcome_bg);
        welcomePage.x(R.color.color_white);
        welcomePage.y(40);
        welcomePage.t(16);
        welcomePage.s(R.color.color_white);
        welcomePage.v(true);
        slides[0] = welcomePage.q();
        b_2.b_3 devicesPage = new b_2.b_3();
        devicesPage.w("Supported Devices");
        devicesPage.r("\n" +
                "The squeeze & press features are supported by almost all Galaxy flagship phones from 2017 onward, " +
                "including the S8, S9, S10, and S20 lines, as well as their Note variants.\n" +
                "\nNot interested in squeezing? No problem, you can completely disable it and use only the Plus module.\n");
        devicesPage.u(R.drawable.sidesqueezeicon10fr5);
        devicesPage.p(R.color.color_welcome_bg);
        devicesPage.x(R.color.white);
        devicesPage.y(30);
        devicesPage.t(16);
        devicesPage.s(R.color.white);
        devicesPage.v(true);
        slides[1] = devicesPage.q();
        b_2.b_3 squeezePage = new b_2.b_3();
        squeezePage.w("Squeeze Module");
        squeezePage.r("\n" +
                "The first module, Squeeze, can detect when you squeeze the sides of a compatible device as shown.\n\n");
        squeezePage.u(R.drawable.ss_ss_illustration);
        squeezePage.p(R.color.color_welcome_bg);
        squeezePage.x(R.color.white);
        squeezePage.y(30);
        squeezePage.t(16);
        squeezePage.s(R.color.white);
        squeezePage.v(true);
        slides[2] = squeezePage.q();
        b_2.b_3 pressPage = new b_2.b_3();
        pressPage.w("Press Module");
        pressPage.r("\n" +
                "The second module, Press, can detect when you press on the screen of a compatible device with your thumb.\n\n");
        pressPage.u(R.drawable.ss_fp_illustration);
        pressPage.p(R.color.color_welcome_bg);
        pressPage.x(R.color.white);
        pressPage.y(30);
        pressPage.t(16);
        pressPage.s(R.color.white);
        pressPage.v(true);
        slides[3] = pressPage.q();
        b_2.b_3 plusPage = new b_2.b_3();
        plusPage.w("Plus Module");
        plusPage.r("\n" +
                "The third module is called Plus, and is a collection of experimental features involving hardware buttons, gestures, the S Pen, and other things like fingerprint and navigation vibrations. " +
                "Not all devices are compatible with all features.\n" +
                "\nTip: You can still use all Plus functionality even if the pressure modules are turned off.\n");
        plusPage.u(R.drawable.welcome_plus);
        plusPage.p(R.color.color_welcome_bg);
        plusPage.x(R.color.white);
        plusPage.y(30);
        plusPage.t(16);
        plusPage.s(R.color.white);
        plusPage.v(true);
        slides[4] = plusPage.q();
        b_2.b_3 analyzerPage = new b_2.b_3();
        analyzerPage.w("The Analyzer");
        analyzerPage.r("\n" +
                "Not a module, but if you are encountering difficulty with your squeeze or press gestures, " +
                        "check out the Analyzer tab to see a graphical representation of the event, along with a report containing suggestions.\n\n");
        analyzerPage.u(R.drawable.ss_welcome_analyzer);
        analyzerPage.p(R.color.color_welcome_bg);
        analyzerPage.x(R.color.white);
        analyzerPage.y(30);
        analyzerPage.t(16);
        analyzerPage.s(R.color.white);
        analyzerPage.v(true);
        slides[5] = analyzerPage.q();
        b_2.b_3 noticePage = new b_2.b_3();
        noticePage.w("Just So You Know");
        noticePage.r("\n" +
                "The pressure modules analyze barometric pressure data and look for patterns. Unfortunately, due to the analog nature of air pressure, false-positives may occur.\n" +
                "\nLarge ambient pressure changes, such as some doors opening/closing, driving, or using an elevator, may temporarily cause problems. If necessary, " +
                "you can use the SideSqueeze+ Quick Settings tile to easily toggle the pressure detection system.\n\n");
        noticePage.u(R.drawable.ic_welcome_afewwords);
        noticePage.p(R.color.color_welcome_bg);
        noticePage.x(R.color.white);
        noticePage.y(30);
        noticePage.t(16);
        noticePage.s(R.color.white);
        noticePage.v(true);
        slides[6] = noticePage.q();
        List<b_2> slideList = Arrays.asList(slides);

        d0();
        c0(this);
        // Listener and settings calls come before the slides are handed over.
        X(slideList);

        // The detector is built but never attached to a view or fed touch events, so its callbacks
        // do not fire.
        new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {

                    private boolean scrolled;

                    @Override
                    public boolean onDown(MotionEvent e) {
                        scrolled = false;
                        return true;
                    }
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // A gesture counts as a horizontal swipe only while the vertical step
                        // stays under 50 px; once it goes over, the rest of that gesture is
                        // ignored.
                        if (!scrolled
                                && Math.abs(distanceY) < 50) {
                            // A negative distanceX means the finger moved right by more than 75 px
                            // since the last event.
                            if(distanceX < -75){
                                // swipe right here
                                finish();
                            } else if(distanceX > 75){
                                // swipe left here
                            }
                        }
                        else
                            scrolled = true;
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent event) {
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
