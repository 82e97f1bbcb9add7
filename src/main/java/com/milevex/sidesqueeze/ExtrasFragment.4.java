package com.milevex.sidesqueeze;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

// Fragment for the extras screen: binds the extras action spinners, asks for the missing
// permissions, refreshes the fingerprint action labels and dismisses the open dialog when
// the view goes away.
public class ExtrasFragment extends Fragment {
    /**
     * Static, so it outlives any single instance of this fragment, and the dismiss step in r0 can
     * close a dialog opened by an earlier instance. It is only cleared there, after a dismiss.
     */
    private static AlertDialog alertDialog;

    // fingerprint count seen on the previous resume
    private int fpActionsTotal;

    /**
     * Inflates the extras layout and binds it. On the first inflation in the process, it may also
     * ask for the two system permissions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_extras, container, false);

        // MainActivity.extrasView is null only until the first view is stored below. Later
        // re-creations skip the permission prompt here and rely on the delayed check in H0
        // instead.
        if (MainActivity.extrasView == null) {
            // first creation of the view: ask for the permissions if they are still missing
            if (SideSqueezeHelper.getStringPref("flg_disclaimer", "0").equals("1")) { // only once the disclaimer was accepted
                // The prompt also needs the "stg_m_e" preference set to "1". With the default "0",
                // nothing is asked.
                if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
                    // The dialog is shown if either permission is missing. Having only one of the
                    // two still triggers it.
                    if (!SideSqueezeHelper.hasPermission(p(), "android.permission.READ_LOGS") || !SideSqueezeHelper.hasPermission(p(), "android.permission.WRITE_SECURE_SETTINGS")) {
                        showPermissionDialog();
                    }
                }
            }
        }
        // Stored before binding because the other members read the view through
        // MainActivity.extrasView rather than through a field of this fragment. Moving this below
        // bindExtrasView would leave them on the old view, or on null the first time.
        MainActivity.extrasView = view;

        // Spinner and label wiring for the freshly inflated view happens here. The rebind in H0
        // only runs when MainActivity.refreshExtrasSpinners is set.
        bindExtrasView(view);

        return view;
    }

    /**
     * Runs the welcome tooltip, a delayed permission check, an optional rebind of every action
     * spinner, and the fingerprint label refresh, in that order. The fingerprint count is compared
     * last, so the labels are already updated when the show-all click fires.
     */
    @Override
    public void H0() {

        super.H0();

        SideSqueezeHelper.log("extras onresume");

        // The tooltip is skipped while MainActivity.activeBalloon exists and its S() check is
        // true. A null balloon never blocks it.
        if (MainActivity.activeBalloon == null || !MainActivity.activeBalloon.S()) {

            // The flag is written before showTooltip. Even if the tooltip fails to appear, it will
            // not be tried again.
            if (!(SideSqueezeHelper.getBooleanPref("flg_saw_welcome_tooltip", false))) { // the welcome tooltip is shown only once

                // All three string flags must equal "1", compared ignoring case. Any other value,
                // including the default "0", suppresses the tooltip.
                if (SideSqueezeHelper.getStringPref("flg_sambatopt", "0").equalsIgnoreCase("1")) {
                    if (SideSqueezeHelper.getStringPref("flg_disclaimer", "0").equalsIgnoreCase("1")) {
                        if (SideSqueezeHelper.getStringPref("flg_askedgrant", "0").equalsIgnoreCase("1")) {
                            SideSqueezeHelper.putBooleanPref("flg_saw_welcome_tooltip", true);
                            SideSqueezeHelper.showTooltip(MainActivity.extrasView.findViewById(R.id.extras_iv_questionmark_enable), F().getString(R.string.tooltip_welcome_extras));
                        }
                    }
                }
            }
        }

        // Each pass through H0 with a permission missing posts its own delayed check. Repeated
        // calls can therefore queue several runnables.
        if (!SideSqueezeHelper.hasPermission(p(), "android.permission.READ_LOGS") || !SideSqueezeHelper.hasPermission(p(), "android.permission.WRITE_SECURE_SETTINGS")) {
            SideSqueezeHelper.log("extras onresume - ask for more");
            // Handler() with no argument binds to the looper of the calling thread. The runnable
            // runs on that thread 350 ms later, whether or not this fragment is still shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SideSqueezeHelper.log("------------------------ " + i().hasWindowFocus());
                    // The dialog is opened only if i() reports window focus when the delay
                    // expires. If something else holds focus at that moment, no dialog appears on
                    // this pass.
                    if (i().hasWindowFocus()) {
                        // The same "stg_m_e" gate as in onCreateView. The permission check was
                        // made 350 ms earlier and is not repeated inside the runnable.
                        if (SideSqueezeHelper.getStringPref("stg_m_e", "0").equals("1")) {
                            showPermissionDialog();
                        }
                    }
                }
            }, 350L);
        }

        // A one-shot request. The flag is cleared before binding, so a single set causes exactly
        // one full rebind.
        if (MainActivity.refreshExtrasSpinners) {
            MainActivity.refreshExtrasSpinners = false;

            // The same values array is shared by every spinner. Each stored preference is matched
            // against this one list, whatever the gesture.
            String[] ary_actions_values = F().getStringArray(R.array.ary_actions_values);
            // Every call pairs a spinner id in MainActivity.extrasView with the preference key it
            // reads and writes. Renaming either side breaks that pairing silently, because the key
            // is a plain string.
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_fpactions_1_action, "stg_e_fpactions_1", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_fpactions_2_action, "stg_e_fpactions_2", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_fpactions_3_action, "stg_e_fpactions_3", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_fpactions_4_action, "stg_e_fpactions_4", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_chop_l_action, "stg_e_chop_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_chop_c_action, "stg_e_chop_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_chop_r_action, "stg_e_chop_r", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_chop_u_action, "stg_e_chop_u", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_mchop_l_action, "stg_e_mchop_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_mchop_c_action, "stg_e_mchop_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_mchop_r_action, "stg_e_mchop_r", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_sbflick_a_action, "stg_e_sbflick_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_sbflick_b_action, "stg_e_sbflick_b", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_sbflick_c_action, "stg_e_sbflick_c", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_lstap_a_action, "stg_e_lstap_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_lstap_b_action, "stg_e_lstap_b", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_lstap_c_action, "stg_e_lstap_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_lstap_d_action, "stg_e_lstap_d", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_misc_budscaseopened_action, "stg_e_misc_budscaseopened", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_action, "stg_e_pwrlp_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_c_action, "stg_e_pwrlp_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_h_action, "stg_e_pwrlp_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_i_action, "stg_e_pwrlp_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_l_action, "stg_e_pwrlp_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_r_action, "stg_e_pwrlp_r", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_so_action, "stg_e_pwrlp_so", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrlp_z_action, "stg_e_pwrlp_z", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_action, "stg_e_pwrvolup_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_c_action, "stg_e_pwrvolup_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_h_action, "stg_e_pwrvolup_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_i_action, "stg_e_pwrvolup_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_l_action, "stg_e_pwrvolup_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_r_action, "stg_e_pwrvolup_r", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_so_action, "stg_e_pwrvolup_so", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvolup_z_action, "stg_e_pwrvolup_z", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_pwrvoldown_so_action, "stg_e_pwrvoldown_so", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_action, "stg_e_volmashup2down_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_c_action, "stg_e_volmashup2down_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_h_action, "stg_e_volmashup2down_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_i_action, "stg_e_volmashup2down_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_l_action, "stg_e_volmashup2down_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_r_action, "stg_e_volmashup2down_r", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashup2down_z_action, "stg_e_volmashup2down_z", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_action, "stg_e_volmashdown2up_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_c_action, "stg_e_volmashdown2up_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_h_action, "stg_e_volmashdown2up_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_i_action, "stg_e_volmashdown2up_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_l_action, "stg_e_volmashdown2up_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_r_action, "stg_e_volmashdown2up_r", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmashdown2up_z_action, "stg_e_volmashdown2up_z", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_action, "stg_e_volmash_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_c_action, "stg_e_volmash_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_h_action, "stg_e_volmash_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_i_action, "stg_e_volmash_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_l_action, "stg_e_volmash_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_r_action, "stg_e_volmash_r", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_volmash_z_action, "stg_e_volmash_z", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_action, "stg_e_spenscreendbl_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_c_action, "stg_e_spenscreendbl_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_h_action, "stg_e_spenscreendbl_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_i_action, "stg_e_spenscreendbl_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_l_action, "stg_e_spenscreendbl_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenscreendbl_r_action, "stg_e_spenscreendbl_r", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_action, "stg_e_spenbutton_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_c_action, "stg_e_spenbutton_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_h_action, "stg_e_spenbutton_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_i_action, "stg_e_spenbutton_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_l_action, "stg_e_spenbutton_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbutton_r_action, "stg_e_spenbutton_r", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_action, "stg_e_spenbuttondbl_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_c_action, "stg_e_spenbuttondbl_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_h_action, "stg_e_spenbuttondbl_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_i_action, "stg_e_spenbuttondbl_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_l_action, "stg_e_spenbuttondbl_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondbl_r_action, "stg_e_spenbuttondbl_r", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_action, "stg_e_spenbuttondblhover_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_c_action, "stg_e_spenbuttondblhover_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_h_action, "stg_e_spenbuttondblhover_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_i_action, "stg_e_spenbuttondblhover_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_l_action, "stg_e_spenbuttondblhover_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttondblhover_r_action, "stg_e_spenbuttondblhover_r", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_action, "stg_e_spenbuttonlong_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_c_action, "stg_e_spenbuttonlong_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_h_action, "stg_e_spenbuttonlong_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_i_action, "stg_e_spenbuttonlong_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_l_action, "stg_e_spenbuttonlong_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlong_r_action, "stg_e_spenbuttonlong_r", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_action, "stg_e_spenbuttonlonghover_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_c_action, "stg_e_spenbuttonlonghover_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_h_action, "stg_e_spenbuttonlonghover_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_i_action, "stg_e_spenbuttonlonghover_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_l_action, "stg_e_spenbuttonlonghover_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenbuttonlonghover_r_action, "stg_e_spenbuttonlonghover_r", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_u_action, "stg_e_air_u", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_d_action, "stg_e_air_d", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_l_action, "stg_e_air_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_r_action, "stg_e_air_r", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_u2d_action, "stg_e_air_u2d", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_u2d2_action, "stg_e_air_u2d2", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_u2l_action, "stg_e_air_u2l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_u2r_action, "stg_e_air_u2r", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_d2u_action, "stg_e_air_d2u", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_d2u2_action, "stg_e_air_d2u2", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_d2l_action, "stg_e_air_d2l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_d2r_action, "stg_e_air_d2r", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_l2r_action, "stg_e_air_l2r", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_l2r2_action, "stg_e_air_l2r2", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_l2u_action, "stg_e_air_l2u", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_l2d_action, "stg_e_air_l2d", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_r2l_action, "stg_e_air_r2l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_r2l2_action, "stg_e_air_r2l2", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_r2u_action, "stg_e_air_r2u", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_r2d_action, "stg_e_air_r2d", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_c_action, "stg_e_air_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_air_x_action, "stg_e_air_x", ary_actions_values, p());

            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_action, "stg_e_speninserted_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_c_action, "stg_e_speninserted_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_h_action, "stg_e_speninserted_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_i_action, "stg_e_speninserted_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_l_action, "stg_e_speninserted_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_speninserted_r_action, "stg_e_speninserted_r", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_action, "stg_e_spenremoved_a", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_c_action, "stg_e_spenremoved_c", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_h_action, "stg_e_spenremoved_h", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_i_action, "stg_e_spenremoved_i", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_l_action, "stg_e_spenremoved_l", ary_actions_values, p());
            SideSqueezeHelper.bindActionSpinner(MainActivity.extrasView, R.id.extras_spinner_spenremoved_r_action, "stg_e_spenremoved_r", ary_actions_values, p());
        }

        // The slot number passed here selects the fingerprint slot, 1 to 4, matching the spinner
        // ids and keys "stg_e_fpactions_1" to "_4" above.
        updateFingerprintLabel(1, R.id.extras_label_fpactions_1);
        updateFingerprintLabel(2, R.id.extras_label_fpactions_2);
        updateFingerprintLabel(3, R.id.extras_label_fpactions_3);
        updateFingerprintLabel(4, R.id.extras_label_fpactions_4);

        // fpActionsTotal is an instance field that starts at 0. A new fragment instance therefore
        // sees a change whenever the stored total is nonzero, for example 2 != 0, and forces
        // show-all once.
        SideSqueezeHelper.log("int_e_fpactions_totalfp: " + SideSqueezeHelper.getIntPref("int_e_fpactions_totalfp", 0) + " > last_fpactions_totalfp: " + fpActionsTotal + "?");
        // the number of enrolled fingerprints changed since the last resume: show all fingerprint actions
        if (SideSqueezeHelper.getIntPref("int_e_fpactions_totalfp", 0) != fpActionsTotal) {
            // The show-all label is clicked programmatically, so whatever click listener is
            // attached to it runs as if the user had tapped it. Nothing is forced if that label
            // has no listener.
            SideSqueezeHelper.log("forcing showall for fpactions");
            ((TextView) MainActivity.extrasView.findViewById(R.id.extras_label_fpactions_showall)).performClick();
        }
        // Re-read after the click rather than reused from the comparison, so the remembered total
        // matches what is stored at the end of this pass. With a stored total of 3, the next pass
        // forces show-all only if it is no longer 3.
        fpActionsTotal = SideSqueezeHelper.getIntPref("int_e_fpactions_totalfp", 0);
    }

    /**
     * Closes the dialog held in the static field, if one is showing. This keeps it from staying
     * attached to a window that is going away.
     */
    @Override
    public void r0() {

        super.r0();

        // A dialog that exists but is not showing is left in the field and not cleared.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            // Cleared only after a dismiss, so a later pass does not try to dismiss the same
            // dialog again.
            alertDialog = null;
        }

    }
}
