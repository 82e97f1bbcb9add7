/*
 * Spinner that sends touches through a GestureDetector, so a rightward drag acts as Back on
 * MainActivity.currentActivity and a tap opens the spinner unless a force press was detected. When
 * disabled it dims the item it shows. Selecting the current position again still reports
 * onItemSelected, which a plain Spinner skips.
 */
package com.milevex.sidesqueeze;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.Spinner;

public class SpinnerNoSwipe extends Spinner {
    /**
     * Latched once a scroll is judged a swipe, and reset only in onSingleTapUp.
     */
    private boolean swiping=false;
    private GestureDetector gestureDetector;
    public SpinnerNoSwipe(Context context, AttributeSet as){
        super(context, as);
        setupGestureDetector();
    }

    private void setupGestureDetector() {
        gestureDetector = new GestureDetector(this.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float diffX, float diffY) {
                        if (swiping || Math.abs(diffY)>=50) {
                            swiping = true;
                            // swiping, nothing changes
                        } else if (diffX < -50) {
                            // swiping right
                            swiping = true;

                            MainActivity.currentActivity.onBackPressed();
                        }else if(diffX>50){
                            swiping=true;
                        }
                        return super.onScroll(e1, e2, diffX, diffY);
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e){
                        swiping=false;

                        // Returning false without clicking keeps a force press from also opening
                        // the dropdown.
                        if (MainActivity.forcePressDetected) {
                            return false;
                        } else {
                            return performClick();
                        }
                    }
                });
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if(getChildAt(0)!=null){
            if(!MainActivity.rateLimited){
                // Only the first child, the shown item, is dimmed to 0.15 alpha when disabled; its
                // alpha is left unchanged while MainActivity.rateLimited is true.
                getChildAt(0).setAlpha(isEnabled() ? 1.0f : 0.15f);
            }
        }
    }
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the spinner is disabled or has no child the touch is not consumed; otherwise every
        // event is consumed and the detector alone decides whether a click happens.
        if(getChildAt(0)!=null && isEnabled()){
            gestureDetector.onTouchEvent(event);
            return true;
        }
        return false;
    }

    @Override
    public void setSelection(int pos, boolean animate) {
        // Checked before super, because super changes the selection; e.g. calling setSelection(2)
        // while 2 is already selected still calls the listener once.
        boolean sameSelected = pos == getSelectedItemPosition();
        super.setSelection(pos, animate);
        if (sameSelected && (getOnItemSelectedListener() != null)) {
            // Conditional because we don't want to call this method
            // if selection changed.
            // If selection changes, it is already called
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), pos, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int pos) {
        // Same rule as the two-argument form: the listener is called here only when the position
        // does not change.
        boolean sameSelected = pos == getSelectedItemPosition();
        super.setSelection(pos);
        if (sameSelected) {
            // Conditional because we don't want to call this method
            // if selection changed.
            // If selection changes, it is already called
            AdapterView.OnItemSelectedListener onItemSelectedListener = getOnItemSelectedListener();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(this, getSelectedView(), pos, getSelectedItemId());
            }
        }
    }
}
