/*
 * Connects TaxiBusFragment's fields and click handler to a root view, and undoes that. The
 * constructor looks up five required views by id and assigns them to the fragment. It routes
 * clicks on the locate and back buttons to onViewClicked through debouncing listeners. unbind
 * nulls those fields and removes both listeners, and can run only once.
 */
package net.welnobex.ydbus.module.taxi;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.taxi.view.LocationView;
import net.welnobex.ydbus.module.taxi.view.SearchView;

public class TaxiBusFragment_ViewBinding implements Unbinder {
    private TaxiBusFragment target;

    private View ivCurLocationView;
    private View ivBackView;

    @UiThread
    public TaxiBusFragment_ViewBinding(final TaxiBusFragment target, View source) {
        this.target = target;

        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
        target.seachView = Utils.findRequiredViewAsType(source, R.id.seach_view, "field 'seachView'", SearchView.class);
        View view = Utils.findRequiredView(source, R.id.iv_cur_location, "field 'ivCurLocation' and method 'onViewClicked'");
        target.ivCurLocation = Utils.castView(view, R.id.iv_cur_location, "field 'ivCurLocation'", ImageView.class);
        // The raw view is kept so unbind can detach its listener after the fragment's fields are
        // cleared.
        ivCurLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.location_view = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'location_view'", LocationView.class);
        View view2 = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
        target.iv_back = Utils.castView(view2, R.id.iv_back, "field 'iv_back'", ImageView.class);
        ivBackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TaxiBusFragment target = this.target;
        // A second unbind throws, because target is nulled on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.seachView = null;
        target.ivCurLocation = null;
        target.location_view = null;
        target.iv_back = null;

        // Removing the listeners drops their references to the fragment.
        ivCurLocationView.setOnClickListener(null);
        ivCurLocationView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
