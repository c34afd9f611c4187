/*
 * Connects an appointment-bus fragment to the widgets inside a view it is given. The constructor
 * looks up each widget by resource id, stores it in a field of the fragment, and gives every
 * clickable widget a listener that passes the click to the fragment's single onClick method. Each
 * clickable widget is also kept in a private field here, and only for one purpose: so that unbind
 * can detach its listener later. Calls must come in order: construct once with a view that holds
 * every id, then call unbind once; a second unbind throws.
 */
package net.welnobex.ydbus.module.appoint;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.viewpagerindicator.RoundRectPageIndicator;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.bus.main.view.InformationView;

/**
 * Holds the fragment between binding and unbind, plus the clickable widgets whose listeners must
 * be removed when the binding is cleared.
 */
public class AppointBusFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind, which treats null as "already unbound" and
     * throws.
     */
    private AppointBusFragment target;

    /**
     * Read only by unbind, which removes this widget's click listener and then drops the
     * reference; the other view7f fields below work the same way.
     */
    private View view7f0905ab;

    private View view7f090592;

    private View view7f090ee9;

    private View view7f090da0;

    private View view7f09078a;

    private View view7f0902dc;

    private View view7f0901f5;

    private View view7f090cf3;

    private View view7f0901f3;

    private View view7f0901f4;

    private View view7f090c2d;

    private View view7f090c89;

    /**
     * There is no constructor that takes only the fragment, so the caller must pass the inflated
     * root that holds every id below. Each required lookup throws when its id is missing or its
     * widget has the wrong type, so a layout change fails here instead of leaving a null field.
     */
    @UiThread
    public AppointBusFragment_ViewBinding(final AppointBusFragment target, View source) {
        this.target = target;

        // Bound as a plain View with no type check, so any widget type with this id is accepted.
        target.mLayoutTodayTicket = Utils.findRequiredView(source, R.id.layout_today_ticket, "field 'mLayoutTodayTicket'");
        target.mInformationView = Utils.findRequiredViewAsType(source, R.id.information_view, "field 'mInformationView'", InformationView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommend_line_recycler_view, "field 'mRecommendRecyclerView'", RecyclerView.class);
        target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.home_banner_pager, "field 'mBannerPager'", AutoScrollViewPager.class);
        target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator_rounrec, "field 'mBannerIndicator'", RoundRectPageIndicator.class);
        // One lookup serves both the field and the click listener; the description string names
        // both, so an error message shows which binding failed.
        View view = Utils.findRequiredView(source, R.id.home_start_location, "field 'mStartView' and method 'onClick'");
        target.mStartView = Utils.castView(view, R.id.home_start_location, "field 'mStartView'", TextView.class);
        // Kept so unbind can find this widget again after the fragment's own field has been
        // cleared.
        view7f0905ab = view;
        // The debouncing listener drops clicks that arrive too fast after one it has just passed
        // on, and hands the rest to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this constructor calls the same onClick with the clicked
                // widget, so telling the widgets apart is left to the fragment's onClick.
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
        // These widgets are looked up only to fill fields and get no listener, so they need no
        // entry in unbind's listener cleanup.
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
        view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onClick'");
        target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
        view7f090da0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleTV'", TextView.class);
        target.mTitleShowV2 = Utils.findRequiredView(source, R.id.empty_v2, "field 'mTitleShowV2'");
        target.mTitleShowV3 = Utils.findRequiredView(source, R.id.empty_v3, "field 'mTitleShowV3'");
        target.mTickeyBusNo = Utils.findRequiredViewAsType(source, R.id.ticket_bus_no, "field 'mTickeyBusNo'", TextView.class);
        target.mTicketLineName = Utils.findRequiredViewAsType(source, R.id.ticket_line_name, "field 'mTicketLineName'", TextView.class);
        target.mTickeyOnStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'mTickeyOnStation'", TextView.class);
        target.mTickeyEndStation = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'mTickeyEndStation'", TextView.class);
        target.mTickeyStation = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'mTickeyStation'", TextView.class);
        target.mEtaLy = Utils.findRequiredView(source, R.id.eta_layout, "field 'mEtaLy'");
        target.mEtaStatus = Utils.findRequiredViewAsType(source, R.id.tv_eta_status, "field 'mEtaStatus'", TextView.class);
        target.mEtaArriveTime = Utils.findRequiredViewAsType(source, R.id.eta_arrive_time, "field 'mEtaArriveTime'", TextView.class);
        target.mTVIsNow = Utils.findRequiredViewAsType(source, R.id.tv_ticket_isnow, "field 'mTVIsNow'", TextView.class);
        target.mEtaArriveTimeUnit = Utils.findRequiredViewAsType(source, R.id.eta_arrive_time_unit, "field 'mEtaArriveTimeUnit'", TextView.class);
        target.mEtaDistance = Utils.findRequiredViewAsType(source, R.id.eta_distance, "field 'mEtaDistance'", TextView.class);
        target.mGpsImg = Utils.findRequiredViewAsType(source, R.id.iv_gps, "field 'mGpsImg'", ImageView.class);
        // Stored as a plain View, because the fragment field is filled from the same lookup
        // without a cast.
        view = Utils.findRequiredView(source, R.id.layout_check_ticket, "field 'mTickeCheckLy1' and method 'onClick'");
        target.mTickeCheckLy1 = view;
        view7f09078a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.check_ticket_ly2, "field 'mTickeCheckLy2' and method 'onClick'");
        target.mTickeCheckLy2 = view;
        view7f0902dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCheckCodeBg = Utils.findRequiredViewAsType(source, R.id.layout_check_ticket_bg, "field 'mCheckCodeBg'", ImageView.class);
        // This widget fills no fragment field and is bound only for clicks, so view7f0901f5 is the
        // only reference this binding keeps to it; the next four lookups follow the same pattern.
        view = Utils.findRequiredView(source, R.id.btn_didi_bus_ticket, "method 'onClick'");
        view7f0901f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_finish_btn, "method 'onClick'");
        view7f090cf3 = view;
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
        view = Utils.findRequiredView(source, R.id.btn_didi_bus_suggest, "method 'onClick'");
        view7f0901f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.station_name_up_down, "method 'onClick'");
        view7f090c2d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ticket_bg_card, "method 'onClick'");
        view7f090c89 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Reverses the constructor: it clears the fragment's fields and then detaches every listener.
     * Subclasses that override it must call it, as the CallSuper mark requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        AppointBusFragment target = this.target;
        // A second call finds target already null and throws, so unbinding twice is reported
        // rather than ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fragment's fields, so the binding stops referring to the fragment
        // even though the local copy is still used below.
        this.target = null;

        // Each field filled in the constructor is reset to null here, which lets the fragment drop
        // its widgets after unbinding.
        target.mLayoutTodayTicket = null;
        target.mInformationView = null;
        target.mRefreshLayout = null;
        target.mRecommendRecyclerView = null;
        target.mBannerPager = null;
        target.mBannerIndicator = null;
        target.mStartView = null;
        target.mEndView = null;
        target.mScrollView = null;
        target.mLayoutBottom = null;
        target.tvRecommend = null;
        target.tvCollect = null;
        target.mTitleTV = null;
        target.mTitleShowV2 = null;
        target.mTitleShowV3 = null;
        target.mTickeyBusNo = null;
        target.mTicketLineName = null;
        target.mTickeyOnStation = null;
        target.mTickeyEndStation = null;
        target.mTickeyStation = null;
        target.mEtaLy = null;
        target.mEtaStatus = null;
        target.mEtaArriveTime = null;
        target.mTVIsNow = null;
        target.mEtaArriveTimeUnit = null;
        target.mEtaDistance = null;
        target.mGpsImg = null;
        target.mTickeCheckLy1 = null;
        target.mTickeCheckLy2 = null;
        target.mCheckCodeBg = null;

        // Each anonymous listener holds the fragment, so a widget that still had one would keep
        // the fragment reachable. Removing the listener and nulling the field breaks that link.
        view7f0905ab.setOnClickListener(null);
        view7f0905ab = null;
        view7f090592.setOnClickListener(null);
        view7f090592 = null;
        view7f090ee9.setOnClickListener(null);
        view7f090ee9 = null;
        view7f090da0.setOnClickListener(null);
        view7f090da0 = null;
        view7f09078a.setOnClickListener(null);
        view7f09078a = null;
        view7f0902dc.setOnClickListener(null);
        view7f0902dc = null;
        view7f0901f5.setOnClickListener(null);
        view7f0901f5 = null;
        view7f090cf3.setOnClickListener(null);
        view7f090cf3 = null;
        view7f0901f3.setOnClickListener(null);
        view7f0901f3 = null;
        view7f0901f4.setOnClickListener(null);
        view7f0901f4 = null;
        view7f090c2d.setOnClickListener(null);
        view7f090c2d = null;
        view7f090c89.setOnClickListener(null);
        view7f090c89 = null;
    }
}
