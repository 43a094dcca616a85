/*
 * Plays one video, named by the "videoPath" intent extra, on a surface view, and shows a
 * Glide-loaded thumbnail and play icon until playback starts. Releasing a touch on the surface
 * calls togglePlayback. That method owns the MediaPlayer and a 100 ms RxJava interval that copies
 * the playback position into the seek bar and time labels; pausing, completion and onDestroy
 * dispose that interval. onPause pauses the player, and onRestart shows the thumbnail and play
 * icon again, so the next touch resumes playback.
 */
package com.fenvorix.lpds.ui.activity;

import android.annotation.SuppressLint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.fenvorix.lpds.R;
import com.fenvorix.lpds.base.BaseActivity;
import com.fenvorix.lpds.util.TimeUtils;
import com.fenvorix.lpds.widget.ResizeAbleSurfaceView;

import java.util.concurrent.TimeUnit;

public class PlayActivity extends BaseActivity {
    /**
     * Bound by PlayActivity_ViewBinding; the field names are used as they stand.
     */
    @BindView(R.id.play_sv)
    ResizeAbleSurfaceView palySv;
    @BindView(R.id.play_logo)
    ImageView palyLogo;
    @BindView(R.id.play_start)
    ImageView palyStart;
    @BindView(R.id.play_back)
    ImageView palyBack;
    @BindView(R.id.play_seekbar)
    SeekBar palySeekbar;
    @BindView(R.id.play_current_time)
    TextView palyCurrentTime;
    @BindView(R.id.play_all_time)
    TextView palyAllTime;

    /**
     * getStringExtra returns null when the extra is absent, and onRestart checks this with
     * TextUtils.isEmpty.
     */
    private String videoPath;

    /**
     * Non-null while a position-polling interval is subscribed; each stop path disposes it and
     * sets it to null.
     */
    Disposable progressTimer;
    private MediaPlayer mediaPlayer;

    @Override
    protected int getLayoutId() {
        return 2131492912;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initListener() {
        // Returning true consumes ACTION_DOWN too, which the view needs in order to receive the
        // later ACTION_UP; acting only on UP makes one tap toggle once.
        palySv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        togglePlayback();
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131099693)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initData() {
        videoPath = getIntent().getStringExtra("videoPath");
        Glide.with(this)
                .load(videoPath)
                .into(palyLogo);
    }

    @OnClick({R.id.play_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play_back:
                finish();
                break;
        }
    }

    /**
     * The first call creates, prepares and starts the player; later calls alternate between pause
     * and resume. A video that can't be read leaves no player, so the next call tries again.
     */
    public void togglePlayback() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // 播放完毕的回调方法
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The UI returns to its start state but the player is kept, so the next tap
                    // takes the else branch, where start() on a completed MediaPlayer plays from
                    // the beginning.
                    palySeekbar.setProgress(0);
                    palyCurrentTime.setText("00:00");
                    palyStart.setVisibility(View.VISIBLE);
                    palyLogo.setVisibility(View.VISIBLE);
                    Glide.with(PlayActivity.this)
                            .load(videoPath)
                            .into(palyLogo);
                    if (progressTimer != null) {
                        progressTimer.dispose();
                        progressTimer = null;
                    }
                }
            });
            // 设置音频流的类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            palySv.setVideoSize(1080, 1920);
            try {
                // 设置要播放的视频
                mediaPlayer.setDataSource(videoPath);
                // 准备播放视频
                mediaPlayer.prepare();
                // 将视频画面输出到SurfaceView
                mediaPlayer.setDisplay(palySv.getHolder());
            } catch (Exception e) {
                e.printStackTrace();
                // 视频无法读取，不播放；下次点击重新创建播放器
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
            // 开始播放视频
            palyLogo.setVisibility(View.GONE);
            mediaPlayer.start();
            // The duration is in milliseconds and becomes the seek bar maximum, so progress equals
            // the playback position in milliseconds.
            int allTime = mediaPlayer.getDuration();
            palySeekbar.setMax(allTime);
            palyAllTime.setText(TimeUtils.formatTime(allTime));
            // observeOn moves each tick to the main thread, because the consumer updates views.
            progressTimer = Observable.interval(100L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            // Updates stop once progress passes max − 1. Example: with a 65000 ms
                            // video, ticks update the views while progress is at most 64999.
                            if (mediaPlayer != null && palySeekbar.getProgress() <= palySeekbar.getMax() - 1) {
                                int currentTime = mediaPlayer.getCurrentPosition();
                                palySeekbar.setProgress(currentTime);
                                palyCurrentTime.setText(TimeUtils.formatTime(currentTime));
                                palyStart.setVisibility(View.GONE);
                            }
                        }
                    });
        } else {
            // Disposing the timer on pause freezes the seek bar and time label at the paused
            // position.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                palyStart.setVisibility(View.VISIBLE);
                if (progressTimer != null) {
                    progressTimer.dispose();
                    progressTimer = null;
                }
            } else {
                palyLogo.setVisibility(View.GONE);
                mediaPlayer.setDisplay(palySv.getHolder());
                mediaPlayer.start();
                palyStart.setVisibility(View.GONE);
                progressTimer = Observable.interval(100L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                // Unlike the first-start poller, this one also skips ticks while
                                // the player is not playing.
                                if (mediaPlayer != null && mediaPlayer.isPlaying() && palySeekbar.getProgress() <= palySeekbar.getMax() - 1) {
                                    int currentTime = mediaPlayer.getCurrentPosition();
                                    palySeekbar.setProgress(currentTime);
                                    palyCurrentTime.setText(TimeUtils.formatTime(currentTime));
                                    palyStart.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop() is only called on a playing player; release() runs either way and frees the
        // player's resources.
        if (mediaPlayer != null) {
            // 如果应用程序不再使用MediaPlayer时，
            // 要将它所占用的资源全部释放掉
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        // Disposing here stops ticks from touching views after the activity is destroyed.
        if (progressTimer != null) {
            progressTimer.dispose();
            progressTimer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only runs with a non-empty path, because Glide needs a path to reload the thumbnail.
        if (!TextUtils.isEmpty(videoPath)) {
            palyStart.setVisibility(View.VISIBLE);
            palyLogo.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(videoPath)
                    .into(palyLogo);
        }
    }
}
