/*
 * Connects a SmallBusComplaintActivity to its toolbar, label list, input field, length text and
 * submit button, and routes button clicks through a debouncing listener to onClick. Each lookup
 * throws if the id is missing or the view has the wrong type. unbind nulls the fields and detaches
 * the listener, and a second call throws.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class SmallBusComplaintActivity_ViewBinding implements Unbinder {
  private SmallBusComplaintActivity target;

  private View buttonView;

  @UiThread
  public SmallBusComplaintActivity_ViewBinding(SmallBusComplaintActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallBusComplaintActivity_ViewBinding(final SmallBusComplaintActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_appraise_label, "field 'recyclerView'", RecyclerView.class);
    target.mInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'mInputContent'", EditText.class);
    target.mLengthView = Utils.findRequiredViewAsType(source, R.id.textLenthView, "field 'mLengthView'", TextView.class);
    // The button serves both as a field and as the click source, so it is found once and then
    // cast.
    View view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", TextView.class);
    buttonView = view;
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
    SmallBusComplaintActivity target = this.target;
    // Because target is nulled next, only the first unbind gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.mInputContent = null;
    target.mLengthView = null;
    target.button = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
