/*
 * Connects ComplaintAndAdviceActivity's @BindView fields and @OnClick methods to its layout. The
 * constructor looks up each view under a root view and assigns it to the activity field. For the
 * main layout, submit button and phone text it also installs a debouncing click listener that
 * calls onMainClick, onSubmitAdviceClick or onPhoneClick. unbind reverses all of it and may run
 * only once.
 */
package net.welnobex.ydbus.module.user.help.advice;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ComplaintAndAdviceActivity_ViewBinding implements Unbinder {
  private ComplaintAndAdviceActivity target;

  private View mainLayoutClickView;
  private View submitClickView;
  private View phoneClickView;

  @UiThread
  public ComplaintAndAdviceActivity_ViewBinding(ComplaintAndAdviceActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplaintAndAdviceActivity_ViewBinding(final ComplaintAndAdviceActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is absent or of
    // another type, so layout and fields must stay in step.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAllLayout = Utils.findRequiredViewAsType(source, R.id.all_layout, "field 'mAllLayout'", RelativeLayout.class);
    View view;
    // Views with both a field and a click method are looked up once, cast for the field, and kept
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.main_layout, "field 'mMainLayout' and method 'onMainClick'");
    target.mMainLayout = Utils.castView(view, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    mainLayoutClickView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // does not submit or open the dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick();
      }
    });

    target.mPlaceHolder = Utils.findRequiredView(source, R.id.placeholder, "field 'mPlaceHolder'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mInputContent = Utils.findRequiredViewAsType(source, R.id.suggestContentView, "field 'mInputContent'", EditText.class);
    target.textLenthView = Utils.findRequiredViewAsType(source, R.id.textLenthView, "field 'textLenthView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submitAdviceButton, "field 'mSubmit' and method 'onSubmitAdviceClick'");
    target.mSubmit = Utils.castView(view, R.id.submitAdviceButton, "field 'mSubmit'", TextView.class);
    submitClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the submit handler receives the clicked view.
        target.onSubmitAdviceClick(p0);
      }
    });

    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onPhoneClick'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    phoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPhoneClick();
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintAndAdviceActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled fields are what the activity's null checks on mInputContent detect after unbinding.
    target.mToolbar = null;
    target.mAllLayout = null;
    target.mMainLayout = null;
    target.mPlaceHolder = null;
    target.mRecyclerView = null;
    target.mInputContent = null;
    target.textLenthView = null;
    target.mSubmit = null;
    target.mNestedScrollView = null;
    target.tvPhone = null;

    // Removing the listeners keeps the views from holding references back to the activity.
    mainLayoutClickView.setOnClickListener(null);
    mainLayoutClickView = null;
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    phoneClickView.setOnClickListener(null);
    phoneClickView = null;
  }
}
