/*
 * Attaches the views of an IndexNewHomeFragment layout to forty-one fields of the fragment and
 * routes twelve clickable views to its one onClick method, then reverses all of it in unbind. The
 * constructor runs once on the UI thread with the inflated root as source, and a view that is
 * absent or of the wrong class stops binding at that point with an exception. Nine of the
 * clickable views are also stored on the fragment, while three exist here only as listener
 * handles. unbind may be called at most once; afterwards the fragment holds no view references and
 * the views hold no listeners.
 */
package net.welnobex.ydbus.module.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.viewpagerindicator.LinePageIndicator;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.HomeLocationView;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.view.HomeSearchView;
import net.welnobex.ydbus.module.home.view.MapContainer;
import net.welnobex.ydbus.widget.MarqueeView;

public class IndexNewHomeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind treats null as a sign that bindings
     * were already cleared and throws.
     */
    private IndexNewHomeFragment target;

    /**
     * Each of these twelve fields holds a view only so unbind can clear its click listener. They
     * are needed even where the fragment has a field for the same view, because unbind nulls the
     * fragment's copy before detaching listeners.
     */
    private View viewCarpooling;

    private View viewSpecialcar;

    private View viewLoginLy;

    private View viewTopImg;

    private View viewTicketBgCard;

    private View viewCheckTv;

    private View viewTodayTicketMore;

    private View viewLayoutCheckTicket;

    private View viewCheckTicketLy2;

    private View viewIvCurLocation;

    private View viewHomeCloseMsg;

    private View viewHomeRoute;

    @UiThread
    public IndexNewHomeFragment_ViewBinding(final IndexNewHomeFragment target, View source) {
        this.target = target;

        target.mHomeSearchView = Utils.findRequiredViewAsType(source, R.id.home_seach_view, "field 'mHomeSearchView'", HomeSearchView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.home_map, "field 'mMapView'", TextureMapView.class);
        // location_view must be a HomeLocationView in this layout, or the type check in
        // findRequiredViewAsType throws.
        target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", HomeLocationView.class);
        // A view that is both a field and a click target is looked up once as View, cast for the
        // field, and the same object then gets the listener.
        View view = Utils.findRequiredView(source, R.id.home_carpooling, "field 'mCarPooling' and method 'onClick'");
        target.mCarPooling = Utils.castView(view, R.id.home_carpooling, "field 'mCarPooling'", TextView.class);
        viewCarpooling = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click
        // is still being handled, so a quick double tap reaches onClick once. Every listener here
        // calls the same target.onClick, which must branch on the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mHomeWarningImg = Utils.findRequiredViewAsType(source, R.id.home_icon, "field 'mHomeWarningImg'", ImageView.class);
        target.mMarqueeView = Utils.findRequiredViewAsType(source, R.id.home_warning_msg, "field 'mMarqueeView'", MarqueeView.class);
        view = Utils.findRequiredView(source, R.id.home_specialcar, "field 'mSpecialcar' and method 'onClick'");
        target.mSpecialcar = Utils.castView(view, R.id.home_specialcar, "field 'mSpecialcar'", TextView.class);
        viewSpecialcar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mMapQuickTv = Utils.findRequiredViewAsType(source, R.id.home_map_quick, "field 'mMapQuickTv'", TextView.class);
        target.mHomeWaringLy = Utils.findRequiredView(source, R.id.home_warning, "field 'mHomeWaringLy'");
        // mHomeLginLy is a plain View field, so it is assigned without castView; mTickeCheckLy1
        // and mTickeCheckLy2 below are handled the same way.
        view = Utils.findRequiredView(source, R.id.home_login_ly, "field 'mHomeLginLy' and method 'onClick'");
        target.mHomeLginLy = view;
        viewLoginLy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Container layouts bound with findRequiredView need no type check because their fields
        // are typed as View.
        target.mHomeSecondFunLy = Utils.findRequiredView(source, R.id.home_second_fun_ly, "field 'mHomeSecondFunLy'");
        target.mHomeAdvLy = Utils.findRequiredView(source, R.id.home_adv_ly, "field 'mHomeAdvLy'");
        target.mTodayTicketly = Utils.findRequiredView(source, R.id.layout_today_ticket, "field 'mTodayTicketly'");
        target.mMaply = Utils.findRequiredView(source, R.id.home_map_ly, "field 'mMaply'");
        target.mMapCotenLy = Utils.findRequiredViewAsType(source, R.id.map_cardview, "field 'mMapCotenLy'", MapContainer.class);
        target.mHomeSwitchLy = Utils.findRequiredView(source, R.id.home_swtich_ly, "field 'mHomeSwitchLy'");
        target.mHomeNullLy = Utils.findRequiredView(source, R.id.home_null_view, "field 'mHomeNullLy'");
        target.mHomeTitleBannerImg = Utils.findRequiredViewAsType(source, R.id.title_banner_view, "field 'mHomeTitleBannerImg'", ImageView.class);
        target.mHomeAdvsRecycle = Utils.findRequiredViewAsType(source, R.id.home_advs_recycle, "field 'mHomeAdvsRecycle'", RecyclerView.class);
        // The two function pagers come from the distinct ids home_zone_viewpager and
        // zone_viewpager. Both are ViewPager, so swapping the ids would bind each field to the
        // other pager without any error.
        target.mHomeFunViewPage = Utils.findRequiredViewAsType(source, R.id.home_zone_viewpager, "field 'mHomeFunViewPage'", ViewPager.class);
        target.mHomeFunViewPage2 = Utils.findRequiredViewAsType(source, R.id.zone_viewpager, "field 'mHomeFunViewPage2'", ViewPager.class);
        target.mHomeAdvViewPage = Utils.findRequiredViewAsType(source, R.id.home_advs_viewpage, "field 'mHomeAdvViewPage'", ViewPager.class);
        target.mHomelineFun2 = Utils.findRequiredViewAsType(source, R.id.zone_viewpager_indicator, "field 'mHomelineFun2'", LinePageIndicator.class);
        target.mHomelinePageIndicator = Utils.findRequiredViewAsType(source, R.id.home_adv_line_indicator, "field 'mHomelinePageIndicator'", LinePageIndicator.class);
        view = Utils.findRequiredView(source, R.id.home_top_img, "field 'mTitleImg' and method 'onClick'");
        target.mTitleImg = Utils.castView(view, R.id.home_top_img, "field 'mTitleImg'", ImageView.class);
        viewTopImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.home_index_scrollview, "field 'mScrollView'", ScrollView.class);
        // The refresh container must be a SmartRefreshLayout; if the layout changes this widget's
        // class, the cast fails here.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ticket_bg_card, "field 'mTicketCardBg' and method 'onClick'");
        target.mTicketCardBg = Utils.castView(view, R.id.ticket_bg_card, "field 'mTicketCardBg'", RelativeLayout.class);
        viewTicketBgCard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The today-ticket card's text views are bound in sequence; within the card, only
        // ticket_bg_card, check_tv, today_ticket_more and the two check-ticket layouts take
        // clicks.
        target.mTickeyType = Utils.findRequiredViewAsType(source, R.id.today_ticket_type, "field 'mTickeyType'", TextView.class);
        target.mTickeyBusNo = Utils.findRequiredViewAsType(source, R.id.ticket_bus_no, "field 'mTickeyBusNo'", TextView.class);
        target.mTickeySpcel = Utils.findRequiredViewAsType(source, R.id.ticket_desc_tv, "field 'mTickeySpcel'", TextView.class);
        view = Utils.findRequiredView(source, R.id.check_tv, "field 'mCheckTv' and method 'onClick'");
        target.mCheckTv = Utils.castView(view, R.id.check_tv, "field 'mCheckTv'", TextView.class);
        viewCheckTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTickeyStatus = Utils.findRequiredViewAsType(source, R.id.tv_ticket_status, "field 'mTickeyStatus'", TextView.class);
        target.mTickeydesc = Utils.findRequiredViewAsType(source, R.id.today_ticket_desc, "field 'mTickeydesc'", TextView.class);
        target.mTickeyOnStation = Utils.findRequiredViewAsType(source, R.id.ticket_start_station, "field 'mTickeyOnStation'", TextView.class);
        target.mTickeyEndStation = Utils.findRequiredViewAsType(source, R.id.ticket_end_station, "field 'mTickeyEndStation'", TextView.class);
        target.mSupportLableTV = Utils.findRequiredViewAsType(source, R.id.ticket_support_lable, "field 'mSupportLableTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.today_ticket_more, "field 'mTickeyMore' and method 'onClick'");
        target.mTickeyMore = Utils.castView(view, R.id.today_ticket_more, "field 'mTickeyMore'", TextView.class);
        viewTodayTicketMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // layout_check_ticket and check_ticket_ly2 are separate views, both stored as plain View
        // and both forwarded to the same onClick.
        view = Utils.findRequiredView(source, R.id.layout_check_ticket, "field 'mTickeCheckLy1' and method 'onClick'");
        target.mTickeCheckLy1 = view;
        viewLayoutCheckTicket = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.check_ticket_ly2, "field 'mTickeCheckLy2' and method 'onClick'");
        target.mTickeCheckLy2 = view;
        viewCheckTicketLy2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCheckCodeBg = Utils.findRequiredViewAsType(source, R.id.layout_check_ticket_bg, "field 'mCheckCodeBg'", ImageView.class);
        // The remaining three views have no fragment field: iv_cur_location, home_close_msg and
        // home_route exist only as listener handles, so the local view variable is reused for
        // each.
        view = Utils.findRequiredView(source, R.id.iv_cur_location, "method 'onClick'");
        viewIvCurLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_close_msg, "method 'onClick'");
        viewHomeCloseMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.home_route, "method 'onClick'");
        viewHomeRoute = view;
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
        // The field is copied to a local and nulled first, so a second unbind throws instead of
        // running the cleanup again.
        IndexNewHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the old views be released while the fragment itself lives
        // on.
        target.mHomeSearchView = null;
        target.mMapView = null;
        target.mLocationView = null;
        target.mCarPooling = null;
        target.mHomeWarningImg = null;
        target.mMarqueeView = null;
        target.mSpecialcar = null;
        target.mMapQuickTv = null;
        target.mHomeWaringLy = null;
        target.mHomeLginLy = null;
        target.mHomeSecondFunLy = null;
        target.mHomeAdvLy = null;
        target.mTodayTicketly = null;
        target.mMaply = null;
        target.mMapCotenLy = null;
        target.mHomeSwitchLy = null;
        target.mHomeNullLy = null;
        target.mHomeTitleBannerImg = null;
        target.mHomeAdvsRecycle = null;
        target.mHomeFunViewPage = null;
        target.mHomeFunViewPage2 = null;
        target.mHomeAdvViewPage = null;
        target.mHomelineFun2 = null;
        target.mHomelinePageIndicator = null;
        target.mTitleImg = null;
        target.mScrollView = null;
        target.swipeRefreshLayout = null;
        target.mTicketCardBg = null;
        target.mTickeyType = null;
        target.mTickeyBusNo = null;
        target.mTickeySpcel = null;
        target.mCheckTv = null;
        target.mTickeyStatus = null;
        target.mTickeydesc = null;
        target.mTickeyOnStation = null;
        target.mTickeyEndStation = null;
        target.mSupportLableTV = null;
        target.mTickeyMore = null;
        target.mTickeCheckLy1 = null;
        target.mTickeCheckLy2 = null;
        target.mCheckCodeBg = null;

        // Each listener is detached because the anonymous listener captures target; left in place,
        // it would keep the fragment reachable from any view that outlives it.
        viewCarpooling.setOnClickListener(null);
        viewCarpooling = null;
        viewSpecialcar.setOnClickListener(null);
        viewSpecialcar = null;
        viewLoginLy.setOnClickListener(null);
        viewLoginLy = null;
        viewTopImg.setOnClickListener(null);
        viewTopImg = null;
        viewTicketBgCard.setOnClickListener(null);
        viewTicketBgCard = null;
        viewCheckTv.setOnClickListener(null);
        viewCheckTv = null;
        viewTodayTicketMore.setOnClickListener(null);
        viewTodayTicketMore = null;
        viewLayoutCheckTicket.setOnClickListener(null);
        viewLayoutCheckTicket = null;
        viewCheckTicketLy2.setOnClickListener(null);
        viewCheckTicketLy2 = null;
        viewIvCurLocation.setOnClickListener(null);
        viewIvCurLocation = null;
        viewHomeCloseMsg.setOnClickListener(null);
        viewHomeCloseMsg = null;
        viewHomeRoute.setOnClickListener(null);
        viewHomeRoute = null;
    }
}
