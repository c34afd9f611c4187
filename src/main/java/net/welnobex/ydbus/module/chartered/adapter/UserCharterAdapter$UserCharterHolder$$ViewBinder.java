/*
 * Wires the four status and detail TextView fields of a UserCharterHolder to the views in its item
 * layout, and clears them again. bind looks up each id with findRequiredView, which fails with the
 * quoted field description if the view is missing. castView then converts the view to the field's
 * declared type. unbind nulls the same four fields, so ids and field names must stay in step with
 * the @Bind annotations on the holder.
 */
package net.welnobex.ydbus.module.chartered.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserCharterAdapter$UserCharterHolder$$ViewBinder<T extends UserCharterAdapter.UserCharterHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Called from ButterKnife.bind in the holder constructor, with source being the item root view.
   * Each lookup reuses the local view variable before casting it into the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_user_charter_tv_place, "field 'mAdapterUserCharterTvPlace'");
    target.mAdapterUserCharterTvPlace = finder.castView(view, R.id.adapter_user_charter_tv_place, "field 'mAdapterUserCharterTvPlace'");
    view = finder.findRequiredView(source, R.id.adapter_user_charter_tv_service_time, "field 'mAdapterUserCharterTvServiceTime'");
    target.mAdapterUserCharterTvServiceTime = finder.castView(view, R.id.adapter_user_charter_tv_service_time, "field 'mAdapterUserCharterTvServiceTime'");
    view = finder.findRequiredView(source, R.id.adapter_user_charter_tv_start_time, "field 'mAdapterUserCharterTvStartTime'");
    target.mAdapterUserCharterTvStartTime = finder.castView(view, R.id.adapter_user_charter_tv_start_time, "field 'mAdapterUserCharterTvStartTime'");
    view = finder.findRequiredView(source, R.id.adapter_user_charter_tv_status, "field 'mAdapterUserCharterTvStatus'");
    target.mAdapterUserCharterTvStatus = finder.castView(view, R.id.adapter_user_charter_tv_status, "field 'mAdapterUserCharterTvStatus'");
  }

  /**
   * Drops the view references so the holder no longer points at the layout once unbound.
   */
  @Override public void unbind(T target) {
    target.mAdapterUserCharterTvPlace = null;
    target.mAdapterUserCharterTvServiceTime = null;
    target.mAdapterUserCharterTvStartTime = null;
    target.mAdapterUserCharterTvStatus = null;
  }
}
