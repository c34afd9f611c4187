/*
 * Binds `MenuAdapter.MenuHolder`'s five view fields to views found by id in the row layout, and
 * clears them again on unbind.
 */
package net.welnobex.ydbus.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class MenuAdapter$MenuHolder_ViewBinding implements Unbinder {
    private MenuAdapter.MenuHolder target;

    /**
     * Each lookup with `findRequiredViewAsType` throws if the id is missing from `source` or the
     * view has the wrong class, so a layout without any one of these views fails at holder
     * creation rather than later.
     */
    @UiThread
    public MenuAdapter$MenuHolder_ViewBinding(MenuAdapter.MenuHolder target, View source) {
        this.target = target;

        target.mMenuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'mMenuIcon'", ImageView.class);
        target.mMenuText = Utils.findRequiredViewAsType(source, R.id.menu_text, "field 'mMenuText'", TextView.class);
        target.mDot = Utils.findRequiredViewAsType(source, R.id.icon_dot, "field 'mDot'", ImageView.class);
        target.mMenuTips =Utils.findRequiredViewAsType(source, R.id.menu_tips, "field 'mMenuTips'", TextView.class);
        target.mTipsIcon =Utils.findRequiredViewAsType(source, R.id.icon_tips, "field 'mTipsIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is nulled first, so a second `unbind` call
        // hits the null check and throws instead of clearing twice.
        MenuAdapter.MenuHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMenuIcon = null;
        target.mMenuText = null;
        target.mDot = null;

        target.mMenuTips = null;
        target.mTipsIcon = null;
    }
}
