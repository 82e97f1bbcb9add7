/*
 * Builds the general settings screen: preference checkboxes, two delay seekbars that save their
 * final values, collapsible help texts and a horizontal swipe that leaves the screen. onCreateView
 * wires everything on the inflated view and keeps it in rootView so onResume can reapply
 * navigation bar padding. Each help section goes through setupToggle, which collapses its
 * container with HeightAnimation. Touches on the root feed a GestureDetector whose swipe sets
 * MainActivity.sensorsSuspended before calling onBackPressed.
 */
package com.milevex.sidesqueeze;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;

public class NewSettingsFragment extends Fragment {
    private View rootView;

    @Override
    public void onResume() {
        super.onResume();
        // Needs rootView from onCreateView, so it must not run before the view exists.
        SideSqueezeHelper.adjustNavbarPadding(this.rootView.findViewById(R.id.newsettings_rl_settings_general), 20, 70);
    }

    /**
     * Wires one collapsible help text: tapping the icon toggles the text, and tapping the shown
     * text collapses it. The container's parent must use LinearLayout params because the collapse
     * casts them.
     */
    public void setupToggle(final View root, int imageViewId, final int layoutId, final int textViewId) {
        final ImageView imageView = (ImageView) root.findViewById(imageViewId);
        final TextView textView = (TextView) root.findViewById(textViewId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RelativeLayout piston = (RelativeLayout) root.findViewById(layoutId);
                // Collapsing pins the container to the text's current height before hiding the
                // text, so it does not snap shut, then animates that height to 0 over 400 ms.
                if (textView.getVisibility() == View.VISIBLE) {
                    piston.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, textView.getHeight()));
                    textView.setVisibility(View.GONE);
                    // Reads back the height just set, which equals textView.getHeight(); for
                    // example a 120 px text animates from 120 to 0.
                    int currentHeight = ((LinearLayout.LayoutParams) piston.getLayoutParams()).height;
                    HeightAnimation heightAnim = new HeightAnimation(piston);
                    heightAnim.setDuration(400);
                    heightAnim.setRange(currentHeight, 0);
                    piston.startAnimation(heightAnim);
                    return;
                }
                // Expanding lets the container wrap its content again and makes the text visible.
                piston.clearAnimation();
                // The animation is cleared first because a collapse still running would keep
                // writing its own height over WRAP_CONTENT.
                piston.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setVisibility(View.VISIBLE);
            }
        });
        // Toggles once during setup, so a text visible in the layout starts collapsed. Before
        // layout getHeight() returns 0, so that first collapse runs from 0 to 0.
        imageView.performClick();
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text reacts only while shown and routes the tap through the icon, so both
                // paths share one collapse.
                if (textView.getVisibility() == View.VISIBLE) {
                    imageView.performClick();
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        final View root = inflater.inflate(R.layout.fragment_newsettings, container, false);

        rootView = root;
        SideSqueezeHelper.refreshProState();
        // Applies only the minimum padding here; the 20/70 variant runs later in onResume.
        SideSqueezeHelper.adjustNavbarPaddingMin(this.rootView.findViewById(R.id.newsettings_rl_settings_general), 20);

        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_fs, "stg_p_fs");
        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_wl, "stg_p_wl");
        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_fastlp, "stg_p_fastlp");
        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_smartmediakeys, "stg_p_smartmediakeys");
        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_pocketmode, "stg_p_pocketmode");
        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_pocketmodemusiconly, "stg_p_pocketmodemusiconly");
        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_advancedsettings_kbpause, "stg_p_kbpause");
        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_ignoreroll, "stg_p_ignoreroll");
        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_optionaltoasts, "stg_p_disabletoasts");
        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_nobaselineverify, "stg_p_nobaselineverify");

        // Call pause stuff
        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_advancedsettings_callpause, "stg_p_callpause");
        SideSqueezeHelper.bindSwitchCheckbox(root, R.id.newsettings_checkbox_callpauseexceptringing, "stg_p_callpauseexceptringing");
        
        // Dependent options are hidden only here, at view creation, when their parent checkbox is
        // unchecked; nothing in this class shows them again.
        if (!((CheckBox) root.findViewById(R.id.newsettings_checkbox_pocketmode)).isChecked()) {
            ((CheckBox) root.findViewById(R.id.newsettings_checkbox_pocketmodemusiconly)).setVisibility(View.GONE);
        }
        if (!((CheckBox) root.findViewById(R.id.newsettings_checkbox_advancedsettings_callpause)).isChecked()) {
            ((CheckBox) root.findViewById(R.id.newsettings_checkbox_callpauseexceptringing)).setVisibility(View.GONE);
        }
        
        // Setup SeekBar for the mp delay
        final CrystalSeekbar mpDelaySeekbar = (CrystalSeekbar) root.findViewById(R.id.newsettings_seekbar_mpdelay);
        // Starts at the stored delay, default "7"; apply() makes the seekbar take the new start
        // value. A stored value that is not a number throws NumberFormatException here.
        mpDelaySeekbar.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_mpdelay", "7")));
        mpDelaySeekbar.apply();
        final TextView mpDelayValue = (TextView) root.findViewById(R.id.newsettings_label_mpdelay_value);
        mpDelayValue.setText(SideSqueezeHelper.getStringPref("stg_p_mpdelay", "7"));

        mpDelaySeekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                // Only the label follows the drag; nothing is saved until the final value arrives.
                mpDelayValue.setText(value + "");
            }
        });
        mpDelaySeekbar.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                mpDelayValue.setText(value + "");
                // Saved through intValue(), which drops any fraction, so 12.7 is stored as "12".
                SideSqueezeHelper.putStringPref("stg_p_mpdelay", String.valueOf(value.intValue()));
                SideSqueezeService.rateRefreshNeeded = true;
                SideSqueezeHelper.logDebug("value final: " + value + ", saved: " + SideSqueezeHelper.getStringPref("stg_p_mpdelay", "7"));
            }
        });


        // Same pattern as the mp delay seekbar, with its own key and default "7"; only the label
        // written on change adds " ms".
        final CrystalSeekbar appSwitchSeekbar = (CrystalSeekbar) root.findViewById(R.id.newsettings_seekbar_appswitchdelay);
        appSwitchSeekbar.setMinStartValue(Float.parseFloat(SideSqueezeHelper.getStringPref("stg_p_appswitchdelay", "7")));
        appSwitchSeekbar.apply();
        final TextView appSwitchValue = (TextView) root.findViewById(R.id.newsettings_label_appswitchdelay_value);
        appSwitchValue.setText(SideSqueezeHelper.getStringPref("stg_p_appswitchdelay", "7"));

        appSwitchSeekbar.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
            @Override
            public void valueChanged(Number value) {
                appSwitchValue.setText(value + " ms");
            }
        });
        appSwitchSeekbar.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number value) {
                appSwitchValue.setText(value + " ms");
                SideSqueezeHelper.putStringPref("stg_p_appswitchdelay", String.valueOf(value.intValue()));
                SideSqueezeService.rateRefreshNeeded = true;
                SideSqueezeHelper.logDebug("value final: " + value + ", saved: " + SideSqueezeHelper.getStringPref("stg_p_appswitchdelay", "7"));
            }
        });

        SideSqueezeHelper.bindLogsWarning((LinearLayout) root.findViewById(R.id.newsettings_ll_4));

        // Each call pairs a help icon, its collapsing container and its description text, and the
        // three ids must belong to the same section.
        setupToggle(root, R.id.newsettings_iv_questionmark_wl, R.id.newsettings_rl_piston_wl, R.id.newsettings_desc_wl);
        setupToggle(root, R.id.newsettings_iv_questionmark_smartmediakeys, R.id.newsettings_rl_piston_smartmediakeys, R.id.newsettings_desc_smartmediakeys);
        setupToggle(root, R.id.newsettings_iv_questionmark_pocketmode, R.id.newsettings_rl_piston_pocketmode, R.id.newsettings_desc_pocketmode);
        setupToggle(root, R.id.newsettings_iv_questionmark_ignoreroll, R.id.newsettings_rl_piston_ignoreroll, R.id.newsettings_desc_ignoreroll);
        setupToggle(root, R.id.newsettings_iv_questionmark_optionaltoasts, R.id.newsettings_rl_piston_optionaltoasts, R.id.newsettings_desc_optionaltoasts);
        setupToggle(root, R.id.newsettings_iv_questionmark_nobaselineverify, R.id.newsettings_rl_piston_nobaselineverify, R.id.newsettings_desc_nobaselineverify);

        setupToggle(root, R.id.newsettings_iv_questionmark_mpdelay, R.id.newsettings_rl_piston_mpdelay, R.id.newsettings_desc_mpdelay);
        setupToggle(root, R.id.newsettings_iv_questionmark_appswitchdelay, R.id.newsettings_rl_piston_appswitchdelay, R.id.newsettings_desc_appswitchdelay);

        // Horizontal swipes anywhere on the root leave the screen. handled records, for each touch
        // sequence, whether the swipe is already decided or must be ignored.
        final GestureDetector gestureDetector = new GestureDetector(
                this.getActivity(),
                new GestureDetector.SimpleOnGestureListener() {
                    private boolean handled;

                    // Touches near the mp delay seekbar are not treated as swipes
                    @Override
                    public boolean onDown(MotionEvent e) {
                        Rect bounds = new Rect();
                        mpDelaySeekbar.getDrawingRect(bounds);

                        ScrollView sv = (ScrollView) root.findViewById(R.id.newsettings_root);
                        // The seekbar's bounds are moved into the ScrollView's coordinates before
                        // the band test; a seekbar spanning 400 to 460 blocks swipes starting
                        // between 300 and 560.
                        sv.offsetDescendantRectToMyCoords(mpDelaySeekbar, bounds);

                        if (e.getY() >= (bounds.top - 100) && e.getY() <= (bounds.bottom + 100)) {
                            handled = true;
                        } else {
                            handled = false;
                        }

                        // Returning true keeps the rest of the gesture coming, since onTouch
                        // returns this result for the down event.
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                        // only process horizontal scrolls
                        // ignore the event if we have already handled it or the vertical scroll is 50 or more
                        float totalX = e1 != null ? e1.getX() - e2.getX() : distanceX;
                        // e1 can be null, in which case only the latest step's distances are used.
                        float totalY = e1 != null ? e1.getY() - e2.getY() : distanceY;
                        if (handled || Math.abs(totalY) >= 50) {
                            // Marking a mostly vertical move as handled means the gesture can no
                            // longer become a swipe, so vertical scrolling stays a scroll.
                            handled = true;
                            return super.onScroll(e1, e2, distanceX, distanceY);
                        }

                        // totalX is the start position minus the current one, so a negative
                        // value means the finger moved right.
                        if (totalX < -50) {
                            // handled is set first so later scroll events of the same gesture do
                            // not call onBackPressed again.
                            handled = true;

                            // A right swipe clears sensorsSuspended and a left swipe sets it. For
                            // example, starting at x 300 and now at x 240 gives totalX 60, a left
                            // swipe.
                            MainActivity.sensorsSuspended = false;
                            NewSettingsFragment.this.getActivity().onBackPressed();
                        } else if (totalX > 50) {
                            handled = true;

                            MainActivity.sensorsSuspended = true;
                            NewSettingsFragment.this.getActivity().onBackPressed();
                        }
                        // Moves between -50 and 50 leave handled false, so the swipe can still
                        // trigger as the finger keeps moving.
                        return super.onScroll(e1, e2, distanceX, distanceY);
                    }
                }
        );
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        return root;
    }

    /**
     * Animates a view's layout height linearly from a start value to an end value by rewriting its
     * LayoutParams each frame. setRange must come first; otherwise both values stay 0 and the
     * height is forced to 0.
     */
    public class HeightAnimation extends Animation {
        private View target;
        private int startHeight;
        private int heightDelta;

        public HeightAnimation(View view) {
            target = view;
        }

        public void setRange(int startHeight, int endHeight) {
            this.startHeight = startHeight;
            // Stores the change rather than the end: a range of 120 to 0 keeps start 120 and delta
            // -120.
            this.heightDelta = endHeight - startHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            // At interpolatedTime 0.25 with start 120 and delta -120 this gives 90; the cast
            // truncates toward zero.
            lp.height = (int) (startHeight + (heightDelta * interpolatedTime));
            // requestLayout is needed because changing lp.height alone does not measure the view
            // again.
            target.requestLayout();
        }

        @Override
        public void setDuration(long duration) {
            super.setDuration(duration);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
