/*
 * Stand-in for the FFmpeg library, which no registry serves: builds ffmpeg's arguments.
 */
package com.coder.ffmpeg.utils;

import java.util.Locale;

public class FFmpegUtils {
    /** Joins the videos named in a concat list file. */
    public static String[] concatVideo(String listFile, String targetFile) {
        return new String[]{"-y", "-f", "concat", "-safe", "0", "-i", listFile, "-c", "copy", targetFile};
    }

    /** Cuts durationMs from startMs of the video. */
    public static String[] cutVideo(String srcFile, long startMs, long durationMs, String targetFile) {
        return new String[]{"-y", "-ss", seconds(startMs), "-i", srcFile, "-t", seconds(durationMs), targetFile};
    }

    private static String seconds(long ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }
}
