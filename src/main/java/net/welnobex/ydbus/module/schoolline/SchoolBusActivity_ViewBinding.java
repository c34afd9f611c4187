/*
 * Binds the activity's annotated views by id and routes clicks from five of them to its onClick,
 * keeping each clickable view so unbind can detach its listener. The constructor does all lookups
 * at once and fails on any missing view. unbind may run only once and clears the activity's fields
 * and the listeners.
 */
package net.welnobex.ydbus.module.schoolline;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * 校园接驳 -- 主界面
 **/

public class SchoolBusActivity_ViewBinding implements Unbinder {
    private SchoolBusActivity target;

    private View viewRecommend;
    private View viewPingTuan;
    private View viewSearch;
    private View viewFinish;
    private View viewContentBody;

    @UiThread
    public SchoolBusActivity_ViewBinding(SchoolBusActivity target) {
        // Looks views up from the window's decor view, so it must run after the activity's content
        // view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SchoolBusActivity_ViewBinding(final SchoolBusActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleTV'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        // findRequiredView fails when the id is absent, and the quoted description names the field
        // and method it was bound for.
        view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend' and method 'onClick'");
        target.tvRecommend = Utils.castView(view, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
        viewRecommend = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding the view to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ping_tuan, "field 'tvCollect' and method 'onClick'");
        target.tvCollect = Utils.castView(view, R.id.tv_ping_tuan, "field 'tvCollect'", TextView.class);
        viewPingTuan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sc_seach_ly2, "field 'mSCSeachLy2' and method 'onClick'");
        target.mSCSeachLy2 = view;
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.line_recycler_view, "field 'mRecommendRecyclerView'", RecyclerView.class);
        // The finish button and content body have no fields; only their views are kept here so
        // that unbind can remove their listeners.
        viewFinish = Utils.findRequiredView(source, R.id.toolbar_finish_btn, "method 'onClick'");
        viewFinish.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.conten_body, "method 'onClick'");
        viewContentBody = view;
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
        SchoolBusActivity target = this.target;
        // A second unbind call throws, since target is nulled on the first.
        if ((target == null)) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTV = null;
        target.mRefreshLayout = null;
        target.mScrollView = null;
        target.tvRecommend = null;
        target.tvCollect = null;
        target.mSCSeachLy2 = null;
        target.mRecommendRecyclerView = null;
        // Listeners are removed because each anonymous listener captures target, so the views
        // would otherwise keep a reference to the activity.
        viewRecommend.setOnClickListener(null);
        viewRecommend = null;
        viewPingTuan.setOnClickListener(null);
        viewPingTuan = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewFinish.setOnClickListener(null);
        viewFinish = null;
        viewContentBody.setOnClickListener(null);
        viewContentBody = null;
    }
}
