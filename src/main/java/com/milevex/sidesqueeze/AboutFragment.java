package com.milevex.sidesqueeze;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The About screen: what the app is and its version. The donate panel shows while donateVisible
 * is set; MainActivity.onButtonTap_donate_no hides it and clears the flag.
 */
public class AboutFragment extends Fragment {
    public static boolean donateVisible = true;

    public static void adjustTopLayout() {
        SideSqueezeHelper.adjustNavbarPadding(MainActivity.aboutView.findViewById(R.id.about_layout_top), 0, 35);
    }

    @Override
    public void onResume() {
        super.onResume();
        adjustTopLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View aboutView = inflater.inflate(R.layout.fragment_about, container, false);
        // Published before adjustTopLayout runs, which reads the view from this static field.
        MainActivity.aboutView = aboutView;

        getActivity().invalidateOptionsMenu();

        String version = "";
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) aboutView.findViewById(R.id.about_label_version)).setText("Version " + version);

        if (donateVisible) {
            aboutView.findViewById(R.id.about_rl_donate).setVisibility(View.VISIBLE);
            aboutView.findViewById(R.id.about_label_donate).setVisibility(View.GONE);
        } else {
            aboutView.findViewById(R.id.about_rl_donate).setVisibility(View.GONE);
            aboutView.findViewById(R.id.about_label_donate).setVisibility(View.VISIBLE);
        }

        adjustTopLayout();

        return aboutView;
    }
}
