/*
 * Binds the views of AllCitySelectedActivity's layout into the activity's fields and later clears
 * them. Either constructor looks up every required view under a root view and assigns it straight
 * into the activity's fields, so those fields must not be private. unbind() reverses this by
 * nulling the same fields. It can run only once per binding object.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.city.all;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.citypool.home.city.all.view.SideIndexBar;

public class AllCitySelectedActivity_ViewBinding implements Unbinder {
    private AllCitySelectedActivity target;

    @UiThread
    public AllCitySelectedActivity_ViewBinding(AllCitySelectedActivity target) {
        // Uses the window's decor view as the search root, so every id below is looked up across
        // the whole activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AllCitySelectedActivity_ViewBinding(AllCitySelectedActivity target, View source) {
        this.target = target;

        // Each lookup fails straight away with an exception naming the field if the id is missing
        // from the layout or the view is not of the requested class. A layout change therefore
        // shows up when the binding is created, not later as a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mCurLocationView = Utils.findRequiredViewAsType(source, R.id.tv_cur_location, "field 'mCurLocationView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSideIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mSideIndexBar'", SideIndexBar.class);
        target.mOverlayView = Utils.findRequiredViewAsType(source, R.id.cp_overlay, "field 'mOverlayView'", TextView.class);
        target.mInputCityView = Utils.findRequiredViewAsType(source, R.id.input_city, "field 'mInputCityView'", EditText.class);
        target.mInputView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mInputView'", TextView.class);
        target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'mSearchRecyclerView'", RecyclerView.class);
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.mLayoutAllCity = Utils.findRequiredView(source, R.id.layout_all_city, "field 'mLayoutAllCity'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AllCitySelectedActivity target = this.target;
        // A second unbind call fails here rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mCurLocationView = null;
        target.mRecyclerView = null;
        target.mSideIndexBar = null;
        target.mOverlayView = null;
        target.mInputCityView = null;
        target.mInputView = null;
        target.mSearchRecyclerView = null;
        target.mLayoutAllCity = null;
    }
}
