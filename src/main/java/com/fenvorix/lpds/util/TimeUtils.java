/*
 * Formats elapsed milliseconds as minutes and seconds with no cap on minutes, so 3725000 ms gives
 * "62:05".
 */
package com.fenvorix.lpds.util;

import java.util.Locale;

public class TimeUtils {
    /**
     * 毫秒转为 mm:ss，例如 65000 -> "01:05"
     */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
