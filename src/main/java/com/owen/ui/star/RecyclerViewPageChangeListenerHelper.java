/*
 * Turns a RecyclerView that uses a SnapHelper into a pager with page-change callbacks. Scroll and
 * state-change events are passed on to an OnPageChangeListener. When scrolling stops, the position
 * of the snapped view is compared with the last reported one, and onPageSelected fires only when
 * it differs.
 */
package com.owen.ui.star;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class RecyclerViewPageChangeListenerHelper extends RecyclerView.OnScrollListener {
    private OnPageChangeListener onPageChangeListener;
    private SnapHelper snapHelper;
    /**
     * Starts at -1 so the first idle state reports a page even when it is position 0.
     */
    private int oldPosition = -1;

    public RecyclerViewPageChangeListenerHelper(SnapHelper snapHelper, OnPageChangeListener onPageChangeListener) {
        this.snapHelper = snapHelper;
        this.onPageChangeListener = onPageChangeListener;
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);

        void onScrolled(RecyclerView recyclerView, int dx, int dy);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (onPageChangeListener != null)
            onPageChangeListener.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Stays 0 when the SnapHelper finds no snapped view, such as with an empty list.
        int position = 0;

        RecyclerView.LayoutManager linearLayoutManager = recyclerView.getLayoutManager();
        View view = this.snapHelper.findSnapView(linearLayoutManager);
        if (view != null)
            position = linearLayoutManager.getPosition(view);

        // With no listener set, oldPosition is never updated, so no change is tracked.
        if (onPageChangeListener != null) {
            onPageChangeListener.onScrollStateChanged(recyclerView, newState);

            // Only the idle state counts, so page changes are reported once the snap ends and not
            // during a drag.
            if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    oldPosition != position) {
                oldPosition = position;
                onPageChangeListener.onPageSelected(position);
            }
        }
    }
}
