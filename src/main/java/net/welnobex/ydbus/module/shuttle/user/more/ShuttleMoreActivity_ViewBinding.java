/*
 * Wires the more-options screen's views to its activity. The constructor finds each required view
 * by id in the given root and stores typed references in the activity's fields. It routes clicks
 * on thirteen views to the activity's single onClick handler through debouncing listeners. It also
 * keeps its own reference to every clicked view so unbind can detach those listeners later.
 * Construction must happen after the activity's content is set, because each lookup is required
 * and throws if its id is absent. unbind runs once, clearing the activity's fields and this
 * object's references.
 */
package net.welnobex.ydbus.module.shuttle.user.more;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.MoreItemView;

public class ShuttleMoreActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private ShuttleMoreActivity target;

  /**
   * This field and the twelve below hold the clicked views so unbind can remove their listeners.
   * The about, protocol, privacy and later items have no field on the activity, so these are the
   * only references to them here.
   */
  private View itemUpdateView;

  private View loginOutView;

  private View itemNetworkView;

  private View itemCmbPayView;

  private View itemMyAccountView;

  private View itemAboutView;

  private View itemProtocolView;

  private View itemPrivacyView;

  private View itemUserInfoView;

  private View itemCollectInfoView;

  private View itemSdkInfoView;

  private View itemAdvSettingView;

  private View itemBoardingCodeView;

  @UiThread
  public ShuttleMoreActivity_ViewBinding(ShuttleMoreActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout. This
    // is only valid once the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleMoreActivity_ViewBinding(final ShuttleMoreActivity target, View source) {
    this.target = target;

    // The toolbar is bound as a field only and gets no click listener.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    // The description string names the field and method, and goes into the exception message
    // thrown when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.item_update, "field 'mUpdateView' and method 'onClick'");
    // castView checks the found view against MoreItemView and throws if the layout holds a
    // different type under this id.
    target.mUpdateView = Utils.castView(view, R.id.item_update, "field 'mUpdateView'", MoreItemView.class);
    itemUpdateView = view;
    // A debouncing listener ignores a click that arrives before the previous one has been
    // dispatched, so a fast double tap reaches onClick once. Every listener passes the clicked
    // view through, so onClick must tell items apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_out, "field 'mLoginOut' and method 'onClick'");
    target.mLoginOut = Utils.castView(view, R.id.login_out, "field 'mLoginOut'", TextView.class);
    loginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The build text view is bound without a listener, so unbind only nulls the field.
    target.mBuildView = Utils.findRequiredViewAsType(source, R.id.tv_build, "field 'mBuildView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_network, "field 'mNetworkView' and method 'onClick'");
    target.mNetworkView = Utils.castView(view, R.id.item_network, "field 'mNetworkView'", MoreItemView.class);
    itemNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_cmb_pay, "field 'mCmbPayView' and method 'onClick'");
    target.mCmbPayView = Utils.castView(view, R.id.item_cmb_pay, "field 'mCmbPayView'", MoreItemView.class);
    itemCmbPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_myaccount_bnt, "field 'mMyAccount' and method 'onClick'");
    target.mMyAccount = Utils.castView(view, R.id.item_myaccount_bnt, "field 'mMyAccount'", MoreItemView.class);
    itemMyAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views are bound for clicks only; the activity receives no field for them, only
    // the shared onClick calls.
    view = Utils.findRequiredView(source, R.id.item_about, "method 'onClick'");
    itemAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_protocol, "method 'onClick'");
    itemProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_privacy, "method 'onClick'");
    itemPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_user_info, "method 'onClick'");
    itemUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_collect_info, "method 'onClick'");
    itemCollectInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_sdk_info, "method 'onClick'");
    itemSdkInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_adv_setting, "method 'onClick'");
    itemAdvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_boarding_code, "method 'onClick'");
    itemBoardingCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper requires any subclass overriding unbind to call this version, or the fields and
   * listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be cleared before teardown, so a repeated call fails fast
    // at the null check below.
    ShuttleMoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields set in the constructor are cleared; the activity's other fields are
    // untouched.
    target.mToolbar = null;
    target.mUpdateView = null;
    target.mLoginOut = null;
    target.mBuildView = null;
    target.mNetworkView = null;
    target.mCmbPayView = null;
    target.mMyAccount = null;

    // Removing each listener drops the anonymous class that holds the activity as its target, so
    // the views no longer reference it.
    itemUpdateView.setOnClickListener(null);
    itemUpdateView = null;
    loginOutView.setOnClickListener(null);
    loginOutView = null;
    itemNetworkView.setOnClickListener(null);
    itemNetworkView = null;
    itemCmbPayView.setOnClickListener(null);
    itemCmbPayView = null;
    itemMyAccountView.setOnClickListener(null);
    itemMyAccountView = null;
    itemAboutView.setOnClickListener(null);
    itemAboutView = null;
    itemProtocolView.setOnClickListener(null);
    itemProtocolView = null;
    itemPrivacyView.setOnClickListener(null);
    itemPrivacyView = null;
    itemUserInfoView.setOnClickListener(null);
    itemUserInfoView = null;
    itemCollectInfoView.setOnClickListener(null);
    itemCollectInfoView = null;
    itemSdkInfoView.setOnClickListener(null);
    itemSdkInfoView = null;
    itemAdvSettingView.setOnClickListener(null);
    itemAdvSettingView = null;
    itemBoardingCodeView.setOnClickListener(null);
    itemBoardingCodeView = null;
  }
}
