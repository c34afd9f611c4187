/*
 * Connects HolidaySearchActivity's bound fields to their views. The constructor looks up each id
 * in the source view, the window's decor view by default, and fails if a view is missing or has
 * the wrong type. unbind nulls every field and forgets the target, so a second unbind throws.
 */
package net.welnobex.ydbus.module.holiday.search;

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

public class HolidaySearchActivity_ViewBinding implements Unbinder {
  private HolidaySearchActivity target;

  @UiThread
  public HolidaySearchActivity_ViewBinding(HolidaySearchActivity target) {
    // Delegates using the decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HolidaySearchActivity_ViewBinding(HolidaySearchActivity target, View source) {
    this.target = target;

    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mEtSearch'", EditText.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mLlResult = Utils.findRequiredViewAsType(source, R.id.elec_search_ll_result, "field 'mLlResult'", LinearLayout.class);
    target.elecSearchLayout = Utils.findRequiredViewAsType(source, R.id.elec_search_layout, "field 'elecSearchLayout'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HolidaySearchActivity target = this.target;
    // A second unbind, or one after the target has been cleared, is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtSearch = null;
    target.mDeleteView = null;
    target.mCancel = null;
    target.mLlResult = null;
    target.elecSearchLayout = null;
  }
}
