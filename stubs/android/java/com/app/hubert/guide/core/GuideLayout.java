/*
 * Stand-in for NewbieGuide's GuideLayout, written for this project: the full-screen overlay of one
 * guide page. It dims everything with the page's background colour except its highlighted views,
 * which are cut out in their shapes, shows the page's layout on top and takes every touch. A tap
 * on a highlight runs that highlight's click listener with this layout as the view; a tap
 * elsewhere removes the page if it is cancelable everywhere. remove takes the layout off the
 * screen and lets the controller go on to the next page or finish.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

public class GuideLayout extends FrameLayout {
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GuidePage page;
    private Controller controller;
    private float downX, downY;

    public GuideLayout(Context context) {
        super(context);
        init();
    }

    public GuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    void setGuidePage(GuidePage page, Controller controller) {
        this.page = page;
        this.controller = controller;
        if (page.getLayoutResId() != 0) {
            inflate(getContext(), page.getLayoutResId(), this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page == null) {
            return;
        }
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(page.getBackgroundColor());
        float radius = 10 * getResources().getDisplayMetrics().density;
        for (HighLight highLight : page.getHighLights()) {
            RectF r = highLight.getRectF(this);
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2f, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(r, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(r, radius, radius, clearPaint);
                    break;
                default:
                    canvas.drawRect(r, clearPaint);
            }
        }
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && page != null) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                onTap(event.getX(), event.getY());
            }
        }
        return true;
    }

    private void onTap(float x, float y) {
        for (HighLight highLight : page.getHighLights()) {
            if (highLight.getRectF(this).contains(x, y)) {
                View.OnClickListener listener = highLight.getOptions() == null ? null
                        : highLight.getOptions().getOnClickListener();
                if (listener != null) {
                    listener.onClick(this);
                }
                return;
            }
        }
        if (page.isEverywhereCancelable()) {
            remove();
        }
    }

    /** Takes this page off the screen; does nothing if it is already removed. */
    public void remove() {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (controller != null) {
            controller.onPageRemoved();
        }
    }
}
