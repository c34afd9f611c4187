/*
 * Connects BillDetailActivity's annotated fields and its onClick handler to the views of an
 * inflated layout. The constructor looks up every field by id and installs click listeners on
 * three views that forward to target.onClick. It keeps those three views in its own fields so that
 * unbind can remove the listeners after clearing the activity's references. unbind may be called
 * only once.
 */
package net.welnobex.ydbus.module.bill;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class BillDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private BillDetailActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those first and still needs these
   * views to detach their listeners.
   */
  private View viewBillMorely;

  private View viewBillElectronLy;

  private View viewBillOrderNumLy;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs.
   */
  @UiThread
  public BillDetailActivity_ViewBinding(BillDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in declaration order against source; each description string appears only in the
   * exception raised when that view is missing or has the wrong class.
   */
  @UiThread
  public BillDetailActivity_ViewBinding(final BillDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mCompanyName = Utils.findRequiredViewAsType(source, R.id.bill_company_name, "field 'mCompanyName'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTaxNum = Utils.findRequiredViewAsType(source, R.id.bill_tax_num, "field 'mTaxNum'", TextView.class);
    target.mTexNumLy = Utils.findRequiredView(source, R.id.bill_tax_num_ly, "field 'mTexNumLy'");
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.bill_price_tv, "field 'mPriceTv'", TextView.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.bill_time_tv, "field 'mTimeTv'", TextView.class);
    target.mEmailTv = Utils.findRequiredViewAsType(source, R.id.bill_email_name, "field 'mEmailTv'", TextView.class);
    target.mReceivePhoneTv = Utils.findRequiredViewAsType(source, R.id.bill_receive_phone, "field 'mReceivePhoneTv'", TextView.class);
    target.mOrderNumTv = Utils.findRequiredViewAsType(source, R.id.bill_order_num, "field 'mOrderNumTv'", TextView.class);
    target.mBillMoreItemLy = Utils.findRequiredView(source, R.id.bill_more_item, "field 'mBillMoreItemLy'");
    target.mBillMoreLableTv = Utils.findRequiredViewAsType(source, R.id.bill_more_lable, "field 'mBillMoreLableTv'", TextView.class);
    target.mBillTypeTv = Utils.findRequiredViewAsType(source, R.id.bill_type_name, "field 'mBillTypeTv'", TextView.class);
    target.mBillBankTv = Utils.findRequiredViewAsType(source, R.id.bill_bank_name, "field 'mBillBankTv'", TextView.class);
    target.mBillBankNumTv = Utils.findRequiredViewAsType(source, R.id.bill_bank_num, "field 'mBillBankNumTv'", TextView.class);
    target.mBillCompanyAdrressTv = Utils.findRequiredViewAsType(source, R.id.bill_company_address, "field 'mBillCompanyAdrressTv'", TextView.class);
    target.mBillCompanyPhoneTv = Utils.findRequiredViewAsType(source, R.id.bill_company_phone, "field 'mBillCompanyPhoneTv'", TextView.class);
    target.mBillRemarkTv = Utils.findRequiredViewAsType(source, R.id.bill_remark_name, "field 'mBillRemarkTv'", TextView.class);
    target.mCompanyLableTv = Utils.findRequiredViewAsType(source, R.id.bill_cpmpany_lable, "field 'mCompanyLableTv'", TextView.class);
    target.mMarkPersonTv = Utils.findRequiredViewAsType(source, R.id.bill_remark_person_name, "field 'mMarkPersonTv'", TextView.class);
    // bill_morely is both a field and a click target, so this one lookup serves the field, the
    // stored listener view and the listener.
    view = Utils.findRequiredView(source, R.id.bill_morely, "field 'mMoreLy' and method 'onClick'");
    target.mMoreLy = view;
    viewBillMorely = view;
    // The debouncing listener ignores further clicks on any debounced view until the re-enable
    // step posted by the first click has run on the main thread, so fast double taps reach onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMarkPersonLy = Utils.findRequiredView(source, R.id.bill_remark_person, "field 'mMarkPersonLy'");
    target.mBillMoreImg = Utils.findRequiredViewAsType(source, R.id.bill_more_lable_img, "field 'mBillMoreImg'", ImageView.class);
    // bill_electron_ly and bill_order_num_ly have no field in the activity; they are looked up
    // only to attach the forwarding listener.
    view = Utils.findRequiredView(source, R.id.bill_electron_ly, "method 'onClick'");
    viewBillElectronLy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_order_num_ly, "method 'onClick'");
    viewBillOrderNumLy = view;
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
    // Reads and clears target before anything else, so a repeated call fails fast with
    // IllegalStateException instead of touching released views.
    BillDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer refers to the views after unbinding.
    target.mCompanyName = null;
    target.mToolbar = null;
    target.mTaxNum = null;
    target.mTexNumLy = null;
    target.mPriceTv = null;
    target.mTimeTv = null;
    target.mEmailTv = null;
    target.mReceivePhoneTv = null;
    target.mOrderNumTv = null;
    target.mBillMoreItemLy = null;
    target.mBillMoreLableTv = null;
    target.mBillTypeTv = null;
    target.mBillBankTv = null;
    target.mBillBankNumTv = null;
    target.mBillCompanyAdrressTv = null;
    target.mBillCompanyPhoneTv = null;
    target.mBillRemarkTv = null;
    target.mCompanyLableTv = null;
    target.mMarkPersonTv = null;
    target.mMoreLy = null;
    target.mMarkPersonLy = null;
    target.mBillMoreImg = null;

    // Detaches the three listeners, whose anonymous classes hold the activity, and then drops the
    // views.
    viewBillMorely.setOnClickListener(null);
    viewBillMorely = null;
    viewBillElectronLy.setOnClickListener(null);
    viewBillElectronLy = null;
    viewBillOrderNumLy.setOnClickListener(null);
    viewBillOrderNumLy = null;
  }
}
