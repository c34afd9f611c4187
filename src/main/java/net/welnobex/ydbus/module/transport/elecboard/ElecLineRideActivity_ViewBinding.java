/*
 * Looks up the views of an ElecLineRideActivity by resource id under one root view, stores each in
 * the activity's matching field, and clears those fields again in unbind. The one-argument
 * constructor uses the window's decor view as that root. A binding can be unbound only once; a
 * second call throws IllegalStateException.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecLineRideActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity so unbind knows whose fields to clear; setting it to null marks the
     * binding as spent.
     */
    private ElecLineRideActivity target;

    @UiThread
    public ElecLineRideActivity_ViewBinding(ElecLineRideActivity target) {
        // The decor view contains everything inflated by setContentView, so this must run after
        // the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ElecLineRideActivity_ViewBinding(ElecLineRideActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.elec_line_ride_iv_bg, "field 'mIvBg'", ImageView.class);
        target.mISignal = Utils.findRequiredViewAsType(source, R.id.elec_line_signal, "field 'mISignal'", ImageView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.elec_line_ride_iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvLineNo = Utils.findRequiredViewAsType(source, R.id.elec_line_ride_tv_line_no, "field 'mTvLineNo'", TextView.class);
        target.mTvCancleRemind = Utils.findRequiredViewAsType(source, R.id.elec_line_ride_tv_cancle_remind, "field 'mTvCancleRemind'", TextView.class);
        target.mTvOffStation = Utils.findRequiredViewAsType(source, R.id.elec_line_ride_tv_off_station, "field 'mTvOffStation'", TextView.class);
        target.mLlNextStation = Utils.findRequiredViewAsType(source, R.id.elec_line_ride_ll_next_station, "field 'mLlNextStation'", LinearLayout.class);
        target.mTvMinute = Utils.findRequiredViewAsType(source, R.id.elec_line_ride_tv_minute, "field 'mTvMinute'", TextView.class);
        target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.elec_line_ride_tv_distance, "field 'mTvDistance'", TextView.class);
        target.mTvRealTimeInfo = Utils.findRequiredViewAsType(source, R.id.elec_line_ride_tv_real_time_info, "field 'mTvRealTimeInfo'", TextView.class);
        // The reach panel is stored as a plain View, so findRequiredView checks only that the id
        // exists, not its type.
        target.mLLReach = Utils.findRequiredView(source, R.id.elec_line_ride_ll_reach, "field 'mLLReach'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ElecLineRideActivity target = this.target;
        // Reading and nulling target first makes a repeated unbind fail at once instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity holds no references to the bound views.
        target.mIvBg = null;
        target.mISignal = null;
        target.mIvBack = null;
        target.mTvLineNo = null;
        target.mTvCancleRemind = null;
        target.mTvOffStation = null;
        target.mLlNextStation = null;
        target.mTvMinute = null;
        target.mTvDistance = null;
        target.mTvRealTimeInfo = null;
        target.mLLReach = null;
    }
}
