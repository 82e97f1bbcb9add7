/*
 * Builds and maintains the extras settings screen. onCreateView inflates the layout, stores it in
 * MainActivity.extrasView and passes it to bindExtrasView. bindExtrasView hides rows by device
 * model and API level, then wires help dialogs, switch groups, checkboxes, seekbars and action
 * spinners to stored preferences through SideSqueezeHelper. onResume may show a one-time tooltip
 * and schedules a permission dialog while READ_LOGS or WRITE_SECURE_SETTINGS is missing. It also
 * rebinds action spinners when MainActivity.answerCallsAsked is set and refreshes the fingerprint
 * labels. resetExtrasLayout and updateFingerprintLabel read MainActivity.extrasView instead of a
 * passed view, so it must be stored before binding; onDestroy dismisses a permission dialog still
 * showing.
 */
package com.milevex.sidesqueeze;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalSeekbar;
import lib.kingja.switchbutton.SwitchMultiButton;

import java.util.Objects;

// Fragment for the extras screen: binds the extras action spinners, asks for the missing
// permissions, refreshes the fingerprint action labels and dismisses the open dialog when
// the view goes away.
public class ExtrasFragment extends Fragment {

    /**
     * Guard shared by every instance. It is true from the start of a show or hide in
     * toggleHelpPanel until that animation's last step ends, and toggleHelpPanel returns at once
     * while it is set. On hide it stays set for the 750 ms slide plus, unless
     * MainActivity.rateLimited, a 500 ms fade of the question mark, about 1250 ms in total. On
     * show it is cleared roughly 250 ms later, so taps within either window are ignored.
     */
    private static boolean animating;

    /**
     * Static, so it outlives any single instance of this fragment, and the dismiss step in onDestroy can
     * close a dialog opened by an earlier instance. It is only cleared there, after a dismiss.
     */
    private static AlertDialog alertDialog;

    /**
     * Whether the help panel is currently meant to be shown, as last set by toggleHelpPanel;
     * action 2 reads it to choose the direction. Each change is also written to the
     * "flg_showhelp_extras" preference as the string "1" or "0". Because it is public and static,
     * it is one value for the whole process rather than one per fragment.
     */
    public static boolean showHelp;

	/**
	 * Read from the preference "int_e_fpactions_totalfp" each time the view is bound, so it holds
	 * the stored value as of the last bind.
	 */
    // fingerprint count seen on the previous resume
    private int fpActionsTotal;

    /**
     * Applies SideSqueezeHelper.adjustNavbarPadding, with the values 20 and 50, to the
     * extras_rl_all layout of the view held in MainActivity.extrasView. It does not use a view
     * passed in, so that field must be set before the call. onCreateView stores it before
     * bindExtrasView runs, and bindExtrasView calls this near its start.
     */
    public static void resetExtrasLayout() {
        View rl_all = MainActivity.extrasView.findViewById(R.id.extras_rl_all);
        SideSqueezeHelper.adjustNavbarPadding(rl_all, 20, 50);
    }

    /**
     * Gives a section row a colour-coded drawer background chosen from its resource entry name and
     * reports whether one was set. Unless forceEnabled is true, a row whose current background
     * shares its constant state with drawer_bg_off is left alone and false is returned. Names are
     * matched by substring in a fixed order: extras_rl_settings_volmashmp3 contains
     * "settings_volmash" and gets drawer_bg_on_volstuff, while extras_rl_settings_pwrvoldown
     * matches "settings_pwr". A name matching no group returns false with the background
     * untouched. The row must already have a background drawable.
     */
    public static boolean applyDrawerBackground(RelativeLayout rl, boolean forceEnabled) {
        // Comparing ConstantState objects tests whether both drawables come from the same
        // resource, without comparing pixels. A row still drawn with drawer_bg_off fails the test,
        // so only rows showing some other background are recoloured, or any row when the call is
        // forced.
        if (forceEnabled || !Objects.equals(rl.getBackground().getConstantState(), rl.getResources().getDrawable(R.drawable.drawer_bg_off).getConstantState())) {
            // getResourceName returns the full package:type/entry form, and the contains checks
            // below run against that whole string. Rows passed here need an id, because
            // getResourceName throws Resources.NotFoundException for an id it cannot resolve.
            String rlName = rl.getResources().getResourceName(rl.getId());
            // Fingerprint, face, navigation bar vibration and biometric lockout rows share one
            // colour. The single "settings_fp" substring covers both extras_rl_settings_fpvib and
            // extras_rl_settings_fpactions.
            if (rlName.contains("settings_fp") || rlName.contains("settings_face") || rlName.contains("settings_navbarvib") ||
                rlName.contains("settings_biometriclockout")) {
                rl.setBackgroundResource(R.drawable.drawer_bg_on_fpstuff);
                return true;
            } else if (rlName.contains("settings_chop") || rlName.contains("settings_mchop") || rlName.contains("settings_sbflick") ||
                   rlName.contains("settings_lstap")) {
                // Both "settings_chop" and "settings_mchop" are listed because the entry
                // extras_rl_settings_mchop does not contain "settings_chop": its m sits between
                // the underscore and chop. sbflick and lstap rows join the same gesture colour.
                rl.setBackgroundResource(R.drawable.drawer_bg_on_gesturestuff);
                return true;
            } else if (rlName.contains("settings_pwr")) {
                // One substring covers every row whose entry continues with settings_pwr, namely
                // pwrlp, pwrvolup and pwrvoldown.
                rl.setBackgroundResource(R.drawable.drawer_bg_on_pwrstuff);
                return true;
            } else if (rlName.contains("settings_volmash")) {
                rl.setBackgroundResource(R.drawable.drawer_bg_on_volstuff);
                return true;
            } else if (rlName.contains("settings_spen") || rlName.contains("settings_air")) {
                // The "settings_spen" prefix covers every spen row, from screen double tap through
                // the button variants to the inserted and removed rows. The air gestures row joins
                // the same colour through its own substring.
                rl.setBackgroundResource(R.drawable.drawer_bg_on_spenstuff);
                return true;
            } else if (rlName.contains("settings_eatp") || rlName.contains("settings_misc")) {
                // Entries containing "settings_eatp" or "settings_misc" get
                // drawer_bg_on_lockstuff. Of the two, only extras_rl_settings_misc is passed in by
                // bindExtrasView.
                rl.setBackgroundResource(R.drawable.drawer_bg_on_lockstuff);
                return true;
            } else {
                // Returning false here, like the off-background case below, tells the caller
                // nothing was changed. The return value alone therefore cannot tell an
                // unrecognised row from one that is drawn as off.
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
        // A null root ends the call before any flag, preference or view changes.
        if (rv == null) {
            return;
        }

        // The drawer layout is looked up in the hosting activity, so the root's context must be an
        // Activity; the cast fails for any other context type.
        final DrawerLayout drawerLayout = ((Activity) rv.getContext()).findViewById(R.id.drawer_layout);
        TextView helpTitle = rv.findViewById(R.id.extras_label_help);
        final RelativeLayout helpLayout = rv.findViewById(R.id.extras_rl_help);
        RelativeLayout mainLayout = rv.findViewById(R.id.extras_rl_main);
        RelativeLayout allLayout = rv.findViewById(R.id.extras_rl_all);
        final ImageView questionMark = rv.findViewById(R.id.extras_iv_questionmark_enable);

        // If any required view is missing or an animation is still running, the call ends with
        // showHelp, animating and the stored preference unchanged. A toggle during an animation is
        // therefore dropped rather than queued.
        if (drawerLayout == null || helpLayout == null || mainLayout == null || questionMark == null || animating) {
            return;
        }

        // Action 2 is turned into a concrete direction from showHelp: a shown panel (true) becomes
        // 0 and is hidden, and a hidden one becomes 1 and is shown. Every value other than 0
        // reaches the show branch below, so 1, 5 or -3 all show the panel.
        if (action == 2) {
            if (showHelp) {
                action = 0;
            } else {
                action = 1;
            }
        }

        // Hide path. Both flags are set before the animation starts, so a second tap during the
        // slide sees animating and returns, and showHelp already reads false mid-animation.
        if (action == 0) {
            showHelp = false;
            animating = true;

            // Persists the hidden state as the string "0"; the show path writes "1" to the same
            // key.
            SideSqueezeHelper.putStringPref("flg_showhelp_extras", "0");

            // The panel is set GONE before it slides, so the translation only moves it out of
            // place ready for the next show. For a panel last laid out 400 px tall, it ends at
            // translationY -600, which the show path resets to 0.
            helpLayout.setVisibility(View.GONE);
            // The end action chains the next step, so the question-mark fade starts only after the
            // 750 ms slide completes. The accelerate-decelerate interpolator eases the slide at
            // both ends.
            helpLayout.animate().translationY(-helpLayout.getHeight() * 1.5f).setDuration(750).setInterpolator(new AccelerateDecelerateInterpolator()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // When MainActivity.rateLimited is set, the question-mark fade is skipped and
                    // the guard is cleared as soon as the slide ends. Otherwise the guard stays
                    // set through the fade as well.
                    if (!MainActivity.rateLimited) {
                        if (questionMark == null) {
                            return;
                        }
                        // Dims the question mark to 10 percent opacity over 500 ms and only then
                        // clears animating. The whole hide therefore locks out further toggles for
                        // about 1250 ms.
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
            // Show path. The panel becomes visible at once with translationY reset to 0, undoing
            // the offset a previous hide left behind.
            showHelp = true;
            animating = true;

            SideSqueezeHelper.putStringPref("flg_showhelp_extras", "1");

            helpLayout.setVisibility(View.VISIBLE);
            // Alpha 0 makes the question mark invisible while the panel is open. The hide path
            // later fades it back only to 0.1, not to full opacity.
            questionMark.setAlpha(0.0f);
            helpLayout.setTranslationY(0);

            // Clear the animating flag after a short delay
            final Handler outerHandler = new Handler();
            // Two handlers are nested, both bound to the calling thread's looper. The outer
            // runnable runs on a later turn of that looper and only then posts the inner one, so
            // the guard clears 250 ms after that turn rather than exactly 250 ms after the tap.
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

	/**
	 * Wires every control of a freshly inflated extras view to its stored setting and returns that
	 * same view. Visibility is settled first, by model, API level and MainActivity flags, because
	 * most sections below are bound only when their row is still VISIBLE; a hide moved after the
	 * binding would leave a hidden row bound. MainActivity.serviceEnabled is true for the whole
	 * pass and set back to false at the end.
	 */
	private View bindExtrasView(final View v) {
		// The values array from R.array.ary_actions_values is read once and passed to every action
		// spinner below, whatever gesture or event the spinner belongs to.
		final String[] fpActions = getResources().getStringArray(R.array.ary_actions_values);

		// Helper state is refreshed and the root padding reapplied before any row is touched.
		// resetExtrasLayout works on MainActivity.extrasView, which onCreateView has already set
		// to this same view.
		SideSqueezeHelper.refreshProState();
		resetExtrasLayout();
		// Asks the activity to rebuild its options menu. This runs from onCreateView while the
		// fragment is attached, so getActivity() is set here.
		getActivity().invalidateOptionsMenu();

		// Set true for the binding pass and back to false at its end, so any code that reads the
		// flag while the controls below are being bound sees true.
		MainActivity.serviceEnabled = true;

		// Counts binds of this screen in a stored preference: the stored value plus one is written
		// back, and once it passes 10 the notice is hidden. On a fresh install the first ten binds
		// show it (values 1 to 10), and the eleventh, value 11, hides it.
		int e_ctr_extras = SideSqueezeHelper.getIntPref("int_e_ctr_extras_notice", 0) + 1;
		SideSqueezeHelper.putIntPref("int_e_ctr_extras_notice", e_ctr_extras);

		if (e_ctr_extras > 10) {
			v.findViewById(R.id.extras_label_notice).setVisibility(View.GONE);
		}

		// Only with WRITE_SECURE_SETTINGS is the system value "surface_palm_swipe" read and
		// mirrored into both chop warning flags. Without the permission, the flags keep whatever
		// was stored before.
		if (SideSqueezeHelper.hasPermission(getContext(), "android.permission.WRITE_SECURE_SETTINGS")) {
			String surfacePalm = Settings.System.getString(getContext().getContentResolver(), "surface_palm_swipe");

			// A null value, or any value other than "1", resets both flags to 0, so the chop and
			// mchop warnings show again. "1" sets them, and the performClick calls near the end of
			// this method then hide those warnings.
			if (surfacePalm != null && surfacePalm.equals("1")) {
				SideSqueezeHelper.putIntPref("flg_saw_chopwarning", 1);
				SideSqueezeHelper.putIntPref("flg_saw_mchopwarning", 1);
			} else {
				SideSqueezeHelper.putIntPref("flg_saw_chopwarning", 0);
				SideSqueezeHelper.putIntPref("flg_saw_mchopwarning", 0);
			}
		}

		// The trial button follows MainActivity.nagShown at bind time only; a later change of that
		// flag shows up when the view is bound again.
		Button btnTrial = v.findViewById(R.id.extras_btn_trial);
		if (MainActivity.nagShown) {
			btnTrial.setVisibility(View.GONE);
		} else {
			btnTrial.setVisibility(View.VISIBLE);
		}

		SideSqueezeHelper.logDebug("set last_fpactions_totalfp create");
		// Taken at bind time, so the first onResume after creation compares against the count at
		// creation. It forces the show-all click only if the count changed in between.
		fpActionsTotal = SideSqueezeHelper.getIntPref("int_e_fpactions_totalfp", 0);

		// Unless MainActivity.drawerLocked or MainActivity.hasStylusDevice is true, the seven _z
		// rows and the third shortcut button are removed from layout. Either flag alone keeps
		// them.
		if (!MainActivity.drawerLocked && !MainActivity.hasStylusDevice) {
			v.findViewById(R.id.extras_rl_pwrlp_z).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_pwrvolup_z).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_volmashup2down_z).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_volmashdown2up_z).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_volmash_z).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_volmashmp_z).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_volmashmp3_z).setVisibility(View.GONE);
			v.findViewById(R.id.extras_btn_shortcuts_3).setVisibility(View.GONE);
		}

		// Rows are hidden by model name. Models containing -N97, -N77 or -N98 keep every spen and
		// air row, and -N96 loses only the air row. -N95 loses the air row and three spen button
		// rows. Any other model loses all nine spen and air rows unless
		// MainActivity.hasStylusDevice is set. -N96 and -N95 are matched before the stylus check,
		// so that flag has no effect for them.
		if (!Build.MODEL.contains("-N97") && !Build.MODEL.contains("-N77") && !Build.MODEL.contains("-N98")) {
			if (Build.MODEL.contains("-N96")) {
				hideView(v.findViewById(R.id.extras_rl_settings_air));
			} else if (Build.MODEL.contains("-N95")) {
				hideView(v.findViewById(R.id.extras_rl_settings_air));
				hideView(v.findViewById(R.id.extras_rl_settings_spenbutton));
				hideView(v.findViewById(R.id.extras_rl_settings_spenbuttondbl));
				hideView(v.findViewById(R.id.extras_rl_settings_spenbuttonlong));
			} else if (!MainActivity.hasStylusDevice) {
				hideView(v.findViewById(R.id.extras_rl_settings_air));
				hideView(v.findViewById(R.id.extras_rl_settings_spenscreendbl));
				hideView(v.findViewById(R.id.extras_rl_settings_spenbutton));
				hideView(v.findViewById(R.id.extras_rl_settings_spenbuttondbl));
				hideView(v.findViewById(R.id.extras_rl_settings_spenbuttondblhover));
				hideView(v.findViewById(R.id.extras_rl_settings_spenbuttonlong));
				hideView(v.findViewById(R.id.extras_rl_settings_spenbuttonlonghover));
				hideView(v.findViewById(R.id.extras_rl_settings_speninserted));
				hideView(v.findViewById(R.id.extras_rl_settings_spenremoved));
			}
		}

		// With MainActivity.calibrationDone, the lockout and recognition-vibration labels are
		// reworded to name face and iris; otherwise the layout's own texts stay.
		if (MainActivity.calibrationDone) {
			((TextView) v.findViewById(R.id.extras_label_biometriclockout_f)).setText("Max failed face/iris attempts");
			((TextView) v.findViewById(R.id.extras_label_facevib_s)).setText("When face or iris recognized");
		}

		// Below API 28 the misc section is removed, and the fifth shortcut, which scrolls to that
		// section, goes with it.
		if (Build.VERSION.SDK_INT < 28) {
			v.findViewById(R.id.extras_rl_settings_misc).setVisibility(View.GONE);
			v.findViewById(R.id.extras_btn_shortcuts_5).setVisibility(View.GONE);
		}

		// On API 26 and 27 only, all five volume warning labels get the
		// extras_volmash_warning_oreo text instead of the layout text.
		if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
			((TextView) v.findViewById(R.id.extras_label_volmashup2down_warning)).setText(R.string.extras_volmash_warning_oreo);
			((TextView) v.findViewById(R.id.extras_label_volmashdown2up_warning)).setText(R.string.extras_volmash_warning_oreo);
			((TextView) v.findViewById(R.id.extras_label_volmash_warning)).setText(R.string.extras_volmash_warning_oreo);
			((TextView) v.findViewById(R.id.extras_label_volmashmp_warning)).setText(R.string.extras_volmash_warning_oreo);
			((TextView) v.findViewById(R.id.extras_label_volmashmp3_warning)).setText(R.string.extras_volmash_warning_oreo);
		}
    
