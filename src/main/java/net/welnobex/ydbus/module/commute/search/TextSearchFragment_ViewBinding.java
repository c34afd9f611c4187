/*
 * Wires the views of a TextSearchFragment layout into the fragment's fields and sends taps on the
 * all-line view to the fragment's onClick, then undoes it all. The constructor looks up each
 * required view by id in the source view and casts it to the field's type. It keeps the all-line
 * view so that unbind can detach its listener. unbind is meant to run once: the first call clears
 * the target, so a second call throws.
 */
package net.welnobex.ydbus.module.commute.search;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class TextSearchFragment_ViewBinding implements Unbinder {
  private TextSearchFragment target;

  private View allLineView;

  @UiThread
  public TextSearchFragment_ViewBinding(final TextSearchFragment target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
    target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_et_up, "field 'mSearchView'", EditText.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_header, "field 'mHeader'", RelativeLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
    // The lookup and the cast are separate steps so that the raw view can be kept in allLineView
    // for unbind.
    View view = Utils.findRequiredView(source, R.id.all_line, "field 'mAllLine' and method 'onClick'");
    target.mAllLine = Utils.castView(view, R.id.all_line, "field 'mAllLine'", TextView.class);
    allLineView = view;
    // The anonymous listener forwards each accepted tap through doClick to the fragment's onClick
    // with the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextSearchFragment target = this.target;
    // The target reference is the only record of whether unbind has run, so a repeated call fails
    // here instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mIvBack = null;
    target.mDeleteView = null;
    target.mSearchView = null;
    target.mHeader = null;
    target.mList = null;
    target.mAllLine = null;

    // Removing the listener drops the anonymous class's reference to the fragment along with the
    // view.
    allLineView.setOnClickListener(null);
    allLineView = null;
  }
}
