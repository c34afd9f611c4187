/*
 * Binds MiddleStationActivity's toolbar, indicator, pager and bottom bar fields to their views by
 * id, and routes clicks on the submit button to the activity's onClick. unbind reverses the
 * binding once.
 */
package net.welnobex.ydbus.module.shantou.middle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.indicator.MagicIndicator;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.NonSwipableViewPager;

public class MiddleStationActivity_ViewBinding implements Unbinder {
  private MiddleStationActivity target;

  private View submitView;

  @UiThread
  public MiddleStationActivity_ViewBinding(MiddleStationActivity target) {
    // The window's decor view is used as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiddleStationActivity_ViewBinding(final MiddleStationActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequired helpers throw when the id is absent from the layout or the view
    // has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NonSwipableViewPager.class);
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    submitView = view;
    // DebouncingOnClickListener ignores a click that follows another one too closely, so a fast
    // double tap submits only once.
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
    MiddleStationActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.mLayoutBottom = null;

    // Removing the listener drops the button's reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
