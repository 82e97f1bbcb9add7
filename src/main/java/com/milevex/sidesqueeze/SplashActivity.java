/*
 * Decides where the app opens. When launched with the extra what set to welcome_closed
 * (case-insensitive), it shows the splash layout and starts the dot chain on its text view. It
 * then forwards to MainActivity with the same extra after 300 ms. Otherwise it shows nothing and
 * routes at once by the flg_saw_welcome preference, which WelcomeActivity sets to "1".
 */
package com.milevex.sidesqueeze;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SideSqueezeHelper.logDebug("splash: onCreate");
        super.onCreate(savedInstanceState);
        MainActivity.extrasView = null;
        SharedPreferences p = getSharedPreferences("sidesqueeze_prefs", Context.MODE_PRIVATE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            final String what = extras.getString("what");
            SideSqueezeHelper.logDebug("splash x: "+what);
            if (what != null && what.equalsIgnoreCase("welcome_closed")) {
                final SplashActivity splash = this;
                setContentView(R.layout.activity_splash);
                TextView tv = (TextView) findViewById(R.id.tv_splash);

                if (tv != null) {
                    final Handler drHandler1 = new Handler();
                    // Dots land about 100, 225 and 375 ms after onCreate, because each task posts
                    // the next from inside its run. The redirect fires at 300 ms, so the third dot
                    // may be posted after finish().
                    drHandler1.postDelayed(new TypewriterTask(this, tv), 100);
                }

                getIntent().removeExtra("what");

                final Handler redirectHandler = new Handler();
                redirectHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(splash, MainActivity.class);
                        i.putExtra("what", "welcome_closed");
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        splash.startActivity(i);
                        finish();
                    }
                }, 300);
                // Returning here keeps the default routing below from also starting an activity.
                return;
            }
        }

        Intent intent;
        // A missing flag reads as "0", so a first launch opens WelcomeActivity; any other stored
        // value opens MainActivity.
        if (p.getString("flg_saw_welcome", "0").equalsIgnoreCase("0")) {
            SideSqueezeHelper.logDebug("splash: starting welcome");
            intent = new Intent(this, WelcomeActivity.class);
        }
        else {
            SideSqueezeHelper.logDebug("splash: starting main");
            intent = new Intent(this, MainActivity.class);
        }

        startActivity(intent);
        finish();
    }
}
