/*
 * Binds a GuideDialogActivity to its layout. The constructor looks up two containers by id and
 * stores them in the activity's allview and allview2 fields. It then attaches debounced click
 * listeners to three views, and each listener forwards to the activity's single onClick, which
 * tells them apart by view id. The three clicked views are kept in fields only so unbind can
 * detach their listeners later. unbind may succeed only once.
 */
package net.welnobex.ydbus.module.carpool.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class GuideDialogActivity_ViewBinding implements Unbinder {
  private GuideDialogActivity target;

  private View cancelView;
  private View noticeView;
  private View okView;

  @UiThread
  public GuideDialogActivity_ViewBinding(GuideDialogActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideDialogActivity_ViewBinding(final GuideDialogActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error that findRequiredViewAsType raises when the id
    // is missing or the view has another type.
    target.allview = Utils.findRequiredViewAsType(source, R.id.guide_all_view, "field 'allview'", LinearLayout.class);
    target.allview2 = Utils.findRequiredViewAsType(source, R.id.guide_off_all, "field 'allview2'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.guide_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_i_notice, "method 'onClick'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_ok, "method 'onClick'");
    okView = view;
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
    GuideDialogActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of dereferencing
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allview = null;
    target.allview2 = null;

    // Each anonymous listener captures target, so removing the listeners lets the views stop
    // referencing the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    noticeView.setOnClickListener(null);
    noticeView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
