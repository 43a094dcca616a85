/*
 * Stand-in for the analytics SDK, which no registry serves: records the calls in the log and
 * sends nothing anywhere.
 */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {
    public static void onProfileSignIn(String userId) {
        Log.d("MobclickAgent", "sign in " + userId);
    }

    public static void onPageStart(String page) {
        Log.d("MobclickAgent", "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d("MobclickAgent", "page end " + page);
    }
}
