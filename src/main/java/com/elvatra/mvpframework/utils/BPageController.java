/*
 * Pages an XRecyclerView through one request per page. It registers itself as the list's refresh
 * delegate: a refresh requests page 1 and replaces section 0 of the adapter, reaching the end of
 * the list requests the next page and appends it. The caller's OnRequest issues the call for a page
 * and hands its events to the given Observer. A reply may be a CommonEntity whose data is a
 * PageEntity (or subclass), which pages while its counters say more follow, or a plain List, which
 * is taken as the whole list. Replies of a superseded request (a newer refresh started) are
 * dropped.
 */
package com.elvatra.mvpframework.utils;

import com.elvatra.mvpframework.model.CommonEntity;
import com.elvatra.mvpframework.model.PageEntity;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerView;
import com.elvatra.mvpframework.view.recyclerView.XRecyclerViewAdapter;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BPageController implements XRecyclerView.RefreshDelegate {

    public interface OnRequest {
        /**
         * Requests one page (numbered from 1) and passes the request's events to observer.
         */
        void onRequest(int page, Observer observer);
    }

    public static final int FIRST_PAGE = 1;

    protected final XRecyclerView recyclerView;
    private OnRequest request;
    /**
     * Last page shown; 0 before the first reply.
     */
    protected int page;
    private boolean hasMore;
    private boolean refreshing;
    private int generation;

    public BPageController(XRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setDelegate(this);
    }

    public BPageController setRequest(OnRequest request) {
        this.request = request;
        return this;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(XRecyclerView refreshLayout) {
        load(FIRST_PAGE, true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(XRecyclerView refreshLayout) {
        if (refreshing || !hasMore || request == null) {
            return false;
        }
        load(page + 1, false);
        return true;
    }

    private void load(final int target, final boolean refresh) {
        if (request == null) {
            finish(refresh);
            return;
        }
        refreshing = refresh;
        final int current = ++generation;
        request.onRequest(target, new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                if (current == generation) {
                    showPage(target, refresh, value);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (current == generation) {
                    LogUtil.e("page " + target + " failed: " + e.getMessage());
                    finish(refresh);
                }
            }

            @Override
            public void onComplete() {
                if (current == generation) {
                    finish(refresh);
                }
            }
        });
    }

    private void showPage(int target, boolean refresh, Object reply) {
        Object data = reply instanceof CommonEntity ? ((CommonEntity) reply).getData() : reply;
        List<?> items = itemsOf(data);
        XRecyclerViewAdapter adapter = recyclerView.getAdapter();
        if (refresh) {
            adapter.setData(0, items);
        } else {
            adapter.addDataAll(0, items);
        }
        page = pageOf(data, target);
        hasMore = hasMoreAfter(data, page, adapter.getData(0).size());
        finish(refresh);
    }

    private void finish(boolean refresh) {
        if (refresh) {
            refreshing = false;
            recyclerView.endRefreshing();
        } else {
            recyclerView.endLoadingMore();
        }
    }

    /**
     * Items of one reply's data: a page's list, or the data itself when it is a list.
     */
    protected List<?> itemsOf(Object data) {
        if (data instanceof PageEntity) {
            return ((PageEntity<?>) data).getData();
        }
        if (data instanceof List) {
            return (List<?>) data;
        }
        return null;
    }

    /**
     * The page number the reply stands for; the requested one by default.
     */
    protected int pageOf(Object data, int requested) {
        return requested;
    }

    protected boolean hasMoreAfter(Object data, int page, int loadedCount) {
        return data instanceof PageEntity && ((PageEntity<?>) data).hasMore(page, loadedCount);
    }
}
