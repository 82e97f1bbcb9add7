/*
 * Second link of the splash dot chain: appends a dot to the view held by its TypewriterTask, then
 * posts a DotAppendTask 150 ms later.
 */
package com.milevex.sidesqueeze;

import android.os.Handler;

class DotsFollowUpTask implements Runnable {

    final TypewriterTask typewriter;

    DotsFollowUpTask(TypewriterTask typewriter) {
        this.typewriter = typewriter;
    }

    @Override
    public void run() {
        // add the next dot
        typewriter.view.setText(typewriter.view.getText() + ".");

        final Handler drHandler2 = new Handler();
        drHandler2.postDelayed(new DotAppendTask(this), 150);
    }

}
