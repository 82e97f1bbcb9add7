/*
 * Builds a help screen of question-and-answer blocks that expand and collapse when tapped.
 * onCreateView inflates the layout, publishes it through MainActivity.forcePressGuideView and
 * calls populateQuestions, which adds each block below the previous one through addQuestion and
 * wires its tap handler in bindExpandToggle. Some questions are skipped depending on flags in
 * MainActivity, and some blocks show extra buttons chosen by words in the question text. Static
 * fields remember the special actions block and whether it is open, so onActivityCreated and
 * restoreExpandedBlock can replay taps on it after the view is rebuilt.
 */
package com.milevex.sidesqueeze;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class HelpFragment extends Fragment {

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * must stay even though it does nothing.
     */
    public HelpFragment() { }

    /**
     * Counts the blocks added since populateQuestions last reset it to 0; it is incremented once
     * per block that is not filtered out.
     */
    private int blockCount   = 0;
    /**
     * Real display height in pixels, cached in onResume and used by the scroll check after a block
     * expands; it stays 0 until onResume has run.
     */
    private int screenHeight = 0;

    /**
     * Static, so the value outlives this fragment instance and is read by the next one in onActivityCreated.
     */
    public static boolean shouldReopen; // Whether the special actions block should be reopened when the view is set up again
    /**
     * Set true by the expand path and false by the collapse path, but only when the tapped block
     * is specialActionsBlock; populateQuestions resets it to false each time the list is rebuilt.
     */
    public static boolean specialBlockExpanded; // Whether the special actions block is currently expanded

    /**
     * The layout that question blocks are added to, looked up by id in populateQuestions;
     * addQuestion needs it to be set first.
     */
    private ViewGroup containerLayout;
    /**
     * The most recently added block, used as the anchor for the next block's BELOW rule so the
     * blocks stack in call order.
     */
    private RelativeLayout lastBlock;
    /**
     * Static so the static restoreExpandedBlock can reach it; it points at the last block whose
     * question contains "special actions work", and stays null if no such question has been added.
     */
    private static RelativeLayout specialActionsBlock;

    /**
     * Reapplies the navigation bar padding to the help list each time the fragment resumes, then
     * caches the screen height for later scroll checks.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        HelpFragment.animateHelpList();
        screenHeight = SideSqueezeHelper.getRealDisplaySize(getContext()).y;
    }

    /**
     * Reads MainActivity.forcePressGuideView, so that view must already be set; onCreateView and
     * populateQuestions both assign it before this runs. The padding arguments 25 and 60 are
     * passed through unchanged to SideSqueezeHelper.
     */
    public static void animateHelpList()
    {
        View v = MainActivity.forcePressGuideView.findViewById(R.id.help_rl_all);
        SideSqueezeHelper.adjustNavbarPadding(v, 25, 60);
    }

    /**
     * Inflates one block, fills in its question and answer, shows any buttons that belong to it,
     * hooks up the expand toggle and appends it below the previous block. Returns early without
     * adding anything for filtered questions.
     */
    @SuppressLint("SetTextI18n")
    private void addQuestion(String qString, String aString)
    {
        // The Pro sales question is left out while MainActivity.nagShown is true, and any question
        // mentioning the S Pen is left out unless MainActivity.drawerLocked is true. Only the
        // question text is checked, so the S Pen lines inside the Pro answer do not trigger this
        // filter.
        if (qString.contains("Pro?") && MainActivity.nagShown) return;
        if (qString.contains("S Pen") && !MainActivity.drawerLocked) return;

        getLayoutInflater();
        @SuppressLint("InflateParams") final View helpQuestionsLayout = LayoutInflater.from(getContext()).inflate(R.layout.help_questions, containerLayout, false);

        // Cache views for this block in local variables for use below
        final RelativeLayout block       = helpQuestionsLayout.findViewById(R.id.help_rl);
        final RelativeLayout block_extra = helpQuestionsLayout.findViewById(R.id.help_rl_extra);
        final TextView qLabel      = helpQuestionsLayout.findViewById(R.id.help_label_q);
        final LinearLayout divider = helpQuestionsLayout.findViewById(R.id.help_divider);
        final TextView aLabel      = helpQuestionsLayout.findViewById(R.id.help_label_a);
        final ImageView chev       = helpQuestionsLayout.findViewById(R.id.help_chevron);

        // A fresh id is given to every block because every inflated block carries the same layout
        // id, and the next block's BELOW rule needs an id that is unique among siblings.
        block.setId(View.generateViewId());
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A margin of 15dp on each side and 20dp on top separates the blocks. The first block has
        // no lastBlock, so it gets no BELOW rule and sits at the top of the container.
        rlParams.setMargins(SideSqueezeHelper.dpToPx(15), SideSqueezeHelper.dpToPx(20), SideSqueezeHelper.dpToPx(15), 0);
        if (lastBlock != null) rlParams.addRule(RelativeLayout.BELOW, lastBlock.getId());

        // Set text
        qLabel.setText(qString);
        // Html.fromHtml folds runs of spaces and ignores newlines, so double spaces become two
        // non-breaking spaces and newlines become <br /> first; the leading indents in the answers
        // depend on this. An answer "    Hi\nYo" becomes "&nbsp;&nbsp;&nbsp;&nbsp;Hi<br />Yo".
        aLabel.setText(Html.fromHtml(aString.replace("  ", "&nbsp;&nbsp;").replace("\n", "<br />")));

        // Set Button visibility for this block as needed
        if (qString.contains("special actions work"))
        {
            specialActionsBlock = block;
            helpQuestionsLayout.findViewById(R.id.help_label_wss_command).setVisibility(View.VISIBLE);
            helpQuestionsLayout.findViewById(R.id.help_btn_rootwss).setVisibility(View.VISIBLE);
        } else if (qString.contains("work manually"))
            helpQuestionsLayout.findViewById(R.id.help_ll_wss_commands).setVisibility(View.VISIBLE);
        else if (qString.toLowerCase().contains("optimizer"))
            helpQuestionsLayout.findViewById(R.id.help_btn_battopt).setVisibility(View.VISIBLE);
        else if (qString.toLowerCase().contains("uninstall"))
            helpQuestionsLayout.findViewById(R.id.help_btn_darevoke).setVisibility(View.VISIBLE);
        else if (qString.toLowerCase().contains("default voice"))
        {
            helpQuestionsLayout.findViewById(R.id.help_btn_bixbyvoice).setVisibility(View.VISIBLE);
            helpQuestionsLayout.findViewById(R.id.help_btn_googlevoice).setVisibility(View.VISIBLE);
        }
        else if (qString.contains("remove the") || qString.contains("icon mean"))
            helpQuestionsLayout.findViewById(R.id.help_btn_appinfo).setVisibility(View.VISIBLE);

        // The toggle is wired before the view is added. The question label starts in the normal,
        // collapsed style.
        bindExpandToggle(block, qLabel, divider, aLabel, block_extra, chev);

        
        // Appending in call order, together with lastBlock, makes the order of addQuestion calls
        // in populateQuestions the order on screen.
        containerLayout.addView(helpQuestionsLayout, rlParams);
        blockCount++;
        lastBlock = block;
    }

    /**
     * The deprecation warning is suppressed for the single-argument Resources.getColor calls used
     * to recolor the question label.
     */
    @SuppressWarnings("deprecation")
    private void bindExpandToggle(final RelativeLayout block, final TextView qLabel, final LinearLayout divider, final TextView aLabel,
                                  final RelativeLayout block_extra, final ImageView chev)
    {
        qLabel.setTypeface(null, Typeface.NORMAL);
        // The answer label's visibility is the only state that decides the direction. GONE means
        // the block is collapsed and the tap expands it; anything else collapses it. Two taps in a
        // row therefore return a block to where it started.
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (aLabel.getVisibility() == View.GONE) {

                    // Expand block
                    if (block == specialActionsBlock)
                        specialBlockExpanded = true; // Ensure the special actions block is re-opened at proper height on rotation

                    // Rotates the chevron a quarter turn about its center over 250ms. setFillAfter
                    // keeps the rotated pose after the animation ends, since the view's real
                    // rotation is never changed.
                    RotateAnimation anim = new RotateAnimation(0.0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(250);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.setFillAfter(true);
                    chev.startAnimation(anim);

                    qLabel.setTypeface(null, Typeface.BOLD);
                    qLabel.setTextColor(getResources().getColor(R.color.color_help_question_text_expanded));

                    // A CHANGING transition animates the block growing as the answer, divider and
                    // extra area become visible. It is attached before the visibility changes so
                    // that those changes are animated.
                    LayoutTransition lt = new LayoutTransition();
                    lt.enableTransitionType(LayoutTransition.CHANGING);
                    block.setLayoutTransition(lt);

                    block.setBackgroundResource(R.drawable.help_block_expanded);

                    aLabel.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    block_extra.setVisibility(View.VISIBLE);

                    // If panel extends beyond bottommost edge of screen, scroll to reveal it
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int[] loc = new int[2];
                            block.getLocationOnScreen(loc);
                            Point navSize = SideSqueezeHelper.getNavigationBarSize(view.getContext());
                            // Space left below the block, keeping a 25px margin, and also
                            // subtracting the navigation bar height when a bar exists and
                            // currentUiVisibility is not 2. For example, with screenHeight 2220, a
                            // block top at 1900, height 300 and a 126px bar, 2220 - 2225 - 126 =
                            // -131, so the ScrollView scrolls down by 131px.
                            int spaceRemain = screenHeight - (loc[1] + block.getHeight() + 25);
                            if (navSize.y != 0 && MainActivity.currentUiVisibility != 2)
                                spaceRemain -= navSize.y;
                            if (spaceRemain < 0)
                                ((ScrollView) MainActivity.forcePressGuideView.findViewById(R.id.help_root)).smoothScrollBy(0, -spaceRemain);
                        }
                    }, SideSqueezeHelper.scaleDurationForDisplay(300));


                    // Expanding the special actions question while WRITE_EXTERNAL_STORAGE is not
                    // granted starts MainActivity with the extra "what" set to
                    // "ask_for_write_again". The start happens only if the intent resolves to an
                    // activity. A launch failure is printed and then ignored.
                    if (qLabel.getText().toString().contains("make special actions work"))
                    {
                        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            Intent writeIntent = SideSqueezeHelper.componentIntent("com.milevex.sidesqueeze", "com.milevex.sidesqueeze.MainActivity");
                            if (writeIntent != null && writeIntent.resolveActivityInfo(getContext().getApplicationContext().getPackageManager(), 0) != null) {
                                writeIntent.putExtra("what", "ask_for_write_again");
                                // NEW_TASK is set because the start goes through the context from
                                // getContext().
                                writeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    getContext().startActivity(writeIntent);
                                } catch (AndroidRuntimeException e) {
                                    e.printStackTrace();
                                }
                                // This return leaves the click handler before the delayed runnable
                                // below is posted, so on this path the layout transition is not
                                // removed here. The block has already been drawn as expanded at
                                // this point.
                                return;
                            }
                        }
                    }

                    // Drop the layout transition once the expansion has finished
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            block.setLayoutTransition(null);
                        }
                    }, 500);

                } else {

                    // Collapse block
                    if (block == specialActionsBlock)
                        specialBlockExpanded = false; // Remember that the special actions block is collapsed

                    // The collapse reverses the chevron from 90 back to 0 degrees in a quick 50ms
                    // linear turn, with the same fill-after behavior as the expand.
                    RotateAnimation anim = new RotateAnimation(90f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(50);
                    anim.setInterpolator(new LinearInterpolator());
                    anim.setFillAfter(true);
                    chev.startAnimation(anim);

                    qLabel.setTypeface(null, Typeface.NORMAL);
                    qLabel.setTextColor(getResources().getColor(R.color.color_help_question_text));
                    block.setBackgroundResource(R.drawable.help_block);
                    // The transition is removed before the children are hidden, so the collapse
                    // snaps shut instead of animating.
                    block.setLayoutTransition(null);
                    aLabel.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    block_extra.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Replays taps on the special actions block after 350ms, giving the rebuilt layout time to
     * settle. When specialBlockExpanded is true, two clicks run the toggle twice: on an open block
     * that is collapse and then expand, which sets the flag false and then true again. When the
     * flag is false, a single click toggles the block once. Nothing happens if no special actions
     * block has been created.
     */
    public static void restoreExpandedBlock(final Context context)
    {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (specialActionsBlock != null)
                {
                    if (specialBlockExpanded)
                    {
                        specialActionsBlock.performClick();
                        specialActionsBlock.performClick();
                    }
                    else specialActionsBlock.performClick();
                }
            }
        }, 350);
    }

    /**
     * Rebuilds the whole question list into v. Pro state is refreshed and the options menu
     * invalidated first, and both happen before any question is added, because the Pro filter in
     * addQuestion reads MainActivity.nagShown.
     */
    public void populateQuestions(View v)
    {
        SideSqueezeHelper.refreshProState();
        getActivity().invalidateOptionsMenu();

        // Every block added below starts collapsed, so the expanded flag is reset to match them.
        specialBlockExpanded = false;
        containerLayout = v.findViewById(R.id.help_rl_main);
        blockCount = 0;

        // Answers are passed through Html.fromHtml in addQuestion, so tags such as font, strong,
        // small and b inside these strings are rendered rather than shown as text. Leading runs of
        // spaces become indents.
        addQuestion("What is SideSqueeze+?",
                "    SideSqueeze+ is the name of this app, but it is comprised of three modules: Squeeze, Press, and Plus. The former two work by monitoring the barometric pressure sensor in your phone. However, it is possible to switch off both pressure modules to fully suspend pressure monitoring if desired, allowing use of only the Plus module and all its features.");

        addQuestion("Why should I buy SideSqueeze+ Pro?",
                "    SideSqueeze+ Pro fully unlocks this app, removing all reminders and enabling the following features:\n\n"
                + "<font color='#ffffff'><strong>" +
                        "    • No trial reminders\n" +
                        "    • Assign custom sounds\n" +
                        "    • Triple squeezes\n" +
                        "    • Quadruple squeezes\n" +
                        "    • Start custom apps\n" +
                        "    • Start custom Tasker tasks\n" +
                        "    • Contextual actions\n      (eg. if homescreen is open, etc.)\n" +
                        "    • Fingerprint double-vibration\n" +
                        "    • Face/iris vibration\n" +
                        "    • All 4 fingerprint unlock actions\n" +
                        "    • Dual volume button roll (down-to-up)\n" +
                        "    • Dual volume button double press\n" +
                        "    • Dual volume button triple press\n" +
                        "    • All slice gestures\n" +
                        "    • All double chop gestures\n" +
                        "    • All status bar flicks\n" +
                        "    • All lockscreen tap gestures\n" +
                        "    • S Pen button double press\n" +
                        "    • S Pen button long press\n" +
                        "    • Override all 26 S Pen air gestures\n" +
                        "    • S Pen inserted/removed" +
                        "</strong></font>\n\n" +
                "    In addition, Pro entitles users to any and all future features when they become available, as well as the gratitude of an indie developer who pours their heart and soul into this project. :)\n\n  <small>* Some features are not available for all devices.</small>");

        addQuestion("What if I only want the Plus module?",
                "    No problem, simply disable both pressure modules, which will automatically cause the pressure detection engine to fully suspend itself. Meanwhile the Plus module and all its functionality will continue to work.");

        addQuestion("How do I change my default voice assistant?",
                "    The action 'Launch Default Voice Assistant' may not start the voice assistant you want. If you wish to change it, open app settings for the corresponding app (by choosing the app from System Settings > Apps, or by tapping one of the buttons below), then tap 'Set as default', then the 'Clear defaults' button. Now the next time you perform a voice action, Android will ask you how to handle it and you can choose the assistant you want.");

        addQuestion("How do I calibrate SideSqueeze+?",
                "    As soon as you install SideSqueeze+, you'll need to calibrate each module to your device. This simple process will prompt you to squeeze your device three (3) times, then afterwards will display a recommended adjustment. Upon accepting, it will be applied and you will then be asked to repeat the process. Try to make all your squeezes as consistent as possible, as varying them during calibration will just confuse the readings. You may be asked to repeat this process a few times, with each iteration improving upon the accuracy of the last, until your values are within the appropriate range.");

        addQuestion("What does calibration do?",
                "    Calibration for each module provides an easy way to set the 'Sensor Gain' setting, which is a type of overall sensor sensitivity. Advanced users may change the underlying setting itself at any time by scrolling to the bottom of the module in question, and turning on \"Show Advanced Settings\".");

        addQuestion("I keep getting errant activations, what can I do?",
                "    There are several ways to mitigate the occurrence of false-positives:\n\n" +
                "• Ensure the 'Squeeze Trigger Strength' is set to Medium or Firm. If needed, it is better to increase the gain setting (under 'Show Advanced Settings') and keep the trigger strength higher.\n\n" +
                "• Under 'Advanced Settings' increase the minimum slider for the 'Tilt Range' setting.\n\n" +
                "• Increase 'Release Threshold' under 'Advanced Settings' in small increments.\n\n" +
                "• Decrease the 'Calm Threshold' under 'Advanced Settings'.\n\n" +
                "• Most false-positives stem from 'Single Squeeze' and 'Long Squeeze' due to their simplicity. Consider using Double, Triple, or Quadruple Squeeze.");

        addQuestion("How can I prevent errant activations while using the S Pen?",
                "    SideSqueeze+ will automatically pause itself while the S Pen is writing, however this functionality requires you to complete the step in \"How do I make special actions work?\" This is a limitation of Android, and not by choice.");

        addQuestion("Remember to opt out of Battery Optimizer!",
                "    It is important that you have opted SideSqueeze+ out of any and all system-wide Battery Optimizing features, otherwise they might prematurely terminate this app and halt squeeze/press detection.");

        addQuestion("What does the notification icon mean?",
                "    By default, SideSqueeze+ must display an icon on the status bar to comply with guidelines set forth in Android Oreo and later. When the SideSqueeze+ icon has an S in the center of it, like this: >S< it means it is ready to detect gestures. If the S is gone and it only looks like this: > < then that means detection is temporarily suspended, likely because your device is resting on a flat surface, or because of pressure disturbances. Only attempt to perform a squeeze/press gesture when the icon has an S inside of it.\n\n    If you would like to hide the icon, tap the button below and follow the instructions.");

        addQuestion("I don't want to enable special actions because I am concerned about my privacy.",
                "    This app cannot access the internet, so everything remains safely on your device. Even when enabled, it <b>CANNOT</b> see your contacts, phone logs, messages, taps, typing, or any other sort of personal information. In actuality, it only grants this app the ability to change benign settings at your request, and access to view technical system logs.");

        // The label check in bindExpandToggle looks for "make special actions work", and this
        // question also matches "special actions work" in addQuestion. Changing its wording can
        // turn off both the permission prompt and the block tracking.
        addQuestion("How do I make special actions work?",
                "    Certain actions (eg., immersive mode, autorotation) and criteria (detecting when the homescreen is open) require permission which must be granted one time via adb on a computer. This is required for all Plus module functionality. In addition, some false-positive prevention methods rely on this to work (eg. detecting when the power or volume buttons are pressed, the S Pen is in use, or when the keyboard is open so SideSqueeze+ can pause itself, however it <b>CANNOT</b> read anything you type).\n\n    Search the web for one of the many guides to installing adb on your computer, then run this command via Command Prompt (Terminal on a Mac, or shell on Linux).\n\n   Be sure to put this command all on one line, and then press enter:");

        // This question's "work manually" match is what shows the block of manual commands that
        // the answer refers to.
        addQuestion("Can I make them work manually?",
                "    If you don't wish to grant write permission, you can manually run the commands yourself. Search the web for one of the many guides to installing adb on your computer, then run each command via Command Prompt (Terminal on a Mac, or shell on Linux). Exactly type each command on one line, and then press enter. When you are done with all three, manually start SideSqueeze+. That's it! If it still won't work, in rare cases you may have to restart your phone afterwards.\n\n" +
                "IMPORTANT: The text below will be wrapped to fit on your screen. Remember, each of the 3 commands starts with 'adb'. DO NOT PRESS ENTER ANYWHERE ELSE - ONLY USE A SPACE OR YOU WILL PREMATURELY EXECUTE THE COMMAND!");

        addQuestion("Is every device different? Does a case matter?",
                "    Yes, and yes! That is why it is very important that you calibrate at least once, and thereafter whenever you add/remove a case. A soft case will allow your device to be squeezed, whereas a rigid case will absorb the majority of your squeeze, leaving very little change in pressure to be detected. This app may not work with certain \"bulky\" style cases.");

        addQuestion("Tips for successful squeezes and presses",
                "• If you are having problems, ALWAYS hold your device still for at least 2 seconds prior to starting an attempt.\n\n" +
                "• When you squeeze, do so in a firm, swift movement then smoothly release. During the squeeze, imagine a firm handshake. Avoid squeezing extremely sharply, or instantly releasing - the small pause is very important.");

        addQuestion("Will accessibility services slow down my phone?",
                "    SideSqueeze+ does not affect the performance of your device in any way. Many people may have heard that granting accessibility services to an app can cause a significant decrease in device performance. However that only applies to apps that request lots of information (eg. hundreds of updates when a list is scrolled, etc). THIS APP DOES NOT REQUEST ANYTHING. Instead the need for accessibility services is only a formality in order to gain the ability to \"press\" keys like Home, Recents, and Back. SideSqueeze+ will never slow your phone down!");

        addQuestion("Does SideSqueeze+ cause battery-drain?",
                "    SideSqueeze+ uses an algorithm that is designed to be as lightweight and fast as possible to minimize power consumption. Testing has shown no noticeable effect on battery life.");

        addQuestion("Does it work while the screen is off?",
                "    Yes and no. Unfortunately it is not possible to keep the detection code active while the device is in deep-sleep. However, screen-off actions will work while the device is wakelocked (eg. playing music, or connected to a computer, etc).");

        addQuestion("How do I remove the SideSqueeze+ icon on the status bar/notification area?",
                "    Android insists all background services must maintain an icon to prevent the system from automatically closing them. You can manually hide this persistent notification via SideSqueeze+'s App Info panel found in System Settings, or tap the button below to do it now.");

        addQuestion("Why can't I uninstall SideSqueeze+?",
                "    If you have granted this app Device Admin privileges for screen locking, Android won't let you uninstall it until you first revoke those privileges by tapping on the button below. If the button does not work, you may manually deactivate it by navigating to \"Device Admin apps\" in System Settings, usually found under: \"Biometrics & Security\" > \"Other security settings\" > \"Device admin apps\"\n\n" +
                "<strong>Note:</strong> Is \"Deactivate\" grayed out? Certain apps that use the screen overlay permission (blue light filter apps, some gesture apps, etc) will cause Android to block changes to Device Admin settings for security reasons. This behavior is NOT CAUSED by SideSqueeze! You must first either revoke the screen overlay permission of the other app and try again, or reboot your device into safe mode and deactivate SideSqueeze's Device Admin privileges that way.");

        addQuestion("My question wasn't answered here.",
                "    Please visit the About section for support options.");

        // The view is published again here because animateHelpList looks up its target inside
        // MainActivity.forcePressGuideView.
        MainActivity.forcePressGuideView = v;
        HelpFragment.animateHelpList();
    }

    /**
     * The posted runnable runs after this method returns and after the pending work on the main
     * thread. It replays the same click logic as restoreExpandedBlock, but only when shouldReopen
     * was set beforehand.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Posted with no delay, so it runs after onActivityCreated and the current layout pass. shouldReopen is
        // cleared either way, so a reopen happens at most once per request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reopen the special actions block if requested
                if (specialActionsBlock != null && shouldReopen)
                {
                    if (specialBlockExpanded)
                    {
                        specialActionsBlock.performClick();
                        specialActionsBlock.performClick();
                    }
                    else specialActionsBlock.performClick();
                }
                // shouldReopen is cleared even when no click was replayed, so a request is used up
                // by the first view setup that follows it.
                shouldReopen = false;
            }
        }, 0);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching it, because the fragment manager adds the
        // returned view to the container itself.
        View returnView = inflater.inflate(R.layout.fragment_help, container, false);

        // The view is set before populateQuestions runs, since animateHelpList and the scroll
        // check in the tap handlers look up views through this static reference.
        MainActivity.forcePressGuideView = returnView;

        populateQuestions(returnView);

        return returnView;
    }
}
