/*
 * Wires the search activity's views and click handlers from a root view and clears them again. The
 * one-argument constructor binds from the window's decor view, while the two-argument one looks up
 * each required view by id and fails if one is absent or of the wrong type. It also routes the
 * current-location row and the cancel button to the activity's onClick. unbind may run once only:
 * it nulls the fields, detaches both listeners and throws if called again.
 */
package net.welnobex.ydbus.module.appoint;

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

public class AppointSearchActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings are already gone.
     */
    private AppointSearchActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View layoutCurrentLocationView;
    private View cancelView;

    @UiThread
    public AppointSearchActivity_ViewBinding(AppointSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppointSearchActivity_ViewBinding(final AppointSearchActivity target, View source) {
        this.target = target;

        target.mCurrenLable = Utils.findRequiredViewAsType(source, R.id.tv_current_lable, "field 'mCurrenLable'", TextView.class);
        target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.tv_history_title, "field 'layoutHistory'", TextView.class);
        target.layoutLocation = Utils.findRequiredView(source, R.id.layout_location, "field 'layoutLocation'");
        target.mDeleteView = Utils.findRequiredViewAsType(source, R.id.delete, "field 'mDeleteView'", ImageView.class);
        target.mSearchView = Utils.findRequiredViewAsType(source, R.id.input_word, "field 'mSearchView'", EditText.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.dialog_text_search_list, "field 'mList'", RecyclerView.class);
        target.tvLocationName = Utils.findRequiredViewAsType(source, R.id.adapter_search_address_tv_name, "field 'tvLocationName'", TextView.class);
        target.tvLocationAddress = Utils.findRequiredViewAsType(source, R.id.adapter_search_address_tv_addr, "field 'tvLocationAddress'", TextView.class);
        target.tvLocationStation = Utils.findRequiredViewAsType(source, R.id.adapter_search_address_tv_station, "field 'tvLocationStation'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.layout_current_location, "method 'onClick'");
        layoutCurrentLocationView = view;
        // The debouncing listener drops rapid repeat clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        cancelView = view;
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
        AppointSearchActivity target = this.target;
        // A second unbind fails here instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCurrenLable = null;
        target.layoutHistory = null;
        target.layoutLocation = null;
        target.mDeleteView = null;
        // From here on, the activity's scroll handler sees a null mSearchView and returns early.
        target.mSearchView = null;
        target.mList = null;
        target.tvLocationName = null;
        target.tvLocationAddress = null;
        target.tvLocationStation = null;

        layoutCurrentLocationView.setOnClickListener(null);
        layoutCurrentLocationView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
