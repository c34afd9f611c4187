/*
 * Binds a ShuttleBusFragment to its inflated layout. The constructor looks up each view by id
 * under the source view and stores it in a fragment field. Clickable views also get a debouncing
 * listener that forwards to the fragment's single onClick. Each clickable view is kept in a
 * private field here, so unbind can detach its listener later. The fragment fields hold views only
 * from construction until unbind, and a second unbind throws.
 */
package net.welnobex.ydbus.module.shuttle.bus.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.viewpagerindicator.LinePageIndicator;
import com.viewpagerindicator.RoundRectPageIndicator;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;

public class ShuttleBusFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. Unbind sets it to null, and that null is the only marker that the bindings
   * were cleared, which makes a second unbind throw.
   */
  private ShuttleBusFragment target;

  /**
   * Each of these thirteen fields holds one clickable view only so unbind can remove its listener.
   * These are the only views this binder keeps for itself.
   */
  private View view7f0907b3;

  private View view7f0905ab;

  private View view7f090592;

  private View view7f090ee9;

  private View view7f0905a2;

  private View view7f090da0;

  private View view7f090e1a;

  private View view7f0907a6;

  private View view7f0901f5;

  private View view7f0901f3;

  private View view7f0901f2;

  private View view7f0901f6;

  private View view7f0901f4;

  /**
   * Every lookup is required: if an id is missing from the source layout, ButterKnife's Utils
   * fails with an error naming the quoted field or method. The annotation limits calls to the UI
   * thread, since views are touched and listeners set.
   */
  @UiThread
  public ShuttleBusFragment_ViewBinding(final ShuttleBusFragment target, View source) {
    this.target = target;

    // Reused scratch variable for each clickable lookup. It is copied into the fragment field,
    // cast when the field is typed, and into this binder's own field before the listener is
    // attached.
    View view;
    // findRequiredViewAsType both finds the view and checks it against the given class. For
    // example, a non-StateViewLayout at state_layout fails here rather than later in the fragment.
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mLayoutTodayTicket = Utils.findRequiredView(source, R.id.layout_today_ticket, "field 'mLayoutTodayTicket'");
    target.mInformationView = Utils.findRequiredViewAsType(source, R.id.information_view, "field 'mInformationView'", InformationView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mEnterpriseView = Utils.findRequiredViewAsType(source, R.id.iv_shuttle_enterprise, "field 'mEnterpriseView'", ImageView.class);
    // mLayoutGroup is assigned the raw View with no cast, so the fragment field is typed only as
    // View.
    view = Utils.findRequiredView(source, R.id.layout_group, "field 'mLayoutGroup' and method 'onClick'");
    target.mLayoutGroup = view;
    view7f0907b3 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click has been
    // re-enabled on the main thread. A quick double tap on this or any other debounced view
    // therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All listeners call the same target.onClick with the clicked view. The fragment must tell
        // the sources apart by the id of p0.
        target.onClick(p0);
      }
    });
    target.mShuttleGroupView = Utils.findRequiredViewAsType(source, R.id.iv_shuttle_group, "field 'mShuttleGroupView'", ImageView.class);
    target.mGroupCountView = Utils.findRequiredViewAsType(source, R.id.tv_group_count, "field 'mGroupCountView'", TextView.class);
    target.mGroupDistrictView = Utils.findRequiredViewAsType(source, R.id.tv_group_district, "field 'mGroupDistrictView'", TextView.class);
    target.mTodayRecyclerView = Utils.findRequiredViewAsType(source, R.id.today_recyclerView, "field 'mTodayRecyclerView'", RecyclerView.class);
    target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_line_recycler_view, "field 'mRecommendRecyclerView'", RecyclerView.class);
    target.mLayoutBannerTop = Utils.findRequiredView(source, R.id.home_layout_banner_top, "field 'mLayoutBannerTop'");
    target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.home_banner_pager, "field 'mBannerPager'", AutoScrollViewPager.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator_rounrec, "field 'mBannerIndicator'", RoundRectPageIndicator.class);
    target.mLayoutFunctionalZone = Utils.findRequiredViewAsType(source, R.id.layout_functional_zone, "field 'mLayoutFunctionalZone'", FrameLayout.class);
    target.zoneViewPager = Utils.findRequiredViewAsType(source, R.id.shuttle_zone_viewpager, "field 'zoneViewPager'", ViewPager.class);
    target.linePageIndicator = Utils.findRequiredViewAsType(source, R.id.shuttle_zone_viewpager_indicator, "field 'linePageIndicator'", LinePageIndicator.class);
    view = Utils.findRequiredView(source, R.id.home_start_location, "field 'mStartView' and method 'onClick'");
    // castView checks that the found view is a TextView before storing it in mStartView. The
    // listener field keeps the same object as a plain View.
    target.mStartView = Utils.castView(view, R.id.home_start_location, "field 'mStartView'", TextView.class);
    view7f0905ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_end_location, "field 'mEndView' and method 'onClick'");
    target.mEndView = Utils.castView(view, R.id.home_end_location, "field 'mEndView'", TextView.class);
    view7f090592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The scroll container, bottom bar and recommend/nearby/collect/group tabs follow. Only the
    // tabs are clickable, so only they get a binder field.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend' and method 'onClick'");
    target.tvRecommend = Utils.castView(view, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    view7f090ee9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_nearby_path, "field 'tvNearbyPath' and method 'onClick'");
    target.tvNearbyPath = Utils.castView(view, R.id.home_nearby_path, "field 'tvNearbyPath'", TextView.class);
    view7f0905a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onClick'");
    target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    view7f090da0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_group_tab, "field 'tvGroupTab' and method 'onClick'");
    target.tvGroupTab = Utils.castView(view, R.id.tv_group_tab, "field 'tvGroupTab'", TextView.class);
    view7f090e1a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The no-data layout, its text and its image are bound for display only and get no listener.
    target.noNearbyDataView = Utils.findRequiredView(source, R.id.rcommend_nodata_ly, "field 'noNearbyDataView'");
    target.noNearbyDataTV = Utils.findRequiredViewAsType(source, R.id.rcommend_nodata_content, "field 'noNearbyDataTV'", TextView.class);
    target.mNoDataImage = Utils.findRequiredViewAsType(source, R.id.rcommend_nodata_img, "field 'mNoDataImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_enterprise, "field 'mLayoutEnterprise' and method 'onClick'");
    target.mLayoutEnterprise = view;
    view7f0907a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAddRecyclerLy = Utils.findRequiredViewAsType(source, R.id.home_add_recycler_view, "field 'mAddRecyclerLy'", LinearLayout.class);
    // The last five ids bind only a click handler and have no fragment field. The binder's field
    // is the only reference kept to each of these buttons.
    view = Utils.findRequiredView(source, R.id.btn_didi_bus_ticket, "method 'onClick'");
    view7f0901f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_didi_bus_guide, "method 'onClick'");
    view7f0901f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_didi_all_line, "method 'onClick'");
    view7f0901f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_didi_coupon, "method 'onClick'");
    view7f0901f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_didi_bus_suggest, "method 'onClick'");
    view7f0901f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every fragment field first, so the fragment no longer points at views of a destroyed
   * layout. Then it detaches each listener and drops its reference. The annotation requires
   * overriding subclasses to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    ShuttleBusFragment target = this.target;
    // The target is read into a local before the check, so the clearing below still works on the
    // fragment after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.mLayoutTodayTicket = null;
    target.mInformationView = null;
    target.mRefreshLayout = null;
    target.mEnterpriseView = null;
    target.mLayoutGroup = null;
    target.mShuttleGroupView = null;
    target.mGroupCountView = null;
    target.mGroupDistrictView = null;
    target.mTodayRecyclerView = null;
    target.mRecommendRecyclerView = null;
    target.mLayoutBannerTop = null;
    target.mBannerPager = null;
    target.mBannerIndicator = null;
    target.mLayoutFunctionalZone = null;
    target.zoneViewPager = null;
    target.linePageIndicator = null;
    target.mStartView = null;
    target.mEndView = null;
    target.mScrollView = null;
    target.mLayoutBottom = null;
    target.tvRecommend = null;
    target.tvNearbyPath = null;
    target.tvCollect = null;
    target.tvGroupTab = null;
    target.noNearbyDataView = null;
    target.noNearbyDataTV = null;
    target.mNoDataImage = null;
    target.mLayoutEnterprise = null;
    target.mAddRecyclerLy = null;

    // Each listener is an anonymous class that captures target. Removing it breaks the view's path
    // back to the fragment, and nulling the field releases the view from this binder.
    view7f0907b3.setOnClickListener(null);
    view7f0907b3 = null;
    view7f0905ab.setOnClickListener(null);
    view7f0905ab = null;
    view7f090592.setOnClickListener(null);
    view7f090592 = null;
    view7f090ee9.setOnClickListener(null);
    view7f090ee9 = null;
    view7f0905a2.setOnClickListener(null);
    view7f0905a2 = null;
    view7f090da0.setOnClickListener(null);
    view7f090da0 = null;
    view7f090e1a.setOnClickListener(null);
    view7f090e1a = null;
    view7f0907a6.setOnClickListener(null);
    view7f0907a6 = null;
    view7f0901f5.setOnClickListener(null);
    view7f0901f5 = null;
    view7f0901f3.setOnClickListener(null);
    view7f0901f3 = null;
    view7f0901f2.setOnClickListener(null);
    view7f0901f2 = null;
    view7f0901f6.setOnClickListener(null);
    view7f0901f6 = null;
    view7f0901f4.setOnClickListener(null);
    view7f0901f4 = null;
  }
}
