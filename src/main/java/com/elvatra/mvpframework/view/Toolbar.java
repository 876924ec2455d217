/*
 * Toolbar used in screen layouts under the id "toolbar"; base activities install it as the
 * support action bar, so it is the AppCompat toolbar under the framework's name.
 */
package com.elvatra.mvpframework.view;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends androidx.appcompat.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
