/*
 * Stand-in for the ad SDK, which no registry serves.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** The SDK's own permissions (phone state, location); the stand-in needs none. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
