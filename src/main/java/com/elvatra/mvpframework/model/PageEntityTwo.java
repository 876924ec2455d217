/*
 * Page reply that counts its items under "count" instead of "total", with the items under "data".
 */
package com.elvatra.mvpframework.model;

public class PageEntityTwo<T> extends PageEntity<T> {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getTotal() {
        return count > 0 ? count : super.getTotal();
    }
}
