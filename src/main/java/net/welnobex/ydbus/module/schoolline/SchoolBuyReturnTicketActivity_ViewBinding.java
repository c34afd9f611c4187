/*
 * Connects SchoolBuyReturnTicketActivity to its layout. The constructor looks up each required
 * view under a root, stores it in the activity's fields, and gives six clickable views a debounced
 * listener that forwards every click to the activity's single onClick. The clickable views are
 * also kept here so unbind can detach their listeners. unbind clears the activity's fields and
 * listeners and can run once per binding.
 */
package net.welnobex.ydbus.module.schoolline;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class SchoolBuyReturnTicketActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null once unbind has run, which is how a second unbind is detected.
   */
  private SchoolBuyReturnTicketActivity target;

  /**
   * This and the next five fields hold the views that got click listeners, so unbind can clear
   * them; three of them (start station, end station, line detail) are not stored on the activity
   * at all.
   */
  private View mBtnConfirmView;

  private View mBtnCancelView;

  private View mSelectMonthView;

  private View mLayoutStartStationView;

  private View mLayoutEndStationView;

  private View mTvLineDetailView;

  @UiThread
  public SchoolBuyReturnTicketActivity_ViewBinding(SchoolBuyReturnTicketActivity target) {
    // Uses the window's decor view as the root, so every id below is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SchoolBuyReturnTicketActivity_ViewBinding(final SchoolBuyReturnTicketActivity target,
      View source) {
    this.target = target;

    // Each lookup fails at once with an error naming the quoted field if the id is missing or the
    // view has another type, instead of leaving a null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvLineNo = Utils.findRequiredViewAsType(source, R.id.ticket_line_no, "field 'tvLineNo'", TextView.class);
    target.mClassRecyclerView = Utils.findRequiredViewAsType(source, R.id.classes_recyclerView, "field 'mClassRecyclerView'", RecyclerView.class);
    target.mTicketCalendarRv = Utils.findRequiredViewAsType(source, R.id.buy_ticket_list, "field 'mTicketCalendarRv'", RecyclerView.class);
    target.mLlWeekLabel = Utils.findRequiredViewAsType(source, R.id.buy_ticket_ll_week_label, "field 'mLlWeekLabel'", LinearLayout.class);
    target.mUpTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_up_time, "field 'mUpTime'", TextView.class);
    target.mTvUpStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'", TextView.class);
    target.mTvDownTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_time, "field 'mTvDownTime'", TextView.class);
    target.mTvDownStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'", TextView.class);
    target.mTicketCountView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'mTicketCountView'", TextView.class);
    target.mTicketPriceView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_price, "field 'mTicketPriceView'", TextView.class);
    View view;
    // One lookup serves both the mConfirmView field and the click handler, and the view is also
    // kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
    target.mConfirmView = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
    mBtnConfirmView = view;
    // Every listener calls the same onClick, so onClick must branch on the view it receives; the
    // debouncing listener ignores a quick repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mCancelView' and method 'onClick'");
    target.mCancelView = Utils.castView(view, R.id.btn_cancel, "field 'mCancelView'", TextView.class);
    mBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOnStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvOnStation'", TextView.class);
    target.tvOffStation = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'tvOffStation'", TextView.class);
    target.mLayoutSchedule = Utils.findRequiredViewAsType(source, R.id.layout_scheduler, "field 'mLayoutSchedule'", LinearLayout.class);
    target.mTvMonthDesc = Utils.findRequiredViewAsType(source, R.id.buy_ticket_month_desc, "field 'mTvMonthDesc'", TextView.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_month, "field 'mTvMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buy_ticket_select_month, "field 'mSelectMonthLayout' and method 'onClick'");
    // Stored as a plain View with no type cast.
    target.mSelectMonthLayout = view;
    mSelectMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two tip views are required but get no listener.
    target.mLayoutStartStationTips = Utils.findRequiredView(source, R.id.layout_start_station_tips, "field 'mLayoutStartStationTips'");
    target.mLayoutEndStationTips = Utils.findRequiredView(source, R.id.layout_end_station_tips, "field 'mLayoutEndStationTips'");
    // Bound for its click only; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.layout_start_station, "method 'onClick'");
    mLayoutStartStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_station, "method 'onClick'");
    mLayoutEndStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_LineDetail, "method 'onClick'");
    mTvLineDetailView = view;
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
    SchoolBuyReturnTicketActivity target = this.target;
    // Clearing this.target before anything else makes any later unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so they no longer refer to views of the discarded layout.
    target.mToolbar = null;
    target.tvLineNo = null;
    target.mClassRecyclerView = null;
    target.mTicketCalendarRv = null;
    target.mLlWeekLabel = null;
    target.mUpTime = null;
    target.mTvUpStation = null;
    target.mTvDownTime = null;
    target.mTvDownStation = null;
    target.mTicketCountView = null;
    target.mTicketPriceView = null;
    target.mConfirmView = null;
    target.mCancelView = null;
    target.tvOnStation = null;
    target.tvOffStation = null;
    target.mLayoutSchedule = null;
    target.mTvMonthDesc = null;
    target.mTvMonth = null;
    target.mSelectMonthLayout = null;
    target.mLayoutStartStationTips = null;
    target.mLayoutEndStationTips = null;

    // Removing each listener drops the anonymous listener's reference to the activity, and then
    // the held view is released.
    mBtnConfirmView.setOnClickListener(null);
    mBtnConfirmView = null;
    mBtnCancelView.setOnClickListener(null);
    mBtnCancelView = null;
    mSelectMonthView.setOnClickListener(null);
    mSelectMonthView = null;
    mLayoutStartStationView.setOnClickListener(null);
    mLayoutStartStationView = null;
    mLayoutEndStationView.setOnClickListener(null);
    mLayoutEndStationView = null;
    mTvLineDetailView.setOnClickListener(null);
    mTvLineDetailView = null;
  }
}
