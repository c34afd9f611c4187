/*
 * Connects DispatchTabActivity's five view fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the activity's decor view. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package net.welnobex.ydbus.module.common.dispatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

public class DispatchTabActivity_ViewBinding implements Unbinder {
    private DispatchTabActivity target;

    @UiThread
    public DispatchTabActivity_ViewBinding(DispatchTabActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DispatchTabActivity_ViewBinding(DispatchTabActivity target, View source) {
        this.target = target;

        // findRequiredView throws an exception naming the field when the id is absent from source;
        // the AsType variants also throw when the view has a different class.
        target.mTitleBg = Utils.findRequiredView(source, R.id.title_bg, "field 'mTitleBg'");
        target.mToolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolBartitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolBartitle'", TextView.class);
        target.mBackImg = Utils.findRequiredViewAsType(source, R.id.toolbar_finish_btn, "field 'mBackImg'", ImageView.class);
        target.mHomeViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mHomeViewpager'", NonSwipableViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DispatchTabActivity target = this.target;
        // Because target is cleared right after this check, the check works as a once-only guard.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBg = null;
        target.mToolbar = null;
        target.mToolBartitle = null;
        target.mBackImg = null;
        target.mHomeViewpager = null;
    }
}
