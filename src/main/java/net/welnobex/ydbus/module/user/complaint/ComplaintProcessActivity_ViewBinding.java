/*
 * Binds ComplaintProcessActivity's tab layout, view pager and toolbar fields to views looked up by
 * id under a root view, and sets them back to null on unbind.
 */
package net.welnobex.ydbus.module.user.complaint;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

public class ComplaintProcessActivity_ViewBinding implements Unbinder {
    private ComplaintProcessActivity target;

    @UiThread
    public ComplaintProcessActivity_ViewBinding(ComplaintProcessActivity target) {
        // The single-argument form uses the activity window's decor view as the root for every
        // lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComplaintProcessActivity_ViewBinding(ComplaintProcessActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has another
        // type; the quoted field name appears in that error.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NonSwipableViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ComplaintProcessActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.toolbar = null;
    }
}
