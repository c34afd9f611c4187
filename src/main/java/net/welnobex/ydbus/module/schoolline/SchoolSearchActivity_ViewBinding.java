/*
 * Butter Knife view binding for SchoolSearchActivity. The constructor finds four required views by
 * id and writes them into the activity's fields. It also connects the cancel view to the
 * activity's onClick through a debouncing listener. unbind clears those fields and the listener,
 * and a second call to unbind throws IllegalStateException.
 */
package net.welnobex.ydbus.module.schoolline;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class SchoolSearchActivity_ViewBinding implements Unbinder {
    private SchoolSearchActivity target;

    private View cancelView;

    @UiThread
    public SchoolSearchActivity_ViewBinding(SchoolSearchActivity target) {
        // Without an explicit source view, the window's decor view is used as the root for the id
        // lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SchoolSearchActivity_ViewBinding(final SchoolSearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the id is missing from the
        // layout or the view is the wrong type.
        target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.tv_history_title, "field 'layoutHistory'", TextView.class);
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onClick.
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
        SchoolSearchActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutHistory = null;
        target.mDeleteView = null;
        target.mSearchView = null;
        target.mList = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
