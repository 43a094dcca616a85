/*
 * Records the screen into the video library. A bound client gets the service through RecordBinder,
 * passes in the MediaProjection and, optionally, the portrait size and density, then calls
 * startRecord. startRecord builds a MediaRecorder from the saved definition, voice and direction.
 * It mirrors the screen into the recorder's surface through a VirtualDisplay and posts the elapsed
 * time on EventBus every second. stopRecord stops the timer, recorder, display and projection in
 * that order, removes the foreground notification and asks the video list to reload.
 */
package com.fenvorix.lpds.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.fenvorix.lpds.AppLpds;
import com.fenvorix.lpds.R;
import com.fenvorix.lpds.constant.PushEventTypes;
import com.fenvorix.lpds.util.VideoFileUtils;
import com.fenvorix.lpds.util.event.EventBusUtils;
import com.fenvorix.lpds.util.event.PushEvent;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录屏服务：把 MediaProjection 的画面录进视频库
 */
public class RecordService extends Service {
    /**
     * 清晰度 0/1/2 对应的画面缩放
     */
    private static final float[] DEFINITION_SCALES = {0.5f, 2 / 3f, 1f};
    private static final String CHANNEL_ID = "record";

    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private boolean running;
    /**
     * The portrait width and height used until setConfig is called. startRecord swaps them for
     * landscape.
     */
    private int width = 1080;
    private int height = 1920;
    /**
     * Stays 0 until setConfig supplies a density, and that is the density the virtual display is
     * created with.
     */
    private int dpi;
    /**
     * Based on elapsedRealtime, so the reported duration does not jump when the wall clock
     * changes.
     */
    private long startTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 每秒发送一次已录制时长
     */
    private final Runnable recordTimeTask = new Runnable() {
        @Override
        public void run() {
            EventBusUtils.sendEvent(new PushEvent<>(PushEventTypes.RECORD_TIME, SystemClock.elapsedRealtime() - startTime));
            // Posts itself again every 1000 ms until stopRecord removes it. The value sent is the
            // number of milliseconds since startTime.
            handler.postDelayed(this, 1000);
        }
    };

    public class RecordBinder extends Binder {
        public RecordService getRecordService() {
            return RecordService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, but all of them lead to this one service instance.
        return new RecordBinder();
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 竖屏时的画面宽高与屏幕密度
     */
    public void setConfig(int width, int height, int dpi) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

    /**
     * 按保存的清晰度、声音、方向开始录屏；文件名以方向 "0x"/"1x" 开头
     */
    public boolean startRecord() {
        // Returns false with no projection, or while already recording, so a second tap cannot
        // open a second MediaRecorder.
        if (mediaProjection == null || running) {
            return false;
        }
        // Throws ArrayIndexOutOfBoundsException if the stored definition is outside 0 to 2.
        float scale = DEFINITION_SCALES[AppLpds.getConfig().getDefinition()];
        int direction = AppLpds.getConfig().getDirection();
        // Scales the size, then rounds down to an even number with /2*2. For example, 1083 * 0.5 =
        // 541.5 becomes 541 and then 540.
        int shortSide = (int) (width * scale) / 2 * 2;
        int longSide = (int) (height * scale) / 2 * 2;
        // Direction 1 swaps the sides. With width 1080, height 1920 and definition 1, the 720x1280
        // frame becomes 1280x720.
        int videoWidth = direction == 1 ? longSide : shortSide;
        int videoHeight = direction == 1 ? shortSide : longSide;
        String name = direction + "x" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        mediaRecorder = new MediaRecorder();
        // Voice value 0 means the microphone is recorded. Any other value gives a silent video,
        // and the audio encoder is then also left unset.
        boolean voice = AppLpds.getConfig().getVoice() == 0;
        if (voice) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        // MediaRecorder requires this order: sources, then output format, then file, size and
        // encoders, then prepare.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(VideoFileUtils.getRecordDirectory() + name);
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (voice) {
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        // The bitrate is 5 bits per pixel per second. For 1280x720 that is 5 * 921600 = 4,608,000
        // bps.
        mediaRecorder.setVideoEncodingBitRate(5 * videoWidth * videoHeight);
        mediaRecorder.setVideoFrameRate(30);
        try {
            // If prepare fails, the recorder is released and false is returned, and nothing else
            // has started yet.
            mediaRecorder.prepare();
        } catch (IOException e) {
            Log.e("RecordService", "prepare", e);
            mediaRecorder.release();
            return false;
        }
        // Android 14 只在注册回调后允许开始采集
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, handler);
        // This must come after prepare, because getSurface is valid only on a prepared
        // surface-source recorder. AUTO_MIRROR makes the display mirror the device screen.
        virtualDisplay = mediaProjection.createVirtualDisplay("record", videoWidth, videoHeight, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        mediaRecorder.start();
        running = true;
        startTime = SystemClock.elapsedRealtime();
        // The first time event arrives after one second, not at zero.
        handler.postDelayed(recordTimeTask, 1000);
        return true;
    }

    /**
     * 结束录屏，视频保存在视频库中
     */
    public boolean stopRecord() {
        if (!running) {
            return false;
        }
        // Cleared first, so isRunning reports false even if a later release step throws.
        running = false;
        handler.removeCallbacks(recordTimeTask);
        // The recorder is stopped before its input display is released. stop() is what finishes
        // the MP4 file.
        mediaRecorder.stop();
        mediaRecorder.release();
        virtualDisplay.release();
        mediaProjection.stop();
        stopForegroundNotification();
        EventBusUtils.sendEvent(new PushEvent<>(PushEventTypes.VIDEO_LIST_REFRESH, true));
        return true;
    }

    /**
     * 录屏与截图时的前台通知
     */
    public void startForegroundNotification() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .build();
        // Notification ID 1 with the media-projection foreground type. stopForegroundNotification
        // removes it again.
        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }

    public void stopForegroundNotification() {
        stopForeground(STOP_FOREGROUND_REMOVE);
    }
}
