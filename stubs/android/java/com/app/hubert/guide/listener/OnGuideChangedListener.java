/*
 * Stand-in for NewbieGuide's OnGuideChangedListener, written for this project: told when a guide
 * appears over the activity and when its last page has been removed.
 */
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
