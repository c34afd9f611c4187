/*
 * Fills the header holder's title TextView by id when the holder is built, and sets it back to
 * null on unbind.
 */
package net.welnobex.ydbus.module.shuttle.user.travel;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class TravelAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private TravelAdapter.HeaderViewHolder target;

  @UiThread
  public TravelAdapter$HeaderViewHolder_ViewBinding(TravelAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelAdapter.HeaderViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
