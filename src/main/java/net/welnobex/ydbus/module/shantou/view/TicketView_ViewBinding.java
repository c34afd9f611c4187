/*
 * Binds the views of a TicketView to its fields and sends all of its clickable views to the view's
 * one onClick(View) handler. The constructor looks up each view by id under a source root and
 * keeps every clickable view in a private field. unbind() later uses those fields to detach the
 * listeners and clears the bound fields on the target, after which the binding cannot be used
 * again.
 */
package net.welnobex.ydbus.module.shantou.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

public class TicketView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind(), so a null value means the bindings were
   * already released.
   */
  private TicketView target;

  /**
   * The eight views that get click listeners are kept only so unbind() can remove those listeners;
   * views bound without a click handler are not kept here.
   */
  private View btnNaviView;
  private View btnRefundView;
  private View tvContactCustomerView;
  private View btnContactDriverView;
  private View layoutTopTitleView;
  private View llPriceView;
  private View tvFeeQuestionView;
  private View tvCallPhoneView;

  @UiThread
  public TicketView_ViewBinding(TicketView target) {
    // Uses the TicketView itself as the root to search, so its layout must already be inflated
    // when this runs.
    this(target, target);
  }

  @UiThread
  public TicketView_ViewBinding(final TicketView target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it is looked up once as a plain View, then
    // cast to the field type and stored for unbinding.
    View view;
    // Each required lookup throws IllegalStateException if the id is missing or the view has the
    // wrong type, and the quoted text names the field in that message.
    target.ivDriverCar = Utils.findRequiredViewAsType(source, R.id.iv_driver_car, "field 'ivDriverCar'", RoundedImageView.class);
    target.tvDriverNo = Utils.findRequiredViewAsType(source, R.id.tv_driver_no, "field 'tvDriverNo'", TextView.class);
    target.tvDriverDesc = Utils.findRequiredViewAsType(source, R.id.tv_driver_desc, "field 'tvDriverDesc'", TextView.class);
    target.tvStartAddress = Utils.findRequiredViewAsType(source, R.id.tv_start_address, "field 'tvStartAddress'", TextView.class);
    target.tvTicketMarker = Utils.findRequiredViewAsType(source, R.id.tv_ticket_marker, "field 'tvTicketMarker'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_navi, "field 'btnNavi' and method 'onClick'");
    target.btnNavi = Utils.castView(view, R.id.btn_navi, "field 'btnNavi'", TextView.class);
    btnNaviView = view;
    // Every listener passes the clicked view to the same target.onClick, so TicketView must branch
    // on the view id; the debouncing base class ignores clicks that follow an earlier click too
    // closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTicketPrice = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price, "field 'tvTicketPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_refund, "field 'btnRefund' and method 'onClick'");
    target.btnRefund = Utils.castView(view, R.id.btn_refund, "field 'btnRefund'", TextView.class);
    btnRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id here is btn_contact_customer while the field is tvContactCustomer, so layout changes
    // must follow the id and not the field name.
    view = Utils.findRequiredView(source, R.id.btn_contact_customer, "field 'tvContactCustomer' and method 'onClick'");
    target.tvContactCustomer = Utils.castView(view, R.id.btn_contact_customer, "field 'tvContactCustomer'", TextView.class);
    tvContactCustomerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact_driver, "field 'btnContactDriver' and method 'onClick'");
    target.btnContactDriver = Utils.castView(view, R.id.btn_contact_driver, "field 'btnContactDriver'", TextView.class);
    btnContactDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutComplete = Utils.findRequiredView(source, R.id.ll_complete, "field 'layoutComplete'");
    // The view with id ll_ticket_price is stored in layoutTopTitle as a plain View, so no cast is
    // needed.
    view = Utils.findRequiredView(source, R.id.ll_ticket_price, "field 'layoutTopTitle' and method 'onClick'");
    target.layoutTopTitle = view;
    layoutTopTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutNormal = Utils.findRequiredView(source, R.id.ll_ticket_normal, "field 'layoutNormal'");
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    // These last three views get a click handler but no field on the target, so they can be
    // reached only through the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.ll_price, "method 'onClick'");
    llPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fee_question, "method 'onClick'");
    tvFeeQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_phone, "method 'onClick'");
    tvCallPhoneView = view;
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
    TicketView target = this.target;
    // A second unbind() throws, because the first call nulls the target before clearing anything.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this, any TicketView code that touches these fields will get null.
    target.ivDriverCar = null;
    target.tvDriverNo = null;
    target.tvDriverDesc = null;
    target.tvStartAddress = null;
    target.tvTicketMarker = null;
    target.btnNavi = null;
    target.tvTicketPrice = null;
    target.btnRefund = null;
    target.tvContactCustomer = null;
    target.btnContactDriver = null;
    target.layoutComplete = null;
    target.layoutTopTitle = null;
    target.layoutNormal = null;
    target.tvTotalPrice = null;

    // Listeners are removed because each anonymous listener holds the target, and a view that
    // outlives it could otherwise keep it reachable.
    btnNaviView.setOnClickListener(null);
    btnNaviView = null;
    btnRefundView.setOnClickListener(null);
    btnRefundView = null;
    tvContactCustomerView.setOnClickListener(null);
    tvContactCustomerView = null;
    btnContactDriverView.setOnClickListener(null);
    btnContactDriverView = null;
    layoutTopTitleView.setOnClickListener(null);
    layoutTopTitleView = null;
    llPriceView.setOnClickListener(null);
    llPriceView = null;
    tvFeeQuestionView.setOnClickListener(null);
    tvFeeQuestionView = null;
    tvCallPhoneView.setOnClickListener(null);
    tvCallPhoneView = null;
  }
}
