/*
 * Binds the three views that AllLineActivity uses to its fields. `bind` finds each view by id in
 * `source` and casts it into the matching field. The field text is passed along for the error
 * raised when an id is missing. `unbind` clears the same fields so the activity no longer holds
 * the views.
 */
package net.welnobex.ydbus.module.customroute;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class AllLineActivity$$ViewBinder<T extends AllLineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mAllLineRecycleView = finder.castView(finder.findRequiredView(source, R.id.all_line_recycle_view, "field 'mAllLineRecycleView'"), R.id.all_line_recycle_view, "field 'mAllLineRecycleView'");
    target.mTvType = finder.castView(finder.findRequiredView(source, R.id.all_line_tv_type, "field 'mTvType'"), R.id.all_line_tv_type, "field 'mTvType'");
    target.mEtSearch = finder.castView(finder.findRequiredView(source, R.id.all_line_et_search, "field 'mEtSearch'"), R.id.all_line_et_search, "field 'mEtSearch'");
  }

  /**
   * Only the three view fields are reset; no listeners were set in bind, so there is nothing else
   * to detach.
   */
  @Override public void unbind(T target) {
    target.mAllLineRecycleView = null;
    target.mTvType = null;
    target.mEtSearch = null;
  }
}
