package net.welnobex.ydbus.module.face;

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

/**
 * Binds NFCBingActivity's views and click handlers. unbind clears them so the views no longer hold
 * the activity.
 */
public class NFCBingActivity_ViewBinding implements Unbinder {
  private NFCBingActivity target;

  private View nfcCheckView;

  private View nfcSubmitView;

  @UiThread
  public NFCBingActivity_ViewBinding(NFCBingActivity target) {
    // The one-argument form binds against the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NFCBingActivity_ViewBinding(final NFCBingActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEditTextView = Utils.findRequiredViewAsType(source, R.id.tv_card_num, "field 'mEditTextView'", EditText.class);
    // nfc_check and nfc_submit are required views. Both route to the same onClick, which switches
    // on the view id. The debouncing listener drops rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.nfc_check, "field 'mCheckBtn' and method 'onClick'");
    target.mCheckBtn = Utils.castView(view, R.id.nfc_check, "field 'mCheckBtn'", TextView.class);
    nfcCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nfc_submit, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.nfc_submit, "field 'mSubmitBtn'", TextView.class);
    nfcSubmitView = view;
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
    NFCBingActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mEditTextView = null;
    target.mCheckBtn = null;
    target.mSubmitBtn = null;

    nfcCheckView.setOnClickListener(null);
    nfcCheckView = null;
    nfcSubmitView.setOnClickListener(null);
    nfcSubmitView = null;
  }
}
