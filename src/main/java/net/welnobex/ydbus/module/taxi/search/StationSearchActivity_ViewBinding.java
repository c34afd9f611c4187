/*
 * Connects StationSearchActivity's six @BindView fields to their views by id and clears them
 * again. The one-argument constructor searches the window's decor view, so the ids must exist in
 * the activity's content. findRequiredViewAsType throws an exception naming the field when a view
 * is missing or has another type. unbind clears the target reference first and then nulls every
 * field, so a second call throws IllegalStateException.
 */
package net.welnobex.ydbus.module.taxi.search;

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
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StationSearchActivity_ViewBinding(StationSearchActivity target, View source) {
        this.target = target;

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
        // A null target means unbind already ran.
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
