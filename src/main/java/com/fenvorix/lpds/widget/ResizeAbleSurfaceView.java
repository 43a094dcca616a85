/*
 * Shrinks one measured side so the view keeps the aspect ratio passed to setVideoSize; until both
 * sizes are positive it measures like a plain view.
 */
package com.fenvorix.lpds.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 按视频宽高比缩放的 SurfaceView
 */
public class ResizeAbleSurfaceView extends SurfaceView {
    private int videoWidth;
    private int videoHeight;

    public ResizeAbleSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // 在可用区域内保持视频宽高比
            if (videoWidth * height > width * videoHeight) {
                // The video is relatively wider than the area, so the height shrinks: a 1920x1080
                // video in 1000x1000 gives height 1000*1080/1920 = 562.
                height = width * videoHeight / videoWidth;
            } else {
                // Otherwise the video is relatively taller, so the width shrinks: a 1080x1920
                // video in 1000x1000 gives width 1000*1080/1920 = 562.
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }
}
