/*
 * Looks up the five views of a favorite-line row by resource id, casts each to its widget type and
 * stores it in the holder, then releases them in unbind. unbind works only once, because it clears
 * the target before the fields and throws if the target is already null.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecFavoriteAdapter$ElecFavoriteHolder_ViewBinding implements Unbinder {
  private ElecFavoriteAdapter.ElecFavoriteHolder target;

  @UiThread
  public ElecFavoriteAdapter$ElecFavoriteHolder_ViewBinding(ElecFavoriteAdapter.ElecFavoriteHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class fails here, when the row is created.
    target.mRelevanteLineName = Utils.findRequiredViewAsType(source, R.id.relevante_line_name, "field 'mRelevanteLineName'", TextView.class);
    target.mRelevanteLineTvNextStation = Utils.findRequiredViewAsType(source, R.id.relevante_line_tv_next_station, "field 'mRelevanteLineTvNextStation'", TextView.class);
    target.mRelevanteLineStartStation = Utils.findRequiredViewAsType(source, R.id.relevante_line_start_station, "field 'mRelevanteLineStartStation'", TextView.class);
    target.mRelevanteLineTvRealTime = Utils.findRequiredViewAsType(source, R.id.relevante_line_tv_real_time, "field 'mRelevanteLineTvRealTime'", TextView.class);
    target.mRelevanteLineIvFavoriteType = Utils.findRequiredViewAsType(source, R.id.relevante_line_iv_favorite_type, "field 'mRelevanteLineIvFavoriteType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecFavoriteAdapter.ElecFavoriteHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelevanteLineName = null;
    target.mRelevanteLineTvNextStation = null;
    target.mRelevanteLineStartStation = null;
    target.mRelevanteLineTvRealTime = null;
    target.mRelevanteLineIvFavoriteType = null;
  }
}
