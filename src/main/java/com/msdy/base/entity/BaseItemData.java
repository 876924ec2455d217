/*
 * Common base for list rows and chart points: a display name, an integer index (a position, a
 * menu code or a drawable id, as the user decides) and a selected flag for lists that support
 * multi-selection. Subclasses add their own fields.
 */
package com.msdy.base.entity;

public class BaseItemData {
    private String baseName;
    private int baseIndex;
    private boolean baseSelect;

    public BaseItemData() {
    }

    public BaseItemData(String baseName, int baseIndex) {
        this.baseName = baseName;
        this.baseIndex = baseIndex;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    public int getBaseIndex() {
        return baseIndex;
    }

    public void setBaseIndex(int baseIndex) {
        this.baseIndex = baseIndex;
    }

    public boolean isBaseSelect() {
        return baseSelect;
    }

    public void setBaseSelect(boolean baseSelect) {
        this.baseSelect = baseSelect;
    }
}
