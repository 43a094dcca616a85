/*
 * Shows a short toast with the given text through the application context, so no activity is
 * needed.
 */
package com.fenvorix.lpds.util.toast;

import android.widget.Toast;

import com.fenvorix.lpds.AppLpds;

public class ToastUtils {
    public static void show(String message) {
        Toast.makeText(AppLpds.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
