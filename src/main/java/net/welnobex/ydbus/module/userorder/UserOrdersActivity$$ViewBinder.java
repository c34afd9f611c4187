/*
 * Finds each of the orders screen's six views in a source, casts it to its widget type and stores
 * it in the matching field of the target activity; unbind later clears those same six fields.
 */
package net.welnobex.ydbus.module.userorder;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.StateFrameLayout;

public class UserOrdersActivity$$ViewBinder<T extends UserOrdersActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: ButterKnife's findRequiredView fails with the given field text if the
   * id is absent, and castView fails if the view is not the declared type. Either failure stops
   * the remaining fields from being set.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_tab_quality, "field 'mOrderTabQuality'");
    target.mOrderTabQuality = (TextView) finder.castView(view, R.id.order_tab_quality, "field 'mOrderTabQuality'");
    view = finder.findRequiredView(source, R.id.order_tab_inter_city, "field 'mOrderTabInterCity'");
    target.mOrderTabInterCity = (TextView) finder.castView(view, R.id.order_tab_inter_city, "field 'mOrderTabInterCity'");
    view = finder.findRequiredView(source, R.id.order_tab_charter, "field 'mOrderTabCharter'");
    target.mOrderTabCharter = (TextView) finder.castView(view, R.id.order_tab_charter, "field 'mOrderTabCharter'");
    view = finder.findRequiredView(source, R.id.order_list, "field 'mOrderList'");
    target.mOrderList = (RecyclerView) finder.castView(view, R.id.order_list, "field 'mOrderList'");
    view = finder.findRequiredView(source, R.id.stateFrameLayoutView, "field 'mStateFrameLayoutView'");
    target.mStateFrameLayoutView = (StateFrameLayout) finder.castView(view, R.id.stateFrameLayoutView, "field 'mStateFrameLayoutView'");
    view = finder.findRequiredView(source, R.id.order_refresh, "field 'mOrderRefresh'");
    target.mOrderRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.order_refresh, "field 'mOrderRefresh'");
  }

  /**
   * Nulls exactly the fields bind assigned, so the activity stops holding its views; a field added
   * to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mOrderTabQuality = null;
    target.mOrderTabInterCity = null;
    target.mOrderTabCharter = null;
    target.mOrderList = null;
    target.mStateFrameLayoutView = null;
    target.mOrderRefresh = null;
  }
}
