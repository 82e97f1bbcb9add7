package com.milevex.sidesqueeze;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import d.a.a.a.d_2;
import d.a.a.a.g.a_2;

// This part of MainActivity builds and shows the "What's new" dialog for a given version
// and handles list item clicks.
// Members used here but declared in other parts:
//   private void showPermissionStep(int)
public class MainActivity extends AppCompatActivity implements c.b.a.a.a.c_2.c_3 {
    public static String defaultSettingValue = "15";
    public static boolean sharedFlag;
    public static boolean startupFlag;
    public static boolean pendingFlag;
    private String[] listEntries;

    /**
     * Shows the changelog for one version. A null sVersion throws a NullPointerException at the
     * equals check. "0" resolves to the newest entry. Any string without a matching case (e.g.
     * "2.9" or "2.26") shows nothing. A new release needs both a new case and an updated "0"
     * mapping below.
     */
    public void showWhatsNew(String sVersion, boolean isDebug) {
        // Stays false for 2.17, 2.19, 2.20 and 2.21, so their headers omit the scroll hint. Every
        // other listed version sets it to true.
        boolean shouldScroll = false;
        // "0" stands for the current version
        if (sVersion.equals("0"))
            sVersion = "2.25";
        d_2 whatsNew;
        // Every case overwrites this. The empty start value is never shown, because the default
        // branch also nulls whatsNew and skips the display block.
        String sDate = "";
        // A String switch compares with equals, so the match is exact. "2.1" does not match
        // "2.10", and trailing spaces or a "v" prefix fall through to default.
        switch (sVersion) {
            case "2.10":
                sDate = "November 20th, 2019";
                shouldScroll = true;
                // Entry order here is the order passed to W1. Bug-fix entries use ic_whatsnew_bug
                // and feature entries use ic_whatsnew_check, though a few entries mix them.
                whatsNew = d_2.W1(
                        new a_2("Added Analyzer tool", "   This cool new feature will show you a visual representation of your squeeze or press in the form of a line graph, which will allow you to easily diagnose any difficulty you may be experiencing.", R.drawable.ic_whatsnew_check),
                        new a_2("Added Plus tab", "   Introducing the Plus tab: new, experimental features will appear in this tab going forward.", R.drawable.ic_whatsnew_check),
                        new a_2("Fingerprint scanner vibration", "   For Note 10, S10. Yearn for a more tactile experience with your in-screen fingerprint scanner? How about two customizable types of vibrations. Find out more on the Plus tab.", R.drawable.ic_whatsnew_check),
                        new a_2("Fingerprint unlock actions", "   For most 10 and 9 series devices. Perform an action depending on what finger you use to unlock your device. For example: launch the camera when you unlock with your right thumb.", R.drawable.ic_whatsnew_check),
                        new a_2("Face/iris unlock vibration", "   For most devices. Perform a vibration (or double-vibration) when your device is unlocked via your face or iris scan.", R.drawable.ic_whatsnew_check),
                        new a_2("Power button long-press detection", "   Tired of missing photos due to a difficult-to-trigger power button double-tap shortcut? Try long-pressing this time. Power button long-press actions have been added to the Plus tab.", R.drawable.ic_whatsnew_check),
                        new a_2("Global S Pen double-click detection", "   For Note 10, Note 9. Use your S Pen system-wide! Global S Pen double-click actions have been added to the Plus tab.", R.drawable.ic_whatsnew_check),
                        new a_2("Global S Pen air overrides", "   For Note 10. Use your S Pen system-wide. Global S Pen air overrides have been added to the Plus tab.", R.drawable.ic_whatsnew_check),
                        new a_2("Added option to allow angles >90°", "   You can now enable an option on the General Settings panel (gear icon on the About tab) to allow inverted angles (e.g. holding your phone in bed).", R.drawable.ic_whatsnew_check),
                        new a_2("Added 'What's New' with detailed changelogs", "   Now you can be better kept up-to-date on the latest changes to this app.", R.drawable.ic_whatsnew_check),
                        new a_2(" Fixed ForcePress release threshold calibration bug", "   When ForcePress calibration asked to set the Release Threshold, it errantly saved the value to the squeeze setting instead.", R.drawable.ic_whatsnew_bug),
                        new a_2(" Fixed calibration limit bug", "   In certain circumstances it was possible for the calibration tool to suggest a gain value of -100%, effectively nullifying all future incoming sensor data.", R.drawable.ic_whatsnew_bug),
                        new a_2(" Fixed notification icon bug", "   When the ForcePress algorithm exceeded the calm threshold, the notification icon errantly stayed solid.", R.drawable.ic_whatsnew_bug),
                        new a_2(" Fixed trigger strength bug", "   Trigger strength may have been incorrectly calculated in certain situations, potentially resulting in failure to detect that squeeze or press.", R.drawable.ic_whatsnew_bug),
                        new a_2(" Fixed activations after extended periods", "   The first activation after an extended period was sometimes incorrectly calculated, potentially resulting in failure to detect that squeeze or press.", R.drawable.ic_whatsnew_bug),
                        new a_2("Actions now blocked while calibration open", "   While any calibration screen is displayed, all gestures (squeezes/presses) are now blocked so you don't accidentally 'do something' while testing.", R.drawable.ic_whatsnew_check),
                        new a_2("Actions now blocked while performing button combos", "   While any buttons are being pressed (power, volume, etc), all gestures (squeezes/presses) are now blocked so you don't accidentally 'do something'.", R.drawable.ic_whatsnew_check),
                        new a_2("Actions now blocked while performing hard presses", "   While a native Samsung \"hard press\" is being performed, all gestures (squeezes/presses) are now blocked so you don't accidentally 'do something'.", R.drawable.ic_whatsnew_check),
                        new a_2("Tweaked calibration internal values", "   The calibration procedure should be a little faster.", R.drawable.ic_whatsnew_check),
                        new a_2("Added adjustable app-switch delay", "   The 'Switch To Last App' action is created by inputting the Recents key twice. For optimal behavior, you can now tweak the delay between.", R.drawable.ic_whatsnew_check),
                        new a_2("Added secure lock action (via Device Admin)", "   If you have granted this app Device Administrator access, you can now set an action that will secure lock your device. For most devices, this will also disable biometric access until the PIN is entered.", R.drawable.ic_whatsnew_check),
                        new a_2("S10, S10e, S10+ bugfixes", "   Devices without a bezel cannot constantly use their proximity sensor. This odd restriction is enforced at the ROM level, and may be fixed by a future system update. This quirk meant SideSqueeze could have become indefinitely paused when using a screen-off action, potentially resulting in continual failure to detect any squeeze or press.", R.drawable.ic_whatsnew_bug),
                        new a_2("Note10 & Note10+ bugfixes", "   Note-specific criteria (i.e. S Pen stuff) is now unhidden and properly showing for these devices. Also implemented above-mentioned workaround for ROM-based bugs in the proximity sensor that could have caused SideSqueeze to become indefinitely paused.", R.drawable.ic_whatsnew_bug),
                        new a_2("In-screen fingerprint sensor support", "   ForcePress will pause itself if the in-screen fingerprint sensor becomes active, so you do not accidentally trigger this app. (Requires the procedure to grant this app permission via your computer).", R.drawable.ic_whatsnew_check),
                        new a_2("ForcePress refinements", "   ForcePress algorithm refined for improved stability.", R.drawable.ic_whatsnew_check),
                        new a_2("Fixed homescreen not being detected when open", "   Sometimes when the homescreen was open, this app wouldn't detect that fact. This made the \"Homescreen\" criteria not reliable. It should be fixed now.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed delayed opening of Samsung actions", "   In certain circumstances some Samsung actions (EQ, Open all notes, etc) might have had a delay before opening.", R.drawable.ic_whatsnew_bug),
                        new a_2("Many UI changes and improvements", "   Various changes to the UI, as well as general polishing, modifying colors, and making trial nag buttons smaller so they are less intrusive.\n", R.drawable.ic_whatsnew_check));
                break;
            case "2.11":
                sDate = "November 26th, 2019";
                shouldScroll = true;
                whatsNew = d_2.W1(
                        new a_2("Added S Pen button press remap", "   Now you can remap the S Pen button's single press action.", R.drawable.ic_whatsnew_check),
                        new a_2("Added S Pen button long press remap", "   You can also remap the S Pen button's long press action. This feature even works when the screen is off, and won't turn your screen on when it's used.", R.drawable.ic_whatsnew_check),
                        new a_2("Fixed UI issues", "   In some situations certain criteria may have been overlapping other UI elements due to an incorrect margin setting.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.12":
                sDate = "December 2nd, 2019";
                shouldScroll = true;
                whatsNew = d_2.W1(
                        new a_2("Added Volume Button Roll (up-to-down)", "   This allows you to \"roll\" your finger from the volume up button to the volume down button to perform an action.", R.drawable.ic_whatsnew_check),
                        new a_2("Added Volume Button Roll (down-to-up)", "   This allows you to go the opposite direction - meaning, \"roll\" your finger from the volume down button to the volume up button to perform an action.", R.drawable.ic_whatsnew_check),
                        new a_2("Added Dual Volume Button Double Press", "   This allows you to simultaneously press both volume buttons at the same time, twice in rapid succession to perform an action.", R.drawable.ic_whatsnew_check),
                        new a_2("Added Dual Volume Button Triple Press", "   This allows you to simultaneously press both volume buttons at the same time, three times in rapid succession to perform an action.", R.drawable.ic_whatsnew_check),
                        new a_2("Increased Plus module reliability", "   Will help in situations where the system cleans up processes that were vital to the Plus module functioning.", R.drawable.ic_whatsnew_check),
                        new a_2("Fixed UI issues", "   Small UI fixes.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.13":
                sDate = "December 22nd, 2019";
                shouldScroll = true;
                whatsNew = d_2.W1(
                        new a_2("Expanded compatibility", "   Volume button roll/press has been added to more devices. It should now work on anything running Android 8.0 (Oreo) and above.", R.drawable.ic_whatsnew_check),
                        new a_2("Added scrolling actions", "   These new actions will scroll whatever is in the center of the screen. They are ideally meant for the S Pen air gestures found on the Plus tab. The longer you hold the S Pen button down, the farther it will scroll. If you'd like the opposite (ie. short air gestures scroll fastest) choose the corresponding \"inverted\" scrolling action instead.", R.drawable.ic_whatsnew_check),
                        new a_2("Added color coding to Plus tab", "   In order to help you find things faster, submodules on the Plus tab are now color-coded into sections.", R.drawable.ic_whatsnew_check),
                        new a_2("UI changes for better usability", "   Changed some things to make the UI less cluttered.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed UI issues", "   UI fixes for the Plus section addressing a few things, including incorrect margins.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.14":
                sDate = "June 12th, 2020";
                shouldScroll = true;
                whatsNew = d_2.W1(
                        new a_2("Fixes for Android 10 (Q)", "   Many fixes for issues on Android 10.", R.drawable.ic_whatsnew_bug),
                        new a_2("App now starts to last used module", "   For users who don't use the pressure modules, the app will now open directly to Plus (or whatever module you last had open).", R.drawable.ic_whatsnew_check),
                        new a_2("Automatic Biometric Lockout", "   Plus module: After as little as 1 (or more) failed fingerprint or face attempt(s), your device will secure-lock itself and only a PIN (or password) will be able to unlock it.", R.drawable.ic_whatsnew_check),
                        new a_2("Slice Gestures", "   Plus module: Slice Gestures are like chop gestures on your screen, but instead of sliding horizontally you vertically slide down (or up). They can be used on any screen without interference.", R.drawable.ic_whatsnew_check),
                        new a_2("Double Chop Gestures", "   Plus module: Double Chop Gestures are when you chop the edge of your hand against the screen twice in a row. They can be used without interference.", R.drawable.ic_whatsnew_check),
                        new a_2("Navigation Gesture Vibration", "   Plus module: This feature provides robust and customizable tactile feedback whenever swipe navigation gestures are used. It is designed to be a replacement for the generic vibration from \"Touch interactions\" in System Settings, therefore that setting must be OFF.", R.drawable.ic_whatsnew_check),
                        new a_2("Status Bar Flick", "   Plus module: Flicking down on the status bar VERY quickly can trigger different actions depending upon how many fingers were used.", R.drawable.ic_whatsnew_check),
                        new a_2("Lockscreen Tap Gestures", "   Plus module: Triple-tapping on a blank area of the lockscreen can trigger an action. There are a total of four quadrants, and each can have its own action. Eg. media control, panic mode, force secure-lock (disable biometrics), etc.", R.drawable.ic_whatsnew_check),
                        new a_2("S Pen Insertion / Removal", "   Plus module: You can perform an action when the S Pen is inserted, and/or removed. And for Android 9 (Pie) only, there is also an option to automatically show the navigation bar while the S Pen is out, and hide it when it is inserted.", R.drawable.ic_whatsnew_check),
                        new a_2("Improved squeeze detection", "   Squeezing may work more reliably for some users. Among other things, the high cutoff was increased so more squeeze candidates will be accepted for users with less than perfect calibration.", R.drawable.ic_whatsnew_check),
                        new a_2("Added actions to control ringer", "   This allows you to set/toggle silent or vibrate mode for the ringer.", R.drawable.ic_whatsnew_check),
                        new a_2("Fixed air action override not working in some apps", "   Thanks to a sharp beta tester, air gesture overrides should now work for all apps.", R.drawable.ic_whatsnew_bug),
                        new a_2("Improved calibration", "   The calibration algorithm has been much improved. It will no longer suggest stupid things like -100% gain. It should also operate more concisely now.", R.drawable.ic_whatsnew_bug),
                        new a_2("Improved long-squeezes", "   Long-squeezing should work more reliably.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed buggy seekbars", "   Got rid of buggy seekbars that were getting stuck in the pressed state.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed play/pause", "   The play/pause action was incorrectly being ignored in certain circumstances.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed home criteria", "   Home screen criteria should work more reliably now.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed appswitch action for Android 10", "   This action should work more reliably now, and across more potential configurations.", R.drawable.ic_whatsnew_bug),
                        new a_2("Long-press quick setting tile", "   Long-pressing the SideSqueeze+ quick settings tile will now open the app.", R.drawable.ic_whatsnew_check),
                        new a_2("UI fixes and improvements", "   Various changes, fixes, and improvements.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.15":
                sDate = "June 17th, 2020";
                shouldScroll = true;
                whatsNew = d_2.W1(
                        new a_2("Double Chop Gestures", "   Plus module: Double Chop Gestures are when you chop the edge of your hand against the screen twice in a row. They can be used without interference to open apps.", R.drawable.ic_whatsnew_check),
                        new a_2("Removed bootup toast message", "   A toast message will not be displayed when this app starts during boot.", R.drawable.ic_whatsnew_check),
                        new a_2("Fixed bugs", "   Squashed a few bugs.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.16":
                sDate = "June 26th, 2020";
                shouldScroll = true;
                whatsNew = d_2.W1(
                        new a_2("Sounds", "   You can now enable sounds for many of the events in this app. Long-press on a corresponding checkbox to change the sound. Nothing like a good sound to add satisfaction to an interaction with your device!", R.drawable.ic_whatsnew_check),
                        new a_2("Custom sounds", "   Pro only: Assign a custom sound by long-pressing a corresponding checkbox and choosing \"Custom...\"", R.drawable.ic_whatsnew_check),
                        new a_2("Streaming service forward/rewind actions", "   Experimental actions add the ability skip/rewind a few seconds when popular streaming apps are open and the screen is on. It does this by tapping where those controls are in the corresponding app. Therefore, be wise and only use it when video is playing, otherwise it might cause unwanted input. Remember, for some apps the first time will bring up the overlay, and then subsequent gestures will press the corresponding controls.", R.drawable.ic_whatsnew_check),
                        new a_2("Fixed modules getting turned off", "   Fixed an issue where the pressure modules were getting turned off after a reboot.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed crash", "   Fixed crash that happened after choosing a Tasker task.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed bugs", "   Squashed many bugs, including a crash when starting the Help tab after clicking on a prompt for more information about permissions.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.17":
                sDate = "July 2nd, 2020";
                // No shouldScroll here, so this short list keeps the default false and gets no
                // scroll hint.
                whatsNew = d_2.W1(
                        new a_2("Accidental Touch Protection Options", "   For users of recent, bezel-less devices that lack consistent pocket-detection, this new feature will create a strong, repeating vibration when the usual system \"Accidental touch protection\" warning is being displayed, to help alert you to the fact that the screen is on while your device is in your pocket. In addition, there is an option to automatically turn the screen off after 2 seconds.", R.drawable.ic_whatsnew_check),
                        new a_2("Fixed bugs", "   Fixed a few small bugs.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.18":
                sDate = "July 4th, 2020";
                shouldScroll = true;
                whatsNew = d_2.W1(
                        new a_2("Miscellaneous submodule", "   A new submodule has been added to the bottom of the Plus module: Miscellaneous. It consists of simple settings not worthy of their own sections. Accidental Touch Protection Options, released in the last version, has now been moved here.", R.drawable.ic_whatsnew_check),
                        new a_2("Don't turn screen on when unplugging", "   Found in the aforementioned Miscellaneous section, this setting will attempt to prevent your screen from turning on after unplugging the cable (or interrupting wireless charging).", R.drawable.ic_whatsnew_check),
                        new a_2("Open an app when Buds case opened", "   Found in the Miscellaneous section, this setting will start an app of your choosing (or any action, actually) when you open the case. Handy for starting your music app.", R.drawable.ic_whatsnew_check),
                        new a_2("Changed order of things on Plus", "   Some settings have been rearranged for convenience.", R.drawable.ic_whatsnew_check),
                        new a_2("Streaming service skip intro action", "   Added an action to skip intros.", R.drawable.ic_whatsnew_check),
                        new a_2("Scrolling in landscape fixed", "   The scrolling actions have been improved for landscape orientation.", R.drawable.ic_whatsnew_bug),
                        new a_2("Custom SMS works", "   The custom sms/text action now works properly with Android 10.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed crashes and bugs", "   Fixed some more crashes, corrected more bugs.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.19":
                sDate = "July 10th, 2020";
                whatsNew = d_2.W1(
                        new a_2("Scrolling actions are more sensitive", "   Scrolling actions are now more sensitive. Also, for S Pen users who may not know, these actions have variable speeds based on how long the button is held down. To clarify, this is based on time, not gesture distance.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed ForcePress calibration bug", "   When calibrating ForcePress, certain situations could result in the suggestion of -99% gain occurring much too soon.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed ForcePress gain slider", "   The gain setting for this module was incorrectly forcing multiples of 5.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed crashes and bugs", "   Fixed some more crashes, corrected more bugs.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.20":
                sDate = "July 20th, 2020";
                whatsNew = d_2.W1(
                        new a_2("New UI color", "   Enjoy a sleek, new UI color that is easier on the eyes than the previous overload of red.", R.drawable.ic_whatsnew_check),
                        new a_2("Better ForcePress", "   The reliability and accuracy of ForcePress has been improved.", R.drawable.ic_whatsnew_check),
                        new a_2("Better Analyzer", "   The Analyzer's report has been changed to make it easier to understand.", R.drawable.ic_whatsnew_check),
                        new a_2("Lighter app", "   Cleaned up unused resources to reduce app size.", R.drawable.ic_whatsnew_check),
                        new a_2("Bug fixes and UI improvements", "   Fixed bugs and made UI improvements.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.21":
                sDate = "August 3rd, 2020";
                // Redundant with the initial value, but it states outright that this list gets no
                // scroll hint.
                shouldScroll = false;
                whatsNew = d_2.W1(
                        new a_2("Fixed secure-lock not working after reboot", "   A bug was causing things that use secure-lock (namely, Fingerprint Actions and Automatic Biometric Lockout) to not work after rebooting unless the app was opened at least once.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed bug when only press module enabled", "   A bug was causing interference with the press module in situations where the squeeze module was disabled.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed crash for some new users", "   This crash was occurring after accepting the disclaimer upon first use.", R.drawable.ic_whatsnew_bug),
                        new a_2("Better support for Note10 Lite devices", "   Users with Note10 Lite devices should have a better experience with this app.", R.drawable.ic_whatsnew_check),
                        new a_2("Other small bug fixes", "   Fixed some small bugs.", R.drawable.ic_whatsnew_bug));
                break;
                
            case "2.22":
                sDate = "September 2nd, 2020";
                shouldScroll = true;
                whatsNew = d_2.W1(
                        new a_2("Backup/restore all settings", "   You can now backup and restore all of SideSqueeze+'s settings to a file with a tap. The new icons can be found on the General Settings screen (which itself is accessed by the gear icon on the About or Help tab).", R.drawable.ic_whatsnew_check),
                        new a_2("New S Pen wrist flick/curl gestures", "   These new gestures can be found under \"S Pen Global Air Gestures\" in the Plus module. Named \"Wrist Flick (or Curl) Left/Right\", they differ from the traditional left/right gestures in that they are meant to be used by sharply curling your wrist inward, or flicking it outward, depending on the direction you wish to trigger and what hand you are using.", R.drawable.ic_whatsnew_check),
                        new a_2("Automatic suspension during fingerprint enrollment", "   Squeeze/press detection automatically suspends during fingerprint enrollment to prevent unwanted activation.", R.drawable.ic_whatsnew_check),
                        new a_2("Better support for all Note20 devices", "   Users with Note20 devices should have a better experience with this app. Please report any issues via the About tab.", R.drawable.ic_whatsnew_check),
                        new a_2("Improved Quick Settings Tile reliability", "   The Quick Settings Tile should work better now. A bug was causing it to turn back on, even when it was supposed to stay off.", R.drawable.ic_whatsnew_bug),
                        new a_2("Other small bug fixes", "   Fixed some small bugs.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.23":
                sDate = "September 22nd, 2020";
                shouldScroll = true;
                whatsNew = d_2.W1(
                        new a_2("New S Pen Global Air gestures", "   Six new gestures for the S Pen have been added to \"S Pen Global Air Gestures\" in the Plus module:\n \n   • Gesture Up then Down\n   • Gesture Down then Up\n   • Gesture Left then Right\n   • Gesture Right then Left\n   • Shake Up and Down\n   • Shake Left and Right", R.drawable.ic_whatsnew_check),
                        new a_2("Added shortcuts to Plus", "   Shortcuts have been placed at the top of the Plus module to aid in navigating all the options. You can also double-tap anywhere to return to the top.", R.drawable.ic_whatsnew_check),
                        new a_2("Added actions to switch keyboards", "   A few new actions have been added that allow you to switch to a specific keyboard. Eg. switch to a different keyboard while the S Pen is out.", R.drawable.ic_whatsnew_check),
                        new a_2("Improvements to inertial squeezes", "   Adjustments have been made to make them easier to trigger.", R.drawable.ic_whatsnew_check),
                        new a_2("Better haptic feedback", "   Single squeeze now has a more satisfying vibration, and double/triple/quadruple-squeeze will rapidly vibrate the corresponding number of times.", R.drawable.ic_whatsnew_check),
                        new a_2("Crash fix", "   Fixed a potential crash.", R.drawable.ic_whatsnew_bug));
                break;
            case "2.24":
                sDate = "October 4th, 2020";
                shouldScroll = true;
                whatsNew = d_2.W1(
                        new a_2("Fixed major bug introduced in August", "   A critical bug introduced in version 2.21 (August 3rd, 2020) caused the pressure engine to fail to start unless the app was opened first. This means squeezes/presses would not work after rebooting unless you opened the app first and specifically viewed the Squeeze tab. Unfortunately users may have perceived this as squeeze/press unreliability, when in fact it was just a bug preventing the engine from starting automatically.", R.drawable.ic_whatsnew_bug),
                        new a_2("12 more S Pen Global Air gestures", "   A dozen more gestures for the S Pen have been added to \"S Pen Global Air Gestures\" in the Plus module, bringing the total to 26. They are a work in progress, so bugs may be present. For best accuracy, be sure to make your gestures clearly, and avoid making them too quickly. The new gestures are:\n \n   • Gesture Up then Down (twice)\n   • Gesture Up then Left\n   • Gesture Up then Right\n   • Gesture Down then Up (twice)\n   • Gesture Down then Left\n   • Gesture Down then Right\n   • Gesture Left then Right (twice)\n   • Gesture Left then Up\n   • Gesture Left then Down\n   • Gesture Right then Left (twice)\n   • Gesture Right then Up\n   • Gesture Right then Down", R.drawable.ic_whatsnew_check),
                        new a_2("Added power menu action", "   Added a new action to show the power menu.", R.drawable.ic_whatsnew_check),
                        new a_2("Added volume control actions", "   Added 3 actions to control media volume: up, down, and show volume panel. In addition, if you change the volume via an S Pen gesture, you can press the S Pen button within 5 seconds and the action (volume up or down) will be repeated without the need to make another gesture. You can press the button multiple times, too.", R.drawable.ic_whatsnew_check),
                        new a_2("Added action to tap right-side menu", "   This action can be used to tap the left-side menu button (where the \"hamburger menu\" button is usually located, however this may also be the location of a \"back\" button as well). Since it blindly sends a tap to that location, be cautious when using it in case something else is there instead.", R.drawable.ic_whatsnew_check),
                        new a_2("Added actions to control recents", "   For use with S Pen Global Air gestures. This experimental feature supports stock recents only. It currently does not work if the Task Changer module of Good Lock is enabled. Instructions: when the recents menu is open (usually via another gesture of your choosing) you will be able to control it by making left/right air gestures with the S Pen. You can press the S Pen button within 5 seconds and the action (moving left or right) will be repeated without the need to make another gesture. When you are ready to select an app to open, long-press the S Pen button. This feature is available for free, and does not require Pro.", R.drawable.ic_whatsnew_check),
                        new a_2("Experimental fast app-switch setting", "   When using the \"Switch To Last App\" action, setting the app-switch delay to 0 will now enable an experimental mode that allows for the fastest possible app switching behavior. This can be found on the General Settings panel (gear icon on the About tab).", R.drawable.ic_whatsnew_check),
                        new a_2("More actions to switch keyboards", "   Actions to open a few more popular keyboards have been added.", R.drawable.ic_whatsnew_check),
                        new a_2("Improvements to GUI", "   Small GUI improvements and fixes.", R.drawable.ic_whatsnew_check),
                        new a_2("Fixed actions opening in split screen", "   Some actions were errantly opening in split screen mode. This has been fixed.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed crash", "   Fixed a potential crash when using S Pen gestures with a device running a version of OneUI earlier than 2.5.", R.drawable.ic_whatsnew_bug),
                        new a_2("Fixed another crash", "   Fixed a potential crash when using the new keyboard switching actions.\n", R.drawable.ic_whatsnew_bug));
                break;
            case "2.25":
                sDate = "October 26th, 2020";
                shouldScroll = true;
                whatsNew = d_2.W1(
                        new a_2("Welcome Pixel users!", "   Due to recent and unexpected publicity, many Pixel users are now trying/using this app. Please be aware that the Plus tab is meant only for Galaxy devices. I don't have a Pixel, so I cannot develop for them at this time.", R.drawable.ic_whatsnew_check),
                        new a_2("Play a sound when Biometric Lockout triggered", "   A new option has been added to play a sound (ideally an alarm) when the Biometric Lockout module is triggered. For example, when two failed fingerprint attempts occur, an alarm will sound and the phone can only be unlocked with a PIN/password. The sound will play again with each failed PIN/password attempt. Remember, you can long-press on the 'Play sound when tripped via fingerprint' checkbox to select a sound, or provide a custom one.", R.drawable.ic_whatsnew_bug),
                        new a_2("S Pen Screen Double Tap", "   This feature provides system-wide remapping of the S Pen's screen double-tap event. Meaning, when the S Pen button is held down and the tip is tapped on the screen twice. If you wish to use this, remember to disable \"Create note with Pen button\" in System Settings > Advanced Features > S Pen to prevent interference.", R.drawable.ic_whatsnew_check),
                        new a_2("S Pen Button Double Press while hovering", "   This feature provides system-wide remapping of the S Pen button's double-press event while the S Pen is hovering over the screen.", R.drawable.ic_whatsnew_check),
                        new a_2("S Pen Button Long Press while hovering", "   This feature provides system-wide remapping of the S Pen button's long-click event while the S Pen is hovering over the screen.", R.drawable.ic_whatsnew_check),
                        new a_2("Play a custom sound when S Pen left behind", "   This will play a custom sound when the S Pen is left behind. It can be found in the \"S Pen Removed\" submodule. Requires \"Pen proximity alert\" to be enabled in System Settings > Advanced Features > S Pen.", R.drawable.ic_whatsnew_check),
                        new a_2("Improved S Pen gesture recognition", "   Improved recognition accuracy of the recently added S Pen gestures from the last release.", R.drawable.ic_whatsnew_check),
                        new a_2("Fingerprint Unlock Actions are free", "   All Fingerprint Unlock Actions are now free for all users. :)", R.drawable.ic_whatsnew_check),
                        new a_2("Disabled proximity sensor on Pixel devices", "   By default, the proximity sensor won't be used on Pixel devices. This should fix the sensor being visible on the screen all the time.", R.drawable.ic_whatsnew_check),
                        new a_2("Restored actions that control WiFi", "   Actions that control WiFi have been restored. If you encounter a crash when using them, please file a bug report via the About tab. ", R.drawable.ic_whatsnew_check),
                        new a_2("Added option to turn screen on", "   For screen-off actions, the option to turn the screen on first has been added. May or may not be useful, since the lockscreen will still be visible.", R.drawable.ic_whatsnew_check),
                        new a_2("Better detection of volume button presses", "   Better detection of volume button presses to reduce chances of false-squeezes being detected when they are pressed.", R.drawable.ic_whatsnew_check),
                        new a_2("Various bug fixes", "   Fixed bugs in several modules, including Fingerprint Unlock Actions, Status Bar Flick Gestures, and Automatic Biometric Lockout. Also fixed issues with home-screen detection, tweaked the app-switch delay, and more.", R.drawable.ic_whatsnew_check),
                        new a_2("Fixed more crashes", "   Fixed more crashes, including when the action \"bluetooth settings\" was used.\n", R.drawable.ic_whatsnew_bug));
                break;
            // Unknown versions leave whatsNew null, so nothing is configured or shown and no error
            // is raised.
            default:
                sDate = "";
                whatsNew = null;
                break;
        }
        // All styling and the final X1 call sit inside this check, so an unmatched version does
        // nothing further.
        if (whatsNew != null) {
            // The header is built as HTML. The scroll hint appears only when shouldScroll is true.
            // The version shown is the resolved one, so a "0" request prints "Version 2.25 /
            // October 26th, 2020". sDate is never empty here because every matching case sets it.
            whatsNew.g2(Html.fromHtml("<big>What's new?</big><small><small>" + (shouldScroll ? "<small><br><em><font color='#eeeeee'>This list may scroll down.</font></em></small>" : "") + "<br><br><font color='#a1a1a1'>Version " + sVersion + " / " + sDate + "</font></small></small>"));
            // This call receives the resource id itself, unlike the calls below, which receive a
            // colour already resolved through ContextCompat.
            whatsNew.Y1(R.color.color_whatsnew_bg);
            // Colours are resolved from the application context, so they follow app-level
            // resources rather than this activity's theme.
            whatsNew.f2(ContextCompat.getColor(getApplicationContext(), R.color.color_whatsnew_title));
            whatsNew.c2(ContextCompat.getColor(getApplicationContext(), R.color.color_whatsnew_item_value));
            whatsNew.d2(ContextCompat.getColor(getApplicationContext(), R.color.color_whatsnew_item_title));
            // Receives the same colour resource as d2 above.
            whatsNew.a2(ContextCompat.getColor(getApplicationContext(), R.color.color_whatsnew_item_title));
            whatsNew.b2(ContextCompat.getColor(getApplicationContext(), R.color.color_whatsnew_item_icon));
            whatsNew.Z1(ContextCompat.getColor(getApplicationContext(), R.color.color_whatsnew_button_bg));
            // DEBUG is applied only when the caller asks for it. Otherwise e2 is never called and
            // whatever d_2 defaults to stays in effect.
            if (isDebug) {
                whatsNew.e2(d.a.a.a.h.a_2.DEBUG);
            }
            // Called last, after every setter, and with this activity as the argument.
            whatsNew.X1(this);
        }
    }

    // Errors reported through this callback are ignored.
    @Override
    public void u(int errorCode, Throwable error) {}

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Position 0 is ignored; any other position is passed on.
    private class ListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Any non-zero position, including values above 1, is forwarded unchanged. The
            // receiver gets the raw list index, not an index shifted down by one.
            if (position != 0) {
                MainActivity.this.showPermissionStep(position);
            }
        }
    }
}
