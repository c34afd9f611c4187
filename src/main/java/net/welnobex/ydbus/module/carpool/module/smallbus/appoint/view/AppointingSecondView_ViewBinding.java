/*
 * Binds AppointingSecondView's countdown text by id and sends debounced clicks on the cancel
 * button to its onClick. unbind clears the field and detaches the listener, and may run only once.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AppointingSecondView_ViewBinding implements Unbinder {
    private AppointingSecondView target;

    /**
     * The cancel button, kept so unbind can remove its listener.
     */
    private View view7f0901d8;

    @UiThread
    public AppointingSecondView_ViewBinding(AppointingSecondView target) {
        this(target, target);
    }

    @UiThread
    public AppointingSecondView_ViewBinding(final AppointingSecondView target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id or the view it finds is not a TextView.
        target.mCountTimeView = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'mCountTimeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        view7f0901d8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AppointingSecondView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCountTimeView = null;

        view7f0901d8.setOnClickListener(null);
        view7f0901d8 = null;
    }
}
