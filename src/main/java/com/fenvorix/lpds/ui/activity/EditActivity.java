/*
 * Trims a video. It reads the duration in milliseconds from the file and uses it as the max of
 * both SeekBars, so their progress values are milliseconds. The start and end labels are updated
 * as the bars move. On save, FFmpeg cuts the chosen range into a new file in the video library,
 * asynchronously, while a progress popup is shown. On success, the screen tells the list to reload
 * and closes.
 */
package com.fenvorix.lpds.ui.activity;

import android.media.MediaMetadataRetriever;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.coder.ffmpeg.call.CommonCallBack;
import com.coder.ffmpeg.jni.FFmpegCommand;
import com.coder.ffmpeg.utils.FFmpegUtils;
import com.lxj.xpopup.XPopup;
import com.fenvorix.lpds.R;
import com.fenvorix.lpds.base.BaseActivity;
import com.fenvorix.lpds.constant.PushEventTypes;
import com.fenvorix.lpds.dialog.ProgressPop;
import com.fenvorix.lpds.util.TimeUtils;
import com.fenvorix.lpds.util.VideoFileUtils;
import com.fenvorix.lpds.util.event.EventBusUtils;
import com.fenvorix.lpds.util.event.PushEvent;

/**
 * 剪辑：选择开始与结束时间，把这一段保存为新视频
 */
public class EditActivity extends BaseActivity {
    private String videoPath;
    private SeekBar editStart;
    private SeekBar editEnd;
    private TextView editStartTime;
    private TextView editEndTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initData() {
        videoPath = getIntent().getStringExtra("videoPath");
        editStart = findViewById(R.id.edit_start);
        editEnd = findViewById(R.id.edit_end);
        editStartTime = findViewById(R.id.edit_start_time);
        editEndTime = findViewById(R.id.edit_end_time);
        ((VideoView) findViewById(R.id.edit_video)).setVideoPath(videoPath);
        // If the duration cannot be read, it stays 0. Both bars then have max 0 and clip always
        // rejects the range because 0 <= 0.
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // METADATA_KEY_DURATION is a string in milliseconds. If it is missing or not a number,
            // parseInt throws and the catch below takes over.
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
        } catch (Exception e) {
            showToast("无法读取视频时长");
        }
        // Milliseconds are used directly as SeekBar steps, so the precision is 1 ms.
        editStart.setMax(duration);
        editEnd.setMax(duration);
        // The end starts at the full duration, so an untouched save keeps the whole video.
        editEnd.setProgress(duration);
        updateTimes();
    }

    @Override
    protected void initListener() {
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same listener serves both bars, so both labels are rewritten whichever bar
                // moved.
                updateTimes();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        editStart.setOnSeekBarChangeListener(listener);
        editEnd.setOnSeekBarChangeListener(listener);
        findViewById(R.id.edit_save).setOnClickListener(v -> clip());
    }

    private void updateTimes() {
        editStartTime.setText(TimeUtils.formatTime(editStart.getProgress()));
        editEndTime.setText(TimeUtils.formatTime(editEnd.getProgress()));
    }

    /**
     * 把开始与结束之间的一段保存到视频库
     */
    public void clip() {
        // Start 5000 and end 12000 give a 7000 ms clip starting at 5 s.
        int start = editStart.getProgress();
        int end = editEnd.getProgress();
        // The bars move independently, so the end can be placed before the start. Equal values are
        // rejected as well.
        if (end <= start) {
            showToast("结束时间需晚于开始时间");
            return;
        }
        // The time in milliseconds makes the name unique, and it does not start with a "0x"/"1x"
        // direction marker.
        String outputPath = VideoFileUtils.getRecordDirectory() + "clip_" + System.currentTimeMillis() + ".mp4";
        ProgressPop progressPop = new ProgressPop(this, "正在剪辑，请稍后...");
        // cutVideo takes the start position and the length (end - start), not the end position.
        FFmpegCommand.runAsync(FFmpegUtils.cutVideo(videoPath, start, end - start, outputPath), new CommonCallBack() {
            @Override
            public void onStart() {
                // The popup cannot be closed by Back or by tapping outside, so it stays up until
                // onComplete or onCancel dismisses it.
                new XPopup.Builder(EditActivity.this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(progressPop).show();
            }

            @Override
            public void onProgress(int progress) {
                progressPop.setProgress(progress);
            }

            @Override
            public void onComplete() {
                progressPop.dismiss();
                // The event lets any list subscribed to VIDEO_LIST_REFRESH show the new clip.
                EventBusUtils.sendEvent(new PushEvent<>(PushEventTypes.VIDEO_LIST_REFRESH, true));
                showToast("剪辑已保存至视频库");
                finish();
            }

            @Override
            public void onCancel() {
                progressPop.dismiss();
                showToast("剪辑失败");
            }
        });
    }
}
