/*
 * Looks up seven views of CitypoolWaitActivity by resource id and stores them in the activity's
 * fields, then clears those same fields on unbind. The one-argument constructor calls the
 * two-argument one with the window's decor view as the search root. For that reason, the
 * activity's content must already be set before construction. Each lookup throws an exception
 * naming the field if the id is absent or the view has the wrong type.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.match;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CitypoolWaitActivity_ViewBinding implements Unbinder {
    private CitypoolWaitActivity target;

    @UiThread
    public CitypoolWaitActivity_ViewBinding(CitypoolWaitActivity target) {
        // The decor view holds the whole window hierarchy, so every id inflated through
        // setContentView can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CitypoolWaitActivity_ViewBinding(CitypoolWaitActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'mToolbar\'", Toolbar.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field \'mRefreshLayout\'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field \'mRecyclerView\'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field \'mEmptyView\'", ImageView.class);
        // mLayoutEmpty is fetched without a type check, so it stays a plain View.
        target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field \'mLayoutEmpty\'");
        target.mEmptyPersonView = Utils.findRequiredViewAsType(source, R.id.iv_empty_person, "field \'mEmptyPersonView\'", ImageView.class);
        target.mEmptyDescView = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field \'mEmptyDescView\'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CitypoolWaitActivity target = this.target;
        // A second unbind throws here. Clearing target before the fields marks this binding as
        // used up, so nothing can rebind through it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mLayoutEmpty = null;
        target.mEmptyPersonView = null;
        target.mEmptyDescView = null;
    }
}
