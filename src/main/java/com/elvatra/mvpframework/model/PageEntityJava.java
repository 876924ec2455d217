/*
 * Page reply of the Java endpoints, which are asked with pageNo/pageSize: the page number comes
 * back as "pageNo", the item total as "count" or "total", the page count as "totalPage" or "pages",
 * and the items under "data" or "list".
 */
package com.elvatra.mvpframework.model;

public class PageEntityJava<T> extends PageEntity<T> {
    private int pageNo;
    private int count;
    private int totalPage;

    public int getPageNo() {
        return pageNo > 0 ? pageNo : getPageNum();
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public int getTotal() {
        return count > 0 ? count : super.getTotal();
    }

    @Override
    public int getPages() {
        return totalPage > 0 ? totalPage : super.getPages();
    }
}
