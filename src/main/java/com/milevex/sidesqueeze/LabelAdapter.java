/*
 * Supplies rows for a list of LabelItem values. Each call to getView inflates a new row from the
 * given layout and sets the item's label. An item labelled "Welcome" in any case is collapsed to
 * height 1 and hidden.
 */
package com.milevex.sidesqueeze;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LabelAdapter extends ArrayAdapter<LabelItem> {

    Context context;
    int layoutResource;
    LabelItem[] items = null;

    public LabelAdapter(Context context, int layoutResource, LabelItem[] items) {
        super(context, layoutResource, items);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = ((Activity)context).getLayoutInflater().inflate(layoutResource, parent, false);
        TextView nameTextView = (TextView)view.findViewById(R.id.textViewName);
        // Position indexes the array passed to the constructor.
        LabelItem item = items[position];
        nameTextView.setText(item.label);

        // Hide the "Welcome" entry
        if (item.label.equalsIgnoreCase("Welcome")) {
            RelativeLayout rl = (RelativeLayout)view;
            rl.getLayoutParams().height = 1;
            rl.setVisibility(View.GONE);
            nameTextView.setTextColor(Color.parseColor("#FF0000"));
        }

        return view;
    }
}
