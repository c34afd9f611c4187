/*
 * Binds the search activity's views by id and routes the cancel button to its onClick. The
 * constructor looks up and assigns each view field and attaches the click listener. unbind clears
 * them again and may run only once per binding.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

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

public class ShuttleAppointSearchActivity_ViewBinding implements Unbinder {
    private ShuttleAppointSearchActivity target;

    private View cancelView;

    @UiThread
    public ShuttleAppointSearchActivity_ViewBinding(ShuttleAppointSearchActivity target) {
        // Uses the window's decor view as the root to search for ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShuttleAppointSearchActivity_ViewBinding(final ShuttleAppointSearchActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type, so a layout change breaks at
        // bind time rather than later.
        target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.tv_history_title, "field 'layoutHistory'", TextView.class);
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);

        cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        // The debouncing listener drops rapid repeat taps, so cancel cannot queue several finish
        // calls.
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        ShuttleAppointSearchActivity target = this.target;
        // A second unbind fails loudly instead of silently clearing nulls.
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
