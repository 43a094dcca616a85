/*
 * Stand-in for the FFmpeg library, which no registry serves: runs the machine's ffmpeg program on a
 * background thread, reads its progress against the inputs' duration (ffprobe), and reports back on
 * the main thread.
 */
package com.coder.ffmpeg.jni;

import android.os.Handler;
import android.os.Looper;

import com.coder.ffmpeg.call.CommonCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegCommand {
    /**
     * Unlike the library, which runs ffmpeg inside the app through JNI, this stub starts the
     * ffmpeg and ffprobe programs on the machine's path as child processes. If either one cannot
     * be started, the IOException lands in the catch and the callback gets onCancel.
     */
    public static void runAsync(String[] command, CommonCallBack callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        new Thread(() -> {
            boolean success;
            try {
                double total = inputsDuration(command);
                List<String> args = new ArrayList<>(Arrays.asList("ffmpeg", "-hide_banner", "-loglevel", "error",
                        "-nostats", "-progress", "pipe:1"));
                args.addAll(Arrays.asList(command));
                Process process = new ProcessBuilder(args).redirectError(ProcessBuilder.Redirect.DISCARD).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("out_time_us=") && total > 0) {
                        double done = Math.max(0, Long.parseLong(line.substring(12).trim())) / 1e6;
                        int progress = (int) Math.min(100, done * 100 / total);
                        main.post(() -> callBack.onProgress(progress));
                    }
                }
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException | NumberFormatException e) {
                success = false;
            }
            main.post(success ? callBack::onComplete : callBack::onCancel);
        }).start();
    }

    /** The inputs' total duration in seconds, within -t where it is given. */
    private static double inputsDuration(String[] command) throws IOException, InterruptedException {
        double total = 0;
        List<String> args = Arrays.asList(command);
        for (int i = 0; i < command.length - 1; i++) {
            if (command[i].equals("-i")) {
                if (args.subList(0, i).contains("concat")) {
                    for (String entry : Files.readAllLines(new File(command[i + 1]).toPath())) {
                        if (entry.startsWith("file '")) {
                            total += probe(entry.substring(6, entry.length() - 1).replace("'\\''", "'"));
                        }
                    }
                } else {
                    total += probe(command[i + 1]);
                }
            }
        }
        int limit = args.indexOf("-t");
        return limit >= 0 ? Math.min(total, Double.parseDouble(command[limit + 1])) : total;
    }

    private static double probe(String path) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        try {
            return Double.parseDouble(out);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
