/*
 * ViewPager whose swiping can be switched off (setScrollble(false)); pages can then change only
 * through setCurrentItem.
 */
package com.elvatra.mvpframework.view.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Returning false keeps a plain ViewPager from ever intercepting, so with swiping off child views
 * get every touch.
 */
public class XViewPager extends ViewPager {
    private boolean scrollable = true;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While scrolling is off, && skips the superclass, so a drag never starts and the page
        // never moves.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here also leaves the rest of the gesture to other views.
        return scrollable && super.onTouchEvent(ev);
    }
}
