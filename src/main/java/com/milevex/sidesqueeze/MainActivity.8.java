package com.milevex.sidesqueeze;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import com.skydoves.balloon.Balloon;
import java.io.File;
import java.util.List;

/**
 * Main screen; most state is in public static fields so that fragments, services and dialogs can
 * read it without a reference to this activity.
 */
public class MainActivity extends AppCompatActivity implements c.b.a.a.a.c_2.c_3 {
	/**
	 * Fixed backup location at the root of shared storage. Backup writes here and restore reads
	 * from here, so both need the storage permissions requested with codes 3 and 4.
	 */
	String backupFilePath = Environment.getExternalStorageDirectory() + File.separator + "sidesqueeze_backup.txt";
	private boolean drawerIndicatorVisible = false;
	ActionBarDrawerToggle drawerToggle;
	private AlertDialog.Builder dialogBuilder;
	public static boolean calibrationRunning;
	public static PowerManager.WakeLock wakeLock2;
	public static Activity currentActivity;
	public static List<ResolveInfo> resolvedActivities;
	public static boolean appsLoaded;
	public static View settingsView;
	public static View extrasView;
	public static float dimAlpha = 0.2f;
	public static float cachedScaleX;
	public static float cachedScaleY;
	public static float cachedPivot;
	private Handler handler = new Handler();
	public static AlertDialog.Builder errorDialogBuilder;
	public static int forcePressLastState = -1;
	private AlertDialog accessibilityDialog;
	public static boolean activityResumed;


	public static AlertDialog warningDialog;
	public static AlertDialog failureDialog;

	public static AlertDialog disclaimerDialog;
	public static AlertDialog calibrationDialog;
	public static boolean batteryPromptShown;
	public static boolean batteryPromptAccepted;
	public static int currentUiVisibility;
	public static int previousUiVisibility;
	public static Balloon gearBalloon;
	public static boolean nagShown;
	public static boolean answerCallsAsked;

	public static boolean firstLaunch = true;

	public static int dialogCount;

	public static float animationScale = 1.0f;
	public static boolean sensorsSuspended;

