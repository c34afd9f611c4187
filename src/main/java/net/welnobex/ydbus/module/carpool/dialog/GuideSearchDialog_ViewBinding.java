/*
 * Binds GuideSearchDialog to its layout. It stores the guide_all_view RelativeLayout in the
 * activity's allview field and routes debounced clicks on the notice view to onClick, which
 * finishes the activity. unbind clears the field and the listener, and it throws
 * IllegalStateException if it is called a second time.
 */
package net.welnobex.ydbus.module.carpool.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class GuideSearchDialog_ViewBinding implements Unbinder {
  private GuideSearchDialog target;

  private View noticeView;

  @UiThread
  public GuideSearchDialog_ViewBinding(GuideSearchDialog target) {
    // Looks views up from the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideSearchDialog_ViewBinding(final GuideSearchDialog target, View source) {
    this.target = target;

    View view;
    target.allview = Utils.findRequiredViewAsType(source, R.id.guide_all_view, "field 'allview'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.guide_i_notice, "method 'onClick'");
    noticeView = view;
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
    GuideSearchDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allview = null;

    // Detaching the listener drops its captured activity reference before the view reference is
    // cleared.
    noticeView.setOnClickListener(null);
    noticeView = null;
  }
}
