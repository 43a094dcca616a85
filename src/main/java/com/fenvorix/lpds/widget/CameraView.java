/*
 * Shows a live preview from the first front-facing camera. Surface callbacks drive the camera's
 * lifetime: surfaceCreated opens the camera and previews on this view's holder, and
 * surfaceDestroyed stops and releases it. The camera field links the two calls.
 */
package com.fenvorix.lpds.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 前置摄像头预览，用于录屏时的摄像头悬浮窗
 */
@SuppressWarnings("deprecation")
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;

    public CameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Camera ids are scanned in order and the first front-facing one is taken; with no front
        // camera nothing opens and the view stays blank.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(i);
                try {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                } catch (IOException e) {
                    Log.e("CameraView", "preview", e);
                }
                // Returning here ends the scan, so at most one camera is opened per surface.
                return;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The field is null when no front camera was found, and it is cleared after release so a
        // repeated destroy does nothing.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