	public static boolean barometerPresent = false;
	public static boolean serviceEnabled;
	public static boolean rateLimited;
	public static String defaultSqueezeSensitivity = "2";
	public static String defaultPressLevel = "2";
	public static String defaultGain = "10";
	public static double elapsedSeconds;
	public static String chopDelayDefault = "23";
	public static String pendingMessage = "";
	public static long lastActionTime;
	public static boolean hasSPen;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SideSqueezeHelper.logDebug("onOptionsItemSelected");
		// Menu items are matched by their title text, not by id, and the match ignores case.
		// Renaming a title in the menu resource disables its branch without any error.
		if (item.getTitle().toString().equalsIgnoreCase("newsettings")) {
			invalidateOptionsMenu();
			openTag("tagNewSettings");
			return true;
		}
		if (item.getTitle().toString().equalsIgnoreCase("backup")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Confirm Settings Backup");
			builder.setMessage("Are you sure you wish to backup all current settings?\n\nEverything (except for custom sound files) will be exported to a file named 'sidesqueeze_backup.txt' in the root of internal storage.\n\nWarning! Any existing backup will be overwritten.");
			builder.setCancelable(true);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Without the permission, the backup waits for onRequestPermissionsResult with
					// code 3, which runs backupSettings once the grant arrives.
					if (!hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
						// Ask for OS-level storage permission
						requestPermissionWithCode(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
						dialog.dismiss();
					} else {
						// Has permission already, perform the backup
						backupSettings();
					}
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			// Showing a dialog on a finishing activity can throw a window token error, so the
			// dialog is skipped instead.
			if (!isFinishing()) {
				builder.show();
			}
			return true;
		}
		if (item.getTitle().toString().equalsIgnoreCase("restore")) {
			// Existence is checked before the read permission is asked for, so a missing file
			// gives an info dialog with no permission prompt.
			File backupFile = new File(backupFilePath);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(true);

			if (!backupFile.exists()) {
				builder.setTitle("No Settings Backup File Found");
				builder.setMessage("No backup file named 'sidesqueeze_backup.txt' was found in the root of internal storage.");
				builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			} else {
				builder.setTitle("Confirm Settings Restore");
				builder.setMessage("Are you sure you wish to restore all settings with those found in the backup file named 'sidesqueeze_backup.txt' located in the root of internal storage?\n\nWarning! All current settings will be overwritten.");
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Without the permission, the restore waits for request code 4 in
						// onRequestPermissionsResult.
						if (!hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
							// Ask for OS-level storage permission
							requestPermissionWithCode(Manifest.permission.READ_EXTERNAL_STORAGE, 4);
							dialog.dismiss();
						} else {
							// Has permission already, perform the restore
							restoreSettings();
						}
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			if (!isFinishing()) {
				builder.show();
			}

			return true;
		}

		// Let the drawer toggle handle its own menu item
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		SideSqueezeHelper.logDebug("onPause");
		// Other classes read this flag to tell whether the main screen is in the foreground. It is
		// cleared before super.onPause so they see the new state right away.
		activityResumed = false;
		SideSqueezeHelper.refreshProState();
		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.k();
	}

	@Override
	public boolean onPrepareOptionsMenu (Menu menu) {
		SideSqueezeHelper.logDebug("onPrepareOptionsMenu" + B().c(R.id.content_frame));
		// Reset on every call. The branches below raise this alpha to 255 or 125 or hide the item,
		// depending on the fragment shown.
		menu.findItem(R.id.action_settings).getIcon().setAlpha(100);
		menu.findItem(R.id.action_import).setTitle(Html.fromHtml("<font color='#aaaaaa'>Restore</font>"));
		menu.findItem(R.id.action_export).setTitle(Html.fromHtml("<font color='#aaaaaa'>Backup</font>"));
		if (menu.findItem(R.id.action_import).getIcon() != null) {
			menu.findItem(R.id.action_import).getIcon().setAlpha(100);
		}
		if (menu.findItem(R.id.action_export).getIcon() != null) {
			menu.findItem(R.id.action_export).getIcon().setAlpha(100);
		}
		// Restore and Backup start hidden each time and are shown again only when the new settings
		// screen is up, after the gear's hide animation ends.
		menu.findItem(R.id.action_import).setVisible(false);
		menu.findItem(R.id.action_export).setVisible(false);
		// The flag records that the gear was animated away, so a later pass through the final
		// branch animates it back in instead of showing it directly.
		if (isFragmentShown("tagNewSettings") || isFragmentShown("tagCali")) {
			drawerIndicatorVisible = true;
			// Posted so the menu views exist before findViewById looks for them. Inside
			// onPrepareOptionsMenu the action views may not be laid out yet.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					menu.findItem(R.id.action_settings).getIcon().setAlpha(255);
					Animation connectAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_hide_menuitem_settings);
					findViewById(R.id.action_settings).startAnimation(connectAnim);
					connectAnim.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart (Animation animation) {}
						@Override
						public void onAnimationRepeat (Animation animation) {}
						@Override
						public void onAnimationEnd (Animation animation) {
							menu.findItem(R.id.action_settings).setVisible(false);
							// Checked again at animation end, because the shown fragment may have
							// changed while the animation ran.
							if (isFragmentShown("tagNewSettings")) {
								menu.findItem(R.id.action_import).setVisible(true);
								menu.findItem(R.id.action_export).setVisible(true);
								Animation fadeIn = AnimationUtils.loadAnimation(getBaseContext(), R.anim.fade_in);
								findViewById(R.id.action_import).startAnimation(fadeIn);
								findViewById(R.id.action_export).startAnimation(fadeIn);
							}
						}
					});
				}
			});
		} else if (isFragmentShown("tagSettings") || isFragmentShown("tagForcePress") || isFragmentShown("tagAnalyzer") || isFragmentShown("tagExtras")) {
			menu.findItem(R.id.action_settings).setVisible(false);
			drawerIndicatorVisible = false;
		} else {
			menu.findItem(R.id.action_settings).setVisible(true);
			menu.findItem(R.id.action_settings).getIcon().setAlpha(125);
			if (drawerIndicatorVisible) {
				// Hidden first, then shown again in the posted runnable so the show animation
				// starts from an invisible item.
				menu.findItem(R.id.action_settings).setVisible(false);
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						menu.findItem(R.id.action_settings).setVisible(true);
						Animation connectAnim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.anim_show_menuitem_settings);
						findViewById(R.id.action_settings).startAnimation(connectAnim);
					}
				});
			} else { // show the gear hint balloon once
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						// The flag is set only when the balloon is dismissed, so the hint shows
						// again on each menu refresh until it is dismissed once.
						if (!SideSqueezeHelper.getBooleanPref("flg_saw_settingsgear", false)) {
							Balloon balloon = SideSqueezeHelper.showBalloon(getApplicationContext(), "Tap the gear icon for general settings", 0.65f, -1, -1, -1, com.skydoves.balloon.b_2.TOP);
							balloon.V(new com.skydoves.balloon.k() {
								@Override
								public void a() {
									SideSqueezeHelper.putBooleanPref("flg_saw_settingsgear", true);
								}
							});
							balloon.X(findViewById(R.id.action_settings));
						}
					}
				});
				menu.findItem(R.id.action_settings).setVisible(true);
			}
			// Cleared after either path so the show animation plays only once per return from a
			// settings screen.
			drawerIndicatorVisible = false;
		}
		return super.onPrepareOptionsMenu(menu);
	}

	public void showOptimizerStepDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// API 29 and up shows "Another Step", because on those versions this dialog follows the
		// accessibility prompt in onResume.
		if (Build.VERSION.SDK_INT >= 29) {
			builder.setTitle("Another Step");
		} else {
			builder.setTitle("Important Step");
		}
		if (Build.VERSION.SDK_INT >= 28) {
			builder.setMessage("Please make sure SideSqueeze+ has been opted-out of your device's Battery Optimizer feature in order to prevent it from being prematurely hibernated. After pressing OK, do the following on the resulting screen:\n\n• Choose 'All' from the drop-down menu.\n\n• Either scroll down, or tap the magnifying glass icon to search for the first few letters of 'SideSqueeze'.\n\n• Make sure 'SideSqueeze+' is set to OFF.\n\n• Press back twice to return here.");
		} else {
			builder.setMessage("Please make sure SideSqueeze+ has been opted-out of your device's Battery Optimizer feature in order to prevent it from being prematurely hibernated. After pressing OK, do the following on the resulting screen:\n\n• Choose 'All Apps' from the drop-down menu.\n\n• Scroll down and make sure 'SideSqueeze+' is OFF.\n\n• Press back to return here.");
		}
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openBatteryOptimizationSettings(getApplicationContext());
			}
		});
		builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// disclaimer is already agreed at this point
				if ((!SideSqueezeHelper.hasPermission(getApplicationContext(), Manifest.permission.READ_LOGS) || !SideSqueezeHelper.hasPermission(getApplicationContext(), Manifest.permission.WRITE_SECURE_SETTINGS)) && SideSqueezeHelper.getStringPref("flg_askedgrant", "0").equalsIgnoreCase("0")) {
					showSpecialPermissionDialog();
				}
			}
		});
		if (!isFinishing()) {
			builder.show();
		}
	}

	public void showDisableOptimizationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Disable Battery Optimization");
		if (Build.VERSION.SDK_INT >= 28) {
			builder.setMessage("After pressing OK, do the following on the resulting screen:\n\n1. Choose 'All' from the drop-down menu.\n\n2. Either scroll down, or tap the magnifying glass icon to search for the first few letters of 'SideSqueeze+'.\n\n3. Make sure 'SideSqueeze+' is set to OFF.\n\n4. Press back twice to return here.");
		} else {
			builder.setMessage("After pressing OK, do the following on the resulting screen:\n\n1. Choose 'All Apps' from the drop-down menu.\n\n2. Scroll down and make sure 'SideSqueeze+' is OFF.\n\n3. Press back to return here.");
		}
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openBatteryOptimizationSettings(getApplicationContext());
			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		if (!isFinishing()) {
			builder.show();
		}
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
		// Codes in use: 0 is the general permission flow, which is told apart by permissions[0]; 3
		// is backup and 4 is restore.
		if (requestCode == 0) {
			// A cancelled request gives empty arrays, so grantResults.length is checked before
			// index 0 is read.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (String.valueOf(permissions[0]).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// On write grant, a shell script is saved that stops the app, grants both
					// special permissions and restarts this activity. Output goes to /dev/null so
					// only the two echo lines show.
					SideSqueezeHelper.writeTextFile("grant", "echo \"Please wait a few seconds...\"\n" +
							"am force-stop com.milevex.sidesqueeze > /dev/null 2>&1\n" +
							"pm grant com.milevex.sidesqueeze android.permission.WRITE_SECURE_SETTINGS > /dev/null 2>&1\n" +
							"pm grant com.milevex.sidesqueeze android.permission.READ_LOGS > /dev/null 2>&1\n" +
							"sleep .5\n" +
							"am start com.milevex.sidesqueeze/com.milevex.sidesqueeze.MainActivity > /dev/null 2>&1\n" +
							"echo \"Done!\"\n");
				} else if (String.valueOf(permissions[0]).equals(Manifest.permission.ANSWER_PHONE_CALLS)) {
					SideSqueezeHelper.performAction(getApplicationContext(), "!end_call");
				}
			} else { // Permission was declined (or the request was cancelled, leaving the arrays empty)
				// The arrays may be empty when the request was cancelled, so permissions[0] is
				// read only after this check.
				if (permissions != null && permissions.length > 0) {
					if (String.valueOf(permissions[0]).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
						builderSingle.setTitle("Permission Declined");
						builderSingle.setMessage("You have declined to grant this app permission to write the file. You may do so later via the Help section.");
						builderSingle.setCancelable(true);
						builderSingle.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// OK records that write access was asked for. Retry leaves the
								// flag unset and asks again only while the permission is still
								// missing.
								SideSqueezeHelper.putStringPref("flg_askedforwrite", "1");
							}
						});
						builderSingle.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Ask again
								if (permissions.length > 0) {
									if (!hasPermission(permissions[0])) {
										showStoragePermissionDialog();
									}
								}
							}
						});
						// Guarded through currentActivity, not this activity, because the dialog
						// may be requested when a different activity is current.
						if (currentActivity != null && !currentActivity.isFinishing()) {
							builderSingle.show();
						}
					}
				}
			}
		} else if (requestCode == 3) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// perform the backup
				backupSettings();
			} else { // User declined storage permission
				SideSqueezeHelper.showToast(getApplicationContext(), "Backup failed: Write permission not granted");
			}
		} else if (requestCode == 4) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// perform the restore
				restoreSettings();
			} else { // User declined storage permission
				SideSqueezeHelper.showToast(getApplicationContext(), "Restore failed: Read permission not granted");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SideSqueezeHelper.logDebug("main resume");
		activityResumed = true;
		SideSqueezeHelper.refreshProState();

		// appsLoaded protects resolvedActivities for exactly one resume. On any other resume the
		// list is cleared so it is rebuilt.
		if (appsLoaded) {
			appsLoaded = false;
		} else {
			resolvedActivities = null;
		}
		// Tell the user once that no barometer is present
		if (!barometerPresent && !SideSqueezeHelper.getBooleanPref("flg_saw_nosensor", false)) {
			SideSqueezeHelper.putBooleanPref("flg_saw_nosensor", true);
			showSensorNotFoundDialog(this);
		}

		if (isFragmentShown("tagSettings")) {
			if ((SideSqueezeHelper.getStringPref("flg_disclaimer", "0").equalsIgnoreCase("1")) && (SideSqueezeHelper.getStringPref("flg_sambatopt", "0").equalsIgnoreCase("1"))) {
				// Prompt for the special grants if they are still missing and haven't been asked for
				if ((!SideSqueezeHelper.hasPermission(getApplicationContext(), Manifest.permission.READ_LOGS) || !SideSqueezeHelper.hasPermission(getApplicationContext(), Manifest.permission.WRITE_SECURE_SETTINGS)) && SideSqueezeHelper.getStringPref("flg_askedgrant", "0").equalsIgnoreCase("0") && (getIntent().getExtras() == null || !getIntent().getExtras().containsKey("what"))) {
					// disclaimer is already agreed at this point
					showSpecialPermissionDialog();
				}
			}
		}

		// Any open dialogs are dismissed on both paths. The tile-disabled dialog is shown only
		// when the tile setting is "0" and the service is not running.
		if (SideSqueezeHelper.getStringPref("stg_qst_toggle", "1").equalsIgnoreCase("0") && !SideSqueezeService.serviceRunning) {
			dismissDialogs();
			showTileDisabledDialog();
		} else {
			dismissDialogs();
		}
		SideSqueezeService.pendingState = 0;
		// Ask for the accessibility service if it isn't running
		if (accessibilityDialog != null && accessibilityDialog.isShowing()) {
			if (SideSqueezeAccessibilityService.instance != null) {
				accessibilityDialog.dismiss();
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				if (SideSqueezeAccessibilityService.instance != null) {
					// Shown once: setting flg_sambatopt to "1" before showing the dialog keeps
					// later resumes from repeating it.
					if ((SideSqueezeHelper.getStringPref("flg_disclaimer", "0").equals("1"))  && (SideSqueezeHelper.getStringPref("flg_sambatopt", "0").equals("0"))) {
						SideSqueezeHelper.putStringPref("flg_sambatopt", "1");
						showOptimizerStepDialog();
					}
				} else {
					ensureAccessibilityService();
				}
			}
		}

		// A VIEW intent carries settings data in its URI. In that case extras are not read.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            showNewSettingsDialog(getIntent().getData());
		} else if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			String stringReceived = extras.getString("what");
			if (stringReceived != null) {
				if (stringReceived.equalsIgnoreCase("nag")) {
					// nag notification
					NotificationManagerCompat.from(this).cancel(1014);
					if (!nagShown) {
						showUpgradePrompt();
					}
				} else if (stringReceived.equalsIgnoreCase("ask_for_wss")) {
					SideSqueezeHelper.logDebug("asking for wss");
					openTag("tagHelp");
					// The boolean passed tells the dialog whether the activity is still in the
					// foreground.
					if (activityResumed) {
						showComputerStepDialog(dialogBuilder, false);
					} else {
						// Oops, the app has been minimized in the meantime
						showComputerStepDialog(dialogBuilder, true);
					}
				} else if (stringReceived.equalsIgnoreCase("ask_for_ascg")) {
					SideSqueezeHelper.logDebug("asking for ascg");
					if (activityResumed) {
						showAccessibilityPermissionDialog(true);
					} else {
						// Oops, the app has been minimized in the meantime
						showAccessibilityPermissionDialog(false);
					}
				} else if (stringReceived.equalsIgnoreCase("ask_for_dnd")) {
					SideSqueezeHelper.logDebug("asking for dnd");
					if (activityResumed) {
						showDndPermissionDialog(true);
					} else {
						// Oops, the app has been minimized in the meantime
						showDndPermissionDialog(false);
					}
				} else if (stringReceived.equalsIgnoreCase("goto_wss")) {
					SideSqueezeHelper.logDebug("going to wss");
					HelpFragment.shouldReopen = true;
					openTag("tagHelp");
				} else if (stringReceived.equalsIgnoreCase("goto_logs")) {
					SideSqueezeHelper.logDebug("going to logs");
					openTag("tagHelp");
				} else if (stringReceived.equalsIgnoreCase("ask_for_as")) {
					SideSqueezeHelper.logDebug("bundle: checking AS");
					ensureAccessibilityService();
				} else if (stringReceived.equalsIgnoreCase("ask_for_write_again")) {
					showStoragePermissionDialog();
				} else if (stringReceived.equalsIgnoreCase("close_cali")) {
					onBackPressed();
				} else if (stringReceived.equalsIgnoreCase("welcome_closed")) {
					// Removed so that later resumes with the same intent do not open the settings
					// screen and What's New again.
					getIntent().removeExtra("what");

					// Without a barometer, the squeeze settings screen is skipped and Extras opens
					// instead.
					if (barometerPresent) {
						openTag("tagSettings");
						SideSqueezeSettingsFragment.setHelpVisible(settingsView, 0);
					} else {
						openTag("tagExtras");
						ExtrasFragment.toggleHelpPanel(extrasView, 0);
					}
					showWhatsNew("0", false);
				} else if (stringReceived.equalsIgnoreCase("ratelimit_slow")) {
					showRateLimitDialog();
				} else if (stringReceived.equalsIgnoreCase("ratelimit_justresetsettings")) {
					showResetConfirmation();
				} else if (stringReceived.equalsIgnoreCase("grant_answercalls")) {
					showCallPermissionDialog();
				}
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// calibrationRunning mirrors window focus, so it is false while any dialog or other window
		// covers this activity.
		if (hasFocus) {
			calibrationRunning = true;
		} else {
			calibrationRunning = false;
		}
	}

	public void showPurchaseThanksDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Thank you!");
		builder.setMessage("Your purchase is complete, and all features have been unlocked.");
		builder.setCancelable(false);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		if (!isFinishing()) {
			builder.show();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		L().B(title);
	}
}
