/*
 * VideoView that fills the whole area its parent gives it instead of keeping the video's aspect
 * ratio, so the action videos cover the screen without bars; the picture is stretched to fit.
 */
package com.owen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoViewSurf extends VideoView {

    public VideoViewSurf(Context context) {
        super(context);
    }

    public VideoViewSurf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
