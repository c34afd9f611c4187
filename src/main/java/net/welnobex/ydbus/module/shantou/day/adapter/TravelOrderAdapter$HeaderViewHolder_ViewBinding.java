/*
 * Connects a TravelOrderAdapter.HeaderViewHolder to its view by looking up tv_title as a TextView
 * and storing it in mTitle; unbind clears that field. The lookup fails if the id is missing or has
 * another type. unbind may run only once.
 */
package net.welnobex.ydbus.module.shantou.day.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class TravelOrderAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private TravelOrderAdapter.HeaderViewHolder target;

  @UiThread
  public TravelOrderAdapter$HeaderViewHolder_ViewBinding(TravelOrderAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelOrderAdapter.HeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
