/*
 * Binds ElecMoreResultActivity's ScrollView field to the view with id elec_more_result_container
 * on construction, and unbind clears it again. The one-argument constructor looks the view up from
 * the activity's window decor view.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecMoreResultActivity_ViewBinding implements Unbinder {
  private ElecMoreResultActivity target;

  @UiThread
  public ElecMoreResultActivity_ViewBinding(ElecMoreResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecMoreResultActivity_ViewBinding(ElecMoreResultActivity target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.elec_more_result_container, "field 'mContainer'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecMoreResultActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
