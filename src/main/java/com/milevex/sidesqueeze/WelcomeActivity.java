/*
 * Shows a seven-page introduction and records in the sidesqueeze_prefs file whether it was seen,
 * which SplashActivity reads to choose between this screen and MainActivity. onCreate configures
 * the window, builds the pages and hands them to the library. The finish button then saves the
 * flag and returns to SplashActivity with what=welcome_closed, which plays the dot animation and
 * forwards to MainActivity. Skip saves the flag and just closes, while Back ends the whole process
 * without saving it. A gesture listener finishes the screen on a mostly horizontal rightward drag.
 */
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

import com.cuneytayyildiz.onboarder.OnboarderActivity;
import com.cuneytayyildiz.onboarder.OnboarderPage;
import com.cuneytayyildiz.onboarder.utils.OnboarderPageChangeListener;

/**
 * Welcome slideshow built on the onboarder library's OnboarderActivity; both of its exit callbacks mark the welcome as
 * seen.
 */
public class WelcomeActivity extends OnboarderActivity implements OnboarderPageChangeListener {

    /**
     * Assigned in onCreate; the button callbacks dereference it, so they depend on onCreate having
     * run first.
     */
    private SharedPreferences prefs;

    @Override
    public void onFinishButtonPressed() {
        // Storing "1" makes later SplashActivity launches go straight to MainActivity; apply()
        // writes to disk in the background, but the in-memory value is visible at once.
        prefs.edit().putString("flg_saw_welcome", "1").apply();
        Intent intent = new Intent(this, SplashActivity.class);
        // This extra sends SplashActivity into its animation branch, which then opens MainActivity
        // instead of routing by the flag.
        intent.putExtra("what", "welcome_closed");
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPageChanged(int i) {

    }

    @Override
    public void onSkipButtonPressed() {
        prefs.edit().putString("flg_saw_welcome", "1").apply();
        // Unlike the finish button, no activity is started here, and the skip button is hidden in
        // onCreate.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Exits the process without writing flg_saw_welcome, so if it is still "0" the next launch
        // routes through SplashActivity back to this screen.
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(getResources().getColor(R.color.color_main));
        // Lays content out behind the status and navigation bars and hides navigation in sticky
        // immersive mode, where a swipe from the edge shows the bars only briefly.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        // 8 is the value of View.GONE.
        setDividerVisibility(8);
        setActiveIndicatorColor(R.color.color_white);

        // Same file name and private mode as SplashActivity, so both read and write one set of
        // preferences.
        this.prefs = getSharedPreferences("sidesqueeze_prefs", Context.MODE_PRIVATE);

        // Fixed at seven slots, one per page built below; the library receives the array as a
        // list, so an unfilled slot would reach it as null.
        OnboarderPage[] slides = new OnboarderPage[7];
        OnboarderPage.Builder welcomePage = new OnboarderPage.Builder();
        welcomePage.title("Welcome!");
        welcomePage.description("\n" +
                "\nDespite the name, this app can do a lot more than just detecting squeezes. " +
                        "It is comprised of 3 modules: Squeeze, Press, and Plus." +
                        "\n\nEach one has its own settings page that can be accessed from the left after this slideshow closes. " +
                        "Swipe through the next few slides to learn more.\n");
        welcomePage.imageResourceId(R.drawable.sidesqueeze_welcome);
        welcomePage.backgroundColorId(R.color.color_welcome_bg);
        welcomePage.titleColorId(R.color.color_white);
        // Only this page has a title size of 40; the six pages after it use 30, with the same
        // background and white text.
        welcomePage.titleTextSize(40);
        welcomePage.descriptionTextSize(16);
        welcomePage.descriptionColorId(R.color.color_white);
        welcomePage.multilineDescriptionCentered(true);
        slides[0] = welcomePage.build();
        OnboarderPage.Builder devicesPage = new OnboarderPage.Builder();
        devicesPage.title("Supported Devices");
        devicesPage.description("\n" +
                "The squeeze & press features are supported by almost all Galaxy flagship phones from 2017 onward, " +
                "including the S8, S9, S10, and S20 lines, as well as their Note variants.\n" +
                "\nNot interested in squeezing? No problem, you can completely disable it and use only the Plus module.\n");
        devicesPage.imageResourceId(R.drawable.sidesqueezeicon10fr5);
        devicesPage.backgroundColorId(R.color.color_welcome_bg);
        devicesPage.titleColorId(R.color.white);
        devicesPage.titleTextSize(30);
        devicesPage.descriptionTextSize(16);
        devicesPage.descriptionColorId(R.color.white);
        devicesPage.multilineDescriptionCentered(true);
        slides[1] = devicesPage.build();
        OnboarderPage.Builder squeezePage = new OnboarderPage.Builder();
        squeezePage.title("Squeeze Module");
        squeezePage.description("\n" +
                "The first module, Squeeze, can detect when you squeeze the sides of a compatible device as shown.\n\n");
        squeezePage.imageResourceId(R.drawable.ss_ss_illustration);
        squeezePage.backgroundColorId(R.color.color_welcome_bg);
        squeezePage.titleColorId(R.color.white);
        squeezePage.titleTextSize(30);
        squeezePage.descriptionTextSize(16);
        squeezePage.descriptionColorId(R.color.white);
        squeezePage.multilineDescriptionCentered(true);
        slides[2] = squeezePage.build();
        OnboarderPage.Builder pressPage = new OnboarderPage.Builder();
        pressPage.title("Press Module");
        pressPage.description("\n" +
                "The second module, Press, can detect when you press on the screen of a compatible device with your thumb.\n\n");
        pressPage.imageResourceId(R.drawable.ss_fp_illustration);
        pressPage.backgroundColorId(R.color.color_welcome_bg);
        pressPage.titleColorId(R.color.white);
        pressPage.titleTextSize(30);
        pressPage.descriptionTextSize(16);
        pressPage.descriptionColorId(R.color.white);
        pressPage.multilineDescriptionCentered(true);
        slides[3] = pressPage.build();
        OnboarderPage.Builder plusPage = new OnboarderPage.Builder();
        plusPage.title("Plus Module");
        plusPage.description("\n" +
                "The third module is called Plus, and is a collection of experimental features involving hardware buttons, gestures, the S Pen, and other things like fingerprint and navigation vibrations. " +
                "Not all devices are compatible with all features.\n" +
                "\nTip: You can still use all Plus functionality even if the pressure modules are turned off.\n");
        plusPage.imageResourceId(R.drawable.welcome_plus);
        plusPage.backgroundColorId(R.color.color_welcome_bg);
        plusPage.titleColorId(R.color.white);
        plusPage.titleTextSize(30);
        plusPage.descriptionTextSize(16);
        plusPage.descriptionColorId(R.color.white);
        plusPage.multilineDescriptionCentered(true);
        slides[4] = plusPage.build();
        OnboarderPage.Builder analyzerPage = new OnboarderPage.Builder();
        analyzerPage.title("The Analyzer");
        analyzerPage.description("\n" +
                "Not a module, but if you are encountering difficulty with your squeeze or press gestures, " +
                        "check out the Analyzer tab to see a graphical representation of the event, along with a report containing suggestions.\n\n");
        analyzerPage.imageResourceId(R.drawable.ss_welcome_analyzer);
        analyzerPage.backgroundColorId(R.color.color_welcome_bg);
        analyzerPage.titleColorId(R.color.white);
        analyzerPage.titleTextSize(30);
        analyzerPage.descriptionTextSize(16);
        analyzerPage.descriptionColorId(R.color.white);
        analyzerPage.multilineDescriptionCentered(true);
        slides[5] = analyzerPage.build();
        OnboarderPage.Builder noticePage = new OnboarderPage.Builder();
        noticePage.title("Just So You Know");
        noticePage.description("\n" +
                "The pressure modules analyze barometric pressure data and look for patterns. Unfortunately, due to the analog nature of air pressure, false-positives may occur.\n" +
                "\nLarge ambient pressure changes, such as some doors opening/closing, driving, or using an elevator, may temporarily cause problems. If necessary, " +
                "you can use the SideSqueeze+ Quick Settings tile to easily toggle the pressure detection system.\n\n");
        noticePage.imageResourceId(R.drawable.ic_welcome_afewwords);
        noticePage.backgroundColorId(R.color.color_welcome_bg);
        noticePage.titleColorId(R.color.white);
        noticePage.titleTextSize(30);
        noticePage.descriptionTextSize(16);
        noticePage.descriptionColorId(R.color.white);
        noticePage.multilineDescriptionCentered(true);
        slides[6] = noticePage.build();
        // Arrays.asList gives a fixed-size list backed by the array, in slide order 0 to 6.
        List<OnboarderPage> slideList = Arrays.asList(slides);

        setSkipButtonHidden();
        setOnboarderPageChangeListener(this);
        // The skip button is hidden and the page listener registered before the pages are handed
        // to the library.
        initOnboardingPages(slideList);

        new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {

                    // Reset on each onDown; once true, no further scroll events in that touch
                    // sequence can finish the activity.
                    private boolean scrolled;

                    @Override
                    public boolean onDown(MotionEvent e) {
                        scrolled = false;
                        // Returning true from onDown is what lets GestureDetector go on to report
                        // scrolls and taps for the touch.
                        return true;
                    }
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // distanceX is the previous x minus the current x, so a negative value is
                        // a rightward drag. For example, distanceX -80 with distanceY 10 finishes,
                        // while distanceY 60 sets scrolled and ignores the rest of the drag.
                        if (!scrolled
                                && Math.abs(distanceY) < 50) {
                            if(distanceX < -75){
                                // swipe right here
                                finish();
                            } else if(distanceX > 75){
                                // swipe left here
                            }
                        }
                        else
                            scrolled = true;
                        // SimpleOnGestureListener's onScroll returns false, so the scroll is
                        // reported as not consumed.
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent event) {
                        // Claims single taps as handled.
                        return true;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
