/*
 * Connects an AddTickettActivity to its layout. Each field is looked up by id under a root view
 * and cast to its declared type. Seven clickable views get a debouncing listener that passes the
 * clicked view to the activity's single onClick. Those views are kept in fields so unbind can
 * detach their listeners after clearing the activity's fields. Construction runs on the UI thread
 * once the layout exists, and unbind may run only once.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class AddTickettActivity_ViewBinding implements Unbinder {
  private AddTickettActivity target;

  /**
   * These references are kept only so unbind can remove the click listeners. Four of them (scan,
   * people, coupon, money detail) have no matching field on the activity.
   */
  private View startAddressView;
  private View endAddressView;
  private View ticketOkView;
  private View scanView;
  private View peopleLyView;
  private View couponLyView;
  private View bottomMoneyDetailView;

  @UiThread
  public AddTickettActivity_ViewBinding(AddTickettActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddTickettActivity_ViewBinding(final AddTickettActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with the quoted description if the id is missing from the
    // layout, so every id here must exist.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAlrm = Utils.findRequiredViewAsType(source, R.id.tv_arlm, "field 'mAlrm'", TextView.class);
    target.mTicketBusNo = Utils.findRequiredViewAsType(source, R.id.input_add_ticket_bus, "field 'mTicketBusNo'", EditText.class);
    target.mEdtCode = Utils.findRequiredViewAsType(source, R.id.input_add_ticket_bus_code, "field 'mEdtCode'", EditText.class);
    target.mVerifyCodeLy = Utils.findRequiredView(source, R.id.add_ticket_verify_code_ll, "field 'mVerifyCodeLy'");
    target.mVerifyCodeTips = Utils.findRequiredViewAsType(source, R.id.add_ticket_verify_code_tips, "field 'mVerifyCodeTips'", TextView.class);
    // This view is both a field and a click target, so it is fetched once and then cast. The
    // description names both uses so an error message shows either one.
    view = Utils.findRequiredView(source, R.id.add_ticket_bus_start_address, "field 'mTvStart' and method 'onClick'");
    target.mTvStart = Utils.castView(view, R.id.add_ticket_bus_start_address, "field 'mTvStart'", TextView.class);
    startAddressView = view;
    // The debouncing listener ignores rapid repeat clicks and then passes the view to onClick.
    // onClick must tell the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_ticket_bus_end_address, "field 'mTvEnd' and method 'onClick'");
    target.mTvEnd = Utils.castView(view, R.id.add_ticket_bus_end_address, "field 'mTvEnd'", TextView.class);
    endAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTvPeopleNum = Utils.findRequiredViewAsType(source, R.id.add_ticket_people, "field 'mTvPeopleNum'", TextView.class);
    target.mTvTiciketCoupon = Utils.findRequiredViewAsType(source, R.id.add_ticket_coupon, "field 'mTvTiciketCoupon'", TextView.class);
    target.mEndStaionErro = Utils.findRequiredViewAsType(source, R.id.end_station_erro, "field 'mEndStaionErro'", TextView.class);
    target.mTvTiciketMoney = Utils.findRequiredViewAsType(source, R.id.add_ticket_bottom_money, "field 'mTvTiciketMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_ticket_ok, "field 'mTicketOk' and method 'onClick'");
    target.mTicketOk = Utils.castView(view, R.id.add_ticket_ok, "field 'mTicketOk'", TextView.class);
    ticketOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mPriceLy = Utils.findRequiredView(source, R.id.addticket_price_layout, "field 'mPriceLy'");
    target.mStartStatus = Utils.findRequiredViewAsType(source, R.id.add_ticket_bus_start_station, "field 'mStartStatus'", TextView.class);
    target.mArrow = Utils.findRequiredView(source, R.id.add_ticket_start_address_arrow, "field 'mArrow'");
    // Only the click handler is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.add_ticket_scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_ticket_people_ly, "method 'onClick'");
    peopleLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_ticket_coupon_ly, "method 'onClick'");
    couponLyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_ticket_bottom_money_detail, "method 'onClick'");
    bottomMoneyDetailView = view;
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
    AddTickettActivity target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets the activity's view fields to null so they no longer point into the old layout.
    target.mToolbar = null;
    target.mAlrm = null;
    target.mTicketBusNo = null;
    target.mEdtCode = null;
    target.mVerifyCodeLy = null;
    target.mVerifyCodeTips = null;
    target.mTvStart = null;
    target.mTvEnd = null;
    target.mTvPeopleNum = null;
    target.mTvTiciketCoupon = null;
    target.mEndStaionErro = null;
    target.mTvTiciketMoney = null;
    target.mTicketOk = null;
    target.mPriceLy = null;
    target.mStartStatus = null;
    target.mArrow = null;

    // Listeners are removed from the kept views so that clicks after unbinding cannot reach the
    // activity.
    startAddressView.setOnClickListener(null);
    startAddressView = null;
    endAddressView.setOnClickListener(null);
    endAddressView = null;
    ticketOkView.setOnClickListener(null);
    ticketOkView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    peopleLyView.setOnClickListener(null);
    peopleLyView = null;
    couponLyView.setOnClickListener(null);
    couponLyView = null;
    bottomMoneyDetailView.setOnClickListener(null);
    bottomMoneyDetailView = null;
  }
}
