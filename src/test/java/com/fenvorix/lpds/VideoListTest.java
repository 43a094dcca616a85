/*
 * Robolectric tests of the recorded-video list page and of the player. Each test creates empty
 * files in the record directory with chosen modification times, opens the file page through
 * TestSupport.openFilePage with permissions granted, and drives rows, their menus and popups by
 * clicking views found by id or by shown text. The private helpers keep the activity and list in
 * fields, so openFilePage must run before rowName, tapText or more. The player test builds
 * PlayActivity directly and gives it a duration through ShadowMediaPlayer.
 */
package com.fenvorix.lpds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvorix.lpds.adapter.VideoAdapter;
import com.fenvorix.lpds.bean.ScreenRecordBean;
import com.fenvorix.lpds.constant.PushEventTypes;
import com.fenvorix.lpds.ui.activity.EditActivity;
import com.fenvorix.lpds.ui.activity.MainActivity;
import com.fenvorix.lpds.ui.activity.PlayActivity;
import com.fenvorix.lpds.util.VideoFileUtils;
import com.fenvorix.lpds.util.event.EventBusUtils;
import com.fenvorix.lpds.util.event.PushEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    /**
     * Both fields are set by openFilePage; the row helpers read list.
     */
    private MainActivity activity;
    private RecyclerView list;

    /**
     * createNewFile fails on an existing name, so each name can be used once per test. The
     * modified time is in milliseconds, and the tests expect rows ordered by it, newest first.
     */
    static File video(String name, long modified) throws IOException {
        File file = new File(VideoFileUtils.getRecordDirectory(), name);
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(modified));
        return file;
    }

    private void openFilePage() {
        activity = TestSupport.openFilePage(true);
        list = activity.findViewById(R.id.videolist_rv);
    }

    /**
     * getChildAt counts laid-out rows, which match adapter positions only while the list is
     * unscrolled and every row is attached, as with the few files these tests make.
     */
    private String rowName(int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.item_video_name)).getText().toString();
    }

    /**
     * findText gives null when the newest popup shows no such text, and the click then throws
     * NullPointerException, failing the test.
     */
    private void tapText(String text) {
        TestSupport.findText(TestSupport.top(activity), text).performClick();
        TestSupport.idle();
    }

    /**
     * Idles between the taps so the menu is attached before its entry is looked up.
     */
    private void more(int row, String item) {
        list.getChildAt(row).findViewById(R.id.item_video_more).performClick();
        TestSupport.idle();
        tapText(item);
    }

    @Test
    public void listsNewestFirstReloadsAndShowsTheEmptyView() throws IOException {
        // 1,000,000 ms is older than the 1x file's 2,000,000 ms, so it is expected second;
        // notes.txt, though newest, is expected to be left out, leaving two rows.
        video("0x20260101_000000.mp4", 1_000_000L);
        video("1x20260102_000000.mp4", 2_000_000L);
        video("notes.txt", 3_000_000L);
        openFilePage();
        assertEquals(2, list.getChildCount());
        // Rows are expected to show the file name without its leading 0x or 1x.
        assertEquals("20260102_000000.mp4", rowName(0));
        assertEquals("20260101_000000.mp4", rowName(1));
        // At 4,000,000 ms this file is newest, so after the refresh it must be row 0.
        video("0x20260103_000000.mp4", 4_000_000L);
        // The refresh listener is read from SwipeRefreshLayout's private mListener and called
        // directly, doing what a pull-down would without a gesture.
        SwipeRefreshLayout refresh = activity.findViewById(R.id.videolist_srl);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        TestSupport.idle();
        assertEquals("20260103_000000.mp4", rowName(0));
        // Empties the record directory so the next reload finds nothing.
        for (File file : new File(VideoFileUtils.getRecordDirectory()).listFiles()) {
            assertTrue(file.delete());
        }
        // No idle follows, so the event is expected to switch the page to its empty view before
        // sendEvent returns.
        EventBusUtils.sendEvent(new PushEvent<>(PushEventTypes.VIDEO_LIST_REFRESH, true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videolist_empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void tapPlaysAndTheMenuAndThumbnailOpenTheEditor() throws IOException {
        File file = video("0xa.mp4", 1_000_000L);
        openFilePage();
        // A row click is expected to start PlayActivity with the file's absolute path under
        // videoPath; getNextStartedActivity consumes each intent, so the next check sees the next
        // launch.
        list.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), play.getStringExtra("videoPath"));
        // This menu entry is expected to open EditActivity on the same path.
        more(0, "剪辑");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), edit.getStringExtra("videoPath"));
        // Only the path of the thumbnail's launch is checked, not its target class.
        list.getChildAt(0).findViewById(R.id.item_video_thumb).performClick();
        assertEquals(file.getAbsolutePath(), shadowOf(activity).getNextStartedActivity().getStringExtra("videoPath"));
    }

    @Test
    public void playTogglesFollowsTheTimeAndResetsOnCompletion() throws Exception {
        String path = video("0xplay.mp4", 1_000_000L).getAbsolutePath();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("videoPath", path)).setup().get();
        View surface = play.findViewById(R.id.play_sv);
        // One up event is dispatched for every tap; each later tap is expected to toggle between
        // playing and paused.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        // Without media info the player can't read the file: the preview stays.
        surface.dispatchTouchEvent(up);
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_logo).getVisibility());
        // Registers a 65,000 ms duration with no preparation delay, so the total reads 01:05, as
        // 65 s is 1 min 5 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        surface.dispatchTouchEvent(up);
        // The player is read from PlayActivity's private mediaPlayer field.
        MediaPlayer player = ReflectionHelpers.getField(play, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, play.findViewById(R.id.play_logo).getVisibility());
        assertEquals("01:05", ((TextView) play.findViewById(R.id.play_all_time)).getText().toString());
        // Advances the main looper's clock two seconds, running any progress posts due in that
        // span.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView current = play.findViewById(R.id.play_current_time);
        // The progress timer ticks on the real clock.
        FFmpegJobsTest.await(() -> current.getText().toString().compareTo("00:02") >= 0);
        surface.dispatchTouchEvent(up);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_start).getVisibility());
        surface.dispatchTouchEvent(up);
        assertTrue(player.isPlaying());
        // Completion is expected to reset the time label and seek bar to zero and show the preview
        // again.
        shadowOf(player).invokeCompletionListener();
        assertEquals("00:00", current.getText().toString());
        assertEquals(0, ((SeekBar) play.findViewById(R.id.play_seekbar)).getProgress());
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_logo).getVisibility());
        play.findViewById(R.id.play_back).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void renameKeepsTheFolderAndRefusesAnEmptyName() throws IOException {
        File file = video("1xtrip.mp4", 1_000_000L);
        openFilePage();
        more(0, "重命名");
        // The rename box is found by its prefilled text, the shown name without the 1x prefix.
        TextView input = (TextView) TestSupport.findText(TestSupport.top(activity), "trip.mp4");
        input.setText("");
        // An empty name is expected to be refused with a toast, leaving the file in place.
        tapText("确定");
        assertEquals("请输入新名称", ShadowToast.getTextOfLatestToast());
        assertTrue(file.exists());
        more(0, "重命名");
        ((TextView) TestSupport.findText(TestSupport.top(activity), "trip.mp4")).setText("holiday");
        // A name without an extension is expected to gain .mp4 and stay in the same folder, with
        // no 1x prefix on disk.
        tapText("确定");
        assertFalse(file.exists());
        assertTrue(new File(file.getParent(), "holiday.mp4").exists());
        assertEquals("holiday.mp4", rowName(0));
        // Confirming the prefilled name unchanged is expected to keep the row as it is.
        more(0, "重命名");
        tapText("确定");
        assertEquals("holiday.mp4", rowName(0));
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndShowsTheEmptyView() throws IOException {
        File file = video("0xold.mp4", 1_000_000L);
        openFilePage();
        // The file is expected to survive the menu tap and go only after the dialog is confirmed.
        more(0, "删除");
        assertTrue(file.exists());
        tapText("确定");
        assertFalse(file.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videolist_empty).getVisibility());
    }

    @Test
    public void manageChoosesRowsAndDeletesTheChosen() throws IOException {
        File first = video("0xone.mp4", 1_000_000L);
        File second = video("0xtwo.mp4", 2_000_000L);
        openFilePage();
        // Manage mode is expected to show the choose bar and flip file_bar to its second child.
        activity.findViewById(R.id.file_manage).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videolist_choosell).getVisibility());
        assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.file_bar)).getDisplayedChild());
        VideoAdapter adapter = (VideoAdapter) list.getAdapter();
        // Row 0 is 0xtwo.mp4, the newer file; the click is expected to choose it and leave row 1
        // unchosen.
        list.getChildAt(0).performClick();
        assertTrue(adapter.getItem(0).isChoose());
        assertFalse(adapter.getItem(1).isChoose());
        // Choose-all toggles: with one row chosen the first click chooses both, the second clears
        // both, and the third chooses both again so the delete takes both files.
        activity.findViewById(R.id.videolist_chooseall).performClick();
        TestSupport.idle();
        assertTrue(adapter.getItem(1).isChoose());
        activity.findViewById(R.id.videolist_chooseall).performClick();
        TestSupport.idle();
        assertFalse(adapter.getItem(0).isChoose());
        activity.findViewById(R.id.videolist_chooseall).performClick();
        TestSupport.idle();
        // After its confirmation the delete is expected to leave manage mode too: choose bar
        // hidden and file_bar back on child 0.
        activity.findViewById(R.id.videolist_delete).performClick();
        TestSupport.idle();
        tapText("确定");
        assertFalse(first.exists() || second.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videolist_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.videolist_choosell).getVisibility());
        assertEquals(0, ((ViewFlipper) activity.findViewById(R.id.file_bar)).getDisplayedChild());
    }

    @Test
    public void fileRulesAndChoosingEveryRow() throws IOException {
        File file = video("0xa.mp4", 1_000_000L);
        // A file's parent path is expected to equal the record directory string; renaming or
        // deleting a missing file is expected to return false rather than throw.
        assertEquals(VideoFileUtils.getRecordDirectory(), VideoFileUtils.getParentDirPath(file.getPath()));
        assertFalse(VideoFileUtils.renameFile(file.getPath() + ".missing", file.getPath() + ".b"));
        assertFalse(VideoFileUtils.deleteFile(file.getPath() + ".missing"));
        // A standalone adapter, attached to no list, tests setItemChoose on its own.
        VideoAdapter adapter = new VideoAdapter();
        adapter.setList(Arrays.asList(new ScreenRecordBean("a", "a", false), new ScreenRecordBean("b", "b", true)));
        // Position -1 applies to every item: true chooses both beans and false clears both,
        // whatever they were built with.
        adapter.setItemChoose(-1, true);
        assertTrue(adapter.getItem(0).isChoose() && adapter.getItem(1).isChoose());
        adapter.setItemChoose(-1, false);
        assertFalse(adapter.getItem(0).isChoose() || adapter.getItem(1).isChoose());
    }
}
