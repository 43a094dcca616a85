/*
 * Stand-in for the FloatWindow library, which no registry serves: floating windows over other apps
 * (overlay views in the WindowManager), kept by tag. The static members manage the windows, an
 * instance is one window. Names follow the app's calls.
 */
package com.yhao.floatwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public class FloatWindow {
    private static final Map<String, FloatWindow> windows = new HashMap<>();

    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params;
    private final ViewStateListener listener;
    private boolean shown;

    @SuppressLint("ClickableViewAccessibility")
    private FloatWindow(B builder) {
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
        view = builder.view;
        listener = builder.viewStateListener;
        params = new WindowManager.LayoutParams(builder.width, builder.height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        if (builder.moveType != 0) {
            float[] down = new float[4];
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    down[0] = event.getRawX();
                    down[1] = event.getRawY();
                    down[2] = params.x;
                    down[3] = params.y;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    params.x = (int) (down[2] + event.getRawX() - down[0]);
                    params.y = (int) (down[3] + event.getRawY() - down[1]);
                    windowManager.updateViewLayout(view, params);
                    if (listener != null) {
                        listener.onPositionUpdate(params.x, params.y);
                    }
                }
                return true;
            });
        }
    }

    /** Starts building a window. */
    public static B with(Context context) {
        return new B(context);
    }

    /** The window with this tag, or null. */
    public static FloatWindow get(String tag) {
        return windows.get(tag);
    }

    /** Closes and forgets the window with this tag. */
    public static void destroy(String tag) {
        FloatWindow window = windows.remove(tag);
        if (window != null) {
            if (window.shown) {
                window.windowManager.removeView(window.view);
            }
            if (window.listener != null) {
                window.listener.onDismiss();
            }
        }
    }

    /** Closes every window. */
    public static void destroy() {
        for (String tag : windows.keySet().toArray(new String[0])) {
            destroy(tag);
        }
    }

    /** Shows this window. */
    public void show() {
        if (!shown) {
            windowManager.addView(view, params);
            shown = true;
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    public static class B {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int moveType;
        private ViewStateListener viewStateListener;
        private PermissionListener permissionListener;
        private String tag;

        B(Context context) {
            this.context = context;
        }

        public B setView(View view) {
            this.view = view;
            return this;
        }

        public B setWidth(int width) {
            this.width = width;
            return this;
        }

        public B setHeight(int height) {
            this.height = height;
            return this;
        }

        /** How the window moves: 0 fixed, otherwise dragged by touch. */
        public B setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        /** Whether the window shows over the desktop too; an overlay always does. */
        public B setDesktopShow(boolean desktopShow) {
            // The argument is ignored here. In FloatWindow, false hides the window while the app
            // is in the background.
            return this;
        }

        public B setViewStateListener(ViewStateListener viewStateListener) {
            this.viewStateListener = viewStateListener;
            return this;
        }

        public B setPermissionListener(PermissionListener permissionListener) {
            this.permissionListener = permissionListener;
            return this;
        }

        public B setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Creates the window under its tag and reports whether the overlay permission is held. */
        public void build() {
            // Here a tag already in use just replaces the earlier entry in the map. FloatWindow
            // throws an IllegalArgumentException for a tag that was already added.
            windows.put(tag, new FloatWindow(this));
            if (permissionListener != null) {
                if (Settings.canDrawOverlays(context)) {
                    permissionListener.onSuccess();
                } else {
                    permissionListener.onFail();
                }
            }
        }
    }
}
