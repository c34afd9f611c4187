/*
 * Binds IndexLineSearchActivity's fields to layout views and, through Butter Knife, routes clicks
 * on four views to its onClick. The two-argument constructor fills six fields, including the two
 * address labels, which are also clickable, and attaches debouncing listeners. The back and swap
 * buttons are bound for clicks only. Each clicked view is kept in a private field so that unbind
 * can detach its listener; a second unbind throws IllegalStateException.
 */
package net.welnobex.ydbus.module.index.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

public class IndexLineSearchActivity_ViewBinding implements Unbinder {
  private IndexLineSearchActivity target;

  /**
   * These clicked views are held only so unbind can remove their listeners, and each is set once
   * in the constructor.
   */
  private View view7f090f47;

  private View view7f090deb;

  private View view7f0906ea;

  private View view7f090b22;

  @UiThread
  public IndexLineSearchActivity_ViewBinding(IndexLineSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IndexLineSearchActivity_ViewBinding(final IndexLineSearchActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method because this one view serves both
    // bindings, and it appears in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_start_location, "field 'tvStartLocation' and method 'onClick'");
    target.tvStartLocation = Utils.castView(view, R.id.tv_start_location, "field 'tvStartLocation'", TextView.class);
    view7f090f47 = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted to the main
    // thread, so a quick double tap gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_location, "field 'tvEndLocation' and method 'onClick'");
    target.tvEndLocation = Utils.castView(view, R.id.tv_end_location, "field 'tvEndLocation'", TextView.class);
    view7f090deb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mHomeTab = Utils.findRequiredViewAsType(source, R.id.home_tab, "field 'mHomeTab'", TabLayout.class);
    target.mHomeViewpager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mHomeViewpager'", NonSwipableViewPager.class);
    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    // layoutTab is a plain View, so no cast is needed.
    target.layoutTab = Utils.findRequiredView(source, R.id.layout_tab, "field 'layoutTab'");
    // The back button and route_exchange have no field and are bound only to forward clicks.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0906ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.route_exchange, "method 'onClick'");
    view7f090b22 = view;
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
    IndexLineSearchActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartLocation = null;
    target.tvEndLocation = null;
    target.mHomeTab = null;
    target.mHomeViewpager = null;
    target.mStateViewLayout = null;
    target.layoutTab = null;

    // Listeners are removed before the references are dropped, so views that outlive the binding
    // no longer call into the activity.
    view7f090f47.setOnClickListener(null);
    view7f090f47 = null;
    view7f090deb.setOnClickListener(null);
    view7f090deb = null;
    view7f0906ea.setOnClickListener(null);
    view7f0906ea = null;
    view7f090b22.setOnClickListener(null);
    view7f090b22 = null;
  }
}
