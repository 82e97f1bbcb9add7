// Stand-in for the crystalrangeseekbar library, which no registry here serves: a plain bar holding a whole
// value between min and max (android:min / android:max in the layout); a drag moves it.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;

public class CrystalSeekbar extends View {
    protected float minValue = 0f, maxValue = 100f;
    protected float value, startValue;
    private OnSeekbarChangeListener changeListener;
    private OnSeekbarFinalValueListener finalValueListener;
    private final Paint paint = new Paint();

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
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
        value = startValue = minValue;
        setMinimumHeight(48);
    }

    public CrystalSeekbar setMinStartValue(float start) {
        startValue = start;
        return this;
    }

    /** Moves the thumb to the start value and tells the listeners, as a user's move would. */
    public void apply() {
        value = Math.max(minValue, Math.min(maxValue, startValue));
        invalidate();
        if (changeListener != null) changeListener.valueChanged((long) value);
        if (finalValueListener != null) finalValueListener.finalValue((long) value);
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        changeListener = listener;
        if (listener != null) listener.valueChanged((long) value);
    }

    public void setOnSeekbarFinalValueListener(OnSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    protected float valueAt(float x) {
        float fraction = getWidth() > 0 ? Math.max(0f, Math.min(1f, x / getWidth())) : 0f;
        return Math.round(minValue + fraction * (maxValue - minValue));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        value = valueAt(event.getX());
        invalidate();
        if (changeListener != null) changeListener.valueChanged((long) value);
        if (event.getAction() == MotionEvent.ACTION_UP && finalValueListener != null) finalValueListener.finalValue((long) value);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawRect(0, y - 2, getWidth(), y + 2, paint);
        float x = maxValue > minValue ? (value - minValue) / (maxValue - minValue) * getWidth() : 0;
        paint.setColor(Color.WHITE);
        // A plain white circle marks the value here, in place of the library's styled thumb.
        canvas.drawCircle(x, y, 12, paint);
    }
}
