/*
 * Connects ShopMyOrderActivity's annotated view fields and its back-button click to views found in
 * a source view, and undoes all of it in unbind. The one-argument constructor uses the activity's
 * window decor view as the source. Each lookup fails with an error naming the field if the id is
 * missing. unbind may run once only, after which the activity's view fields are null.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class ShopMyOrderActivity_ViewBinding implements Unbinder {
  private ShopMyOrderActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View viewBackFinishBtn;

  @UiThread
  public ShopMyOrderActivity_ViewBinding(ShopMyOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopMyOrderActivity_ViewBinding(final ShopMyOrderActivity target, View source) {
    this.target = target;

    View view;
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_order_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_finish_btn, "method 'onClick'");
    viewBackFinishBtn = view;
    // The debouncing listener ignores rapid repeat clicks and forwards the rest to the activity's
    // onClick, which finishes the screen for this id.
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
    ShopMyOrderActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;

    viewBackFinishBtn.setOnClickListener(null);
    viewBackFinishBtn = null;
  }
}
