/*
 * Appends one more dot to the splash text view and schedules nothing further, so it ends the dot
 * chain.
 */
package com.milevex.sidesqueeze;

class DotAppendTask implements Runnable {

    final DotsFollowUpTask followUp;

    DotAppendTask(DotsFollowUpTask followUp) {
        this.followUp = followUp;
    }

    @Override
    public void run() {
        // add the next dot
        followUp.typewriter.view.setText(followUp.typewriter.view.getText() + ".");
    }

}
