// Stand-in for lib.kingja.switchbutton (SwitchMultiButton library), which no package registry
// reachable here serves. Written from this app's calls only: a row of tabs, one of them selected.
// Layouts give the tab texts with android:entries="@array/...".
package lib.kingja.switchbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class SwitchMultiButton extends View {

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    private CharSequence[] tabTexts = new CharSequence[0];
    private int selectedTab;
    private OnSwitchListener onSwitchListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Only android:entries is read here, so colours, square tab edges and the 14sp text
            // are fixed, while the library reads its own styling attributes such as selectedColor,
            // strokeRadius and textSize.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.entries});
            CharSequence[] texts = a.getTextArray(0);
            if (texts != null) tabTexts = texts;
            a.recycle();
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, getResources().getDisplayMetrics()));
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener listener) {
        onSwitchListener = listener;
        return this;
    }

    /** Selects a tab and reports it to the listener. */
    public SwitchMultiButton setSelectedTab(int position) {
        selectedTab = position;
        invalidate();
        if (onSwitchListener != null) {
            String text = position >= 0 && position < tabTexts.length ? tabTexts[position].toString() : "";
            onSwitchListener.onSwitch(position, text);
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getResources().getDisplayMetrics().density * 36f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tabTexts.length == 0) return;
        float tabWidth = (float) getWidth() / tabTexts.length;
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < tabTexts.length; i++) {
            paint.setStyle(i == selectedTab ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == selectedTab ? 0xffffffff : 0x66ffffff);
            canvas.drawRect(i * tabWidth, 0, (i + 1) * tabWidth, getHeight(), paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(i == selectedTab ? 0xff000000 : 0xffffffff);
            canvas.drawText(tabTexts[i].toString(), (i + 0.5f) * tabWidth, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || tabTexts.length == 0) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int position = (int) (event.getX() / ((float) getWidth() / tabTexts.length));
            setSelectedTab(Math.max(0, Math.min(tabTexts.length - 1, position)));
        }
        return true;
    }
}
