// Stand-in for NewbieGuide's Controller (com.app.hubert.guide.core): shows the pages one after another over the
// activity, at most showCounts times per label unless alwaysShow.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout current;
    private int index = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        if (builder.guidePages.isEmpty()) {
            return;
        }
        String label = TextUtils.isEmpty(builder.label) ? builder.activity.getClass().getName() : builder.label;
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shown = prefs.getInt(label, 0);
        if (!builder.alwaysShow && shown >= builder.showCounts) {
            return;
        }
        prefs.edit().putInt(label, shown + 1).apply();
        showPage(0);
    }

    public void showPage(int position) {
        removeCurrent();
        if (position < 0 || position >= builder.guidePages.size()) {
            index = -1;
            return;
        }
        index = position;
        Activity activity = builder.activity;
        GuidePage page = builder.guidePages.get(position);
        current = new GuideLayout(activity, page, this);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(current,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(current.getPageView(), this);
        }
    }

    void next() {
        showPage(index + 1);
    }

    public void remove() {
        removeCurrent();
        index = -1;
    }

    private void removeCurrent() {
        if (current != null && current.getParent() instanceof ViewGroup) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}
