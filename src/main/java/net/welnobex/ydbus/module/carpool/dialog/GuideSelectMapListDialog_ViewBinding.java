/*
 * Binds GuideSelectMapListDialog's views: the constructor finds the guide container and the notice
 * button under a source view, stores the container in allview and routes debounced clicks on the
 * button to target.onClick. unbind undoes both exactly once.
 */
package net.welnobex.ydbus.module.carpool.dialog;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class GuideSelectMapListDialog_ViewBinding implements Unbinder {
  private GuideSelectMapListDialog target;

  private View noticeView;

  @UiThread
  public GuideSelectMapListDialog_ViewBinding(GuideSelectMapListDialog target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideSelectMapListDialog_ViewBinding(final GuideSelectMapListDialog target,
      View source) {
    this.target = target;

    View view;
    target.allview = Utils.findRequiredViewAsType(source, R.id.guide_all, "field 'allview'", LinearLayout.class);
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
    GuideSelectMapListDialog target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allview = null;

    noticeView.setOnClickListener(null);
    noticeView = null;
  }
}
