/*
 * Wires ShopOrderPaySucessfulActivity to its layout by filling its five text-view fields from
 * views found by id under a root view. The back button and the order-detail link have no fields,
 * but each gets a debouncing click listener that calls the activity's onClick. unbind clears the
 * fields, detaches both listeners and can only run once.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShopOrderPaySucessfulActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind.
   */
  private ShopOrderPaySucessfulActivity target;

  private View mBackFinishView;

  /**
   * Held only so unbind can remove the listener on the order-detail link.
   */
  private View mPayOrderDetailView;

  @UiThread
  public ShopOrderPaySucessfulActivity_ViewBinding(ShopOrderPaySucessfulActivity target) {
    // The decor view is the lookup root, so the content layout has to be set on the activity
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopOrderPaySucessfulActivity_ViewBinding(final ShopOrderPaySucessfulActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws at bind time, naming the field in the message.
    target.mCodeDescTV = Utils.findRequiredViewAsType(source, R.id.order_code_desc, "field 'mCodeDescTV'", TextView.class);
    target.mLineNameTV = Utils.findRequiredViewAsType(source, R.id.order_line_name, "field 'mLineNameTV'", TextView.class);
    target.mOnshationeView = Utils.findRequiredViewAsType(source, R.id.order_station_on, "field 'mOnshationeView'", TextView.class);
    target.mOffshationeView = Utils.findRequiredViewAsType(source, R.id.order_station_off, "field 'mOffshationeView'", TextView.class);
    target.mOrderLineTv = Utils.findRequiredViewAsType(source, R.id.order_line, "field 'mOrderLineTv'", TextView.class);
    // Both click views call the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.back_finish_btn, "method 'onClick'");
    mBackFinishView = view;
    // Debounced so a rapid second tap does not run onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_order_detail_tv, "method 'onClick'");
    mPayOrderDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopOrderPaySucessfulActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCodeDescTV = null;
    target.mLineNameTV = null;
    target.mOnshationeView = null;
    target.mOffshationeView = null;
    target.mOrderLineTv = null;

    // Detaching listeners releases the references the anonymous listeners hold to the activity.
    mBackFinishView.setOnClickListener(null);
    mBackFinishView = null;
    mPayOrderDetailView.setOnClickListener(null);
    mPayOrderDetailView = null;
  }
}
