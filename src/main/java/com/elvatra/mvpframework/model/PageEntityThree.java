/*
 * Page reply that also carries a sum over all records under "sun" (for example a coin balance),
 * with the records under "data".
 */
package com.elvatra.mvpframework.model;

public class PageEntityThree<T> extends PageEntity<T> {
    private String sun;

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }
}
