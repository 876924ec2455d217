/*
 * Horizontal carousel: a RecyclerView with its own horizontal LinearLayoutManager and a
 * LinearSnapHelper, so a fling always comes to rest with one item centred. Side padding of half
 * the free width lets the first and last items reach the centre too. The centred item is the
 * selected one: when scrolling stops on a different item than before (and after the first layout
 * of new data), OnViewSelectedListener.onSelected gets its view and adapter position. While
 * scrolling, items whose layout holds an iv_img_selected and an iv_img_unselected image cross-fade
 * between them by distance from the centre; with enableViewScaling(true) items also shrink as they
 * move away from the centre, down to 75% one item width away.
 */
package com.owen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.owen.R;

public class SnappingRecyclerView extends RecyclerView {
    /**
     * Scale lost by an item one full item width from the centre.
     */
    private static final float SCALE_DROP = 0.25f;

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private OnViewSelectedListener onViewSelectedListener;
    private boolean viewScaling;
    private int selectedPosition = NO_POSITION;

    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }

    public SnappingRecyclerView(Context context) {
        this(context, null);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateChildren();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkSelection();
                }
            }
        });
    }

    public void enableViewScaling(boolean enable) {
        this.viewScaling = enable;
        updateChildren();
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.onViewSelectedListener = listener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        selectedPosition = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 0 || getChildAt(0).getWidth() == 0) {
            return;
        }
        final int side = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
        if (getPaddingLeft() != side || getPaddingRight() != side) {
            // Changing padding asks for another layout, which must not start inside this one;
            // the selection is checked after that layout, once the first item can be centred.
            post(() -> {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
                // Items keep their place when only the padding changes, so new data is moved to
                // put its first item in the centre.
                if (selectedPosition == NO_POSITION && getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            });
            return;
        }
        updateChildren();
        if (selectedPosition == NO_POSITION) {
            // Posted so the listener may change views without doing so inside this layout.
            post(this::checkSelection);
        }
    }

    private void checkSelection() {
        LayoutManager lm = getLayoutManager();
        View view = lm == null ? null : snapHelper.findSnapView(lm);
        if (view == null) {
            return;
        }
        int position = lm.getPosition(view);
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onViewSelectedListener != null) {
                onViewSelectedListener.onSelected(view, position);
            }
        }
    }

    private void updateChildren() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getWidth();
            if (width == 0) {
                continue;
            }
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // 0 when centred, 1 at one item width away or more.
            float ratio = Math.min(1f, Math.abs(childCenter - center) / width);
            float scale = viewScaling ? 1f - SCALE_DROP * ratio : 1f;
            child.setScaleX(scale);
            child.setScaleY(scale);
            View selected = child.findViewById(R.id.iv_img_selected);
            View unselected = child.findViewById(R.id.iv_img_unselected);
            if (selected != null && unselected != null) {
                selected.setAlpha(1f - ratio);
                unselected.setAlpha(ratio);
            }
        }
    }
}