		// The API level decides which rows exist. Up to 25, eleven rows go, including fingerprint
		// actions, both power-and-volume rows and all five volume rows; 26 to 28 lose navbarvib
		// and sbflick. Combined with the check below, API 27 ends with navbarvib, sbflick, lstap
		// and misc hidden, and API 29 or later keeps all of them.
		if (Build.VERSION.SDK_INT <= 25) {
			v.findViewById(R.id.extras_rl_settings_fpactions).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_settings_pwrvolup).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_settings_pwrvoldown).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_settings_volmash).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_settings_volmashup2down).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_settings_volmashdown2up).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_settings_volmashmp).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_settings_volmashmp3).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_settings_navbarvib).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_settings_sbflick).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_settings_lstap).setVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT <= 28) {
			v.findViewById(R.id.extras_rl_settings_navbarvib).setVisibility(View.GONE);
			v.findViewById(R.id.extras_rl_settings_sbflick).setVisibility(View.GONE);
		}

		// lstap is hidden again below 28. This matters for 26 and 27, because the branch above
		// already hid it for 25 and below.
		if (Build.VERSION.SDK_INT < 28) {
			v.findViewById(R.id.extras_rl_settings_lstap).setVisibility(View.GONE);
		}

		// The question mark and the title both toggle the help panel with action 2. They do so
		// only while the master switch preference "stg_m_e" is the string "1"; with the module
		// off, taps do nothing.
		v.findViewById(R.id.extras_iv_questionmark_enable).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
					toggleHelpPanel(v, 2);
				}
			}
		});
		v.findViewById(R.id.extras_tv_title).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
					toggleHelpPanel(v, 2);
				}
			}
		});

		// This listener has no master switch check, so the open panel can be closed by tapping it
		// even while "stg_m_e" is off.
		v.findViewById(R.id.extras_rl_help).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				toggleHelpPanel(v, 0);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_fpvib).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Each help listener passes getContext() at tap time, not at bind time, together
				// with a title and a body. The body carries <strong> markup and leading spaces;
				// how that is rendered is up to showHelpDialog.
				SideSqueezeHelper.showHelpDialog(getContext(),
					"Fingerprint Scan Vibration", 
					"    There are two vibration events. " +
					"The first occurs when a finger touches the scanner area, and the second occurs when the fingerprint is successfully recognized. Both vibration events can be individually modified or silenced via the sliders and switches.\n" +
					"\n" +
					"    The latter event has an option to enable a second vibration, so you can get a more pronounced tactile effect when your phone has been unlocked.\n" +
					"\n" +
					"    <strong>IMPORTANT:</strong> If you are using the optional unlock sound here, remember that you may need to disable the default system unlock sound via System Settings > Sounds and vibration > System sound/vibration control > Screen lock/unlock.\n" +
					"\n" +
					"    Tip: Be advised that events happen in real-time, and as such, the delays between the two events may not be uniform because they are based on how fast the scanner gets a match. If you prefer a more consistent feel, consider switching off \"On finger contact\" and using only \"When fingerprint recognized\" with the optional double-vibration. This will have the effect of performing a consistently-spaced, double-vibration only when the fingerprint scanner has validated a fingerprint."
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_fpactions).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"Fingerprint Unlock Actions", 
					"    Depending on what finger is used to unlock your device, a different action can be automatically performed immediately afterwards. For example: your left thumb can be set to unlock the screen and instantly open the camera.\n" + 
					"\n" +
					"    <strong>IMPORTANT:</strong> Fingerprint numbers are based on those found in System Settings > Biometrics and security > Fingerprints (or similarly named). Every time you view that settings page, it will update this list with any fingerprint names you have set. You can do so now by tapping on the button and navigating to 'Fingerprints'. After viewing the fingerprint settings page, immediately close it and return to this app. The list here should now be named and populated.\n" +
					"\n" +
					"    Please be advised that if you have chosen to combine physical fingers during a single fingerprint registration, that will then mean any pattern containing that fingerprint may be triggered.\n" +
					"\n" +
					"    Remember, an action will only be performed after an \"unlock\" event, then once your device has been unlocked, this feature will pause itself until your device is relocked. This allows you to use any finger to authenticate for apps, etc without worrying about an action inadvertently being performed.\n" +
					"\n" +
					"    Tip: Can be used in conjunction with the \"Secure Lock\" action to disable biometrics and force a PIN unlock if a certain finger is used to unlock."
				);
			}
		});

		// The shorter help texts go through attachHelpDialog with the target view, a title and a
		// body instead of a hand-written click listener. Each view is passed as found, whether or
		// not its row was hidden above.
		SideSqueezeHelper.attachHelpDialog(v.findViewById(R.id.extras_iv_questionmark_biometriclockout), "Biometric Lockout", "    After a set number of failed unlock attempts have occurred, biometrics will be locked out and only a PIN (or password) will unlock your device. If desired, a sound (ideally an alarm) can be played when the lockout is triggered. Remember, you can long-press the checkbox to choose a custom sound.\n\n    Optionally, face/iris/fingerprint attempts can be counted together for added security.");
		SideSqueezeHelper.attachHelpDialog(v.findViewById(R.id.extras_iv_questionmark_facevib), "Face and/or Iris Unlock Vibration", "    Creates a vibration when your face (or iris) unlocks this device. If you'd like, it can be a double-vibration.\n\n    <strong>IMPORTANT:</strong> If you are using the optional unlock sound here, remember that you may need to disable the default system unlock sound via System Settings > Sounds and vibration > System sound/vibration control > Screen lock/unlock.");
		SideSqueezeHelper.attachHelpDialog(v.findViewById(R.id.extras_iv_questionmark_navbarvib), "Navigation Gesture Vibrations", "    <strong>IMPORTANT:</strong> This feature requires \"Touch interactions\" (or \"Navigation gestures\" depending upon your device) to be turned off in System Settings > Sounds and vibration > System sound/vibration control.\n\n    This feature gives the ability to create robust tactile events in response to navigation swipes.\n\n    Remember to disable system vibrations as described above, otherwise you will get redundant vibrations.");
		SideSqueezeHelper.attachHelpDialog(v.findViewById(R.id.extras_iv_questionmark_chop), "Slice Gestures", "    <strong>IMPORTANT:</strong> This feature requires \"Palm swipe to capture\" to be enabled in System Settings > Motions and gestures.\n\n    When enabled, slice up or down your screen with the edge of your hand to perform an action. It's like a chop on your screen, but instead of sliding horizontally, slide the edge of your hand vertically up or down.\n\n    Note that the 4th gesture, \"Chop up/down on an angle (horizontal)\" is a chop & slide gesture meant to be performed from top-to-bottom (or bottom-to-top) of your screen, with the edge of your palm in an angled horizontal position, like a slanted frown emoji.\n\n    Tip: For devices with a curved screen, do not slice near the edges or erratic input may result.");
		SideSqueezeHelper.attachHelpDialog(v.findViewById(R.id.extras_iv_questionmark_mchop), "Double Chop Gestures", "    <strong>IMPORTANT:</strong> This feature requires \"Palm swipe to capture\" to be enabled in System Settings > Motions and gestures.\n\n    When enabled, chop the edge of your hand down twice to perform an action. It is important to make contact with the screen evenly, so be sure the edge of your hand is as flat as possible.\n\n    Tip: For devices with a curved screen, do not chop near the edges or erratic input may result.");
		SideSqueezeHelper.attachHelpDialog(v.findViewById(R.id.extras_iv_questionmark_sbflick), "Status Bar Flick Gestures", "    Performs an action when the status bar is flicked down sharply.");
		// The lockscreen tap text gains an extra compatibility paragraph when the build is below
		// API 29. The choice is made once, at bind time.
		SideSqueezeHelper.attachHelpDialog(v.findViewById(R.id.extras_iv_questionmark_lstap), "Lockscreen Tap Gestures", "    Performs an action upon triple-tapping any empty area of the lockscreen. The lockscreen is even divided into four quadrants for more possibilities.\n\n    Remember, only triple-tap on empty areas.\n\n    Tip: Can be used in conjunction with the \"Secure Lock\" action to disable biometrics and force a PIN unlock." + ((Build.VERSION.SDK_INT < 29) ? "\n\n    <strong>IMPORTANT:</strong> This feature is not compatible with GoodLock and Android 9 at this time. Please use Android 10 or disable GoodLock if you wish to use this feature." : ""));
		SideSqueezeHelper.attachHelpDialog(v.findViewById(R.id.extras_iv_questionmark_misc), "Miscellaneous", "<strong>Accidental Touch Protection (vibrate)</strong>: When enabled, this will add a strong, repeating vibration to the system \"Accidental touch protection\" alert for 10 seconds.\n\n<strong>Accidental Touch Protection (turn screen off)</strong>: Optionally turn off the screen after the alert has been displayed for 2 seconds, to prevent accidental input while in your pocket.\n\n<em><strong>IMPORTANT:</strong> Accidental touch protection settings require System Settings > Display > Accidental touch protection to be turned ON.</em>\n\n<strong>Don't turn screen on when unplugged</strong>: When enabled, this prevents the screen from turning on when you disconnect USB or remove your device from wireless charging.\n\n<strong>Open an app when Buds case is opened</strong>: This will open the specified app (or perform any action) when you open the case. There may be a few second delay.");
		
		// The power long-press help picks its text from Build.MODEL when tapped, using the same
		// three model substrings as the row-hiding check above.
		v.findViewById(R.id.extras_iv_questionmark_pwrlp).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if (Build.MODEL.contains("-N97") || Build.MODEL.contains("-N77") || Build.MODEL.contains("-N98")) {
					SideSqueezeHelper.showHelpDialog(getContext(),
						"Power Button Long-Press",
						"    Depending on what you have your Side Button set to, this will enable an action to be performed upon pressing and holding the power button.\n" +
						"\n" +
						"    If you have your Side Button set to \"Power off menu\", then the power menu will be shown as normal, and if you continue to hold, it will be automatically dismissed and your action (eg. start the camera) will be performed."
					);
				} else {
					SideSqueezeHelper.showHelpDialog(getContext(),
						"Power Button Long-Press",
						"    The power menu will be shown as normal, and if you continue to hold, it will be automatically dismissed and your action (eg. start the camera) will be performed."
					);
				}
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_pwrvolup).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"Power Button and Volume Up", 
					"    <strong>IMPORTANT:</strong> Requires the setting \"Side and Volume up keys\" to be <font color='#ffffff'><strong>disabled</strong></font> in System Settings > Accessibility > Advanced Settings.\n" + 
					"\n" +
					"    Tip: When pressing the buttons together while the screen is off, be sure to press the volume up button first by a fraction of a second, otherwise it will not work. However, if the screen is on, then you must press the power button first and then the volume up button, otherwise you will accidentally change your volume. This weirdness is not SideSqueeze's fault - it occurs at the system level."
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_pwrvoldown).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"Power Button and Volume Down", 
					"    Since there are permanent OS-level actions (ie. screenshot shortcut, and long-press for power menu), this only works when the screen is off. It is handy for a flashlight toggle, or pausing/starting music.\n" + 
					"\n" +
					"    Tip: When pressing the buttons together, be sure to press the volume down button first by a fraction of a second, then press the power button. This way the screen will not turn on."
				);
			}
		});

		// Chosen once per bind from the API level, 27 or lower versus later. It is captured by the
		// five volume help listeners below, which append it after an IMPORTANT label.
		String rollAccessibilityString;
		if (Build.VERSION.SDK_INT <= 27) {
			rollAccessibilityString = "Requires the setting \"Accessibility Shortcut\" to be enabled in System Settings > Accessibility.";
		} else {
			rollAccessibilityString = "Requires the setting \"Volume up and down keys\" to be enabled in System Settings > Accessibility > Advanced Settings.";
		}

		v.findViewById(R.id.extras_iv_questionmark_volmashup2down).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"Volume Button Roll (Up to Down)",
					"    This feature is triggered by rolling your thumb over the volume buttons. If you are seeing volume changes, then you are rolling too slowly. If you are getting false-positives for \"Dual Volume Button Press\" then that means you are rolling too fast.\n" +
					"\n" +
					"    <strong>IMPORTANT:</strong> " + rollAccessibilityString
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_volmashdown2up).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"Volume Button Roll (Down to Up)", 
					"    This feature is triggered by rolling your thumb over the volume buttons. If you are seeing volume changes, then you are rolling too slowly. If you are getting false-positives for \"Dual Volume Button Press\" then that means you are rolling too fast.\n" +
					"\n" +
					"    <strong>IMPORTANT:</strong> " + rollAccessibilityString
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_volmash).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"Dual Volume Button Press",
					"    This feature is triggered by pressing both volume up and volume down buttons together. For maximum reliability, try to press both buttons swiftly.\n" +
					"\n" +
					"    <strong>IMPORTANT:</strong> " + rollAccessibilityString
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_volmashmp).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"Dual Volume Button Double Press",
					"    This feature is triggered by pressing both volume up and volume down buttons together, twice in rapid succession. For maximum reliability, try to press both buttons swiftly.\n" +
					"\n" +
					"    <strong>IMPORTANT:</strong> " + rollAccessibilityString
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_volmashmp3).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"Dual Volume Button Triple Press",
					"    This feature is triggered by pressing both volume up and volume down buttons together, three times in rapid succession. For maximum reliability, try to press both buttons swiftly.\n" +
					"\n" +
					"    <strong>IMPORTANT:</strong> " + rollAccessibilityString
				);
			}
		});

		// The spen help listeners are bound even on models whose spen rows were hidden above; a
		// hidden question mark simply never receives a tap.
		v.findViewById(R.id.extras_iv_questionmark_spenscreendbl).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"S Pen Screen Double Tap",
					"    <strong>IMPORTANT:</strong> Requires \"Create note with Pen button\" to be disabled in System Settings > Advanced Features > S Pen.\n" +
					"\n" +
					"    This feature provides system-wide remapping of the S Pen's screen double-tap event. Meaning, when the S Pen button is held down and the tip is tapped on the screen twice."
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_spenbutton).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"S Pen Button Press (Air)",
					"    <strong>IMPORTANT:</strong> Requires \"Air actions\" to be enabled in System Settings > Advanced Features > S Pen.\n" +
					"\n" +
					"    This feature provides system-wide remapping of the S Pen's click event.\n" +
					"\n" +
					"    Tip: If a particular foreground app has native S Pen functionality (as defined in \"Air actions\" via System Settings), this submodule will intelligently pause itself so as not to interfere until that app is closed."
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_spenbuttondbl).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"S Pen Button Double Press (Air)",
					"    <strong>IMPORTANT:</strong> Requires \"Air actions\" to be enabled in System Settings > Advanced Features > S Pen.\n" +
					"\n" +
					"    This feature provides system-wide remapping of the S Pen's double-click event.\n" +
					"\n" +
					"    Tip: If a particular foreground app has native S Pen functionality (as defined in \"Air actions\" via System Settings), this submodule will intelligently pause itself so as not to interfere until that app is closed."
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_spenbuttondblhover).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"S Pen Button Double Press (Hover)",
					"    <strong>IMPORTANT:</strong> Requires \"Open Air command with Pen button\" to be disabled in System Settings > Advanced Features > S Pen.\n" +
					"\n" +
					"    This feature provides system-wide remapping of the S Pen's double-click event while the S Pen is hovering over the screen."
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_spenbuttonlong).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"S Pen Button Long Press",
					"    <strong>IMPORTANT:</strong> Requires \"Air actions\" to be enabled in System Settings > Advanced Features > S Pen, and \"Hold down Pen button to\" needs to be turned off.\n" +
					"\n" +
					"    This feature provides system-wide remapping of the S Pen's long-click event, and can be used while the screen is off (it will not wake your device)."
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_spenbuttonlonghover).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"S Pen Button Long Press (Hover)",
					"    This feature provides system-wide remapping of the S Pen's long-click event while the S Pen is hovering over the screen."
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_air).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"S Pen Global Air Gestures",
					"    <strong>IMPORTANT:</strong> Requires \"Air actions\" to be enabled in System Settings > Advanced Features > S Pen.\n" +
					"\n" +
					"    This feature is system-wide, allowing for control of home/back/recents/etc via the S Pen at any time.\n" +
					"\n" +
					"    <strong><u>For the proper recognition of any gesture, it is VITAL that you remember to press the button exactly as you begin the gesture, and release it only when you have fully completed the gesture</u>.</strong> Pressing the button after you have already started movement, or prematurely releasing the button before movement is complete, are the main causes of recognition failure.\n" +
					"\n" +
					"    When the recents menu is open, you can use left/right gestures to move between apps (regardless of what those gestures are set to normally), and then long-press the button to choose an app to open. This only works with the stock recents interface.\n" + 
					"\n" +
					"    The wrist flick gestures can be thought of as a curling motion of your wrist inward/outward depending on the direction you wish to activate, and what hand you are using. Travel distance is important - curl all the way in, or extend all the way out.\n" +
					"\n" +
					"    If the foreground app has existing S Pen functionality (as defined in \"Air actions\" via System Settings), this submodule will know to pause itself so it won't interfere.\n" +
					"\n" +
					"    Tip: While performing gestures the S Pen is best held horizontally with the tip pointing outward; do not start a gesture with the tip aimed up, down, or on an angle, otherwise it will likely be incorrectly detected. This is a limitation of the gyroscope hardware, and unrelated to this app."
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_speninserted).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"S Pen Inserted",
					"    Perform an action or sound when the S Pen is inserted,."
				);
			}
		});

		v.findViewById(R.id.extras_iv_questionmark_spenremoved).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.showHelpDialog(getContext(),
					"S Pen Removed",
					"    Perform an action or sound when the S Pen is removed.\n" +
					"\n" +
					"    If you would like to use the custom sound feature, please make sure \"Pen proximity alert\" is enabled in System Settings > Advanced Features > S Pen. Remember, you can long-press the checkbox to choose a custom sound."
				);
			}
		});

		// Tapping the notice hides it and stores 10 in the bind counter. The next bind adds one,
		// giving 11, which is above the limit of 10, so the notice stays hidden from then on.
		v.findViewById(R.id.extras_label_notice).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				view.setVisibility(View.GONE);
				SideSqueezeHelper.putIntPref("int_e_ctr_extras_notice", 10);
			}
		});
		// The scroll view is the target of the five shortcut buttons and of the touch listener set
		// below.
		final ScrollView extrasRoot = v.findViewById(R.id.extras_root);

		// Each shortcut button scrolls to its section row. Shortcuts 3 and 5 may already be GONE
		// from the checks above, in which case their listeners never fire.
		bindScrollOnClick(v.findViewById(R.id.extras_btn_shortcuts_1), v.findViewById(R.id.extras_rl_settings_fpvib), extrasRoot);
		bindScrollOnClick(v.findViewById(R.id.extras_btn_shortcuts_2), v.findViewById(R.id.extras_rl_settings_chop), extrasRoot);
		bindScrollOnClick(v.findViewById(R.id.extras_btn_shortcuts_3), v.findViewById(R.id.extras_rl_settings_spenscreendbl), extrasRoot);
		bindScrollOnClick(v.findViewById(R.id.extras_btn_shortcuts_4), v.findViewById(R.id.extras_rl_settings_pwrlp), extrasRoot);
		bindScrollOnClick(v.findViewById(R.id.extras_btn_shortcuts_5), v.findViewById(R.id.extras_rl_settings_misc), extrasRoot);

		// The touch listener is built from this fragment and the scroll view; what it does with
		// touches is defined in DoubleTapScrollListener.
		extrasRoot.setOnTouchListener(new DoubleTapScrollListener(this, extrasRoot));

		// enable
		SideSqueezeHelper.bindSwitchSetting(v, R.id.extras_switch_enable, R.id.extras_rl_main, "stg_m_e", getContext(), "notrackcolor");

		// fpvib_f
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_fpvib_f,
			new Integer[] {
				R.id.extras_seekbar_fpvib_f,
				R.id.extras_label_fpvib_f_value,
				R.id.extras_seekbar_fpvib_f_a,
				R.id.extras_label_fpvib_f_a_value,
				R.id.extras_btn_test_fpvib_f
			},
			"stg_m_e_fpvib_f",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_fpvib_f + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		// The enable switch and the first-contact group above are bound before this point. Each
		// options string given to bindSwitchGroup is a |-joined token list, and the
		// changetextcolor1_ token embeds the label's integer resource id between two copies of the
		// marker, as in changetextcolor1_<id>_changetextcolor1.
		final Button fpvibTest_f = v.findViewById(R.id.extras_btn_test_fpvib_f);

		// The test fires on ACTION_DOWN rather than on click, so the vibration starts as the
		// finger lands and repeats on every press. performClick reports a click for the touch, and
		// returning false leaves the event to the button's own handling.
		fpvibTest_f.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v2, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					fpvibTest_f.performClick();
					// Duration and amplitude are read straight from preferences when the test
					// fires, 5 ms and 255 when unset. These match the defaults the two seekbars
					// below start from.
					SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_fpvib_f", 5), SideSqueezeHelper.getIntPref("stg_e_fpvib_f_a", 255));
				}

				return false;
			}
		});
		
		final CrystalSeekbar fpvib_f = v.findViewById(R.id.extras_seekbar_fpvib_f);
		
		// The seekbar starts from the stored duration, 5 ms by default. apply() follows
		// setMinStartValue, the same pairing used for every seekbar in this method.
		fpvib_f.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_fpvib_f", 5));
		fpvib_f.apply();
		
		final TextView fpvibValue_f = v.findViewById(R.id.extras_label_fpvib_f_value);
		
		// The label is filled from the preference directly, because the listeners below change it
		// only once the user moves the thumb.
		fpvibValue_f.setText(SideSqueezeHelper.getIntPref("stg_e_fpvib_f", 5) + " ms");
		
		// While the thumb moves, only the label text changes. The preference is written once, in
		// the final-value callback, rather than on every intermediate value.
		fpvib_f.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				fpvibValue_f.setText(value + " ms");
			}
		});
		fpvib_f.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				fpvibValue_f.setText(number + " ms");
				// Stores the value as an int under "stg_e_fpvib_f", the key the test button above
				// reads when it is pressed.
				SideSqueezeHelper.putIntPref("stg_e_fpvib_f", number.intValue());
			}
		});
		
		final CrystalSeekbar fpvib_f_alpha = v.findViewById(R.id.extras_seekbar_fpvib_f_a);
		fpvib_f_alpha.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_fpvib_f_a", 255));
		fpvib_f_alpha.apply();
		
		final TextView fpvibValue_f_alpha = v.findViewById(R.id.extras_label_fpvib_f_a_value);
		// Amplitude 0 to 255 is shown as a percentage, rounded up. Example: 128 × 100 / 255 =
		// 12800 / 255 = 50.2, shown as 51. 255 gives 100 and 1 gives 1.
		fpvibValue_f_alpha.setText((int) Math.ceil(((SideSqueezeHelper.getIntPref("stg_e_fpvib_f_a", 255) * 100) / 255.0)) + "% strength");
		
		// Worked through this listener, value 64 gives 6400 / 255.0 = 25.1, rounded up to 26 and
		// shown as "26% strength"; value 0 shows 0%.
		fpvib_f_alpha.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				fpvibValue_f_alpha.setText((int) Math.ceil(((value.intValue() * 100) / 255.0)) + "% strength");
			}
		});
		fpvib_f_alpha.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				fpvibValue_f_alpha.setText((int) Math.ceil(((number.intValue() * 100) / 255.0)) + "% strength");
				SideSqueezeHelper.putIntPref("stg_e_fpvib_f_a", number.intValue());
			}
		});

		// fpvib_s
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_fpvib_s,
			new Integer[] {
				R.id.extras_checkbox_fpvib_s_sound,
				R.id.extras_seekbar_fpvib_s,
				R.id.extras_label_fpvib_s_value,
				R.id.extras_seekbar_fpvib_s_a,
				R.id.extras_label_fpvib_s_a_value,
				R.id.extras_rl_fpvib_r,
				R.id.extras_btn_test_fpvib_s
			},
			"stg_m_e_fpvib_s",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_fpvib_s + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		// The recognition sound checkbox uses "checkedcolor2", the token used for the sound and
		// vibrate checkboxes in the vibration, chop and spen inserted or removed rows. The vibrate
		// checkboxes of action rows such as pwrlp use "checkedcolor1".
		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_fpvib_s_sound, "stg_e_fpvib_s_sound", "checkedcolor2");
		
		final CrystalSeekbar fpvib_s = v.findViewById(R.id.extras_seekbar_fpvib_s);
		
		// The recognition vibration duration starts at 10 ms when unset; the amplitude below
		// starts at 255, the top of its 0 to 255 range.
		fpvib_s.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_fpvib_s", 10));
		fpvib_s.apply();
		
		final TextView fpvibValue_s = v.findViewById(R.id.extras_label_fpvib_s_value);
		
		fpvibValue_s.setText(SideSqueezeHelper.getIntPref("stg_e_fpvib_s", 10) + " ms");
		
		fpvib_s.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				fpvibValue_s.setText(value + " ms");
			}
		});
		fpvib_s.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				fpvibValue_s.setText(number + " ms");
				// Stored under "stg_e_fpvib_s", the key the recognition test button near the end
				// of this method reads for the first pulse of its pattern.
				SideSqueezeHelper.putIntPref("stg_e_fpvib_s", number.intValue());
			}
		});
		
		final CrystalSeekbar fpvib_s_alpha = v.findViewById(R.id.extras_seekbar_fpvib_s_a);
		fpvib_s_alpha.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_fpvib_s_a", 255));
		fpvib_s_alpha.apply();
		
		final TextView fpvibValue_s_alpha = v.findViewById(R.id.extras_label_fpvib_s_a_value);
		// Example: the default 255 gives 25500 / 255.0 = 100.0, shown as "100% strength".
		fpvibValue_s_alpha.setText((int) Math.ceil(((SideSqueezeHelper.getIntPref("stg_e_fpvib_s_a", 255) * 100) / 255.0)) + "% strength");
		
		fpvib_s_alpha.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				fpvibValue_s_alpha.setText((int) Math.ceil(((value.intValue() * 100) / 255.0)) + "% strength");
			}
		});
		fpvib_s_alpha.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				fpvibValue_s_alpha.setText((int) Math.ceil(((number.intValue() * 100) / 255.0)) + "% strength");
				SideSqueezeHelper.putIntPref("stg_e_fpvib_s_a", number.intValue());
			}
		});

		// fpvib_r
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_fpvib_r,
			new Integer[] {
				R.id.extras_seekbar_fpvib_d,
				R.id.extras_label_fpvib_d_value,
				R.id.extras_seekbar_fpvib_r,
				R.id.extras_label_fpvib_r_value,
				R.id.extras_seekbar_fpvib_r_a,
				R.id.extras_label_fpvib_r_a_value
			},
			"stg_m_e_fpvib_r",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_fpvib_r + "_changetextcolor1|tracksareinxml|notrackcolor"
		);
		
		final CrystalSeekbar fpvib_d = v.findViewById(R.id.extras_seekbar_fpvib_d);
		
		// The wait before the second vibration defaults to 35 ms and is shown as "Wait N ms", a
		// phrase that continues in the next label.
		fpvib_d.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_fpvib_d", 35));
		fpvib_d.apply();
		
		final TextView fpvibValue_d = v.findViewById(R.id.extras_label_fpvib_d_value);
		
		fpvibValue_d.setText("Wait " + SideSqueezeHelper.getIntPref("stg_e_fpvib_d", 35) + " ms");
		
		fpvib_d.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				fpvibValue_d.setText("Wait " + value + " ms");
			}
		});
		fpvib_d.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				fpvibValue_d.setText("Wait " + number + " ms");
				SideSqueezeHelper.putIntPref("stg_e_fpvib_d", number.intValue());
			}
		});
		
		final CrystalSeekbar fpvib_r = v.findViewById(R.id.extras_seekbar_fpvib_r);
		
		// The second vibration's duration defaults to 15 ms. Its label reads "then vibrate for N
		// ms", continuing the wait label above.
		fpvib_r.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_fpvib_r", 15));
		fpvib_r.apply();
		
		final TextView fpvibValue_r = v.findViewById(R.id.extras_label_fpvib_r_value);
		
		fpvibValue_r.setText("then vibrate for " + SideSqueezeHelper.getIntPref("stg_e_fpvib_r", 15) + " ms");
		
		fpvib_r.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				fpvibValue_r.setText("then vibrate for " + value + " ms");
			}
		});
		fpvib_r.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				fpvibValue_r.setText("then vibrate for " + number + " ms");
				SideSqueezeHelper.putIntPref("stg_e_fpvib_r", number.intValue());
			}
		});
		
		final CrystalSeekbar fpvib_r_alpha = v.findViewById(R.id.extras_seekbar_fpvib_r_a);
		fpvib_r_alpha.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_fpvib_r_a", 255));
		fpvib_r_alpha.apply();
		
		final TextView fpvibValue_r_alpha = v.findViewById(R.id.extras_label_fpvib_r_a_value);
		// Example: stored 200 gives 20000 / 255.0 = 78.4, rounded up to 79 and shown as "at a
		// strength of 79%".
		fpvibValue_r_alpha.setText("at a strength of " + (int) Math.ceil(((SideSqueezeHelper.getIntPref("stg_e_fpvib_r_a", 255) * 100) / 255.0)) + "%");
		
		fpvib_r_alpha.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				fpvibValue_r_alpha.setText("at a strength of " + (int) Math.ceil(((value.intValue() * 100) / 255.0)) + "%");
			}
		});
		fpvib_r_alpha.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				fpvibValue_r_alpha.setText("at a strength of " + (int) Math.ceil(((number.intValue() * 100) / 255.0)) + "%");
				SideSqueezeHelper.putIntPref("stg_e_fpvib_r_a", number.intValue());
			}
		});

		// The parent fingerprint vibration switch groups the two event rows and the help icon. The
		// second-vibration row is not listed here because it is a child of the recognition group
		// above, one level deeper. These options add a changebg1_ token carrying the section row
		// id, plus majorsection, which the child switches do not carry.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_fpvib,
			new Integer[] {
				R.id.extras_rl_fpvib_f,
				R.id.extras_rl_fpvib_s,
				R.id.extras_iv_questionmark_fpvib
			},
			"stg_m_e_fpvib",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_fpvib_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_fpvib + "_changebg1|majorsection|fadefrom0"
		);

		// fpactions
		SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_fpactions, R.id.extras_label_fpactions_showall);

		// Each of the four fingerprint slots pairs a switch stored as "stg_m_e_fpactions_N" with
		// one action spinner stored as "stg_e_fpactions_N". updateFingerprintLabel later writes
		// "0" and "disabled" to these same keys for slots without a stored name.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_fpactions_1,
			new Integer[] {
				R.id.extras_spinner_fpactions_1_action
			},
			"stg_m_e_fpactions_1",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_fpactions_1 + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		// bindActionSpinner gets the values array loaded at the start of this method. The same
		// array and context go to every action spinner on this screen.
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_fpactions_1_action, "stg_e_fpactions_1", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_fpactions_2,
			new Integer[] {
				R.id.extras_spinner_fpactions_2_action
			},
			"stg_m_e_fpactions_2",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_fpactions_2 + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_fpactions_2_action, "stg_e_fpactions_2", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_fpactions_3,
			new Integer[] {
				R.id.extras_spinner_fpactions_3_action
			},
			"stg_m_e_fpactions_3",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_fpactions_3 + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_fpactions_3_action, "stg_e_fpactions_3", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_fpactions_4,
			new Integer[] {
				R.id.extras_spinner_fpactions_4_action
			},
			"stg_m_e_fpactions_4",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_fpactions_4 + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_fpactions_4_action, "stg_e_fpactions_4", fpActions, getContext());

		// The fingerprint actions master groups the four slot rows, the settings button, the help
		// icon and the show-all label. Its options add hideifunused and firstsubcanbehidden. The
		// show-all label listed here is the one onResume clicks when the fingerprint count
		// changes.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_fpactions,
			new Integer[] {
				R.id.extras_rl_fpactions_1,
				R.id.extras_rl_fpactions_2,
				R.id.extras_rl_fpactions_3,
				R.id.extras_rl_fpactions_4,
				R.id.extras_btn_fpactions_opensettings,
				R.id.extras_iv_questionmark_fpactions,
				R.id.extras_label_fpactions_showall
			},
			"stg_m_e_fpactions",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_fpactions_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_fpactions + "_changebg1|majorsection|hideifunused|firstsubcanbehidden"
		);

		((Button) v.findViewById(R.id.extras_btn_fpactions_opensettings)).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Opens the system security settings through Settings.ACTION_SECURITY_SETTINGS.
				// Unlike the palm-swipe buttons below, no ActivityNotFoundException is caught
				// here.
				startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
			}
		});
		
		// pwrlp
		SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_pwrlp, R.id.extras_label_pwrlp_showall);
		
		// Power long-press offers eight event rows (a, h, c, l, z, r, i, so), each with a switch
		// and an action spinner. Rows a and so also carry a vibrate checkbox.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrlp_a,
			new Integer[] {
				R.id.extras_spinner_pwrlp_action,
				R.id.extras_checkbox_vibrate_pwrlp
			},
			"stg_m_e_pwrlp_a",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrlp_a + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		// The spinner for row a has no letter in its view id but is stored under "stg_e_pwrlp_a".
		// The answerCallsAsked rebind in onResume uses that same key.
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrlp_action, "stg_e_pwrlp_a", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_pwrlp, "stg_e_pwrlp_v", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrlp_h,
			new Integer[] {
				R.id.extras_spinner_pwrlp_h_action
			},
			"stg_m_e_pwrlp_h",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrlp_h + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrlp_h_action, "stg_e_pwrlp_h", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrlp_c,
			new Integer[] {
				R.id.extras_spinner_pwrlp_c_action
			},
			"stg_m_e_pwrlp_c",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrlp_c + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrlp_c_action, "stg_e_pwrlp_c", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrlp_l,
			new Integer[] {
				R.id.extras_spinner_pwrlp_l_action
			},
			"stg_m_e_pwrlp_l",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrlp_l + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrlp_l_action, "stg_e_pwrlp_l", fpActions, getContext());

		// Row z lists a priority checkbox before its spinner. The z row is GONE unless
		// drawerLocked or hasStylusDevice is set, yet it is bound either way.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrlp_z,
			new Integer[] {
				R.id.extras_checkbox_pwrlp_z_priority,
				R.id.extras_spinner_pwrlp_z_action
			},
			"stg_m_e_pwrlp_z",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrlp_z + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrlp_z_action, "stg_e_pwrlp_z", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_pwrlp_z_priority, "stg_e_pwrlp_z_priority", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrlp_r,
			new Integer[] {
				R.id.extras_spinner_pwrlp_r_action
			},
			"stg_m_e_pwrlp_r",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrlp_r + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrlp_r_action, "stg_e_pwrlp_r", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrlp_i,
			new Integer[] {
				R.id.extras_spinner_pwrlp_i_action
			},
			"stg_m_e_pwrlp_i",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrlp_i + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrlp_i_action, "stg_e_pwrlp_i", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrlp_so,
			new Integer[] {
				R.id.extras_spinner_pwrlp_so_action,
				R.id.extras_checkbox_vibrate_pwrlp_so
			},
			"stg_m_e_pwrlp_so",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrlp_so + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		// The so row stores its action under a key with an extra _a, "stg_e_pwrlp_so_a", and its
		// vibrate checkbox under "stg_e_pwrlp_so_v". The two keys differ only in their last
		// letter.
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrlp_so_action, "stg_e_pwrlp_so_a", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_pwrlp_so, "stg_e_pwrlp_so_v", "checkedcolor1");

		// The power long-press master ends with firstsubalwaysshown, whereas the fingerprint
		// actions, chop, sbflick and lstap masters end with firstsubcanbehidden.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrlp,
			new Integer[] {
				R.id.extras_rl_pwrlp_a,
				R.id.extras_rl_pwrlp_h,
				R.id.extras_rl_pwrlp_c,
				R.id.extras_rl_pwrlp_l,
				R.id.extras_rl_pwrlp_z,
				R.id.extras_rl_pwrlp_r,
				R.id.extras_rl_pwrlp_i,
				R.id.extras_rl_pwrlp_so,
				R.id.extras_iv_questionmark_pwrlp,
				R.id.extras_label_pwrlp_showall
			},
			"stg_m_e_pwrlp",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrlp_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_pwrlp + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
		);

		// facevib_s
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_facevib_s,
			new Integer[] {
				R.id.extras_checkbox_facevib_sound,
				R.id.extras_seekbar_facevib_s,
				R.id.extras_label_facevib_s_value,
				R.id.extras_seekbar_facevib_s_a,
				R.id.extras_label_facevib_s_a_value,
				R.id.extras_btn_test_facevib_s,
				R.id.extras_rl_facevib_r
			},
			"stg_m_e_facevib_s",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_facevib_s + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		// Face vibration mirrors the fingerprint recognition block: a sound checkbox, a duration
		// seekbar defaulting to 10 ms and an amplitude seekbar defaulting to 255. Each seekbar
		// writes only on its final value.
		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_facevib_sound, "stg_e_facevib_sound", "checkedcolor2");

		final CrystalSeekbar facevib_s = v.findViewById(R.id.extras_seekbar_facevib_s);

		facevib_s.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_facevib_s", 10));
		facevib_s.apply();

		final TextView facevibValue_s = v.findViewById(R.id.extras_label_facevib_s_value);
		
		facevibValue_s.setText(SideSqueezeHelper.getIntPref("stg_e_facevib_s", 10) + " ms");

		facevib_s.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				facevibValue_s.setText(value + " ms");
			}
		});
		facevib_s.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				facevibValue_s.setText(number + " ms");
				SideSqueezeHelper.putIntPref("stg_e_facevib_s", number.intValue());
			}
		});

		final CrystalSeekbar facevib_s_alpha = v.findViewById(R.id.extras_seekbar_facevib_s_a);
		facevib_s_alpha.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_facevib_s_a", 255));
		facevib_s_alpha.apply();

		final TextView facevibValue_s_alpha = v.findViewById(R.id.extras_label_facevib_s_a_value);
		facevibValue_s_alpha.setText((int) Math.ceil(((SideSqueezeHelper.getIntPref("stg_e_facevib_s_a", 255) * 100) / 255.0)) + "% strength");

		facevib_s_alpha.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				facevibValue_s_alpha.setText((int) Math.ceil(((value.intValue() * 100) / 255.0)) + "% strength");
			}
		});
		facevib_s_alpha.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				facevibValue_s_alpha.setText((int) Math.ceil(((number.intValue() * 100) / 255.0)) + "% strength");
				SideSqueezeHelper.putIntPref("stg_e_facevib_s_a", number.intValue());
			}
		});

		// facevib_r
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_facevib_r,
			new Integer[] {
				R.id.extras_seekbar_facevib_d,
				R.id.extras_label_facevib_d_value,
				R.id.extras_seekbar_facevib_r,
				R.id.extras_label_facevib_r_value,
				R.id.extras_seekbar_facevib_r_a,
				R.id.extras_label_facevib_r_a_value
			},
			"stg_m_e_facevib_r",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_facevib_r + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		final CrystalSeekbar facevib_d = v.findViewById(R.id.extras_seekbar_facevib_d);

		// The face wait and second duration use the same defaults as the fingerprint pair, 35 ms
		// and 15 ms, under their own stg_e_facevib_ keys.
		facevib_d.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_facevib_d", 35));
		facevib_d.apply();

		final TextView facevibValue_d = v.findViewById(R.id.extras_label_facevib_d_value);

		facevibValue_d.setText("Wait " + SideSqueezeHelper.getIntPref("stg_e_facevib_d", 35) + " ms");

		facevib_d.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				facevibValue_d.setText("Wait " + value + " ms");
			}
		});
		facevib_d.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				facevibValue_d.setText("Wait " + number + " ms");
				SideSqueezeHelper.putIntPref("stg_e_facevib_d", number.intValue());
			}
		});

		final CrystalSeekbar facevib_r = v.findViewById(R.id.extras_seekbar_facevib_r);

		facevib_r.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_facevib_r", 15));
		facevib_r.apply();

		final TextView facevibValue_r = v.findViewById(R.id.extras_label_facevib_r_value);

		facevibValue_r.setText("then vibrate for " + SideSqueezeHelper.getIntPref("stg_e_facevib_r", 15) + " ms");

		facevib_r.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				facevibValue_r.setText("then vibrate for " + value + " ms");
			}
		});
		facevib_r.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				facevibValue_r.setText("then vibrate for " + number + " ms");
				SideSqueezeHelper.putIntPref("stg_e_facevib_r", number.intValue());
			}
		});

		final CrystalSeekbar facevib_r_alpha = v.findViewById(R.id.extras_seekbar_facevib_r_a);
		facevib_r_alpha.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_facevib_r_a", 255));
		facevib_r_alpha.apply();

		final TextView facevibValue_r_alpha = v.findViewById(R.id.extras_label_facevib_r_a_value);
		// Example: stored 1 gives 100 / 255.0 = 0.39, rounded up to 1. Because the result is
		// rounded up, any non-zero amplitude shows at least 1%.
		facevibValue_r_alpha.setText("at a strength of " + (int) Math.ceil(((SideSqueezeHelper.getIntPref("stg_e_facevib_r_a", 255) * 100) / 255.0)) + "%");

		facevib_r_alpha.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				facevibValue_r_alpha.setText("at a strength of " + (int) Math.ceil(((value.intValue() * 100) / 255.0)) + "%");
			}
		});
		facevib_r_alpha.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				facevibValue_r_alpha.setText("at a strength of " + (int) Math.ceil(((number.intValue() * 100) / 255.0)) + "%");
				SideSqueezeHelper.putIntPref("stg_e_facevib_r_a", number.intValue());
			}
		});

		// The face master groups only the recognition row and the help icon; there is no
		// first-contact row for face. The second-vibration row is a child of the recognition group
		// instead.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_facevib,
			new Integer[] {
				R.id.extras_rl_facevib_s,
				R.id.extras_iv_questionmark_facevib
			},
			"stg_m_e_facevib",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_facevib_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_facevib + "_changebg1|majorsection|fadefrom0"
		);

		// navbarvib_f
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_navbarvib_f,
			new Integer[] {
				R.id.extras_checkbox_navbarvib_oho_f,
				R.id.extras_checkbox_navbarvib_chop_f,
				R.id.extras_seekbar_navbarvib_f,
				R.id.extras_label_navbarvib_f_value,
				R.id.extras_seekbar_navbarvib_f_a,
				R.id.extras_label_navbarvib_f_a_value
			},
			"stg_m_e_navbarvib_f",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_navbarvib_f + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		// The first navigation bar event row has two checkboxes, stored under
		// "stg_e_navbarvib_oho_f" and "stg_e_navbarvib_chop_f". They are followed by a duration
		// seekbar defaulting to 5 ms and an amplitude seekbar defaulting to 255.
		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_navbarvib_oho_f, "stg_e_navbarvib_oho_f", "checkedcolor1");
		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_navbarvib_chop_f, "stg_e_navbarvib_chop_f", "checkedcolor1");

		final CrystalSeekbar navbarvib_f = v.findViewById(R.id.extras_seekbar_navbarvib_f);

		navbarvib_f.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_navbarvib_f", 5));
		navbarvib_f.apply();

		final TextView navbarvibValue_f = v.findViewById(R.id.extras_label_navbarvib_f_value);

		navbarvibValue_f.setText(SideSqueezeHelper.getIntPref("stg_e_navbarvib_f", 5) + " ms");

		navbarvib_f.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				navbarvibValue_f.setText(value + " ms");
			}
		});
		navbarvib_f.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				navbarvibValue_f.setText(number + " ms");
				SideSqueezeHelper.putIntPref("stg_e_navbarvib_f", number.intValue());
			}
		});

		final CrystalSeekbar navbarvib_f_alpha = v.findViewById(R.id.extras_seekbar_navbarvib_f_a);
		navbarvib_f_alpha.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_navbarvib_f_a", 255));
		navbarvib_f_alpha.apply();

		final TextView navbarvibValue_f_alpha = v.findViewById(R.id.extras_label_navbarvib_f_a_value);
		// Example: stored 191 gives 19100 / 255.0 = 74.9, rounded up to 75 and shown as "75%
		// strength".
		navbarvibValue_f_alpha.setText((int) Math.ceil(((SideSqueezeHelper.getIntPref("stg_e_navbarvib_f_a", 255) * 100) / 255.0)) + "% strength");

		navbarvib_f_alpha.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				navbarvibValue_f_alpha.setText((int) Math.ceil(((value.intValue() * 100) / 255.0)) + "% strength");
			}
		});
		navbarvib_f_alpha.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				navbarvibValue_f_alpha.setText((int) Math.ceil(((number.intValue() * 100) / 255.0)) + "% strength");
				SideSqueezeHelper.putIntPref("stg_e_navbarvib_f_a", number.intValue());
			}
		});

		// navbarvib_s
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_navbarvib_s,
			new Integer[] {
				R.id.extras_checkbox_navbarvib_oho_s,
				R.id.extras_checkbox_navbarvib_chop_s,
				R.id.extras_checkbox_navbarvib_skipupvibonshortgesture,
				R.id.extras_seekbar_navbarvib_s,
				R.id.extras_label_navbarvib_s_value,
				R.id.extras_seekbar_navbarvib_s_a,
				R.id.extras_label_navbarvib_s_a_value
			},
			"stg_m_e_navbarvib_s",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_navbarvib_s + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_navbarvib_oho_s, "stg_e_navbarvib_oho_s", "checkedcolor1");
		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_navbarvib_chop_s, "stg_e_navbarvib_chop_s", "checkedcolor1");
		// The second navigation event adds a third checkbox, stored as
		// "stg_e_navbarvib_skipupvibonshortgesture", which has no first-event counterpart.
		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_navbarvib_skipupvibonshortgesture, "stg_e_navbarvib_skipupvibonshortgesture", "checkedcolor1");

		final CrystalSeekbar navbarvib_s = v.findViewById(R.id.extras_seekbar_navbarvib_s);

		// The second event's duration defaults to 10 ms against the first event's 5 ms, the same
		// split as the two fingerprint events.
		navbarvib_s.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_navbarvib_s", 10));
		navbarvib_s.apply();

		final TextView navbarvibValue_s = v.findViewById(R.id.extras_label_navbarvib_s_value);

		navbarvibValue_s.setText(SideSqueezeHelper.getIntPref("stg_e_navbarvib_s", 10) + " ms");

		navbarvib_s.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				navbarvibValue_s.setText(value + " ms");
			}
		});
		navbarvib_s.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				navbarvibValue_s.setText(number + " ms");
				SideSqueezeHelper.putIntPref("stg_e_navbarvib_s", number.intValue());
			}
		});

		final CrystalSeekbar navbarvib_s_alpha = v.findViewById(R.id.extras_seekbar_navbarvib_s_a);
		navbarvib_s_alpha.setMinStartValue(SideSqueezeHelper.getIntPref("stg_e_navbarvib_s_a", 255));
		navbarvib_s_alpha.apply();

		final TextView navbarvibValue_s_alpha = v.findViewById(R.id.extras_label_navbarvib_s_a_value);
		navbarvibValue_s_alpha.setText((int) Math.ceil(((SideSqueezeHelper.getIntPref("stg_e_navbarvib_s_a", 255) * 100) / 255.0)) + "% strength");

		navbarvib_s_alpha.setOnSeekbarChangeListener(new OnSeekbarChangeListener() {
			
			public void valueChanged(Number value) {
				navbarvibValue_s_alpha.setText((int) Math.ceil(((value.intValue() * 100) / 255.0)) + "% strength");
			}
		});
		navbarvib_s_alpha.setOnSeekbarFinalValueListener(new OnSeekbarFinalValueListener() {
			
			public void finalValue(Number number) {
				navbarvibValue_s_alpha.setText((int) Math.ceil(((number.intValue() * 100) / 255.0)) + "% strength");
				SideSqueezeHelper.putIntPref("stg_e_navbarvib_s_a", number.intValue());
			}
		});

		// This master is bound without a visibility check, so it is wired even on API levels where
		// the navbarvib row was hidden above.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_navbarvib,
			new Integer[] {
				R.id.extras_rl_navbarvib_f,
				R.id.extras_rl_navbarvib_s,
				R.id.extras_iv_questionmark_navbarvib
			},
			"stg_m_e_navbarvib",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_navbarvib_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_navbarvib + "_changebg1|majorsection|fadefrom0"
		);

		// chop
		if (v.findViewById(R.id.extras_rl_settings_chop).getVisibility() == View.VISIBLE) {
			// Bound only when the chop row is still VISIBLE after the checks above and the layout
			// itself. A GONE row leaves its switches and spinners unbound for this view.
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_chop, R.id.extras_label_chop_showall);
			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_chop_l,
				new Integer[] {
					R.id.extras_spinner_chop_l_action,
					R.id.extras_checkbox_chop_l_vibrate,
					R.id.extras_checkbox_chop_l_sound
				},
				"stg_m_e_chop_l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_chop_l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			// Each chop direction stores its action under "stg_e_chop_<dir>". It also has vibrate
			// and sound checkboxes with _vibrate and _sound suffixes, both drawn with
			// checkedcolor2.
			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_chop_l_action, "stg_e_chop_l", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_chop_l_vibrate, "stg_e_chop_l_vibrate", "checkedcolor2");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_chop_l_sound, "stg_e_chop_l_sound", "checkedcolor2");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_chop_c,
				new Integer[] {
					R.id.extras_spinner_chop_c_action,
					R.id.extras_checkbox_chop_c_vibrate,
					R.id.extras_checkbox_chop_c_sound
				},
				"stg_m_e_chop_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_chop_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_chop_c_action, "stg_e_chop_c", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_chop_c_vibrate, "stg_e_chop_c_vibrate", "checkedcolor2");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_chop_c_sound, "stg_e_chop_c_sound", "checkedcolor2");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_chop_r,
				new Integer[] {
					R.id.extras_spinner_chop_r_action,
					R.id.extras_checkbox_chop_r_vibrate,
					R.id.extras_checkbox_chop_r_sound
				},
				"stg_m_e_chop_r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_chop_r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_chop_r_action, "stg_e_chop_r", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_chop_r_vibrate, "stg_e_chop_r_vibrate", "checkedcolor2");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_chop_r_sound, "stg_e_chop_r_sound", "checkedcolor2");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_chop_u,
				new Integer[] {
					R.id.extras_spinner_chop_u_action,
					R.id.extras_checkbox_chop_u_vibrate,
					R.id.extras_checkbox_chop_u_sound
				},
				"stg_m_e_chop_u",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_chop_u + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_chop_u_action, "stg_e_chop_u", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_chop_u_vibrate, "stg_e_chop_u_vibrate", "checkedcolor2");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_chop_u_sound, "stg_e_chop_u_sound", "checkedcolor2");

			// The chop master also groups the warning label and the open-settings button. Near the
			// end of this method, bindWarningButton and the stored flag may hide both.
			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_chop,
				new Integer[] {
					R.id.extras_rl_chop_l,
					R.id.extras_rl_chop_c,
					R.id.extras_rl_chop_r,
					R.id.extras_rl_chop_u,
					R.id.extras_iv_questionmark_chop,
					R.id.extras_label_chop_warning,
					R.id.extras_btn_chop_opensettings,
					R.id.extras_label_chop_showall
				},
				"stg_m_e_chop",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_chop_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_chop + "_changebg1|majorsection|hideifunused|firstsubcanbehidden"
			);
		}

		// mchop repeats the chop layout with three directions, l, c and r, and no up row. Its
		// warning is governed by "flg_saw_mchopwarning".
		if (v.findViewById(R.id.extras_rl_settings_mchop).getVisibility() == View.VISIBLE) {
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_mchop, R.id.extras_label_mchop_showall);
			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_mchop_l,
				new Integer[] {
					R.id.extras_spinner_mchop_l_action,
					R.id.extras_checkbox_mchop_l_vibrate,
					R.id.extras_checkbox_mchop_l_sound
				},
				"stg_m_e_mchop_l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_mchop_l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_mchop_l_action, "stg_e_mchop_l", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_mchop_l_vibrate, "stg_e_mchop_l_vibrate", "checkedcolor2");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_mchop_l_sound, "stg_e_mchop_l_sound", "checkedcolor2");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_mchop_c,
				new Integer[] {
					R.id.extras_spinner_mchop_c_action,
					R.id.extras_checkbox_mchop_c_vibrate,
					R.id.extras_checkbox_mchop_c_sound
				},
				"stg_m_e_mchop_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_mchop_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_mchop_c_action, "stg_e_mchop_c", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_mchop_c_vibrate, "stg_e_mchop_c_vibrate", "checkedcolor2");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_mchop_c_sound, "stg_e_mchop_c_sound", "checkedcolor2");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_mchop_r,
				new Integer[] {
					R.id.extras_spinner_mchop_r_action,
					R.id.extras_checkbox_mchop_r_vibrate,
					R.id.extras_checkbox_mchop_r_sound
				},
				"stg_m_e_mchop_r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_mchop_r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_mchop_r_action, "stg_e_mchop_r", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_mchop_r_vibrate, "stg_e_mchop_r_vibrate", "checkedcolor2");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_mchop_r_sound, "stg_e_mchop_r_sound", "checkedcolor2");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_mchop,
				new Integer[] {
					R.id.extras_rl_mchop_l,
					R.id.extras_rl_mchop_c,
					R.id.extras_rl_mchop_r,
					R.id.extras_iv_questionmark_mchop,
					R.id.extras_label_mchop_warning,
					R.id.extras_btn_mchop_opensettings,
					R.id.extras_label_mchop_showall
				},
				"stg_m_e_mchop",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_mchop_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_mchop + "_changebg1|majorsection|hideifunused|firstsubcanbehidden"
			);
		}

		((Button) v.findViewById(R.id.extras_btn_chop_opensettings)).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// The palm-swipe settings page is opened by explicit component, so the tap depends
				// on that activity existing. When it does not, ActivityNotFoundException is caught
				// and the tap does nothing. Both buttons are bound even when their sections were
				// skipped above.
				try {
					startActivity(new Intent().setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$UsefulFeatureMainActivity")));
				} catch (ActivityNotFoundException e) {
					return;
				}
			}
		});

		((Button) v.findViewById(R.id.extras_btn_mchop_opensettings)).setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				try {
					startActivity(new Intent().setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$UsefulFeatureMainActivity")));
				} catch (ActivityNotFoundException e) {
					return;
				}
			}
		});

		// sbflick
		if (v.findViewById(R.id.extras_rl_settings_sbflick).getVisibility() == View.VISIBLE) {
			// sbflick is hidden on API 28 and below, so on those levels this block is skipped and
			// its three rows stay unbound.
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_sbflick, R.id.extras_label_sbflick_showall);
			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_sbflick_a,
				new Integer[] {
					R.id.extras_spinner_sbflick_a_action,
					R.id.extras_checkbox_vibrate_sbflick
				},
				"stg_m_e_sbflick_a",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_sbflick_a + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_sbflick_a_action, "stg_e_sbflick_a", fpActions, getContext());

			// Only row a carries a vibrate checkbox, stored as "stg_e_sbflick_v"; rows b and c
			// have just a switch and a spinner.
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_sbflick, "stg_e_sbflick_v", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_sbflick_b,
				new Integer[] {
					R.id.extras_spinner_sbflick_b_action
				},
				"stg_m_e_sbflick_b",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_sbflick_b + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_sbflick_b_action, "stg_e_sbflick_b", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_sbflick_c,
				new Integer[] {
					R.id.extras_spinner_sbflick_c_action
				},
				"stg_m_e_sbflick_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_sbflick_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_sbflick_c_action, "stg_e_sbflick_c", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_sbflick,
				new Integer[] {
					R.id.extras_rl_sbflick_a,
					R.id.extras_rl_sbflick_b,
					R.id.extras_rl_sbflick_c,
					R.id.extras_iv_questionmark_sbflick,
					R.id.extras_label_sbflick_showall
				},
				"stg_m_e_sbflick",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_sbflick_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_sbflick + "_changebg1|majorsection|hideifunused|firstsubcanbehidden"
			);
		}

		// lstap
		if (v.findViewById(R.id.extras_rl_settings_lstap).getVisibility() == View.VISIBLE) {
			// Lockscreen taps get four rows, a to d. Row a alone has a vibrate checkbox, stored as
			// "stg_e_lstap_v".
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_lstap, R.id.extras_label_lstap_showall);
			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_lstap_a,
				new Integer[] {
					R.id.extras_spinner_lstap_a_action,
					R.id.extras_checkbox_vibrate_lstap
				},
				"stg_m_e_lstap_a",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_lstap_a + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_lstap_a_action, "stg_e_lstap_a", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_lstap, "stg_e_lstap_v", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_lstap_b,
				new Integer[] {
					R.id.extras_spinner_lstap_b_action
				},
				"stg_m_e_lstap_b",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_lstap_b + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_lstap_b_action, "stg_e_lstap_b", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_lstap_c,
				new Integer[] {
					R.id.extras_spinner_lstap_c_action
				},
				"stg_m_e_lstap_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_lstap_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_lstap_c_action, "stg_e_lstap_c", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_lstap_d,
				new Integer[] {
					R.id.extras_spinner_lstap_d_action
				},
				"stg_m_e_lstap_d",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_lstap_d + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_lstap_d_action, "stg_e_lstap_d", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_lstap,
				new Integer[] {
					R.id.extras_rl_lstap_a,
					R.id.extras_rl_lstap_b,
					R.id.extras_rl_lstap_c,
					R.id.extras_rl_lstap_d,
					R.id.extras_iv_questionmark_lstap,
					R.id.extras_label_lstap_note,
					R.id.extras_label_lstap_showall
				},
				"stg_m_e_lstap",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_lstap_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_lstap + "_changebg1|majorsection|hideifunused|firstsubcanbehidden"
			);
		}

		// biometriclockout
		if (v.findViewById(R.id.extras_rl_settings_biometriclockout).getVisibility() == View.VISIBLE) {
			// The three lockout checkboxes are bound before their master, which lists them as
			// children further down.
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_biometriclockout_sound, "stg_e_biometriclockout_sound", "checkedcolor1");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_biometriclockout_soundrepeat, "stg_e_biometriclockout_soundrepeat", "checkedcolor1");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_biometriclockout_cumulative, "stg_e_biometriclockout_cumulative", "checkedcolor1");

			// The repeat checkbox is shown only if the sound checkbox was already on at bind time.
			// This code sets it once and does not follow later taps on the sound checkbox.
			if (SideSqueezeHelper.getBooleanPref("stg_e_biometriclockout_sound", false)) {
				v.findViewById(R.id.extras_checkbox_biometriclockout_soundrepeat).setVisibility(View.VISIBLE);
			} else {
				v.findViewById(R.id.extras_checkbox_biometriclockout_soundrepeat).setVisibility(View.GONE);
			}

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_biometriclockout_d,
				new Integer[] {
					R.id.extras_smb_biometriclockout_d
				},
				"stg_m_e_biometriclockout_d",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_biometriclockout_d + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			final SwitchMultiButton biometriclockout_d_smb = ((SwitchMultiButton) v.findViewById(R.id.extras_smb_biometriclockout_d));
			// The stored count is 1-based while the tab index is 0-based. The default of 2 selects
			// tab 1, and picking tab 0 stores 1.
			biometriclockout_d_smb.setSelectedTab(SideSqueezeHelper.getIntPref("stg_e_biometriclockout_d", 2) - 1);
			biometriclockout_d_smb.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {

				public void onSwitch(int position, String tabText) {
					SideSqueezeHelper.putIntPref("stg_e_biometriclockout_d", (position + 1));
				}
			});

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_biometriclockout_f,
				new Integer[] {
					R.id.extras_smb_biometriclockout_f
				},
				"stg_m_e_biometriclockout_f",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_biometriclockout_f + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			final SwitchMultiButton biometriclockout_f_smb = ((SwitchMultiButton) v.findViewById(R.id.extras_smb_biometriclockout_f));
			// The face and iris count uses the same off-by-one mapping with its own key,
			// "stg_e_biometriclockout_f", also defaulting to 2.
			biometriclockout_f_smb.setSelectedTab(SideSqueezeHelper.getIntPref("stg_e_biometriclockout_f", 2) - 1);
			biometriclockout_f_smb.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {

				public void onSwitch(int position, String tabText) {
					SideSqueezeHelper.putIntPref("stg_e_biometriclockout_f", (position + 1));
				}
			});

			// The lockout master carries no hideifunused token. It groups both count rows, the
			// help icon and all three checkboxes.
			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_biometriclockout,
				new Integer[] {
					R.id.extras_rl_biometriclockout_d,
					R.id.extras_rl_biometriclockout_f,
					R.id.extras_iv_questionmark_biometriclockout,
					R.id.extras_checkbox_biometriclockout_sound,
					R.id.extras_checkbox_biometriclockout_soundrepeat,
					R.id.extras_checkbox_biometriclockout_cumulative
				},
				"stg_m_e_biometriclockout",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_biometriclockout_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_biometriclockout + "_changebg1|majorsection|firstsubcanbehidden"
			);
		}

		// misc
		if (v.findViewById(R.id.extras_rl_settings_misc).getVisibility() == View.VISIBLE) {
			// The misc rows eatp_v, eatp_p and soffwhenunplugged are plain switches bound with
			// empty child arrays. Their labels are referenced through the changetextcolor1dim
			// token instead of changetextcolor1.
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_misc, R.id.extras_label_misc_showall);
			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_misc_eatp_v,
				new Integer[] { },
				"stg_m_e_misc_eatp_v",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1dim_" + R.id.extras_label_misc_eatp_v + "_changetextcolor1dim|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_misc_eatp_p,
				new Integer[] { },
				"stg_m_e_misc_eatp_p",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1dim_" + R.id.extras_label_misc_eatp_p + "_changetextcolor1dim|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_misc_soffwhenunplugged,
				new Integer[] { },
				"stg_m_e_misc_soffwhenunplugged",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1dim_" + R.id.extras_label_misc_soffwhenunplugged + "_changetextcolor1dim|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_misc_budscaseopened,
				new Integer[] {
					R.id.extras_spinner_misc_budscaseopened_action
				},
				"stg_m_e_misc_budscaseopened",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1dim_" + R.id.extras_label_misc_budscaseopened + "_changetextcolor1dim|tracksareinxml|notrackcolor"
			);

			// The case-opened row is the only misc row with an action spinner, stored as
			// "stg_e_misc_budscaseopened".
			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_misc_budscaseopened_action, "stg_e_misc_budscaseopened", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_misc,
				new Integer[] {
					R.id.extras_rl_misc_eatp_v,
					R.id.extras_rl_misc_eatp_p,
					R.id.extras_rl_misc_soffwhenunplugged,
					R.id.extras_rl_misc_budscaseopened,
					R.id.extras_iv_questionmark_misc,
					R.id.extras_label_misc_showall
				},
				"stg_m_e_misc",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_misc_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_misc + "_changebg1|majorsection|firstsubcanbehidden|hideifunused"
			);
		}

		// pwrvolup
		SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_pwrvolup, R.id.extras_label_pwrvolup_showall);

		// Power plus volume up repeats the power long-press layout: eight rows, vibrate checkboxes
		// on a and so, and a priority checkbox on z, all under stg_m_e_pwrvolup_ and
		// stg_e_pwrvolup_ keys. This section and the volume sections after it are bound without a
		// visibility check.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrvolup_a,
			new Integer[] {
				R.id.extras_spinner_pwrvolup_action,
				R.id.extras_checkbox_vibrate_pwrvolup
			},
			"stg_m_e_pwrvolup_a",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrvolup_a + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrvolup_action, "stg_e_pwrvolup_a", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_pwrvolup, "stg_e_pwrvolup_v", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrvolup_h,
			new Integer[] {
				R.id.extras_spinner_pwrvolup_h_action
			},
			"stg_m_e_pwrvolup_h",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrvolup_h + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrvolup_h_action, "stg_e_pwrvolup_h", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrvolup_c,
			new Integer[] {
				R.id.extras_spinner_pwrvolup_c_action
			},
			"stg_m_e_pwrvolup_c",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrvolup_c + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrvolup_c_action, "stg_e_pwrvolup_c", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrvolup_l,
			new Integer[] {
				R.id.extras_spinner_pwrvolup_l_action
			},
			"stg_m_e_pwrvolup_l",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrvolup_l + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrvolup_l_action, "stg_e_pwrvolup_l", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrvolup_z,
			new Integer[] {
				R.id.extras_checkbox_pwrvolup_z_priority,
				R.id.extras_spinner_pwrvolup_z_action
			},
			"stg_m_e_pwrvolup_z",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrvolup_z + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrvolup_z_action, "stg_e_pwrvolup_z", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_pwrvolup_z_priority, "stg_e_pwrvolup_z_priority", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrvolup_r,
			new Integer[] {
				R.id.extras_spinner_pwrvolup_r_action
			},
			"stg_m_e_pwrvolup_r",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrvolup_r + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrvolup_r_action, "stg_e_pwrvolup_r", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrvolup_i,
			new Integer[] {
				R.id.extras_spinner_pwrvolup_i_action
			},
			"stg_m_e_pwrvolup_i",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrvolup_i + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrvolup_i_action, "stg_e_pwrvolup_i", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrvolup_so,
			new Integer[] {
				R.id.extras_spinner_pwrvolup_so_action,
				R.id.extras_checkbox_vibrate_pwrvolup_so
			},
			"stg_m_e_pwrvolup_so",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrvolup_so + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		// As with power long-press, the so row's action key carries an extra _a:
		// "stg_e_pwrvolup_so_a".
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrvolup_so_action, "stg_e_pwrvolup_so_a", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_pwrvolup_so, "stg_e_pwrvolup_so_v", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrvolup,
			new Integer[] {
				R.id.extras_rl_pwrvolup_a,
				R.id.extras_rl_pwrvolup_h,
				R.id.extras_rl_pwrvolup_c,
				R.id.extras_rl_pwrvolup_l,
				R.id.extras_rl_pwrvolup_z,
				R.id.extras_rl_pwrvolup_r,
				R.id.extras_rl_pwrvolup_i,
				R.id.extras_rl_pwrvolup_so,
				R.id.extras_iv_questionmark_pwrvolup,
				R.id.extras_label_pwrvolup_showall
			},
			"stg_m_e_pwrvolup",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrvolup_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_pwrvolup + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
		);

		// pwrvoldown
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrvoldown_so,
			new Integer[] {
				R.id.extras_spinner_pwrvoldown_so_action,
				R.id.extras_checkbox_vibrate_pwrvoldown_so
			},
			"stg_m_e_pwrvoldown_so",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrvoldown_so + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		// Power plus volume down has only the so row, with action "stg_e_pwrvoldown_so_a" and
		// vibrate "stg_e_pwrvoldown_so_v". No click target or show-all label is bound for this
		// section.
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_pwrvoldown_so_action, "stg_e_pwrvoldown_so_a", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_pwrvoldown_so, "stg_e_pwrvoldown_so_v", "checkedcolor1");

		// This master keeps hideifunused but carries no firstsub token, and it groups a single row
		// with the help icon.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_pwrvoldown,
			new Integer[] {
				R.id.extras_rl_pwrvoldown_so,
				R.id.extras_iv_questionmark_pwrvoldown
			},
			"stg_m_e_pwrvoldown",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_pwrvoldown_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_pwrvoldown + "_changebg1|majorsection|hideifunused"
		);
		
		// volmashup2down
		SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_volmashup2down, R.id.extras_label_volmashup2down_showall);

		// Volume roll up-to-down has seven rows (a, h, c, l, z, r, i) and no so row. Its warning
		// label and open-settings button belong to the master group below.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashup2down_a,
			new Integer[] {
				R.id.extras_spinner_volmashup2down_action,
				R.id.extras_checkbox_vibrate_volmashup2down
			},
			"stg_m_e_volmashup2down_a",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashup2down_a + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashup2down_action, "stg_e_volmashup2down_a", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_volmashup2down, "stg_e_volmashup2down_v", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashup2down_h,
			new Integer[] {
				R.id.extras_spinner_volmashup2down_h_action
			},
			"stg_m_e_volmashup2down_h",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashup2down_h + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashup2down_h_action, "stg_e_volmashup2down_h", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashup2down_c,
			new Integer[] {
				R.id.extras_spinner_volmashup2down_c_action
			},
			"stg_m_e_volmashup2down_c",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashup2down_c + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashup2down_c_action, "stg_e_volmashup2down_c", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashup2down_l,
			new Integer[] {
				R.id.extras_spinner_volmashup2down_l_action
			},
			"stg_m_e_volmashup2down_l",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashup2down_l + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashup2down_l_action, "stg_e_volmashup2down_l", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashup2down_z,
			new Integer[] {
				R.id.extras_checkbox_volmashup2down_z_priority,
				R.id.extras_spinner_volmashup2down_z_action
			},
			"stg_m_e_volmashup2down_z",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashup2down_z + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		// The z row's priority checkbox is bound after its spinner, under
		// "stg_e_volmashup2down_z_priority".
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashup2down_z_action, "stg_e_volmashup2down_z", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_volmashup2down_z_priority, "stg_e_volmashup2down_z_priority", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashup2down_r,
			new Integer[] {
				R.id.extras_spinner_volmashup2down_r_action
			},
			"stg_m_e_volmashup2down_r",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashup2down_r + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashup2down_r_action, "stg_e_volmashup2down_r", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashup2down_i,
			new Integer[] {
				R.id.extras_spinner_volmashup2down_i_action
			},
			"stg_m_e_volmashup2down_i",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashup2down_i + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashup2down_i_action, "stg_e_volmashup2down_i", fpActions, getContext());

		// The warning label and accessibility button listed here are wired at the end of this
		// method: the button by bindAccessibilitySettings and the label by bindVolumeMashWarning.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashup2down,
			new Integer[] {
				R.id.extras_rl_volmashup2down_a,
				R.id.extras_rl_volmashup2down_h,
				R.id.extras_rl_volmashup2down_c,
				R.id.extras_rl_volmashup2down_l,
				R.id.extras_rl_volmashup2down_z,
				R.id.extras_rl_volmashup2down_r,
				R.id.extras_rl_volmashup2down_i,
				R.id.extras_iv_questionmark_volmashup2down,
				R.id.extras_label_volmashup2down_warning,
				R.id.extras_btn_volmashup2down_opensettings,
				R.id.extras_label_volmashup2down_showall
			},
			"stg_m_e_volmashup2down",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashup2down_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_volmashup2down + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
		);

		// volmashdown2up
		SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_volmashdown2up, R.id.extras_label_volmashdown2up_showall);

		// Volume roll down-to-up mirrors the up-to-down block key for key, with
		// stg_m_e_volmashdown2up_ and stg_e_volmashdown2up_ prefixes.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashdown2up_a,
			new Integer[] {
				R.id.extras_spinner_volmashdown2up_action,
				R.id.extras_checkbox_vibrate_volmashdown2up
			},
			"stg_m_e_volmashdown2up_a",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashdown2up_a + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashdown2up_action, "stg_e_volmashdown2up_a", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_volmashdown2up, "stg_e_volmashdown2up_v", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashdown2up_h,
			new Integer[] {
				R.id.extras_spinner_volmashdown2up_h_action
			},
			"stg_m_e_volmashdown2up_h",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashdown2up_h + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashdown2up_h_action, "stg_e_volmashdown2up_h", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashdown2up_c,
			new Integer[] {
				R.id.extras_spinner_volmashdown2up_c_action
			},
			"stg_m_e_volmashdown2up_c",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashdown2up_c + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashdown2up_c_action, "stg_e_volmashdown2up_c", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashdown2up_l,
			new Integer[] {
				R.id.extras_spinner_volmashdown2up_l_action
			},
			"stg_m_e_volmashdown2up_l",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashdown2up_l + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashdown2up_l_action, "stg_e_volmashdown2up_l", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashdown2up_z,
			new Integer[] {
				R.id.extras_checkbox_volmashdown2up_z_priority,
				R.id.extras_spinner_volmashdown2up_z_action
			},
			"stg_m_e_volmashdown2up_z",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashdown2up_z + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashdown2up_z_action, "stg_e_volmashdown2up_z", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_volmashdown2up_z_priority, "stg_e_volmashdown2up_z_priority", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashdown2up_r,
			new Integer[] {
				R.id.extras_spinner_volmashdown2up_r_action
			},
			"stg_m_e_volmashdown2up_r",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashdown2up_r + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashdown2up_r_action, "stg_e_volmashdown2up_r", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashdown2up_i,
			new Integer[] {
				R.id.extras_spinner_volmashdown2up_i_action
			},
			"stg_m_e_volmashdown2up_i",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashdown2up_i + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashdown2up_i_action, "stg_e_volmashdown2up_i", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashdown2up,
			new Integer[] {
				R.id.extras_rl_volmashdown2up_a,
				R.id.extras_rl_volmashdown2up_h,
				R.id.extras_rl_volmashdown2up_c,
				R.id.extras_rl_volmashdown2up_l,
				R.id.extras_rl_volmashdown2up_z,
				R.id.extras_rl_volmashdown2up_r,
				R.id.extras_rl_volmashdown2up_i,
				R.id.extras_iv_questionmark_volmashdown2up,
				R.id.extras_label_volmashdown2up_warning,
				R.id.extras_btn_volmashdown2up_opensettings,
				R.id.extras_label_volmashdown2up_showall
			},
			"stg_m_e_volmashdown2up",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashdown2up_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_volmashdown2up + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
		);

		// volmash
		SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_volmash, R.id.extras_label_volmash_showall);

		// The dual-press volmash block has the same seven rows. Its warning label is the one
		// clicked automatically at the end of this method when "flg_hidevolmashwarning" is 1.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmash_a,
			new Integer[] {
				R.id.extras_spinner_volmash_action,
				R.id.extras_checkbox_vibrate_volmash
			},
			"stg_m_e_volmash_a",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmash_a + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmash_action, "stg_e_volmash_a", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_volmash, "stg_e_volmash_v", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmash_h,
			new Integer[] {
				R.id.extras_spinner_volmash_h_action
			},
			"stg_m_e_volmash_h",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmash_h + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmash_h_action, "stg_e_volmash_h", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmash_c,
			new Integer[] {
				R.id.extras_spinner_volmash_c_action
			},
			"stg_m_e_volmash_c",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmash_c + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmash_c_action, "stg_e_volmash_c", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmash_l,
			new Integer[] {
				R.id.extras_spinner_volmash_l_action
			},
			"stg_m_e_volmash_l",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmash_l + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmash_l_action, "stg_e_volmash_l", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmash_z,
			new Integer[] {
				R.id.extras_checkbox_volmash_z_priority,
				R.id.extras_spinner_volmash_z_action
			},
			"stg_m_e_volmash_z",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmash_z + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmash_z_action, "stg_e_volmash_z", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_volmash_z_priority, "stg_e_volmash_z_priority", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmash_r,
			new Integer[] {
				R.id.extras_spinner_volmash_r_action
			},
			"stg_m_e_volmash_r",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmash_r + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmash_r_action, "stg_e_volmash_r", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmash_i,
			new Integer[] {
				R.id.extras_spinner_volmash_i_action
			},
			"stg_m_e_volmash_i",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmash_i + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmash_i_action, "stg_e_volmash_i", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmash,
			new Integer[] {
				R.id.extras_rl_volmash_a,
				R.id.extras_rl_volmash_h,
				R.id.extras_rl_volmash_c,
				R.id.extras_rl_volmash_l,
				R.id.extras_rl_volmash_z,
				R.id.extras_rl_volmash_r,
				R.id.extras_rl_volmash_i,
				R.id.extras_iv_questionmark_volmash,
				R.id.extras_label_volmash_warning,
				R.id.extras_btn_volmash_opensettings,
				R.id.extras_label_volmash_showall
			},
			"stg_m_e_volmash",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmash_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_volmash + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
		);

		// volmashmp
		SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_volmashmp, R.id.extras_label_volmashmp_showall);

		// volmashmp follows the same seven-row layout with stg_e_volmashmp_ keys, and its z row
		// again adds a priority checkbox.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp_a,
			new Integer[] {
				R.id.extras_spinner_volmashmp_action,
				R.id.extras_checkbox_vibrate_volmashmp
			},
			"stg_m_e_volmashmp_a",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp_a + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp_action, "stg_e_volmashmp_a", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_volmashmp, "stg_e_volmashmp_v", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp_h,
			new Integer[] {
				R.id.extras_spinner_volmashmp_h_action
			},
			"stg_m_e_volmashmp_h",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp_h + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp_h_action, "stg_e_volmashmp_h", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp_c,
			new Integer[] {
				R.id.extras_spinner_volmashmp_c_action
			},
			"stg_m_e_volmashmp_c",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp_c + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp_c_action, "stg_e_volmashmp_c", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp_l,
			new Integer[] {
				R.id.extras_spinner_volmashmp_l_action
			},
			"stg_m_e_volmashmp_l",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp_l + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp_l_action, "stg_e_volmashmp_l", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp_z,
			new Integer[] {
				R.id.extras_checkbox_volmashmp_z_priority,
				R.id.extras_spinner_volmashmp_z_action
			},
			"stg_m_e_volmashmp_z",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp_z + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp_z_action, "stg_e_volmashmp_z", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_volmashmp_z_priority, "stg_e_volmashmp_z_priority", "checkedcolor1");

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp_r,
			new Integer[] {
				R.id.extras_spinner_volmashmp_r_action
			},
			"stg_m_e_volmashmp_r",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp_r + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp_r_action, "stg_e_volmashmp_r", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp_i,
			new Integer[] {
				R.id.extras_spinner_volmashmp_i_action
			},
			"stg_m_e_volmashmp_i",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp_i + "_changetextcolor1|tracksareinxml|notrackcolor"
		);

		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp_i_action, "stg_e_volmashmp_i", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp,
			new Integer[] {
				R.id.extras_rl_volmashmp_a,
				R.id.extras_rl_volmashmp_h,
				R.id.extras_rl_volmashmp_c,
				R.id.extras_rl_volmashmp_l,
				R.id.extras_rl_volmashmp_z,
				R.id.extras_rl_volmashmp_r,
				R.id.extras_rl_volmashmp_i,
				R.id.extras_iv_questionmark_volmashmp,
				R.id.extras_label_volmashmp_warning,
				R.id.extras_btn_volmashmp_opensettings,
				R.id.extras_label_volmashmp_showall
			},
			"stg_m_e_volmashmp",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_volmashmp + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
		);

		// volmashmp3
		SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_volmashmp3, R.id.extras_label_volmashmp3_showall);

		// volmashmp3 is the last of the five volume sections; their warnings and settings buttons
		// are handled together by bindVolumeMashWarning.
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp3_a,
			new Integer[] {
				R.id.extras_spinner_volmashmp3_action,
				R.id.extras_checkbox_vibrate_volmashmp3
			},
			"stg_m_e_volmashmp3_a",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp3_a + "_changetextcolor1|tracksareinxml|notrackcolor"
		);
		
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp3_action, "stg_e_volmashmp3_a", fpActions, getContext());

		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_volmashmp3, "stg_e_volmashmp3_v", "checkedcolor1");
		
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp3_h,
			new Integer[] {
				R.id.extras_spinner_volmashmp3_h_action
			},
			"stg_m_e_volmashmp3_h",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp3_h + "_changetextcolor1|tracksareinxml|notrackcolor"
		);
		
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp3_h_action, "stg_e_volmashmp3_h", fpActions, getContext());
		
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp3_c,
			new Integer[] {
				R.id.extras_spinner_volmashmp3_c_action
			},
			"stg_m_e_volmashmp3_c",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp3_c + "_changetextcolor1|tracksareinxml|notrackcolor"
		);
		
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp3_c_action, "stg_e_volmashmp3_c", fpActions, getContext());
		
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp3_l,
			new Integer[] {
				R.id.extras_spinner_volmashmp3_l_action
			},
			"stg_m_e_volmashmp3_l",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp3_l + "_changetextcolor1|tracksareinxml|notrackcolor"
		);
		
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp3_l_action, "stg_e_volmashmp3_l", fpActions, getContext());
		
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp3_z,
			new Integer[] {
				R.id.extras_checkbox_volmashmp3_z_priority,
				R.id.extras_spinner_volmashmp3_z_action
			},
			"stg_m_e_volmashmp3_z",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp3_z + "_changetextcolor1|tracksareinxml|notrackcolor"
		);
		
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp3_z_action, "stg_e_volmashmp3_z", fpActions, getContext());
		
		SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_volmashmp3_z_priority, "stg_e_volmashmp3_z_priority", "checkedcolor1");
		
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp3_r,
			new Integer[] {
				R.id.extras_spinner_volmashmp3_r_action
			},
			"stg_m_e_volmashmp3_r",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp3_r + "_changetextcolor1|tracksareinxml|notrackcolor"
		);
		
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp3_r_action, "stg_e_volmashmp3_r", fpActions, getContext());
		
		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp3_i,
			new Integer[] {
				R.id.extras_spinner_volmashmp3_i_action
			},
			"stg_m_e_volmashmp3_i",
			"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp3_i + "_changetextcolor1|tracksareinxml|notrackcolor"
		);
		
		SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_volmashmp3_i_action, "stg_e_volmashmp3_i", fpActions, getContext());

		SideSqueezeHelper.bindSwitchGroup(v,
			R.id.extras_switch_enable_volmashmp3,
			new Integer[] {
				R.id.extras_rl_volmashmp3_a,
				R.id.extras_rl_volmashmp3_h,
				R.id.extras_rl_volmashmp3_c,
				R.id.extras_rl_volmashmp3_l,
				R.id.extras_rl_volmashmp3_z,
				R.id.extras_rl_volmashmp3_r,
				R.id.extras_rl_volmashmp3_i,
				R.id.extras_iv_questionmark_volmashmp3,
				R.id.extras_label_volmashmp3_warning,
				R.id.extras_btn_volmashmp3_opensettings,
				R.id.extras_label_volmashmp3_showall
			},
			"stg_m_e_volmashmp3",
			"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_volmashmp3_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_volmashmp3 + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
		);

		// spenscreendbl
		if (v.findViewById(R.id.extras_rl_settings_spenscreendbl).getVisibility() == View.VISIBLE) {
			// Spen screen double tap has six rows (a, h, c, l, r, i) with no z or so row, and row
			// a carries the vibrate checkbox. The block runs only if the model checks above left
			// the row visible.
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_spenscreendbl, R.id.extras_label_spenscreendbl_showall);

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenscreendbl_a,
				new Integer[] {
					R.id.extras_spinner_spenscreendbl_action,
					R.id.extras_checkbox_vibrate_spenscreendbl
				},
				"stg_m_e_spenscreendbl_a",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenscreendbl_a + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenscreendbl_action, "stg_e_spenscreendbl_a", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_spenscreendbl, "stg_e_spenscreendbl_v", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenscreendbl_h,
				new Integer[] {
					R.id.extras_spinner_spenscreendbl_h_action
				},
				"stg_m_e_spenscreendbl_h",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenscreendbl_h + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenscreendbl_h_action, "stg_e_spenscreendbl_h", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenscreendbl_c,
				new Integer[] {
					R.id.extras_spinner_spenscreendbl_c_action
				},
				"stg_m_e_spenscreendbl_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenscreendbl_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenscreendbl_c_action, "stg_e_spenscreendbl_c", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenscreendbl_l,
				new Integer[] {
					R.id.extras_spinner_spenscreendbl_l_action
				},
				"stg_m_e_spenscreendbl_l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenscreendbl_l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenscreendbl_l_action, "stg_e_spenscreendbl_l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenscreendbl_r,
				new Integer[] {
					R.id.extras_spinner_spenscreendbl_r_action
				},
				"stg_m_e_spenscreendbl_r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenscreendbl_r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenscreendbl_r_action, "stg_e_spenscreendbl_r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenscreendbl_i,
				new Integer[] {
					R.id.extras_spinner_spenscreendbl_i_action
				},
				"stg_m_e_spenscreendbl_i",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenscreendbl_i + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenscreendbl_i_action, "stg_e_spenscreendbl_i", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenscreendbl,
				new Integer[] {
					R.id.extras_rl_spenscreendbl_a,
					R.id.extras_rl_spenscreendbl_h,
					R.id.extras_rl_spenscreendbl_c,
					R.id.extras_rl_spenscreendbl_l,
					R.id.extras_rl_spenscreendbl_r,
					R.id.extras_rl_spenscreendbl_i,
					R.id.extras_iv_questionmark_spenscreendbl,
					R.id.extras_label_spenscreendbl_showall
				},
				"stg_m_e_spenscreendbl",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenscreendbl_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_spenscreendbl + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
			);
		}

		// spenbuttondblhover
		if (v.findViewById(R.id.extras_rl_settings_spenbuttondblhover).getVisibility() == View.VISIBLE) {
			// The hover double press row is hidden only in the no-stylus branch above. It stays in
			// place on -N96 and -N95 models.
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_spenbuttondblhover, R.id.extras_label_spenbuttondblhover_showall);

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondblhover_a,
				new Integer[] {
					R.id.extras_spinner_spenbuttondblhover_action,
					R.id.extras_checkbox_vibrate_spenbuttondblhover
				},
				"stg_m_e_spenbuttondblhover_a",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondblhover_a + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondblhover_action, "stg_e_spenbuttondblhover_a", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_spenbuttondblhover, "stg_e_spenbuttondblhover_v", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondblhover_h,
				new Integer[] {
					R.id.extras_spinner_spenbuttondblhover_h_action
				},
				"stg_m_e_spenbuttondblhover_h",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondblhover_h + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondblhover_h_action, "stg_e_spenbuttondblhover_h", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondblhover_c,
				new Integer[] {
					R.id.extras_spinner_spenbuttondblhover_c_action
				},
				"stg_m_e_spenbuttondblhover_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondblhover_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondblhover_c_action, "stg_e_spenbuttondblhover_c", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondblhover_l,
				new Integer[] {
					R.id.extras_spinner_spenbuttondblhover_l_action
				},
				"stg_m_e_spenbuttondblhover_l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondblhover_l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondblhover_l_action, "stg_e_spenbuttondblhover_l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondblhover_r,
				new Integer[] {
					R.id.extras_spinner_spenbuttondblhover_r_action
				},
				"stg_m_e_spenbuttondblhover_r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondblhover_r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondblhover_r_action, "stg_e_spenbuttondblhover_r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondblhover_i,
				new Integer[] {
					R.id.extras_spinner_spenbuttondblhover_i_action
				},
				"stg_m_e_spenbuttondblhover_i",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondblhover_i + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondblhover_i_action, "stg_e_spenbuttondblhover_i", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondblhover,
				new Integer[] {
					R.id.extras_rl_spenbuttondblhover_a,
					R.id.extras_rl_spenbuttondblhover_h,
					R.id.extras_rl_spenbuttondblhover_c,
					R.id.extras_rl_spenbuttondblhover_l,
					R.id.extras_rl_spenbuttondblhover_r,
					R.id.extras_rl_spenbuttondblhover_i,
					R.id.extras_iv_questionmark_spenbuttondblhover,
					R.id.extras_label_spenbuttondblhover_showall
				},
				"stg_m_e_spenbuttondblhover",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondblhover_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_spenbuttondblhover + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
			);
		}

		// spenbutton
		if (v.findViewById(R.id.extras_rl_settings_spenbutton).getVisibility() == View.VISIBLE) {
			// The button press block is skipped on -N95 models, which hide this row above. It is
			// also skipped on models outside the -N97/-N77/-N98 group without a stylus.
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_spenbutton, R.id.extras_label_spenbutton_showall);

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbutton_a,
				new Integer[] {
					R.id.extras_spinner_spenbutton_action,
					R.id.extras_checkbox_vibrate_spenbutton
				},
				"stg_m_e_spenbutton_a",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbutton_a + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbutton_action, "stg_e_spenbutton_a", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_spenbutton, "stg_e_spenbutton_v", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbutton_h,
				new Integer[] {
					R.id.extras_spinner_spenbutton_h_action
				},
				"stg_m_e_spenbutton_h",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbutton_h + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbutton_h_action, "stg_e_spenbutton_h", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbutton_c,
				new Integer[] {
					R.id.extras_spinner_spenbutton_c_action
				},
				"stg_m_e_spenbutton_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbutton_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbutton_c_action, "stg_e_spenbutton_c", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbutton_l,
				new Integer[] {
					R.id.extras_spinner_spenbutton_l_action
				},
				"stg_m_e_spenbutton_l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbutton_l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbutton_l_action, "stg_e_spenbutton_l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbutton_r,
				new Integer[] {
					R.id.extras_spinner_spenbutton_r_action
				},
				"stg_m_e_spenbutton_r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbutton_r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbutton_r_action, "stg_e_spenbutton_r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbutton_i,
				new Integer[] {
					R.id.extras_spinner_spenbutton_i_action
				},
				"stg_m_e_spenbutton_i",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbutton_i + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbutton_i_action, "stg_e_spenbutton_i", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbutton,
				new Integer[] {
					R.id.extras_rl_spenbutton_a,
					R.id.extras_rl_spenbutton_h,
					R.id.extras_rl_spenbutton_c,
					R.id.extras_rl_spenbutton_l,
					R.id.extras_rl_spenbutton_r,
					R.id.extras_rl_spenbutton_i,
					R.id.extras_iv_questionmark_spenbutton,
					R.id.extras_label_spenbutton_showall
				},
				"stg_m_e_spenbutton",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbutton_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_spenbutton + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
			);
		}

		// spenbuttondbl
		if (v.findViewById(R.id.extras_rl_settings_spenbuttondbl).getVisibility() == View.VISIBLE) {
			// Double press shares the -N95 hiding rule of the button press row, and its keys use
			// the stg_e_spenbuttondbl_ prefix.
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_spenbuttondbl, R.id.extras_label_spenbuttondbl_showall);

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondbl_a,
				new Integer[] {
					R.id.extras_spinner_spenbuttondbl_action,
					R.id.extras_checkbox_vibrate_spenbuttondbl
				},
				"stg_m_e_spenbuttondbl_a",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondbl_a + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondbl_action, "stg_e_spenbuttondbl_a", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_spenbuttondbl, "stg_e_spenbuttondbl_v", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondbl_h,
				new Integer[] {
					R.id.extras_spinner_spenbuttondbl_h_action
				},
				"stg_m_e_spenbuttondbl_h",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondbl_h + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondbl_h_action, "stg_e_spenbuttondbl_h", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondbl_c,
				new Integer[] {
					R.id.extras_spinner_spenbuttondbl_c_action
				},
				"stg_m_e_spenbuttondbl_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondbl_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondbl_c_action, "stg_e_spenbuttondbl_c", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondbl_l,
				new Integer[] {
					R.id.extras_spinner_spenbuttondbl_l_action
				},
				"stg_m_e_spenbuttondbl_l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondbl_l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondbl_l_action, "stg_e_spenbuttondbl_l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondbl_r,
				new Integer[] {
					R.id.extras_spinner_spenbuttondbl_r_action
				},
				"stg_m_e_spenbuttondbl_r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondbl_r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondbl_r_action, "stg_e_spenbuttondbl_r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondbl_i,
				new Integer[] {
					R.id.extras_spinner_spenbuttondbl_i_action
				},
				"stg_m_e_spenbuttondbl_i",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondbl_i + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttondbl_i_action, "stg_e_spenbuttondbl_i", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttondbl,
				new Integer[] {
					R.id.extras_rl_spenbuttondbl_a,
					R.id.extras_rl_spenbuttondbl_h,
					R.id.extras_rl_spenbuttondbl_c,
					R.id.extras_rl_spenbuttondbl_l,
					R.id.extras_rl_spenbuttondbl_r,
					R.id.extras_rl_spenbuttondbl_i,
					R.id.extras_iv_questionmark_spenbuttondbl,
					R.id.extras_label_spenbuttondbl_showall
				},
				"stg_m_e_spenbuttondbl",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttondbl_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_spenbuttondbl + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
			);
		}

		// spenbuttonlong
		if (v.findViewById(R.id.extras_rl_settings_spenbuttonlong).getVisibility() == View.VISIBLE) {
			// Long press is the only spen button section with an so row, stored as
			// "stg_e_spenbuttonlong_so_a" with vibrate "stg_e_spenbuttonlong_so_v".
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_spenbuttonlong, R.id.extras_label_spenbuttonlong_showall);

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlong_a,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlong_action,
					R.id.extras_checkbox_vibrate_spenbuttonlong
				},
				"stg_m_e_spenbuttonlong_a",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlong_a + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlong_action, "stg_e_spenbuttonlong_a", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_spenbuttonlong, "stg_e_spenbuttonlong_v", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlong_h,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlong_h_action
				},
				"stg_m_e_spenbuttonlong_h",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlong_h + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlong_h_action, "stg_e_spenbuttonlong_h", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlong_c,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlong_c_action
				},
				"stg_m_e_spenbuttonlong_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlong_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlong_c_action, "stg_e_spenbuttonlong_c", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlong_l,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlong_l_action
				},
				"stg_m_e_spenbuttonlong_l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlong_l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlong_l_action, "stg_e_spenbuttonlong_l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlong_r,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlong_r_action
				},
				"stg_m_e_spenbuttonlong_r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlong_r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlong_r_action, "stg_e_spenbuttonlong_r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlong_i,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlong_i_action
				},
				"stg_m_e_spenbuttonlong_i",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlong_i + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlong_i_action, "stg_e_spenbuttonlong_i", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlong_so,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlong_so_action,
					R.id.extras_checkbox_vibrate_spenbuttonlong_so
				},
				"stg_m_e_spenbuttonlong_so",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlong_so + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlong_so_action, "stg_e_spenbuttonlong_so_a", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_spenbuttonlong_so, "stg_e_spenbuttonlong_so_v", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlong,
				new Integer[] {
					R.id.extras_rl_spenbuttonlong_a,
					R.id.extras_rl_spenbuttonlong_h,
					R.id.extras_rl_spenbuttonlong_c,
					R.id.extras_rl_spenbuttonlong_l,
					R.id.extras_rl_spenbuttonlong_r,
					R.id.extras_rl_spenbuttonlong_i,
					R.id.extras_rl_spenbuttonlong_so,
					R.id.extras_iv_questionmark_spenbuttonlong,
					R.id.extras_label_spenbuttonlong_showall
				},
				"stg_m_e_spenbuttonlong",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlong_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_spenbuttonlong + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
			);
		}

		// spenbuttonlonghover
		if (v.findViewById(R.id.extras_rl_settings_spenbuttonlonghover).getVisibility() == View.VISIBLE) {
			// Long press while hovering has six rows. It is hidden only in the no-stylus branch
			// above, not by the -N95 or -N96 branches.
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_spenbuttonlonghover, R.id.extras_label_spenbuttonlonghover_showall);

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlonghover_a,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlonghover_action,
					R.id.extras_checkbox_vibrate_spenbuttonlonghover
				},
				"stg_m_e_spenbuttonlonghover_a",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlonghover_a + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlonghover_action, "stg_e_spenbuttonlonghover_a", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_spenbuttonlonghover, "stg_e_spenbuttonlonghover_v", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlonghover_h,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlonghover_h_action
				},
				"stg_m_e_spenbuttonlonghover_h",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlonghover_h + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlonghover_h_action, "stg_e_spenbuttonlonghover_h", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlonghover_c,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlonghover_c_action
				},
				"stg_m_e_spenbuttonlonghover_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlonghover_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlonghover_c_action, "stg_e_spenbuttonlonghover_c", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlonghover_l,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlonghover_l_action
				},
				"stg_m_e_spenbuttonlonghover_l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlonghover_l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlonghover_l_action, "stg_e_spenbuttonlonghover_l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlonghover_r,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlonghover_r_action
				},
				"stg_m_e_spenbuttonlonghover_r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlonghover_r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlonghover_r_action, "stg_e_spenbuttonlonghover_r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlonghover_i,
				new Integer[] {
					R.id.extras_spinner_spenbuttonlonghover_i_action
				},
				"stg_m_e_spenbuttonlonghover_i",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlonghover_i + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenbuttonlonghover_i_action, "stg_e_spenbuttonlonghover_i", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenbuttonlonghover,
				new Integer[] {
					R.id.extras_rl_spenbuttonlonghover_a,
					R.id.extras_rl_spenbuttonlonghover_h,
					R.id.extras_rl_spenbuttonlonghover_c,
					R.id.extras_rl_spenbuttonlonghover_l,
					R.id.extras_rl_spenbuttonlonghover_r,
					R.id.extras_rl_spenbuttonlonghover_i,
					R.id.extras_iv_questionmark_spenbuttonlonghover,
					R.id.extras_label_spenbuttonlonghover_showall
				},
				"stg_m_e_spenbuttonlonghover",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenbuttonlonghover_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_spenbuttonlonghover + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
			);
		}

		// air
		if (v.findViewById(R.id.extras_rl_settings_air).getVisibility() == View.VISIBLE) {
			// The air section is the largest, with twenty-six gesture rows, each a switch with a
			// spinner keyed "stg_e_air_<gesture>", plus a vibrate checkbox "stg_e_air_v" in the
			// first row. The block runs on models containing -N97, -N77 or -N98. It also runs on
			// other models with a stylus, except those matching -N96 or -N95.
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_air, R.id.extras_label_air_showall);

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_u,
				new Integer[] {
					R.id.extras_spinner_air_u_action,
					R.id.extras_checkbox_vibrate_air
				},
				"stg_m_e_air_u",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_u + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_u_action, "stg_e_air_u", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_air, "stg_e_air_v", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_d,
				new Integer[] {
					R.id.extras_spinner_air_d_action
				},
				"stg_m_e_air_d",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_d + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_d_action, "stg_e_air_d", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_l,
				new Integer[] {
					R.id.extras_spinner_air_l_action
				},
				"stg_m_e_air_l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_l_action, "stg_e_air_l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_r,
				new Integer[] {
					R.id.extras_spinner_air_r_action
				},
				"stg_m_e_air_r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_r_action, "stg_e_air_r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_u2d,
				new Integer[] {
					R.id.extras_spinner_air_u2d_action
				},
				"stg_m_e_air_u2d",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_u2d + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_u2d_action, "stg_e_air_u2d", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_u2d2,
				new Integer[] {
					R.id.extras_spinner_air_u2d2_action
				},
				"stg_m_e_air_u2d2",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_u2d2 + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_u2d2_action, "stg_e_air_u2d2", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_u2l,
				new Integer[] {
					R.id.extras_spinner_air_u2l_action
				},
				"stg_m_e_air_u2l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_u2l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_u2l_action, "stg_e_air_u2l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_u2r,
				new Integer[] {
					R.id.extras_spinner_air_u2r_action
				},
				"stg_m_e_air_u2r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_u2r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_u2r_action, "stg_e_air_u2r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_d2u,
				new Integer[] {
					R.id.extras_spinner_air_d2u_action
				},
				"stg_m_e_air_d2u",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_d2u + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_d2u_action, "stg_e_air_d2u", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_d2u2,
				new Integer[] {
					R.id.extras_spinner_air_d2u2_action
				},
				"stg_m_e_air_d2u2",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_d2u2 + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_d2u2_action, "stg_e_air_d2u2", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_d2l,
				new Integer[] {
					R.id.extras_spinner_air_d2l_action
				},
				"stg_m_e_air_d2l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_d2l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_d2l_action, "stg_e_air_d2l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_d2r,
				new Integer[] {
					R.id.extras_spinner_air_d2r_action
				},
				"stg_m_e_air_d2r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_d2r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_d2r_action, "stg_e_air_d2r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_l2r,
				new Integer[] {
					R.id.extras_spinner_air_l2r_action
				},
				"stg_m_e_air_l2r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_l2r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_l2r_action, "stg_e_air_l2r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_l2r2,
				new Integer[] {
					R.id.extras_spinner_air_l2r2_action
				},
				"stg_m_e_air_l2r2",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_l2r2 + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_l2r2_action, "stg_e_air_l2r2", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_l2u,
				new Integer[] {
					R.id.extras_spinner_air_l2u_action
				},
				"stg_m_e_air_l2u",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_l2u + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_l2u_action, "stg_e_air_l2u", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_l2d,
				new Integer[] {
					R.id.extras_spinner_air_l2d_action
				},
				"stg_m_e_air_l2d",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_l2d + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_l2d_action, "stg_e_air_l2d", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_r2l,
				new Integer[] {
					R.id.extras_spinner_air_r2l_action
				},
				"stg_m_e_air_r2l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_r2l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_r2l_action, "stg_e_air_r2l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_r2l2,
				new Integer[] {
					R.id.extras_spinner_air_r2l2_action
				},
				"stg_m_e_air_r2l2",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_r2l2 + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_r2l2_action, "stg_e_air_r2l2", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_r2u,
				new Integer[] {
					R.id.extras_spinner_air_r2u_action
				},
				"stg_m_e_air_r2u",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_r2u + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_r2u_action, "stg_e_air_r2u", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_r2d,
				new Integer[] {
					R.id.extras_spinner_air_r2d_action
				},
				"stg_m_e_air_r2d",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_r2d + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_r2d_action, "stg_e_air_r2d", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_lrshake,
				new Integer[] {
					R.id.extras_spinner_air_lrshake_action
				},
				"stg_m_e_air_lrshake",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_lrshake + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			// The two shake gestures come after the sixteen two-direction gestures; like them,
			// each has only a switch and one spinner.
			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_lrshake_action, "stg_e_air_lrshake", fpActions, getContext());

			
			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_udshake,
				new Integer[] {
					R.id.extras_spinner_air_udshake_action
				},
				"stg_m_e_air_udshake",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_udshake + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_udshake_action, "stg_e_air_udshake", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_w,
				new Integer[] {
					R.id.extras_spinner_air_w_action
				},
				"stg_m_e_air_w",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_w + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_w_action, "stg_e_air_w", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_f,
				new Integer[] {
					R.id.extras_spinner_air_f_action
				},
				"stg_m_e_air_f",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_f + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_f_action, "stg_e_air_f", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_c,
				new Integer[] {
					R.id.extras_spinner_air_c_action
				},
				"stg_m_e_air_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_c_action, "stg_e_air_c", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air_x,
				new Integer[] {
					R.id.extras_spinner_air_x_action
				},
				"stg_m_e_air_x",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_x + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_air_x_action, "stg_e_air_x", fpActions, getContext());

			// The master switch groups all twenty-six gesture rows plus the help icon and the
			// show-all label. Like the fingerprint actions and chop masters, it ends with
			// firstsubcanbehidden.
			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_air,
				new Integer[] {
					R.id.extras_rl_air_u,
					R.id.extras_rl_air_d,
					R.id.extras_rl_air_l,
					R.id.extras_rl_air_r,
					R.id.extras_rl_air_u2d,
					R.id.extras_rl_air_u2d2,
					R.id.extras_rl_air_u2l,
					R.id.extras_rl_air_u2r,
					R.id.extras_rl_air_d2u,
					R.id.extras_rl_air_d2u2,
					R.id.extras_rl_air_d2l,
					R.id.extras_rl_air_d2r,
					R.id.extras_rl_air_l2r,
					R.id.extras_rl_air_l2r2,
					R.id.extras_rl_air_l2u,
					R.id.extras_rl_air_l2d,
					R.id.extras_rl_air_r2l,
					R.id.extras_rl_air_r2l2,
					R.id.extras_rl_air_r2u,
					R.id.extras_rl_air_r2d,
					R.id.extras_rl_air_udshake,
					R.id.extras_rl_air_lrshake,
					R.id.extras_rl_air_w,
					R.id.extras_rl_air_f,
					R.id.extras_rl_air_c,
					R.id.extras_rl_air_x,
					R.id.extras_iv_questionmark_air,
					R.id.extras_label_air_showall
				},
				"stg_m_e_air",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_air_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_air + "_changebg1|majorsection|hideifunused|firstsubcanbehidden"
			);
		}

		// speninserted
		if (v.findViewById(R.id.extras_rl_settings_speninserted).getVisibility() == View.VISIBLE) {
			// Spen inserted has six action rows plus an so row. Row a carries a vibrate and a
			// sound checkbox drawn with checkedcolor2, and the so row has its own vibrate checkbox
			// drawn with checkedcolor1.
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_speninserted, R.id.extras_label_speninserted_showall);

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_speninserted_a,
				new Integer[] {
					R.id.extras_spinner_speninserted_action,
					R.id.extras_checkbox_speninserted_vibrate,
					R.id.extras_checkbox_speninserted_sound
				},
				"stg_m_e_speninserted_a",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_speninserted_a + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_speninserted_action, "stg_e_speninserted_a", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_speninserted_vibrate, "stg_e_speninserted_vibrate", "checkedcolor2");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_speninserted_sound, "stg_e_speninserted_sound", "checkedcolor2");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_speninserted_h,
				new Integer[] {
					R.id.extras_spinner_speninserted_h_action
				},
				"stg_m_e_speninserted_h",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_speninserted_h + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_speninserted_h_action, "stg_e_speninserted_h", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_speninserted_c,
				new Integer[] {
					R.id.extras_spinner_speninserted_c_action
				},
				"stg_m_e_speninserted_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_speninserted_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_speninserted_c_action, "stg_e_speninserted_c", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_speninserted_l,
				new Integer[] {
					R.id.extras_spinner_speninserted_l_action
				},
				"stg_m_e_speninserted_l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_speninserted_l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_speninserted_l_action, "stg_e_speninserted_l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_speninserted_r,
				new Integer[] {
					R.id.extras_spinner_speninserted_r_action
				},
				"stg_m_e_speninserted_r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_speninserted_r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_speninserted_r_action, "stg_e_speninserted_r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_speninserted_i,
				new Integer[] {
					R.id.extras_spinner_speninserted_i_action
				},
				"stg_m_e_speninserted_i",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_speninserted_i + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_speninserted_i_action, "stg_e_speninserted_i", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_speninserted_so,
				new Integer[] {
					R.id.extras_spinner_speninserted_so_action,
					R.id.extras_checkbox_vibrate_speninserted_so
				},
				"stg_m_e_speninserted_so",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_speninserted_so + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_speninserted_so_action, "stg_e_speninserted_so_a", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_vibrate_speninserted_so, "stg_e_speninserted_so_v", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_speninserted,
				new Integer[] {
					R.id.extras_rl_speninserted_a,
					R.id.extras_rl_speninserted_h,
					R.id.extras_rl_speninserted_c,
					R.id.extras_rl_speninserted_l,
					R.id.extras_rl_speninserted_r,
					R.id.extras_rl_speninserted_i,
					R.id.extras_rl_speninserted_so,
					R.id.extras_iv_questionmark_speninserted,
					R.id.extras_label_speninserted_showall
				},
				"stg_m_e_speninserted",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_speninserted_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_speninserted + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
			);
		}
		
		// The recognition test button is bound after all sections. Its listener reads every timing
		// from preferences when tapped, so slider changes made since the bind are used.
		Button fpvibTestButton = v.findViewById(R.id.extras_btn_test_fpvib_s);
		// The test plays the stored sound first, then the vibration. With the second vibration on
		// and API 26 or later, one waveform plays everything: timings {0, s, d, r} with amplitudes
		// {0, s_a, 0, r_a} and repeat index -1, so it runs once. Example with s 10, d 35 and r 15:
		// no delay, 10 ms at s_a, 35 ms silent, then 15 ms at r_a.
		fpvibTestButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.playSound("stg_e_fpvib_s_sound");
				// Switch states are stored as strings, so only the exact string "1" counts as on.
				// Any other value, including an unset key with its "0" default, takes the
				// single-vibration branch.
				if (SideSqueezeHelper.getStringPref("stg_m_e_fpvib_r", "0").equals("1") && Build.VERSION.SDK_INT >= 26) {
					long[] pattern = new long[] {
						0,
						SideSqueezeHelper.getIntPref("stg_e_fpvib_s", 15),
						SideSqueezeHelper.getIntPref("stg_e_fpvib_d", 35),
						SideSqueezeHelper.getIntPref("stg_e_fpvib_r", 15)
					};
					int[] amplitudes = new int[] {
						0,
						SideSqueezeHelper.getIntPref("stg_e_fpvib_s_a", 255),
						0,
						SideSqueezeHelper.getIntPref("stg_e_fpvib_r_a", 255)
					};

					// createWaveform reads the timing array as alternating segments, starting with
					// an off segment, so the leading 0 starts the first pulse immediately.
					// Amplitude 0 in the third slot makes the gap silent.
					VibrationEffect effect = VibrationEffect.createWaveform(pattern, amplitudes, -1);
					// The waveform goes to MainActivity.vibrator directly, while the fallback
					// branch goes through SideSqueezeHelper.vibrate.
					MainActivity.vibrator.vibrate(effect);
				} else {
					// Fallback: below API 26, or with the second vibration off, a single pulse
					// plays. The second pulse is then scheduled only when the switch is on, which
					// in this branch means an API level below 26.
					SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_fpvib_s", 25), SideSqueezeHelper.getIntPref("stg_e_fpvib_s_a", 255));

					if (SideSqueezeHelper.getStringPref("stg_m_e_fpvib_r", "0").equals("1")) {
						Handler handler = new Handler(Looper.getMainLooper());
						// The second pulse is posted to the main looper after wait plus first
						// duration plus 1 ms. With d 35 and s 25 it fires 61 ms after posting,
						// leaving a 36 ms gap after the first pulse ends.
						handler.postDelayed(new Runnable() {
							public void run() {
								SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_fpvib_r", 15), SideSqueezeHelper.getIntPref("stg_e_fpvib_r_a", 255));
							}
						}, (SideSqueezeHelper.getIntPref("stg_e_fpvib_d", 35) + SideSqueezeHelper.getIntPref("stg_e_fpvib_s", 25) + 1));
					}
				}
			}
		});
		
		Button facevibTestButton = v.findViewById(R.id.extras_btn_test_facevib_s);
		// The face test mirrors the fingerprint test with the stg_e_facevib_ keys and the
		// "stg_m_e_facevib_r" switch, including the same waveform and delayed fallback.
		facevibTestButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				SideSqueezeHelper.playSound("stg_e_facevib_sound");
				if (SideSqueezeHelper.getStringPref("stg_m_e_facevib_r", "0").equals("1") && Build.VERSION.SDK_INT >= 26) {
					long[] pattern = new long[] {
						0,
						SideSqueezeHelper.getIntPref("stg_e_facevib_s", 15),
						SideSqueezeHelper.getIntPref("stg_e_facevib_d", 35),
						SideSqueezeHelper.getIntPref("stg_e_facevib_r", 15)
					};
					int[] amplitudes = new int[] {
						0,
						SideSqueezeHelper.getIntPref("stg_e_facevib_s_a", 255),
						0,
						SideSqueezeHelper.getIntPref("stg_e_facevib_r_a", 255)
					};

					VibrationEffect effect = VibrationEffect.createWaveform(pattern, amplitudes, -1);
					MainActivity.vibrator.vibrate(effect);
				} else {
					SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_facevib_s", 25), SideSqueezeHelper.getIntPref("stg_e_facevib_s_a", 255));

					if (SideSqueezeHelper.getStringPref("stg_m_e_facevib_r", "0").equals("1")) {
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							public void run() {
								SideSqueezeHelper.vibrate(SideSqueezeHelper.getIntPref("stg_e_facevib_r", 15), SideSqueezeHelper.getIntPref("stg_e_facevib_r_a", 255));
							}
						}, (SideSqueezeHelper.getIntPref("stg_e_facevib_d", 35) + SideSqueezeHelper.getIntPref("stg_e_facevib_s", 25) + 1));
					}
				}
			}
		});

		// spenremoved
		if (v.findViewById(R.id.extras_rl_settings_spenremoved).getVisibility() == View.VISIBLE) {
			// Spen removed binds two section-level checkboxes before its rows. The auto navigation
			// bar checkbox is stored under "stg_e_spenautonavbar", a key without the spenremoved
			// prefix.
			SideSqueezeHelper.bindClickTarget(v, R.id.extras_rl_settings_spenremoved, R.id.extras_label_spenremoved_showall);

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_spenremoved_spenleftbehind_sound, "stg_e_spenremoved_spenleftbehind_sound", "checkedcolor1");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_spenremoved_spenautonavbar, "stg_e_spenautonavbar", "checkedcolor1");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenremoved_a,
				new Integer[] {
					R.id.extras_spinner_spenremoved_action,
					R.id.extras_checkbox_spenremoved_vibrate,
					R.id.extras_checkbox_spenremoved_sound
				},
				"stg_m_e_spenremoved_a",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenremoved_a + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			// Row a stores its action as "stg_e_spenremoved_a" and has vibrate and sound
			// checkboxes in checkedcolor2, like the inserted row.
			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenremoved_action, "stg_e_spenremoved_a", fpActions, getContext());

			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_spenremoved_vibrate, "stg_e_spenremoved_vibrate", "checkedcolor2");
			SideSqueezeHelper.bindCheckboxSetting(v, R.id.extras_checkbox_spenremoved_sound, "stg_e_spenremoved_sound", "checkedcolor2");

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenremoved_h,
				new Integer[] {
					R.id.extras_spinner_spenremoved_h_action
				},
				"stg_m_e_spenremoved_h",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenremoved_h + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenremoved_h_action, "stg_e_spenremoved_h", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenremoved_c,
				new Integer[] {
					R.id.extras_spinner_spenremoved_c_action
				},
				"stg_m_e_spenremoved_c",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenremoved_c + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenremoved_c_action, "stg_e_spenremoved_c", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenremoved_l,
				new Integer[] {
					R.id.extras_spinner_spenremoved_l_action
				},
				"stg_m_e_spenremoved_l",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenremoved_l + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenremoved_l_action, "stg_e_spenremoved_l", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenremoved_r,
				new Integer[] {
					R.id.extras_spinner_spenremoved_r_action
				},
				"stg_m_e_spenremoved_r",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenremoved_r + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenremoved_r_action, "stg_e_spenremoved_r", fpActions, getContext());

			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenremoved_i,
				new Integer[] {
					R.id.extras_spinner_spenremoved_i_action
				},
				"stg_m_e_spenremoved_i",
				"fade|nobg|hidewhenoff|fadefrom0|altswitchoncolor4|altswitchoffcolor1|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenremoved_i + "_changetextcolor1|tracksareinxml|notrackcolor"
			);

			SideSqueezeHelper.bindActionSpinner(v, R.id.extras_spinner_spenremoved_i_action, "stg_e_spenremoved_i", fpActions, getContext());

			// The master lists both section-level checkboxes alongside the six rows. On API 29 and
			// later, the auto navigation bar checkbox is hidden again further down.
			SideSqueezeHelper.bindSwitchGroup(v,
				R.id.extras_switch_enable_spenremoved,
				new Integer[] {
					R.id.extras_rl_spenremoved_a,
					R.id.extras_rl_spenremoved_h,
					R.id.extras_rl_spenremoved_c,
					R.id.extras_rl_spenremoved_l,
					R.id.extras_rl_spenremoved_r,
					R.id.extras_rl_spenremoved_i,
					R.id.extras_iv_questionmark_spenremoved,
					R.id.extras_checkbox_spenremoved_spenautonavbar,
					R.id.extras_checkbox_spenremoved_spenleftbehind_sound,
					R.id.extras_label_spenremoved_showall
				},
				"stg_m_e_spenremoved",
				"nobg|hidewhenoff|fadefrom0|altswitchoncolor5|altswitchoffcolor1|skipalpha|notrackcolor" + "|changetextcolor1_" + R.id.extras_label_spenremoved_settings + "_changetextcolor1|changebg1_" + R.id.extras_rl_settings_spenremoved + "_changebg1|majorsection|hideifunused|firstsubalwaysshown"
			);
		}

		// The five volume settings buttons all open the accessibility settings. They are bound
		// whether or not their sections are visible.
		bindAccessibilitySettings(v.findViewById(R.id.extras_btn_volmashup2down_opensettings));
		bindAccessibilitySettings(v.findViewById(R.id.extras_btn_volmashdown2up_opensettings));
		bindAccessibilitySettings(v.findViewById(R.id.extras_btn_volmash_opensettings));
		bindAccessibilitySettings(v.findViewById(R.id.extras_btn_volmashmp_opensettings));
		bindAccessibilitySettings(v.findViewById(R.id.extras_btn_volmashmp3_opensettings));

		// The labels are refreshed after the four slots are bound. updateFingerprintLabel reads
		// MainActivity.extrasView, which already holds this view, so it updates these same rows.
		updateFingerprintLabel(1, R.id.extras_label_fpactions_1);
		updateFingerprintLabel(2, R.id.extras_label_fpactions_2);
		updateFingerprintLabel(3, R.id.extras_label_fpactions_3);
		updateFingerprintLabel(4, R.id.extras_label_fpactions_4);

		// With "flg_hidevolmashwarning" set, only the volmash warning gets a listener, and it is
		// clicked at once; its handler runs updateWarningRow on all five volume rows, so one click
		// hides every volume warning. Otherwise each of the five labels gets the same handler, so
		// tapping any one hides all five and sets the flag.
		if (SideSqueezeHelper.getIntPref("flg_hidevolmashwarning", 0) == 1) {
			bindVolumeMashWarning(v, "volmash");
			v.findViewById(R.id.extras_label_volmash_warning).performClick();
		} else {
			bindVolumeMashWarning(v, "volmashup2down");
			bindVolumeMashWarning(v, "volmashdown2up");
			bindVolumeMashWarning(v, "volmash");
			bindVolumeMashWarning(v, "volmashmp");
			bindVolumeMashWarning(v, "volmashmp3");
		}

		// The listeners are attached before the flag checks below, since performClick only runs a
		// listener that is already set.
		bindWarningButton(v, "chop", "flg_saw_chopwarning");
		bindWarningButton(v, "mchop", "flg_saw_mchopwarning");

		// A stored 1 replays the tap. The label's listener writes 1 again, hides the warning and
		// the button, and gives the chop section's first visible row a 50 dp top margin.
		if (SideSqueezeHelper.getIntPref("flg_saw_chopwarning", 0) == 1) {
			v.findViewById(R.id.extras_label_chop_warning).performClick();
		}
		if (SideSqueezeHelper.getIntPref("flg_saw_mchopwarning", 0) == 1) {
			v.findViewById(R.id.extras_label_mchop_warning).performClick();
		}

		// Five model substrings switch the face section title to "Face Unlock Vibration"; other
		// models keep the layout's title.
		if (Build.MODEL.contains("-G98") || Build.MODEL.contains("-G97") || Build.MODEL.contains("-N97")
				|| Build.MODEL.contains("-N77") || Build.MODEL.contains("-N98")) {
			((TextView) v.findViewById(R.id.extras_label_facevib_settings)).setText("Face Unlock Vibration");
		}

		// From API 29 the auto navigation bar checkbox is removed. The left-behind checkbox then
		// gets its bottom margin from dimen_extras_cbontop_margin_bottom, and the -1 arguments
		// keep its other margins.
		if (Build.VERSION.SDK_INT >= 29) {
			v.findViewById(R.id.extras_checkbox_spenremoved_spenautonavbar).setVisibility(View.GONE);
			SideSqueezeHelper.setMarginsIfPossible(v.findViewById(R.id.extras_checkbox_spenremoved_spenleftbehind_sound), -1, -1, -1,
					getResources().getDimensionPixelOffset(R.dimen.dimen_extras_cbontop_margin_bottom));
		}

		// Each listed section row is recoloured through applyDrawerBackground without forcing, so
		// a row still showing drawer_bg_off keeps it. Rows hidden above are passed as well, since
		// visibility is not checked here.
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_fpvib), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_fpactions), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_facevib), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_navbarvib), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_chop), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_mchop), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_sbflick), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_lstap), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_biometriclockout), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_misc), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_pwrlp), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_pwrvolup), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_pwrvoldown), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_volmashup2down), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_volmashdown2up), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_volmash), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_volmashmp), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_volmashmp3), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_spenscreendbl), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_spenbutton), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_spenbuttondbl), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_spenbuttondblhover), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_spenbuttonlong), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_spenbuttonlonghover), false);
		applyDrawerBackground(v.findViewById(R.id.extras_rl_settings_air), false);

		// Clears the flag set at the start of this method. Every binding step in between runs
		// synchronously, so it reads true only during this pass, not when the listeners fire
		// later.
		MainActivity.serviceEnabled = false;

		return v;
	}

    /**
     * Removes a view from layout; the model checks above use it for spen and air rows. The view
     * must be non-null.
     */
    private void hideView(View view){
        view.setVisibility(View.GONE);
    }

    /**
     * Binds a shortcut button to scroll its section into view, reading positions at tap time so
     * the current scroll offset is already part of both. Example: section top at screen y 1800 and
     * scroll view top at y 200 give smoothScrollBy(0, 1550), leaving the section 50 px below the
     * scroll view's top edge. A section above the visible area yields a negative amount and
     * scrolls up.
     */
    private void bindScrollOnClick(Button object, RelativeLayout relativeLayout, ScrollView scrollView){
        object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] locRelativeLayout = new int[2];
                int[] locScrollView = new int[2];
                relativeLayout.getLocationOnScreen(locRelativeLayout);
                scrollView.getLocationOnScreen(locScrollView);
                scrollView.smoothScrollBy(0,locRelativeLayout[1]-locScrollView[1]-50);
            }
        });
    }

    /**
     * Hides a warning label and pulls its settings button up into the freed space. The button's
     * top and bottom margins come from the label's, less 18 and 15 px, so calling this twice on
     * one pair gives the same margins. Example: label margins of 30 top and 20 bottom give the
     * button 12 and 5. For the chop and mchop buttons, the button is hidden too and the section's
     * first visible row is pushed down instead.
     */
    private void updateWarningRow(TextView warningLabel, Button opensettingsButton){
        // The label's layout params must be MarginLayoutParams; for any other type this cast
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams marginLabelParams = (ViewGroup.MarginLayoutParams) warningLabel.getLayoutParams();
        // -1 leaves that margin unchanged
        SideSqueezeHelper.setMarginsIfPossible(opensettingsButton, -1, marginLabelParams.topMargin-18,
                -1, marginLabelParams.bottomMargin-15);

        warningLabel.setVisibility(View.GONE);
        // The test runs on the button's resource entry name. extras_btn_chop_opensettings contains
        // "_chop", while extras_btn_mchop_opensettings does not because its underscore is followed
        // by m, so at most one branch applies. Volume buttons match neither and stay visible.
        if(opensettingsButton.getResources().getResourceName(opensettingsButton.getId()).contains("_chop")){
            opensettingsButton.setVisibility(View.GONE);
            // The section row is found from the button's root view, so the button must be attached
            // to the same hierarchy as the section for this lookup to succeed.
            View rs = opensettingsButton.getRootView().findViewById(R.id.extras_rl_settings_chop);
            adjustFirstVisibleChild((RelativeLayout)rs);
        }else if(opensettingsButton.getResources().getResourceName(opensettingsButton.getId()).contains("_mchop")){
            opensettingsButton.setVisibility(View.GONE);
            View rs = opensettingsButton.getRootView().findViewById(R.id.extras_rl_settings_mchop);
            adjustFirstVisibleChild((RelativeLayout)rs);
        }
    }

    /**
     * Gives the first direct child of a section that is both a RelativeLayout and VISIBLE a top
     * margin of 50 dp, leaving its other margins as they are. Hidden rows and other child types
     * are skipped, and a section with no such child is left unchanged. Only direct children are
     * examined.
     */
    private void adjustFirstVisibleChild(RelativeLayout view) {
    for(int i=0; i<view.getChildCount(); i++){
        View tmp = view.getChildAt(i);
        if (tmp instanceof RelativeLayout){
           if(tmp.getVisibility()==View.VISIBLE){
               SideSqueezeHelper.setMarginsIfPossible(tmp, -1, SideSqueezeHelper.dpToPx(50),
                       -1, -1);
               break;
            }
        }
    }
}

    /**
     * Makes the given view open the system accessibility settings when clicked; the literal action
     * string has the same value as Settings.ACTION_ACCESSIBILITY_SETTINGS. No
     * ActivityNotFoundException is caught here, unlike the palm-swipe buttons.
     */
    private void bindAccessibilitySettings(View plusThumb){
        plusThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                startActivity(intent);
            }
        });
    }

    /**
     * Wires a warning label found by name: elementName "chop" resolves extras_label_chop_warning
     * and extras_btn_chop_opensettings through getIdentifier in this package. Tapping the label
     * stores 1 under the given flag key, then hides the row with updateWarningRow. bindExtrasView
     * reads that flag on the next bind and clicks the label automatically. getIdentifier returns 0
     * for a name that does not exist.
     */
    private void bindWarningButton(View root, String elementName, String pref){
        String idWarning = "extras_label_"+elementName+"_warning";
        String idButton = "extras_btn_"+elementName+"_opensettings";
        Resources res = root.getResources();
        int resWarningId = res.getIdentifier(idWarning, "id", "com.milevex.sidesqueeze");
        TextView warningLabel = (TextView) root.findViewById(resWarningId);
        int resButtonId = res.getIdentifier(idButton, "id", "com.milevex.sidesqueeze");
        Button opensettingsButton = (Button) root.findViewById(resButtonId);
        warningLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SideSqueezeHelper.putIntPref(pref, 1);
                updateWarningRow(warningLabel, opensettingsButton);
            }
        });
    }

    /**
     * Works like bindWarningButton, except that tapping one volume warning writes the shared flag
     * "flg_hidevolmashwarning" and hides all five volume warning rows: its own first, then each by
     * fixed id. Its own row is processed twice, and because updateWarningRow derives margins from
     * the label, the second pass gives the same result.
     */
    private void bindVolumeMashWarning(View root, String elementName){
        String idWarning = "extras_label_"+elementName+"_warning";
        String idButton = "extras_btn_"+elementName+"_opensettings";
        Resources res = root.getResources();
        int resWarningId = res.getIdentifier(idWarning, "id", "com.milevex.sidesqueeze");
        TextView warningLabel = (TextView) root.findViewById(resWarningId);
        int resButtonId = res.getIdentifier(idButton, "id", "com.milevex.sidesqueeze");
        Button opensettingsButton = (Button) root.findViewById(resButtonId);
        warningLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SideSqueezeHelper.putIntPref("flg_hidevolmashwarning", 1);
                updateWarningRow(warningLabel, opensettingsButton);
                updateWarningRow((TextView) root.findViewById(R.id.extras_label_volmashup2down_warning),
                        (Button) root.findViewById(R.id.extras_btn_volmashup2down_opensettings));
                updateWarningRow((TextView) root.findViewById(R.id.extras_label_volmashdown2up_warning),
                        (Button) root.findViewById(R.id.extras_btn_volmashdown2up_opensettings));
                updateWarningRow((TextView) root.findViewById(R.id.extras_label_volmash_warning),
                        (Button) root.findViewById(R.id.extras_btn_volmash_opensettings));
                updateWarningRow((TextView) root.findViewById(R.id.extras_label_volmashmp_warning),
                        (Button) root.findViewById(R.id.extras_btn_volmashmp_opensettings));
                updateWarningRow((TextView) root.findViewById(R.id.extras_label_volmashmp3_warning),
                        (Button) root.findViewById(R.id.extras_btn_volmashmp3_opensettings));
            }
        });
    }

    /**
     * Instance entry to the shared dialog. It passes this fragment's context, which getContext()
     * returns as null when the fragment is not attached.
     */
    private void showPermissionDialog(){
        Context context = this.getContext();
        showSpecialPermissionDialog(context);
    }

    /**
     * Shows the dialog reporting that the special permissions are missing. A dialog still showing
     * from an earlier call is dismissed first, so repeated calls leave at most one of these on
     * screen; several delayed checks from onResume are one such case. The dialog cannot be
     * cancelled by back or by an outside tap, so the user must press a button. The shown dialog is
     * kept in the static field so onDestroy can close it.
     */
    public static void showSpecialPermissionDialog(final Context context){
        if(alertDialog != null && alertDialog.isShowing()){
            alertDialog.dismiss();
            alertDialog = null;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Special Permission Not Granted");
        alert.setMessage("The Plus module requires special permission to have been granted in order to function. Which means the settings here will have no effect until that is done. Would you like to do it now?");
        alert.setCancelable(false);
        alert.setPositiveButton("Tell Me How", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positive button: builds an explicit intent for MainActivity carrying the extra
                // "what" = "goto_wss". FLAG_ACTIVITY_NEW_TASK is set because the context passed in
                // may not be an activity. The dialog is closed whether or not the launch happens.
                Intent i = SideSqueezeHelper.componentIntent("com.milevex.sidesqueeze",
                        "com.milevex.sidesqueeze.MainActivity");
                // A null intent, or one the package manager cannot resolve, skips the launch; the
                // dialog still closes.
                if (i != null && i.resolveActivityInfo(context.getPackageManager(), 0) != null) {
                    i.putExtra("what", "goto_wss");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SideSqueezeHelper.launchIntent(context, i);
                }
                dialog.dismiss();
            }
        });
        alert.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() both displays the dialog and returns it. Keeping the result lets the next call
        // and onDestroy dismiss it.
        alertDialog = alert.show();
    }

    /**
     * Sets the label of fingerprint slot fp, 1 to 4, from its stored name and switches the slot
     * off when it has none. For a named slot, "Left Thumb" gives "When unlocked with left thumb".
     * For an unnamed slot, the row is hidden if more than one fingerprint is counted and any of
     * the four slots has a name. The switch is then stored as "0", the action as "disabled", and
     * the label reads "When unlocked with fingerprint N". This runs on every bind and resume, so
     * an unnamed slot is reset each time.
     */
    private void updateFingerprintLabel(int fp, int textViewID) {

        // Works on the view held in MainActivity.extrasView, not on a parameter; before any view
        // is stored it returns without changes.
        View v = MainActivity.extrasView;
        if(v == null){
            return;
        }
        TextView textView = (TextView) v.findViewById(textViewID);
        // The row id is built from the slot number, so fp 3 gives extras_rl_fpactions_3. If either
        // view is missing, nothing happens, including the disabling writes.
        RelativeLayout parent = (RelativeLayout) v.findViewById(getResources()
                .getIdentifier("extras_rl_fpactions_"+fp, "id", "com.milevex.sidesqueeze"));

        if(textView!=null && parent!=null)
        {
            if(!SideSqueezeHelper.getStringPref("int_e_fpactions_fp_"+fp+"_name","").equals("")){
                textView.setText("When unlocked with "+SideSqueezeHelper.getStringPref("int_e_fpactions_fp_"+fp+"_name","").toLowerCase());
            }else {
                // The unbraced inner if governs only the setVisibility call. Example: with a count
                // of 3, slot 1 named and slot 3 unnamed, row 3 is hidden. With a count of 1, or
                // with no names at all, the row stays visible but is still disabled below.
                if (SideSqueezeHelper.getIntPref("int_e_fpactions_totalfp", 0) > 1) {
                    if (!SideSqueezeHelper.getStringPref("int_e_fpactions_fp_1_name", "").equals("")
                            || !SideSqueezeHelper.getStringPref("int_e_fpactions_fp_2_name", "").equals("")
                            || !SideSqueezeHelper.getStringPref("int_e_fpactions_fp_3_name", "").equals("")
                            || !SideSqueezeHelper.getStringPref("int_e_fpactions_fp_4_name", "").equals(""))
                    parent.setVisibility(View.GONE);
                }
                // These writes run for every unnamed slot, whatever the visibility decision, so
                // that slot's switch and spinner preferences end up off.
                SideSqueezeHelper.putStringPref("stg_m_e_fpactions_" + fp, "0");
                SideSqueezeHelper.putStringPref("stg_e_fpactions_" + fp, "disabled");
                textView.setText("When unlocked with fingerprint " + fp);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false: the container only supplies layout parameters, and the
        // fragment machinery attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_extras, container, false);

        // MainActivity.extrasView is null only until the first view is stored below. Later
        // re-creations skip the permission prompt here and rely on the delayed check in onResume
        // instead.
        if (MainActivity.extrasView == null) {
            // first creation of the view: ask for the permissions if they are still missing
            if (SideSqueezeHelper.getStringPref("flg_disclaimer", "0").equals("1")) { // only once the disclaimer was accepted
                // The prompt here also needs the master switch "stg_m_e" to be "1"; with the
                // module off, no prompt appears on creation.
                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
                    // Either permission missing is enough to prompt; both must be granted to skip
                    // it.
                    if (!SideSqueezeHelper.hasPermission(getContext(), "android.permission.READ_LOGS") || !SideSqueezeHelper.hasPermission(getContext(), "android.permission.WRITE_SECURE_SETTINGS")) {
                        showPermissionDialog();
                    }
                }
            }
        }
        // Stored before binding because resetExtrasLayout and updateFingerprintLabel read this
        // field instead of the view passed along. Binding first would make them touch the previous
        // view or find null.
        MainActivity.extrasView = view;

        // Spinner and label wiring for the freshly inflated view happens here. The rebind in onResume
        // only runs when MainActivity.answerCallsAsked is set.
        bindExtrasView(view);

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        SideSqueezeHelper.logDebug("extras onresume");

        // The tooltip is skipped while MainActivity.gearBalloon exists and its isShowing() check is
        // true. A null balloon never blocks it.
        if (MainActivity.gearBalloon == null || !MainActivity.gearBalloon.isShowing()) {

            // The flag is written before showHelpBalloon. Even if the tooltip fails to appear, it will
            // not be tried again.
            if (!(SideSqueezeHelper.getBooleanPref("flg_saw_welcome_tooltip", false))) { // the welcome tooltip is shown only once

                // All three stored flags must be "1", compared ignoring case, for the tooltip to
                // appear. A flag that was never written defaults to "0" and blocks it.
                if (SideSqueezeHelper.getStringPref("flg_sambatopt", "0").equalsIgnoreCase("1")) {
                    if (SideSqueezeHelper.getStringPref("flg_disclaimer", "0").equalsIgnoreCase("1")) {
                        if (SideSqueezeHelper.getStringPref("flg_askedgrant", "0").equalsIgnoreCase("1")) {
                            SideSqueezeHelper.putBooleanPref("flg_saw_welcome_tooltip", true);
                            // The balloon is anchored on the help question mark of the stored
                            // extras view, which onCreateView has set by the time onResume runs.
                            SideSqueezeHelper.showHelpBalloon(MainActivity.extrasView.findViewById(R.id.extras_iv_questionmark_enable), getResources().getString(R.string.tooltip_welcome_extras));
                        }
                    }
                }
            }
        }

        // Each pass through onResume with a permission missing posts its own delayed check. Repeated
        // calls can therefore queue several runnables.
        if (!SideSqueezeHelper.hasPermission(getContext(), "android.permission.READ_LOGS") || !SideSqueezeHelper.hasPermission(getContext(), "android.permission.WRITE_SECURE_SETTINGS")) {
            SideSqueezeHelper.logDebug("extras onresume - ask for more");
            // Handler() with no argument binds to the looper of the calling thread. The runnable
            // runs on that thread 350 ms later and does nothing once the fragment has left its
            // activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    // Logs whether the activity window has focus when the delay ends, the value
                    // the check below depends on.
                    SideSqueezeHelper.logDebug("------------------------ " + getActivity().hasWindowFocus());
                    // The dialog is opened only if getActivity() reports window focus when the delay
                    // expires. If something else holds focus at that moment, no dialog appears on
                    // this pass.
                    if (getActivity().hasWindowFocus()) {
                        // The master switch is read when the delay expires, not when the runnable
                        // was posted, so turning the module off within those 350 ms prevents the
                        // dialog.
                        if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
                            showPermissionDialog();
                        }
                    }
                }
            }, 350L);
        }

        // The flag is cleared before the rebind, so each setting of it leads to one rebind. The
        // spinners are rebound on MainActivity.extrasView with a freshly loaded values array.
        if (MainActivity.answerCallsAsked) {
            MainActivity.answerCallsAsked = false;

            String[] ary_actions_values = getResources().getStringArray(R.array.ary_actions_values);
            // Unlike bindExtrasView, these calls are not guarded by section visibility, so
            // spinners in hidden sections are rebound too.
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_fpactions_1_action, "stg_e_fpactions_1", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_fpactions_2_action, "stg_e_fpactions_2", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_fpactions_3_action, "stg_e_fpactions_3", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_fpactions_4_action, "stg_e_fpactions_4", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_chop_l_action, "stg_e_chop_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_chop_c_action, "stg_e_chop_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_chop_r_action, "stg_e_chop_r", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_chop_u_action, "stg_e_chop_u", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_mchop_l_action, "stg_e_mchop_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_mchop_c_action, "stg_e_mchop_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_mchop_r_action, "stg_e_mchop_r", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_sbflick_a_action, "stg_e_sbflick_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_sbflick_b_action, "stg_e_sbflick_b", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_sbflick_c_action, "stg_e_sbflick_c", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_lstap_a_action, "stg_e_lstap_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_lstap_b_action, "stg_e_lstap_b", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_lstap_c_action, "stg_e_lstap_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_lstap_d_action, "stg_e_lstap_d", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_misc_budscaseopened_action, "stg_e_misc_budscaseopened", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_action, "stg_e_pwrlp_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_c_action, "stg_e_pwrlp_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_h_action, "stg_e_pwrlp_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_i_action, "stg_e_pwrlp_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_l_action, "stg_e_pwrlp_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_r_action, "stg_e_pwrlp_r", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_so_action, "stg_e_pwrlp_so_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_z_action, "stg_e_pwrlp_z", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_action, "stg_e_pwrvolup_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_c_action, "stg_e_pwrvolup_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_h_action, "stg_e_pwrvolup_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_i_action, "stg_e_pwrvolup_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_l_action, "stg_e_pwrvolup_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_r_action, "stg_e_pwrvolup_r", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_so_action, "stg_e_pwrvolup_so_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_z_action, "stg_e_pwrvolup_z", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvoldown_so_action, "stg_e_pwrvoldown_so_a", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_action, "stg_e_volmashup2down_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_c_action, "stg_e_volmashup2down_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_h_action, "stg_e_volmashup2down_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_i_action, "stg_e_volmashup2down_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_l_action, "stg_e_volmashup2down_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_r_action, "stg_e_volmashup2down_r", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_z_action, "stg_e_volmashup2down_z", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_action, "stg_e_volmashdown2up_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_c_action, "stg_e_volmashdown2up_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_h_action, "stg_e_volmashdown2up_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_i_action, "stg_e_volmashdown2up_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_l_action, "stg_e_volmashdown2up_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_r_action, "stg_e_volmashdown2up_r", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_z_action, "stg_e_volmashdown2up_z", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_action, "stg_e_volmash_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_c_action, "stg_e_volmash_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_h_action, "stg_e_volmash_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_i_action, "stg_e_volmash_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_l_action, "stg_e_volmash_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_r_action, "stg_e_volmash_r", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_z_action, "stg_e_volmash_z", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_action, "stg_e_spenscreendbl_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_c_action, "stg_e_spenscreendbl_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_h_action, "stg_e_spenscreendbl_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_i_action, "stg_e_spenscreendbl_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_l_action, "stg_e_spenscreendbl_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_r_action, "stg_e_spenscreendbl_r", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_action, "stg_e_spenbutton_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_c_action, "stg_e_spenbutton_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_h_action, "stg_e_spenbutton_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_i_action, "stg_e_spenbutton_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_l_action, "stg_e_spenbutton_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_r_action, "stg_e_spenbutton_r", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_action, "stg_e_spenbuttondbl_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_c_action, "stg_e_spenbuttondbl_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_h_action, "stg_e_spenbuttondbl_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_i_action, "stg_e_spenbuttondbl_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_l_action, "stg_e_spenbuttondbl_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_r_action, "stg_e_spenbuttondbl_r", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_action, "stg_e_spenbuttondblhover_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_c_action, "stg_e_spenbuttondblhover_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_h_action, "stg_e_spenbuttondblhover_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_i_action, "stg_e_spenbuttondblhover_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_l_action, "stg_e_spenbuttondblhover_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_r_action, "stg_e_spenbuttondblhover_r", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_action, "stg_e_spenbuttonlong_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_c_action, "stg_e_spenbuttonlong_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_h_action, "stg_e_spenbuttonlong_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_i_action, "stg_e_spenbuttonlong_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_l_action, "stg_e_spenbuttonlong_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_r_action, "stg_e_spenbuttonlong_r", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_action, "stg_e_spenbuttonlonghover_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_c_action, "stg_e_spenbuttonlonghover_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_h_action, "stg_e_spenbuttonlonghover_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_i_action, "stg_e_spenbuttonlonghover_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_l_action, "stg_e_spenbuttonlonghover_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_r_action, "stg_e_spenbuttonlonghover_r", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_u_action, "stg_e_air_u", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_d_action, "stg_e_air_d", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_l_action, "stg_e_air_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_r_action, "stg_e_air_r", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_u2d_action, "stg_e_air_u2d", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_u2d2_action, "stg_e_air_u2d2", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_u2l_action, "stg_e_air_u2l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_u2r_action, "stg_e_air_u2r", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_d2u_action, "stg_e_air_d2u", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_d2u2_action, "stg_e_air_d2u2", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_d2l_action, "stg_e_air_d2l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_d2r_action, "stg_e_air_d2r", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_l2r_action, "stg_e_air_l2r", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_l2r2_action, "stg_e_air_l2r2", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_l2u_action, "stg_e_air_l2u", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_l2d_action, "stg_e_air_l2d", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_r2l_action, "stg_e_air_r2l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_r2l2_action, "stg_e_air_r2l2", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_r2u_action, "stg_e_air_r2u", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_r2d_action, "stg_e_air_r2d", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_c_action, "stg_e_air_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_x_action, "stg_e_air_x", ary_actions_values, getContext());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_action, "stg_e_speninserted_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_c_action, "stg_e_speninserted_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_h_action, "stg_e_speninserted_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_i_action, "stg_e_speninserted_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_l_action, "stg_e_speninserted_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_r_action, "stg_e_speninserted_r", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_action, "stg_e_spenremoved_a", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_c_action, "stg_e_spenremoved_c", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_h_action, "stg_e_spenremoved_h", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_i_action, "stg_e_spenremoved_i", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_l_action, "stg_e_spenremoved_l", ary_actions_values, getContext());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_r_action, "stg_e_spenremoved_r", ary_actions_values, getContext());
        }

        // Labels are refreshed on every resume, after any rebind above. A name stored since the
        // last visit shows up, and an unnamed slot is switched off again.
        updateFingerprintLabel(1, R.id.extras_label_fpactions_1);
        updateFingerprintLabel(2, R.id.extras_label_fpactions_2);
        updateFingerprintLabel(3, R.id.extras_label_fpactions_3);
        updateFingerprintLabel(4, R.id.extras_label_fpactions_4);

        SideSqueezeHelper.logDebug("int_e_fpactions_totalfp: " + SideSqueezeHelper.getIntPref("int_e_fpactions_totalfp", 0) + " > last_fpactions_totalfp: " + fpActionsTotal + "?");
        // the number of enrolled fingerprints changed since the last resume: show all fingerprint actions
        if (SideSqueezeHelper.getIntPref("int_e_fpactions_totalfp", 0) != fpActionsTotal) {
            // Example: the bind recorded 2 as baseline and the stored count is now 3, or 1. Either
            // difference triggers the click on the show-all label, whose listener comes from
            // bindClickTarget in bindExtrasView.
            SideSqueezeHelper.logDebug("forcing showall for fpactions");
            ((TextView) MainActivity.extrasView.findViewById(R.id.extras_label_fpactions_showall)).performClick();
        }
        // The baseline is updated after the comparison, so the forced click happens once per
        // change rather than on every later resume.
        fpActionsTotal = SideSqueezeHelper.getIntPref("int_e_fpactions_totalfp", 0);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Only a dialog that is still showing is dismissed; when the field is null, nothing
        // happens here.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }

    }
}
