/*
 * Robolectric tests of the ffmpeg-backed jobs: joining chosen videos on the file page and saving a
 * trimmed part from the edit screen. Real videos are generated and measured with the ffmpeg and
 * ffprobe command-line tools, so both must be on the path. Because the jobs report back from the
 * background, the tests poll with await until the result reaches the UI.
 */
package com.fenvorix.lpds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvorix.lpds.ui.activity.EditActivity;
import com.fenvorix.lpds.ui.activity.MainActivity;
import com.fenvorix.lpds.util.VideoFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FFmpegJobsTest {
    private MainActivity activity;

    /**
     * Generates a 160x120, 10 fps test-pattern video lasting the given seconds in the record
     * folder, and fails on a non-zero exit code. It also gives the file a known modification time.
     */
    static File makeVideo(String name, int seconds, long modified) throws Exception {
        File file = new File(VideoFileUtils.getRecordDirectory(), name);
        Process process = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
                "testsrc=duration=" + seconds + ":size=160x120:rate=10", "-pix_fmt", "yuv420p", file.getPath()).start();
        assertEquals(0, process.waitFor());
        assertTrue(file.setLastModified(modified));
        return file;
    }

    static double duration(String path) throws Exception {
        // ffprobe prints only the container duration in seconds, with no key or header, so the
        // whole trimmed output parses as one double.
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).start();
        return Double.parseDouble(new String(process.getInputStream().readAllBytes()).trim());
    }

    /** Runs the main looper until the background ffmpeg has reported back. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 300 times with 50 ms sleeps, about 15 seconds, idling between checks; the
        // final assert fails the test if the condition never came true.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            TestSupport.idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Chooses the rows for joining and joins them. */
    private void join(int... rows) {
        // Enters join mode, taps the rows, then confirms. Each row index is a child position in
        // the visible list.
        activity.findViewById(R.id.file_join).performClick();
        TestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.videolist_rv);
        for (int row : rows) {
            list.getChildAt(row).performClick();
        }
        activity.findViewById(R.id.file_join_confirm).performClick();
        TestSupport.idle();
    }

    @Test
    public void joinsTheChosenVideosAndOffersToPlayTheResult() throws Exception {
        // Clips of 1 s and 2 s should join into one concat_ file of about 3 s, within 0.3 s, and
        // the list should grow from 2 to 3 entries.
        makeVideo("0xa.mp4", 1, 1_000_000L);
        makeVideo("0xb.mp4", 2, 2_000_000L);
        activity = TestSupport.openFilePage(true);
        join(0, 1);
        await(() -> TestSupport.findText(TestSupport.top(activity), "前往查看") != null);
        File[] joined = new File(VideoFileUtils.getRecordDirectory()).listFiles((dir, name) -> name.startsWith("concat_"));
        assertEquals(1, joined.length);
        assertEquals(3.0, duration(joined[0].getPath()), 0.3);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.videolist_rv)).getAdapter().getItemCount());
        // The prompt's view button must launch playback with the joined file's path in the
        // videoPath extra.
        TestSupport.findText(TestSupport.top(activity), "前往查看").performClick();
        assertEquals(joined[0].getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("videoPath"));
    }

    @Test
    public void joinNeedsTwoVideosAndAWritableList() throws Exception {
        makeVideo("0xa.mp4", 1, 1_000_000L);
        makeVideo("0xb.mp4", 1, 2_000_000L);
        activity = TestSupport.openFilePage(true);
        // A single row is refused with the toast asking for at least two videos.
        join(0);
        assertEquals("最少需要选择两个视频，请选择后再试", ShadowToast.getTextOfLatestToast());
        // A directory named concat.txt in the cache leaves no writable list file, and the test
        // expects the same toast for two rows then.
        assertTrue(new File(activity.getCacheDir(), "concat.txt").mkdirs());
        // The toast is reset so the final assert cannot match the earlier one.
        ShadowToast.reset();
        // Cancel leaves join mode so the next join call starts a fresh selection.
        activity.findViewById(R.id.file_join_cancel).performClick();
        join(0, 1);
        assertEquals("最少需要选择两个视频，请选择后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedJoinIsReportedAsCancelled() throws Exception {
        // Empty files are not valid videos, so ffmpeg fails and the test waits for the
        // join-cancelled toast.
        assertTrue(new File(VideoFileUtils.getRecordDirectory(), "0xa.mp4").createNewFile());
        assertTrue(new File(VideoFileUtils.getRecordDirectory(), "0xb.mp4").createNewFile());
        activity = TestSupport.openFilePage(true);
        join(0, 1);
        await(() -> "视频拼接取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clipSavesThePartBetweenStartAndEnd() throws Exception {
        String path = makeVideo("0xlong.mp4", 3, 1_000_000L).getPath();
        // The shadowed metadata gives a 3000 ms duration, which the end bar is expected to show as
        // its initial progress.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("videoPath", path)).setup().get();
        SeekBar start = edit.findViewById(R.id.edit_start);
        SeekBar end = edit.findViewById(R.id.edit_end);
        assertEquals(3000, end.getProgress());
        // An end before the start is refused with a toast and nothing is saved.
        start.setProgress(2000);
        end.setProgress(1000);
        edit.findViewById(R.id.edit_save).performClick();
        assertEquals("结束时间需晚于开始时间", ShadowToast.getTextOfLatestToast());
        // A range of 500 to 2000 ms should save a clip_ file of about 1.5 s, and the screen
        // finishes once the save is done.
        start.setProgress(500);
        end.setProgress(2000);
        edit.findViewById(R.id.edit_save).performClick();
        await(edit::isFinishing);
        File[] clips = new File(VideoFileUtils.getRecordDirectory()).listFiles((dir, name) -> name.startsWith("clip_"));
        assertEquals(1.5, duration(clips[0].getPath()), 0.3);
    }
}
