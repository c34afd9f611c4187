/*
 * Binds the feedback screen's views from the given root onto the activity's fields and routes
 * clicks from three of them to the activity's onClick. The constructor runs the lookups in
 * sequence, and unbind undoes them. unbind clears the activity fields, removes the three click
 * listeners and drops every reference, so the binding can be cleared only once. Construction must
 * happen on the UI thread after the layout is set, because each lookup is required and fails at
 * once if its id is absent from the hierarchy.
 */
package net.welnobex.ydbus.module.shuttle.user.feedback;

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

public class DidiFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which also uses it to detect a second call.
   */
  private DidiFeedbackActivity target;

  /**
   * These three views are kept only so unbind can take their click listeners off again; the other
   * views need no such field because they get no listener.
   */
  private View view7f0908cf;
  private View view7f090c3c;
  private View view7f0901e9;

  @UiThread
  public DidiFeedbackActivity_ViewBinding(DidiFeedbackActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content,
    // including the toolbar, can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DidiFeedbackActivity_ViewBinding(final DidiFeedbackActivity target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException when the id is missing, and the description
    // string names the field and the method so that error points at what failed.
    view7f0908cf =
        Utils.findRequiredView(
            source,
            R.id.main_layout,
            "field 'mMainLayout' and method 'onClick'");
    // castView adds a type check: it throws if the view found under main_layout is not a
    // LinearLayout instead of leaving a bad field.
    target.mMainLayout = Utils.castView(view7f0908cf,
        R.id.main_layout,
        "field 'mMainLayout'",
        LinearLayout.class);
    // DebouncingOnClickListener ignores a repeat click that arrives before its main-thread
    // re-enable runs, so a quick double tap reaches onClick once; the clicked view p0 is passed
    // through.
    view7f0908cf.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });

    view7f090c3c =
        Utils.findRequiredView(
            source,
            R.id.submitAdviceButton,
            "field 'mSubmit' and method 'onClick'");
    target.mSubmit = Utils.castView(view7f090c3c,
        R.id.submitAdviceButton,
        "field 'mSubmit'",
        TextView.class);
    // The submit button forwards to the same onClick as the other two clickable views.
    view7f090c3c.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });

    view7f0901e9 =
        Utils.findRequiredView(
            source,
            R.id.btn_contacts,
            "field 'mContactView' and method 'onClick'");
    target.mContactView = Utils.castView(view7f0901e9,
        R.id.btn_contacts,
        "field 'mContactView'",
        TextView.class);
    view7f0901e9.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onClick(p0);
          }
        });

    // findRequiredViewAsType combines the lookup and the type check for views that need no
    // listener and so no stored reference.
    target.mToolbar = Utils.findRequiredViewAsType(source,
        R.id.toolbar,
        "field 'mToolbar'",
        Toolbar.class);
    target.mAllLayout = Utils.findRequiredViewAsType(source,
        R.id.all_layout,
        "field 'mAllLayout'",
        RelativeLayout.class);
    // Bound with findRequiredView alone, so mPlaceHolder gets the view with no cast to a subtype.
    target.mPlaceHolder = Utils.findRequiredView(source,
        R.id.placeholder,
        "field 'mPlaceHolder'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source,
        R.id.recyclerView,
        "field 'mRecyclerView'",
        RecyclerView.class);
    target.mInputContent = Utils.findRequiredViewAsType(source,
        R.id.suggestContentView,
        "field 'mInputContent'",
        EditText.class);
    target.textLenthView = Utils.findRequiredViewAsType(source,
        R.id.textLenthView,
        "field 'textLenthView'",
        TextView.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source,
        R.id.scrollView,
        "field 'mNestedScrollView'",
        NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DidiFeedbackActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field resets, so the binding stops holding the activity
    // even while the rest of the method runs.
    this.target = null;

    target.mMainLayout = null;
    target.mSubmit = null;
    target.mContactView = null;
    target.mToolbar = null;
    target.mAllLayout = null;
    target.mPlaceHolder = null;
    target.mRecyclerView = null;
    target.mInputContent = null;
    target.textLenthView = null;
    target.mNestedScrollView = null;

    // Removing each listener matters because the anonymous listener captures target; leaving it on
    // the view would keep the activity reachable from the view.
    view7f0908cf.setOnClickListener(null);
    view7f0908cf = null;
    view7f090c3c.setOnClickListener(null);
    view7f090c3c = null;
    view7f0901e9.setOnClickListener(null);
    view7f0901e9 = null;
  }
}
