/*
 * Connects CommonTabFragment's tab layout and pager fields to views found by id under the given
 * root, and clears them again on unbind. findRequiredViewAsType throws when a view is missing or
 * of the wrong type, and names the field in its message.
 */
package net.welnobex.ydbus.module.home.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

public class CommonTabFragment_ViewBinding implements Unbinder {
  private CommonTabFragment target;

  @UiThread
  public CommonTabFragment_ViewBinding(CommonTabFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.common_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.common_viewpager, "field 'viewPager'", NonSwipableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonTabFragment target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
