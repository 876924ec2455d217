/*
 * Page reply of the PHP endpoints, paginator style: current_page, last_page, total and the items
 * under "data".
 */
package com.elvatra.mvpframework.model;

public class PageEntityPhp<T> extends PageEntity<T> {
    private int current_page;
    private int last_page;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    @Override
    public int getPages() {
        return last_page > 0 ? last_page : super.getPages();
    }
}
