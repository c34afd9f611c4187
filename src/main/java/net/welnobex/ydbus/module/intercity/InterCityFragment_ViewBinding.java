/*
 * Binds the fragment's four view fields from the inflated layout and routes taps on the city
 * selector row to onSelectCityClick through a debouncing listener. The constructor runs on the UI
 * thread once the layout exists; unbind clears the fields and the listener and may run only once.
 */
package net.welnobex.ydbus.module.intercity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class InterCityFragment_ViewBinding implements Unbinder {
    private InterCityFragment target;

    /**
     * Kept so unbind can remove the click listener after the target's fields have been cleared.
     */
    private View selectCityLlView;

    @UiThread
    public InterCityFragment_ViewBinding(final InterCityFragment target, View source) {
        this.target = target;

        View view;
        target.mInterCitySelectedCity = Utils.findRequiredViewAsType(source, R.id.inter_city_selected_city, "field 'mInterCitySelectedCity'", TextView.class);
        // Looked up as a plain View first because the same view serves both the field and the
        // click handler.
        view = Utils.findRequiredView(source, R.id.inter_city_select_city_ll, "field 'mInterCitySelectCityLl' and method 'onSelectCityClick'");
        target.mInterCitySelectCityLl = Utils.castView(view, R.id.inter_city_select_city_ll, "field 'mInterCitySelectCityLl'", LinearLayout.class);
        selectCityLlView = view;
        // The debouncing listener drops a second tap that arrives in quick succession, so a double
        // tap opens only one popup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectCityClick();
            }
        });
        target.mInterCityRouteRv = Utils.findRequiredViewAsType(source, R.id.inter_city_route_rv, "field 'mInterCityRouteRv'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source,R.id.main_search_inter_city_refresh,"field 'mRefreshLayout'",SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InterCityFragment target = this.target;
        // A second unbind throws, since target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInterCitySelectedCity = null;
        target.mInterCitySelectCityLl = null;
        target.mInterCityRouteRv = null;
        target.mRefreshLayout = null;
        selectCityLlView.setOnClickListener(null);
        selectCityLlView = null;
    }
}
