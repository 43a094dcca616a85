/*
 * Stand-in for the FloatWindow library, which no registry serves: onFail is the overlay permission
 * missing, onSuccess is it held.
 */
package com.yhao.floatwindow;

public interface PermissionListener {
    void onFail();

    void onSuccess();
}
