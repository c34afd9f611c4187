/*
 * Binds the activity's annotated view fields: each constructor resolves every view by id under a
 * root view and assigns it to the target. unbind clears those fields and the stored target, so a
 * second call throws.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CitypoolStationSearchActivity_ViewBinding implements Unbinder {
  private CitypoolStationSearchActivity target;

  @UiThread
  public CitypoolStationSearchActivity_ViewBinding(CitypoolStationSearchActivity target) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CitypoolStationSearchActivity_ViewBinding(CitypoolStationSearchActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
    target.mCityNameView = Utils.findRequiredViewAsType(source, R.id.btn_city_name, "field 'mCityNameView'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CitypoolStationSearchActivity target = this.target;
    // A cleared target marks a binding that was already released, so repeated unbinding fails
    // loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mIvBack = null;
    target.mCityNameView = null;
    target.mDeleteView = null;
    target.mSearchView = null;
    target.mList = null;
  }
}
