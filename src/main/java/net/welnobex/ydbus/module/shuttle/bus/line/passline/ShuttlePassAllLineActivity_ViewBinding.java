/*
 * Binds the four @BindView fields of ShuttlePassAllLineActivity to their views by id, and sets
 * them back to null in unbind().
 */
package net.welnobex.ydbus.module.shuttle.bus.line.passline;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class ShuttlePassAllLineActivity_ViewBinding implements Unbinder {
  private ShuttlePassAllLineActivity target;

  @UiThread
  public ShuttlePassAllLineActivity_ViewBinding(ShuttlePassAllLineActivity target) {
    // The single-argument form looks up the views under the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttlePassAllLineActivity_ViewBinding(ShuttlePassAllLineActivity target, View source) {
    this.target = target;

    // Each lookup casts the view to the field's type. The string names the field in the exception
    // thrown when the id is missing or the view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.nearbyline_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvstopName = Utils.findRequiredViewAsType(source, R.id.passline_tv_stop_name, "field 'tvstopName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttlePassAllLineActivity target = this.target;
    // unbind() works once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mStateView = null;
    target.mRecyclerView = null;
    target.tvstopName = null;
  }
}
