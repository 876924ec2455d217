/*
 * Stand-in for the XGallery library, written for this project: a gallery built on a ViewPager
 * that is narrower than the gallery (60% of its width, centred) and does not clip its pages, so the
 * neighbouring pages show at the sides, drawn at 80% size while the centred page is full size.
 * Drags that start beside the pager are passed on to it, so the whole width swipes. A tap beside
 * the pager moves to the neighbour on that side and reports it to the page-select listener. The
 * adapter is wrapped so the gallery knows which view shows each page position.
 */
package com.xgallery.android;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class XGallery extends FrameLayout {
    private static final float PAGER_WIDTH = 0.6f;
    private static final float SIDE_SCALE = 0.8f;

    public interface OnGalleryPageSelectListener {
        void onGalleryPageSelected(int position);
    }

    private ViewPager viewPager;
    private final SparseArray<View> pageViews = new SparseArray<>();
    private OnGalleryPageSelectListener onGalleryPageSelectListener;
    private float downX, downY;
    private boolean forwarding;

    public XGallery(Context context) {
        super(context);
        init(context);
    }

    public XGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setClipChildren(false);
        viewPager = new ViewPager(context);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false, (page, position) -> {
            float distance = Math.min(1f, Math.abs(position));
            float scale = 1f - (1f - SIDE_SCALE) * distance;
            page.setScaleX(scale);
            page.setScaleY(scale);
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        int pagerWidth = (int) (width * PAGER_WIDTH);
        if (width > 0 && params.width != pagerWidth) {
            params.width = pagerWidth;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdapter(PagerAdapter adapter) {
        pageViews.clear();
        viewPager.setAdapter(new TrackingAdapter(adapter));
    }

    public void setOnGalleryPageSelectListener(OnGalleryPageSelectListener listener) {
        onGalleryPageSelectListener = listener;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /** The position of the page in the centre. */
    public int getSelection() {
        return viewPager.getCurrentItem();
    }

    /** The view showing the page at the given position, or null when that page is not built. */
    public View getViewPagerChidAt(int position) {
        return pageViews.get(position);
    }

    /** Only touches outside the pager reach here; they drag the pager or tap a side page. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        float offsetX = -viewPager.getLeft();
        float offsetY = -viewPager.getTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                forwarding = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!forwarding && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    forwarding = true;
                    MotionEvent down = MotionEvent.obtain(event.getDownTime(), event.getDownTime(),
                            MotionEvent.ACTION_DOWN, downX + offsetX, downY + offsetY, 0);
                    viewPager.onTouchEvent(down);
                    down.recycle();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!forwarding) {
                    selectSide(event.getX());
                    return true;
                }
                break;
            default:
                break;
        }
        if (forwarding) {
            event.offsetLocation(offsetX, offsetY);
            viewPager.onTouchEvent(event);
            event.offsetLocation(-offsetX, -offsetY);
        }
        return true;
    }

    private void selectSide(float x) {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int target = viewPager.getCurrentItem() + (x < viewPager.getLeft() ? -1 : 1);
        if (target < 0 || target >= adapter.getCount()) {
            return;
        }
        viewPager.setCurrentItem(target, true);
        if (onGalleryPageSelectListener != null) {
            onGalleryPageSelectListener.onGalleryPageSelected(target);
        }
    }

    /** Passes everything to the caller's adapter and records the view built for each position. */
    private class TrackingAdapter extends PagerAdapter {
        private final PagerAdapter inner;

        TrackingAdapter(PagerAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object item = inner.instantiateItem(container, position);
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (inner.isViewFromObject(child, item)) {
                    pageViews.put(position, child);
                }
            }
            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            pageViews.remove(position);
            inner.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return inner.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            inner.setPrimaryItem(container, position, object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            inner.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            inner.finishUpdate(container);
        }
    }
}
