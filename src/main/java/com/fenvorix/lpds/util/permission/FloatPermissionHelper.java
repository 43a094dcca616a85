/*
 * Checks whether the app may draw overlay windows and, if not, opens the system screen where the
 * user can grant that permission for this package.
 */
package com.fenvorix.lpds.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 悬浮窗权限
 */
public class FloatPermissionHelper {
    public boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public void requestPermission(Activity activity) {
        // The call returns at once with no result, so the caller has to check hasPermission again
        // after the user comes back.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
