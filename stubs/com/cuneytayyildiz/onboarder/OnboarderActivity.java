// Stand-in for com.cuneytayyildiz.onboarder (Onboarder library), which no package registry
// reachable here serves. Written from this app's calls only (WelcomeActivity).
package com.cuneytayyildiz.onboarder;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cuneytayyildiz.onboarder.utils.OnboarderPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the pages one at a time in a layout built in code (framework ids: icon, title, message for
 * the page; button2 = Skip, button1 = Next, which reads Finish on the last page; text1 = indicator).
 */
public abstract class OnboarderActivity extends AppCompatActivity {
    private final List<OnboarderPage> pages = new ArrayList<>();
    private int position;
    private OnboarderPageChangeListener pageChangeListener;
    private int activeIndicatorColorId;
    private LinearLayout root;
    private ImageView image;
    private TextView title;
    private TextView description;
    private View divider;
    private Button skipButton;
    private Button nextButton;
    private TextView indicator;

    public abstract void onFinishButtonPressed();

    /** Called by the Skip button; subclasses decide what skipping does. */
    public void onSkipButtonPressed() {
    }

    /**
     * In this stub the pages change only through the Next button, unlike the library, which holds
     * them in a ViewPager that the user can also swipe.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (getResources().getDisplayMetrics().density * 16);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setPadding(pad, pad, pad, pad);
        image = new ImageView(this);
        image.setId(android.R.id.icon);
        title = new TextView(this);
        title.setId(android.R.id.title);
        title.setGravity(Gravity.CENTER);
        description = new TextView(this);
        description.setId(android.R.id.message);
        page.addView(image);
        page.addView(title);
        page.addView(description);
        root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        divider = new View(this);
        divider.setBackgroundColor(0x33ffffff);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        skipButton = new Button(this);
        skipButton.setId(android.R.id.button2);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(v -> onSkipButtonPressed());
        indicator = new TextView(this);
        indicator.setId(android.R.id.text1);
        indicator.setGravity(Gravity.CENTER);
        nextButton = new Button(this);
        nextButton.setId(android.R.id.button1);
        nextButton.setOnClickListener(v -> {
            if (position < pages.size() - 1) showPage(position + 1);
            else onFinishButtonPressed();
        });
        bar.addView(skipButton);
        bar.addView(indicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(nextButton);
        root.addView(bar);
        setContentView(root);
    }

    public void initOnboardingPages(List<OnboarderPage> pages) {
        this.pages.clear();
        this.pages.addAll(pages);
        position = 0;
        render();
    }

    public void setOnboarderPageChangeListener(OnboarderPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** A colour resource id for the indicator. */
    public void setActiveIndicatorColor(int colorId) {
        activeIndicatorColorId = colorId;
        render();
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    public void setSkipButtonHidden() {
        skipButton.setVisibility(View.INVISIBLE);
    }

    private void showPage(int newPosition) {
        position = newPosition;
        render();
        if (pageChangeListener != null) pageChangeListener.onPageChanged(position);
    }

    private void render() {
        if (pages.isEmpty()) return;
        OnboarderPage page = pages.get(position);
        title.setText(page.getTitle());
        description.setText(page.getDescription());
        description.setGravity(page.isMultilineDescriptionCentered() ? Gravity.CENTER : Gravity.START);
        if (page.getTitleTextSize() > 0) title.setTextSize(page.getTitleTextSize());
        if (page.getDescriptionTextSize() > 0) description.setTextSize(page.getDescriptionTextSize());
        if (page.getTitleColorId() != 0) title.setTextColor(getResources().getColor(page.getTitleColorId(), getTheme()));
        if (page.getDescriptionColorId() != 0) description.setTextColor(getResources().getColor(page.getDescriptionColorId(), getTheme()));
        if (page.getImageResourceId() != 0) image.setImageResource(page.getImageResourceId());
        else image.setImageDrawable(null);
        root.setBackgroundColor(page.getBackgroundColorId() != 0 ? getResources().getColor(page.getBackgroundColorId(), getTheme()) : Color.TRANSPARENT);
        nextButton.setText(position == pages.size() - 1 ? "Finish" : "Next");
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) dots.append(i == position ? "\u25cf " : "\u25cb ");
        indicator.setText(dots.toString().trim());
        // Here one colour tints every dot of the text indicator, unlike the library's
        // setActiveIndicatorColor, which colours only the dot of the current page and leaves the
        // others to the inactive colour.
        if (activeIndicatorColorId != 0) indicator.setTextColor(getResources().getColor(activeIndicatorColorId, getTheme()));
    }
}
