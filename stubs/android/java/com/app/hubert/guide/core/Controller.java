/*
 * Stand-in for NewbieGuide's Controller, written for this project: shows a guide's pages one after
 * another as GuideLayouts added over the activity's content view. A guide whose label is recorded
 * in the "NewbieGuide" preferences is skipped unless it always shows. Showing is posted so the
 * highlighted views are laid out first; it records the label, starts the voice clip with a
 * MediaPlayer and calls onShowed. When the last page is removed the clip is released and
 * onRemoved is called.
 */
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
    private final Activity activity;
    private final List<GuidePage> pages;
    private final String label;
    private final boolean alwaysShow;
    private final int voiceRawId;
    private final OnGuideChangedListener listener;
    private ViewGroup parent;
    private int index;
    private MediaPlayer player;

    Controller(Builder builder) {
        activity = builder.activity;
        pages = builder.pages;
        label = builder.label;
        alwaysShow = builder.alwaysShow;
        voiceRawId = builder.voiceRawId;
        listener = builder.listener;
    }

    public void show() {
        SharedPreferences prefs = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
        if (pages.isEmpty() || (!alwaysShow && prefs.getBoolean(label, false))) {
            return;
        }
        parent = activity.findViewById(android.R.id.content);
        parent.post(() -> {
            index = 0;
            showPage();
            prefs.edit().putBoolean(label, true).apply();
            if (voiceRawId != -1) {
                player = MediaPlayer.create(activity, voiceRawId);
                if (player != null) {
                    player.start();
                }
            }
            if (listener != null) {
                listener.onShowed(this);
            }
        });
    }

    private void showPage() {
        GuideLayout layout = new GuideLayout(activity);
        layout.setGuidePage(pages.get(index), this);
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Called by a page's layout once it has taken itself off the screen. */
    void onPageRemoved() {
        index++;
        if (index < pages.size()) {
            showPage();
            return;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (listener != null) {
            listener.onRemoved(this);
        }
    }
}
