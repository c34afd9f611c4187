/*
 * Binds the six view fields of a bus line selection row holder to views found by id under the
 * row's root view, and clears them again. The constructor fills every field at once, looking each
 * view up by its resource id and casting the image and text views to their widget types. unbind
 * nulls those fields and the binder's own reference to the holder.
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

public class BusLineSelectAdapter$BusLineSelectHolder_ViewBinding implements Unbinder {
  private BusLineSelectAdapter.BusLineSelectHolder target;

  @UiThread
  public BusLineSelectAdapter$BusLineSelectHolder_ViewBinding(BusLineSelectAdapter.BusLineSelectHolder target,
      View source) {
    this.target = target;

    // The quoted field name is used only to describe the field when its view cannot be found.
    target.mLineTop = Utils.findRequiredView(source, R.id.adapter_select_down_line_top, "field 'mLineTop'");
    target.mLineBottom = Utils.findRequiredView(source, R.id.adapter_select_down_line_bottom, "field 'mLineBottom'");
    target.mImageLable = Utils.findRequiredViewAsType(source, R.id.select_tation_img_lable, "field 'mImageLable'", ImageView.class);
    target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.adapter_select_down_tv_station_name, "field 'mTvStationName'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.adapter_select_down_tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.adapter_select_down_btn, "field 'mTvSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusLineSelectAdapter.BusLineSelectHolder target = this.target;
    // Because target is nulled just below, a second unbind call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineTop = null;
    target.mLineBottom = null;
    target.mImageLable = null;
    target.mTvStationName = null;
    target.mTvStatus = null;
    target.mTvSelect = null;
  }
}
