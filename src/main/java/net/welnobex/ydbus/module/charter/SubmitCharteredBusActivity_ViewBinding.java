package net.welnobex.ydbus.module.charter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * Binds the charter page's toolbar.
 */
public class SubmitCharteredBusActivity_ViewBinding implements Unbinder {
    private SubmitCharteredBusActivity target;

    @UiThread
    public SubmitCharteredBusActivity_ViewBinding(SubmitCharteredBusActivity target, View source) {
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitCharteredBusActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mToolbar = null;
    }
}
