/*
 * Stand-in for the com.bm.library PhotoView library, written for this project: an ImageView that
 * acts as a plain ImageView until enable() is called; from then on it zooms, double-taps and pans
 * as the PhotoView stand-in it extends.
 */
package com.bm.library;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends com.github.chrisbanes.photoview.PhotoView {
    public PhotoView(Context context) {
        super(context, null, false);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    /** Turns zooming on; the current scale type becomes the base fit. */
    public void enable() {
        setZoomable(true);
    }
}
