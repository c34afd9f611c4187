/*
 * Binds the views of a passenger list screen into fields of ShuttlePassengerActivity and sends
 * clicks on three views to its onClick method. Run the constructor only after the activity's
 * content view exists, because each lookup is required and fails if the id is missing. unbind
 * later reverses every field assignment and listener. The three clicked views are also kept in
 * this class so that unbind can detach their listeners.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttlePassengerActivity_ViewBinding implements Unbinder {
  private ShuttlePassengerActivity target;

  private View layoutAddPersonView;

  private View btnConfirmView;

  private View toolbarFinishBtnView;

  @UiThread
  public ShuttlePassengerActivity_ViewBinding(ShuttlePassengerActivity target) {
    // The window's decor view is the root for every lookup, so views anywhere in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttlePassengerActivity_ViewBinding(final ShuttlePassengerActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv_name, "field 'mTitleTv'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_add_person, "field 'layoutAddPerson' and method 'onClick'");
    target.layoutAddPerson = view;
    layoutAddPersonView = view;
    // The debouncing listener filters rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvPersonCount = Utils.findRequiredViewAsType(source, R.id.tv_person_count, "field 'tvPersonCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The finish button gets only a listener and no activity field, so unbind clears just its
    // listener.
    view = Utils.findRequiredView(source, R.id.toolbar_finish_btn, "method 'onClick'");
    toolbarFinishBtnView = view;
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
    ShuttlePassengerActivity target = this.target;
    // target is cleared first, so a second unbind call fails here and never reaches the
    // already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mRefreshLayout = null;
    target.layoutAddPerson = null;
    target.recyclerView = null;
    target.tvPersonCount = null;
    target.btnConfirm = null;

    layoutAddPersonView.setOnClickListener(null);
    layoutAddPersonView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    toolbarFinishBtnView.setOnClickListener(null);
    toolbarFinishBtnView = null;
  }
}
