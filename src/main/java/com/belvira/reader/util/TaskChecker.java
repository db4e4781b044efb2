/*
 * Tells whether this app has a running task whose root activity is not the given class.
 */
package com.belvira.reader.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class TaskChecker {

    public static boolean hasOtherTaskRunning(Context context, String clazzName) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> activities = manager.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo task : activities) {
                // Only the first 10 tasks from getRunningTasks are examined; tasks rooted at
                // clazzName are skipped, the first other task rooted in this package returns true,
                // and any exception thrown while checking yields false.
                if (TextUtils.equals(clazzName, (task.baseActivity.getClassName()))) {
                    continue;
                }
                if (TextUtils.equals(context.getPackageName(), task.baseActivity.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
