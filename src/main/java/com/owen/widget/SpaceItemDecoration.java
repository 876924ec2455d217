/*
 * Even gaps between RecyclerView items, in pixels: horizontal is the gap between neighbours side
 * by side, vertical the gap between neighbours one above the other. In a grid the gap between
 * columns (or rows, for a horizontal grid) is shared out over the cells of a line so every cell
 * keeps the same width, and lines after the first get the gap across the layout direction. In a
 * plain list every item after the first gets the gap that matches the list's orientation. No gap
 * is added at the outer edges. The one-value constructor uses the same gap both ways.
 */
package com.owen.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public SpaceItemDecoration(int space) {
        this(space, space);
    }

    public SpaceItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) lm;
            int spanCount = grid.getSpanCount();
            int spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            int spanSize = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanSize();
            boolean firstLine = grid.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;
            if (grid.getOrientation() == RecyclerView.VERTICAL) {
                // Cell i spanning s of n gets i*h/n on the left and h-(i+s)*h/n on the right, so the gaps
                // between cells are all h and the outer edges stay flush.
                outRect.left = spanIndex * horizontal / spanCount;
                outRect.right = horizontal - (spanIndex + spanSize) * horizontal / spanCount;
                outRect.top = firstLine ? 0 : vertical;
            } else {
                outRect.top = spanIndex * vertical / spanCount;
                outRect.bottom = vertical - (spanIndex + spanSize) * vertical / spanCount;
                outRect.left = firstLine ? 0 : horizontal;
            }
        } else if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.left = position == 0 ? 0 : horizontal;
        } else {
            outRect.top = position == 0 ? 0 : vertical;
        }
    }
}
