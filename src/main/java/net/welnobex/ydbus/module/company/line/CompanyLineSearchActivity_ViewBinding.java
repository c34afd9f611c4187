/*
 * Connects the activity's three annotated view fields to views in its layout and clears them again
 * on unbind. Each lookup goes through findRequiredViewAsType, which fails with an error naming the
 * field when an id is missing or has the wrong type.
 */
package net.welnobex.ydbus.module.company.line;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CompanyLineSearchActivity_ViewBinding implements Unbinder {
    private CompanyLineSearchActivity target;

    @UiThread
    public CompanyLineSearchActivity_ViewBinding(CompanyLineSearchActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CompanyLineSearchActivity_ViewBinding(CompanyLineSearchActivity target, View source) {
        this.target = target;

        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CompanyLineSearchActivity target = this.target;
        // A second unbind throws rather than silently doing nothing; the target is nulled right
        // after so this check catches any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecycleView = null;
        target.swipeRefreshLayout = null;
        target.mToolBar = null;
    }
}
