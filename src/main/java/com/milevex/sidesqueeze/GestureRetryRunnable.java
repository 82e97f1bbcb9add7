/*
 * Repeats a completed swipe as a "once" swipe offset by (5, 7), so (200, 400) becomes (205, 407).
 */
package com.milevex.sidesqueeze;

class GestureRetryRunnable implements Runnable {
    final GestureCallback callback;

    GestureRetryRunnable(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        SideSqueezeHelper.performSwipe("once", callback.x + 5, callback.y + 7);
    }
}
