/*
 * Binds six views of TaxiChargeDetailActivity by id into its fields, and unbind sets those fields
 * back to null. Each lookup fails at bind time if the view is missing or has another type.
 */
package net.welnobex.ydbus.module.taxi;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class TaxiChargeDetailActivity_ViewBinding implements Unbinder {
  private TaxiChargeDetailActivity target;

  @UiThread
  public TaxiChargeDetailActivity_ViewBinding(TaxiChargeDetailActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaxiChargeDetailActivity_ViewBinding(TaxiChargeDetailActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the exception raised when the id is absent or the view's
    // type does not match.
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'ivHome'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPayWay = Utils.findRequiredViewAsType(source, R.id.tv_pay_way, "field 'tvPayWay'", TextView.class);
    target.layoutDetail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'layoutDetail'", LinearLayout.class);
    target.tvRealPay = Utils.findRequiredViewAsType(source, R.id.tv_real_pay, "field 'tvRealPay'", TextView.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxiChargeDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the target reference is
    // cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHome = null;
    target.tvTitle = null;
    target.tvPayWay = null;
    target.layoutDetail = null;
    target.tvRealPay = null;
    target.stateLayout = null;
  }
}
