/*
 * Reserves a gap of space pixels after every list item, below it in vertical lists and to its
 * right otherwise, and fills that gap with a rectangle in the given color. getItemOffsets makes
 * the room and onDraw paints exactly into it, so both must use the same orientation and size.
 */
package com.fenvorix.lpds.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项之间的分隔线
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int space;
    private final Paint paint = new Paint();

    /**
     * @param orientation RecyclerView.VERTICAL 或 RecyclerView.HORIZONTAL
     * @param space       分隔线粗细（像素）
     * @param colorRes    分隔线颜色
     */
    public SpaceItemDecoration(Context context, int orientation, int space, int colorRes) {
        this.orientation = orientation;
        this.space = space;
        // The color is resolved once here without a theme and reused for every draw.
        paint.setColor(context.getResources().getColor(colorRes, null));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Any value other than VERTICAL is treated as horizontal, and every item, the last one
        // included, gets the gap.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, space);
        } else {
            outRect.set(0, 0, space, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only children attached at draw time get a rectangle.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == RecyclerView.VERTICAL) {
                // The rectangle spans the child's width and starts at its bottom edge, which is
                // the room made by the bottom offset.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + space, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + space, child.getBottom(), paint);
            }
        }
    }
}
