/*
 * Looks up each view of a favourite-line row by resource id and stores it on the matching field of
 * the holder, then clears those fields again on unbind. The constructor runs once per holder with
 * the row's root view. unbind may run only once after that: a second call finds the target already
 * null and throws IllegalStateException.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecHomeAdapter$CommonLineHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; unbind sets it to null, and that null is also the "already
   * cleared" marker.
   */
  private ElecHomeAdapter.CommonLineHolder target;

  @UiThread
  public ElecHomeAdapter$CommonLineHolder_ViewBinding(ElecHomeAdapter.CommonLineHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is of another
    // type, so a row layout without any of these ids fails when the holder is built. The quoted
    // field name only goes into that error message.
    target.mTvNearestStation = Utils.findRequiredViewAsType(source, R.id.elec_home_common_tv_nearest_station, "field 'mTvNearestStation'", TextView.class);
    target.mPlaceHodler = Utils.findRequiredView(source, R.id.placeholder, "field 'mPlaceHodler'");
    target.mDivide = Utils.findRequiredView(source, R.id.divide, "field 'mDivide'");
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.elec_home_common_tv_name, "field 'mTvName'", TextView.class);
    target.mTvStation = Utils.findRequiredViewAsType(source, R.id.elec_home_common_tv_station, "field 'mTvStation'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.elec_home_common_tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvNextStation = Utils.findRequiredViewAsType(source, R.id.elec_home_common_tv_next_station, "field 'mTvNextStation'", TextView.class);
    target.mIvType = Utils.findRequiredViewAsType(source, R.id.elec_home_common_iv_type, "field 'mIvType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecHomeAdapter.CommonLineHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset so that a repeated call reaches the throw above.
    this.target = null;

    target.mTvNearestStation = null;
    target.mPlaceHodler = null;
    target.mDivide = null;
    target.mTvName = null;
    target.mTvStation = null;
    target.mTvStatus = null;
    target.mTvNextStation = null;
    target.mIvType = null;
  }
}
