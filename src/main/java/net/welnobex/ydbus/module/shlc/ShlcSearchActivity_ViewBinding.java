/*
 * Binds the search activity's views and its cancel click from a root view, by default the window's
 * decor view. The constructor looks up each required view by id and casts it into the activity's
 * fields, failing if one is missing or of the wrong type. unbind clears those fields and the click
 * listener, and it may run only once.
 */
package net.welnobex.ydbus.module.shlc;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShlcSearchActivity_ViewBinding implements Unbinder {
  private ShlcSearchActivity target;

  private View cancelView;

  @UiThread
  public ShlcSearchActivity_ViewBinding(ShlcSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShlcSearchActivity_ViewBinding(final ShlcSearchActivity target, View source) {
    this.target = target;

    View view;
    target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.tv_history_title, "field 'layoutHistory'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    cancelView = view;
    // ButterKnife's debouncing listener forwards a tap to onClick while filtering rapid repeat
    // taps.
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
    ShlcSearchActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutHistory = null;
    target.mDeleteView = null;
    target.mSearchView = null;
    target.mList = null;

    // The listener is removed so the cancel view no longer refers to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
