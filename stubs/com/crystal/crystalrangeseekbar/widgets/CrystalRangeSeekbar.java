// Stand-in for the crystalrangeseekbar library, which no registry here serves: a plain bar holding a
// range between min and max (android:min / android:max in the layout); a drag moves the nearer end.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private float minValue = 0f, maxValue = 100f;
    private float selectedMin, selectedMax, minStart, maxStart;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;
    private final Paint paint = new Paint();

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // In this stub the range comes from the framework android:max and android:min
            // attributes, unlike the library, which reads its own min_value and max_value
            // attributes.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.min});
            maxValue = a.getFloat(0, maxValue);
            minValue = a.getFloat(1, minValue);
            a.recycle();
        }
        selectedMin = minStart = minValue;
        selectedMax = maxStart = maxValue;
        setMinimumHeight(48);
    }

    public CrystalRangeSeekbar setMinStartValue(float start) {
        minStart = start;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float start) {
        maxStart = start;
        return this;
    }

    /** Moves both thumbs to their start values and tells the listeners. */
    public void apply() {
        selectedMin = Math.max(minValue, Math.min(maxValue, minStart));
        selectedMax = Math.max(selectedMin, Math.min(maxValue, maxStart));
        invalidate();
        if (changeListener != null) changeListener.valueChanged((long) selectedMin, (long) selectedMax);
        if (finalValueListener != null) finalValueListener.finalValue((long) selectedMin, (long) selectedMax);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        if (listener != null) listener.valueChanged((long) selectedMin, (long) selectedMax);
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float fraction = getWidth() > 0 ? Math.max(0f, Math.min(1f, event.getX() / getWidth())) : 0f;
        float v = Math.round(minValue + fraction * (maxValue - minValue));
        if (Math.abs(v - selectedMin) <= Math.abs(v - selectedMax)) selectedMin = Math.min(v, selectedMax);
        else selectedMax = Math.max(v, selectedMin);
        invalidate();
        if (changeListener != null) changeListener.valueChanged((long) selectedMin, (long) selectedMax);
        if (event.getAction() == MotionEvent.ACTION_UP && finalValueListener != null) finalValueListener.finalValue((long) selectedMin, (long) selectedMax);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In this stub only the track and the selected span are drawn, with no thumbs, unlike the
        // library, which draws a thumb at each end.
        float y = getHeight() / 2f, span = maxValue - minValue;
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, y - 2, getWidth(), y + 2, paint);
        if (span <= 0) return;
        paint.setColor(Color.WHITE);
        canvas.drawRect((selectedMin - minValue) / span * getWidth(), y - 4, (selectedMax - minValue) / span * getWidth(), y + 4, paint);
    }
}
