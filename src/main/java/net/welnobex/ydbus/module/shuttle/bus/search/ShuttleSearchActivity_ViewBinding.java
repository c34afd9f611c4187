/*
 * Looks up the activity's annotated views by id and stores them in its fields. Clicks on the
 * bottom map row and the clear-list button are routed to the activity's single onClick, which
 * switches on the view id. DebouncingOnClickListener drops repeated clicks that arrive in quick
 * succession. unbind clears every field and detaches both listeners, and it may run only once.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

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

public class ShuttleSearchActivity_ViewBinding implements Unbinder {
    private ShuttleSearchActivity target;

    private View bottomLyView;
    private View clearListView;

    @UiThread
    public ShuttleSearchActivity_ViewBinding(ShuttleSearchActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShuttleSearchActivity_ViewBinding(final ShuttleSearchActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type; the
        // description string names the field in that error.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mIvBack'", TextView.class);
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
        target.mHistoryList = Utils.findRequiredViewAsType(source, R.id.smallbus_search_list, "field 'mHistoryList'", RecyclerView.class);
        target.mPoiRecyclerView = Utils.findRequiredViewAsType(source, R.id.gaode_poi_recyclerView, "field 'mPoiRecyclerView'", RecyclerView.class);
        // The bottom row is both a field and a click target, so it is also kept in bottomLyView so
        // its listener can be removed later.
        View view = Utils.findRequiredView(source, R.id.seach_bottom_ly, "field 'mBottomLy' and method 'onClick'");
        target.mBottomLy = view;
        bottomLyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBottomTextView = Utils.findRequiredViewAsType(source, R.id.seach_select_map_desc, "field 'mBottomTextView'", TextView.class);
        target.mHistoryLy = Utils.findRequiredView(source, R.id.seach_ly, "field 'mHistoryLy'");
        target.mPoiLy = Utils.findRequiredView(source, R.id.gaode_poi_ly, "field 'mPoiLy'");
        target.mEmptyLy = Utils.findRequiredView(source, R.id.seach_empty_ly, "field 'mEmptyLy'");
        // The clear button has no field; it is kept only so its listener can be removed in unbind.
        view = Utils.findRequiredView(source, R.id.smallbus_clear_list, "method 'onClick'");
        clearListView = view;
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
        ShuttleSearchActivity target = this.target;
        // A second unbind throws because target was cleared by the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvBack = null;
        target.mDeleteView = null;
        target.mSearchView = null;
        target.mHistoryList = null;
        target.mPoiRecyclerView = null;
        target.mBottomLy = null;
        target.mBottomTextView = null;
        target.mHistoryLy = null;
        target.mPoiLy = null;
        target.mEmptyLy = null;

        // Removing the listeners stops these views from holding the activity after unbind.
        bottomLyView.setOnClickListener(null);
        bottomLyView = null;
        clearListView.setOnClickListener(null);
        clearListView = null;
    }
}
