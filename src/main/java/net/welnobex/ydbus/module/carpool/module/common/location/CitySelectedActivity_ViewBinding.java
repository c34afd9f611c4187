/*
 * Connects the activity's toolbar, location text and list fields to views in its layout, and
 * clears them again on unbind.
 */
package net.welnobex.ydbus.module.carpool.module.common.location;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CitySelectedActivity_ViewBinding implements Unbinder {

    private CitySelectedActivity target;

    @UiThread
    public CitySelectedActivity_ViewBinding(CitySelectedActivity target) {
        // Without an explicit source view, the lookup searches the activity's decor view, which
        // holds the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CitySelectedActivity_ViewBinding(CitySelectedActivity target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, when the id is absent or the view has another
        // type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCurLocationView = Utils.findRequiredViewAsType(source, R.id.tv_cur_location, "field 'mCurLocationView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CitySelectedActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of quietly repeating.
        this.target = null;
        target.mToolbar = null;
        target.mCurLocationView = null;
        target.mRecyclerView = null;

    }
}
