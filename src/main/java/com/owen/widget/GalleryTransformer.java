/*
 * Dims and shrinks ViewPager pages as they move away from the center. The centered page is opaque
 * at full size. Pages one full position or more away sit at 0.8 alpha and 0.9 scale.
 */
package com.owen.widget;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 0.90f;

    private static final float MAX_ALPHA = 0.8f;

    @Override
    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            view.setAlpha(MAX_ALPHA);
            view.setScaleX(MAX_SCALE);
            view.setScaleY(MAX_SCALE);
        } else {
            if (position <= 0) {
                float a = 1 + position; //[0,1]
                // Example: position -0.5 gives a = 0.5, so alpha = 0.5 × 0.2 + 0.8 = 0.9.
                float value = a * (1 - MAX_ALPHA) + MAX_ALPHA;
                view.setAlpha(value);
            } else {
                float a = 1 - position; //[0,1]
                float value = a * (1 - MAX_ALPHA) + MAX_ALPHA;
                view.setAlpha(value);
            }
            // Scale bottoms out at 0.9 once |position| reaches 0.1. For example, position 0.05
            // gives 0.95.
            final float scaleFactor = Math.max(MAX_SCALE, 1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }
}
