/*
 * Looks up each view the return-ticket activity needs by id in the source view (the window's decor
 * view by default) and stores it in the activity's fields. It attaches a debounced click listener
 * to five views that all forward to the same target.onClick. The five clickable views are also
 * kept here so unbind can detach their listeners. unbind clears every field it set and may run
 * only once per instance.
 */
package net.welnobex.ydbus.module.hongkong.ticket;

import android.view.View;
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

public class BuySpellCarReturnTicketActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private BuySpellCarReturnTicketActivity target;

  /**
   * References to the views that received click listeners, kept only so unbind can remove those
   * listeners after the activity's fields are nulled.
   */
  private View layoutClientView;
  private View confirmView;
  private View layoutStartStationView;
  private View layoutEndStationView;
  private View cancelView;

  @UiThread
  public BuySpellCarReturnTicketActivity_ViewBinding(BuySpellCarReturnTicketActivity target) {
    // Uses the activity's decor view as the root, so every id below must be present somewhere in
    // the window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuySpellCarReturnTicketActivity_ViewBinding(final BuySpellCarReturnTicketActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and the
    // quoted field name is used in that failure message.
    target.mLlWeekLabel = Utils.findRequiredViewAsType(source, R.id.week_label, "field 'mLlWeekLabel'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.buy_ticket_list, "field 'mListView'", RecyclerView.class);
    target.mClassListView = Utils.findRequiredViewAsType(source, R.id.classes_list, "field 'mClassListView'", RecyclerView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.mUpTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_up_time, "field 'mUpTime'", TextView.class);
    target.mTvUpStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'", TextView.class);
    target.mTvDownTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_time, "field 'mTvDownTime'", TextView.class);
    target.mTvDownStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'", TextView.class);
    // layout_client is both stored in a field and clickable, so it is found once and then cast,
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.layout_client, "field 'layoutClient' and method 'onClick'");
    target.layoutClient = Utils.castView(view, R.id.layout_client, "field 'layoutClient'", RelativeLayout.class);
    layoutClientView = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // posted, which keeps a quick double tap from firing onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view routes to the same onClick, so the activity has to tell them apart
        // by the clicked view passed in.
        target.onClick(p0);
      }
    });
    target.mClientView = Utils.findRequiredViewAsType(source, R.id.tv_client_count, "field 'mClientView'", TextView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.tvLineNo = Utils.findRequiredViewAsType(source, R.id.ticket_line_no, "field 'tvLineNo'", TextView.class);
    target.tvOnStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvOnStation'", TextView.class);
    target.tvOffStation = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'tvOffStation'", TextView.class);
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
    // The start and end station layouts and the cancel button get only a click handler; the
    // activity has no field for them.
    view = Utils.findRequiredView(source, R.id.layout_start_station, "method 'onClick'");
    layoutStartStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_station, "method 'onClick'");
    layoutEndStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    BuySpellCarReturnTicketActivity target = this.target;
    // A second call to unbind fails here instead of silently doing nothing, because target was set
    // to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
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
    target.mToolBar = null;
    target.tvLineNo = null;
    target.tvOnStation = null;
    target.tvOffStation = null;
    target.tvPrice = null;
    target.mConfirmView = null;

    // Listeners are detached as well as the references dropped, so the views no longer point back
    // to the activity through target.
    layoutClientView.setOnClickListener(null);
    layoutClientView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    layoutStartStationView.setOnClickListener(null);
    layoutStartStationView = null;
    layoutEndStationView.setOnClickListener(null);
    layoutEndStationView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
