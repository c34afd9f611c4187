/*
 * Connects CityBusFragment's layout to its fields. The constructor fills eleven fields from views
 * under source, and sends clicks on the current-location view, the order tip layout and the coupon
 * button to the fragment's onClick. unbind sets those fields to null and removes the three
 * listeners. The clickable views are kept in their own fields so that unbind can reach them after
 * the fragment's references are cleared.
 */
package net.welnobex.ydbus.module.citybus;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.viewpagerindicator.LinePageIndicator;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.LocationView;
import net.welnobex.ydbus.module.citybus.view.CitySearchView;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;

public class CityBusFragment_ViewBinding implements Unbinder {
  private CityBusFragment target;

  private View viewLayoutOrderTip;

  private View viewIvCurLocation;

  private View viewBtnSmallbusCoupon;

  /**
   * This class has only the two-argument constructor, so the caller must pass the fragment's root
   * view as source.
   */
  @UiThread
  public CityBusFragment_ViewBinding(final CityBusFragment target, View source) {
    this.target = target;

    View view;
    target.mInformationView = Utils.findRequiredViewAsType(source, R.id.citybus_information_view, "field 'mInformationView'", InformationView.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.layout_main_bottom, "field 'mBottomView'", CitySearchView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    // The location view is looked up and cast in separate steps, so the same view can be stored in
    // the field, get the listener and be kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_cur_location, "field 'mCurLocationView' and method 'onClick'");
    target.mCurLocationView = Utils.castView(view, R.id.iv_cur_location, "field 'mCurLocationView'", TextView.class);
    viewIvCurLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Every required lookup throws if the id is missing or has the wrong type, so the layout must
    // contain all of these views.
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
    view = Utils.findRequiredView(source, R.id.layout_order_tip, "field 'mLayoutOrderTip' and method 'onClick'");
    target.mLayoutOrderTip = Utils.castView(view, R.id.layout_order_tip, "field 'mLayoutOrderTip'", RelativeLayout.class);
    viewLayoutOrderTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOrderCountView = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'mOrderCountView'", TextView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.smallbus_bottom_sheet_nestrd, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mBannerIndicator'", LinePageIndicator.class);
    // The banner layout is kept as a plain View, so no type check is made on it.
    target.mBannerLy = Utils.findRequiredView(source, R.id.layout_banner, "field 'mBannerLy'");
    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mBannerPager'", ViewPager.class);
    // The coupon button has no field; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.btn_smallbus_coupon, "method 'onClick'");
    viewBtnSmallbusCoupon = view;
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
    CityBusFragment target = this.target;
    // A second unbind fails here instead of working on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInformationView = null;
    target.mBottomView = null;
    target.mMapView = null;
    target.mCurLocationView = null;
    target.mLocationView = null;
    target.mLayoutOrderTip = null;
    target.mOrderCountView = null;
    target.mNestedScrollView = null;
    target.mBannerIndicator = null;
    target.mBannerLy = null;
    target.mBannerPager = null;

    // Listeners are removed from the saved views so that they no longer call back into the
    // fragment.
    viewIvCurLocation.setOnClickListener(null);
    viewIvCurLocation = null;
    viewLayoutOrderTip.setOnClickListener(null);
    viewLayoutOrderTip = null;
    viewBtnSmallbusCoupon.setOnClickListener(null);
    viewBtnSmallbusCoupon = null;
  }
}
