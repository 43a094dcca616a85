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

public class e_2 {
    private static final Map<String, e_2> windows = new HashMap<>();

    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params;
    private final p listener;
    private boolean shown;

    @SuppressLint("ClickableViewAccessibility")
    private e_2(a_2 builder) {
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
                        listener.e(params.x, params.y);
                    }
                }
                return true;
            });
        }
    }

    /** Starts building a window. */
    public static a_2 f(Context context) {
        return new a_2(context);
    }

    /** The window with this tag, or null. */
    public static e_2 e(String tag) {
        return windows.get(tag);
    }

    /** Closes and forgets the window with this tag. */
    public static void d(String tag) {
        e_2 window = windows.remove(tag);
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
    public static void c() {
        for (String tag : windows.keySet().toArray(new String[0])) {
            d(tag);
        }
    }

    /** Shows this window. */
    public void b() {
        if (!shown) {
            windowManager.addView(view, params);
            shown = true;
            if (listener != null) {
                listener.a();
            }
        }
    }

    public static class a_2 {
        private final Context context;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int moveType;
        private p viewStateListener;
        private k permissionListener;
        private String tag;

        a_2(Context context) {
            this.context = context;
        }

        public a_2 h(View view) {
            this.view = view;
            return this;
        }

        public a_2 j(int width) {
            this.width = width;
            return this;
        }

        public a_2 c(int height) {
            this.height = height;
            return this;
        }

        /** How the window moves: 0 fixed, otherwise dragged by touch. */
        public a_2 d(int moveType) {
            this.moveType = moveType;
            return this;
        }

        /** Whether the window shows over the desktop too; an overlay always does. */
        public a_2 b(boolean desktopShow) {
            return this;
        }

        public a_2 i(p viewStateListener) {
            this.viewStateListener = viewStateListener;
            return this;
        }

        public a_2 f(k permissionListener) {
            this.permissionListener = permissionListener;
            return this;
        }

        public a_2 g(String tag) {
            this.tag = tag;
            return this;
        }

        /** Creates the window under its tag and reports whether the overlay permission is held. */
        public void a() {
            windows.put(tag, new e_2(this));
            if (permissionListener != null) {
                if (Settings.canDrawOverlays(context)) {
                    permissionListener.b();
                } else {
                    permissionListener.a();
                }
            }
        }
    }
}
