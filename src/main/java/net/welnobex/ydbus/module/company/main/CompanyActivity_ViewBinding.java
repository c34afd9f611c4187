/*
 * Connects CompanyActivity's annotated fields to views found by id and routes six clickable views
 * to its onClick, then undoes all of this in unbind. The constructor looks up each required view,
 * assigns it to the activity, and for click targets also keeps its own reference so the listener
 * can be removed later. unbind works once: it nulls target first, so a second call throws.
 */
package net.welnobex.ydbus.module.company.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class CompanyActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private CompanyActivity target;

  /**
   * Click views are held here because most of them (tv_initiate, tv_customer_service and the
   * others) have no field on the activity. search_layout is both a field and a click target.
   */
  private View searchLayoutClick;
  private View tvInitiateClick;
  private View tvCustomerServiceClick;
  private View companyCourseClick;
  private View companyInitiateClick;
  private View tvCustomerProcessClick;

  @UiThread
  public CompanyActivity_ViewBinding(CompanyActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyActivity_ViewBinding(final CompanyActivity target, View source) {
    this.target = target;

    // Throws when the id is missing or the view has the wrong type; the quoted description goes
    // into the exception message.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'viewPager'", AutoScrollViewPager.class);
    target.bannerLayout = Utils.findRequiredView(source, R.id.banner_layout, "field 'bannerLayout'");
    target.stateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateViewLayout'", StateViewLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout' and method 'onClick'");
    target.searchLayout = view;
    searchLayoutClick = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous click's
    // posted reset, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScrollView = Utils.findRequiredView(source, R.id.company_scroll, "field 'mScrollView'");
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.bottom_layout, "field 'mLayoutBottom'");
    // Looked up only for its click, so it is stored in this class and not on the activity.
    view = Utils.findRequiredView(source, R.id.tv_initiate, "method 'onClick'");
    tvInitiateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onClick'");
    tvCustomerServiceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_course, "method 'onClick'");
    companyCourseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_initiate, "method 'onClick'");
    companyInitiateClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_process, "method 'onClick'");
    tvCustomerProcessClick = view;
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
    CompanyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the guard above.
    this.target = null;

    target.mToolBar = null;
    target.mRecycleView = null;
    target.swipeRefreshLayout = null;
    target.viewPager = null;
    target.bannerLayout = null;
    target.stateViewLayout = null;
    target.searchLayout = null;
    target.mScrollView = null;
    target.mLayoutBottom = null;

    // Removing the listeners ends the views' references to the activity through the anonymous
    // click handlers.
    searchLayoutClick.setOnClickListener(null);
    searchLayoutClick = null;
    tvInitiateClick.setOnClickListener(null);
    tvInitiateClick = null;
    tvCustomerServiceClick.setOnClickListener(null);
    tvCustomerServiceClick = null;
    companyCourseClick.setOnClickListener(null);
    companyCourseClick = null;
    companyInitiateClick.setOnClickListener(null);
    companyInitiateClick = null;
    tvCustomerProcessClick.setOnClickListener(null);
    tvCustomerProcessClick = null;
  }
}
