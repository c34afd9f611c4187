/*
 * Connects the search activity's four bound fields to their views by id and clears them again on
 * unbind.
 */
package net.welnobex.ydbus.module.company.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CompanySearchActivity_ViewBinding implements Unbinder {
  private CompanySearchActivity target;

  @UiThread
  public CompanySearchActivity_ViewBinding(CompanySearchActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanySearchActivity_ViewBinding(CompanySearchActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist and to hold the named type; otherwise it fails with a
    // message naming the field.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanySearchActivity target = this.target;
    // A second unbind throws, because the first one nulls the target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mDeleteView = null;
    target.mSearchView = null;
    target.mList = null;
  }
}
