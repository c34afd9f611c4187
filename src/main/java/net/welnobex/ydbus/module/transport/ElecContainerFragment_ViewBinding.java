/*
 * Connects ElecContainerFragment's four view fields to views found by id under the given source
 * view. unbind nulls those fields again so the fragment stops holding the views.
 */
package net.welnobex.ydbus.module.transport;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecContainerFragment_ViewBinding implements Unbinder {
    private ElecContainerFragment target;

    public ElecContainerFragment_ViewBinding(ElecContainerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or has another type, naming the field
        // in the message, so the layout must contain all four ids with matching widget types.
        target.mElecContainerTvChange = Utils.findRequiredViewAsType(source, R.id.elec_container_tv_change, "field 'mElecContainerTvChange'", TextView.class);
        target.mElecContainerTvSearch = Utils.findRequiredViewAsType(source, R.id.elec_container_tv_search, "field 'mElecContainerTvSearch'", TextView.class);
        target.mElecContainerTvFavoirte = Utils.findRequiredViewAsType(source, R.id.elec_container_tv_favoirte, "field 'mElecContainerTvFavoirte'", TextView.class);
        target.mElecContainerFl = Utils.findRequiredViewAsType(source, R.id.elec_container_fl, "field 'mElecContainerFl'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ElecContainerFragment target = this.target;
        // A binding can be cleared only once; a second unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mElecContainerTvChange = null;
        target.mElecContainerTvSearch = null;
        target.mElecContainerTvFavoirte = null;
        target.mElecContainerFl = null;
    }
}
