/*
 * Binds AppointingFirstView's progress wheel and countdown text by id and sends debounced
 * cancel-button clicks to its onClick. unbind clears those fields and the listener, and throws if
 * it is called twice.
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

public class AppointingFirstView_ViewBinding implements Unbinder {
    private AppointingFirstView target;

    /**
     * The cancel button, held so unbind can detach the listener set on it.
     */
    private View view7f0901d8;

    @UiThread
    public AppointingFirstView_ViewBinding(AppointingFirstView target) {
        this(target, target);
    }

    @UiThread
    public AppointingFirstView_ViewBinding(final AppointingFirstView target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type makes the lookup throw, and the message names the
        // field.
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'mProgressView'", ProgressWheel.class);
        target.mCountView = Utils.findRequiredViewAsType(source, R.id.tv_count_time, "field 'mCountView'", TextView.class);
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
        AppointingFirstView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressView = null;
        target.mCountView = null;

        view7f0901d8.setOnClickListener(null);
        view7f0901d8 = null;
    }
}
