package net.welnobex.ydbus.module.shuttle.bus.search.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

/**
 * Binds RouteSearchActivity's views by id and sends the clicks of its buttons to onViewClicked.
 */
public class RouteSearchActivity_ViewBinding implements Unbinder {
  private RouteSearchActivity target;

  private View view_tv_start_location;
  private View view_route_exchange;
  private View view_tv_end_location;
  private View view_btn_custom;
  private View view_search_result_pass_line_ly;
  private View view_iv_back;

  @UiThread
  public RouteSearchActivity_ViewBinding(RouteSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteSearchActivity_ViewBinding(final RouteSearchActivity target, View source) {
    this.target = target;

    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    target.emptyTop = Utils.findRequiredViewAsType(source, R.id.empty_top, "field 'emptyTop'", LinearLayout.class);
    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mCustomRecyclerView = Utils.findRequiredViewAsType(source, R.id.customRecyclerView, "field 'mCustomRecyclerView'", RecyclerView.class);
    target.tvStartLocation = Utils.findRequiredViewAsType(source, R.id.tv_start_location, "field 'tvStartLocation'", TextView.class);
    target.routeExchange = Utils.findRequiredViewAsType(source, R.id.route_exchange, "field 'routeExchange'", ImageView.class);
    target.btnSponsorLine = Utils.findRequiredViewAsType(source, R.id.btn_sponsor_line, "field 'btnSponsorLine'", TextView.class);
    target.tvEndLocation = Utils.findRequiredViewAsType(source, R.id.tv_end_location, "field 'tvEndLocation'", TextView.class);
    target.tvDestintion = Utils.findRequiredViewAsType(source, R.id.tv_search_destintion, "field 'tvDestintion'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.scrollView = Utils.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.recommedTitle = Utils.findRequiredViewAsType(source, R.id.recommed_title, "field 'recommedTitle'", TextView.class);
    target.similarTitle = Utils.findRequiredViewAsType(source, R.id.similar_title, "field 'similarTitle'", TextView.class);
    target.LayoutLongLineEmptyTop = Utils.findRequiredView(source, R.id.long_line_empty_top, "field 'LayoutLongLineEmptyTop'");
    target.tvLongLineEmptyContent = Utils.findRequiredViewAsType(source, R.id.tv_empty_content, "field 'tvLongLineEmptyContent'", TextView.class);
    target.customLayout = Utils.findRequiredView(source, R.id.custom_layout, "field 'customLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.tv_start_location, "method 'onViewClicked'");
    view_tv_start_location = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.route_exchange, "method 'onViewClicked'");
    view_route_exchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_location, "method 'onViewClicked'");
    view_tv_end_location = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_custom, "method 'onViewClicked'");
    view_btn_custom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_result_pass_line_ly, "method 'onViewClicked'");
    view_search_result_pass_line_ly = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLayout = null;
    target.emptyTop = null;
    target.mStateViewLayout = null;
    target.mRecyclerView = null;
    target.mCustomRecyclerView = null;
    target.tvStartLocation = null;
    target.routeExchange = null;
    target.btnSponsorLine = null;
    target.tvEndLocation = null;
    target.tvDestintion = null;
    target.ivBack = null;
    target.scrollView = null;
    target.recommedTitle = null;
    target.similarTitle = null;
    target.LayoutLongLineEmptyTop = null;
    target.tvLongLineEmptyContent = null;
    target.customLayout = null;

    view_tv_start_location.setOnClickListener(null);
    view_tv_start_location = null;
    view_route_exchange.setOnClickListener(null);
    view_route_exchange = null;
    view_tv_end_location.setOnClickListener(null);
    view_tv_end_location = null;
    view_btn_custom.setOnClickListener(null);
    view_btn_custom = null;
    view_search_result_pass_line_ly.setOnClickListener(null);
    view_search_result_pass_line_ly = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
  }
}
