/*
 * Connects ShopMainActivity to its layout. The constructor finds each view by id, assigns the
 * activity's fields, and sets debounced click listeners on eight views, all of which call the
 * activity's onClick(View). Several ids (breakfast row, confirm button, count text, price texts,
 * order list, clear-breakfast) match those bound for the item detail screen, so both layouts carry
 * them. Each clicked view is also kept here so unbind() can detach its listener. unbind() may be
 * called only once, and afterwards the activity's bound fields are null.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShopMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind(). unbind() uses null to reject a repeat call.
   */
  private ShopMainActivity target;

  /**
   * Click views are held apart from the activity's fields because five of them (back, clear
   * breakfast, all prices, my orders, top orders) have no field. Without these references unbind()
   * could not remove their listeners.
   */
  private View mBreakFastLyClick;

  private View mConfirmClick;

  private View mSelectCountTvClick;

  private View mBackFinishClick;

  private View mClearBreakfastClick;

  private View mAllPricesClick;

  private View mMyOrdersClick;

  private View mTopOrdersClick;

  @UiThread
  public ShopMainActivity_ViewBinding(ShopMainActivity target) {
    // Searches the whole decor view, so the content layout must already be set on the window, or
    // the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopMainActivity_ViewBinding(final ShopMainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException quoting the field name when the id is
    // missing. The typed lookups also fail when the view has another class.
    target.mTypeRecyclerView = Utils.findRequiredViewAsType(source, R.id.shop_list_type, "field 'mTypeRecyclerView'", RecyclerView.class);
    target.mAllRecyclerView = Utils.findRequiredViewAsType(source, R.id.shop_list_all, "field 'mAllRecyclerView'", RecyclerView.class);
    target.mOrderListRecyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_order_list, "field 'mOrderListRecyclerView'", RecyclerView.class);
    // The breakfast row is both a field and a click source. The one view found here goes to the
    // field, to mBreakFastLyClick, and to its listener.
    view = Utils.findRequiredView(source, R.id.select_breckfast_ly, "field 'mBreakFastLy' and method 'onClick'");
    target.mBreakFastLy = view;
    mBreakFastLyClick = view;
    // The debouncing listener drops a click that lands while a previous debounced click is still
    // being processed, so fast taps do not trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners pass only the view, so onClick must branch on v's id.
        target.onClick(v);
      }
    });
    target.mDialogSelectLy = Utils.findRequiredView(source, R.id.shop_dialog_select_ly, "field 'mDialogSelectLy'");
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirView' and method 'onClick'");
    target.mConfirView = view;
    mConfirmClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The top selection row and its five text views are bound as fields only; this class sets no
    // listeners on them.
    target.mSelectTopView = Utils.findRequiredView(source, R.id.select_order_top_ly, "field 'mSelectTopView'");
    target.mSelectTimeV = Utils.findRequiredViewAsType(source, R.id.select_order_time, "field 'mSelectTimeV'", TextView.class);
    target.mSelectLineV = Utils.findRequiredViewAsType(source, R.id.select_order_line, "field 'mSelectLineV'", TextView.class);
    target.mSelectOnstationV = Utils.findRequiredViewAsType(source, R.id.select_order_station_on, "field 'mSelectOnstationV'", TextView.class);
    target.mSelectOffstationV = Utils.findRequiredViewAsType(source, R.id.select_order_station_off, "field 'mSelectOffstationV'", TextView.class);
    target.mSelectOrderV = Utils.findRequiredViewAsType(source, R.id.to_select_order_top, "field 'mSelectOrderV'", TextView.class);
    // Found untyped first and then cast, because the same view serves as the listener source and
    // as a TextView field.
    view = Utils.findRequiredView(source, R.id.tv_select_count, "field 'mSelectCountTv' and method 'onClick'");
    target.mSelectCountTv = Utils.castView(view, R.id.tv_select_count, "field 'mSelectCountTv'", TextView.class);
    mSelectCountTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTotalPricesV = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTotalPricesV'", TextView.class);
    target.mTotalPricesDetailV = Utils.findRequiredViewAsType(source, R.id.fee_price_detail, "field 'mTotalPricesDetailV'", TextView.class);
    target.mMainShopLy = Utils.findRequiredView(source, R.id.shop_main_ly, "field 'mMainShopLy'");
    // Unlike the item detail binding, back_finish_btn here gets only a listener and no activity
    // field.
    view = Utils.findRequiredView(source, R.id.back_finish_btn, "method 'onClick'");
    mBackFinishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_clear_select_breakfast, "method 'onClick'");
    mClearBreakfastClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_all_prices, "method 'onClick'");
    mAllPricesClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_my_orders, "method 'onClick'");
    mMyOrdersClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_orders_ly, "method 'onClick'");
    mTopOrdersClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, since target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for the field clearing below, after this binding
    // is marked released.
    ShopMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeRecyclerView = null;
    target.mAllRecyclerView = null;
    target.mOrderListRecyclerView = null;
    target.mBreakFastLy = null;
    target.mDialogSelectLy = null;
    target.mConfirView = null;
    target.mSelectTopView = null;
    target.mSelectTimeV = null;
    target.mSelectLineV = null;
    target.mSelectOnstationV = null;
    target.mSelectOffstationV = null;
    target.mSelectOrderV = null;
    target.mSelectCountTv = null;
    target.mTotalPricesV = null;
    target.mTotalPricesDetailV = null;
    target.mMainShopLy = null;

    // Listeners are detached because each anonymous listener holds target. Clearing only the
    // fields would leave the views still referencing the activity.
    mBreakFastLyClick.setOnClickListener(null);
    mBreakFastLyClick = null;
    mConfirmClick.setOnClickListener(null);
    mConfirmClick = null;
    mSelectCountTvClick.setOnClickListener(null);
    mSelectCountTvClick = null;
    mBackFinishClick.setOnClickListener(null);
    mBackFinishClick = null;
    mClearBreakfastClick.setOnClickListener(null);
    mClearBreakfastClick = null;
    mAllPricesClick.setOnClickListener(null);
    mAllPricesClick = null;
    mMyOrdersClick.setOnClickListener(null);
    mMyOrdersClick = null;
    mTopOrdersClick.setOnClickListener(null);
    mTopOrdersClick = null;
  }
}
