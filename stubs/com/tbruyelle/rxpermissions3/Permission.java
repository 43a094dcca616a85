/*
 * Stand-in for RxPermissions, which no registry serves: the answer for one permission.
 */
package com.tbruyelle.rxpermissions3;

public class Permission {
    /** The permission's name. */
    public final String a;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.a = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
