package com.milevex.sidesqueeze;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * The broadcast that asks Tasker to run the named task, through Tasker's public ACTION_TASK
 * protocol. Tasker takes it only when it is installed and enabled, allows external access and
 * this app holds its run-tasks permission; checkStatus says which of these fails.
 */
public class TaskerBroadcast extends Intent {

    public enum TaskerCheckResult {
        OK,
        // Tasker is not installed, or is disabled as an app.
        NOT_INSTALLED,
        // The app does not hold net.dinglisch.android.tasker.PERMISSION_RUN_TASKS.
        NO_PERMISSION,
        // Tasker is switched off in Tasker itself.
        NOT_ENABLED,
        // Tasker's "Allow External Access" preference is off.
        ACCESS_BLOCKED
    }

    public TaskerBroadcast(String taskName) {
        super("net.dinglisch.android.tasker.ACTION_TASK");
        // Tasker's receiver takes only "id:" data; a new id each time keeps two requests apart.
        setData(Uri.parse("id:" + System.nanoTime()));
        putExtra("version_number", "1.1");
        putExtra("task_name", taskName);
        putExtra("task_priority", 5);
    }

    public static TaskerCheckResult checkStatus(Context context) {
        PackageManager pm = context.getPackageManager();
        if (!SideSqueezeHelper.isAppEnabled("net.dinglisch.android.taskerm", pm)
                && !SideSqueezeHelper.isAppEnabled("net.dinglisch.android.tasker", pm)) {
            return TaskerCheckResult.NOT_INSTALLED;
        }
        if (context.checkCallingOrSelfPermission("net.dinglisch.android.tasker.PERMISSION_RUN_TASKS")
                != PackageManager.PERMISSION_GRANTED) {
            return TaskerCheckResult.NO_PERMISSION;
        }
        // Tasker's preference row, read as in Chooser_tasker; a null cursor skips both checks.
        Cursor result = context.getContentResolver().query(
                Uri.parse("content://net.dinglisch.android.tasker/prefs"), null, null, null, null);
        TaskerCheckResult status = TaskerCheckResult.OK;
        if (result != null) {
            if (result.moveToFirst()) {
                if (result.getString(result.getColumnIndex("enabled")).equals("false")) {
                    status = TaskerCheckResult.NOT_ENABLED;
                } else if (result.getString(result.getColumnIndex("ext_access")).equals("false")) {
                    status = TaskerCheckResult.ACCESS_BLOCKED;
                }
            }
            result.close();
        }
        return status;
    }
}
