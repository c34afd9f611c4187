package net.welnobex.ydbus.module.home.ad;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;
import net.welnobex.ydbus.widget.roundimage.RoundedImageView;

import net.welnobex.ydbus.R;

public class MenuAdFragment_ViewBinding implements Unbinder {
  private MenuAdFragment target;

  private View viewIcon;

  @UiThread
  public MenuAdFragment_ViewBinding(final MenuAdFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'onClick'");
    target.mIcon = Utils.castView(view, R.id.icon, "field 'mIcon'", RoundedImageView.class);
    viewIcon = view;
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
    MenuAdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    viewIcon.setOnClickListener(null);
    viewIcon = null;
  }
}
