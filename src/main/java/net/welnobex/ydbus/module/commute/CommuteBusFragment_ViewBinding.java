/*
 * Wires a fragment's layout to its fields and click handling with ButterKnife. The two-argument
 * constructor looks up every required view under a root view, assigns it to a field of the target
 * fragment, and attaches debounced listeners that all forward to the fragment's single
 * onClick(View). Eight click views are also kept in this binding so unbind() can remove their
 * listeners later. The binding is used once: construct it after the layout exists, then call
 * unbind() exactly once, which clears the fragment's view fields and the listeners.
 */
package net.welnobex.ydbus.module.commute;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.widget.AutoTextView;

public class CommuteBusFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it stays non-null until unbind(), and null afterwards marks the binding as
   * cleared.
   */
  private CommuteBusFragment target;

  /**
   * Each *ClickView field keeps a view that received a listener, so unbind() can detach it without
   * another lookup.
   */
  private View startLocationClickView;

  private View endLocationClickView;

  private View nearbyBtnClickView;

  private View collectBtnClickView;

  private View historyBtnClickView;

  /**
   * search_switch, route_search and banner_delete have no matching field on the fragment, so these
   * references are the only way unbind() can reach those views.
   */
  private View searchSwitchClickView;

  private View routeSearchClickView;

  private View bannerDeleteClickView;

  /**
   * source must be the root that contains every id below; on the UI thread, the first missing id
   * or wrong view type throws and stops binding at that point.
   */
  @UiThread
  public CommuteBusFragment_ViewBinding(final CommuteBusFragment target, View source) {
    this.target = target;

    // The quoted text is used only in the exception message, so a failure names the field that
    // could not be bound.
    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // findRequiredView returns a plain View with no cast, so any view type with this id is
    // accepted.
    target.mLayoutEmergency = Utils.findRequiredView(source, R.id.emergency_container, "field 'mLayoutEmergency'");
    target.mEmergencyClose = Utils.findRequiredViewAsType(source, R.id.emergency_close, "field 'mEmergencyClose'", ImageView.class);
    target.mMessageImage = Utils.findRequiredViewAsType(source, R.id.message_image, "field 'mMessageImage'", ImageView.class);
    target.mMergencyContent = Utils.findRequiredViewAsType(source, R.id.emergency_content, "field 'mMergencyContent'", AutoTextView.class);
    // One local is reused for each clickable view: it is found once, optionally cast into a field,
    // then kept and given a listener.
    View view;
    // The description names both the field and onClick, so an error shows every use of the id.
    view = Utils.findRequiredView(source, R.id.start_location, "field 'mStartLocationView' and method 'onClick'");
    // castView checks the type of the view already found instead of doing a second findViewById.
    target.mStartLocationView = Utils.castView(view, R.id.start_location, "field 'mStartLocationView'", TextView.class);
    startLocationClickView = view;
    // The debouncing listener lets one click through, then ignores further clicks until it
    // re-enables itself, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener calls the same target.onClick, so the fragment must branch on
        // clickedView's id; target is captured here, and that reference is why unbind() removes
        // the listener.
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_location, "field 'mEndLocationView' and method 'onClick'");
    target.mEndLocationView = Utils.castView(view, R.id.end_location, "field 'mEndLocationView'", TextView.class);
    endLocationClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.lineRecyclerView = Utils.findRequiredViewAsType(source, R.id.line_recycler_view, "field 'lineRecyclerView'", RecyclerView.class);
    target.recommendLineRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_line_recycler_view, "field 'recommendLineRecyclerView'", RecyclerView.class);
    target.recommendTag = Utils.findRequiredViewAsType(source, R.id.recommend_tag, "field 'recommendTag'", TextView.class);
    target.mLayoutTodayRoute = Utils.findRequiredView(source, R.id.layout_today_ticket, "field 'mLayoutTodayRoute'");
    target.mLayoutCheckTicket = Utils.findRequiredViewAsType(source, R.id.layout_check_ticket, "field 'mLayoutCheckTicket'", RelativeLayout.class);
    target.mTicketStartTime = Utils.findRequiredViewAsType(source, R.id.ticket_start_time, "field 'mTicketStartTime'", TextView.class);
    target.mTicketLineNo = Utils.findRequiredViewAsType(source, R.id.ticket_line_no, "field 'mTicketLineNo'", TextView.class);
    target.mTicketStartStation = Utils.findRequiredViewAsType(source, R.id.ticket_start_station, "field 'mTicketStartStation'", TextView.class);
    target.mTicketEndStation = Utils.findRequiredViewAsType(source, R.id.ticket_end_station, "field 'mTicketEndStation'", TextView.class);
    target.mTicketOnStation = Utils.findRequiredViewAsType(source, R.id.ticket_on_station, "field 'mTicketOnStation'", TextView.class);
    target.mTicketOffStation = Utils.findRequiredViewAsType(source, R.id.ticket_off_station, "field 'mTicketOffStation'", TextView.class);
    target.mCheckImage = Utils.findRequiredViewAsType(source, R.id.check_image, "field 'mCheckImage'", ImageView.class);
    // Container views that are only shown or hidden are bound as plain View with no cast.
    target.mLayoutRecommendLines = Utils.findRequiredView(source, R.id.layout_recommend_lines, "field 'mLayoutRecommendLines'");
    target.mLayoutVote = Utils.findRequiredView(source, R.id.layout_vote_lines, "field 'mLayoutVote'");
    target.mVoteRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_vote_line, "field 'mVoteRecyclerView'", RecyclerView.class);
    target.mLayoutBannerTop = Utils.findRequiredView(source, R.id.layout_banner_top, "field 'mLayoutBannerTop'");
    target.mUpBannerPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mUpBannerPager'", AutoScrollViewPager.class);
    target.mUpBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mUpBannerIndicator'", CirclePageIndicator.class);
    target.mEnterpriseLogo = Utils.findRequiredViewAsType(source, R.id.enterprise_logo, "field 'mEnterpriseLogo'", ImageView.class);
    target.mLayoutEnterpriseContainer = Utils.findRequiredView(source, R.id.layout_enterprise_lines, "field 'mLayoutEnterpriseContainer'");
    target.mLayoutEnterprise = Utils.findRequiredViewAsType(source, R.id.layout_enterprise, "field 'mLayoutEnterprise'", RelativeLayout.class);
    target.mLayoutAllLine = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'mLayoutAllLine'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.nearby_btn, "field 'nearbyBtn' and method 'onClick'");
    target.nearbyBtn = Utils.castView(view, R.id.nearby_btn, "field 'nearbyBtn'", TextView.class);
    nearbyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_btn, "field 'collectBtn' and method 'onClick'");
    target.collectBtn = Utils.castView(view, R.id.collect_btn, "field 'collectBtn'", TextView.class);
    collectBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_btn, "field 'historyBtn' and method 'onClick'");
    target.historyBtn = Utils.castView(view, R.id.history_btn, "field 'historyBtn'", TextView.class);
    historyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // No field is assigned here; this view is needed only for its click.
    view = Utils.findRequiredView(source, R.id.search_switch, "method 'onClick'");
    searchSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.route_search, "method 'onClick'");
    routeSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_delete, "method 'onClick'");
    bannerDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommuteBusFragment target = this.target;
    // A second unbind() finds target null and throws; for example, calling unbind() twice in a row
    // fails on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment's view fields are null, so fragment code that runs later must not
    // touch them without a check.
    target.mStateViewLayout = null;
    target.mRefreshLayout = null;
    target.mLayoutEmergency = null;
    target.mEmergencyClose = null;
    target.mMessageImage = null;
    target.mMergencyContent = null;
    target.mStartLocationView = null;
    target.mEndLocationView = null;
    target.lineRecyclerView = null;
    target.recommendLineRecyclerView = null;
    target.recommendTag = null;
    target.mLayoutTodayRoute = null;
    target.mLayoutCheckTicket = null;
    target.mTicketStartTime = null;
    target.mTicketLineNo = null;
    target.mTicketStartStation = null;
    target.mTicketEndStation = null;
    target.mTicketOnStation = null;
    target.mTicketOffStation = null;
    target.mCheckImage = null;
    target.mLayoutRecommendLines = null;
    target.mLayoutVote = null;
    target.mVoteRecyclerView = null;
    target.mLayoutBannerTop = null;
    target.mUpBannerPager = null;
    target.mUpBannerIndicator = null;
    target.mEnterpriseLogo = null;
    target.mLayoutEnterpriseContainer = null;
    target.mLayoutEnterprise = null;
    target.mLayoutAllLine = null;
    target.nearbyBtn = null;
    target.collectBtn = null;
    target.historyBtn = null;

    // Each listener refers to the fragment; if it were left on a view that outlives the fragment,
    // that view would keep the fragment reachable and could still call onClick.
    startLocationClickView.setOnClickListener(null);
    startLocationClickView = null;
    endLocationClickView.setOnClickListener(null);
    endLocationClickView = null;
    nearbyBtnClickView.setOnClickListener(null);
    nearbyBtnClickView = null;
    collectBtnClickView.setOnClickListener(null);
    collectBtnClickView = null;
    historyBtnClickView.setOnClickListener(null);
    historyBtnClickView = null;
    searchSwitchClickView.setOnClickListener(null);
    searchSwitchClickView = null;
    routeSearchClickView.setOnClickListener(null);
    routeSearchClickView = null;
    bannerDeleteClickView.setOnClickListener(null);
    bannerDeleteClickView = null;
  }
}
