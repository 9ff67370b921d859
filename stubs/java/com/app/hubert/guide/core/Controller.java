// Stand-in for the NewbieGuide library (com.app.hubert.guide, not served): shows a guide as a
// full-screen overlay on the anchor (the decor view), one page at a time.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

import java.util.ArrayList;
import java.util.List;

public class Controller {
    /**
     * Preferences file that remembers which labelled guides were shown.
     */
    static final String PREFS_NAME = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final OnGuideChangedListener listener;
    private final List<GuidePage> pages;
    private final ViewGroup parent;
    private GuideLayout guideLayout;
    private int current = -1;

    Controller(Builder builder) {
        activity = builder.activity;
        label = builder.label;
        alwaysShow = builder.alwaysShow;
        listener = builder.onGuideChangedListener;
        pages = new ArrayList<>(builder.guidePages);
        View anchor = builder.anchor != null ? builder.anchor : activity.getWindow().getDecorView();
        parent = (ViewGroup) anchor;
    }

    /**
     * Shows the first page, unless the guide is already showing, has no page, or (alwaysShow off)
     * was shown before under the same label. Waits for the anchor's first layout if needed.
     */
    public void show() {
        if (guideLayout != null || pages.isEmpty()) {
            return;
        }
        if (!alwaysShow && !TextUtils.isEmpty(label)) {
            SharedPreferences sp = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (sp.getBoolean(label, false)) {
                return;
            }
            sp.edit().putBoolean(label, true).apply();
        }
        guideLayout = new GuideLayout(activity, this);
        parent.addView(guideLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final GuideLayout shown = guideLayout;
        Runnable showFirst = () -> {
            // remove() may have run before the anchor was laid out.
            if (guideLayout == shown) {
                showPage(0);
                if (listener != null) {
                    listener.onShowed(this);
                }
            }
        };
        if (parent.isLaidOut()) {
            showFirst.run();
        } else {
            parent.post(showFirst);
        }
    }

    /**
     * Replaces the overlay's content with page index (0-based); an index out of range is ignored.
     */
    public void showPage(int index) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        if (guideLayout == null) {
            guideLayout = new GuideLayout(activity, this);
            parent.addView(guideLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        current = index;
        GuidePage page = pages.get(index);
        guideLayout.removeAllViews();
        guideLayout.setPage(page);
        if (page.layoutResId != 0) {
            View view = LayoutInflater.from(activity).inflate(page.layoutResId, guideLayout, false);
            guideLayout.addView(view);
            if (page.clickToDismissIds != null) {
                for (int id : page.clickToDismissIds) {
                    View clickView = view.findViewById(id);
                    if (clickView != null) {
                        clickView.setOnClickListener(v -> showNextOrRemove());
                    }
                }
            }
            if (page.onLayoutInflatedListener != null) {
                page.onLayoutInflatedListener.onLayoutInflated(view, this);
            }
        }
        for (HighLight highLight : page.highLights) {
            if (highLight.options != null && highLight.options.relativeGuide != null) {
                guideLayout.addView(highLight.options.relativeGuide.getGuideLayout(guideLayout));
            }
        }
        guideLayout.invalidate();
    }

    /**
     * Takes the overlay off the screen and tells the listener; does nothing when nothing is shown.
     */
    public void remove() {
        if (guideLayout == null) {
            return;
        }
        parent.removeView(guideLayout);
        guideLayout = null;
        current = -1;
        if (listener != null) {
            listener.onRemoved(this);
        }
    }

    void showNextOrRemove() {
        if (current + 1 < pages.size()) {
            showPage(current + 1);
        } else {
            remove();
        }
    }
}
