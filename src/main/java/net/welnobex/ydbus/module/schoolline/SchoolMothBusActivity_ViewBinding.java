/*
 * Connects the school bus activity's fields and click handling to its inflated layout, and later
 * disconnects them. The constructor looks up every required view by id in the source view and
 * stores most of them into the activity's fields. It attaches a debouncing listener to ten
 * clickable views, and each listener forwards to the activity's single onClick method. It also
 * keeps its own reference to each clickable view. unbind then uses those references to detach the
 * listeners and clears the activity's fields, which makes the binding single-use.
 */
package net.welnobex.ydbus.module.schoolline;

import android.view.View;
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

public class SchoolMothBusActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which is how a second unbind call is detected.
     */
    private SchoolMothBusActivity target;

    @UiThread
    public SchoolMothBusActivity_ViewBinding(SchoolMothBusActivity target) {
        // Searches the activity's window decor view, so the content view must already be set
        // before this runs. Otherwise the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }


    /**
     * Each clickable view is kept here only so that unbind can remove its listener. Five of them
     * have no matching activity field.
     */
    private View recommendClickView;
    private View collectClickView;
    private View seachClickView;
    private View seachLyClickView;
    private View seachLy2ClickView;
    private View ticketClickView;
    private View customerClickView;
    private View finishClickView;
    private View shareClickView;
    private View bodyClickView;

    @UiThread
    public SchoolMothBusActivity_ViewBinding(final SchoolMothBusActivity target, View source) {
        this.target = target;

        // Utils.findRequiredView throws when the id is absent from source, so the layout must
        // contain every id listed here. The quoted string names the field and is used only in that
        // error message.
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleTV'", TextView.class);
        target.mTitleShowV2 = Utils.findRequiredView(source, R.id.empty_v2, "field 'mTitleShowV2'");
        target.mTitleShowV3 = Utils.findRequiredView(source, R.id.empty_v3, "field 'mTitleShowV3'");
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
        target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.school_banner_pager, "field 'mBannerPager'", AutoScrollViewPager.class);
        target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator_rounrec, "field 'mBannerIndicator'", RoundRectPageIndicator.class);
        // Views that are both a field and a click target are fetched once as a plain View. They
        // are cast to TextView afterwards, so a type mismatch fails with a message naming the
        // field.
        View view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend' and method 'onClick'");
        target.tvRecommend = Utils.castView(view, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
        recommendClickView = view;
        // DebouncingOnClickListener drops rapid repeat clicks. Every listener in this constructor
        // calls the same target.onClick, so the activity must tell the views apart, for example by
        // view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollect' and method 'onClick'");
        target.tvCollect = Utils.castView(view, R.id.tv_collection, "field 'tvCollect'", TextView.class);
        collectClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.sc_top_seach_tv, "field 'tvSCSeach' and method 'onClick'");
        target.tvSCSeach = Utils.castView(view, R.id.sc_top_seach_tv, "field 'tvSCSeach'", TextView.class);
        seachClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.sc_seach_ly, "field 'mSCSeachLy' and method 'onClick'");
        // Stored as a plain View with no cast, so any view type with this id is accepted.
        target.mSCSeachLy = view;
        seachLyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.sc_seach_ly2, "field 'mSCSeachLy2' and method 'onClick'");
        target.mSCSeachLy2 = view;
        seachLy2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.line_recycler_view, "field 'mRecommendRecyclerView'", RecyclerView.class);
        // The remaining five views are only click targets: the activity gets no field for them,
        // just the shared onClick.
        view = Utils.findRequiredView(source, R.id.btn_school_bus_ticket, "method 'onClick'");
        ticketClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_school_bus_customer, "method 'onClick'");
        customerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_finish_btn, "method 'onClick'");
        finishClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_school_bus_share, "method 'onClick'");
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.conten_body, "method 'onClick'");
        bodyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and cleared first, so a repeated unbind throws
        // IllegalStateException instead of nulling fields twice.
        SchoolMothBusActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTV = null;
        target.mTitleShowV2 = null;
        target.mTitleShowV3 = null;
        target.mRefreshLayout = null;
        target.mScrollView = null;
        target.mLayoutBottom = null;
        target.mBannerPager = null;
        target.mBannerIndicator = null;
        target.tvRecommend = null;
        target.tvCollect = null;
        target.tvSCSeach = null;
        target.mSCSeachLy = null;
        target.mSCSeachLy2 = null;
        target.mRecommendRecyclerView = null;

        // The anonymous listeners capture the activity. Removing them stops the layout's views
        // from keeping the activity reachable after unbind.
        recommendClickView.setOnClickListener(null);
        recommendClickView = null;
        collectClickView.setOnClickListener(null);
        collectClickView = null;
        seachClickView.setOnClickListener(null);
        seachClickView = null;
        seachLyClickView.setOnClickListener(null);
        seachLyClickView = null;
        seachLy2ClickView.setOnClickListener(null);
        seachLy2ClickView = null;
        ticketClickView.setOnClickListener(null);
        ticketClickView = null;
        customerClickView.setOnClickListener(null);
        customerClickView = null;
        finishClickView.setOnClickListener(null);
        finishClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
        bodyClickView.setOnClickListener(null);
        bodyClickView = null;
    }
}
