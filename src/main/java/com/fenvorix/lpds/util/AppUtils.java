/*
 * Checks whether this process is in the foreground and brings a given activity of the app back to
 * the front.
 */
package com.fenvorix.lpds.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class AppUtils {
    /**
     * 应用是否在前台
     */
    public static boolean isAppForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Fills info for the calling process only, which is why no ActivityManager service lookup
        // is needed.
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * 把应用的某个界面带回前台
     */
    public static void bringToFront(Context context, Class<?> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // NEW_TASK allows a non-Activity context to start it, and REORDER_TO_FRONT raises an
        // existing instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
