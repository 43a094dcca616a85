/*
 * Opens the system details screen for this package, built from a "package" URI of the app's own
 * name.
 */
package com.fenvorix.lpds.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {
    /**
     * 打开系统设置中本应用的详情页，用户可在那里开启权限
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
