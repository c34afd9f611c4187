/*
 * Links LineDetailActivity to its layout: the constructor finds each view by id and stores it in
 * the matching activity field, then sends clicks on the customer-service, share and route views to
 * the activity's onClick through debounced listeners. The listener views are kept in fields so
 * that unbind can detach them. unbind clears every field it set and must run only once.
 */
package net.welnobex.ydbus.module.hongkong.line;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.BaseWebView;

public class LineDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LineDetailActivity target;

  private View viewShare;

  private View viewCustomerService;

  private View viewRoute;

  @UiThread
  public LineDetailActivity_ViewBinding(LineDetailActivity target) {
    // Binds against the window's decor view, so every id in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LineDetailActivity_ViewBinding(final LineDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type, so a
    // changed layout fails here at once instead of leaving a null field.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mStatusView = Utils.findRequiredView(source, R.id.view_status, "field 'mStatusView'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'viewPager'", AutoScrollViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'indicator'", TextView.class);
    target.tvKeyWord = Utils.findRequiredViewAsType(source, R.id.tv_keyWord, "field 'tvKeyWord'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.customWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'customWebView'", BaseWebView.class);
    target.mShadowView = Utils.findRequiredView(source, R.id.view_shadow, "field 'mShadowView'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "method 'onClick'");
    viewCustomerService = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap does not
    // start two shares or open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_route, "method 'onClick'");
    viewRoute = view;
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
    LineDetailActivity target = this.target;
    // A second call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields stops the activity from holding its views after unbind.
    target.mRecycleView = null;
    target.mToolBar = null;
    target.mStatusView = null;
    target.viewPager = null;
    target.indicator = null;
    target.tvKeyWord = null;
    target.tvPrice = null;
    target.customWebView = null;
    target.mShadowView = null;
    target.scrollView = null;

    // Detaching the listeners drops their references to the activity before the views themselves
    // are released.
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewRoute.setOnClickListener(null);
    viewRoute = null;
  }
}
