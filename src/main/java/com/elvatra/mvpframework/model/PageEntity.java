/*
 * One page of a paged reply. The items arrive under "data" or "list" depending on the endpoint;
 * getData and getList both return whichever was sent. The counters (total items, page number,
 * page count) are optional and only used to tell whether another page follows.
 */
package com.elvatra.mvpframework.model;

import java.util.List;

public class PageEntity<T> {
    private List<T> data;
    private List<T> list;
    private int total;
    private int pageNum;
    private int pages;

    public List<T> getData() {
        return data != null ? data : list;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getList() {
        return list != null ? list : data;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * Whether a page after the given one exists: judged from the page count when the reply has
     * one, else from the item total against the items loaded so far. A reply with neither counter
     * is taken as the last page, so endpoints that always return everything are not re-requested.
     */
    public boolean hasMore(int page, int loadedCount) {
        if (getPages() > 0) {
            return page < getPages();
        }
        if (getTotal() > 0) {
            return loadedCount < getTotal();
        }
        return false;
    }
}
