/*
 * Binds the search activity's annotated view fields. The constructor looks up each id in a root
 * view and assigns the result to the matching field, and it fails if a view is missing or has the
 * wrong type. unbind clears the same fields and may run only once per binding.
 */
package net.welnobex.ydbus.module.citybus;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CityStationEndSearchActivity_ViewBinding implements Unbinder {
  private CityStationEndSearchActivity target;

  @UiThread
  public CityStationEndSearchActivity_ViewBinding(CityStationEndSearchActivity target) {
    // With no root given, the window's decor view is the search root, so every id must exist
    // somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityStationEndSearchActivity_ViewBinding(CityStationEndSearchActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view cannot be cast; the quoted
    // field name appears in that error message.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
    target.areaRecycleView = Utils.findRequiredViewAsType(source, R.id.gridview_area, "field 'areaRecycleView'", GridView.class);
    target.tvListTitle = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'tvListTitle'", TextView.class);
    target.tvCityTile = Utils.findRequiredViewAsType(source, R.id.city_title, "field 'tvCityTile'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityStationEndSearchActivity target = this.target;
    // A second unbind throws, because the target reference is cleared right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so no bound view outlives the
    // binding.
    target.mIvBack = null;
    target.mDeleteView = null;
    target.mSearchView = null;
    target.mList = null;
    target.areaRecycleView = null;
    target.tvListTitle = null;
    target.tvCityTile = null;
  }
}
