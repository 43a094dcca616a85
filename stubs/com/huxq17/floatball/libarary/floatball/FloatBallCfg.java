/*
 * Stand-in for the FloatBall library, which no registry serves: the ball's size, icon and place.
 */
package com.huxq17.floatball.libarary.floatball;

import android.graphics.drawable.Drawable;

public class FloatBallCfg {
    public enum Gravity {
        /**
         * Only RIGHT_CENTER exists in this stub, while FloatBall's Gravity also has left-side and
         * other right-side places.
         */
        RIGHT_CENTER(android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL);

        public final int gravity;

        Gravity(int gravity) {
            this.gravity = gravity;
        }
    }

    public final int size;
    public final Drawable icon;
    public final Gravity gravity;
    public boolean hideHalfLater = true;

    public FloatBallCfg(int size, Drawable icon, Gravity gravity) {
        this.size = size;
        this.icon = icon;
        this.gravity = gravity;
    }

    /** Whether the ball sits half off the screen's edge. */
    public void setHideHalfLater(boolean hideHalfLater) {
        this.hideHalfLater = hideHalfLater;
    }
}
