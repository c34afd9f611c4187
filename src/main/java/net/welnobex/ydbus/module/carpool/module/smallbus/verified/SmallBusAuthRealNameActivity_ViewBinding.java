/*
 * Binds the activity's four annotated view fields from its window and routes confirm clicks to its
 * onClick. The click goes through ButterKnife's debouncing listener, so rapid repeated taps
 * collapse to one call. unbind reverses all of this by clearing the fields and the confirm
 * listener. A second call throws because the target has already been cleared.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.verified;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.TravelItemView;

public class SmallBusAuthRealNameActivity_ViewBinding implements Unbinder {
  private SmallBusAuthRealNameActivity target;

  private View confirmView;

  @UiThread
  public SmallBusAuthRealNameActivity_ViewBinding(SmallBusAuthRealNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallBusAuthRealNameActivity_ViewBinding(final SmallBusAuthRealNameActivity target,
      View source) {
    this.target = target;

    target.itemViewName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'itemViewName'", TravelItemView.class);
    target.itemViewCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'itemViewCard'", TravelItemView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'confirm' and method 'onClick'");
    target.confirm = Utils.castView(view, R.id.btn_confirm, "field 'confirm'", TextView.class);
    // Kept so unbind can detach the click listener after the activity's field is nulled.
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallBusAuthRealNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemViewName = null;
    target.itemViewCard = null;
    target.confirm = null;
    target.toolbar = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
