package com.milevex.sidesqueeze;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

public class ExtrasFragment extends Fragment {

    private static AlertDialog alertDialog;

    private void hideView(View view){
        view.setVisibility(View.GONE);
    }

    private void bindScrollOnClick(Button object, RelativeLayout relativeLayout, ScrollView scrollView){
        object.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] locRelativeLayout = new int[2];
                int[] locScrollView = new int[2];
                // Both positions are on-screen coordinates, so their difference is how far the
                // section sits below the scroll view's top, whatever the current scroll offset.
                relativeLayout.getLocationOnScreen(locRelativeLayout);
                scrollView.getLocationOnScreen(locScrollView);
                // The 50 pixel offset keeps the target section slightly below the top edge of the
                // scroll view instead of flush against it.
                scrollView.smoothScrollBy(0,locRelativeLayout[1]-locScrollView[1]-50);
            }
        });
    }

    private void updateWarningRow(TextView warningLabel, Button opensettingsButton){
        ViewGroup.MarginLayoutParams marginLabelParams = (ViewGroup.MarginLayoutParams) warningLabel.getLayoutParams();
        // -1 leaves that margin unchanged
        SideSqueezeHelper.setMarginsIfPossible(opensettingsButton, -1, marginLabelParams.topMargin-18,
                -1, marginLabelParams.bottomMargin-15);

        warningLabel.setVisibility(View.GONE);
        // The button's resource entry name decides which settings block to adjust; "_chop" is
        // tested first, so a name containing both "_chop" and "_mchop" is handled as the "_chop"
        // case.
        if(opensettingsButton.getResources().getResourceName(opensettingsButton.getId()).contains("_chop")){
            opensettingsButton.setVisibility(View.GONE);
            View rs = opensettingsButton.getRootView().findViewById(R.id.extras_rl_settings_chop);
            // With the warning row gone, the first visible RelativeLayout child in the settings
            // block gets a 50dp top margin so it keeps its spacing.
            adjustFirstVisibleChild((RelativeLayout)rs);
        }else if(opensettingsButton.getResources().getResourceName(opensettingsButton.getId()).contains("_mchop")){
            opensettingsButton.setVisibility(View.GONE);
            View rs = opensettingsButton.getRootView().findViewById(R.id.extras_rl_settings_mchop);
            adjustFirstVisibleChild((RelativeLayout)rs);
        }
    }

    /**
     * Only the first visible RelativeLayout child is changed; other view types and hidden children
     * are skipped, and nothing changes if none qualifies.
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
     * Views are looked up by building resource names from elementName, so the layout must define
     * both the matching label and button ids.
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
                // Tapping the warning stores the given preference as 1 and collapses that row
                // immediately.
                SideSqueezeHelper.putIntPref(pref, 1);
                updateWarningRow(warningLabel, opensettingsButton);
            }
        });
    }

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
                // One shared flag hides every volume-mash warning, so all five rows are collapsed
                // together, not just the one that was tapped.
                SideSqueezeHelper.putIntPref("flg_hidevolmashwarning", 1);
                updateWarningRow(warningLabel, opensettingsButton);
                // The tapped row also appears in this list, so updateWarningRow runs on it twice
                // and its margins are reduced twice.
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

    private void showPermissionDialog(){
        Context context = this.getContext();
        showSpecialPermissionDialog(context);
    }

    public static void showSpecialPermissionDialog(final Context context){
        // The static field keeps at most one permission dialog on screen; an open one is dismissed
        // before the new one is shown.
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
                Intent i = SideSqueezeHelper.getComponentIntent("com.milevex.sidesqueeze",
                        "com.milevex.sidesqueeze.MainActivity");
                // The launch is skipped when the intent is null or no activity resolves, and the
                // dialog is still dismissed either way.
                if (i != null && i.resolveActivityInfo(context.getPackageManager(), 0) != null) {
                    i.putExtra("what", "goto_wss");
                    // The context may not be an Activity, which is why the intent is started in a
                    // new task.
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
        alertDialog = alert.show();
    }

    private void updateFingerprintLabel(int fp, int textViewID) {

        View v = MainActivity.extrasView;
        // The label is only updated while the extras view exists.
        if(v == null){
            return;
        }
        TextView textView = (TextView) v.findViewById(textViewID);
        RelativeLayout parent = (RelativeLayout) v.findViewById(getResources()
                .getIdentifier("extras_rl_fpactions_"+fp, "id", "com.milevex.sidesqueeze"));

        if(textView!=null && parent!=null)
        {
            // A stored fingerprint name is shown in lower case; without one, the row falls back to
            // its number.
            if(!SideSqueezeHelper.getStringPref("int_e_fpactions_fp_"+fp+"_name","").equals("")){
                textView.setText("When unlocked with "+SideSqueezeHelper.getStringPref("int_e_fpactions_fp_"+fp+"_name","").toLowerCase());
            }else {
                // The row is hidden only when more than one fingerprint is enrolled and at least
                // one of slots 1 to 4 has a name.
                if (SideSqueezeHelper.getIntPref("int_e_fpactions_totalfp", 0) > 1) {
                    if (!SideSqueezeHelper.getStringPref("int_e_fpactions_fp_1_name", "").equals("")
                            || !SideSqueezeHelper.getStringPref("int_e_fpactions_fp_2_name", "").equals("")
                            || !SideSqueezeHelper.getStringPref("int_e_fpactions_fp_3_name", "").equals("")
                            || !SideSqueezeHelper.getStringPref("int_e_fpactions_fp_4_name", "").equals(""))
                    parent.setVisibility(View.GONE);
                }
                // An unnamed fingerprint has its action reset to disabled every time its label is
                // updated.
                SideSqueezeHelper.putStringPref("stg_m_e_fpactions_" + fp, "0");
                SideSqueezeHelper.putStringPref("stg_e_fpactions_" + fp, "disabled");
                textView.setText("When unlocked with fingerprint " + fp);
            }
        }
    }
}
