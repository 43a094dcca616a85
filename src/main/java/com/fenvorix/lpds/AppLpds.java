/*
 * Stores app settings, recording options and saved user state in one private SharedPreferences
 * file named "lpds". The static getters all return the same Application object that onCreate
 * saves, so settings and recording options share one store. Each getter reads the stored value on
 * every call, and each setter writes it straight back. RecordService reads definition, voice and
 * direction when recording starts, and MyFragment reads the user ID and VIP flag each time it
 * resumes.
 */
package com.fenvorix.lpds;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.huxq17.floatball.libarary.FloatBallManager;

/**
 * 应用入口：保存设置、录屏配置与用户状态（SharedPreferences）
 */
public class AppLpds extends Application {
    /**
     * 悬浮球管理器，由 HomeFragment 创建
     */
    public static FloatBallManager floatBallManager;
    /**
     * Set in onCreate. Every static accessor returns null if it is called before the Application
     * has been created.
     */
    private static AppLpds instance;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // MODE_PRIVATE limits the file to this app. All keys below live in this one file, so a key
        // name must not be reused for a different type.
        preferences = getSharedPreferences("lpds", Context.MODE_PRIVATE);
    }

    public static AppLpds getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * 应用设置（是否显示用户协议）
     */
    public static AppLpds getSettings() {
        return instance;
    }

    /**
     * 录屏配置（清晰度、声音、悬浮球、方向）
     */
    public static AppLpds getConfig() {
        return instance;
    }

    /**
     * 用户信息
     */
    public static UserInfo getUserInfo() {
        // UserInfo keeps no state of its own, so a new instance costs little. It reads through the
        // shared instance, and an unset ID comes back as "".
        return new UserInfo();
    }

    public static class UserInfo {
        public String getUserId() {
            return instance.preferences.getString("userId", "");
        }
    }

    public boolean isShowAgreement() {
        return preferences.getBoolean("showAgreement", true);
    }

    public void setShowAgreement(boolean showAgreement) {
        // apply() updates the in-memory copy at once, so the next get returns the new value, and
        // writes to disk in the background.
        preferences.edit().putBoolean("showAgreement", showAgreement).apply();
    }

    public int getDefinition() {
        // RecordService uses this value as an index into its three-element scale array, so only 0,
        // 1 or 2 may be stored.
        return preferences.getInt("definition", 0);
    }

    public void setDefinition(int definition) {
        preferences.edit().putInt("definition", definition).apply();
    }

    public int getVoice() {
        return preferences.getInt("voice", 0);
    }

    public void setVoice(int voice) {
        preferences.edit().putInt("voice", voice).apply();
    }

    public int getSuspension() {
        return preferences.getInt("suspension", 0);
    }

    public void setSuspension(int suspension) {
        preferences.edit().putInt("suspension", suspension).apply();
    }

    public int getDirection() {
        return preferences.getInt("direction", 0);
    }

    public void setDirection(int direction) {
        preferences.edit().putInt("direction", direction).apply();
    }

    /**
     * 登录、会员状态只读取已保存的值，应用内没有登录与购买
     */
    public int getUserType() {
        return preferences.getInt("userType", 0);
    }

    public String getToken() {
        return preferences.getString("token", "");
    }

    public boolean isVip() {
        return preferences.getBoolean("vip", false);
    }
}
