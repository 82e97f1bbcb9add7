// Stand-in for com.crowdfire.cfalertdialog (CFAlertDialog library), which no package registry
// reachable here serves. Written from this app's calls only: a plain android.app.Dialog with a
// title, a message and buttons built in code; a bottom sheet sits at the bottom of the screen.
package com.crowdfire.cfalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CFAlertDialog extends Dialog {

    public enum CFAlertStyle { ALERT, BOTTOM_SHEET }

    public enum CFAlertActionStyle { POSITIVE }

    public enum CFAlertActionAlignment { END }

    private CFAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private CFAlertStyle dialogStyle = CFAlertStyle.ALERT;
        private CharSequence title;
        private CharSequence message;
        private Integer backgroundColor;
        private Integer textColor;
        private final List<Action> actions = new ArrayList<>();

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setDialogStyle(CFAlertStyle style) {
            dialogStyle = style;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setDialogBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            textColor = color;
            return this;
        }

        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            // Style and alignment are ignored in this stub, and every button goes in one row at
            // the end, unlike the library, which uses both to style each button and to place it in
            // the row.
            actions.add(new Action(text, textColor, backgroundColor, listener));
            return this;
        }

        private CFAlertDialog build() {
            final CFAlertDialog dialog = new CFAlertDialog(context, themeResId);
            int pad = (int) (context.getResources().getDisplayMetrics().density * 16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            if (backgroundColor != null) root.setBackgroundColor(backgroundColor);
            for (CharSequence text : new CharSequence[] {title, message}) {
                if (text == null) continue;
                TextView view = new TextView(context);
                view.setText(text);
                view.setPadding(0, 0, 0, pad / 2);
                if (textColor != null) view.setTextColor(textColor);
                root.addView(view);
            }
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.END);
            for (int i = 0; i < actions.size(); i++) {
                final Action action = actions.get(i);
                final int which = i;
                Button button = new Button(context);
                button.setText(action.text);
                button.setTextColor(action.textColor);
                button.setBackgroundColor(action.backgroundColor);
                button.setOnClickListener(v -> {
                    if (action.listener != null) action.listener.onClick(dialog, which);
                });
                row.addView(button);
            }
            root.addView(row);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null && dialogStyle == CFAlertStyle.BOTTOM_SHEET) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (window != null && backgroundColor != null) window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            return dialog;
        }

        public Dialog show() {
            CFAlertDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    private static class Action {
        final String text;
        final int textColor;
        final int backgroundColor;
        final DialogInterface.OnClickListener listener;

        Action(String text, int textColor, int backgroundColor, DialogInterface.OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.listener = listener;
        }
    }
}
