/*
 * ButterKnife view binding for TravelItemView. The constructor looks up the four annotated views
 * in a source view and assigns them to the target's fields. unbind clears those fields, and it may
 * succeed only once.
 */
package net.welnobex.ydbus.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class TravelItemView_ViewBinding implements Unbinder {
  private TravelItemView target;

  @UiThread
  public TravelItemView_ViewBinding(TravelItemView target) {
    // The target is its own source, so the views are looked up among its own children.
    this(target, target);
  }

  @UiThread
  public TravelItemView_ViewBinding(TravelItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is of another type. The
    // quoted field name appears in that error message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentView'", TextView.class);
    target.mEditContextView = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEditContextView'", EditText.class);
    target.lineView = Utils.findRequiredView(source, R.id.line, "field 'lineView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TravelItemView target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mContentView = null;
    target.mEditContextView = null;
    target.lineView = null;
  }
}
