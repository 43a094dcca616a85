/*
 * Stand-in for the FloatBall library, which no registry serves: the ball's size, icon and place.
 */
package com.huxq17.floatball.libarary.floatball;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class a_2 {
    public enum a_3 {
        RIGHT_CENTER(Gravity.END | Gravity.CENTER_VERTICAL);

        public final int gravity;

        a_3(int gravity) {
            this.gravity = gravity;
        }
    }

    public final int size;
    public final Drawable icon;
    public final a_3 gravity;
    public boolean hideHalfLater = true;

    public a_2(int size, Drawable icon, a_3 gravity) {
        this.size = size;
        this.icon = icon;
        this.gravity = gravity;
    }

    /** Whether the ball sits half off the screen's edge. */
    public void a(boolean hideHalfLater) {
        this.hideHalfLater = hideHalfLater;
    }
}
