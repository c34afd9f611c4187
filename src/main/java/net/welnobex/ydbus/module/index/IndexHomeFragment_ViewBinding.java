/*
 * Binds the views of an IndexHomeFragment layout to the fragment's fields and wires three
 * clickable views to its single onClick method, then reverses both steps in unbind. The
 * constructor runs on the UI thread with the inflated root as source and looks up each id under
 * it. unbind may run only once: it clears the fragment's fields and detaches the listeners it kept
 * handles to, and a second call throws because target is already null.
 */
package net.welnobex.ydbus.module.index;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.LinePageIndicator;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.index.view.LocationView;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;

public class IndexHomeFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared at the start of unbind; a null value here is how a
     * repeated unbind call is detected.
     */
    private IndexHomeFragment target;

    /**
     * These three fields exist so unbind can remove each click listener; iv_cur_location and
     * layout_start_address have no fragment field, so these are the only handles to them.
     */
    private View viewTvOffAddress;

    private View viewIvCurLocation;

    private View viewLayoutStartAddress;

    @UiThread
    public IndexHomeFragment_ViewBinding(final IndexHomeFragment target, View source) {
        this.target = target;

        target.mInformationView = Utils.findRequiredViewAsType(source, R.id.information_view, "field 'mInformationView'", InformationView.class);
        target.zoneViewPager = Utils.findRequiredViewAsType(source, R.id.zone_viewpager, "field 'zoneViewPager'", ViewPager.class);
        target.linePageIndicator = Utils.findRequiredViewAsType(source, R.id.zone_viewpager_indicator, "field 'linePageIndicator'", LinePageIndicator.class);
        target.bannerLayout = Utils.findRequiredView(source, R.id.layout_banner, "field 'bannerLayout'");
        target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mBannerPager'", AutoScrollViewPager.class);
        target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mBannerIndicator'", CirclePageIndicator.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
        target.locationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'locationView'", LocationView.class);
        target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
        // tv_off_address serves as both a field and a click target, so it is found once as a plain
        // View, cast for the field, and the same object gets the listener.
        View view = Utils.findRequiredView(source, R.id.tv_off_address, "field 'tvoffAddress' and method 'onClick'");
        target.tvoffAddress = Utils.castView(view, R.id.tv_off_address, "field 'tvoffAddress'", TextView.class);
        viewTvOffAddress = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still being handled; all three listeners call the same target.onClick, which must tell
        // them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.designNestedScrollView = Utils.findRequiredViewAsType(source, R.id.indexhome_bottom_sheet_nestrd, "field 'designNestedScrollView'", NestedScrollView.class);
        target.mHomeLy = Utils.findRequiredViewAsType(source, R.id.home_coordinatorlayout, "field 'mHomeLy'", CoordinatorLayout.class);
        // Click-only view with no fragment field, so only the listener is set and the local view
        // variable is reused.
        view = Utils.findRequiredView(source, R.id.iv_cur_location, "method 'onClick'");
        viewIvCurLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_start_address, "method 'onClick'");
        viewLayoutStartAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and nulled before any cleanup, so a repeated call hits
        // the exception instead of clearing twice.
        IndexHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the fragment outlive its view hierarchy without holding
        // on to the old views.
        target.mInformationView = null;
        target.zoneViewPager = null;
        target.linePageIndicator = null;
        target.bannerLayout = null;
        target.mBannerPager = null;
        target.mBannerIndicator = null;
        target.mMapView = null;
        target.locationView = null;
        target.tvStartAddress = null;
        target.tvoffAddress = null;
        target.designNestedScrollView = null;
        target.mHomeLy = null;

        // Listeners are removed because each anonymous listener captures target, which would
        // otherwise keep the fragment reachable from these views.
        viewTvOffAddress.setOnClickListener(null);
        viewTvOffAddress = null;
        viewIvCurLocation.setOnClickListener(null);
        viewIvCurLocation = null;
        viewLayoutStartAddress.setOnClickListener(null);
        viewLayoutStartAddress = null;
    }
}
