/*
 * Connects the six @BindView fields of AirportSearchActivity to views found by id, and clears them
 * again in unbind. The one-argument constructor searches the window's decor view, so the content
 * view must already be set. A second unbind throws instead of clearing twice.
 */
package net.welnobex.ydbus.module.carpool.module.airport.search;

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

public class AirportSearchActivity_ViewBinding implements Unbinder {
  private AirportSearchActivity target;

  @UiThread
  public AirportSearchActivity_ViewBinding(AirportSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AirportSearchActivity_ViewBinding(AirportSearchActivity target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is missing or the view is not of the
    // given type. The quoted field name appears in that message.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
    target.areaRecycleView = Utils.findRequiredViewAsType(source, R.id.gridview_area, "field 'areaRecycleView'", GridView.class);
    target.tvListTitle = Utils.findRequiredViewAsType(source, R.id.list_title, "field 'tvListTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AirportSearchActivity target = this.target;
    // target is nulled first, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, these fields are null. Code that runs later, such as the null checks on
    // mSearchView, must expect that.
    target.mIvBack = null;
    target.mDeleteView = null;
    target.mSearchView = null;
    target.mList = null;
    target.areaRecycleView = null;
    target.tvListTitle = null;
  }
}
