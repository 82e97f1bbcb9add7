/*
 * Finishes the fade started by FadeOutClickListener and runs only after the alpha animation ends.
 */
package com.milevex.sidesqueeze;

import android.animation.LayoutTransition;
import android.view.View;
import android.widget.RelativeLayout;

class FadeOutRunnable implements Runnable {
    final FadeOutClickListener listener;

    FadeOutRunnable(final FadeOutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SideSqueezeHelper.scrollToActiveSection(listener.container, listener.layoutId);
        RelativeLayout lpLayout = (RelativeLayout) listener.container.findViewById(listener.layoutId);
        LayoutTransition transition = lpLayout.getLayoutTransition();
        // The layout transition is detached while the text goes GONE so it disappears at once
        // instead of animating, then it is restored for later changes.
        lpLayout.setLayoutTransition(null);
        listener.text.setVisibility(View.GONE);
        lpLayout.setLayoutTransition(transition);
    }
}
