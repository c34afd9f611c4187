// Stand-in for NewbieGuide's Builder (com.app.hubert.guide.core): the pages of a guide and how often it shows.
package com.app.hubert.guide.core;

import android.app.Activity;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    final Activity activity;
    final List<GuidePage> guidePages = new ArrayList<>();
    String label;
    int showCounts = 1;
    boolean alwaysShow;

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        guidePages.add(page);
        return this;
    }

    public Builder setShowCounts(int count) {
        showCounts = count;
        return this;
    }

    public Builder alwaysShow(boolean b) {
        alwaysShow = b;
        return this;
    }

    public Controller show() {
        Controller controller = new Controller(this);
        controller.show();
        return controller;
    }
}
