/*
 * Looks up the views of GroupActivity's layout, stores them in the activity's fields, and sends
 * clicks on seven of them to the activity's single onClick method. The constructor does every
 * lookup at once, so the activity's content must already be set. A required view that is missing,
 * or of the wrong type, makes the lookup throw. unbind undoes this work: it nulls each field set
 * here, detaches each listener, and may run only once per binding.
 */
package net.welnobex.ydbus.module.shuttle.bus.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import net.welnobex.ydbus.base.StateViewLayout;

public class GroupActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private GroupActivity target;

  /**
   * Click-source views are kept here, apart from the activity's fields, so unbind can remove their
   * listeners even for views that have no field, such as the quit and share views.
   */
  private View btnPayView;

  private View layoutStartStationView;

  private View layoutEndStationView;

  private View quitGroupView;

  private View shareFriendView;

  private View btnBuyTicketView;

  private View layoutClientView;

  /**
   * Searches the window's decor view, which contains everything the activity has set as content.
   */
  @UiThread
  public GroupActivity_ViewBinding(GroupActivity target) {
    // Delegates to the two-argument constructor, so both paths bind the same fields and listeners.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupActivity_ViewBinding(final GroupActivity target, View source) {
    this.target = target;

    // Reused for each click target to hold the view found before it is cast and stored.
    View view;
    // Each message names its field, so a failed lookup points to the activity field that could not
    // be bound.
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLineNoView = Utils.findRequiredViewAsType(source, R.id.ticket_line_no, "field 'mLineNoView'", TextView.class);
    target.mStartView = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'mStartView'", TextView.class);
    target.mEndView = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'mEndView'", TextView.class);
    target.mCarImage = Utils.findRequiredViewAsType(source, R.id.iv_car_image, "field 'mCarImage'", ImageView.class);
    target.mOnView = Utils.findRequiredViewAsType(source, R.id.tv_up_station, "field 'mOnView'", TextView.class);
    target.mOnTimeView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_up_time, "field 'mOnTimeView'", TextView.class);
    target.mOffView = Utils.findRequiredViewAsType(source, R.id.tv_down_station, "field 'mOffView'", TextView.class);
    target.mOffTimeView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_down_time, "field 'mOffTimeView'", TextView.class);
    target.mLineDescView = Utils.findRequiredViewAsType(source, R.id.tv_line_desc, "field 'mLineDescView'", TextView.class);
    target.mLinePriceView = Utils.findRequiredViewAsType(source, R.id.tv_line_price, "field 'mLinePriceView'", TextView.class);
    // A click target is found once and then cast, so a single lookup serves both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'mBtnPayView' and method 'onClick'");
    target.mBtnPayView = Utils.castView(view, R.id.btn_pay, "field 'mBtnPayView'", TextView.class);
    btnPayView = view;
    // All DebouncingOnClickListener instances share one enabled flag, so after any bound click,
    // further clicks on these views are dropped until the posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain fields continue after the click target, and the binding keeps no extra reference to
    // them.
    target.mGroupProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_group, "field 'mGroupProgressBar'", ProgressBar.class);
    target.mGroupPassengerView = Utils.findRequiredViewAsType(source, R.id.tv_group_passenger, "field 'mGroupPassengerView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_start_station, "field 'mLayoutStartStation' and method 'onClick'");
    target.mLayoutStartStation = Utils.castView(view, R.id.layout_start_station, "field 'mLayoutStartStation'", RelativeLayout.class);
    layoutStartStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_end_station, "field 'mLayoutEndStation' and method 'onClick'");
    target.mLayoutEndStation = Utils.castView(view, R.id.layout_end_station, "field 'mLayoutEndStation'", RelativeLayout.class);
    layoutEndStationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlWeekLabel = Utils.findRequiredViewAsType(source, R.id.buy_ticket_ll_week_label, "field 'mLlWeekLabel'", LinearLayout.class);
    target.mTickCalendarRecyclerView = Utils.findRequiredViewAsType(source, R.id.buy_ticket_list, "field 'mTickCalendarRecyclerView'", RecyclerView.class);
    target.tvTicketName = Utils.findRequiredViewAsType(source, R.id.tv_ticketName, "field 'tvTicketName'", TextView.class);
    target.tvMoth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMoth'", TextView.class);
    target.ivGroupState = Utils.findRequiredViewAsType(source, R.id.iv_group_state, "field 'ivGroupState'", ImageView.class);
    // These layouts are stored as plain View with no cast, because only the base type is
    // requested.
    target.layoutGroupOver = Utils.findRequiredView(source, R.id.bottom_layout_group_over, "field 'layoutGroupOver'");
    target.layoutGrouping = Utils.findRequiredView(source, R.id.bottom_layout_grouping, "field 'layoutGrouping'");
    target.layoutGroupNormal = Utils.findRequiredView(source, R.id.bottom_layout_group_normal, "field 'layoutGroupNormal'");
    target.layoutGroupFail = Utils.findRequiredView(source, R.id.bottom_layout_group_fail, "field 'layoutGroupFail'");
    target.layoutGroupSuccess = Utils.findRequiredView(source, R.id.bottom_layout_group_success, "field 'layoutGroupSuccess'");
    target.layoutStation = Utils.findRequiredView(source, R.id.layout_station, "field 'layoutStation'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvGroupDay = Utils.findRequiredViewAsType(source, R.id.tv_group_day, "field 'tvGroupDay'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_group_hour, "field 'tvHour'", TextView.class);
    target.tvMin = Utils.findRequiredViewAsType(source, R.id.tv_group_min, "field 'tvMin'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_group_second, "field 'tvSecond'", TextView.class);
    // This view and the next three have no activity field; the binding keeps them only to attach
    // the click listener and later detach it.
    view = Utils.findRequiredView(source, R.id.quit_group, "method 'onClick'");
    quitGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_friend, "method 'onClick'");
    shareFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_ticket, "method 'onClick'");
    btnBuyTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_client, "method 'onClick'");
    layoutClientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper requires any overriding subclass to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupActivity target = this.target;
    // A second call throws instead of returning quietly, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references once it is unbound.
    target.mStateView = null;
    target.mToolbar = null;
    target.mLineNoView = null;
    target.mStartView = null;
    target.mEndView = null;
    target.mCarImage = null;
    target.mOnView = null;
    target.mOnTimeView = null;
    target.mOffView = null;
    target.mOffTimeView = null;
    target.mLineDescView = null;
    target.mLinePriceView = null;
    target.mBtnPayView = null;
    target.mGroupProgressBar = null;
    target.mGroupPassengerView = null;
    target.mLayoutStartStation = null;
    target.mLayoutEndStation = null;
    target.mLlWeekLabel = null;
    target.mTickCalendarRecyclerView = null;
    target.tvTicketName = null;
    target.tvMoth = null;
    target.ivGroupState = null;
    target.layoutGroupOver = null;
    target.layoutGrouping = null;
    target.layoutGroupNormal = null;
    target.layoutGroupFail = null;
    target.layoutGroupSuccess = null;
    target.layoutStation = null;
    target.tvPrice = null;
    target.tvGroupDay = null;
    target.tvHour = null;
    target.tvMin = null;
    target.tvSecond = null;

    // Listeners are removed before the references are dropped, since each listener holds the
    // activity and would keep it reachable from its view.
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    layoutStartStationView.setOnClickListener(null);
    layoutStartStationView = null;
    layoutEndStationView.setOnClickListener(null);
    layoutEndStationView = null;
    quitGroupView.setOnClickListener(null);
    quitGroupView = null;
    shareFriendView.setOnClickListener(null);
    shareFriendView = null;
    btnBuyTicketView.setOnClickListener(null);
    btnBuyTicketView = null;
    layoutClientView.setOnClickListener(null);
    layoutClientView = null;
  }
}
