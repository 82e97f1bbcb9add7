/*
 * Lets the user pick a task from the external automation app and bind it to the preference key in
 * the "passed_pref" extra. onCreate checks that the app's package is enabled, reads its prefs
 * provider to warn when external access or the app itself is off, then fills the list from its
 * tasks provider. The dialogs for a missing package or blocked access close the screen on Ok,
 * while the disabled warning is only dismissed. Tapping a task saves it under the passed key, and
 * a rightward drag closes the screen like Back.
 */
package com.milevex.sidesqueeze;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Chooser_tasker extends ListActivity {

    /**
     * Holds the task names in provider order; onListItemClick reads the chosen name back from it.
     */
    ArrayAdapter<String> adapter=null;
    String passedPref="";

    float touchStartX=0;
    float touchStartY=0;
    boolean swiping=false;

    /**
     * Uses the same swipe rule as the app chooser: a move more than 50 px right of the touch-down
     * point, made before 50 px of vertical travel, calls onBackPressed once per gesture, and every
     * event still reaches the list.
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

                // Example: touch down at x=100, y=200. A move to x=160, y=220 gives diffX 60 and
                // |diffY| 20, so it goes back. A move to x=120, y=260 latches as vertical first.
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

        // Get the preference key passed in
        passedPref="";
        passedPref = getIntent().getStringExtra("passed_pref");
        SideSqueezeHelper.logDebug("passed_pref: "+passedPref);

        // Check if tasker is installed and enabled
        if(!SideSqueezeHelper.isAppEnabled("net.dinglisch.android.taskerm",getPackageManager())){
            AlertDialog.Builder builder1 = new AlertDialog.Builder(Chooser_tasker.this);
            builder1.setTitle("Tasker Not Installed");
            builder1.setMessage("If you wish to use Tasker, please install it and then try again.");
            builder1.setCancelable(true);
            builder1.setNegativeButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });

            AlertDialog alert11 = builder1.create();
            alert11.show();
        }
        // Only the first row of the prefs cursor is read. Its "ext_access" and "enabled" strings
        // pick the warning, and blocked access takes priority over disabled. A null cursor skips
        // both checks.
        Cursor result = getContentResolver().query(
                Uri.parse("content://net.dinglisch.android.tasker/prefs"), null, null, null, null);
        if (result!=null) {
            int enabledIndex = result.getColumnIndex("enabled");
            int extAccessIndex = result.getColumnIndex("ext_access");
            result.moveToNext();
            // Values are compared as the text "false"; any other value counts as allowed.
            if (result.getString(extAccessIndex).equals("false")) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Chooser_tasker.this);
                builder1.setTitle("Tasker Blocking External Access");
                builder1.setMessage("Tasker is installed, but it isn't set to allow external apps to access its tasks. To enable this:\n\n"
                        + "1. Start Tasker.\n\n"
                        + "2. Go to the 3-dot menu in the top right corner.\n\n"
                        + "3. Tap 'Preferences'.\n\n"
                        + "4. Go to the 'Misc' tab.\n\n"
                        + "5. Check 'Allow External Access'.\n\n"
                        + "6. Come back to SideSqueeze, and your tasks should now be listed here."
                );
                builder1.setCancelable(true);
                builder1.setNegativeButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Chooser_tasker.this.finish();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            } else if (result.getString(enabledIndex).equals("false")) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(Chooser_tasker.this);
                builder1.setTitle("Warning");
                builder1.setMessage("Tasker is installed, but it is not enabled. "
                        + "Please start Tasker and enable it. "
                        + "If you do not, any task you set here will not be run.");
                builder1.setCancelable(true);
                builder1.setNegativeButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
            result.close();
        }

        MainActivity.answerCallsAsked=true;

        setContentView(R.layout.choosertasker_layout);

        ListView lv=findViewById(android.R.id.list);

        // Query tasks from Tasker
        List<String> values = new ArrayList<>();
        Cursor c = null;
        // Each row's "name" column becomes one list entry, in the order the provider returns them;
        // a null cursor leaves the list empty.
        c = getContentResolver().query(
                Uri.parse("content://net.dinglisch.android.tasker/tasks"), null, null, null, null);
        if (c != null) {
            // get the index once before we loop
            int nameIndex = c.getColumnIndex("name");

            while(c.moveToNext()) {
                values.add(c.getString(nameIndex));
            }
            c.close();
        }

        // Overrides only the text colour of the stock one-line row.
        adapter=new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,values){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v.findViewById(android.R.id.text1);
                tv.setTextColor(getResources().getColor(R.color.color_chooser_item, null));
                return v;
            }
        };
        lv.setAdapter(adapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The stored value is "tasker_custom" followed by the task name, e.g. "tasker_customNight
        // mode"; the plain name is also kept under "stg_cas_tasker_custom_name__" plus the passed
        // key.
        SideSqueezeHelper.putStringPref(passedPref,"tasker_custom"+adapter.getItem(position));

        SideSqueezeHelper.putStringPref("stg_cas_tasker_custom_name__"+passedPref,adapter.getItem(position));

        SideSqueezeHelper.logDebug("saved: 'tasker_custom"+adapter.getItem(position)+"' to '"+passedPref+"'");
        MainActivity.answerCallsAsked=true;

        finish();
    }
}
