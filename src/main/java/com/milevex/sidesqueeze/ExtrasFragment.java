package com.milevex.sidesqueeze;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.util.Objects;

public class ExtrasFragment extends Fragment {

    private static boolean animating;

    private static AlertDialog alertDialog;

    public static boolean showHelp;

    private int fpActionsTotal;

    public static void resetExtrasLayout() {
        View rl_all = MainActivity.extrasView.findViewById(R.id.extras_rl_all);
        AppUtils.adjustNavbarPadding(rl_all, 20, 50);
    }

    public static boolean applyDrawerBackground(RelativeLayout rl, boolean forceEnabled) {
        // Compares constant states so a background already showing drawer_bg_off is not
        // recoloured, unless forceEnabled overrides that.
        if (forceEnabled || !Objects.equals(rl.getBackground().getConstantState(), rl.getResources().getDrawable(R.drawable.drawer_bg_off).getConstantState())) {
            String rlName = rl.getResources().getResourceName(rl.getId());
            // Matches by substring of the full resource name, so any id containing one of these
            // fragments gets that group's background; the first matching branch wins.
            if (rlName.contains("settings_fp") || rlName.contains("settings_face") || rlName.contains("settings_navbarvib") ||
                rlName.contains("settings_biometriclockout")) {
                rl.setBackgroundResource(R.drawable.drawer_bg_on_fpstuff);
                return true;
            } else if (rlName.contains("settings_chop") || rlName.contains("settings_mchop") || rlName.contains("settings_sbflick") ||
                   rlName.contains("settings_lstap")) {
                rl.setBackgroundResource(R.drawable.drawer_bg_on_gesturestuff);
                return true;
            } else if (rlName.contains("settings_pwr")) {
                rl.setBackgroundResource(R.drawable.drawer_bg_on_pwrstuff);
                return true;
            } else if (rlName.contains("settings_volmash")) {
                rl.setBackgroundResource(R.drawable.drawer_bg_on_volstuff);
                return true;
            } else if (rlName.contains("settings_spen") || rlName.contains("settings_air")) {
                rl.setBackgroundResource(R.drawable.drawer_bg_on_spenstuff);
                return true;
            } else if (rlName.contains("settings_eatp") || rlName.contains("settings_misc")) {
                rl.setBackgroundResource(R.drawable.drawer_bg_on_lockstuff);
                return true;
            } else {
                // Returns false and leaves the background unchanged when the id matches no known
                // group.
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Toggles the visibility of the help panel. An action of 2 toggles showing or hiding based on
     * the value of {@link #showHelp}.
     * @param action 0 to hide, 2 to toggle, any other value to show
     */
    public static void toggleHelpPanel(final View rv, int action) {
        if (rv == null) {
            return;
        }

        final DrawerLayout drawerLayout = ((Activity) rv.getContext()).findViewById(R.id.drawer_layout);
        TextView helpTitle = rv.findViewById(R.id.extras_label_help);
        final RelativeLayout helpLayout = rv.findViewById(R.id.extras_rl_help);
        RelativeLayout mainLayout = rv.findViewById(R.id.extras_rl_main);
        RelativeLayout allLayout = rv.findViewById(R.id.extras_rl_all);
        final ImageView questionMark = rv.findViewById(R.id.extras_iv_questionmark_enable);

        // Both early returns leave showHelp, the stored preference and the animating flag
        // untouched; while a previous show or hide is still running, calls are ignored rather than
        // queued.
        if (drawerLayout == null || helpLayout == null || mainLayout == null || questionMark == null || animating) {
            return;
        }

        // Action 2 resolves against the current showHelp, so two quick toggles can only alternate
        // state once animating has been cleared.
        if (action == 2) {
            if (showHelp) {
                action = 0;
            } else {
                action = 1;
            }
        }

        if (action == 0) {
            showHelp = false;
            animating = true;

            AppUtils.putStringPref("flg_showhelp_extras", "0");

            // The panel is set GONE before the slide-up starts, so the translation is not visible
            // on screen.
            helpLayout.setVisibility(View.GONE);
            // The end action fires when the translation finishes, about 750 ms in; animating stays
            // true until then, plus the 500 ms fade unless rateLimited is set.
            helpLayout.animate().translationY(-helpLayout.getHeight() * 1.5f).setDuration(750).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!MainActivity.rateLimited) {
                        if (questionMark == null) {
                            return;
                        }
                        questionMark.animate().alpha(0.1f).setDuration(500).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                animating = false;
                            }
                        }).start();
                    } else {
                        animating = false;
                    }
                }
            }).start();

            // Restore the default background
            drawerLayout.setBackgroundResource(R.drawable.bg_sidesqueeze);

        } else {
            showHelp = true;
            animating = true;

            AppUtils.putStringPref("flg_showhelp_extras", "1");

            helpLayout.setVisibility(View.VISIBLE);
            // The question mark is made fully transparent while help is showing; the hide path
            // fades it back only to 0.1, never to full opacity.
            questionMark.setAlpha(0.0f);
            // Resets the offset left by a previous hide, which moved the panel up by 1.5 times its
            // height (a 200 px panel ends at -300).
            helpLayout.setTranslationY(0);

            // Clear the animating flag after a short delay
            final Handler outerHandler = new Handler();
            // The outer post with zero delay defers to the next message-loop pass before the 250
            // ms timer starts, so animating clears a little over 250 ms after the panel is shown.
            outerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Handler innerHandler = new Handler();
                    innerHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            animating = false;
                        }
                    }, 250);

                }
            }, 0);


        }
    }
}
