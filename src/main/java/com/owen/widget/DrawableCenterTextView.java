/*
 * Centers the text and its left or right compound drawable as one group. On each draw it measures
 * text width plus drawable width plus drawable padding. It then pins gravity to the drawable's
 * side and shifts the canvas by half the leftover width. Setting gravity inside onDraw means the
 * alignment follows the current text and drawables on every draw.
 */
package com.owen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that centers its text together with a left or right compound drawable
 */
public class DrawableCenterTextView extends AppCompatTextView {


    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            // Index 0 is the left drawable and index 2 the right one, in getCompoundDrawables
            // order.
            Drawable drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];
            float textWidth = getPaint().measureText(getText().toString());
            if (drawableLeft != null) {
                setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + getCompoundDrawablePadding();
                if (getWidth() - bodyWidth > 0) {
                    // Example: width 300, text 100, drawable 24, padding 8 gives a body of 132.
                    // With 10 px side paddings the shift is (300 - 132 - 20) / 2 = 74.
                    canvas.translate((getWidth() - bodyWidth - getPaddingRight() - getPaddingLeft()) / 2, 0);
                }
            }
            if (drawableRight != null) {
                setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                float bodyWidth = textWidth + drawableRight.getIntrinsicWidth() + getCompoundDrawablePadding();
                if (getWidth() - bodyWidth > 0) {
                    // This mirrors the left case. The negative shift moves end-aligned content
                    // back toward the middle.
                    canvas.translate(-(getWidth() - bodyWidth - getPaddingRight() - getPaddingLeft()) / 2, 0);
                }
            }
            // When both drawables exist, both branches run and gravity ends as END. The two shifts
            // cancel out when the drawables have equal widths.
            if (drawableRight == null && drawableLeft == null) {
                setGravity(Gravity.CENTER);
            }
        }
        super.onDraw(canvas);
    }
}
