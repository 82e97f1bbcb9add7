package com.milevex.sidesqueeze;

import android.view.View;

/**
 * Scrolls the listener's ScrollView to the top again when DoubleTapScrollListener posts it after a
 * double tap.
 */
class ScrollToTopRunnable implements Runnable {
    final DoubleTapScrollListener listener;

    ScrollToTopRunnable(DoubleTapScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.scrollView.fullScroll(View.FOCUS_UP);
    }
}
