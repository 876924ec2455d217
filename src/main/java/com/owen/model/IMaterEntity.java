/*
 * One entry of a material's study menu (e-book, dubbing, speaking, exercises, video): its label,
 * the drawables for the selected and unselected card, and the Intent that opens it. Built locally.
 */
package com.owen.model;

import android.content.Intent;

public class IMaterEntity {

    private final String name;
    private final int selected;
    private final int unselected;
    private final Intent intent;

    public IMaterEntity(String name, int selected, int unselected, Intent intent) {
        this.name = name;
        this.selected = selected;
        this.unselected = unselected;
        this.intent = intent;
    }

    public String getName() {
        return name;
    }

    public int getSelected() {
        return selected;
    }

    public int getUnselected() {
        return unselected;
    }

    public Intent getIntent() {
        return intent;
    }
}
