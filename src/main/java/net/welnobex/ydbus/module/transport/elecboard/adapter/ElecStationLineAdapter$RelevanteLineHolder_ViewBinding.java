/*
 * Attaches the three row views of an ElecStationLineAdapter.RelevanteLineHolder through
 * ButterKnife. The constructor looks each view up by id under the row root and stores it in the
 * holder's field. unbind clears those fields again. unbind can succeed only once per binding: it
 * nulls target first, so a second call hits the check and throws IllegalStateException.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecStationLineAdapter$RelevanteLineHolder_ViewBinding implements Unbinder {
    private ElecStationLineAdapter.RelevanteLineHolder target;

    @UiThread
    public ElecStationLineAdapter$RelevanteLineHolder_ViewBinding(ElecStationLineAdapter.RelevanteLineHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from the row layout or the view has a
        // different type; the quoted field name appears in that error.
        target.mName = Utils.findRequiredViewAsType(source, R.id.relevante_line_name, "field 'mName'", TextView.class);
        target.mTvNextStation = Utils.findRequiredViewAsType(source, R.id.relevante_line_tv_next_station, "field 'mTvNextStation'", TextView.class);
        target.llContenter = Utils.findRequiredViewAsType(source, R.id.item_elec_station_line_real_time_layout, "field 'llContenter'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ElecStationLineAdapter.RelevanteLineHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mName = null;
        target.mTvNextStation = null;
        target.llContenter = null;
    }
}
