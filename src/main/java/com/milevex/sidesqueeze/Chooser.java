/*
 * Lists launchable apps so the user can bind one to the preference key passed in the "passed_pref"
 * extra. onCreate shows the layout and starts LoadAppsTask, which queries and sorts launcher
 * activities off the UI thread and caches the sorted list in MainActivity.resolvedActivities so
 * later openings skip the query. onPostExecute then swaps the progress bar for the list. Tapping a
 * row stores the choice under the passed key and closes the screen, and a rightward drag also
 * closes it like Back.
 */
package com.milevex.sidesqueeze;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

public class Chooser extends ListActivity {

    PackageManager packageManager;
    ResolveInfoAdapter adapter=null;
    String passedPref="";
    /**
     * Set by the background task: true when the cached list was reused, which skips the fade and
     * the delay.
     */
    boolean fromCache=false;

    /**
     * Position of the last ACTION_DOWN; each move is measured from here, not from the previous
     * move.
     */
    float touchStartX=0;
    float touchStartY=0;
    /**
     * Latched for the rest of the gesture once it is judged a swipe, so Back fires at most once
     * per touch and a vertical drag can never turn into a Back gesture.
     */
    boolean swiping=false;

    /**
     * Sees every touch before the child views do and always passes it on, so list scrolling and
     * taps keep working while the swipe is tracked.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {

            case (MotionEvent.ACTION_DOWN):
                touchStartX = event.getX();
                touchStartY = event.getY();
                swiping = false;
                break;

            case (MotionEvent.ACTION_UP):
                break;

            case (MotionEvent.ACTION_MOVE):
                float currentX = event.getX();
                float currentY = event.getY();
                float diffX = currentX - touchStartX;
                float diffY = currentY - touchStartY;

                // The vertical test runs first: a move 30 px right and 60 px down latches as
                // vertical and never goes back, while a move 60 px right and 20 px down calls
                // onBackPressed.
                if (swiping || Math.abs(diffY)>=50) {
                    swiping = true;
                    // swiping, nothing changes
                } else if (diffX > 50) {
                    // swiping right
                    swiping = true;

                    onBackPressed();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lay out the content behind the system bars
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.chooser_layout);
        MainActivity.answerCallsAsked=true;

        // Get the preference key passed in
        passedPref="";
        // getStringExtra returns null when the extra is absent, which replaces the empty default
        // set above.
        passedPref = getIntent().getStringExtra("passed_pref");
        SideSqueezeHelper.logDebug("passed_pref: "+passedPref);

        // Get a reference to the Package Manager
        packageManager=getPackageManager();

        // Asynchronously get the package list so we can load the listView right away
        MainActivity.appsLoaded=true;
        new LoadAppsTask().execute();
    }

    @Override
    protected void onListItemClick(ListView listView, View v, int position, long id) {
        // Row positions match the sorted list the adapter was built from, so the clicked row maps
        // straight to its ResolveInfo.
        ActivityInfo activity=((ResolveInfo)adapter.getItem(position)).activityInfo;
        ComponentName name=new ComponentName(activity.applicationInfo.packageName,
                activity.name);

        Context appContext=getApplicationContext();
        ApplicationInfo temp=null;
        PackageManager temp_pm=appContext.getPackageManager();
        try {
            // If the package is gone, the selection is ignored.
            temp = temp_pm.getApplicationInfo(activity.applicationInfo.packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        final String name_final = (String)temp_pm.getApplicationLabel(temp);

        SideSqueezeHelper.logDebug("name: "+name_final+" / package: "+name.getPackageName()+", saved: '"+"app_custom"+name.getPackageName()+"' to '"+passedPref+"'");
        // The stored value is "app_custom" followed by the package, e.g.
        // "app_customcom.example.app"; the label is kept alongside under
        // "stg_cas_app_custom_name__" plus the passed key.
        SideSqueezeHelper.putStringPref(passedPref,"app_custom"+name.getPackageName());
        SideSqueezeHelper.putStringPref("stg_cas_app_custom_name__"+passedPref,name_final);

        MainActivity.answerCallsAsked=true;
        finish();
    }

    /**
     * doInBackground runs the package query and builds the adapter off the UI thread, and
     * onPostExecute attaches the adapter on the UI thread.
     */
    private class LoadAppsTask extends AsyncTask<String,Void, String>{
        @Override
        protected void onPreExecute(){}

        @Override
        protected String doInBackground(String... arg0){
            Intent mainIntent=new Intent(Intent.ACTION_MAIN, null);

            // Only the first load queries the package manager; later loads reuse the static list
            // until MainActivity.resolvedActivities is null again, so apps installed in between
            // are not listed.
            if(MainActivity.resolvedActivities==null) {
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                List<ResolveInfo> resolvedActivities;

                // Query list of packages using Package Manager
                resolvedActivities = packageManager.queryIntentActivities(mainIntent, 0);
                // Sorted by display label, so the list order matches the names the user sees.
                Collections.sort(resolvedActivities,
                        new ResolveInfo.DisplayNameComparator(packageManager));

                MainActivity.resolvedActivities=resolvedActivities;
                fromCache=false;
            }else{
                fromCache=true;
            }
            adapter=new ResolveInfoAdapter(packageManager,MainActivity.resolvedActivities);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... paramsss) {
        }

        @Override
        protected void onPostExecute(String aVoid) {
            final ProgressBar progressBar=(ProgressBar)findViewById(R.id.chooser_pb);
            int delay=0;
            // A fresh query fades the progress bar out over 250 ms and shows the list after the
            // same 250 ms, so it appears once the fade ends; a cached list is shown at once with
            // delay 0.
            if(!fromCache) {
                delay=250;
                AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(250);
                progressBar.startAnimation(anim);
            }
            // The Handler is created inside onPostExecute, which runs on the UI thread, so the
            // runnable runs there too.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    setListAdapter(adapter);
                }
            }, delay);
        }
    }

    /**
     * Each row shows an activity's icon and label, and recycled row views are reused rather than
     * inflated again.
     */
    class ResolveInfoAdapter extends ArrayAdapter<ResolveInfo>{
        private PackageManager packageManager=null;

        ResolveInfoAdapter(PackageManager packageManager,List<ResolveInfo> apps) {
            super(Chooser.this, R.layout.row, apps);
            this.packageManager = packageManager;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row=convertView;

            if (row == null) {
                row = inflateRow(parent);
            }
            bindView(position, row);
            return(row);
        }

        private void bindView(int position, View row) {
            ImageView icon = (ImageView)row.findViewById(R.id.icon);
            TextView label = (TextView) row.findViewById(R.id.label);
            // The colour is set on every bind because a recycled row is rebound here rather than
            // inflated fresh.
            label.setTextColor(getResources().getColor(R.color.color_chooser_item, null));
            label.setText(getItem(position).loadLabel(packageManager));
            icon.setImageDrawable(getItem(position).loadIcon(packageManager));
        }

        private View inflateRow(ViewGroup parent) {
            return(getLayoutInflater().inflate(R.layout.row, parent, false));
        }
    }
}
