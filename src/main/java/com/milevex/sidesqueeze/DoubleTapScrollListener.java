package com.milevex.sidesqueeze;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scrolls to the top on a double tap: two finger lifts under 225 ms apart and within 50 px on each
 * axis.
 */
class DoubleTapScrollListener implements View.OnTouchListener {
    final ScrollView scrollView;
    long lastTapTime;
    float lastTapX;
    float lastTapY;

    /**
     * The fragment argument is not kept.
     */
    DoubleTapScrollListener(ExtrasFragment extrasFragment, ScrollView targetScrollView) {
        scrollView = targetScrollView;
        lastTapTime = 0L;
        lastTapX = 0;
        lastTapY = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            long now = System.currentTimeMillis();

            // Second tap close in time and place to the previous one
            if (now - lastTapTime < 225
                    && Math.abs(event.getX() - lastTapX) < 50
                    && Math.abs(event.getY() - lastTapY) < 50) {

                scrollView.fullScroll(ScrollView.FOCUS_UP);

                // Scroll to the top once more after a short delay
                new Handler(Looper.getMainLooper()).postDelayed(new ScrollToTopRunnable(this), 125);

                // The consumed second tap does not become the first tap of the next pair, because
                // the tap record is cleared.
                lastTapTime = 0L;
                return true;
            }
            lastTapTime = now;
            lastTapX = event.getX();
            lastTapY = event.getY();
        }
        return false;
    }
}
