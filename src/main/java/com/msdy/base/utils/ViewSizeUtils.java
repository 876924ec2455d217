/*
 * Sets view sizes in code. The int type names the parent layout whose LayoutParams are created
 * when the view has none yet: 0 LinearLayout, 1 RelativeLayout, 2 FrameLayout (anything else gives
 * plain margin params). Existing params are kept and only their width and height change, so
 * params fetched before a call stay the view's params. Sizes are pixels; -1 and -2 are
 * MATCH_PARENT and WRAP_CONTENT.
 */
package com.msdy.base.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ViewSizeUtils {
    private static final int TYPE_LINEAR = 0;
    private static final int TYPE_RELATIVE = 1;
    private static final int TYPE_FRAME = 2;

    public static void setSize(View view, int type, int height, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = create(type, width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    /**
     * Same as fixedSize(view, type, 1.0).
     */
    public static void fixedSize(View view, int type) {
        fixedSize(view, type, 1.0);
    }

    /**
     * Pins the view to its natural size (measured without constraints, e.g. an ImageView's
     * drawable) times scale, so later content such as a loaded image cannot change it. Afterwards
     * getMeasuredWidth/Height already report the pinned size.
     */
    public static void fixedSize(View view, int type, double scale) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = (int) (view.getMeasuredWidth() * scale);
        int height = (int) (view.getMeasuredHeight() * scale);
        setSize(view, type, height, width);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    /**
     * The view's params as RelativeLayout params: the same object when they already are, otherwise
     * a copy keeping size and margins (not yet set on the view).
     */
    public static RelativeLayout.LayoutParams getLayoutParamsByRelativeLayout(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            return (RelativeLayout.LayoutParams) params;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        if (params != null) {
            return new RelativeLayout.LayoutParams(params);
        }
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The view's params as FrameLayout params, on the same terms as getLayoutParamsByRelativeLayout.
     */
    public static FrameLayout.LayoutParams getLayoutParamsByFrameLayout(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            return (FrameLayout.LayoutParams) params;
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) params);
        }
        if (params != null) {
            return new FrameLayout.LayoutParams(params);
        }
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static ViewGroup.LayoutParams create(int type, int width, int height) {
        switch (type) {
            case TYPE_LINEAR:
                return new LinearLayout.LayoutParams(width, height);
            case TYPE_RELATIVE:
                return new RelativeLayout.LayoutParams(width, height);
            case TYPE_FRAME:
                return new FrameLayout.LayoutParams(width, height);
            default:
                return new ViewGroup.MarginLayoutParams(width, height);
        }
    }
}
