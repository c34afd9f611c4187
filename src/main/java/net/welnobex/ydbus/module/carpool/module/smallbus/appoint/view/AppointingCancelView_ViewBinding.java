/*
 * Connects AppointingCancelView to its layout: each annotated field is looked up by id and
 * assigned, and clicks on the rules button are routed to the view's onClick. unbind undoes all of
 * this and may run only once.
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

public class AppointingCancelView_ViewBinding implements Unbinder {
    private AppointingCancelView target;

    /**
     * The rules button, kept so unbind can remove the click listener attached here.
     */
    private View view7f09022d;

    @UiThread
    public AppointingCancelView_ViewBinding(AppointingCancelView target) {
        // The view itself serves as the root in which the ids are looked up.
        this(target, target);
    }

    @UiThread
    public AppointingCancelView_ViewBinding(final AppointingCancelView target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has the wrong type, and the message
        // names the field.
        target.mDateView = Utils.findRequiredViewAsType(source, R.id.tv_order_date, "field 'mDateView'", TextView.class);
        target.mOnStationView = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'mOnStationView'", TextView.class);
        target.mOnStationAliasView = Utils.findRequiredViewAsType(source, R.id.tv_on_station_alias, "field 'mOnStationAliasView'", TextView.class);
        target.mOffStationView = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'mOffStationView'", TextView.class);
        target.mOffStationAliasView = Utils.findRequiredViewAsType(source, R.id.tv_off_station_alias, "field 'mOffStationAliasView'", TextView.class);
        target.mReasonView = Utils.findRequiredViewAsType(source, R.id.tv_cancel_reason, "field 'mReasonView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_show_rule, "method 'onClick'");
        view7f09022d = view;
        // The debouncing listener drops a click that follows another too closely, so a quick
        // double tap opens the rules page only once.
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
        AppointingCancelView target = this.target;
        // A second call throws, since the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDateView = null;
        target.mOnStationView = null;
        target.mOnStationAliasView = null;
        target.mOffStationView = null;
        target.mOffStationAliasView = null;
        target.mReasonView = null;

        view7f09022d.setOnClickListener(null);
        view7f09022d = null;
    }
}
