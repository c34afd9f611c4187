/*
 * Binds an activity's views to its fields with ButterKnife, for the activity window or for any
 * given root view. The one-argument constructor hands the window's decor view to the two-argument
 * one, which does all lookups, field assignments and listener setup. The constructor needs
 * setContentView to have run already, or the first lookup fails. unbind() reverses the setup once,
 * nulling the same eight fields and removing the six listeners.
 */
package net.welnobex.ydbus.module.commute.search;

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
 * Binds RouteSearchActivity's views and click handlers. Six views share target.onClick, and their
 * fields are kept so unbind() can detach the listeners.
 */
public class RouteSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null, which makes a second call throw.
   */
  private RouteSearchActivity target;

  private View sponsorLineClickView;

  private View ivBackClickView;

  private View tvStartLocationClickView;

  private View tvEndLocationClickView;

  private View routeExchangeClickView;

  private View switchDirectionBtnClickView;

  /**
   * Searches the whole window, including the content view, for the required ids.
   */
  @UiThread
  public RouteSearchActivity_ViewBinding(RouteSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is cleared before the fields and listeners, so a repeat call throws instead of
   * clearing fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    RouteSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateViewLayout = null;
    target.mSponsorLineView = null;
    target.mRecyclerView = null;
    target.ivBack = null;
    target.tvStartLocation = null;
    target.tvEndLocation = null;
    target.routeExchange = null;
    target.searchLayout = null;

    // Removing each listener drops the view's reference to the activity, so the activity can be
    // collected even if a view lingers.
    sponsorLineClickView.setOnClickListener(null);
    sponsorLineClickView = null;
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvStartLocationClickView.setOnClickListener(null);
    tvStartLocationClickView = null;
    tvEndLocationClickView.setOnClickListener(null);
    tvEndLocationClickView = null;
    routeExchangeClickView.setOnClickListener(null);
    routeExchangeClickView = null;
    switchDirectionBtnClickView.setOnClickListener(null);
    switchDirectionBtnClickView = null;
  }

  /**
   * Lookups run in order; a missing id or a wrong type throws an IllegalStateException naming the
   * field or method.
   */
  @UiThread
  public RouteSearchActivity_ViewBinding(final RouteSearchActivity target, View source) {
    this.target = target;

    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    View view;
    // The view is found once, cast into the field, stored for unbind(), and given the shared
    // listener.
    view = Utils.findRequiredView(source, R.id.sponsor_line, "field 'mSponsorLineView' and method 'onClick'");
    target.mSponsorLineView = Utils.castView(view, R.id.sponsor_line, "field 'mSponsorLineView'", TextView.class);
    sponsorLineClickView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself, and every listener
    // forwards to target.onClick, which tells the views apart by clickedView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_location, "field 'tvStartLocation' and method 'onClick'");
    target.tvStartLocation = Utils.castView(view, R.id.tv_start_location, "field 'tvStartLocation'", TextView.class);
    tvStartLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_location, "field 'tvEndLocation' and method 'onClick'");
    target.tvEndLocation = Utils.castView(view, R.id.tv_end_location, "field 'tvEndLocation'", TextView.class);
    tvEndLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.route_exchange, "field 'routeExchange' and method 'onClick'");
    target.routeExchange = Utils.castView(view, R.id.route_exchange, "field 'routeExchange'", ImageView.class);
    routeExchangeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // searchLayout is bound only as a field and gets no click listener.
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    // switch_direction_btn has no field on the activity; switchDirectionBtnClickView is the only
    // reference to it.
    view = Utils.findRequiredView(source, R.id.switch_direction_btn, "method 'onClick'");
    switchDirectionBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }
}
