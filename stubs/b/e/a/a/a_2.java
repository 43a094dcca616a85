/*
 * Stand-in for the FloatBall library, which no registry serves: the manager of a floating ball over
 * other apps (an overlay view in the WindowManager) whose tap opens a row of menu items beside it.
 * Names follow the app's calls.
 */
package b.e.a.a;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huxq17.floatball.libarary.menu.b_2;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** Overlay permission: a tells whether it is held, b asks for it. */
    public interface a_3 {
        boolean a(Context context);

        boolean b();
    }

    private final Context context;
    private final WindowManager windowManager;
    private final com.huxq17.floatball.libarary.floatball.a_2 ballCfg;
    private final com.huxq17.floatball.libarary.menu.a_2 menuCfg;
    private final ImageView ball;
    private final LinearLayout menu;
    private List<b_2> items = new ArrayList<>();
    private a_3 permission;
    private boolean ballShown;
    private boolean menuShown;

    public a_2(Context context, com.huxq17.floatball.libarary.floatball.a_2 ballCfg,
               com.huxq17.floatball.libarary.menu.a_2 menuCfg) {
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
                b();
            } else {
                windowManager.addView(menu, params(WindowManager.LayoutParams.WRAP_CONTENT, menuCfg.itemSize, ballCfg.size));
                menuShown = true;
            }
        });
    }

    /** Sets the overlay-permission callback. */
    public void m(a_3 permission) {
        this.permission = permission;
    }

    /** Sets the menu's items. */
    public void l(List<b_2> items) {
        this.items = items;
    }

    /** Builds the menu from its items. */
    public void a() {
        menu.removeAllViews();
        for (b_2 item : items) {
            ImageView view = new ImageView(context);
            view.setImageDrawable(item.icon);
            view.setOnClickListener(v -> item.a());
            menu.addView(view, new LinearLayout.LayoutParams(menuCfg.itemSize, menuCfg.itemSize));
        }
    }

    /** Shows the ball, or asks for the overlay permission when it is not held. */
    public void n() {
        if (!permission.a(context)) {
            permission.b();
            return;
        }
        if (!ballShown) {
            windowManager.addView(ball, params(ballCfg.size, ballCfg.size, ballCfg.hideHalfLater ? -ballCfg.size / 2 : 0));
            ballShown = true;
        }
    }

    /** Hides the ball and its menu. */
    public void f() {
        b();
        if (ballShown) {
            windowManager.removeView(ball);
            ballShown = false;
        }
    }

    /** Closes the menu. */
    public void b() {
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
