/*
 * Connects UnRegisterActivity to its layout. The constructor finds each view by id under the given
 * root, casts it to the field's type and stores it in the activity. It hooks the resend link and
 * the main button to the activity's onClick with debouncing listeners, so both share one handler
 * that branches on view id. unbind nulls every field and detaches both listeners; a second call
 * throws because target is already cleared.
 */
package net.welnobex.ydbus.module.user.unregister;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.VerifyCode;

public class UnRegisterActivity_ViewBinding implements Unbinder {
  private UnRegisterActivity target;

  private View resendView;
  private View okView;

  @UiThread
  public UnRegisterActivity_ViewBinding(UnRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnRegisterActivity_ViewBinding(final UnRegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The resend view is both the mResendTv field and a click source, so it is found once and then
    // cast, failing with the field description if it is missing or of the wrong type.
    view = Utils.findRequiredView(source, R.id.unregister_time_or_resend, "field 'mResendTv' and method 'onClick'");
    target.mResendTv = Utils.castView(view, R.id.unregister_time_or_resend, "field 'mResendTv'", TextView.class);
    resendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_unregister_bnt, "field 'mOK' and method 'onClick'");
    target.mOK = Utils.castView(view, R.id.item_unregister_bnt, "field 'mOK'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout blocks stay plain Views, since the activity only toggles their visibility.
    target.mLyUnOk = Utils.findRequiredView(source, R.id.unregister_condition_unok, "field 'mLyUnOk'");
    target.mLyOk = Utils.findRequiredView(source, R.id.unregister_condition_ok, "field 'mLyOk'");
    target.mSelectCheckBox = Utils.findRequiredViewAsType(source, R.id.unregister_checkbox_select, "field 'mSelectCheckBox'", CheckBox.class);
    target.mCodeTV = Utils.findRequiredViewAsType(source, R.id.unregister_code, "field 'mCodeTV'", VerifyCode.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnRegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the exception above.
    this.target = null;

    target.mToolbar = null;
    target.mResendTv = null;
    target.mOK = null;
    target.mLyUnOk = null;
    target.mLyOk = null;
    target.mSelectCheckBox = null;
    target.mCodeTV = null;

    resendView.setOnClickListener(null);
    resendView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
