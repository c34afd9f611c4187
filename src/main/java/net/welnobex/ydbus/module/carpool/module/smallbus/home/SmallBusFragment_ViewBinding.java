/*
 * Wires SmallBusFragment's layout into the fragment's fields and click handling, implementing
 * ButterKnife's Unbinder. The constructor looks up each required view in the source hierarchy,
 * casts it to the field's type where needed and assigns it to the fragment. For each clickable
 * view it installs a debouncing listener that forwards to target.onClick. The clickable views are
 * also kept in private fields here, so unbind can later detach their listeners after clearing the
 * fragment's fields. unbind may run at most once; a second call throws.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.viewpagerindicator.LinePageIndicator;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.appoint.view.AutoVerticalScrollTextView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.SearchView;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;

/**
 * One instance serves one bound view hierarchy; building it writes the fragment's fields, and
 * unbind undoes that.
 */
public class SmallBusFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it first, and that is how a repeated unbind is detected.
     */
    private SmallBusFragment target;

    /**
     * Each of the eleven clickable views is held here, including those the fragment has no field
     * for, because unbind nulls the fragment's fields before it removes the listeners.
     */
    private View viewOperationView;
    private View moreView;
    private View curLocationView;
    private View addTicketView;
    private View orderTipView;
    private View routeView;
    private View oneKeyCallView;
    private View backFinishView;
    private View couponView;
    private View feedbackView;
    private View regionLayoutView;

    /**
     * Must run on the main thread. Every lookup is required, so if the layout lacks any of these
     * ids, or holds the wrong class under one, Utils throws and binding fails. The quoted
     * descriptions only feed that exception's message.
     */
    @UiThread
    public SmallBusFragment_ViewBinding(final SmallBusFragment target, View source) {
        this.target = target;

        target.mBottomView = Utils.findRequiredViewAsType(source, R.id.layout_main_bottom, "field 'mBottomView'", SearchView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.smallbus_map, "field 'mMapView'", TextureMapView.class);
        // Clickable views go through findRequiredView and then castView. The uncast View keeps the
        // listener and the field that unbind uses; the cast result goes to the fragment.
        View view = Utils.findRequiredView(source, R.id.view_operation, "field 'mViewOperationTv' and method 'onClick'");
        target.mViewOperationTv = Utils.castView(view, R.id.view_operation, "field 'mViewOperationTv'", TextView.class);
        viewOperationView = view;
        // DebouncingOnClickListener drops any further click, on this or another such listener,
        // until a runnable it posts re-enables clicks, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eleven listeners call the same target.onClick, which receives the clicked
                // View and must tell the sources apart itself.
                target.onClick(p0);
            }
        });
        // The element under iv_cur_location must be a TextView or a subclass, or castView throws.
        view = Utils.findRequiredView(source, R.id.iv_cur_location, "field 'mCurLocationView' and method 'onClick'");
        target.mCurLocationView = Utils.castView(view, R.id.iv_cur_location, "field 'mCurLocationView'", TextView.class);
        curLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
        view = Utils.findRequiredView(source, R.id.more, "field 'mMoreView' and method 'onClick'");
        target.mMoreView = Utils.castView(view, R.id.more, "field 'mMoreView'", TextView.class);
        moreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lottie_add_ticket, "field 'mViewAddTiciket' and method 'onClick'");
        // Assigned without a cast, so any View type under lottie_add_ticket is accepted;
        // mOlderCallLy below is bound the same way.
        target.mViewAddTiciket = view;
        addTicketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBannerLy = Utils.findRequiredView(source, R.id.layout_banner, "field 'mBannerLy'");
        view = Utils.findRequiredView(source, R.id.layout_order_tip, "field 'mLayoutOrderTip' and method 'onClick'");
        target.mLayoutOrderTip = Utils.castView(view, R.id.layout_order_tip, "field 'mLayoutOrderTip'", RelativeLayout.class);
        orderTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mOrderCountView = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'mOrderCountView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_smallbus_route, "field 'mBtnRoute' and method 'onClick'");
        target.mBtnRoute = Utils.castView(view, R.id.btn_smallbus_route, "field 'mBtnRoute'", TextView.class);
        routeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These lookups install no listener, so unbind only nulls their fragment fields.
        target.mInformationView = Utils.findRequiredViewAsType(source, R.id.smallbus_information_view, "field 'mInformationView'", InformationView.class);
        target.mAddticketPort = Utils.findRequiredViewAsType(source, R.id.addticket_port, "field 'mAddticketPort'", ImageView.class);
        target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mBannerPager'", ViewPager.class);
        target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mBannerIndicator'", LinePageIndicator.class);
        target.mOldePosenerView = Utils.findRequiredViewAsType(source, R.id.smallbus_old_posenner, "field 'mOldePosenerView'", ImageView.class);
        target.mEmptyly = Utils.findRequiredView(source, R.id.empty_ly, "field 'mEmptyly'");
        view = Utils.findRequiredView(source, R.id.one_key_call_ly, "field 'mOlderCallLy' and method 'onClick'");
        target.mOlderCallLy = view;
        oneKeyCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mOlderName = Utils.findRequiredViewAsType(source, R.id.smallbus_old_name, "field 'mOlderName'", TextView.class);
        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.smallbus_bottom_sheet_nestrd, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mRegionDescView = Utils.findRequiredViewAsType(source, R.id.smallbus_region_tv, "field 'mRegionDescView'", TextView.class);
        target.mRegionTimeView = Utils.findRequiredViewAsType(source, R.id.smallbus_region_time, "field 'mRegionTimeView'", TextView.class);
        target.mScrollRegionTimeView = Utils.findRequiredViewAsType(source, R.id.region_time, "field 'mScrollRegionTimeView'", AutoVerticalScrollTextView.class);

        // From here on the views exist only for clicks: the fragment gets no field for them, so
        // these private fields are the only handle unbind has to detach the listeners.
        view = Utils.findRequiredView(source, R.id.back_finish_btn, "method 'onClick'");
        backFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_smallbus_coupon, "method 'onClick'");
        couponView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_smallbus_feedback, "method 'onClick'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.smallbus_region_ly, "method 'onClick'");
        regionLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls the fragment's view fields and then detaches every listener. Each anonymous listener
     * captures target, so a view that kept its listener would keep the fragment reachable from the
     * old hierarchy.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local because the field is cleared just below, before the fragment's fields
        // are nulled through this copy.
        SmallBusFragment target = this.target;
        // A repeated unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before any other work, so the binding counts as released even if a later step
        // throws.
        this.target = null;

        target.mBottomView = null;
        target.mMapView = null;
        target.mViewOperationTv = null;
        target.mCurLocationView = null;
        target.mLocationView = null;
        target.mMoreView = null;
        target.mViewAddTiciket = null;
        target.mBannerLy = null;
        target.mLayoutOrderTip = null;
        target.mOrderCountView = null;
        target.mBtnRoute = null;
        target.mInformationView = null;
        target.mAddticketPort = null;
        target.mBannerPager = null;
        target.mBannerIndicator = null;
        target.mOldePosenerView = null;
        target.mEmptyly = null;
        target.mOlderCallLy = null;
        target.mOlderName = null;
        target.mNestedScrollView = null;
        target.mRegionDescView = null;
        target.mRegionTimeView = null;
        target.mScrollRegionTimeView = null;
        // The constructor set all these private fields, so none is null on a first unbind after a
        // completed construction.
        viewOperationView.setOnClickListener(null);
        viewOperationView = null;
        curLocationView.setOnClickListener(null);
        curLocationView = null;
        moreView.setOnClickListener(null);
        moreView = null;
        addTicketView.setOnClickListener(null);
        addTicketView = null;
        orderTipView.setOnClickListener(null);
        orderTipView = null;
        routeView.setOnClickListener(null);
        routeView = null;
        oneKeyCallView.setOnClickListener(null);
        oneKeyCallView = null;
        backFinishView.setOnClickListener(null);
        backFinishView = null;
        couponView.setOnClickListener(null);
        couponView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        regionLayoutView.setOnClickListener(null);
        regionLayoutView = null;
    }
}
