/*
 * Finds the five views that ElecSearchActivity uses by their ids and assigns them to its
 * package-visible fields. unbind sets them back to null so that the activity no longer holds the
 * views.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecSearchActivity_ViewBinding implements Unbinder {
  private ElecSearchActivity target;

  @UiThread
  public ElecSearchActivity_ViewBinding(ElecSearchActivity target) {
    // Searches for the views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecSearchActivity_ViewBinding(ElecSearchActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is absent from the layout or the view
    // has a different type.
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mEtSearch'", EditText.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mLlResult = Utils.findRequiredViewAsType(source, R.id.elec_search_ll_result, "field 'mLlResult'", LinearLayout.class);
    target.elecSearchLayout = Utils.findRequiredViewAsType(source, R.id.elec_search_layout, "field 'elecSearchLayout'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes unbind single-use; a repeated call finds null and throws
    // "Bindings already cleared."
    ElecSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mDeleteView = null;
    target.mCancel = null;
    target.mLlResult = null;
    target.elecSearchLayout = null;
  }
}
