/*
 * Stand-in for the FloatBall library, which no registry serves: the menu's width and item size.
 */
package com.huxq17.floatball.libarary.menu;

public class FloatMenuCfg {
    public final int size;
    public final int itemSize;

    public FloatMenuCfg(int size, int itemSize) {
        this.size = size;
        this.itemSize = itemSize;
    }
}
