/*
 * Stand-in for NewbieGuide's Builder, written for this project: collects a guide's pages, its label
 * (the key under which the guide remembers it was shown), whether it shows again every time, the
 * raw sound resource it plays while shown (-1 for none) and its change listener; show hands them to
 * a Controller.
 */
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {
    final Activity activity;
    final List<GuidePage> pages = new ArrayList<>();
    String label = "";
    boolean alwaysShow;
    int voiceRawId = -1;
    OnGuideChangedListener listener;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    public Builder setVoiceRawId(int rawId) {
        voiceRawId = rawId;
        return this;
    }

    public Builder setOnGuideChangedListener(OnGuideChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /** Shows the guide (unless it was shown before and alwaysShow is off) and returns its controller. */
    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
