/*
 * The star screen's carousel of stars. It behaves exactly like the app's SnappingRecyclerView
 * (horizontal snapping, centred item selected and reported through
 * StarSnappingRecyclerView.OnViewSelectedListener, selected/unselected star images cross-faded,
 * optional scaling); the screen's layout names this type.
 */
package com.owen.ui.star;

import android.content.Context;
import android.util.AttributeSet;

import com.owen.widget.SnappingRecyclerView;

public class StarSnappingRecyclerView extends SnappingRecyclerView {

    public StarSnappingRecyclerView(Context context) {
        super(context);
    }

    public StarSnappingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
