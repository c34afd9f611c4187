/*
 * Finds the route name, start time, direction icon and price views of a route row by id and stores
 * each on the holder. The icon is cast to ImageView and the other three to TextView, matching the
 * holder's fields. unbind nulls all four fields so the holder no longer refers to the row's views.
 */
package net.welnobex.ydbus.module.schoolbus.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class SchoolBusAdapter$SchoolBUsHolder$$ViewBinder<T extends SchoolBusAdapter.SchoolBUsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_school_tv_route_name, "field 'mTvRouteName'");
    target.mTvRouteName = finder.castView(view, R.id.adapter_school_tv_route_name, "field 'mTvRouteName'");
    view = finder.findRequiredView(source, R.id.adapter_school_tv_start_time, "field 'mTvStartTime'");
    target.mTvStartTime = finder.castView(view, R.id.adapter_school_tv_start_time, "field 'mTvStartTime'");
    view = finder.findRequiredView(source, R.id.adapter_school_iv_type, "field 'mIvType'");
    target.mIvType = finder.castView(view, R.id.adapter_school_iv_type, "field 'mIvType'");
    view = finder.findRequiredView(source, R.id.adapter_school_tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.adapter_school_tv_price, "field 'mTvPrice'");
  }

  @Override public void unbind(T target) {
    target.mTvRouteName = null;
    target.mTvStartTime = null;
    target.mIvType = null;
    target.mTvPrice = null;
  }
}
