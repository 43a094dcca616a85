/*
 * Gives the storage paths that every screen writes to, lists the library videos, and copies,
 * deletes, renames and joins video files. Every directory getter creates its folder if needed and
 * returns the path with a trailing separator, so callers append a file name directly.
 */
package com.fenvorix.lpds.util;

import android.content.Context;
import android.os.Environment;

import com.fenvorix.lpds.AppLpds;
import com.fenvorix.lpds.bean.ScreenRecordBean;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * 录屏、截图与导出文件的读写
 */
public class VideoFileUtils {
    /**
     * 视频库目录，录屏、拼接和剪辑的视频都保存在这里
     */
    public static String getRecordDirectory() {
        return directory(new File(AppLpds.getAppContext().getExternalFilesDir(null), "record"));
    }

    /**
     * 截图目录
     */
    public static String getScreenshotDir() {
        return directory(new File(AppLpds.getAppContext().getExternalFilesDir(null), "screenshot"));
    }

    /**
     * 导出目录，相册可见
     */
    public static String getSaveDirectory() {
        return directory(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "lpds"));
    }

    private static String directory(File dir) {
        // The result of mkdirs is not checked. The path is returned even if creation failed.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 视频库中的 mp4 文件，最新的在前
     */
    public static List<ScreenRecordBean> getRecordList() {
        List<ScreenRecordBean> list = new ArrayList<>();
        // The match is case-sensitive, so ".MP4" files are not listed. listFiles returns null if
        // the directory cannot be read, which gives an empty list.
        File[] files = new File(getRecordDirectory()).listFiles((dir, name) -> name.endsWith(".mp4"));
        if (files == null) {
            return list;
        }
        // Sorted by lastModified in descending order, so the newest file comes first.
        java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            list.add(new ScreenRecordBean(file.getAbsolutePath(), file.getName(), false));
        }
        return list;
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean renameFile(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    public static String getParentDirPath(String path) {
        return new File(path).getParent() + File.separator;
    }

    /**
     * 复制视频到导出路径，失败返回 false
     */
    public static boolean exportVideo(Context context, String sourcePath, String outputPath, boolean overwrite) {
        try {
            // Without REPLACE_EXISTING, copying onto an existing file throws
            // FileAlreadyExistsException, which is an IOException, so the method returns false.
            CopyOption[] options = overwrite ? new CopyOption[]{StandardCopyOption.REPLACE_EXISTING} : new CopyOption[0];
            Files.copy(new File(sourcePath).toPath(), new File(outputPath).toPath(), options);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 拼接后视频的输出路径
     */
    public static String buildConcatName(List<String> paths) {
        // The name is based on the current time in milliseconds and goes into the same directory
        // as the recordings.
        return getRecordDirectory() + "concat_" + System.currentTimeMillis() + ".mp4";
    }

    /**
     * 写入 FFmpeg concat 列表文件，失败返回空字符串
     */
    public static String writeConcatList(Context context, String[] paths) {
        File listFile = new File(context.getCacheDir(), "concat.txt");
        try (FileWriter writer = new FileWriter(listFile)) {
            for (String path : paths) {
                // Each single quote in a path is written as '\'' (close the quote, escaped quote,
                // reopen). For example, /a/it's.mp4 becomes file '/a/it'\''s.mp4'. Each call
                // overwrites the same concat.txt in the cache directory.
                writer.write("file '" + path.replace("'", "'\\''") + "'\n");
            }
            return listFile.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
