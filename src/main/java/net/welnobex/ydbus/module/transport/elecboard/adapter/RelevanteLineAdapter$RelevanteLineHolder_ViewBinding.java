/*
 * Binds the five row views of a RelevanteLineHolder from its item view, and unbind clears them
 * again. The constructor resolves each id in the source view as a required view of that field's
 * type. unbind nulls the same fields. It is meant to run once, since the first call clears the
 * target and a second call throws IllegalStateException.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class RelevanteLineAdapter$RelevanteLineHolder_ViewBinding implements Unbinder {
  private RelevanteLineAdapter.RelevanteLineHolder target;

  @UiThread
  public RelevanteLineAdapter$RelevanteLineHolder_ViewBinding(
      RelevanteLineAdapter.RelevanteLineHolder target, View source) {
    this.target = target;

    target.mName = Utils.findRequiredViewAsType(source, R.id.relevante_line_name, "field 'mName'", TextView.class);
    target.mStartStation = Utils.findRequiredViewAsType(source, R.id.relevante_line_start_station, "field 'mStartStation'", TextView.class);
    target.mTvRealTime = Utils.findRequiredViewAsType(source, R.id.relevante_line_tv_real_time, "field 'mTvRealTime'", TextView.class);
    target.mTvNextStation = Utils.findRequiredViewAsType(source, R.id.relevante_line_tv_next_station, "field 'mTvNextStation'", TextView.class);
    target.mIvFavoriteType = Utils.findRequiredViewAsType(source, R.id.relevante_line_iv_favorite_type, "field 'mIvFavoriteType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelevanteLineAdapter.RelevanteLineHolder target = this.target;
    // A null target means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mStartStation = null;
    target.mTvRealTime = null;
    target.mTvNextStation = null;
    target.mIvFavoriteType = null;
  }
}
