package net.welnobex.ydbus.module.holiday.result;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * Binds the activity's toolbar.
 */
public class HolidaySearchLineActivity_ViewBinding implements Unbinder {
    private HolidaySearchLineActivity target;

    @UiThread
    public HolidaySearchLineActivity_ViewBinding(HolidaySearchLineActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HolidaySearchLineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
    }
}
