/*
 * Connects ShuttleBuyRegularTicketActivity to its single-leg purchase layout. The constructor
 * finds each required view by id and assigns it to the matching activity field. It also attaches
 * debounced listeners to the confirm button and the two station layouts, and all three forward to
 * the activity's onClick. unbind undoes this once: it nulls the activity's fields, detaches the
 * three listeners and drops the binder's own references.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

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

public class ShuttleBuyRegularTicketActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A null value marks the bindings as already cleared.
   */
  private ShuttleBuyRegularTicketActivity target;

  /**
   * Views held for listener removal in unbind. The two station layouts are reachable only through
   * these fields, because the activity has no field for them.
   */
  private View confirmView;

  private View startStationLayout;

  private View endStationLayout;

  @UiThread
  public ShuttleBuyRegularTicketActivity_ViewBinding(ShuttleBuyRegularTicketActivity target) {
    // Uses the decor view as the lookup root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleBuyRegularTicketActivity_ViewBinding(
      final ShuttleBuyRegularTicketActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has the wrong
    // class.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvLineNo = Utils.findRequiredViewAsType(source, R.id.tv_line_no, "field 'tvLineNo'", TextView.class);
    target.mTvUpStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'", TextView.class);
    target.mUpTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_up_time, "field 'mUpTime'", TextView.class);
    target.mTvDownStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'", TextView.class);
    target.mTvDownTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_time, "field 'mTvDownTime'", TextView.class);
    target.mClassRecyclerView = Utils.findRequiredViewAsType(source, R.id.classes_recyclerView, "field 'mClassRecyclerView'", RecyclerView.class);
    target.mTickRecyclerView = Utils.findRequiredViewAsType(source, R.id.ticket_recyclerView, "field 'mTickRecyclerView'", RecyclerView.class);
    target.mLlWeekLabel = Utils.findRequiredViewAsType(source, R.id.buy_ticket_ll_week_label, "field 'mLlWeekLabel'", LinearLayout.class);
    target.mTickCalendarRecyclerView = Utils.findRequiredViewAsType(source, R.id.buy_ticket_calendar, "field 'mTickCalendarRecyclerView'", RecyclerView.class);
    target.mTicketCountView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'mTicketCountView'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    // The confirm button is fetched once, then cast into mConfirmView and reused for its listener,
    // so the field and the click source are the same object.
    View view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
    target.mConfirmView = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
    confirmView = view;
    // The debounced listener drops a repeat click that comes before it re-enables, which keeps one
    // tap from triggering onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mLayoutSchedule is taken as a plain View with no cast, so any view type at that id is
    // accepted.
    target.mLayoutSchedule = Utils.findRequiredView(source, R.id.layout_scheduler, "field 'mLayoutSchedule'");
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvClasseLable = Utils.findRequiredViewAsType(source, R.id.buy_ticket_classe_lable, "field 'tvClasseLable'", TextView.class);
    // Both station layouts route to the same onClick as confirm, so the activity distinguishes the
    // three by view id.
    View startStation = Utils.findRequiredView(source, R.id.layout_start_station, "method 'onClick'");
    startStationLayout = startStation;
    startStation.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    View endStation = Utils.findRequiredView(source, R.id.layout_end_station, "method 'onClick'");
    endStationLayout = endStation;
    endStation.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call fails here because the first call set target to null.
    ShuttleBuyRegularTicketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here. A new binding needs a matching line
    // here, or the activity keeps holding that view.
    target.mToolbar = null;
    target.tvLineNo = null;
    target.mTvUpStation = null;
    target.mUpTime = null;
    target.mTvDownStation = null;
    target.mTvDownTime = null;
    target.mClassRecyclerView = null;
    target.mTickRecyclerView = null;
    target.mLlWeekLabel = null;
    target.mTickCalendarRecyclerView = null;
    target.mTicketCountView = null;
    target.tvPrice = null;
    target.mConfirmView = null;
    target.mLayoutSchedule = null;
    target.tvMonth = null;
    target.tvClasseLable = null;

    // Detaching the listeners drops the captured target from the views, so they no longer keep the
    // activity reachable.
    confirmView.setOnClickListener(null);
    confirmView = null;
    startStationLayout.setOnClickListener(null);
    startStationLayout = null;
    endStationLayout.setOnClickListener(null);
    endStationLayout = null;
  }
}
