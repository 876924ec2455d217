/*
 * Stand-in for NewbieGuide's HighlightOptions, written for this project: what a highlighted area
 * does when tapped. The click listener receives the GuideLayout that was tapped, so it can remove
 * the guide.
 */
package com.app.hubert.guide.model;

import android.view.View;

public class HighlightOptions {
    private View.OnClickListener onClickListener;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setOnClickListener(View.OnClickListener listener) {
            options.onClickListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
