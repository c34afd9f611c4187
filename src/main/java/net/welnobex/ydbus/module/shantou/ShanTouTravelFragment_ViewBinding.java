/*
 * Binds ShanTouTravelFragment's view fields to views found in source and routes clicks on seven
 * views to its single onClick. Clicks go through ButterKnife's DebouncingOnClickListener, which
 * drops rapid repeat clicks. The constructor has to run after the layout is inflated and before
 * the fragment uses any bound field. unbind reverses all of it and may run only once.
 */
package net.welnobex.ydbus.module.shantou;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;

import net.welnobex.ydbus.R;

public class ShanTouTravelFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where it also serves as the guard against a second unbind.
   */
  private ShanTouTravelFragment target;

  /**
   * The clickable views are kept here so that unbind can detach their listeners after the
   * fragment's fields are nulled.
   */
  private View layoutDayView;
  private View layoutCustomView;
  private View tvInfoView;
  private View layoutOrderView;
  private View btnContactsView;
  private View btnProtocolView;
  private View tvCustomView;

  @UiThread
  public ShanTouTravelFragment_ViewBinding(final ShanTouTravelFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or has the wrong type, and the quoted text
    // names the field in that failure.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'viewPager'", AutoScrollViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_day, "field 'layoutDay' and method 'onClick'");
    target.layoutDay = view;
    layoutDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDayName = Utils.findRequiredViewAsType(source, R.id.tv_name_day, "field 'tvDayName'", TextView.class);
    target.tvDayDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc_day, "field 'tvDayDesc'", TextView.class);
    target.viewIndicatorDay = Utils.findRequiredView(source, R.id.tv_indicator_day, "field 'viewIndicatorDay'");
    view = Utils.findRequiredView(source, R.id.layout_custom, "field 'layoutCustom' and method 'onClick'");
    target.layoutCustom = view;
    layoutCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCustomName = Utils.findRequiredViewAsType(source, R.id.tv_name_custom, "field 'tvCustomName'", TextView.class);
    target.tvCustomDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc_custom, "field 'tvCustomDesc'", TextView.class);
    target.viewIndicatorCustom = Utils.findRequiredView(source, R.id.tv_indicator_custom, "field 'viewIndicatorCustom'");
    target.llToTravelOrder = Utils.findRequiredView(source, R.id.ll_to_travel_order, "field 'llToTravelOrder'");
    target.layoutBanner = Utils.findRequiredView(source, R.id.layout_banner, "field 'layoutBanner'");
    // tv_info is fetched once as a View and then cast, so the same instance is both the text field
    // and the click source.
    view = Utils.findRequiredView(source, R.id.tv_info, "field 'tvOrderInfo' and method 'onClick'");
    target.tvOrderInfo = Utils.castView(view, R.id.tv_info, "field 'tvOrderInfo'", TextView.class);
    tvInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tableTitle = Utils.findRequiredView(source, R.id.layout_title, "field 'tableTitle'");
    view = Utils.findRequiredView(source, R.id.layout_shantou_order, "field 'layoutOrder' and method 'onClick'");
    target.layoutOrder = view;
    layoutOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views get only a click listener; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.btn_contacts, "method 'onClick'");
    btnContactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_protocol, "method 'onClick'");
    btnProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_custom, "method 'onClick'");
    tvCustomView = view;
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
    ShanTouTravelFragment target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree.
    target.mViewPager = null;
    target.viewPager = null;
    target.layoutDay = null;
    target.tvDayName = null;
    target.tvDayDesc = null;
    target.viewIndicatorDay = null;
    target.layoutCustom = null;
    target.tvCustomName = null;
    target.tvCustomDesc = null;
    target.viewIndicatorCustom = null;
    target.llToTravelOrder = null;
    target.layoutBanner = null;
    target.tvOrderInfo = null;
    target.tableTitle = null;
    target.layoutOrder = null;

    // Removing the listeners stops the views from calling back into the fragment after unbinding.
    layoutDayView.setOnClickListener(null);
    layoutDayView = null;
    layoutCustomView.setOnClickListener(null);
    layoutCustomView = null;
    tvInfoView.setOnClickListener(null);
    tvInfoView = null;
    layoutOrderView.setOnClickListener(null);
    layoutOrderView = null;
    btnContactsView.setOnClickListener(null);
    btnContactsView = null;
    btnProtocolView.setOnClickListener(null);
    btnProtocolView = null;
    tvCustomView.setOnClickListener(null);
    tvCustomView = null;
  }
}
