/*
 * Links the activity's annotated fields to views in its window by id and sends clicks on the
 * switch button to the activity's onClick. The constructor has to run after the activity's content
 * view exists, because every lookup is required and fails when a view is missing. unbind nulls the
 * same fields and detaches the click listener. It may run only once per binding.
 */
package net.welnobex.ydbus.module.longline.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class LonglineSearchResultActivity_ViewBinding implements Unbinder {
  private LonglineSearchResultActivity target;

  private View switchDirectionBtnView;

  @UiThread
  public LonglineSearchResultActivity_ViewBinding(LonglineSearchResultActivity target) {
    // The window's decor view is the root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LonglineSearchResultActivity_ViewBinding(final LonglineSearchResultActivity target,
      View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.ic_back, "field 'mBack'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The view is looked up once and used both for the typed field and for the click wiring below.
    view = Utils.findRequiredView(source, R.id.switch_direction_btn, "field 'switchDirectionBtn' and method 'onClick'");
    target.switchDirectionBtn = Utils.castView(view, R.id.switch_direction_btn, "field 'switchDirectionBtn'", TextView.class);
    switchDirectionBtnView = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // double tap starts one search rather than two.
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
    LonglineSearchResultActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBack = null;
    target.mTitle = null;
    target.mStateViewLayout = null;
    target.mRecyclerView = null;
    target.switchDirectionBtn = null;

    // Removing the listener drops the anonymous class that holds the activity reference.
    switchDirectionBtnView.setOnClickListener(null);
    switchDirectionBtnView = null;
  }
}
