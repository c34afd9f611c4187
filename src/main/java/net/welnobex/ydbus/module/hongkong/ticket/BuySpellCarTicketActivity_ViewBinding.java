/*
 * Binds the ticket-buying activity's view fields to views found by resource id under a root view,
 * and sends clicks from eight views to the activity's single onClick method. The constructor does
 * every lookup and wiring step. unbind then nulls the activity's fields and detaches the
 * listeners. The binder keeps the activity and the eight clickable views so that unbind can reach
 * them later. unbind works once only, because the first call clears target and any later call
 * throws.
 */
package net.welnobex.ydbus.module.hongkong.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class BuySpellCarTicketActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; unbind uses a null here as its marker that the
   * bindings are already gone.
   */
  private BuySpellCarTicketActivity target;

  /**
   * The clickable views are kept here rather than read back from the activity, because three of
   * them (start station, end station, delete) have no field on the activity, yet unbind still has
   * to remove their listeners.
   */
  private View layoutClientView;

  private View buyReverseLayoutView;

  private View reverseStationLayoutView;

  private View confirmView;

  private View couponLayoutView;

  private View startStationView;

  private View endStationView;

  private View deleteView;

  @UiThread
  public BuySpellCarTicketActivity_ViewBinding(BuySpellCarTicketActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout has to be in place
    // before this runs; otherwise the required lookups below cannot find their ids and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuySpellCarTicketActivity_ViewBinding(final BuySpellCarTicketActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception if the id is absent or the view has another
    // type. The quoted text only names the binding in that error message.
    target.mLlWeekLabel = Utils.findRequiredViewAsType(source, R.id.week_label, "field 'mLlWeekLabel'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.buy_ticket_list, "field 'mListView'", RecyclerView.class);
    target.mClassListView = Utils.findRequiredViewAsType(source, R.id.classes_list, "field 'mClassListView'", RecyclerView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.mUpTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_up_time, "field 'mUpTime'", TextView.class);
    target.mTvUpStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'", TextView.class);
    target.mTvDownTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_time, "field 'mTvDownTime'", TextView.class);
    target.mTvDownStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'", TextView.class);
    // Views that are both a field and a click target are found once, then cast. The cast carries
    // its own description, so a type mismatch names the field rather than the click binding.
    view = Utils.findRequiredView(source, R.id.layout_client, "field 'layoutClient' and method 'onClick'");
    target.layoutClient = Utils.castView(view, R.id.layout_client, "field 'layoutClient'", RelativeLayout.class);
    layoutClientView = view;
    // The debouncing listener drops a click that comes in right after another one, so a quick
    // double tap on this view reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same method with the clicked view, so the activity must
        // tell them apart by the view's id.
        target.onClick(p0);
      }
    });
    target.mClientView = Utils.findRequiredViewAsType(source, R.id.tv_client_count, "field 'mClientView'", TextView.class);
    target.ivReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'ivReturn'", ImageView.class);
    target.ivStation = Utils.findRequiredViewAsType(source, R.id.iv_station, "field 'ivStation'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buy_reverse_layout, "field 'buyReverseLayout' and method 'onClick'");
    // Stored as a plain View with no cast, so any view type in the layout satisfies this field.
    target.buyReverseLayout = view;
    buyReverseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reverse_station_layout, "field 'reverseStationLayout' and method 'onClick'");
    target.reverseStationLayout = view;
    reverseStationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOnStation = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'tvOnStation'", TextView.class);
    target.tvOffStation = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'tvOffStation'", TextView.class);
    target.mTicketCountView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'mTicketCountView'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
    target.mConfirmView = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCouponLabelView = Utils.findRequiredViewAsType(source, R.id.pay_way_coupon_label, "field 'mCouponLabelView'", TextView.class);
    target.tvTimeAndDays = Utils.findRequiredViewAsType(source, R.id.tv_select_days, "field 'tvTimeAndDays'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.pay_way_coupon_root, "field 'couponLayout' and method 'onClick'");
    target.couponLayout = view;
    couponLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a field only, with no click handling.
    target.progressLayout = Utils.findRequiredView(source, R.id.progress, "field 'progressLayout'");
    // Found only to attach a listener; the activity holds no reference to this view.
    view = Utils.findRequiredView(source, R.id.layout_start_station, "method 'onClick'");
    startStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_station, "method 'onClick'");
    endStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onClick'");
    deleteView = view;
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
    BuySpellCarTicketActivity target = this.target;
    // A second unbind, or an unbind on a binder whose target was never set, ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above rejects any further call, even while the nulling below is
    // still running.
    this.target = null;

    target.mLlWeekLabel = null;
    target.mListView = null;
    target.mClassListView = null;
    target.tvMonth = null;
    target.mUpTime = null;
    target.mTvUpStation = null;
    target.mTvDownTime = null;
    target.mTvDownStation = null;
    target.layoutClient = null;
    target.mClientView = null;
    target.ivReturn = null;
    target.ivStation = null;
    target.buyReverseLayout = null;
    target.reverseStationLayout = null;
    target.tvOnStation = null;
    target.tvOffStation = null;
    target.mTicketCountView = null;
    target.tvPrice = null;
    target.mConfirmView = null;
    target.mCouponLabelView = null;
    target.tvTimeAndDays = null;
    target.mToolBar = null;
    target.couponLayout = null;
    target.progressLayout = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures the activity; without it a view that outlives the activity would keep it reachable.
    layoutClientView.setOnClickListener(null);
    layoutClientView = null;
    buyReverseLayoutView.setOnClickListener(null);
    buyReverseLayoutView = null;
    reverseStationLayoutView.setOnClickListener(null);
    reverseStationLayoutView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    couponLayoutView.setOnClickListener(null);
    couponLayoutView = null;
    startStationView.setOnClickListener(null);
    startStationView = null;
    endStationView.setOnClickListener(null);
    endStationView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
