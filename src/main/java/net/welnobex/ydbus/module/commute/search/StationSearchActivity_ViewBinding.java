/*
 * Connects StationSearchActivity's six view fields to the views in its layout and clears them
 * again. Construction looks up each view by id and casts it to the field's type; unbind nulls all
 * six fields and may run only once.
 */
package net.welnobex.ydbus.module.commute.search;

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

public class StationSearchActivity_ViewBinding implements Unbinder {
  private StationSearchActivity target;

  @UiThread
  public StationSearchActivity_ViewBinding(StationSearchActivity target) {
    // Binds against the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StationSearchActivity_ViewBinding(StationSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another type.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
    target.mListHistory = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list_history, "field 'mListHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationSearchActivity target = this.target;
    // A second unbind throws; target is cleared before the fields so that later calls hit this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mIvBack = null;
    target.mDeleteView = null;
    target.mSearchView = null;
    target.mList = null;
    target.mListHistory = null;
  }
}
