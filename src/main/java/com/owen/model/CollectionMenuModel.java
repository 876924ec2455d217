/*
 * One tab of the collection screen's menu: its title and whether it is the selected tab. Built
 * locally, never read from the backend.
 */
package com.owen.model;

public class CollectionMenuModel {

    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
