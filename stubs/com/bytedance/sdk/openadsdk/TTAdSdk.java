/*
 * Stand-in for the ad SDK, which no registry serves: no ads are fetched or shown. A reward video
 * "plays" by calling its listeners in order, and its reward is verified only where a test has
 * called setRewardVerified(true).
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    static boolean rewardVerified = false;

    public static TTAdManager getAdManager() {
        return manager;
    }

    /** For tests only: whether the next reward videos count as watched. */
    public static void setRewardVerified(boolean verified) {
        rewardVerified = verified;
    }
}
