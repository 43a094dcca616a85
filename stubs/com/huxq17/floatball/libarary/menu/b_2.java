/*
 * Stand-in for the FloatBall library, which no registry serves: a menu item, its icon and its action a().
 */
package com.huxq17.floatball.libarary.menu;

import android.graphics.drawable.Drawable;

public abstract class b_2 {
    public final Drawable icon;

    public b_2(Drawable icon) {
        this.icon = icon;
    }

    public abstract void a();
}
