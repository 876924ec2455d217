/*
 * Stand-in for NewbieGuide's HighLight, written for this project: one view left undimmed by a
 * guide page, cut out in the given shape around the view's current bounds, with the options that
 * say what a tap on it does.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        CIRCLE,
        RECTANGLE,
        OVAL,
        ROUND_RECTANGLE
    }

    private final View view;
    private final Shape shape;
    private final HighlightOptions options;

    public HighLight(View view, Shape shape, HighlightOptions options) {
        this.view = view;
        this.shape = shape;
        this.options = options;
    }

    public Shape getShape() {
        return shape;
    }

    public HighlightOptions getOptions() {
        return options;
    }

    /** The view's bounds in the coordinates of the given view (the guide overlay). */
    public RectF getRectF(View target) {
        int[] viewPos = new int[2];
        int[] targetPos = new int[2];
        view.getLocationInWindow(viewPos);
        target.getLocationInWindow(targetPos);
        float left = viewPos[0] - targetPos[0];
        float top = viewPos[1] - targetPos[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }
}
