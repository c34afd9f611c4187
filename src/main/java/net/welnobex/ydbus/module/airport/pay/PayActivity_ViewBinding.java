/*
 * Connects PayActivity's annotated fields to the views under a given root and routes clicks on the
 * pay button and the purchase-rule layout to the activity's handler methods. The constructor does
 * all lookups and listener setup in one pass, and unbind undoes them: it nulls every field and
 * removes both listeners. unbind may run only once.
 */
package net.welnobex.ydbus.module.airport.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  /**
   * Kept so unbind can remove the pay button's click listener.
   */
  private View payButtonView;

  private View buyRuleLayoutView;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Uses the window's decor view as root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or its view has another type, naming the quoted field
    // in the message, so layout ids and fields must change together.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.totalDaysView = Utils.findRequiredViewAsType(source, R.id.totalDaysView, "field 'totalDaysView'", TextView.class);
    target.mOriginalPrice = Utils.findRequiredViewAsType(source, R.id.origin_price, "field 'mOriginalPrice'", TextView.class);
    target.totalPriceView = Utils.findRequiredViewAsType(source, R.id.totalPriceView, "field 'totalPriceView'", TextView.class);
    target.mTotalPriceLabel = Utils.findRequiredViewAsType(source, R.id.totalPriceLabel, "field 'mTotalPriceLabel'", TextView.class);
    target.mOriginPriceDivide = Utils.findRequiredViewAsType(source, R.id.origin_price_divide, "field 'mOriginPriceDivide'", TextView.class);
    // The pay button is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.payButton, "field 'payButton' and method 'onPayButtonClick'");
    target.payButton = Utils.castView(view, R.id.payButton, "field 'payButton'", TextView.class);
    payButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has run again,
    // so a quick double tap calls onPayButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPayButtonClick();
      }
    });
    target.mLlOrderRouteInfo = Utils.findRequiredViewAsType(source, R.id.pry_order_route_info_container, "field 'mLlOrderRouteInfo'", LinearLayout.class);
    target.airportOrderPayStartStation = Utils.findRequiredViewAsType(source, R.id.airport_order_pay_start_station, "field 'airportOrderPayStartStation'", TextView.class);
    target.airportOrderPayEndStation = Utils.findRequiredViewAsType(source, R.id.airport_order_pay_end_station, "field 'airportOrderPayEndStation'", TextView.class);
    target.airportOrderPayUpStation = Utils.findRequiredViewAsType(source, R.id.airport_order_pay_up_station, "field 'airportOrderPayUpStation'", TextView.class);
    target.airportOrderPayDownStation = Utils.findRequiredViewAsType(source, R.id.airport_order_pay_down_station, "field 'airportOrderPayDownStation'", TextView.class);
    target.airportOrderPayTicketDate = Utils.findRequiredViewAsType(source, R.id.airport_order_pay_ticket_date, "field 'airportOrderPayTicketDate'", TextView.class);
    target.airportOrderPayLineHint = Utils.findRequiredViewAsType(source, R.id.airport_order_pay_line_hint, "field 'airportOrderPayLineHint'", TextView.class);
    target.airportOrderPayTicketPrice = Utils.findRequiredViewAsType(source, R.id.airport_order_pay_ticket_price, "field 'airportOrderPayTicketPrice'", TextView.class);
    target.airportOrderPayTicketNum = Utils.findRequiredViewAsType(source, R.id.airport_order_pay_ticket_num, "field 'airportOrderPayTicketNum'", TextView.class);
    // This layout has a click handler but no field, so only the view reference is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.airport_order_pay_buy_rule_layout, "method 'onBuyRuleClick'");
    buyRuleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBuyRuleClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.totalDaysView = null;
    target.mOriginalPrice = null;
    target.totalPriceView = null;
    target.mTotalPriceLabel = null;
    target.mOriginPriceDivide = null;
    target.payButton = null;
    target.mLlOrderRouteInfo = null;
    target.airportOrderPayStartStation = null;
    target.airportOrderPayEndStation = null;
    target.airportOrderPayUpStation = null;
    target.airportOrderPayDownStation = null;
    target.airportOrderPayTicketDate = null;
    target.airportOrderPayLineHint = null;
    target.airportOrderPayTicketPrice = null;
    target.airportOrderPayTicketNum = null;

    // Removing the listeners stops a late click from reaching the activity after its fields are
    // nulled.
    payButtonView.setOnClickListener(null);
    payButtonView = null;
    buyRuleLayoutView.setOnClickListener(null);
    buyRuleLayoutView = null;
  }
}
