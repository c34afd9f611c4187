/*
 * The Butter Knife binding for the fragment. The constructor finds the state layout and the
 * recycler view in the inflated view and assigns them to the fragment's fields, failing if either
 * id is missing or has the wrong type. unbind clears those fields.
 */
package net.welnobex.ydbus.module.longline.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class LonglineItemFragment_ViewBinding implements Unbinder {
    private LonglineItemFragment target;

    @UiThread
    public LonglineItemFragment_ViewBinding(LonglineItemFragment target, View source) {
        this.target = target;

        target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.long_line_item_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LonglineItemFragment target = this.target;
        // A second call throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStateViewLayout = null;
        target.mRecyclerView = null;
    }
}
