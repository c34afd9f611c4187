/*
 * Binds the driver-choice activity's view fields to views looked up by id under a root view, and
 * routes clicks on the close icon to the activity's onClick. The one-argument constructor uses the
 * window's decor view as that root. unbind reverses the setup: it first clears the stored target,
 * so a second call throws, then nulls every bound field and removes the close icon's listener.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.driver;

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

public class DriverChoiceActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; null here means unbind has already run.
   */
  private DriverChoiceActivity target;

  /**
   * Kept only so unbind can take the click listener off this view again.
   */
  private View icCloseView;

  @UiThread
  public DriverChoiceActivity_ViewBinding(DriverChoiceActivity target) {
    // Every lookup below is a required one and throws if an id is absent, so the activity's
    // content must already be in the decor view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverChoiceActivity_ViewBinding(final DriverChoiceActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLabelView = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'mLabelView'", TextView.class);
    target.mAssignedDriverNameView = Utils.findRequiredViewAsType(source, R.id.tv_assigned_driver_name, "field 'mAssignedDriverNameView'", TextView.class);
    // Looked up without a type cast, so this field accepts any View.
    target.mLayoutAssignedDriver = Utils.findRequiredView(source, R.id.layout_assigned_driver, "field 'mLayoutAssignedDriver'");
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'mSearchView'", TextView.class);
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.et_input_keyword, "field 'mInputView'", EditText.class);
    target.mHistoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.history_recyclerView, "field 'mHistoryRecyclerView'", RecyclerView.class);
    target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'mSearchRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ic_close, "method 'onClick'");
    icCloseView = view;
    // A debouncing listener ignores repeated clicks that arrive in quick succession, so onClick is
    // not run twice for one fast double tap.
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
    DriverChoiceActivity target = this.target;
    // Clearing target before the fields makes this guard reject any repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLabelView = null;
    target.mAssignedDriverNameView = null;
    target.mLayoutAssignedDriver = null;
    target.mSearchView = null;
    target.mInputView = null;
    target.mHistoryRecyclerView = null;
    target.mSearchRecyclerView = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    icCloseView.setOnClickListener(null);
    icCloseView = null;
  }
}
