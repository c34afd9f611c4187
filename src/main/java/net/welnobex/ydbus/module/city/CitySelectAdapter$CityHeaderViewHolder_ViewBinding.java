/*
 * Connects the header holder's title TextView to the tv_title view found in the given source view.
 * unbind clears that field and may run only once, because a second call throws.
 */
package net.welnobex.ydbus.module.city;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CitySelectAdapter$CityHeaderViewHolder_ViewBinding implements Unbinder {
  private CitySelectAdapter.CityHeaderViewHolder target;

  @UiThread
  public CitySelectAdapter$CityHeaderViewHolder_ViewBinding(
      CitySelectAdapter.CityHeaderViewHolder target, View source) {
    this.target = target;

    // ButterKnife throws if tv_title is missing from source or is not a TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySelectAdapter.CityHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the field makes any repeat call fail the check above.
    this.target = null;

    target.mTitle = null;
  }
}
