/*
 * Binds GuideTicketDialog's views: the constructor looks up both guide containers and both notice
 * buttons under a source view, stores the containers in allview and allview2 and sends debounced
 * clicks from either button to the same target.onClick, which tells them apart by view id. unbind
 * clears the fields and listeners once.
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

public class GuideTicketDialog_ViewBinding implements Unbinder {
  private GuideTicketDialog target;

  private View noticeView;

  private View notice1View;

  @UiThread
  public GuideTicketDialog_ViewBinding(GuideTicketDialog target) {
    // Searches from the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideTicketDialog_ViewBinding(final GuideTicketDialog target, View source) {
    this.target = target;

    View view;
    // The requested classes must match the layout: guide_all as a RelativeLayout and guide_all2 as
    // a LinearLayout, or the lookup fails.
    target.allview = Utils.findRequiredViewAsType(source, R.id.guide_all, "field 'allview'", RelativeLayout.class);
    target.allview2 = Utils.findRequiredViewAsType(source, R.id.guide_all2, "field 'allview2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.guide_i_notice, "method 'onClick'");
    noticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_i_notice1, "method 'onClick'");
    notice1View = view;
    // Both buttons share one handler; onClick chooses the result code from the clicked view's id.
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
    GuideTicketDialog target = this.target;
    // Clearing target on the first call makes any second unbind throw instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allview = null;
    target.allview2 = null;

    noticeView.setOnClickListener(null);
    noticeView = null;
    notice1View.setOnClickListener(null);
    notice1View = null;
  }
}
