/*
 * Stand-in for the FloatBall library, which no registry serves: the manager of a floating ball over
 * other apps (an overlay view in the WindowManager) whose tap opens a row of menu items beside it.
 * Names follow the app's calls.
 */
package com.huxq17.floatball.libarary;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huxq17.floatball.libarary.floatball.FloatBallCfg;
import com.huxq17.floatball.libarary.menu.FloatMenuCfg;
import com.huxq17.floatball.libarary.menu.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class FloatBallManager {
    /** Overlay permission: whether it is held, and asking for it. */
    public interface IFloatBallPermission {
        boolean hasFloatBallPermission(Context context);

        boolean onRequestFloatBallPermission();
    }

    private final Context context;
    private final WindowManager windowManager;
    private final FloatBallCfg ballCfg;
    private final FloatMenuCfg menuCfg;
    private final ImageView ball;
    private final LinearLayout menu;
    private List<MenuItem> items = new ArrayList<>();
    private IFloatBallPermission permission;
    private boolean ballShown;
    private boolean menuShown;

    public FloatBallManager(Context context, FloatBallCfg ballCfg, FloatMenuCfg menuCfg) {
        this.context = context;
        this.ballCfg = ballCfg;
        this.menuCfg = menuCfg;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        menu = new LinearLayout(context);
        menu.setMinimumWidth(menuCfg.size);
        ball = new ImageView(context);
        ball.setImageDrawable(ballCfg.icon);
        ball.setOnClickListener(v -> {
            if (menuShown) {
                closeMenu();
            } else {
                windowManager.addView(menu, params(WindowManager.LayoutParams.WRAP_CONTENT, menuCfg.itemSize, ballCfg.size));
                menuShown = true;
            }
        });
    }

    /** Sets the overlay-permission callback. */
    public void setPermission(IFloatBallPermission permission) {
        this.permission = permission;
    }

    /** Sets the menu's items. */
    public void setMenu(List<MenuItem> items) {
        this.items = items;
    }

    /** Builds the menu from its items. */
    public void buildMenu() {
        menu.removeAllViews();
        for (MenuItem item : items) {
            ImageView view = new ImageView(context);
            view.setImageDrawable(item.icon);
            view.setOnClickListener(v -> item.action());
            menu.addView(view, new LinearLayout.LayoutParams(menuCfg.itemSize, menuCfg.itemSize));
        }
    }

    /** Shows the ball, or asks for the overlay permission when it is not held. */
    public void show() {
        if (!permission.hasFloatBallPermission(context)) {
            permission.onRequestFloatBallPermission();
            return;
        }
        if (!ballShown) {
            // This ball cannot be dragged. It stays where the gravity and this x offset place it,
            // unlike FloatBall, whose ball follows the finger and settles at a screen edge.
            // hideHalfLater here shifts the ball half its size past the edge as soon as it is
            // added.
            windowManager.addView(ball, params(ballCfg.size, ballCfg.size, ballCfg.hideHalfLater ? -ballCfg.size / 2 : 0));
            ballShown = true;
        }
    }

    /** Hides the ball and its menu. */
    public void hide() {
        closeMenu();
        if (ballShown) {
            windowManager.removeView(ball);
            ballShown = false;
        }
    }

    /** Closes the menu. */
    public void closeMenu() {
        if (menuShown) {
            windowManager.removeView(menu);
            menuShown = false;
        }
    }

    private WindowManager.LayoutParams params(int width, int height, int x) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, height,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = ballCfg.gravity.gravity;
        params.x = x;
        return params;
    }
}
