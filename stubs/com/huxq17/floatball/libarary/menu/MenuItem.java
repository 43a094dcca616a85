/*
 * Stand-in for the FloatBall library, which no registry serves: a menu item, its icon and its action().
 */
package com.huxq17.floatball.libarary.menu;

import android.graphics.drawable.Drawable;

public abstract class MenuItem {
    public final Drawable icon;

    public MenuItem(Drawable icon) {
        this.icon = icon;
    }

    public abstract void action();
}
