/*
 * First link of the splash dot chain: appends a dot to the given text view and posts a
 * DotsFollowUpTask 125 ms later, which reads this view.
 */
package com.milevex.sidesqueeze;

import android.os.Handler;
import android.widget.TextView;

class TypewriterTask implements Runnable {

    final TextView view;

    TypewriterTask(SplashActivity splashActivity, TextView textview) {
        this.view = textview;
    }

    @Override
    public void run() {
        // add the next dot
        view.setText(view.getText() + ".");

        final Handler drHandler2 = new Handler();
        drHandler2.postDelayed(new DotsFollowUpTask(this), 125);
    }

}
