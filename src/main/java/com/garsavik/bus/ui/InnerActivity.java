/*
 * Base for the flow's pages: each instance sits in FacePayFlow.activityStack from the moment its
 * window attaches until onDestroy, and it removes itself before the base teardown runs.
 */
package com.garsavik.bus.ui;

import com.garsavik.bus.base.BaseActivity;

public class InnerActivity extends BaseActivity {
    @Override
    public void checkNetwork() {
        super.checkNetwork();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FacePayFlow.activityStack.add(this);
    }

    @Override
    public void onDestroy() {
        FacePayFlow.activityStack.remove(this);
        super.onDestroy();
    }
}
