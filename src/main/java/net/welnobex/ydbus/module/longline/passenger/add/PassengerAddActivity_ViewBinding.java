/*
 * Connects PassengerAddActivity's annotated fields and its submit click to the views in its
 * layout, and tears those links down again. The one-argument constructor searches the window's
 * decor view. The two-argument one looks up each id and fails if a required view is missing or has
 * the wrong type. unbind clears the fields and the click listener, and may run only once.
 */
package net.welnobex.ydbus.module.longline.passenger.add;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class PassengerAddActivity_ViewBinding implements Unbinder {
  private PassengerAddActivity target;

  private View submitView;

  @UiThread
  public PassengerAddActivity_ViewBinding(PassengerAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassengerAddActivity_ViewBinding(final PassengerAddActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, R.id.passenger_submit, "field 'mSubmitView' and method 'onSubmitClick'");
    target.mSubmitView = Utils.castView(view, R.id.passenger_submit, "field 'mSubmitView'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener drops clicks that follow too quickly, which keeps a double tap
    // from sending two add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    target.passengerAddNameEdit = Utils.findRequiredViewAsType(source, R.id.passenger_add_name_edit, "field 'passengerAddNameEdit'", EditText.class);
    target.passengerAddIdNumEdit = Utils.findRequiredViewAsType(source, R.id.passenger_add_id_num_edit, "field 'passengerAddIdNumEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerAddActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mSubmitView = null;
    target.passengerAddNameEdit = null;
    target.passengerAddIdNumEdit = null;

    submitView.setOnClickListener(null);
    submitView = null;
  }
}
