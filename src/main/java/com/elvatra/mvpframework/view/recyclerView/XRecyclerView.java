/*
 * List widget used in layouts: a RecyclerView (vertical LinearLayoutManager until a caller sets
 * another) backed by an XRecyclerViewAdapter, plus refresh and load-more signalling for a paging
 * delegate such as BPageController. A refresh starts from beginRefreshing() or from pulling the
 * list down while it is scrolled to the top; reaching the end of the list asks the delegate for
 * the next page. The delegate reports back through endRefreshing() and endLoadingMore().
 */
package com.elvatra.mvpframework.view.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends FrameLayout {

    /**
     * Receives refresh and load-more requests.
     */
    public interface RefreshDelegate {
        void onBGARefreshLayoutBeginRefreshing(XRecyclerView refreshLayout);

        /**
         * Returns false when there is nothing more to load.
         */
        boolean onBGARefreshLayoutBeginLoadingMore(XRecyclerView refreshLayout);
    }

    private final RecyclerView recyclerView;
    private final XRecyclerViewAdapter adapter;
    private final ProgressBar refreshIndicator;
    private final int touchSlop;
    private final int pullThreshold;
    private RefreshDelegate delegate;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private boolean pulling;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (64 * getResources().getDisplayMetrics().density);

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new XRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshIndicator = new ProgressBar(context);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = size / 3;
        refreshIndicator.setVisibility(GONE);
        addView(refreshIndicator, lp);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if ((dx > 0 || dy > 0) && isAtEnd()) {
                    beginLoadingMore();
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public XRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public void setDelegate(RefreshDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Shows the refresh indicator and asks the delegate to reload from the first page. Without a
     * delegate there is nothing to load, so the refresh ends at once.
     */
    public void beginRefreshing() {
        refreshing = true;
        loadingMore = false;
        refreshIndicator.setVisibility(VISIBLE);
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        } else {
            endRefreshing();
        }
    }

    public void endRefreshing() {
        refreshing = false;
        refreshIndicator.setVisibility(GONE);
    }

    public void endLoadingMore() {
        loadingMore = false;
    }

    /**
     * Asks the delegate for the next page unless a refresh or another page load is running.
     */
    public void beginLoadingMore() {
        if (delegate == null || refreshing || loadingMore) {
            return;
        }
        loadingMore = true;
        if (!delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = false;
        }
    }

    /**
     * Applies to the inner list, which is the view that scrolls.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        if (recyclerView != null) {
            recyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    private boolean isAtEnd() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null || adapter.getAllCount() == 0) {
            return false;
        }
        if (manager.canScrollVertically()) {
            return !recyclerView.canScrollVertically(1);
        }
        return !recyclerView.canScrollHorizontally(1);
    }

    private boolean canPull() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return delegate != null && !refreshing
                && manager != null && manager.canScrollVertically()
                && !recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && ev.getY() - downY > touchSlop && canPull()) {
                    pulling = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return pulling || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        float offset = Math.max(0, (event.getY() - downY) / 2);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                recyclerView.setTranslationY(Math.min(offset, pullThreshold * 1.5f));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                recyclerView.animate().translationY(0).setDuration(200).start();
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset >= pullThreshold) {
                    beginRefreshing();
                }
                return true;
            default:
                return true;
        }
    }
}
