/*
 * Finds the six views of LonglineSearchActivity by id inside a root view and stores them in its
 * fields; unbind sets those fields back to null. The single-argument constructor uses the window's
 * decor view as the root. Each lookup is required, so a missing id or a view of the wrong type
 * fails at binding time rather than later.
 */
package net.welnobex.ydbus.module.longline.search;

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

public class LonglineSearchActivity_ViewBinding implements Unbinder {
    private LonglineSearchActivity target;

    @UiThread
    public LonglineSearchActivity_ViewBinding(LonglineSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LonglineSearchActivity_ViewBinding(LonglineSearchActivity target, View source) {
        this.target = target;

        // The description string passed with each lookup names the field in the error raised when
        // that view cannot be found.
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
        LonglineSearchActivity target = this.target;
        // A second unbind call throws, because the first call clears target.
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
