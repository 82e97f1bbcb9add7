/*
 * Hides a text view when it is tapped: the text fades to transparent over 100 ms, then
 * FadeOutRunnable scrolls and takes it out of the layout.
 */
package com.milevex.sidesqueeze;

import android.view.View;
import android.widget.TextView;

final class FadeOutClickListener implements View.OnClickListener {
    final int layoutId;
    final View container;
    final TextView text;

    FadeOutClickListener(final TextView text, final View container, final int layoutId) {
        this.text = text;
        this.container = container;
        this.layoutId = layoutId;
    }

    @Override
    public void onClick(View v) {
        text.animate().alpha(0).setDuration(100).withEndAction(new FadeOutRunnable(this));
    }
}
